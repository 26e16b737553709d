/*
 * Holds the network addresses the app calls, plus small helpers for building requests and reading
 * their JSON replies. Every endpoint is a public static String; many are built by appending a path
 * to a root address declared earlier in the class, so the order of declarations matters. Fields
 * declared without final can be reassigned at run time. Callers can add the signed-in user's names
 * to a request map with addUserParams and escape values with encode. Each parse method logs a
 * reply body, checks that service's status key, and either returns one payload field as a string
 * or throws an Exception.
 */
package net.drarorel.digitalroom_jiuyuan.common;

import com.huangfei.library.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;

import org.json.JSONObject;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public class URLConstants {

    /**
     * Root of one of the library service hosts; it has no trailing slash, so a path appended to it
     * must begin with "/".
     */
    public static final String ZXROOT = "http://library.example";
    /**
     * Unlike the public host above, this address points at a private-network IP and a fixed port,
     * so it only resolves from inside that network.
     */
    public static final String ZXROOTTEST = "http://192.168.169.249:3234/henansw";

    /**
     * This and the neighbouring info-list addresses are complete URLs written out in full rather
     * than built from a root, so changing the host means editing each one.
     */
    public static final String GETNJINFOLIST = "https://platform.example/yptapi/api/infolistapi/GetNJInfoList";
    //农技动态栏目
    public static final String GETNJINFOKIND = "https://platform.example/yptapi/api/infolistapi/GetNjKind";
    public static final String GETTIANJIANSCHOOLLIST = "https://platform.example/yptapi/api/infolistapi/GetList";
    public static final String GETTIANJIANSCHOOLDETAIL = "https://platform.example/yptapi/api/infolistapi/GetDetail";
    public static final String GETNJINFODETAIL = "https://platform.example/yptapi/api/infolistapi/GetNjContent";
    //上传田间课堂通知
    public static final String UPLOADTIANJIANTONGZHIINFO = "https://platform.example/yptapi/api/infolistapi/Notice_Add";
    //上传视频封面
    public static final String UPLOADTIANJIANVEDIOCOVER = "https://platform.example/yptapi/api/infolistapi/UploadVedioImage";
    //上传视频信息
    public static final String UPLOADTIANJIANVEDIOINFO = "https://platform.example/yptapi/api/infolistapi/InfoAdd";

    /**
     * Not final, so any code can replace this address while the app runs; whoever reads it
     * afterwards gets the new value.
     */
    public static String API_GETPINZHONGLIST = "https://platform.example/yptapi/api/ZNGoods/GetZNGoodsKindList";
    public static String ADD_ZNYP_GOODSLIST = "https://platform.example/yptapi/api/ZNGoods/GetZNGoodsList";
    //投诉智牧商品
    public static String TOUSU_ZNYP_GOODSLIST = "https://platform.example/yptapi/api/ZNGoods/TouSuZNGoods";
    //智牧用品添加
    public static String ADD_ZNYP_LIST = "https://platform.example/yptapi/api/ZNGoods/AddZNGoodsByPhone";

    //农业技术列表
    public static String GET_NYJS_LIST = "https://platform.example/yptapi/api/GetTgfwApi/GetTgfwList";
    //农业技术详情
    public static String GET_NYJSDETAIL = "https://platform.example/yptapi/api/GetTgfwApi/GetTgfwDetail";
    //添加农业技术
    public static String ADD_NYJS_LIST = "https://platform.example/yptapi/api/GetTgfwApi/AddTgfwInfo";
    //获取天气信息
    public static final String GET_WEATHER_LIST = "http://t.weather.sojson.com/api/weather/city/";
    //添加工作日志
    public static String ADD_WORKLOG_LIST = "https://platform.example/yptapi/api/WorkLogAddApi/AddWorkLogApi";
    //工作日志列表
    public static String GET_WORKLOG_LIST = "https://platform.example/yptapi/api/GetWorkLogApi/GetWorkLogList";
    //审核工作日志
    public static String SHENHE_WORKLOG_LIST = "https://platform.example/yptapi/api/GetWorkLogApi/ShenHeWorkLogApi";
    //查询指导记录
    public static String GET_ZHIDAO_LIST = "https://platform.example/yptapi/api/GuideRecordApi/GetGuideList";
    /**
     * Holds exactly the same URL as the next field, so both names reach one server action.
     */
    public static String GET_ADD_SHIFANHU_LIST = "https://platform.example/yptapi/api/GuideRecordApi/GetGuideSfhInfoApi";
    public static String GET_MODEL_SHIFANHU_LIST = "https://platform.example/yptapi/api/GuideRecordApi/GetGuideSfhInfoApi";
    //添加指导记录
    public static String ADD_ZHIDAO_LIST = "https://platform.example/yptapi/api/GuideRecordAddApi/AddGuideRecordApi";
    //审核指导记录
    public static String SHENHE_ZHIDAO = "https://platform.example/yptapi/api/GuideRecordApi/ShenHeGuideRecordApi";
    //添加示范户名称
    public static String ADDSFH_ZHIDAO = "https://platform.example/yptapi/api/GuideRecordApi/AddNewSFHName";
    //每日一句列表
    public static String API_GETDAILYAWORDLIST = "https://platform.example/yptapi/api/YYJJApi/GetYYJJList";
    //随机获取每日一句
    public static String API_GETDAILYAWORD = "https://platform.example/yptapi/api/YYJJApi/GetRandomYYJJ";
    //学习园地列表
    public static String GET_XUEHUI_LIST = "https://platform.example/yptapi/api/LearnCorner/GetLearnList";

    //查询产量统计记录
    public static String GET_CECHAN_LIST = "https://platform.example/yptapi/api/YieldStaApi/GetYieldStaList";
    //审核产量统计记录
    public static String SHENHE_CECHAN = "https://platform.example/yptapi/api/YieldStaApi/ShenHeYieldStaApi";
    //添加产量统计记录
    public static String ADD_CICHAN_LIST = "https://platform.example/yptapi/api/YieldStaAddApi/AddYieldStaApi";

    /**
     * 九原知农
     */
    public static final String API_DAILYAWORDROOT = "https://platform.example/yptapi/";
    /**
     * Same host as the next field but over https; the next one keeps plain http, and callers pick
     * one by name.
     */
    public static final String API_FILEDOWNLOAD = "https://platform.example";
    public static final String API_FILEDOWNLOAD_vedio = "http://platform.example";
    /**
     * Has no trailing slash, so a path appended to it must start with "/" to form a valid URL.
     */
    public static final String YPTROOT = "http://platform.example/yptapi/api";

    /**
     * Lives on the points host; the other points-service addresses further down share this same
     * host and path prefix.
     */
    public static final String ADDMAILINFO = "http://points.example/jifenapi/jifen/SetMailInfo";
    public static final String JIFENROOT = "http://points.example";

    /**
     * Carries two %s placeholders, for the UserName and Password query values in that order, to be
     * filled with String.format before the request is sent. Because the field is not final, the
     * template itself can be swapped at run time.
     */
    public static String API_LOGIN = "http://203.0.113.10:8014/hbnj/api/home/login?UserName=%s&Password=%s";
    public static String API_GETDISTRICTLIST = API_DAILYAWORDROOT + "api/GetAreaCodeApi/GetAreaList";
    //根据学科获取模式列表
    public static String API_GETMODELLIST = API_DAILYAWORDROOT + "api/GetYptClassApi/GetXuekeModelList";
    public static String API_GETEXPERTS = API_DAILYAWORDROOT + "api/GetUserInfoApi/GetUserInfoList";
    /**
     * One %s placeholder takes the voip_id query value.
     */
    public static String API_VOIPUSER = "http://203.0.113.10:8014/hbnj/api/home/getUserByVoip?voip_id=%s";
    /**
     * Not final, yet the five result addresses below are built from it during class
     * initialization. Reassigning this root later does not change them, because they already hold
     * the concatenated text.
     */
    public static String ZYNMROOT = "http://register.example/";
    public static String GET_INFOOFRESULT_LIST = ZYNMROOT + "chengguo/api/GetGoodInfoAPI/GetGoodInfoList";
    public static String GET_INFOOFRESULT_DETAIL = ZYNMROOT + "chengguo/api/GetGoodInfoAPI/GetGoodDetail";
    public static String GET_INFOOFRESULT_MORE = ZYNMROOT + "chengguo/api/GetGoodInfoAPI/CheckMore";
    public static String GET_INFOOFRESULT_FIRSTCATAGORY = ZYNMROOT + "chengguo/Helper/GetFirstCategory";
    public static String GET_INFOOFRESULT_SECONDCATAGORY = ZYNMROOT + "chengguo/Helper/GetSecondCategory";
    /**
     * Ends with a slash, so later templates append paths such as "expert/GetExperts" with no
     * leading slash.
     */
    public static final String API_ROOT = "http://203.0.113.10:8014/hbnj/api/";
    public static final String JYROOT = "http://library.example";
    /**
     * Points at a private-network host with a fixed port, unlike the public roots around it.
     */
    public static final String ZJROOT = "http://192.168.169.106:8005/api/";

    public static final String DATI_ROOT = "http://survey.example/";

    public static final String GETHENANAREALIST = JYROOT + "/api/Areainfo/GetAreainfos";
    public static final String HENANREGIST = JYROOT + "/api/Userinfo/Register";
    public static final String HENANLOGIN = JYROOT + "/api/Userinfo/CheckLogin";
    public static final String HENANGETUSERINFO = JYROOT + "/api/Userinfo/GetPersonalInfo";
    public static final String HENANUPDATEUSERINFO = JYROOT + "/api/Userinfo/EditPersonalInfo";
    public static final String HENANALLTONGJI = JYROOT + "/api/OpRecord/AddRecord";
    //资讯频道
    public static final String GETZXLIST = JYROOT + "/api/CommonRes/GetZiXunList";
    public static final String GETZXDETAIL = JYROOT + "/api/CommonRes/GetZiXunDetail";
    //农业头条
    public static final String GETNONGYETOUTIAO = "https://platform.example/yptapi/api/NewsTopInfo/GetNewsTopInfo";
    /**
     * An .ashx handler on a separate news host; it does not follow the /api/... path scheme of the
     * other addresses.
     */
    public static final String GETNONGYETOUTIAOMORE = "http://news.example/DataCenter/CommonHandler.ashx";
    public static final String GETBROWSE = "https://platform.example/yptapi/api/NewsTopInfo/UpdateBrowse";
    //期刊期次列表
    public static final String GETQIKANYEARLIST = JYROOT + "/api/CommonRes/GetQiKanQiListNew";
    //RDZT
    public static final String GETRDZTCHILDMODELS = JYROOT + "/api/CommonRes/GetChildZTCategory"; //获取热点专题模块下的子模块
    public static final String GETRDZTRESLIST = JYROOT + "/api/CommonRes/GetRDZTResList"; //获取热点专题下对应资源的列表
    /**
     * The detail address for this section sits on platform.example, while its list addresses just
     * above are built on JYROOT, so list and detail calls for the same section go to different
     * hosts.
     */
    public static final String GETRDZTRESCONTENT = "http://platform.example/znapp/api/NYAnswerAPI/GetCJFDDetail"; //获取热点专题下资源的详情
    /**
     * An IP address with an explicit port, used as the root for that section's resources.
     */
    public static final String RDZTROOT = "http://203.0.113.20:8489";
    //涉农资讯
    public static final String GETSANNONGDATALIST = "http://platform.example/znapp/api/NYAnswerAPI/GetInfoList"; //获取涉农资讯的数据
    public static final String GETSANNONGDZQIKANDETAIL = "http://platform.example/znapp/api/NYAnswerAPI/GetQKList"; //获取期刊的列表数据
    public static final String GETSANNONGSPIDERDETAIL = "http://platform.example/znapp/api/NYAnswerAPI/GetSpiderDetail"; //获取期刊、资讯的详情信息
    public static final String GETSANNONGSEARCHDATA = "http://platform.example/znapp/api/NYAnswerAPI/QueryInfoList"; //获取涉农资讯搜索到的数据
    public static final String SANNONGROOT = "http://platform.example/znapp/";
    //数字图书
    public static final String GETDIGITALBOOKCATELOG = JYROOT + "/api/CommonRes/GetTuShuSpiderTypes";
    public static final String GETDIGITALBOOKLIST = JYROOT + "/api/CommonRes/GetTuShuSpiderList";
    public static final String GETDIGITALBOOKDETAIL = JYROOT + "/api/CommonRes/GetTuShuSpiderDetailList";
    public static final String GETDIGITALBOOKDETAILREAD = JYROOT + "/api/CommonRes/GetTuShuSpiderDetail";
    //数字书屋
    public static final String API_CHANNELROOT = "https://books.example/channel";
    /**
     * Not final, like ADD_BOOKUSER and GET_BOOKDISCIPLINE below, while its sibling book addresses
     * are final; only the non-final ones can be replaced at run time.
     */
    public static String CTEAT_BOOKORDER = "https://books.example/channel/createOrder";
    public static final String GET_BOOK_HASBUYLIST = "https://books.example/channel/getMyOrderBooks";
    public static String ADD_BOOKUSER = "https://books.example/channel/addUser";
    public static final String GET_BOOK_LIST = "https://books.example/channel/getBook";
    public static final String GET_BOOK_DETAIL = "https://books.example/channel/getBookbyId";
    public static String GET_BOOKDISCIPLINE = "https://books.example/channel/getChannel";
    public static final String GET_QA_LIST = "https://books.example/channel/getAnswer";
    /**
     * Uses http, while the other books.example addresses in this group use https.
     */
    public static final String GET_QUESTION_AND_ANSWER_DETAIL = "http://books.example/channel/getAnswerbyId";
    /**
     * Names port 80 explicitly; for an http URL this is the default port, so it addresses the same
     * server as the host without a port.
     */
    public static final String IMG_URL = "http://books.example:80";

    //YKT
    public static final String GETBUYLIST = "http://platform.example/yptapi/api/YKTBuyApi/GetYKTBuyInfoByUserName";
    /**
     * This group uses plain http on platform.example, while most other platform.example addresses
     * use https.
     */
    public static final String ADDBUYCLASS = "http://platform.example/yptapi/api/YKTBuyApi/AddYKTBuyInfo";
    public static final String GETBUYLISTFROMSITE = "http://platform.example/yptapi/api/getBuyClass";

    public static final String TONGJI_ALLMANAGE = "http://platform.example/yptapi/api/AppModuleSta/AddModelInfo";
    public static final String GETACTIVITYLIST = "https://platform.example/yptapi/api/ActivityReleaseApi/GetActivityInfo";
    public static final String TONGJI_ADDYKTSTAT = "http://platform.example/yptapi/api/YKTStaApi/AddYKTStaInfo";
    public static final String TONGJI_ADDTEACHBOOK = "http://platform.example/yptapi/api/BookStaApi/AddBookStaInfo ";
    public static final String GETDJRANK = "http://library.example/Integration/User_Integration_Select.ashx";
    public static final String GETDJJPLIST = "http://library.example/Integration/Integration_Prize_awrdmall.ashx";
    public static final String DJJPMYEXCHANGELIST = "http://library.example/Integration/User_Integration_Exchange_Send.ashx";
    public static final String DJJPPOST = "http://library.example/Integration/Integration_Prize_Exchange.ashx";
    public static final String EXPERTTONGJI_ALLMANAGE = "http://platform.example/yptapi/api/AppModuleSta/GetExpertConsultSta";
    public static final String QIANDAO = "https://platform.example/yptapi/api/ZhiNongSignApi/AddSignInfo";
    public static final String GETQIANDAO = "https://platform.example/yptapi/api/ZhiNongSignApi/GetSignInfoByUserName";
    public static final String SIGNLOG = "https://platform.example/yptapi/api/ZhiNongSignApi/GetSignRecord";
    public static final String SIGNNUM = "https://platform.example/yptapi/api/ZhiNongSignApi/GetUserSignInfo";
    public static final String GETBANNERLIST = "http://platform.example/yptapi/api/AppBanner/GetReleaseList";
    public static final String GETBANNERBROWSE = "https://platform.example/yptapi/api/AppBanner/DetailInfo";
    public static final String GETAPIZXLIST = "https://platform.example/yptapi//api/AppBanner/GetReleaseList";
    public static final String GETAPIZXDETAIL = "https://platform.example/yptapi//api/AppBanner/DetailInfo";

    //在线专家相关===============
    //服务器地址
    public static final String DOMAIN = "https://experts.example/expertApi/api/";
    /**
     * Root for the video service. Addresses built on it end up on a different host from those
     * built on DOMAIN, even when the path names look alike.
     */
    public static final String DOMAIN2 = "https://video.example/wspapi/api/";
    //注册服务地址
    public static final String API_REGISTROOT = "http://register.example/expertApi";
    //注册用户 信息
    public static final String REGIST_USERINFO = API_REGISTROOT + "/api/RegisterUserInfoApi/RegisterUserInfo";
    //注册添加用户 信息
    public static final String REGIST_ADDUSERINFO = API_REGISTROOT + "/api/AppendUserInfoApi/AppendUserInfo";
    //发送邮件
    public static final String REGIST_EMAIL = API_REGISTROOT + "/api/RegisterUserInfoApi/SendEmail";
    //注册手机验证码
    public static final String REGIST_PHONE = "http://accounts.example/api/CNKICenterUser/Register_VerifyCode";
    //创建用户
    public static final String REGIST_UERCREATE = "http://accounts.example/api/CNKICenterUser/Register_Create";
    /**
     * Full URL on the course host, written out although MUKEROOT below holds the same prefix.
     */
    public static final String POSTMUCLASSTASK = "http://courses.example/api/postTaskAnswer";
    public static final String POSTMUCLASSTEST = "http://courses.example/api/postTestAnswer";
    //注册书屋用户
    public static final String REGISTERZHUANJIAZAIXIAN = API_REGISTROOT + "/api/RegisterShuwuUserApi/RegisterShuwuUser";
    // 用户登录接口
    public static final String LOGIN = DOMAIN + "UserLoginApi/UserInfoLogin";
    //获取在线专家列表信息
    public static final String GET_EXPERT_LIST = DOMAIN + "GetExpertList/GetExpertList";
    //获取农技指导分类
    public static final String GET_GUIDANCE_CATEGORY_LIST = DOMAIN + "GetNJZDClassApi/GetNJZDClass";
    //获取农技指导示范户
    public static final String GET_MODEL_HOUSEHOLD_LIST = DOMAIN + "GetNJZDSfhApi/GetNJZDSfh";
    //获取农技指导列表
    public static final String GET_AGRICULTURAL_GUIDANCE_LIST = DOMAIN + "NJZDApi/GetNJZDList";
    //添加农技指导
    public static final String ADD_AGRICULTURAL_GUIDANCE = DOMAIN + "AddGuidApi/AddGuid";
    //获取指导权限
    public static final String GET_GUIDANCE_LIMITS = DOMAIN + "YPTAuthority/YptAuthorityd";
    // 获取领导列表
    public static final String GET_LINGDAO_LIST = API_ROOT + "expert/GetExperts?pageIndex=%s&roleid=4";
    /**
     * Not final and built from API_DAILYAWORDROOT during class initialization; the four fields
     * starting here can each be reassigned later without affecting the others.
     */
    public static String GET_GZDTDETAIL = API_DAILYAWORDROOT + "api/GetWorkMoving/GetWorkMovingDetail";
    public static String GET_RENWU_LIST = API_DAILYAWORDROOT + "api/GetNoticeApi/GetReleaseList";
    public static String GET_SHDT_LIST = API_DAILYAWORDROOT + "api/GetWorkMoving/GetWorkMovingList";
    public static String GETNOTICEBROWSE = API_DAILYAWORDROOT + "api/NoticeInfo/DetailInfo";

    //获取消息通知页面的列表
    public static final String GET_MESSAGE_LIST = "https://platform.example/yptapi/api/NoticeInfo/GetNoticeInfo";
    //获取自动问答的列表
    public static final String GET_QUESTION_AND_ANSWER_LIST = DOMAIN + "GetAutoAnswer/GetAutoAnswerList";
    //获取致富带头人的列表
    public static final String GET_RICH_REPRESENTATIVE_LIST = DOMAIN + "GetNjtgType/GetNjtgType";
    //获取视频信息的列表
    public static final String GET_MICRO_VIDEO_LIST = DOMAIN2 + "GetVedioInfoList/GetVedioInfoLlist";
    //获取农业新闻的列表
    public static final String GET_NEWS_INFORMATION_LIST = DOMAIN + "GetNongyeNews/GetNews";
    //获取名特优的列表
    public static final String GET_EXCELLENT_AND_SPECIAL_LIST = DOMAIN + "GetMTYInfo/GetAutoAnswerList";
    //获取专家在线问题的列表
    public static final String GET_EXPERT_ONLINE_POST_LIST = DOMAIN + "GetQuestion/GetQuestionList";
    //获取视频信息的学科类别的列表
    public static final String GET_MICRO_VIDEO_DISCIPLINE_LIST = DOMAIN2 + "GetVedioInfoList/GetVeidoXueKeList";
    //获取致富带头人的学科类别列表
    public static final String GET_RICH_REPRESENTATIVE_DISCIPLINE_LIST = DOMAIN + "GetNjtgType/GetNjtgXueKeList";
    //获取名特优的学科类别列表
    public static final String GET_EXCELLENT_AND_SPECIAL_DISCIPLINE_LIST = DOMAIN + "GetMTYInfo/GetMtyXueKeList";
    //获取自动问答的学科类别列表
    public static final String GET_QUESTION_AND_ANSWER_DISCIPLINE_LIST = DOMAIN + "GetAutoAnswerXueKe/GetAutoAnswerXueKeList";
    //获取专家在线的学科类别列表
    public static final String GET_EXPERT_ONLINE_DISCIPLINE_LIST = DOMAIN + "GetXueke/GetXuekeModelList";
    // 获取问题的回复列表
    public static final String GET_EXPERT_ONLINE_POST_REPLY_LIST = DOMAIN + "GetQuestion/GetQuestionDetail";
    /**
     * Like most fields in this block it is DOMAIN plus a controller/action path; only the
     * video-related ones use DOMAIN2.
     */
    public static final String GET_POLITICAL_INSTRUCTOR_LIST = DOMAIN + "GetNJYOrSFH/GetYptInfo";
    // 获取帖子的全部回帖接口
    public static final String GET_POST_REPLY_DETAIL = DOMAIN + "GetReplyDetail/GetReplyDetail";
    //获取帖子详情
    public static final String GET_POST_DETAIL = DOMAIN + "GetBBSDetail/GetBBSDetail";
    /**
     * Appending an empty string leaves this equal to DOMAIN itself.
     */
    public static final String GET_TRACK_LIST = DOMAIN + "";
    //获取收藏夹的列表
    public static final String GET_MY_COLLECTION_LIST = DOMAIN + "MyCollectApi/GetMyCollect";
    //获取我的帖子的列表
    public static final String GET_MY_POST_LIST = DOMAIN + "MyReleaseApi/GetMyRelease";
    //获取我的回帖列表
    public static final String GET_MY_REPLY_LIST = DOMAIN + "MyReplyApi/GetMyReply";
    //发布帖子
    public static final String POST_MESSAGE = DOMAIN + "ReleaseBBSApi/BBSRelease";
    //发送回复
    public static final String POST_REPLY = DOMAIN + "ReplyBBSApi/ReplyBBS";
    //更新专家在线问题浏览次数
    public static final String UPDATE_EXPERT_ONLINE_POST_BROWSE_COUNT = DOMAIN + "GetQuestion/UpdateBrowseBBS";
    //更新自动问答浏览次数
    public static final String UPDATE_QUESTION_AND_ANSWER_BROWSE_COUNT = DOMAIN + "GetAutoAnswer/UpdateBrowseAuto";
    //更新致富带头人浏览次数
    public static final String UPDATE_RICH_REPRESENTATIVE_BROWSE_COUNT = DOMAIN + "UpdateNjcfBrowse/UpdateBrowseNjtg";
    //名特优浏览接口
    public static final String UPDATE_EXCELLENT_AND_SPECIAL_BROWSE_COUNT = DOMAIN + "UpdateMtyBrowse/UpdateBrowseMty";
    //视频浏览接口
    public static final String UPDATE_MICRO_VIDEO_BROWSE_COUNT = DOMAIN2 + "UpdateBrowse/UpdateBrowseWsp";
    // 收藏接口
    public static final String COLLECT_POST = DOMAIN + "BBSCollect/BBSCollect";
    // 取消收藏接口
    public static final String CANCEL_MY_COLLECTION = DOMAIN + "QuXiaoCollectApi/QuXiaoCollect";
    // 删除我的帖子接口
    public static final String DELETE_MY_POST = DOMAIN + "DeleteBBSApi/DeleteBBS";
    // 点赞接口
    public static final String PRAISE_POST = DOMAIN + "DianZan/BBSDianZan";
    //点赞视频
    public static final String PRAISE_MICRO_VIDEO = DOMAIN2 + "DianZan/VedioDianZan";
    // 举报接口
    public static final String COMPLAIN_POST = DOMAIN + "TouSu/BBSTouSu";
    // 关注接口
    public static final String EXPERT_ATTENTION = DOMAIN + "AttentionUserApi/AttentionUser";
    // 建议反馈
    public static final String SUGGESTION_FEEDBACK = DOMAIN + "UserFeedBackApi/InsertUserFeedBack";
    //跟帖回复评论接口
    public static final String COMMENT_POST_REPLY = DOMAIN + "FollowContent/ReleaseFollowInfo";
    // 版本更新
    public static final String UPDATE_VERSION = "https://platform.example/yptapi/api/AppUpdate/get_version";
    /**
     * File root on the experts host that keeps the "expertApi/" segment. POST_PHOTO_DOMAIN below
     * has no path at all, so a relative file path must be joined to whichever of the two matches
     * its form.
     */
    public static final String FILE_DOMAIN = "https://experts.example/expertApi/";
    public static final String POST_PHOTO_DOMAIN = "https://experts.example";
    public static final String VIDEO_DOMAIN = "https://video.example";
    /**
     * Built on the registration root, not on DOMAIN, although it changes the user's picture on the
     * expert side.
     */
    public static final String MODIFICATION_USER_PHOTO = API_REGISTROOT + "/api/UpdateUserImage/UpdateUserImage";
    // 记录分享信息接口
    public static String SHAREAPPAPI = DOMAIN + "ShareInfoApi/RecordShareInfo";

    //答题===========
    public static final String DATI_COMMIT = DATI_ROOT + "AnswerQuestionApi/AddContent";
    public static final String DATI_RANK = DATI_ROOT + "AnswerQuestionApi/GetRankAnswer";
    public static final String DATI_GETDATIBEAN = DATI_ROOT + "AnswerQuestion/LoadJudge";
    public static final String DATI_RESULT = DATI_ROOT + "AnswerQuestion/ShowInfo";
    public static final String DATI_GETCITYDATA = DATI_ROOT + "SetQuestion/GetAreaType";
    public static final String DATI_GETXUEKEDATA = DATI_ROOT + "SetQuestion/GetXueKeType";

    /**
     * Not final, like the next two, so these statistics addresses can be replaced at run time.
     */
    public static String GET_SINGLETONGJI_LIST = "https://platform.example/yptapi/api/OnlineManageSta/GetPersonStaRef";
    public static String GET_MANAGERTONGJI_LIST = "https://platform.example/yptapi/api/OnlineManageSta/GetZoneStaRef";
    public static String GET_MANAGERTONGJI_LISTBYROWS = "https://platform.example/yptapi/api/jydatasta/GetUsingSta1";
    public static final String GETJIUYUANCITYS = "https://platform.example/yptapi/api/jydatasta/GetUsingSta";

    // 测试用户登录接口
    public static final String TESTLOGIN = "http://192.168.22.48:8002/api/UserLoginApi/UserInfoLogin";
    /**
     * Private-network address on port 8016, while the login and registration addresses just around
     * it use port 8002 on the same IP.
     */
    public static final String TESTSIGNLOG = "http://192.168.22.48:8016/api/ZhiNongSignApi/GetSignRecord";
    public static final String TESTREGIST_USERINFO = "http://192.168.22.48:8002/api/RegisterUserInfoApi/RegisterUserInfo";
    public static final String TESTSIGNNUM = "http://192.168.22.48:8016/api/ZhiNongSignApi/GetUserSignInfo";
    public static final String TEST = "http://192.168.22.48:8020/AnswerQuestionApi/Getlist";
    //获取图片验证码
    public static final String GETJIUYUANVERTIFYCODE = "https://accounts.example/api/CNKICenterUser/CreatCodeImage";
    /**
     * Plain http on the experts host, while DOMAIN-based addresses use https.
     */
    public static final String TESTLOGIN1 = "http://experts.example/expertApi/api/OtherSystemLoginApi/UserInfoLoginByUid";
    //注册九原
    public static final String JIUYUANREGIST = "http://platform.example/yptapi/api/Account/RegisterUserInfo";
    //登录九原
    public static final String JIUYUANLOGIN = "http://platform.example/yptapi/api/Account/Login";
    //修改安全信息
    public static final String EDITPWDMANAGER = "http://library.example/api/Userinfo/EditSecInfo";
    //注册之后发送邮件
    public static final String SENDEMAIL = "http://library.example/api/Userinfo/SendEmail";
    //验证邮件连接是否有效
    public static final String VERIFYEMAIL = "http://library.example/api/Userinfo/ValidateSecurityCode";
    //检查当前用户在登陆的时候是否输入验证码
    public static final String USERVERYFYFLAG = "http://library.example/api/Userinfo/GetUserVerifyFlag";
    //通过安全问题验证用户信息的合法性
    public static final String USERVERYFYBYQUESTION = "http://library.example/api/Userinfo/ValidateSecQues";
    //重置密码
    public static final String USERPASSWORDRESET = "http://library.example/api/Userinfo/ResetPassword";

    // 兑奖
    public static final String DUIJIANG = "http://points.example/jifenapi/jifen/Duihuan";
    /**
     * Note the "JiFen" segment spelled with a capital F here, while its siblings use "jifen"; the
     * string is sent exactly as written.
     */
    public static final String GETJIFENINFO = "http://points.example/jifenapi/JiFen/getPersonJifenByUserName";
    public static final String GETMAILINFO = "http://points.example/jifenapi/jifen/getMailByUserName";
    public static final String LUCKPANRUN = "http://points.example/jifenapi/jifen/GetJFZPResult";
    public static final String LUCKPANRUNPURCHASES = "http://points.example/jifenapi/jifen/GetZPJPStr";
    //查询转盘中奖记录
    public static final String GETLUCKPANLOG = "http://points.example/jifenapi/jifen/GetZPZJList";
    //查询兑奖记录
    public static final String GETJIANGLOG = "http://points.example/jifenapi/jifen/getPersonRedeemList";
    //砸蛋
    public static final String ZAJIANG = "http://points.example/jifenapi/jifen/ZaDan";
    //砸蛋动态
    public static final String ZAJIANGDONGTAI = "http://points.example/jifenapi/jifen/zadanTrends";
    //获取积分商品的详情
    public static final String GETGOODSINFO = "http://points.example/jifenapi/jifen/getGoosInfo_Result";

    //获取数字书屋图书列表
    public static final String GETSHUWUREADBOOKLIST = "http://library.example/api/CommonRes/GetTuShuList";
    //获取数字书屋科普视频列表
    public static final String GETSHUWUREADVEDIOLIST = "http://library.example/api/CommonRes/GetShiPinList";
    //获取科普视频详情
    public static final String GETSHUWUREADGUATUVEDIODETAIL = "http://library.example/api/CommonRes/GetShiPinDetail";
    //获取数字书屋科普挂图列表
    public static final String GETSHUWUREAGUATULIST = "http://library.example/api/CommonRes/GetKPGTList";
    //获取数字书屋科普期刊列表
    public static final String GETSHUWUREADQIKANLIST = "http://library.example/api/CommonRes/GetQiKanList";
    //获取期刊详情
    public static final String GETSHUWUREADQIKANDETAIL = "http://library.example/api/CommonRes/GetQiKanDetailList";
    //获取期刊详情 内容部分
    public static final String GETSHUWUREADQIKANDETAILCONTENT = "http://library.example/api/CommonRes/GetQiKanContentList";
    //获取报纸期次列表
    public static final String DIGITALROOMBZTDATE = "http://library.example/api/CommonRes/GetBaoZhiQiListNew";
    //河南直播
    public static final String HENANZHIBO = "http://library.example/api/Video/GetVideoListByParameter";
    //培训课程目录
    public static final String PEIXUNCATALOG = "http://library.example/api/Video/GetVideoClass";
    /**
     * No trailing slash, so the paths appended below start with "/api".
     */
    public static final String PICGATHERROOT = "http://video.example/bchzj";
    //作品目录
    public static final String PICGATHERCATALOG_1 = "http://video.example/bchzj/api/catalogapi/getcatalog_1";
    public static final String PICGATHERCATALOG_2 = "http://video.example/bchzj/api/catalogapi/getcatalog_2";

    //获取作品列表
    public static final String GETPICGATHERLIST = PICGATHERROOT + "/api/workapi/getworklist";
    //获取作品图片
    public static final String GETPICGATHERDETAIL = PICGATHERROOT + "/api/workapi/getworkpictures";
    //点赞
    public static final String GETPICGATHERDIANZAN = PICGATHERROOT + "/api/WorkApi/LikeWork";
    //转发
    public static final String GETPICGATHERZHUANFA = PICGATHERROOT + "/api/WorkApi/RepeatWork";
    //添加作品
    public static final String ADDPICGATHER = PICGATHERROOT + "/api/WorkApi/AddWorkInfo";

    //慕课
    public static final String MUKEROOT = "http://courses.example/api/";
    /**
     * Course host without the "/api/" segment, for building non-API resource URLs.
     */
    public static final String RILEMUKEROOT = "http://courses.example";
    //获取慕课地区
    public static final String GETMUKEAREA = "http://courses.example/api/getAreaList";
    public static final String GETMUKETHEME = "http://courses.example/api/getThemeList";
    //请求慕课课程列表
    public static final String GETMUKECLASSLIST = "http://courses.example/api/getClassList";
    //获取慕课目录
    public static final String GETMUKECATALOG = "http://courses.example/api/getCatalog";
    public static final String GETMUKEBASEINFO = "http://courses.example/api/getClassBaseInfo";
    public static final String GETMUKERELATEDATA = MUKEROOT + "getRelateData";
    public static final String GETMUKETASKS = MUKEROOT + "getTaskes";
    public static final String GETMUKETASKSBYSECTION = MUKEROOT + "getTaskBySection";
    public static final String GETMUCLASSCURVEDIO = MUKEROOT + "getClassSection";
    public static final String GETMUCLASSTESTES = MUKEROOT + "getTestes";
    public static final String GETMUCLASSTESTBYID = MUKEROOT + "getTestById";
    public static final String UPDATEMUCLASSPROGRESS = MUKEROOT + "updateClassProgress";
    public static final String POSTMUCLASSXUEFEN = MUKEROOT + "getPersonalCredit";
    public static final String POSTMUCLASSXUEFENRECREDIT = MUKEROOT + "reGetCredit";
    public static final String ADDEVALUATES = MUKEROOT + "addEvaluates";
    public static final String EXCITEREGISTUSER = MUKEROOT + "registerInfo";
    public static final String GETACTIVEALLNUM = MUKEROOT + "GetActiveDetail";
    public static final String GETACTIVECODE = MUKEROOT + "addActiveCode";
    public static final String GETBUYBAOMING = MUKEROOT + "buyBaoMing";
    public static final String GETBUYORBAOMING = MUKEROOT + "buyOrBaoMing";
    public static final String MUKEBUYNOTIFY = MUKEROOT + "buyNotify";
    public static final String GETMYAWARD = MUKEROOT + "GetMyAwardList";
    public static final String GETMYIVCLASSLIST = MUKEROOT + "GetMyInvCouseList";
    public static final String GETMYIVITELIST = MUKEROOT + "GetMyInvitationList";
    public static final String SETLECTUREDATA = MUKEROOT + "setLectureData";
    //获取讲师认证信息
    public static final String GETTEACHERCERTIFY = "http://courses.example/api/getTeacherCertifyInfo";
    //提交讲师认证信息
    public static final String POSTTEACHERCERTIFYINFO = "http://courses.example/api/postCertifyInfo";
    /**
     * Full upload URL on the video host, written out instead of being built from DOMAIN2.
     */
    public static final String POSTVIDEOURL = "https://video.example/wspapi/api//UploadVedioApi/UploadVedioInfo";
    public static final String GETMUKEEVA = "http://courses.example/api/getEvaluates";

    /**
     * Form-encodes a value as UTF-8 so it can sit in a query string or form body. Example: "a b&c"
     * becomes "a+b%26c", and Chinese text becomes %XX byte sequences.
     */
    public static String encode(String info) {
        // Starting from the input means the unencoded text is returned if encoding fails.
        String value = info;
        try {
            value = URLEncoder.encode(info, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // The exception is only printed and the method goes on to return the original string.
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Reverses form encoding with UTF-8: "a+b%26c" becomes "a b&c". A malformed escape such as a
     * lone "%" makes URLDecoder throw IllegalArgumentException, which this catch does not handle.
     */
    public static String decode(String info) {
        String value = info;
        try {
            // Only UnsupportedEncodingException is caught; in that case the input comes back
            // unchanged.
            value = URLDecoder.decode(info, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Reads a reply whose status is the string "flag". The value "0" means success, and then the
     * text under "rankList" is returned.
     */
    public static String parseDatiRankData(String data) throws Exception {
        // Logs the raw body before parsing, so a reply that fails to parse still shows up in the
        // log.
        LogUtils.d(data);
        // Throws JSONException if the body is not a JSON object, for example an HTML error page.
        JSONObject object = new JSONObject(data);
        // A missing flag, or one set to JSON null, is treated as an unknown reply, and the whole
        // body becomes the exception message.
        if (object.isNull("flag")) {
            throw new Exception(data);
        } else if (object.getString("flag").equals("0")) {
            // Success here is flag equal to "0", the reverse of parseData, where success is flag
            // equal to 1.
            return object.getString("rankList");
        } else {
            // On any other flag the server's "reason" text becomes the exception message; if
            // "reason" is absent, getString throws JSONException instead.
            String message = object.getString("reason");
            throw new Exception(message);
        }
    }

    /**
     * Reads course-service replies keyed by "R", "Data" and "M". Example: {"R":"1","Data":"[...]"}
     * returns the Data text; {"R":"0","M":"x"} throws Exception("x").
     */
    public static String parseMuData(String data) throws Exception {
        LogUtils.d(data);
        JSONObject object = new JSONObject(data);
        // A reply without R is passed up whole as the exception message.
        if (object.isNull("R")) {
            throw new Exception(data);
        } else if (object.getString("R").equals("1")) {
            // Only an R read as the string "1" counts as success; every other value goes to the
            // error branch.
            return object.getString("Data");
        } else {
            String message = object.getString("M");
            throw new Exception(message);
        }
    }

    /**
     * Reads replies whose flag is numeric. flag 1 returns the "data" field, and any other number
     * throws with the "message" text. Example: {"flag":2,"message":"no user"} throws Exception("no
     * user").
     */
    public static String parseData(String data) throws Exception {
        LogUtils.d(data);
        JSONObject object = new JSONObject(data);
        // Checked before getInt so that a missing flag produces an exception holding the raw body
        // instead of a JSONException.
        if (object.isNull("flag")) {
            throw new Exception(data);
        } else if (object.getInt("flag") == 1) {
            // The payload comes back as a string, so callers parse it again into their own list or
            // object types.
            return object.getString("data");
        } else {
            // The server text becomes the exception message, so callers can show the reason to the
            // user.
            String message = object.getString("message");
            throw new Exception(message);
        }
    }

    /**
     * Has no status key: the reply succeeds whenever "datalist" is present and not null, and that
     * field is returned as text.
     */
    public static String parseDuiJiangInfoData(String data) throws Exception {
        LogUtils.d(data);
        JSONObject object = new JSONObject(data);
        // An error reply without datalist ends up as an exception whose message is the full body.
        if (object.isNull("datalist")) {
            throw new Exception(data);
        } else {
            return object.getString("datalist");
        }
    }

    /**
     * Reads book-service replies where "success" is a JSON boolean. true returns "rows"; false
     * throws with "message".
     */
    public static String parsebookData(String data) throws Exception {
        LogUtils.d(data);
        JSONObject object = new JSONObject(data);
        // A missing or null success key leads to an exception carrying the whole body.
        if (object.isNull("success")) {
            throw new Exception(data);
        } else if (object.getBoolean("success")) {
            // getBoolean is used here, unlike the string and integer status checks in the other
            // parse methods.
            return object.getString("rows");
        } else {
            String message = object.getString("message");
            throw new Exception(message);
        }
    }

    /**
     * Reads points-service replies. RightFlag 1 returns the "UserRedeemList" field; any other
     * value throws with "WrongMsg".
     */
    public static String parsejiangData(String data) throws Exception {
        LogUtils.d(data);
        JSONObject object = new JSONObject(data);
        // Missing RightFlag means the body itself becomes the error message, as in the other
        // parsers.
        if (object.isNull("RightFlag")) {
            throw new Exception(data);
        } else if (object.getInt("RightFlag") == 1) {
            // Only the list key differs between this method and the two that follow; the status
            // and message keys are the same.
            return object.getString("UserRedeemList");
        } else {
            String message = object.getString("WrongMsg");
            throw new Exception(message);
        }
    }

    /**
     * Same RightFlag/WrongMsg envelope as parsejiangData, but returns the "UserZaDanList" field on
     * success.
     */
    public static String parseZajiangData(String data) throws Exception {
        LogUtils.d(data);
        JSONObject object = new JSONObject(data);
        if (object.isNull("RightFlag")) {
            throw new Exception(data);
        } else if (object.getInt("RightFlag") == 1) {
            // On RightFlag 1 this field is returned as text for the caller to parse.
            return object.getString("UserZaDanList");
        } else {
            String message = object.getString("WrongMsg");
            throw new Exception(message);
        }
    }

    /**
     * Same envelope again, returning "ZPZJList" on success, so each points call must go through
     * the parser whose key matches its reply.
     */
    public static String parseLuckPanData(String data) throws Exception {
        LogUtils.d(data);
        JSONObject object = new JSONObject(data);
        if (object.isNull("RightFlag")) {
            throw new Exception(data);
        } else if (object.getInt("RightFlag") == 1) {
            // A reply with RightFlag 1 but no ZPZJList makes getString throw JSONException, not
            // the plain Exception used for server errors.
            return object.getString("ZPZJList");
        } else {
            String message = object.getString("WrongMsg");
            throw new Exception(message);
        }
    }

    public static void addDefaultParams(Map<String, String> map) {
    }

    /**
     * Adds the signed-in user's identity to a request parameter map. Map.put replaces any values
     * the caller already set under these three keys.
     */
    public static void addUserParams(Map<String, String> map) {
        // Takes the user from the UserDao singleton on every call, so the values always reflect
        // whoever is signed in at that moment.
        JiuYuanUser users = UserDao.getInstance().getHeNanUser();
        // userName and nyUserName are copied as stored, including null if the user record has
        // none.
        map.put("userName", users.get_username());
        map.put("nyUserName", users.getNyUserName());
        // 没有真实姓名时用用户名代替
        map.put("realName", users.get_realname() != null && !users.get_realname().equals("") ? users.get_realname() : users.get_username());
    }

    /**
     * Maps a section name to its fixed code, for example "前沿技术" to "09301". Any name not listed
     * gives an empty string, so callers must check for "" before using the result in a request.
     */
    public static String getRdztCodeByName(String kindName) {
        String code = "";
        // A switch on a String calls hashCode on it, so a null kindName throws
        // NullPointerException instead of reaching the default branch.
        switch (kindName) {
            case "前沿技术":
                code = "09301";
                break;
            case "科学博览":
                code = "09302";
                break;
            case "应急避险":
                code = "09303";
                break;
            case "生态环境":
                code = "09304";
                break;
            case "低碳生活":
                code = "09305";
                break;
            case "食品安全":
                code = "09306";
                break;
            case "卫生健康":
                code = "09307";
                break;
            case "生活百科":
                code = "09308";
                break;
            case "乡村振兴":
                code = "09313";
                break;
            case "乡村治理":
                code = "09314";
                break;
            case "法治乡村":
                code = "09315";
                break;
            case "平安乡村":
                code = "09316";
                break;
            case "文化建设":
                code = "09317";
                break;
            case "乡风文明":
                code = "09318";
                break;
            case "民俗风情":
                code = "09319";
                break;
            case "基层党建":
                code = "09320";
                break;
            case "婚姻家庭":
                code = "09321";
                break;
            default:
                // Unknown or misspelled names fall through to here; the code starts as "" as well,
                // so this branch keeps that value.
                code = "";
                break;
        }
        // Each case sets code once and breaks, so exactly one value is returned per call.
        return code;
    }
}
