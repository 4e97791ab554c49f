/*
 * Connects calls from JavaScript in the Cordova web view to native actions in the mall app.
 * execute maps each action name to a handler, and each handler starts an activity, closes the
 * current one through AppManager, sends an app-wide broadcast, or stores login data. Handlers read
 * their input from the first JSON object in args and reply through the CallbackContext with
 * success or error. SendLoginInfo also queues a background Volley POST with a signed key, then
 * saves a UserInfo in AppContext before sending the user-jump broadcast.
 */
package com.brilerio.mall.plugin;

import android.content.Intent;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brilerio.mall.AppContext;
import com.brilerio.mall.AppManager;
import com.brilerio.mall.bean.UserInfo;
import com.brilerio.mall.constant.BroadcastAction;
import com.brilerio.mall.ui.OrderAll;
import com.brilerio.mall.utils.LogUtil;
import com.brilerio.mall.utils.StringUtils;
import com.brilerio.mall.utils.VolleyRequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("unused")
public class CordovaMyPlugin extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {
        LogUtil.i(" action + " + action);
        // Action names are compared exactly, including case, so any other spelling falls through
        // to the final else branch.
        if (action.equals("CallUp")) {
            CallUp(args, callbackContext);
        } else if (action.equals("Order")) {
            Order(args, callbackContext);
        } else if (action.equals("SendLoginInfo")) {
            SendLoginInfo(args, callbackContext);
        } else if (action.equals("ProductDetail")) {//商品详情
            // ProductDetail takes no arguments: it only closes the activity that AppManager tracks
            // as current, then reports success.
            finish();
            callbackContext.success();
        } else if (action.equals("PaySuccess")) {//支付成功
            PaySuccess(args, callbackContext);
        } else if (action.equals("ToMain")) {
            // The home-jump broadcast goes out through the application context first, and only
            // then does AppManager return to the home screen.
            Intent intent = new Intent();
            intent.setAction(BroadcastAction.ACTION_JUMP_HOME);
            cordova.getActivity().getApplicationContext().sendBroadcast(intent);
            AppManager.getAppManager().goHome();
            callbackContext.success();
        } else if (action.equals("ToExperience")) {
            // ToExperience only broadcasts the mall-jump action and leaves every activity open.
            Intent intent = new Intent();
            intent.setAction(BroadcastAction.ACTION_JUMP_MALL);
            cordova.getActivity().getApplicationContext().sendBroadcast(intent);
            callbackContext.success();
        } else if (action.equals("Logout")) {//退出登录
            // Success is reported whatever happens, since Logout throws no checked exception.
            Logout();
            callbackContext.success();
        } else if (action.equals("finish")) {
            AppManager.getAppManager().finishActivity();
            callbackContext.success();
        } else if (action.equals("Refresh")) {
            Refresh(args, callbackContext);
            return true;
        } else {
            // The error reply is sent before the call is passed to the base class, whose default
            // execute returns false for actions it does not handle.
            callbackContext.error("\u53d1\u751f\u9519\u8bef\uff0c\u672a\u77e5\u65b9\u6cd5");
            return super.execute(action, args, callbackContext);
        }
        return true;
    }

    /**
     * Reads Mobile from args[0] and starts an ACTION_CALL intent on a tel: URI, so Mobile "12345"
     * dials tel:12345 directly rather than opening the dialer, which on Android needs the
     * CALL_PHONE permission.
     */
    private void CallUp(JSONArray args, CallbackContext callbackContext) {
        LogUtil.i("json--" + args);
        try {
            // A missing first element or a missing Mobile key throws JSONException, and the catch
            // turns that into an error reply.
            String phone = (String) args.getJSONObject(0).get("Mobile");
            // An empty number replies with an error and starts no activity.
            if (!phone.equals("")) {
                Intent intent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + phone));
                cordova.getActivity().startActivity(intent);
                callbackContext.success();
            } else {
                callbackContext.error("\u62e8\u6253\u5931\u8d25");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error("\u62e8\u6253\u5931\u8d25");
        }
    }


    /**
     * 查询订单列表
     */
    private void Order(JSONArray args, CallbackContext callbackContext) {
        LogUtil.i("json----------" + args);
        try {
            String OrderType = (String) args.getJSONObject(0).get("OrderType");
            if (!OrderType.equals("")) {
                Intent intent = new Intent(AppManager.getAppManager().currentActivity().getApplicationContext(), OrderAll.class);
                intent.putExtra("OrderType", OrderType);
                AppManager.getAppManager().currentActivity().startActivity(intent);
                callbackContext.success();
            } else {
                callbackContext.error("\u8ba2\u5355\u7c7b\u578b\u4e3a\u7a7a");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error("\u5931\u8d25");
        }

    }

    /**
     * 登录
     */
    private void SendLoginInfo(JSONArray args, CallbackContext callbackContext) {
        try {
            String SessionId = args.getJSONObject(0).get("SessionId")
                    .toString();

            String UserGuid = args.getJSONObject(0).get("UserGuid")
                    .toString();

            String UserId = args.getJSONObject(0).get("UserId")
                    .toString();
            LogUtil.i("json--" + UserId);
            UserInfo u = new UserInfo();
            u.setSessionId(SessionId);
            u.setUserGuid(UserGuid);
            u.setUserId(UserId);
            // postData gets the ids as arguments, so it does not depend on initUserInfo having run
            // first.
            postData(UserId, UserGuid);
            AppContext.getInstance().initUserInfo(u);
            // The broadcast is sent after initUserInfo, so any receiver that reads AppContext when
            // it arrives sees the new session.
            Intent intent = new Intent();
            intent.setAction(BroadcastAction.ACTION_JUMP_USER);
            cordova.getActivity().getApplicationContext().sendBroadcast(intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error("\u5931\u8d25");
            return;
        }
        // Reached only when no JSONException was thrown, so success and error are never both sent.
        callbackContext.success();
    }

    /**
     * 退出
     */
    private void Logout() {
        AppContext.getInstance().exitLogin();
        LogUtil.i("id--" + AppContext.getInstance().getLoginId());
        AppManager.getAppManager().finishActivity();
        Intent intent = new Intent();
        intent.setAction(BroadcastAction.ACTION_JUMP_USER);
        cordova.getActivity().getApplicationContext().sendBroadcast(intent);
    }

    /**
     * 支付成功
     */
    private void PaySuccess(JSONArray args, CallbackContext callbackContext) {
        AppManager.getAppManager().finishActivity();
        Intent intent = new Intent(cordova.getActivity().getApplicationContext(), OrderAll.class);
        intent.putExtra("OrderType", "2");
        cordova.getActivity().startActivity(intent);
        callbackContext.success();
    }

    /**
     * 刷新
     */
    private void Refresh(JSONArray args, CallbackContext callbackContext) {
        try {
            // Target is turned into text before comparison, so a JSON number 1 and a string "1"
            // behave the same; any value other than "1" or "2" replies with an error.
            String Target = args.getJSONObject(0).get("Target")
                    .toString();
            if (Target.equals("1")) {
                Intent intent = new Intent();
                intent.setAction("up_card.action");
                cordova.getActivity().getApplicationContext().sendBroadcast(intent);
                callbackContext.success();
            } else if (Target.equals("2")) {
                Intent intent = new Intent();
                intent.setAction(BroadcastAction.ACTION_JUMP_USER);
                cordova.getActivity().getApplicationContext().sendBroadcast(intent);
                callbackContext.success();
            } else {
                callbackContext.error("\u672a\u77e5\u53c2\u6570");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error("\u53d1\u751f\u9519\u8bef");
        }
    }

    /**
     * Passes the close to AppManager's current-activity handling, used by ProductDetail and
     * SendLoginInfo.
     */
    private void finish() {
        AppManager.getAppManager().finishActivity();
    }


    /**
     * 收集信息上传服务端
     */
    private void postData(final String UserID, final String UserGUID) {
        LogUtil.i("-----8888888888888---------------");
        // The time is read once, so the value inside the key and the RequestTime parameter are
        // always the same.
        final long RequestTime = System.currentTimeMillis();
        final String key = UserID + "_shopmall_"
                + UserGUID.toUpperCase() + "_" + RequestTime + "_"
                + "finalStringRndStr" + "_" + ".com";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, "http://api.shopmall.example/api/adapter/loginex",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response is only logged and never reaches JavaScript, so the success
                        // reply for SendLoginInfo does not wait for this request.
                        LogUtil.i("---success---" + response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.i("----error--" + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams is called when Volley builds the request body, so it uses the final
                // values captured when postData was called.
                Map<String, String> map = new HashMap<String, String>();
                map.put("UserID", UserID);
                map.put("UserGUID", UserGUID);
                map.put("RequestTime", RequestTime + "");
                map.put("key", StringUtils.getMD5(key).toLowerCase());
                map.put("RndStr", "finalStringRndStr");
                LogUtil.i("map--" + map.keySet().toString());
                return map;
            }
        };
        // Uses the shared queue built from the application context, so the request does not depend
        // on the Cordova activity staying alive.
        VolleyRequestQueue.getVolleySingleton(
                cordova.getActivity().getApplicationContext()).
                getRequestQueue().add(stringRequest);
    }
}
