/*
 * Holds a Serializable list of Course objects in its single Course field, with a getter and
 * setter.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.util.List;

public class BrandStoryEntity implements Serializable{

	private static final long serialVersionUID = 1687683L;

	private List<Course> Course;

	public void setCourse(List<Course> Course) {
		this.Course = Course;
	}
	public List<Course> getCourse() {
		return Course;
	}
	

}
