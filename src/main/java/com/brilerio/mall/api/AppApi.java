/*
 * Builds the parameter maps for each request by layering keys. user starts with UserId and
 * SessionId, getMyOrderDetail adds MyOrderId, delectMyOrder adds UserGuid, and cancelMyOrder adds
 * Mark. Each call creates a new HashMap, so a caller can add keys without affecting other
 * requests.
 */
package com.brilerio.mall.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求参数，每次返回新的可修改Map（BaseListViewBindData会追加PageIndex）
 */
public class AppApi {

    /**
     * 商品详情  type 1:商品  2:套餐
     */
    public static Map<String, String> getMyProduct(String type, String id) {
        Map<String, String> map = new HashMap<String, String>();
        // Unlike the order maps, this one has no UserId or SessionId.
        map.put("Type", type);
        map.put("Id", id);
        return map;
    }

    /**
     * 订单列表
     */
    public static Map<String, String> getMyOrderList(String userid, String sessionid, String orderType, String page) {
        Map<String, String> map = user(userid, sessionid);
        map.put("OrderType", orderType);
        map.put("PageIndex", page);
        return map;
    }

    /**
     * 订单详情
     */
    public static Map<String, String> getMyOrderDetail(String userid, String sessionid, String orderid) {
        Map<String, String> map = user(userid, sessionid);
        map.put("MyOrderId", orderid);
        return map;
    }

    /**
     * 取消订单
     */
    public static Map<String, String> cancelMyOrder(String userid, String sessionid, String orderid, String userguid, String mark) {
        // cancelMyOrder ends up with five keys: UserId, SessionId, MyOrderId, UserGuid and Mark.
        Map<String, String> map = delectMyOrder(userid, sessionid, orderid, userguid);
        map.put("Mark", mark);
        return map;
    }

    /**
     * 确认收货
     */
    public static Map<String, String> orderSuccess(String userid, String sessionid, String userguid, String orderid) {
        // This method takes userguid before orderid, the reverse of delectMyOrder, and swaps them
        // in the call. Confirming receipt therefore sends the same four keys as deleting.
        return delectMyOrder(userid, sessionid, orderid, userguid);
    }

    /**
     * 删除订单
     */
    public static Map<String, String> delectMyOrder(String userid, String sessionid, String orderid, String userguid) {
        Map<String, String> map = getMyOrderDetail(userid, sessionid, orderid);
        map.put("UserGuid", userguid);
        return map;
    }

    private static Map<String, String> user(String userid, String sessionid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("UserId", userid);
        map.put("SessionId", sessionid);
        return map;
    }
}
