/*
 * Encrypts a string with an RSA public key in PKCS#1 blocks and returns the joined ciphertext as
 * Base64.
 */
package com.zn.promag.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密(请求签名)
 */
public class RSAUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 用 Base64 编码的 X.509 公钥加密; 数据超过一块时分段加密(1024位密钥每段117字节),
     * 拼接后 Base64 编码(不换行)
     */
    public static String publicEncrypt(String data, String base64PublicKey) throws Exception {
        byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
        RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 填充占 11 字节
        int blockSize = publicKey.getModulus().bitLength() / 8 - 11;
        byte[] bytes = data.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Example: 300 UTF-8 bytes with 117-byte blocks split into 117, 117 and 66, giving three
        // 128-byte blocks, 384 bytes in all; empty input runs no block and encodes empty output.
        for (int offset = 0; offset < bytes.length; offset += blockSize) {
            out.write(cipher.doFinal(bytes, offset, Math.min(blockSize, bytes.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
