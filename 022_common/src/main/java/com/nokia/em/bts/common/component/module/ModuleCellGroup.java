/*
 * Shows one cell group of the cabinet's hardware model as a button, and fills the properties view
 * for it. The border, rollover shape and drop shadow depend on where the group falls among all
 * groups: the one with the smallest id is first, the one with the largest id is last, the rest are
 * middle, and a lone group is handled on its own. The properties view gets the group name, the
 * local cell ids three to a row, and a baseband capacity access section. A destroy event for this
 * group's own model destroys the button. Any other property change refreshes the actions and sends
 * a GUI message.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.xml.XMLModule;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.CellGroupModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.coreasset.configuration.CellGroup;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Area;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

public class ModuleCellGroup extends EqObject
{

    private static final long               serialVersionUID = 1L;
    /**
     * Unit suffix placed after every percentage value in the capacity access rows. This and the
     * two labels below are read from the base bundle once, when the class loads.
     */
    private static final String             PERCENT          = I18n
                                                                    .getI18n()
                                                                    .getBaseBundle()
                                                                    .getString("PropertiesView.Percent");
    private static final String             SYSTEM           = I18n
                                                                    .getI18n()
                                                                    .getBaseBundle()
                                                                    .getString("PropertiesView.System");
    private static final String             EXTENSION        = I18n
                                                                    .getI18n()
                                                                    .getBaseBundle()
                                                                    .getString("PropertiesView.Extension");

    /**
     * Set through setLast and setFirst, and read only by getClip. The border code does not use
     * these flags; it works out first and last by comparing group ids.
     */
    private boolean                         myLastButton     = false;
    private boolean                         myFirstButton    = false;

    @Override
    public void updateUI()
    {
        setUI(ModuleCellGroupUI.createUI(this));
    }

    /**
     * @param last
     *            the lastButton to set
     */
    public void setLast(final boolean last)
    {
        myLastButton = last;
    }

    /**
     * @param first
     *            the firstButton to set
     */
    public void setFirst(final boolean first)
    {
        myFirstButton = first;
    }

    @Override
    public Area getClip()
    {
        // A button with neither flag set gets no clip (null). A first or last button gets the
        // cornerless clip from Tools.
        if (!myLastButton && !myFirstButton)
        {
            return null;
        }
        else
        {
            return Tools.getClipCornerless(this);
        }
    }

    @Override
    public Insets getBorderInsets()
    {
        // The insets are trimmed on the sides that face other groups. With one group they stay
        // whole. The first group loses its right inset, the last group loses its left inset, and a
        // middle group loses both.
        final Insets insets = SizeUtils.getBorderInsets(this);

        // if there is only one "BB Capacity Allocation" frame
        if (getCabinet().getHwModel().getCellGroups().size() == 1)
        {
            return insets;
        }

        // first "BB Capacity Allocation" frame
        if (isFirstGroupToDraw())
        {
            insets.right = 0;
        }
        else if (isLastGroupToDraw())
        { // last "BB Capacity Allocation" frame

            insets.left = 0;
        }
        else
        { // middle "BB Capacity Allocation" frame

            insets.left = 0;
            insets.right = 0;
        }
        return insets;
    }

    @Override
    protected void setBorder()
    {
        // The anonymous border takes its insets from the component's getBorderInsets, so the
        // trimming done there also applies to shape painting.
        setBorder(new EqBorder()
        {
            @Override
            public Insets getBorderInsets(final Component c)
            {
                return ModuleCellGroup.this.getBorderInsets();
            }

            @Override
            protected Shape getShape(final int dec)
            {
                // The rectangle is shrunk by dec on every side. For example, dec 2 gives offsets x
                // 2, y 2, width -5 and height -5 before the four-argument getShape adjusts them.
                return getShape(dec, dec, -(dec * 2 + 1), -(dec * 2 + 1));
            }

            @Override
            protected Shape getRolloverShape()
            {
                // Rollover offsets: the first group gets (0, 0, -1, -1) through getShape(0), the
                // last group gets (1, 0, -2, -1), and a middle group gets (1, 0, -3, -1).
                if (isFirstGroupToDraw())
                {
                    return getShape(0);
                }
                else if (isLastGroupToDraw())
                {
                    return getShape(1, 0, -2, -1);
                }
                return getShape(1, 0, -3, -1);
            }

            @Override
            protected Shape getShape(final int xInc, final int yInc,
                                     final int wInc, final int hInc)
            {
                final Insets insets = ModuleCellGroup.this.getInsets();
                // A lone group, the first group and the last group get a rounded shape. The first
                // group passes 3 and the last passes 7 as the straight-edge argument; the other
                // two cases pass -1. A middle group is not rounded and is one pixel narrower.
                boolean isRound = false;
                int firstStraightEdge = -1;
                int secondStraightSegment = -1;
                int xOffset = xInc;
                int width = wInc + 1;

                // if there is only one "BB Capacity Allocation" frame
                if (ModuleCellGroup.this.getCabinet().getHwModel()
                        .getCellGroups().size() == 1)
                {
                    isRound = true;
                }
                else if (isFirstGroupToDraw())
                { // first "BB Capacity Allocation" frame

                    isRound = true;
                    firstStraightEdge = 3;
                }
                else if (isLastGroupToDraw())
                { // last "BB Capacity Allocation" frame

                    isRound = true;
                    firstStraightEdge = 7;
                }
                else
                { // middle "BB Capacity Allocation" frame

                    width--;
                }

                // Width is wInc + 1 minus the left and right insets. Height gets +1 only for
                // rounded shapes. For example, a middle group with wInc -3 and side insets 2 and 0
                // gets width -3 + 1 - 1 - 2 = -5, and the Tools helper applies that relative to
                // the component.
                return Tools.getRoundedRect(ModuleCellGroup.this, xOffset
                        + insets.left, yInc + insets.top, width - insets.left
                        - insets.right, (isRound ? hInc + 1 : hInc)
                        - insets.top - insets.bottom, isRound,
                                            firstStraightEdge,
                                            secondStraightSegment);
            }

            @Override
            protected void paintShadow(final Graphics2D g, final Color c)
            {
                // The shadow reaches past the sides that face neighbouring groups. With several
                // groups, the first group's shadow is 5 pixels wider. The last group's starts at x
                // -4 and is 4 wider. A middle group's starts at -4 and is 8 wider. A lone group
                // gets exactly the component bounds.
                int x = 0;
                int wInc = 0;

                // if there is more than one "BB Capacity Allocation" frame
                if (ModuleCellGroup.this.getCabinet().getHwModel()
                        .getCellGroups().size() != 1)
                {
                    if (isFirstGroupToDraw())
                    { // first "BB Capacity Allocation" frame

                        wInc = 5;
                    }
                    else if (isLastGroupToDraw())
                    { // last "BB Capacity Allocation" frame

                        x = -4;
                        wInc = 4;
                    }
                    else
                    { // middle "BB Capacity Allocation" frame

                        x = -4;
                        wInc = 8;
                    }
                }

                NetUtils.paintDropShadow(g, ModuleCellGroup.this, x, 0,
                                         ModuleCellGroup.this.getWidth() + wInc,
                                         ModuleCellGroup.this.getHeight());
            }
        });
    }

    public boolean isLastGroupToDraw()
    {
        // This group is last when its id equals the largest group id in the cabinet's model.
        // isFirstGroupToDraw does the same check against the smallest id.
        return getHwModel().getCellGroupId() == getCabinet().getHwModel()
                .getLargestGroupID();
    }

    public boolean isFirstGroupToDraw()
    {
        return getHwModel().getCellGroupId() == getCabinet().getHwModel()
                .getSmallestGroupID();
    }

    @Override
    public CellGroup getModelObject()
    {
        // A modeless button has no configuration object. Otherwise the hardware model's
        // configuration model is cast to CellGroup.
        if (isModeless())
        {
            return null;
        }
        return (CellGroup)getHwModel().getCAModel();
    }

    @Override
    public CellGroupModel getHwModel()
    {
        return (CellGroupModel)myHwModel;
    }

    @Override
    public XMLModule getXML()
    {
        return (XMLModule)super.getXML();
    }

    @Override
    public EqRack.RackImpl getRack()
    {
        // The cell-group rack kind is reported only once the button has a parent.
        return (getParent() != null ? EqRack.RackImpl.CELLGROUP : null);
    }

    @Override
    protected void doUpdateName()
    {
        // A modeless button keeps its current name. Otherwise the name comes from the model, and
        // the tooltip is cleared when that name is null or empty.
        if (isModeless())
        {
            return;
        }
        myName = getHwModel().getInstanceName();
        if (myName != null && !myName.isEmpty())
        {
            setToolTipText(myName);
        }
        else
        {
            setToolTipText(null);
        }
    }

    @Override
    public String toString()
    {
        return getObjectName();
    }

    @Override
    protected void doGetPropertyLabels(final PropertiesLabels labels)
    {
        final String name = getHwModel().getInstanceName();
        // Only an empty name skips the row; a null name is still added as a value.
        if (!"".equals(name))
        {
            labels.addValue(getResourceString("PropertiesView.CellGroupName_Text"), name);
        }

        addLocalCellLabels(labels);

        addBBCapacityAccess(labels);

    }

    @Override
    protected String doGetPropertyHeader()
    {
        if (isModeless())
        {
            return "";
        }

        // The header resource is formatted with the numeric group id. A modeless button gets an
        // empty header.
        return format(getResourceString("PropertiesView.LocalCellGroupHeader_Text"),
                          String.valueOf(getHwModel().getCellGroupId()));
    }

    @Override
    public void doHandleGUIMessage(final Object source, final GUIMessage msg)
    {
        // The highlight state is refreshed before the message is handled. Message types 1, 4 and
        // 11 deselect the button, and every message ends in a repaint.
        updateHighlightedState();
        switch (msg.getMessageType())
        {
        case 1:
        case 4:
        case 11:
            setSelected(false);
            break;
        default:
            break;
        }

        repaint();
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt)
    {
        super.propertyChange(evt);
        // A destroy event is never passed on to action refresh. It destroys the button only when
        // the destroyed object is this button's own hardware model; a destroy event for any other
        // object is ignored.
        if (isDestroyEvent(evt))
        {
            if (evt.getOldValue() == getHwModel())
            {
                destroy();
            }
            return;
        }
        setEnabledActions();
        // For any other change, the enabled actions are recomputed first, and then a GUI message
        // with this button as its source is sent.
        sendGUIMessage(this, null, 1, 3);
    }

    @Override
    public boolean exists()
    {
        return true;
    }

    @Override
    public int getNumber()
    {
        // -1 marks a button that has no hardware model.
        if (hasModel())
        {
            return getHwModel().getCellGroupId();
        }
        return -1;
    }

    @Override
    public String doGetObjectName()
    {
        if (isModeless())
        {
            // A modeless button has no group id, so it shows a fixed English label.
            return "Local cell group";
        }
        return String.valueOf(getHwModel().getCellGroupId());
    }

    @Override
    public Object accept(final Visitor visitor, final int option,
                         final Object argument)
    {
        return visitor.visit(this, option, argument);
    }

    protected String getBBCARequested()
    {
        // These getters return "" when modeless and null when the model has no value.
        // addBBCapacityAccess passes both results on as row values.
        if (isModeless())
        {
            return "";
        }
        final Integer requested = getHwModel().getBBCapacityRequestedAccess();
        if (requested == null)
        {
            return null;
        }
        // A requested access of 0 shows the Fixed resource text. Any other value shows, for
        // example, "40" followed by the percent label.
        if (requested == 0)
        {
            return getResourceString("PropertiesView.Fixed");
        }
        else
        {
            return requested + " " + PERCENT;
        }
    }

    protected String getBBCADedicated()
    {
        if (isModeless())
        {
            return "";
        }

        final Integer dedicated = getHwModel().getBBCapacityDedicatedAccess();
        if (dedicated == null)
        {
            return null;
        }
        return dedicated + " " + PERCENT;
    }

    protected String getBBCAActual()
    {
        if (isModeless())
        {
            return "";
        }
        final Integer actual = getHwModel().getBBCapacityActualAccess();
        if (actual == null)
        {
            return null;
        }
        return actual + " " + PERCENT;
    }

    protected String getBBCAModule()
    {
        String retVal = "";
        // Builds "System", "Extension", both joined by ", ", or an empty string when neither
        // access flag is set.
        final boolean system = getHwModel().isAccessFromMSM();
        final boolean extension = getHwModel().isAccessFromESM();
        if (system)
        {
            retVal = retVal + SYSTEM;
        }
        if (extension)
        {
            if (system)
            {
                retVal = retVal + ", ";
            }
            retVal = retVal + EXTENSION;
        }

        return retVal;
    }

    /**
     * Adds "Cell" section to properties view.
     * 
     * @param labels
     *            Label objects of properties view
     */
    protected void addLocalCellLabels(final PropertiesLabels labels)
    {
        // Cell ids are grouped three to a row, and u is the index that closes the current row (2,
        // 5, 8, …).
        String retVal = "";
        int i = 0;
        int u = 2;
        boolean headingAdded = false;
        if (isModeless())
        {
            return;
        }

        final int count = getHwModel().getCells().size();
        for (final AbstractCellModel cell : getHwModel().getCells())
        {
            final String id = String.valueOf(cell.getCellId());
            // A separator follows every id except the overall last one, including the id that
            // closes a row. For example, ids 10, 11, 12, 13 give "10, 11, 12, " at i = 2. Then u
            // becomes 5, and "13" is left without a separator because i = 3 equals count - 1.
            retVal += id + (i <= u && i < count - 1 ? ", " : "");
            if (i == u)
            {
                labels.addValue(getLocalCellText(headingAdded), retVal);
                headingAdded = true;
                retVal = "";
                u += 3;
            }
            i++;
        }

        // The partial final row is flushed here; in the example above, that is "13".
        if (!retVal.isEmpty())
        {
            labels.addValue(getLocalCellText(headingAdded), retVal);
            headingAdded = true;
        }
    }

    /**
     * Private helper method for adding heading text to cell in cell group labels.
     * 
     * @param headingAdded
     *            indicating if heading should be added.
     * @return string with heading or "".
     */
    private String getLocalCellText(final boolean headingAdded)
    {
        // Only the first row carries the Local cells heading; later rows get an empty label, so
        // they read as a continuation.
        String localCellsText = "";
        if (!headingAdded)
        {
            localCellsText = getResourceString("PropertiesView.LocalCells_Text");
        }
        return localCellsText;
    }

    /**
     * Adds "BB Capacity Access" section to properties view.
     * 
     * @param labels
     *            Label objects of properties view
     */
    protected void addBBCapacityAccess(final PropertiesLabels labels)
    {
        labels.addTitle("BBCA",
                        getResourceString("PropertiesView.BBCapacityAccess"));
        final String requested = getBBCARequested();
        // The requested row is hidden only when the requested value is -1, which shows up as text
        // starting with "-1". A null or empty value still adds the row.
        if (requested == null || !requested.startsWith("-1"))
        {
            labels.addValue("BBCA",
                            getResourceString("PropertiesView.Requested"),
                            requested);
        }
        labels.addValue("BBCA",
                        getResourceString("PropertiesView.Dedicated"),
                        getBBCADedicated());
        labels.addValue("BBCA",
                        getResourceString("PropertiesView.Actual"),
                        getBBCAActual());

        // Each HSDPA and HSUPA row is added only when the button is not modeless and the model has
        // that value.
        if (!isModeless() && getHwModel().getShareOfHSDPAUser() != null)
        {
            labels.addValue("BBCA",
                            getResourceString("PropertiesView.DedicatedHsdpaAllocation"),
                            getHwModel().getShareOfHSDPAUser() + " " + PERCENT);
        }

        if (!isModeless() && getHwModel().getActualAccessToHSDPALicence() != null)
        {
            labels.addValue("BBCA",
                            getResourceString("PropertiesView.ActualHsdpaAccess"),
                            getHwModel().getActualAccessToHSDPALicence()
                                    + " "
                                    + PERCENT);

        }

        if (!isModeless() && getHwModel().getShareOfHSUPALicences() != null)
        {
            labels.addValue("BBCA",
                            getResourceString("PropertiesView.DedicatedHsupaAllocation"),
                            getHwModel().getShareOfHSUPALicences() + " "
                                    + PERCENT);
        }

        if (!isModeless() && getHwModel().getActualAccessToHSUPALicence() != null)
        {
            labels.addValue("BBCA",
                            getResourceString("PropertiesView.ActualHsupaAccess"),
                            getHwModel().getActualAccessToHSUPALicence() + " "
                                    + PERCENT);
        }

        // The module row is always added last, and it may be an empty string.
        labels.addValue("BBCA", getResourceString("PropertiesView.Module"),
                        getBBCAModule());
    }

    @Override
    protected Icon doGetIcon()
    {
        return null;
    }

    @Override
    public void getActions(final List<Action> actions, final int purpose)
    {
        if (isModeless())
        {
            return;
        }
        // Only the help action is offered, and only for purpose 2. A modeless button offers none.
        if (purpose == 2)
        {
            actions.add(getAction(ActionID.EQVIEW_HELP, this));
        }
    }

    @Override
    protected void setEnabledActions()
    {
        // Only the action owner changes enabled states. It disables every action, then enables
        // help, whatever the connection state.
        if (!isActionOwner())
        {
            return;
        }
        disableActions();
        getAction(ActionID.EQVIEW_HELP).setEnabled(true);
        if (isModeless() || (isDisconnected() || isDead()))
        {
            return;
        }
    }

}
