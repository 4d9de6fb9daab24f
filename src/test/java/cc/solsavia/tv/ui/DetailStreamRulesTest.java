/*
 * Plain JUnit tests of LatamStreamSelector.buildGenericServers, which turns a list of StreamItems
 * into a map from QualityTier to ordered server entries. The stream helper builds each item from a
 * name, a title, an optional filename wrapped in BehaviorHints, and a URL that serves as its
 * identity, and urls flattens one tier back to those URLs so the ranking can be compared as a
 * list. The cases check how tiers are read from text, how servers rank inside a tier, and the
 * titles and subtitles given to the result.
 */
package cc.solsavia.tv.ui;

import static org.junit.Assert.assertEquals;

import cc.solsavia.tv.data.model.BehaviorHints;
import cc.solsavia.tv.data.model.GenericServerItem;
import cc.solsavia.tv.data.model.LatamStreamSelector;
import cc.solsavia.tv.data.model.QualityTier;
import cc.solsavia.tv.data.model.StreamItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The rules the detail screen's server picker rests on: tiers by text, Latino-first order. */
public class DetailStreamRulesTest {

    private static StreamItem stream(String name, String title, String file, String url) {
        // A null filename yields no BehaviorHints at all rather than hints with an empty file.
        return new StreamItem(name, title, null, url, file == null ? null : new BehaviorHints(file));
    }

    private static List<String> urls(List<GenericServerItem> servers) {
        List<String> out = new ArrayList<>();
        for (GenericServerItem s : servers) out.add(s.getStream().getUrl());
        return out;
    }

    @Test
    public void tiersComeFromNameTitleAndFilename() {
        Map<QualityTier, List<GenericServerItem>> servers = LatamStreamSelector.INSTANCE.buildGenericServers(Arrays.asList(
                stream("A 2160p", null, null, "u4a"),
                stream("B", "HDR UHD", null, "u4b"),
                stream("C", null, "movie.4K.mkv", "u4c"),
                stream("D 720p", null, null, "u7a"),
                stream("E", "480p", null, "u7b"),
                stream("F", "WEB", null, "u10"),
                stream("G 4K 720p", null, null, "u4d")));
        // Keys come out as 1080p, 4K, 720p; 480p text lands in 720p, the WEB stream with no tier
        // text lands in 1080p, and G, naming both 4K and 720p, lands in 4K.
        assertEquals(Arrays.asList(QualityTier.Q_1080P, QualityTier.Q_4K, QualityTier.Q_720P), new ArrayList<>(servers.keySet()));
        assertEquals(Arrays.asList("u10"), urls(servers.get(QualityTier.Q_1080P)));
        // A, B, C and G make the four 4K entries, read from the name, the title and the filename
        // respectively.
        assertEquals(4, servers.get(QualityTier.Q_4K).size());
        assertEquals(2, servers.get(QualityTier.Q_720P).size());
        assertEquals("4K HDR", servers.get(QualityTier.Q_4K).get(0).getBadge());
    }

    @Test
    public void latinoAudioRanksFirstWithinATier() {
        List<GenericServerItem> servers = LatamStreamSelector.INSTANCE.buildGenericServers(Arrays.asList(
                stream("Castellano", "x", null, "castellano"),
                stream("Plain", "x", null, "plain"),
                stream("Latino", "x", null, "latino"),
                stream("Movie [LAT]", "x", null, "lat"),
                stream("Dual-Lat", "x", null, "dual"),
                stream("Latino hindi", "x", null, "latino-alt"),
                stream("Plain", "WEB-DL x264 2.0 GB", "f.mp4", "web"),
                stream("Platinum", "translated", null, "platinum"))).get(QualityTier.Q_1080P);
        // dual 500, web-dl + 2 GB + .mp4 180+150+80, latino and the LAT tag 350, latino with another
        // language 150, none 0 ("lat" inside a word is no tag), castellano -200
        assertEquals(Arrays.asList("dual", "web", "latino", "lat", "latino-alt", "plain", "platinum", "castellano"), urls(servers));
        // Only the top-ranked entry gets the "Recomendado" title.
        assertEquals("Servidor 1 (Recomendado)", servers.get(0).getTitle());
        assertEquals("Audio Latino (Dual)", servers.get(0).getSubtitle().split(" · ")[0]);
        // The web entry's subtitle shows the size parsed from its title and direct delivery.
        assertEquals("Audio Original / Subtitulado · 2.0 GB · Transmisión Directa", servers.get(1).getSubtitle());
        // Entry 6 is platinum, whose title gives no size, so its subtitle ends in "Alta
        // Velocidad".
        assertEquals("Audio Original / Subtitulado · Alta Velocidad", servers.get(6).getSubtitle());
    }

    @Test
    public void av1AndOversized4kSinkToTheEnd() {
        List<GenericServerItem> servers = LatamStreamSelector.INSTANCE.buildGenericServers(Arrays.asList(
                stream("4K AV1", "x", null, "av1"),
                stream("4K", "40 GB", null, "huge"),
                stream("4K", "12 GB", null, "ideal"))).get(QualityTier.Q_4K);
        // The 12 GB 4K source ranks first, the 40 GB one after it, and the AV1 one last.
        assertEquals(Arrays.asList("ideal", "huge", "av1"), urls(servers));
    }
}
