/*
 * Sorts stream candidates into three resolution tiers and ranks each tier by a Latin American
 * Spanish preference score. It then turns the result into either quality options or numbered
 * server entries, and from a user's pick builds an ordered, duplicate-free list of playback URLs
 * to try. detectTier and scoreForLatam read the same lowercased name, title, description and
 * behaviour-hint filename; tiering uses only resolution words, while scoring weighs language tags,
 * codec words, file size in GB and source words. Both builders bucket with detectTier and sort by
 * descending score, so the first entry of every tier is its best candidate, and the chain builders
 * rely on that ordering to pick fallbacks from other tiers. The singleton holds no mutable state;
 * the two regexes are shared constants.
 */
package cc.solsavia.tv.data.model;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * LatamStreamSelector — Motor de clasificación y ranking de streams.
 *
 * Reglas de negocio:
 * - SOLO se muestran resoluciones: 1080p, 4K, 720p
 * - 1080p: la calidad oficial recomendada y la opción por defecto
 * - 4K: se penalizan los streams de más de 35 GB
 * - 720p: también agrupa los streams 480p y 360p
 */
public final class LatamStreamSelector {

    /**
     * Single shared instance; it is created before the regex fields in textual initialization
     * order, which causes no trouble because the constructor touches neither regex.
     */
    public static final LatamStreamSelector INSTANCE = new LatamStreamSelector();
    private LatamStreamSelector() {}

    // Máximo tamaño razonable para 4K en MP4 (GB)
    private static final double MAX_4K_SIZE_GB  = 35.0;

    // Rangos de tamaño esperados por resolución (GB)
    private static final double EXPECTED_4K_MIN  = 4.0;
    /**
     * Bounds of the 1080p size bonus, inclusive at both ends, so 1.2 GB and 6.5 GB both earn it.
     */
    private static final double EXPECTED_1080_MIN = 1.2;
    private static final double EXPECTED_1080_MAX = 6.5;

