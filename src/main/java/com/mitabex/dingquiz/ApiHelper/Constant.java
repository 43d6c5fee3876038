/*
 * Holds the server endpoint URLs and a few public, mutable settings strings that the rest of the
 * app reads by static access.
 */
package com.mitabex.dingquiz.ApiHelper;

public class Constant {
    /**
     * The base URL comes from the "api_url" system property and falls back to the literal default
     * when that property is unset.
     */
    public static String api_url = System.getProperty("api_url", "https://quizapp.example/game/API/");
    public static String privacypolicy ="https://quizapp.example/game/privacy.php/";



    /**
     * Each endpoint is built by concatenation once, at class initialisation, so assigning api_url
     * later does not change signup or any of the URLs below it.
     */
    public static String signup=api_url+"signup.php";

    public static String getquiz=api_url+"getquiz.php";

    public static String login_gmail=api_url+"login_gmail.php";

    public static String QUIZResult=api_url+"add_result.php";

    public static String profile_update=api_url+"profile_update.php";

    public static String update_wallet=api_url+"update_wallet.php";

    public static String transaction=api_url+"transaction.php";

    public static String insert_transation=api_url+"insert_transation.php";

    public static String get_wallet=api_url+"get_wallet.php";

    public static String setingurl=api_url+"setting.php";

    public static String check_daily_reward=api_url+"check_daily_reward.php";

    public static String daily_reward=api_url+"daily_reward.php";

    /**
     * The fields from here down start empty and are public and non-final, so any code can assign
     * them at run time.
     */
    public static String v_time="";

    public static String a_time="";

    public static String v_point="";

    public static String a_point="";

    public static String walet ="";

    public static String abouturl ="";

    public static String termurl ="";

    public static String privcyurl ="";
}
