/*
 * Shows the registration agreement by giving this screen its layout, setting the toolbar title and
 * loading a fixed remote HTML page into a WebView.
 */
package com.neusoft.neuchild.yuehui.view.personal;

import android.os.Bundle;
import android.webkit.WebView;

import com.neusoft.neuchild.yuehui.R;

/**
 * 注册协议
 */
public class AgreementActivity extends PersonalBaseActivity {

    /**
     * 注册协议界面
     */
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The layout is set before super.onCreate so the content view is already in place when the
    	// base class builds its toolbar.
    	setContentView(R.layout.activity_agreement);
        super.onCreate(savedInstanceState);

        // 设置标题
        setToolbarTitleIfExists(R.string.sign_up_registration_agreement);
        
		// 生成界面组件
		mWebView = (WebView) findViewById(R.id.webview);
		
		mWebView.loadUrl("http://downloads.app-vendor.example/downloads/user_agreement4.html");
    }
}
