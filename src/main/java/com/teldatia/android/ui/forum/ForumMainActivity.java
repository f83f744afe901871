package com.teldatia.android.ui.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.receive.BroadcastAction;
import com.teldatia.android.ui.home.ChangeMainActivity;
import com.teldatia.android.ui.news.ViewPagerAdapter;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class ForumMainActivity extends FragmentActivity implements View.OnClickListener {
    private TextView iv_back;
    private TextView tv_title;
    private TextView tv_forum_msg;
    private ImageView iv_add;
    private ViewPager mViewPager;
    private ImageView add_event;
    private PagerSlidingTabStrip tabs;
    private Context mContext;

    private ArrayList<Fragment> fragments = null;
    private ViewPagerAdapter mPagerAdapter;
    private int currentItem = 0;
    private NewestFragment mNewestFragment = null;
    private EssenceFragment mEssenceFragment = null;
    private RewardFragment mRewardFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_forum);
        mContext = this;
        this.currentItem = getIntent().getIntExtra("currentItem", 0);
        RegisterBroadcast();
        initView();
        initData();
        getMessageNumber();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getMessageNumber() {
        long messageNumber = DefaultShared.getLongValue(mContext, "MessageNumber", 0);
        if (messageNumber > 0) {
            tv_forum_msg.setText(messageNumber + "条新信息");
            tv_forum_msg.setVisibility(View.VISIBLE);
        } else {
            tv_forum_msg.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.forum_vp_fashion);
        iv_back = (TextView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_forum_msg = (TextView) findViewById(R.id.tv_forum_msg);
        tv_forum_msg.setOnClickListener(this);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        fragments = new ArrayList<Fragment>();
        mNewestFragment = new NewestFragment();
        fragments.add(mNewestFragment);
        mEssenceFragment = new EssenceFragment();
        fragments.add(mEssenceFragment);
        mRewardFragment = new RewardFragment();
        fragments.add(mRewardFragment);
        mViewPager.setOffscreenPageLimit(fragments.size());

        add_event = (ImageView)findViewById(R.id.forum_add_event);
        add_event.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setBackgroundResource(R.drawable.forum_search);
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        mPagerAdapter.setFragments(fragments);
        mViewPager.setAdapter(mPagerAdapter);

        tabs.setViewPager(mViewPager);
        mViewPager.setCurrentItem(this.currentItem);
    }

    private void initData() {
        tv_title.setText("论坛");
        tv_title.setTextSize(20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                startActivity(new Intent(mContext, ChangeMainActivity.class));
                finish();
                break;
            case R.id.iv_add:
                startActivity(new Intent(mContext, SearchForumActivity.class));
                break;
            case R.id.tv_forum_msg:
                sendBroadcast(new Intent(BroadcastAction.FORUM_REFRESH_SUCCESS));
                startActivity(new Intent(mContext, ForumMsgListActivity.class));
                break;
            case R.id.forum_add_event:
                // Tell the publish screen which tab's list to refresh afterwards
                Intent it = new Intent(this,PublishForumActivity.class);
                int num = mViewPager.getCurrentItem();
                if(num == 0){
                    it.putExtra("refrsh", BroadcastAction.NEWEST_FORUM_REFRESH_SUCCESS);
                }else if(num == 1){
                    it.putExtra("refrsh", BroadcastAction.ESSENCE_FORUM_REFRESH_SUCCESS);
                } else if(num == 2){
                    it.putExtra("refrsh", BroadcastAction.REWARD_FORUM_REFRESH_SUCCESS);
                }
                startActivity(it);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            startActivity(new Intent(ForumMainActivity.this, ChangeMainActivity.class));
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        UnregisterBroadcast();

    }



    private UpdateBroadcastReceiver mReceiver;

    private void RegisterBroadcast() {
        mReceiver = new UpdateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastAction.RECEIVE_MESSAGE);
        registerReceiver(mReceiver, filter);
    }

    private void UnregisterBroadcast() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private class UpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastAction.RECEIVE_MESSAGE)) {
                getMessageNumber();
            }
        }

    }
}
