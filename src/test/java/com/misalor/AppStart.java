package com.misalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import accountapi.AccountApi;
import com.facebook.react.bridge.Callback;
import com.lorreno.MainActivity;

import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: runs the app with Robolectric as Android and the stand-ins as React Native's host.
 * It starts the account API's stand-in, launches MainActivity, plays JavaScript's calls to the native modules,
 * adds a widget to the home screen and taps its refresh button, printing what each step shows.
 * Run: mvn test -Dtest=AppStart -DappData='{"appApiKey":"demo-pro"}' [-Daccounts=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() throws Exception {
    URwidget.ACCOUNT_DETAILS_URL = AccountApi.start(Paths.get(System.getProperty("accounts", "stubs/accounts.txt")));
    MainActivity activity = launch();
    System.out.println("Splash shown: " + name(splash(activity)));
    System.out.println("Component loaded: " + activity.getLoadedComponentName());
    activity.callNativeModule("SharedStorage", "set", System.getProperty("appData", "{\"appApiKey\":\"demo-pro\"}"));
    System.out.println("Saved appData: " + activity.getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("appData", null));
    activity.callNativeModule("PowerModule", "isAppIgnoringBatteryOptimization",
        (Callback) args -> System.out.println("isAppIgnoringBatteryOptimization: " + args[0]));
    int widgetId = addWidget();
    System.out.println("Widget: " + status(widgetId));
    tapRefresh(widgetId);
    System.out.println("Widget after refresh: " + status(widgetId));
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

  /** Adds a widget as the home screen does and waits for its update. */
  static int addWidget() throws InterruptedException {
    int widgetId = shadowOf(widgets()).createWidget(URwidget.class, R.layout.u_rwidget);
    settle();
    return widgetId;
  }

  static void tapRefresh(int widgetId) throws InterruptedException {
    shadowOf(widgets()).getViewFor(widgetId).findViewById(R.id.refresh).performClick();
    settle();
  }

  /** The widget's title, description and dot, as "title|description|dot". */
  static String status(int widgetId) {
    View view = shadowOf(widgets()).getViewFor(widgetId);
    return ((TextView) view.findViewById(R.id.appwidget_title)).getText() + "|"
        + ((TextView) view.findViewById(R.id.appwidget_desc)).getText() + "|"
        + name(view.findViewById(R.id.imageView));
  }

  private static AppWidgetManager widgets() {
    return AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
  }

  /** Lets the widget's request finish (AsyncTasks run one after another) and its result reach the views. */
  private static void settle() throws InterruptedException {
    shadowOf(Looper.getMainLooper()).idle();
    CountDownLatch done = new CountDownLatch(1);
    AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
    done.await(20, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idle();
  }
}
