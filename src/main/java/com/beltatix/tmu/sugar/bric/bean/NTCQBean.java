/*
 * Unwraps one page of pest-monitor photos: code and msg for the reply, then the page with its
 * records and paging counters. Each RecordsBean is one photo, with its id, image and creation time
 * plus a local pick flag. Unlike the plot beans, none of these classes is Serializable, so they
 * cannot be put into an Intent as Serializable extras.
 */
package com.beltatix.tmu.sugar.bric.bean;

import java.util.List;

/**
 * Pest-monitor photos of a plot, paged (getPageList). Load-more runs while current < pages.
 */
public class NTCQBean {

    private int code;
    private String msg;
    /**
     * data is null until set, so check it before reading records or the page counters.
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

        private List<RecordsBean> records;
        /**
         * current and pages are Integer, so they are null when never set; check for null before
         * unboxing them. For example, current 2 and pages 3 leaves one page to load, while current
         * 3 and pages 3 stops loading.
         */
        private Integer current;
        private Integer pages;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public Integer getCurrent() {
            return current;
        }

        public void setCurrent(Integer current) {
            this.current = current;
        }

        public Integer getPages() {
            return pages;
        }

        public void setPages(Integer pages) {
            this.pages = pages;
        }

        /**
         * isPick is not sent by the server; it marks a photo picked for deletion.
         */
        public static class RecordsBean {

            /**
             * id is an Integer here, not text as in the plot beans, and is null when never set.
             */
            private Integer id;
            private String image;
            private String createTime;
            /**
             * isPick starts false on every new object, so freshly built records show nothing
             * picked.
             */
            private boolean isPick;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public boolean isPick() {
                return isPick;
            }

            public void setPick(boolean isPick) {
                this.isPick = isPick;
            }
        }
    }
}
