// Stand-in for React Native's ReactActivity (React Native cannot run here): only what the project calls.
package com.facebook.react;

import android.app.Activity;

public abstract class ReactActivity extends Activity {

  protected String getMainComponentName() {
    return null;
  }
}
