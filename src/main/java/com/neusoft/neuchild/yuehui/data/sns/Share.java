/*
 * Sends content to one social platform through a single shared Umeng share service. Each
 * add...Platform method only maps its arguments to a SHARE_MEDIA value and hands them to share.
 * share first sets the content on the controller and then posts from the given activity, so each
 * post carries the content passed in that call.
 */
package com.neusoft.neuchild.yuehui.data.sns;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;

/**
 * 分享: each platform's content is set on the share service, which then shares it.
 */
public class Share {
	private static Share sInstance;
	/**
	 * One controller per Share instance, obtained under a fixed descriptor; every share call
	 * overwrites the content it holds.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	public static synchronized Share getInstance() {
		if (sInstance == null) {
			sInstance = new Share();
		}
		return sInstance;
	}

	public void addSinaSharePlatform(Activity activity, SinaShareContent content) {
		share(activity, content, SHARE_MEDIA.SINA);
	}

	// circle: true 分享到朋友圈
	public void addWXSharePlatform(Activity activity, BaseShareContent content, boolean circle) {
		share(activity, content, circle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN);
	}

	public void addQQSharePlatform(Activity activity, QQShareContent content) {
		share(activity, content, SHARE_MEDIA.QQ);
	}

	public void addQzoneSharePlatform(Activity activity, QZoneShareContent content) {
		share(activity, content, SHARE_MEDIA.QZONE);
	}

	private void share(Activity activity, BaseShareContent content, SHARE_MEDIA platform) {
		// Setting the content must come before postShare, or the post would carry whatever content
		// was set by an earlier call.
		mController.setShareMedia(content);
		mController.postShare(activity, platform);
	}
}
