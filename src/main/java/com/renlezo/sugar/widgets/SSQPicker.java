/*
 * Shows a bottom dialog where the user drills down through administrative regions: province, city,
 * county, town and village. Each level's list is fetched from the server by parent id. Each of the
 * five header TextViews keeps the item chosen at its level as its view tag, and those tags are the
 * whole selection state. The shared field type says which level is on screen; fetchSSQ reads it to
 * build the request and to pick which cache the reply fills. Callers build the dialog through
 * DialogBuilder, and the confirm button hands the tags to SSQPickerListener.
 */
package com.renlezo.sugar.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.utils.DeviceInfo;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 省/市/区/县等 选择器
 */

public class SSQPicker extends Dialog implements View.OnClickListener {
    /**
     * Header tabs, one per level; each tag holds the SSQItem chosen at that level, or null, and
     * updateUI, convert and confirm all read these tags.
     */
    private TextView tvProvince, tvCity, tvCounty, tvTown, tvVillage;

    private Context context;
    private MyAddressAdapter mAdapter;
    private RecyclerView recyclerView;

    private SSQPickerListener SSQPickerListener;

    private String title;

    /**
     * Sets how deep the drill-down goes. With County, picking a county ends the chain and no town
     * list is fetched.
     */
    private PickFlag flag = PickFlag.County;

    /**
     * When true, the province list is skipped: the first province matching a hard-coded name is
     * chosen, and tapping the province tab does nothing.
     */
    private boolean isProvinceFixed = true;//省级菜单是否固定，默认为true

    public enum PickFlag {
        City, County, Town, Hamlet//市级，区县级，乡镇级，村级
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public void setPickFlag(PickFlag flag) {
        this.flag = flag;
    }

    public void setProvinceFixed(boolean isProvinceFixed) {
        this.isProvinceFixed = isProvinceFixed;
    }

    public SSQPickerListener getSSQPickerListener() {
        return SSQPickerListener;
    }

    public void setSSQPickerListener(SSQPickerListener SSQPickerListener) {
        this.SSQPickerListener = SSQPickerListener;
    }

    /**
     * Must be set before each fetchSSQ call, because the response callback reads it later to
     * decide where the data goes.
     */
    private int type;//种类：0省份，1城市，2区县，3：乡镇，4：村

    /**
     * Cached lists let a tab tap show the earlier list again without a new request; no village
     * list is cached.
     */
    private List<SSQItem> provinces;//省份列表
    private List<SSQItem> cities;//城市列表
    private List<SSQItem> counties;//区县列表
    private List<SSQItem> towns;//乡镇列表

    public SSQPicker(Context context) {
        this(context, R.style.ActionSheetStyle);
    }

    public SSQPicker(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * Runs only through DialogBuilder.create. The context must be an Activity here, and a
     * BaseAppActivity for fetchSSQ.
     */
    private SSQPicker createDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ssq_picker, null);
        ((TextView) ViewFindUtils.find(view, R.id.tv_alert_title)).setText(title);
        ViewFindUtils.find(view, R.id.tv_alert_cancel_btn).setOnClickListener(this);
        ViewFindUtils.find(view, R.id.tv_alert_confirm_btn).setOnClickListener(this);

        tvProvince = ViewFindUtils.find(view, R.id.tv_ssq_province);
        tvCity = ViewFindUtils.find(view, R.id.tv_ssq_city);
        tvCounty = ViewFindUtils.find(view, R.id.tv_ssq_county);
        tvTown = ViewFindUtils.find(view, R.id.tv_ssq_town);
        tvVillage = ViewFindUtils.find(view, R.id.tv_ssq_village);
        tvProvince.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvCounty.setOnClickListener(this);
        tvTown.setOnClickListener(this);
        tvVillage.setOnClickListener(this);

        recyclerView = ViewFindUtils.find(view, R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new MyAddressAdapter(context);
        recyclerView.setAdapter(mAdapter);

        // Makes the list full screen width and 3/5 of screen height, so a 1920 px tall screen
        // gives 1152 px.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.width = DeviceInfo.getScreenWidth((Activity) context);
        lp.height = (int) ((float) DeviceInfo.getScreenHeight((Activity) context) * 3 / 5.0f);

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
        // The overridden show() refreshes the headers and starts the province request, so the
        // header views and the adapter must be bound above first.
        show();
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        return this;
    }

