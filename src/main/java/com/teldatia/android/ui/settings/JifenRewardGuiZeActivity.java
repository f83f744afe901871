/*
 * Shows the points rules page in a WebView, loading the address saved in preferences under
 * "JiFen". onCreate must call initUI before init, because init configures and loads into the
 * WebView that initUI finds.
 */
package com.teldatia.android.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.StringUtil;

public class JifenRewardGuiZeActivity extends BaseFragmentActivity {
	
	private TextView back;
	private TextView title;
 
	private ImageView jifenGuiZe;
	private String url;
	private WebView webview;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_reward_guize);
		StringUtil.applyKitKatTranslucency(this);
		context = this;
		url = DefaultShared.getStringValue(context, "JiFen","");
		initUI();
		init();
	}
	
	
	private void initUI() {
		webview=(WebView) findViewById(R.id.webview);
		back = (TextView) findViewById(R.id.iv_back);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("积分规则");
		
		back.setOnClickListener(this);
	}
	private void init() {
		WebSettings webSettings = webview.getSettings();  
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// A wide viewport together with overview mode lays the page out at its own width and then
		// zooms out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		// The initial scale is a percentage, and it is set before the page is loaded.
		webview.setInitialScale(5);
		webSettings.setSupportZoom(true); 
		webSettings.setBuiltInZoomControls(true); 
		webSettings.setDefaultFontSize(40);
		webSettings.setBlockNetworkImage(false); 
		// Setting a plain WebViewClient keeps link navigation inside this WebView instead of
		// handing it to another app.
		webview.setWebViewClient(new WebViewClient()); 
		webSettings.setJavaScriptEnabled(true); 
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		// Loading comes last, so every setting above already applies to the first page.
		webview.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}
	
}
