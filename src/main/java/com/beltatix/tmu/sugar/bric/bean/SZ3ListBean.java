/*
 * Holds a paged response in the same shape as SZ2ListBean: a code and msg wrap one DataBean, whose
 * four counters and record list are filled and read only through setters and getters. Its
 * RecordsBean carries every field of SZ2ListBean's RecordsBean plus growthJudgment, with the same
 * types, but the two classes are unrelated, so moving a record between them means copying field by
 * field. No value is validated or derived, and unset fields read as 0 or null.
 */
package com.beltatix.tmu.sugar.bric.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer and page classes are not Serializable; only the records can be serialized on their
 * own.
 */
public class SZ3ListBean {

    private int code;
    private String msg;
    /**
     * Null until setData runs, so a reader must check it before calling getRecords on the result.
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
     * Static nested class holding paging counters that are stored as given; for example total 0
     * with pages 5 is accepted, since none is derived from the others.
     */
    public static class DataBean {

        private int total;
        private int size;
        private int current;
        private int pages;
        /**
         * May hold any number of entries regardless of size, or be null; the list is kept by
         * reference.
         */
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        /**
         * Returns the stored list itself, so sorting or filtering the result in place reorders or
         * removes records in this bean.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * Static and Serializable with only String and int fields, so a record can be serialized
         * alone without its enclosing classes.
         */
        public static class RecordsBean implements Serializable {

            /**
             * One of only two int fields, with filliningUserId; both read 0 when never set, so 0
             * cannot be told apart from a missing value.
             */
            private int id;
            private String parcelCode;
            private String farmerName;
            private String filliningMan;
            private int filliningUserId;
            /**
             * The filling date and the plant and harvest dates are plain strings; no date format
             * is checked, and comparisons on them are textual unless the caller parses.
             */
            private String filliningDate;
            private String fullArea;
            private String varieties;
            private String pressSeason;
            private String plantDate;
            /**
             * Property name is stimatedHarvestDate, the same as in SZ2ListBean, while SZListBean
             * uses estimatedHarvestDate, so mapping between them must rename it.
             */
            private String stimatedHarvestDate;
            private String growthUrl;
            /**
             * Height and the two counts are text, so arithmetic on them needs parsing, and an
             * empty or non-numeric string is stored as is.
             */
            private String plantHeight;
            private String plantSectionNum;
            private String plantEffectiveNum;
            private String pestSituation;
            /**
             * The one field absent from SZ2ListBean's RecordsBean; it stays null until
             * setGrowthJudgment runs and is lost in any copy into that class.
             */
            private String growthJudgment;
            /**
             * Stored as free text; the bean accepts any string and gives no value special meaning.
             */
            private String auditStatus;
            private String area;
            private String parcelInformation;
            /**
             * Set independently of parcelInformation; nothing here keeps the pair consistent.
             */
            private String parcelInformationName;

            public String getParcelInformationName() {
                return parcelInformationName;
            }

            public void setParcelInformationName(String parcelInformationName) {
                this.parcelInformationName = parcelInformationName;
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

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getAuditStatus() {
                return auditStatus;
            }

            public void setAuditStatus(String auditStatus) {
                this.auditStatus = auditStatus;
            }

            public String getFarmerName() {
                return farmerName;
            }

            public void setFarmerName(String farmerName) {
                this.farmerName = farmerName;
            }

            public String getFilliningDate() {
                return filliningDate;
            }

            public void setFilliningDate(String filliningDate) {
                this.filliningDate = filliningDate;
            }

            public String getFilliningMan() {
                return filliningMan;
            }

            public void setFilliningMan(String filliningMan) {
                this.filliningMan = filliningMan;
            }

            public int getFilliningUserId() {
                return filliningUserId;
            }

            public void setFilliningUserId(int filliningUserId) {
                this.filliningUserId = filliningUserId;
            }

            public String getFullArea() {
                return fullArea;
            }

            public void setFullArea(String fullArea) {
                this.fullArea = fullArea;
            }

            public String getGrowthJudgment() {
                return growthJudgment;
            }

            public void setGrowthJudgment(String growthJudgment) {
                this.growthJudgment = growthJudgment;
            }

            public String getGrowthUrl() {
                return growthUrl;
            }

            public void setGrowthUrl(String growthUrl) {
                this.growthUrl = growthUrl;
            }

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

            public String getPestSituation() {
                return pestSituation;
            }

            public void setPestSituation(String pestSituation) {
                this.pestSituation = pestSituation;
            }

            public String getPlantEffectiveNum() {
                return plantEffectiveNum;
            }

            public void setPlantEffectiveNum(String plantEffectiveNum) {
                this.plantEffectiveNum = plantEffectiveNum;
            }

            public String getPlantHeight() {
                return plantHeight;
            }

            public void setPlantHeight(String plantHeight) {
                this.plantHeight = plantHeight;
            }

            public String getPlantSectionNum() {
                return plantSectionNum;
            }

            public void setPlantSectionNum(String plantSectionNum) {
                this.plantSectionNum = plantSectionNum;
            }

            public String getVarieties() {
                return varieties;
            }

            public void setVarieties(String varieties) {
                this.varieties = varieties;
            }
        }
    }
}
