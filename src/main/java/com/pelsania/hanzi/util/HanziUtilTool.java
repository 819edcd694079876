/*
 * Static helpers for an ad mediation layer: an hourly visit mark, a table from platform IDs to
 * adapter class names, MD5 hex digests, starting an update service, hiding WebView zoom buttons,
 * asset and APK lookups, and emulator detection. The mark path is the involved one. checkMark
 * reads a stamp from private SharedPreferences and falls back to checkSdcardMark when none is
 * stored. Both compare the stored yyMMddHH stamp from getTimeStamp with the current one, then
 * rewrite the stamp in preferences and, through createMarkFile, as the only file in a directory on
 * external storage. createMarkFile uses deleteRecursively to empty that directory, so
 * checkSdcardMark can read the stamp back from a single file name; the other helpers share no
 * state and can be called in any order.
 */
package com.pelsania.hanzi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.pelsania.hanzi.controller.service.UpdateService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * All members are static and the class declares no fields, so the only lasting state is in
 * SharedPreferences and on external storage.
 */
public class HanziUtilTool {
	
	static {
		new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/.Syztem/");
	}
	
	/**
	 * Returns 0 when the stored stamp is from the current hour or a later one, 1 when the current
	 * date is before the stored date, 2 when it is after, and 3 when the date matches but the hour
	 * is later. Every nonzero outcome rewrites the stamp. When no stamp is stored, the result
	 * comes from checkSdcardMark instead. Being synchronized on the class makes callers in this
	 * process take turns, so two threads cannot both find the preference empty and each write
	 * their own mark.
	 */
	public synchronized static int checkMark(Context context, String markTail) {
    	// The initial 0 is never returned as is; every branch below assigns result or replaces it
    	// with checkSdcardMark's value.
    	int result = 0;
    	String markSuffix;
    	
    	// The key joins the package name, the caller's tail and the MAC-based ID with its colons
    	// removed, so each tail gets its own store. The same string names the per-mark directory
    	// on external storage, which ties the preference copy and the file copy together.
    	markSuffix = GetUserInfo.getPackageName(context) + markTail + GetUserInfo.getIDByMAC(context).replaceAll(":", "");
    	
    	// Private mode limits this copy to the app; the second copy, written by createMarkFile,
    	// lives under a shared directory on external storage.
    	SharedPreferences perference = context.getSharedPreferences(markSuffix, Activity.MODE_PRIVATE);
        // One editor is opened up front and reused by whichever branch writes, including the one
        // inside checkSdcardMark, which receives it as a parameter.
        Editor edit = perference.edit();
        
    	// A missing value and an empty one both count as no mark, because getString falls back to
    	// the empty default.
    	String SPStrings = perference.getString("mark", "");
    	if (TextUtils.isEmpty(SPStrings)) {
    		result = checkSdcardMark(markSuffix, edit);
    	} else {
    		// The stored value has the form prefix + "Delimiter" + stamp, where the prefix is the
    		// markSuffix of the first write. split takes the word as a regular expression, and
    		// here it matches literally. The value must contain the separator, or element 1 below
    		// does not exist.
    		String[] SPStringArray = SPStrings.split("Delimiter");
    		
  	    	// The eight-digit stamp splits into six date digits and two hour digits; an hour
  	    	// written as 09 parses to 9. Year, month and day are each zero-padded and written most
  	    	// significant first, so comparing the six-digit date parts as ints follows calendar
  	    	// order.
  	    	int sPrefDate = Integer.parseInt(SPStringArray[1].substring(0, SPStringArray[1].length()-2));
	    	int sPrefHour = Integer.parseInt(SPStringArray[1].substring(SPStringArray[1].length()-2, SPStringArray[1].length()));
	    	
	    	String timeStamp = getTimeStamp();
	    	// The whole stamp is parsed too, for the equality test in the last branch. Eight
	    	// digits stay below 99,999,999, well inside the int range, so parseInt cannot
	    	// overflow.
	    	int iTimeStamp = Integer.parseInt(timeStamp);
	    		    	
	    	// The current stamp is split the same way as the stored one, so both pairs line up
	    	// field by field.
	    	int cDate = Integer.parseInt(timeStamp.substring(0, timeStamp.length()-2));
	    	int cHour = Integer.parseInt(timeStamp.substring(timeStamp.length()-2, timeStamp.length()));
			// A current date before the stored one means the clock reads earlier than the last
			// visit. It counts as a fresh visit: result 1, and the stamp is overwritten so later
			// comparisons start from the current time.
			if (cDate < sPrefDate) {
				// Only the stamp part changes; the prefix from the first write is kept, so the
				// preference value and the file name keep the same markSuffix.
				String markFileName = SPStringArray[0] + "Delimiter" + timeStamp;
				edit.putString("mark", markFileName);
            	// commit writes synchronously before the file step, so the preference is already
            	// updated if creating the file fails afterwards.
            	edit.commit();
            	
            	// createMarkFile empties the mark directory and leaves one empty file named after
            	// the new value, mirroring the preference.
            	createMarkFile(markSuffix, markFileName);
				result = 1;
			} else if (cDate > sPrefDate) {
				String markFileName = SPStringArray[0] + "Delimiter" + timeStamp;
            	edit.putString("mark", markFileName);
            	edit.commit();
				
            	createMarkFile(markSuffix, markFileName);
				result = 2;
			} else if (cHour > sPrefHour) {
				String markFileName = SPStringArray[0] + "Delimiter" + timeStamp;
            	edit.putString("mark", markFileName);
            	edit.commit();
            	
            	createMarkFile(markSuffix, markFileName);
				result = 3;
			} else {
				// Equal stamps mean a repeat within the same hour. The preference is left as it
				// is, but the external file is rewritten from the stored value, which brings it
				// back if it was removed.
				if (Integer.parseInt(SPStringArray[1]) == iTimeStamp) {
					createMarkFile(markSuffix, SPStrings);
					result = 0;
				} else {
					// A current hour earlier than the stored one on the same date also returns 0,
					// and neither copy is touched.
					result = 0;
				}
			}
    	}
        
        return result;
    }
	
