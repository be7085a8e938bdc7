/*
 * String constants naming leaderboard IDs and in-app product IDs used by the game services.
 */
package com.evnelin.polygoncut;

public class GameServiceItems {
	public static String SURVIVAL_LEADERBOARD = "YOUR_SURVIVAL_LEADERBOARD_ID";	
	public static String TIMEATTACK_LEADERBOARD = "YOUR_TIMEATTACK_LEADERBOARD_ID";
	public static String STANDARD_LEADERBOARD = "YOUR_STANDARD_LEADERBOARD_ID";
	
	public static String BUY_DIAMONDS = "D";
	
	public static String P_TESTBUY = "android.test.purchased";
	public static String P_NO_ADS = "remove_ads";
	public static String P_200D = "500d";
	public static String P_1KDA = "1kda";
	public static String P_1KD = "1kd";
	public static String P_5KDA = "5kda";
	public static String P_5KD = "5kd";
	
	public static String P_30KDA = "30kda";
	public static String P_30KD = "30kd";
	
	
	
}
