/*
 * Groups three article lists, for rewards, newest discussions and essence picks according to the
 * field comments, together with a server time string. Each field has its own getter and setter and
 * stays null until its setter runs.
 */
package com.teldatia.android.entity;

import java.util.List;

public class AllForumEntity {

    /**
     * ServerTime is kept as a raw string, and nothing here parses it.
     */
    private String ServerTime;

    private List<Aritcle> listArtRewards;//悬赏专区
	private List<Aritcle> listArtNew;//最新讨论
	private List<Aritcle> listArtEssence;//精华集锦
	
	public List<Aritcle> getListArtRewards() {
		return listArtRewards;
	}
	public void setListArtRewards(List<Aritcle> listArtRewards) {
		this.listArtRewards = listArtRewards;
	}
	public void setListArtNew(List<Aritcle> listArtNew) {
		this.listArtNew = listArtNew;
	}
	public List<Aritcle> getListArtNew() {
		return listArtNew;
	}

	public List<Aritcle> getListArtEssence() {
		return listArtEssence;
	}
	public void setListArtEssence(List<Aritcle> listArtEssence) {
		this.listArtEssence = listArtEssence;
	}
	public void setServerTime(String ServerTime) {
		this.ServerTime = ServerTime;
	}
	public String getServerTime() {
		return ServerTime;
	}

}
