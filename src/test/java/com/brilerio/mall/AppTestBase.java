package com.brilerio.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brilerio.mall.bean.UserInfo;
import com.brilerio.stub.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Each test gets a fresh stub API server (the JVM's proxy points at it) and an empty screen stack.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ShopServer server;

    @Before
    public void startServer() {
        server = ShopServer.start();
    }

    @After
    public void stopServer() {
        AppManager.getAppManager().AppExit(RuntimeEnvironment.getApplication());
        server.stop();
    }

    /**
     * Runs the main looper, its clock 10 ms a round, until the condition holds (Volley answers
     * there), at most 10 s.
     */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screens started since the last call, oldest first. */
    protected static List<Intent> started() {
        List<Intent> list = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            list.add(i);
        }
        return list;
    }

    protected static Intent lastStarted() {
        List<Intent> list = started();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    protected static boolean opens(Intent intent, Class<?> screen) {
        return intent != null && intent.getComponent().getClassName().equals(screen.getName());
    }

    /** Stores the session of the data file's user 1001, as the plug-in's SendLoginInfo does. */
    protected static void login() {
        UserInfo u = new UserInfo();
        u.setUserId("1001");
        u.setSessionId("s1001");
        u.setUserGuid("g-1001");
        AppContext.getInstance().initUserInfo(u);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Intent intent(Class<?> screen, String name, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(name, value);
    }
}
