/*
 * Lets JavaScript save one string into the app-private preferences file "DATA" under the key
 * "appData", with each call replacing the previous value.
 */
package com.misalor;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SharedStorage extends ReactContextBaseJavaModule {

  ReactApplicationContext context;

  public SharedStorage(ReactApplicationContext reactContext) {
    super(reactContext);
    this.context = reactContext;
  }

  @Override
  public String getName() {
    return "SharedStorage";
  }

  @ReactMethod
  public void set(String value) {

    SharedPreferences sp = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString("appData", value);
    // commit writes synchronously before set returns, and its boolean result is not passed back to
    // JavaScript.
    editor.commit();
  }

}
