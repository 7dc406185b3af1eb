/*
 * Holds a paged response: a code and msg wrap one DataBean with four independent counters and a
 * list of RecordsBean entries, read through getData, then getRecords, then each record's getters.
 * Its records carry a different field set from those in SZ2ListBean and SZ3ListBean, with the
 * site-description fields only here and the harvest-date field named estimatedHarvestDate. Nothing
 * is validated or computed; unset fields read as 0 or null, and lists are shared by reference.
 * Only RecordsBean is Serializable.
 */
package com.beltatix.tmu.sugar.bric.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Field declaration order differs from the other SZ beans, which has no effect on the accessors or
 * their behavior.
 */
public class SZListBean {

    private int code;
    /**
     * Null until setData runs, so getData().getRecords() throws a NullPointerException on an
     * unfilled bean.
     */
    private DataBean data;
    private String msg;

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
     * Static nested class; current, pages, size and total are stored as given, so for example
     * current 4 with pages 2 is kept without correction.
     */
    public static class DataBean {

        private int current;
        private int pages;
        private int size;
        private int total;
        /**
         * Its length is not checked against size or total; it may be empty, any length, or null.
         */
        private List<RecordsBean> records;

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

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the held list, not a copy, so edits through the result change this page.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * Static and Serializable, with only String and int fields, so a record can be serialized
         * on its own without either enclosing class.
         */
        public static class RecordsBean implements Serializable {

            /**
             * Area values are text and need parsing before any arithmetic; null and empty strings
             * are accepted.
             */
            private String area;
            private String auditStatus;
            /**
             * The site-description fields from drainageFacility to traffic are all plain strings
             * with no allowed values enforced, so any text, including null, is stored unchanged.
             */
            private String drainageFacility;
            private String envWeather;
            /**
             * Named estimatedHarvestDate here, while SZ2ListBean and SZ3ListBean use
             * stimatedHarvestDate, so code reading records of both kinds must use each class's own
             * accessor.
             */
            private String estimatedHarvestDate;
            private String farmerName;
            private String filliningDate;
            private String filliningMan;
            /**
             * filliningUserId and id are the only int fields, so both read 0 rather than null when
             * never set.
             */
            private int filliningUserId;
            private String flatness;
            private String fullArea;
            private String growthUrl;
            private int id;
            private String obstacle;
            private String parcelCode;
            /**
             * The plant and estimated harvest dates are text with no format check, so comparing
             * them needs parsing by the caller.
             */
            private String plantDate;
            private String slope;
            private String soilPhyChe;
            private String stoneRate;
            private String topography;
            private String traffic;
            private String varieties;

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

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTopography() {
                return topography;
            }

            public void setTopography(String topography) {
                this.topography = topography;
            }

            public String getTraffic() {
                return traffic;
            }

            public void setTraffic(String traffic) {
                this.traffic = traffic;
            }

            public String getSlope() {
                return slope;
            }

            public void setSlope(String slope) {
                this.slope = slope;
            }

            public String getFlatness() {
                return flatness;
            }

            public void setFlatness(String flatness) {
                this.flatness = flatness;
            }

            public String getObstacle() {
                return obstacle;
            }

            public void setObstacle(String obstacle) {
                this.obstacle = obstacle;
            }

            public String getStoneRate() {
                return stoneRate;
            }

            public void setStoneRate(String stoneRate) {
                this.stoneRate = stoneRate;
            }

            public String getDrainageFacility() {
                return drainageFacility;
            }

            public void setDrainageFacility(String drainageFacility) {
                this.drainageFacility = drainageFacility;
            }

            public String getSoilPhyChe() {
                return soilPhyChe;
            }

            public void setSoilPhyChe(String soilPhyChe) {
                this.soilPhyChe = soilPhyChe;
            }

            public String getEnvWeather() {
                return envWeather;
            }

            public void setEnvWeather(String envWeather) {
                this.envWeather = envWeather;
            }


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

            /**
             * The accessor pair follows the field name exactly, giving a bean property named
             * estimatedHarvestDate.
             */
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
