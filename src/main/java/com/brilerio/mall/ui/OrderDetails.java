/*
 * Loads one order's details by id from the server and shows them, with the actions allowed in its
 * current state. getData sends a Volley POST and parses the JSON into a Root wrapper; on success
 * it stores the order and hands it to initView, which fills the layout and picks buttons, image
 * and status text by the order state. For unpaid orders a Handler reposts mTask every second to
 * refresh the time left; initView and onStart schedule it and onStop removes it. The action
 * buttons open confirm dialogs that call postData (1 cancel, 2 confirm receipt, 3 delete); on
 * success the screen returns RESULT_OK and finishes.
 */
package com.brilerio.mall.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brilerio.mall.AppContext;
import com.brilerio.mall.AppManager;
import com.brilerio.mall.R;
import com.brilerio.mall.api.AppApi;
import com.brilerio.mall.bean.OrderDateil;
import com.brilerio.mall.bean.Root;
import com.brilerio.mall.constant.OrderConstant;
import com.brilerio.mall.constant.Phone;
import com.brilerio.mall.utils.LogUtil;
import com.brilerio.mall.utils.StringUtils;
import com.brilerio.mall.utils.VolleyRequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Date;
import java.util.Map;

public class OrderDetails extends BaseActivity {
    private String id;

    private OrderDateil order;

    /**
     * Choices shown in the cancel dialog; the selected entry is copied into mark and sent as the
     * cancel reason.
     */
    private String[] reasons = new String[]{"我不想租了", "信息填写错误，重新下单", "其他原因"};
    /**
     * Starts at the first reason so a cancel sent without touching the list still carries a
     * reason.
     */
    private String mark = reasons[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        inittoobar("订单详情");
        initLoadingLayout();

        // The order id comes from the launching Intent's "id" extra; getData's request body reads
        // this field, not its argument.
        id = getIntentString("id");
        LogUtil.i(id);
        getData(id);
    }

    /**
     * The order date string from the last loaded order; both the first countdown text and mTask
     * compute the close time from it, so it must be set before mTask runs.
     */
    private String datetime;
    private TextView order_details_content;

    /**
     * Must run on the UI thread after a successful load, because it fills the views and may start
     * the countdown.
     */
    private void initView(final OrderDateil orderDetail) {
        findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_rl_btn).setVisibility(View.VISIBLE);

        TextView order_details_status = (TextView) findViewById(R.id.order_details_status);

        order_details_content = (TextView) findViewById(R.id.order_details_content);

        TextView order_details_user = (TextView) findViewById(R.id.order_details_user);
        TextView order_details_phone = (TextView) findViewById(R.id.order_details_phone);
        TextView order_details_address = (TextView) findViewById(R.id.order_details_address);
        TextView no = (TextView) findViewById(R.id.no);
        TextView title = (TextView) findViewById(R.id.title);
        TextView type = (TextView) findViewById(R.id.type);
        TextView price = (TextView) findViewById(R.id.price);
        TextView sum = (TextView) findViewById(R.id.sum);
        TextView express = (TextView) findViewById(R.id.express);
        TextView date = (TextView) findViewById(R.id.date);
        TextView post_user = (TextView) findViewById(R.id.order_details_post_user);
        TextView post_date = (TextView) findViewById(R.id.order_details_post_date);
        TextView posting_date = (TextView) findViewById(R.id.order_details_posting_date);
        TextView post_phone = (TextView) findViewById(R.id.order_details_user_phone);

        order_details_status.setText(orderDetail.getStateName());
        order_details_user.setText("收货人：" + orderDetail.getReceiveName());
        order_details_phone.setText(orderDetail.getReceivePhone());
        order_details_address.setText("收货地址：" + orderDetail.getReceiveAdress());
        title.setText(orderDetail.getProductName());
        no.setText("订单号：" + orderDetail.getOrderCode());
        type.setText(orderDetail.getAttributeName());
        price.setText(orderDetail.getProductPrice());
        sum.setText("实付款（含运费）￥" + orderDetail.getOrderPrice());
        express.setText("运费：￥" + orderDetail.getLogisticsPrice());
        // Kept in a field because mTask recomputes the countdown from it on every tick.
        datetime = orderDetail.getOrderDate();
        date.setText("下单时间：" + orderDetail.getOrderDate());

        ImageView imageView = (ImageView) findViewById(R.id.image);

