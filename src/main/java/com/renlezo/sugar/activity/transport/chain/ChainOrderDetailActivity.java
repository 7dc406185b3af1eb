/*
 * Shows one chain transport order and moves it through its states. The order passed in the intent
 * is drawn at once, then replaced by a fresh copy fetched by its id. The order's state string
 * picks the single bottom button: "dispatch" confirms loading, "loading" marks arrival, and
 * "arrive" picks a photo that is uploaded and saved as the receipt. Each successful operation goes
 * through the shared listener, which re-fetches the order so the button and status follow the new
 * state. The order is also re-fetched when the navigation screen returns RESULT_OK for request
 * code 300, and when an EventBus MessageEvent with flag 103 arrives.
 */
package com.renlezo.sugar.activity.transport.chain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.base.ImagePreviewActivity;
import com.beltatix.bean.MessageEvent;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.UploadResult;
import com.renlezo.sugar.bean.transport.ChainOrder;
import com.renlezo.sugar.core.listener.OnOperateSuccessListener;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.AppService;
import com.renlezo.sugar.utils.ChainService;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChainOrderDetailActivity extends BaseAppActivity {

  /**
   * Assigned by ChainOrderDetailActivity_ViewBinding; it is also one of the click targets routed
   * to onBtnClick.
   */
  @BindView(R.id.iv_transit_order_receipt_photo)
  ImageView ivPhoto;

  /**
   * Starts as the intent copy and is replaced wholesale by each successful fetch. The button
   * handlers read its id and state at click time.
   */
  private ChainOrder order;

  /**
   * Shared by the confirm-loaded, arrive and receipt-save calls, so every state change ends with a
   * re-fetch and a redraw.
   */
  private OnOperateSuccessListener onOperateSuccessListener = v -> {
    toasty("操作成功");
    fetchOrderDetail();
  } ;

  public static void open(BaseAppActivity activity, ChainOrder order) {
    Intent intent = new Intent(activity, ChainOrderDetailActivity.class);
    // Stored under the key "order", which onCreate reads back with getIntentSerializable.
    intent.putExtra("order", order);
    activity.forward(intent);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_chain_order_detail;
  }

  @Override
  protected void initNaviHeadView() {
    addTextViewByIdAndStr(R.id.navi_title_txt, "运单详情");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered before any fetch so flag 103 events are received for the whole lifetime of the
    // screen; onDestroy unregisters.
    EventBus.getDefault().register(this);

    order = (ChainOrder) getIntentSerializable("order");
    // A missing extra falls back to an empty order so updateUI and the id-based fetch still run
    // without a null order.
    if (StringUtils.isNull(order)) {
      order = new ChainOrder();
    }
    // The intent copy is drawn immediately so the screen is filled while the fresh copy loads.
    updateUI();
    fetchOrderDetail();
  }

  private void fetchOrderDetail() {
    showDialog();
    // The order id is appended to the resource path; no query parameters are sent.
    HttpUtil.get("https://203.0.113.10:65006/", "supply/supplyTransportation/" + order.getId(), null, new ApiSubscriberCallBack<HttpResult<ChainOrder>>() {
      @Override
      public void onOk(HttpResult<ChainOrder> result) {
        closeDialog();
        if (result.isSuccess()) {
          // The server copy replaces the whole order; updateUI turns a null payload back into an
          // empty order.
          order = result.getData();
          updateUI();
        } else {
          ((BaseAppActivity) mActivity).handleHttpResp(result);
        }
      }

      @Override
      public void onFail(Throwable e) {
        ((BaseAppActivity) mActivity).handleHttpError(e);
      }
    });
  }

  private void updateUI() {
    if (StringUtils.isNull(order)) {
      order = new ChainOrder();
    }

    // The receipt photo section is shown only when the order has a non-empty image URL, and is
    // hidden otherwise.
    if (StringUtils.isNotEmpty(order.getUrl())) {
      showViewById(R.id.layout_transit_order_receipt_photo);
      GlideUtil.loadImage(this, order.getUrl(), 0, ivPhoto);
    } else {
      hideViewId(R.id.layout_transit_order_receipt_photo, true);
    }

    addTextViewByIdAndStr(R.id.tv_transit_order_no, order.getCode());
    addTextViewByIdAndStr(R.id.tv_transit_order_start_address, order.getDeparture());
    addTextViewByIdAndStr(R.id.tv_transit_order_end_address, order.getDestination());
    addTextViewByIdAndStr(R.id.tv_transit_order_contact_user, order.getLinkMan());
    addTextViewByIdAndStr(R.id.tv_transit_order_contact_mobile, order.getLinkPhone());
    addTextViewByIdAndStr(R.id.tv_transit_order_estimate_weight, Utils.checkNull(order.getEstimateWeight(), "吨"));
    addTextViewByIdAndStr(R.id.tv_transit_order_datetime, order.getTransportTime());
    addTextViewByIdAndStr(R.id.tv_transit_order_freight_fee, order.getShippingFee());
    addTextViewByIdAndStr(R.id.tv_transit_order_status, ChainService.getChainOrderStatus(order));

    // The bar is hidden first, so any state other than the three below leaves no button on screen.
    hideViewId(R.id.layout_bottom_btn_bar, true);
    if ("dispatch".equals(order.getState())) { //待装车，按钮：确认装车
      showViewById(R.id.layout_bottom_btn_bar);
      addTextViewByIdAndStr(R.id.tv_bottom_btn, "确认装车");
    } else if ("loading".equals(order.getState())) {  //待送达，按钮：送达
      showViewById(R.id.layout_bottom_btn_bar);
      addTextViewByIdAndStr(R.id.tv_bottom_btn, "送达");
    } else if ("arrive".equals(order.getState())) { //已送达，按钮：上传回单
      showViewById(R.id.layout_bottom_btn_bar);
      addTextViewByIdAndStr(R.id.tv_bottom_btn, "上传回单");
    }
  }

  @OnClick({R.id.iv_transit_order_receipt_photo, R.id.tv_transit_order_end_address, R.id.tv_transit_order_contact_mobile, R.id.tv_bottom_btn})
  public void onBtnClick(View view) {
    // Second guard on top of the binding's debouncing listener: rapid repeat taps on the same view
    // are ignored here.
    if (XClickUtil.isFastDoubleClick(view)) {
      return;
    }

    switch (view.getId()) {
      case R.id.iv_transit_order_receipt_photo:
        ImagePreviewActivity.preview(this, order.getUrl());
        break;
      case R.id.tv_transit_order_contact_mobile:
        // Dials whatever text the field shows, which updateUI set from the order's contact phone.
        callPhone(((TextView) view).getText().toString());
        break;
      case R.id.tv_transit_order_end_address:
        // Opens the map screen with request code 300; its result is handled in onActivityResult.
        ChainOrderNaviActivity.open(this, order);
        break;
      case R.id.tv_bottom_btn:
        // Mirrors the branches in updateUI so the action matches the label the user saw. An
        // unknown state does nothing.
        if ("dispatch".equals(order.getState())) {
          ChainService.updateChainOrderConfirmLoaded(this, order.getId(), onOperateSuccessListener);
        } else if ("loading".equals(order.getState())) {
          ChainService.updateChainOrderArrive(this, order.getId(), onOperateSuccessListener);
        } else if ("arrive".equals(order.getState())) {
          pickOnePhoto();
        }
        break;
    }
  }

  @Override
  protected void pickOnePhotoCallback(File imgFile) {
    super.pickOnePhotoCallback(imgFile);
    // The image is uploaded first, and its returned server path is then saved as the receipt along
    // with the order's current id and state.
    AppService.uploadFile(this, imgFile, resData -> {
      UploadResult uploadResult = (UploadResult) resData;
      ChainService.saveChainOrderReceipt((BaseAppActivity) mActivity, order.getId(), order.getState(), uploadResult.getPath(), onOperateSuccessListener);
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == RESULT_OK) {
      // 300 is the request code used by ChainOrderNaviActivity.open. That screen sets RESULT_OK
      // only after a successful operation, so a plain back press does not trigger a re-fetch.
      if (requestCode == 300) { //从地图导航返回且操作成功，获取详情，更新UI
        fetchOrderDetail();
      }
    }
  }

  /**
   * eventbus变动刷新页面
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMainEvent(MessageEvent event) {
    switch (event.getFlag()) {
      case 103:
        fetchOrderDetail();
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The isRegistered check keeps unregister from running when registration never happened.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

}
