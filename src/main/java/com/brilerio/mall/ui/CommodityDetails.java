/*
 * Shows one product's detail page. onCreate reads the "ids" extra and calls getData, which POSTs
 * to the product endpoint through Volley and parses the reply with fastjson. On success getData
 * refills the image carousel and calls bindData. bindData renders the attribute groups as tag
 * rows, the title, deposit price, freight and first product set, then calls initDrawer to wire the
 * side list of sets and the action buttons, and loads the HTML description into the WebView.
 * Tapping a tag calls getData again with that value's SKU id, so the page rebinds for the new SKU.
 */
package com.brilerio.mall.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brilerio.mall.AppContext;
import com.brilerio.mall.AppManager;
import com.brilerio.mall.R;
import com.brilerio.mall.adapter.CommonAdapter;
import com.brilerio.mall.adapter.ViewHolder;
import com.brilerio.mall.api.AppApi;
import com.brilerio.mall.bean.ProductDetails;
import com.brilerio.mall.constant.BroadcastAction;
import com.brilerio.mall.utils.ImageOptions;
import com.brilerio.mall.utils.LogUtil;
import com.brilerio.mall.utils.VolleyRequestQueue;
import com.brilerio.mall.view.ImageCycleView;
import com.linearlistview.LinearListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 商品详情
 * 
 */
public class CommodityDetails extends BaseActivity implements View.OnClickListener{

	private ImageCycleView imageCycleView;
	private ImageCycleView.ImageCycleAdapter imageCycleAdapter;
	/**
	 * Image URLs handed to the carousel; initImageCycleView seeds it with one placeholder, and
	 * each successful getData clears and refills it before initGroup.
	 */
	private List<String> imageslist;
	private WebView webView;
	private PopupWindow popupWindow;    //右上角pop实例

	private DrawerLayout drawerLayout;
	private RelativeLayout leftLayout;
	private LinearLayout rightLayout;

	private ListView listView;
	private List<String> stringList;
	/**
	 * Product sets from the latest reply; getData assigns it before bindData so that initDrawer's
	 * list and the first-set click both read the current sets.
	 */
	private List<ProductDetails.ProductSetList> right_list;
	/**
	 * Attribute groups from the latest reply; TagOnclick indexes it first by group position and
	 * then by tag position.
	 */
	private List<ProductDetails.ProductAttributeList> productAttributeList;
	private TextView commodity_details_type;
	/**
	 * Starts as the "ids" intent extra and is replaced by the SKU id of each bound reply, so the
	 * description URL and the hire URL use the SKU currently shown.
	 */
	private String id;
	/**
	 * Name of a checked attribute value; each checked tag overwrites it while the tag rows are
	 * built, and initDrawer shows it after "规格：".
	 */
	private String mguige = "";
	private SystemWebView systemWebView;
	private SystemWebViewEngine swe;
	private CordovaWebView cordovaWebView;
	private List<ProductDetails.ProductAttributeList.AttributeValueList> mVals;
	/**
	 * Shared scratch index: convert resets it to -1 for each group, and the tag adapter's getView
	 * sets it to the checked tag's position before setSelectedList reads it.
	 */
	private int is_select;

