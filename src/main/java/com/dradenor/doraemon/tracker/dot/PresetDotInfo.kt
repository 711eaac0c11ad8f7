package com.dradenor.doraemon.tracker.dot

/**
* App启动 - AppLaunch*/

/**
 * APP进入前台 - AppShow
 * APP退出后台 - AppHide
 * 页面进入前台 - PageShow
 * 页面退出后台 - PageHide
 * */
class PresetDotInfo {

    companion object {

        /**
         * The backslash escapes the dollar sign, so each value literally starts with "$", e.g.
         * "$AppLaunch".
         */
        const val AppLaunch = "\$AppLaunch"

        const val AppShow = "\$AppShow"

        const val AppHide = "\$AppHide"

        const val PageShow = "\$PageShow"

        const val PageHide = "\$PageHide"
    }
}
