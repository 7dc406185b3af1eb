/*
 * Shows the details of one cut ticket passed in through the intent, plus two collapsible lists
 * fetched from the server: the waybills and the weigh tickets linked to that ticket. onCreate
 * reads the ticket, fills the header fields and status badge, then starts both requests; each
 * response rebuilds only its own container. The two boolean flags are the shared state that
 * decides whether each list section is expanded, and onBtnClick flips them and re-renders the
 * matching header. A missing ticket is replaced with an empty one, so rendering and the request
 * parameters never see null.
 */
package com.renlezo.sugar.activity.contract.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.transport.TransitOrderDetailActivity;
import com.renlezo.sugar.bean.contract.CutTicket;
import com.renlezo.sugar.bean.contract.WeightOrder;
import com.renlezo.sugar.bean.transport.Waybill;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.TransportService;
import com.renlezo.sugar.utils.UserService;

import java.util.HashMap;
import java.util.List;

public class CutOrderDetailActivity extends BaseAppActivity {

  /**
   * Expansion state of the waybill section. It starts expanded, is toggled by its expand button
   * and is applied by updateTransitOrderUI.
   */
  private boolean showTransitOrder = true;
  private boolean showWeightOrder = true;
  /**
   * Ticket being shown. It is set once in onCreate and made non-null by updateUI before either
   * fetch reads its id.
   */
  private CutTicket data;

  /**
   * Starts this screen with the ticket stored as a serializable extra under the key "order", the
   * same key onCreate reads back.
   */
  public static void open(BaseAppActivity activity, CutTicket order) {
    Intent intent = new Intent(activity, CutOrderDetailActivity.class);
    intent.putExtra("order", order);
    activity.forward(intent);
  }

  @Override
  protected void initNaviHeadView() {
    addTextViewByIdAndStr(R.id.navi_title_txt, "砍票详情");
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_cut_ticket_detail;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The cast assumes the extra is a CutTicket. An absent extra leaves data null until updateUI
    // replaces it.
    data = (CutTicket) getIntentSerializable("order");

    // updateUI must run before the fetches: it swaps a null ticket for an empty one, so
    // data.getId() in both requests does not dereference null.
    updateUI();

    // The two requests are independent and may complete in either order. Each response only
    // touches its own list container.
    fetchTransitOrder();
    fetchWeightOrder();
  }

  private void updateUI() {
    if (StringUtils.isNull(data)) {
      data = new CutTicket();
    }

    findViewById(R.id.layout_cut_order_content).setBackgroundResource(R.drawable.app_round_corner_4dp_light_white_bg_style);
    // Hides the operation button row of the shared layout, so this screen shows no ticket actions.
    hideViewId(R.id.layout_cut_order_btns, true);

    addTextViewByIdAndStr(R.id.tv_order_no, "（" + data.getCutTicketCode() + "）");
    addTextViewByIdAndStr(R.id.tv_order_sugar_spot, data.getAddress());

    addTextViewByIdAndStr(R.id.tv_order_farmer_name, data.getFarmersName());
    addTextViewByIdAndStr(R.id.tv_order_farmer_phone, data.getUserPhone());

    addTextViewByIdAndStr(R.id.tv_order_cut_time, data.getTime());
    addTextViewByIdAndStr(R.id.tv_order_cut_apply_time, Utils.checkNull(data.getApplyTime()));
    addTextViewByIdAndStr(R.id.tv_order_weight_limit,
      Utils.checkNull(data.getWeightMin(), "吨"));

    TextView tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
    tvOrderStatus.setText("未报进");
    tvOrderStatus.setBackgroundResource(R.mipmap.icon_status_orange);
    // A null status or 1 keeps the default orange badge. 2, 3 and 4 switch to blue with their own
    // labels, and 5 switches to gray. Any other value also keeps the default, so enterStatus 7
    // would show the same badge as 1.
    if (StringUtils.isNotNull(data.getEnterStatus()) && data.getEnterStatus() != 1) {
      if (data.getEnterStatus() == 2) {
        tvOrderStatus.setText("报进中");
        tvOrderStatus.setBackgroundResource(R.mipmap.icon_status_blue);
      } else if (data.getEnterStatus() == 3) {
        tvOrderStatus.setText("已报进");
        tvOrderStatus.setBackgroundResource(R.mipmap.icon_status_blue);
      } else if (data.getEnterStatus() == 4) {
        tvOrderStatus.setText("砍运中");
        tvOrderStatus.setBackgroundResource(R.mipmap.icon_status_blue);
      } else if (data.getEnterStatus() == 5) {
        tvOrderStatus.setText("已完成");
        tvOrderStatus.setBackgroundResource(R.mipmap.icon_status_gray);
      }
    }

    // Applies the current expansion flags, so both sections start expanded on first render.
    updateTransitOrderUI();
    updateWeightOrderUI();
  }

