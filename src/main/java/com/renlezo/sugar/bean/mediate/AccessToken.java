/*
 * Lombok bean of tokens, session id and a string-typed expiry.
 */
package com.renlezo.sugar.bean.mediate;

import lombok.Data;

@Data
public class AccessToken {
    private String access_token;
    private String refresh_token;
    private String jsessionid;
    private String expires_in;
}
