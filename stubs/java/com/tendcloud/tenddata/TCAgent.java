// Stand-in for the TalkingData analytics SDK: only the log switch MyApplication sets.
package com.tendcloud.tenddata;

public class TCAgent {
	public static boolean LOG_ON;
}
