/*
 * Shows one waybill and lets the current user act on it according to role and status. onCreate
 * registers for EventBus, draws the intent's waybill at once as placeholder data, and then fetches
 * the full record. Each fetch or status change replaces or edits the order field and calls
 * updateUI again, which rebuilds every label, icon, the exception panel and the bottom buttons
 * from that single field. Clicks are routed through onBtnClick. Refetches are also triggered by a
 * result with request code 300 and by the event that the exception-handling call posts.
 */
package com.renlezo.sugar.activity.transport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import cn.qqtheme.framework.util.DateUtils;

import com.beltatix.base.ImagePreviewActivity;
import com.beltatix.bean.MessageEvent;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.transport.driver.ExceptionAddActivity;
import com.renlezo.sugar.activity.transport.driver.TransitOrderNaviActivity;
import com.renlezo.sugar.bean.transport.Waybill;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.TransportService;
import com.renlezo.sugar.utils.UserService;

import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransitOrderDetailActivity extends BaseAppActivity {

    /**
     * This is the only state that updateUI reads. It is never null after onCreate, because empty
     * Waybill objects stand in for a missing intent extra or fetch result.
     */
    private Waybill order;

    /**
     * The waybill goes into the intent under the key "order", which onCreate reads back with
     * getIntentSerializable.
     */
    public static void open(BaseAppActivity context, Waybill order) {
        Intent intent = new Intent(context, TransitOrderDetailActivity.class);
        intent.putExtra("order", order);
        context.forward(intent);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "运单详情");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transit_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // The intent copy is only a first draw; fetchOrderDetail replaces it with the server's
        // version.
        order = (Waybill) getIntentSerializable("order");
        if (StringUtils.isNull(order)) {
            order = new Waybill();
        }
        //default data
        updateUI();
        //fetch data from server
        fetchOrderDetail();
    }

    private void fetchOrderDetail() {
        showDialog();
        // The callback overwrites order as a whole and redraws, so local edits made before the
        // fetch are discarded.
        TransportService.fetchOrderDetail(this, order.getId(), data -> {
            order = (Waybill) data;
            updateUI();
        });
    }

    private void updateUI() {
        if (StringUtils.isNull(order)) {
            order = new Waybill();
        }
        TextView tvFarmerSpot = ViewFindUtils.find(this, R.id.tv_transit_order_farmer_spot);
        TextView tvFactoryAddress = ViewFindUtils.find(this, R.id.tv_transit_order_factory_address);
        // The navigation icons are cleared on every redraw. The status branches below add one
        // back, and onBtnClick reads its presence to decide whether a tap navigates.
        tvFarmerSpot.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvFactoryAddress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        addTextViewByIdAndStr(R.id.tv_transit_order_no, order.getWaybillNumber());
        addTextViewByIdAndStr(R.id.tv_transit_order_car_number, Utils.checkNull(order.getPlateNumber()));
        tvFarmerSpot.setText(order.getSugarcaneSpot());
        // A driver sees the farmer's name and phone, and any other role sees the driver's, under
        // the matching title.
        if (UserService.isDriverRole()) {
            addTextViewByIdAndStr(R.id.tv_transit_order_contact_title, "蔗户姓名");
            addTextViewByIdAndStr(R.id.tv_transit_order_contact, order.getFarmersName());
            addTextViewByIdAndStr(R.id.tv_transit_order_contact_mobile, order.getContactsPhone());
        } else {
            addTextViewByIdAndStr(R.id.tv_transit_order_contact_title, "司机姓名");
            addTextViewByIdAndStr(R.id.tv_transit_order_contact, order.getDriverName());
            addTextViewByIdAndStr(R.id.tv_transit_order_contact_mobile, order.getDriverPhone());
        }

        addTextViewByIdAndStr(R.id.tv_transit_order_factory, order.getCompanyName());
        tvFactoryAddress.setText(order.getSugarFactoryAddress());

        addTextViewByIdAndStr(R.id.tv_transit_order_freight_fee, order.getTransportExpenses());

        // The exception panel is hidden on every pass and shown again only by the branch below, so
        // a handled exception disappears after a refetch.
        hideViewId(R.id.tv_transit_order_exception_title, true);
        hideViewId(R.id.layout_transport_order_exception, true);

        View btnBar = ViewFindUtils.find(this, R.id.layout_bottom_btn_bar);
        TextView tvBottomLeftBtn = ViewFindUtils.find(this, R.id.tv_bottom_left_btn);
        TextView tvBottomRightBtn = ViewFindUtils.find(this, R.id.tv_bottom_right_btn);
        // Button texts are reset here, and visibility below depends only on whether a branch set a
        // text. The driver gets the left "异常申报" only while the waybill is on the road.
        tvBottomLeftBtn.setText("");
        tvBottomRightBtn.setText("");

        // A flagged exception takes priority. While the flag is 1, the driver gets no buttons or
        // navigation icons, whatever the status is.
        if (order.getIsException() == 1) {
            // The panel is filled only while the exception's state is 0; with any other state the
            // panel stays hidden.
            if (StringUtils.isNotNull(order.getWaybillException()) && order.getWaybillException().getState() == 0) {
                showViewById(R.id.tv_transit_order_exception_title);
                showViewById(R.id.layout_transport_order_exception);
                ImageView ivExceptionPhoto = ViewFindUtils.find(this, R.id.iv_exception_photo);
                GlideUtil.loadRoundImage(this, order.getWaybillException().getImgUrl(), 0, 2, ivExceptionPhoto);
                ivExceptionPhoto.setOnClickListener(view -> ImagePreviewActivity.preview(TransitOrderDetailActivity.this,
                        order.getWaybillException().getImgUrl()));
                addTextViewByIdAndStr(R.id.tv_exception_category, order.getWaybillException().getExceptionName());
                addTextViewByIdAndStr(R.id.tv_exception_time, DateUtils.formatDate(new Date(order.getWaybillException().getCreateTime()), "yyyy-MM-dd HH:mm"));
                addTextViewByIdAndStr(R.id.tv_exception_remark, order.getWaybillException().getReason());
                addTextViewByIdAndStr(R.id.tv_exception_create_user, String.format("申报人: %s", order.getWaybillException().getDeclareName()));
                TextView tvPhone = ViewFindUtils.find(this, R.id.tv_exception_create_user_phone);
                tvPhone.setText(String.format("联系电话: %s", order.getWaybillException().getDeclarePhone()));
                tvPhone.setOnClickListener(v -> callPhone(order.getWaybillException().getDeclarePhone()));
                TextView tvHandleException = ViewFindUtils.find(this, R.id.tv_exception_handle_btn);
                // Only the factory role sees the handle button. It passes the exception's own id,
                // not the waybill id.
                tvHandleException.setVisibility(UserService.isFactoryRole() ? View.VISIBLE : View.GONE);
                tvHandleException.setOnClickListener(v -> tryHandleOrderException(order.getWaybillException().getId()));
            }
        } else if (UserService.isDriverRole()) {
            // Example: Dispatched shows "已装车" and a navigation icon on the farmer spot, while
            // Loaded shows "已返厂" and the icon on the factory address. Any other status adds no
            // buttons, so the bar stays hidden.
            if (order.getStatus() == TransportService.OrderStatus.Dispatched.getStatus()) {
                tvBottomLeftBtn.setText("异常申报");
                tvBottomRightBtn.setText("已装车");
                tvFarmerSpot.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.btn_navi, 0);
            } else if (order.getStatus() == TransportService.OrderStatus.Loaded.getStatus()) {
                tvBottomLeftBtn.setText("异常申报");
                tvBottomRightBtn.setText("已返厂");
                tvFactoryAddress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.btn_navi, 0);
            }
        }
        tvBottomLeftBtn.setVisibility(StringUtils.isNotEmpty(tvBottomLeftBtn.getText().toString()) ? View.VISIBLE : View.GONE);
        tvBottomRightBtn.setVisibility(StringUtils.isNotEmpty(tvBottomRightBtn.getText().toString()) ? View.VISIBLE : View.GONE);

        // The bar stays visible only while at least one of the two buttons has text.
        btnBar.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(tvBottomLeftBtn.getText().toString()) || StringUtils.isNotEmpty(tvBottomRightBtn.getText().toString())) {
            btnBar.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_transit_order_contact_mobile, R.id.tv_transit_order_farmer_spot, R.id.tv_transit_order_factory_address,
            R.id.tv_bottom_left_btn, R.id.tv_bottom_right_btn})
    public void onBtnClick(View v) {
        if (XClickUtil.isFastDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_transit_order_contact_mobile:
                TextView tv = (TextView) v;
                // The number dialled is whatever text the field shows, which depends on the role
                // branch in updateUI.
                String phone = tv.getText().toString();
                callPhone(phone);
                break;
            case R.id.tv_transit_order_farmer_spot:
            case R.id.tv_transit_order_factory_address:
                TextView tvTag = (TextView) v;
                // Zero right compound padding is read as "no navigation icon". This holds only
                // while the view has no right padding of its own.
                if (tvTag.getCompoundPaddingRight() == 0) {
                    break;
                }
                if (!UserService.isDriverRole()) {
                    break;
                }

                // Navigation opens only for the two in-transit statuses, the same ones that show
                // the icon.
                if (order.getStatus() == TransportService.OrderStatus.Dispatched.getStatus() ||
                        order.getStatus() == TransportService.OrderStatus.Loaded.getStatus()) {
                    TransitOrderNaviActivity.open(this, order);
                }
                break;
            case R.id.tv_bottom_left_btn: //运单异常申报
                if (!UserService.isDriverRole()) {
                    break;
                }
                ExceptionAddActivity.open(this, order);
                break;
            case R.id.tv_bottom_right_btn:
                if (!UserService.isDriverRole()) {
                    break;
                }
                // Each tap moves the status one step: Dispatched to Loaded, or Loaded to Arrived.
                // For any other status the value stays -1 and no request is sent.
                int status = -1;
                if (order.getStatus() == TransportService.OrderStatus.Dispatched.getStatus()) {
                    status = TransportService.OrderStatus.Loaded.getStatus();
                } else if (order.getStatus() == TransportService.OrderStatus.Loaded.getStatus()) {
                    status = TransportService.OrderStatus.Arrived.getStatus();
                }
                if (status != -1) {
                    // The lambda needs an effectively final copy. On success the status is changed
                    // locally and the screen redrawn without refetching.
                    int finalStatus = status;
                    TransportService.updateOrderStatus(this, order.getId(), status, data -> {
                        order.setStatus(finalStatus);
                        updateUI();
                    });
                }
                break;
        }
    }

    /**
     * The id goes up as "id", with an empty image and remark.
     */
    private void tryHandleOrderException(long waybillId) {
        showDialog();
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("id", waybillId);
        params.put("handleImg", "");
        params.put("handleRemark", "");
        HttpUtil.post("https://203.0.113.10:28681/api/", "transportation/waybillException/handleWaybillException", params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult rst) {
                closeDialog();
                if (rst.isSuccess()) {
                    toasty("处理完成");
                    // 103: waybill exception handled
                    EventBus.getDefault().postSticky(new MessageEvent(103, "运单异常处理完成"));
                } else {
                    handleHttpResp(rst);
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
        // Only an OK result with request code 300 triggers a refetch; any other result leaves the
        // screen as it is.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            fetchOrderDetail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MessageEvent event) {
        // Any other flag is ignored here.
        if (event.getFlag() == 103) {
            fetchOrderDetail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unregister is guarded, so it runs only when the registration made in onCreate is
        // still in place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
