package com.nokia.em.poseidon.services.ui.toolbar;

/**
 * Stores the position details of the component.
 * The component location can be specified with three different ways:
 * <li> group and index (inside the group)
 * <li> relative location compared to some other component
 * <li> exact index. Index -1 means to the end of the toolbar. Index 0 are
 * the first free spare between separators at the beginning of the toolbar.
 */
public class ToolBarLocation
{
    /** Name of the default group. */
    public static final String DEFAULT_GROUP_NAME = "defaultGroup";

    /** Constant telling that given location is relative. */
    public static final int LOCATION_RELATIVE = -1;

    /** Was the location relative to a component and before or after this component. */
    protected boolean myBeforeRelativeItem;

    /** Name of the relative component. */
    protected String myRelativeItemName;

    /** Exact location or location inside a group. */
    protected int myIndex;

    /** Group of the location. */
    protected String myGroup;

    /**
     * Creates location information with default group
     */
    public ToolBarLocation()
    {
        // The no-argument form means append at the end of the toolbar in the default group.
        myIndex = LOCATION_RELATIVE;
        myGroup = DEFAULT_GROUP_NAME;
    }

    /**
     * Creates a new location information.
     * @param group Name of the group for toolbar. This group has to be already added. @see {@link ToolBarService#addGroupDefinition}
     * @param index Index or relative position inside the group.
     */
    public ToolBarLocation(String group, int index)
    {
        // The group is stored as given; a null group with a non-negative index makes the service
        // reject the location.
        myGroup = group;
        myIndex = index;
    }

    /**
     * Creates a new location information.
     * @param index Absolute index in the toolbar.
     */
    public ToolBarLocation(int index)
    {
        // An index of -1 here is the same as LOCATION_RELATIVE and is treated as append to the
        // end.
        myGroup = DEFAULT_GROUP_NAME;
        myIndex = index;
    }

    /**
     * Creates new location information.
     * @param relativeItemName Name of a component relative to which the position is.
     * @param beforeRelativeItem Should this component be before the relative component or after it.
     */
    public ToolBarLocation(String relativeItemName, boolean beforeRelativeItem)
    {
        // This form leaves the index at 0 rather than LOCATION_RELATIVE; the service tests the
        // relative name only once the index is not -1.
        myGroup = DEFAULT_GROUP_NAME;
        myRelativeItemName = relativeItemName;
        myBeforeRelativeItem = beforeRelativeItem;
    }

    /**
     * Is this component given a location before a relative component.
     * @return Is this before a relative component.
     */
    public boolean isBeforeRelativeItem()
    {
        return myBeforeRelativeItem;
    }

    /**
     * Returns the name of the relative item.
     * @return Name of relative item.
     */
    public String getRelativeItemName()
    {
        return myRelativeItemName;
    }

    /**
     * Exact index of the component or position of the component inside a
     * group. Value -1 means that other values should be read for information of the location.
     * @return Exact index of a component or its position inside the group.
     */
    public int getIndex()
    {
        // -1 is LOCATION_RELATIVE; the service appends in that case before it looks at the group
        // or the relative name.
        return myIndex;
    }

    /**
     * Returns the toolbar group of the location.
     * @return Toolbar group of the location.
     */
    public String getGroup()
    {
        return myGroup;
    }
}
