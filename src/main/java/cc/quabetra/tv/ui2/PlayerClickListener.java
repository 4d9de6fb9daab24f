/*
 * Handles clicks on the player screen's controls, choosing the behavior by the action code fixed
 * at construction and working directly on the activity's fields. Codes 0 and 1 cancel the
 * next-episode countdown and hide its panel, and code 0 then starts the next episode. Code 2
 * restarts from the beginning, 3 plays the next episode, 4 builds and opens the server picker, 5
 * toggles zoom versus fit, and 6 closes the picker. Code 7 opens the audio and subtitle modal, and
 * any other code closes it. A view field that is still null raises Kotlin's uninitialized-property
 * exception rather than being skipped.
 */
package cc.quabetra.tv.ui2;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.Player;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import cc.solsavia.tv.data.model.GenericServerItem;
import cc.solsavia.tv.ui.PlayerActivity;
import cc.quabetra.tv.R;

import java.util.ArrayList;

public final class PlayerClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    /**
     * Selects the branch in onClick. Every value other than 0 to 7, negatives included, falls to
     * the default, which hides the audio and subtitle modal.
     */
    public final int action;

    public PlayerClickListener(PlayerActivity playerActivity, int i) {
        this.action = i;
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The timer is optional: with no countdown running, only the panel is hidden. A
                // null panel field, however, throws.
                CountDownTimer countDownTimer = activity.countdownTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                View countdownLayout = activity.layoutNextEpisodeCountdown;
                if (countdownLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutNextEpisodeCountdown");
                    throw null;
                }
                countdownLayout.setVisibility(View.GONE);
                // The countdown is cancelled before playNextEpisode runs, so a timer that is still
                // running is stopped before the next episode starts.
                activity.playNextEpisode();
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                CountDownTimer countDownTimer = activity.countdownTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                View countdownLayout = activity.layoutNextEpisodeCountdown;
                if (countdownLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutNextEpisodeCountdown");
                    throw null;
                }
                countdownLayout.setVisibility(View.GONE);
                // Unlike code 0, this dismisses the countdown without starting anything.
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Hides the prompt and drops the saved position, then seeks to 0 ms and plays.
                // Each player call is skipped while the player is null, so only the prompt state
                // changes then.
                activity.hideResumePrompt();
                activity.clearSavedPosition();
                Player player = activity.player;
                if (player != null) {
                    player.seekTo(0L);
                }
                Player player2 = activity.player;
                if (player2 != null) {
                    player2.play();
                }
                break;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.playNextEpisode();
                break;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ArrayList<GenericServerItem> servers = activity.serverList;
                // With no servers, only a toast is shown and the modal stays closed.
                if (servers.isEmpty()) {
                    Toast.makeText(activity, "No hay servidores alternativos disponibles", Toast.LENGTH_SHORT).show();
                } else {
                    // The overlay controls are hidden and the player view's built-in controller is
                    // turned off before the modal is shown.
                    activity.hideControls();
                    PlayerView playerView = activity.playerView;
                    if (playerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playerView");
                        throw null;
                    }
                    playerView.setUseController(false);
                    TextView textView = activity.txtPlayerServersTitle;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("txtPlayerServersTitle");
                        throw null;
                    }
                    // The media title becomes the heading, and a null title falls back to a fixed
                    // generic heading.
                    String modalTitle = activity.mediaTitle;
                    if (modalTitle == null) {
                        modalTitle = "Servidores Disponibles";
                    }
                    textView.setText(modalTitle);
                    ViewGroup viewGroup = activity.layoutPlayerServersContainer;
                    if (viewGroup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("layoutPlayerServersContainer");
                        throw null;
                    }
                    // Old cards are removed and the list is scrolled to the top, so each opening
                    // rebuilds the list from the current server list.
                    viewGroup.removeAllViews();
                    ScrollView scrollView = activity.scrollPlayerServers;
                    if (scrollView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("scrollPlayerServers");
                        throw null;
                    }
                    scrollView.scrollTo(0, 0);
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    ArrayList<View> focusables = new ArrayList<>();
                    View initialFocus = null;
                    for (GenericServerItem server : servers) {
                        LinearLayout container = activity.layoutPlayerServersContainer;
                        if (container == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("layoutPlayerServersContainer");
                            throw null;
                        }
                        View card = inflater.inflate(R.layout.k4k_item_server_card, container, false);
                        // Each card gets a freshly generated id because the focus chain below
                        // links cards by id and needs every id to be distinct.
                        card.setId(View.generateViewId());
                        TextView badgeView = card.findViewById(R.id.txtServerBadge);
                        TextView titleView = card.findViewById(R.id.txtServerTitle);
                        TextView subtitleView = card.findViewById(R.id.txtServerSubtitle);
                        View focusIndicator = card.findViewById(R.id.viewFocusIndicator);
                        ImageView actionIcon = card.findViewById(R.id.imgServerAction);
                        String currentUrl = activity.currentUrl;
                        // A server counts as in use when its stream URL equals the activity's
                        // current URL. areEqual treats two nulls as equal, so a null URL on both
                        // sides also marks a card as in use.
                        boolean inUse = Intrinsics.areEqual(server.getStream().getUrl(), currentUrl);
                        card.setSelected(inUse);
                        badgeView.setText(server.getBadge());
                        String title = server.getTitle();
                        if (inUse) {
                            title = title + " · En uso";
                        }
                        titleView.setText(title);
                        subtitleView.setText(server.getSubtitle());
                        // The in-use card shows its indicator with a check icon in one tint. Other
                        // cards keep the indicator invisible but still taking space, and show a
                        // chevron in another tint.
                        if (inUse) {
                            if (focusIndicator != null) {
                                focusIndicator.setVisibility(View.VISIBLE);
                            }
                            if (actionIcon != null) {
                                actionIcon.setImageResource(R.drawable.k4k_ic_check);
                            }
                            if (actionIcon != null) {
                                actionIcon.setColorFilter(Color.parseColor("#E5B84B"));
                            }
                        } else {
                            if (focusIndicator != null) {
                                focusIndicator.setVisibility(View.INVISIBLE);
                            }
                            if (actionIcon != null) {
                                actionIcon.setImageResource(R.drawable.k4k_ic_chevron_right);
                            }
                            if (actionIcon != null) {
                                actionIcon.setColorFilter(Color.parseColor("#94A3B8"));
                            }
                        }
                        // Focus changes go to FocusChangeListener with the indicator, icon and
                        // in-use flag. Clicks go to ClickHandler with action code 4 and this
                        // card's server.
                        card.setOnFocusChangeListener(new FocusChangeListener(focusIndicator, inUse, actionIcon, activity));
                        card.setOnClickListener(new ClickHandler(activity, server, 4));
                        LinearLayout container2 = activity.layoutPlayerServersContainer;
                        if (container2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("layoutPlayerServersContainer");
                            throw null;
                        }
                        container2.addView(card);
                        focusables.add(card);
                        // Only the first in-use card becomes the initial focus, so later cards
                        // with the same URL do not take it over.
                        if (inUse && initialFocus == null) {
                            initialFocus = card;
                        }
                    }
                    Button button = activity.btnPlayerServersClose;
                    if (button == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnPlayerServersClose");
                        throw null;
                    }
                    // The close button is appended last, so it is the bottom end of the focus
                    // chain.
                    focusables.add(button);
                    // Chain D-pad focus vertically and keep it from leaving sideways
                    int size = focusables.size();
                    for (int index = 0; index < size; index++) {
                        View current = focusables.get(index);
                        // The ends point to themselves. With cards A and B and the close button C,
                        // up on A stays on A, down on A goes to B, B links up to A and down to C,
                        // and down on C stays on C. Left and right always stay on the same view.
                        View previous = index > 0 ? focusables.get(index - 1) : current;
                        View next = index < focusables.size() - 1 ? focusables.get(index + 1) : current;
                        current.setNextFocusUpId(previous.getId());
                        current.setNextFocusDownId(next.getId());
                        current.setNextFocusLeftId(current.getId());
                        current.setNextFocusRightId(current.getId());
                    }
                    // Without an in-use card, focus starts on the first entry of the chain.
                    if (initialFocus == null) {
                        initialFocus = CollectionsKt.firstOrNull(focusables);
                        if (initialFocus == null) {
                            initialFocus = activity.btnPlayerServersClose;
                            if (initialFocus == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnPlayerServersClose");
                                throw null;
                            }
                        }
                    }
                    // The chosen view is stored on the activity. PlayerRunnable code 3 is posted
                    // on that view, so it runs on a later pass of the main loop, after the modal
                    // has been made visible.
                    activity.playerServersFocus = initialFocus;
                    View modal = activity.modalPlayerServers;
                    if (modal == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("modalPlayerServers");
                        throw null;
                    }
                    modal.setVisibility(View.VISIBLE);
                    View focusTarget = activity.playerServersFocus;
                    if (focusTarget != null) {
                        focusTarget.post(new PlayerRunnable(activity, 3));
                    }
                }
                break;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The aspect toggle: true selects the zoom resize mode
                // (cropping to fill) and false selects fit. Each press flips it, and the button
                // label and toast follow.
                activity.zoomed = !activity.zoomed;
                // The flag is flipped before this check, so the branch applies and labels the new
                // state.
                if (activity.zoomed) {
                    PlayerView playerView = activity.playerView;
                    if (playerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playerView");
                        throw null;
                    }
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    TextView aspectButton = activity.btnPlayerAspect;
                    if (aspectButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnPlayerAspect");
                        throw null;
                    }
                    aspectButton.setText("Pantalla: Zoom");
                    Toast.makeText(activity, "Ajuste: Pantalla Completa (Zoom)", Toast.LENGTH_SHORT).show();
                } else {
                    PlayerView playerView = activity.playerView;
                    if (playerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playerView");
                        throw null;
                    }
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    TextView aspectButton = activity.btnPlayerAspect;
                    if (aspectButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnPlayerAspect");
                        throw null;
                    }
                    aspectButton.setText("Pantalla: 16:9");
                    Toast.makeText(activity, "Ajuste: Original 16:9", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 6: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Closes the server picker that code 4 opens.
                activity.hidePlayerServers();
                break;
            }
            case 7: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Code 7 and the default case form an open and close pair for the same modal.
                activity.showAudioSubsModal();
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.hideAudioSubsModal();
                break;
            }
        }
    }
}
