/*
 * Builds an Element tree from an XML document by recursive descent over tokens from a Tokenizer.
 * parse expects the document to open with a tag and passes its name to parseElement. parseElement
 * reads attributes until the start tag ends, then child elements, optional text and the matching
 * close tag. Any unexpected token throws ParseException at the tokenizer's current line and
 * column.
 */
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public final class XmlParser {
    public XmlParser(String resourcePath) { 
        // Reads the resource in the platform default encoding.
        InputStream in = getClass().getResourceAsStream(resourcePath);
        tokenizer = new Tokenizer(new InputStreamReader(in));
    }
    
    public XmlParser(Reader reader) { 
        tokenizer = new Tokenizer(reader);
    }

    private final void fail(String msg) { 
        throw new ParseException(tokenizer.line, tokenizer.column, 
                msg);
    }

    /**
     * Called once the start tag's name has been read. It returns after the element's matching
     * close tag or a self-closing end.
     */
    private final Element parseElement(String tagName) { 
        Element xml = new Element(tagName);
        while (true) { 
            switch (tokenizer.next()) { 
                case Xml.XML_SELF_END_TAG:
                    return xml;
                case Xml.XML_END_TAG:
                    int token;
                    while ((token = tokenizer.next()) == Xml.XML_TAG) { 
                        if (tokenizer.next() != Xml.XML_NAME) {
                           fail("Element name expected");
                        }
                        xml.addChild(parseElement(tokenizer.name));
                    }
                    // Text is accepted only after the last child element, and only once; text
                    // followed by another child tag fails the close check.
                    if (token == Xml.XML_TEXT) { 
                        xml.setText(tokenizer.text());
                        token = tokenizer.next();
                    }
                    // For an element named item this requires a close-tag token, the name item,
                    // then an end-of-tag token.
                    if (token != Xml.XML_CLOSE_TAG
                        || tokenizer.next() != Xml.XML_NAME
                        || !tokenizer.name.equals(tagName)
                        || tokenizer.next() != Xml.XML_END_TAG) 
                    { 
                        fail("Element is not closed");
                    }
                    return xml;
                case Xml.XML_NAME:
                    String attrName = tokenizer.name;
                    if (tokenizer.next() != Xml.XML_EQUALS
                     || tokenizer.next() != Xml.XML_STRING)
                    { 
                        fail("Attribute value expected");
                    }
                    xml.addAttribute(attrName, tokenizer.text());
                    break;
                default:
                    fail("Unexpected token");
            }
        }
    }

    public final Element parse() { 
        // Only the root element is read, and anything after it is not examined.
        if (tokenizer.next() != Xml.XML_TAG 
            || tokenizer.next() != Xml.XML_NAME) 
        { 
            fail("No root element");
        }
        return parseElement(tokenizer.name);
    }

    Tokenizer tokenizer;
}
