/*
 * A bottom-sheet dialog for choosing a place one level at a time: province, city and county, plus
 * town and village when pickAll is set. The choices come from a remote area service. Each choice
 * is kept as the tag of its header TextView, and the int type tracks which level's list is on
 * screen. An adapter row click stores the choice, advances type and fetches the children of the
 * chosen id. updateUI redraws the headers from the tags, and a header click steps back to its
 * level and clears every tag below it. show needs the views that createDialog assigns, and
 * dismissing hands all five tags to the listener.
 */
package com.beltatix.tmu.sugar.bric.widgets;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.beltatix.tmu.sugar.R;
import com.beltatix.tmu.sugar.bric.bean.AddressBean;
import com.beltatix.tmu.sugar.bric.utils.AppLog;
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class BricSSQPicker extends Dialog implements View.OnClickListener {
    private String title;
    private TextView tvProvince,tvCity,tvCounty,tvTown,tvVillage;
    private Context context;
    private RecyclerView recyclerView;
    private MyAddressAdapter mAdapter;
    /**
     * Level whose list is shown and whose tag a row click fills: 0 province, 1 city, 2 county, 3
     * town, 4 village. fetchSSQ also reads it to choose the request's type parameter and the cache
     * slot.
     */
    private int type;
    /**
     * When false, the town and village headers are hidden and a county choice ends the descent.
     */
    private boolean pickAll;
    /**
     * Last successful list for each level, stored by fetchSSQ's response. Header clicks put
     * cities, counties or towns back into the adapter without sending a new request.
     */
    private List<SSQItem> provinces;
    private List<SSQItem> cities;
    private List<SSQItem> counties;
    private List<SSQItem> towns;
    /**
     * Receives the five picked items whenever the dialog is dismissed.
     */
    private SSQPickerListener SSQPickerListener;

    /**
     * Only stores the text. createDialog copies it into the layout, so a title set after create
     * has no effect.
     */
    private void setTitle(String title) {
        this.title = title;
    }

    public void setPickAll(boolean pickAll) {
        this.pickAll = pickAll;
    }

    public SSQPickerListener getSSQPickerListener() {
        return SSQPickerListener;
    }

    public void setSSQPickerListener(SSQPickerListener SSQPickerListener) {
        this.SSQPickerListener = SSQPickerListener;
    }

    public BricSSQPicker(Context context) {
        this(context, R.style.ActionSheetStyle);
    }

    public BricSSQPicker(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * Inflates the layout, wires the header clicks, shows the dialog and only then sets its
     * content. show relies on the header fields assigned above it.
     */
    private BricSSQPicker createDialog() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_address_picker, null);
        ((TextView) ViewFindUtils.find(dialogView, R.id.tv_alert_title)).setText(title);
        ViewFindUtils.find(dialogView, R.id.iv_alert_close_btn).setOnClickListener(v -> dismiss());
        tvProvince = (TextView) ViewFindUtils.find(dialogView,R.id.tv_ssq_province);
        tvCity = (TextView) ViewFindUtils.find(dialogView,R.id.tv_ssq_city);
        tvCounty = (TextView) ViewFindUtils.find(dialogView,R.id.tv_ssq_county);
        tvTown = dialogView.findViewById(R.id.tv_town);
        tvVillage = (TextView) ViewFindUtils.find(dialogView, R.id.tv_ssq_village);
        tvProvince.setOnClickListener(this::onClick);
        tvCity.setOnClickListener(this::onClick);
        tvCounty.setOnClickListener(this::onClick);
        tvTown.setOnClickListener(this::onClick);
        tvVillage.setOnClickListener(this::onClick);

        recyclerView = (RecyclerView) ViewFindUtils.find(dialogView,R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new MyAddressAdapter(context);
        recyclerView.setAdapter(mAdapter);

        // The cast assumes the RecyclerView's parent is a LinearLayout. The list spans the screen
        // width and three fifths of its height, e.g. a 2000 px screen gives 1200 px; the float
        // divisor keeps the fraction until the int cast.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        params.width = Utils.getScreenWidth(context);
        params.height = (int) (Utils.getScreenHeight(context) * 3 / 5f);

        getWindow().setGravity(Gravity.BOTTOM);
        show();
        setContentView(dialogView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // 省份固定为广西，从城市开始选择
        type = 1;
        // The city header starts highlighted as the active level. The preset province tag makes
        // updateUI print the province name and prompt for a city.
        tvCity.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        tvProvince.setTag(new SSQItem(45,0,"广西"));
        updateUI();
        // Loads the children of the preset province id. With type 1 the request sends type=1 and
        // the response is cached as cities.
        fetchSSQ(45);
    }

    /**
     * Rebuilds every header from the tags. Lower headers are blanked first. Then each set tag
     * prints its name in the normal color and puts the next header's prompt in the highlight
     * color, so the first empty level is the highlighted one.
     */
    private void updateUI() {
        int colorNormal = context.getResources().getColor(R.color.gray_333333);
        int colorHighlight = context.getResources().getColor(R.color.colorPrimary);
        SSQItem province = (SSQItem) tvProvince.getTag();
        SSQItem city = (SSQItem) tvCity.getTag();
        SSQItem county = (SSQItem) tvCounty.getTag();
        SSQItem town = (SSQItem) tvTown.getTag();
        SSQItem village = (SSQItem) tvVillage.getTag();

        tvCity.setText("");
        tvCounty.setText("");
        tvTown.setText("");
        tvVillage.setText("");

        // Town and village headers are shown only in pickAll mode.
        tvTown.setVisibility(pickAll ? View.VISIBLE : View.GONE);
        tvVillage.setVisibility(pickAll ? View.VISIBLE : View.GONE);

        if (StringUtils.isNotNull(province)) {
            tvProvince.setText(province.getName());
            tvProvince.setTextColor(colorNormal);
            tvCity.setText("请选择城市");
            tvCity.setTextColor(colorHighlight);
        }
        if (StringUtils.isNotNull(city)) {
            tvCity.setText(city.getName());
            tvCity.setTextColor(colorNormal);
            tvCounty.setText("请选择区县");
            tvCounty.setTextColor(colorHighlight);
        }
        if (StringUtils.isNotNull(county)) {
            tvCounty.setText(county.getName());
            tvCounty.setTextColor(colorNormal);
            tvTown.setText("请选择乡镇");
            tvTown.setTextColor(colorHighlight);
        }
        if (StringUtils.isNotNull(town)) {
            tvTown.setText(town.getName());
            tvTown.setTextColor(colorNormal);
            tvVillage.setText("请选择村庄");
            tvVillage.setTextColor(colorHighlight);
        }
        if (StringUtils.isNotNull(village)) {
            tvVillage.setText(village.getName());
            tvVillage.setTextColor(colorNormal);
        }
    }
    /**
     * Header clicks step back: the chosen level becomes active, every tag below it is cleared and
     * that level's cached list is shown again. The province header also clears the city tag and
     * returns to the city list. The village header matches no branch and does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ssq_province) {
            type = 1;
            tvCity.setTag(null);
            tvCounty.setTag(null);
            tvTown.setTag(null);
            tvVillage.setTag(null);
            mAdapter.setNewInstance(cities);
            updateUI();
        } else if (id == R.id.tv_ssq_city) {
            type = 1;
            tvCounty.setTag(null);
            tvTown.setTag(null);
            tvVillage.setTag(null);
            mAdapter.setNewInstance(cities);
            updateUI();
        } else if (id == R.id.tv_ssq_county) {
            type = 2;
            tvTown.setTag(null);
            tvVillage.setTag(null);
            mAdapter.setNewInstance(counties);
            updateUI();
        } else if (id == R.id.tv_town) {
            type = 3;
            tvVillage.setTag(null);
            mAdapter.setNewInstance(towns);
            updateUI();
        }
    }

    /**
     * The close icon, back key and outside touches all end here. The listener therefore gets the
     * current tags even when the choice is incomplete, and any of the five may be null.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        SSQItem province = (SSQItem) tvProvince.getTag();
        SSQItem city = (SSQItem) tvCity.getTag();
        SSQItem county = (SSQItem) tvCounty.getTag();
        SSQItem town = (SSQItem) tvTown.getTag();
        SSQItem village = (SSQItem) tvVillage.getTag();
        if (getSSQPickerListener() != null) {
            getSSQPickerListener().onSSQSelected(province,city,county,town,village);
        }
    }

    /**
     * Rows are SSQItems. The dialog's type and header tags decide which row gets the checkmark and
     * what a row click does.
     */
    private class MyAddressAdapter extends BaseQuickAdapter<SSQItem, BaseViewHolder> implements View.OnClickListener {
        public MyAddressAdapter(Context context) {
            super(R.layout.item_address_picker);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, SSQItem item) {

            TextView tvAddress = baseViewHolder.getView(R.id.tv_title);
            tvAddress.setGravity(Gravity.LEFT);
            tvAddress.setText(item.getName());
            tvAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            // Starts from the province tag, which stays in use when type is 0, and switches to the
            // tag of the active level.
            SSQItem compareTag = (SSQItem) tvProvince.getTag();
            if (type == 1) {
                compareTag = (SSQItem) tvCity.getTag();
            } else if (type == 2) {
                compareTag = (SSQItem) tvCounty.getTag();
            } else if (type == 3) {
                compareTag = (SSQItem) tvTown.getTag();
            } else if (type == 4) {
                compareTag = (SSQItem) tvVillage.getTag();
            }
            // SSQItem does not override equals, so the checkmark appears only on the row holding
            // the very object stored in the tag. A list restored from cache holds those same
            // objects, so the mark returns after a header click.
            tvAddress.setCompoundDrawablesWithIntrinsicBounds(0,0,item.equals(compareTag) ? R.mipmap.sel_blue : 0,0);
            int padding = (int) getContext().getResources().getDimension(R.dimen.activity_content_padding);
            // Vertical padding is two thirds of the horizontal, e.g. 24 px gives 16 px.
            int paddingV = (int) (padding * 2f / 3);
            tvAddress.setPadding(padding,paddingV,padding,paddingV);
            // The item rides on the view so the shared click handler knows which row was hit.
            tvAddress.setTag(R.id.view_tag,item);
            tvAddress.setOnClickListener(this::onClick);
            tvAddress.setTextColor(getContext().getResources().getColor(R.color.gray_333333));
        }

        /**
         * Stores the row in the active level's tag, clears the tags below, advances type and
         * requests the chosen item's children. Without pickAll, a county click keeps type at 2 and
         * fetches nothing. The county list then stays on screen, and only the headers and
         * checkmark change.
         */
        @Override
        public void onClick(View v) {
            SSQItem item = (SSQItem) v.getTag(R.id.view_tag);
            if (type == 0) {
                type = 1;
                tvProvince.setTag(item);
                tvCity.setTag(null);
                tvCounty.setTag(null);
                tvTown.setTag(null);
                tvVillage.setTag(null);
                fetchSSQ(item.getId());
            } else if (type == 1) {
                type = 2;
                tvCity.setTag(item);
                tvCounty.setTag(null);
                tvTown.setTag(null);
                tvVillage.setTag(null);
                fetchSSQ(item.getId());
            } else if (type == 2) {
                type = pickAll ? 3 : 2;
                tvCounty.setTag(item);
                tvTown.setTag(null);
                tvVillage.setTag(null);
                if (pickAll) {
                    fetchSSQ(item.getId());
                }
            } else if (type == 3) {
                if (pickAll) {
                    type = 4;
                    tvTown.setTag(item);
                    tvVillage.setTag(null);
                    fetchSSQ(item.getId());
                }
            } else if (type == 4) {
                if (pickAll) {
                    tvVillage.setTag(item);
                    updateUI();
                    dismiss();
                    return;
                }
            }
            // The new list arrives later in fetchSSQ's callback. These calls only refresh the
            // headers and checkmarks for the list still shown.
            updateUI();
            notifyDataSetChanged();
        }
    }

    /**
     * Requests the children of id and puts them into the adapter. The type parameter is "0" only
     * at the province level and "1" otherwise. requestType holds type at send time, so onError can
     * tell whether the user moved on before the failure came back.
     */
    private void fetchSSQ(long id) {
        HashMap<String,String> params = new HashMap<>(2);
        final int requestType = type;
        params.put("type", type > 0 ? "1" : "0");
        params.put("pid",String.valueOf(id));
        OkHttpUtils.get().url("https://203.0.113.1:28682/api/config/getArea")
                .params(params)
                .build()
                .execute(new StringDialogCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        AppLog.e("getCityList" + response);
                        AddressBean con = new Gson().fromJson(response, AddressBean.class);
                        // On an unsuccessful body or a network error, the adapter keeps its
                        // previous list and no cache changes. A network error also moves type
                        // back to the level whose list is still on screen.
                        if (con.isSuccess()){
                            mAdapter.setNewInstance(con.getData());
                            // The cache slot follows type at response time, which after a row
                            // click is already the level of the new list. For example, a city
                            // click sets type 2, so the counties land in counties.
                            if (type == 0) {
                                provinces = con.getData();
                            } else if (type == 1) {
                                cities = con.getData();
                            } else if (type == 2) {
                                counties = con.getData();
                            } else if (type == 3) {
                                towns = con.getData();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Example: with pickAll, a county click sets type 3. If the towns request
                        // fails while type is still 3, type returns to 2 and the county list on
                        // screen again acts as counties. The city level is never stepped below.
                        if (type == requestType && type > 1) {
                            type--;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Every argument must be non-null because its id is read directly. The request runs at level
     * 0, so its result is shown and cached as provinces.
     */
    public void setData(SSQItem province, SSQItem city, SSQItem county, SSQItem town, SSQItem village) {
        initFetchSSQ(province.id,city.id,county.id,town.id,village.id,0);
    }

    /**
     * Works like fetchSSQ, except that the level comes from currentType instead of the type field
     * and failures are ignored.
     */
    private void initFetchSSQ(long provinceId, long cityId, long countyId, long townId, long villageId, int currentType) {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("type", currentType > 0 ? "1" : "0");
        switch (currentType) {
            case 3:
                params.put("pid", String.valueOf(townId));
                break;
            case 2:
                params.put("pid", String.valueOf(countyId));
                params.put("pid", String.valueOf(townId));
                break;
            case 1:
                params.put("pid", String.valueOf(cityId));
                params.put("pid", String.valueOf(countyId));
                params.put("pid", String.valueOf(townId));
                break;
            case 0:
                params.put("pid", String.valueOf(provinceId));
                params.put("pid", String.valueOf(cityId));
                params.put("pid", String.valueOf(countyId));
                params.put("pid", String.valueOf(townId));
                break;
            default:
                break;

        }
        OkHttpUtils.get().url("https://203.0.113.1:28682/api/config/getArea")
                .params(params)
                .build()
                .execute(new StringDialogCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        AppLog.e("getCityList" + response);
                        AddressBean con = new Gson().fromJson(response, AddressBean.class);
                        if (con.isSuccess()){
                            mAdapter.setNewInstance(con.getData());
                            if (currentType == 0) {
                                provinces = con.getData();
                            } else if (currentType == 1) {
                                cities = con.getData();
                            } else if (currentType == 2) {
                                counties = con.getData();
                            } else if (currentType == 3) {
                                towns = con.getData();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Setters forward to a dialog made in the constructor, and create builds and shows it. Set the
     * title before create, since it is copied into the view only then.
     */
    public static class DialogBuilder {
        BricSSQPicker dialog;

        public DialogBuilder(Context context) {
            dialog = new BricSSQPicker(context);
        }

        public DialogBuilder setSSQPickerListener(SSQPickerListener listener) {
            this.dialog.setSSQPickerListener(listener);
            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.dialog.setTitle(title);
            return this;
        }

        public DialogBuilder setPickAll(boolean pickAll) {
            this.dialog.setPickAll(pickAll);
            return this;
        }

        public BricSSQPicker create() {
            return dialog.createDialog();
        }
    }


    /**
     * One area entry: its id, the id of its parent area and its display name. The no-argument
     * constructor and setters let it be filled field by field.
     */
    public static class SSQItem {
        private long id,pid;
        private String name;

        public SSQItem() {
        }

        public SSQItem(long id, long pid, String name) {
            this.id = id;
            this.pid = pid;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getPid() {
            return pid;
        }

        public void setPid(long pid) {
            this.pid = pid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Called from dismiss with one item per level, null where nothing was chosen.
     */
    public interface SSQPickerListener {
        public void onSSQSelected(SSQItem province,SSQItem city,SSQItem county,SSQItem town,SSQItem village);
    }
}
