/*
 * Computes MD5 digests of byte arrays, streams and files through one MessageDigest created when
 * the class loads. The array and stream methods are synchronized on the class because the shared
 * digest keeps state between updates. The file method opens a stream and passes it to the stream
 * method, which reads it to the end, closes it and then returns the digest or rethrows the read
 * error.
 */
package com.evmeria.android.guestfeedback.hash;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public final class Md5Digest {
    /**
     * Shared by every call; each digest() call also resets it, so the next computation starts from
     * a clean state.
     */
    private static MessageDigest digest;
    
    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Failing here makes class initialisation fail, so no method can ever run without a
            // digest.
            throw new RuntimeException("no md5 algorithm", e);
        }
    }
    
    /**
     * Get the md5 of some bytes
     * @param bytes bytes to operate on
     * @return the md5
     */
    public static final synchronized byte[] md5(byte[] bytes) {
        return digest.digest(bytes);
    }
    
    /**
     * Get the md5 of an inputstream, closes the inputstream
     * @param is inputstream
     * @return the md5
     * @throws IOException read error
     */
    public static final synchronized byte[] md5(InputStream is) throws IOException {
        DigestInputStream in = new DigestInputStream(is, digest);
        byte[] buffer = new byte[4096];
        IOException error = null;
        try {
            while (in.read(buffer) != -1) {
                // reading through the stream feeds the digest
            }
        } catch (IOException e) {
            error = e;
        }
        // Called even after a read error so the shared digest is reset and partial input cannot
        // leak into the next call; the value is dropped when the error is rethrown.
        byte[] data = digest.digest();
        try {
            if (is != null) {
                is.close();
            }
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (error != null) {
            throw error;
        }
        return data;
    }
    
    /**
     * Get the md5 of a file
     * @param file file to operate on
     * @return the md5
     * @throws IOException file not found or read error
     */
    public static final byte[] md5(File file) throws IOException {
            return md5(new FileInputStream(file));
    }
}
