/*
 * Checks the home-screen widget against the local account API. A test writes the accounts file,
 * saves appData through SharedStorage, adds a widget, and reads its title, description and dot.
 * The server rereads the file on every request, so rewriting it between steps changes the next
 * answer. The file and server are shared across the class, which is why each test writes the file
 * before its widget asks.
 */
package com.misalor;

import static org.junit.Assert.assertEquals;

import accountapi.AccountApi;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

  private static Path accounts;

  @BeforeClass
  public static void startAccountApi() throws IOException {
    accounts = Files.createTempFile("accounts", ".txt");
    // The widget requests this static URL, so it must be set before any widget is added.
    URwidget.ACCOUNT_DETAILS_URL = AccountApi.start(accounts);
  }

  /** Saves the app data through the SharedStorage module and gives the account API one account. */
  private static void signIn(String appApiKey, String account) throws Exception {
    // The header starts with #, so the server skips it and matches only the account line.
    Files.write(accounts, Arrays.asList("# key interval statuses", account));
    AppStart.launch().callNativeModule("SharedStorage", "set", "{\"appApiKey\":\"" + appApiKey + "\"}");
  }

  @Test
  public void addedWidgetShowsStatusOfSavedKey() throws Exception {
    signIn("key", "key 1 up down");
    // With "key 1 up down" the server reports one up and one down monitor, and one down monitor
    // gives the failure dot.
    assertEquals("D' oh!|One monitor is down!|static_dot_failure", AppStart.status(AppStart.addWidget()));
  }

  @Test
  public void refreshUpdatesTheTappedWidget() throws Exception {
    signIn("key", "key 1 up");
    AppStart.addWidget();
    // The refresh is tapped on the second widget, by its id, after the file now reports 2 down.
    int widgetId = AppStart.addWidget();
    Files.write(accounts, Arrays.asList("key 1 down down"));
    AppStart.tapRefresh(widgetId);
    assertEquals("D' oh!|2 monitors are down!|static_dot_failure", AppStart.status(widgetId));
  }

  @Test
  public void statusFollowsPlanThenDownUpAndPausedCounts() throws Exception {
    // Each line gives the key, the monitor interval and then the statuses. Interval 5 gives the
    // PRO notice whatever the statuses are. Otherwise any down monitor wins, then up, then paused,
    // and no monitors leaves "Neutral".
    String[][] cases = {
      {"key 5 down up", "Available for PRO users only.||static_dot_neutral"},
      {"key 1 up down down", "D' oh!|2 monitors are down!|static_dot_failure"},
      {"key 1 paused up", "Keep chillin|Your monitor is running smoothly!|static_dot_success"},
      {"key 1 up up", "Keep chillin|All of your  2 monitors are running smoothly!|static_dot_success"},
      {"key 1 paused", "Keep chillin|Your monitor is paused!|static_dot_neutral"},
      {"key 1 paused paused", "Keep chillin|All of your  2 monitors are paused!|static_dot_neutral"},
      {"key 1", "Neutral||static_dot_neutral"},
    };
    for (String[] c : cases) {
      signIn("key", c[0]);
      // c[0] is the assert message, so a failure names its case.
      assertEquals(c[0], c[1], AppStart.status(AppStart.addWidget()));
    }
  }

  @Test
  public void noStatusWithoutAKnownKey() throws Exception {
    // An empty key gets the sign-in text, and the server would answer fail for it too.
    signIn("", "key 1 up");
    assertEquals("Sign in to see updates.||static_dot_neutral", AppStart.status(AppStart.addWidget()));
    signIn("other", "key 1 up");
    // "other" is not in the file, so the server answers stat fail and both texts stay empty.
    assertEquals("||static_dot_neutral", AppStart.status(AppStart.addWidget()));
  }

  @Test
  public void noSavedDataLeavesWidgetAsItIs() throws Exception {
    Files.write(accounts, Arrays.asList("key 1 up"));
    // Nothing is saved through SharedStorage here, so there is no appData and the widget keeps its
    // empty layout.
    assertEquals("||static_dot_neutral", AppStart.status(AppStart.addWidget()));
  }
}
