package Decoder;

import java.util.Base64;

/**
 * Stand-in for the old Base64 encoder library (Decoder.BASE64Encoder): hands on to
 * java.util.Base64, encodeBuffer breaking lines at 76 characters as the library does.
 */
public class BASE64Encoder {
    public String encodeBuffer(byte[] bytes) {
        return Base64.getMimeEncoder().encodeToString(bytes) + "\n";
    }
}
