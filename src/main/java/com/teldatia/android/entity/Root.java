/*
 * Wraps the question list of a practice paper, exposed read-only through getQuestions.
 */
package com.teldatia.android.entity;

import java.util.List;

/**
 * 练习试卷的题目列表
 */
public class Root {
	private List<Questions> Questions;

	public List<Questions> getQuestions() {
		return Questions;
	}
}
