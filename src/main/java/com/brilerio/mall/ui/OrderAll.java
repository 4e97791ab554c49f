/*
 * Lists the user's orders for one status, read from the "OrderType" extra, with a toolbar title
 * chosen from that status. A logged-in user gets the first page through the base class's getData.
 * Otherwise the screen closes and opens the login page in MyWebview. initAdapter parses the JSON
 * into listdata and binds each row's text, image and status-dependent action buttons, and
 * addAdapter appends later pages to the same list. Cancel and confirm-receipt go through a dialog
 * and then postData, which POSTs to the server and removes the row on success. Returning from
 * order details with RESULT_OK reloads the list from its first page.
 */
package com.brilerio.mall.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brilerio.mall.AppContext;
import com.brilerio.mall.AppManager;
import com.brilerio.mall.R;
import com.brilerio.mall.adapter.CommonAdapter;
import com.brilerio.mall.adapter.ViewHolder;
import com.brilerio.mall.api.AppApi;
import com.brilerio.mall.bean.OrderList;
import com.brilerio.mall.bean.Root;
import com.brilerio.mall.constant.OrderConstant;
import com.brilerio.mall.constant.Phone;
import com.brilerio.mall.utils.LogUtil;
import com.brilerio.mall.utils.VolleyRequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Map;

public class OrderAll extends BaseListViewBindData<OrderList> {
	/**
	 * Kept as a string because it is passed straight into the API parameters; it is parsed to an
	 * int only to pick the title.
	 */
	private String OrderType; // 订单状态-1:关闭,0:全部,1:待付款，2：待发货，3：待收货，4：确认收货（成功）,5:买断
	/**
	 * mark holds the cancel reason sent with a cancel request. It always holds one of these
	 * strings and starts as the first.
	 */
	final String str[] = { "我不想租了", "信息填写错误，重新下单", "其他原因" };
	private String mark = str[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_all);
		LogUtil.i("-----create---");
		OrderType = getIntentString("OrderType");
		// The extra must be a numeric string, because Integer.parseInt throws
		// NumberFormatException on null or non-digits. A value matching no case leaves the title
		// unset.
		int type = Integer.parseInt(OrderType);
		switch (type) {
		case OrderConstant.ORDER_CLOSE:
			inittoobar("已关闭");
			break;
		case OrderConstant.ORDER_ORDER_ALL:
			inittoobar("全部订单");
			break;
		case OrderConstant.ORDER_WAITING_PAY:
			inittoobar("待付款");
			break;
		case OrderConstant.ORDER_WAITING_POST:
			inittoobar("待发货");
			break;
		case OrderConstant.ORDER_WAITING_RECEIVING:
			inittoobar("待收货");
			break;
		case OrderConstant.ORDER_SUCCESS:
			inittoobar("已成功");
			break;
		case OrderConstant.ORDER_NO_COUNT:
			inittoobar("已买断");
			break;
		}
		
		LogUtil.i("token--" + "http://api.mall.example/api/MyOrder/GetMyOrderList");
		LogUtil.i(AppApi.getMyOrderList(userid, token, OrderType, "" + PAGE).toString());
		if (AppContext.getInstance().isLogin()) {
			getData("http://api.mall.example/api/MyOrder/GetMyOrderList",
					AppApi.getMyOrderList(userid, token, OrderType, "" + PAGE), IS_INIT);
		}else{
			// The screen is closed first and the login page is opened next, so when the user comes
			// back from login this list is not underneath.
			AppManager.getAppManager().finishActivity();
			Intent intent = new Intent (getApplicationContext(),MyWebview.class);
			String url = "http://h5.m.mall.example/passport/login";
			LogUtil.i(url);
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}

