package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup;

import com.nokia.em.bts.gui.nora.commissioning.view.CellGroupUIUtilites;

/**
 * One WSP box of a subrack, installed as a unit or in a slot, with the cell group it is mapped to.
 * A box starts in no group (NULL_GROUP); the subrack that the box is added to sets itself as the
 * box's subrack.
 */
public class WspDef
{
    private final String myId;
    private final boolean myIsUnit;
    /**
     * Starts as NULL_GROUP rather than null, so getGroup() returns null only after setGroup(null).
     */
    private CellGroup myGroup = CellGroup.NULL_GROUP;
    /**
     * null until a subrack sets itself.
     */
    private SubrackDef mySubrack;
    /**
     * null until a check box is attached. CellGroupView passes it to showError as the balloon's
     * anchor.
     */
    private CellGroupUIUtilites.MyWspCheckBox myBox;

    /**
     * @param id number of the WSP, as the cell groups list it
     * @param isUnit SubrackDef.IS_UNIT for a unit, SubrackDef.IS_SLOT for a slot
     */
    public WspDef(String id, boolean isUnit)
    {
        this.myId = id;
        this.myIsUnit = isUnit;
    }

    public final String getId()
    {
        return myId;
    }

    public final boolean isUnit()
    {
        return myIsUnit;
    }

    public final CellGroup getGroup()
    {
        return myGroup;
    }

    public void setGroup(CellGroup group)
    {
        this.myGroup = group;
    }

    public final SubrackDef getSubrack()
    {
        return mySubrack;
    }

    public void setSubrack(SubrackDef subrack)
    {
        this.mySubrack = subrack;
    }

    public final CellGroupUIUtilites.MyWspCheckBox getWspCheckBox()
    {
        return myBox;
    }

    public void setWspCheckBox(CellGroupUIUtilites.MyWspCheckBox box)
    {
        this.myBox = box;
    }
}
