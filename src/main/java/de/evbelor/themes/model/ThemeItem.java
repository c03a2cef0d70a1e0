package de.evbelor.themes.model;

import java.awt.Image;
import java.awt.image.RGBImageFilter;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;

import org.jdom.Element;

public class ThemeItem extends AbstractThemeObject
{
  private String key, path, filename, desc;
  private int width, height;
  private String edited = null;
  
  public ThemeItem(Element element, AbstractThemeObject parent)
  { super(element.getChildText("title"), element, parent);
    key = element.getAttributeValue("key");
    path = element.getChildText("path");
    filename = element.getChildText("filename");
    desc = element.getChildText("desc");
    // Width and height are required; a missing or non-numeric value throws while loading.
    width = Integer.parseInt(element.getChildText("width"));
    height = Integer.parseInt(element.getChildText("height"));
    edited = element.getAttributeValue("edited");
    // Registration by key in the theme happens at construction, so a later item with the same key
    // replaces an earlier one in lookups.
    getTheme().addThemeItem(this); }

  public String getKey()
  { return key; }

  public String getPath()
  { return path; }
  
  public void setFilename(String filename)
  { this.filename = filename; }

  public String getFilename()
  { return filename; }

  public String getDesc()
  { return desc; }
  
  public int getWidth()
  { return width; }

  public int getHeight()
  { return height; }

  /**
   * @param setIndex the setIndex to get the extension for or -1 for standard value.
   * @return the extension for the given set index of this theme item. 
   */
  public String getExtension(int setIndex)
  { if (getExtensionElement(setIndex) == null)
    { System.out.println("element null " + key + " - " + setIndex);
      return ".png"; }
    String ext = getExtensionElement(setIndex).getText();
    if (ext == null || ext.length() == 0)
    { System.out.println(key + " - " + setIndex);
      return ".png"; }
    else
      return getExtensionElement(setIndex).getText(); }
  
  public boolean isExportAllowed()
  { String val = element.getAttributeValue("exportAllowed");
    return val == null ? true : Boolean.parseBoolean(val); }

  public boolean isReplaceAllowed()
  { String val = element.getAttributeValue("replaceAllowed");
    return val == null ? true : Boolean.parseBoolean(val); }

  /**
   * Check if this item's image was modified by the user.
   */
  public boolean getEdited()
  { if (edited != null)
      return true;
    else
      return false; }
  
  public boolean containsSetIndex(int setIndex)
  { if (getParent() instanceof ThemeSet)
      return ((ThemeSet)getParent()).containsKey(setIndex);
    else
      return false; }
  
  /**
   * Get the image path for a standard or set value.
   * @param setIndex the index of the set.
   * @return the image path that points to internal data.
   */
  public String getImagePath(int setIndex)
  { String ret;
    // Index 0 and set indexes give "path" + index + "_" + filename, an unknown set falls back to
    // "0_"; -1 gives "path" + filename. With path "a/", filename "b", set 3 and ".png":
    // "a/3_b.png".
    if (setIndex >= 0)
    { if (containsSetIndex(setIndex))
        ret = path + setIndex + "_" + filename;
      else
        ret = path + "0_" + filename; }
    else
      ret = path + filename;
    return ret + getExtension(setIndex); }

  public String[] getImagePaths()
  { if (getParent() instanceof ThemeSet)
    { ThemeSet ts = (ThemeSet)getParent();
      ArrayList<String> ret = new ArrayList<String>();
      // add default
      ret.add(getImagePath(0));
      // add sets
      for (int key : ts.getSetKeys())
        ret.add(getImagePath(key));
      return ret.toArray(new String[ret.size()]); }
    else
      return new String[] { getImagePath(-1) }; }

  /**
   * Sets the image data.
   * @param data the image data.
   * @param setIndex the index of the set.
   * @param extension the image extension e.g. .png or .jpg or .gif.
   */
  public void setImageData(byte[] data, int setIndex, String extension)
  { getTheme().clearImageData(getImagePath(setIndex));
    // different behaviour for set and normal item
    if (getParent() instanceof ThemeSet)
    { ((ThemeSet)getParent()).setEdited(true, setIndex);
      getExtensionElement(setIndex).setText(extension); }
    else
    { element.getChild("extension").setText(extension);
      // Plain items record an edit timestamp like "202401011230"; set items record the edit on
      // their ThemeSet instead.
      edited = EDIT_DATE_FORMAT.format(new Date());
      element.setAttribute("edited", edited); }
    getTheme().setImageData(getImagePath(setIndex), data); }

  private Element getExtensionElement(int setIndex)
  { Element ret;
    if (setIndex > 0)
      ret = element.getChild("extension_" + setIndex);
    else
      ret = element.getChild("extension");
    // create missing extension element
    if (ret == null)
    { addSetInformation(setIndex);
      // The recursive call ends because addSetInformation has just added the element it looks for.
      ret = getExtensionElement(setIndex); }
    return ret; }

  public void removeSetInformation(int setIndex)
  { getTheme().clearImageData(getImagePath(setIndex));
    element.removeChild("extension_" + setIndex); }
  
  public void addSetInformation(int setIndex)
  { if (setIndex > 0)
      element.addContent(new Element("extension_" + setIndex));
    else
      element.addContent(new Element("extension")); }
  
  /**
   * Gets the image data.
   * @param setIndex the index of the set.
   * @return the image data.
   */
  public byte[] getImageData(int setIndex)
  { return getTheme().getImageData(getImagePath(setIndex)); }
  
  public ImageIcon getIcon()
  { return getIcon(-1); }

  public ImageIcon getIcon(int setIndex)
  { return getTheme().getIcon(getImagePath(setIndex)); }

  public Image getFilteredImage(RGBImageFilter filter, int setKey)
  { return getTheme().getFilteredImage(filter, getImagePath(setKey)); }
  
}
