package com.syronix.action.core;

import java.io.Serializable;
import java.util.List;

/**
 * The page's share action; its bean holds what to share and where.
 */
public class CoreShareWebAction {

    public static class CommonShareBean implements Serializable {
        public String shareImg;
        public String shareUrl;
        public String imgBase64;
        public String shareTitle;
        public String shareContent;
        public String shareTextWeibo;
        public String shareOrigin;
        public String miniProgramPath;
        public String miniProgramId;
        public int shareStyle;
        public int shotScreen;
        public int directChannel;
        public List<Integer> typeArr;
    }
}
