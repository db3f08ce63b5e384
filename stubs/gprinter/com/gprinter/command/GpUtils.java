package com.gprinter.command;

import java.util.Vector;

/**
 * Stand-in for the printer maker's byte helper (com.gprinter.command.GpUtils).
 */
public class GpUtils {
    public static byte[] ByteTo_byte(Vector<Byte> vector) {
        byte[] bytes = new byte[vector.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = vector.get(i);
        }
        return bytes;
    }
}
