// Stand-in for the Umeng social share SDK (com.umeng.socialize), not the real library.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
