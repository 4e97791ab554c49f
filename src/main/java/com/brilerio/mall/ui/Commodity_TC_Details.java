/*
 * Shows a product set's detail page. onCreate reads the "ids" extra and calls getData, which POSTs
 * the set id with type "2" through Volley and parses the reply as OrderTcDateil with fastjson. On
 * success getData refills the image carousel and calls bindData. bindData fills in the title,
 * attribute text, deposit price and freight, wires the hire, call and rules buttons, and loads the
 * HTML description with type=2. The id field is set once from the intent and feeds both the
 * request and the URLs, and a title-bar menu offers a jump home.
 */
package com.brilerio.mall.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brilerio.mall.AppManager;
import com.brilerio.mall.R;
import com.brilerio.mall.api.AppApi;
import com.brilerio.mall.bean.OrderTcDateil;
import com.brilerio.mall.bean.ProductDetails;
import com.brilerio.mall.constant.BroadcastAction;
import com.brilerio.mall.utils.LogUtil;
import com.brilerio.mall.utils.VolleyRequestQueue;
import com.brilerio.mall.view.ImageCycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 套餐商品详情
 * 
 */
public class Commodity_TC_Details extends BaseActivity implements View.OnClickListener{
	private ImageCycleView imageCycleView;
	private ImageCycleView.ImageCycleAdapter imageCycleAdapter;
	/**
	 * Image URLs shared with the carousel; it starts with one placeholder and each successful
	 * reply replaces its contents.
	 */
	private List<String> imageslist;
	private WebView webView;
	private PopupWindow popupWindow;    //右上角pop实例
	private ListView listView;
	private List<String> stringList;
	private List<ProductDetails.ProductAttributeList> productAttributeList;
	/**
	 * Set id from the "ids" extra; nothing reassigns it, so the description and hire URLs use the
	 * id this screen was opened with.
	 */
	private String id;
	private List<ProductDetails.ProductAttributeList.AttributeValueList> mVals;

	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
		}
	};

	/**
	 * initImageCycleView runs before getData because the reply handler clears imageslist and
	 * notifies the adapter that it creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_tc_details);
		webView = (WebView) findViewById(R.id.webview);
		id = getIntentString("ids");
		LogUtil.i("ids--" + id);
		initImageCycleView();
		initLoadingLayout();
		getData(id);

		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.title_more).setOnClickListener(this);

	}

	/**
	 * Called once per successful reply; the button listeners set here replace any earlier ones.
	 */
	private void bindData(OrderTcDateil orderTcDetail) {
		TextView title = (TextView) findViewById(R.id.commodity_details_title);
		TextView type = (TextView) findViewById(R.id.commodity_details_type);
		TextView price = (TextView) findViewById(R.id.commodity_details_tc_price);
		title.setText(orderTcDetail.getName());
		type.setText(orderTcDetail.getProductAttribute());
		price.setText("押金：￥" + orderTcDetail.getPrice());
		TextView details_freight = (TextView) findViewById(R.id.commodity_tc_details_freight);

		// Literal match: only "0.00" shows the free-shipping text, while "12.00" would print as
		// "运费：￥12.00" followed by the delivery method.
		if (orderTcDetail.getFreight().equals("0.00")) {
			details_freight.setText("运费：包邮" + "  " + "配送方式：送货上门");
		} else {
			details_freight.setText("运费：￥" + orderTcDetail.getFreight() + "  "
					+ "配送方式：送货上门");
		}
		findViewById(R.id.commodity_details_go_hire).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								MyWebview.class);
						// The hire link goes to the cart page without a login check, appending
						// type=2 and the set id after the query from getUrlData.
						String url = "http://api.shop.example/cart/home"
								+ getUrlData() + "&type=2" + "&pid=" + id;
						LogUtil.i("url--" + url);
						intent.putExtra("url", url);
						startActivity(intent);
					}
				});
		// The description page uses type=2, matching the "2" sent in the request parameters.
		webView.loadUrl("http://api.shop.example/Cart/product/ProductDetail?type=2&id="
				+ id);
		findViewById(R.id.kefu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
				Intent kefu = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ "000-00000000"));
				startActivity(kefu);

			}
		});

		findViewById(R.id.commodity_details_guzhe).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								MyWebview.class);
						String url = "http://h5.shop.example/html/UseRules.html";
						LogUtil.i(url);
						intent.putExtra("url", url);
						startActivity(intent);
					}
				});
	}

	/**
	 * The parameter shadows the field and is the value the retry handlers resend.
	 */
	private void getData(final String id) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://api.shop.example/api/MyProduct/getMyProduct",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtil.i("data", response);
						OrderTcDateil root = JSON.parseObject(response,
								OrderTcDateil.class);
						// On a reply other than "Succeed", the error view's retry re-requests at
						// once, with no toast and no switch back to the loading state, whereas the
						// network-error path does both.
						if (root.getComplete().equals("Succeed")) {
							findViewById(R.id.layout_rl_details).setVisibility(
									View.VISIBLE);
							setLoadingSuccess();
							// Drops the placeholder so the carousel shows only the reply's images.
							imageslist.clear();
							for (int i = 0; i < root.getResult().getProductImgList().size(); i++) {
								imageslist.add(root.getResult()
										.getProductImgList().get(i)
										.getProductImgUrl());
							}

							imageCycleView.initGroup(imageslist);
							imageCycleAdapter.notifyDataSetChanged();
							bindData(root.getResult());
						} else {
							getLoadingLayout().setViewError(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											getData(id);
										}
									});

						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						getLoadingLayout().setViewError(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								setLoadingLayouting();
								getData(id);
							}
						});
						showErrorToast("发生错误");
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Sends "2" where the single-product screen sends "1", pairing with type=2 in this
				// screen's URLs.
				return AppApi.getMyProduct("2",id);
			}
		};
		VolleyRequestQueue.getVolleySingleton(getApplicationContext())
				.getRequestQueue().add(stringRequest);
	}


	/**
	 * 初始化广告栏
	 */
	private void initImageCycleView() {
		imageCycleView = (ImageCycleView) findViewById(R.id.imagecycleview);
		imageslist = new ArrayList<String>();
		String imageUri = "drawable://" + R.drawable.ic_loadimage;

		imageslist.add(imageUri);
		imageCycleView.setImageResources(imageslist, mAdCycleViewListener, 0);
		imageCycleAdapter = imageCycleView.getImageCycleAdapter();
	}


	/**
	 * 初始化右上角弹出菜单Pop
	 */
	private void initPopWindow(View parent) {
		// A new popup is built on each menu tap, and its single item is handled by this activity's
		// onClick.
		View popView = getLayoutInflater().inflate(R.layout.pop_title_more,
				null);
		popView.findViewById(R.id.go_home).setOnClickListener(this);
		popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable, transparent here, is set so that outside touches can dismiss the
		// popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAsDropDown(parent);
		// 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);

		// 刷新状态
		popupWindow.update();

		if (popupWindow.isShowing()) {
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:    //左侧返回键
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.title_more:    //右侧菜单
				initPopWindow(v);
				break;
			case R.id.go_home: // 返回首页
				// Dismisses this popup before broadcasting the home action and calling goHome.
				popupWindow.dismiss();
				Intent intent1 = new Intent();
				intent1.setAction(BroadcastAction.ACTION_JUMP_HOME);
				sendBroadcast(intent1);
				AppManager.getAppManager().goHome();
				break;
		}
	}
}
