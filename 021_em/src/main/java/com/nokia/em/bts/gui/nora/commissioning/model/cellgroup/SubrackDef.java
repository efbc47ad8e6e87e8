/*
 * Models a subrack holding two ordered lists of WSP boxes, units and slots, plus a title label
 * named after its id. addUnit and addSlot also point each box back to this subrack. getLast3Boxs
 * gives the tail of either list that the group WSP rule check inspects.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.util.ArrayList;

public class SubrackDef
{
    private int myId;
    private final ArrayList<WspDef> myUnits = new ArrayList<WspDef>();
    private final ArrayList<WspDef> mySlots = new ArrayList<WspDef>();
    private final PLabel myLabel;
    public static final boolean IS_UNIT = true;
    public static final boolean IS_SLOT = false;

    public SubrackDef(int id)
    {
        this.myId = id;
        myLabel = new PLabel();
        myLabel.setName("LocalCellGroups.SubrackLabel"+id);
        myLabel.setLabelType(ClientProperties.LABEL_TITLE);

    }

    public int getId()
    {
        return myId;
    }

    public String getIdString()
    {
        // Displayed ids are one-based, so id 0 is shown as "1".
        return String.valueOf(myId+1);
    }

    public final PLabel getLabel()
    {
        return this.myLabel;
    }

    public final void addUnit(WspDef wsp)
    {
        this.myUnits.add(wsp);
        wsp.setSubrack(this);
    }

    public final void addSlot(WspDef wsp)
    {
        this.mySlots.add(wsp);
        wsp.setSubrack(this);
    }

    public final ArrayList<WspDef> getUnits()
    {
        return this.myUnits;
    }

    public final ArrayList<WspDef> getSlots()
    {
        return this.mySlots;
    }

    /**
     * Returns a new list with slots first, then units.
     */
    public final ArrayList<WspDef> getWsps()
    {
        ArrayList<WspDef> result = new ArrayList<WspDef>();
        result.addAll(mySlots);
        result.addAll(myUnits);
        return result;
    }

    public final ArrayList<WspDef> getLast3Boxs(boolean isUnit)
    {
        if (isUnit)
        {
            return getLast3Boxes(this.myUnits);
        }
        return getLast3Boxes(this.mySlots);
    }

    private final ArrayList<WspDef> getLast3Boxes(ArrayList<WspDef> boxes)
    {
        // Lists of up to three boxes are returned as the live list itself; longer lists are copied
        // from their last three entries, for example indexes 2 to 4 of a five-box list.
        return ((boxes.size() < 4) ? boxes : new ArrayList<WspDef>(boxes.subList(boxes.size() - 3, boxes.size())));
    }
}
