// A stand-in for the share and third-party sign-in SDK (cn.pelrito.ytcore): what is shared.
package cn.pelrito.ytcore.data;

public class ShareData {
	private boolean appShare;
	private String description, title, text, imageUrl, publishTime, targetId, targetUrl;
	private int imageType;
	/** The local copy of the image; the stand-in fetches none, so it stays null. */
	private String imagePath;

	public void setAppShare(boolean appShare) {
		this.appShare = appShare;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImage(int type, String url) {
		imageType = type;
		imageUrl = url;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getImagePath() {
		return imagePath;
	}
}
