/*
 * Stream helpers. copyStream delegates to copyStreamWithBuffer, which reads into one reusable
 * buffer, writes each chunk and after every chunk asks shouldAbortCopy whether to stop; the
 * listener can only stop a copy that is under 75% done. exhaustInputStream drains and closes a
 * stream, and closeQuietly closes anything while swallowing errors.
 */
package com.evnotor;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides I/O operations.
 * 
 */
public final class IoUtils {
    private IoUtils() {}

	/** {@value} */
	public static final int DEFAULT_BUFFER_SIZE = 32 * 1024; // 32 Kb
    /** {@value} */
    public static final int DEFAULT_IMAGE_TOTAL_SIZE = 500 * 1024; // 500 Kb
    /** {@value} */
    public static final int MIN_PROGRESS_PERCENT = 75; // 75%

    public interface CopyListener {
        /**
         * @param current Loaded bytes
         * @param total Total bytes for image
         * @return <b>true</b> - if copying should be continued; <b>false</b> - if copying should be interrupted
         */
        boolean onCopyProgress(int current, int total);
    }

    /**
     * Copies stream, fires progress events by listener, can be interrupted by listener.<br />
     * Uses a buffer of {@value #DEFAULT_BUFFER_SIZE} bytes.
     *
     * @param is Input stream
     * @param os Output stream
     * @param listener null-ok; Listener of copying progress and controller of copying interrupting
     * @return <b>true</b> - if stream copied successfully; <b>false</b> - if copying was interrupted by listener
     * @throws IOException
     */
    public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener) throws IOException {
		return copyStreamWithBuffer(is, os, listener, DEFAULT_BUFFER_SIZE);
	}

    /**
     * Copies stream, fires progress events by listener, can be interrupted by listener.<br />
     * Recommended buffer size is {@value #DEFAULT_BUFFER_SIZE} bytes.
     *
     * @param is Input stream
     * @param os Output stream
     * @param listener null-ok; Listener of copying progress and controller of copying interrupting
     * @param bufferSize Buffer size for copying, also represents a step for firing progress listener callback, i.e.
     *                   progress event will be fired after every copied <b>bufferSize</b> bytes
     * @return <b>true</b> - if stream copied successfully; <b>false</b> - if copying was interrupted by listener
     * @throws IOException
     */
    public static boolean copyStreamWithBuffer(InputStream is, OutputStream os, CopyListener listener,int bufferSize) throws IOException {
        int current = 0;
        // available() may be 0, in which case progress is measured against 500 KB, so current can
        // pass total and the percentage can exceed 100.
        int total = is.available();
        if (total <= 0) {
            total = DEFAULT_IMAGE_TOTAL_SIZE;
        }

        final byte[] bytes = new byte[bufferSize];
        int count;
        // Checked once before the first read so the listener can cancel at zero bytes.
        if (shouldAbortCopy(listener, current, total)) return false;
		while ((count = is.read(bytes, 0, bufferSize)) != -1) {
            os.write(bytes, 0, count);
            current += count;
            if (shouldAbortCopy(listener, current, total)) return false;
        }
		// Flushes only after a full copy; neither stream is closed here, so the caller keeps
		// ownership of both.
		os.flush();
        return true;
    }

    private static boolean shouldAbortCopy(CopyListener listener, int current, int total) {
        // A false from the listener is ignored once 75% is reached: with total 512000, a stop
        // request at current 400000 (78%) lets the copy continue.
        return listener != null && !listener.onCopyProgress(current, total) && current*100/total < MIN_PROGRESS_PERCENT;
    }

	/** Reads and closes input stream */
	public static void exhaustInputStream(InputStream is) {
		byte[] bytes = new byte[DEFAULT_BUFFER_SIZE];
		try {
			while (is.read(bytes, 0, DEFAULT_BUFFER_SIZE) != -1){;
            }
		} catch (IOException e) {
			// Do nothing
		}finally{
			// Runs whether reading ends at end of stream or by an IOException.
			closeQuietly(is);
		}
	}

	/** Closes stream ignoring exception */
	public static void closeQuietly(Closeable closeable) {
		// Any Exception is swallowed, including the NullPointerException from a null argument.
		try {
			closeable.close();
		} catch (Exception e) {
			// Do nothing
		}
	}
}
