/*
 * Draws a collapsible toggle button for one radio chain, identified by an FSM number and a chain
 * number, inside a ModuleCabinet. When collapsed it paints a summary: a title, a chain state icon,
 * one LED per radio with connectors and identifiers, cell state LEDs in rows per radio, and ALD
 * and other-BTS icons. In non-editable cabinets the LEDs are clickable LedToolButton children kept
 * in toolbuttonMap by model id, while editable cabinets get painted icons only. Expanding selects
 * the button, shows the matching ModuleRadio components, hides the LED buttons and makes the
 * cabinet lay out again. calculateWidth repeats the LED placement walk of paintCellLeds without
 * drawing, so the two must change together.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.jalsalor.laf.NetToggleButtonUI;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class RFChainButton extends VirtualChainButton
{

    private static final long serialVersionUID = 8675917338419152120L;

    /**
     * Fallback width that getPreferredSize uses when calculateWidth gives zero or less; it is
     * widened by scale(41) when the ALD column is visible.
     */
    private final int BUTTON_WIDTH = ScaleUtils.scale(270);

    /**
     * Chain number, used with myFSMNumber to match radio models and in equals, hashCode and
     * compareTo.
     */
    protected int myChainNumber;

    /**
     * FSM number, compared against each radio model's link master number.
     */
    protected int myFSMNumber;

    /**
     * Height used when the chain holds exactly one radio; other radio counts use scale(11) plus
     * scale(16) per radio.
     */
    private final int SINGLE_RF_BUTTON_HEIGHT = ScaleUtils.scale(25);

    public RFChainButton(ModuleCabinet cabinet, int chainNumber, int fsmNumber)
    {
        super(cabinet);

        // The FSM number must be set before the name is built below, which uses it.
        myFSMNumber = fsmNumber;

        setUI(new CollapseButtonUI());

        myChainNumber = chainNumber;

        // The button listens to its own actions and item changes; the handlers come from the
        // superclass.
        addActionListener(this);

        getModel().addItemListener(this);

        // The name joins the FSM and chain numbers with an underscore, so FSM 1 and chain 3 put
        // "1_3" into the RFChain_Text resource.
        setName(TextUtils.format((myRB.getString("RFChain_Text")), myFSMNumber + "_" + myChainNumber));
        
        // Editable cabinets paint LED icons directly, so radio LED buttons are created only in
        // non-editable ones.
        if (!cabinet.isEditable())
        {
        	createRadioLeds();
        }
    }

    public RFChainButton(ModuleCabinet cabinet, int chainNumber)
    {
        // Defaults the FSM number to 1.
        this(cabinet, chainNumber, 1);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same two fields that equals compares, so buttons that are equal also hash the
        // same. Example: chain 2 and FSM 1 give (31 + 2) * 31 + 1 = 1024.
        final int prime = 31;
        int result = 1;
        result = prime * result + myChainNumber;
        result = prime * result + myFSMNumber;
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        // Exact class comparison, so an instance of a subclass never equals an RFChainButton that
        // has the same numbers.
        if (getClass() != obj.getClass()) return false;
        RFChainButton other = (RFChainButton) obj;
        if (myChainNumber != other.myChainNumber) return false;
        if (myFSMNumber != other.myFSMNumber) return false;
        return true;
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Hiding collapses the chain first, so the radios it shows are hidden again and its LED
        // buttons are restored.
        if (!visible)
        {
            setChainExpanded(false);
        }

        super.setVisible(visible);
    }

    /**
     * to create leds which is visible when chain is collapsed
     */
    private void createRadioLeds()
    {
        List<RFModel> radiosInChain = getRadiosInChain();
        for (RFModel rf : radiosInChain)
        {
            LedToolButton radioLedButton = null;
            // Keyed by radio id, so repeated calls keep existing buttons and do not add
            // duplicates.
            if (!toolbuttonMap.containsKey(rf.getId()))
            {
                radioLedButton = new LedToolButton(this, getRadioLed(rf), rf, rf.getInstanceName());
                toolbuttonMap.put(rf.getId(), radioLedButton);
                add(radioLedButton);
            }
        }
    }

    @Override
    public void setChainExpanded(final boolean expanded)
    {
        // Does nothing unless the cabinet configuration is chainable and the button already sits
        // in a cabinet.
        if (!getCabinetModel().isConfigurationChainable())
        {
            return;
        }

        ModuleCabinet cabinet = (ModuleCabinet) getParent();
        if (cabinet == null)
        {
            return;
        }

        // Expanded chains get the blue border; collapsing restores the border saved in
        // myOriginalBorder.
        setBorder(expanded ? PBorderFactory.getBlueBorder() : myOriginalBorder);
        setSelected(expanded);

        for (ModuleRadio radio : cabinet.getRadios())
        {
            RFModel radioModel = radio.getHwModel();
            // A radio belongs to this chain when its link master RP3 interface equals the chain
            // number and its link master number equals the FSM number.
            if ((radioModel != null) && radioModel.getLinkMasterRP3Interface() == myChainNumber && radioModel.getLinkMasterNumber() == myFSMNumber)
            {
                radio.setVisible(expanded);
            }
        }

        // Every LED button, for radios and for cells alike, is hidden while expanded because the
        // radio components themselves are visible then.
        Iterator<LedToolButton> it = toolbuttonMap.values().iterator();
        while (it.hasNext())
        {
        	LedToolButton toolbutton = it.next();
            toolbutton.setVisible(!expanded);
        }

        // Selection changes the preferred size, so the cabinet must lay out all components again
        // before repainting.
        cabinet.locateAll();
        cabinet.repaint();
        repaint();
    }

    @Override
    public void updateUI()
    {
        // super.updateUI installs the look-and-feel's default UI, so CollapseButtonUI is set again
        // to keep the custom painting after a look-and-feel change.
        super.updateUI();

        setUI(new CollapseButtonUI());
    }

    public int getChainNumber()
    {
        return myChainNumber;
    }

    protected void expandChainByChild(ObjectModel module)
    {
        // Marks the button selected and then runs the action handler directly, passing null as the
        // event.
        setSelected(true);
        actionPerformed(null);

        if (getParent() instanceof ModuleCabinet)
        {
            ModuleCabinet cabinet = (ModuleCabinet) getParent();
            // Passes the child module on to the cabinet's click handling with false as the flag.
            cabinet.setUnitClicked(module, false);
        }
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        // The summary is painted only while collapsed; when expanded, the radios are shown as
        // separate components.
        if (!isSelected())
        {
            paintTitle(g);

            if (!getCabinetModel().isEditable())
            {
                paintStateIcon(g);
            }

            paintCellLeds(g);

            paintRadioSummary(g);

            paintALDStateIcon(g);

            paintOtherBTSStateIcon(g);

            // remove buttons whose models no longer exist in the cabinet model
            Iterator<LedToolButton> it = toolbuttonMap.values().iterator();
            while (it.hasNext())
            {
                LedToolButton led = it.next();

                ObjectModel obejct = led.getHwmodel();

                // Only unit and cell models are checked against the cabinet model; buttons for
                // other model types are kept.
                if (obejct instanceof UnitModel)
                {
                    if (getCabinetModel().getUnitModel(obejct.getId()) == null)
                    {
                        it.remove();
                        remove(led);
                    }
                }
                else if (obejct instanceof CellModel)
                {
                    if (getCabinetModel().getCellModel(((CellModel) obejct).getCellId()) == null)
                    {
                        it.remove();
                        remove(led);
                    }
                }
            }
        }
    }

    protected void paintALDStateIcon(Graphics g)
    {
        // Paints only when the cabinet has uncommissioned units.
        if (!myCabinet.getNotCommissionedUnits().isEmpty())
        {
            // x is the cabinet's not-commissioned button location, minus half the width of the
            // first uncommissioned unit, plus scale(7). Example at scale 1: location 300 and width
            // 40 give 300 - 20 + 7 = 287.
            int x = myCabinet.getNotCommissionedButtonLocation() - ((ModuleUnit) myCabinet.getNotCommissionedUnits().get(0)).getWidth() / 2
                    + ScaleUtils.scale(7);
            Icon stateIcon = getALDSummaryIcon();
            if (stateIcon != null)
            {
                // paint MHA-T summary icon to right of the chain button
                final int y = getHeight() / 2 - stateIcon.getIconHeight() / 2;
                stateIcon.paintIcon(this, g, x, y);
            }
        }
    }

    private void paintStateIcon(Graphics g)
    {
        final int x = ScaleUtils.scale(10);
        Icon stateIcon = getChainStateIcon();
        if (stateIcon != null)
        {
            // Centres the icon vertically. Example: button height 25 and icon height 16 give y =
            // 12 - 8 = 4.
            final int y = getHeight() / 2 - stateIcon.getIconHeight() / 2;
            stateIcon.paintIcon(this, g, x, y);
        }
    }

    private Icon getChainStateIcon()
    {
        // Returns no icon when disconnected, unless the cabinet is editable.
        if (EqObject.isDisconnected() && !myCabinet.isEditable())
        {
            return null;
        }

        // The scans run in priority order: not commissioned, then initialising, then SW state 67,
        // then warnings. Each scan covers the whole chain before the next one starts, so a later
        // radio that is not commissioned wins over an earlier radio that is initialising.
        List<RFModel> radiosInChain = getRadiosInChain();

        for (RFModel rfModel : radiosInChain)
        {
            if (rfModel.exists() && !rfModel.isCommissioned())
            {
                return myRB.getImageIcon("FlexiNotCommissionedState");
            }
        }

        for (RFModel rfModel : radiosInChain)
        {
            if (rfModel.exists() && !rfModel.areRelationsConstructed())
            {
                return myRB.getImageIcon("Initialising");
            }
        }

        for (RFModel rfModel : radiosInChain)
        {
            if (rfModel.exists() && (rfModel.getSWState() == 67))
            {
                return myRB.getImageIcon("FlexiConfiguringState");
            }
        }

        // Checks each radio for warnings on three sources: its own MHAs and tilts, then the
        // cabinet's active ALDs detected on it, then tilts detected on it that have an error code.
        // Only non-external, commissioned devices count.
        for (RFModel rfModel : radiosInChain)
        {
            for (AntennaLineDeviceModel aldModel : rfModel.getMHAsAndTilts())
            {
                if (!aldModel.isExternal() && aldModel.isCommissioned() && isWarned(aldModel))
                {
                    return myRB.getImageIcon("WarningLabelSmall_Icon");
                }
            }

            for (AntennaLineDeviceModel ald : getCabinetModel().getActiveAntennaLineDeviceModels())
            {
                if ((ald.getDetectedRF() != null) && ald.getDetectedRF().equals(rfModel) && !ald.isExternal() && ald.isCommissioned()
                        && isWarned(ald))
                {
                    return myRB.getImageIcon("WarningLabelSmall_Icon");
                }
            }

            for (TiltModel tilt : getCabinetModel().getTiltModels())
            {
                if ((tilt.getDetectedRF() != null) && tilt.getDetectedRF().equals(rfModel) && !tilt.isExternal() && tilt.isCommissioned()
                        && hasTiltErrorCode(tilt))
                {
                    return myRB.getImageIcon("WarningLabelSmall_Icon");
                }
            }
        }

        return null;
    }

    /**
     * Paints the cell state leds next to the radio they belong to.
     * 
     * @param g
     */
    protected void paintCellLeds(Graphics g)
    {
        // Assumed unscaled LED width; each LED in a row advances x by this plus scale(4).
        final int PROTOTYPE_ICON_WIDTH = 14; // ESTIMATED
        // Rows start at scale(188), or scale(41) further right when the ALD column is visible.
        final int CELL_SET_RELATIVE_X_POS = ScaleUtils.scale(188) + (isALDColumnVisible() ? ScaleUtils.scale(41) : 0);

        List<? extends CellModel> cells = getCabinetModel().getCells();
        // Sorts the list returned by getCells in place, so LED order within a row follows the
        // natural order of CellModel.
        Collections.sort(cells);
        
        // Holds the next free x for each row, keyed by the identifier of the radio that owns the
        // cell's first antenna. Example at scale 1 with the ALD column hidden: two cells on radio
        // "1.2" are placed at 188 and 206.
        Map<String, Integer> xPositions = new HashMap<String, Integer>();
        
        for (CellModel cell : cells)
        {
            if (cell.getRFModels().size() != 0 && shouldShowInChain(cell))
            {
                Icon ledIcon = cell.getStateIcon();
                // A cell with no state icon is skipped without taking space in its row, and its
                // existing button is not removed.
                if (ledIcon == null)
                {
                	continue;
                }

                CellModel.AntennaId firstAntenna = cell.getFirstAntenna();
                String owner = "";
                int y = 0;
                // Cells without a radio on their first antenna share the "" row at y 0.
                if (firstAntenna != null && firstAntenna.getRFModel() != null)
                {
                	owner = firstAntenna.getRFModel().getIdentifier(".");
                	y = getMidLineForRadio(firstAntenna.getRFModel()) - ledIcon.getIconHeight() / 2;
                }
                
                Integer xPos = xPositions.get(owner);
                if (xPos == null)
                {
                	xPos = CELL_SET_RELATIVE_X_POS;
                	xPositions.put(owner, xPos);
                }

                if (myCabinet.isEditable())
                {
                    ledIcon.paintIcon(this, g, xPos, y);
                }
                else
                {
                    LedToolButton cellLedButton = null;
                    if (toolbuttonMap.containsKey(cell.getId()))
                    {
                        cellLedButton = toolbuttonMap.get(cell.getId());
                        // An interrupted connection hides existing cell buttons; a button created
                        // in the same pass is not hidden here.
                        if (EqObject.isInterrupted())
                        {
                            cellLedButton.setVisible(false);
                        }
                        if (cellLedButton.getIcon() != ledIcon)
                        {
                            cellLedButton.setIcon(ledIcon);
                        }
                    }
                    else
                    {
                        cellLedButton = new LedToolButton(this, ledIcon, cell, String.valueOf(cell.getCellId()));
                        toolbuttonMap.put(cell.getId(), cellLedButton);
                        add(cellLedButton);
                    }
                    // The button is 20 by 15 and offset by (-2, -1) from the icon position.
                    cellLedButton.setBounds(xPos - 2, y - 1, 20, 15);
                    cellLedButton.setHorizontalAlignment(SwingConstants.CENTER);
                }

                xPos += (PROTOTYPE_ICON_WIDTH + ScaleUtils.scale(4));
                xPositions.put(owner, xPos);
            }
            else if (toolbuttonMap.containsKey(cell.getId()))
            {
                // Cells that are no longer shown in this chain lose their LED button.
                LedToolButton cellLedButton = toolbuttonMap.get(cell.getId());
                remove(cellLedButton);
                toolbuttonMap.remove(cell.getId());
            }
        }
    }

    protected void paintTitle(Graphics g)
    {
        final int x = ScaleUtils.scale(91);
        final int y = ScaleUtils.scale(17);

        // Uses the chain number as the default title; the first shared radio in the chain replaces
        // it with its IP address usage.
        String title = TextUtils.format(myRB.getString("RFChain_Text"), myChainNumber);

        for (RFModel rfModel : getRadiosInChain())
        {
            if (rfModel.isShared())
            {
                title = rfModel.getIPAddressUsage();
                break;
            }
        }

        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        if (EqObject.isDisconnected())
        {
            g.setColor(EqColors.C_F_LOST);
        }
        else
        {
            g.setColor(EqColors.C_F_DEFAULT);
        }

        g.drawString(title, x, y);

        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    protected void paintRadioSummary(Graphics g)
    {
        // Each radio gets a row centred on getMidLineForRadio, with its LED at scale(43) and its
        // identifier at scale(59).
        List<RFModel> radiosInChain = getRadiosInChain();
        int radioCount = radiosInChain.size();
        int currentRadio = 0;
        for (RFModel rfModel : radiosInChain)
        {
            int x = ScaleUtils.scale(43);
            int y = getMidLineForRadio(rfModel);

            Icon ledIcon = getRadioLed(rfModel);

            if (myCabinet.isEditable())
            {
                if (ledIcon != null)
                {
                    ledIcon.paintIcon(this, g, x, y - ledIcon.getIconHeight() / 2);
                }
            }
            else
            {
                LedToolButton radioLedButton = null;
                if (toolbuttonMap.containsKey(rfModel.getId()))
                {
                    radioLedButton = toolbuttonMap.get(rfModel.getId());
                    if (radioLedButton.getIcon() != ledIcon)
                    {
                        radioLedButton.setIcon(ledIcon);
                    }
                }
                else
                {
                    radioLedButton = new LedToolButton(this, ledIcon, rfModel, rfModel.getInstanceName());
                    toolbuttonMap.put(rfModel.getId(), radioLedButton);
                    add(radioLedButton);
                }
                // The 16 by 16 button sits at (x - 5, y - 8) around the LED position.
                radioLedButton.setBounds(x - 5, y - 8, 16, 16);
                radioLedButton.setHorizontalAlignment(SwingConstants.CENTER);
            }
            

            if (ledIcon != null)
            {
                x += ledIcon.getIconWidth() + ScaleUtils.scale(2);
            }
            // Connectors are drawn after every radio but the last; with 3 radios, the first two
            // each get a connector to the next.
            if (++currentRadio < radioCount)
            {
                paintChainConnector(g, x, y, ScaleUtils.scale(17));
            }

            x = ScaleUtils.scale(59);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            if (!EqObject.isDisconnected() && rfModel.exists())
            {
                g.setColor(EqColors.C_F_DEFAULT);
            }
            else
            {
                g.setColor(EqColors.C_F_LOST);
            }

            // The baseline sits half a font size below the midline, minus 1. Example: midline 20
            // and font size 12 give a baseline of 25.
            g.drawString(rfModel.getIdentifier("."), x, y + g.getFont().getSize() / 2 - 1);

            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }

        // Restores the default colour in case the last radio was drawn in the lost colour.
        g.setColor(EqColors.C_F_DEFAULT);
    }

    @Override
    protected List<RFModel> getRadiosInChain()
    {
        return getCabinetModel().getRadiosInChain(myFSMNumber, myChainNumber);
    }

    protected Icon getRadioLed(RFModel rfModel)
    {
        Icon ledIcon = null;
        // A missing or non-existent model, or a disconnected state, gives the unknown LED;
        // otherwise an editable model gets the commissioning LED and all others get their own LED
        // icon.
        if (rfModel == null || !rfModel.exists() || EqObject.isDisconnected())
        {
            ledIcon = myRB.getImageIcon("FlexiUnknownLed");
        }
        else
        {
            if (rfModel.isEditable())
            {
                ledIcon = myRB.getImageIcon("FlexiLedCommissioning");
            }
            else
            {
                ledIcon = rfModel.getLedIcon();
            }
        }
        return ledIcon;
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Expanded buttons have a fixed size; collapsed sizes depend on the radio count and the
        // cell LEDs.
        if (isSelected())
        {
            return EXPANDED_CHAIN_BUTTON_SIZE;
        }
        else
        {
            ModuleCabinet cabinet = (ModuleCabinet) getParent();

            Dimension size = super.getPreferredSize();

            if (cabinet == null)
            {
                return size;
            }

            int radioCount = getRadiosInChain().size();
            if (radioCount == 1)
            {
                size.height = SINGLE_RF_BUTTON_HEIGHT;
            }
            else
            {
                // Example: 3 radios at scale 1 give 11 + 48 = 59; an empty chain gives 11.
                size.height = ScaleUtils.scale(11) + (radioCount * ScaleUtils.scale(16));
            }

            // wide enough for the cell leds of every radio
            size.width = calculateWidth();
            if (size.width <= 0)
            {
                size.width = BUTTON_WIDTH;
                if (isALDColumnVisible())
                {
                    size.width += ScaleUtils.scale(41);
                }
            }

            // Extra width is added only when the other-BTS rack is visible and this chain has
            // other-BTS MHAs or tilts. Example: cell groups present, cell location 0 and ALD
            // column hidden give 16 + 51 = 67 extra.
            if (isOtherBTSRackVisible(cabinet))
            {
                if (cabinet.hasModel() && cabinet.getHwModel().getOtherBTSMHAsAndTilts(myFSMNumber, myChainNumber).size() > 0)
                {
                    if (cabinet.getHwModel().getCellGroups().size() > 0)
                    {
                        size.width += ScaleUtils.scale(16);
                    }

                    // A positive cell location adds 40, plus 16 more when there are no cell
                    // groups, so the 16 is added whether or not groups exist.
                    if (cabinet.getCellLocation() > 0)
                    {
                        size.width += ScaleUtils.scale(40);

                        if (cabinet.getHwModel().getCellGroups().size() <= 0)
                        {
                            size.width += ScaleUtils.scale(16);
                        }
                    }
                    else if (isALDColumnVisible())
                    {
                        size.width += ScaleUtils.scale(92);
                    }
                    else
                    {
                        size.width += ScaleUtils.scale(51);
                    }
                }
            }

            return size;
        }
    }

    private int calculateWidth()
    {
        final int PROTOTYPE_ICON_WIDTH = 14; // ESTIMATED
        final int CELL_SET_RELATIVE_X_POS = ScaleUtils.scale(188) + (isALDColumnVisible() ? ScaleUtils.scale(41) : 0);

        List<? extends CellModel> cells = getCabinetModel().getCells();
        Collections.sort(cells);
        
        Map<String, Integer> xPositions = new HashMap<String, Integer>();
        
        for (CellModel cell : cells)
        {
            if (cell.getRFModels().size() != 0 && shouldShowInChain(cell))
            {
                Icon ledIcon = cell.getStateIcon();
                if (ledIcon == null)
                {
                	continue;
                }

                CellModel.AntennaId firstAntenna = cell.getFirstAntenna();
                String owner = "";
                if (firstAntenna != null && firstAntenna.getRFModel() != null)
                {
                	owner = firstAntenna.getRFModel().getIdentifier(".");
                }
                
                Integer xPos = xPositions.get(owner);
                if (xPos == null)
                {
                	xPos = CELL_SET_RELATIVE_X_POS;
                	xPositions.put(owner, xPos);
                }

                xPos += (PROTOTYPE_ICON_WIDTH + ScaleUtils.scale(4));
                xPositions.put(owner, xPos);
            }
        }

        int result = CELL_SET_RELATIVE_X_POS;
        for (Integer xPos : xPositions.values())
        {
        	result = Math.max(result, xPos);
        }

        if (getParent() instanceof ModuleCabinet)
        {
            result = Math.max(((ModuleCabinet) getParent()).getCellLocation() - ScaleUtils.scale(22), result);
        }

        return Math.max(ScaleUtils.scale(272), result);
    }

    @Override
    protected void paintBorder(Graphics g)
    {
        super.paintBorder(g);

        ModuleCabinet cabinet = (ModuleCabinet) getParent();
        // The other-BTS mark is skipped while the button has focus or is rolled over.
        if (!hasFocus() && !getModel().isRollover())
        {
            // other bts edit mode paint
            if (isOtherBTSRackVisible(cabinet))
            {
                if (cabinet.hasModel() && cabinet.getHwModel().getOtherBTSMHAsAndTilts(myFSMNumber, myChainNumber).size() > 0)
                {
                    g.setColor(OTHER_BTS_LINE_COLOR);
                    Rectangle cellRack = cabinet.getUI().getBounds(cabinet, EqRack.Rack.CELL);
                    // Draws a one-pixel mark on the top row at the right edge of the cabinet's
                    // cell rack, moved into this button's coordinates by subtracting getX().
                    g.drawLine(cellRack.x + cellRack.width - getX(), 1, cellRack.x + cellRack.width - getX(), 1);
                }
            }
        }
    }

    public int getFSMNumber()
    {
        return myFSMNumber;
    }

    @Override
    public int compareTo(VirtualChainButton o)
    {
        // Returns -1 for any other button type; otherwise orders by FSM number, then by chain
        // number. Example: FSM 1 chain 4 against FSM 2 chain 1 gives -1.
        if (!(o instanceof RFChainButton))
        {
            return -1;
        }

        RFChainButton button = (RFChainButton) o;

        if (myFSMNumber != button.getFSMNumber())
        {
            return myFSMNumber - button.getFSMNumber();
        }

        if (myChainNumber != button.getChainNumber())
        {
            return myChainNumber - button.getChainNumber();
        }

        return 0;
    }

    @Override
    public List<? extends ModuleTreeObject> getChildModules()
    {
    	List<ModuleTreeObject> result = new ArrayList<ModuleTreeObject>();
    	// Returns an empty list when the cabinet configuration is not chainable.
    	if (myCabinet.isConfigurationChainable())
    	{
            for (ModuleRadio radio : myCabinet.getRadios())
            {
                // Here radios are matched by their model number and link master number.
                if (radio.getHwModel() != null && radio.getHwModel().getNumber() == myChainNumber && radio.getHwModel().getLinkMasterNumber() == myFSMNumber)
                {
                    result.add(radio);
                }
            }
    	}
        return result;
    }

    @Override
    public int getLeftInset()
    {
        return 20;
    }

    @Override
    public ModuleTreeObject getParentModule()
    {
        ModuleSystem moduleSystem = myCabinet.getSystemModule(myFSMNumber, HWConstants.SYSTEM);
        // A modeless system module means no parent; otherwise the parent is the system chain
        // button found by FSM number, SYSTEM and the system's unit name.
        if (moduleSystem.isModeless())
        {
            return null;
        }
        return myCabinet.getSystemChainButton(myFSMNumber, HWConstants.SYSTEM, moduleSystem.getHwModel().getUnitName());
    }

    @Override
    public int getTopInset()
    {
        // While expanded the top inset is the negative of the button's own height; collapsed it is
        // 6.
        return isSelected() ? -getHeight() : 6;
    }

    private class CollapseButtonUI extends NetToggleButtonUI
    {
        @Override
        public void update(Graphics g, JComponent comp)
        {
            Color[] gradient = { EqColors.C_B_TOP_U, EqColors.C_B_BOT_U };

            // The lost-connection gradient is used only when interrupted in a non-editable
            // cabinet.
            if (EqObject.isInterrupted() && !myCabinet.isEditable()) // DON'T color if in edit mode
            {
                gradient = new Color[] { EqColors.C_B_TOP_U_LOST, EqColors.C_B_BOT_U_LOST };
            }

            GradientUtils.drawVerticalGradient(comp, g, gradient, 0, 0, getWidth(), getHeight());

            ModuleCabinet cabinet = (ModuleCabinet) getParent();
            if (isOtherBTSRackVisible(cabinet))
            {
                g.setColor(OTHER_BTS_LINE_COLOR);
                Rectangle cellRack = cabinet.getUI().getBounds(cabinet, EqRack.Rack.CELL);
                // The other-BTS line runs the full height of the button at the right edge of the
                // cabinet's cell rack.
                g.drawLine(cellRack.x + cellRack.width - getX(), 1, cellRack.x + cellRack.width - getX(), getHeight() - 2);
            }

            paint(g, comp);
        }

        @Override
        protected void paintButtonPressed(Graphics g, AbstractButton btn)
        {
        }

        @Override
        protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect)
        {
            // While collapsed the icon is moved to the top-left corner at (0, 2).
            if (!b.isSelected())
            {
                iconRect.x = 0;
                iconRect.y = 2;
            }

            super.paintIcon(g, b, iconRect);
        }
    }

}
