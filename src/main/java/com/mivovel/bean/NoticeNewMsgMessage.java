/*
 * Declares an empty class with no fields or methods.
 */
package com.mivovel.bean;

public class NoticeNewMsgMessage {
}
