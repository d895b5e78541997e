// Stands in for the maker scale SDK's command frames: [cmd, length, arg, data..., checksum], the
// checksum being the low byte of the sum of the bytes before it.
package com.dravanex.scale.decoder;

public class CmdBuilder {
    public static byte[] buildCmd(int cmd, int arg) { return buildCmd(cmd, arg, new int[0]); }

    public static byte[] buildCmd(int cmd, int arg, int[] data) {
        int[] values = new int[data.length + 1];
        values[0] = arg;
        System.arraycopy(data, 0, values, 1, data.length);
        return com.dravanex.scale.utils.ConvertUtils.cmdWithCntCheckSum(cmd, values);
    }

    /** The end-of-measurement confirmation (command 31) that the scale waits for. */
    public static byte[] buildOverCmd(int scaleType, int arg) { return buildCmd(31, scaleType, new int[]{arg}); }

    /** Same frame without the checksum byte. */
    public static byte[] buildCmdOther(int cmd, int arg, int[] data) {
        byte[] frame = buildCmd(cmd, arg, data);
        byte[] out = new byte[frame.length - 1];
        System.arraycopy(frame, 0, out, 0, out.length);
        out[1] = (byte) out.length;
        return out;
    }
}
