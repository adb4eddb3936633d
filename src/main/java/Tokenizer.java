import java.io.IOException;
import java.io.Reader;

/**
 * Splits XML into tokens; inTag is true between '<' and '>' and decides whether names, '=' and
 * quoted strings are recognized.
 */
public final class Tokenizer {
    final int next() {
	int ch;
        // Whitespace and control chars between tokens are skipped.
        while ((ch = readChar()) >= 0) {
            if (ch <= ' ') continue;
            switch (ch) { 
                case '<':
                    ch = readChar();
                    // Processing instructions are skipped whole; the first '?' must be followed by
                    // '>'.
                    if (ch == '?') { 
                        while ((ch = readChar()) != '?') { 
                            if (ch < 0) { 
                                throw new ParseException(line, column, "'?' expected");
                            }
                        }
                        if (readChar() != '>') { 
                            throw new ParseException(line, column, "'>' expected");
                        }
                        continue;
                    }
                    // A '<' before the previous tag's '>' is an error.
                    if (inTag) { 
                        throw new ParseException(line, column, "Unexpected '<'");
                    }
                    inTag = true; 
                    // A '/' right after '<' marks a closing tag; otherwise the char is pushed back
                    // to start the name.
                    if (ch != '/') { 
                        unread(ch);
                        return Xml.XML_TAG;
                    }
                    return Xml.XML_CLOSE_TAG;
                case '>':
                    if (!inTag) { 
                        throw new ParseException(line, column, "Unexpected '>'");
                    }
                    inTag = false;
                    return Xml.XML_END_TAG;
                // Inside a tag '/' must be directly followed by '>', ending the tag as
                // self-closing.
                case '/':
                    if (inTag) { 
                        if (readChar() != '>') { 
                            throw new ParseException(line, column, "'>' expected");
                        }
                        inTag = false;
                        return Xml.XML_SELF_END_TAG;
                    }
                    // Outside a tag '/' falls through and starts a text run.
                    break;
                case '=':
                    if (inTag) { 
                        return Xml.XML_EQUALS;
                    }
                    break;
                case '"':
                    if (!inTag) {
                        break;
                    }
                    // Quoted value: only double quotes open a string, entities are decoded, and
                    // buf doubles when full, e.g. 1024 becomes 2048.
                    for (int len = 0, quote = ch; true; buf[len++] = (char)ch) { 
                        if ((ch = readChar()) < 0) { 
                            throw new ParseException(line, column, "Unclosed string");
                        }
                        if (ch == '&') { 
                            ch = readEntity();
                        } else if (ch == quote) { 
                            textLength = len;
                            return Xml.XML_STRING;
                        }
                        if (len == buf.length) { 
                            char newBuf[] = new char[buf.length*2];
                            System.arraycopy(buf, 0, newBuf, 0, len);
                            buf = newBuf;
                        }
                    }
            }            
            // Names cannot outgrow buf's current size.
            if (inTag) { 
                int len = 0;
                while (isNameChar(ch) || ch == '-' || ch == ':' || ch == '_' || ch == '.') {
                    if (len == buf.length) { 
                        throw new ParseException(line, column, "Too long identifier");
                    }
                    buf[len++] = (char)ch;
                    ch = readChar();
                }
                // Push back the char that ended the name so the next call sees it.
                unread(ch);
                if (len == 0) { 
                    throw new ParseException(line, column, "Identifier expected");
                }
                textLength = len;
                name = new String(buf, 0, len);
                return Xml.XML_NAME;
            } else { 
                // Text runs until '<' or end of input; leading whitespace was skipped above,
                // trailing whitespace is kept.
                int len = 0;
                while (true) {
                    switch (ch) { 
                        case -1:
                        case '<':
                            unread(ch);                            
                            textLength = len;
                            return Xml.XML_TEXT;
                        case '>':
                            throw new ParseException(line, column, "Unexpected '>'");
                        case '&':
                            ch = readEntity();
                            break;
                    }
                    if (len == buf.length) { 
                        char newBuf[] = new char[buf.length*2];
                        System.arraycopy(buf, 0, newBuf, 0, len);
                        buf = newBuf;
                    }
                    buf[len++] = (char)ch;
                    ch = readChar();                    
                }
            }
        }
	return Xml.XML_EOF;
    }    

    /**
     * Valid only until the next call to next(), which reuses buf.
     */
    final String text() { 
	return new String(buf, 0, textLength);
    }

    Tokenizer(Reader reader) { 
	this.reader = reader;
	buf = new char[1024];
	readBuf = new char[256];
	line = 1;
	column = 0;
    }

    Reader reader;
    int line;
    int column;
    char[] buf;
    int textLength;
    String name;
    boolean inTag;
    char[] readBuf;
    int readPos;
    int readLen;

    /**
     * Refills readBuf on demand; a read of zero chars is retried.
     */
    private int readChar() { 
        if (readPos >= readLen) { 
            try { 
                while ((readLen = reader.read(readBuf, 0, readBuf.length)) == 0);
            } catch (IOException x) { 
                throw new ParseException(line, column, x.getMessage());
            }
            readPos = 0;
            if (readLen < 0) { 
                return -1;
            }
        }
        int ch = readBuf[readPos++];
        // Columns start at 1 after the first char; a tab moves to the next multiple of 8, e.g.
        // column 3 becomes 8.
        if (ch == '\n') { 
            line += 1;
            column = 0;
        } else if (ch == '\t') { 
            // advance to the next tab stop
            column = (column + 8) & ~7;
        } else { 
            column += 1;
        }
        return ch;
    }

    /**
     * Steps back one char in readBuf, so it only works right after readChar; end of input is never
     * pushed back.
     */
    private void unread(int ch) { 
        if (ch >= 0) { 
            readPos -= 1;
            if (ch == '\n') { 
                line -= 1;
            } else { 
                column -= 1;
            }
        }
    }

    /**
     * Any char from 'A' upward counts, which admits letters, non-ASCII text and some punctuation.
     */
    private static boolean isNameChar(int ch) { 
        return (ch >= '0' && ch <= '9') || (ch >= 'A');
    }

    /**
     * Decodes only &amp;, &lt;, &gt; and &quot; after the '&'; anything else fails.
     */
    private int readEntity() { 
        switch (readChar()) { 
            case 'a':
                if (readChar() == 'm' 
                    && readChar() == 'p'
                    && readChar() == ';')
                { 
                    return '&';
                }
                break;
            case 'l':
                if (readChar() == 't' && readChar() == ';') { 
                    return '<';
                }
                break;
            case 'g':
                if (readChar() == 't' && readChar() == ';') { 
                    return '>';
                }
                break;
            case 'q':
                if (readChar() == 'u' 
                    && readChar() == 'o'
                    && readChar() == 't'
                    && readChar() == ';')
                { 
                    return '"';
                }
                break;
        }                
        throw new ParseException(line, column, "Bad XML file format");
    }
}