	/**
	 * Carousel click listener; taps on images do nothing.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_details);
		id = getIntentString("ids");
		LogUtil.i("ids--" + id);
		webView = (WebView) findViewById(R.id.webview);
		initImageCycleView();
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
		// Locked closed, the drawer ignores swipes and opens only through openDrawer from the
		// "more sets" button.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		leftLayout = (RelativeLayout) findViewById(R.id.left);
		rightLayout = (LinearLayout) findViewById(R.id.right);
		initLoadingLayout();
		getData(id);
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.title_more).setOnClickListener(this);

	}

	/**
	 * Fills the page from one parsed result. It must run after right_list is set, because
	 * initDrawer, called at its end, builds the set list from that field.
	 */
	private void bindData(final ProductDetails productDetails) {
		id = productDetails.getProductSkuId();
		LinearListView linearListView = (LinearListView) findViewById(R.id.linearListView);
		// One row per attribute group, each with its own TagFlowLayout of values.
		final CommonAdapter adapter = new CommonAdapter<ProductDetails.ProductAttributeList>(getApplicationContext(),
				productDetails.getProductAttributeList(),R.layout.adapter_commodity_type_list) {
			@Override
			public void convert(ViewHolder helper, ProductDetails.ProductAttributeList item,
								final int position) {
				helper.setText(R.id.name, item.getAttributeName());
				final TagFlowLayout mFlowLayout = helper.getView(R.id.id_flowlayout);
				is_select = -1;// 每组单独记选中项

				TagAdapter madapter = new TagAdapter<ProductDetails.ProductAttributeList.AttributeValueList>(item.getAttributeValueList()) {

					@Override
					public View getView(FlowLayout parent, final int position, ProductDetails.ProductAttributeList.AttributeValueList attributeValueList) {
						// A value the server flags as checked becomes this group's preselected tag
						// and the current spec text.
						if (attributeValueList.getIsChecked()) {
							is_select = position;
							mguige = attributeValueList.getAttributeValueName();
						}
						TextView tv = (TextView) getLayoutInflater().inflate(R.layout.ad_flow_select, mFlowLayout, false);
						tv.setText(attributeValueList.getAttributeValueName());
						return tv;
					}
				};
				// The listener keeps this row's group position so that a click can look up the
				// tapped value in productAttributeList.
				mFlowLayout.setOnTagClickListener(new TagOnclick(position));
				mFlowLayout.setAdapter(madapter);
				// Runs after setAdapter so it reads is_select as left by the getView calls; when
				// no value in the group is checked it receives -1.
				madapter.setSelectedList(is_select);

			}
		};
		linearListView.setAdapter(adapter);

		TextView title = (TextView) findViewById(R.id.commodity_details_title);
		TextView price = (TextView) findViewById(R.id.commodity_details_price);
		TextView freight = (TextView) findViewById(R.id.commodity_details_freight);
		title.setText(productDetails.getName());
		price.setText("押金：￥" + productDetails.getPrice());
		// The freight string is compared literally: "0.00" shows the free-shipping text, while any
		// other value, for example "12.00", is printed as "运费：￥12.00" followed by the delivery
		// method.
		if (productDetails.getFreight().equals("0.00")) {
			freight.setText("运费：包邮" + "  " + "配送方式：送货上门");
		} else {
			freight.setText("运费：￥" + productDetails.getFreight() + "  "
					+ "配送方式：送货上门");
		}

		// Only the first set is previewed in this banner and the full list lives in the drawer;
		// the banner's click goes to onClick, which opens the first entry of right_list, the same
		// list.
		if (!productDetails.getProductSetList().isEmpty()) {

			findViewById(R.id.commodity_details_rl_tc).setVisibility(
					View.VISIBLE);
			findViewById(R.id.commodity_details_rl_tc).setOnClickListener(this);
			TextView product_title = (TextView) findViewById(R.id.product_title);
			product_title.setText(productDetails.getProductSetList().get(0)
					.getAttributeName());
			TextView product_name = (TextView) findViewById(R.id.product_name);
			product_name.setText(productDetails.getProductSetList().get(0)
					.getSetName());
			TextView product_price = (TextView) findViewById(R.id.product_price);
			product_price.setText("￥"
					+ productDetails.getProductSetList().get(0).getPrice());
			ImageView imageView = (ImageView) findViewById(R.id.product_image);
			ImageLoader.getInstance().displayImage(
					productDetails.getProductSetList().get(0)
							.getProductSetImg(), imageView);

		} else {
			findViewById(R.id.commodity_details_rl_tc).setVisibility(View.GONE);
		}

		initDrawer();
		// The description page is requested with type=1 and the SKU id assigned at the top of this
		// method.
		webView.loadUrl("http://api.shop.example/Cart/product/ProductDetail?type=1&id="
				+ id);
	}

