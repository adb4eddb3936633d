/*
 * Lists a set of elements and opens the chosen one through the midlet, which picks a list or a
 * detail form for it. One constructor lists an element's children and adds a search command. The
 * other lists any vector, such as search results.
 */
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class ItemListScreen extends List implements CommandListener
{
  midlet app;
  Vector  items;
  Displayable previous;
  Element element;
  
  ItemListScreen(Element element, midlet app, Displayable previous)
  {
    this(element.getName(),
         element.getChildren(),
         app,
         previous);
    this.element = element;
    addCommand(app.searchCommand);
  }

  ItemListScreen(String      title,
                 Vector      items,
                 midlet app,
                 Displayable previous)
  {
    super(title, Choice.IMPLICIT);
    this.items = items;
    this.previous = previous;
    this.app = app;
    // items must be non-null; an empty vector gives an empty list.
    int n = items.size();
    for (int i = 0; i < n; i++)
    {
      Element element = (Element)items.elementAt(i);
      // Each entry shows the localized Name attribute when present, otherwise the element name.
      Attribute attr = element.getAttribute(app.strings.get("Name"));
      append((attr != null) ? attr.getValue() : element.getName(),
           app.icon);
    }
    // Only the search result screen appends the count, as in Search result (3).
    if (title.compareTo(app.strings.get("Search result")) == 0)
    {
      setTitle(title + " (" + items.size() + ")");
    }

    setCommandListener(this);
    addCommand((previous == null) 
               ? app.quitCommand 
               : app.backCommand);
    Display.getDisplay(app).setCurrent(this);
  }
  
  public final void commandAction(Command c, Displayable s)
  {
    if (c == app.searchCommand)
    {
      new SearchBox(element, app,this);
    }
    else if (c == app.backCommand)
    {
      Display.getDisplay(app).setCurrent(previous);
    }
    else if (c == app.quitCommand)
    {
      app.quit();
    }
    else
    {
      // Any other command, including the list's implicit select, opens the selected entry; -1
      // means nothing is selected.
      int index = getSelectedIndex();
      if (index >= 0)
      {
        app.show((Element)items.elementAt(index),
                       this);
      }
    }
  }
}
