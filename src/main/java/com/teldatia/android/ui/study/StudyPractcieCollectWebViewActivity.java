package com.teldatia.android.ui.study;

/**
 * "我的收藏" 打开的文章详情：URL 在 "contents"，计数存 "<ID>mineGOODNUM" / "<ID>mineCOLLECTNUM"。
 */
public class StudyPractcieCollectWebViewActivity extends StudyPractcieWebViewActivity {
	@Override
	protected String keyPrefix() {
		return "mine";
	}
}
