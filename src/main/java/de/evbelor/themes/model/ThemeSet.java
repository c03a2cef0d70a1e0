package de.evbelor.themes.model;

import java.util.Date;
import java.util.List;

import org.jdom.Element;

/**
 * An icon set: its items carry one image per variant. Each variant is a &lt;set key="N"
 * title="..."/&gt; child of the &lt;iconset&gt; element; key 0 is the standard variant.
 */
public class ThemeSet extends AbstractThemeObject
{
  /**
   * The title attribute becomes the object title, and the set registers itself with its theme
   * while it is being constructed.
   */
  public ThemeSet(Element element, AbstractThemeObject parent)
  { super(
      element.getAttributeValue("title"), element, parent);
    getTheme().addThemeSet(this); }

  public String getKey()
  { return element.getAttributeValue("key"); }

  /**
   * @return the keys of all variants in document order, including 0 for the standard variant.
   */
  public int[] getSetKeys()
  { List<Element> sets = element.getChildren("set");
    int[] ret = new int[sets.size()];
    for (int i = 0; i < ret.length; i++)
      ret[i] = Integer.parseInt(sets.get(i).getAttributeValue("key"));
    return ret; }

  /**
   * Keys are compared as decimal text, so a stored "01" does not match key 1. Returns null for an
   * unknown key, so callers of the title and edited accessors must check containsKey first.
   */
  private Element getSetElement(int key)
  { for (Element set : (List<Element>)element.getChildren("set"))
      if (Integer.toString(key).equals(set.getAttributeValue("key")))
        return set;
    return null; }

  public boolean containsKey(int key)
  { return getSetElement(key) != null; }

  public String getSetTitle(int key)
  { return getSetElement(key).getAttributeValue("title"); }

  public void setSetTitle(int key, String title)
  { getSetElement(key).setAttribute("title", title); }

  /**
   * Check if the images of the given variant were modified by the user.
   */
  public boolean getEdited(int key)
  { return getSetElement(key).getAttributeValue("edited") != null; }

  public void setEdited(boolean edited, int key)
  { if (edited)
      getSetElement(key).setAttribute("edited", EDIT_DATE_FORMAT.format(new Date()));
    else
      getSetElement(key).removeAttribute("edited"); }

  /**
   * Existing keys are not checked. With a duplicate key, lookups only ever find the first element.
   */
  public void addSet(int key, String title)
  { element.addContent(new Element("set")
      .setAttribute("key", Integer.toString(key)).setAttribute("title", title)); }

  public void removeSet(int key)
  { // the items need the variant to find their image paths
    for (ThemeItem item : getChildItems())
      item.removeSetInformation(key);
    element.removeContent(getSetElement(key)); }

  public boolean isRemovable()
  { String val = element.getAttributeValue("removable");
    // A missing attribute counts as removable. Any value other than "true" (in any case) counts as
    // not removable.
    return val == null ? true : Boolean.parseBoolean(val); }

}
