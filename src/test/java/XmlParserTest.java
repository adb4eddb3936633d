/*
 * Parses XML text through XmlParser and checks the element tree it builds, including attributes,
 * nested and self-closing elements, and decoded entities. Malformed input must throw
 * ParseException, and its message must name a line and column.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;

public class XmlParserTest {
    private static Element parse(String xml) {
        return new XmlParser(new StringReader(xml)).parse();
    }

    @Test
    public void readsAttributesNestedAndSelfClosingElementsAndEntities() {
        // The prolog is skipped, and entities are decoded both in attribute values and in text.
        Element root = parse("<?xml version=\"1.0\"?>\n"
                + "<book title=\"&quot;A&quot; &amp; B\">\n"
                + "  <entry id=\"1\"/>\n"
                + "  <entry><note>\"x\" &lt; y &gt; z</note></entry>\n"
                + "</book>\n");
        assertEquals("book", root.getName());
        assertEquals("\"A\" & B", root.getAttribute("title").getValue());
        // An element that holds only child elements and whitespace reports null text.
        assertNull(root.getText());
        Element first = (Element) root.getChildren().elementAt(0);
        Element second = (Element) root.getChildren().elementAt(1);
        assertEquals(2, root.getChildren().size());
        assertEquals("1", first.getAttribute("id").getValue());
        // A self-closing element has null children, not an empty Vector.
        assertNull(first.getChildren());
        assertEquals("\"x\" < y > z", ((Element) second.getChildren().elementAt(0)).getText());
    }

    @Test
    public void malformedDataNamesLineAndColumn() {
        assertFails("<a>\n<b></b>", "In line 2 column 7: Element is not closed");
        assertFails("<a>text", "In line 1 column 7: Element is not closed");
        // Column 5 is the '>' read where a value for x should start.
        assertFails("<a x></a>", "In line 1 column 5: Attribute value expected");
        assertFails("  ", "In line 1 column 2: No root element");
    }

    private static void assertFails(String xml, String message) {
        try {
            parse(xml);
            // fail throws AssertionError, which the ParseException catch does not swallow, so
            // input that parses cleanly fails the test.
            fail("parsed " + xml);
        } catch (ParseException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
