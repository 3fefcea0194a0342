package com.dalbenix.screen.lock.model.camera;

/**
 * Hex text for a file header: EncodedFiles keeps a photo's first bytes as text in the break_in
 * row and writes a marker over them.
 */
public class ByteCodec {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Two upper-case hex digits per byte, for example {0xFF, 0xD8} gives "FFD8".
     */
    public static String toHeaderString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * The reverse of toHeaderString. An odd length or a character that is no hex digit throws.
     */
    public static byte[] toHeaderBytes(char[] chars) {
        if (chars.length % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex digits");
        }
        byte[] bytes = new byte[chars.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((digit(chars[i * 2]) << 4) | digit(chars[i * 2 + 1]));
        }
        return bytes;
    }

    private static int digit(char c) {
        int value = Character.digit(c, 16);
        if (value < 0) {
            throw new IllegalArgumentException("not a hex digit: " + c);
        }
        return value;
    }
}
