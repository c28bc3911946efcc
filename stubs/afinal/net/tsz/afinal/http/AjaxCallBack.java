// Stand-in for afinal's AjaxCallBack (not served by any registry): FinalHttp calls these on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** 请求发出前 */
	public void onStart() {
	}

	/** HTTP 2xx，t 为响应内容 */
	public void onSuccess(T t) {
	}

	/** 网络错误（errorNo 为 0）或非 2xx（errorNo 为状态码） */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
