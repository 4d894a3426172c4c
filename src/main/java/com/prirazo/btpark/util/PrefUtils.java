/*
 * Static helpers that read and write single values in the application's SharedPreferences, fetched
 * from BotongparkApplacation on each call. Every write uses commit, which stores the value
 * synchronously and blocks the caller until it is written. Reads return the given default when the
 * key is absent.
 */
package com.prirazo.btpark.util;

import android.content.SharedPreferences;

import com.prirazo.btpark.global.BotongparkApplacation;

public class PrefUtils {
	public static void putBoolean(String key, boolean value) {
		SharedPreferences pref = BotongparkApplacation.getPreferences();
		// commit returns a success flag, which is ignored here and in the other put methods.
		pref.edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		SharedPreferences pref = BotongparkApplacation.getPreferences();
		// Throws ClassCastException if the key holds a value of another type, e.g. one stored by
		// putString; the same holds for the other getters.
		return pref.getBoolean(key, defaultValue);
	}
	
	public static void putString(String key, String value) {
		SharedPreferences pref = BotongparkApplacation.getPreferences();
		pref.edit().putString(key, value).commit();
	}
	
	public static String getString(String key, String defaultValue) {
		SharedPreferences pref = BotongparkApplacation.getPreferences();
		return pref.getString(key, defaultValue);
	}
	
	public static void putInt(String key, int value) {
		SharedPreferences pref = BotongparkApplacation.getPreferences();
		pref.edit().putInt(key, value).commit();
	}
	
	public static void putFloat(String key, float value) {
		SharedPreferences pref = BotongparkApplacation.getPreferences();
		pref.edit().putFloat(key, value).commit();
	}

	public static int getInt(String key, int defaultValue) {
		SharedPreferences pref = BotongparkApplacation.getPreferences();
		return pref.getInt(key, defaultValue);
	}

	public static float getFloat(String key, float defaultValue) {
		SharedPreferences pref = BotongparkApplacation.getPreferences();
		return pref.getFloat(key, defaultValue);
	}

	/**
	 * Removes the key whatever its stored type, not only strings.
	 */
	public static void removeString(String key) {
		SharedPreferences pref = BotongparkApplacation.getPreferences();
		pref.edit().remove(key).commit();
	}
}
