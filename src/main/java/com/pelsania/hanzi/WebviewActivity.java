/*
 * Declares an empty class with no fields or methods.
 */
package com.pelsania.hanzi;

public class WebviewActivity {
}
