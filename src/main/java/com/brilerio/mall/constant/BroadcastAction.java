/*
 * String codes for broadcast actions that jump to app screens.
 */
package com.brilerio.mall.constant;

public class BroadcastAction {

   public static final String ACTION_JUMP_MALL = "1000";//跳转到商城
   public static final String ACTION_JUMP_HOME = "2000";
   public static final String ACTION_JUMP_USER = "3000";
}
