/*
 * Pairs a paged Publicity list with two int counts; Lombok @Data supplies the accessors.
 */
package com.renlezo.sugar.bean.user;

import com.renlezo.sugar.bean.Publicity;
import com.renlezo.sugar.http.HttpPageListResult;

import lombok.Data;

@Data
public class PublicityResponse {
    private int count;

    private int notNoticeReadNum;

    private HttpPageListResult<Publicity> page;
}
