package cn.pelrito.youtui;

public final class R {
    public static final class anim {
        /** 
         * 淡入
         */
        public static final int yt_sharepopup_fade_in = 2130968598;
        /**
         * 快速淡入
         */
        public static final int yt_sharepopup_fade_in_fast = 2130968599;
        /**
         * 淡出
         */
        public static final int yt_sharepopup_fade_out = 2130968600;
        /**
         * 快速淡出
         */
        public static final int yt_sharepopup_fade_out_fast = 2130968601;
    }
    public static final class drawable {
        /**
         * 取消按钮样式
         */
        public static final int yt_btn_style_alert_dialog_cancel_normal=2130838282;
        /**
         * 按钮样式
         */
        public static final int yt_button=2130838283;
        /**
         * 调色板
         */
        public static final int yt_colorchoose_gray=2130838284;
        /**
         * 复制链接背景
         */
        public static final int yt_copylink=2130838285;
        /**
         * 邮件背景
         */
        public static final int yt_email=2130838286;
        /**
         * 引导黑色圆点图片
         */
        public static final int yt_guide_dot_black=2130838287;
        /**
         * 引导白色圆点图片
         */
        public static final int yt_guide_dot_white=2130838288;
        /**
         * 开心网背景
         */
        public static final int yt_kaixin=2130838289;
        /**
         * 左箭头
         */
        public static final int yt_left_arrow=2130838290;
        /**
         * 分享列表未选中颜色设置边框
         */
        public static final int yt_list_item_unselected_color_border=2130838291;
        /**
         * 列表新消息提示图片
         */
        public static final int yt_list_newmessage=2130838292;
        /**
         * 加载失败背景
         */
        public static final int yt_loadfail=2130838293;
        /**
         * 更多背景
         */
        public static final int yt_more=2130838294;
        /**
         * qq背景
         */
        public static final int yt_qq=2130838295;
        /**
         * qq空间背景
         */
        public static final int yt_qzone=2130838296;
        /**
         * 新消息提醒红色点
         */
        public static final int yt_reddot=2130838297;
        /**
         * 人人背景
         */
        public static final int yt_renren=2130838298;
        /**
         * 人人网title背景
         */
        public static final int yt_renren_sdk_android_title_bg=2130838299;
        /**
         * 取消按钮
         */
        public static final int yt_screencap_cancel=2130838300;
        /**
         * 中圆圈未选中
         */
        public static final int yt_screencap_circle_middle_off=2130838301;
        /**
         * 中圆圈选中
         */
        public static final int yt_screencap_circle_middle_on=2130838302;
        /**
         * 小圆圈未选中
         */
        public static final int yt_screencap_circle_small_off=2130838303;
        /**
         * 小圆圈选中
         */
        public static final int yt_screencap_circle_small_on=2130838304;
        /**
         * 笔未选中
         */
        public static final int yt_screencap_pencil_off=2130838305;
        /**
         * 笔选中
         */
        public static final int yt_screencap_pencil_on=2130838306;
        /**
         * 矩形未选中
         */
        public static final int yt_screencap_rectangle_off=2130838307;
        /**
         * 矩形选中
         */
        public static final int yt_screencap_rectangle_on=2130838308;
        /**
         * 保存
         */
        public static final int yt_screencap_save=2130838309;
        /**
         * 发送按钮背景
         */
        public static final int yt_sendbutton=2130838310;
        /**
         * 短信背景
         */
        public static final int yt_shortmessage=2130838311;
        /**
         * 侧边背景
         */
        public static final int yt_side=2130838312;
        /**
         * 新浪微博背景
         */
        public static final int yt_sinaweibo=2130838313;
        /**
         * 腾讯微博背景
         */
        public static final int yt_tencentweibo=2130838314;
        /**
         * 微信背景
         */
        public static final int yt_wechat=2130838315;
        /**
         * 微信收藏背景
         */
        public static final int yt_wechatfavorite=2130838316;
        /**
         * 微信朋友圈背景
         */
        public static final int yt_wechatmoments=2130838317;
        /**
         * 易信背景
         */
        public static final int yt_yixin=2130838318;
        /**
         * 易信朋友圈背景
         */
        public static final int yt_yixinfriends=2130838319;
    }
    public static final class id {
        /**
         * 授权Dialog的WebView
         */
        public static final int authdialog_web = 2131297248;
        /**
         * 取消按钮
         */
        public static final int cancel_bt = 2131297271;
        /**
         * 对话框的取消按钮
         */
        public static final int dialogactivity_cancel_bt = 2131297219;
        /**
         * 对话框中用于加载web页面的webview
         */
        public static final int dialogactivity_webview = 2131297218;
        /**
         * 图标
         */
        public static final int logo = 2131296907;
        /**
         * 分享页面中包含图片、图片标题和分享点的FrameLayout
         */
        public static final int pagergrid_item_framelayout = 2131297250;
        /**
         * 平台名称控件
         */
        public static final int platform_name = 2131297249;
        /**
         * 分享点
         */
        public static final int point = 2131297251;
        /**
         * 分享点页面的返回按钮点击区域
         */
        public static final int pointweb_back_linelay = 2131297258;
        /**
         * 分享点页面上端的标题控件
         */
        public static final int pointweb_title_text = 2131297259;
        /**
         * 分享点页面的webview
         */
        public static final int pointweb_webview = 2131297260;
        /**
         * 分隔线
         */
        public static final int popup_list_line = 2131297264;
        /**
         * 白色弹出框中的取消按钮
         */
        public static final int popup_whiteviewpage_cancel_bt = 2131297281;
        /**
         * 指示点的布局
         */
        public static final int popup_whiteviewpage_indicator_linelay = 2131297280;
        /**
         * 第一个指示点
         */
        public static final int popup_whiteviewpage_one_iv = 2131297283;
        /**
         * 白色弹出框中的viewpager
         */
        public static final int popup_whiteviewpage_viewpager = 2131297284;
        /**
         * 第零个指示点
         */
        public static final int popup_whiteviewpage_zero_iv = 2131297282;
        /**
         * 标题栏
         */
        public static final int popup_whiteviewpager_header_layout = 2131297276;
        /**
         * 分隔线
         */
        public static final int popup_whiteviewpager_line = 2131297279;
        /**
         * 分享标题
         */
        public static final int popup_whiteviewpager_share_text = 2131297277;
        /**
         * 分享ViewPager控件
         */
        public static final int share_viewpager = 2131297275;
        /**
         * 返回
         */
        public static final int shareedit_back_linelay = 2131297241;
        /**
         * 分享编辑页面的分享按钮
         */
        public static final int shareedit_share_bt = 2131297243;
        /**
         * 分享编辑页面的分享内容编辑框
         */
        public static final int shareedit_sharetext_edit = 2131297245;
        /**
         * 分享编辑页面的标题
         */
        public static final int shareedit_sharetitle_text = 2131297246;
        /**
         * 分享编辑页面的标题布局
         */
        public static final int shareedit_title_linelay = 2131297244;
        /**
         * 分享编辑页面的标题文本
         */
        public static final int shareedit_title_text = 2131297242;
        /**
         * 分享编辑页面的分享图片
         */
        public static final int shareeidt_shareimage_image = 2131297247;
        /**
         * 列表页面中间提示信息的按钮点击事件控件
         */
        public static final int sharelist_knowaction_btn = 2131297267;
        /**
         * 分享列表中的分享点布局
         */
        public static final int sharelist_point_linelay = 2131297266;
        /**
         * 选中提示的线性布局
         */
        public static final int sharelist_selectplatform_layout = 2131297261;
        /**
         * 已选择分享平台的显示
         */
        public static final int sharelist_selectplatform_text = 2131297262;
        /**
         * 分享列表
         */
        public static final int sharelist_share_list = 2131297265;
        /**
         * 分享viewpager中的gridview
         */
        public static final int sharepager_grid = 2131297285;
        /**
         * 指示点的布局
         */
        public static final int sharepopup_indicator_linelay = 2131297270;
        /**
         * 第一个指示点
         */
        public static final int sharepopup_one_iv = 2131297273;
        /**
         * 第二个指示点
         */
        public static final int sharepopup_two_iv = 2131297274;
        /**
         * 第零个指示点
         */
        public static final int sharepopup_zero_iv = 2131297272;
        /**
         * 图片标识
         */
        public static final int sign = 2131297252;
        /**
         * 白色主题自定义gridview中一个包含图片、图片标题和分享点的FrameLayout
         */
        public static final int whitepagergrid_item_framelayout = 2131297286;
        /**
         * 黑色弹出框的标题栏
         */
        public static final int yt_blackpopup_header_layout = 2131297268;
        /**
         * 黑色弹出框中截屏分享的textview
         */
        public static final int yt_blackpopup_screencap_text = 2131297269;
        /**
         * 分享编辑对话框头部返回按钮控件
         */
        public static final int yt_dialog_shareedit_headback = 2131297253;
        /**
         * 分享编辑对话框头部分享按钮
         */
        public static final int yt_dialog_shareedit_headshare = 2131297255;
        /**
         * 分享编辑对话框的图片控件
         */
        public static final int yt_dialog_shareedit_image = 2131297257;
        /**
         * 分享编辑对话框的文本控件
         */
        public static final int yt_dialog_shareedit_text = 2131297256;
        /**
         * 分享编辑对话框头部标题
         */
        public static final int yt_dialog_shareedit_title = 2131297254;
        /**
         * 列表中截屏分享的TextView
         */
        public static final int yt_listpopup_screencap_text = 2131297263;
        /**
         * 手绘
         */
        public static final int yt_screen_drawline=2131297233;
        /**
         * 画框按钮
         */
        public static final int yt_screen_drawrect=2131297230;
        /**
         * 返回按钮响应区域
         */
        public static final int yt_screencap_back_linelay=2131297221;
        /**
         * 截屏编辑界面底部布局
         */
        public static final int yt_screencap_bottom_layout=2131297223;
        /**
         * 点击选择调色板
         */
        public static final int yt_screencap_choose_color=2131297227;
        /**
         * 调色板
         */
        public static final int yt_screencap_choose_color_image=2131297229;
        /**
         * 选择调色板文本
         */
        public static final int yt_screencap_choose_color_text=2131297228;
        /**
         * 点击选择粗细
         */
        public static final int yt_screencap_choose_paintwidth=2131297224;
        /**
         * 选择粗细背景
         */
        public static final int yt_screencap_choose_paintwidth_image=2131297226;
        /**
         * 选择粗细文本
         */
        public static final int yt_screencap_choose_paintwidth_text=2131297225;
        /**
         * 清除
         */
        public static final int yt_screencap_clear=2131297236;
        /**
         * 清除文本
         */
        public static final int yt_screencap_clear_text=2131297237;
        /**
         * 手绘图标
         */
        public static final int yt_screencap_drawline_image=2131297235;
        /**
         * 手绘文本
         */
        public static final int yt_screencap_drawline_text=2131297234;
        /**
         * 画框图标
         */
        public static final int yt_screencap_drawrect_image=2131297232;
        /**
         * 画框文本
         */
        public static final int yt_screencap_drawrect_text=2131297231;
        /**
         * 标题栏
         */
        public static final int yt_screencap_header_layout=2131297220;
        /**
         * 截取的图片
         */
        public static final int yt_screencap_image=2131297240;
        /**
         * 保存
         */
        public static final int yt_screencap_save=2131297238;
        /**
         * 保存文本
         */
        public static final int yt_screencap_save_text=2131297239;
        /**
         * 分享按钮响应区域
         */
        public static final int yt_screencap_share_bt=2131297222;
        /**
         * 白色弹出框中截屏分享的TextView
         */
        public static final int yt_whiteviewpager_screencap_text = 2131297278;
    }
    public static final class layout {
        /**
         * 对话框页面
         */
        public static final int yt_activity_dialog = 2130903252;
        /**
         * 截屏编辑界面 
         */
        public static final int yt_activity_screencapedit=2130903253;
        /**
         * 分享页面
         */
        public static final int yt_activity_share = 2130903254;
        /**
         * 分享编辑页面
         */
        public static final int yt_activity_shareedit = 2130903255;
        /**
         * 授权对话框
         */
        public static final int yt_authdialog = 2130903256;
        /**
         * 黑色主题自定义gridview
         */
        public static final int yt_black_grid_item = 2130903257;
        /**
         * 分享编辑的dialog
         */
        public static final int yt_dialog_shareedit = 2130903258;
        /**
         * 分享点的webview
         */
        public static final int yt_point_webview = 2130903259;
        /**
         * 列表弹出框
         */
        public static final int yt_popup_list = 2130903260;
        /**
         * 黑色主题ViewPager弹出框
         */
        public static final int yt_popup_viewpager = 2130903261;
        /**
         * 白色主题ViewPager弹出框
         */
        public static final int yt_popup_whiteviewpager = 2130903262;
        /**
         * 分享ViewPager中的页面
         */
        public static final int yt_share_pager=2130903263;
        /**
         * 白色主题自定义gridview
         */
        public static final int yt_white_grid_item=2130903264;
        /**
         * 白色主题自定义listview
         */
        public static final int yt_white_list_item=2130903265;
    }
    public static final class string {
        /*********应用Id**********/
        /**
         * 应用ID
         */
        public static final int youtui_appId = 2131099664;     
        
