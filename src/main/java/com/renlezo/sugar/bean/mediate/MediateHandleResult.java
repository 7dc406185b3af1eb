/*
 * Serializable section entry recording who handled a case, when, the outcome, its level and any
 * attachments.
 */
package com.renlezo.sugar.bean.mediate;

import com.renlezo.sugar.bean.BaseSectionMode;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 处理结果
 */
@Data
public class MediateHandleResult extends BaseSectionMode implements Serializable {
    private String handler;
    private String handletime;
    private String result;
    private String level;
    private List<MediateAttach> attachlist;

    @Override
    public int getItemType() {
        // Fixed at 5, unlike complaint objects at 3.
        return 5;
    }
}
