/*
 * Gathers shared preference key names, the Unity game ID and a test-mode flag as static strings,
 * together with one network check. The fields are public, static and not final, so any code can
 * reassign them at runtime and every reader then sees the new value.
 */
package dope.scratches.Other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConstantSaticData
{

   public static String W_U_SCORE ="W_scoreUser";
   public static String W_S_Remaining ="w_trial_S";
   public static String W_Scratch_T ="w_rewardedTime1";
   public static String W_Scratch_S ="w_6rewardSetup1";
   public static String W_Check_F1 ="w_fremium_status";
   public static String W_Check_F2 ="w_fremium_status2";
   public static String W_P ="W_P";
   public static String W_Volume ="w_volume";
   public static String W_S_Left ="w_spins_Left";
   public static String W_CHA ="w_cha_";
   public static String W_U_V ="MV";
   public static String W_F_V ="fb_video_";
   public static String W_F_B ="fb_banner_";

   public static String totalCountForFire = "total_w_Fire";
   public static String totalCountForCom = "total_w_count";
   public static String seekingP = "w_seeking";
   public static String unityGameID ="YOUR_UNITY_GAME_ID";
   /**
    * Passed to UnityAds.initialize as its test-mode argument when the bank screen first
    * initializes Unity.
    */
   public static boolean testMode = true;


   /**
    * Returns true as soon as any network listed by ConnectivityManager is in the CONNECTED state.
    * It returns false when the service is null, when the list is null or empty, or when no entry
    * is connected.
    */
   public static boolean isNetworkAvailable(Context context)
   {
      ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivity != null)
      {
         NetworkInfo[] info = connectivity.getAllNetworkInfo();
         if (info != null)
            for (int i = 0; i < info.length; i++)
               if (info[i].getState() == NetworkInfo.State.CONNECTED)
               {
                  return true;
               }
      }
      return false;
   }

}
