// Stands in for the shop's HTTP API server, which can't be had here: a small local server on
// com.sun.net.httpserver that answers the app's API from stubs/data/shop.json (changes stay in
// memory for one run) and serves a placeholder image for every .png/.jpg URL.
package com.brilerio.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.*;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {

    private static final String[] STATE_NAMES = {"", "待付款", "待发货", "待收货", "已成功", "已买断"};

    private HttpServer server;
    private JSONObject data;
    private byte[] png;

    private ShopServer() {}

    /** 读数据文件（工作目录为项目根），在127.0.0.1的空闲端口启动，并把http代理指向这里 */
    public static ShopServer start() {
        try {
            ShopServer shop = new ShopServer();
            String text = new String(Files.readAllBytes(Paths.get("stubs/data/shop.json")), UTF_8);
            shop.data = JSON.parseObject(text, Feature.OrderedField);
            shop.png = Files.readAllBytes(Paths.get("stubs/data/placeholder.png"));
            shop.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            shop.server.createContext("/", shop::handle);
            shop.server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(shop.port()));
            return shop;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** 测试用：订单当前的详情，已删除为null */
    public synchronized JSONObject order(String myOrderId) {
        JSONObject order = find(data.getJSONArray("Orders"), "MyOrderId", myOrderId);
        return order == null ? null : orderView(order);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            send(ex, 200, "image/png", png);
            return;
        }
        JSONObject answer;
        try {
            answer = answer(path, params(ex));
        } catch (IllegalArgumentException e) {
            answer = envelope("Failed", null, e.getMessage());
        }
        if (answer == null) {
            send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8",
                    JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(UTF_8));
        }
    }

    /** 按路径（不分大小写）分发；未知路径返回null即404，失败抛IllegalArgumentException */
    private synchronized JSONObject answer(String path, Map<String, String> p) {
        if (path.equals("/api/product/home")) {
            return envelope("Succeed", home(), "");
        } else if (path.equals("/api/myproduct/getmyproduct")) {
            return envelope("Succeed", product(need(p, "Type"), need(p, "Id")), "");
        } else if (path.equals("/api/adapter/loginex")) {
            return loginex(p);
        } else if (!path.matches("/api/myorder/(getmyorderlist|getmyorderdetail|cancelmyorder|ordersuccess|deletemyorder)")) {
            return null;
        }
        // 订单接口：UserId+SessionId须对应用户，改订单的接口还带UserGuid，也须一致
        boolean change = !path.startsWith("/api/myorder/getmyorder");
        JSONObject user = null;
        for (Object o : data.getJSONArray("Users")) {
            JSONObject u = (JSONObject) o;
            if (u.getString("UserId").equals(p.get("UserId")) && u.getString("SessionId").equals(p.get("SessionId"))
                    && (!change || u.getString("UserGuid").equalsIgnoreCase(p.get("UserGuid")))) {
                user = u;
            }
        }
        if (user == null) {
            return envelope("AccessDeniedEx", null, "登录已失效，请重新登录");
        }
        String userId = user.getString("UserId");
        if (path.endsWith("list")) {
            return envelope("Succeed", orderList(userId, need(p, "OrderType"), need(p, "PageIndex")), "");
        }
        String id = need(p, "MyOrderId");
        JSONObject order = find(data.getJSONArray("Orders"), "MyOrderId", id);
        check(order != null && order.getString("UserId").equals(userId), "订单不存在: " + id);
        int state = order.getIntValue("State");
        if (path.endsWith("detail")) {
            return envelope("Succeed", orderView(order), "");
        } else if (path.endsWith("cancelmyorder")) {
            check(state == 1, "只有待付款的订单可以取消，当前状态: " + state);
            order.put("State", -1);
            if (p.containsKey("Mark")) {
                order.put("Mark", p.get("Mark"));
            }
        } else if (path.endsWith("ordersuccess")) {
            check(state == 3, "只有待收货的订单可以确认收货，当前状态: " + state);
            order.put("State", 4);
        } else {
            check(state == -1, "只有已关闭的订单可以删除，当前状态: " + state);
            data.getJSONArray("Orders").remove(order);
        }
        return envelope("Succeed", id, "");
    }

    private JSONObject home() {
        JSONArray products = new JSONArray();
        for (Object o : data.getJSONArray("Products")) {
            JSONObject prod = (JSONObject) o;
            products.add(obj("Name", prod.get("Name"), "ObjectId", prod.getJSONArray("Skus").getJSONObject(0).get("ProductSkuId"),
                    "ImgUrl", prod.getJSONArray("Images").get(0), "ImgAtl", prod.get("Name"), "Href", "",
                    "Type", 1, "Sort", products.size() + 1));
        }
        JSONArray sets = new JSONArray();
        for (Object o : data.getJSONArray("Sets")) {
            JSONObject set = (JSONObject) o;
            sets.add(obj("Name", set.get("SetName"), "ObjectId", set.get("ProductSetId"), "ImgUrl", set.get("ProductSetImg"),
                    "ImgAtl", set.get("SetName"), "Href", "", "ObjectType", 2, "Type", 2, "Sort", sets.size() + 1));
        }
        return obj("ImageList", data.getJSONArray("Banners"), "ProductList", products, "TcList", sets);
    }

    /** Type 1：Id为商品SKU；Type 2：Id为套餐 */
    private JSONObject product(String type, String id) {
        if ("2".equals(type)) {
            JSONObject set = find(data.getJSONArray("Sets"), "ProductSetId", id);
            check(set != null, "套餐不存在: " + id);
            JSONArray imgs = new JSONArray();
            imgs.add(set.get("ProductSetImg"));
            int stock = Integer.MAX_VALUE;
            for (Object skuId : set.getJSONArray("Skus")) {
                JSONObject prod = productOf((String) skuId);
                imgs.add(prod.getJSONArray("Images").get(0));
                stock = Math.min(stock, sku(prod, (String) skuId).getIntValue("Stock"));
            }
            return obj("ProductSkuId", id, "Name", set.get("SetName"), "ProductAttribute", set.get("AttributeName"),
                    "ProductDetail", set.get("ProductSetDetail"), "OldPrice", set.get("OldPrice"), "Price", set.get("Price"),
                    "Freight", set.get("SetFreight"), "Stock", stock, "IsShelf", set.getBooleanValue("IsShelf"),
                    "IsShelfName", set.getBooleanValue("IsShelf") ? "在售" : "已下架", "CreatedTime", set.get("CreatedTime"),
                    "ProductImgList", images(imgs));
        }
        check("1".equals(type), "Type无效: " + type);
        JSONObject prod = productOf(id);
        check(prod != null, "商品不存在: " + id);
        JSONObject sku = sku(prod, id);
        JSONArray skus = prod.getJSONArray("Skus");
        JSONArray cur = sku.getJSONArray("Values");
        // 每个属性值带上有该值的SKU，优先保持当前SKU其他属性的值；当前SKU的值IsChecked
        JSONArray attrs = new JSONArray();
        JSONArray names = prod.getJSONArray("Attributes");
        for (int i = 0; i < names.size(); i++) {
            JSONArray values = new JSONArray();
            Set<String> seen = new HashSet<String>();
            for (Object o : skus) {
                String v = ((JSONObject) o).getJSONArray("Values").getString(i);
                if (!seen.add(v)) {
                    continue;
                }
                List<Object> want = new ArrayList<Object>(cur);
                want.set(i, v);
                String target = null;
                for (Object o2 : skus) {
                    JSONArray tv = ((JSONObject) o2).getJSONArray("Values");
                    if (v.equals(tv.getString(i)) && (target == null || want.equals(tv))) {
                        target = ((JSONObject) o2).getString("ProductSkuId");
                    }
                }
                values.add(obj("AttributeValueName", v, "ProductSkuId", target, "IsChecked", v.equals(cur.getString(i))));
            }
            attrs.add(obj("AttributeName", names.get(i), "AttributeValueList", values));
        }
        // 含该商品任一SKU的套餐
        JSONArray sets = new JSONArray();
        for (Object o : data.getJSONArray("Sets")) {
            JSONObject set = (JSONObject) o;
            for (Object skuId : set.getJSONArray("Skus")) {
                if (sku(prod, (String) skuId) != null) {
                    sets.add(obj("ProductSetId", set.get("ProductSetId"), "SetName", set.get("SetName"),
                            "AttributeName", set.get("AttributeName"), "OldPrice", set.get("OldPrice"), "Price", set.get("Price"),
                            "SetFreight", set.get("SetFreight"), "ProductSetDetail", set.get("ProductSetDetail"),
                            "ProductSetImg", set.get("ProductSetImg")));
                    break;
                }
            }
        }
        return obj("Name", prod.get("Name"), "ProductSkuId", id, "OldPrice", sku.get("OldPrice"), "Price", sku.get("Price"),
                "Freight", prod.get("Freight"), "Stock", sku.getIntValue("Stock"), "IsShelf", prod.getBooleanValue("IsShelf"),
                "IsShelfName", prod.getBooleanValue("IsShelf") ? "在售" : "已下架", "CreatedTime", prod.get("CreatedTime"),
                "ProductImgList", images(prod.getJSONArray("Images")), "ProductAttributeList", attrs, "ProductSetList", sets);
    }

    /** OrderType 0为全部，否则按State筛选；PageIndex从1开始，每页PageSize条 */
    private JSONArray orderList(String userId, String orderType, String pageIndex) {
        check(orderType.matches("-?\\d+") && pageIndex.matches("\\d+"), "参数无效: OrderType=" + orderType + " PageIndex=" + pageIndex);
        int type = Integer.parseInt(orderType);
        int page = Integer.parseInt(pageIndex);
        check(page >= 1, "PageIndex从1开始: " + pageIndex);
        int size = data.getIntValue("PageSize");
        JSONArray r = new JSONArray();
        int n = 0;
        for (Object o : data.getJSONArray("Orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getString("UserId").equals(userId) && (type == 0 || order.getIntValue("State") == type)
                    && n++ / size == page - 1) {
                JSONObject item = orderView(order);
                item.keySet().retainAll(Arrays.asList("MyOrderId", "OrderCode", "State", "StateName", "ProductName",
                        "AttributeName", "ProductPrice", "OrderPrice", "LogisticsPrice", "ImgUrl"));
                r.add(item);
            }
        }
        return r;
    }

    /** 订单详情：商品名、规格、价格、运费、图片由目录算出，总价 = 单价 × Count + 运费 */
    private JSONObject orderView(JSONObject order) {
        String id = order.getString("ProductId");
        JSONObject prod = "1".equals(order.getString("ProductType")) ? productOf(id) : null;
        JSONObject set = prod == null ? find(data.getJSONArray("Sets"), "ProductSetId", id) : null;
        Object name = prod != null ? prod.get("Name") : set.get("SetName");
        Object attr = prod != null ? String.join(" ", sku(prod, id).getJSONArray("Values").toJavaList(String.class))
                : set.get("AttributeName");
        String price = prod != null ? sku(prod, id).getString("Price") : set.getString("Price");
        String freight = prod != null ? prod.getString("Freight") : set.getString("SetFreight");
        Object img = prod != null ? prod.getJSONArray("Images").get(0) : set.get("ProductSetImg");
        BigDecimal total = new BigDecimal(price).multiply(new BigDecimal(order.getIntValue("Count"))).add(new BigDecimal(freight));
        int state = order.getIntValue("State");
        JSONObject r = obj("MyOrderId", order.get("MyOrderId"), "OrderCode", order.get("OrderCode"), "State", state,
                "StateName", state == -1 ? "已关闭" : STATE_NAMES[state], "ProductName", name, "AttributeName", attr,
                "ProductPrice", price, "OrderPrice", total.setScale(2).toPlainString(), "LogisticsPrice", freight, "ImgUrl", img);
        for (String k : new String[]{"Mark", "ReceiveName", "ReceivePhone", "ReceiveAdress",
                "ProductId", "ProductType", "OrderDate", "SenderName", "SendPhone", "StrSendStarDate", "StrSendEndDate"}) {
            r.put(k, order.get(k));
        }
        return r;
    }

    /** key须为 md5(UserID_shopmall_GUID大写_RequestTime_RndStr_.com) 的小写hex，且用户存在 */
    private JSONObject loginex(Map<String, String> p) {
        String userId = need(p, "UserID");
        String guid = need(p, "UserGUID");
        String plain = userId + "_shopmall_" + guid.toUpperCase() + "_" + need(p, "RequestTime") + "_"
                + need(p, "RndStr") + "_" + ".com";
        try {
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.getBytes(UTF_8))));
            check(md5.equals(need(p, "key")), "key校验失败");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        for (Object o : data.getJSONArray("Users")) {
            JSONObject u = (JSONObject) o;
            if (u.getString("UserId").equals(userId) && u.getString("UserGuid").equalsIgnoreCase(guid)) {
                return envelope("Succeed", obj("UserId", userId, "UserGuid", u.get("UserGuid")), "");
            }
        }
        throw new IllegalArgumentException("用户不存在: " + userId + " / " + guid);
    }

    private static JSONObject find(JSONArray list, String key, String id) {
        for (Object o : list) {
            if (((JSONObject) o).getString(key).equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject sku(JSONObject prod, String skuId) {
        return find(prod.getJSONArray("Skus"), "ProductSkuId", skuId);
    }

    /** 含该SKU的商品 */
    private JSONObject productOf(String skuId) {
        for (Object o : data.getJSONArray("Products")) {
            if (sku((JSONObject) o, skuId) != null) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONArray images(JSONArray urls) {
        JSONArray r = new JSONArray();
        for (Object url : urls) {
            r.add(obj("ProductImgUrl", url, "IsFirst", r.isEmpty()));
        }
        return r;
    }

    /** 按顺序的键值对建JSON对象 */
    private static JSONObject obj(Object... kv) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    private static JSONObject envelope(String complete, Object result, String msg) {
        return obj("Complete", complete, "Result", result, "DebugMsg", msg);
    }

    private static void check(boolean ok, String msg) {
        if (!ok) {
            throw new IllegalArgumentException(msg);
        }
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        check(v != null && !v.isEmpty(), "缺少参数: " + key);
        return v;
    }

    /** 表单参数（UTF-8），查询串里的也收 */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String body = new BufferedReader(new InputStreamReader(ex.getRequestBody(), UTF_8)).lines().collect(Collectors.joining());
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> p = new HashMap<String, String>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            String[] kv = pair.split("=", 2);
            if (!pair.isEmpty()) {
                p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return p;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
