/*
 * List fragment showing courses of CourseType 1 from the per-user course database, newest AddTime
 * first. getData clears and refills a course list and a count map built from the GoodClick JSON in
 * preferences. It then builds one ClassCenterAdapter over them, or notifies the existing one.
 * Loading runs in onCreateView and again on resume while ChangeMainActivity's change flag is true.
 * A row tap opens ClasCenterItemActivity with the tapped course.
 */
package com.teldatia.android.ui.classcenter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.ClassCenterAdapter;
import com.teldatia.android.coursedb.CourseDbHelper;
import com.teldatia.android.entity.Course;
import com.teldatia.android.entity.CourseGoodClickEntity;
import com.teldatia.android.ui.home.ChangeMainActivity;
import com.teldatia.android.ui.news.BaseFragment;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandStoryFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ListView listView;
	private ClassCenterAdapter adapter;
	
	/**
	 * Reassigned for each row built in getData, so after a load it refers to the last course
	 * added.
	 */
	private Course course ;
	private List<Course> courseList=new ArrayList<Course>();
	/**
	 * Counts per course keyed by id plus c, g or p. A course with id 5 fills 5c, 5g and 5p.
	 */
	private Map<String,Integer> map=new HashMap<String,Integer>();
	
	private Context mContext;
	
	
	public static BrandStoryFragment newInstance(){
		
		return new BrandStoryFragment();
		
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_brand_story_listview, null);
		
		StringUtil.applyKitKatTranslucency(getActivity());
		mContext=getActivity().getApplicationContext();
		
		
		listView=(ListView)view.findViewById(R.id.brand_story_list);
		
		listView.setOnItemClickListener(this);
		
		// getAdapter calls setAdapter on listView on the first load, so listView has to be looked
		// up before this call.
		getData();
		
		
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// This fragment does not clear the static flag, so each resume triggers a full reload as
		// long as it is set.
		if(ChangeMainActivity.if_class_center_data_change){
			getData();
		}
	}
	
	public void getAdapter(){
		// Created once; each later load refills the same list and map objects in place and calls
		// notifyDataSetChanged.
		if(adapter==null){
			adapter=new ClassCenterAdapter(mContext, courseList,map);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	@SuppressWarnings("deprecation")
	public void getData(){
		
		map.clear();
		courseList.clear();
		
		// An empty or missing GoodClick string makes cg null, so the loop throws. The catch then
		// leaves the map empty while the courses still load from the database.
		try {
			String jsonString = DefaultShared.getStringValue(mContext, "GoodClick", "");
			Gson gson = new Gson();
			CourseGoodClickEntity cg = gson.fromJson(jsonString, CourseGoodClickEntity.class);
			for (int i = 0; i < cg.getData().size(); i++) {
				map.put(cg.getData().get(i).getCId()+"c", cg.getData().get(i).getCNum());
				map.put(cg.getData().get(i).getCId()+"g", cg.getData().get(i).getGNum());
				map.put(cg.getData().get(i).getCId()+"p", cg.getData().get(i).getIsPraise());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		// With no stored UserCode, the string Course is passed to CourseDbHelper as the user code.
		String userCode=DefaultShared.getStringValue(mContext,"UserCode" ,"Course");
		boolean isManger=DefaultShared.getBooleanValue(mContext, "IsManger", false);
		CourseDbHelper cdb=new CourseDbHelper(mContext, userCode);
		SQLiteDatabase sdb=cdb.getWritableDatabase();
		// The query does no filtering and returns every row by AddTime descending; the CourseType
		// and IsCheck tests are applied row by row below.
		Cursor cursor=sdb.query("ELN_T_Course", null, null,null, null, null, "AddTime desc");
		
		// Managers see every course with CourseType 1; everyone else sees only those rows that
		// also have IsCheck 1. A row with CourseType 1 and IsCheck 0 appears for managers only.
		if(isManger)
		{
			while(cursor.moveToNext()){
				int CourseType=cursor.getInt(cursor.getColumnIndex("CourseType"));
				if(1 == CourseType){
					int courseid=cursor.getInt(cursor.getColumnIndex("CourseId"));
					String CourseName=cursor.getString(cursor.getColumnIndex("CourseName"));
					String ImagePath=cursor.getString(cursor.getColumnIndex("ImagePath"));
					String DesCription=cursor.getString(cursor.getColumnIndex("DesCription"));
					int Sorts=cursor.getInt(cursor.getColumnIndex("Sorts"));
					int TimeCounts=cursor.getInt(cursor.getColumnIndex("TimeCounts"));
					int StudyTimeCounts=cursor.getInt(cursor.getColumnIndex("StudyTimeCounts"));
					String addtime=cursor.getString(cursor.getColumnIndex("AddTime"));
					int Mark=cursor.getInt(cursor.getColumnIndex("Mark"));
					int MustPractice=cursor.getInt(cursor.getColumnIndex("MustPractice"));
					
					course=new Course(courseid, CourseName, ImagePath, DesCription, CourseType, Sorts, TimeCounts,
							StudyTimeCounts, addtime, Mark,MustPractice);
					courseList.add(course);
					
				}
			}
		}else{
			while(cursor.moveToNext()){
				int IsCheck=cursor.getInt(cursor.getColumnIndex("IsCheck"));
				int CourseType=cursor.getInt(cursor.getColumnIndex("CourseType"));
				if(1 == IsCheck && 1 == CourseType){
					int courseid=cursor.getInt(cursor.getColumnIndex("CourseId"));
					String CourseName=cursor.getString(cursor.getColumnIndex("CourseName"));
					String ImagePath=cursor.getString(cursor.getColumnIndex("ImagePath"));
					String DesCription=cursor.getString(cursor.getColumnIndex("DesCription"));
					int Sorts=cursor.getInt(cursor.getColumnIndex("Sorts"));
					int TimeCounts=cursor.getInt(cursor.getColumnIndex("TimeCounts"));
					int StudyTimeCounts=cursor.getInt(cursor.getColumnIndex("StudyTimeCounts"));
					String addtime=cursor.getString(cursor.getColumnIndex("AddTime"));
					int Mark=cursor.getInt(cursor.getColumnIndex("Mark"));
					int MustPractice=cursor.getInt(cursor.getColumnIndex("MustPractice"));
					
					course=new Course(courseid, CourseName, ImagePath, DesCription, CourseType, Sorts, TimeCounts,
							StudyTimeCounts, addtime, Mark,MustPractice);
					courseList.add(course);
				}
			}
		}
		cursor.close();
		// Closing the helper also closes the database it opened for the query.
		cdb.close();
		getAdapter();
		
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent();
		// position is used directly as an index into courseList, in the order getData added the
		// rows. The Course goes into the intent as an extra under the key Course.
		intent.putExtra("Course", courseList.get(position));
		intent.setClass(mContext, ClasCenterItemActivity.class);
		startActivity(intent);
	}
	

}
