/*
 * Loads translated UI strings from a /locale. resource named by a two-letter language code, with
 * one key: value pair per line. get falls back to the key itself. English reads no file, so the
 * keys serve as English text. Russian files are decoded with CyrillicReader, and other languages
 * use the platform default encoding.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

public final class Localization {
    /**
     * Returns null only when the stream is already at its end. Otherwise it reads up to a newline
     * or the end of the stream and drops carriage returns and NUL chars, so CRLF files read the
     * same.
     */
    private static String readLine(Reader in) throws IOException {
        int ch = in.read();
        if (ch < 0) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        while (true) {
            if (ch == '\n' || ch < 0) {
                break;
            } else if (ch !=0 && ch != '\r') {
                buf.append((char) ch);
            }
            ch = in.read();
        }
        return buf.toString();
    }
    
    private Hashtable table;
    private String language;
    
    public Localization() {
        // Takes the first two characters of the device locale, such as en from en-US, and Russian
        // when none is reported.
        this(System.getProperty("microedition.locale") != null
                ? System.getProperty("microedition.locale").substring(0, 2) : "ru");
    }
    
    public Localization(String language) {
        this.language = language;
        if (!language.equals("en")) {
            try {
                InputStream in = getClass().getResourceAsStream(
                        "/locale." + language);
                if (in != null) {
                    Reader reader = language.equals("ru") 
                            ? new CyrillicReader(in) 
                            : new InputStreamReader(in);
                    table = new Hashtable();
                    String line;
                    while ((line = readLine(reader)) != null) {
                        // Lines without a colon are skipped. The split is at the first colon, so a
                        // value may contain colons, and both parts are trimmed.
                        int colon = line.indexOf(':');
                        if (colon < 0) {
                            continue;
                        }
                        String key = line.substring(0, colon).trim();
                        String value = line.substring(colon + 1).trim();
                        table.put(key, value);
                    }
                    reader.close();
                }
            } catch (IOException e) {
                
            }
        }
    }
    
    public final String get(String key) {
        if (table != null) {
            String value = (String)table.get(key);
            if (value != null) {
                return value;
            }
        }
        return key;
    }
    
    public final String getLanguage() {
        return language;
    }
}
