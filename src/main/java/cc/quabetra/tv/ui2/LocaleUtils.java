/*
 * Parses language tags into locales and decides whether two locales count as the same language,
 * keeping the en-XA and ar-XB pseudo-locales apart from every other locale of their language.
 */
package cc.quabetra.tv.ui2;

import androidx.core.text.ICUCompat;
import java.util.Locale;

public abstract class LocaleUtils {
    public static final Locale[] SUPPORTED_PSEUDO_LOCALES = {new Locale("en", "XA"), new Locale("ar", "XB")};

    /**
     * Parses a BCP 47 language tag such as pt-BR.
     */
    public static Locale toLocale(String str) {
        return Locale.forLanguageTag(str);
    }

    public static boolean isSameLanguage(Locale locale, Locale locale2) {
        if (locale.equals(locale2)) {
            return true;
        }
        if (!locale.getLanguage().equals(locale2.getLanguage())) {
            return false;
        }
        // Pseudo-locales only match themselves
        Locale[] localeArr = SUPPORTED_PSEUDO_LOCALES;
        for (Locale pseudoLocale : localeArr) {
            if (pseudoLocale.equals(locale)) {
                return false;
            }
        }
        for (Locale pseudoLocale : localeArr) {
            if (pseudoLocale.equals(locale2)) {
                return false;
            }
        }
        // When ICU finds a likely script for the first locale, the script alone decides the match:
        // en-US and en-GB both maximize to Latn and match, while zh-TW (Hant) and zh-CN (Hans) do
        // not.
        String script = ICUCompat.maximizeAndGetScript(locale);
        if (!script.isEmpty()) {
            return script.equals(ICUCompat.maximizeAndGetScript(locale2));
        }
        // With no script, an empty country in the first locale matches any country in the second,
        // but a country in the first must equal the second's.
        String country = locale.getCountry();
        return country.isEmpty() || country.equals(locale2.getCountry());
    }
}
