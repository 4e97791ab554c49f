/*
 * Holds the customer-service phone number as one shared string constant.
 */
package com.brilerio.mall.constant;

public class Phone {

    public static final String KEFU_PHONE="0000-00000000";
}
