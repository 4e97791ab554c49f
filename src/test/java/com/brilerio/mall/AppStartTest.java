/*
 * Drives the launch screen with Robolectric and checks, through the install preferences file, when
 * it routes to the welcome pager and when it goes straight to Home. The first test starts from
 * empty preferences, so the saved version reads as its default 0. The second seeds version 1 with
 * frist_install false, then lowers the version to 0. Both read launches through started(), which
 * drains the queue of started intents, so each call sees only intents fired since the previous
 * one.
 */
package com.brilerio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

import com.brilerio.mall.app.AppStart;
import com.brilerio.mall.app.WelcomeToBrilerio;
import com.brilerio.mall.ui.Home;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class AppStartTest extends AppTestBase {

    /**
     * Private preferences named install; tests seed and read the version and frist_install keys
     * here.
     */
    private static SharedPreferences install() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("install", Context.MODE_PRIVATE);
    }

    private static boolean opensWelcome(List<Intent> intents) {
        for (Intent i : intents) {
            if (opens(i, WelcomeToBrilerio.class)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstInstallShowsWelcomeWhoseThirdPageSavesVersionAndOpensHome() {
        AppStart start = open(AppStart.class, null);
        assertTrue(opensWelcome(started()));
        assertTrue(start.isFinishing());

        WelcomeToBrilerio welcome = open(WelcomeToBrilerio.class, null);
        ViewPager pages = welcome.findViewById(R.id.viewpager);
        // Jumps to the third page. The loop below then clicks each of the three attached children,
        // because a ViewPager's child order need not match page order; the click that counts saves
        // version 1 and starts Home.
        pages.setCurrentItem(2);
        waitFor(() -> pages.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            pages.getChildAt(i).performClick();
        }
        assertTrue(opens(lastStarted(), Home.class));
        assertTrue(welcome.isFinishing());
        assertEquals(1, install().getInt("version", 0));
        assertFalse(install().getBoolean("frist_install", true));
    }

    @Test
    public void welcomeShowsOnlyUntilTheInstalledVersionIsSaved() {
        install().edit().putInt("version", 1).putBoolean("frist_install", false).commit();
        open(AppStart.class, null);
        List<Intent> intents = started();
        assertFalse(opensWelcome(intents));
        assertTrue(opens(intents.get(intents.size() - 1), Home.class));

        // an upgrade: the saved version is older than the installed one
        install().edit().putInt("version", 0).commit();
        open(AppStart.class, null);
        assertTrue(opensWelcome(started()));
    }
}
