/*
 * Displays one category of study practice as a grid, chosen by tab position. newInstance stores
 * the position and the shared data in the arguments. onCreateView reads them back, copies the
 * matching list into mDataList, and shows either the grid or an empty-state tip. A tap opens
 * StudyPracticeTypeListActivity for the chosen item, except on the last tab, where a toast is
 * shown.
 */
package com.teldatia.android.ui.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.adapter.MainStudyPracticeAdapter;
import com.teldatia.android.entity.StudyType;
import com.teldatia.android.entity.StudyTypeEntity;
import com.teldatia.android.ui.news.BaseFragment;
import com.teldatia.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PracticeItemFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	/**
	 * These indexes must match the page order of the titles in MyPagerAdapter; for example, page 2
	 * reads getGoodExm.
	 */
	private static final int TYPECOMMONCASE = 0;//常见案例
	private static final int TYPEEXEACTIVITY = 1;//竞赛/改善活动
	private static final int TYPEEXMSELECTION = 2;//好事例孵化器
	private static final int TYPEMAINOFSCHOOL = 3;//养护学堂
	private int position;
	private GridView study_gv;
	private Context mContext;
	/**
	 * Passed through the arguments Bundle with putSerializable, so the entity has to be
	 * Serializable.
	 */
	private StudyTypeEntity.StudyTypeItemEntity data;
	private List<StudyType> mDataList = new ArrayList<StudyType>();
	private MainStudyPracticeAdapter mAdapter;
	/**
	 * 暂时无数据时显示的TextView
	 */
	private TextView tv_tip;
	/**
	 * Arguments are used instead of constructor parameters so the values can be read again in
	 * onCreateView through getArguments.
	 */
	public static PracticeItemFragment newInstance(int position,StudyTypeEntity.StudyTypeItemEntity data) {
		PracticeItemFragment rf = new PracticeItemFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		b.putSerializable("data", data);
		rf.setArguments(b);
		return rf;
	}
	/**
	 * A position outside 0 to 3 adds no list at all, so that page shows only the tip.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_practice_item, null);
		mContext = getActivity().getApplicationContext();
		data = (StudyTypeEntity.StudyTypeItemEntity) getArguments().getSerializable("data");
		position = getArguments().getInt("position");
		study_gv = (GridView) view.findViewById(R.id.study_gv);
		tv_tip = (TextView) view.findViewById(R.id.tv_tip);
		study_gv.setOnItemClickListener(this);
		// Clearing first prevents items from being duplicated when the fragment's view is created
		// again for the same instance.
		mDataList.clear();
		if(position==TYPECOMMONCASE){
			if(data.getCommonCase()!=null){
				mDataList.addAll(data.getCommonCase());
			}
		}else if(position==TYPEEXEACTIVITY){
			if(data.getImproveActivity()!=null){
				mDataList.addAll(data.getImproveActivity());
			}
		}else if(position==TYPEEXMSELECTION){
			if(data.getGoodExm()!=null){
				mDataList.addAll(data.getGoodExm());
			}
		}else if(position==TYPEMAINOFSCHOOL){
			if(data.getMainOfSchool()!=null){
				mDataList.addAll(data.getMainOfSchool());
			}
		}
		// With no items the grid is hidden and the tip is shown, so the adapter is only attached
		// when there is data.
		if(mDataList.size()<1){
			study_gv.setVisibility(View.GONE);
			tv_tip.setVisibility(View.VISIBLE);
		}else{
			study_gv.setVisibility(View.VISIBLE);
			tv_tip.setVisibility(View.GONE);
			setAdapter(mDataList);
		}
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * A new adapter is created on each call, wrapping the given list.
	 */
	public void setAdapter(List<StudyType> list) {
		mAdapter = new MainStudyPracticeAdapter(mContext,list);
		study_gv.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * The position parameter is the index of the grid cell and shadows the field; this.position is
	 * the tab index.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every tap on tab 3 only shows a toast. On other tabs, a tap on cell 2 passes the ID and
		// TypeName of mDataList.get(2).
		if(this.position==TYPEMAINOFSCHOOL){
			ToastUtil.showLongToast(mContext, "内容建设中，敬请期待");
		}else{
			Intent intent = new Intent();
			intent.putExtra("typeId", mDataList.get(position).getID());
			intent.putExtra("title", mDataList.get(position).getTypeName());
			intent.setClass(mContext, StudyPracticeTypeListActivity.class);
			startActivity(intent);
		}
	}
}
