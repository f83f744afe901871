/*
 * Lists the files of one entry chosen on the previous screen and opens a player for the tapped
 * file. onCreate reads the entry's position from the intent and starts QueryTask. QueryTask
 * fetches the entity for the stored user code in the background and shows the file list of the
 * item at that position under the second course. A tap passes the file's list position to
 * bestMenPlayer; the header's left view returns to peizhiBestMenActivity and closes this screen.
 */
package com.teldatia.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldatia.android.R;
import com.teldatia.android.adapter.bestMenThreeOfMyAdapter;
import com.teldatia.android.entity.BrandStoryEntity;
import com.teldatia.android.entity.cFile;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class PeizhiItem_1 extends Activity implements View.OnClickListener {
	private TextView back;
	private ListView bestMenThreeListView;
	Context context;
	private int bestMenListPositon;
	public LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestmen_layout);
		context = this;
		// 404 is the fallback when the extra is missing; get(404) then throws in onPostExecute
		// unless that item list has more than 404 entries, and the failure toast appears.
		bestMenListPositon = getIntent().getIntExtra("bestMenListPositon", 404);
		back = (TextView) findViewById(R.id.header_left);
		back.setOnClickListener(this);
		bestMenThreeListView = (ListView) findViewById(R.id.bestMenThreeList);
		bestMenThreeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				expressitemClick(position);
			}
		});
		// DISPLAY DATA
		new QueryTask().execute();
	}

	public void expressitemClick(int postion) {
		Bundle bundle = new Bundle();
		bundle.putInt("bestMenThreeListPositon", postion);
		// Only the list position goes into the bundle, not the file itself.
		IntentUtil.startActivityFromMain(this, bestMenPlayer.class, bundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			IntentUtil.startActivity(this, peizhiBestMenActivity.class);
			// finish removes this screen, so going back from the list does not return to it.
			finish();
			break;

		}
	}

	private class QueryTask extends
			AsyncTask<Void, Void, com.teldatia.android.entity.BrandStoryEntity> {
		@Override
		protected void onPreExecute() {
			// No dialog is shown for an activity that is already finishing; the same dialog
			// instance is reused if the task runs again.
			if (!isFinishing()) {
				if (progressDialog == null) {
					progressDialog = new LoadingDialog(context);
				}
				progressDialog.setMessage("加载中...");
				progressDialog.show();
			}
		}

		@Override
		protected com.teldatia.android.entity.BrandStoryEntity doInBackground(
				Void... params) {
			BrandStoryEntity brandStory = NetAccessor.bestMen(context,
					DefaultShared.getStringValue(context, "UserCode", ""));
			return brandStory;
		}

		@Override
		protected void onPostExecute(
				com.teldatia.android.entity.BrandStoryEntity BrandStoryEntity) {
			List<cFile> bestMenThreeList = new ArrayList<cFile>();
			try {
				// Index 1 is the second course; a null entity or an out-of-range index lands in
				// the catch below and shows the failure toast.
				bestMenThreeList = BrandStoryEntity.getCourse().get(1)
						.getItem().get(bestMenListPositon).getCFile();

				bestMenThreeListView.setAdapter(new bestMenThreeOfMyAdapter(
						context, bestMenThreeList));
			} catch (Exception e) {
				Toast.makeText(context, "加载失败", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}

			// The dialog is closed after both success and failure; a failing dismiss is only
			// logged.
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
