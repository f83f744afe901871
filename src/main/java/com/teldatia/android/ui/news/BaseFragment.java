package com.teldatia.android.ui.news;

/**
 * 资讯、课程、首页分页里的 Fragment 基类
 */
public class BaseFragment extends com.teldatia.android.app.BaseFragment {
}
