/*
 * Central table of server addresses and API path constants. The service, web API, download and
 * WebSocket entries are full addresses, while most of the rest are paths that begin with /api.
 * Apart from the first two, the fields are public static and not final, so any code can reassign
 * them at runtime, and every later reader then sees the new value.
 */
package com.teldatia.android.entity;

public class Config {
	/**
	 * This is a final int with a constant initializer, so the compiler copies the value 10 into
	 * each place that uses it.
	 */
	public static final int DEFAULT_PAGE_SIZE = 10;
	public static final String UPDATE_INFO = null;
	
	/**
	 * The class holds two ELNGet addresses, one live and one under a test path. Nothing in this
	 * class chooses between them.
	 */
	public static String ELNGET_ONLINE = "http://learn.example/ServiceURL/api/ServiceAPI/ELNGet";
	public static String ELNGET_OFFLINE = "http://learn.example/ServiceURL_test/api/ServiceAPI/ELNGet";
	
	/**
	 * The base address has no trailing slash and the paths below start with one, so joining
	 * WebAPIURL and LOGIN gives exactly one slash between them.
	 */
	public static String WebAPIURL = "http://learn.example/webapi";
	public static String AndroidDownLoadURL = "http://files.example/ELNSWF/App/Android/Elearning.apk";
    /**
     * The version file sits in the same folder as the APK above.
     */
    public static String AndroidDownLoadXMLURL = "http://files.example/ELNSWF/App/Android/version.xml";
    //线上地址
    public static String PKServer =  "ws://chat.example:8080";

    /**
     * This holds the same address as PKServer but is a separate field, so reassigning one leaves
     * the other unchanged.
     */
    public static String SOCKET_URL = "ws://chat.example:8080";

	/**
	 * login 登陆 post
	 */
	public static String LOGIN = "/api/login";
	/**
	 * Like most entries below, this is a path with no host, so it becomes a full address only
	 * after a base address is prefixed to it.
	 */
	public static String GOODORVIEWCOURSE = "/api/Courses/GoodOrViewCourse";
	/**
	 * 检查APP版本更新
	 */
	public static String CHECKAPPUPDATEVERSION = "/api/version/CheckAppUpdateVersion";
	/**
	 * 用户个人资料，修改昵称 post
	 */
	public static String UPDATENIKENAME = "/api/user/updatenikename";
	/**
	 * Email update path, placed next to the nickname update above; unlike its neighbours, it has
	 * no note on the HTTP method.
	 */
	public static String UPDATEUSEREMAIL = "/api/user/updateEmail";
	/**
	 * 获取用户一定时间内的积分明细记录 get
	 */
	public static String GRPINTEGRALDETAIL = "/api/user/getGrpIntegralDetail";
	/**
	 * 获取用户积分情况
	 */
	public static String GETINTEGRAL = "/api/user/getIntegral";
	/**
	 * 积分兑换物品信息 get
	 */
	public static String JIFENCHANGE = "/api/Goods/change";
	
	/**
	 * 获取所有积分兑换信息 get
	 */
	public static String JIFENGETLIST = "/api/Goods/GetGoodsList";
	/**
	 * 
	 * 获取C类课程或C文件的信息
	 */
	public static String COURSES = "/api/Courses/Good";
	/**
	 * 获取当前用户积分排名情况和周排名情况
	 */
	public static String GETINTEGRALRANKING = "/api/user/getIntegralRanking";
	/**
	 * 获取用户排名详情 get
	 */
	public static String GETHISINGRANK = "/api/Index/GetHisIngRank";
	/**
	 * 老用户登陆验证请求（post）
	 */
	public static String AGENTLOGIN = "/api/login/agentlogin";
	/**
	 * 用户资料完善
	 */
	public static String UPDATEAGENTINFO = "/api/user/updateAgentInfo";
	/**
	 * 获取签到列表信息 signIn
	 */
	public static String GETSIGNINLIST = "/api/user/signIn";
	/*
	 * 文章列表
	 */
	public static String GETNEWS = "/api/getnews";
	/**
	 * 获取文章列表V2
	 */
	public static String GETNEWSV2 = "/api/news/getNews";
	
	/**
	 * get IndexImages
	 */
	
