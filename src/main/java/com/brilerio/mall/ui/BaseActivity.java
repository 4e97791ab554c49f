/*
 * Shared base for the app's activities. Each one locks portrait orientation, registers itself with
 * AppManager in onCreate, and reports pause and resume to the statistics service. It reads the
 * login id, token and guid from AppContext once, when the object is constructed, for subclasses to
 * use in requests. It also offers helpers for the toolbar, a loading layout, a loading dialog,
 * toasts, intent extras and hiding the keyboard. The back key and the toolbar's navigation button
 * both close the activity through AppManager. Requests go through the shared Volley queue, and
 * replies are parsed into Root, where Complete equal to "Succeed" means success.
 */
package com.brilerio.mall.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.brilerio.mall.AppContext;
import com.brilerio.mall.AppManager;
import com.brilerio.mall.R;
import com.brilerio.mall.api.AppApi;
import com.brilerio.mall.bean.Root;
import com.brilerio.mall.utils.LogUtil;
import com.brilerio.mall.utils.NetUtils;
import com.brilerio.mall.utils.VolleyRequestQueue;
import com.brilerio.mall.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * These three fields are read when the object is constructed, so a later login or logout is
     * not reflected in them; getUrlData reads AppContext again on every call instead.
     */
    protected String userid = AppContext.getInstance().getLoginId();
    protected String token = AppContext.getInstance().getLoginToke();
    protected String guid = AppContext.getInstance().getLoginguid();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppManager.getAppManager().addActivity(this);
    }


    public String getUrlData() {
        // With token t, guid g and id 5 this returns "?sessionid=t&userguid=g&userid=5", with each
        // value appended exactly as AppContext returns it.
        return "?sessionid=" + AppContext.getInstance().getLoginToke()
                + "&userguid=" + AppContext.getInstance().getLoginguid()
                + "&userid=" + AppContext.getInstance().getLoginId();
    }

    public List<String> getListString() {
        // Builds a new list of five "a" strings on each call.
        List<String> stringList = new ArrayList<>();
        stringList.add("a");
        stringList.add("a");
        stringList.add("a");
        stringList.add("a");
        stringList.add("a");
        return stringList;
    }

    private void getData(final String orderid) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.i("data", response);
                        // Decodes the reply into Root<String>, and only a Complete value of
                        // "Succeed" is treated as success.
                        Root<String> root = JSON.parseObject(response, new TypeReference<Root<String>>() {
                        });
                        if (root.getComplete().equals("Succeed")) {

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // showErrorToast replaces this message with a network error text when the device
                // is offline.
                showErrorToast("\u83b7\u53d6\u6570\u636e\u9519\u8bef");
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return AppApi.getMyProduct("1", "");
            }

        };
        VolleyRequestQueue.getVolleySingleton(
                getApplicationContext()).
                getRequestQueue().add(stringRequest);
    }

    private LoadingLayout loadingLayout;

    public void initLoadingLayout() {
        // Must be called after setContentView with a layout that contains loading_layout. Until
        // then, setLoadingLayouting and setLoadingSuccess dereference a null field.
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
    }

    public void setLoadingLayouting() {
        loadingLayout.setViewLoading(loadingLayout);
    }

    public void setLoadingSuccess() {
        loadingLayout.setViewSuccess(loadingLayout);
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    public void inittoobar(String title) {
        // The layout must contain R.id.toolbar. The navigation click closes the activity through
        // AppManager, the same way onKeyDown handles back.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_btn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    private AlertDialog dialogLoading;

    /**
     * 正在处理
     */
    public void showDialogLoading() {
        // Every call builds and shows a new dialog and overwrites dialogLoading, so
        // getDialogLoading only returns the most recent one.
        AlertDialog.Builder builderLoading = new AlertDialog.Builder(this);
        builderLoading.setMessage("\u52a0\u8f7d\u4e2d......");
        dialogLoading = builderLoading.show();
    }

    public AlertDialog getDialogLoading() {
        return dialogLoading;
    }

    public String getIntentString(String name) {
        Intent intent = getIntent();
        return intent.getStringExtra(name);
    }

    protected void showErrorToast(String emsg) {
        // Online, the caller's message is shown; offline, a fixed network error text is shown
        // instead; both use style 2, which is a long toast.
        if (NetUtils.isConnected(getApplicationContext())) {
            showToast(emsg, TOAST_TIME_LONG, 2);
        } else {
            showToast("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff01", TOAST_TIME_LONG, 2);
        }
    }

    public void showToast(String content) {
        showToast(content, TOAST_TIME_SHORT, 0);
    }

    protected final int TOAST_TIME_SHORT = 0, TOAST_TIME_LONG = 1;

    /**
     * The duration comes from toast_style alone: 0 gives a short toast, and 1, 2 or any other
     * value gives a long one.
     */
    public void showToast(String content, int time, int toast_style) {
        switch (toast_style) {
            case 0:
                Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(getApplicationContext(), content, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(getApplicationContext(), content, Toast.LENGTH_LONG)
                        .show();
                break;
            default:
                Toast.makeText(getApplicationContext(), content, Toast.LENGTH_LONG)
                        .show();
                break;
        }
    }

    private void showDialog(String title, String msg, int style, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext(),
                R.style.MD_Light);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        builder.show();
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(View v) {
        // Hides the soft keyboard for v's window only when the input method manager reports it as
        // active, using flags 0.
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses close the activity through AppManager instead of the default back handling;
        // every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    private void cancelMyOrder(final String orderid, final int position) {
        // Builds the request parameters from the userid, token and guid captured when the activity
        // was constructed, not from AppContext's current values.
        LogUtil.i("position==" + AppApi.cancelMyOrder(userid, token, orderid, guid, "xn").toString());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.shopmall.example/api/MyOrder/CancelMyOrder",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.i(response);
                        Root<String> root = JSON.parseObject(response, new TypeReference<Root<String>>() {
                        });
                        // A "Succeed" or "AccessDeniedEx" reply triggers nothing; any other
                        // Complete value shows a failure toast, and network errors are ignored.
                        if (root.getComplete().equals("Succeed")) {

                        } else if (root.getComplete().equals("AccessDeniedEx")) {

                        } else {
                            showErrorToast("\u64cd\u4f5c\u5931\u8d25");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return AppApi.cancelMyOrder(userid, token, orderid, guid, "d");
            }

        };
        VolleyRequestQueue.getVolleySingleton(
                getApplicationContext()).
                getRequestQueue().add(stringRequest);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are both reported to StatService after the superclass call, so every
        // onResume report is matched by an onPause.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