    @Override
    public void show() {
        super.show();
        updateUI();
        // On first show type is still 0, so this requests the top level with pid 0.
        fetchSSQ(0);
    }

    /**
     * 刷新省市区县
     */
    private void updateUI() {
        int titleColor = context.getResources().getColor(R.color.title_color);
        int colorOrange = context.getResources().getColor(R.color.orange);
        SSQItem province = (SSQItem) tvProvince.getTag();
        SSQItem city = (SSQItem) tvCity.getTag();
        SSQItem county = (SSQItem) tvCounty.getTag();
        SSQItem town = (SSQItem) tvTown.getTag();
        SSQItem village = (SSQItem) tvVillage.getTag();

        tvProvince.setTextColor(colorOrange);
        tvProvince.setText("请选择省份");
        tvCity.setText("");
        tvCounty.setText("");
        tvTown.setText("");
        tvVillage.setText("");
        tvCounty.setVisibility(View.GONE);
        tvTown.setVisibility(View.GONE);
        tvVillage.setVisibility(View.GONE);
        // With City neither the county, town nor village tab is shown, and with County only the
        // county tab is added.
        if (flag == PickFlag.County) {
            tvCounty.setVisibility(View.VISIBLE);
        }
        if (flag == PickFlag.Town) {
            tvTown.setVisibility(View.VISIBLE);
            tvCounty.setVisibility(View.VISIBLE);
        }
        if (flag == PickFlag.Hamlet) {
            tvTown.setVisibility(View.VISIBLE);
            tvVillage.setVisibility(View.VISIBLE);
            tvCounty.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isNotNull(province)) {
            tvProvince.setText(province.getName());
            tvProvince.setTextColor(titleColor);
            tvCity.setText("请选择城市");
            tvCity.setTextColor(colorOrange);
        }
        if (StringUtils.isNotNull(city)) {
            tvCity.setText(city.getName());
            tvCity.setTextColor(titleColor);
            tvCounty.setText("请选择区县");
            tvCounty.setTextColor(colorOrange);
        }
        if (StringUtils.isNotNull(county)) {
            tvCounty.setText(county.getName());
            tvCounty.setTextColor(titleColor);
            tvTown.setText("请选择乡镇");
            tvTown.setTextColor(colorOrange);
        }
        if (StringUtils.isNotNull(town)) {
            tvTown.setText(town.getName());
            tvTown.setTextColor(titleColor);
            tvVillage.setText("请选择村庄");
            tvVillage.setTextColor(colorOrange);
        }
        if (StringUtils.isNotNull(village)) {
            tvVillage.setText(village.getName());
            tvVillage.setTextColor(titleColor);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_ssq_province:
                if (!isProvinceFixed) {//如果省级菜单不固定，则可以点击切换省份
                    type = 0;
                    tvCity.setTag(null);
                    tvCounty.setTag(null);
                    tvTown.setTag(null);
                    tvVillage.setTag(null);
                    mAdapter.setNewInstance(provinces);
                    updateUI();//刷新UI
                }
                break;
            case R.id.tv_ssq_city:
                // Goes back to the cached city list and drops every deeper selection; no request
                // is sent.
                type = 1;
                tvCounty.setTag(null);
                tvTown.setTag(null);
                tvVillage.setTag(null);
                mAdapter.setNewInstance(cities);
                updateUI();//刷新UI
                break;
            case R.id.tv_ssq_county:
                type = 2;
                tvTown.setTag(null);
                tvVillage.setTag(null);
                mAdapter.setNewInstance(counties);
                updateUI();//刷新UI
                break;
            case R.id.tv_ssq_town:
                type = 3;
                tvVillage.setTag(null);
                mAdapter.setNewInstance(towns);
                updateUI();//刷新UI
                break;

            case R.id.tv_alert_cancel_btn:
                dismiss();
                break;
            case R.id.tv_alert_confirm_btn:
                // Untagged levels reach the listener as null; for example, with flag County, town
                // and village are always null.
                SSQItem province = (SSQItem) tvProvince.getTag();
                SSQItem city = (SSQItem) tvCity.getTag();
                SSQItem county = (SSQItem) tvCounty.getTag();
                SSQItem town = (SSQItem) tvTown.getTag();
                SSQItem village = (SSQItem) tvVillage.getTag();
                if (getSSQPickerListener() != null) {
                    getSSQPickerListener().onSSQSelected(province, city, county, town, village);
                }
                dismiss();
                break;
        }
    }

