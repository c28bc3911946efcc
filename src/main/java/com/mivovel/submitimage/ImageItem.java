/*
 * Serializable record of one image's id, thumbnail and full paths, plus a selection flag.
 */
package com.mivovel.submitimage;

import java.io.Serializable;

/**
 * 封装图片文件路径
 * 
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
