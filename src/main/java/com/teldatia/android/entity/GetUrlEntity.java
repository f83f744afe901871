/*
 * Keeps five address strings (a server, a web API base, Android and iOS download links and an
 * Android download XML link), each with a plain getter and setter.
 */
package com.teldatia.android.entity;

/**
 * 获取Url实体
 */
public class GetUrlEntity
{
  
	/**
	 * Every field starts null, so a URL read before it is set comes back as null. No field is
	 * checked for format when set.
	 */
	private String PKServer;

	private String WebAPIURL;
	
	private String AndroidDownLoadURL;
	
	private String IOSDownLoadURL;
	
	private String AndroidDownLoadXMLURL;
	

    
	public String getAndroidDownLoadXMLURL() {
		return AndroidDownLoadXMLURL;
	}

	public void setAndroidDownLoadXMLURL(String androidDownLoadXMLURL) {
		AndroidDownLoadXMLURL = androidDownLoadXMLURL;
	}

	public void setPKServer(String PKServer) {
        this.PKServer = PKServer;
    }
    public String getPKServer() {
        return this.PKServer;
    }

    public void setWebAPIURL(String WebAPIURL) {
        this.WebAPIURL = WebAPIURL;
    }
    public String getWebAPIURL() {
        return this.WebAPIURL;
    }

	public void setAndroidDownLoadURL(String AndroidDownLoadURL) {
		this.AndroidDownLoadURL = AndroidDownLoadURL;
	}
	public String getAndroidDownLoadURL() {
		return this.AndroidDownLoadURL;
	}
	public void setIOSDownLoadURL(String IOSDownLoadURL) {
		this.IOSDownLoadURL = IOSDownLoadURL;
	}
	public String getIOSDownLoadURL() {
		return this.IOSDownLoadURL;
	}
}
