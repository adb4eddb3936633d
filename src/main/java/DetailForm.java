/*
 * Builds a form for one element, showing its attributes as labelled strings or as a picture,
 * followed by its text. Search and list commands appear only when the element has children. Back
 * returns to the screen that opened the form, or Quit is offered when there is none. The form
 * makes itself current as soon as it is built.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public final class DetailForm extends Form implements CommandListener
{
  midlet app;
  Element element;
  Displayable previous;
  
  DetailForm(Element element, midlet app, Displayable previous)
  {
    super(element.getName());
    this.app = app;
    this.element = element;
    this.previous = previous;
    Vector attributes = element.getAttributes();
    if (attributes != null)
    {
      int n = attributes.size();
      for (int i = 0; i < n; i++)
      {
        Attribute attr = (Attribute)attributes.elementAt(i);
        // An attribute whose name equals the localized Image string is taken as a resource path to
        // a picture, not shown as text.
        if (attr.getName().equals(app.strings.get("Image")))
        {
          String imagePath = attr.getValue();
          // Resource paths are absolute here, so a relative value like pics/a.png becomes
          // /pics/a.png.
          if (!imagePath.startsWith("/"))
          {
            imagePath = "/" + imagePath;
          }
          // If the picture cannot be loaded, the attribute is dropped silently and building the
          // form goes on.
          try 
          {
            Image image = Image.createImage(imagePath);
            append(new ImageItem(null, image,
               Item.LAYOUT_NEWLINE_BEFORE
               | Item.LAYOUT_NEWLINE_AFTER, null));
          }
          catch (Exception e)
          {
          }
        }
        else
        {
          append(new StringItem(attr.getName(), attr.getValue()));
          // A blank 128-by-1 image on its own line separates each text attribute from the next
          // one.
          append(new ImageItem(null, Image.createImage(128, 1),
             Item.LAYOUT_NEWLINE_BEFORE
             | Item.LAYOUT_NEWLINE_AFTER, null));
        }
      }
    }
    String content = element.getText();
    if (content != null)
    {
      append(new StringItem(null, content));
    }

    setCommandListener(this);
    if (element.getChildren() != null)
    {
      addCommand(app.searchCommand);
      addCommand(app.detailsCommand);
    }
    addCommand((previous != null) 
               ? app.backCommand 
               : app.quitCommand);
    Display.getDisplay(app).setCurrent(this);
  }

  public final void commandAction(Command c, Displayable s)
  {
    if (c == app.searchCommand)
    {
      new SearchBox(element, app, this);
    }
    else if (c == app.detailsCommand)
    {
      new ItemListScreen(element, app, this);
    }
    else if (c == app.backCommand)
    {
      Display.getDisplay(app).setCurrent(previous);
    }
    else if (c == app.quitCommand)
    {
      app.quit();
    }
  }
}
