package com.teldatia.android.ui.home;

import com.teldatia.android.ui.news.detailNewsActivity;

/**
 * 通知、反馈详情：打开 "url"（与资讯详情同一页面）。
 */
public class mainDetailNewsActivity extends detailNewsActivity {
}
