/*
 * Loads a native library when the application process is created.
 */
package com.lorvenia.BubbleFight;

import android.app.Application;

public class BBApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		System.loadLibrary("");
	}
}
