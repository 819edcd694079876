package com.umeng.message.codec;

public class EmptyPayloadEncoder2 {
    // Runs an empty byte array through the agoo transform and returns the result.
    public static byte[] encodeEmpty(){
        return org.android.agoo.proc.a.a("".getBytes());

    }
}
