/*
 * Holds two lists of image strings; unlike the sibling beans, it is not Serializable.
 */
package com.renlezo.sugar.bean.transport;

import java.util.List;

import lombok.Data;

@Data
public class WaybillPhoto {

    private List<String> urls;
    private List<String> pics;
}
