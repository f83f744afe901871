/*
 * Serializable result wrapper holding a success flag, a message and a Data payload. The inner
 * StudyTypeItemEntity carries four separate StudyType lists, one for each category.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.util.List;

public class StudyTypeEntity implements Serializable{
	/**
	 * Version of the wrapper only; the inner class declares its own.
	 */
	private static final long serialVersionUID = 19654454L;
	private boolean Success;
	private String Message;
	/**
	 * Null until setData is called; getData returns the same instance that was set, without
	 * copying it.
	 */
	private StudyTypeItemEntity Data;
	
	public boolean isSuccess() {
		return Success;
	}
	
	public void setSuccess(boolean success) {
		Success = success;
	}
	
	public String getMessage() {
		return Message;
	}
	
	public void setMessage(String message) {
		Message = message;
	}
	
	public StudyTypeItemEntity getData() {
		return Data;
	}
	
	public void setData(StudyTypeItemEntity data) {
		Data = data;
	}




	/**
	 * Non-static inner class, so each instance keeps a reference to an enclosing StudyTypeEntity.
	 * It is created as outer.new StudyTypeItemEntity(), and serializing it also writes that outer
	 * object.
	 */
	public class StudyTypeItemEntity implements Serializable
	{
		private static final long serialVersionUID = 1689769L;
		
		private List<StudyType> ImproveActivity;
	    private List<StudyType> CommonCase;
	    private List<StudyType> GoodExm;
	    private List<StudyType> MainOfSchool;
		
	    public List<StudyType> getImproveActivity() {
			return ImproveActivity;
		}

		public void setImproveActivity(List<StudyType> improveActivity) {
			ImproveActivity = improveActivity;
		}

		public List<StudyType> getCommonCase() {
			return CommonCase;
		}

		public void setCommonCase(List<StudyType> commonCase) {
			CommonCase = commonCase;
		}

		public List<StudyType> getGoodExm() {
			return GoodExm;
		}

		public void setGoodExm(List<StudyType> goodExm) {
			GoodExm = goodExm;
		}

		public List<StudyType> getMainOfSchool() {
			return MainOfSchool;
		}

		public void setMainOfSchool(List<StudyType> mainOfSchool) {
			MainOfSchool = mainOfSchool;
		}


	}

}
