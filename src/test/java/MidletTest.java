/*
 * Starts the MIDlet headless before each test and plays user sessions on it. Each session selects
 * list rows and fires commands by label, then checks titles, entries and which screen comes back.
 * Helpers find commands by their label. They call the screen's own CommandListener directly and
 * poll until the current Displayable changes. Back navigation is checked with assertSame, which
 * fails if a screen is rebuilt instead of reused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Drives the real MIDlet in MicroEmulator's headless mode, as a user would: its classes live
// in MicroEmulator's class loader, so screens are read through the lcdui API only.
public class MidletTest {
    /**
     * The top-level list as first shown; later checks compare against it by identity to prove Back
     * returns to that same object.
     */
    private Displayable first;

    @Before
    public void start() throws Exception {
        Headless.main(new String[] {"midlet"});
        // Passing null makes waitFor accept any non-null screen, which blocks until the MIDlet has
        // shown its first one.
        first = waitFor(null);
    }

    @Test
    public void startShowsTopLevelEntries() {
        assertList("справочник", first, "реки", "города", "Байкал", "Ленинградская область");
    }

    @Test
    public void browseOpensGroupsAndEntriesAndGoesBack() throws Exception {
        Displayable rivers = select(0);
        assertList("реки", rivers, "Волга", "Обь");
        Displayable form = select(0);
        assertEquals("река", form.getTitle());
        assertSame(rivers, fire("Назад"));
        assertSame(first, fire("Назад"));
    }

    @Test
    public void detailFormShowsAttributesPictureAndText() throws Exception {
        select(1);
        // Row 1 of the top list opens the cities group, and its row 0 opens Moscow's detail form.
        Form moscow = (Form) select(0);
        ArrayList shown = new ArrayList();
        int pictureWidth = 0;
        for (int i = 0; i < moscow.size(); i++) {
            Item item = moscow.get(i);
            if (item instanceof StringItem) {
                shown.add(item.getLabel() + "=" + ((StringItem) item).getText());
            } else if (((ImageItem) item).getImage().getHeight() > 1) {
                pictureWidth = ((ImageItem) item).getImage().getWidth();
            }
        }
        // A text item added without a label reads back as the label null.
        assertEquals(Arrays.asList("имя=Москва", "население=13 млн", "null=Столица России."), shown);
        assertEquals(64, pictureWidth);

        fire("Назад");
        fire("Назад");
        // Two Backs from the Moscow form reach the top list, where row 3 is a form with its own
        // Поиск and Подробно commands.
        Form region = (Form) select(3);
        assertEquals(Arrays.asList("Подробно", "Поиск", "Назад"), labels(region));
        assertEquals("Поиск", fire("Поиск").getTitle());
        assertSame(region, fire("Назад"));
        assertList("область", fire("Подробно"), "Выборг", "Гатчина");
    }

    @Test
    public void searchFindsEntriesInAnyCaseAndReturns() throws Exception {
        TextBox box = (TextBox) fire("Поиск");
        assertEquals("Поиск", box.getTitle());
        // Mixed case and spaces around the word; both entries whose names contain it must still be
        // found, and the title shows the count.
        box.setString("  гОрОД ");
        List found = (List) fire("Поиск");
        assertList("Результат поиска (2)", found, "города", "Ленинградская область");
        assertEquals("область", select(1).getTitle());
        // Back from a result leads to the results list, then to the same TextBox; there the query
        // is replaced and searched again.
        assertSame(found, fire("Назад"));
        assertSame(box, fire("Назад"));
        box.setString("Амазонка");
        assertList("Результат поиска (0)", fire("Поиск"));
        fire("Назад");
        assertSame(first, fire("Назад"));
    }

    @Test
    public void searchMatchesTagNameTextAndAttributeValue() throws Exception {
        assertEquals(Arrays.asList("реки"), search("реки"));
        assertEquals(Arrays.asList("Байкал"), search("глубокое"));
        assertEquals(Arrays.asList("Байкал"), search("1642"));
    }

    @Test
    public void quitEndsTheMidlet() throws Exception {
        fire("Выход");
        // Quitting is asynchronous; this polls for up to five seconds until the emulator's current
        // MIDlet is no longer this one but its launcher.
        long end = System.currentTimeMillis() + 5000;
        while (MIDletBridge.getCurrentMIDlet().getClass().getName().equals("midlet")
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("org.microemu.app.launcher.Launcher",
                MIDletBridge.getCurrentMIDlet().getClass().getName());
    }

    /**
     * Expects to start on a screen that has Поиск; it enters the query, runs it, and uses two
     * Backs to return to that screen.
     */
    private java.util.List search(String query) throws Exception {
        ((TextBox) fire("Поиск")).setString(query);
        java.util.List names = entries(fire("Поиск"));
        fire("Назад");
        fire("Назад");
        return names;
    }

    private static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    // Display.setCurrent is applied asynchronously: waits until the screen is another one
    private static Displayable waitFor(Displayable before) throws InterruptedException {
        // Five-second limit; on timeout it returns whatever is current, so the caller's next
        // assertion fails rather than the test hanging.
        long end = System.currentTimeMillis() + 5000;
        Displayable now = current();
        while ((now == before || now == null) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            now = current();
        }
        return now;
    }

    private static Displayable select(int index) throws Exception {
        List list = (List) current();
        list.setSelectedIndex(index, true);
        ((CommandListener) list).commandAction(List.SELECT_COMMAND, list);
        return waitFor(list);
    }

    private static Displayable fire(String label) throws Exception {
        Displayable screen = current();
        // Both labels and commands read the same Vector, so a label's index is also its command's
        // index.
        int index = labels(screen).indexOf(label);
        if (index < 0) {
            throw new AssertionError(label + " not in " + labels(screen));
        }
        ((CommandListener) screen).commandAction((Command) commands(screen).elementAt(index), screen);
        return waitFor(screen);
    }

    private static Vector commands(Displayable screen) throws Exception {
        // getCommands is reached by reflection on Displayable; setAccessible lets the call succeed
        // whatever its access modifier.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        return (Vector) getCommands.invoke(screen);
    }

    private static java.util.List labels(Displayable screen) throws Exception {
        ArrayList labels = new ArrayList();
        Vector commands = commands(screen);
        for (int i = 0; i < commands.size(); i++) {
            labels.add(((Command) commands.elementAt(i)).getLabel());
        }
        return labels;
    }

    private static void assertList(String title, Displayable screen, String... entries) {
        assertEquals(title, screen.getTitle());
        assertEquals(Arrays.asList(entries), entries(screen));
    }

    private static java.util.List entries(Displayable screen) {
        List list = (List) screen;
        ArrayList shown = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            shown.add(list.getString(i));
        }
        return shown;
    }
}
