/*
 * Holds one notice: the module and module id it belongs to, title, subtitle, time, image link,
 * body text and an int Sorts value. Only Sorts is numeric and reads 0 when unset; every other
 * field is a String that reads null.
 */
package com.teldatia.android.entity;

/**
 * Class name：Notices
 */
public class Notices {
	private String Module;
	/**
	 * ModuleId is a String, so comparing it with another id uses equals, not ==.
	 */
	private String ModuleId;
	private String Title;
	private String SubTitle;
	private String AddTime;
	private String ImageUrl;
	private String Content;
	private int Sorts;
	
	public String getModule() {
		return Module;
	}
	public void setModule(String module) {
		Module = module;
	}
	public String getModuleId() {
		return ModuleId;
	}
	public void setModuleId(String moduleId) {
		ModuleId = moduleId;
	}
	public void setTitle(String Title){
		this.Title=Title;
	}
	
	public String getTitle(){
		return this.Title;
	}
	
	public void setSubTitle(String SubTitle){
		this.SubTitle=SubTitle;
	}
	
	public String getSubTitle(){
		return this.SubTitle;
	}
	
	public void setAddTime(String AddTime){
		this.AddTime=AddTime;
	}
	
	public String getAddTime(){
		return this.AddTime;
	}
	
	public void setImageUrl(String ImageUrl){
		this.ImageUrl=ImageUrl;
	}
	
	public String getImageUrl(){
		return this.ImageUrl;
	}
	
	public void setContent(String Content){
		this.Content=Content;
	}
	
	public String getContent(){
		return this.Content;
	}
	
	public void setSorts(int Sorts){
		this.Sorts=Sorts;
	}
	
	public int getSorts(){
		return this.Sorts;
	}
}
