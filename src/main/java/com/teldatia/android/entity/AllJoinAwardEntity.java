/*
 * Wraps a response made of a Success flag, a Message and a Data payload. The payload,
 * JoinAwardEntity, carries a list of StoreAllJoinAwardData rank entries and a rank time string.
 * Both classes implement Serializable with fixed serialVersionUID values.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.util.List;

public class AllJoinAwardEntity implements Serializable{
	/**
	 * A fixed ID keeps previously serialized objects readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 16889868898L;
	public JoinAwardEntity getData() {
		return Data;
	}
	public void setData(JoinAwardEntity data) {
		Data = data;
	}
	public void setSuccess(boolean Success) {
		this.Success = Success;
	}
	public boolean getSuccess() {
		return Success;
	}
	public void setMessage(String Message) {
		this.Message = Message;
	}
	public String getMessage() {
		return Message;
	}
	//Data
	private JoinAwardEntity Data;
	//Success
	private boolean Success;
	//Message
	private String Message;
	
	
	
	/**
	 * This is a non-static inner class, so each instance holds a reference to its enclosing
	 * AllJoinAwardEntity. Serializing it also writes that outer object.
	 */
	public class JoinAwardEntity implements Serializable{
		/**
		 * serialID
		 */
		private static final long serialVersionUID = 4569897365L;
		//RankData
		private List<StoreAllJoinAwardData> RankData;
		//RankTime
		private String RankTime;
		public List<StoreAllJoinAwardData> getRankData() {
			return RankData;
		}
		public void setRankData(List<StoreAllJoinAwardData> rankData) {
			RankData = rankData;
		}
		public String getRankTime() {
			return RankTime;
		}
		public void setRankTime(String rankTime) {
			RankTime = rankTime;
		}
	}
	
	
}
