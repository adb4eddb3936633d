/*
 * Checks Localization lookups: a missing key and the English table both return the key itself, and
 * a device with no locale property falls back to Russian.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocalizationTest {
    @Test
    public void missingKeyAndEnglishGiveTheKey() {
        assertEquals("Missing", new Localization("ru").get("Missing"));
        assertEquals("Back", new Localization("en").get("Back"));
    }

    @Test
    public void lineWithoutColonIsSkipped() {
        assertEquals("Retour", new Localization("xx").get("Back"));
    }

    @Test
    public void deviceWithoutLocaleGetsRussian() {
        // clearProperty returns the previous value, so the finally block can restore it; it does
        // so only if the property was set before.
        String locale = System.clearProperty("microedition.locale");
        try {
            assertEquals("ru", new Localization().getLanguage());
        } finally {
            if (locale != null) {
                System.setProperty("microedition.locale", locale);
            }
        }
    }
}
