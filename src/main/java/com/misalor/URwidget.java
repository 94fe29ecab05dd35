/*
 * Home-screen widget that shows the status of the user's monitors, fetched from a remote account
 * API. updateAppWidget builds a fresh RemoteViews, wires a refresh button that broadcasts back to
 * this provider, reads an API key from a JSON string in private preferences, and starts a
 * background POST of that key. The same views object is pushed to the widget twice: right away,
 * and again when the response has been turned into an icon, title and description. Both onUpdate
 * and the refresh path in onReceive route each widget id through updateAppWidget.
 */
package com.misalor;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RemoteViews;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of App Widget functionality.
 */
public class URwidget extends AppWidgetProvider {
    private static final String TAG = "MyActivity";

    /**
     * Custom action put on the refresh button's intent and matched in onReceive to tell refresh
     * taps apart from system widget broadcasts.
     */
    public static String ACTION_WIDGET_REFRESH = "ActionReceiverRefresh";

    /** The account API's endpoint that the widget POSTs the key to. */
    public static String ACCOUNT_DETAILS_URL = "https://api.misalor.com/v2/getAccountDetails";

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.u_rwidget);

        // refresh button
        Intent refreshIntent = new Intent(context, URwidget.class);
        refreshIntent.setAction(ACTION_WIDGET_REFRESH);
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The widget id is the request code because extras don't count when intents are compared,
        // so a shared request code would give every widget one PendingIntent carrying the first
        // widget's id.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, refreshIntent, 0);
        views.setOnClickPendingIntent(R.id.refresh, refreshPendingIntent);

        // The "appData" entry is read as a JSON object that must contain an "appApiKey" string for
        // the widget to do anything.
        SharedPreferences sharedPreferences = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        // With nothing saved, this default has no "appApiKey", so the getString below throws, the catch below
        // skips everything, and the widget is left unchanged.
        String appData = sharedPreferences.getString("appData", "{\"text\":'Coming soon!'}");
        try {
            JSONObject rootObject = new JSONObject(appData);
            final String appApiKey = rootObject.getString("appApiKey");
            // There is no return here, so the request below still runs with the empty key, and a
            // parsed response later overwrites this sign-in text.
            if (appApiKey.equals("")) {
                views.setImageViewResource(R.id.imageView, R.drawable.static_dot_neutral);
                views.setTextViewText(R.id.appwidget_title, "Sign in to see updates.");
                views.setTextViewText(R.id.appwidget_desc, "");
                views.setViewVisibility(R.id.appwidget_desc, View.GONE);
            }
            // doInBackground runs off the main thread for the network call; onPostExecute runs
            // back on the main thread and fills in the captured views object.
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... voids) {

                    try {

                        URL url = new URL(ACCOUNT_DETAILS_URL);
                        HttpURLConnection myConnection =
                                (HttpURLConnection) url.openConnection();
                        myConnection.setRequestMethod("POST");
                        // The timeouts are in milliseconds: 10 s to read and 15 s to connect.
                        myConnection.setReadTimeout(10000);
                        myConnection.setConnectTimeout(15000);

                        myConnection.setDoInput(true);
                        // Output must be enabled before getOutputStream, or the connection cannot
                        // send a request body.
                        myConnection.setDoOutput(true);

                        // Builds a form-encoded body such as "api_key=abc%20123"; getEncodedQuery
                        // returns the percent-encoded pairs without a leading "?".
                        Uri.Builder builder = new Uri.Builder().appendQueryParameter("api_key", appApiKey);
                        String query = builder.build().getEncodedQuery();

                        OutputStream os = myConnection.getOutputStream();
                        BufferedWriter bufferedWriter = new BufferedWriter(
                                new OutputStreamWriter(os, "UTF-8"));
                        bufferedWriter.write(query);
                        bufferedWriter.flush();
                        bufferedWriter.close();
                        os.close();

                        // For an HTTP error status, getInputStream throws IOException, which lands
                        // in the catch blocks below.
                        BufferedInputStream inputStream = new BufferedInputStream(
                                myConnection.getInputStream());
                        String result = IOUtils.toString(inputStream, "UTF-8");
                        inputStream.close();
                        myConnection.disconnect();
                        return result;

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // On any network failure the empty string is returned; new JSONObject("") then
                    // throws in onPostExecute, so the views are pushed without a status change.
                    return "";
                }

                @Override
                protected void onPostExecute(String s) {

                    try {
                        JSONObject rootObject = new JSONObject(s);
                        JSONObject accountObject = rootObject.getJSONObject("account");
                        // All four values are read with getString and parsed as ints, and all four
                        // must be present, or the JSONException skips every status branch.
                        int upNumber = Integer.parseInt(accountObject.getString("up_monitors"));
                        int downNumber = Integer.parseInt(accountObject.getString("down_monitors"));
                        int pausedNumber = Integer.parseInt(accountObject.getString("paused_monitors"));
                        int plan = Integer.parseInt(accountObject.getString("monitor_interval"));

                        // Branches are tried in priority order: plan, then down, up and paused
                        // counts. With up=3 and down=1, the result is "One monitor is down!"
                        // because down is checked first. Any monitor_interval other than 1 shows
                        // the PRO message whatever the counts.
                        if (plan != 1) {
                            views.setImageViewResource(R.id.imageView, R.drawable.static_dot_neutral);
                            views.setTextViewText(R.id.appwidget_title, "Available for PRO users only.");
                            views.setTextViewText(R.id.appwidget_desc, "");
                            views.setViewVisibility(R.id.appwidget_desc, View.GONE);
                        } else if (downNumber == 1) {
                            views.setImageViewResource(R.id.imageView, R.drawable.static_dot_failure);
                            views.setTextViewText(R.id.appwidget_title, "D' oh!");
                            views.setTextViewText(R.id.appwidget_desc, "One monitor is down!");
                        } else if (downNumber > 1) {
                            views.setImageViewResource(R.id.imageView, R.drawable.static_dot_failure);
                            views.setTextViewText(R.id.appwidget_title, "D' oh!");
                            // %s with an int prints its decimal text, so downNumber=4 gives "4
                            // monitors are down!".
                            views.setTextViewText(R.id.appwidget_desc, String.format("%s monitors are down!", downNumber));
                        } else if (upNumber == 1) {
                            views.setImageViewResource(R.id.imageView, R.drawable.static_dot_success);
                            views.setTextViewText(R.id.appwidget_title, "Keep chillin");
                            views.setTextViewText(R.id.appwidget_desc, "Your monitor is running smoothly!");
                        } else if (upNumber > 1) {
                            views.setImageViewResource(R.id.imageView, R.drawable.static_dot_success);
                            views.setTextViewText(R.id.appwidget_title, "Keep chillin");
                            views.setTextViewText(R.id.appwidget_desc, String.format("All of your  %s monitors are running smoothly!", upNumber));
                        } else if (pausedNumber == 1) {
                            views.setImageViewResource(R.id.imageView, R.drawable.static_dot_neutral);
                            views.setTextViewText(R.id.appwidget_title, "Keep chillin");
                            views.setTextViewText(R.id.appwidget_desc, "Your monitor is paused!");
                        } else if (pausedNumber > 1) {
                            views.setImageViewResource(R.id.imageView, R.drawable.static_dot_neutral);
                            views.setTextViewText(R.id.appwidget_title, "Keep chillin");
                            views.setTextViewText(R.id.appwidget_desc, String.format("All of your  %s monitors are paused!", pausedNumber));
                        } else {
                            views.setImageViewResource(R.id.imageView, R.drawable.static_dot_neutral);
                            views.setTextViewText(R.id.appwidget_title, "Neutral");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The push runs even after a JSONException, so the refresh button binding and
                    // any sign-in text still reach the widget.
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                }
            }.execute();

            // This first push happens before the background request finishes, so the refresh
            // button works at once even if the request never returns.
            appWidgetManager.updateAppWidget(appWidgetId, views);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each id gets its own RemoteViews, its own refresh PendingIntent and its own
            // background request.
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only refresh taps are handled here; every other broadcast goes to the base class, which
        // turns system update broadcasts into onUpdate calls.
        if (intent.getAction().equals(ACTION_WIDGET_REFRESH)) {
            // A missing extra gives the invalid widget id.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Only the tapped widget is refreshed, not every widget of this provider.
            updateAppWidget(context, appWidgetManager, appWidgetId);
        } else {
            super.onReceive(context, intent);
        }
    }


    /**
     * Runs when the first instance of this widget is added; nothing is set up.
     */
    @Override
    public void onEnabled(Context context) {
    }

    /**
     * Runs when the last instance is removed; nothing needs releasing.
     */
    @Override
    public void onDisabled(Context context) {
    }
}
