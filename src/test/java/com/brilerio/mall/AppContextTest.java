/*
 * Checks that login data is kept encrypted in the user_config preferences, survives a restart, and
 * is wiped on logout or when the stored data is incomplete or cannot be decrypted. Also checks
 * that AESCrypt round-trips text and rejects bad input. restart builds a fresh AppContext over the
 * same preference files, as a new process would.
 */
package com.brilerio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.brilerio.mall.utils.AESCrypt;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.security.GeneralSecurityException;

public class AppContextTest extends AppTestBase {

    private static SharedPreferences userConfig() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_config", Context.MODE_PRIVATE);
    }

    /** A new process: a fresh AppContext on the same files. */
    private static AppContext restart() throws Exception {
        AppContext app = new AppContext();
        // attachBaseContext is protected in ContextWrapper, so it is called by reflection to give
        // the new object the application's base context before onCreate.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        return app;
    }

    @Test
    public void loginIsKeptEncryptedAcrossRestartsUntilLogout() throws Exception {
        login();
        // The saved sessionid differs from the plain value, so it is not stored as given.
        assertNotEquals("s1001", userConfig().getString("sessionid", ""));
        AppContext app = restart();
        assertTrue(app.isLogin());
        assertEquals("1001", app.getLoginId());
        assertEquals("s1001", app.getLoginToke());
        assertEquals("g-1001", app.getLoginguid());

        app.exitLogin();
        // A restart after exitLogin must find no login.
        assertFalse(restart().isLogin());
    }

    @Test
    public void initLoginWipesPartialOrUndecryptableData() throws Exception {
        login();
        // Removes one login key and adds an unrelated one. The empty check afterwards then shows
        // that the whole file is cleared, not just the login keys.
        userConfig().edit().remove("userguid").putString("other", "x").commit();
        assertFalse(AppContext.getInstance().initLogin());
        assertTrue(userConfig().getAll().isEmpty());

        login();
        // A value that is not Base64 ciphertext must fail decryption on restart and clear the file
        // as well.
        userConfig().edit().putString("sessionid", "not-a-cipher").commit();
        assertFalse(restart().isLogin());
        assertTrue(userConfig().getAll().isEmpty());
    }

    @Test
    public void aesRoundTripsAndRefusesBadInput() throws Exception {
        String cipher = AESCrypt.encrypt("key", "会话 s1001");
        assertEquals("会话 s1001", AESCrypt.decrypt("key", cipher));
        // The random IV makes a second encryption of the same text come out different.
        assertNotEquals(cipher, AESCrypt.encrypt("key", "会话 s1001"));
        // Each of these must throw GeneralSecurityException: a wrong key, empty input, non-Base64
        // text, and 20 Base64 characters that decode to 15 bytes, too short to hold an IV and a
        // block.
        for (String[] bad : new String[][]{{"other", cipher}, {"key", ""}, {"key", "%%%"}, {"key", cipher.substring(0, 20)}}) {
            try {
                AESCrypt.decrypt(bad[0], bad[1]);
                fail("decrypted " + bad[1]);
            } catch (GeneralSecurityException expected) {
            }
        }
    }
}
