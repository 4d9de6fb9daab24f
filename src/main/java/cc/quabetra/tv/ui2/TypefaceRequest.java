package cc.quabetra.tv.ui2;

import androidx.core.content.res.ResourcesCompat;

/** Stands for androidx.core's TypefaceCompat.ResourcesCallbackAdapter: the font callback it hands a fetched typeface to (private there). */
public final class TypefaceRequest {
    public final ResourcesCompat.FontCallback receiver;

    public TypefaceRequest(ResourcesCompat.FontCallback receiver) {
        this.receiver = receiver;
    }
}
