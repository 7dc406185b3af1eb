/*
 * Two int counters with Lombok-generated accessors; both read zero when never set.
 */
package com.renlezo.sugar.bean;

import lombok.Data;

@Data
public class IndexTodo {
    private int toConfirmContractCount;
    private int toConfrimParcelCount;
}
