package com.syronix.action.model;

/**
 * The page's params and the answer of the core plugin's {@code showDialog}.
 */
public class HYCore_showDialogModel {
    public static class Param {
        public String title;
        public String subTitle;
        public String imgBase64;
        public int hasCheckBox;
        public String confirmBtnStr;
        public String cancelBtnStr;
        public int subTitleAlign;
    }

    public static class Result {
        public int button;
        public boolean isChecked;
    }
}
