package com.misalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.react.bridge.Callback;
import com.lorreno.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: runs the app with Robolectric as Android and the stand-ins as React Native's host.
 * It launches MainActivity and plays JavaScript's calls to the native modules, printing what each step shows.
 * Run: mvn test -Dtest=AppStart -DappData='{"appApiKey":"demo-pro"}'
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() throws Exception {
    MainActivity activity = launch();
    System.out.println("Splash shown: " + name(splash(activity)));
    System.out.println("Component loaded: " + activity.getLoadedComponentName());
    activity.callNativeModule("SharedStorage", "set", System.getProperty("appData", "{\"appApiKey\":\"demo-pro\"}"));
    System.out.println("Saved appData: " + activity.getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("appData", null));
    activity.callNativeModule("PowerModule", "isAppIgnoringBatteryOptimization",
        (Callback) args -> System.out.println("isAppIgnoringBatteryOptimization: " + args[0]));
  }

  static MainActivity launch() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  static ImageView splash(Activity activity) {
    ViewGroup content = activity.findViewById(android.R.id.content);
    return (ImageView) content.getChildAt(content.getChildCount() - 1);
  }

  /** The resource name of the drawable that an image view shows. */
  static String name(ImageView image) {
    return image.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
  }
}
