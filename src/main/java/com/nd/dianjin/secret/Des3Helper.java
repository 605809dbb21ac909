/*
 * Keeps one static DESede key for the process. generateKey replaces the stored key with fresh
 * random bytes, and getKey makes a 24-byte key if none exists yet. encrypt uses whatever key is
 * stored at the moment it is called.
 */
package com.nd.dianjin.secret;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 一次性密钥：获取会话前生成，随会话请求交给服务器；加密方式 2 的包体用它做 DESede 加密。
 */
public class Des3Helper {

    private static byte[] key;

    public static byte[] generateKey(int length) {
        byte[] newKey = new byte[length];
        new SecureRandom().nextBytes(newKey);
        key = newKey;
        return newKey;
    }

    /** 还没有会话请求时先生成一个（此时服务器反正会以无会话拒绝） */
    public static byte[] getKey() {
        if (key == null) {
            generateKey(24);
        }
        return key;
    }

    public static byte[] encrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // ECB with PKCS5 padding rounds up to whole 8-byte blocks, so 13 input bytes give 16
        // output bytes.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getKey(), "DESede"));
        return cipher.doFinal(data);
    }
}
