/*
 * Practice-answer submission entity that adds a paper ID to the fields of PostAnswerEntity.
 */
package com.teldatia.android.entity;

/**
 * 提交练习答案：PostAnswerEntity 加上试卷ID
 */
public class PostAnswer extends PostAnswerEntity {
	private int PaperId;

	public void setPaperId(int paperId) {
		PaperId = paperId;
	}
}
