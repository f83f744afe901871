/*
 * Builds the parameter maps the app sends with its server requests, one static method per request,
 * each returning a new map keyed by the exact field names to send, so the spelling and case of
 * every key matter ("pageSize", "pagesize" and "PageSize" all occur). Most methods return a
 * Hashtable, which throws NullPointerException on a null value, so their String arguments must be
 * non-null. The few HashMap-based builders accept nulls. Some methods serialize their fields to
 * JSON with Gson and wrap that text as one "postjson" entry. bestMen alone performs a request,
 * decoding the reply into a BrandStoryEntity.
 */
package com.teldatia.android.net;

import android.content.Context;

import com.google.gson.Gson;
import com.teldatia.android.entity.BrandStoryEntity;
import com.teldatia.android.entity.Config;
import com.teldatia.android.util.DefaultShared;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 封装网络访问参数
 */
public class NetAccessor {

    private static final String TAG = NetAccessor.class.getSimpleName();


    public static Hashtable<String, Object> getUrl() {
        return null;
    }

    //登录
    public static Hashtable<String, Object> login(String userName, String userPwd, String userInvite, String device, String versionName) {
        // Hashtable rejects null values, so a null userName, userPwd, userInvite, device or
        // versionName throws here rather than sending an empty field; userInvite goes out as
        // "inviCode" and versionName as "version".
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("username", userName);
        params.put("password", userPwd);

        params.put("inviCode", userInvite);
        params.put("device", device);
        params.put("version", versionName);

        return params;

    }

    //获取文件路径
    public static Hashtable<String, Object> getFileName(String fileName) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("fileName", fileName);

