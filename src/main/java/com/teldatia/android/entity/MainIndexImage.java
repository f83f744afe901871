/*
 * Wraps the home-page banner reply: a success flag, a message and a MainPicData payload, which
 * holds a report flag string and a list of IndexImage entries. MainPicData is an inner class, so
 * each instance needs an enclosing MainIndexImage to create it, written as outer.new
 * MainPicData(), and Java serialization of it also writes that enclosing object.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Class name：MainIndexImage
 * Describes：首页banner数据
 */
public class MainIndexImage implements Serializable {
	private static final long serialVersionUID = 156675767365L;
	
	public class MainPicData implements Serializable {
		private static final long serialVersionUID = 798767365L;
		private String HaveReport;
		private List<IndexImage> BannerData;

		public String getHaveReport() {
			return HaveReport;
		}
		public void setHaveReport(String haveReport) {
			HaveReport = haveReport;
		}
		public List<IndexImage> getBannerData() {
			return BannerData;
		}
		public void setBannerData(List<IndexImage> bannerData) {
			BannerData = bannerData;
		}
	}
	
	private boolean Success;
	private String Message;
	private MainPicData Data;
	
	public MainPicData getData() {
		return Data;
	}
	public void setData(MainPicData data) {
		Data = data;
	}
	public void setSuccess(boolean Success){
		this.Success=Success;
	}
	
	public boolean getSuccess(){
		return this.Success;
	}
	
	public void setMessage(String Message){
		this.Message=Message;
	}
	
	public String getMessage(){
		return this.Message;
	}
	

}
