/*
 * Wraps one upload reply: code and msg give the outcome, and data describes the stored file. data
 * is null until it is set, so check it before reading path or url.
 */
package com.beltatix.tmu.sugar.bric.bean;

/**
 * Reply of the upload host: data.path is the stored path, data.url the full address of the file.
 */
public class IMGBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * GridImageAdapter adds Constant.IMG_URL only to entries that do not start with "http".
         * Either path or url can therefore go into its list and still load.
         */
        private String path;
        private String url;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
