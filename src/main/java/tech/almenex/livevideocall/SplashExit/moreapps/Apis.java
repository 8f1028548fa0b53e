/*
 * Shared static settings for the more-apps feature: a service host, an id, two links, a MoreHolder
 * list and a counter.
 */
package tech.almenex.livevideocall.SplashExit.moreapps;

import java.util.ArrayList;

public class Apis
{
	public static String Host="http://moreapps.example/diversity/service/app_link/";

	public static String GLOB_ID="198";


	public static String PRIVACY_POLICY="";

	public static String MORE_APPS="";

	public static ArrayList<MoreHolder> apps_list = new ArrayList<>();

	public static int cnt = 0;

}
