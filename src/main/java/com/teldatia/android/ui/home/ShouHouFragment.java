/*
 * Fills two news slots on a home page from JSON cached in preferences, and opens a detail screen
 * when a filled slot is tapped. onCreateView inflates the layout, finds the image, title and
 * container views, then calls init. init parses the cached "MainData" string with Gson, gathers
 * the items of every module whose name ends with "News" into informationItem, and shows the first
 * two items' image and title. onClick reads the same informationItem list to pass the tapped
 * item's target URL to detailNewsActivity under the key "tarUrl".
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

/**
 * 资讯
 */
public class ShouHouFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private Context mContext;

	private ImageView iv_information_one,iv_information_two;
	
	private TextView tv_information_one,tv_information_two;
	
	private DisplayImageOptions mOptions;
	
	private ImageLoader mImageLoader;
	
	private MainEntiry mainEntity;
	
	private LinearLayout ll_information_one,ll_information_two;
	
	/**
	 * Shared between init, which fills it, and onClick, which reads entries 0 and 1; items keep
	 * the order in which matching modules appear in the data.
	 */
	private List<MainItems> informationItem=new ArrayList<MainItems>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		View view=inflater.inflate(R.layout.fragment_shouhou, null);
		// The application context is kept for the preference read in init and as the package
		// context of the detail Intent.
		mContext=getActivity().getApplicationContext();
		StringUtil.applyKitKatTranslucency(getActivity());
		iv_information_one=(ImageView) view.findViewById(R.id.iv_information_one);
		iv_information_two=(ImageView) view.findViewById(R.id.iv_information_two);
		
		tv_information_one=(TextView) view.findViewById(R.id.tv_information_one);
		tv_information_two=(TextView) view.findViewById(R.id.tv_information_two);
		mImageLoader=ImageLoader.getInstance();
		
		ll_information_one=(LinearLayout) view.findViewById(R.id.ll_information_one);
		ll_information_two=(LinearLayout) view.findViewById(R.id.ll_information_two);
		
		// init must run after every view above is found, because it writes images, titles and
		// click listeners into them.
		init();
		return view;
	}
	
	private void init(){
		// Clearing first keeps a repeated init from appending the same news items a second time.
		informationItem.clear();
		String mainDate=DefaultShared.getStringValue(mContext, "MainData", "");
		// With nothing cached, both slots keep their layout contents and get no click listener, so
		// onClick can never be reached with an empty list.
		if(mainDate==null||mainDate.length()==0){
			return;
		}
		Gson gson=new Gson();
		mainEntity=gson.fromJson(mainDate, MainEntiry.class);
		for(int i=0;i<mainEntity.getData().size();i++){
			// The suffix test is case-sensitive: for modules "HomeNews" and "Banner", only the
			// items of "HomeNews" are gathered.
			if(((MainData) mainEntity.getData().get(i)).getModule().endsWith("News")){
				// Items from several matching modules are appended in order, so slot one shows the
				// first item of the first matching module.
				informationItem.addAll(((MainData) mainEntity.getData().get(i)).getItems());
			}
		}
		// Each slot is filled and made clickable only when its item was gathered.
		if(informationItem.size()>0){
			mImageLoader.displayImage(informationItem.get(0).getImgUrl(), iv_information_one, mOptions);
			// Concatenating an empty string turns a null title into the text "null" instead of
			// throwing.
			tv_information_one.setText(informationItem.get(0).getTitle()+"");
			ll_information_one.setOnClickListener(this);
		}
		if(informationItem.size()>1){
			mImageLoader.displayImage(informationItem.get(1).getImgUrl(), iv_information_two, mOptions);
			tv_information_two.setText(informationItem.get(1).getTitle()+"");
			ll_information_two.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		// Indexes 0 and 1 are in range here because each container's listener is registered only
		// when the list holds that many items.
		switch (v.getId()) {
		case R.id.ll_information_one:
			intent.putExtra("tarUrl", informationItem.get(0).getTargetUrl());
			intent.setClass(mContext, detailNewsActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_information_two:
			intent.putExtra("tarUrl", informationItem.get(1).getTargetUrl());
			intent.setClass(mContext, detailNewsActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

}
