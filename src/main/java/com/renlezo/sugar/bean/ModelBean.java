/*
 * Mirrors a response envelope: a code and message around a list of entries, each with display,
 * status and audit fields; Lombok generates accessors.
 */
package com.renlezo.sugar.bean;

import java.util.List;

import lombok.Data;

@Data
public class ModelBean {

    private Integer code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {

        private Integer id;
        private String name;
        private Integer sort;
        private String linkUrl;
        private String logoUrl;
        private Integer enable;
        private Integer status;
        private Integer createBy;
        private Integer updateBy;
        /**
         * Dates stay as plain strings; no parsing happens here.
         */
        private String createDate;
        private String updateDate;
    }
}