    /**
     * Binds a row per SSQItem and handles row taps, which move the picker one level deeper.
     */
    private class MyAddressAdapter extends BaseQuickAdapter<SSQItem, BaseViewHolder> implements View.OnClickListener {

        public MyAddressAdapter(Context context) {
            super(R.layout.adapter_dialog_list_picker);
        }

        @Override
        protected void convert(BaseViewHolder holder, SSQItem item) {
            TextView tvTitle = holder.getView(R.id.tv_title);
            tvTitle.setGravity(Gravity.LEFT);
            tvTitle.setText(item.getName());
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Looks for the deepest level that has a selection, so the checkmark marks the item
            // chosen at the level shown.
            SSQItem region = (SSQItem) tvVillage.getTag();
            if (StringUtils.isNull(region)) {
                region = (SSQItem) tvTown.getTag();
            }
            if (StringUtils.isNull(region)) {
                region = (SSQItem) tvCounty.getTag();
            }
            if (StringUtils.isNull(region)) {
                region = (SSQItem) tvCity.getTag();
            }
            if (StringUtils.isNull(region)) {
                region = (SSQItem) tvProvince.getTag();
            }
            // The equality used here is generated by Lombok @Data over id, pid and name.
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.equals(region) ? R.mipmap.icon_check_orange : 0, 0);
            int pPx = (int) getContext().getResources().getDimension(R.dimen.activity_content_padding);
            tvTitle.setPadding(pPx, (int) ((float) pPx * 2 / 3.0f), pPx, (int) ((float) pPx * 2 / 3.0f));
            tvTitle.setTag(R.id.view_tag, item);
            tvTitle.setOnClickListener(this);
            tvTitle.setTextColor(getContext().getResources().getColor(R.color.title_color));
        }

        @Override
        public void onClick(View v) {
            // Tags the tapped item at the current level and clears all deeper tags. If flag allows
            // another level, it raises type and fetches that level's children.
            SSQItem region = (SSQItem) v.getTag(R.id.view_tag);
            if (type == 0) {//省份列表
                type = 1;
                tvProvince.setTag(region);
                tvCity.setTag(null);
                tvCounty.setTag(null);
                tvTown.setTag(null);
                tvVillage.setTag(null);
                fetchSSQ(region.getId());
            } else if (type == 1) {//城市列表
                tvCity.setTag(region);
                tvCounty.setTag(null);
                tvTown.setTag(null);
                tvVillage.setTag(null);
                // Under City, picking a city stops here: type stays 1 and the city list remains on
                // screen.
                if (flag == PickFlag.County || flag == PickFlag.Town || flag == PickFlag.Hamlet) {//区县/乡镇/村
                    type = 2;
                    fetchSSQ(region.getId());
                }
            } else if (type == 2) {//区县列表
                tvCounty.setTag(region);
                tvTown.setTag(null);
                tvVillage.setTag(null);
                if (flag == PickFlag.Town || flag == PickFlag.Hamlet) {//乡镇/村
                    type = 3;
                    fetchSSQ(region.getId());
                }
            } else if (type == 3) {//乡镇列表
                tvTown.setTag(region);
                tvVillage.setTag(null);
                if (flag == PickFlag.Hamlet) {//村
                    type = 4;
                    fetchSSQ(region.getId());
                }
            } else if (type == 4) {//村庄列表
                if (flag == PickFlag.Hamlet) {//村
                    tvVillage.setTag(region);
                }
            }
            updateUI();//刷新界面,选中后需要改变对应item的选中勾,未选中需要去除对应item的选中勾
            notifyDataSetChanged();
        }
    }