        return params;

    }


    //第三方登陆
    public static Hashtable<String, Object> thirdPartyLogin(String type, String username) {
        final Hashtable<String, Object> parms = new Hashtable<String, Object>();
        parms.put("type", type);
        parms.put("username", username);
        return parms;
    }

    //检查用户是否绑定了用户
    public static Hashtable<String, Object> getBindingPlatform(String usercode,String type , String agentcode){
        // Entries are looked up by key, so the order of the put calls has no effect; Hashtable
        // iteration does not follow insertion order anyway.
        final Hashtable<String, Object> parms = new Hashtable<String, Object>();
        parms.put("usercode", usercode);
        parms.put("agentcode", agentcode);
        parms.put("type", type);
        return parms;
    }

    //专卖资讯列表
    public static Hashtable<String, Object> getNews(int page, int pageSize, String usercode) {
        final Hashtable<String, Object> parms = new Hashtable<String, Object>();
        parms.put("usercode", usercode);

        // page and pageSize are stored as boxed Integer values, so unlike usercode they can never
        // be null.
        parms.put("page", page);
        parms.put("pageSize", pageSize);
        return parms;
    }

    public static Hashtable<String, Object> getJPushNotice(int id) {
        final Hashtable<String, Object> parms = new Hashtable<String, Object>();
        parms.put("id", id);

        return parms;
    }

    public static Hashtable<String, Object> getBrandStory(String userCode, String CourseTypeId) {
        final Hashtable<String, Object> parms = new Hashtable<String, Object>();
        // CourseTypeId takes the caller's value verbatim; getBestMen and getNewMen build the same
        // two keys with the type fixed.
        parms.put("CourseTypeId", CourseTypeId);
        parms.put("userCode", userCode);

        return parms;
    }


    /**
     * The base URL is the "WebAPIURL" value read through DefaultShared, falling back to
     * Config.WebAPIURL, followed by the Config.COURSES path; parameters come from getCourseParams
     * with type "3", the same type getBestMen sends.
     */
    public static BrandStoryEntity bestMen(Context context, String userCode) {
        String json = HttpUtils.doGet(DefaultShared.getStringValue(context, "WebAPIURL", Config.WebAPIURL) + Config.COURSES, getCourseParams("3", userCode));
        // A null body gives a null result instead of an exception; a non-null body is parsed by
        // Gson, so malformed JSON reaches the caller as a Gson exception.
        return json == null ? null : new Gson().fromJson(json, BrandStoryEntity.class);
    }

    public static Hashtable<String, Object> getBestMen(String userCode) {
        final Hashtable<String, Object> parms = new Hashtable<String, Object>();
        // Differs from getNewMen only in this fixed type value, "3" here against "2" there.
        parms.put("CourseTypeId",  "3");
        parms.put("userCode", userCode);

        return parms;
    }

    public static Hashtable<String, Object> getNewMen(String userCode) {
        final Hashtable<String, Object> parms = new Hashtable<String, Object>();
        parms.put("CourseTypeId", "2");
        parms.put("userCode", userCode);

        return parms;
    }

    public static Hashtable<String, Object> getExchangeDetail(String userCode) {
        final Hashtable<String, Object> parms = new Hashtable<String, Object>();
        parms.put("userCode", userCode);

        return parms;
    }

    //学习中心-->课程列表
    public static Hashtable<String, Object> getStudyList(int typeId, String userCode, int page, int pagesize) {
        final Hashtable<String, Object> parms = new Hashtable<String, Object>();
        // This request uses capitalized keys ("TypeID", "UserCode", "Page", "PageSize"), unlike
        // getNews; each key is sent exactly as written.
        parms.put("TypeID", typeId);
        parms.put("UserCode", userCode);
        parms.put("Page", page);
        parms.put("PageSize", pagesize);

        return parms;
    }

    //我的收藏
    public static Hashtable<String, Object> myCollect(String userCode, int page, int pagesize) {
        final Hashtable<String, Object> parms = new Hashtable<String, Object>();
        parms.put("UserCode", userCode);
        parms.put("Page", page);
        // Case is mixed within one map: "UserCode" and "Page" are capitalized, but "pagesize" is
        // all lowercase.
        parms.put("pagesize", pagesize);

        return parms;
    }

    //获取蚕茧
    public static Hashtable<String, Object> getSilkBags(int page, int pagesize) {
        final Hashtable<String, Object> parms = new Hashtable<String, Object>();
        parms.put("Page", page);
        parms.put("pagesize", pagesize);

        return parms;
    }

    //获取每周蚕茧信息
    public static Hashtable<String, Object> getWeekSilkBags(int page, int pagesize) {
        final Hashtable<String, Object> parms = new Hashtable<String, Object>();
        // Same arguments as getSilkBags but keyed "page" and "pageSize" instead of "Page" and
        // "pagesize".
        parms.put("page", page);
        parms.put("pageSize", pagesize);

        return parms;
    }

    //点击喜欢发送到服务器
    public static Hashtable<String, Object> clickGood(int artid, String userCode, int goodFlag) {
        final Hashtable<String, Object> parms = new Hashtable<String, Object>();
        // artid goes under "ID" and the flag under "flag"; clickCollect builds the identical key
        // set, so the two maps differ only in where the caller sends them.
        parms.put("ID", artid);
        parms.put("UserCode", userCode);
        parms.put("flag", goodFlag);

        return parms;
    }

    //点击收藏发生送到服务器
    public static Hashtable<String, Object> clickCollect(int artid, String userCode, int collectFlag) {
        final Hashtable<String, Object> parms = new Hashtable<String, Object>();
        parms.put("ID", artid);
        parms.put("UserCode", userCode);
        parms.put("flag", collectFlag);

        return parms;
    }

    public static Hashtable<String, Object> getStudyType() {
        return null;
    }

    //积分兑换
    public static Hashtable<String, Object> mainJdImage(String userCode) {
        Hashtable<String, Object> parms = new Hashtable<>();
        parms.put("usercode", userCode);
        return parms;
    }

    //课程表
    public static Hashtable<String, Object> coueseSchedule(String usercode) {
        Hashtable<String, Object> parms = new Hashtable<>();
        parms.put("usercode", usercode);
        return parms;
    }

    //品牌录像
    public static Map<String, String> getCourseParams(String courseType, String userCode) {
        // A HashMap of Strings, so a null courseType or userCode is stored rather than rejected;
        // bestMen passes this map to HttpUtils.doGet.
        Map<String, String> parms = new HashMap<>();
        parms.put("CourseTypeId", courseType);
        parms.put("userCode", userCode);
        return parms;
    }


    //加载题目
    public static Hashtable<String, Object> getPerParams(int examid) {
        Hashtable<String, Object> parms = new Hashtable<>();
        // The examid argument is sent under the key "paperid".
        parms.put("paperid", examid);
        return parms;
    }

   //获取跳转信息
    public static Hashtable<String, Object> getJumpInfoParams(String id) {
        Hashtable<String, Object> parms = new Hashtable<>();
        parms.put("id", id);
        return parms;
    }

    //提交答案
    public static HashMap<String, String> getPostAnswer(String answers) {
        // answers passes through unchanged as the single "result" entry and may be null, since
        // this is a HashMap.
        HashMap<String, String> parms = new HashMap<>();

        parms.put("result", answers);
        return parms;
    }

    //提交考试记录
    public static Hashtable<String, Object> StudyJDPost(String answers) {
        Hashtable<String, Object> parms = new Hashtable<>(2);
        // answers must already be the JSON text; it is wrapped unchanged as "postjson", the
        // envelope postImage and getSubmitFeedBackParm build for themselves.
        parms.put("postjson", answers);
        return parms;
    }

    public static Hashtable<String, Object> getSigninList(String usercode){
        Hashtable<String, Object> parms = new Hashtable<>(2);
        parms.put("usercode", usercode);
        return parms;
    }

    public static  Hashtable<String, Object> updatenikename(String name,String username){
        Hashtable<String, Object> parms = new Hashtable<>(2);
        // The first argument (name) is sent as "usercode" and the second (username) as "nikename",
        // so callers pass the user code first.
        parms.put("usercode", name);
        parms.put("nikename",username);
        return parms;
    }

    //上传用户头像
    public static Hashtable<String, Object> postImage(String userCode, String base64ImageArray,String size) {
        // Two stages: the fields are gathered here, then Gson turns this table into a JSON object
        // string that becomes the single "postjson" entry of a second table. For example
        // postImage("u1", "AAA", "10") returns one entry, postjson, holding an object with
        // usercode "u1", base64 "AAA" and size "10"; field order in that text follows Hashtable
        // iteration, not the put order.
        Hashtable<String, Object> parms = new Hashtable<>(2);
        parms.put("usercode", userCode);
        parms.put("base64", base64ImageArray);
        parms.put("size",size);
        Gson gson = new Gson();
        String jsonString = gson.toJson(parms);
        Hashtable<String, Object> params = new Hashtable<>(2);
        params.put("postjson", jsonString);
        return params;
    }

    //积分兑换流程
    public static Hashtable<String, Object> postJifenConversion(String conversionString){
        Hashtable<String, Object> params = new Hashtable<>(2);
        params.put("postjson", conversionString);
        return params;
    }

    //点赞
    public static Map<String, String> getClickZan(String coureseId){
        Map<String, String> parms = new HashMap<>();
        parms.put("CourseId", coureseId);
        // val is fixed at "1"; this method cannot send any other value.
        parms.put("val", "1");
        return parms;
    }

    //搜索
    public static Hashtable<String, Object> getStudySearchList(String queryKey, String userID, int page, int pagesize) {
        final Hashtable<String, Object> parms = new Hashtable<String, Object>();
        parms.put("queryKey", queryKey);
        // userID is sent as "UserCode", while page and pageSize use lowercase keys.
        parms.put("UserCode", userID);
        parms.put("page", page);
        parms.put("pageSize", pagesize);

        return parms;
    }

    //提交反馈问题
    public static Hashtable<String, Object> getSubmitFeedBackParm(String userCode, String question, String base64,String telPhone){
        Hashtable<String, Object> parms = new Hashtable<>(2);
        parms.put("UserCode", userCode);
        parms.put("Question", question);
        parms.put("Base64", base64);
        parms.put("Telephone",telPhone);
        // Same envelope as postImage: the four fields become a JSON object string under
        // "postjson", and every argument, base64 included, must be non-null to get this far.
        Gson gson = new Gson();
        String jsonString = gson.toJson(parms);
        Hashtable<String, Object> params = new Hashtable<>(2);
        params.put("postjson", jsonString);
        return params;
    }

    //获取排行榜
    public static Hashtable<String, Object> getRankChange(String userCode, String type, int page, int pageSize){
        Hashtable<String, Object> parms = new Hashtable<>(2);
        parms.put("usercode", userCode);
        parms.put("type", type);
        parms.put("page", page);
        parms.put("pageSize", pageSize);
        return parms;
    }

    //热门，最新，关注
    public static Hashtable<String, Object> getHotListRequestParm(int type, int page, int pageSize, int userId, int firstArtID){
        // Five entries go in despite the capacity hint of 2; Hashtable rehashes as it fills, so
        // the hint only affects sizing. All values are ints, so none can be null.
        Hashtable<String, Object> parms = new Hashtable<>(2);
        parms.put("type", type);
        parms.put("page", page);
        parms.put("pageSize", pageSize);
        parms.put("userId", userId);
        parms.put("firstArtID", firstArtID);
        return parms;
    }

    //发表问题
    public static Hashtable<String, Object> getPublishedProblem(int ArtID, String Author, int AuthorId, String Content, String CreateTime, int Reward, int CityId, String City, int ReplyNum, int ClkGoodNum, int ParentID, int IsAdopt, int ReplyID,String Tag, String ImgUrl, String HeadImgUrl, int RepID){

        // All seventeen fields go into one flat table rather than the "postjson" envelope; the ten
        // ints are boxed, and the seven String fields (Author, Content, CreateTime, City, Tag,
        // ImgUrl, HeadImgUrl) must be non-null.
        Hashtable<String, Object> parms = new Hashtable<>(2);
        parms.put("ArtID", ArtID);
        parms.put("Author", Author);
        parms.put("AuthorId", AuthorId);
        parms.put("Content", Content);
        parms.put("CreateTime", CreateTime);
        parms.put("Reward", Reward);
        parms.put("CityId", CityId);
        parms.put("City", City);
        parms.put("ReplyNum", ReplyNum);
        parms.put("ClkGoodNum", ClkGoodNum);
        parms.put("ParentID", ParentID);
        parms.put("IsAdopt", IsAdopt);
        parms.put("ReplyID", ReplyID);
        parms.put("Tag", Tag);
        parms.put("ImgUrl", ImgUrl);
        parms.put("HeadImgUrl", HeadImgUrl);
        parms.put("RepID",RepID);



        return parms;
    }

    //论坛二级页面回复内容
    public static Hashtable<String, Object> getReplyNewParm(int parentID, int userID, int replyID, String content){
        Hashtable<String, Object> parms = new Hashtable<>(2);
        parms.put("ParentID", parentID);
        parms.put("UserID", userID);
        parms.put("ReplyID", replyID);
        parms.put("Content", content);

        Gson gson = new Gson();
        // Gson writes the boxed ints as JSON numbers, so a parentID of 5 appears as 5, not "5", in
        // the "postjson" text.
        String jsonString = gson.toJson(parms);
        Hashtable<String, Object> params = new Hashtable<>(2);
        params.put("postjson", jsonString);
        return params;
    }

    //个人中心我的页面数据请求，我的回复
    public static Hashtable<String, Object> getPersonalList(int userID, int page, int pageSize){
        Hashtable<String, Object> parms = new Hashtable<>(2);
        // The user is identified by an int userID here, where most other builders send a String
        // user code.
        parms.put("userID", userID);
        parms.put("page", page);
        parms.put("pageSize", pageSize);
        return parms;
    }

    //论坛问题搜索
    public static Hashtable<String, Object> getForumSearchList(String queryKey, int userID, int page, int pagesize, int Firstartid) {
        final Hashtable<String, Object> parms = new Hashtable<String, Object>();
        parms.put("queryKey", queryKey);
        parms.put("userID", userID);
        parms.put("page", page);
        parms.put("pageSize", pagesize);
        // Firstartid is sent as "firstArtID", the same key getHotListRequestParm uses.
        parms.put("firstArtID", Firstartid);

        return parms;
    }

    //论坛二级界面点赞
    public static Hashtable<String, Object> getLikeNewParm(int userID, int artID){
        Hashtable<String, Object> parms = new Hashtable<>();
        parms.put("userID", userID);
        parms.put("ArtID", artID);
        return parms;
    }

    public static Hashtable<String, Object> getRemove(int userID, int artID){
        Hashtable<String, Object> parms = new Hashtable<>();
        // Sends the user as "UserID", while getLikeNewParm uses "userID" for the same pair of
        // arguments; both key the article as "ArtID".
        parms.put("UserID", userID);
        parms.put("ArtID", artID);
        return parms;
    }

    //混训身份创课列表
    public static Hashtable<String, Object> getTrainClassList(String dateTime, String classname, String userCode, String classStatus) {
        Hashtable<String, Object> parms = new Hashtable<>();
        // Argument names differ from the keys: dateTime goes out as "startTime", classname as
        // "courseName", userCode as "userid" and classStatus as "status".
        parms.put("startTime", dateTime);
        parms.put("courseName", classname);
        parms.put("userid", userCode);
        parms.put("status", classStatus);
        return parms;
    }

    //课程开始验证
    public static Hashtable<String, Object> getClassDetailInfo() {
        // Returns an empty, non-null table, so the request is sent with no parameters.
        return new Hashtable<>();
    }

    //开课申请,拒绝,查改签收记录,发送到服务器
    public static Hashtable<String, Object> getTrainUserListParams(String classCode, String storeCode, String userCode) {
        Hashtable<String, Object> parms = new Hashtable<>();
        // classCode is sent as "classId" and storeCode as "dealerCode".
        parms.put("classId", classCode);
        parms.put("dealerCode", storeCode);
        parms.put("userid", userCode);
        return parms;
    }

    //申请的最终确定
    public static Hashtable<String, Object> getTrainApplyParams(String classid, String userids, String userCode) {
        Hashtable<String, Object> parms = new Hashtable<>();
        parms.put("classId", classid);
        // userids is passed as one String; whatever joining the caller applied is sent as is.
        parms.put("userids", userids);
        parms.put("userid", userCode);
        return parms;
    }


    //驳回申请
    public static Hashtable<String, Object> getTrainApplyReject(String classid, String rejectRemark, String userCode) {
        Hashtable<String, Object> parms = new Hashtable<>();
        // The class is keyed lowercase "classid" here, while getTrainApplyParams and
        // getClassReject use "classId".
        parms.put("classid", classid);
        parms.put("rejectRemark", rejectRemark);
        parms.put("userid", userCode);
        return parms;
    }

    //拒绝
    public static Hashtable<String, Object> getClassReject(String userCode, String classId, String dealerCode) {
        Hashtable<String, Object> parms = new Hashtable<>();
        parms.put("userid", userCode);
        parms.put("classId", classId);
        parms.put("dealerCode", dealerCode);
        return parms;
    }

    /**
     * 改签收属性修改
     *
     * @param classid
     * @param userid
     * @return
     */
    public static Hashtable<String, Object> getReceiptAttributes(String classid, String userid) {
        Hashtable<String, Object> parms = new Hashtable<>();
        parms.put("classid", classid);
        parms.put("userid", userid);
        return parms;
    }

    /**
     * 删除签收
     *
     * @param receipt
     * @return
     */
    public static Hashtable<String, Object> getReceiptDetail(String UserCode, String receipt) {
        Hashtable<String, Object> parms = new Hashtable<String, Object>(2);
        // UserCode becomes "userid" and receipt becomes "receiptId".
        parms.put("userid", UserCode);
        parms.put("receiptId", receipt);
        return parms;
    }

    /**
     * 改签
     *
     * @param classId
     * @param dealerCode
     * @param userId
     * @return
     */
    public static Hashtable<String, Object> getReceiptUserList(String classId, String dealerCode, String userId) {
        Hashtable<String, Object> parms = new Hashtable<String, Object>();
        // Both "classid" and "dealercode" are lowercase here, unlike "classId" and "dealerCode" in
        // getTrainUserListParams.
        parms.put("classid", classId);
        parms.put("dealercode", dealerCode);
        parms.put("userid", userId);
        return parms;
    }

    /**
     * 同步SQL数据接口
     *
     * @return
     */
    public static Hashtable<String, Object> getCourseUpdateSqlParam(String version) {
        Hashtable<String, Object> parms = new Hashtable<String, Object>();
        parms.put("version", version);
        return parms;
    }


    public static Hashtable<String, Object> getGoodClick() {
        return null;
    }

    public static Hashtable<String, Object> getMainData(String userCode) {
        Hashtable<String, Object> parms = new Hashtable<>();
        parms.put("usercode", userCode);
        return parms;
    }

    public static Hashtable<String, Object> getWeekStoreRank() {
        return null;
    }

    public static Hashtable<String, Object> getStoreJoinAward() {
        return null;
    }


}
