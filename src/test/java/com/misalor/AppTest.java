/*
 * Checks the app's start and two native module calls under Robolectric. MainActivity must be the
 * launcher entry, load the lorreNo component and show the bootsplash drawable. SharedStorage.set
 * must write appData into the preferences file DATA, and PowerModule must report the
 * PowerManager's answer through the callback.
 */
package com.misalor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.PowerManager;

import com.facebook.react.bridge.Callback;
import com.lorreno.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

  @Test
  public void startLoadsComponentAndShowsSplash() {
    MainActivity activity = AppStart.launch();
    assertEquals(MainActivity.class.getName(),
        activity.getPackageManager().getLaunchIntentForPackage("com.misalor").getComponent().getClassName());
    assertEquals("lorreNo", activity.getLoadedComponentName());
    // name returns the drawable's resource entry name, so this checks which drawable is on top of
    // the content view.
    assertEquals("bootsplash", AppStart.name(AppStart.splash(activity)));
  }

  @Test
  public void setSavesAppDataAndReplacesIt() throws Exception {
    MainActivity activity = AppStart.launch();
    activity.callNativeModule("SharedStorage", "set", "{\"appApiKey\":\"first\"}");
    // The second set must replace the first value, not add to it.
    activity.callNativeModule("SharedStorage", "set", "{\"appApiKey\":\"second\"}");
    assertEquals("{\"appApiKey\":\"second\"}",
        activity.getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("appData", null));
  }

  @Test
  public void callbackGetsPowerManagersAnswer() throws Exception {
    MainActivity activity = AppStart.launch();
    // Both values are set on the shadow PowerManager, so a fixed answer cannot pass. If the
    // callback never runs, answer[0] stays null and the assert fails.
    for (boolean ignoring : new boolean[] {true, false}) {
      shadowOf(activity.getSystemService(PowerManager.class))
          .setIgnoringBatteryOptimizations(activity.getPackageName(), ignoring);
      Object[] answer = new Object[1];
      activity.callNativeModule("PowerModule", "isAppIgnoringBatteryOptimization", (Callback) args -> answer[0] = args[0]);
      assertEquals(ignoring, answer[0]);
    }
  }
}
