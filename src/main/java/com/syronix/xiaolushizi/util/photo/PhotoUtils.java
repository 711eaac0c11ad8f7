/*
 * Holds shared constants for the photo flow: activity request and result codes, Intent extra keys,
 * click type ids, and the PhotoId enum whose names prefix the saved photo files.
 */
package com.syronix.xiaolushizi.util.photo;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.DialogUtil;

import java.io.Serializable;

public class PhotoUtils {

    /**
     * OK and cancel reuse the platform Activity result codes, so they compare directly with the
     * resultCode passed to onActivityResult. The custom error codes start at 100.
     */
    public static final int RESULT_CODE_OK = Activity.RESULT_OK;
    public static final int RESULT_CODE_CANCEL = Activity.RESULT_CANCELED;
    public static final int RESULT_CODE_ERROR = 100;

    public static final int RESULT_CODE_CROP_CANCLE = 101;

    public static final String RESULT_IS_CAMERA = "RESULT_IS_CAMERA";


    /* 请求相册 */
    public static final int REQUEST_GET_PHOTO = 1000;
    /* 显示相册 */
    public static final int REQUEST_SHOW_PHOTO = 1001;
    /* 照片裁剪 */
    public static final int REQUEST_CROP_PHOTO = 1002;


    /* 图片显示是否有保存按钮 */
    public static final String RESULT_DATA_IS_SHOW_SAVE = "RESULT_DATA_IS_SHOW_SAVE";
    /* 相册是否有删除按钮 */
    public static final String RESULT_DATA_IS_DELETED = "RESULT_DATA_IS_DELETED";

    /* 文件路径 */
    public static final String RESULT_DATA_FILE_PATH = "RESULT_DATA_FILE_PATH";
    /* 图片像素数据 */
    public static final String RESULT_DATA_IMAGE_DATA = "RESULT_DATA_IMAGE_DATA";
    /* 图片模糊度 */
    public static final String RESULT_DATA_BLUR_VALUE = "RESULT_DATA_BLUR_VALUE";
    /* 图片区域 */
    public static final String RESULT_DATA_IMAGE_RECT = "RESULT_DATA_IMAGE_RECT";
    /* 模糊图片区域 */
    public static final String RESULT_DATA_IMAGE_BLUR = "RESULT_DATA_IMAGE_BLUR";
    /* 非图片区域 */
    public static final String RESULT_DATA_IMAGE_NOT_IMAGE = "RESULT_DATA_IMAGE_NOT_IMAGE";


    private DialogUtil mDialogUtil = new DialogUtil();

    public static final int CLICK_CAMERA_VIEW_TYPE = 1;
    public static final int CLICK_PICTURE_VIEW_TYPE = 2;
    public static final int CLICK_CANCEL_VIEW_TYPE = 3;
    public static final int CLICK_OUTSIDE_VIEW_TYPE = 4;

    /**
     * Serializable so a PhotoId can go into Intent extras or a Bundle. Its name() is the file name
     * prefix in PhotoFileUtils, so renaming a constant changes where its photos are stored.
     */
    public enum PhotoId implements Serializable{
        WEB_VIEW_UPLOAD_PHOTO,
        HEADER,
        SHARE_DETAIL_IMG,
        AVATAR, // 头像修改图片
        SHARE_IMG, // 分享中心上传图片

    }

}