	/**
	 * Runs only when the preference holds no mark and rebuilds the mark from external storage.
	 * With no external path, or no mark directory yet, it starts a fresh mark and returns 1. When
	 * the directory exists, it reads the stamp back from the name of its single file and applies
	 * the same comparisons as checkMark. The result goes into the caller's editor, so the
	 * preference is filled in for the next call in every branch except the same-date, earlier-hour
	 * one.
	 */
	private static int checkSdcardMark(String markSuffix, Editor edit) {
		// Starting at 1 lets every fresh-mark branch that does not assign result, such as the one
		// for more than one file, report 1.
		int result = 1;
		
		String timeStamp = getTimeStamp();
		String sdcardPath = GetUserInfo.getSDcardPath();
        
        // With no external storage path only the preference copy is written, and no file is
        // attempted.
        if (TextUtils.isEmpty(sdcardPath)) {
        		edit.putString("mark", markSuffix + "Delimiter" + timeStamp);
            edit.commit();
        } else {
	        // All marks share this root; each markSuffix gets its own subdirectory inside it.
	        String rootPath = sdcardPath + "/MOGO_AUDIANCE";
	        File dirFile = new File(rootPath);
	        
	        if (!dirFile.exists()) {
	        		// The root is created before its child because mkdir makes only the last path
	        		// element; creating the child first would fail while the root is missing.
	        		dirFile.mkdir();
	
		        	String markPath = rootPath + "/" + markSuffix;
		        	dirFile = new File(markPath);
		        	dirFile.mkdir();
		
		        	// The mark is an empty file whose name carries the value, so reading it back
		        	// needs only a directory listing and no file contents.
		        	markPath = markPath + "/" + markSuffix + "Delimiter" + timeStamp;
		        	File file = new File(markPath);
		        	try {
		        		// A failed createNewFile is only printed. The preference is still written
		        		// below, so after an I/O error the preference and the external copy can
		        		// differ.
		        		file.createNewFile();
		     	} catch (IOException e) {
		     		 e.printStackTrace();
		     	}
		        	
		        	edit.putString("mark", markSuffix + "Delimiter" + timeStamp);
		        	edit.commit();
		        	
		        result = 1;
	        } else {
	        	String markPath = rootPath + "/" + markSuffix;
	        	File file = new File(markPath);
	        	// The root exists but this suffix has no directory yet: this is the same fresh
	        	// start, and result keeps its initial 1.
	        	if (!file.exists()) {
	        		file.mkdir();
	        		
	        		markPath += "/" + markSuffix + "Delimiter" + timeStamp;
			        file = new File(markPath);
			        try {
			        		file.createNewFile();
			         } catch (IOException e) {
			         		e.printStackTrace();
			         }
			        
			        edit.putString("mark", markSuffix + "Delimiter" + timeStamp);
			        edit.commit();
	        	} else {
	        		
	        		// The number of entries decides between starting a fresh mark and reading the
	        		// single stored stamp.
	        		File[] markFile = file.listFiles();
	        		// An empty directory holds no stamp to compare with, so a new mark is written
	        		// in both places and the result is 1.
	        		if (markFile.length == 0) {
	        			String markFileName = markSuffix + "Delimiter" + timeStamp;
	        			
	        			edit.putString("mark", markFileName);
	 			        edit.commit();
	 			        
	 			       createMarkFile(markSuffix, markFileName);
	 			        
	 			       result = 1;
	        		} else if (markFile.length > 1) {
	        			String markFileName = markSuffix + "Delimiter" + timeStamp;
	        			
	        			edit.putString("mark", markFileName);
	 			        edit.commit();
	 			        
	 			       createMarkFile(markSuffix, markFileName);
	        		} else {
	        			// With exactly one entry, its name is parsed the same way checkMark parses
	        			// the preference. Here cDate and cHour hold the stored stamp and pDate and
	        			// pHour the current one, the reverse of the names in checkMark.
	        			String markFileName = markFile[0].getName();
	        			String[] markNameArray = markFileName.split("Delimiter");
	        			
	        			int cDate = Integer.parseInt(markNameArray[1].substring(0, markNameArray[1].length()-2));
	        			int cHour = Integer.parseInt(markNameArray[1].substring(markNameArray[1].length()-2, markNameArray[1].length()));
	        			
	        			String sTimeStamp = timeStamp;
	        	    		    	
	        	    	int pDate = Integer.parseInt(sTimeStamp.substring(0, sTimeStamp.length()-2));
	        	    	int pHour = Integer.parseInt(sTimeStamp.substring(sTimeStamp.length()-2, sTimeStamp.length()));
	        			// A current date before the stored one returns 1 with a fresh stamp,
	        			// matching checkMark's first branch.
	        			if (pDate < cDate) {
	        				markFileName = markNameArray[0] + "Delimiter" + sTimeStamp;
	        				edit.putString("mark", markFileName);
	        				edit.commit();
	        				
	        				createMarkFile(markSuffix, markFileName);
	        				result = 1;
	        			} else if (pDate > cDate) {
	        				markFileName = markNameArray[0] + "Delimiter" + sTimeStamp;
	        				edit.putString("mark", markFileName);
	        				edit.commit();
	        				
	        				createMarkFile(markSuffix, markFileName);
						result = 2;
	        			} else if (pHour > cHour) {
	        				markFileName = markNameArray[0] + "Delimiter" + sTimeStamp;
	        				edit.putString("mark", markFileName);
	        				edit.commit();
	        				
	        				createMarkFile(markSuffix, markFileName);
						result = 3;
	        			} else {
	        				// In the same hour the preference is filled from the existing file
	        				// name and storage is left alone, returning 0. An earlier hour on the
	        				// same date returns 0 without writing the preference, so the next
	        				// checkMark call lands in this method again.
	        				if (Integer.parseInt(markNameArray[1]) == Integer.parseInt(sTimeStamp)) {
	        					edit.putString("mark", markFileName);
	     	 			        edit.commit();
	     	 			       
	     	 			       result = 0;
	        				} else {
	        					result = 0;
	        				}
	        			}
	        		}
	        	}
	        }
        }
		return result;
	}
	
