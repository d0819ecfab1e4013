// Substituto de com.crashlytics.android.Crashlytics (Crashlytics): o kit de relatórios de falha; não relata nada.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
