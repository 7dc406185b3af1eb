/*
 * Edits the list of complaint objects for a mediation request and hands it back to the caller as a
 * JSON array string. open() passes any earlier array as "objJson", and onCreate either parses it
 * into the adapter or starts with one blank row. Each row's buttons go through onItemChildClick,
 * which records the row in currentPosition. searchFarmer, the farmer picker callback and
 * onActivityResult all run later and read that field to find the row they update. The bottom
 * button checks every row and stores the array under "appealObjs" in the result before closing.
 */
package com.renlezo.sugar.activity.mediate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.common.LandParcelPickActivity;
import com.renlezo.sugar.adapter.MediateComplaintObjectAdapter;
import com.renlezo.sugar.bean.contract.LandParcel;
import com.renlezo.sugar.bean.contract.SugarFarmer;
import com.renlezo.sugar.bean.mediate.MediateComplaintObject;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.widgets.FarmerPicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediateComplaintObjectActivity extends BaseAppActivity implements OnItemChildClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private MediateComplaintObjectAdapter mAdapter;

    /**
     * Starts this screen for a result with request code 395, the same code
     * MediateHamletAddActivity checks when it reads "appealObjs". An empty objJson makes the
     * screen start with a single blank row.
     */
    public static void open(BaseAppActivity activity, String objJson) {
        Intent intent = new Intent(activity, MediateComplaintObjectActivity.class);
        intent.putExtra("objJson", objJson);
        activity.forward(intent, 395);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recycler_view_bottom_btn;
    }

    @Override
    protected void initNaviHeadView() {
        findViewById(R.id.layout_root).setBackgroundResource(R.color.white);
        addTextViewByIdAndStr(R.id.navi_title_txt, "申诉对象");
        hideViewId(R.id.navi_right_img_btn, false);
        addTextViewByIdAndStr(R.id.navi_right_txt_btn, "添加");
        showViewById(R.id.navi_right_txt_btn);

        // Only the label is set here; the click on this button reaches onBtnClick through the
        // generated view binding.
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "完成");
    }

    @Override
    public void onNaviRightClick(View v) {
        super.onNaviRightClick(v);
        // Each tap on the header's right text button appends another empty row, and nothing limits
        // how many rows there can be.
        mAdapter.addData(new MediateComplaintObject());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MediateComplaintObjectAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);

        // A non-empty objJson must be a JSON array of MediateComplaintObject, or fastjson's
        // parseArray throws while the screen is being created.
        if (StringUtils.isNotEmpty(getIntentString("objJson"))) {
            mAdapter.setNewInstance(JSON.parseArray(getIntentString("objJson"), MediateComplaintObject.class));
        } else {
            mAdapter.addData(new MediateComplaintObject());
        }
    }

    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }

        if (view.getId() == R.id.tv_bottom_btn) {

            JSONArray appealArr = new JSONArray();
            // Rows are checked in order, and the first failure stops with a toast that numbers
            // rows from 1. For example, a blank name in the second row reports row 2 and no result
            // is set. An empty list skips the loop and returns "[]".
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                MediateComplaintObject obj = mAdapter.getItem(i);

                if (StringUtils.isEmpty(obj.getName())) {//申诉对象姓名
                    toasty("请输入第" + (i + 1) + "条蔗农");
                    return;
                }

                // In this class, objId is set only by the farmer picker callback. A name typed
                // without running a search, or after editing, therefore fails here unless it came
                // in through objJson.
                if (StringUtils.isNull(obj.getObjId())) {//查询蔗农后获取到的id
                    toasty("请输入第" + (i + 1) + "条蔗农'" + obj.getName() + "'不存在");
                    return;
                }

                if (StringUtils.isEmpty(obj.getLandparcel())) {//地块信息
                    toasty("请选择第" + (i + 1) + "条地块信息");
                    return;
                }
                appealArr.add(JSONObject.toJSON(obj));
            }
            Intent intent = new Intent();
            // The string round-trips: MediateHamletAddActivity keeps it and sends it back as
            // objJson on the next open, so it has to stay parseable as a MediateComplaintObject
            // list.
            intent.putExtra("appealObjs", JSON.toJSONString(appealArr));
            setResult(RESULT_OK, intent);
            goBack();
        }
    }

    /**
     * 当前点击的按钮在列表中的位置，用于重新获取item位置，更新item
     */
    private int currentPosition = -1;

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Stored before any action because the search result, the picker callback and the parcel
        // result all arrive later and use this index to find the row.
        currentPosition = position;
        MediateComplaintObject object = mAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_mediate_appeal_object_remove_btn: //删除当前条对象
                adapter.removeAt(position);
                break;
            case R.id.tv_mediate_appeal_object_search_btn: //查询蔗农信息
                searchFarmer();
                break;
            case R.id.tv_mediate_land_parcel: //选择地块信息
                // A parcel can be picked only after a farmer search has filled objId, because that
                // id is what the parcel picker is opened with.
                if (StringUtils.isNull(object.getObjId())) {
                    toasty("请先查询蔗农");
                    return;
                }
                LandParcelPickActivity.open(this, null, object.getObjId());
                break;
        }
    }

    private void searchFarmer() {
        // The name is read from the row's EditText, not from the bean, so the search uses whatever
        // is currently typed.
        EditText nameEt = (EditText) mAdapter.getViewByPosition(currentPosition, R.id.et_mediate_appeal_object);
        if (StringUtils.isEmpty(nameEt.getText().toString())) {
            // The field's hint text serves as the prompt when the name is empty.
            toasty(nameEt.getHint().toString());
            return;
        }

        showDialog();
        Map<String, Object> params = new HashMap<>(1);
        params.put("name", nameEt.getText().toString());
        HttpUtil.get("https://203.0.113.10:28687/", "purchase/sugarcaneFarmers/list/farmersNameAndID", params, new ApiSubscriberCallBack<HttpResult<List<SugarFarmer>>>() {
            @Override
            public void onOk(HttpResult<List<SugarFarmer>> result) {
                closeDialog();
                if (result.isSuccess()) {
                    List<SugarFarmer> farmers = result.getData();
                    // An empty farmer list ends with an alert, and the row is left unchanged.
                    if (StringUtils.isEmpty(farmers)) {
                        showAlert("未找到蔗农信息");
                    } else {
                        new FarmerPicker.DialogBuilder(mActivity)
                                .setDatas(farmers)
                                .setOnFarmerPickerListener(farmer -> {
                                    // currentPosition is read again when a farmer is picked, so
                                    // the row that gets filled is whichever row was clicked last
                                    // at that moment.
                                    MediateComplaintObject obj = mAdapter.getItem(currentPosition);
                                    obj.setName(farmer.getNickname());
                                    obj.setPhone(farmer.getPhone());
                                    obj.setObjId(farmer.getId());
                                    // Name, phone and id are written into the bean, and then the
                                    // row is redrawn so it shows them.
                                    mAdapter.notifyItemChanged(currentPosition);
                                }).create();
                    }
                } else {
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                handleHttpError(e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with request code 400 and RESULT_OK are treated as a picked land parcel for the
        // row at currentPosition.
        if (requestCode == 400 && resultCode == RESULT_OK) {//选择地块信息
            LandParcel pickLp = (LandParcel) data.getSerializableExtra("land");

            MediateComplaintObject object = mAdapter.getItem(currentPosition);
            // Landparcel holds comma-separated parcel codes. For example, picking "A1" and then
            // "B2" gives "A1,B2". A code already in the list is not appended again.
            String beforeLp = object.getLandparcel();
            if (StringUtils.isNotEmpty(beforeLp)) {
                // Wrapping both sides in commas makes this match whole codes only. With "A12,B2",
                // picking "A1" tests ",A12,B2," for ",A1,", finds no match, and so appends it.
                if (("," + beforeLp + ",").contains("," + pickLp.getParcelCode() + ",")) {
                    toasty("该地块已存在");
                } else {
                    object.setLandparcel(beforeLp + "," + pickLp.getParcelCode());
                    mAdapter.notifyItemChanged(currentPosition);
                }
            } else {
                object.setLandparcel(pickLp.getParcelCode());
                mAdapter.notifyItemChanged(currentPosition);
            }
        }
    }
}
