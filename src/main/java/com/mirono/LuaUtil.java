/*
 * Computes a file's MD5 by streaming it through a MessageDigest in 8 KB chunks.
 */
package com.mirono;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LuaUtil {
    /**
     * Lower-case hex MD5 of the file, or null when it can't be read.
     */
    public static String getFileMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 makes BigInteger treat the digest as unsigned. %032x left-pads with zeros,
            // so a digest that starts with a zero byte still gives 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
