/*
 * Serializable course record with identity, display text, type, ordering, timing, status, click
 * count, a list of items, a practice flag, a praise flag, an add time and a mark. It has a no-arg
 * constructor and an eleven-value constructor. The latter leaves Status, Is_Good, StudyTimeCounts,
 * UpdateTime, ClkNum, item and if_praise at their defaults.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class Course implements Serializable {

	/**
	 * The fixed ID keeps serialized courses readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 10567L;

	private int CourseId; // 课程id
	private String CourseName; // 课程名称
	private String ImagePath; // 图片
	private String DesCription;// 课程描述
	private int CourseType; // 课程类型
	private int Sort_Id;
	private int TimeCounts;
	private int UseTime;
	private int Status;
	private int Is_Good;
	private int StudyTimeCounts;//一个课程的学习时长
	/**
	 * Timestamp extends java.util.Date and is Serializable, so this field does not block
	 * serializing the course. Addtime, by contrast, is a separate plain string.
	 */
	private Timestamp UpdateTime;
	private int ClkNum;//多少人点了赞
	/**
	 * Neither constructor sets this list, so it stays null until setItem runs.
	 */
	private List<item> item;
	private int MustPractice;//1为必须练习
	/**
	 * Starts false, and no constructor changes it.
	 */
	private boolean if_praise = false;
	private String Addtime;
	private int Mark;//activity传递过来的值判断
	
	public int getMustPractice() {
		return MustPractice;
	}

	public void setMustPractice(int mustPractice) {
		MustPractice = mustPractice;
	}

	public int getMark() {
		return Mark;
	}

	public void setMark(int mark) {
		Mark = mark;
	}

	public boolean isIf_praise() {
		return if_praise;
	}

	public void setIf_praise(boolean if_praise) {
		this.if_praise = if_praise;
	}

	public String getAddtime() {
		return Addtime;
	}

	public void setAddtime(String addtime) {
		Addtime = addtime;
	}

	public int getStudyTimeCounts() {
		return StudyTimeCounts;
	}

	public void setStudyTimeCounts(int studyTimeCounts) {
		StudyTimeCounts = studyTimeCounts;
	}

	public Timestamp getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(Timestamp updateTime) {
		UpdateTime = updateTime;
	}

	public int getClkNum() {
		return ClkNum;
	}

	public void setClkNum(int clkNum) {
		ClkNum = clkNum;
	}

	public Course() {
		super();
	}

	/**
	 * The argument order differs from the field order: addtime, mark and mustPractice come last.
	 * Swapping mark and mustPractice, both ints, would still compile but would store the values in
	 * the wrong fields.
	 */
	public Course(int courseId, String courseName, String imagePath,
			String desCription, int courseType, int sort_Id, int timeCounts,
			int useTime,String addtime,int mark,int mustPractice) {
		super();
		CourseId = courseId;
		CourseName = courseName;
		ImagePath = imagePath;
		DesCription = desCription;
		CourseType = courseType;
		Sort_Id = sort_Id;
		TimeCounts = timeCounts;
		UseTime = useTime;
		Addtime = addtime;
		Mark = mark;
		MustPractice = mustPractice;
	}

	public void setCourseId(int CourseId) {
		this.CourseId = CourseId;
	}

	public int getCourseId() {
		return CourseId;
	}

	public void setCourseName(String CourseName) {
		this.CourseName = CourseName;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setImagePath(String ImagePath) {
		this.ImagePath = ImagePath;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public void setDesCription(String DesCription) {
		this.DesCription = DesCription;
	}

	public String getDesCription() {
		return DesCription;
	}

	public void setCourseType(int CourseType) {
		this.CourseType = CourseType;
	}

	public int getCourseType() {
		return CourseType;
	}

	public void setSort_Id(int Sort_Id) {
		this.Sort_Id = Sort_Id;
	}

	public int getSort_Id() {
		return Sort_Id;
	}

	public void setTimeCounts(int TimeCounts) {
		this.TimeCounts = TimeCounts;
	}

	public int getTimeCounts() {
		return TimeCounts;
	}

	public void setUseTime(int UseTime) {
		this.UseTime = UseTime;
	}

	public int getUseTime() {
		return UseTime;
	}

	public void setStatus(int Status) {
		this.Status = Status;
	}

	public int getStatus() {
		return Status;
	}

	public void setIs_Good(int Is_Good) {
		this.Is_Good = Is_Good;
	}

	public int getIs_Good() {
		return Is_Good;
	}

	public void setItem(List<item> item) {
		this.item = item;
	}

	public List<item> getItem() {
		return item;
	}

}
