/*
 * Lists the courses of type 2 held in the per-user local course database, newest first, and opens
 * a detail screen for the tapped one. getData first rebuilds a count map from a JSON string kept
 * in shared preferences. It then reads the ELN_T_Course table, filtering rows by whether the user
 * is flagged as a manager, and finally hands the same list and map objects to ClassCenterAdapter.
 * Data loads when the view is created, and again on resume when the ChangeMainActivity flag is
 * set.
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

public class NewMenFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * The adapter holds this list by reference, so it is cleared and refilled rather than
	 * replaced.
	 */
	private List<Course> courseList = new ArrayList<Course>();
	/**
	 * Keys are a course id followed by "c", "g" or "p". Values are the matching counts and praise
	 * flag from the GoodClick JSON.
	 */
	private Map<String, Integer> map = new HashMap<String, Integer>();
	private ClassCenterAdapter adapter;

	public static NewMenFragment newInstance() {
		return new NewMenFragment();
	}

	private Context mContext;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_brand_story_listview,
				null);

		// The application context, not the activity, is passed to the adapter, the database helper
		// and the preference reads below.
		mContext = getActivity().getApplicationContext();
		StringUtil.applyKitKatTranslucency(getActivity());
		listView = (ListView) view.findViewById(R.id.brand_story_list);
		listView.setOnItemClickListener(this);

		getData();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The reload depends only on this static flag; this method does not change it.
		if (ChangeMainActivity.if_class_center_data_change) {
			getData();
		}
	}

	/**
	 * The adapter is built on the first load, and later loads only notify it. This works because
	 * courseList and map keep the same instances.
	 */
	public void getAdapter() {
		if (adapter == null) {
			adapter = new ClassCenterAdapter(mContext, courseList, map);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public void getData() {
		// Both collections are emptied first so a reload does not add duplicates.
		map.clear();
		courseList.clear();
		// Any failure while reading or parsing the counts is printed and swallowed. The map then
		// keeps whatever entries were already added, and the courses still load.
		try {
			String jsonString = DefaultShared.getStringValue(
					mContext, "GoodClick", "");
			Gson gson = new Gson();
			CourseGoodClickEntity cg = gson.fromJson(jsonString,
					CourseGoodClickEntity.class);
			for (int i = 0; i < cg.getData().size(); i++) {
				map.put(cg.getData().get(i).getCId() + "c", cg.getData().get(i)
						.getCNum());
				map.put(cg.getData().get(i).getCId() + "g", cg.getData().get(i)
						.getGNum());
				map.put(cg.getData().get(i).getCId() + "p", cg.getData().get(i)
						.getIsPraise());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The user code selects which database the helper opens; "Course" is used when none is
		// stored.
		String userCode = DefaultShared.getStringValue(mContext, "UserCode",
				"Course");
		boolean isManger = DefaultShared.getBooleanValue(mContext, "IsManger",
				false);
		CourseDbHelper courseDbHelper = new CourseDbHelper(mContext, userCode);
		SQLiteDatabase db = courseDbHelper.getWritableDatabase();
		// All rows are read, newest AddTime first, and filtered in Java below; the list keeps that
		// order.
		Cursor c = db.query("ELN_T_Course", null, null, null,
				null, null, "AddTime desc");
		// Managers see every type 2 course; other users see only type 2 courses whose IsCheck is
		// 1.
		if (isManger) {
			while (c.moveToNext()) {
				int CourseType = c.getInt(c
						.getColumnIndex("CourseType"));
				if (2 == CourseType) {
					int courseid = c.getInt(c
							.getColumnIndex("CourseId"));
					String CourseName = c
							.getString(c
									.getColumnIndex("CourseName"));
					String ImagePath = c
							.getString(c
									.getColumnIndex("ImagePath"));
					String DesCription = c
							.getString(c
									.getColumnIndex("DesCription"));
					int Sorts = c.getInt(c
							.getColumnIndex("Sorts"));
					int TimeCounts = c
							.getInt(c
									.getColumnIndex("TimeCounts"));
					int StudyTimeCounts = c
							.getInt(c
									.getColumnIndex("StudyTimeCounts"));
					String addtime = c
							.getString(c
									.getColumnIndex("AddTime"));
					int Mark = c.getInt(c
							.getColumnIndex("Mark"));
					int MustPractice = c
							.getInt(c
									.getColumnIndex("MustPractice"));

					Course course = new Course(courseid, CourseName, ImagePath,
							DesCription, CourseType, Sorts, TimeCounts,
							StudyTimeCounts, addtime, Mark, MustPractice);

					courseList.add(course);
				}
			}
		} else {
			while (c.moveToNext()) {
				int IsCheck = c.getInt(c
						.getColumnIndex("IsCheck"));
				int CourseType = c.getInt(c
						.getColumnIndex("CourseType"));
				if (IsCheck == 1 && 2 == CourseType) {
					int courseid = c.getInt(c
							.getColumnIndex("CourseId"));
					String CourseName = c
							.getString(c
									.getColumnIndex("CourseName"));
					String ImagePath = c
							.getString(c
									.getColumnIndex("ImagePath"));
					String DesCription = c
							.getString(c
									.getColumnIndex("DesCription"));
					int Sorts = c.getInt(c
							.getColumnIndex("Sorts"));
					int TimeCounts = c
							.getInt(c
									.getColumnIndex("TimeCounts"));
					int StudyTimeCounts = c
							.getInt(c
									.getColumnIndex("StudyTimeCounts"));
					String addtime = c
							.getString(c
									.getColumnIndex("AddTime"));
					int Mark = c.getInt(c
							.getColumnIndex("Mark"));
					int MustPractice = c
							.getInt(c
									.getColumnIndex("MustPractice"));

					Course course = new Course(courseid, CourseName, ImagePath,
							DesCription, CourseType, Sorts, TimeCounts,
							StudyTimeCounts, addtime, Mark, MustPractice);

					courseList.add(course);
				}
			}
		}
		// The cursor and database are closed before the adapter is refreshed, since every value
		// has been copied into Course objects.
		c.close();
		db.close();
		getAdapter();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position,
			long l) {
		Intent intent = new Intent();
		// The position indexes courseList directly, the same list the adapter was given.
		intent.putExtra("Course", courseList.get(position));
		intent.setClass(mContext, ClasCenterItemActivity.class);
		startActivity(intent);
	}
}
