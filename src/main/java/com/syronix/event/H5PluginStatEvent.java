/*
 * Declares only string constants, implicitly public, static and final, that name statistics
 * events. The inline comments group them as web page loading, plugin actions, native HTTP requests
 * made for pages, live pages, camera uploads and incremental script delivery. The string value,
 * not the constant name, is what any receiver sees, so renaming a constant changes nothing
 * recorded, while editing a value changes the event string.
 */
package com.syronix.event;

/**
 *
 * 统计
 *
 */

public interface H5PluginStatEvent {
    //H5页面加载失败
    String H5_PAGE_LOAD_FAILURE = "H5_PAGE_LOAD_FAILURE";

    //是否有未知请求
    String HAS_UNKNOWN_REQUEST = "HAS_UNKNOWN_REQUEST";

    //H5调用之http请求 原生处理调用 接口请求失败
    String EVENT_HTTP_REQUEST_ACTION_POST_FAILURE = "EVENT_HTTP_REQUEST_ACTION_POST_FAILURE";

    /**
     * The POST and GET success and failure constants form two pairs, and each value repeats its
     * constant name exactly.
     */
    String EVENT_HTTP_REQUEST_ACTION_POST_SUCCESS = "EVENT_HTTP_REQUEST_ACTION_POST_SUCCESS";

    String EVENT_HTTP_REQUEST_ACTION_GET_FAILURE = "EVENT_HTTP_REQUEST_ACTION_GET_FAILURE";

    String EVENT_HTTP_REQUEST_ACTION_GET_SUCCESS = "EVENT_HTTP_REQUEST_ACTION_GET_SUCCESS";

    //H5插件不存在
    String WEB_ACTION_LIST_NOT_EXIST = "WEB_ACTION_LIST_NOT_EXIST";

    //H5插件使用列表
    String WEB_ACTION_USED_LIST = "WEB_ACTION_USED_LIST";

    //加载时间
    String LOADINGTIME = "loadingTime";
    //渲染时间
    String RENDERTIME = "renderTime";

    /**
     * Most values here repeat the constant name in capitals, unlike LOADINGTIME and RENDERTIME
     * above, whose values are in lower camel case.
     */
    String WEBVIEW_RES = "WEBVIEW_RES";

    String WEBVIEW_LOAD = "WEBVIEW_LOAD";

    String WEB_EXCEPTION_ACTION_NOT_REALIZE = "WEB_EXCEPTION_ACTION_NOT_REALIZE";

    String LIVE_H5PAGE_NEED_SHOW = "LIVE_H5PAGE_NEED_SHOW";

    String LIVE_H5PAGE_SHOW_SUNCESS = "LIVE_H5PAGE_SHOW_SUNCESS";

    String LIVE_H5PAGE_CACHE_FILE_FAILURE = "LIVE_H5PAGE_CACHE_FILE_FAILURE";

    String LIVE_CAMERA_FAIL_NOT_EXIST = "LIVE_CAMERA_FAIL_NOT_EXIST";//拍照出来图片文件不存在

    String LIVE_UPLOAD_CAMERA_FAIL = "LIVE_UPLOAD_CAMERA_FAIL";

    String LIVE_UPLOAD_CROP_CAMERA_FAIL = "LIVE_UPLOAD_CROP_CAMERA_FAIL";

    String LIVE_UPLOAD_CAMERA_SUCCESS = "LIVE_UPLOAD_CAMERA_SUCCESS";

    String WEBVIEW_SHARE_CLICK = "WEBVIEW_SHARE_CLICK";

    String WEB_PAGE_LOAD_FINISH_TIME = "WEB_PAGE_LOAD_FINISH_TIME";

    String WEB_PAGE_LOAD_ERROR = "WEB_PAGE_LOAD_ERROR";

    String WEB_PAGE_HIT_RATE = "WEB_PAGE_HIT_RATE";

    String UNKNOWN_DOMAIN = "UNKNOWN_DOMAIN";

    // 下发增量脚本相关统计 start
    String HYBRID_DIFF_TAR_DOWNLOAD_SUC = "Hybrid_DiffTarDownloadSuc";  //diff包下载成功
    /**
     * Values in this group use a Hybrid_ prefix in mixed case, so they do not match their
     * upper-case constant names.
     */
    String HYBRID_DIFF_TAR_DOWNLOAD_FAIL = "Hybrid_DiffTarDownloadFail";  //diff包下载失败
    String HYBRID_DIFF_TAR_UNZIP_SUC = "Hybrid_DiffTarUnzipSuc";  //diff包解压成功
    String HYBRID_DIFF_TAR_UNZIP_FAIL = "Hybrid_DiffTarUnzipFail";  //diff包解压失败
    String HYBRID_DIFF_PATCH_SUC = "Hybrid_DiffPatchSuc";  //diff合并成功
    String HYBRID_DIFF_PATCH_FAIL = "Hybrid_DiffPatchFail";  //diff合并失败
    /**
     * Unlike its neighbours, this value starts with Ext_ and does not echo its constant name.
     */
    String HYBRID_RES_DOWNLOAD_REASON = "Ext_hybrid_tar_dw_reason";  //依赖脚本下载情况
    String HYBRID_UNHIT_PLUGIN_ACTION = "Hybrid_UnHitPluginAction";  //未命中插件action
    String HYBRID_HIT_PLUGIN_ACTION = "Hybrid_HitPluginAction";  //命中插件action
    /**
     * This constant and Hybrid_DiffDiskStrain are spelled like their values, unlike the upper-case
     * names around them.
     */
    String Hybrid_DiffRouteApply = "Hybrid_DiffRouteApply";  //下发增量脚本
    String HYBRID_DIFF_ROUTE_DOWNLOAD_SUC = "Hybrid_DiffRouteDownloadSuc";  //脚本下载成功
    String HYBRID_DIFF_ROUTE_DOWNLOAD_FAIL = "Hybrid_DiffRouteDownloadFail";  //脚本下载失败
    /**
     * This value and HYBRID_LOW_FREE_INTERNAL_STORAGE_SPACE below are distinct strings, so they
     * are recorded as different events.
     */
    String Hybrid_DiffDiskStrain = "Hybrid_DiffDiskStrain";  //磁盘空间低，不允许下载脚本
    String HYBRID_LOW_FREE_INTERNAL_STORAGE_SPACE = "Hybrid_lowFreeInternalStorageSpace";  //磁盘空间不足
    // 下发增量脚本相关统计 end
}
