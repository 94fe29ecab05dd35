// Stand-in for React Native's ReactApplication (React Native cannot run here): only what the host calls.
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
