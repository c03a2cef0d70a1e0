package de.evbelor.themes.model;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Root of the theme tree; holds image bytes by ZIP path plus icon caches and lookup maps for items
 * and sets by key.
 */
public class Theme extends AbstractThemeObject
{
  // theme types
  public static final String TYPE_EDIT_VISU = "edit_visu";
  public static final String TYPE_HIC = "hic";
  // icon data
  private HashMap<String, byte[]> imageData = new HashMap<String, byte[]>();
  private HashMap<String, ImageIcon> icons = new HashMap<String, ImageIcon>();
  private HashMap<String, Image> filteredImages = new HashMap<String, Image>();
  private HashMap<String, ThemeSet> themeSets = new HashMap<String, ThemeSet>();
  private HashMap<String, ThemeItem> themeItems = new HashMap<String, ThemeItem>();
  private Element properties;
  private Document doc;
  private boolean defaultTheme = false;

  public Theme(String title, boolean defaultTheme)
  { super(title, null, null);
    this.defaultTheme = defaultTheme; }

  /**
   * Must be called before any property, title or mergedWith access, since those read the document
   * or its properties element.
   */
  public void setDocument(Document doc)
  { this.doc = doc;
    element = doc.getRootElement();
    title = element.getAttributeValue("title");
    properties = element.getChild("properties");
    // create missing properties element
    if (properties == null)
    { properties = new Element("properties");
      element.addContent(properties); } }

  public String getProperty(String key, String defaultValue)
  { String value = properties.getChildText(key);
    if (value != null)
      return value;
    else
      return defaultValue; }

  public void setProperty(String key, String value)
  { if (properties.getChild(key) == null)
      properties.addContent(new Element(key).setText(value));
    else
      properties.getChild(key).setText(value); }

  /**
   * Missing and non-numeric values both yield the default.
   */
  public int getPropertyInt(String key, int defaultValue)
  { try
    { return Integer.parseInt(getProperty(key, null)); }
    catch (Exception e)
    { return defaultValue; } }

  public void setProperty(String key, int value)
  { setProperty(key, Integer.toString(value)); }

  public Color getPropertyColor(String key, Color defaultValue)
  { try
    { String value = getProperty(key, null);
      if (value == null)
        return defaultValue;
      else
        return new Color(Integer.parseInt(value)); }
    catch (Exception e)
    { return defaultValue; } }

  public void setPropertyColor(String key, Color value)
  { setProperty(key, value.getRGB()); }

  public String[] getPropertyKeys()
  { List<Element> list = properties.getChildren();
    String[] ret = new String[list.size()];
    for (int i = 0; i < list.size(); i++)
    { ret[i] = list.get(i).getName(); }
    return ret; }

  public String getType()
  { return element.getAttributeValue("type"); }

  public void setTitle(String title)
  { this.title = title;
    element.setAttribute("title", title); }

  public void setAuthor(String author)
  { element.setAttribute("author", author); }
  
  public String getAuthor()
  { return element.getAttributeValue("author"); }
  
  public void setLastChanged(long lastChanged)
  { element.setAttribute("lastChanged", Long.toString(lastChanged)); }
  
  public long getLastChanged()
  { String lastChanged = element.getAttributeValue("lastChanged");
    // A missing attribute counts as 0.
    return lastChanged == null ? 0 : Long.parseLong(lastChanged); }
  
  public void setDefaultTheme(boolean defaultTheme)
  { this.defaultTheme = defaultTheme; }

  public boolean isDefaultTheme()
  { return defaultTheme; }

  public void removeMergedWith()
  { doc.getRootElement().removeAttribute("mergedWith"); }
  
  public void setMergedWith(String mergeIdent)
  { doc.getRootElement().setAttribute("mergedWith", mergeIdent); }
  
  public String getMergedWith()
  { return doc.getRootElement().getAttributeValue("mergedWith"); }
  
  public Document getDocument()
  { return doc; }

  public void removeImagesFrom(AbstractThemeObject obj)
  { if (obj instanceof ThemeItem)
      for (String path : ((ThemeItem)obj).getImagePaths())
        clearImageData(path);
    for (AbstractThemeObject child : obj.getChildObjects())
      removeImagesFrom(child); }
  
  /**
   * Set the image data for the given path.
   * @param path the image path.
   * @param data the image data.
   */
  public void setImageData(String path, byte[] data)
  { imageData.put(path, data);
    // invalidate caches
    filteredImages.remove(path);
    icons.remove(path); }
  
  public void clearImageData(String path)
  { imageData.remove(path);
    // invalidate caches
    filteredImages.remove(path);
    icons.remove(path); }
  
  public void clear()
  { for (String key : imageData.keySet().toArray(new String[imageData.size()]))
      clearImageData(key); }
  
  /**
   * Get the image data at the given path.
   * @param path the image path.
   * @return the image data.
   */
  public byte[] getImageData(String path)
  { return imageData.get(path); }
  
  public boolean containsImageData(String path)
  { return imageData.containsKey(path); }
  
  /**
   * @return all image paths where image data exists.
   */
  public String[] getImagePaths()
  { return imageData.keySet().toArray(new String[imageData.size()]); }

  public String[] getThemeItemKeys()
  { return themeItems.keySet().toArray(new String[themeItems.size()]); }
  
  /**
   * Get the theme item with the given key.
   * @param key the key.
   * @return the theme item.
   */
  public ThemeItem getThemeItem(String key)
  { return themeItems.get(key); }

  /**
   * Get the theme item with the given key or a special set state value of it.
   * @param key the key.
   * @param setKey the set key to get the theme item value for or 0 for
   *               normal value.
   * @return the theme item.
   */
  public ThemeItem getThemeItem(String key, int setKey)
  { if (setKey > 0)
    { String newKey = key + "_" + setKey;
      if (themeItems.containsKey(newKey))
        return themeItems.get(newKey); }
    return themeItems.get(key); }
  
  /**
   * Add the theme item to the map.
   * @param item the theme item.
   */
  public void addThemeItem(ThemeItem item)
  { themeItems.put(item.getKey(), item); }
  
  public String[] getThemeSetKeys()
  { return themeSets.keySet().toArray(new String[themeSets.size()]); }
  
  public ThemeSet getThemeSet(String key)
  { return themeSets.get(key); }

  public void addThemeSet(ThemeSet ts)
  { themeSets.put(ts.getKey(), ts); }
  
  /**
   * Get an icon for a relative path.
   * @param path the path to an icon.
   * @return the icon or null, if the icon is unknown.
   */
  public ImageIcon getIcon(String path)
  { if (!icons.containsKey(path))
    { if (imageData.containsKey(path))
      { icons.put(path, new ImageIcon(getImageData(path))); } }
    return icons.get(path); }

  /**
   * Get an image for a relative path filtered by the given filter.
   * @param filter the RGB image filter.
   * @param path the path to an icon.
   * @return the image.
   */
  public Image getFilteredImage(RGBImageFilter filter, String path)
  { if (!filteredImages.containsKey(path))
    { Image filteredImage = Toolkit.getDefaultToolkit().createImage(
          getImageData(path));
      if (filter != null)
        filteredImage = Toolkit.getDefaultToolkit().createImage(
            new FilteredImageSource(filteredImage.getSource(), filter));
      filteredImages.put(path, filteredImage); }
    return filteredImages.get(path); }

  public void clearFilteredImages()
  { filteredImages.clear(); }

}
