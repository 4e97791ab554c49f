// Starts the app as Android's launcher does, under Robolectric (the host here), with ShopServer
// standing in for the shop's HTTP API:  mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
// It follows the screens that the app opens (tapping the welcome tour's third page) until Home
// shows the catalogue, prints each screen's visible texts and list items, and draws the last
// screen to target/start.png.
package com.brilerio.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brilerio.mall.R;
import com.brilerio.mall.app.WelcomeToBrilerio;
import com.brilerio.mall.ui.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        while (intent != null) {
            screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            if (screen instanceof WelcomeToBrilerio) {
                ViewPager pages = screen.findViewById(R.id.viewpager);
                pages.setCurrentItem(2);
                settle(1);
                for (int i = 0; i < pages.getChildCount(); i++) {
                    if (pages.getChildAt(i).hasOnClickListeners()) {
                        pages.getChildAt(i).performClick();
                    }
                }
            } else if (screen instanceof Home) {
                final AdapterView<?> grid = screen.findViewById(R.id.gridview);
                for (int i = 0; i < 500 && grid.getAdapter() == null; i++) {
                    settle(1);
                }
            }
            settle(20);
            intent = null;
            // the screen opened last is the one on top
            for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                intent = next;
            }
            print(screen);
        }
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("last screen drawn to target/start.png");
        server.stop();
    }

    /** Lets the main looper, Volley and the image loader run for a while. */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        print(decor);
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text: " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println("   image: " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "px");
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item != null && !(item instanceof View)) {
                    System.out.println("   item: " + JSON.toJSONString(item));
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
