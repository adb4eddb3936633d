/*
 * Text box for a search query. The search command searches the given element's children and opens
 * a result list, and any other command returns to the previous screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class SearchBox extends TextBox implements CommandListener
{
  midlet app;
  Element root;
  Displayable previous;
  
  /**
   * Static so that Element.search can put progress into this box's title while it runs.
   */
  public static SearchBox current = null;
  public static String title = null;

  SearchBox(Element root, midlet app, Displayable previous)
  {
    // Starts empty and accepts up to 256 characters of any kind.
    super(app.strings.get("Search"), "", 256, TextField.ANY);
    this.root = root;
    this.previous = previous;
    this.app = app;
    setCommandListener(this);
    addCommand(app.searchCommand);
    addCommand(app.backCommand);
    Display.getDisplay(app).setCurrent(this);
  }
  
  public final void commandAction(Command c, Displayable s)
  {
    if (c == app.searchCommand)
    {
      current = this;
      title = app.strings.get("Search");
      new ItemListScreen(app.strings.get(
        "Search result"), 
      root.search(getString()), 
      app, 
      this);
    }
    else
    {
      Display.getDisplay(app).setCurrent(previous);
    }
  }
}
