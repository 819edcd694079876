// Stand-in for the alimama MMU ad SDK: the ad info handed to MMUWelcomeListener.onRequestAdSuccess.
// No ad is ever served, so nothing creates one.
package com.alimama.config;

public class MMUAdInfo {
}
