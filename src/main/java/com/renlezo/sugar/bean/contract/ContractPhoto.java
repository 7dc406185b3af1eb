package com.renlezo.sugar.bean.contract;

import java.io.Serializable;

import lombok.Data;

/**
 * 合同照片: one stored contract photo; id names it for deletion, filePath is its address.
 */
@Data
public class ContractPhoto implements Serializable {
    private long id;
    private String filePath;
}
