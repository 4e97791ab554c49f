/*
 * Integer codes for order states: zero selects all orders, positive values are stages, and minus
 * one marks a closed order.
 */
package com.brilerio.mall.constant;

public class OrderConstant {

    public static final int ORDER_ORDER_ALL=0;//汇总订单
    public static final int ORDER_WAITING_PAY=1;//等待付款
    public static final int ORDER_WAITING_POST=2;//等待快递
    public static final int ORDER_WAITING_RECEIVING=3;//等待收货
    public static final int ORDER_SUCCESS=4;//完成
    public static final int ORDER_NO_COUNT=5;//未提车
    public static final int ORDER_CLOSE=-1;//关闭

}
