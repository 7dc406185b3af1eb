/*
 * Describes one uploaded file by path, size, URL and an untyped extra; chained setters return
 * this, so several can be called in one expression.
 */
package com.renlezo.sugar.bean;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@Data
@NoArgsConstructor
@Accessors(chain = true)
public class UploadResult {
    /**
     * 文件路径
     */
    private String path;

    /**
     * 文件大小
     */
    private long size;

    /**
     * 文件地址
     */
    private String url;

    private Object extra;

    /**
     * The path also becomes the URL, and size stays 0 until it is set.
     */
    public UploadResult(String path) {
        this.path = path;
        this.url = path;
    }
}
