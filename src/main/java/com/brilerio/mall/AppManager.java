/*
 * Keeps a process-wide stack of activities in the order they were registered, so callers can
 * finish the top one, unwind to a remembered home activity, or finish all of them and end the
 * process. The stack is static, but the home reference lives on the lazily created single
 * instance, so goHome depends on setHome_class having been called on that same instance.
 */
package com.brilerio.mall;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;
    private Activity home_class;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        // Stack.add appends at the end that peek, pop and lastElement read, so the activity added
        // last is the top.
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // Throws NoSuchElementException when nothing has been added, while finishActivity does
        // nothing on an empty stack.
        return activityStack.lastElement();
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }

    /**
     * 记住首页
     */
    public void setHome_class(Activity home_class) {
        this.home_class = home_class;
    }

    /**
     * 结束首页之上的所有Activity
     */
    public void goHome() {
        // The comparison is by identity; if home_class is null or was never added, nothing matches
        // and the loop empties the whole stack.
        while (!activityStack.isEmpty() && activityStack.peek() != home_class) {
            activityStack.pop().finish();
        }
    }

    /**
     * 结束所有Activity并退出应用程序
     */
    public void AppExit(Context context) {
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
        // Runs only after every activity has been popped and finished, so none is left on the
        // stack when the process ends.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
