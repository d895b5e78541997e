// Stands in for the maker scale SDK's byte helpers used by the protocol decoders.
package com.dravanex.scale.utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

public class ConvertUtils {
    public static int[] bytes2Ints(byte[] bytes) {
        int[] out = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) out[i] = bytes[i] & 0xFF;
        return out;
    }

    public static int byte2Int(byte b) { return b & 0xFF; }

    /** High byte first. */
    public static int bytes2Int(byte high, byte low) { return ((high & 0xFF) << 8) | (low & 0xFF); }

    public static int twoByte2Int(byte high, byte low) { return bytes2Int(high, low); }

    /** [cmd, length, values..., checksum]. */
    public static byte[] cmdWithCntCheckSum(int cmd, int... values) {
        byte[] out = new byte[values.length + 3];
        out[0] = (byte) cmd;
        out[1] = (byte) out.length;
        for (int i = 0; i < values.length; i++) out[i + 2] = (byte) values[i];
        int sum = 0;
        for (int i = 0; i < out.length - 1; i++) sum += out[i] & 0xFF;
        out[out.length - 1] = (byte) sum;
        return out;
    }

    public static byte[] cmdWithCntCheckSum(int cmd, int arg, byte[] data) {
        int[] values = new int[data.length + 1];
        values[0] = arg;
        System.arraycopy(bytes2Ints(data), 0, values, 1, data.length);
        return cmdWithCntCheckSum(cmd, values);
    }

    public static String splitDecimal(double value, int digits) {
        return String.format(Locale.US, "%." + digits + "f", value);
    }

    public static String asciiToStr(byte[] bytes) { return new String(bytes, StandardCharsets.US_ASCII); }

    public static byte[] strToAscii(String s) { return s.getBytes(StandardCharsets.US_ASCII); }

    /** The first chunk holds up to first bytes, every later one up to rest bytes. */
    public static ArrayList<byte[]> splitArray(byte[] src, int first, int rest) {
        ArrayList<byte[]> out = new ArrayList<>();
        for (int from = 0, size = first; from < src.length; from += size, size = rest) {
            byte[] chunk = new byte[Math.min(size, src.length - from)];
            System.arraycopy(src, from, chunk, 0, chunk.length);
            out.add(chunk);
        }
        return out;
    }
}
