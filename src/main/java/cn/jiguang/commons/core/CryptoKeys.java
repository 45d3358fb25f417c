/*
 * Fixed key and IV arrays built from ASCII text, matching CryptoUtil's key and iv parameters.
 */
package cn.jiguang.commons.core;

import java.nio.charset.StandardCharsets;

// AES key and IV of the config requests and responses (16 bytes each)
public final class CryptoKeys {
    public static final byte[] KEY = "jg-config-key-01".getBytes(StandardCharsets.US_ASCII);
    public static final byte[] IV = "jg-config-iv-001".getBytes(StandardCharsets.US_ASCII);
}
