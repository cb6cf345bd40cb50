// Stand-in for the Umeng social share SDK (com.umeng.socialize), not the real library.
package com.umeng.socialize.media;

public abstract class BaseShareContent {
	private String mTitle;
	private String mShareContent;
	private String mTargetUrl;
	private UMImage mShareImage;

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		mShareImage = shareImage;
	}

	@Override
	public String toString() {
		return "title=" + mTitle + ", text=" + mShareContent + ", url=" + mTargetUrl + ", " + mShareImage;
	}
}
