/*
 * Holds one ranking snapshot: a RankTime string plus six separate lists of Smrank rows, each
 * filled and read through its own setter and getter pair. Nothing ties the lists together or
 * checks them, so any list may be null or empty on its own. The getters hand back the stored list
 * itself, so a caller that edits a returned list changes the entity.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.util.List;

//岗位排名情况
public class PostIngDataEntity implements Serializable {
    /**
     * With a fixed serial version, adding or removing fields keeps old serialized data readable,
     * but changing a field's type does not.
     */
    private static final long serialVersionUID = 1313L;
    private String RankTime;
    private List<Smrank> SMRank;
    private List<Smrank> SARank; //销售助理 smrank
    private List<Smrank> PTRank;
    private List<Smrank> GRRank;
    private List<Smrank> BRank;
    private List<Smrank> PRank;
    public String getRankTime() {
        return RankTime;
    }
    public void setRankTime(String rankTime) {
        RankTime = rankTime;
    }
    public List<Smrank> getSMRank() {
        return SMRank;
    }
    public void setSMRank(List<Smrank> sMRank) {
        SMRank = sMRank;
    }
    public List<Smrank> getSARank() {
        return SARank;
    }
    public void setSARank(List<Smrank> sARank) {
        SARank = sARank;
    }
    public List<Smrank> getPTRank() {
        return PTRank;
    }
    public void setPTRank(List<Smrank> pTRank) {
        PTRank = pTRank;
    }
    public List<Smrank> getGRRank() {
        return GRRank;
    }
    public void setGRRank(List<Smrank> gRRank) {
        GRRank = gRRank;
    }
    public List<Smrank> getBRank() {
        return BRank;
    }
    public void setBRank(List<Smrank> bRank) {
        BRank = bRank;
    }
    public List<Smrank> getPRank() {
        return PRank;
    }
    public void setPRank(List<Smrank> pRank) {
        PRank = pRank;
    }
}
