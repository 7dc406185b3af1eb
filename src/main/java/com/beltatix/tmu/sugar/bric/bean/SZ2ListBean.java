/*
 * Holds a paged response: a status code and text message wrap one DataBean, which carries four
 * paging counters and a list of RecordsBean entries. A reader calls getData, then getRecords, then
 * reads each record through its getters; no class here computes, checks or links any of these
 * values. Primitive fields start at 0 and object fields at null until their setters run. Only
 * RecordsBean is Serializable, so a single record can go through Java serialization while the
 * wrapper and page object cannot.
 */
package com.beltatix.tmu.sugar.bric.bean;

import java.io.Serializable;
import java.util.List;

public class SZ2ListBean {

    private int code;
    /**
     * Uses msg for the text field, where MapListBean in the same package uses message.
     */
    private String msg;
    /**
     * A single page object, not a list; it is null until setData runs, so getData().getRecords()
     * throws a NullPointerException on a bean that was never filled.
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
     * Static nested class; the four counters are independent ints, so for example current 7 with
     * pages 3 is stored exactly as given, since none is computed from the others.
     */
    public static class DataBean {

        private int total;
        private int size;
        private int current;
        private int pages;
        /**
         * The list length is not compared with size or total; it can be any length, or null until
         * setRecords runs.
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
         * Returns the held list itself, not a copy, so changes made through the result are seen by
         * every other holder of this DataBean.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * All its fields are String or int, so an instance can be written with Java serialization
         * on its own; being a static nested class, it carries no reference to the enclosing
         * classes, which are not Serializable.
         */
        public static class RecordsBean implements Serializable  {

            /**
             * Area values are text; any arithmetic on area or fullArea needs parsing by the
             * caller, and the bean accepts any string, null included.
             */
            private String area;
            private String auditStatus;
            private String farmerName;
            private String filliningDate;
            private String filliningMan;
            /**
             * filliningUserId and id are the only int fields here, so they read 0 rather than null
             * when never set.
             */
            private int filliningUserId;
            private String fullArea;
            private String growthUrl;
            private int id;
            private String parcelCode;
            private String pestSituation;
            /**
             * Dates are stored as text with no format enforced, so ordering or comparing them is
             * left to the caller.
             */
            private String plantDate;
            /**
             * Counts and height are text as well, so an empty string or a value with units
             * attached is stored without complaint.
             */
            private String plantEffectiveNum;
            private String plantHeight;
            private String plantSectionNum;
            private String pressSeason;
            /**
             * Property name is stimatedHarvestDate, matching the field; SZListBean in this package
             * has a field estimatedHarvestDate instead, so copying between the two needs the names
             * mapped by hand.
             */
            private String stimatedHarvestDate;
            private String varieties;
            /**
             * parcelInformation and parcelInformationName are set separately, and nothing keeps
             * them consistent with each other.
             */
            private String parcelInformation;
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
