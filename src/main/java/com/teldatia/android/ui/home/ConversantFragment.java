/*
 * Shows the first two "Study" entries from cached home data as two image-and-title slots and opens
 * a detail page when one is tapped. init parses the JSON stored under "MainData" in shared
 * preferences and collects, in order, the items of every module whose name ends with "Study". It
 * then fills slot one from item 0 and slot two from item 1. onClick starts detailNewsActivity with
 * the tapped item's target URL under "tarUrl". No request is made here, so the content is whatever
 * was last cached.
 */
package com.teldatia.android.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.entity.MainData;
import com.teldatia.android.entity.MainEntiry;
import com.teldatia.android.entity.MainItems;
import com.teldatia.android.ui.news.BaseFragment;
import com.teldatia.android.ui.news.detailNewsActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ConversantFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	private ImageView iv_conversant_one,iv_conversant_two;
	private TextView tv_conversant_one,tv_conversant_two;
	private MainEntiry mainEntity;
	private Context mContext;
	private List<MainItems> conversantItem = new ArrayList<MainItems>();
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private LinearLayout ll_conversant_one,ll_conversant_two;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_conversant, null);
		// The application context is used both for reading preferences and as the class context of
		// the detail intent.
		mContext = getActivity().getApplicationContext();
		StringUtil.applyKitKatTranslucency(getActivity());
		iv_conversant_one = (ImageView) view.findViewById(R.id.iv_conversant_one);
		iv_conversant_two =  (ImageView) view.findViewById(R.id.iv_conversant_two);
		tv_conversant_one = (TextView) view.findViewById(R.id.tv_conversant_one);
		tv_conversant_two = (TextView) view.findViewById(R.id.tv_conversant_two);
		ll_conversant_one = (LinearLayout) view.findViewById(R.id.ll_conversant_one);
		ll_conversant_two = (LinearLayout) view.findViewById(R.id.ll_conversant_two);
		ll_conversant_one.setOnClickListener(this);
		ll_conversant_two.setOnClickListener(this);
		init();
		return view;
	}
	// 从缓存的首页数据中取出 Study 模块的条目并显示
	private void init() {
		// Cleared first so that recreating the view does not append the cached items a second
		// time.
		conversantItem.clear();
		mImageLoader = ImageLoader.getInstance();
		String mainData = DefaultShared.getStringValue(mContext, "MainData",
				"");
		// With no cached data the list stays empty, the slots keep their layout defaults and
		// clicks do nothing.
		if (mainData != null && mainData.length() > 0) {
			Gson gson1 = new Gson();
			mainEntity = gson1.fromJson(mainData,
					MainEntiry.class);
			for (int i = 0; i < mainEntity.getData().size(); i++) {
				// Matches by suffix, so every module name ending in "Study" contributes, and their
				// items are concatenated in module order.
				if (((MainData) mainEntity.getData().get(i)).getModule().endsWith("Study")) {
					conversantItem.addAll(((MainData) mainEntity.getData().get(i)).getItems());
				}
			}
			if (conversantItem.size() > 0) {
				mImageLoader.displayImage(conversantItem.get(0).getImgUrl(), iv_conversant_one,
						mOptions);
				tv_conversant_one.setText(conversantItem.get(0).getTitle() + "");
			}
			// With only one item, the second slot is left as laid out.
			if (conversantItem.size() > 1) {
				mImageLoader.displayImage(conversantItem.get(1).getImgUrl(), iv_conversant_two,
						mOptions);
				tv_conversant_two.setText(conversantItem.get(1).getTitle() + "");
			}
			
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	@Override
	public void onClick(View v) {
		// The size checks repeat those in init, so a tap on a slot that has no item starts
		// nothing.
		Intent intent =new Intent();
		switch (v.getId()) {
		case R.id.ll_conversant_one:
			if (conversantItem.size() > 0) {
				intent.putExtra("tarUrl", conversantItem.get(0).getTargetUrl());
				intent.setClass(mContext, detailNewsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_conversant_two:
			if (conversantItem.size() > 1) {
				intent.putExtra("tarUrl", conversantItem.get(1).getTargetUrl());
				intent.setClass(mContext, detailNewsActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

}
