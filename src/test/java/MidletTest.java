import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Drives the real MIDlet in MicroEmulator's headless mode, as a user would: its classes live
// in MicroEmulator's class loader, so screens are read through the lcdui API only.
public class MidletTest {
    private Displayable first;

    @Before
    public void start() throws Exception {
        Headless.main(new String[] {"midlet"});
        first = waitFor(null);
    }

    @Test
    public void startShowsTopLevelEntries() {
        assertList("справочник", first, "реки", "города", "Байкал", "Ленинградская область");
    }

    private static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    // Display.setCurrent is applied asynchronously: waits until the screen is another one
    private static Displayable waitFor(Displayable before) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        Displayable now = current();
        while ((now == before || now == null) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            now = current();
        }
        return now;
    }

    private static void assertList(String title, Displayable screen, String... entries) {
        List list = (List) screen;
        assertEquals(title, list.getTitle());
        String[] shown = new String[list.size()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = list.getString(i);
        }
        assertEquals(Arrays.asList(entries), Arrays.asList(shown));
    }
}
