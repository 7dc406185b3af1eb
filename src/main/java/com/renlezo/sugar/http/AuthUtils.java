/*
 * Builds and checks request signatures: the fixed token, a timestamp and a nonce are sorted,
 * joined, hashed with SHA-1 and written as uppercase hex. checkSignature recomputes the value from
 * the same inputs and compares it, and main runs one round trip with a current-millis timestamp
 * and a random ten-character alphanumeric nonce.
 */
package com.renlezo.sugar.http;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.apache.commons.lang.RandomStringUtils;

public class AuthUtils {

    public static final String TOKEN = "_token";

    public static String createSignature(String timestamp, String nonceStr) {

        String[] arr = {TOKEN, timestamp, nonceStr};
        // 将token、timestamp、nonce三个参数进行字典序排序
        Arrays.sort(arr);
        StringBuilder content = new StringBuilder();
        for (String anArr : arr) {
            content.append(anArr);
        }
        // 将三个参数字符串拼接成一个字符串进行sha1加密
        MessageDigest md;
        String str1 = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform default charset; the 20-byte digest becomes a
            // 40-character hex string.
            byte[] digest = md.digest(content.toString().getBytes());
            str1 = byteToStr(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null only when SHA-1 is unavailable.
        return str1;
    }

    public static boolean checkSignature(String signature, String timestamp, String nonceStr) {
        String sign = createSignature(timestamp, nonceStr);
        // The given signature is uppercased first, so lowercase hex also matches.
        return sign != null && sign.equals(signature.toUpperCase());
    }

    /**
     * 将字节数组转换为十六进制字符串
     */
    private static String byteToStr(byte[] byteArray) {
        String strDigest = "";
        for (byte aByteArray : byteArray) {
            strDigest += byteToHexStr(aByteArray);
        }
        return strDigest;
    }

    /**
     * 将字节转换为十六进制字符串
     */
    private static String byteToHexStr(byte mByte) {
        char[] Digit = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        char[] tempArr = new char[2];
        // The byte is sign-extended to int before the shift, so the mask keeps just the high
        // nibble: byte -1 gives 15 for both nibbles, "FF"; 0x3A gives "3A".
        tempArr[0] = Digit[(mByte >>> 4) & 0X0F];
        tempArr[1] = Digit[mByte & 0X0F];

        return new String(tempArr);
    }

    public static void main(String[] args) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonceStr = RandomStringUtils.randomAlphanumeric(10);
        String signature = createSignature(timestamp, nonceStr);
        System.out.println("timestamp:" + timestamp);
        System.out.println("nonceStr:" + nonceStr);
        System.out.println("signature:" + signature);
        System.out.println("签名验证结果:" + checkSignature(signature, timestamp, nonceStr));
    }
}
