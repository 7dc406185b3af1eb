/*
 * Serializable Lombok bean for one attachment: id, file name, length as text and download URL.
 */
package com.renlezo.sugar.bean.mediate;

import com.renlezo.sugar.bean.BaseSectionMode;

import java.io.Serializable;

import lombok.Data;

@Data
public class MediateAttach extends BaseSectionMode implements Serializable {
    private String attachguid;
    private String attachfilename;
    private String attachlength;
    private String downloadurl;

    @Override
    public int getItemType() {
        // Same constant for every instance.
        return 4;
    }
}