  /**
   * Loads waybills by passing the ticket id as the cutTicketId query parameter. A successful
   * result rebuilds the waybill list; any other result, or a failure, goes to the activity's
   * shared error handling.
   */
  private void fetchTransitOrder() {
    HashMap<String, Object> paramMap = new HashMap<>(1);
    paramMap.put("cutTicketId", data.getId());
    HttpUtil.get("https://203.0.113.10:28681/api/", "transportation/waybill/getWaybillByCutTicketId", paramMap, new ApiSubscriberCallBack<HttpResult<List<Waybill>>>() {
      @Override
      public void onOk(HttpResult<List<Waybill>> result) {
        if (result.isSuccess()) {
          setUpTransitOrder(result.getData());
        } else {
          ((BaseAppActivity) CutOrderDetailActivity.this.mActivity).handleHttpResp(result);
        }
      }

      @Override
      public void onFail(Throwable e) {
        ((BaseAppActivity) CutOrderDetailActivity.this.mActivity).handleHttpError(e);
      }
    });
  }

  /**
   * Syncs the header text, arrow icon and container visibility with showTransitOrder. Expanded
   * shows the up arrow and VISIBLE; collapsed shows the down arrow and GONE.
   */
  private void updateTransitOrderUI() {
    TextView tvTransitOrderExpand = (TextView) findViewById(R.id.tv_cut_ticket_transit_order_expand_btn);
    tvTransitOrderExpand.setText(showTransitOrder ? "收起" : "展开");
    tvTransitOrderExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, showTransitOrder ? R.mipmap.icon_up : R.mipmap.icon_down, 0);
    ViewFindUtils.find(this, R.id.layout_cut_ticket_transit_order).setVisibility(showTransitOrder ? View.VISIBLE : View.GONE);
  }

  /**
   * Rebuilds the waybill container from scratch, with one inflated row per waybill. removeAllViews
   * runs first, so a repeated load replaces rows rather than appending them. A null or empty list
   * leaves the section empty because the loop guard fails at once.
   */
  private void setUpTransitOrder(List<Waybill> orderList) {
    LinearLayout layoutTransitOrder = (LinearLayout) ViewFindUtils.find(this, R.id.layout_cut_ticket_transit_order);
    layoutTransitOrder.removeAllViews();

    for (int i = 0; StringUtils.isNotEmpty(orderList) && i < orderList.size(); i++) {
      // The row's waybill is captured by the two click lambdas below, so each row opens its own
      // waybill.
      final Waybill order = orderList.get(i);
      View adapterView = LayoutInflater.from(this).inflate(R.layout.adapter_cut_ticket_transit_order, layoutTransitOrder, false);

      addTextViewByIdAndStr(adapterView, R.id.tv_transit_order_no, String.format("运单号: %s", order.getWaybillNumber()));
      addTextViewByIdAndStr(adapterView, R.id.tv_transit_order_status, TransportService.getTransportOrderStatusName(order.getStatus()));
      addTextViewByIdAndStr(adapterView, R.id.tv_transit_order_start_address, order.getSugarcaneSpot());
      addTextViewByIdAndStr(adapterView, R.id.tv_transit_order_end_address, order.getSugarFactoryAddress());
      addTextViewByIdAndStr(adapterView, R.id.tv_transit_order_farmer_name, String.format("蔗户: %s", order.getFarmersName()));
      addTextViewByIdAndStr(adapterView, R.id.tv_transit_order_farmer_mobile, String.format("联系电话: %s", order.getContactsPhone()));
      addTextViewByIdAndStr(adapterView, R.id.tv_transit_order_car_number, String.format("车牌: %s", Utils.checkNull(order.getPlateNumber())));

      TextView btnUploadPhoto = (TextView) ViewFindUtils.find(adapterView, R.id.tv_transit_order_photo_upload_btn);
      // Photo upload is offered only to users in the farmer role, while the row's own click works
      // for every role.
      btnUploadPhoto.setVisibility(UserService.isFarmerRole() ? View.VISIBLE : View.GONE);
      btnUploadPhoto.setOnClickListener(v -> {
        // Fast repeated taps are dropped, so one tap opens a single upload screen.
        if (XClickUtil.isFastDoubleClick(v)) return;
        TransportOrderUploadPhotoActivity.open(this, order.getId());
      });
      adapterView.setOnClickListener(v -> {
        if (XClickUtil.isFastDoubleClick(v)) return;
        TransitOrderDetailActivity.open(this, order);
      });

      layoutTransitOrder.addView(adapterView);
    }
  }

  /**
   * Loads weigh tickets with the ticket id appended to the path instead of sent as a parameter
   * map, so no parameters are passed. Results and errors follow the same split as
   * fetchTransitOrder, and a failure is also logged first.
   */
  private void fetchWeightOrder() {
    HttpUtil.get("https://203.0.113.10:65006/", "supply/supplyWeightTicket/getByCutTicketId/" + data.getId(), null, new ApiSubscriberCallBack<HttpResult<List<WeightOrder>>>() {
      @Override
      public void onOk(HttpResult<List<WeightOrder>> result) {
        if (result.isSuccess()) {
          setUpWeightOrder(result.getData());
        } else {
          ((BaseAppActivity) CutOrderDetailActivity.this.mActivity).handleHttpResp(result);
        }
      }

      @Override
      public void onFail(Throwable e) {
        e.printStackTrace();
        ALog.e(e.getMessage());
        ((BaseAppActivity) CutOrderDetailActivity.this.mActivity).handleHttpError(e);
      }
    });
  }

  /**
   * Same expand or collapse sync as updateTransitOrderUI, driven by showWeightOrder.
   */
  private void updateWeightOrderUI() {
    TextView tvWeightOrderExpand = (TextView) findViewById(R.id.tv_cut_ticket_weight_order_expand_btn);
    tvWeightOrderExpand.setText(showWeightOrder ? "收起" : "展开");
    tvWeightOrderExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, showWeightOrder ? R.mipmap.icon_up : R.mipmap.icon_down, 0);
    ViewFindUtils.find(this, R.id.layout_cut_ticket_weight_order).setVisibility(showWeightOrder ? View.VISIBLE : View.GONE);
  }

  /**
   * Rebuilds the weigh ticket container the same way setUpTransitOrder does, clearing old rows
   * first. These rows have no click handling.
   */
  private void setUpWeightOrder(List<WeightOrder> orderList) {
    LinearLayout layoutTransitOrder = (LinearLayout) ViewFindUtils.find(this, R.id.layout_cut_ticket_weight_order);
    layoutTransitOrder.removeAllViews();

    for (int i = 0; StringUtils.isNotEmpty(orderList) && i < orderList.size(); i++) {
      WeightOrder order = orderList.get(i);
      View adapterView = LayoutInflater.from(this).inflate(R.layout.adapter_cut_ticket_weight_order, layoutTransitOrder, false);

      // Maps the server state code to a display label. Any code other than the three known ones
      // shows an empty status.
      String state = "";
      if ("waitWeight".equals(order.getState())) {
        state = "待过磅";
      } else if ("alreadyWeight".equals(order.getState())) {
        state = "已过磅";
      } else if ("alreadySettle".equals(order.getState())) {
        state = "已结算";
      }

      addTextViewByIdAndStr(adapterView, R.id.tv_weight_order_no, String.format("过磅编号：%s", order.getCode()));
      addTextViewByIdAndStr(adapterView, R.id.tv_weight_order_status, state);
      addTextViewByIdAndStr(adapterView, R.id.tv_weight_order_sugar_spot, order.getCutAddress());
      addTextViewByIdAndStr(adapterView, R.id.tv_weight_order_gross_weight, Utils.checkNull(order.getGrossWeight(), "吨"));
      addTextViewByIdAndStr(adapterView, R.id.tv_weight_order_tare_weight, Utils.checkNull(order.getTareWeight(), "吨"));
      addTextViewByIdAndStr(adapterView, R.id.tv_weight_order_buckle_miscellaneous, Utils.checkNull(order.getBuckleMiscellaneous(), "%", "0"));
      addTextViewByIdAndStr(adapterView, R.id.tv_weight_order_sugar_fee, Utils.checkNull(order.getFee(), "元"));

      layoutTransitOrder.addView(adapterView);
    }
  }

  /**
   * Reached through the generated view binding. Flips the chosen section's flag and re-renders
   * only that header and container. The fetched rows stay in place, so collapsing and expanding
   * again needs no reload.
   */
  @OnClick({R.id.tv_cut_ticket_transit_order_expand_btn,
    R.id.tv_cut_ticket_weight_order_expand_btn})
  public void onBtnClick(View view) {
    if (XClickUtil.isFastDoubleClick(view)) return;

    switch (view.getId()) {
      case R.id.tv_cut_ticket_transit_order_expand_btn:
        showTransitOrder = !showTransitOrder;
        updateTransitOrderUI();
        break;
      case R.id.tv_cut_ticket_weight_order_expand_btn:
        showWeightOrder = !showWeightOrder;
        updateWeightOrderUI();
        break;
      default:
        break;
    }
  }

}
