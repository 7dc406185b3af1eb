/*
 * Maps a reply that pairs a history of readings (listDate) with the latest reading
 * (newData.records). ListDateBean and NewDataBean.RecordsBean declare the same seven text fields
 * but are separate types. Code that formats a reading therefore cannot accept both without copying
 * fields across. All readings stay strings, so a chart or label must parse each one and handle
 * values that are missing.
 */
package com.beltatix.tmu.sugar.bric.bean;

import java.util.List;

/**
 * Soil and air readings of a plot (getEnvironmentByParcelNo). listDate runs newest first and
 * feeds the chart; newData.records[0] is the latest reading. createTime is "yyyy-MM-dd HH:mm:ss"
 * and every reading is numeric text.
 */
public class SoliDataBean {

    private int code;
    private String msg;
    /**
     * Null until the reply supplies it; check before reaching listDate or newData.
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
         * Since the list runs newest first, a chart that plots left to right in time must walk it
         * from the end: readings taken at 10:00, 11:00 and 12:00 arrive as 12:00, 11:00, 10:00.
         */
        private List<ListDateBean> listDate;
        /**
         * Its records list may be null or empty, and reading records.get(0) on an empty list
         * throws IndexOutOfBoundsException, so check the size first.
         */
        private NewDataBean newData;

        public List<ListDateBean> getListDate() {
            return listDate;
        }

        public void setListDate(List<ListDateBean> listDate) {
            this.listDate = listDate;
        }

        public NewDataBean getNewData() {
            return newData;
        }

        public void setNewData(NewDataBean newData) {
            this.newData = newData;
        }

        public static class ListDateBean {

            /**
             * In this 19-character text, substring(11, 16) yields the HH:mm part, a short label
             * for a chart axis.
             */
            private String createTime;
            /**
             * Float.parseFloat throws on a null or blank value, so a missing reading must be
             * guarded before it is plotted or compared.
             */
            private String kongqiWendu;
            private String kongqiShidu;
            private String guangzhao;
            private String turangShidu;
            private String turangWendu;
            private String dianya;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getKongqiWendu() {
                return kongqiWendu;
            }

            public void setKongqiWendu(String kongqiWendu) {
                this.kongqiWendu = kongqiWendu;
            }

            public String getKongqiShidu() {
                return kongqiShidu;
            }

            public void setKongqiShidu(String kongqiShidu) {
                this.kongqiShidu = kongqiShidu;
            }

            public String getGuangzhao() {
                return guangzhao;
            }

            public void setGuangzhao(String guangzhao) {
                this.guangzhao = guangzhao;
            }

            public String getTurangShidu() {
                return turangShidu;
            }

            public void setTurangShidu(String turangShidu) {
                this.turangShidu = turangShidu;
            }

            public String getTurangWendu() {
                return turangWendu;
            }

            public void setTurangWendu(String turangWendu) {
                this.turangWendu = turangWendu;
            }

            public String getDianya() {
                return dianya;
            }

            public void setDianya(String dianya) {
                this.dianya = dianya;
            }
        }

        /**
         * Wraps the latest reading in a list rather than a single object, matching the reply's
         * shape; callers take the first element.
         */
        public static class NewDataBean {

            private List<RecordsBean> records;

            public List<RecordsBean> getRecords() {
                return records;
            }

            public void setRecords(List<RecordsBean> records) {
                this.records = records;
            }

            /**
             * Same fields as ListDateBean; a field added or renamed in one needs the same change
             * in the other to keep the latest reading and the history alike.
             */
            public static class RecordsBean {

                private String createTime;
                private String kongqiWendu;
                private String kongqiShidu;
                private String guangzhao;
                private String turangShidu;
                private String turangWendu;
                private String dianya;

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public String getKongqiWendu() {
                    return kongqiWendu;
                }

                public void setKongqiWendu(String kongqiWendu) {
                    this.kongqiWendu = kongqiWendu;
                }

                public String getKongqiShidu() {
                    return kongqiShidu;
                }

                public void setKongqiShidu(String kongqiShidu) {
                    this.kongqiShidu = kongqiShidu;
                }

                public String getGuangzhao() {
                    return guangzhao;
                }

                public void setGuangzhao(String guangzhao) {
                    this.guangzhao = guangzhao;
                }

                public String getTurangShidu() {
                    return turangShidu;
                }

                public void setTurangShidu(String turangShidu) {
                    this.turangShidu = turangShidu;
                }

                public String getTurangWendu() {
                    return turangWendu;
                }

                public void setTurangWendu(String turangWendu) {
                    this.turangWendu = turangWendu;
                }

                public String getDianya() {
                    return dianya;
                }

                public void setDianya(String dianya) {
                    this.dianya = dianya;
                }
            }
        }
    }
}