	@Override
	public CommonAdapter<OrderList> initAdapter(String result) {
		// listdata and the adapter share this one list. Later removals in postData and page
		// appends in addAdapter change it in place and then show up on notify.
		List<OrderList> orderLists = JSON.parseArray(result, OrderList.class);
		listdata = orderLists;
		CommonAdapter<OrderList> commonAdapter = new CommonAdapter<OrderList>(
				getApplicationContext(), orderLists, R.layout.ad_order) {
			@Override
			public void convert(ViewHolder helper, final OrderList item,
					final int position) {

				helper.setText(R.id.no, "订单号：" + item.getOrderCode());
				helper.setText(R.id.status, item.getStateName());
				helper.setText(R.id.title, item.getProductName());
				helper.setText(R.id.type, item.getAttributeName());
				helper.setText(R.id.price, "￥" + item.getProductPrice());
				helper.setText(R.id.sum, "￥" + item.getOrderPrice());
				helper.setText(R.id.express, "（含运费：￥" + item.getLogisticsPrice()+ "）");

				final ImageView image = helper.getView(R.id.image);
				ImageLoader.getInstance().displayImage(item.getImgUrl(), image,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
								image.setImageResource(R.drawable.loading_image);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});

				
				// Each button gets its own listener bound to this row's position, which looks up
				// the order id when created.
				Button kefu = helper.getView(R.id.kefu);
				Button cancellation = helper.getView(R.id.cancellation_order);
				Button pay = helper.getView(R.id.pay);
				Button receive = helper.getView(R.id.receive);
				
				kefu.setOnClickListener(new ButtonOnclick(position));
				cancellation.setOnClickListener(new ButtonOnclick(position));
				pay.setOnClickListener(new ButtonOnclick(position));
				receive.setOnClickListener(new ButtonOnclick(position));

				LinearLayout ll = helper.getView(R.id.layout_btn);
				
				LogUtil.i("position--" + position+"---"+item.getState());
				// Only the waiting-to-pay and waiting-to-receive states set each button's
				// visibility one by one. The other listed states hide the whole button bar, and a
				// state not listed leaves the views as they are.
				switch (item.getState()) {
				case OrderConstant.ORDER_WAITING_PAY:// 待付款
					
					ll.setVisibility(View.VISIBLE);
					kefu.setVisibility(View.VISIBLE);
					cancellation.setVisibility(View.VISIBLE);
					pay.setVisibility(View.VISIBLE);
					receive.setVisibility(View.GONE);
					
					break;
				case OrderConstant.ORDER_WAITING_POST:// 待发货
					ll.setVisibility(View.GONE);
					break;
				case OrderConstant.ORDER_WAITING_RECEIVING:// 待收货
					receive.setVisibility(View.VISIBLE);
					ll.setVisibility(View.VISIBLE);
					kefu.setVisibility(View.GONE);
					cancellation.setVisibility(View.GONE);
					pay.setVisibility(View.GONE);
					break;
				case OrderConstant.ORDER_SUCCESS:// 已成功
					ll.setVisibility(View.GONE);
					break;
				case OrderConstant.ORDER_NO_COUNT:// 已买断
					ll.setVisibility(View.GONE);
					break;
				case OrderConstant.ORDER_CLOSE:// 已关闭
					ll.setVisibility(View.GONE);
					break;
				}

				// Opens details with request code 1. onActivityResult reloads the list when it
				// comes back with RESULT_OK.
				helper.getView(R.id.order_layout).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										getApplicationContext(),
										OrderDetails.class);
								intent.putExtra("id", item.getMyOrderId());
								startActivityForResult(intent, 1);
							}
						});

			}
		};

		return commonAdapter;
	}

	/**
	 * The order id is read from listdata when the listener is built, so it belongs to the row
	 * bound in that same convert call.
	 */
	class ButtonOnclick implements View.OnClickListener {
		String id;
		int position;

		ButtonOnclick(int position) {
			this.id = listdata.get(position).getMyOrderId();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.kefu:
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// Android allows only with the CALL_PHONE permission.
				Intent kefu = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + Phone.KEFU_PHONE));
				startActivity(kefu);
				break;
			case R.id.cancellation_order:
				// 取消订单
				showItemDiglog("确认取消订单？", id, position, 1);
				break;
			case R.id.pay:
				Intent intent = new Intent(getApplicationContext(),MyWebview.class);
				// The payment page gets the session token, user guid and user id as query
				// parameters, and the order id as mid.
				String POST_DATE_URL = "?sessionid="+AppContext.getInstance().getLoginToke()+"&userguid="+AppContext.getInstance().getLoginguid()+"&userid="+AppContext.getInstance().getLoginId();
				String url = "http://api.mall.example/cart/home/PayMethod"+POST_DATE_URL+"&mid="+id;
				LogUtil.i(url);
				intent.putExtra("url", url);
				startActivity(intent);
				break;
			case R.id.receive:
				// Confirming receipt uses the plain yes/no dialog with type 2, so no reason is
				// picked.
				showDiglog("确定收到商品以后再确认收货！", id,position, 2);
				break;
			}
		}
	}

	/**
	 * type selects both the endpoint and, in getParams, the parameter set: 1 cancels and any other
	 * value confirms receipt. The two choices must stay in step.
	 */
	private void postData(String orderid, final int position, final int type) {
		LogUtil.i("position=="
				+ AppApi.cancelMyOrder(userid, token, orderid, guid, mark)
						.toString());
		String url = null;
		if (type == 1) {
			url = "http://api.mall.example/api/MyOrder/CancelMyOrder";
		} else {
			url = "http://api.mall.example/api/myorder/OrderSuccess";
			LogUtil.i("确认收货" + url);
		}

		StringRequest stringRequest = new StringRequest(
				com.android.volley.Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtil.i(response);
						Root<String> root = JSON.parseObject(response, new TypeReference<Root<String>>() {
						});
						// On "Succeed" the row at the position captured when the button was bound
						// is removed and the list redrawn. "AccessDeniedEx" is passed over with no
						// toast, and any other outcome, including a network error, shows a failure
						// toast.
						if (root.getComplete().equals("Succeed")) {
							listdata.remove(position);
							getCommonAdapter().notifyDataSetChanged();
						} else if (!root.getComplete().equals("AccessDeniedEx")) {
							showErrorToast("操作失败");
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showErrorToast("操作失败");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it builds the request body, so mark is read at send
				// time and holds the reason picked before confirming.
				return type == 1 ? AppApi.cancelMyOrder(userid, token, orderid,
						guid, mark) : AppApi.orderSuccess(userid, token, guid,
						orderid);
			}

		};
		VolleyRequestQueue.getVolleySingleton(getApplicationContext())
				.getRequestQueue().add(stringRequest);

	}

	/**
	 * A plain confirm dialog; the positive button forwards to postData with type 1 or 2 according
	 * to the caller's type.
	 */
	private void showDiglog(String title, final String id, final int position, final int type) {
		AlertDialog.Builder build = new AlertDialog.Builder(OrderAll.this,
				R.style.MD_Light);
		build.setTitle(title);
		build.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (type == 1)// 取消订单
				{
					OrderAll.this.postData(id, position, 1);
				} else {
					LogUtil.i("确认收货");
					OrderAll.this.postData(id, position, 2);
				}
			}
		});

		build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		build.show();
	}

	private void showItemDiglog(String title, final String id, final int position,
			final int type) {

		AlertDialog.Builder build = new AlertDialog.Builder(OrderAll.this,
				R.style.MD_Light);
		build.setTitle(title);
		// Resets the reason to match the preselected index 0, so a choice left from an earlier
		// dialog is not sent by mistake.
		mark = str[0];
		build.setSingleChoiceItems(str, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped entry in str, so mark always stays one
						// of the listed reasons.
						mark = str[which];
						LogUtil.i(mark);
					}
				});
		build.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				OrderAll.this.postData(id, position, type);
			}
		});
		build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		build.show();
	}

	@Override
	public void addAdapter(String result) {
		List<OrderList> orderLists = JSON.parseArray(result, OrderList.class);
		// The next page's orders are appended in place to the shared listdata rather than
		// replacing it, so rows already loaded are kept.
		listdata_temp = orderLists;
		listdata.addAll(listdata_temp);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i("刷新页面");
		// Only RESULT_OK triggers a reload. It fetches again with IS_INIT using the current PAGE
		// and status, so changes made on the details screen are shown.
		if (resultCode == RESULT_OK) {
			LogUtil.i("刷新页面---"+resultCode);
			getData("http://api.mall.example/api/MyOrder/GetMyOrderList",
					AppApi.getMyOrderList(userid, token, OrderType, "" + PAGE), IS_INIT);
		}
	}
}