	public static String GETINDEXIMAGES = "/api/Index/GetIndexBanners";
	/*
	 * 获取用户课程学习时长
	 */
	public static String COURSESCHEDULE = "/api/courses/GetCourseStudyTimebyUserCode";
	/**
	 * 上传图片  post
	 */
	public static String UPLOADUSERIMG = "/api/user/uploadUserImg";
	/**
	 * GETNOTICE and the later NOTICE hold different paths, so they cannot be swapped for each
	 * other.
	 */
	public static String GETNOTICE = "/api/getNotices";
	/*
	 * 获取课程列表
	 */
	public static String GETCOURSE = "/api/Courses/GetCourses";
	//保存浏览记录
	public static String READHISTORY = "/api/Courses/SaveUserReadHistory";
	//暂时保存移动端学习记录
	public static String SAVEH5COURSESTUDYHISTORY = "/api/Courses/SaveH5CourseStudyHistory";
	//公告
	public static String NOTICE = "/api/notice/show";
	/**
	 * 获取学习类型
	 */
	public static String GETSTUDYTYPE = "/api/Study/GetStudyType";
	/*
	 * 获取学习子类型列表数据
	 * 
	 */
	public static String GETSTUDYTYPELISTDATA = "/api/Study/GetStudyTypeListData";
	//获取学习跳转链接，如：微信链接
	public static String GETSTUDYJUMPINFO = "/api/Study/GetStudyJumpInfo";
	//获取学习详情，如：文章，文库，培训班请假，培训班通知等
	public static String GETSTUDYINFO = "/api/Study/GetStudyInfo";
	//学习的搜索API
	public static String SEARCH = "/api/Study/Search";
	//用户点赞
	public static String CLICKGOOD = "/api/Study/ClickGood";
	//收藏文章
	public static String FAVORITES = "/api/Study/Favorites";
	//我的收藏
	public static String MYFAVORITES  = "/api/Study/MyFavorites";
	/*
	 * 获取用户物品订单列表
	 */
	public static String GETORDERLISTOFUSER = "/api/goods/getOrderListOfUser";
	//提交反馈
	public static String SUBMITFEEDBACCK = "/api/feedback/add";
	//获取用户积分分类日志
	public static String GETLINGTYPELOGSFORUSER = "/api/integral/getIngTypeLogsOfUser";
	/*
	 * get SilkBags
	 */
	public static String GETSILKBAGS = "/api/getSilkBags";
	/*
	 * get WeekSilkBags
	 */
	public static String GETWEEKSILKBAGS = "/api/getWeekSilkBags";
	/**
	 * 获取论坛
	 */
	public static String GETFORUMLIST = "/api/Article/Get";
	//新建论坛帖子
	public static String ARTICLENEW = "http://learn.example/gfqapi_test/api/Article/New";
	//回复文章
	public static String REPLYNEW = "/api/Article/ReplyNew";
	
	//采纳
	public static String ADOPT = "/api/Article/Adopt";
	/*
	 * 点击文章跳转详情页
	 */
	public static String GETARTDETAIL = "/api/Article/GetArtDetail";
	/**
	 * Like path for forum articles, kept separate from CLICKGOOD, which sits among the Study
	 * paths.
	 */
	public static String LIKENEW = "/api/Article/LikeNew";
	/*
	 * 发表文章
	 */
	public static String PUBLISHURL = "/api/Article/PostNew";
	/*
	 * Search
	 */
	public static String FOURMSEARCH = "/api/Article/Search";
	/*
	 * 搜索相关标签的帖子
	 */
	public static String SEARCHBYTAG = "/api/Article/SearchByTag";
	/*
	 * 获取用户列表
	 */
	public static String GETUSERLIST = "/api/Article/GetUserList";
	/*
	 * delete 
	 */
	public static String REMOVE = "/api/Article/Remove";
	/*
	 * 获取文件大小和URL
	 */
	public static String GETFILENAME = "/api/courses/getCourseFiLeInfoByFileName";
	/**
	 * 获取题型列表 get
	 */
	public static String GETPRACTYPELIST = "/api/question/getPracTypeList";
	/**
	 * 获取考试列表 get
	 */
	public static String GETEXAMLIST = "/api/Exam/GetExamList";
	/**
	 * 获取考试结果 
	 */
	public static String GETEXAMRESULT = "/api/Exam/GetExamResult";
	/**
	 * get  题型练习
	 */
	public static String GETPRACQUESTION = "/api/getPracQuestion";
	/*
	 * get 获取某份试卷的所有题目 
	 */
	
