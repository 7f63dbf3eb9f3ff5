package com.solvenix.dogefut19.utils;

public class BytesUtils {

    /**
     * Reads 4 bytes as a big-endian int, the order JackpotSCFragment writes them in.
     */
    public static int fromByteArray(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24)
                | ((bytes[1] & 0xFF) << 16)
                | ((bytes[2] & 0xFF) << 8)
                | (bytes[3] & 0xFF);
    }
}
