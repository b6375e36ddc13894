/*
 * Holds shared string constants: server base addresses, relative endpoint paths that are appended
 * to those bases, and name/code pairs for the water-affairs subsystems. Three of the bases can be
 * replaced by JVM system properties, which are read once when the class is initialized.
 */
package asy.constant;

public class Constant {
    /**
     * Fields set from plain literals are compile-time constants, so Java inlines their values into
     * the classes that use them, and those classes must be recompiled after a change; the
     * System.getProperty fields are not inlined.
     */
    public final static String NET_EX_TEXT = "网络异常请重试";
    public final static String MENU_BASE_URL = "http://203.0.113.10:8085/appmgr/web/base/index.html";
    public final static String MAIN_NEWS_URL = "http://203.0.113.10:8085/appmgr/";
    /**
     * If the MAIN_URL system property is not set, the default is used; the property must be set
     * before this class loads, because the value is fixed after that.
     */
    public final static  String MAIN_URL = System.getProperty("MAIN_URL", "https://203.0.113.10:8086/portalhome/horizon/workflow/rest/");
    public final static  String MAIN_XC_URL = System.getProperty("MAIN_XC_URL", "https://203.0.113.10:8083/jnsys/cxfservices/rest/");
    /**
     * Ends with "id=", so the caller concatenates the item id directly, e.g. NEWS_DETAIL_URL +
     * "42" gives "web/detail/index.html?id=42".
     */
    public final static String NEWS_DETAIL_URL="web/detail/index.html?id=";
    /**
     * Relative paths have no leading slash, and the default bases end with "/", so plain
     * concatenation such as MAIN_URL + LOGIN_URL yields exactly one separator.
     */
    public final static String LOGIN_URL="user/md/login.wf";
    public final static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public final static String NEWS_LIST_URL = "news/list";
    public final static String HOWATERWX_NEWS_URL = System.getProperty("HOWATERWX_NEWS_URL", "https://wx.water-news.example/");

    public final static String TESTCONNECTION_URL="news/verifyToken";
    public final static String UPDATE_URL="app/update";

    // 河长制管理系统
    public final static String heChang = "河长制管理系统";
    /**
     * The next field has this same code value, so a lookup keyed only by code cannot tell the two
     * apart.
     */
    public final static String heChangCode = "JNCZGK001";
    // 河长系统办公
    public final static String heChangBanGongCode = "JNCZGK001";
    // 防汛抗旱指挥管理系统
    public final static String fangXun = "防汛抗旱指挥管理系统";
    public final static String fangXunCode = "JNCZGK002";
    // 饮用水水源地水质水量安全管理系统
    public final static String yinShuiShuiYuan = "饮用水水源地水质水量安全管理系统";
    public final static String yinShuiShuiYuanCode = "JNCZGK003";
    // 城乡供水管理系统
    public final static String chengXiangGongShui = "城乡供水管理系统";
    public final static String chengXiangGongShuiCode = "JNCZGK004";
    // 排水管理系统
    public final static String paiShui = "排水管理系统";
    public final static String paiShuiCode = "JNCZGK005";
    // 污水管理系统
    public final static String wuShui = "污水管理系统";
    public final static String wuShuiCode = "JNCZGK006";
    // 水务行政办公系统
    public final static String shuiWuXingZheng = "水务行政办公系统";
    public final static String shuiWuXingZhengCode = "JNCZGK007";

    // 水务工程项目管理系统
    public final static String shuiWuGongCheng = "水务工程项目管理系统";
    public final static String shuiWuGongChengCode = "JNCZGK008";

    // 名泉保护管理系统
    public final static String mingGuanBaoHu = "名泉保护管理系统";
    public final static String mingGuanBaoHuCode = "JNCZGK009";


    public final static String FINDROOTMENULIST_URL = "permission/findRootMenuList.wf";
    public final static String STARTRECORD_URL = "record/startRecord";
    public final static String UPDATEINSROUTE_URL = "updateInsRoute2";
    public final static String GETCURRENTUSERXCSTATUS_URL = "getCurrentUserXcStatus2";
    public final static String LOGINOUT_URL = "user/logout.wf";
    public final static String SAO_MA = "qrcode/login.wf";


    public static final String TAB_URL = "news/listTab";
    public static final String SUBLIST_URL = "news/subList";
    public static final String SEND_CODE_URL = "news/sendCode";
    public static final String VERIFY_URL = "news/verify";
    public static final String WATER_LEVEL_URL = "news/waterList";
    public static final String NOTICE_STRING_URL = "notice-string-to-wxuser/1";
    /**
     * Ends with "/", so a picture name is appended directly.
     */
    public static final String PIC_URL = "http://water-portal.example/picture/0/";
    public static final String TELL_HOW = "dGVsbGhvdw==";
    public static final String SP_FILE = "com.th.waterapp.sharedpreferences";

}
