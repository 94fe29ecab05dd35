/*
 * Hosts the React Native app under the component name "lorreNo" and starts the boot splash right
 * after the base activity finishes its own creation.
 */
package com.lorreno;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.zoontek.rnbootsplash.RNBootSplash;

public class MainActivity extends ReactActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RNBootSplash.init(R.drawable.bootsplash, this); // show the boot splash drawable
  }

  @Override
  protected String getMainComponentName() {
    return "lorreNo";
  }

}
