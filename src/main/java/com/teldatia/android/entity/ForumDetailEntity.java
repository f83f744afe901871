/*
 * Holds a success flag, a message and the post in Data.
 */
package com.teldatia.android.entity;

/**
 * 帖子详情
 */
public class ForumDetailEntity {
	private boolean Success;
	private String Message;
	private Aritcle Data;

	public boolean isSuccess() {
		return Success;
	}

	public String getMessage() {
		return Message;
	}

	public Aritcle getData() {
		return Data;
	}
}