    /**
     * 请求服务器，返回省市区县列表
     * Get方式传递参数：
     * type：0表示省，1表示省以下的各级
     * pid：父级ID
     *
     */
    private void fetchSSQ(long pid) {
        ((BaseAppActivity) context).showDialog();
        // Example: type 2 with county parent 450100 sends type=1, pid=450100; only the province
        // request sends type=0.
        Map<String, Object> params = new HashMap<>(2);
        params.put("type", type > 0 ? 1 : 0);
        params.put("pid", pid);

        // The callback reads type when the reply arrives, so if a header is tapped meanwhile the
        // data may be stored for the newer level.
        HttpUtil.get("config/getArea", params, new ApiSubscriberCallBack<HttpResult<List<SSQItem>>>() {
            @Override
            public void onOk(HttpResult<List<SSQItem>> result) {
                ((BaseAppActivity) context).closeDialog();

                if (result.isSuccess()) {
                    mAdapter.setNewInstance(result.getData());
                    // Stores the list in the cache for the current level; a village reply (type 4)
                    // is shown but not cached.
                    if (type == 0) {//如果是省份，缓存省
                        provinces = result.getData();
                        if (isProvinceFixed) {//如果是固定省份，则直接默认当前省份，默认请求下一级城市数据
                            for (SSQItem item : provinces) {
                                // If no name matches, nothing is tagged and the province list
                                // stays up with type 0.
                                if (item.getName().contains("广西")) {//这里写死了广西壮族自治区
                                    type = 1;//直接切换到市级
                                    tvProvince.setTag(item);//设置选中结果
                                    tvCity.setTag(null);//清空下级的缓存数据
                                    tvCounty.setTag(null);
                                    tvTown.setTag(null);
                                    tvVillage.setTag(null);
                                    updateUI();//刷新界面
                                    mAdapter.notifyDataSetChanged();//刷新列表
                                    // The nested request runs with type 1, so its reply fills
                                    // cities and replaces the province list in the adapter.
                                    fetchSSQ(item.getId());//请求下一级
                                    break;
                                }
                            }
                        }
                    } else if (type == 1) {//如果是城市，缓存城市
                        cities = result.getData();
                    } else if (type == 2) {//如果是区县，缓存区县
                        counties = result.getData();
                    } else if (type == 3) {//如果是乡镇，缓存乡镇
                        towns = result.getData();
                    }
                } else {
                    ((BaseAppActivity) context).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable t) {
                ((BaseAppActivity) context).handleHttpError(t);
            }
        });
    }

    /**
     * Setters only configure the wrapped dialog; create() inflates the layout and shows it, so
     * call the setters before it.
     */
    public static class DialogBuilder {
        SSQPicker dialog;

        public DialogBuilder(Context context) {
            dialog = new SSQPicker(context);
        }

        public DialogBuilder setSSQPickerListener(SSQPickerListener SSQPickerListener) {
            dialog.setSSQPickerListener(SSQPickerListener);
            return this;
        }

        public DialogBuilder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public DialogBuilder setPickFlag(PickFlag flag) {
            dialog.setPickFlag(flag);
            return this;
        }

        public DialogBuilder setProvinceFixed(boolean isProvinceFixed) {
            dialog.setProvinceFixed(isProvinceFixed);
            return this;
        }

        public SSQPicker create() {
            return dialog.createDialog();
        }
    }

    /**
     * Called on confirm with the five tagged selections, in order from province to village.
     */
    public interface SSQPickerListener {
        void onSSQSelected(SSQItem province, SSQItem city, SSQItem county, SSQItem town, SSQItem village);
    }

    @Data
    public static class SSQItem {
        /**
         * A chosen item's id is sent as the pid when fetching its child level.
         */
        private long id;
        private long pid;
        private String name;

        public SSQItem(long id, long pid, String name) {
            this.id = id;
            this.pid = pid;
            this.name = name;
        }
    }
}
