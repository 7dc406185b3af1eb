/*
 * Shows the details of one mediation complaint as a list of labelled rows. onCreate first draws
 * whatever Mediate was passed to open(), or an empty one. It then posts that record's seqno to the
 * detail service, replaces data with the response and draws again. updateUI rebuilds the whole row
 * list from data on every call.
 */
package com.renlezo.sugar.activity.mediate;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.adapter.MediateDetailAdapter;
import com.renlezo.sugar.bean.BaseSectionMode;
import com.renlezo.sugar.bean.mediate.Mediate;
import com.renlezo.sugar.bean.mediate.MediateKeyValue;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.http.MediateHttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediateDetailActivity extends BaseAppActivity {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private MediateDetailAdapter mAdapter;
    /**
     * Starts as the object passed in, then is replaced by the server's copy in fetchDetail.
     */
    private Mediate data;

    public static void open(BaseAppActivity activity, Mediate data) {
        Intent intent = new Intent(activity, MediateDetailActivity.class);
        intent.putExtra("data", data);
        activity.forward(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recycler_view;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "申诉详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.layout_root).setBackgroundResource(R.color.white);

        data = (Mediate) getIntentSerializable("data");
        // An empty Mediate keeps updateUI and fetchDetail free of null checks when no "data" extra
        // was passed.
        if (data == null) {
            data = new Mediate();
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MediateDetailAdapter();
        mRecyclerView.setAdapter(mAdapter);
        updateUI();
        fetchDetail();
    }

    private void fetchDetail() {
        showDialog();
        JSONObject params = new JSONObject();
        params.put("seqno", data.getSeqno());
        Map<String, Object> paramsWrapper = new HashMap<>();
        // The service receives a single form field "params" whose value is the JSON text of
        // {"seqno": ...}.
        paramsWrapper.put("params", params.toJSONString());
        HttpUtil.post("http://203.0.113.10:8050/oarest9/rest/", "oagxh/threelvmediate_getdetail_v7", paramsWrapper, new ApiSubscriberCallBack<MediateHttpResult<Mediate>>() {
            @Override
            public void onOk(MediateHttpResult<Mediate> result) {
                closeDialog();
                if (result.isSuccess()) {
                    // The response object replaces the local one completely, and the list is
                    // rebuilt from it.
                    data = result.getCustom();
                    updateUI();
                } else {
                    handleMediateHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                handleHttpError("oagxh/threelvmediate_getdetail_v7", e);
            }
        });
    }

    private void updateUI() {
        // Row order: number, reporter, complaint-object heading and its entries, time, then each
        // reference number only when it is non-empty, then reason, attachments and results.
        List<BaseSectionMode> list = new ArrayList<>();
        //申诉单号
        list.add(new MediateKeyValue("申诉单号", data.getSeqno(), data.getStatus()));
        //反馈人
        list.add(new MediateKeyValue("反馈人", String.format("%s    %s",
                StringUtils.isNotEmpty(data.getCreator()) ? data.getCreator() : "",
                StringUtils.isNotEmpty(data.getCreatormobile()) ? data.getCreatormobile() : ""
        )));
        //申诉对象
        MediateKeyValue appealObj = new MediateKeyValue("申诉对象", data.getDefendant());
        // setType picks how MediateDetailAdapter shows a row. This heading and the results heading
        // use 2, and the attachment row uses 4.
        appealObj.setType(2);
        list.add(appealObj);
        if (StringUtils.isNotNull(data.getComplaintObjectList())) {
            //申诉列表
            list.addAll(data.getComplaintObjectList());
        }
        //反馈时间
        list.add(new MediateKeyValue("反馈时间", data.getCreatetime()));
        //合同编号
        if (StringUtils.isNotEmpty(data.getContractno())) {
            list.add(new MediateKeyValue("合同编号", data.getContractno()));
        }
        //砍票编号
        if (StringUtils.isNotEmpty(data.getCutticket())) {
            list.add(new MediateKeyValue("砍票编号", data.getCutticket()));
        }
        //运单编号
        if (StringUtils.isNotEmpty(data.getTrackingno())) {
            list.add(new MediateKeyValue("运单编号", data.getTrackingno()));
        }
        //结算单编号
        if (StringUtils.isNotEmpty(data.getStatementno())) {
            list.add(new MediateKeyValue("结算单编号", data.getStatementno()));
        }
        //磅单编号
        if (StringUtils.isNotEmpty(data.getWeighingno())) {
            list.add(new MediateKeyValue("磅单编号", data.getWeighingno()));
        }
        //申诉原因
        list.add(new MediateKeyValue("申诉原因", data.getContent()));
        //申诉附件
        if (StringUtils.isNotEmpty(data.getAttachlist())) {
            MediateKeyValue attach = new MediateKeyValue("申诉附件", data.getAttachlist());
            attach.setType(4);
            list.add(attach);
        }
        if (StringUtils.isNotEmpty(data.getResults())) {
            // The results heading row uses the seqno as its value, and the result entries follow
            // it directly.
            MediateKeyValue results = new MediateKeyValue("处理结果", data.getSeqno());
            results.setType(2);
            list.add(results);
            list.addAll(data.getResults());
        }
        // setNewInstance replaces the adapter's list rather than adding to it, so repeated calls
        // do not duplicate rows.
        mAdapter.setNewInstance(list);
    }
}