	public static String GETQUESOFEXAM  = "/api/Exam/GetQuesOfExam";
	/**
	 * 获取课程练习题
	 */
	public static String GETPRACQUESLISTOFCOURSE = "/api/Course/GetPracQuesListOfCourse";
	/**
	 * 提交课程练习题
	 */
	public static String SUBMITCOURSEPRACANSWER = "/api/Course/SubmitCoursePracAnswer";
	/*
	 * 提交答题
	 */
	public static String POSTANSWER = "/api/questions/postanswer";
	/*
	 * 提交考试
	 */
	public static String SUBMIT = "/api/exam/submit";
	/**
	 * 获取分类课程
	 */
	
	public static String GETTYPECOURSES = "/api/Courses/GetCourses";
	/*
	 * 我关注的培训
	 */
	public static String GETTRAINUSERLIST = "/api/train/getTrainUserList";
	/*
	 * 申请培训
	 */
	public static String GETAPPLYUSERLIST = "/api/train/getApplyUserList";
	/**
	 * 获取培训班详情
	 */
	public static String GETTRAINAPPLY = "/api/train/getTrainApply";
	/*
	 * 获取开班列表
	 */
	public static String GETTRAINCLASSLIST= "/api/train/getTrainClassList";
	/*
	 * 通知驳回
	 */
	public static String GETTRAINAPPLYREJECT = "/api/train/getTrainApplyReject";
	/*
	 * 获取子班级签到列表
	 */
	public static String GETSUBCLASSRECEIPT = "/api/train/getSubClassReceipt";
	/**
	 * 根据子班级Id获取公用属性签到
	 */
	public static String GETRECEIPTATTRIBUTES  = "/api/train/getReceiptAttributes";
	/**
	 * 根据公用属签到ID获取签到详情
	 */
	public static String GETRECEIPTDETAIL = "/api/train/getReceiptDetail";
	/**
	 * 获取签到的学员详情
	 */
	public static String GETRECEIPTUSERLIST = "/api/train/getApplyUserList";
	/*
	 * 获取班级驳回
	 */
	public static String GETCLASSREJECT = "/api/train/getClassReject";
	/*
	 * 获取课程的SQL文件存储地址
	 */
	public static String GETUPDATECOURSESQLFILE = "/api/courses/GetUpdateCourseSqlFile";
	
	/*
	 * 获取B课程的点赞和评论数目
	 */
	public static String GETGOODCLICK = "/api/courses/GetCourseViewAndGoodClikList";
	/**
	 * 获取首页数据
	 */
	public static String GETINDEXDATA = "/api/Index/GetIndexData";
	
	/**
	 * 获取门店周榜
	 */
	public static String GETWEEKSTOREINGRANK = "/api/Index/GetWeekStoreIngRank";
	/**
	 * 获取门店内所有用户周榜
	 */
	public static String GETWEEKSTOREINGRANKOFSTORECODE = "/api/Index/GetWeekStoreIngRankOfStoreCode";
	/**
	 * 获取岗位周榜
	 */
	public static String GETINGRANKOFPOST = "/api/Index/GetIngRankOfPost";
	/**
	 * 根据用户Code获取用户的岗位排名
	 */
	public static String GETINGRANKOFPOSTBYUSERCODE = "/api/Index/GetIngRankOfPostByUserCode";
	/**
	 * 从软福利获取门店赢家Code列表
	 */
	public static String GETSTOREJOINAWARD = "/api/Index/GetStoreJoinAward";
	/**
	 * 更新AC课程状态
	 */
	public static String GETUPDATEREPWATCHSTATE = "/api/Index/UpdateRepWatchState";
	
	/**
	 * 查看学习详情
	 */
	public static String GETVIEWSTUDY = "/api/Study/ViewStudy";
	/**
	 * 清空学习记录
	 */
	public static String RESETSTUDYLOGCOMPLETE = "/api/user/ResetStudyLogComplete";

}
