/*
 * Wraps a response with a Success flag, a Message and a nested RankEntityData that holds a
 * RankTime string and the list of SingleStoreDataEntity rows. The flag is read through getSuccess
 * rather than isSuccess. Data is null until set, so check it before reading the rows.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.util.List;

// 单店排名实体类
public class SingleStoreRankEntity implements Serializable {
    private static final long serialVersionUID = 16868L;
    private String Message;
    private RankEntityData Data;
    private boolean Success;
    public RankEntityData getData() {
        return Data;
    }
    public void setData(RankEntityData data) {
        Data = data;
    }
    public void setSuccess(boolean Success) {
        this.Success = Success;
    }
    public boolean getSuccess() {
        return this.Success;
    }
    public void setMessage(String Message) {
        this.Message = Message;
    }
    public String getMessage() {
        return this.Message;
    }
    /**
     * Non-static inner class: each instance references an enclosing SingleStoreRankEntity and must
     * be created from one, and serializing it writes that outer object too.
     */
    public class RankEntityData implements Serializable{
        private static final long serialVersionUID = 67365L;
        private List<SingleStoreDataEntity> RankData;
        private String RankTime;
        public List<SingleStoreDataEntity> getRankData() {
            return RankData;
        }
        public void setRankData(List<SingleStoreDataEntity> rankData) {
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
