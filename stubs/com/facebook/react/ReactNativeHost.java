// Stand-in for React Native's ReactNativeHost (React Native cannot run here): only what the host calls.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {

  protected ReactNativeHost(Application application) {
  }

  protected abstract List<ReactPackage> getPackages();
}
