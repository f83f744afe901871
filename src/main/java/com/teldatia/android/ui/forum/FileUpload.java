/*
 * Sends one multipart POST off the main thread and reports the outcome through UploadListener. The
 * constructor stores the URL, text fields, file path and listener. doInBackground adds each field
 * as a UTF-8 text part and the file under the name "file" when it exists. It returns the response
 * body on HTTP 200 and "" otherwise. onPostExecute turns that string into the listener's success
 * flag, and cancellation reports failure without a result.
 */
package com.teldatia.android.ui.forum;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Raw AsyncTask, so doInBackground receives untyped arguments and ignores them, and onPostExecute
 * receives an Object.
 */
public class FileUpload  extends AsyncTask {
    public static final String TAG = "FileUpload";
    private String              hostUrl;
    private Map<String, String> params;
    private UploadListener listener;
    private String filePath;
    public FileUpload(Context activity, String filename, String actionUrl,
                      Map<String, String> params, UploadListener listener) {
        super();
        Log.i(TAG, "upload!");

        this.hostUrl = actionUrl;
        this.params = params;
        this.listener = listener;
        this.filePath = filename;
    }

    @Override
    protected String doInBackground(Object... arg0) {
        // A new client is created for each upload. The finally block shuts down its connection
        // manager.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(hostUrl);
        // 上传文件
        File imageFile = new File(filePath);
        // The progress callback does nothing, so onProgressUpdate is never triggered by the
        // transfer.
        CustomMultipartEntity multipartEntity = new CustomMultipartEntity(new
           CustomMultipartEntity.ProgressListener() {
            @Override
            public void transferred(long num) {

            }
        });
        try {
           // 字符参数
            if(params!=null){
            // A null map sends no text parts. Each key becomes one part holding its value.
            Iterator<String> it = params.keySet().iterator();
            while(it.hasNext()){
             String name = it.next();
             multipartEntity.addPart(name, new StringBody(params.get(name),
                     Charset.forName("UTF-8")));
             }
             }
            // 图片参数
            if (imageFile.exists()) {
                // A missing file is skipped without an error, so the request still goes out with
                // only the text parts.
                FileBody fileBody = new FileBody(imageFile);
               multipartEntity.addPart("file", fileBody);
            }
            httppost.setEntity(multipartEntity);
            HttpResponse httpResponse = httpclient.execute(httppost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // The body is read before the status check, so a non-200 reply is fully read and then
            // dropped.
            String response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            if (statusCode == HttpStatus.SC_OK) {
                // 服务器响应字符串
                return response;
            } else{ 
            	return "";
            }
        } catch (ClientProtocolException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        } finally {
			// This runs on every path, including both caught exceptions, so no connection is left
			// open.
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
		}
        // Reached only after a caught exception, which gives the same "" result as a non-200
        // reply.
        return "";
    }
    @Override
    protected void onPreExecute() {
        Log.i(TAG, "onPreExecute() called");

    }
    @Override
    protected void onCancelled() {
        Log.i(TAG, "onCancelled() called");
        // Cancellation reports success=false with a null result; an empty result reports success=false too.
        if (listener != null)
            listener.onUploadEnd(false, null);
    }
    @Override
    protected void onPostExecute(Object result) {
        Log.i(TAG, "onPostExecute(Result result) called");
        // Success is reported as false when doInBackground returned "". An empty result
        // therefore stands for a failed or non-200 upload.
        if (listener != null) {
           // doInBackground always returns a String and never null, so this call gets a string on
           // each path.
           String res = result.toString();
            listener.onUploadEnd(res.length() > 0, res);
        }
    }
    @Override
    protected void onProgressUpdate(Object... values) {
        Log.i(TAG, "onProgressUpdate() called");
    }

    /**
     * 上传文件 监听器
     */
    public interface UploadListener
  {
        /**
        * 上传结束
        * @param success 上传成功=true
        * @param result json
        */
        public void onUploadEnd(boolean success, String result);
        }

}
