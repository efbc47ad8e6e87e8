package com.nokia.em.poseidon.services.ui.menu;

/**
 * Describes where a component is placed among the menu bar.<br/>
 * <br/>
 * <code>MenuItemLocation()</code> appends the new component to the menu bar.<br/>
 * <code>MenuItemLocation(X)</code> appends the new component to the menu or submenu named X.<br/>
 * <code>MenuItemLocation(X, true)</code> adds the new component before the sibling menu item X<br/>
 * <code>MenuItemLocation(X, false)</code> adds the new component after the sibling menu item X<br/>
 * <code>MenuItemLocation(X, N)</code> adds the new component to the menu or submenu X at index N;
 * an index outside the menu appends the component at the end.
 */
public class MenuItemLocation
{
  /** Constant used if parent's index is not specifically given */
  public static final int LOCATION_RELATIVE = -1;

  /** The parent's (or grandparent's etc.) name. */
  private String myParentName;

  /** The location before/after construction relative to some item. */
  private boolean myBeforeRelativeItem;

  /** The name of the item which is used in the relative construction. */
  private String myRelativeItemName;

  /** The index, relative to the parent component */
  private int myIndex;


  /**
   * No parent and no relative item: the component goes directly onto the menu bar, appended.
   */
  public MenuItemLocation()
  {
    this(null, LOCATION_RELATIVE);
  }

  public MenuItemLocation(String aParentName)
  {
    this(aParentName, LOCATION_RELATIVE);
  }

  public MenuItemLocation(String aParentName, int aIndex)
  {
    myParentName = aParentName;
    myIndex = aIndex;
  }

  /**
   * The index stays 0 here. It is not used when a relative item name is set, because relative
   * placement is checked first.
   */
  public MenuItemLocation(String aRelativeItemName, boolean aBeforeRelativeItem)
  {
    myRelativeItemName = aRelativeItemName;
    myBeforeRelativeItem = aBeforeRelativeItem;
  }

  /** @return The parent's name */
  public String getParentName()
  {
    return myParentName;
  }

  /** @return The relative adding direction */
  public boolean isBeforeRelativeItem()
  {
    return myBeforeRelativeItem;
  }

  /** @return The name of the item which is used in the relative construction */
  public String getRelativeItemName()
  {
    return myRelativeItemName;
  }

  /** @return The adding location */
  public int getIndex()
  {
    return myIndex;
  }
}
