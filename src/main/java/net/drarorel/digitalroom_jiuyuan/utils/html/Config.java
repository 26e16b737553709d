package net.drarorel.digitalroom_jiuyuan.utils.html;

/**
 * Holds the server root addresses, the API endpoint URLs built from them, and the result codes
 * passed between screens.
 */
public class Config {
    /**
     * Three alternative root URLs: external network, internal network and development environment.
     */
    public class AppServer {

        //外网
        public static final String API_ROOT_WAN = "http://203.0.113.10:8014/hbnj/api/";
        //内网
        public static final String API_ROOT_LAN = "http://192.168.100.142:8014/hbnj/api/";
        //开发环境
        public static final String API_ROOT_DEV = "http://192.168.22.39/hbnj/api/";

    }

    /**
     * Every endpoint below is concatenated once, when the class is initialized. Reassigning
     * API_ROOT afterwards leaves them pointing at the old root, so you switch environments by
     * changing this initializer.
     */
    public static String API_ROOT = AppServer.API_ROOT_WAN;

    //获取版本信息
    static public String API_VER = API_ROOT + "public/version";
    //获取县市区
    static public String API_LOCATION = API_ROOT + "home/location?pageIndex=%s&kw=%s";//获取县市区信息，关键字

    //V_00注册，登录，获取用户信息,
    static public String API_USERS = API_ROOT + "expert/GetExperts";//获取专家列表
    /**
     * Endpoints containing %s are format templates that String.format fills in order; for example,
     * formatting API_USER with "42" gives the root followed by expert/GetExpertById?userid=42.
     */
    static public String API_USER = API_ROOT + "expert/GetExpertById?userid=%s";//获取指定用户信息
    static public String API_REG = API_ROOT + "home/reg";//注册
    /**
     * Takes two placeholders, the user name first and the password second.
     */
    static public String API_LOGIN = API_ROOT + "home/login?UserName=%s&Password=%s";//登录
    static public String API_VOIPUSER = API_ROOT + "home/getUserByVoip?voip_id=%s";//根据VOIP_ID获取用户信息

    //V_01农技通
    //农技通-咨询列表，获取指定咨询信息
    static public String API_CONSULT = API_ROOT + "expert/consults?uid=%s&pageIndex=%s";//按用户id和页码获取咨询列表
    /**
     * Ends with a slash, and the consult identifier is appended directly rather than formatted in;
     * the same pattern holds for the other DETAIL and PIC endpoints.
     */
    static public String API_CONSULT_DETAIL = API_ROOT + "expert/consult/";//获取指定的咨询信息
    //发布咨询
    static public String API_CONSULT_ASKX = API_ROOT + "expert/askx";
    //回复咨询
    static public String API_CONSULT_REPLY = API_ROOT + "expert/reply";
    //回复咨询，支持多媒体
    static public String API_CONSULT_REPLYX = API_ROOT + "expert/replyx";
    //下载多媒体
    static public String API_CONSULT_DOWN = API_ROOT + "expert/GetVideo?guid=%s&flag=%s";

    //V_02论坛
    //获取BBS列表
    static public String API_BBS = API_ROOT + "bbs/list?pageIndex=%s";
    //获取指定的BBS信息
    static public String API_BBS_DETAIL = API_ROOT + "bbs/get/";
    //获取BBS图片
    static public String API_BBS_PIC = API_ROOT + "Public/ReadBBSPicture/";
    //发帖子
    static public String API_BBS_SAVE = API_ROOT + "bbs/post";
    //发帖子，支持多媒体
    static public String API_BBS_SAVEX = API_ROOT + "bbs/postx";
    //发帖子回复
    static public String API_BBS_REPLY = API_ROOT + "bbs/reply";
    //回复帖子支持多媒体
    static public String API_BBS_REPLYX = API_ROOT + "bbs/replyx";

    //V-03信息
    //获取信息列表
    static public String API_INFO_LIST = API_ROOT + "nongye/GetInfoByType";
    //获取指定的信息
    static public String API_INFO_DETAIL = API_ROOT + "nongye/GetInfoById/";
    //获取信息图片
    static public String API_INFO_PIC = API_ROOT + "Public/ReadInfoPicture/";
    //发布信息
    static public String API_INFO_SAVE = API_ROOT + "nongye/addinfo";
    //發佈信息
    static public String API_INFO_SAVEX = API_ROOT + "nongye/addinfox";


    //V_04反馈信息提交
    static public String API_FEEDBACK_SAVE = API_ROOT + "Public/feedback";


    //页面间的返回值
    public class ResultCode {
        //登录返回值
        public static final int LOGINOK = 100;
        //注册返回
        public static final int REGOK = 110;
        //选择地址返回值
        public static final int LOC_SELECTED = 200;
        //从导航界面返回
        public static final int NAV_SELECTED = 300;
        //从首页界面返回
        public static final int SFH_SELECTED = 500;
        //发布信息返回
        public static final int INFO_SAVED = 600;
        //发布帖子返回
        public static final int BBS_POSTED = 700;
        //回复帖子返回
        public static final int BBS_REPLIED = 710;
    }


}
