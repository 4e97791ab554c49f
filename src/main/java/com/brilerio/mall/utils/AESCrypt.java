/*
 * Encrypts text with a password and decrypts it again, packing a fresh random IV and the AES/CBC
 * ciphertext into one Base64 string. decrypt reverses that layout and turns bad Base64 or
 * too-short input into GeneralSecurityException, so callers catch one exception type.
 */
package com.brilerio.mall.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密：密钥为密码的SHA-256，AES/CBC，随机IV放在密文前，结果为Base64文本
 */
public class AESCrypt {

    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static SecretKeySpec key(String password) throws GeneralSecurityException {
        // SHA-256 always gives 32 bytes, so any password becomes a 256-bit AES key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(UTF8));
        return new SecretKeySpec(hash, "AES");
    }

    public static String encrypt(String password, String message) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A new IV on each call means the same message and password encrypt to a different string
        // every time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, key(password), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(message.getBytes(UTF8));
        // For a 10-byte message, PKCS5 padding yields 16 bytes, so out holds 32 bytes and encodes
        // to 44 Base64 characters.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * 空串、非Base64或密钥不对时抛出GeneralSecurityException
     */
    public static String decrypt(String password, String base64) throws GeneralSecurityException {
        byte[] data;
        try {
            data = Base64.decode(base64, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not base64", e);
        }
        // Input of 16 bytes or fewer has no ciphertext after the IV. An empty string decodes to 0
        // bytes and stops here.
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("no cipher text");
        }
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, key(password), new IvParameterSpec(data, 0, IV_LENGTH));
        // A wrong password normally fails the padding check in doFinal with BadPaddingException,
        // which is a GeneralSecurityException.
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF8);
    }
}
