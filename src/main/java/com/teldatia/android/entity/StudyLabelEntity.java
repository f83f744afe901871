/*
 * Wraps one list of StudyType entries behind a getter and setter, returning the list as stored.
 */
package com.teldatia.android.entity;

import java.util.List;

public class StudyLabelEntity {
	private List<StudyType> StudyType;
	public void setStudyType(List<StudyType> StudyType){
		this.StudyType = StudyType;
	}
	public List<StudyType> getStudyType(){
		return this.StudyType;
	}
}
