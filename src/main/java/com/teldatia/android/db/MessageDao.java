/*
 * Stores, lists, counts and deletes comment messages in the ELN_T_Message SQLite table. Each
 * instance takes the cached helper from getHelper and opens the writable database once in its
 * constructor, and every method then works through that db field. insertMessage maps a Message
 * onto the column-name constants, and queryAllMessages uses the same constants as cursor keys when
 * it turns rows back into Messages. Reads are limited to one user code: queryAllMessages takes it
 * from shared preferences, and queryMessageNumber takes it as an argument.
 */
package com.teldatia.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.teldatia.android.entity.Message;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LogUtilSDcard;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the ELN_T_Message table. All instances share one helper and its writable
 * database, used by every method; this class never closes it.
 */
public class MessageDao {
	
	/**
	 * Column names of ELN_T_Message, used as ContentValues keys on insert and with getColumnIndex
	 * on read; CommentId is never written by insertMessage, only read back and matched on delete.
	 */
	public static final String COMMENTID = "CommentId"; // 评论此ID
	public static final String ARTID = "ArtId"; // 文章ID
	public static final String USERIMAGE = "UserImage"; // 用户头像
	public static final String NICKNAME = "NickName"; // 用户昵称
	public static final String CONTENTS = "Contents"; // 评论内容
	public static final String TIME = "Time"; // 时间
	public static final String ISPRAISE = "IsPraise";
	public static final String ISADOPTED = "IsAdopted";
	public static final String POSTIMAGE = "PostImage"; // 文章内容图片
	public static final String POSTCONTENTS = "PostContents"; // 文章内容
	public static final String USERCODE = "UserCode";
	
	/**
	 * Helper cached for the whole process, together with the application context it was built
	 * from; both are only touched inside the synchronized getHelper.
	 */
	private static JpushMessageDBHelper sDbHelper;
	private static Context sAppContext;
	private JpushMessageDBHelper mDbHelper;
	private SQLiteDatabase db = null;
	private Context mContext;

	/**
	 * Reuses the cached helper unless none exists yet or the caller's application context is a
	 * different object (compared by reference), in which case a new helper replaces it;
	 * synchronized so that two daos built at the same moment do not each create one.
	 */
	private static synchronized JpushMessageDBHelper getHelper(Context context) {
		if (sDbHelper == null || sAppContext != context.getApplicationContext()) {
			sAppContext = context.getApplicationContext();
			sDbHelper = new JpushMessageDBHelper(sAppContext);
		}
		return sDbHelper;
	}

	public MessageDao(Context context) {
		mContext = context;
		mDbHelper = getHelper(context);
		// Opened here, so db is set from construction on and no method needs a null check.
		db = mDbHelper.getWritableDatabase();
	}
	
	/**
	 * 删除消息里的评论
	 * 
	 * @param CommentId
	 */
	public void delete(int CommentId) {
		// Bound as a parameter, so every row with this CommentId is removed; no match removes
		// nothing, and the deleted-row count is discarded.
		String where = COMMENTID + " = ?";
		String[] whereValue = { Integer.toString(CommentId) };
		db.delete("ELN_T_Message", where, whereValue);
	}

	/**
	 * 添加评论
	 * 
	 * @param message
	 * @return
	 */
	public long insertMessage(Message message) {
		// Holds the new row ID from insert, which is -1 when insert reports a failure; it stays 0
		// only if a SQLException is caught.
		long index = 0;
		try {
			ContentValues cv = new ContentValues();
			cv.put(ARTID, message.getArtId());
			cv.put(USERIMAGE, message.getUserImage());
			cv.put(NICKNAME, message.getNickName());
			cv.put(CONTENTS, message.getContents());
			cv.put(TIME, message.getTime());
			cv.put(ISPRAISE, message.getIsPraise());
			cv.put(ISADOPTED, message.getIsAdopted());
			cv.put(POSTIMAGE, message.getPostImage());
			cv.put(POSTCONTENTS, message.getPostContents());
			cv.put(USERCODE, message.getUserCode());

			index = db.insert("ELN_T_Message", null, cv);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * 查询当前用户的所有评论
	 * 
	 * @return
	 */
	public List<Message> queryAllMessages() {
		List<Message> messages = new ArrayList<Message>();
		// Every column of the current user's rows, as queryMessageNumber counts them.
		Cursor cursor = db.query("ELN_T_Message", null, USERCODE + "=?",
				new String[] { DefaultShared.getStringValue(mContext, "UserCode", "") }, null, null, null);
		while (cursor.moveToNext()) {
			int commentId = cursor.getInt(cursor.getColumnIndex(COMMENTID));
			int artId = cursor.getInt(cursor.getColumnIndex(ARTID));
			String userImage = cursor.getString(cursor
					.getColumnIndex(USERIMAGE));
			String nickName = cursor.getString(cursor.getColumnIndex(NICKNAME));
			String contents = cursor.getString(cursor.getColumnIndex(CONTENTS));
			String time = cursor.getString(cursor.getColumnIndex(TIME));
			int isPraise = cursor.getInt(cursor.getColumnIndex(ISPRAISE));
			int isAdopted = cursor.getInt(cursor.getColumnIndex(ISADOPTED));
			String postImage = cursor
					.getString(cursor.getColumnIndex(POSTIMAGE));
			String postContents = cursor.getString(cursor
					.getColumnIndex(POSTCONTENTS));
			String userCode = cursor.getString(cursor
					.getColumnIndex(USERCODE));
			// The constructor takes isAdopted last, after userCode, not in column order.
			messages.add(new Message(commentId, artId, userImage, nickName,
					contents, time, isPraise, postImage, postContents,userCode,isAdopted));
		}
		cursor.close();
		return messages;
	}

	/**
	 * 获取当前用户收到评论的个数
	 * @param userCode
	 * @return
	 */
	public long queryMessageNumber(String userCode) 
	  { 
	    long count = 0;
	    // COUNT always yields exactly one row, so moveToFirst succeeds and a user with no rows
	    // gives 0; SQLite column names ignore case, so USERCODE matches the UserCode column.
	    String sql = "SELECT COUNT(1) FROM ELN_T_Message WHERE USERCODE=?"; 
	    Cursor cs = null;
	    try {  
	      	cs = db.rawQuery(sql, new String[] { userCode }); 
	      	cs.moveToFirst(); 
	      	count = cs.getLong(0); 
	    } catch (Exception e) { 
	      	LogUtilSDcard.e("sqlversion", "erro=" + e.toString());
	     	 e.printStackTrace(); 
	    } finally { 
	      	if(cs != null&&!cs.isClosed()){ 
	        	cs.close(); 
	      	} 
	    } 
	    return count; 
	}
}
