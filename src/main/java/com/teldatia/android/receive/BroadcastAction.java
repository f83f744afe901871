/*
 * Intent action strings shared by the senders and listeners of in-app broadcasts. MyReceiver sends
 * the feedback, receiver-msg and receive-message actions after push events. A listener must
 * register the same string in its IntentFilter, because a broadcast reaches it only on an exact
 * action match. The fields are not final, so a sender and a listener match only while both read
 * the same current value.
 */
package com.teldatia.android.receive;

public class BroadcastAction {
	
	
	public static String ACTION_UPDATE_CITY_SUCCESS = "action.update.city.success"; 
	public static String ACTION_UPDATE_PKMSG_SUCCESS = "action.update.pkmsg.success"; 
	public static String ACTION_PKMSG_CLOSE_SUCCESS = "action.pkmsg.close.success"; 
	public static String ACTION_PKMSG_ERROR_SUCCESS = "action.pkmsg.error.success"; 
	public static String ACTION_PKMSG_OPEN_SUCCESS = "action.pkmsg.open.success"; 
	
	public static String ACTION_PK_GETMSG_SUCCESS = "action.pk.getmsg.success"; 
	public static String ACTION_PK_GETANSWER_SUCCESS = "action.pk.getanswer.success"; 
	
	public static String ACTION_TIME_OUT_SUCCESS = "action.time.out.success"; 
	
	public static String ACTION_QUT_GAME_SUCCESS = "action.out.game.success"; 
	/**
	 * MyReceiver sends this when a FeedBack push notification arrives and again when one is
	 * opened.
	 */
	public static String ACTUION_FEEDBACK_RECEIVER_MSG = "action.feedback.receiver.msg"; 
	public static String ACTUION_CANCEL_RECEIVER_MSG = "action.cancel.receiver.msg"; 
	/**
	 * MyReceiver sends this right after the feedback action when a FeedBack notification arrives.
	 */
	public static String ACTUION_RECEIVER_MSG = "action.receiver.msg"; 
	public static String ACTUION_READ_MSG = "action.read.msg"; 
	public static String ACTUION_MAINREAD_MSG = "action.main.read.msg"; 
	
	public static String NEWEST_FORUM_REFRESH_SUCCESS = "newest.forum.refresh.success";
	
	public static String ESSENCE_FORUM_REFRESH_SUCCESS = "essence.forum.refresh.success";
	
	public static String REWARD_FORUM_REFRESH_SUCCESS = "reward.forum.refresh.success";
	
	public static String FORUM_REFRESH_SUCCESS = "forum.refresh.success";
	/**
	 * 广播 监听  有信息 收进来
	 */
	public static String RECEIVE_MESSAGE = "receive.message";
}