    /**
     * Returns at most three options, in the order 1080p, 4K, 720p, and skips tiers with no
     * streams; each option carries its streams sorted best score first. An empty input returns an
     * empty list without scoring anything.
     */
    public final List<QualityOption> buildQualityOptions(List<StreamItem> streams) {
        if (streams.isEmpty()) return CollectionsKt.emptyList();

        // Clasificar streams por resolución detectada
        Map<QualityTier, List<StreamItem>> buckets = new LinkedHashMap<>(MapsKt.mapCapacity(3));
        // All three tiers are seeded up front so the lookup below finds a list for every tier
        // detectTier can return; LinkedHashMap keeps this insertion order.
        MapsKt.putAll(buckets, new Pair[]{
                new Pair(QualityTier.Q_1080P, new ArrayList<>()),
                new Pair(QualityTier.Q_4K,    new ArrayList<>()),
                new Pair(QualityTier.Q_720P,  new ArrayList<>())
        });

        for (StreamItem stream : streams) {
            QualityTier tier = detectTier(stream);
            List<StreamItem> bucket = buckets.get(tier);
            // detectTier returns only the three seeded tiers, so every stream lands in a bucket.
            if (bucket != null) {
                bucket.add(stream);
            }
        }

        List<QualityOption> options = new ArrayList<>();

        // ── Opción 1: 1080p Full HD (RECOMENDADO) ─────────────────────────
        List<StreamItem> fhdStreams = buckets.get(QualityTier.Q_1080P);
        if (fhdStreams != null && !fhdStreams.isEmpty()) {
            // The comparator compares b's score with a's to sort in descending order; sortedWith
            // is stable, so streams with equal scores keep their input order.
            List<StreamItem> ranked = CollectionsKt.sortedWith(fhdStreams, 
                (a, b) -> Intrinsics.compare(
                        scoreForLatam(b, QualityTier.Q_1080P), 
                        scoreForLatam(a, QualityTier.Q_1080P)
                ));
            // Example: three streams give "3 servidores disponibles" and one stream gives "1
            // servidor directo"; the list is never empty at this point.
            String count1080 = ranked.size() > 1 ? (ranked.size() + " servidores disponibles") : "1 servidor directo";
            options.add(new QualityOption(
                    QualityTier.Q_1080P,
                    "1080p Full HD  ·  Recomendado LATAM",
                    "Audio Español Latino · Carga instantánea sin cortes (" + count1080 + ")",
                    ranked
            ));
        }

        // ── Opción 2: 4K Ultra HD ─────────────────────────────────────────
        List<StreamItem> uhdStreams = buckets.get(QualityTier.Q_4K);
        if (uhdStreams != null && !uhdStreams.isEmpty()) {
            // Same ranking as the 1080p block, but scored against the 4K size rules.
            List<StreamItem> ranked = CollectionsKt.sortedWith(uhdStreams, 
                (a, b) -> Intrinsics.compare(
                        scoreForLatam(b, QualityTier.Q_4K), 
                        scoreForLatam(a, QualityTier.Q_4K)
                ));
            String count4k = ranked.size() > 1 ? (ranked.size() + " servidores disponibles") : "1 servidor directo";
            options.add(new QualityOption(
                    QualityTier.Q_4K,
                    "4K Ultra HD  ·  Máxima Calidad HDR",
                    "Ultra Alta Definición 2160p · Requiere internet rápido (" + count4k + ")",
                    ranked
            ));
        }

        // ── Opción 3: 720p HD ─────────────────────────────────────────────
        List<StreamItem> hdStreams = buckets.get(QualityTier.Q_720P);
        if (hdStreams != null && !hdStreams.isEmpty()) {
            // Same ranking again, scored against the 720p size rule.
            List<StreamItem> ranked = CollectionsKt.sortedWith(hdStreams, 
                (a, b) -> Intrinsics.compare(
                        scoreForLatam(b, QualityTier.Q_720P), 
                        scoreForLatam(a, QualityTier.Q_720P)
                ));
            String count720 = ranked.size() > 1 ? (ranked.size() + " servidores disponibles") : "1 servidor directo";
            options.add(new QualityOption(
                    QualityTier.Q_720P,
                    "720p HD  ·  Conexión Ligera",
                    "Ideal para Wi-Fi lento o datos móviles (" + count720 + ")",
                    ranked
            ));
        }

        return options;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Servidores genéricos agrupados por resolución
    // ────────────────────────────────────────────────────────────────────────

    public final Map<QualityTier, List<GenericServerItem>> buildGenericServers(List<StreamItem> streams) {
        // Groups streams the same way as buildQualityOptions, but returns one numbered server
        // entry per stream, keyed by tier in the order 1080p, 4K, 720p with empty tiers omitted.
        Intrinsics.checkNotNullParameter(streams, "streams");

        Map<QualityTier, List<StreamItem>> buckets = new LinkedHashMap<>(MapsKt.mapCapacity(3));
        MapsKt.putAll(buckets, new Pair[]{
                new Pair(QualityTier.Q_1080P, new ArrayList<>()),
                new Pair(QualityTier.Q_4K,    new ArrayList<>()),
                new Pair(QualityTier.Q_720P,  new ArrayList<>())
        });

        for (StreamItem stream : streams) {
            QualityTier tier = detectTier(stream);
            List<StreamItem> bucket = buckets.get(tier);
            if (bucket != null) {
                bucket.add(stream);
            }
        }

        Map<QualityTier, List<GenericServerItem>> result = new LinkedHashMap<>();
        // A fixed tier list, rather than iteration over buckets, sets the key order of the result
        // map, which buildChainFromSelectedServer later walks for fallbacks.
        for (QualityTier tier : ArraysKt.toList(new QualityTier[]{QualityTier.Q_1080P, QualityTier.Q_4K, QualityTier.Q_720P})) {
            List<StreamItem> streamsInTier = buckets.get(tier);
            if (streamsInTier == null) streamsInTier = CollectionsKt.emptyList();
            if (streamsInTier.isEmpty()) continue;
            
            List<StreamItem> sortedStreams = CollectionsKt.sortedWith(streamsInTier, 
                (a, b) -> Intrinsics.compare(
                        scoreForLatam(b, tier), 
                        scoreForLatam(a, tier)
                ));

            List<GenericServerItem> servers = new ArrayList<>();
            String tierLabel;
            switch (tier) {
                case Q_4K:
                    tierLabel = "4K HDR";
                    break;
                case Q_1080P:
                    tierLabel = "1080p";
                    break;
                case Q_720P:
                    tierLabel = "720p";
                    break;
                // Unreachable for the three current constants; a further constant would throw
                // here.
                default:
                    throw new NoWhenBranchMatchedException();
            }

            // index is 1-based and follows score order, so "Servidor 1 (Recomendado)" is always
            // the highest-scored stream of the tier; from the fourth stream on, names are just
            // "Servidor N".
            int index = 0;
            for (StreamItem stream : sortedStreams) {
                index++;
                String serverName = index == 1 ? "Servidor 1 (Recomendado)" :
                        index == 2 ? "Servidor 2 (Alternativo)" :
                        index == 3 ? "Servidor 3 (Respaldo)" :
                        "Servidor " + index;

                String rawName = stream.getName() != null ? stream.getName() : "";
                String rawTitle = stream.getTitle() != null ? stream.getTitle() : "";
                String rawDesc = stream.getDescription() != null ? stream.getDescription() : "";
                // Unlike scoring, this text leaves out the behaviour-hint filename, so the
                // language and size shown to the user come only from name, title and description.
                String desc1 = (rawName + " " + rawTitle + " " + rawDesc).toLowerCase(Locale.ROOT);

                // Latino detection here also accepts "419", a check scoreForLatam does not make,
                // and isDual accepts any "dual", which is broader than the dual tags scoreForLatam
                // rewards.
                boolean isLatino = StringsKt.contains(desc1, "latino", false) || latTagRegex.containsMatchIn(desc1) || StringsKt.contains(desc1, "419", false) || StringsKt.contains(desc1, "🇲🇽", false);
                boolean isDual = StringsKt.contains(desc1, "dual", false);

                // Takes the first number followed by "gb"; for example, "pelicula 2.5 gb" yields
                // group 1 "2.5".
                MatchResult sizeMatch = sizeRegex.find(desc1, 0);
                String sizeStr = null;
                if (sizeMatch != null) {
                    // Valores de grupos calculados bajo demanda
                    List<String> groups = sizeMatch.getGroupValues();
                    Intrinsics.checkNotNull(groups);
                    // The pattern has one capture group, so group 1 exists whenever there is a
                    // match.
                    if (1 <= CollectionsKt.getLastIndex(groups)) {
                        sizeStr = groups.get(1);
                    }
                }

                String displayDesc;
                // Dual takes precedence over Latino. Example: dual text with "2.5 gb" yields
                // "Audio Latino (Dual) · 2.5 GB · Transmisión Directa", and without a size it ends
                // in " · Alta Velocidad".
                if (isDual) {
                    displayDesc = "Audio Latino (Dual)";
                } else if (isLatino) {
                    displayDesc = "Audio Español Latino";
                } else {
                    displayDesc = "Audio Original / Subtitulado";
                }

                if (sizeStr != null) {
                    displayDesc += " · " + sizeStr + " GB · Transmisión Directa";
                } else {
                    displayDesc += " · Alta Velocidad";
                }

                servers.add(new GenericServerItem(
                        index,
                        tier,
                        serverName,
                        displayDesc,
                        tierLabel,
                        isLatino,
                        stream
                ));
            }
            result.put(tier, servers);
        }
        return result;
    }

    /**
     * Builds the playback try-order for a chosen quality option: every non-blank URL of that
     * option in rank order, then the top URL of each other tier in allOptions order. LinkedHashSet
     * keeps first-seen order and drops repeats, so a URL shared across tiers appears once, at its
     * earliest position. Example: selected URLs A and B, with other tops C and A, yield [A, B, C].
     */
    public final ArrayList<String> buildStreamUrlChain(QualityOption selected, List<QualityOption> allOptions) {
        Intrinsics.checkNotNullParameter(selected, "selected");
        Intrinsics.checkNotNullParameter(allOptions, "allOptions");
        Set<String> uniqueUrls = new LinkedHashSet<>();

        // First, add all streams from the selected quality option
        for (StreamItem stream : selected.getRankedStreams()) {
            if (!StringsKt.isBlank(stream.getUrl())) {
                uniqueUrls.add(stream.getUrl());
            }
        }

        // Next, add the top (first) stream from other available quality options
        for (QualityOption option : allOptions) {
            // Options are matched by tier, so only other tiers contribute, and each contributes at
            // most its first-ranked URL.
            if (option.getTier() != selected.getTier()) {
                StreamItem topStream = (StreamItem) CollectionsKt.firstOrNull(option.getRankedStreams());
                if (topStream != null) {
                    String url = topStream.getUrl();
                    if (url != null) {
                        String validUrl = !StringsKt.isBlank(url) ? url : null;
                        if (validUrl != null) {
                            uniqueUrls.add(validUrl);
                        }
                    }
                }
            }
        }
        return new ArrayList<>(uniqueUrls);
    }

    /**
     * Builds the try-order starting from one specific server: its own URL, then the rest of its
     * tier in listed order, then the first server of every other tier in the map's iteration
     * order. Duplicates keep their earliest slot; with maps from buildGenericServers the fallback
     * order is 1080p, 4K, 720p.
     */
    public final ArrayList<String> buildChainFromSelectedServer(GenericServerItem selected, Map<QualityTier, ? extends List<GenericServerItem>> allGrouped) {
        Intrinsics.checkNotNullParameter(selected, "selected");
        Intrinsics.checkNotNullParameter(allGrouped, "allGrouped");

        Set<String> uniqueUrls = new LinkedHashSet<>();

        // 1. Add the exact chosen server first
        if (!StringsKt.isBlank(selected.getStream().getUrl())) {
            uniqueUrls.add(selected.getStream().getUrl());
        }

        // 2. Add all other servers of the same tier
        List<GenericServerItem> sameTierServers = allGrouped.get(selected.getTier());
        // The chosen server's URL is offered again here, but the set ignores it, so it stays
        // first.
        if (sameTierServers != null) {
            for (GenericServerItem server : sameTierServers) {
                if (!StringsKt.isBlank(server.getStream().getUrl())) {
                    uniqueUrls.add(server.getStream().getUrl());
                }
            }
        }

        // 3. Append one top representative from other tiers as a fallback
        for (Map.Entry<QualityTier, ? extends List<GenericServerItem>> entry : allGrouped.entrySet()) {
            QualityTier tier = entry.getKey();
            List<GenericServerItem> servers = entry.getValue();
            if (tier != selected.getTier()) {
                GenericServerItem topServer = (GenericServerItem) CollectionsKt.firstOrNull(servers);
                if (topServer != null) {
                    StreamItem stream = topServer.getStream();
                    if (stream != null) {
                        String url = stream.getUrl();
                        if (url != null) {
                            String validUrl = !StringsKt.isBlank(url) ? url : null;
                            if (validUrl != null) {
                                uniqueUrls.add(validUrl);
                            }
                        }
                    }
                }
            }
        }

        return new ArrayList<>(uniqueUrls);
    }

    // ────────────────────────────────────────────────────────────────────────
    // Detección de resolución desde texto del stream
    // NUNCA usamos el tamaño del archivo para determinar la resolución
    // ────────────────────────────────────────────────────────────────────────

    private final QualityTier detectTier(StreamItem stream) {
        // Classifies by resolution words only, taken from name, title, description and filename.
        // 4K words are tested first, so text that mentions both "2160p" and "720p" becomes 4K;
        // matching is by substring, so "4k" or "uhd" inside a longer word also counts.
        String rawName = stream.getName() != null ? stream.getName() : "";
        String rawTitle = stream.getTitle() != null ? stream.getTitle() : "";
        String rawDesc = stream.getDescription() != null ? stream.getDescription() : "";
        String rawFileName = stream.getBehaviorHints() != null && stream.getBehaviorHints().getFilename() != null ? stream.getBehaviorHints().getFilename() : "";
        String allText = (rawName + " " + rawTitle + " " + rawDesc).toLowerCase(Locale.ROOT);
        String filename = rawFileName.toLowerCase(Locale.ROOT);
        String fullText = allText + " " + filename;

        if (StringsKt.contains(fullText, "2160p", false) ||
                StringsKt.contains(fullText, "4k", false) ||
                StringsKt.contains(fullText, "uhd", false)) {
            return QualityTier.Q_4K;
        }
        // 480p and 360p fold into the 720p tier.
        if (StringsKt.contains(fullText, "720p", false) ||
                StringsKt.contains(fullText, "480p", false) ||
                StringsKt.contains(fullText, "360p", false)) {
            return QualityTier.Q_720P;
        }

        // Default para streams sin info de resolución: 1080p (calidad genérica recomendada)
        return QualityTier.Q_1080P;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Scoring LATAM
    // ────────────────────────────────────────────────────────────────────────

    final int scoreForLatam(StreamItem stream, QualityTier tier) {
        // Sums independent bonuses and penalties into an int where higher is better; scores are
        // compared only within one tier, since the size rules depend on the tier. Example: a 4K
        // stream whose text holds "latino", "web-dl", ".mp4" and "12.4 gb" scores 350 + 180 + 80 +
        // 200 = 810.
        String rawName = stream.getName() != null ? stream.getName() : "";
        String rawTitle = stream.getTitle() != null ? stream.getTitle() : "";
        String rawDesc = stream.getDescription() != null ? stream.getDescription() : "";
        String rawFileName = stream.getBehaviorHints() != null && stream.getBehaviorHints().getFilename() != null ? stream.getBehaviorHints().getFilename() : "";

        // Here the filename is part of the single joined string, so a size or tag found only in
        // the filename still counts.
        String text = (rawName + " " + rawTitle + " " + rawDesc + " " + rawFileName).toLowerCase(Locale.ROOT);
        int score = 0;

        boolean isHindi      = StringsKt.contains(text, "hindi", false);
        boolean isUkr        = StringsKt.contains(text, "ukr", false);
        boolean isRus        = StringsKt.contains(text, "rus", false);
        boolean isMulti7     = StringsKt.contains(text, "multi7", false);
        boolean isMulti4     = StringsKt.contains(text, "multi4", false);
        // These are plain substring tests; any one of them lowers or removes the Latino bonus
        // below.
        boolean isAltLang = isHindi || isUkr || isRus || isMulti7 || isMulti4;

        boolean isDual       = StringsKt.contains(text, "dual-lat", false) ||
                StringsKt.contains(text, "esp.latino", false) ||
                StringsKt.contains(text, "[latino]", false);
        // "lat" counts as a tag of its own, not inside a longer word ("translated", "platinum").
        // "dual-lat", "esp.latino" and "[latino]" all carry a Latino mark too, so isDual always
        // implies isLatino.
        boolean isLatino     = StringsKt.contains(text, "latino", false) ||
                latTagRegex.containsMatchIn(text) ||
                StringsKt.contains(text, "🇲🇽", false);
        // Only the first matching branch of the language hierarchy below applies: dual gives 500,
        // Latino 350, Latino mixed with another language 150 and Castellano -200, while an
        // unmarked stream gets 0.
        boolean isCastellano = !isLatino &&
                (StringsKt.contains(text, "castellano", false) || StringsKt.contains(text, "🇪🇸", false));

        // Jerarquía de idioma
        if (isDual && !isAltLang) score += 500;
        else if (isLatino && !isAltLang) score += 350;
        else if (isLatino && isAltLang) score += 150;
        else if (isCastellano) score -= 200;

        // Codec / Formato
        if (StringsKt.contains(text, "av1", false))           score -= 400;
        else {
            // Reached only when "av1" is absent, since av1 text gets -400 and nothing else from
            // this section; the three bonuses here stack, up to 360.
            if (StringsKt.contains(text, "web-dl", false) ||
                    StringsKt.contains(text, "webrip", false) ||
                    StringsKt.contains(text, "x264", false) ||
                    StringsKt.contains(text, "h264", false))      score += 180;
            if (StringsKt.contains(text, "h265", false) ||
                    StringsKt.contains(text, "hevc", false) ||
                    StringsKt.contains(text, "x265", false))      score += 100;
            if (StringsKt.contains(text, ".mp4", false))          score += 80;
        }

        // ── Scoring basado en TAMAÑO calibrado por TIER ───────────────────
        MatchResult sizeMatch = sizeRegex.find(text, 0);
        // Size is the first number before "gb" anywhere in the text; the regex only captures
        // digits with an optional decimal part, so the parse succeeds and the checks around it
        // only guard it.
        Double sizeGb = null;
        if (sizeMatch != null) {
            // Valores de grupos calculados bajo demanda
            List<String> groups = sizeMatch.getGroupValues();
            Intrinsics.checkNotNull(groups);
            String sizeStr = 1 <= CollectionsKt.getLastIndex(groups) ? groups.get(1) : null;
            if (sizeStr != null) {
                try {
                    if (StringsKt.toDoubleOrNull(sizeStr) != null) {
                        sizeGb = Double.parseDouble(sizeStr);
                    }
                } catch (NumberFormatException e) {
                    sizeGb = null;
                }
            }
        }
        if (sizeGb != null) {
            // Worked bands: 4K above 35 GB gets -250, 4 to 24 GB inclusive gets +200, and anything
            // else (for example 30 GB or 3 GB) gets 0; 1080p above 10 GB gets -150, 1.2 to 6.5 GB
            // gets +150, and 8 GB gets 0; 720p at or under 3 GB gets +120.
            switch (tier) {
                case Q_4K:
                    // Penalizar 4K de más de 35 GB
                    if (sizeGb > MAX_4K_SIZE_GB) {
                        score -= 250;
                    } else {
                        // El rango ideal 4K es entre 4 y 24 GB
                        double expectedMax4K = 24.0;
                        if (sizeGb >= EXPECTED_4K_MIN && sizeGb <= expectedMax4K) {
                            score += 200; // bonus por tamaño ideal
                        }
                    }
                    break;
                case Q_1080P:
                    // Premiar el rango ideal 1080p (1.2 - 6.5 GB)
                    if (sizeGb > 10.0) {
                        score -= 150; // demasiado pesado incluso para 1080p
                    } else if (sizeGb >= EXPECTED_1080_MIN && sizeGb <= EXPECTED_1080_MAX) {
                        score += 150;
                    }
                    break;
                case Q_720P:
                    // En 720p, archivos muy ligeros son preferibles
                    if (sizeGb <= 3.0) score += 120;
                    break;
            }
        } else {
            // Sin tamaño explícito: penalizar ciertos 4K que no son MP4
            if (tier == QualityTier.Q_4K) {
                // Applies only when no size was found: in the 4K tier, this source word without
                // ".mp4" costs 100.
                if (StringsKt.contains(text, "ben.the.men", false)) {
                    if (!StringsKt.contains(text, ".mp4", false)) score -= 100;
                }
            }
        }

        // Bonus Kronos TorBox
        if (StringsKt.contains(text, "kronos", false) ||
                StringsKt.contains(text, "torbox", false))  score += 100;

        // The result also includes the kronos or torbox bonus just above, which applies regardless
        // of tier or size.
        return score;
    }

    /** "lat" with no letter just before or after it. */
    private static final Regex latTagRegex = new Regex("(?<![a-z])lat(?![a-z])");

    /**
     * Group 1 is the numeric part, either an integer or one decimal fraction; it needs lowercase
     * "gb", which works because both callers lowercase the text first.
     */
    private static final Regex sizeRegex =
            new Regex("(\\d+(?:\\.\\d+)?)\\s*gb");
}
