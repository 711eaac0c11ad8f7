/*
 * Picks temporary image paths in the app's TMP directory and makes sure a logo image file exists
 * there for sharing, copying it from a raw resource when needed.
 */
package com.baidu.homework.share.utils;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.share.R;

import java.io.File;

public class ShareFileUtil {

    public static final int IMG_LOGO = 0;
    public static final int IMG_SHARE = 1;
    public static final int IMG_UNKOWN = -1;

    public static File createTempImg(int type){

        File dir = null;
        switch (type){
            case IMG_LOGO:
                dir = DirectoryManager.getDirectory(DirectoryManager.DIR.TMP);
                // The logo always uses the fixed name logo.jpg, so its path is reused rather than
                // numbered.
                return new File(dir, "logo.jpg");
            case IMG_SHARE:
                return createTempFile("share", "jpg");
            default:
                return createTempFile("temp", "jpg");
        }
    }

    /**
     * Only chooses a free name and does not create the file. If share.jpg and share(1).jpg exist,
     * share(2).jpg is returned.
     */
    public static File createTempFile(String filename, String ext){
        if (TextUtils.isEmpty(filename))filename = "share";
        if(TextUtils.isEmpty(ext))ext = "temp";
        File dir = DirectoryManager.getDirectory(DirectoryManager.DIR.TMP);
        File tmp = new File(dir, filename + "." + ext);
        int i = 1;
        while (tmp.exists()){
            tmp = new File(dir, filename + "("+ i++ +")." + ext);
        }
        return tmp;
    }

    /**
     * 获取企鹅、微信等分享中用的 logo 图片
     */
    public static File getLogo(File logo){
        // The fallback is just the logo.jpg path, which may not exist yet; checkDiskFileReady is
        // what fills it.
        if(logo == null || !logo.exists() || logo.length() <= 0)
            return ShareFileUtil.createTempImg(ShareFileUtil.IMG_LOGO);
        return logo;
    }

    /**
     * 将图片资源储存成本地文件
     */
    public static boolean checkDiskFileReady(Activity activity, File logoFile, String logo, int logoRes){
        boolean sdcard = sdcardReady(activity);
        if(logoFile == null || !logoFile.exists()){
            if(sdcard){
                File temp = null;
                // A positive logoRes is used as given. Otherwise a logo value that is not a URL is
                // looked up as a raw resource name, and anything starting with http yields 0.
                if(logoRes <= 0){
                    if(!TextUtils.isEmpty(logo) && !logo.startsWith("http")){
                        logoRes = activity.getResources().getIdentifier(logo, "raw", activity.getPackageName());
                    }else {
                        logoRes = 0;
                    }
                }
                temp = createTempImg(IMG_LOGO);
                //如果 logoRes 不存在 或 删除资源图片，则存储默认图标
                if(logoRes <= 0){
                    logoRes = R.raw.icon;
                }
                // The copy always targets logo.jpg, not logoFile, and the result is whether
                // readRawIntoFile succeeded.
                return FileUtils.readRawIntoFile(activity, logoRes, temp);
            }
            return false;
        }
        return true;
    }

    public static boolean sdcardReady(Activity activity){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && activity.getExternalFilesDir(null) != null;
    }
}
