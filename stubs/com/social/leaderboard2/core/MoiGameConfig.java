/* Stand-in for the social leaderboard library: just what this app calls. Not the vendor's code. */
package com.social.leaderboard2.core;

public class MoiGameConfig {

    public static String curr_gameName;
    public static String curr_gameNameDisp;
    public static String curr_gameId;
    public static String developerid;
    public static String game_Header_name;
    public static String GLO_Moi_BaseUrl;
    public static String gvc;
    public static String jextra;
    public static String more_games_url;
    public static String moi_fbDesc;
    public static String FB_APP_ID;
    public static int game_Header_img;
    public static int moi_Rate_Dlg_Days;
    public static int moi_Rate_Dlg_launches;
    public static boolean isPaidApp;
    public static boolean Moi_hasLevels;
}
