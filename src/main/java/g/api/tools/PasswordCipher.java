package g.api.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The login protocol's password encoding, applied by the app and the server alike: lowercase hex
 * SHA-256 of the password's UTF-8 bytes. A null password throws, and the caller sends nothing.
 */
public final class PasswordCipher {

    private PasswordCipher() {
    }

    public static String encrypt(String password) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // %02x formats a Byte as unsigned, e.g. -1 as "ff", so the result is always 64 hex
            // characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
