/*
 * Static logging entry points; the one-argument form uses the tag "AppLog".
 */
package com.lordavia.makedecision.utils;

public final class ErrorReporter {

	@SuppressWarnings("unused")
	public static void log(String message) {
		log("AppLog", message);
	}

	@SuppressWarnings("unused")
	public static void log(String tag, String message) {
	}
}
