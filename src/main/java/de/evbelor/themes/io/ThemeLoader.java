package de.evbelor.themes.io;

import de.evbelor.themes.model.AbstractThemeObject;
import de.evbelor.themes.model.Theme;
import de.evbelor.themes.model.ThemeCategory;
import de.evbelor.themes.model.ThemeItem;
import de.evbelor.themes.model.ThemeSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ThemeLoader
{
  /** The merge succeeded and all relevant images were available. */
  public static final int MERGE_ERROR_OK = 0;
  /** At merge time a theme item was found that had no image data. */
  public static final int MERGE_ERROR_NO_IMAGE_DATA = 1;
  
  /**
   * Save a theme into the internal ZIP format.
   * @param theme the theme to be saved.
   * @return the data that represents the theme in the internal ZIP format.
   */
  public static byte[] saveTheme(Theme theme) throws IOException, Exception
  { // refuse a theme with a missing set icon before anything is written
    for (String setKey : theme.getThemeSetKeys())
      for (ThemeItem item : theme.getThemeSet(setKey).getChildItems())
        for (String path : item.getImagePaths())
          if (theme.getImageData(path) == null || theme.getImageData(path).length == 0)
            throw new Exception("An icon is missing for: " + item.getTitle());
    // put ThemeSettings and flat icons into zip
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    ZipOutputStream zos = new ZipOutputStream(baos);
    for (String path : theme.getImagePaths())
    { zos.putNextEntry(new ZipEntry(path));
      zos.write(theme.getImageData(path));
      zos.closeEntry(); }
    zos.putNextEntry(new ZipEntry("ThemeSettings.xml"));
    new XMLOutputter(Format.getPrettyFormat()).output(theme.getDocument(), zos);
    zos.closeEntry();
    zos.close();
    return baos.toByteArray(); }

  /**
   * Load a theme from the given data.
   * @param in the data that represent the theme in the internal ZIP format.
   * @param defaultTheme if set to true, that the theme will be flagged as
   *                     default theme.
   * @return the loaded theme object.
   * @throws IOException in an error occurs while reading or writing data.
   * @throws Exception in an error occurs.
   */
  public static Theme loadTheme(InputStream in, boolean defaultTheme) throws IOException, Exception
  { // copy the whole stream into memory
    // The whole stream is buffered first so the ZIP can be read from memory; the caller's stream
    // is always closed here, even on a later parse failure.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int c = in.read();
    while (c != -1)
    { baos.write(c);
      c = in.read(); }
    in.close();
    byte[] bytes = baos.toByteArray();
    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
    ZipInputStream zin = new ZipInputStream(bais);
    ZipEntry ze;
    Document doc;
    boolean foundThemeSettings = false;
    // folder that wraps all entries, e.g. "theme/" for "theme/ThemeSettings.xml"
    String prefix = "";
    // The title is only a placeholder; setDocument replaces it with the root's title attribute
    // once ThemeSettings.xml is read.
    Theme theme = new Theme("New Theme", defaultTheme);
    // Entry order does not matter: image entries may come before or after ThemeSettings.xml, since
    // image data is stored by path and looked up later.
    while ((ze = zin.getNextEntry()) != null)
    { if (ze.isDirectory())
        continue;
      baos.reset();
      c = zin.read();
      while (c != -1)
      { baos.write(c);
        c = zin.read(); }
      if (ze.getName().equals("ThemeSettings.xml") || ze.getName().endsWith("/ThemeSettings.xml"))
      { prefix = ze.getName().substring(0, ze.getName().lastIndexOf('/') + 1);
        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities or DTDs
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        builder.setExpandEntities(false);
        // The document is stored before the tree is built because ThemeItem constructors reach the
        // theme through getTheme and register themselves there.
        doc = builder.build(
          new ByteArrayInputStream(baos.toByteArray()));
        theme.setDocument(doc);
        // create theme tree
        Element root = doc.getRootElement();
        Element images = root.getChild("images");
        // Only the images element is turned into the object tree; a theme without it is rejected.
        if (images == null)
        { throw new Exception("The selected file is not a valid theme."); }
        readChildren(images, theme);
        foundThemeSettings = true; }
      // image data
      else
      { theme.setImageData(ze.getName(), baos.toByteArray()); } }
    // A ZIP without ThemeSettings.xml, including an empty one, is rejected even if it held images.
    if (!foundThemeSettings)
    { throw new Exception("The selected file is not a valid theme."); }
    // take the folder off the image paths so they match ThemeSettings.xml
    for (String path : theme.getImagePaths())
      if (prefix.length() > 0 && path.startsWith(prefix))
      { theme.setImageData(path.substring(prefix.length()), theme.getImageData(path));
        theme.clearImageData(path); }
    return theme; }

  // for recursive calling
  public static void readChildren(Element parent, AbstractThemeObject parentObj)
  { for (Element child : (List<Element>)parent.getChildren())
    { if (child.getName().equals("category"))
      { ThemeCategory cat = new ThemeCategory(child, parentObj);
        // The child is created with its parent already set, so ThemeItem can find its Theme during
        // construction before being added here.
        parentObj.addChildObject(cat);
        readChildren(child, cat);
      }
      if (child.getName().equals("iconset"))
      { ThemeSet set = new ThemeSet(child, parentObj);
        parentObj.addChildObject(set);
        readChildren(child, set);
      }
      if (child.getName().equals("icon"))
      { ThemeItem item = new ThemeItem(child, parentObj);
        parentObj.addChildObject(item);
      } } }

  /**
   * Merge the given source theme into the target theme.
   * @param source the source theme.
   * @param target the target theme.
   * @param mergeIdent the merge identifier.
   * @return error code e.g. if some theme items have no image data.
   */
  public static int mergeThemes(Theme source, Theme target, String mergeIdent)
  { String key;
    ThemeSet setT;
    ThemeSet setS;
    ThemeItem itemS;
    ThemeItem itemT;
    byte[] data;
    String extension;
    System.out.println("Merging themes for " + mergeIdent);
    // copy values from source to target
    target.setTitle(source.getTitle());
    target.setAuthor(source.getAuthor());
    target.setLastChanged(source.getLastChanged());
    // Only keys the target already has are overwritten; source-only properties are dropped.
    for (String k : source.getPropertyKeys())
    { if (target.getProperty(k, null) != null)
        target.setProperty(k, source.getProperty(k, null)); }
    // merge sets
    for (String themeSetKey : target.getThemeSetKeys())
    { setT = target.getThemeSet(themeSetKey);
      // Sets are matched by key, so a target set absent from the source is left as it is.
      setS = source.getThemeSet(themeSetKey);
      // prevent from null pointer error
      if (setS != null)
        // test source if there were changes
        for (int setKey : setS.getSetKeys())
        { if (setS.getEdited(setKey))
          { if (!setT.containsKey(setKey))
              setT.addSet(setKey, setS.getSetTitle(setKey));
            else
              setT.setSetTitle(setKey, setS.getSetTitle(setKey));
            // copy from source set to target set
            for (ThemeItem targetItem : setT.getChildItems())
            { key = targetItem.getKey();
              // Looks up the set-specific item such as key "lamp" with set 2 as "lamp_2", falling
              // back to plain "lamp"; a target item with no counterpart in the source is skipped.
              itemS = source.getThemeItem(key, setKey);
              if (itemS == null)
                continue;
              data = source.getImageData(itemS.getImagePath(setKey));
              if (data != null)
                targetItem.setImageData(
                    data, setKey, itemS.getExtension(setKey));
              else
              { System.out.println("Theme contains empty image.");
                return MERGE_ERROR_NO_IMAGE_DATA; } } } } }
    // merge icons
    for (String s : target.getThemeItemKeys())
    { itemS = source.getThemeItem(s);
      if ((itemS != null) &&
          !(itemS.getParent() instanceof ThemeSet) &&
          itemS.getEdited())
      { // get image info including extension element
        // Index -1 selects the plain path without a set number, e.g. path "img/" and filename "x"
        // give "img/x" plus extension.
        data = itemS.getImageData(-1);
        if (data != null)
        { extension = itemS.getExtension(0);
          itemT = target.getThemeItem(s);
          itemT.setImageData(data, -1, extension); }
        else
        { System.out.println("Theme contains empty image.");
          return MERGE_ERROR_NO_IMAGE_DATA; } } }
    // Marked only after every image was copied, so an aborted merge leaves no mergedWith
    // attribute.
    target.setMergedWith(mergeIdent);
    return MERGE_ERROR_OK; }

}
