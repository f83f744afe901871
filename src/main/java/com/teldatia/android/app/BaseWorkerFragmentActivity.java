package com.teldatia.android.app;

/**
 * 首页的基类; 其子类只用到 BaseFragmentActivity 的主线程消息
 */
public abstract class BaseWorkerFragmentActivity extends BaseFragmentActivity {
}
