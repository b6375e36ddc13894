/*
 * Holds the app's shared constants: server endpoint paths, the server base addresses, preference
 * keys, broadcast action names and integer codes for requests and events. Endpoint paths have no
 * leading slash; BASE_URL ends with a slash while BASE_URL2 is the same address without one.
 * BASE_URL, BASE_URL2 and TOPPERID are not final, so they can be reassigned at run time.
 */
package com.quarino.jarod.tlin.utils;

/**
 * 记录一些常量
 */
public class Constant {
    /****************
     * 请求接口
     *****************/
    public static final String CONFIG_URL="runtime/app/hx/config.action" ;
    /**
     * Holds the same path as SEARCH_APPLICATION.
     */
    public static final String SEARCH_WORKS_URL="runtime/app/applications/getAppcationsBySearch.action";
    public static final String SEARCH_KEYWORD_ARRAY = "SEARCH_KEYWORD_ARRAY";                              // 全文检索关键字数组存储
    public static final String UPDATE_USERINFO_URL="runtime/app/users/save.action";    //更新用户信息
    public static final String  SEARCH_CONTACT="runtime/app/contacts/getContactsBySearch.action";       //搜索联系人
    public static final String SEARCH_DEPT="runtime/app/contacts/getDepartmentsBySearch.action";        //搜索联系人部门
    public static  final String SEARCH_APPLICATION="runtime/app/applications/getAppcationsBySearch.action";//搜索应用
    public static final String UPLOAD_FILE = "runtime/app/upload"; // 上传

    /**
     * Unlike the relative paths around it, this is a complete URL rather than a path under the
     * base address.
     */
    public static final String BAIDU_URL="http://api.map.baidu.com/geoconv/v1/";//baidu坐标转换url

    public static final String GET_COMMON_CONTACT ="runtime/app/contacts/getFavoriteContacts.action" ;//获取常用联系人
    public static final String  ADD_COMMON_CONTACT="runtime/app/contacts/addFavoriteContact.action";     //添加常用联系人
    public static final String REMOVE_COMMON_CONTACT ="runtime/app/contacts/removeFavoriteContact.action" ;     //删除常用联系人
    /**
     * 动态获取
     */

    public static String BASE_URL =
            "https://203.0.113.10:8089/obpm/";
    /**
     * WordsFragment appends logo paths and jump paths directly to this value, so those paths
     * supply their own separator.
     */
    public static String BASE_URL2 =
            "https://203.0.113.10:8089/obpm";
    public static final String ACTION_GETUSER="appLogin/login.action";     //获取用户信息
    public static final String ACTION_URL="runtime/app/domains/list.action"; //获取域名信息
    public static final String LOGIN_URL="runtime/app/security/login.action";  //用户登入信息
    public static final String ME_URL="runtime/app/users/queryUser.action";    //我的信息
    public static final String WORKS_URL="runtime/app/applications/list.action";  // 工作动态信息
    public static final String NEWS_URL="runtime/app/notice/list.action";  //新闻动态信息
    public static final String READNEWS_URL="runtime/app/notice/read.action";  //读取信息
    public static final String GET_CONTACT="runtime/app/contacts/tree.action";  //联系人部门树
    public static final String GET_CONTACT_INFO="runtime/app/users/getUser.action";  //联系人部门详情
    public static final String GET_CODE= "checkCodeImg"; // 获取验证码
    public static final int SCAN_SETTING =10;
    /**
     * TOKEN holds the same literal "token" that WordsFragment passes directly to
     * XPreferencesUtils.
     */
    public static final String TOKEN = "token";
    public static final String USERID = "userId";
    public static final String DOMAIN_NAME = "DOMAIN_NAME";
    public static final String USER_NAME = "userName";
    public static final String USER_PASSWORD = "userPassword";
    public static final String LOGIN_AUTO = "LOGIN_AUTO";
    public static final String MSG_SWITCH= "MSG_SWITCH";
    public static final String NOTE_VOICE = "NOTE_VOICE";
    /**
     * 存储
     */

    public static final String ACTION_UPDATEUI="action.updateUI";
    public static final String EXIST="EXIST";
    /**
     * Not final, unlike the other keys here, so its value can be reassigned.
     */
    public static String TOPPERID="TOPPERID";
    public static final int SELECT_DOMAIN=0;

    /**
     * 环信
     */
    public static final String NICK_NAME="NICK_NAME";
    public static final String AVATAR="avatar";
    public static final String IM="IM";
    public static final int EMMESSAGE_NEWS=5;
    public static final String ACTION_HUANXIN_NESW="action.huanxin.news";

    /**
     * EVENTBus
     */
    public static final int UPDATE_NAME=1;
    public static final int UPDATE_MOBILE=2;
    public static final int UPDATE_EMAIL=3;
    public static final int UPDATE_HEAD=4;
    public static final String SYSTEM="SYSTEM";

    /**
     * 图片选择
     */
    public static final int REQUEST_CODE_SELECT = 100;
}