	/**
	 * The parameter shadows the field, so the retry handlers re-request the id that failed rather
	 * than the one last bound.
	 */
	private void getData(final String id) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://api.shop.example/api/MyProduct/getMyProduct",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtil.i("data", response);
						ProductDetails root = JSON.parseObject(response,
								ProductDetails.class);
						// A reply whose complete field is not "Succeed" shows its debug message,
						// plus an error view whose retry switches back to the loading state before
						// re-requesting.
						if (root.getComplete().equals("Succeed")) {
							findViewById(R.id.layout_rl_details).setVisibility(
									View.VISIBLE);
							setLoadingSuccess();
							productAttributeList = root.getResult()
									.getProductAttributeList();
							// Clearing drops the placeholder or the previous SKU's images, so the
							// carousel shows only this reply's images.
							imageslist.clear();
							for (int i = 0; i <root.getResult().getProductImgList().size(); i++) {
								imageslist.add(root.getResult()
										.getProductImgList().get(i)
										.getProductImgUrl());
							}
							imageCycleView.initGroup(imageslist);
							imageCycleAdapter.notifyDataSetChanged();
							right_list = root.getResult().getProductSetList();
							bindData(root.getResult());
						} else {
							showErrorToast(root.getDebugMsg());
							getLoadingLayout().setViewError(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											setLoadingLayouting();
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
						showErrorToast("获取数据错误");
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The "1" sent here pairs with type=1 in this screen's description and hire URLs,
				// while the set screen sends "2".
				return AppApi.getMyProduct("1",id);
			}
		};
		VolleyRequestQueue.getVolleySingleton(getApplicationContext())
				.getRequestQueue().add(stringRequest);
	}

	/**
	 * 初始化右侧列表
	 */
	private void initDrawer() {
		// Wires the spec label, the drawer list of product sets and the hire, call and rules
		// buttons; it runs on every bind, so each listener is replaced rather than added.
		commodity_details_type = (TextView) findViewById(R.id.commodity_details_type);
		commodity_details_type.setText("规格：" + mguige);
		listView = (ListView) findViewById(R.id.right_listview);

		CommonAdapter<ProductDetails.ProductSetList> adapter = new CommonAdapter<ProductDetails.ProductSetList>(
				getApplicationContext(), right_list,
				R.layout.adapter_commodity_combination) {
			@Override
			public void convert(ViewHolder helper,
					ProductDetails.ProductSetList item, final int position) {
				helper.setText(R.id.title, item.getAttributeName());
				helper.setText(R.id.size, "￥" + item.getPrice());
				helper.setImageByUrl(R.id.image, item.getProductSetImg(),
						ImageOptions.displayImageOptions_small_loadimage());

				helper.setText(R.id.name, item.getSetName());
			}
		};
		listView.setAdapter(adapter);
		// Each row opens the set screen, passing that set's id under the same "ids" key this
		// activity reads.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LogUtil.i("data---"+right_list.get(position).getProductSetId());
				Intent intent = new Intent(getApplicationContext(),
						Commodity_TC_Details.class);
				intent.putExtra("ids", right_list.get(position).getProductSetId());
				startActivity(intent);
				LogUtil.i(right_list.get(position).getProductSetId() + "");
			}
		});
		findViewById(R.id.commodity_details_product_more).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						drawerLayout.openDrawer(rightLayout);
					}
				});

		findViewById(R.id.commodity_details_go_hire).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								MyWebview.class);
						LogUtil.i("user=" + AppContext.getInstance().getLoginId());
						LogUtil.i("POST_DATE_URL=" + getUrlData());
						// Logged-in users go to the cart page with the query from getUrlData, the
						// current SKU id and type=1; other users are sent to the login page
						// instead.
						if (AppContext.getInstance().isLogin()) {
							String url = "http://api.shop.example/cart/home"
									+ getUrlData() + "&pid=" + id + "&type=1";
							LogUtil.i(url);
							intent.putExtra("url", url);
							startActivity(intent);
						} else {
							String url = "http://h5.shop.example/passport/login";
							LogUtil.i(url);
							intent.putExtra("url", url);
							startActivity(intent);
						}

					}
				});
		findViewById(R.id.kefu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer and needs the
				// CALL_PHONE permission.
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
		// A new popup is built on every tap of the menu button, and its only item is routed to
		// this activity's onClick.
		View popView = getLayoutInflater().inflate(R.layout.pop_title_more,
				null);
		popView.findViewById(R.id.go_home).setOnClickListener(this);
		popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable, transparent here, is set so that touches outside the popup can
		// dismiss it.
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

			// Opens the first set, matching the banner that bindData filled from the first entry
			// of the same list.
			case R.id.commodity_details_rl_tc:
				LogUtil.i("data---"+right_list.get(0).getProductSetId());
				Intent intent_tc = new Intent(getApplicationContext(),
						Commodity_TC_Details.class);
				intent_tc.putExtra("ids", right_list.get(0).getProductSetId());
				startActivity(intent_tc);

				break;
			case R.id.go_home: // 返回首页
				popupWindow.dismiss();
				Intent intent1 = new Intent();
				intent1.setAction(BroadcastAction.ACTION_JUMP_HOME);
				sendBroadcast(intent1);
				AppManager.getAppManager().goHome();
				break;
		}
	}
	/**
	 * Handles a tap on a value in one attribute group: it updates the spec label at once and then
	 * reloads the page for that value's SKU id.
	 */
	class TagOnclick implements TagFlowLayout.OnTagClickListener {

		private int groupPosition;

		TagOnclick(int groupPosition) {
			this.groupPosition = groupPosition;
		}

		@Override
		public boolean onTagClick(View view, int position, FlowLayout parent) {
			LogUtil.i("onclick----"+productAttributeList.get(groupPosition).getAttributeValueList().get(position).getAttributeValueName());

			commodity_details_type.setText("规格："+productAttributeList.get(groupPosition).getAttributeValueList().get(position).getAttributeValueName());

			// The reload goes back through getData and bindData, replacing id, the images, the tag
			// rows and the drawer.
			getData(productAttributeList.get(groupPosition).getAttributeValueList().get(position).getProductSkuId());
			return false;
		}
	}
}
