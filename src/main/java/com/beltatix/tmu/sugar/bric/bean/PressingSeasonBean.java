/*
 * Holds a reply with a status code, a message and a list of season entries. Each entry carries one
 * text value and no other field, so a caller walks data and reads value from each element,
 * checking data for null first.
 */
package com.beltatix.tmu.sugar.bric.bean;

import java.util.List;

/**
 * Pressing seasons (getPressSeasons); only value, the season label, is shown.
 */
public class PressingSeasonBean {

    private int code;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
