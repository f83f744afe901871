/*
 * Wraps a ranking response: a success flag and message, and nested data with a rank time string
 * and a list of score items.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @类名: HistoryScoreRankEntity
 * @描述: 历史成绩排行响应实体
 */
public class HistoryScoreRankEntity implements Serializable
{
    /**
     * Fixed so serialized copies stay readable; changing it breaks loading of older forms.
     */
    private static final long serialVersionUID = 16889868L;

    private String Message;
    private boolean Success;
    private RankDataEntity Data;

    public RankDataEntity getData() {
        return Data;
    }

    public void setData(RankDataEntity data) {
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

    //内部对象
    public class RankDataEntity implements Serializable {
        /**
         * The inner class is non-static, so each instance refers to an enclosing response, and
         * serializing one also writes out that response.
         */
        private static final long serialVersionUID = 4567365L;

        private String RankTime; //排行时间
        /**
         * Null until set; the getter hands back the stored list itself, not a copy.
         */
        private List<ScoreItemEntity> RankData;  //排行记录集合

        public List<ScoreItemEntity> getRankData() {
            return RankData;
        }

        public void setRankData(List<ScoreItemEntity> rankData) {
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
