package cc.solsavia.tv.data.local;

import cc.solsavia.tv.data.model.MediaItem;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Token Type para Gson acoplado a List<MediaItem> */
public final class MediaItemListToken extends TypeToken<List<? extends MediaItem>> {}
