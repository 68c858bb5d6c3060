/*
 * Holds, as string constants, the script operation names that add lottery progress, so they can be
 * matched by name.
 */
package com.mimetia.h5g.llr.aggr;

public final class SupportedScriptName {
	
	public static final String addLotteryProgress = "addLotteryProgress";
	public static final String addLotteryProgress2 = "addLotteryProgress2";
	public static final String addLotteryProgress3 = "addLotteryProgress3";
	
}
