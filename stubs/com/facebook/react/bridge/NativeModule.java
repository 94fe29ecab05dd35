// Stand-in for React Native's NativeModule (React Native cannot run here): only what the project calls.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
