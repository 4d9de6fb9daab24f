package cc.solsavia.tv.data.api;

import cc.solsavia.tv.data.model.CategoryRow;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type token para List<CategoryRow>. */
public final class SeriesRowsToken extends TypeToken<List<? extends CategoryRow>> {}
