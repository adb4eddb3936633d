/*
 * Checks that CyrillicReader turns four single high bytes into the Cyrillic letters А, я, Ё and ё,
 * and passes ASCII bytes through unchanged.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class CyrillicReaderTest {
    @Test
    public void mapsWindows1251AndAscii() throws Exception {
        byte[] bytes = {(byte) 0xC0, (byte) 0xFF, (byte) 0xA8, (byte) 0xB8, 'A', 'z', '1'};
        // The buffer is larger than the seven input bytes, so n is the count actually read, and
        // only that many chars are compared.
        char[] chars = new char[16];
        int n = new CyrillicReader(new ByteArrayInputStream(bytes)).read(chars, 0, chars.length);
        assertEquals("АяЁёAz1", new String(chars, 0, n));
    }
}
