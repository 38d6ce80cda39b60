/*
 * Computes MD5 digests as lowercase hex strings. One MessageDigest is created when the class loads
 * and is shared by every call. digestBytes is synchronized so that concurrent callers do not
 * interleave update and digest on that shared instance.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static final char[] HEX_CHARS = new char[] {
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    private static MessageDigest digest = null;
    static{
        try {
            digest = MessageDigest.getInstance("MD5");
        }catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static String md5Hex(String src){
        // Encodes the string with the platform default charset, so the hash depends on that
        // encoding.
        return digestBytes(src.getBytes());
    }

    public static synchronized String digestBytes(byte[] bs){
        digest.update(bs);
        // digest() also resets the shared instance, leaving it ready for the next call.
        return toHexString(digest.digest());
    }

    public static String toHexString(byte[] b){
        return bytesToHex(b, 0, b.length);
    }
    /**
     * 字节数组转16进制字符串
     */
    public static String bytesToHex(byte[] b,int offset,int len) {
        StringBuilder sb = new StringBuilder(); 
        for(int i = offset; i < offset + len; i++) {
            sb.append(byteToHex(b[i]));
        }
        return sb.toString();
    }

    /**
     * 字节转换为16进制字符串
     */
    public static String byteToHex(byte b) {
        char[] buf = new char[2]; 
        // Emits the high nibble first. For example, byte 0x3C gives '3' then 'c', and byte -1
        // gives "ff". Masking before the shift discards the sign-extended bits.
        buf[0] = HEX_CHARS[(b & 0xF0) >> 4];
        buf[1] = HEX_CHARS[b & 0x0F];
        return new String(buf);
    }

}
