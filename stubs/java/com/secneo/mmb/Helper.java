package com.secneo.mmb;

import android.app.Application;

/**
 * Stand-in for the app hardening helper: install only records that it ran for an application.
 */
public class Helper {
	public static Application installedApplication;

	public static void install(Application application) {
		installedApplication = application;
	}
}
