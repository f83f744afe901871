/*
 * Lists the chapters stored for the course given in "courseId" (0 when absent), as read from
 * CourseChapterDao, with "courseName" as the title. Tapping a row opens classCollectionActivity
 * with that chapter's item id and item name.
 */
package com.teldatia.android.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.adapter.classChapterDownAdapter;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.db.CourseChapterDao;
import com.teldatia.android.entity.item;
import com.teldatia.android.util.StringUtil;

import java.util.List;

/**
 * 课程下载：列出一门课程中已下载的章节，点开看章节下的文件
 */
public class classChapterDownActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_media);
		StringUtil.applyKitKatTranslucency(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("courseName"));
		// The same list backs both the adapter and the click handler, so a row position maps
		// directly to its chapter.
		final List<item> list = new CourseChapterDao(this).queryCourseChapter(getIntent().getIntExtra("courseId", 0));
		ListView lv = (ListView) findViewById(R.id.listv);
		lv.setAdapter(new classChapterDownAdapter(this, list));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(classChapterDownActivity.this, classCollectionActivity.class);
				// The chapter id and name are passed to classCollectionActivity under "itemId" and
				// "itemTitle".
				intent.putExtra("itemId", list.get(position).getItemID());
				intent.putExtra("itemTitle", list.get(position).getItemName());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, and it closes the screen.
		if (v.getId() == R.id.iv_back)
			finish();
	}
}
