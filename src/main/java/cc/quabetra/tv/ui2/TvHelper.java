/*
 * Bundles unrelated roles in one class whose instances differ by an integer kind: create and
 * toString branch on it, and the other constructors set fixed values. Static helpers decode Base64
 * and hex and encode UTF-8 into okio ByteString values, find the first strong text direction, set
 * card shadow padding, and delete text around a collapsed cursor when it touches emoji spans. A
 * process-wide token cache lives in static fields that saveTokens loads lazily from
 * SharedPreferences, then updates and writes back. The repository instance forwards stream lookups
 * and cache queries to the stream and cache classes.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.cardview.widget.CardView;
import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;
import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiSpan;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.shape.ShapeAppearanceModel;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import okio.ByteString;

import java.util.Arrays;

public class TvHelper implements MenuPresenter.Callback, ViewModelProvider.Factory {
    /* Cached token state, loaded once from the token preferences. */
    public static volatile String apiToken = "";
    public static volatile String tvToken = "";
    public static volatile long tokenEpoch;
    /**
     * Null until saveTokens first runs; once set, it marks that the cached token fields were
     * loaded from the "quabetra_tokens" preferences.
     */
    public static volatile SharedPreferences tokenPrefs;
    /**
     * Only create, which branches on 26, and toString, which branches on 8, read kind; every other
     * value takes both default branches.
     */
    public static final TvHelper KIND_1 = new TvHelper(1);
    public static final TvHelper KIND_2 = new TvHelper(2);
    public static final TvHelper KIND_3 = new TvHelper(3);
    public static final TvHelper KIND_4 = new TvHelper(4);
    public static final TvHelper KIND_5 = new TvHelper(5);
    public static final TvHelper KIND_6 = new TvHelper(6);
    public static final TvHelper KIND_7 = new TvHelper(7);
    public static final Unit KIND_8 = Unit.INSTANCE;
    public static final TvHelper KIND_9 = new TvHelper(9);
    public static final TvHelper KIND_10 = new TvHelper(10);

    /* Selects which behaviour this shared instance provides. */
    public final int kind;

    public TvHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Sets kind 14 and checks each inset side with checkArgumentNonnegative, which throws
     * IllegalArgumentException on a negative value; a null inset throws NullPointerException
     * before any check.
     */
    public TvHelper(ColorStateList color, ColorStateList strokeColor, ColorStateList rippleColor, int strokeWidth, ShapeAppearanceModel shapeAppearanceModel, Rect calendarItemInset) {
        this.kind = 14;
        Preconditions.checkArgumentNonnegative(calendarItemInset.left);
        Preconditions.checkArgumentNonnegative(calendarItemInset.top);
        Preconditions.checkArgumentNonnegative(calendarItemInset.right);
        Preconditions.checkArgumentNonnegative(calendarItemInset.bottom);
    }

    /**
     * Sets kind 16; calling getClass on start and end makes a null argument throw
     * NullPointerException at construction.
     */
    public TvHelper(BaseMarker start, BaseMarker end) {
        this.kind = 16;
        start.getClass();
        end.getClass();
        if (0.0f <= 0.0f) {
            return;
        }
        throw new IllegalArgumentException();
    }

    public TvHelper(Object owner) {
        this.kind = 24;
    }

    /**
     * A zero styleResId is rejected with IllegalArgumentException before any attributes are read
     * from the MaterialCalendarItem styleable.
     */
    public static TvHelper createCalendarStyle(Context context, int styleResId) {
        Preconditions.checkArgument(styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
        TypedArray attributes = context.obtainStyledAttributes(styleResId, R.styleable.MaterialCalendarItem);
        // The inset takes attribute indices 0, 2, 1 and 3 as left, top, right and bottom, each 0
        // px when the style omits it.
        Rect calendarItemInset = new Rect(attributes.getDimensionPixelOffset(0, 0), attributes.getDimensionPixelOffset(2, 0), attributes.getDimensionPixelOffset(1, 0), attributes.getDimensionPixelOffset(3, 0));
        ColorStateList color = MaterialResources.getColorStateList(context, attributes, R.styleable.MaterialCalendarItem_itemFillColor);
        ColorStateList strokeColor = MaterialResources.getColorStateList(context, attributes, R.styleable.MaterialCalendarItem_itemTextColor);
        ColorStateList rippleColor = MaterialResources.getColorStateList(context, attributes, R.styleable.MaterialCalendarItem_itemStrokeColor);
        int strokeWidth = attributes.getDimensionPixelSize(R.styleable.MaterialCalendarItem_itemStrokeWidth, 0);
        ShapeAppearanceModel shapeAppearanceModel = ShapeAppearanceModel.builder(context, attributes.getResourceId(R.styleable.MaterialCalendarItem_itemShapeAppearance, 0), attributes.getResourceId(R.styleable.MaterialCalendarItem_itemShapeAppearanceOverlay, 0)).build();
        // Every value, including the shape model built from the two shape resource ids (0 when
        // absent), is read before recycling, because a recycled TypedArray must not be read again.
        attributes.recycle();
        return new TvHelper(color, strokeColor, rippleColor, strokeWidth, shapeAppearanceModel, calendarItemInset);
    }

    /**
     * Kind 26 yields a FlagViewModel built with true and every other kind a PlainViewModel;
     * modelClass is not consulted, so the caller gets one of these two types whatever class it
     * asks for.
     */
    @Override
    public ViewModel create(Class modelClass) {
        switch (this.kind) {
            case 26:
                return new FlagViewModel(true);
            default:
                return new PlainViewModel();
        }
    }

    /**
     * Both branches fall back to the one-argument create, so extras never change the result.
     */
    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        switch (this.kind) {
            case 26:
                return create(modelClass);
            default:
                return create(modelClass);
        }
    }

    /* First strong directionality in the first `end` chars: 0 for right-to-left, 1 for left-to-right, 2 if none. */
    public int getTextDirection(CharSequence source, int end) {
        // Starts at 2 (no strong character yet); the loop stops as soon as a character sets 0 or
        // 1, or after end characters, so end must not exceed source.length() or charAt throws.
        int result = 2;
        for (int index = 0; index < end && result == 2; index++) {
            byte directionality = Character.getDirectionality(source.charAt(index));
            TextDirectionHeuristicCompat heuristic = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
            // Values are Java's Character directionality constants: 0 (left-to-right) gives 1, 1
            // and 2 (right-to-left) give 0, 14 and 15 (LTR embedding and override) give 1, 16 and
            // 17 (RTL embedding and override) give 0, and anything else keeps 2 and moves on; e.g.
            // "1a" keeps 2 for the digit and then returns 1 for the letter.
            if (directionality == 0) {
                result = 1;
            } else if (directionality != 1 && directionality != 2) {
                switch (directionality) {
                    case 14:
                    case 15:
                        result = 1;
                        break;
                    case 16:
                    case 17:
                        result = 0;
                        break;
                    default:
                        result = 2;
                        break;
                }
            } else {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Returning false tells the menu that this callback did not handle opening the submenu.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean closeAll) {
    }

    /**
     * Reads signatures from the PackageInfo fetched with flag 64; an unknown package name makes
     * getPackageInfo throw NameNotFoundException, which passes to the caller.
     */
    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, 64).signatures;
    }

    /**
     * Keeps the background's padding (set to the elevation) and its two inset flags in step with
     * the card, then sets the card's shadow padding from them.
     */
    public void applyCardPadding(CardDelegate cardView, float elevation) {
        RoundedBackground background = (RoundedBackground) cardView.background;
        CardView card = (CardView) cardView.view;
        boolean useCompatPadding = card.getUseCompatPadding();
        boolean preventCornerOverlap = card.getPreventCornerOverlap();
        // Bounds are recomputed and the drawable redrawn only when one of the three values
        // differs, so a repeat call with the same elevation and flags does no drawing work.
        if (elevation != background.padding || background.insetForPadding != useCompatPadding || background.insetForRadius != preventCornerOverlap) {
            background.padding = elevation;
            background.insetForPadding = useCompatPadding;
            background.insetForRadius = preventCornerOverlap;
            background.updateBounds(null);
            background.invalidateSelf();
        }
        // Without compat padding the card reserves no room for the shadow, so all four sides are
        // zero.
        if (!card.getUseCompatPadding()) {
            cardView.setShadowPadding(0, 0, 0, 0);
            return;
        }
        // Reads back padding and radius, which now hold the values stored above.
        RoundedBackground current = (RoundedBackground) cardView.background;
        float padding = current.padding;
        float radius = current.radius;
        // Padding is rounded up to whole pixels, e.g. 3.2 becomes 4; the horizontal value is used
        // left and right and the vertical value top and bottom.
        int horizontal = (int) Math.ceil(ShadowMetrics.horizontalPadding(padding, radius, card.getPreventCornerOverlap()));
        int vertical = (int) Math.ceil(ShadowMetrics.verticalPadding(padding, radius, card.getPreventCornerOverlap()));
        cardView.setShadowPadding(horizontal, vertical, horizontal, vertical);
    }

    /* Decodes standard or URL-safe Base64, ignoring whitespace; null if the input is malformed. */
    public static ByteString base64Decode(String text) {
        // Trailing '=' and whitespace are trimmed first, so an '=' anywhere else fails the
        // alphabet check below and returns null.
        Intrinsics.checkNotNullParameter(text, "<this>");
        int length = text.length();
        while (true) {
            if (length <= 0) {
                break;
            }
            char last = text.charAt(length - 1);
            if (last != '=' && last != '\n' && last != '\r' && last != ' ' && last != '\t') {
                break;
            }
            length--;
        }
        // Capacity is length*6/8 in long arithmetic, e.g. 8 chars give 6 bytes; inner whitespace
        // is counted here but skipped below, so the array can be too large and is trimmed at the
        // end.
        byte[] out = new byte[(int) (length * 6L / 8L)];
        int outIndex = 0;
        int charCount = 0;
        int word = 0;
        for (int pos = 0; pos < length; pos++) {
            char ch = text.charAt(pos);
            // Maps each char to its 6-bit value: A-Z to 0-25, a-z to 26-51 by subtracting 'G'
            // (71), 0-9 to 52-61 by adding 4, '+' or '-' to 62 and '/' or '_' to 63, so both
            // alphabets decode; inner whitespace is skipped and any other char returns null.
            if ('A' <= ch && ch < '[') {
                ch -= 'A';
            } else if ('a' <= ch && ch < '{') {
                ch -= 'G';
            } else if ('0' <= ch && ch < ':') {
                ch += 4;
            } else if (ch == '+' || ch == '-') {
                ch = '>';
            } else if (ch != '/' && ch != '_') {
                if (ch != '\n' && ch != '\r' && ch != ' ' && ch != '\t') {
                    return null;
                }
                continue;
            } else {
                ch = '?';
            }
            // Each char shifts 6 more bits into word; bits pushed off the top of the int are lost
            // harmlessly, since only the low 24 bits are ever read.
            word = ch | (word << 6);
            int count = charCount + 1;
            // Every fourth decoded char completes 24 bits, written out as three bytes from high to
            // low.
            if (count % 4 == 0) {
                int next = outIndex + 1;
                out[outIndex] = (byte) (word >> 16);
                int last = next + 1;
                out[next] = (byte) (word >> 8);
                outIndex = last + 1;
                out[last] = (byte) word;
            }
            charCount = count;
        }
        // Leftover chars decide the tail: one char holds only 6 bits, too few for a byte, so the
        // input is rejected with null; two chars (12 bits) give one byte; three chars (18 bits)
        // give two bytes.
        int tail = charCount % 4;
        if (tail != 1) {
            if (tail == 2) {
                // Shifting the 12 bits up by 12 aligns them like a full 24-bit group, so the high
                // byte comes out the same way; the low 4 bits are dropped.
                out[outIndex] = (byte) ((word << 12) >> 16);
                outIndex++;
            } else if (tail == 3) {
                // Worked example: "TWE=" trims to three chars valued 19, 22 and 4, so word is
                // 19*4096 + 22*64 + 4 = 79236; shifted by 6 it is 5071104, whose bytes at bits 16
                // and 8 are 77 and 97, exactly filling the capacity of 3*6/8 = 2.
                int shifted = word << 6;
                int next = outIndex + 1;
                out[outIndex] = (byte) (shifted >> 16);
                outIndex = next + 1;
                out[next] = (byte) (shifted >> 8);
            }
            // Shrinks the array when skipped whitespace left it larger than the bytes written.
            if (outIndex != out.length) {
                out = Arrays.copyOf(out, outIndex);
                Intrinsics.checkNotNullExpressionValue(out, "copyOf(this, newSize)");
            }
            return new ByteString(out);
        }
        return null;
    }

    /**
     * Odd-length text throws IllegalArgumentException naming the text; otherwise each char pair
     * makes one byte, the first char's HexDigits value shifted left 4 plus the second's, so 2n
     * chars give n bytes.
     */
    public static ByteString decodeHex(String text) {
        if (text.length() % 2 != 0) {
            String message = "Unexpected hex string: ".concat(text);
            throw new IllegalArgumentException(message.toString());
        }
        int size = text.length() / 2;
        byte[] out = new byte[size];
        for (int index = 0; index < size; index++) {
            int charIndex = index * 2;
            int high = HexDigits.valueOf(text.charAt(charIndex)) << 4;
            out[index] = (byte) (HexDigits.valueOf(text.charAt(charIndex + 1)) + high);
        }
        return new ByteString(out);
    }

    /**
     * Wraps the string's UTF-8 bytes; a null text fails the Kotlin parameter check with an
     * exception.
     */
    public static ByteString encodeUtf8(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        ByteString result = new ByteString(bytes);
        return result;
    }

    /* Deletes the text around the cursor together with any emoji spans it touches; true if something was deleted. */
    public static boolean handleDeleteSurroundingText(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        // Returns false without editing unless both the editable and the connection are present,
        // both lengths are non-negative and the selection is a collapsed cursor; a selected range
        // is left alone.
        boolean deleted = false;
        if (editable != null && inputConnection != null && beforeLength >= 0 && afterLength >= 0) {
            int start = Selection.getSelectionStart(editable);
            int end = Selection.getSelectionEnd(editable);
            if (start != -1 && end != -1 && start == end) {
                int rangeEnd;
                if (inCodePoints) {
                    // Walk back over beforeLength code points; an unpaired surrogate gives -1.
                    int remaining = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    backward:
                    {
                        // A low surrogate sets pendingHigh so the next char back must be its high
                        // surrogate, and the pair counts as one code point; e.g. with "a" then a
                        // two-char emoji and the cursor at 3, beforeLength 1 moves start to 2 and
                        // then 1, covering the whole emoji.
                        if (start >= 0 && textLength >= start && remaining >= 0) {
                            brokenBackward:
                            while (true) {
                                boolean pendingHigh = false;
                                while (true) {
                                    if (remaining == 0) {
                                        break backward;
                                    }
                                    // Running out of text before beforeLength code points is not
                                    // an error: start is clamped to 0, unless the walk stopped in
                                    // the middle of a pair.
                                    if (--start < 0) {
                                        if (pendingHigh) {
                                            break brokenBackward;
                                        }
                                        start = 0;
                                        break backward;
                                    }
                                    char ch = editable.charAt(start);
                                    if (pendingHigh) {
                                        if (!Character.isHighSurrogate(ch)) {
                                            break brokenBackward;
                                        }
                                        remaining--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(ch)) {
                                        remaining--;
                                        continue;
                                    }
                                    if (Character.isHighSurrogate(ch)) {
                                        // A high surrogate met with no low one after it, or a low
                                        // surrogate not preceded by a high one, is unpaired; the
                                        // walk gives up and start becomes -1.
                                        break brokenBackward;
                                    }
                                    pendingHigh = true;
                                }
                            }
                        }
                        start = -1;
                    }
                    // Walk forward over afterLength code points the same way.
                    int remainingAfter = Math.max(afterLength, 0);
                    rangeEnd = editable.length();
                    forward:
                    {
                        // The forward walk mirrors it: a high surrogate advances end and requires
                        // a low surrogate next, and reaching the end of the text keeps rangeEnd at
                        // the length unless a pair was cut off.
                        if (end >= 0 && rangeEnd >= end && remainingAfter >= 0) {
                            brokenForward:
                            while (true) {
                                boolean pendingLow = false;
                                while (true) {
                                    // rangeEnd takes the walked position only once every requested
                                    // code point is passed.
                                    if (remainingAfter == 0) {
                                        rangeEnd = end;
                                        break forward;
                                    }
                                    if (end >= rangeEnd) {
                                        if (pendingLow) {
                                            break brokenForward;
                                        }
                                        break forward;
                                    }
                                    char ch = editable.charAt(end);
                                    if (pendingLow) {
                                        if (!Character.isLowSurrogate(ch)) {
                                            break brokenForward;
                                        }
                                        remainingAfter--;
                                        end++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(ch)) {
                                        remainingAfter--;
                                        end++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(ch)) {
                                        break brokenForward;
                                    }
                                    end++;
                                    pendingLow = true;
                                }
                            }
                        }
                        rangeEnd = -1;
                    }
                    // An unpaired surrogate on either side aborts with false and no edit.
                    if (start == -1 || rangeEnd == -1) {
                        return deleted;
                    }
                } else {
                    // Char-count mode just clamps the range to the text bounds, with no surrogate
                    // checks.
                    start = Math.max(start - beforeLength, 0);
                    rangeEnd = Math.min(end + afterLength, editable.length());
                }
                // Text is deleted only when at least one EmojiSpan overlaps the range; otherwise
                // the method returns false and the text is unchanged.
                EmojiSpan[] spans = editable.getSpans(start, rangeEnd, EmojiSpan.class);
                if (spans != null && spans.length > 0) {
                    for (EmojiSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // Widens the range to cover every overlapping span in full so no emoji is
                        // split, e.g. a range 3 to 4 touching a span 2 to 6 becomes 2 to 6.
                        start = Math.min(spanStart, start);
                        rangeEnd = Math.max(spanEnd, rangeEnd);
                    }
                    // Bounds are clamped again, and the delete is wrapped in a batch edit on the
                    // connection so the editor receives it as one change.
                    int deleteStart = Math.max(start, 0);
                    int deleteEnd = Math.min(rangeEnd, editable.length());
                    inputConnection.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    inputConnection.endBatchEdit();
                    deleted = true;
                }
            }
        }
        return deleted;
    }

    /**
     * Copies the whole array into a new ByteString, so later writes to data do not reach it; a
     * null array throws NullPointerException at data.length.
     */
    public static ByteString fromByteArray(byte[] data) {
        ByteString empty = ByteString.EMPTY;
        int length = data.length;
        Preconditions.checkArgumentInRange(length, 0, data.length, "byteCount");
        return new ByteString(Arrays.copyOfRange(data, 0, length));
    }

    /* Stores non-empty changed tokens and a newer epoch; writes only when something changed. */
    public synchronized void saveTokens(Context context, String k4kToken, String tvTokenValue, long epoch) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The first call loads both stored tokens (trimmed) and the stored epoch (0 if absent)
        // into the static cache; once tokenPrefs is set, later calls skip this load.
        if (TvHelper.tokenPrefs == null) {
            SharedPreferences sharedPreferences = context.getApplicationContext()
                    .getSharedPreferences("quabetra_tokens", 0);
            TvHelper.tokenPrefs = sharedPreferences;
            String storedK4k = sharedPreferences.getString("k4k_token", "");
            TvHelper.apiToken = TextHelper.trim(storedK4k == null ? "" : storedK4k).toString();
            String storedTv = sharedPreferences.getString("tv_token", "");
            TvHelper.tvToken = TextHelper.trim(storedTv != null ? storedTv : "").toString();
            TvHelper.tokenEpoch = sharedPreferences.getLong("token_epoch", 0L);
        }
        // Null inputs become empty strings, and an empty value never replaces a cached token, so
        // this method cannot clear a token.
        String newK4k = k4kToken != null ? TextHelper.trim(k4kToken).toString() : null;
        if (newK4k == null) {
            newK4k = "";
        }
        String newTv = tvTokenValue != null ? TextHelper.trim(tvTokenValue).toString() : null;
        if (newTv == null) {
            newTv = "";
        }
        boolean changed = false;
        if (newK4k.length() > 0 && !Intrinsics.areEqual(newK4k, TvHelper.apiToken)) {
            TvHelper.apiToken = newK4k;
            changed = true;
        }
        if (newTv.length() > 0 && !Intrinsics.areEqual(newTv, TvHelper.tvToken)) {
            TvHelper.tvToken = newTv;
            changed = true;
        }
        // The epoch only moves forward; e.g. with a cached epoch of 5, a call with epoch 3 and
        // unchanged tokens returns without writing, while a call with epoch 3 and a new tv token
        // writes the token and keeps epoch 5.
        if (epoch > TvHelper.tokenEpoch) {
            TvHelper.tokenEpoch = epoch;
        } else if (!changed) {
            return;
        }
        // Writes only non-empty tokens plus the current epoch; apply updates the preferences in
        // memory at once and saves to disk in the background, so no success result is returned.
        SharedPreferences prefs = TvHelper.tokenPrefs;
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                if (TvHelper.apiToken.length() > 0) {
                    editor.putString("k4k_token", TvHelper.apiToken);
                }
                if (TvHelper.tvToken.length() > 0) {
                    editor.putString("tv_token", TvHelper.tvToken);
                }
                editor.putLong("token_epoch", TvHelper.tokenEpoch);
                editor.apply();
            }
        }
    }

    /**
     * Kind 8 prints as "kotlin.Unit"; every other kind uses Object's default class-name-and-hash
     * text.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 8:
                return "kotlin.Unit";
            default:
                return super.toString();
        }
    }

    // The stream-repository role that callers reach as TvHelper.repository.
    public static final TvHelper repository = new TvHelper(0);

    /** Sources of one episode ("tt…:season:episode") from the stream engine. */
    public java.util.List<cc.solsavia.tv.data.model.StreamItem> fetchEpisodeServers(String episodeId) {
        // Passes the episode id to StreamRepository and returns its list unchanged; nothing is
        // cached or checked here.
        return cc.solsavia.tv.data.repository.StreamRepository.getSeriesStreams(episodeId);
    }

    /** The URL the stream key finally answers from, after redirects; the key itself on failure. */
    public Object resolveStreamKey(String streamKey) {
        // Forwards to StreamRepository.resolveStreamKey and returns its result typed as Object.
        return cc.solsavia.tv.data.repository.StreamRepository.resolveStreamKey(streamKey);
    }

    /**
     * Casts the argument to Context before asking VideoCacheManager for its used-size text, so any
     * other argument type throws ClassCastException.
     */
    public Object getStorageInfo(Object context) {
        return cc.solsavia.tv.data.local.VideoCacheManager.INSTANCE.getUsedCacheSizeText((Context) context);
    }

    /**
     * Leaves cache clearing to VideoCacheManager, using the given context.
     */
    public void clearMediaCache(Context context) {
        cc.solsavia.tv.data.local.VideoCacheManager.INSTANCE.clearCache(context);
    }
}
