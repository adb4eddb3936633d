/*
 * On construction, loads localized strings, creates the shared commands, parses /data.xml into a
 * tree and loads the list icon; startApp then shows the root. show decides for each element
 * whether to list its children or show a detail form. The screens call back into it and share its
 * commands, strings and icon.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class midlet extends MIDlet
{
  Localization strings = new Localization();
	
  Command quitCommand;
	Command backCommand;
  Command detailsCommand;
	Command searchCommand;
  
  String dataPath = "/data.xml";
  Element root;
  Image     icon;

  public final void show(Element element, Displayable previous)
  {
   
    // Elements with neither attributes nor text are listed as plain containers, and any other
    // element gets a detail form.
    if (element.getAttributes() == null
        && element.getText() == null)
    {
      new ItemListScreen(element, this, previous);
    }
    else
    {
     new DetailForm(element, this, previous);
    }
  }
  
  public midlet()
  { 
	  // The language comes from the application property language, defaulting to Russian, and this
	  // instance replaces the locale-based one from the field initializer.
	  String language = getAppProperty("language");
    strings = new Localization(language != null ? language : "ru");

	  quitCommand = new Command(strings.get("Quit"), Command.BACK, 2);
	  backCommand = new Command(strings.get("Back"), Command.BACK, 2);
	  detailsCommand = new Command(strings.get("Details"), Command.ITEM, 1);
    searchCommand = new Command(strings.get("Search"), Command.ITEM, 2);

	  // Russian data is decoded with CyrillicReader, and other languages use the default encoding.
	  XmlParser parser = "ru".equals(strings.getLanguage())
              	       ? new XmlParser(new CyrillicReader(getClass().getResourceAsStream(dataPath)))
              	       : new XmlParser(dataPath);
	  root = parser.parse();

    // If the icon cannot be loaded, icon stays null and list entries show no image.
    try 
    {
      icon = Image.createImage("/icons/item.png");
    }
    catch (IOException iox)
    {
    }
  }

  protected void destroyApp(boolean unconditional)
  {
  }

  protected void pauseApp()
  {
  }

  protected void startApp()
  {
	  show(root, null);
  }

  public final void quit()
  {
    destroyApp(true);
    notifyDestroyed();
  } 
}
