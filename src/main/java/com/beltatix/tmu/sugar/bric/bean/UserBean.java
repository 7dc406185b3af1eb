/*
 * Maps the user-info reply: code and msg report the outcome, and data carries the user's region
 * from province down to hamlet plus the whole region in one string. The five level fields are ids
 * kept as text. Comparing them with numeric ids needs parsing, or String.valueOf on the other
 * side.
 */
package com.beltatix.tmu.sugar.bric.bean;

/**
 * Reply of api/user/getInfo. The region fields hold ids (numeric text); fullArea is the region
 * written out.
 */
public class UserBean {

    private int code;
    private String msg;
    /**
     * Null when the reply has no data object; check it before reading any region field.
     */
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
         * Ready to display as is, unlike the five id fields below, which do not name the places
         * themselves.
         */
        private String fullArea;
        private String province;
        private String city;
        private String county;
        private String town;
        private String hamlet;

        public String getFullArea() {
            return fullArea;
        }

        public void setFullArea(String fullArea) {
            this.fullArea = fullArea;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getHamlet() {
            return hamlet;
        }

        public void setHamlet(String hamlet) {
            this.hamlet = hamlet;
        }
    }
}
