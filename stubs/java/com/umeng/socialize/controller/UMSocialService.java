// Stand-in for the Umeng social share SDK (com.umeng.socialize), not the real library.
// It shares nothing: postShare prints the platform and the content that would be shared.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	private BaseShareContent mShareMedia;

	public void setShareMedia(BaseShareContent shareMedia) {
		mShareMedia = shareMedia;
	}

	public void postShare(Context context, SHARE_MEDIA platform) {
		System.out.println("[share stand-in] " + platform + ": " + mShareMedia);
	}
}
