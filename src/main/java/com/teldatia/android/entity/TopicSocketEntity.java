/*
 * Groups a command string, a PkUserInfo and a list of Questions. It is not Serializable, and its
 * fields are public, so they can be read or changed without the accessors.
 */
package com.teldatia.android.entity;

import java.util.List;

public class TopicSocketEntity {
	public String Cmd;
	public PkUserInfo PKUser;
	public List<Questions> ListExamQuestion;

	public String getCmd() {
		return Cmd;
	}

	public void setCmd(String cmd) {
		Cmd = cmd;
	}

	public PkUserInfo getPKUser() {
		return PKUser;
	}

	public void setPKUser(PkUserInfo pKUser) {
		PKUser = pKUser;
	}

	public List<Questions> getListExamQuestion() {
		return ListExamQuestion;
	}

	public void setListExamQuestion(List<Questions> listExamQuestion) {
		ListExamQuestion = listExamQuestion;
	}

}
