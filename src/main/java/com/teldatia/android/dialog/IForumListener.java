package com.teldatia.android.dialog;

/**
 * Callback for ForumDialog and GetPicDialog. id is the clicked view's resource id, including
 * cancel.
 */
public interface IForumListener {
	/**
	 * 用户点击事件监听器
	 * 
	 * @param id
	 */
	public abstract void forumClick(int id);

}
