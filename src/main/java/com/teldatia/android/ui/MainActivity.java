/*
 * Home screen: tiles and header views open other screens, the avatar loads from a stored image
 * URL, and a news carousel is filled from the network. getCarouselImg posts its result as a
 * message, and handleUiMessage, run through the inherited UI message mechanism, parses the JSON
 * into news items and hands them to initBroadcast. initBroadcast builds one image page and one
 * indicator dot per item. The self-reposting MSG_UI_BROADCAST message then advances the pager
 * every 2 seconds, wrapping to the first page after the last.
 */
package com.teldatia.android.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.BaseFragmentActivity;
import com.teldatia.android.R;
import com.teldatia.android.adapter.CycleViewPager;
import com.teldatia.android.adapter.WelcomePagerAdapter;
import com.teldatia.android.entity.ADInfo;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.MoreNews;
import com.teldatia.android.entity.News;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.ui.pk.pkMainActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.ScreenUtil;
import com.teldatia.android.util.ToastUtil;
import com.teldatia.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView mian_qiaodao;// 签到按钮
	private CycleViewPager cycleViewPager;
	private RoundImageView main_pic;// 个人图像
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	private ImageView main_classctener;
	private ImageView main_pk;
	private ImageView main_study;
	private ImageView main_luntan;
	private ImageView main_peixun;
	private ImageView main_jifenshop;
	private ImageButton main_moreNews;

	// 最新资讯
	private LinearLayout ll_dot;
	private ViewPager mVpPic;
	/**
	 * Index of the dot currently highlighted; onPageSelected uses it to reset the old dot before
	 * lighting the new one.
	 */
	private int mCurPos = 0;
	/**
	 * News items from the successful fetch; its size is the page count used for the carousel's
	 * wrap-around.
	 */
	private List<News> mBroadList;
	/**
	 * Carousel pages, one ImageView per news item in list order, so page index equals news index.
	 */
	private List<View> mGuideViewList = new ArrayList<View>();

	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Message codes for handleUiMessage: BROADCAST advances the carousel, FAILED carries an error
	 * text, SUCCESS carries the raw JSON.
	 */
	private static final int MSG_UI_BROADCAST = 9;
	private static final int MSG_UI_REQUEST_FAILED = 1;
	private static final int MSG_UI_REQUEST_SUCCESS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActivityCollector.addActivity(this);
		initUI();
		// initUI must run first, since initDate loads the avatar into the view that initUI looks
		// up.
		initDate();
	}

	private void initUI() {
		mian_qiaodao = (TextView) findViewById(R.id.qiandao);
		main_pic = (RoundImageView) findViewById(R.id.loginImage);
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(
				R.id.fragment_cycle_viewpager_content);
		main_moreNews = (ImageButton) findViewById(R.id.ib_moreNews);
		main_classctener = (ImageView) findViewById(R.id.main_ll_classctener);
		main_pk = (ImageView) findViewById(R.id.main_ll_pk);
		main_study = (ImageView) findViewById(R.id.main_ll_study);
		main_luntan = (ImageView) findViewById(R.id.main_ll_luntan);
		main_peixun = (ImageView) findViewById(R.id.main_ll_peixun);
		main_jifenshop = (ImageView) findViewById(R.id.main_ll_jifenshop);
		ll_dot = (LinearLayout) findViewById(R.id.ll_dot);
		mVpPic = (ViewPager) findViewById(R.id.vp_pic);
		main_classctener.setOnClickListener(this);
		main_pk.setOnClickListener(this);
		main_study.setOnClickListener(this);
		main_luntan.setOnClickListener(this);
		main_peixun.setOnClickListener(this);
		main_jifenshop.setOnClickListener(this);
		main_classctener.setOnClickListener(this);
		main_moreNews.setOnClickListener(this);
		mian_qiaodao.setOnClickListener(this);
		main_pic.setOnClickListener(this);

	}

	private void initDate() {
		mImageLoader = ImageLoader.getInstance();
		// The loader is configured with library defaults before any displayImage call, which the
		// library requires.
		mImageLoader.init(ImageLoaderConfiguration
				.createDefault(MainActivity.this));
		mOptions = DisplayImageOptionsFactory
				.getInstance(R.drawable.ic_default_loading);
		String imageUrls = DefaultShared.getStringValue(getApplication(),
				"FirstloginImage", "");
		mImageLoader.displayImage(imageUrls, main_pic, mOptions);
		getCarouselImg();
	}

	@Override
	public void onClick(View v) {
		// Each tile opens its own screen, except the two tiles that only show a short toast and
		// open nothing.
		switch (v.getId()) {
		case R.id.qiandao:
			IntentUtil.startActivity(this, CalendarMainActivity.class);
			break;
		case R.id.loginImage:
			IntentUtil.startActivity(this, personalCenterActivity.class);
			break;
		case R.id.main_ll_classctener:
			IntentUtil.startActivity(this, brandStoryActivity.class);
			break;
		case R.id.main_ll_pk:
			IntentUtil.startActivity(this, pkMainActivity.class);
			break;
		case R.id.main_ll_study:
			IntentUtil.startActivity(this, MainPracticesActivity.class);
			break;
		case R.id.main_ll_luntan:
			IntentUtil.startActivity(this, MainForumActivity.class);
			break;
		case R.id.main_ll_peixun:
			ToastUtil.showShortToast(this, "该功能暂未开启，敬请期待...");
			break;
		case R.id.main_ll_jifenshop:
			ToastUtil.showShortToast(this, "该功能暂未开启，敬请期待...");
			break;
		case R.id.ib_moreNews:
			IntentUtil.startActivity(this, newsActivity.class);
			break;
		default:
			break;
		}

	}

	private void getCarouselImg() {
		// Request parameters come from NetAccessor.getNews(0, 5); the reply arrives as a raw
		// string and is passed on unparsed.
		AsyncHttpTask.get(Config.GETNEWS, NetAccessor.getNews(0, 5),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// Both a null and an empty body count as failure, since TextUtils.isEmpty
						// covers both.
						if (TextUtils.isEmpty(data)) {

							Message msg = new Message();
							msg.what = MSG_UI_REQUEST_FAILED;
							msg.obj = "网络连接失败！";
							// Results are handed to handleUiMessage as messages instead of being
							// applied to views here.
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_REQUEST_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_REQUEST_FAILED:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_REQUEST_SUCCESS:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			// The success payload is parsed with Gson into MoreNews, whose news list replaces
			// mBroadList before the carousel is built.
			Gson gson = new Gson();
			MoreNews moreNews = gson.fromJson(msg.obj.toString(),
					MoreNews.class);
			mBroadList = moreNews.getNews();
			initBroadcast();
			break;
		case MSG_UI_BROADCAST:
			// Reposted before paging so the 2-second loop keeps going; the modulo wraps, e.g. with
			// 5 items page 4 goes to (4 + 1) % 5 = 0. The loop is only started after a non-empty
			// list was loaded.
			sendEmptyUiMessageDelayed(MSG_UI_BROADCAST, 2000);
			mVpPic.setCurrentItem((mVpPic.getCurrentItem() + 1)
					% mBroadList.size(), true);
			break;
		}
	}

	// 展示广播
	private void initBroadcast() {
		ImageView iv;
		// Each dot is 20 dp square, converted to pixels.
		LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(
				ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
		for (int i = 0; i < mBroadList.size(); i++) {
			// Final copy of the index for the click listener below, which opens the detail screen
			// with this item's position.
			final int position = i;
			iv = new ImageView(getApplication());

			mImageLoader.displayImage(mBroadList.get(i).getTitleImageUrl(), iv,
					mOptions);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			iv.setLayoutParams(params);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("listViewPostion", position);
					IntentUtil.startActivityFromMain(MainActivity.this,
							detailNewsActivity.class, bundle);
				}
			});
			mGuideViewList.add(iv);
			ImageView dot = new ImageView(getApplicationContext());
			// The first dot starts highlighted, matching mCurPos = 0 and the pager's first page.
			if (i == 0) {
				dot.setImageResource(R.drawable.ic_welcome_cur_dot);
			} else {
				dot.setImageResource(R.drawable.ic_welcome_dot);
			}
			dot.setScaleType(ImageView.ScaleType.FIT_XY);
			ll_dot.addView(dot, dotLp);
		}
		WelcomePagerAdapter adapter = new WelcomePagerAdapter(mGuideViewList);
		mVpPic.setAdapter(adapter);

		mVpPic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Dots and pages share indices because both were added in the same loop, so the page
			// position picks its dot directly.
			@Override
			public void onPageSelected(int position) {
				((ImageView) ll_dot.getChildAt(mCurPos))
						.setImageResource(R.drawable.ic_welcome_dot);
				((ImageView) ll_dot.getChildAt(position))
						.setImageResource(R.drawable.ic_welcome_cur_dot);
				mCurPos = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Auto-advance starts only when there is at least one item, which keeps the modulo in
		// handleUiMessage away from zero.
		if (mBroadList.size() > 0) {
			sendEmptyUiMessageDelayed(MSG_UI_BROADCAST, 2000);
		}
	}
}
