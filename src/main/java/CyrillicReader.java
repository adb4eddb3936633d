/*
 * Decodes a byte stream one byte per char: bytes below 0x80 pass through unchanged, and high bytes
 * are remapped into the Unicode Cyrillic block.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

// Maps Windows-1251 bytes to Unicode Cyrillic characters
public final class CyrillicReader extends Reader 
{
  public CyrillicReader(InputStream in) 
  { 
    this.in = in;
  }
  
  public final int read(char[] buf, int off, int len) throws IOException {
    byte[] data = new byte[len];
    // At end of stream the read returns -1, which skips the loop and is passed on to the caller.
    len = in.read(data, 0, len);
    for (int i = 0; i < len; i++)
    {
      int ch = data[i];
      if (ch < 0)
      {
        if (ch == -88) // 'Ё'
        {
          ch = 0x401;
        }
        else if (ch == -72) // 'ё'
        {
          ch = 0x451;
        }
        else
        {
          // Example: byte 0xC0 reads as -64, its low seven bits 0x40 minus 0x30 give 0x10, so the
          // char is 0x410.
          ch = 0x400 | ((ch & 0x7F) - 0x30);
        }
      }
      buf[off++] = (char)ch;
    }
    return len;
  }
  
  public final void close() throws IOException 
  { 
    in.close();
  }

  private InputStream in;
}
