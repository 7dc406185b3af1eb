/*
 * Serializable Lombok record of a mediation case: text fields, an int status, lists of attachments
 * and handling results, and an untyped complaint object. That complaint object is turned into
 * typed complaint entries only when asked, by writing it out with Gson and reading it back.
 */
package com.renlezo.sugar.bean.mediate;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltatix.utils.ALog;
import com.beltatix.utils.StringUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import lombok.Data;

@Data
public class Mediate implements Serializable {
    private String area;
    private String creator;
    private String createtime;
    private String statementno;
    private String seqno;
    private String creatormobile;
    private String contractno;//合同编号
    private String creatoridcard;
    private String userid;
    private String initiatortype;
    private String areacode;
    private String rowguid;
    private String content;
    private String landparcel;//地块
    private String weighingno;
    private String trackingno;
    private String defendant;
    private String cutticket;

    private int status;
    private List<MediateAttach> attachlist;
    private List<MediateHandleResult> results;
    private Object complaintobject;

    public List<MediateComplaintObject> getComplaintObjectList() {
        try {
            if (StringUtils.isNotNull(getComplaintobject())) {
                // Serialising and then parsing with a TypeToken rebuilds whatever structure the
                // field holds as MediateComplaintObject instances.
                return new Gson().fromJson(new Gson().toJson(getComplaintobject()), new TypeToken<List<MediateComplaintObject>>() {
                }.getType());
            }
        } catch (Exception e) {
            ALog.e(e);
        }

        // If the check fails or the conversion throws, an empty immutable list is returned, never
        // null.
        return Collections.emptyList();
    }
}
