/*
 * Shows a title-less dialog of share buttons and, on a click, sends one fixed message to the
 * chosen platform through the Umeng social library. onAttach sets the link, title, text and image
 * resource that every share uses, and onCreateView inflates list_share and gives each button in
 * mBtnIds the same listener. That listener dismisses the dialog, builds the content class that
 * matches the clicked id from those four fields, and passes it to the matching method of the Share
 * singleton. The fields are set on attach, which comes before the view exists, so they are ready
 * for any click.
 */
package com.neusoft.neuchild.yuehui.view.setting;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.sns.Share;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享
 * 
 */
public class SharedFragment extends DialogFragment {
	// 分享到的sns平台配置信息
	private String mShareURL; // 分享URL
	private String mShareTitle; // 分享主题
	private String mShareContent; // 分享内容
	private int mUrlImageResId; // 分享图片
	/**
	 * Each id must exist in list_share, because initShareView calls setOnClickListener on every
	 * lookup result; each one also has a case in shareBtnOnclick.
	 */
	private static final int[] mBtnIds = { R.id.sina, R.id.weixin,
			R.id.weixin_circle, R.id.qq, R.id.qzone };
	public static final String TAG = "SharedFragment";

	public static SharedFragment newInstance() {
		return new SharedFragment();
	}

	public SharedFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// These are filled here rather than in the constructor because getResources needs the
		// fragment to be attached to an activity.
		mShareURL = "http://www.share-site.example/intro/m/d5.html";
		mShareTitle = getResources().getString(R.string.app_name);
		mShareContent = "由示例机构提供";
		mUrlImageResId = R.drawable.ic_108108;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.list_share, container, false);
		initShareView(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initShareView(View rootView) {
		for (int id : mBtnIds) {
			rootView.findViewById(id).setOnClickListener(shareBtnOnclick);
		}
	}

	/**
	 * One listener serves all the buttons and branches on the clicked view's id; an id without a
	 * case only dismisses the dialog.
	 */
	View.OnClickListener shareBtnOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SharedFragment.this.dismiss();
			UMImage urlImage = new UMImage(getActivity(), mUrlImageResId);
			switch (v.getId()) {
			case R.id.sina:
				// SinaShareContent takes the image in its constructor, while the other content
				// types get it through setShareImage.
				SinaShareContent sinaContent = new SinaShareContent(urlImage);
				sinaContent.setTitle(mShareTitle);
				sinaContent.setShareContent(mShareContent);
				sinaContent.setTargetUrl(mShareURL);
				Share.getInstance().addSinaSharePlatform(getActivity(),
						sinaContent);
				break;
			case R.id.weixin:
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				// 设置分享文字
				weixinContent.setShareContent(mShareContent);
				// 设置title
				weixinContent.setTitle(mShareTitle);
				// 设置分享内容跳转URL
				weixinContent.setTargetUrl(mShareURL);
				// 设置分享图片
				weixinContent.setShareImage(urlImage);
				// The last argument is false here and true in the circle case below; apart from
				// the content class, it is the only difference between the two WeiXin calls.
				Share.getInstance().addWXSharePlatform(getActivity(),
						weixinContent, false);
				break;
			case R.id.weixin_circle:
				CircleShareContent weixinCircleContent = new CircleShareContent();
				// 设置分享文字
				weixinCircleContent.setShareContent(mShareContent);
				// 设置title
				weixinCircleContent.setTitle(mShareTitle);
				// 设置分享内容跳转URL
				weixinCircleContent.setTargetUrl(mShareURL);
				// 设置分享图片
				weixinCircleContent.setShareImage(urlImage);
				Share.getInstance().addWXSharePlatform(getActivity(),
						weixinCircleContent, true);
				break;
			case R.id.qq:
				QQShareContent qqShareContent = new QQShareContent();
				// 设置分享文字
				qqShareContent.setShareContent(mShareContent);
				// 设置分享title
				qqShareContent.setTitle(mShareTitle);
				// 设置分享图片
				qqShareContent.setShareImage(urlImage);
				// 设置点击消息的跳转URL
				qqShareContent.setTargetUrl(mShareURL);
				Share.getInstance()
						.addQQSharePlatform(getActivity(), qqShareContent);
				break;
			case R.id.qzone:
				QZoneShareContent qZoneShareContent = new QZoneShareContent();
				// 设置分享文字
				qZoneShareContent.setShareContent(mShareContent);
				// 设置分享title
				qZoneShareContent.setTitle(mShareTitle);
				// 设置点击消息跳转的URL
				qZoneShareContent.setTargetUrl(mShareURL);
				qZoneShareContent.setShareImage(urlImage);
				Share.getInstance().addQzoneSharePlatform(getActivity(),
						qZoneShareContent);
				break;
			default:
				break;
			}
		}
	};
}
