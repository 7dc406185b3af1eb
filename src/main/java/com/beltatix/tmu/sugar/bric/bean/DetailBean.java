/*
 * Holds a response made of an int code, a message and one DataBean, with plain getters and setters
 * and no validation or logic. DataBean carries one land area's record: name and date strings,
 * size, girth and distance as doubles, several ids, two long timestamps, an image string, an int
 * delete flag, group and contact names, and a list of boundary points. Each
 * LandParcelAreaPointsBean holds its own id, the id of the area it belongs to, longitude and
 * latitude as strings, a timestamp and a delete flag.
 */
package com.beltatix.tmu.sugar.bric.bean;

import java.util.List;

/**
 * 宗地数据
 */

public class DetailBean {

    /**
     * Primitive fields default to 0 when never set, so a missing code reads as 0 rather than null.
     */
    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String lpa_area_name;
        private String lpa_date;
        /**
         * Numeric sizes are doubles and read as 0.0 if never set, while the String fields stay
         * null.
         */
        private double lpa_area_size;
        private double lpa_girth;
        private double lpa_distance;
        private String group_name;
        private String lp_contact_person;
        private String lp_name;
        /**
         * The getter returns this same list reference, so changes made through it alter the bean;
         * it is null until set.
         */
        private List<LandParcelAreaPointsBean> landParcelAreaPoints;

        public String getLpa_area_name() {
            return lpa_area_name;
        }

        public void setLpa_area_name(String lpa_area_name) {
            this.lpa_area_name = lpa_area_name;
        }

        public String getLpa_date() {
            return lpa_date;
        }

        public void setLpa_date(String lpa_date) {
            this.lpa_date = lpa_date;
        }

        public double getLpa_area_size() {
            return lpa_area_size;
        }

        public void setLpa_area_size(double lpa_area_size) {
            this.lpa_area_size = lpa_area_size;
        }

        public double getLpa_girth() {
            return lpa_girth;
        }

        public void setLpa_girth(double lpa_girth) {
            this.lpa_girth = lpa_girth;
        }

        public double getLpa_distance() {
            return lpa_distance;
        }

        public void setLpa_distance(double lpa_distance) {
            this.lpa_distance = lpa_distance;
        }

        /**
         * These accessors use lpa_id before its declaration below; Java allows a field to be
         * declared anywhere in the class body.
         */
        public String getLpa_id() {
            return lpa_id;
        }

        public void setLpa_id(String lpa_id) {
            this.lpa_id = lpa_id;
        }

        private String lpa_id;
        private String lpa_lp_id;
        private String lpa_lpag_id;
        /**
         * Timestamps are kept as long values with no conversion here.
         */
        private long lpa_createtime;
        private long lpa_edittime;
        private String lpa_img;

        public String getLpa_img() {
            return lpa_img;
        }

        public void setLpa_img(String lpa_img) {
            this.lpa_img = lpa_img;
        }

        /**
         * The delete flag is an int, and no values for it are defined in this class.
         */
        private int lpa_isdel;



        public String getLpa_lp_id() {
            return lpa_lp_id;
        }

        public void setLpa_lp_id(String lpa_lp_id) {
            this.lpa_lp_id = lpa_lp_id;
        }

        public String getLpa_lpag_id() {
            return lpa_lpag_id;
        }

        public void setLpa_lpag_id(String lpa_lpag_id) {
            this.lpa_lpag_id = lpa_lpag_id;
        }


        public long getLpa_createtime() {
            return lpa_createtime;
        }

        public void setLpa_createtime(long lpa_createtime) {
            this.lpa_createtime = lpa_createtime;
        }

        public long getLpa_edittime() {
            return lpa_edittime;
        }

        public void setLpa_edittime(long lpa_edittime) {
            this.lpa_edittime = lpa_edittime;
        }

        public int getLpa_isdel() {
            return lpa_isdel;
        }

        public void setLpa_isdel(int lpa_isdel) {
            this.lpa_isdel = lpa_isdel;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getLp_contact_person() {
            return lp_contact_person;
        }

        public void setLp_contact_person(String lp_contact_person) {
            this.lp_contact_person = lp_contact_person;
        }

        public String getLp_name() {
            return lp_name;
        }

        public void setLp_name(String lp_name) {
            this.lp_name = lp_name;
        }

        public List<LandParcelAreaPointsBean> getLandParcelAreaPoints() {
            return landParcelAreaPoints;
        }

        public void setLandParcelAreaPoints(List<LandParcelAreaPointsBean> landParcelAreaPoints) {
            this.landParcelAreaPoints = landParcelAreaPoints;
        }

        /**
         * A boundary point of an area; the nested class is static, so instances need no enclosing
         * DataBean.
         */
        public static class LandParcelAreaPointsBean {

            private int lpap_id;
            /**
             * This link to the owning area is an int while DataBean.lpa_id is a String, so
             * matching a point to its area needs a conversion on one side.
             */
            private int lpad_lpa_id;
            /**
             * Coordinates are Strings, so any numeric use must parse them first, for example with
             * Double.parseDouble, which throws NumberFormatException on text that is not a number.
             */
            private String lpad_longitudde;
            private String lpad_latitude;
            private long lpad_createtime;
            /**
             * Points carry their own delete flag, separate from the area's lpa_isdel.
             */
            private int lpad_isdel;

            public int getLpap_id() {
                return lpap_id;
            }

            public void setLpap_id(int lpap_id) {
                this.lpap_id = lpap_id;
            }

            public int getLpad_lpa_id() {
                return lpad_lpa_id;
            }

            public void setLpad_lpa_id(int lpad_lpa_id) {
                this.lpad_lpa_id = lpad_lpa_id;
            }

            public String getLpad_longitudde() {
                return lpad_longitudde;
            }

            public void setLpad_longitudde(String lpad_longitudde) {
                this.lpad_longitudde = lpad_longitudde;
            }

            public String getLpad_latitude() {
                return lpad_latitude;
            }

            public void setLpad_latitude(String lpad_latitude) {
                this.lpad_latitude = lpad_latitude;
            }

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
        }
    }
}
