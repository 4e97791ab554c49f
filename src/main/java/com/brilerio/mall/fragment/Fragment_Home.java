/*
 * Builds the home screen from one POST request to the product API. A loading layout is shown while
 * the request runs. On a response marked "Succeed", the product, banner-image and TcList data are
 * stored in fields and three init methods build the UI; otherwise the layout shows an error with a
 * retry that requests again. initGridview must run before initListView, because it looks up
 * listView and adds the banner carousel as its header before initListView sets the adapter.
 * Tapping a product opens CommodityDetails and tapping a list row opens Commodity_TC_Details, each
 * with the item's object id as "ids".
 */
package com.brilerio.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brilerio.mall.AppContext;
import com.brilerio.mall.R;
import com.brilerio.mall.adapter.CommonAdapter;
import com.brilerio.mall.adapter.ViewHolder;
import com.brilerio.mall.bean.HomeResultList;
import com.brilerio.mall.ui.CommodityDetails;
import com.brilerio.mall.ui.Commodity_TC_Details;
import com.brilerio.mall.utils.LogUtil;
import com.brilerio.mall.utils.VolleyRequestQueue;
import com.brilerio.mall.view.HeightGridView;
import com.brilerio.mall.view.ImageCycleView;
import com.brilerio.mall.view.LoadingLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Home extends BaseFragment {

    private LoadingLayout loading_layout;
    private ListView listView;
    /**
     * Set from the response before initListView runs; the list adapter and its click handler read
     * it by index.
     */
    List<HomeResultList.TcList> TcList;
    private List<HomeResultList.ProductList> productList;
    private int[] imagelsit = new int[]{R.drawable.home_grid_c, R.drawable.home_grid_yg, R.drawable.home_grid_sz, R.drawable.home_grid_gd, R.drawable.home_grid_zd, R.drawable.home_grid_yz};
    private ImageCycleView.ImageCycleAdapter imageCycleAdapter;
    private ImageCycleView imageCycleView;
    private View head_layout;
    private View view;
    /**
     * Banner image URLs collected from the response in server order and handed to the carousel.
     */
    private ArrayList<String> imagess;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        loading_layout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        // Puts the layout into its loading state, where it stays until a response or an error
        // arrives.
        loading_layout.setViewLoading(loading_layout);
        imagess = new ArrayList<>();
        //数据处理
        getData();
        return view;
    }

    //  gridview
    private void initGridview() {

        listView = (ListView) view.findViewById(R.id.listview);
        head_layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_home_head, null);
        imageCycleView = (ImageCycleView) head_layout.findViewById(R.id.imagecycleview);
        imageCycleView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Receives the imagess list filled from the response, along with the click listener
        // declared at the end of the class.
        imageCycleView.setImageResources(imagess, mAdCycleViewListener, 0);
        imageCycleAdapter = imageCycleView.getImageCycleAdapter();
        // Added before initListView sets the adapter, since ListView on older Android releases
        // rejects headers added after setAdapter.
        listView.addHeaderView(head_layout);

        HeightGridView gridview = (HeightGridView) view.findViewById(R.id.gridview);
        // The adapter takes productList as it stands now, so the field must already hold the
        // response data.
        CommonAdapter<HomeResultList.ProductList> commonAdapter = new CommonAdapter<HomeResultList.ProductList>(getActivity(), productList, R.layout.ad_home_gridview) {
            @Override
            public void convert(ViewHolder helper, HomeResultList.ProductList item, int position) {

                TextView tv = helper.getView(R.id.text);
                tv.setText(item.getName());
                ImageView img = helper.getView(R.id.image);
                ImageLoader.getInstance().displayImage(item.getImgUrl(), img);
            }
        };

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid has no header, so the tapped position indexes productList directly.
                LogUtil.i("data---" + productList.get(position).getObjectId());
                Intent intent = new Intent(getActivity().getApplicationContext(), CommodityDetails.class);
                intent.putExtra("ids", productList.get(position).getObjectId());
                startActivity(intent);
            }
        });
        gridview.setAdapter(commonAdapter);

    }

    private void initView() {
    }


    private void initListView() {

        CommonAdapter<HomeResultList.TcList> commonAdapter = new CommonAdapter<HomeResultList.TcList>(getActivity().getApplicationContext(), TcList, R.layout.ad_home_imgview) {
            @Override
            public void convert(ViewHolder helper, HomeResultList.TcList item, int position) {

                helper.setImageByUrl(R.id.image, item.getImgUrl());
            }
        };
        listView.setAdapter(commonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < listView.getHeaderViewsCount()) {
                    return;// 头部轮播图
                }
                LogUtil.i("data---" + TcList.size() + "---" + position + "loginid-" + AppContext.getInstance().getLoginId());

                // With the single header, tapping the first row gives position 1 and opens TcList
                // item 0.
                Intent intent = new Intent(getActivity().getApplicationContext(), Commodity_TC_Details.class);
                // 列表带有头部视图，位置需减一
                intent.putExtra("ids", TcList.get(position - 1).getObjectId());
                startActivity(intent);
            }
        });
    }

    private void getData() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.mall.example/api/Product/Home",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null) {
                            return;// 页面已关闭
                        }
                        LogUtil.i("datas", response);
                        // fastjson maps the whole body onto HomeResultList; only the exact text
                        // "Succeed" in its complete flag counts as success.
                        HomeResultList root = JSON.parseObject(response, HomeResultList.class);
                        if (root.getComplete().equals("Succeed")) {
                            loading_layout.setViewSuccess(loading_layout);
                            productList = root.getResult().getProductList();
                            // Each banner entry contributes only its image URL, appended to
                            // imagess, which starts empty each time the view is created.
                            for (int i = 0; i < root.getResult().getImageList().size(); i++) {
                                imagess.add(root.getResult().getImageList().get(i).getImgUrl());
                            }
                            TcList = root.getResult().getTcList();
                            //刷新ui
                            initGridview();
                            initView();
                            initListView();
                        } else {
                            // A response that is not marked Succeed gets the same tap-to-retry
                            // error view as a network failure.
                            loading_layout.setViewError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getData();
                                }
                            });
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors show the error view, whose tap restores the loading state
                // and repeats the request, and a toast is shown through showErrorToast.
                loading_layout.setViewError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loading_layout.setViewLoading(loading_layout);
                        getData();

                    }
                });
                showErrorToast("发生错误");
            }
        });
        // Uses the app-wide Volley queue; Volley delivers both listeners on the main thread, so
        // they can touch views directly.
        VolleyRequestQueue.getVolleySingleton(getActivity().getApplicationContext()).getRequestQueue().add(stringRequest);

    }

    /**
     * 广告轮播点击监听
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override

        public void onImageClick(int position, View imageView) {

        }

    };
}
