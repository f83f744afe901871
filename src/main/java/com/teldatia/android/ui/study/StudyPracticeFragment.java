/*
 * Fetches the study type data from the server each time its view is created and reports the result
 * through the base fragment's UI messages. getStudyImg sends the request, and its callback posts
 * either a failure text or the reply body to handleUiMessage. handleUiMessage dismisses the
 * loading dialog and then shows the text or parses the body into a MainJdImage.
 */
package com.teldatia.android.ui.study;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.MainStudyPracticeAdapter;
import com.teldatia.android.app.BaseFragment;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.MainJdImage;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;

// 动态实习类型

public class StudyPracticeFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	private static final int MSG_UI_GET_FAILED = 1;
	private static final int MSG_UI_GET_SUCCESS = 2;
	
	private Context mContext;
	private LoadingDialog mLoadingDialog;
	private MainStudyPracticeAdapter adapter;
	private GridView study_gv;
	
	/**
	 * Builds a fragment whose arguments hold position under "logoID" and id under "id".
	 */
	public static StudyPracticeFragment newInstance(int position, int id) {
		StudyPracticeFragment rf = new StudyPracticeFragment();
		  
		  Bundle b = new Bundle();
		  b.putInt("logoID", position);
		  b.putInt("id", id);
		  rf.setArguments(b);
		  return rf;
		 }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The request starts here, so every creation of the view fetches again.
		View view = inflater.inflate(R.layout.fragment_study_girdview, null);
		study_gv = (GridView) view.findViewById(R.id.study_gv);
		mContext = getActivity();
		getStudyImg();
		return view;
	}
	private void getStudyImg() {
		// The dialog is created and shown only when none exists yet, so a later fetch in the same
		// fragment shows no dialog.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(getActivity());
			mLoadingDialog.show();
		}

		AsyncHttpTask.get(DefaultShared.getStringValue(mContext, "WebAPIURL", "")
				+ Config.GETSTUDYTYPE, NetAccessor
				.getStudyType(),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						// A null or empty body counts as a failure and carries the network error
						// text for the toast.
						if (TextUtils.isEmpty(data)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_FAILED;
							msg.obj = "网络连接失败！";
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_GET_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}

				}, false, false, true);

	}

	@Override
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_FAILED:
			if(mLoadingDialog != null){
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_GET_SUCCESS:
			if(mLoadingDialog != null){
				mLoadingDialog.dismiss();
			}
			Gson gson = new Gson();
			MainJdImage image = gson.fromJson(msg.obj.toString(),MainJdImage.class);
			break;
		}
	}
	
	/**
	 * Binds the adapter field to the grid and refreshes it, so adapter must be set before this is
	 * called.
	 */
	public void getAdapter(){
		study_gv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
