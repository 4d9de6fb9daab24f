/*
 * Routes one View click to one of five actions chosen by kind, casting target and payload to the
 * types that action needs. A mismatched pair fails with ClassCastException only when the click
 * happens. Kinds 0 and 1 just hand the payload to a callback. Kinds 2, 3 and any other value act
 * directly on an activity's members.
 */
package cc.quabetra.tv.ui2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.media3.common.Player;

import cc.solsavia.tv.data.model.EpisodeItem;
import cc.solsavia.tv.data.model.GenericServerItem;
import cc.solsavia.tv.ui.MainActivity;
import cc.solsavia.tv.ui.PlayerActivity;
import cc.quabetra.tv.ui.KronosHubActivity;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ClickHandler implements View.OnClickListener {
    
    public final Object target;
    public final Serializable payload;
    public final int kind;
    
    /**
     * kind picks the branch in onClick, and target and payload must match it: a function with a
     * String for 0, a function with an EpisodeItem for 1, KronosHubActivity with a String for 2,
     * MainActivity with a String for 3, and PlayerActivity with a GenericServerItem for any other
     * value.
     */
    public ClickHandler(Object target, Serializable payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
    
    @Override
    public final void onClick(View view) {
        Object target = this.target;
        Serializable payload = this.payload;
        
        switch (this.kind) {
            
            case 0: {
                Function1 onGenrePick = (Function1)target;
                String genre = (String)payload;
                onGenrePick.invoke(genre);
                return;
            }
            
            case 1: {
                Function1 onClick = (Function1)target;
                EpisodeItem episodeItem = (EpisodeItem)payload;
                onClick.invoke(episodeItem);
                return;
            }
            
            // Copies the device id to the clipboard
            case 2: {
                KronosHubActivity kronosHubActivity = (KronosHubActivity)target;
                String deviceId = (String)payload;
                Object systemService = kronosHubActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The service is type-checked rather than cast, so a missing clipboard only skips
                // the copy, and the toast still shows.
                ClipboardManager clipboardManager = systemService instanceof ClipboardManager ? (ClipboardManager)systemService : null;
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("KRONOS PLAY Device ID", deviceId));
                }
                Toast.makeText(kronosHubActivity, "ID copiado: ".concat(deviceId), Toast.LENGTH_SHORT).show();
                return;
            }
            
            // Puts a suggested query into the search field and searches
            case 3: {
                MainActivity activity = (MainActivity)target;
                String query = (String)payload;
                activity.editSearch.setText(query);
                // Puts the cursor after the last character of the inserted query.
                activity.editSearch.setSelection(query.length());
                activity.performSearch();
                return;
            }
            
            // Switches playback to the chosen server, keeping the current position
            default: {
                PlayerActivity activity = (PlayerActivity)target;
                GenericServerItem server = (GenericServerItem)payload;
                // Closes the server picker and returns control to the player's own controller
                // before the stream is reloaded.
                activity.modalPlayerServers.setVisibility(View.GONE);
                activity.playerView.setUseController(true);
                activity.onServersModalClosed();
                
                long position = -1L;
                Player player = activity.player;
                if (player != null) {
                    long currentPosition = player.getCurrentPosition();
                    // A position of 0 or less becomes -1, and so does a missing player. For
                    // example, 42000 ms is passed on unchanged, while 0 at the very start is
                    // passed to loadStream as -1.
                    position = currentPosition > 0 ? currentPosition : -1L;
                }
                long startPosition = position;
                
                Toast.makeText(activity, "Cambiando a " + server.getTitle() + " [" + server.getBadge() + "]...", Toast.LENGTH_SHORT).show();
                String streamUrl = server.getStream().getUrl();
                ArrayList streamUrls = activity.streamUrls;
                // Removing any earlier copy before inserting at the front keeps the chosen URL in
                // the list exactly once, at the front. With [a, b, c] and choice b, the list
                // becomes [b, a, c], and currentUrlIndex 0 points at it.
                if (streamUrls.contains(streamUrl)) {
                    streamUrls.remove(streamUrl);
                }
                streamUrls.add(0, streamUrl);
                activity.currentUrlIndex = 0;
                activity.selectServer(server);
                activity.loadStream(streamUrl, startPosition);
                return;
            }
        }
    }
}
