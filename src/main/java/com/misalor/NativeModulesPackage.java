/*
 * Creates the app's two native modules, PowerModule and SharedStorage, and gives both the same
 * context.
 */
package com.misalor;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/** Registers the app's native modules with React Native. */
public class NativeModulesPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // The host keys modules by getName(), so a duplicate name keeps only the later module.
    return Arrays.asList(new PowerModule(reactContext), new SharedStorage(reactContext));
  }
}
