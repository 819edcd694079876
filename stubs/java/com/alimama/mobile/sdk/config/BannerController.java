// Stand-in for the alimama MMU ad SDK: the banner controller handle; the callers use no member.
package com.alimama.mobile.sdk.config;

public class BannerController<T> {
}
