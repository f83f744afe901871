/*
 * Bundles a forum article with its reply list, the list of users who clicked good and a like flag.
 * It is Serializable with a fixed serialVersionUID, so it can be passed or stored as a whole.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Aritcle implements Serializable{
    
    private static final long serialVersionUID = 16586889L;
    
	private ForumEnitity Article;//文章详情
    
    private List<ForumEnitity> ListReplay;//回复列表

    /**
     * The field is declared as ArrayList rather than List, so callers must hand the setter an
     * ArrayList.
     */
    private ArrayList<String> ClkGoodUsers;
    
    /**
     * Reads as false until setLikeStatus runs.
     */
    private boolean LikeStatus = false;
    
    public boolean isLikeStatus() {
		return LikeStatus;
	}

	public void setLikeStatus(boolean LikeStatus) {
		this.LikeStatus = LikeStatus;
	}
	
	public ArrayList<String> getClkGoodUsers() {
		return ClkGoodUsers;
	}

	public void setClkGoodUsers(ArrayList<String> clkGoodUsers) {
		ClkGoodUsers = clkGoodUsers;
	}

	public List<ForumEnitity> getListReplay() {
		return ListReplay;
	}
    
    

	public ForumEnitity getArticle() {
		return Article;
	}
	public void setArticle(ForumEnitity article) {
		this.Article = article;
	}
	
	public void setListReplay(List<ForumEnitity> ListReplay) {
		this.ListReplay = ListReplay;
	}

	
	
	
	
}
