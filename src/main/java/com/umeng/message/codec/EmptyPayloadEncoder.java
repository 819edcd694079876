/*
 * Passes a zero-length byte array to a.a and returns whatever it yields.
 */
package com.umeng.message.codec;

public class EmptyPayloadEncoder {

    public static byte[] encodeEmptyPayload() {
        return org.android.agoo.proc.a.a("".getBytes());
    }
}