        // Placeholder background while loading and on failure; a successful or cancelled load
        // changes nothing more.
        ImageLoader.getInstance().displayImage(orderDetail.getImgUrl(), imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                view.setBackgroundResource(R.drawable.loading_image);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                view.setBackgroundResource(R.drawable.loading_image);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        // Places a phone call to Phone.KEFU_PHONE using ACTION_CALL, which dials directly rather
        // than opening the dialer.
        findViewById(R.id.layout_ll_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent kefu = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Phone.KEFU_PHONE));
                startActivity(kefu);
            }
        });

        Button cancellation = (Button) findViewById(R.id.cancellation_order);
        Button pay = (Button) findViewById(R.id.pay);
        Button receive = (Button) findViewById(R.id.receive);
        Button delete = (Button) findViewById(R.id.delete);
        ImageView state_image = (ImageView) findViewById(R.id.state_image);
        // One stateless listener class serves all four buttons and dispatches on the clicked
        // view's id.
        receive.setOnClickListener(new ButtonOnclick());
        cancellation.setOnClickListener(new ButtonOnclick());
        pay.setOnClickListener(new ButtonOnclick());
        delete.setOnClickListener(new ButtonOnclick());

        // Buttons start with their layout defaults, and each case only hides or shows what differs
        // for that state; a state with no case keeps the layout defaults.
        switch (orderDetail.getState()) {
            case OrderConstant.ORDER_CLOSE:
                delete.setVisibility(View.VISIBLE);
                receive.setVisibility(View.GONE);
                pay.setVisibility(View.GONE);
                cancellation.setVisibility(View.GONE);
                findViewById(R.id.layout_btn).setVisibility(View.VISIBLE);
                state_image.setImageResource(R.drawable.order_details_close);
                order_details_content.setText(orderDetail.getMark());
                break;
            case OrderConstant.ORDER_WAITING_PAY:
                receive.setVisibility(View.GONE);
                order_details_content.setText("");
                state_image.setImageResource(R.drawable.order_details_waiting_pay);
                String nowdate = StringUtils.getDateString(new Date());
                // Slashes become dashes before parsing; getAddDatetime adds 2 to the order time to
                // get the close deadline, and calDateDifferentStr formats the gap from now.
                String shenyu = StringUtils.calDateDifferentStr(StringUtils.getAddDatetime(datetime.replace("/", "-"), 2), nowdate);
                order_details_content.setText("剩余" + shenyu + "订单关闭");
                // Starts the once-per-second refresh; mTask then keeps rescheduling itself until
                // onStop removes it.
                mHandler.postDelayed(mTask, 1000);
                break;
            case OrderConstant.ORDER_WAITING_POST:
                findViewById(R.id.layout_btn).setVisibility(View.GONE);
                order_details_content.setText("商家会在48个小时内发货上门");
                state_image.setImageResource(R.drawable.order_details_waiting_delivery);
                break;
            case OrderConstant.ORDER_WAITING_RECEIVING:
                findViewById(R.id.layout_postuser).setVisibility(View.VISIBLE);
                post_user.setText("配送员：" + orderDetail.getSenderName());
                post_phone.setText(orderDetail.getSendPhone());
                post_date.setText("配送时间：" + orderDetail.getStrSendStarDate());
                posting_date.setText("预计到达时间：" + orderDetail.getStrSendEndDate());
                state_image.setImageResource(R.drawable.order_details_waiting_post);
                cancellation.setVisibility(View.GONE);
                pay.setVisibility(View.GONE);
                order_details_content.setText("商家会在48个小时内上门安装，请保持你的电话畅通");
                break;
            case OrderConstant.ORDER_SUCCESS:
                findViewById(R.id.layout_postuser).setVisibility(View.VISIBLE);
                post_user.setText("配送员：" + orderDetail.getSenderName());
                post_phone.setText(orderDetail.getSendPhone());
                post_date.setText("配送时间：" + orderDetail.getStrSendStarDate());
                posting_date.setText("预计到达时间：" + orderDetail.getStrSendEndDate());
                findViewById(R.id.layout_btn).setVisibility(View.GONE);
                break;

        }

        // Product type "1" opens CommodityDetails and any other value opens Commodity_TC_Details,
        // both receiving the product id as the "ids" extra.
        findViewById(R.id.order_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetail.getProductType().equals("1")) {
                    Intent intent = new Intent(getApplicationContext(), CommodityDetails.class);
                    intent.putExtra("ids", orderDetail.getProductId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), Commodity_TC_Details.class);
                    intent.putExtra("ids", orderDetail.getProductId());
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * The body comes from getParams, which Volley calls when it builds the request, so it reads
     * the field id and the inherited userid and token at that time.
     */
    private void getData(String orderid) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.shop.example/api/MyOrder/GetMyOrderDetail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.i("data", response);
                        Root<OrderDateil> root = JSON.parseObject(response,
                                new TypeReference<Root<OrderDateil>>() {
                                });
                        // Only a Complete value of exactly "Succeed" counts as success; order is
                        // assigned before initView so onStart can see the state later.
                        if (root.getComplete().equals("Succeed")) {
                            setLoadingSuccess();
                            order = root.getResult();
                            initView(root.getResult());
                        } else {

                            getLoadingLayout().setViewError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.i(error.getMessage() + "status-");
                // The status code is appended only when the error carries a network response;
                // otherwise an empty string is added.
                showErrorToast("获取数据错误" + error.getMessage() + "status-"
                        + (error.networkResponse != null ? error.networkResponse.statusCode : ""));
            } //请求失败返回的错误处理
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return AppApi.getMyOrderDetail(userid, token, id);
            }
        };
        VolleyRequestQueue.getVolleySingleton(getApplicationContext()).getRequestQueue().add(stringRequest);
    }

    /**
     * A Handler created on the main thread, so mTask runs there and may update views directly.
     */
    private Handler mHandler = new Handler();
    // Refreshes the remaining time until the unpaid order closes, once per second
    private Runnable mTask = new Runnable() {
        @Override
        public void run() {
            String nowdate = StringUtils.getDateString(new Date());
            // Same deadline calculation as in initView, repeated on every tick.
            String shenyu = StringUtils.calDateDifferentStr(StringUtils.getAddDatetime(datetime.replace("/", "-"), 2), nowdate);
            order_details_content.setText("剩余" + shenyu + "订单关闭");
            LogUtil.i("开始" + shenyu);
            mHandler.postDelayed(mTask, 1000);
        }
    };

    /**
     * Each case forwards this screen's order id; the dialog type number picks the URL and body in
     * postData.
     */
    class ButtonOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancellation_order:
                    // Cancel uses the dialog with a reason list so mark is set before the request.
                    showItemDiglog("确认取消订单？", "", id, 1);
                    break;
                case R.id.pay:
                    // 支付
                    Intent intent = new Intent(getApplicationContext(), MyWebview.class);
                    // Session token, guid and user id are read from AppContext and passed as query
                    // parameters, with the order id appended as mid.
                    String POST_DATE_URL = "?sessionid=" + AppContext.getInstance().getLoginToke() +
                            "&userguid=" + AppContext.getInstance().getLoginguid() + "&userid=" + AppContext.getInstance().getLoginId();
                    String url = "http://api.shop.example/cart/home/PayMethod" + POST_DATE_URL + "&mid=" + id;
                    intent.putExtra("url", url);
                    startActivity(intent);
                    break;
                case R.id.receive:
                    showDiglog("确定收到商品以后再确认收货！！", "", id, 2);
                    break;
                case R.id.delete:
                    showDiglog("确认删除订单？", "删除之后将无法恢复", id, 3);
                    break;
            }
        }
    }

    /**
     * Plain confirm dialog; only the positive button sends the request and the negative one just
     * closes it.
     */
    private void showDiglog(String title, String msg, final String id, final int type) {
        AlertDialog.Builder build = new AlertDialog.Builder(this, R.style.MD_Light);
        build.setTitle(title);
        build.setMessage(msg);
        build.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postData(id, type);
            }
        });
        build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        build.show();
    }

    /**
     * The msg argument is not shown; the reason list takes the message's place in this dialog.
     */
    private void showItemDiglog(String title, String msg, final String id, final int type) {
        AlertDialog.Builder build = new AlertDialog.Builder(this, R.style.MD_Light);
        build.setTitle(title);
        // Resets mark because the list opens with index 0 checked, while the item listener fires
        // only when the user picks an item; without this, a reason picked in an earlier dialog
        // would be sent while the first item appears selected.
        mark = reasons[0];
        build.setSingleChoiceItems(reasons, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index which matches the reasons array, since that same array fills the list.
                mark = reasons[which];
                LogUtil.i("mark");
            }
        });
        build.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postData(id, type);
            }
        });
        build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        build.show();
    }

    /**
     * The type picks both the endpoint and the body builder; ButtonOnclick only passes 1, 2 or 3.
     */
    private void postData(final String orderid, final int type) {
        String url = null;
        if (type == 1) {
            url = "http://api.shop.example/api/MyOrder/CancelMyOrder";
        } else if (type == 2) {
            url = "http://api.shop.example/api/myorder/OrderSuccess";
            LogUtil.i("确认收货" + url);
        } else if (type == 3) {
            url = "http://api.shop.example/api/myorder/DeleteMyOrder";
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        LogUtil.i(response);
                        Root<String> root = JSON.parseObject(response, new TypeReference<Root<String>>() {
                        });
                        // On success the caller learns of the change through RESULT_OK, and
                        // AppManager closes the current activity.
                        if (root.getComplete().equals("Succeed")) {
                            setResult(RESULT_OK);
                            AppManager.getAppManager().finishActivity();
                        } else {
                            showErrorToast("操作失败");
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                LogUtil.i(String.valueOf(error.getMessage()));
                showErrorToast("操作失败");
            } //请求失败返回的错误处理
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                if (type == 1) {
                    // Only cancel sends mark, the reason chosen in showItemDiglog.
                    return AppApi.cancelMyOrder(userid, token, orderid, guid, mark);
                } else if (type == 2) {
                    return AppApi.orderSuccess(userid, token, guid, orderid);//确认收货
                } else if (type == 3) {
                    return AppApi.delectMyOrder(userid, token, orderid, guid);
                } else
                    return null;
            }
        };
        VolleyRequestQueue.getVolleySingleton(getApplicationContext()).getRequestQueue().add(stringRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // At first start order is still null, so nothing is posted until data arrives and initView
        // starts the countdown; after a stop, this restarts it for unpaid orders.
        if (order != null && order.getState() == OrderConstant.ORDER_WAITING_PAY) {
            mHandler.postDelayed(mTask, 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes pending runs of mTask so the self-rescheduling loop stops while the screen is
        // not visible.
        mHandler.removeCallbacks(mTask);
    }
}
