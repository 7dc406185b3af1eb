/*
 * Holds a response made of a status code, a text message and a list of area records, each with its
 * own list of point records, as plain mutable objects with no logic of their own. A reader calls
 * getData, walks each DataBean, then calls getLandParcelAreaPoints on it to reach that record's
 * points. Nothing is checked or derived, so each field keeps the Java default (0, 0.0 or null)
 * until its setter runs. Lists are held and returned by reference, so every holder sees the same
 * list.
 */
package com.beltatix.tmu.sugar.bric.bean;

import java.util.List;

public class MapListBean {

    /**
     * Stays 0 until setCode is called; the class attaches no meaning to any value, so success or
     * failure must be judged by the caller.
     */
    private int code;
    /**
     * Named message here, where the SZ beans in this package use msg for their text field.
     */
    private String message;
    /**
     * Null until setData runs; an empty list and a null list are different states, and a caller
     * must check for null before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this bean's
     * contents too.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so an instance needs no MapListBean and holds no reference to one; it
     * can be built and filled on its own.
     */
    public static class DataBean {

        /**
         * Underscores are kept in both field and accessor names, so getGroup_name and
         * setGroup_name form a bean property named group_name.
         */
        private String group_name;
        private String lpa_area_name;
        /**
         * Size, distance and girth are doubles, so they default to 0.0 and accept any double,
         * negative values and NaN included.
         */
        private double lpa_area_size;
        /**
         * The two times are long values while lpa_date is text; no conversion between them is done
         * here.
         */
        private long lpa_createtime;
        private String lpa_date;
        private double lpa_distance;
        private long lpa_edittime;
        private double lpa_girth;
        private int lpa_id;
        private String lpa_img;
        private int lpa_isdel;
        private int lpa_lp_id;
        private int lpa_lpag_id;
        /**
         * Each area record owns its own point list, which stays null until setLandParcelAreaPoints
         * is called.
         */
        private List<LandParcelAreaPointsBean> landParcelAreaPoints;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getLpa_area_name() {
            return lpa_area_name;
        }

        public void setLpa_area_name(String lpa_area_name) {
            this.lpa_area_name = lpa_area_name;
        }

        public double getLpa_area_size() {
            return lpa_area_size;
        }

        public void setLpa_area_size(double lpa_area_size) {
            this.lpa_area_size = lpa_area_size;
        }

        public long getLpa_createtime() {
            return lpa_createtime;
        }

        public void setLpa_createtime(long lpa_createtime) {
            this.lpa_createtime = lpa_createtime;
        }

        public String getLpa_date() {
            return lpa_date;
        }

        public void setLpa_date(String lpa_date) {
            this.lpa_date = lpa_date;
        }

        public double getLpa_distance() {
            return lpa_distance;
        }

        public void setLpa_distance(double lpa_distance) {
            this.lpa_distance = lpa_distance;
        }

        public long getLpa_edittime() {
            return lpa_edittime;
        }

        public void setLpa_edittime(long lpa_edittime) {
            this.lpa_edittime = lpa_edittime;
        }

        public double getLpa_girth() {
            return lpa_girth;
        }

        public void setLpa_girth(double lpa_girth) {
            this.lpa_girth = lpa_girth;
        }

        public int getLpa_id() {
            return lpa_id;
        }

        public void setLpa_id(int lpa_id) {
            this.lpa_id = lpa_id;
        }

        public String getLpa_img() {
            return lpa_img;
        }

        public void setLpa_img(String lpa_img) {
            this.lpa_img = lpa_img;
        }

        public int getLpa_isdel() {
            return lpa_isdel;
        }

        public void setLpa_isdel(int lpa_isdel) {
            this.lpa_isdel = lpa_isdel;
        }

        public int getLpa_lp_id() {
            return lpa_lp_id;
        }

        public void setLpa_lp_id(int lpa_lp_id) {
            this.lpa_lp_id = lpa_lp_id;
        }

        public int getLpa_lpag_id() {
            return lpa_lpag_id;
        }

        public void setLpa_lpag_id(int lpa_lpag_id) {
            this.lpa_lpag_id = lpa_lpag_id;
        }

        public List<LandParcelAreaPointsBean> getLandParcelAreaPoints() {
            return landParcelAreaPoints;
        }

        public void setLandParcelAreaPoints(List<LandParcelAreaPointsBean> landParcelAreaPoints) {
            this.landParcelAreaPoints = landParcelAreaPoints;
        }

        /**
         * Also static, so a point can exist apart from any DataBean; its only link back is the int
         * lpad_lpa_id, which nothing here keeps in step with the owning record's lpa_id.
         */
        public static class LandParcelAreaPointsBean {

            private long lpad_createtime;
            private int lpad_isdel;
            /**
             * Coordinates are kept as strings, so a caller must parse them before any numeric use,
             * and a null or non-numeric value is stored unchanged.
             */
            private String lpad_latitude;
            private String lpad_longitudde;
            private int lpad_lpa_id;
            private int lpap_id;

            public long getLpad_createtime() {
                return lpad_createtime;
            }

            public void setLpad_createtime(long lpad_createtime) {
                this.lpad_createtime = lpad_createtime;
            }

            public int getLpad_isdel() {
                return lpad_isdel;
            }

            public void setLpad_isdel(int lpad_isdel) {
                this.lpad_isdel = lpad_isdel;
            }

            public String getLpad_latitude() {
                return lpad_latitude;
            }

            public void setLpad_latitude(String lpad_latitude) {
                this.lpad_latitude = lpad_latitude;
            }

            /**
             * The accessor name follows the field spelling lpad_longitudde exactly, so any lookup
             * of this property by name has to use that spelling.
             */
            public String getLpad_longitudde() {
                return lpad_longitudde;
            }

            public void setLpad_longitudde(String lpad_longitudde) {
                this.lpad_longitudde = lpad_longitudde;
            }

            public int getLpad_lpa_id() {
                return lpad_lpa_id;
            }

            public void setLpad_lpa_id(int lpad_lpa_id) {
                this.lpad_lpa_id = lpad_lpa_id;
            }

            public int getLpap_id() {
                return lpap_id;
            }

            public void setLpap_id(int lpap_id) {
                this.lpap_id = lpap_id;
            }
        }
    }
}
