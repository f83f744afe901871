/*
 * Looks up one media file from the first item of the first course in the bestMen response, at the
 * list position given by the launching intent, then downloads it on a worker thread and shows a
 * percentage and a stop button. onCreate starts downloadMediaTask, and its onPostExecute builds
 * the URL, picks the public Movies directory and calls download. download creates a DownloadTask
 * on a plain Thread, which reports sizes through its listener as PROCESSING messages, or posts
 * FAILURE on any exception. The stop button and onDestroy both call exit, which forwards to the
 * FileDownloader if one exists.
 */
package com.teldatia.android.ui.mediadownload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teldatia.android.R;
import com.teldatia.android.entity.BrandStoryEntity;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.util.DefaultShared;

import java.io.File;
import java.net.URLEncoder;

public class MultipleThreadContinuableDownloaderForAndroid4Activity extends Activity {
    
	/**
	 * Message codes passed from the download thread to UIHandler.
	 */
	private static final int PROCESSING = 1; 
    private static final int FAILURE = -1;
    private TextView resultView;
    private Button stopbutton;
    private ProgressBar progressBar;
	private int bestMenThreeListPositon;
	Context context;
    /**
     * Created during field initialization on the main thread, so handleMessage runs on the UI
     * thread.
     */
    private Handler handler = new UIHandler();
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downlaod_main);
        context = this;
        Intent intent = getIntent();
        // Falls back to 404 when the extra is missing. The value is used directly as an index into
        // the file list.
        bestMenThreeListPositon = intent.getIntExtra("bestMenThreeListPositon", 404);
        resultView = (TextView) this.findViewById(R.id.resultView);
		stopbutton=(Button)this.findViewById(R.id.stopbutton);
		progressBar=(ProgressBar)this.findViewById(R.id.progressBar);
		ButtonClickListener listener = new ButtonClickListener();
		stopbutton.setOnClickListener(listener);
		new downloadMediaTask().execute();
    }
   
    private final class ButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.stopbutton:
				exit();
				// Re-enabled only when downloadMediaTask starts a new download.
				stopbutton.setEnabled(false);
				break;
			}
		}  	
    }
    
    public void exit(){
    	// task is null until a download has started, so stop or destroy before that does nothing.
    	if(task!=null) task.exit();
    }
    
    private DownloadTask task;    
    private void  download(String path, File dir){
		task = new DownloadTask(path, dir);
		new Thread(task).start();
	}
    
    @Override
    protected void onDestroy() {
        exit();
        super.onDestroy();
    }
    
    private final class DownloadTask implements Runnable{
    	private String path;
    	private File saveDir;
    	private FileDownloader loader;
    	public DownloadTask(String path, File saveDir) {
    		this.path = path;
    		this.saveDir = saveDir;
    	}

		public void exit(){
    		// loader is assigned inside run on the worker thread, so exit has no effect until
    		// FileDownloader has been constructed.
    		if(loader!=null) loader.exit();    		
    	}
    	
		DownloadProgressListener downloadProgressListener = new DownloadProgressListener(){
			@Override
			public void onDownloadSize(int size) {
				// Each update is a new Message carrying the size in its data bundle.
				Message msg = new Message();
				msg.what = PROCESSING;
				msg.getData().putInt("size", size);
				handler.sendMessage(msg);
			}
        };
          
    	public void run() {
            try {
    	    	loader = new FileDownloader(getApplicationContext(), path, saveDir, 3);
    	    	int length = loader.getFileSize();//获取文件的长度
    	    	// The bar's maximum is the length reported by the loader, so the sizes from the
    	    	// listener are on the same scale.
    	    	progressBar.setMax(length);
	    	    loader.download(downloadProgressListener);
    		} catch (Exception e) {
    			e.printStackTrace();
    			// Any exception, including failure to build the loader or read its length, ends in
    			// a FAILURE toast.
    			handler.sendMessage(handler.obtainMessage(FAILURE));
    		}
    	}
    }
    
    private final class UIHandler extends Handler{
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
				case PROCESSING: //更新进度
					int size = msg.getData().getInt("size");
					progressBar.setProgress(size);			       
					// Float division keeps the fraction. For example, 512 of 2048 gives 0.25,
					// which is shown as 25%, whereas integer division would give 0.
					float num = (float)progressBar.getProgress()/(float)progressBar.getMax();
					int result = (int)(num*100);//计算进度
					resultView.setText(result+ "%");
			        // The success toast appears each time a progress message lands exactly on the
			        // maximum.
			        if(progressBar.getProgress()==progressBar.getMax()){ //下载完成
			        	Toast.makeText(getApplicationContext(),R.string.success, Toast.LENGTH_LONG).show();
			        }		
			        break;
			      case FAILURE: //下载失败
			        Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
			        break;
			   }
    	}
    }
    
    private class downloadMediaTask extends
	AsyncTask<Void, Void, BrandStoryEntity> {
		@Override
		protected BrandStoryEntity doInBackground(Void... params) {
			BrandStoryEntity brandStory = NetAccessor.bestMen(
					context, DefaultShared.getStringValue(context, "UserCode", ""));
			return brandStory;
		}

		@Override
		protected void onPostExecute(BrandStoryEntity brandStory) {
			try {
				String path = brandStory.getCourse().get(0)
				.getItem().get(0).getCFile().get(bestMenThreeListPositon).getFilePath();
				path = URLEncoder.encode(path, "utf-8");  
		        path = path.replaceAll("\\+", "%20");  
		        path = path.replaceAll("%3A", ":");  
		        path = path.replaceAll("%2F", "/");  
				//判断是否有外部存储设备sdcard
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File saveDir = Environment.getExternalStorageDirectory();
			        // Files are saved to the shared public Movies directory, and that path is
			        // shown in the toast below.
			        saveDir =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
			        MultipleThreadContinuableDownloaderForAndroid4Activity.this.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
					download(path, saveDir);
					stopbutton.setEnabled(true);		
					Toast.makeText(getApplicationContext(), saveDir.toString(), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getApplicationContext(), R.string.sdcarderror, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// Any failure in this lookup, such as a null response or a position outside the
				// file list, shows a fixed toast.
				Toast.makeText(context,"加载失败",Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}
}
