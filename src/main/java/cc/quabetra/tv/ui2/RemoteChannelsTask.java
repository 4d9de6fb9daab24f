/*
 * Does a blocking fetch on whatever thread calls run() and parses into a local list. It touches
 * the activity's list and views only inside the posted UI-thread step. The raw JSON text goes to
 * the page handler, so page and guide read the same data.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;

import com.weltenex.app.MainActivity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the portal's channel list (k4k_weltenex_portal_url + "/channels.json") off the main thread,
 * keeps it as the activity's channelList for the mini guide and hands the text to the page
 * (ActionRunnable kind 9, with argument); a failure hands over null.
 */
public final class RemoteChannelsTask implements Runnable {
    public final WebBridge owner;
    public final int argument;

    public RemoteChannelsTask(WebBridge owner, int argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        final MainActivity activity = this.owner.activity;
        // Stays null unless every entry parses. No portal, an HTTP error, a missing body and bad
        // JSON all end as null.
        String body = null;
        final ArrayList<ChannelEntry> list = new ArrayList<>();
        String portal = activity.getSharedPreferences("kronos_cloud4k_prefs", Context.MODE_PRIVATE)
                .getString("k4k_weltenex_portal_url", "");
        if (portal != null && !portal.isEmpty()) {
            // try-with-resources closes the response on every path, including a parse failure.
            try (Response response = new OkHttpClient().newCall(
                    new Request.Builder().url(portal + "/channels.json").build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    String text = response.body().string();
                    // getJSONArray throws when "channels" is missing, which ends in the catch.
                    // Each entry's opt getters turn missing fields into empty strings or false
                    // instead.
                    JSONArray channels = new JSONObject(text).getJSONArray("channels");
                    for (int i = 0; i < channels.length(); i++) {
                        JSONObject c = channels.getJSONObject(i);
                        list.add(new ChannelEntry(c.optString("id"), c.optString("key"), c.optString("name"),
                                c.optString("genre"), c.optString("detail"), c.optBoolean("hd"), c.optString("quality")));
                    }
                    body = text;
                }
            } catch (Exception e) {
                list.clear();
            }
        }
        final String result = body;
        activity.runOnUiThread(() -> {
            // On null, the old channelList and guide stay as they were; only the page is told.
            if (result != null) {
                activity.channelList.clear();
                activity.channelList.addAll(list);
                if (activity.guideAdapter != null) activity.guideAdapter.notifyDataSetChanged();
                if (activity.miniGuideCount != null) activity.miniGuideCount.setText(list.size() + " canales");
            }
            new ActionRunnable(this, result, 9, false).run();
        });
    }
}
