/*
 * Wraps a farmer list reply: code and msg report the outcome, and data holds one DataBean per
 * farmer. Only the nested DataBean is Serializable, so one farmer can be put into an Intent extra,
 * but the whole reply cannot. Every field is a plain value behind a getter and setter, with no
 * checks or conversion.
 */
package com.beltatix.tmu.sugar.bric.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Farmer list reply (farmersNameAndID). A DataBean is handed back from ChoiceFarmerActivity as the
 * "farmerBean" extra.
 */
public class FarmerBean {

    private int code;
    private String msg;
    /**
     * data is null until set. setData keeps the list it is given rather than copying it, so
     * changes made through getData alter this bean too.
     */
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

    /**
     * The region fields hold ids (numeric text); fullArea is the region written out.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String farmersName;
        private String phone;
        /**
         * Like every other field, this stays null when the reply never sets it.
         */
        private String factoryMemberCode;
        private String fullArea;
        /**
         * Five region levels, ordered from widest (province) to narrowest (hamlet). Any level that
         * is never set stays null, so check each one before using it.
         */
        private String province;
        private String city;
        private String county;
        private String town;
        private String hamlet;

        /**
         * Leaves every field null. It lets a DataBean be built empty and then filled through its
         * setters.
         */
        public DataBean() {
        }

        /**
         * Takes the name first and the id second, the reverse of the field order. Both are String,
         * so swapping them still compiles; check each call site when editing. Every field other
         * than these two stays null.
         */
        public DataBean(String farmersName, String id) {
            this.farmersName = farmersName;
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFarmersName() {
            return farmersName;
        }

        public void setFarmersName(String farmersName) {
            this.farmersName = farmersName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getFactoryMemberCode() {
            return factoryMemberCode;
        }

        public void setFactoryMemberCode(String factoryMemberCode) {
            this.factoryMemberCode = factoryMemberCode;
        }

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
