// Stand-in for React Native's ReactActivity (React Native cannot run here). It does the host's part and no
// more: creates the native modules of the application's ReactNativeHost once, keeps them by getName() for
// JavaScript's calls, and loads the component that getMainComponentName() names (no JavaScript runs here).
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class ReactActivity extends Activity {

  private final Map<String, NativeModule> nativeModules = new HashMap<>();
  private String loadedComponentName;

  protected String getMainComponentName() {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ReactNativeHost host = ((ReactApplication) getApplication()).getReactNativeHost();
    ReactApplicationContext reactContext = new ReactApplicationContext(this);
    for (ReactPackage reactPackage : host.getPackages()) {
      for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
        nativeModules.put(module.getName(), module);
      }
    }
    loadedComponentName = getMainComponentName();
  }

  /** The name of the JavaScript component that was loaded. */
  public String getLoadedComponentName() {
    return loadedComponentName;
  }

  /** Calls a module's @ReactMethod by name, as JavaScript's NativeModules.module.method(args) does. */
  public void callNativeModule(String module, String method, Object... args) throws Exception {
    NativeModule target = nativeModules.get(module);
    if (target == null) {
      throw new IllegalArgumentException("No native module " + module);
    }
    for (Method candidate : target.getClass().getMethods()) {
      if (candidate.getName().equals(method) && candidate.isAnnotationPresent(ReactMethod.class)) {
        candidate.invoke(target, args);
        return;
      }
    }
    throw new IllegalArgumentException(module + " has no @ReactMethod " + method);
  }
}
