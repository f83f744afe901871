/*
 * Carries one command message: the Cmd string and a LINType, up to three PkUserInfo users, a
 * content type, two lists of Questions, a list of PkUserInfo, an IsFirst string, two score values
 * and two correct-answer counts. Each field has its own getter and setter with no validation, so
 * which fields matter for a given Cmd is decided entirely by the code that builds or reads the
 * message.
 */
package com.teldatia.android.entity;

import java.util.List;

public class RequestSocketEntity {
    private String Cmd;//命令
    private String LINType;//上下线类型
    private PkUserInfo PKUser;//请求PK用户
    private PkUserInfo FromUser;//请求用户
    private PkUserInfo ToUser;//目标用户
    private String ContentType;
    /**
     * ListExamQuestion and PKListExamQuestion are separate lists of the same type; setting one
     * leaves the other untouched, and both getters return the stored list itself.
     */
    private List<Questions> ListExamQuestion;//题目集合
    private List<PkUserInfo> ONLUsers;//在线用户集合
    private List<Questions> PKListExamQuestion;
    /**
     * IsFirst is a String here while Questions keeps an int field of the same name, so copying
     * between them needs a conversion.
     */
    private String IsFirst;
    /**
     * The four int fields read 0 when never set, so an unset score looks the same as a real zero.
     */
    private int userJifen;
    private int rivalJifen;
    private int FromUserRightNum;
    private int PKUserRightNum;
    public int getFromUserRightNum() {
        return FromUserRightNum;
    }
    public void setFromUserRightNum(int fromUserRightNum) {
        FromUserRightNum = fromUserRightNum;
    }
    public int getPKUserRightNum() {
        return PKUserRightNum;
    }
    public void setPKUserRightNum(int pKUserRightNum) {
        PKUserRightNum = pKUserRightNum;
    }
    public int getUserJifen() {
        return userJifen;
    }
    public void setUserJifen(int userJifen) {
        this.userJifen = userJifen;
    }
    public int getRivalJifen() {
        return rivalJifen;
    }
    public void setRivalJifen(int rivalJifen) {
        this.rivalJifen = rivalJifen;
    }
    public String getIsFirst() {
        return IsFirst;
    }
    public void setIsFirst(String isFirst) {
        IsFirst = isFirst;
    }
    public List<Questions> getPKListExamQuestion() {
        return PKListExamQuestion;
    }
    public void setPKListExamQuestion(List<Questions> pKListExamQuestion) {
        PKListExamQuestion = pKListExamQuestion;
    }
    public PkUserInfo getToUser() {
        return ToUser;
    }
    public void setToUser(PkUserInfo toUser) {
        ToUser = toUser;
    }
    public String getContentType() {
        return ContentType;
    }
    public void setContentType(String contentType) {
        ContentType = contentType;
    }
    public List<Questions> getListExamQuestion() {
        return ListExamQuestion;
    }
    public void setListExamQuestion(List<Questions> listExamQuestion) {
        ListExamQuestion = listExamQuestion;
    }
    public List<PkUserInfo> getONLUsers() {
        return ONLUsers;
    }
    public void setONLUsers(List<PkUserInfo> oNLUsers) {
        ONLUsers = oNLUsers;
    }
    public String getCmd() {
        return Cmd;
    }
    public PkUserInfo getPKUser() {
        return PKUser;
    }
    public void setPKUser(PkUserInfo pKUser) {
        PKUser = pKUser;
    }
    public PkUserInfo getFromUser() {
        return FromUser;
    }
    public void setFromUser(PkUserInfo fromUser) {
        FromUser = fromUser;
    }
    public void setCmd(String cmd) {
        Cmd = cmd;
    }
    public String getLINType() {
        return LINType;
    }
    public void setLINType(String lINType) {
        LINType = lINType;
    }
}
