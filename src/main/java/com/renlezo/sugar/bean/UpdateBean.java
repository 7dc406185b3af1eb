/*
 * Wraps an update-check reply: a status code, a message and a DataBean with the version number and
 * name, dialog texts, package URL and force flag.
 */
package com.renlezo.sugar.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 更新
 */
@Data
public class UpdateBean {

    private Integer code;
    private DataBean data;
    private String message;

    @NoArgsConstructor
    @Data
    public static class DataBean {

        private Integer versionCode;
        private String versionName;
        private String title;
        private String content;
        private String apkUrl;
        private String confirmText;
        private String cancelText;
        /**
         * Boxed Boolean, so an absent value stays null rather than false.
         */
        private Boolean forceUpdate;


    }
}
