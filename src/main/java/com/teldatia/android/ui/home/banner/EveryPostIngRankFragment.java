/*
 * Shows one ranking list inside a tabbed pager, choosing which list by the page position.
 * newInstance stores the position and the ranking data in the fragment's arguments Bundle, and
 * onCreateView reads them back. It then takes the first element of the data and picks one of its
 * six rank lists for positions 0 to 5. The chosen list is given to a PostWeekRankAdapter on a
 * ListView drawn without dividers. A position outside 0 to 5 matches no branch, so the ListView
 * gets whatever adapter the field holds, null on a new fragment.
 */
package com.teldatia.android.ui.home.banner;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldatia.android.R;
import com.teldatia.android.adapter.PostWeekRankAdapter;
import com.teldatia.android.app.BaseFragment;
import com.teldatia.android.entity.PostIngDataEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 岗位排名fragemnt
 */
public class EveryPostIngRankFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private Context mContext;
	
	private ListView lv_every_posting;
		
	private PostWeekRankAdapter adapter;
	
	/**
	 * Replaced in onCreateView by the list taken from the arguments.
	 */
	private List<PostIngDataEntity> list=new ArrayList<PostIngDataEntity>();
	
	private int position;
	
	/**
	 * 通过arguments传入页码和排行数据
	 */
	public static EveryPostIngRankFragment newInstance(int position, List<PostIngDataEntity> list) {
		 EveryPostIngRankFragment rf = new EveryPostIngRankFragment();
		 Bundle b = new Bundle();
		 b.putInt("position", position);
		 // The cast compiles for any List, but at run time the passed list must really be
		 // Serializable, as ArrayList is, or a ClassCastException is thrown.
		 b.putSerializable("data", (Serializable) list);
		 rf.setArguments(b);
		 return rf;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_posting_rank, null);
		mContext=getActivity().getApplicationContext();
		lv_every_posting=(ListView) view.findViewById(R.id.lv_every_posting);
		// getArguments is only filled when the fragment is made through newInstance.
		position=getArguments().getInt("position");
		list=(List<PostIngDataEntity>) getArguments().getSerializable("data");
		// Positions map to rank lists in the same order as the pager titles SM, SA, PT, GR, B, P;
		// each branch reads element 0, so the list must hold at least one entry.
		if(position==0){
			adapter=new PostWeekRankAdapter(mContext,list.get(0).getSMRank());
			
		}else if(position==1){
			adapter=new PostWeekRankAdapter(mContext,list.get(0).getSARank());
			
		}else if(position==2){
			adapter=new PostWeekRankAdapter(mContext,list.get(0).getPTRank());
			
		}else if(position==3){
			adapter=new PostWeekRankAdapter(mContext,list.get(0).getGRRank());
			
		}else if(position==4){
			adapter=new PostWeekRankAdapter(mContext,list.get(0).getBRank());
			
		}else if(position==5){
			adapter=new PostWeekRankAdapter(mContext,list.get(0).getPRank());
			
		}
		lv_every_posting.setAdapter(adapter);
		// A divider height of zero draws the rows with no gap between them.
		lv_every_posting.setDividerHeight(0);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

}
