/*
 * Encrypts bytes to a Base64 string without line breaks and decrypts it back, using a fresh
 * AES/CBC cipher for every call.
 */
package cn.jiguang.commons.core;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES/CBC/PKCS5Padding, the cipher text as Base64
public final class CryptoUtil {
    public static String encrypt(byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        // Example: 20 bytes pad to 32 cipher bytes, which encode to 44 Base64 characters.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data), Base64.NO_WRAP);
    }

    public static byte[] decrypt(String text, byte[] key, byte[] iv) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(text, Base64.NO_WRAP));
    }

    /**
     * A new Cipher is made each time because init resets it and one instance cannot be shared
     * between threads. The IV must be 16 bytes.
     */
    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
