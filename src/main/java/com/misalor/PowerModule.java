/*
 * Exposes to JavaScript, under the name returned by getName, one query that reports through a
 * callback whether the operating system exempts this app from battery optimization.
 */
package com.misalor;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class PowerModule extends ReactContextBaseJavaModule {

  ReactApplicationContext context;

  public PowerModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.context = reactContext;
  }

  @Override
  public String getName() {
    return "PowerModule";
  }

  @ReactMethod
  public void isAppIgnoringBatteryOptimization(Callback successCallback) {
    ReactApplicationContext reactApplicationContext = getReactApplicationContext();
    String packageName = reactApplicationContext.getPackageName();
    PowerManager powerManager = (PowerManager) reactApplicationContext.getSystemService(Context.POWER_SERVICE);
    // The PowerManager exemption check exists only from Android 6.0 (API 23); on older releases
    // the app is reported as exempt by passing true.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      successCallback.invoke(powerManager.isIgnoringBatteryOptimizations(packageName));
    } else {
      successCallback.invoke(true);
    }
  }
}
