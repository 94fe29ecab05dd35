/*
 * Provides the app's ReactNativeHost, which ReactActivity.onCreate asks for once per activity. Its
 * package list decides which native modules JavaScript can call.
 */
package com.lorreno;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.misalor.NativeModulesPackage;

import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      // Only this one package is listed, so a package left out of this list never has its modules
      // registered.
      return Collections.singletonList(new NativeModulesPackage());
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }
}
