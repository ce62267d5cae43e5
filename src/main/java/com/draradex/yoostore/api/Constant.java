/*
 * Holds the server endpoint addresses and one raw resource list as static constants. Every server
 * address except GET_LOCATION is built by appending a path to HOST, so changing HOST moves them
 * all together. GET_LOCATION is a fixed external service address.
 */
package com.draradex.yoostore.api;

import com.draradex.yoostore.R;

public class Constant {

    /**
     * Must end with a slash, because each endpoint appends its path without a leading one.
     */
    public final static String HOST = "https://www.appstore-server.example/";

    //验证客户机信息
    public static final String URL_ACCEPTYOOSTORE = HOST + "mihua/acceptYooSystem.php";


    //推荐页大头数据
    public static final String RECOMMADE_BACK = HOST + "mihua/yoostore.php?op=recommend&type=index";

    //查询分类页信息
    public static final String CONTENT_MEDIA = HOST + "mihua/yoostore.php?op=media"; //获取分类列表
    public static final String CONTENT_APP = HOST + "mihua/yoostore.php?op=application"; //获取分类列表
    public static final String CONTENT_GAME = HOST + "mihua/yoostore.php?op=game"; //获取分类列表

    //接收广告数据
    public static final String UPLOAD_ACCEPT_ADVDATA = HOST + "mihua/accept_adv_data.php"; //接收广告数据

    //获取广告返回数据
    public static final String RETURN_URL_ADVERT = HOST + "mihua/return_adv_data.php";

    //接收开机数据
    public static final String UPLOAD_ACCEPT_BOOTDATA = HOST + "mihua/yoostore_bootup.php?op=manage"; //接收每次开机

    //安装后接收服务器数据
    public static final String UPLOAD_ACCEPTYOOSTORE_INFO = HOST + "mihua/accept_tvstore_info.php"; //接收服务器数据

    //获取搜索热词地址接口
    public static final String URL_TIPS = HOST + "mihua/yoostore.php?op=search";
    /**
     * Same address as URL_TIPS, so search tips and app search hit one endpoint with one op value.
     */
    public static final String SEARCH_APP = HOST + "mihua/yoostore.php?op=search";

    //系统升级接口
    public static final String UPDATE_APP = HOST + "mihua/yoostore.php?op=manage";

    public static final String APP_AMOUNT = HOST + "mihua/amountYooStore.php";

    //上传IP获取地理信息
    public static final String GET_LOCATION = "https://ipinfo.io/geo";

    /**
     * Raw resource ids for background music; it holds a single entry, so only index 0 is valid.
     */
    public static final Integer[] musicbgs = {R.raw.ariel};

    //九宫格大框位置应用信息
     public static final String APP_MEDIA_LIST = HOST + "mihua/yoostore.php?op=media"; //分类列表
    /**
     * These lists, with APP_MEDIA_LIST above, repeat the CONTENT_MEDIA, CONTENT_APP and
     * CONTENT_GAME addresses exactly.
     */
    public static final String APP_APPLICAITON_LIST = HOST + "mihua/yoostore.php?op=application"; //分类列表
    public static final String APP_GAME_LIST = HOST + "mihua/yoostore.php?op=game"; //分类列表

    public static final String NEWS_INFO = HOST + "mihua/yoostore.php?op=news"; //新闻资讯获取地址接口



}
