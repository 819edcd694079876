/*
 * Tells callers whether a reply arrived and parsed, and otherwise which failure happened.
 */
package com.evmeria.android.common.http;

/**
 * Outcome of a request made through ApiClient.
 */
public enum ResultCode {
	NORMAL, ERROR_CONN, ERROR_SERVER, ERROR_PARSE, ERROR_UNKNOWN, ERROR_TOKEN_INVALIDATE
}