        /************弹出框中的使用字**************/
        /**
         * 取消
         */
        public static final int yt_cancel = 2131099668;
        /**
         * 复制链接
         */
        public static final int yt_copylink = 2131099662;
        /**
         * 邮件
         */
        public static final int yt_email = 2131099660;
        /**
         * 更多
         */
        public static final int yt_more = 2131099661;
        /**
         * qq好友
         */
        public static final int yt_qq = 2131099650;
        /**
         * qq空间
         */
        public static final int yt_qzone = 2131099649;
        /**
         * 人人
         */
        public static final int yt_renren = 2131099658;
        /**
         * 开心
         */
        public static final int yt_kaixin = 2131099648;
        /**
         * 新浪微博
         */
        public static final int yt_sinaweibo = 2131099656;
        /**
         * 分享点
         */
        public static final int yt_pointcharge = 2131099667;
        /**
         * 保存到相册
         */
        public static final int yt_savecap = 2131099666;
        /**
         * 截屏
         */
        public static final int yt_screencap = 2131099663;
        /**
         * 分享图片
         */
        public static final int yt_sharepic = 2131099665;
        /**
         * 短信
         */
        public static final int yt_shortmessage = 2131099659;
        /**
         * 腾讯微博
         */
        public static final int yt_tencentweibo = 2131099657;
        /**
         * 微信好友
         */
        public static final int yt_wechat = 2131099653;
        /**
         * 微信收藏
         */
        public static final int yt_wechatfavorite = 2131099655;
        /**
         * 微信朋友圈
         */
        public static final int yt_wechatmoments = 2131099654;
        /**
         * 易信好友
         */
        public static final int yt_yixin = 2131099651;
        /**
         * 易信朋友圈
         */
        public static final int yt_yixinfriends = 2131099652;
        /**
         * 性别：男
         */
        public static final int yt_man = 2131099689;
        /**
         * 性别：女
         */
        public static final int yt_woman = 2131099690;
        /**
         * 分享
         */
        public static final int yt_share = 2131099686;
        /**
         * 分享成功
         */
        public static final int yt_share_suc = 2131099687;
        /**
         * 分享失败
         */
        public static final int yt_share_fail = 2131099688;
        /**
         * 加载中
         */
        public static final int yt_loading = 2131099691;
        /**
         * 授权中...
         */
        public static final int yt_authing = 2131099693;
        /**
         * 重新连接
         */
        public static final int yt_reconnect = 2131099694;
        /**
         * 选择邮箱
         */
        public static final int yt_chooseemail = 2131099695;
        /**
         * 登录取消
         */
        public static final int yt_logincancel = 2131099696;
        /**
         * 登录成功
         */
        public static final int yt_loginsuccess = 2131099697;
        /**
         * 复制成功
         */
        public static final int yt_copysuccess = 2131099699;
        /**
         * 未知文件大小
         */
        public static final int yt_unknownfilesize = 2131099698;
        /**
         * 复制失败
         */
        public static final int yt_copyfail = 2131099700;
        /**
         * QQ不支持分享纯文本
         */
        public static final int yt_qqnosupplytext = 2131099701;
        /**
         * 腾讯微博不支持分享音乐或视频
         */
        public static final int yt_tencentwbnosupplyaudioandvideo = 2131099702;
        /**
         * 重新授权
         */
        public static final int yt_reauth = 2131099683;
        /**
         * 授权成功
         */
        public static final int yt_authsuccess = 2131099692;
        /**
         * 授权失败
         */
        public static final int yt_authfailed = 2131099674;
        /**
         * 授权取消
         */
        public static final int yt_authcancel = 2131099675;
        /**
         * 授权登录取消
         */
        public static final int yt_authlogincancel = 2131099676;
         /**
         * 腾讯微博
         */
        public static final int yt_teccentweibo = 2131099682;
        /**
         * 未安装QQ客户端
         */
        public static final int yt_noqqclient = 2131099677;
        /**
         * 未安装易信客户端
         */
        public static final int yt_noyixinclient = 2131099678;
        /**
         * 未安装人人客户端
         */
        public static final int yt_norennclient = 2131099679;
        /**
         * 未安装开心网客户端
         */
        public static final int yt_nokaixin = 2131099673;
        /**
         * 无网络
         */
        public static final int yt_nonetwork = 2131099669;
        /**
         * 未安装微信客户端
         */
        public static final int yt_nowechatclient = 2131099672;
        /**
         * 缺少目标链接
         */
        public static final int yt_notargeturl = 2131099670;
        /**
         * 获取分享内容失败
         */
        public static final int yt_getsharecontent_fail = 2131099671;
        /**
         * 图片不存在或不可用
         */
        public static final int yt_nopic = 2131099681;
        /**
         * 网络异常
         */
        public static final int yt_connecterror = 2131099680;
        /**
         * 分享内容摘要
         */
        public static final int yt_description = 2131099685;
        /**
         * 分享中
         */
        public static final int yt_shareing = 2131099684;
        /**
         * 截屏编辑里的主题
         */
        public static final int yt_capture_edit = 2131099706;
        /**
         * 笔刷    
         */
        public static final int yt_brush = 2131099705;
        /**
         * 颜色：
         */
        public static final int yt_color = 2131099704;
        /**
         * 粗细：
         */
        public static final int yt_thickness = 2131099703;
        /**
         *矩形
         */
        public static final int yt_rectangle = 2131099707;
        /**
         * 清除
         */
        public static final int yt_clear = 2131099708;
        /**
         * 保存
         */
        public static final int yt_save = 2131099709;
    }
   
    public static final class style {
        /**
         * 授权对话框的主题样式
         */
        public static final int YtAuthDialogTheme = 2131165185;
        /**
         * Dialog的主题样式
         */
        public static final int YtDialogTheme = 2131165184;
        /**
         * 分享窗口进入退出的样式
         */
        public static final int YtSharePopupAnim = 2131165186;
        /**
         * 分享窗口快速进入退出的样式
         */
        public static final int YtSharePopupAnimFast = 2131165187;
    }
}
