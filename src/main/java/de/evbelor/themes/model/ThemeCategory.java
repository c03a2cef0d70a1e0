/*
 * Models a category node read from an XML element and titled by its "title" attribute; its display
 * text adds how many item children it holds directly.
 */
package de.evbelor.themes.model;

import org.jdom.Element;

public class ThemeCategory extends AbstractThemeObject
{
  public ThemeCategory(Element element, AbstractThemeObject parent)
  { super(
      element.getAttributeValue("title"), element, parent); }
  
  @Override
  public String toString()
  { int count = 0;
    // Only direct children count, so items inside nested categories or sets are not included;
    // three direct items show as "Title (3)".
    for (AbstractThemeObject obj : this.getChildObjects())
      if (obj instanceof ThemeItem)
        count++;
    if (count > 0)
      return super.toString() + " (" + count + ")";
    else
      return super.toString(); }

}
