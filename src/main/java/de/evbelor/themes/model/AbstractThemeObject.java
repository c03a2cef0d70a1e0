package de.evbelor.themes.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.jdom.Element;

/**
 * Node of the theme tree that keeps its own XML element and its parent; the Theme itself is the
 * root with a null parent.
 */
public abstract class AbstractThemeObject
{
  /**
   * Shared SimpleDateFormat instances are not thread safe, so formatting must stay on one thread.
   */
  protected static SimpleDateFormat EDIT_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmm");

  protected String title;
  // tree model
  private AbstractThemeObject parent;
  private ArrayList<AbstractThemeObject> childObjects = new ArrayList<AbstractThemeObject>();
  // xml element
  protected Element element;
  
  public AbstractThemeObject(String title, Element element, AbstractThemeObject parent)
  { this.title = title;
    this.element = element;
    this.parent = parent; }

  /**
   * @return the title
   */
  public String getTitle()
  { return title; }

  public void addChildObject(AbstractThemeObject childObject)
  { childObjects.add(childObject); }

  public void removeChildObject(AbstractThemeObject childObject)
  { // remove Element first
    // The XML element is detached from the element that holds it (for a top-level child the
    // images element), which keeps the saved document in step with the object tree.
    childObject.getElement().getParent().
      removeContent(childObject.getElement());
    childObjects.remove(childObject);
    // Image data under the removed subtree is dropped so a later save does not write orphaned ZIP
    // entries.
    getTheme().removeImagesFrom(childObject); }

  public AbstractThemeObject[] getChildObjects()
  { return childObjects.toArray(
      new AbstractThemeObject[childObjects.size()]); }

  /**
   * @return all categories that are the children of this object.
   */
  public ThemeCategory[] getChildCategories()
  { ArrayList<ThemeCategory> cats = new ArrayList<ThemeCategory>();
    for (AbstractThemeObject obj : childObjects)
      if (obj instanceof ThemeCategory)
        cats.add((ThemeCategory)obj);
    return cats.toArray(new ThemeCategory[cats.size()]); }

  /**
   * @return all sets that are the children of this object.
   */
  public ThemeSet[] getChildSets()
  { ArrayList<ThemeSet> sets = new ArrayList<ThemeSet>();
    for (AbstractThemeObject obj : childObjects)
      if (obj instanceof ThemeSet)
        sets.add((ThemeSet)obj);
    return sets.toArray(new ThemeSet[sets.size()]); }

  /**
   * @return all items that are the children of this object.
   */
  public ThemeItem[] getChildItems()
  { ArrayList<ThemeItem> items = new ArrayList<ThemeItem>();
    for (AbstractThemeObject obj : childObjects)
      if (obj instanceof ThemeItem)
        items.add((ThemeItem)obj);
    return items.toArray(new ThemeItem[items.size()]); }

  /**
   * @return the parent
   */
  public AbstractThemeObject getParent()
  { return parent; }

  public Element getElement()
  { return element; }
  
  /**
   * Walks up from this object until a Theme is found; called on the Theme it returns the Theme.
   */
  public Theme getTheme()
  { AbstractThemeObject p = this;
    while (!(p instanceof Theme))
      p = p.getParent();
    return (Theme)p; }

  @Override
  public String toString()
  { return this.getTitle(); }

}
