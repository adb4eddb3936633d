import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocalizationTest {
    @Test
    public void missingKeyAndEnglishGiveTheKey() {
        assertEquals("Missing", new Localization("ru").get("Missing"));
        assertEquals("Back", new Localization("en").get("Back"));
    }
}
