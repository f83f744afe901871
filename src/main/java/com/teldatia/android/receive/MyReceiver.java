/*
 * Handles push broadcasts from the JPush SDK and routes each one by its intent action. Custom
 * messages go to ProcessCustomMessage, which stores Forum messages through MessageDao, caches the
 * user's message count in shared preferences and then broadcasts RECEIVE_MESSAGE. An arriving
 * notification whose JSON extra names the FeedBack module sets two red-dot flags and sends two
 * in-app broadcasts. An opened notification starts a screen chosen by its module. Exceptions
 * thrown while routing are caught and printed, so onReceive returns normally.
 */
package com.teldatia.android.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.teldatia.android.db.MessageDao;
import com.teldatia.android.entity.JpushEntity;
import com.teldatia.android.entity.MessageEntity;
import com.teldatia.android.ui.home.mainDetailNewsActivity;
import com.teldatia.android.ui.news.JPushDetailNoticeActivity;
import com.teldatia.android.ui.training.TrainInformActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LogUtilSDcard;

public class MyReceiver extends BroadcastReceiver{
	
	private static final String TAG = "JPush";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtilSDcard.e(TAG, "注册id："+JPushInterface.getRegistrationID(context));
	    Bundle bundle = intent.getExtras();
	    LogUtilSDcard.e(TAG, "onReceive - " + intent.getAction());
	    try{
		    if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		    	LogUtilSDcard.e(TAG, "注册id："+JPushInterface.getRegistrationID(context));
		        
		    } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
		    	ProcessCustomMessage(context, bundle);   //处理收到的消息，bundle里面有消息的全部信息
		    } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
		    	
		    	//这里也可以进行消息处理
		    	LogUtilSDcard.e(TAG, "收到了通知:" + bundle.getString(JPushInterface.EXTRA_EXTRA));
		    	String type=bundle.getString(JPushInterface.EXTRA_EXTRA);
		    	Gson gson=new Gson();
		    	JpushEntity jpushEntity=gson.fromJson(type, JpushEntity.class);
				// Gson returns null for a missing or empty extra, so this check also covers
				// notifications that carry no JSON.
				if(jpushEntity!=null&&"FeedBack".equals(jpushEntity.getModule()))
				{
					context.sendBroadcast(new Intent(BroadcastAction.ACTUION_FEEDBACK_RECEIVER_MSG));
					context.sendBroadcast(new Intent(BroadcastAction.ACTUION_RECEIVER_MSG));
					DefaultShared.putBooleanValue(context, "perRed", true);
					DefaultShared.putBooleanValue(context, "mainRed", true);
				}
		    } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
		    	 String type=bundle.getString(JPushInterface.EXTRA_EXTRA);
		    	LogUtilSDcard.e(TAG, "用户点击打开了通知");
		    	//这里可以做些统计，或者做些其他工作
		    	Gson gson=new Gson();
		    	JpushEntity jpushEntity=gson.fromJson(type, JpushEntity.class);
		    	// The three module checks are separate ifs, but the strings differ, so at most one
		    	// matches; any other module starts nothing.
		    	if(jpushEntity.getModule().equals("Notice"))
		    	{
		    		Intent inte=new Intent();
		    		inte.putExtra("id", jpushEntity.getId());
		    		// A receiver's context is not an activity, and starting an activity from such
		    		// a context requires FLAG_ACTIVITY_NEW_TASK.
		    		inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		inte.setClass(context, JPushDetailNoticeActivity.class);
		    		context.startActivity(inte);
		    	}
		    	if(jpushEntity.getModule().equals("Train"))
		    	{
		    		Intent inte=new Intent();
		    		// Train passes the module id under the key receiptId, while Notice passes the
		    		// entity id under id.
		    		inte.putExtra("receiptId", jpushEntity.getModuleId());
		    		inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		inte.setClass(context, TrainInformActivity.class);
		    		context.startActivity(inte);
		    	}
		    	if(jpushEntity.getModule().equals("FeedBack"))
		    	{
		    		context.sendBroadcast(new Intent(BroadcastAction.ACTUION_FEEDBACK_RECEIVER_MSG));
		    		Intent inte=new Intent();
		    		inte.putExtra("url", jpushEntity.getUrl());
		    		inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		inte.setClass(context, mainDetailNewsActivity.class);
		    		context.startActivity(inte);
		    	}
		    } else {
		    	LogUtilSDcard.e(TAG, "Unhandled intent - " + intent.getAction());
		    }
	    }catch(Exception ex){
	    	ex.printStackTrace();
	    }
	}
	
	
	
	/**
	 * Parses EXTRA_MESSAGE as a MessageEntity and acts only on the Forum module. The inner message
	 * is stamped with the stored UserCode, or an empty string when none is set, before it is
	 * inserted. The count is queried after the insert and stored before RECEIVE_MESSAGE is sent,
	 * so a listener that reads MessageNumber on that broadcast sees the value written here.
	 */
	private void ProcessCustomMessage(Context context,Bundle bundle){
		String msg=bundle.getString(JPushInterface.EXTRA_MESSAGE);
		LogUtilSDcard.e("msg", "msg="+msg);
		Gson gson=new Gson();
		MessageEntity messageEntity=gson.fromJson(msg, MessageEntity.class);
		if(messageEntity.getModule().equals("Forum"))
		{
			MessageDao messageDao =new MessageDao(context);
			String userCode=DefaultShared.getStringValue(context, "UserCode", "");
			
			messageEntity.getMessage().setUserCode(userCode);
			
			messageDao.insertMessage(messageEntity.getMessage());
			long messageNumber=messageDao.queryMessageNumber(userCode);
			DefaultShared.putLongValue(context, "MessageNumber", messageNumber);
			context.sendBroadcast(new Intent(BroadcastAction.RECEIVE_MESSAGE));
		}
	}
}