	/**
	 * Maps a numeric platform ID to adapter class names for up to four ad kinds: banner,
	 * interstitial, video and splash. Each kind has a type int, an API adapter class under adp.a2
	 * and an SDK adapter class under adp.sdk, and interstitial and video also have a flag. A case
	 * sets only the fields it names; the rest keep whatever PlatformInfo starts with. In most
	 * cases type 0 comes with only an SDK class name, 1 with only an API class name and 2 with
	 * both.
	 */
	public static com.pelsania.hanzi.model.PlatformInfo getPlatformInfo(int PlatformID) {
    	// The ID is logged before the lookup, so an unknown ID still shows up in the log.
    	L.i("AdsMOGO SDK", "getPlatformInfo type:" + PlatformID);
    	// The class names below are plain strings, so the compiler does not check them against
    	// real classes; a renamed adapter has to be updated here by hand.
    	com.pelsania.hanzi.model.PlatformInfo adsData = new com.pelsania.hanzi.model.PlatformInfo();
    	
    	// The IDs are not in numeric order. Before adding one, search the whole switch: a
    	// duplicate case label fails to compile.
    	switch (PlatformID) {
           // Empty strings mark the slot a kind does not use; here each of the three kinds has
           // only an SDK class.
           case 18:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.InmobiSdkAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.InmobiInterstitialSdkAdapter";
        	   adsData.interstitialFlag = 1;
        	   
        	   adsData.videoType = 0;
        	   adsData.videoApiAdapter = "";
        	   adsData.videoSdkAdapter = "com.pelsania.hanzi.adp.sdk.InmobiVideoSdkAdapter";
        	   adsData.videoFlag = 1;
        	   
               break;
           case 6:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.MillennialAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.MillennialInterstitialAdapter";
        	   adsData.interstitialFlag = 0;
        	   
               break;
           case 29:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.DomobAdapter";

        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.DomobInterstitialAdapter";
        	   adsData.interstitialFlag = 1;

        	   adsData.splashType = 0;
        	   adsData.splashApiAdapter = "";
        	   adsData.splashSdkAdapter = "com.pelsania.hanzi.adp.sdk.DomobSplashAdapter";
           	   
               break;
           case 36:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.AppMediaAdapter";
        	   
        	   // Both interstitial class names are empty and no flag is set, so the flag keeps its
        	   // starting value.
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   
               break;
           case 22:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.WiyunAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   
               break;
           case 23:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.WoobooAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.WoobooInterstitialAdapter";
        	   adsData.interstitialFlag = 0;
        	   
               break;
           case 34:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.LSenseAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.LSenseInterstitialAdapter";
        	   adsData.interstitialFlag = 0;
        	   
               break;
           case 33:
        	   // Type 2 fills both the API and the SDK banner slot for this ID.
        	   adsData.bannerType = 2;
        	   adsData.bannerApiAdapter = "com.pelsania.hanzi.adp.a2.AXdXwXoApiAdapter";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdwoAdapter";

        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdwoInterstitialAdapter";
        	   adsData.interstitialFlag = 1;
        	   
        	   adsData.splashType = 0;
        	   adsData.splashApiAdapter = "";
        	   adsData.splashSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdwoSplashAdapter";
        	   
               break;
           case 28:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdTouchAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   
               break;
           case 24:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.YoumiAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.YoumiInterstitialAdapter";
        	   adsData.interstitialFlag = 0;
        	   
        	   adsData.videoType = 0;
	    	   adsData.videoApiAdapter = "";
	    	   adsData.videoSdkAdapter = "com.pelsania.hanzi.adp.sdk.YoumiVideoAdapter";
	    	   adsData.videoFlag = 1;
        	   
               break;
           case 40:
        	   adsData.bannerType = 2;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.IZPAdAdapter";
        	   
        	   adsData.interstitialType = 1;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   adsData.interstitialFlag = 1;
        	   
               break;
           case 26:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.SmartMADAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.SmartMADInterstitialAdapter";
        	   adsData.interstitialFlag = 1;
        	   
               break;
           case 31:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.JallaTixAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.JallaTixInterstitialAdapter";
        	   adsData.interstitialFlag = 1;
        	   
        	   adsData.splashType = 0;
        	   adsData.splashApiAdapter = "";
        	   adsData.splashSdkAdapter = "com.pelsania.hanzi.adp.sdk.JallaTixSplashAdapter";
           
               break;
           case 32:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.AirAdAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   
               break;
           case 44:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.BaiduJsonAdapter";
        	   
        	   // Here the interstitial kind alone uses type 2 and names both an API and an SDK
        	   // class; banner, splash and video name SDK classes only.
        	   adsData.interstitialType = 2;
        	   adsData.interstitialApiAdapter = "com.pelsania.hanzi.adp.a2.BaiDuInterstitialApiAdapter";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.BaiduInterstitialAdapter";
        	   adsData.interstitialFlag = 1;
        	   
        	   adsData.splashType = 0;
        	   adsData.splashApiAdapter = "";
        	   adsData.splashSdkAdapter = "com.pelsania.hanzi.adp.sdk.BaiduSplashAdapter";
        	   
        	   adsData.videoType = 0;
	    	   adsData.videoApiAdapter = "";
	    	   adsData.videoSdkAdapter = "com.pelsania.hanzi.adp.sdk.BaiduVideoAdapter";
	    	   adsData.videoFlag = 1;
        	   
               break;

           case 39:
        	   // Type 1 names only an API adapter and leaves the SDK slot empty.
        	   adsData.bannerType = 1;
        	   adsData.bannerApiAdapter = "com.pelsania.hanzi.adp.a2.AnMobAPIAdapter";
        	   adsData.bannerSdkAdapter = "";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   adsData.interstitialFlag = 0;
        	   
               break;
           case 46:
        	   adsData.bannerType = 1;
        	   adsData.bannerApiAdapter = "com.pelsania.hanzi.adp.a2.LXmXMXoXbAPIAdapter";
        	   adsData.bannerSdkAdapter = "";
        	   
        	   adsData.interstitialType = 1;
        	   adsData.interstitialApiAdapter = "com.pelsania.hanzi.adp.a2.LXmXMXoXbInterstitialAPIAdapter";
        	   adsData.interstitialSdkAdapter = "";
        	   adsData.interstitialFlag = 1;
        	   
               break;
           case 47:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.ZhidianAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   
               break;
           case 12:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.MdotMAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   
               break;
           case 30:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.VponCNAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.VponCNInterstitialAdapter";
        	   adsData.interstitialFlag = 1;
        	   
               break;
           case 1:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.GoogleServiceAdMobAdapter";

        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.GoogleServiceInterstitialAdMobAdapter";
        	   adsData.interstitialFlag = 1;
        	   
               break;
           case 35:
        	   adsData.bannerType = 1;
        	   adsData.bannerApiAdapter = "com.pelsania.hanzi.adp.a2.SXmXaXaXtXoAdapter";
        	   adsData.bannerSdkAdapter = "";
        	   
        	   adsData.interstitialType = 1;
        	   adsData.interstitialApiAdapter = "com.pelsania.hanzi.adp.a2.SXmXaXaXtXoInterstitialAdapter";
        	   adsData.interstitialSdkAdapter = "";
        	   adsData.interstitialFlag = 1;
        	   
               break;

           case 7:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.GreystripeAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.GreystripeInterstitialAdapter";
        	   adsData.interstitialFlag = 1;
        	   
               break;

           case 20:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.ZestAdzAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   
               break;            
           // These five IDs fall through to one shared set of generic custom adapters covering all
           // four kinds. The video API slot reuses the interstitial API class name.
           case 9:
           case 27:
           case 48:
           case 45:
           case 54: 
        	   adsData.bannerType = 1;
        	   adsData.bannerApiAdapter = "com.pelsania.hanzi.adp.a2.PublicCustomAdapter";
        	   adsData.bannerSdkAdapter = "";
        	   
        	   adsData.interstitialType = 1;
        	   adsData.interstitialApiAdapter = "com.pelsania.hanzi.adp.a2.PublicCustomInterstitialAdapter";
        	   adsData.interstitialSdkAdapter = "";
        	   
        	   adsData.videoType = 1;
 	    	   adsData.videoApiAdapter = "com.pelsania.hanzi.adp.a2.PublicCustomInterstitialAdapter";
 	    	   adsData.videoSdkAdapter = "";
 	    	   
        	   adsData.interstitialFlag = 1;
        	   adsData.videoFlag = 1;
        	   
        	   adsData.splashType = 1;
        	   adsData.splashApiAdapter = "com.pelsania.hanzi.adp.a2.PublicCustomAdapter";
        	   adsData.splashSdkAdapter = "";
        	   
               break;    
           case 50:
        	   adsData.bannerType = 2;
        	   adsData.bannerApiAdapter = "com.pelsania.hanzi.adp.a2.FXrXaXcXtXaXlAdapter";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.FractalSDKAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.FractalInterstitialSDKAdapter";
        	   adsData.interstitialFlag = 0;
        	   
               break;  
           case 53:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.MobWINAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   
               break;
           case 55:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.AlimamaAdapter";

        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.AlimamaInterstitialAdapter";
        	   adsData.interstitialFlag = 0;
        	   
               break;
           case 56:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.WeiQianAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.WeiQianInterstitialAdapter";
        	   adsData.interstitialFlag = 1;
        	   
        	   adsData.videoType = 0;
	    	   adsData.videoApiAdapter = "";
	    	   adsData.videoSdkAdapter = "com.pelsania.hanzi.adp.sdk.WeiQianVideoAdapter";
	    	   adsData.videoFlag = 1;
        	   
               break;
           // Only an interstitial SDK class is named; both banner slots are empty.
           case 57:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdAderInterstitialAdapter";
        	   adsData.interstitialFlag = 1;
        	   
               break;
           case 59:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.AllYesAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   
               break;
           case 91:
        	   adsData.bannerType = 2;
        	   adsData.bannerApiAdapter = "com.pelsania.hanzi.adp.a2.MojivaAdapter";
        	   adsData.bannerSdkAdapter = "";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   
               break;
           case 60:
        	   adsData.bannerType = 2;
        	   adsData.bannerApiAdapter = "com.pelsania.hanzi.adp.a2.AXdXuXuAdapter";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdAduuAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdAduuInterstitialAdapter";
        	   adsData.interstitialFlag = 1;

        	   adsData.splashType = 0;
        	   adsData.splashApiAdapter = "";
        	   adsData.splashSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdAduuSplashAdapter";
        	   
               break;
           case 62:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.UmengWWWAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   
               break;
           case 63:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.MidiAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.MidiInterstitialAdapter";
        	   adsData.interstitialFlag = 1;
        	   
               break;
           case 66:
        	   adsData.bannerType = 1;
        	   adsData.bannerApiAdapter = "com.pelsania.hanzi.adp.a2.APIAdapter";
        	   adsData.bannerSdkAdapter = "";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   
               break;
           case 75:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.GuoMengAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.GuoMengInterstitialAdapter";
        	   adsData.interstitialFlag = 0;
        	   
               break;
           // Only the video SDK slot holds a class name; the banner and interstitial slots are
           // cleared and both flags are set to 0.
           case 71:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	           	   adsData.bannerSdkAdapter = "";
	               
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "";
	           	   adsData.interstitialFlag = 0;
	           	   
		    	   adsData.videoType = 0;
		    	   adsData.videoApiAdapter = "";
		    	   adsData.videoSdkAdapter = "com.pelsania.hanzi.adp.a2.AirPushVideoAdapter";
		    	   adsData.videoFlag = 0;
               
               break;
           case 85:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.LomarkAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.LomarkInterstitialAdapter";
        	   adsData.interstitialFlag = 1;
        	   
               break;
           case 67:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.JuDianAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   
               break;
           case 69:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.MomarkAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   
               break;
           case 70:
        	   adsData.bannerType = 1;
        	   adsData.bannerApiAdapter = "com.pelsania.hanzi.adp.a2.AXdXfXoXnXiXcAdapter";
        	   adsData.bannerSdkAdapter = "";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   
               break;
           // IDs 83, 82 and 81 all use type 3 with no class name in any banner or interstitial
           // slot.
           case 83:
        	   adsData.bannerType = 3;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "";
        	   
        	   adsData.interstitialType = 3;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   adsData.interstitialFlag = 1;
        	   
               break;
           case 82:
        	   adsData.bannerType = 3;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "";
        	   
        	   adsData.interstitialType = 3;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   adsData.interstitialFlag = 1;
        	   
               break;
           case 81:
        	   adsData.bannerType = 3;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "";
        	   
        	   adsData.interstitialType = 3;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "";
        	   adsData.interstitialFlag = 1;
        	   
               break;
           case 79:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.PunchBoxAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.PunchBoxInterstitialAdapter";
        	   adsData.interstitialFlag = 1;
        	   
               break;
           // All four kinds use type 1 with an API adapter and an empty SDK slot; banner and
           // splash share one class name.
           case 2000:
        	   adsData.bannerType = 1;
        	   adsData.bannerApiAdapter = "com.pelsania.hanzi.adp.a2.HanziS2sAdapter";
        	   adsData.bannerSdkAdapter = "";
        	   
        	   adsData.interstitialType = 1;
        	   adsData.interstitialApiAdapter = "com.pelsania.hanzi.adp.a2.HanziItlAdapter";
        	   adsData.interstitialSdkAdapter = "";
        	   adsData.interstitialFlag = 1;
        	   
        	   adsData.videoType = 1;
        	   adsData.videoApiAdapter = "com.pelsania.hanzi.adp.a2.HanziS2sVideoAdapter";
        	   adsData.videoSdkAdapter = "";
        	   adsData.videoFlag = 1;
        	   
        	   adsData.splashType = 1;
        	   adsData.splashApiAdapter = "com.pelsania.hanzi.adp.a2.HanziS2sAdapter";
        	   adsData.splashSdkAdapter = "";
        	   
               break;
           case 165:
        	   adsData.bannerType = 0;
        	   adsData.bannerApiAdapter = "";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdShowAdapter";
        	   
        	   adsData.interstitialType = 0;
        	   adsData.interstitialApiAdapter = "";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdShowInterstitialAdapter";
        	   adsData.interstitialFlag = 1;
        	   
               break;
           case 110:
        	   adsData.bannerType = 2;
        	   adsData.bannerApiAdapter = "com.pelsania.hanzi.adp.a2.RenrenApiAdapter";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.RenRenAdapter";
        	   
        	   adsData.interstitialType = 2;
        	   adsData.interstitialApiAdapter = "com.pelsania.hanzi.adp.a2.RenrenInterstitialApiAdapter";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.RenRenInterstitalAdapter";
        	   adsData.interstitialFlag = 1;
        	   
               break; 
           // All four kinds use type 2 with both classes named; the video SDK slot reuses the
           // interstitial SDK class name.
           case 21:
        	   adsData.bannerType = 2;
        	   adsData.bannerApiAdapter = "com.pelsania.hanzi.adp.a2.AXdXCXhXiXnXaApiAdapter";
        	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdChinaAdapter";
        	   
        	   adsData.interstitialType = 2;
        	   adsData.interstitialApiAdapter = "com.pelsania.hanzi.adp.a2.AXdXCXhXiXnXaXInterstitalApiAdapter";
        	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdChinaInterstitalAdapter";
        	   
        	   adsData.videoType = 2;
        	   adsData.videoApiAdapter = "com.pelsania.hanzi.adp.a2.AXdXCXhXiXnXaVideoApiAdapter";
        	   adsData.videoSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdChinaInterstitalAdapter";
        	   
        	   adsData.splashType = 2;
        	   adsData.splashApiAdapter = "com.pelsania.hanzi.adp.a2.AXdXCXhXiXnXaSplashApiAdapter";
        	   adsData.splashSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdChinaSplashAdapter";
        	   
        	   adsData.interstitialFlag = 1;
        	   adsData.videoFlag = 1;
        	   
               break; 
           case 128:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	           	   adsData.bannerSdkAdapter = "";
	               
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "";
	           	   adsData.interstitialFlag = 0;
	               
		    	   adsData.videoType = 0;
		    	   adsData.videoApiAdapter = "";
		    	   adsData.videoSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdColonyVideoAdapter";
		    	   adsData.videoFlag = 0;
		    	   
		           break;
           case 95:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	           	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.HaoBaiAdapter";
	               
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "";
	           	   adsData.interstitialFlag = 0;
	           	   
	           	   break;
           case 74:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	           	   adsData.bannerSdkAdapter = "";
	               
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.ChartboostInterstitialAdapter";
	           	   adsData.interstitialFlag = 1;
		      
	           	   adsData.videoType = 0;
	           	   adsData.videoApiAdapter = "";
	           	   adsData.videoSdkAdapter = "com.pelsania.hanzi.adp.sdk.ChartboostVideoAdapter";
	           	   adsData.videoFlag = 1;
	           	   
	           	   break;
           case 99:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	           	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdarriveAdapter";
	               
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdarriveInterstitialAdapter";
	           	   adsData.interstitialFlag = 1;
	           	   
	        	   adsData.splashType = 0;
         	   	   adsData.splashApiAdapter = "";
         	   	   adsData.splashSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdarriveSplashAdapter";
	           	   break;
           case 77:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	           	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.YJFAdapter";
	               
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.YJFInterstitialAdapter";
	           	   adsData.interstitialFlag = 1;
	           	   
	        	   break;
           case 168:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	           	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.MobgiAdapter";
	            
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.MobgiInterstitialAdapter";
	           	   adsData.interstitialFlag = 0;
	        	   
	        	   break;
           case 114:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	           	   adsData.bannerSdkAdapter = "";
	            
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdWalkerInterstitialAdapter";
	           	   adsData.interstitialFlag = 1;
	           	   
	        	   break;
           case 145:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	           	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.ZMediaAdapter";
	            
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.ZMediaInterstitialAdapter";
	           	   adsData.interstitialFlag = 1;
        	   
        	   break;
           case 149:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	           	   adsData.bannerSdkAdapter = "";
	               
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdCocoaInterstitialAdapter";
	           	   adsData.interstitialFlag = 1;
		      
	           	   adsData.videoType = 0;
	           	   adsData.videoApiAdapter = "";
	           	   adsData.videoSdkAdapter = "";
	           	   adsData.videoFlag = 1;
	        	   break;
           case 135:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	           	   adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.YuanChuangAdapter";
	            
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.YuanChuangInterstitialAdapter";
	           	   adsData.interstitialFlag = 1;
        	   
	        	   break;
           case 169:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	           	   adsData.bannerSdkAdapter = "";
	               
	           	   adsData.interstitialType = 1;
	           	   adsData.interstitialApiAdapter = "com.pelsania.hanzi.adp.a2.AppcoachSInterstitalAdapter";
	           	   adsData.interstitialSdkAdapter = "";
	           	   adsData.interstitialFlag = 1;
	        	   
	        	   break;
           case 166:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	           	   adsData.bannerSdkAdapter = "";
	            
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.DydInterstitialAdapter";
	           	   adsData.interstitialFlag = 1;
        	   
	        	   break;
           case 170:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	               adsData.bannerSdkAdapter = "";
	               
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "";
	           	   adsData.interstitialFlag = 1;
	        	   
		    	   adsData.videoType = 0;
		    	   adsData.videoApiAdapter = "";
		    	   adsData.videoSdkAdapter = "com.pelsania.hanzi.adp.sdk.PhunwareVideoAdapter";
		    	   adsData.videoFlag = 1;
	           	   
        	   	   break;
           case 167:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	               adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.MediaVAdapter";
	               
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.MediaVInterstitialAdapter";
	           	   adsData.interstitialFlag = 1;
	           	   
        	   	   break;
           // Only the video fields are set; banner, interstitial and splash keep PlatformInfo's
           // starting values.
           case 92:
		    	   adsData.videoType = 0;
		    	   adsData.videoApiAdapter = "";
		    	   adsData.videoSdkAdapter = "com.pelsania.hanzi.adp.sdk.VungleVideoAdapter";
		    	   adsData.videoFlag = 0;
		    	   
			       break;
           case 163:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	               adsData.bannerSdkAdapter = "";
	               
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "";
	           	   adsData.interstitialFlag = 1;
	        	   
		    	   adsData.videoType = 0;
		    	   adsData.videoApiAdapter = "";
		    	   adsData.videoSdkAdapter = "com.pelsania.hanzi.adp.sdk.AppLovinVideoAdapter";
		    	   adsData.videoFlag = 1;
		    	   
			       break;
           case 164:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	               adsData.bannerSdkAdapter = "";
	               
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "";
	           	   adsData.interstitialFlag = 1;
	        	   
		    	   adsData.videoType = 0;
		    	   adsData.videoApiAdapter = "";
		    	   adsData.videoSdkAdapter = "com.pelsania.hanzi.adp.sdk.TapJoyVideoAdapter";
		    	   adsData.videoFlag = 1;
		    	   
			       break;
           case 104:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	               adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.OtomodAdapter";
	               
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.OtomodInterstitialAdapter";
	           	   adsData.interstitialFlag = 0;
	           	   
	        	   adsData.splashType = 0;
	        	   adsData.splashApiAdapter = "";
	        	   adsData.splashSdkAdapter = "com.pelsania.hanzi.adp.sdk.OtomodSplashAdapter";
	        	   
	        	   break;
           // Only the banner fields are set for this ID.
           case 106:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	               adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.IiSenseAdapter";
	               
	        	   break;
           case 88:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	               adsData.bannerSdkAdapter = "";
	            
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.MixInterstitialAdapter";
	           	   adsData.interstitialFlag = 0;
	        	   
	        	   break;
           case 115:
	           	   adsData.bannerType = 2;
	           	   adsData.bannerApiAdapter = "com.pelsania.hanzi.adp.a2.BeiJingMobileApiAdapter";
	               adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.BeiJingMoblieAdAdapter";
	            
	           	   adsData.interstitialType = 2;
	           	   adsData.interstitialApiAdapter = "com.pelsania.hanzi.adp.a2.BeiJingMobileInterstitialApiAdapter";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.BeiJingMoblieAdInterstitialAdapter";
	           	   adsData.interstitialFlag = 1;
	        	   
	        	   break;
           case 89:
	           	   adsData.bannerType = 2;
	           	   adsData.bannerApiAdapter = "com.pelsania.hanzi.adp.a2.LeadboltAdapter";
	               adsData.bannerSdkAdapter = "";
	               
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "";
	           	   
	        	   break;
           case 90:
	           	   adsData.bannerType = 2;
	           	   adsData.bannerApiAdapter = "com.pelsania.hanzi.adp.a2.MobFoxBannerApiAdapter";
	               adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.MobFoxBannerAdapter";
	            
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.MobFoxInterstitialAdapter";
	           	   adsData.interstitialFlag = 1;
	           	   
	        	   break;
           case 174:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	               adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.BeiDuoAdapter";
	               
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.BeiDuoInterstitialAdapter";
	           	   adsData.interstitialFlag = 0;
	           	   
	        	   break;
           case 103:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	               adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.WanDouJiaAdapter";
	               
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.WanDouJIAInterstitialAdapter";
	           	   adsData.interstitialFlag = 1;
	        	   
	        	   break;
           case 107:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	               adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.GuangDianTongAdapter";
	               
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.GuangDianTongInterstitialAdapter";
	           	   adsData.interstitialFlag = 1;
	        	   
		    	   adsData.splashType = 0;
		    	   adsData.splashApiAdapter = "";
		    	   adsData.splashSdkAdapter = "com.pelsania.hanzi.adp.sdk.GuangDianTongSplashAdapter";
		    	   
		    	   break;
           case 108:
	           	   adsData.bannerType = 2;
	           	   adsData.bannerApiAdapter = "com.pelsania.hanzi.adp.a2.AdsameApiAdapter";
	               adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdsameAdapter";
	            
	           	   adsData.interstitialType = 1;
	           	   adsData.interstitialApiAdapter = "com.pelsania.hanzi.adp.a2.AdsameInterstitialApiAdapter";
	           	   adsData.interstitialSdkAdapter = "";
	           	   adsData.interstitialFlag = 1;
		      
		    	   adsData.splashType = 0;
		    	   adsData.splashApiAdapter = "";
		    	   adsData.splashSdkAdapter = "com.pelsania.hanzi.adp.sdk.AdsameSplashAdapter";
		    	   
		    	   break;
           case 80:
	           	   adsData.bannerType = 0;
	           	   adsData.bannerApiAdapter = "";
	               adsData.bannerSdkAdapter = "com.pelsania.hanzi.adp.sdk.PingCooAdapter";
	               
	           	   adsData.interstitialType = 0;
	           	   adsData.interstitialApiAdapter = "";
	           	   adsData.interstitialSdkAdapter = "com.pelsania.hanzi.adp.sdk.PingCooInterstitialAdapter";
	           	   adsData.interstitialFlag = 0;
	        	   
	        	   break;
		     // An unlisted ID returns the new object with no field set here, so a caller can tell
		     // it apart only through PlatformInfo's starting values.
		     default:
		    	 break;
    	}
                   
    	return adsData;
    }
	
