/*
 * Holds a paged list response: an int code and msg string around a DataBean that carries total,
 * size, current and pages counters and a list of RecordsBean. Each record describes one planting
 * entry with a parcel code, variety, area, dates, plant measurements, filler and farmer names,
 * audit status, a growth image URL and a press season. Everything is plain getters and setters; no
 * counter is derived from another or checked against the records list.
 */
package com.beltatix.tmu.sugar.bric.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 解析:网络请求的JavaBean
 */
public class MQListBean {

    /**
     * An int code defaults to 0 if it is never set, which cannot be told apart from an explicit 0.
     */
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
         * The four paging values are stored exactly as set; pages is not computed from total and
         * size, and current is not checked against pages.
         */
        private int total;
        private int size;
        private int current;
        private int pages;
        /**
         * The list is null until set and is returned by reference, so callers adding to it change
         * this bean.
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

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * Only this inner class implements Serializable, so a single record can be put into a
         * Bundle or Intent extra, while DataBean and MQListBean, which do not implement it, make
         * Java serialization throw NotSerializableException.
         */
        public static class RecordsBean implements Serializable {

            /**
             * With no explicit serialVersionUID, Java computes one from the class shape, so adding
             * or removing a field makes previously serialized records fail to read back with
             * InvalidClassException.
             */
            private int id;
            private String parcelCode;
            private String varieties;
            /**
             * Area and the plant measurements below are Strings, so arithmetic on them requires
             * parsing and handling text that is not numeric.
             */
            private String area;
            /**
             * Dates are Strings too; no format is enforced here.
             */
            private String plantDate;
            private String estimatedHarvestDate;
            private String fullArea;
            private String sectionNumber;
            private String plantDiameter;
            private String plantSpacing;
            private String lineSpacing;
            private String plantWeight;
            private String plantHeight;
            private String filliningDate;
            /**
             * The filler's user id is an int and reads 0 when it is never set, while the filler's
             * name is a separate String.
             */
            private int filliningUserId;
            private String filliningMan;
            private String farmerName;
            /**
             * Audit status is free text here; the class defines no allowed values.
             */
            private String auditStatus;
            private String growthUrl;//生长跟踪图片
            private String pressSeason;

            public String getPressSeason() {
                return pressSeason;
            }

            public void setPressSeason(String pressSeason) {
                this.pressSeason = pressSeason;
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

            public String getFilliningDate() {
                return filliningDate;
            }

            public void setFilliningDate(String filliningDate) {
                this.filliningDate = filliningDate;
            }

            /**
             * The id is an int primitive, so an unset id is 0, which callers cannot tell apart
             * from a real id of 0.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPlantHeight() {
                return plantHeight;
            }

            public void setPlantHeight(String plantHeight) {
                this.plantHeight = plantHeight;
            }

            public String getPlantWeight() {
                return plantWeight;
            }

            public void setPlantWeight(String plantWeight) {
                this.plantWeight = plantWeight;
            }

            public String getLineSpacing() {
                return lineSpacing;
            }

            public void setLineSpacing(String lineSpacing) {
                this.lineSpacing = lineSpacing;
            }

            public String getPlantSpacing() {
                return plantSpacing;
            }

            public void setPlantSpacing(String plantSpacing) {
                this.plantSpacing = plantSpacing;
            }

            public String getPlantDiameter() {
                return plantDiameter;
            }

            public void setPlantDiameter(String plantDiameter) {
                this.plantDiameter = plantDiameter;
            }

            public String getSectionNumber() {
                return sectionNumber;
            }

            public void setSectionNumber(String sectionNumber) {
                this.sectionNumber = sectionNumber;
            }

            /**
             * Returns the single image URL as stored; the class holds no list of images.
             */
            public String getGrowthUrl() {
                return growthUrl;
            }

            public void setGrowthUrl(String growthUrl) {
                this.growthUrl = growthUrl;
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

            public String getFullArea() {
                return fullArea;
            }

            public void setFullArea(String fullArea) {
                this.fullArea = fullArea;
            }
        }
    }
}
