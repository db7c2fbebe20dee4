package com.amap.api.col.sl3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the AMap SDK's byte helpers, which no registry serves: text to bytes, gzip, and a
 * null-safe pass of the finished bytes.
 */
public class is {

    public static byte[] a(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] b(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public static byte[] a(byte[] data) {
        return data == null ? new byte[0] : data;
    }
}