    /**
     * Formats the current time in the default time zone as eight digits: two each for year, month,
     * day and the 24-hour hour. The parsing in checkMark and checkSdcardMark relies on this exact
     * shape, with the hour in the last two characters. A new SimpleDateFormat is built on every
     * call because that class is not thread-safe and must not be shared across callers.
     */
    private static String getTimeStamp() {
		SimpleDateFormat df = new SimpleDateFormat("yyMMddHH");
		String time = df.format(new Date());
		return time;
	}
    
    /**
     * Returns the MD5 digest of the UTF-8 bytes of strObj as 32 lowercase hex characters, or null
     * when MD5 or UTF-8 is unavailable. strObj must not be null, since getBytes is called on it
     * without a check.
     */
    public static String GetMD5Code(String strObj) {
		String resultString = null;
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			// Encoding as UTF-8 fixes the bytes across devices; convertToHex and encrypt use the
			// default charset instead, so for non-ASCII text the results can differ.
			md.update(strObj.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			return resultString;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return resultString;
		}
		// An MD5 digest is always 16 bytes, giving 32 characters once each byte is padded to two.
		byte[] bytes = md.digest();
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns a signed byte into 0 to 255. Values below 16 print as one
			// digit and get a leading zero: 0x0A prints "a" and becomes "0a", while -1 masks to
			// 255 and prints "ff".
			if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
				stringBuffer.append("0").append(
						Integer.toHexString(0xFF & bytes[i]));
			} else {
				stringBuffer.append(Integer.toHexString(0xFF & bytes[i]));
			}
		}
		resultString = stringBuffer.toString();

		return resultString;
	}
    
    /**
     * Starts UpdateService with the link and the tracking URLs when the service is declared;
     * otherwise it hands the link and cUrls to LinkHandler. A null context does nothing at all.
     * The service path needs a non-empty appLink and otherwise only shows a short toast naming the
     * title, while the LinkHandler path passes appLink on without checking it.
     */
    public static void startUpdateService(int promptInstall, String appLink, String title, final Context context, String pkg, String iurl, String rurl, String durl, List<String> cUrls) {
    		if (context != null) {
    			Intent service = new Intent(context, UpdateService.class);
    			if (context.getPackageManager().resolveService(service, 0)==null) {
    				// No update service declared: hand the link over directly
    				com.pelsania.hanzi.adp.LinkHandler.handleLink(context, cUrls, appLink);
    			} else {
    				if(null != appLink && !appLink.equals("")){
	    				// A fresh intent is built for the start, so the one used only for the
	    				// lookup above carries no extras.
	    				service = new Intent(context, UpdateService.class);
	    				// The extras use the keys promptInstall, mogo_title and mogo_link;
	    				// whatever reads them has to use the same strings.
	    				service.putExtra("promptInstall", promptInstall);
	    				service.putExtra("mogo_title", title);
	    				service.putExtra("mogo_link", appLink);
	    				
	    				// The four optional URLs travel together: if any one is non-empty, all
	    				// four are attached, some possibly null; if all are empty, none is
	    				// attached.
	    				if (!TextUtils.isEmpty(durl) || !TextUtils.isEmpty(iurl) || !TextUtils.isEmpty(rurl) || !TextUtils.isEmpty(pkg)) {
	    					service.putExtra("durl", durl);
	        				service.putExtra("iurl", iurl);
	        				service.putExtra("rurl", rurl);
	        				service.putExtra("pkg", pkg);
	    				}
	    				
	    				context.startService(service);
    				} else {
    					// The toast text is fixed except for the quoted title.
    					Toast.makeText(context, "\"" + title + "\"下载地址存在异常", Toast.LENGTH_SHORT).show();
    				}
    			}
    		}
    	}
	
	/**
	 * Probes by name for an optional third-party ad SDK. When its AdView class loads but a second
	 * class checked by name does not, it logs advice about the SDK version and, only on an
	 * emulator, also shows a warning dialog. If the SDK is absent, nothing happens.
	 */
	public static void checkBaiduSdkVersion(Activity context) {
		try {
			// Class.forName throws rather than returning null, so the comparison always holds once
			// the call returns; a missing SDK ends in the outer catch.
			if (Class.forName("com.baidu.mobads.AdView") != null) {
				try {
					// Only whether this class loads matters and the result is discarded. Any
					// exception here, not just ClassNotFoundException, leads to the warning.
					Class.forName("com.baidu.mobads.c");
					L.d("AdsMOGO SDK", "com.baidu.mobads.AdService is exist");
				} catch (Exception e2) {
					// The advice is logged in two languages before any dialog, so it appears on
					// real devices too, where no dialog is shown.
					Log.e("AdsMOGO SDK", "您使用的百度SDK不是最佳版本。");
					Log.e("AdsMOGO SDK", "建议您使用在芒果官网下载(即芒果SDK中附带)的百度SDK，");
					Log.e("AdsMOGO SDK", "此SDK是百度与芒果技术联调测试通过后双方认证的最稳定版本，");
					Log.e("AdsMOGO SDK", "可以最大程度的保证广告的正常展示及您的APP稳定运行。");
					
					Log.e("AdsMOGO SDK", "The Baidu SDK you are using is not the optimum one.");
					Log.e("AdsMOGO SDK", "An updated version from AdsMoGo website is highly recommanded.  It has passed the joint debugging and test of Baidu and AdsMOGO. A more stable version can best optimise your APP performance.");
					
					if (context != null) {
						try {
							// A finishing activity cannot host a dialog, so that check comes
							// first; isEmulator then limits the dialog to emulators.
							if (!context.isFinishing()) {
								if (HanziUtilTool.isEmulator(context)) {
									AlertDialog.Builder builder = new AlertDialog.Builder(context);
									builder.setMessage("您使用的百度SDK不是最佳版本。建议您使用在芒果官网下载(即芒果SDK中附带)的百度SDK，此SDK是百度与芒果技术联调测试通过后双方认证的最稳定版本，可以最大程度的保证广告的正常展示及您的APP稳定运行。")
							              .setTitle("提示") 
							              .setPositiveButton("确认", new DialogInterface.OnClickListener() {
							                  // Both buttons have empty listeners, so either one
							                  // simply closes the dialog.
							                  public void onClick(DialogInterface dialog, int whichButton) {
							                  }
							              })
							              .setNegativeButton("取消", new DialogInterface.OnClickListener() {
							                  public void onClick(DialogInterface dialog, int whichButton) {
							                  }
							              });
									AlertDialog alertDialog = builder.create();
									// The window type is set to system alert before show. If
									// building or showing the dialog throws, the empty catch below
									// swallows it and only the log remains.
									alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
									alertDialog.show();
								}
							}
						} catch (Exception e) {}
					}
				}
			}
		} catch (ClassNotFoundException e) {
			// Baidu sdk is not included in this application.
		}
	}
	
	/**
	 * Hides the on-screen zoom buttons of a WebView. From API 11 it uses the public setting; below
	 * that it uses reflection to replace a private WebView field with a controller whose zoom
	 * controls are already hidden. settings is used only on the first path and webView only on the
	 * second.
	 */
	public static void disableZoomControls(WebSettings settings, WebView webView) {
        boolean handled = false;
        // handled records only that this branch ran, so exactly one of the two approaches is
        // tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	settings.setDisplayZoomControls(false);
        	handled = true;
        }
        if (!handled) {
	        try {
				// getDeclaredField looks only at WebView itself, not its superclasses. If the
				// field is not there, the result is a NoSuchFieldException, which is only printed,
				// and the buttons stay as they were.
				Field field = WebView.class.getDeclaredField("mZoomButtonsController");
				// setAccessible is needed because the field is private; without it field.set
				// throws IllegalAccessException.
				field.setAccessible(true);
				// The replacement controller is built for this webView, and its controls are set
				// to GONE before it is stored in the field.
				ZoomButtonsController ctrl = new ZoomButtonsController(webView);
				ctrl.getZoomControls().setVisibility(View.GONE);
				try {
					// Failures while storing the field are printed and ignored, so the call never
					// throws from this path for these exception types.
					field.set(webView, ctrl);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * Deletes every file and subdirectory inside dir but leaves dir itself in place when it is a
	 * directory; a plain file passed in is deleted. createMarkFile depends on the directory
	 * surviving, because it creates a file in it straight afterwards.
	 */
	private static void deleteRecursively(File dir) {
		if (dir.isDirectory()) {
			File[] listFiles = dir.listFiles();
			for (File file : listFiles) {
				// The recursive call deletes a plain child itself or empties a directory child;
				// the file.delete that follows then removes that now-empty directory, and for a
				// plain file it finds nothing and returns false.
				deleteRecursively(file);
				file.delete();
			}
		} else {
			dir.delete();
		}
	}
	
	/**
	 * Makes sure the external mark directory for markSuffix holds exactly one empty file, named
	 * markFileName, creating the root and the directory as needed. Existing contents are removed
	 * first, so an older stamp never sits beside the new one; this one-file state is what
	 * checkSdcardMark's single-entry branch reads back.
	 */
	private static void createMarkFile(String markSuffix, String markFileName) {
    		String rootPath = GetUserInfo.getSDcardPath() + "/MOGO_AUDIANCE";
        File dirFile = new File(rootPath);
        // The root is created before the suffix directory because mkdir creates only one level.
        if (!dirFile.exists()) {
        		dirFile.mkdir();
        }
        
    		String markPath = rootPath + "/" + markSuffix;
        dirFile = new File(markPath);
        
        // A newly made directory has nothing to clear, so the file is created straight away.
        if (!dirFile.exists()) {
	        	dirFile.mkdir();
	        	
	        	markPath = markPath + "/" + markFileName;
	        	
	        	File file = new File(markPath);
	
		        try {
		     		 file.createNewFile();
		     	} catch (IOException e) {
		     		 e.printStackTrace();
		     	}
        } else {
        		// The existing directory is emptied but not removed, so the mkdir that follows
        		// finds it present and returns false, which is ignored; the new file then goes
        		// inside it.
        		deleteRecursively(dirFile);
        		dirFile.mkdir();

        		File file = new File(markPath + "/" + markFileName);
        		try {
        			file.createNewFile();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        }
    }
	
	/**
	 * Opens fileName from the app's assets and returns the stream, or null if it cannot be opened.
	 * The caller owns the stream and must close it, and must check for null first.
	 */
	public static InputStream openAsset(Context context, String fileName) {
		InputStream is = null;
		AssetManager asset = context.getResources().getAssets();
		try {
			is = asset.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			// The failure is printed and logged rather than thrown, which is why a null return is
			// the only signal the caller gets.
			L.e("AdsMOGO SDK", "Read assets images error" + e.getMessage());
		}
		return is;
	}
	
	/**
	 * Parses key as a JSON object and reports whether it has a top-level rts member. Input that is
	 * null, not JSON, or a JSON array ends in the catch and gives false instead of throwing.
	 */
	public static boolean hasRtsKey(String key) {
		try {
			JSONObject json = new JSONObject(key);
			return json.has("rts");
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Returns the MD5 digest of strTemp's bytes in the platform default charset as 32 lowercase
	 * hex characters. It returns an empty string for null or empty input, or when MD5 is
	 * unavailable.
	 */
	public static String convertToHex(String strTemp) {
        MessageDigest md5;
		try {
			if (!TextUtils.isEmpty(strTemp)) {
				// One fixed fifteen-character input is not hashed: it is returned twice plus two
				// characters, 15 + 15 + 2 = 32, the same length as a hex digest.
				if (strTemp.equals("000000000000000")) {
					return strTemp + strTemp + "00";
				}
				// getBytes without a charset uses the platform default, so for non-ASCII text the
				// result can differ from GetMD5Code, which encodes UTF-8.
				byte[] b = strTemp.getBytes();
				
				md5 = MessageDigest.getInstance("MD5");
		        
				//  converting byte array to Hexadecimal String  
	            StringBuilder sb = new StringBuilder();  
	            byte[] digest = md5.digest(b);  
	            for (int i = 0; i < digest.length; i++) {  
	                // Java bytes are signed, so a is shifted into 0 to 255: -16 becomes 240 and
	                // prints "f0", and 5 is below 16, gets a leading zero and prints "05".
	                int a = digest[i];  
	                if (a < 0) a += 256;  
	                if (a < 16) sb.append("0");  
	                sb.append(Integer.toHexString(a));
	            }
				return sb.toString();  
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		// Reached when strTemp is null or empty, or after the algorithm exception is printed.
		return "";
	}
	
	/**
	 * Returns the MD5 digest of src in the default charset as 32 lowercase hex characters built by
	 * table lookup, or null if MD5 is unavailable. For ASCII input the result matches GetMD5Code
	 * and convertToHex. src must not be null, since getBytes is called on it directly.
	 */
	public static String encrypt(String src) {
	    // Digit table used to encode each half-byte of the digest
	    char[] secret_key = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
	    char[] ret = null;
	  
	    byte[] bSrc = src.getBytes();
	    try {
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        md.update(bSrc);
	        byte[] ds = md.digest();
	        // Each of the 16 digest bytes yields two characters, so the array holds 32 and j
	        // advances by two per byte.
	        ret = new char[32];
	        for (int i = 0, j = 0; i < 16; i++) { 
	            int k = ds[i];
	            // The shift binds tighter than the &, so this reads (k >>> 4) & 0xf, and the mask
	            // removes sign extension. For k = -16 the shift gives 0x0FFFFFFF, which masks to
	            // 15 and gives 'f'; k & 0xf is 0 and gives '0', so the byte prints "f0".
	            ret[j++] = secret_key[k >>> 4 & 0xf]; 
	            ret[j++] = secret_key[k & 0xf];
	        }
	    } catch (NoSuchAlgorithmException e) {
	    	return null;
	    }
	  
	    return new String(ret);
	}
	
	/**
	 * Reads the package name from the APK file at apkPath without installing it, and returns null
	 * when the archive cannot be parsed.
	 */
	public static String getApkPackageName(Context context, String apkPath) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo info = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			return info.applicationInfo.packageName;
		}
		return null;
	}
	
	/**
	 * Returns true when the telephony device ID equals a fixed fifteen-digit all-zero value, or
	 * when Build.MODEL is "sdk" or "google_sdk". An exception, such as a missing phone-state
	 * permission, stops the checks where it happens: if getDeviceId throws, the model test is
	 * skipped and the result is false.
	 */
	public static boolean isEmulator(Context context) {
		boolean result = false;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei != null && imei.equals("000000000000000")) {
				result = true;
			}
			// The |= keeps a true from the device ID test, so either match is enough.
			result |= Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk");
		} catch (Exception ex) {}
		return result;
	}
}
