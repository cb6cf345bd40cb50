// Stand-in for the Umeng social share SDK (com.umeng.socialize), not the real library.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
