/*
 * Maps one page of the report list reply: code and msg describe the outcome, and data holds that
 * page's records plus the count across all pages. RecordsBean is Serializable so a single record
 * can go into an Intent extra and be read back whole on the next screen. That works because its
 * fields are only int and String, so a field of another type added later must be serializable too.
 * Nothing here parses or checks values: dates, counts and sizes stay text as received.
 */
package com.beltatix.tmu.sugar.bric.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Paged list of 甘蔗生长监测(一) reports (gatherGrowthMonitor1/list). A RecordsBean is passed to
 * SZReport1Activity as the "listBean" extra.
 */
public class SZ1ListBean {

    /**
     * Status of the reply; the list screens shown here read the same key and treat 200 as success.
     */
    private int code;
    private String msg;
    /**
     * Stays null when the reply carries no data object, so callers must check it before reading
     * records or total.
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
     * Page wrapper: the current page's rows and the overall count.
     */
    public static class DataBean {

        /**
         * Only the rows of the requested page, not all reports; null when the key is absent.
         */
        private List<RecordsBean> records;
        /**
         * Count across all pages, not the size of records; with 23 reports and ten a page, pages 1
         * to 3 hold 10, 10 and 3 rows, and comparing the rows held so far with total tells a pager
         * whether to ask for more.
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
         * auditStatus is text: 待审核, 审核通过 or 审核不通过. growthUrl is a comma-separated list of image
         * paths; parcelInformation is "0" (自种) or "1" (承包). stimatedHarvestDate is spelled as the
         * server sends it.
         */
        public static class RecordsBean implements Serializable {

            /**
             * The only numeric field of a record; it stays 0 when the key is absent.
             */
            private int id;
            private String parcelCode;
            private String fullArea;
            private String farmerName;
            private String varieties;
            /**
             * Counts and heights are kept as text, so any arithmetic needs parsing and a guard
             * against blank or non-numeric values.
             */
            private String plantNum;
            private String plantHeight;
            private String pestSituation;
            private String pressSeason;
            private String plantDate;
            private String stimatedHarvestDate;
            /**
             * Only the code travels here, so a screen showing it must map "0" and "1" to their
             * labels itself.
             */
            private String parcelInformation;
            private String parcelInformationName;
            /**
             * Splitting on commas gives the paths, e.g. "a.jpg,b.jpg" yields two; an empty string
             * still splits into one empty element, so check for blank before splitting.
             */
            private String growthUrl;
            private String filliningDate;
            /**
             * Because the status is a label rather than a code, any check on it must match the
             * exact characters of one of the three labels.
             */
            private String auditStatus;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getParcelCode() {
                return parcelCode;
            }

            public void setParcelCode(String parcelCode) {
                this.parcelCode = parcelCode;
            }

            public String getFullArea() {
                return fullArea;
            }

            public void setFullArea(String fullArea) {
                this.fullArea = fullArea;
            }

            public String getFarmerName() {
                return farmerName;
            }

            public void setFarmerName(String farmerName) {
                this.farmerName = farmerName;
            }

            public String getVarieties() {
                return varieties;
            }

            public void setVarieties(String varieties) {
                this.varieties = varieties;
            }

            public String getPlantNum() {
                return plantNum;
            }

            public void setPlantNum(String plantNum) {
                this.plantNum = plantNum;
            }

            public String getPlantHeight() {
                return plantHeight;
            }

            public void setPlantHeight(String plantHeight) {
                this.plantHeight = plantHeight;
            }

            public String getPestSituation() {
                return pestSituation;
            }

            public void setPestSituation(String pestSituation) {
                this.pestSituation = pestSituation;
            }

            public String getPressSeason() {
                return pressSeason;
            }

            public void setPressSeason(String pressSeason) {
                this.pressSeason = pressSeason;
            }

            public String getPlantDate() {
                return plantDate;
            }

            public void setPlantDate(String plantDate) {
                this.plantDate = plantDate;
            }

            public String getStimatedHarvestDate() {
                return stimatedHarvestDate;
            }

            public void setStimatedHarvestDate(String stimatedHarvestDate) {
                this.stimatedHarvestDate = stimatedHarvestDate;
            }

            public String getParcelInformation() {
                return parcelInformation;
            }

            public void setParcelInformation(String parcelInformation) {
                this.parcelInformation = parcelInformation;
            }

            public String getParcelInformationName() {
                return parcelInformationName;
            }

            public void setParcelInformationName(String parcelInformationName) {
                this.parcelInformationName = parcelInformationName;
            }

            public String getGrowthUrl() {
                return growthUrl;
            }

            public void setGrowthUrl(String growthUrl) {
                this.growthUrl = growthUrl;
            }

            public String getFilliningDate() {
                return filliningDate;
            }

            public void setFilliningDate(String filliningDate) {
                this.filliningDate = filliningDate;
            }

            public String getAuditStatus() {
                return auditStatus;
            }

            public void setAuditStatus(String auditStatus) {
                this.auditStatus = auditStatus;
            }
        }
    }
}
