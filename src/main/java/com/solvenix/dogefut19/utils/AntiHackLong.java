package com.solvenix.dogefut19.utils;

/**
 * A long kept masked with a key made from the user id, in memory and in its stored text. The
 * stored text is Long.toString(value ^ key, 36), so the same value stored for another user id
 * reads back as a different number. Negative values are masked
 * and read back like any other.
 */
public class AntiHackLong {

    private final long key;
    private long masked;

    public AntiHackLong(String userId) {
        this.key = keyFor(userId);
        this.masked = key;
    }

    /**
     * 64-bit string hash of the user id, with its bits spread by the MurmurHash3 finalizer.
     */
    private static long keyFor(String userId) {
        long h = 1125899906842597L;
        for (int i = 0; i < userId.length(); i++) {
            h = 31 * h + userId.charAt(i);
        }
        h ^= h >>> 33;
        h *= 0xff51afd7ed558ccdL;
        h ^= h >>> 33;
        h *= 0xc4ceb9fe1a85ec53L;
        h ^= h >>> 33;
        return h;
    }

    public void setValue(long value) {
        masked = value ^ key;
    }

    /**
     * Takes the text getEncryptedValue gave for the same user id.
     */
    public void setValue(String encryptedValue) {
        masked = Long.parseLong(encryptedValue, Character.MAX_RADIX);
    }

    public long getTrueValue() {
        return masked ^ key;
    }

    public String getEncryptedValue() {
        return Long.toString(masked, Character.MAX_RADIX);
    }
}
