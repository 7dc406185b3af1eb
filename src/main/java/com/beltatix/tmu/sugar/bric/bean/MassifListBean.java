/*
 * Unwraps one page of the plot list in three levels: the reply (code and msg), the page (records
 * and total), and one RecordsBean per plot. Only RecordsBean is Serializable, so a single row can
 * be passed to another screen but the page and reply cannot. Every field is a plain value behind a
 * getter and setter, with no checks or conversion.
 */
package com.beltatix.tmu.sugar.bric.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Paged plot list (queryParcelList). A RecordsBean travels between screens as the "bean" and
 * "massifBean" extras, and Kotlin code calls its getters by name.
 */
public class MassifListBean {

    private int code;
    private String msg;
    /**
     * data is null until set, so check it before reading records or total.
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

    /**
     * total is the number of plots on the server, used to stop load-more.
     */
    public static class DataBean {

        /**
         * records holds only this page, while total counts every plot on the server. For example,
         * a screen that already holds 20 rows with total 20 has no further page to fetch.
         */
        private List<RecordsBean> records;
        /**
         * An int that is never set reads 0, which looks the same as an empty plot list.
         */
        private int total;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * auditStatus: 0 待确认, 1 已确认, 2 已退回, 3 待认领, 4 已签约. cutStatus "1" means harvest has started;
         * isMap 0 means no boundary has been drawn. plantPeriod is a dictionary id (see VarietiesBean).
         */
        public static class RecordsBean implements Serializable {

            /**
             * id is the plot's key and is kept as text, unlike the Integer id in NTCQBean.
             */
            private String id;
            private String parcelCode;
            private String varieties;
            private String area;
            private String reportArea;
            /**
             * fullArea is the place written out for display. This row has no separate region ids,
             * unlike MassifDetailBean.DataBean.
             */
            private String fullArea;
            private String factoryParcelCode;
            private String farmersName;
            private String plantPeriod;
            /**
             * predict, area, reportArea and purchasePrice are numbers held as text.
             * MassifDetailBean.DataBean uses the same names and types, so values copy across
             * without conversion.
             */
            private String purchasePrice;
            /**
             * cutStatus is text, so test it with "1".equals(cutStatus) rather than as a number. A
             * cutStatus that was never set is null.
             */
            private String cutStatus;
            /**
             * Both image fields are plain text. If they are shown through GridImageAdapter, only
             * values that do not start with "http" get Constant.IMG_URL in front.
             */
            private String parcelImg;
            private String declareImageUrl;
            private String predict;
            private String plantDate;
            private String estimatedHarvestDate;
            /**
             * auditStatus and isMap are ints, so a value that is never set reads 0. For
             * auditStatus that means pending, and for isMap it means no boundary has been drawn.
             */
            private int auditStatus;
            private int isMap;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getParcelCode() {
                return parcelCode;
            }

            public void setParcelCode(String parcelCode) {
                this.parcelCode = parcelCode;
            }

            public String getVarieties() {
                return varieties;
            }

            public void setVarieties(String varieties) {
                this.varieties = varieties;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getReportArea() {
                return reportArea;
            }

            public void setReportArea(String reportArea) {
                this.reportArea = reportArea;
            }

            public String getFullArea() {
                return fullArea;
            }

            public void setFullArea(String fullArea) {
                this.fullArea = fullArea;
            }

            public String getFactoryParcelCode() {
                return factoryParcelCode;
            }

            public void setFactoryParcelCode(String factoryParcelCode) {
                this.factoryParcelCode = factoryParcelCode;
            }

            public String getFarmersName() {
                return farmersName;
            }

            public void setFarmersName(String farmersName) {
                this.farmersName = farmersName;
            }

            public String getPlantPeriod() {
                return plantPeriod;
            }

            public void setPlantPeriod(String plantPeriod) {
                this.plantPeriod = plantPeriod;
            }

            public String getPurchasePrice() {
                return purchasePrice;
            }

            public void setPurchasePrice(String purchasePrice) {
                this.purchasePrice = purchasePrice;
            }

            public String getCutStatus() {
                return cutStatus;
            }

            public void setCutStatus(String cutStatus) {
                this.cutStatus = cutStatus;
            }

            public String getParcelImg() {
                return parcelImg;
            }

            public void setParcelImg(String parcelImg) {
                this.parcelImg = parcelImg;
            }

            public String getDeclareImageUrl() {
                return declareImageUrl;
            }

            public void setDeclareImageUrl(String declareImageUrl) {
                this.declareImageUrl = declareImageUrl;
            }

            public String getPredict() {
                return predict;
            }

            public void setPredict(String predict) {
                this.predict = predict;
            }

            public String getPlantDate() {
                return plantDate;
            }

            public void setPlantDate(String plantDate) {
                this.plantDate = plantDate;
            }

            public String getEstimatedHarvestDate() {
                return estimatedHarvestDate;
            }

            public void setEstimatedHarvestDate(String estimatedHarvestDate) {
                this.estimatedHarvestDate = estimatedHarvestDate;
            }

            public int getAuditStatus() {
                return auditStatus;
            }

            public void setAuditStatus(int auditStatus) {
                this.auditStatus = auditStatus;
            }

            public int getIsMap() {
                return isMap;
            }

            public void setIsMap(int isMap) {
                this.isMap = isMap;
            }
        }
    }
}
