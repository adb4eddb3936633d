/*
 * Node of the parsed XML tree: a name, attributes, child elements and text, with hash indexes to
 * reach an attribute, or the first child of a name, directly. The parser fills a node through
 * addChild, addAttribute and setText, and the screens read it back. search tests each direct child
 * with matches, which looks through that child's whole subtree, and reports progress in the shared
 * SearchBox title.
 */
import java.util.Hashtable;
import java.util.Vector;

public final class Element
{
  /**
   * Next child with the same name in a circular list; a lone child points to itself.
   */
  private Element ring;
  private String name;
  private Hashtable childIndex;
  private Hashtable attrIndex;
  private Vector children;
  private Vector attributes;
  private String text;
  private int sameNameCount;

  Element(String name)
  {
    this.name = name;
  }

  public final String getName()
  {
    return name;
  }

  final void addChild(Element element)
  {
    if (childIndex == null)
    {
      childIndex = new Hashtable();
      children = new Vector();
    }
    // children with the same name are linked in a ring headed by the first one
    Element head = (Element)childIndex.get(element.name);
    if (head != null)
    {
      // The new child is spliced in right after the head: with head A linked to B, adding C gives
      // A to C to B and back to A.
      element.ring = head.ring;
      head.ring = element;
      // The count is kept on the head only; later children keep the 0 they were created with.
      head.sameNameCount += 1;
    }
    else
    {
      childIndex.put(element.name, element);
      element.ring = element;
      element.sameNameCount = 1;
    }
    children.addElement(element);
  }

  final void addAttribute(String name, String value)
  {
    Attribute attr = new Attribute(name, value);
    if (attrIndex == null)
    {
      attrIndex = new Hashtable();
      attributes = new Vector();
    }
    attributes.addElement(attr);
    // Two attributes with the same name both stay in the list, but the index keeps the later one,
    // so getAttribute returns it.
    attrIndex.put(name, attr);
  }

  final Vector getChildren()
  {
    return children;
  }

  final Vector getAttributes()
  {
    return attributes;
  }

  final Attribute getAttribute(String name)
  {
    if (attrIndex != null)
    {
      return (Attribute)attrIndex.get(name);
    }
    return null;
  }

  final void setText(String text)
  {
    this.text = text;
  }

  final String getText()
  {
    return text;
  }

  public static String TRANSLIT_UPPER =
    "ABWGDEVZIJKLMNOPRSTUFHCQYX"
    + "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
  public static String TRANSLIT_LOWER =
    "abwgdevzijklmnoprstufhcqyx"
    + "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";

  /**
   * Replaces each lowercase Latin or Cyrillic letter with the uppercase letter at the same
   * position, so 'q' becomes 'Q'; other characters are kept, which makes comparisons case-blind.
   */
  private static String normalize(String str)
  {
    String result = "";
    int n = str.length();
    for (int i = 0; i < n; i++)
    {
      char ch = str.charAt(i);
      int index = TRANSLIT_LOWER.indexOf(ch);
      if (index > -1)
      {
        ch = TRANSLIT_UPPER.charAt(index);
      }

      result += ch;
    }

    return result;
  }

  public final Vector search(String query)
  {
    Vector result = new Vector();
    // The query is trimmed and case-folded once. Only direct children enter the result, even when
    // the match lies deeper.
    String key = normalize(query.trim());
    if (children != null)
    {
      int n = children.size();
      for (int i = 0; i < n; i++)
      {
        Element child = (Element)children.elementAt(i);
        if (child.matches(key))
        {
          result.addElement(child);
        }
        // Progress shows every tenth child, so with 50 children, child 20 shows 40%.
        // SearchBox.current must be set before this runs.
        if (i % 10 == 0)
        {
          SearchBox.current.setTitle(SearchBox.title + ": " + i * 100 / n + "%");
        }
      }
      SearchBox.current.setTitle(SearchBox.title);
    }
    return result;
  }

  private boolean matches(String query)
  {
    // Names must equal the query exactly, while text and attribute values match any substring, so
    // an empty query matches every element with text.
    if (normalize(name).equals(query))
    {
      return true;
    }
    if (text != null && normalize(text).indexOf(query) >= 0)
    {
      return true;
    }
    if (attributes != null)
    {
      for (int i = attributes.size(); --i >= 0;)
      {
        Attribute attr = (Attribute)attributes.elementAt(i);
        if (attr.getName() != null
            && normalize(attr.getName()).equals(query)
            || attr.getValue() != null
            && normalize(attr.getValue()).indexOf(query) >= 0)
        {
          return true;
        }
      }
    }
    if (children != null)
    {
      for (int i = children.size(); --i >= 0;)
      {
        Element child = (Element)children.elementAt(i);
        if (child.matches(query))
        {
          return true;
        }
      }
    }

    return false;
  }
}
