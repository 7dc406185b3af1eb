/*
 * Serializable result of a mediation file upload, holding just the attachment guid.
 */
package com.renlezo.sugar.bean.mediate;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解上传文件结果
 */
@Data
public class MediateUpdateFileResult implements Serializable {
    private String attachguid;
}
