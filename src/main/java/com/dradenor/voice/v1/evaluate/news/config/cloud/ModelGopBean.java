package com.dradenor.voice.v1.evaluate.news.config.cloud;

import java.util.List;

/**
 * One offline model: its md5, its files and the share of devices that get it.
 */
public class ModelGopBean {

    public String md5;
    public List<FilesBean> files;
    public GrayStrategyBean grayStrategy;

    public static class FilesBean {
        public String name;
        public String url;
    }

    public static class GrayStrategyBean {
        public int enable;
        public int value;
    }
}
