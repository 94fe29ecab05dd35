// Stand-in for React Native's Callback (React Native cannot run here): only what the project calls.
package com.facebook.react.bridge;

public interface Callback {
  void invoke(Object... args);
}
