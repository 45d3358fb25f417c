/*
 * Turns raw bytes into text as UTF-8; malformed sequences become replacement characters instead of
 * raising errors.
 */
package cn.jiguang.commons.core;

import java.nio.charset.StandardCharsets;

public final class StringDecoder {
    // the bytes read as they are (UTF-8)
    public static String decode(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
