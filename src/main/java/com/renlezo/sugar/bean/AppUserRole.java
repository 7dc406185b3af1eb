/*
 * Serializable role record with Lombok accessors, chained setters that return this, and a no-arg
 * constructor. The role code, roles and function id lists are kept as plain strings.
 */
package com.renlezo.sugar.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
@NoArgsConstructor
public class AppUserRole implements Serializable {
    private long id;
    private String roleName;
    private String roleCode;
    private String roles;
    private String description;
    private String auditFuncIds;
    private String unreviewedFuncIds;
}
