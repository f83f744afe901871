/*
 * Shows a study article in a WebView, with a bottom bar for likes, favourites and views. The
 * counts and on/off states arrive through the intent. Each tap toggles them locally, sends a
 * request to the server, saves the new count in DefaultShared and redraws the bar through
 * showCounts. Opening the page also sends one view-count request. Subclasses change only the key
 * prefix used for the saved counts.
 */
package com.teldatia.android.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.StringUtil;
import com.teldatia.android.util.ToastBlack;

import java.util.Hashtable;

/**
 * 学习文章详情：WebView 打开 "tarUrl"（或 "contents"），底栏点赞、收藏、浏览量。
 * 点赞、收藏后的数量写入 "<ID>GOODNUM" / "<ID>COLLECTNUM"，与列表适配器同键。
 */
public class StudyPractcieWebViewActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ImageView ivGood, ivCollect;
	private TextView tvGood, tvCollect;
	/**
	 * isGood and isCollect hold 0 or 1; toggle flips them with XOR.
	 */
	private int id, goodNum, collectNum, isGood, isCollect;
	private String userCode, webApi;

	/** 计数的键前缀，"我的收藏" 用 "mine" */
	protected String keyPrefix() {
		return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_study_webview);
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		Intent it = getIntent();
		id = it.getIntExtra("ID", 0);
		goodNum = it.getIntExtra("goodNum", 0);
		collectNum = it.getIntExtra("collectNum", 0);
		isGood = it.getIntExtra("isGood", 0);
		isCollect = it.getIntExtra("isCollect", 0);
		userCode = DefaultShared.getStringValue(this, "UserCode", "");
		webApi = DefaultShared.getStringValue(this, "WebAPIURL", "");
		((TextView) findViewById(R.id.tv_title)).setText(it.getStringExtra("title"));
		if (it.hasExtra("ViewNumber"))
			((TextView) findViewById(R.id.study_tv_webview_scan)).setText("浏览 " + it.getIntExtra("ViewNumber", 0));
		ivGood = (ImageView) findViewById(R.id.study_iv_webview_isGood);
		tvGood = (TextView) findViewById(R.id.study_tv_webview_isGood);
		ivCollect = (ImageView) findViewById(R.id.study_iv_webview_collect);
		tvCollect = (TextView) findViewById(R.id.study_tv_webview_collect);
		// The icon and the number of each counter both respond to taps; onClick decides like or
		// favourite by which view was hit.
		for (View v : new View[]{findViewById(R.id.iv_back), ivGood, tvGood, ivCollect, tvCollect})
			v.setOnClickListener(this);
		showCounts();
		WebView webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new WebViewClient());
		// "tarUrl" wins when present; otherwise the address comes from "contents".
		webView.loadUrl(it.hasExtra("tarUrl") ? it.getStringExtra("tarUrl") : it.getStringExtra("contents"));
		// 记一次浏览
		Hashtable<String, Object> parms = new Hashtable<String, Object>();
		// The view-count request carries only the article id and the user code.
		parms.put("ID", id);
		parms.put("UserCode", userCode);
		AsyncHttpTask.get(webApi + Config.GETVIEWSTUDY, parms, null, false, false, true);
	}

	private void showCounts() {
		ivGood.setImageResource(isGood == 1 ? R.drawable.list_isgood : R.drawable.isgood);
		tvGood.setText(goodNum + "");
		ivCollect.setImageResource(isCollect == 1 ? R.drawable.list_iscollect : R.drawable.collect);
		tvCollect.setText(collectNum + "");
	}

	/** 点赞 / 收藏切换：flag 1 添加，-1 取消 */
	private void toggle(boolean good) {
		// XOR flips the state in place, and the new value picks the sign. For example, isGood 0
		// with goodNum 5 becomes isGood 1, goodNum 6 and flag 1; tapping again gives 0, 5 and -1.
		int flag = (good ? (isGood ^= 1) : (isCollect ^= 1)) == 1 ? 1 : -1;
		if (good)
			goodNum += flag;
		else
			collectNum += flag;
		AsyncHttpTask.get(webApi + (good ? Config.CLICKGOOD : Config.FAVORITES),
				good ? NetAccessor.clickGood(id, userCode, flag) : NetAccessor.clickCollect(id, userCode, flag), null, false, false, true);
		// Any removal shows the same cancelled toast; an addition shows the liked or collected
		// message.
		ToastBlack.showText(this, flag < 0 ? "已取消" : good ? "已点赞" : "已收藏", false);
		// For example, id 12 writes "12GOODNUM" here, while the subclass with prefix "mine" writes
		// "12mineGOODNUM".
		DefaultShared.putIntValue(this, id + keyPrefix() + (good ? "GOODNUM" : "COLLECTNUM"), good ? goodNum : collectNum);
		showCounts();
	}

	@Override
	public void onClick(View v) {
		// Every view except back is a counter, so the like views pick the like toggle and the rest
		// pick the favourite toggle.
		if (v.getId() == R.id.iv_back)
			finish();
		else
			toggle(v == ivGood || v == tvGood);
	}
}
