/*
 * Talks to a separate mediation REST service through xUtils. getToken requests an access token
 * with a password grant, and uploadFile sends a file as a multipart request tagged with a
 * caller-supplied token. Both show the activity's dialog, post with x.http(), and close the dialog
 * on any reply. They then pass the reply's custom payload to the listener on success, or hand the
 * reply to handleMediateHttpResp otherwise. The ITEM_ constants are five distinct int codes from 1
 * to 5, and filterStatus holds status filter options with codes 0 to 2.
 */
package com.renlezo.sugar.utils;

import com.beltatix.bean.KeyValueBean;
import com.beltatix.utils.ALog;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.mediate.AccessToken;
import com.renlezo.sugar.bean.mediate.MediateUpdateFileResult;
import com.renlezo.sugar.core.listener.OnOperateSuccessListener;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.http.MediateHttpResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class MediateService {

    public static final int ITEM_MEDIATE_INFO = 1;
    public static final int ITEM_SECTION_TITLE = 2;
    public static final int ITEM_COMPLAINT_OBJECT = 3;
    public static final int ITEM_ATTACH = 4;
    public static final int ITEM_HANDLE_RESULT = 5;

    public static List<KeyValueBean> filterStatus = new ArrayList<>();

    static {
        // Code 0 is the option that covers every status.
        filterStatus.add(new KeyValueBean("全部", 0));
        filterStatus.add(new KeyValueBean("待处理", 1));
        filterStatus.add(new KeyValueBean("已处理", 2));
    }

    /**
     * 获取访问TOKEN
     */
    public static void getToken(final BaseAppActivity activity, final OnOperateSuccessListener successListener) {
        activity.showDialog();
        // HttpUtil.requestParams joins the base address and the path into xUtils RequestParams.
        RequestParams params = HttpUtil.requestParams("http://203.0.113.10:8050/oarest9/rest/", "oauth2/token");
        // The form-urlencoded type makes the server read the body below as key=value pairs joined
        // by '&'.
        params.setBodyContentType("application/x-www-form-urlencoded");
        // An OAuth2 password grant carrying platform, scope, client id and secret, and user
        // credentials in one string.
        params.setBodyContent("platform=mobile&scope=basic&grant_type=password&password=YOUR_PASSWORD&client_secret=YOUR_CLIENT_SECRET&client_id=YOUR_CLIENT_ID&username=YOUR_USERNAME");
        x.http().post(params, new ApiSubscriberCallBack<MediateHttpResult<AccessToken>>() {
            @Override
            public void onOk(MediateHttpResult<AccessToken> accessToken) {
                activity.closeDialog();
                if (accessToken.isSuccess()) {
                    if (successListener != null) {
                        // getCustom() returns the AccessToken payload, typed by the
                        // MediateHttpResult generic.
                        successListener.onOperateSuccess(accessToken.getCustom());
                    }
                } else {
                    activity.handleMediateHttpResp(accessToken);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                activity.handleHttpError(ex);
            }
        });
    }


    /**
     * 上传附件信息
     *
     * @param listener 监听
     */
    public static void uploadFile(final BaseAppActivity activity, String token, File file, final OnOperateSuccessListener listener) {
        activity.showDialog();
        List<KeyValue> list = new ArrayList<>(1);
        // The part name "file" is the multipart field that carries the file contents.
        list.add(new KeyValue("file", file));
        MultipartBody body = new MultipartBody(list, "UTF-8");
        RequestParams params = HttpUtil.requestParams("http://203.0.113.10:8050/oarest9/rest/", "frame/uploadattach_v7");
        // attachfilename reuses the local file name; contenttype, documenttype and clientinfo are
        // sent as empty strings.
        params.addBodyParameter("attachfilename", file.getName());
        params.addBodyParameter("contenttype", "");
        params.addBodyParameter("documenttype", "");
        params.addBodyParameter("clienttag", "attach");
        params.addBodyParameter("clientinfo", "");
        // The token argument is sent as clientguid.
        params.addBodyParameter("clientguid", token);
        // Each body parameter is logged before sending, through ALog's error-level call.
        for (KeyValue key : params.getBodyParams()) {
            ALog.e(key.toString());
        }
        ALog.e(file + "--->" + token);
        // The multipart body is attached after the parameters are added and logged.
        params.setRequestBody(body);
        x.http().post(params, new ApiSubscriberCallBack<MediateHttpResult<MediateUpdateFileResult>>() {
            @Override
            public void onOk(MediateHttpResult<MediateUpdateFileResult> updateFile) {
                activity.closeDialog();
                if (updateFile.isSuccess()) {
                    if (listener != null) {
                        // On success the listener receives the MediateUpdateFileResult payload.
                        listener.onOperateSuccess(updateFile.getCustom());
                    }
                } else {
                    activity.handleMediateHttpResp(updateFile);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                activity.handleHttpError(ex);
            }
        });
    }
}
