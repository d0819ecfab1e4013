package com.mirinix.mbl.util;

import android.app.Application;

/**
 * Uses the default Application behaviour.
 */
public class AppDemoApplication extends Application {
}
