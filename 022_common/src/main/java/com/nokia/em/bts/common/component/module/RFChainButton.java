/*
 * Draws a collapsible button that stands for one radio chain, identified by four numbers
 * (myFSMNumber, myFspNumber, myFHSNumber, myChainNumber), inside a ModuleCabinet. Each repaint
 * asks the cabinet model for the chain's radios and caches them in myRFList. The paint helpers
 * read myRFList to draw the title, state icon, cell LEDs and the per-radio LED, connector and name
 * rows. In non-editable cabinets, LEDs are LedToolButton children kept in toolbuttonMap, keyed by
 * model id, and are added, updated and pruned there. Expanding the chain selects the button, shows
 * the chain's ModuleRadio components, hides the LED buttons and relays out the cabinet.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionTools;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.laf.util.GradientUtils;
import com.nokia.laf.util.NetUtils;
import com.jalsalor.widgets.PBorderFactory;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/** 
 * A class for rooting RFModels of a specific BB(Virtual MCPA).
 *
 */
public class RFChainButton extends VirtualChainButton {
    /** For serialization. */
    private static final long serialVersionUID = 8675917338419152120L;

    /**
     * Fallback width, used by getPreferredSize only when calculateWidth gives a value of zero or
     * less.
     */
    private final int BUTTON_WIDTH = ScaleUtils.scale(270);

    /**
     * Height used by calculateHeight when the chain has exactly one radio, instead of the per-row
     * formula.
     */
    private final int SINGLE_RF_BUTTON_HEIGHT = ScaleUtils.scale(25);

    /**
     * myChainNumber, myFSMNumber, myFspNumber and myFHSNumber together select the chain's radios
     * from the cabinet model and decide equals and compareTo.
     */
    protected int myChainNumber;

    protected int myFSMNumber;
    
    protected int myFspNumber;
    
    protected int myFHSNumber;

    /**
     * The constructor requires caller to provide the "host" cabinet for this
     * chain button.
     * 
     * @param cabinet The
     *                host cabinet.
     */
    public RFChainButton(ModuleCabinet cabinet, int chainNumber,
        int fsmNumber, int fspNumber, int fhsNumber) {
        // The UI delegate is installed before the number fields are assigned, so it must not read
        // them while being set.
        super(cabinet);
        myFSMNumber = fsmNumber;
        setUI(new RFChainCollapseButtonUI());

        myChainNumber = chainNumber;
        myFspNumber = fspNumber;
        myFHSNumber = fhsNumber;
        // create the listeners
        addActionListener(this);
        // The button listens both to its own clicks and to its button model's item changes,
        // through handlers in the superclass.
        getModel().addItemListener(this);

        // set name 
        setName(TextUtils.format(
                myRB.getString("RFChain_Text"),
                myFSMNumber + "_" + myFspNumber + "_" + myFHSNumber + "_"
                        + myChainNumber));

        // Radio LED buttons are created only in non-editable cabinets; in editable ones
        // paintRadioSummary paints the LED icons directly.
        if (!cabinet.isEditable()) {
            createRadioLeds();
        }
    }
    
    /**
     * Builds the button from a radio: its link-master RP3 interface becomes the chain number and
     * its link-master number becomes the FSM number, in that argument order.
     */
    public RFChainButton(ModuleCabinet cabinet, RFModel rf) {
        this(cabinet, rf.getLinkMasterRP3Interface(), rf
            .getLinkMasterNumber(), rf.getFspNumber(), rf.getFHSNumber());
    }

    /**
     * Hashes only the chain and FSM numbers, a subset of the four fields equals compares, so equal
     * buttons always get equal hash codes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + myChainNumber;
        result = prime * result + myFSMNumber;
        return result;
    }
    
    /**
     * Two buttons are equal only if they have the same runtime class and all four
     * chain-identifying numbers match; the cabinet and the visual state are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RFChainButton other = (RFChainButton) obj;
        if (myChainNumber != other.myChainNumber)
            return false;
        if (myFSMNumber != other.myFSMNumber)
            return false;
        if (myFspNumber != other.myFspNumber)
            return false;
        if (myFHSNumber != other.myFHSNumber)
            return false;
        return true;
    }

    /**
     * Hiding the button collapses the chain first, so its radios are not left visible while the
     * button itself is gone.
     */
    @Override
    public void setVisible(boolean aFlag) {

        if (!aFlag) {
            setChainExpanded(false);
        }
        super.setVisible(aFlag);
    }

    /**
     * Adds one radio LED button per radio in the chain, keyed by model id; a radio that already
     * has an entry is skipped, so calling this twice adds no duplicates.
     */
    private void createRadioLeds() {
        List<RFModel> radiosInChain = getRadiosInChain();
        for (RFModel rf : radiosInChain) {
            LedToolButton radioLedButton = null;
            if (!toolbuttonMap.containsKey(rf.getId())) {
                radioLedButton = new ModuleLedToolButton(this, getRadioLed(rf), rf,
                rf.getInstanceName(), myCabinet);
                toolbuttonMap.put(rf.getId(), radioLedButton);
                add(radioLedButton);
            }
        }
    }

    /**
     * Does nothing unless the cabinet configuration is chainable and the button already has a
     * ModuleCabinet parent. Otherwise it swaps the border, sets selection, sets each cabinet radio
     * belonging to this chain visible to match aState, gives every LED button the opposite
     * visibility, and then relays out and repaints.
     */
    @Override
    public void setChainExpanded(boolean aState) {
        if (!getCabinetModel().isConfigurationChainable()) {
            return;
        }

        ModuleCabinet cabinet = (ModuleCabinet) getParent();
        if (cabinet == null) {
            return;
        }

        // border
        setBorder(aState ? PBorderFactory.getBlueBorder() : myOriginalBorder);

        setSelected(aState);

        // expand radios
        List<RFModel> list = getRadiosInChain();
        for (ModuleRadio radio : cabinet.getRadios()) {
            RFModel radioModel = radio.getHwModel();
            // Radios without a model, or belonging to another chain, keep their current
            // visibility.
            if (radioModel == null || !list.contains(radioModel)) {
                continue;
            }

            radio.setVisible(aState);
        }

        // collapse leds
        Iterator<LedToolButton> it = toolbuttonMap.values().iterator();
        while (it.hasNext()) {
            LedToolButton toolbutton = it.next();
            toolbutton.setVisible(!aState);
        }

        // locate everything
        cabinet.locateAll();

        cabinet.repaint();
        repaint();
    }

    /**
     * Reinstalls the chain UI after the look-and-feel update, which would otherwise replace it
     * with the default delegate.
     */
    @Override
    public void updateUI() {
        super.updateUI();
        setUI(new RFChainCollapseButtonUI());
    }

    
    public int getChainNumber() {
        //Virtual chain
        return myChainNumber;
    }

    /**
     * Expands the chain for a child module by selecting the button and calling the action handler
     * with a null event. It then reports the module to the cabinet as clicked only when the parent
     * really is a ModuleCabinet.
     */
    protected void expandChainByChild(ObjectModel module) {
        setSelected(true);
        actionPerformed(null);
        if (getParent() instanceof ModuleCabinet) {
            ModuleCabinet cabinet = (ModuleCabinet) getParent();
            cabinet.setUnitClicked(module, false);
        }
    }

    /**
     * Paints the collapsed summary only; a selected, expanded button stops after the superclass
     * paint. As a side effect it refreshes myRFList, removes itself from the cabinet when the
     * chain has no radios, drops stale LED buttons and resizes to its preferred size.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (isSelected()) {
            return;
        }

        myRFList = getRadiosInChain();

        // With no radios left, the button detaches from both the cabinet's components and its RF
        // chain button list and triggers a relayout; nothing else is drawn.
        if (myRFList.size() == 0) {
            // remove itself
            ModuleCabinet cabinet = (ModuleCabinet) getParent();
            cabinet.remove(this);
            cabinet.getRFChainButtons().remove(this);
            cabinet.locateAll();
            return;
        }


        // title
        paintTitle(g);

        // state icon
        if (!getCabinetModel().isEditable()) {
            paintStateIcon(g);
        }

        // cell LEDs
        paintCellLeds(g);

        // radio leds and device chain
        paintRadioSummary(g);

        
        // the IM ANT ALD state
        paintALDStateIcon(g);

        // the other BTS state, such as IM ANT, TILT
        paintOtherBTSStateIcon(g);
        
        // drop LEDs whose units or cells no longer exist in this chain
        Iterator<LedToolButton> it = toolbuttonMap.values().iterator();
        while (it.hasNext()) {
            LedToolButton led = it.next();
            ObjectModel obejct = led.getHwModel();
            if (obejct instanceof UnitModel) {
                // A unit LED goes when its unit is no longer in the cabinet model or is no longer
                // one of this chain's radios; removal goes through the iterator so the map can be
                // changed safely while it is walked.
                if (getCabinetModel().getUnitModel(obejct.getId()) == null
                        || !myRFList.contains(getCabinetModel().getUnitModel(obejct.getId()))) {
                    it.remove();
                    remove(led);
                }
            } else if (obejct instanceof AbstractCellModel) {
                if (getCabinetModel().getCellModel(
                        ((AbstractCellModel) obejct).getCellId()) == null) {
                    it.remove();
                    remove(led);
                }
            }
        }
        // Keeps the bounds in step with the radio and cell counts just read, since those decide
        // calculateHeight and calculateWidth.
        setSize(getPreferredSize());
    }
    
    /**
     * Places the ALD icon relative to the cabinet's not-commissioned button, half the width of the
     * first not-commissioned unit to the left plus a scaled 15; this needs at least one
     * not-commissioned unit, because get(0) throws on an empty list.
     */
    @Override
    protected int getALDIconXpos() {
        int xPos = myCabinet.getNotCommissionedButtonLocation()
            - myCabinet.getNotCommissionedUnits().get(0).getWidth() / 2
            + ScaleUtils.scale(15);
        return xPos;
    }

    /**
     * Vertically centres the state icon inside the border insets. For example, height 75, insets 5
     * and 5 and a 16 pixel icon give y = 65/2 - 8 + 5 = 32 - 8 + 5 = 29 with integer division.
     */
    private void paintStateIcon(Graphics g) {
        int x = ScaleUtils.scale(16);

        Icon stateIcon = getChainStateIcon();
        if (stateIcon != null) {
            Insets insets = SizeUtils.getBorderInsets();
            int y = (getHeight() - insets.top - insets.bottom) / 2 - stateIcon.getIconHeight()
                / 2 + insets.top;
            stateIcon.paintIcon(this, g, x, y);
        }
    }

    /**
     * Chooses one icon by priority across the chain's existing radios: any uncommissioned radio,
     * then any radio whose relations are not built, then any radio in software state 67, then a
     * warning for an internal, commissioned ALD or tilt bound to a chain radio. It returns null
     * when none applies, or at once when disconnected in a non-editable cabinet.
     */
    private Icon getChainStateIcon() {
        if (EqObject.isDisconnected() && !myCabinet.isEditable()) {
            return null;
        }

        for (RFModel rfModel : myRFList) {
            if (rfModel.exists() && !rfModel.isCommissioned()) {
                return myRB.getImageIcon("FlexiNotCommissionedState");
            }
        }

        // only when shared radios are fully prepared the icon could render
        // "works" caused by negotiation with MO relation.
        for (RFModel rfModel : myRFList) {
            if (rfModel.exists() && !rfModel.areRelationsConstructed()) {
                return myRB.getImageIcon("Initialising");
            }
        }

        for (RFModel rfModel : myRFList) {
            if (rfModel.exists() && rfModel.getSWState() == 67) {
                return myRB.getImageIcon("FlexiConfiguringState");
            }
        }

        // IM ANT & TILT
        for (RFModel rfModel : myRFList) {
            for (AntennaLineDeviceModel ald : getCabinetModel()
                .getActiveAntennaLineDeviceModels()) {
                if (ald.isExternal()) {
                    continue;
                }
                if (ald.isCommissioned() && ald.getCommissionedRF() != null
                    && ald.getCommissionedRF().equals(rfModel) && isWarned(ald)) {
                    return CommonIcons.getWarningIcon();
                }
            }

            for (TiltModel tilt : getCabinetModel().getTiltModels()) {
                if (tilt.isExternal()) {
                    continue;
                }

                if (tilt.isCommissioned() && tilt.getCommissionedRF() != null
                    && tilt.getCommissionedRF().equals(rfModel) && hasTiltErrorCode(tilt)) {
                    return CommonIcons.getWarningIcon();
                }
            }
        }

        return null;
    }

    /**
     * Positions cell LEDs in one horizontal row per owning radio, the cell's first antenna's
     * radio, keyed by that radio's identifier. Each cell moves its row right by 14 plus a scaled
     * 4, so at scale 1 two cells on one radio land at x 198 and 216 when neither the RAE nor the
     * ALD column is shown.
     */
    protected void paintCellLeds(Graphics g) {
        int prototypeIconWidth = 14;

        int xInitialPosition = ScaleUtils.scale(198);
        if (EqRack.RackImpl.UNIT.isVisible(myCabinet, ModuleRaeImpl.class)) {
            xInitialPosition += SizeUtils.getNormalSize(ModuleRaeImpl.class).getWidth();
        }
        if (isALDColumnVisible()) {
            xInitialPosition += ScaleUtils.scale(41);
        }

        // sort cells
        List<? extends AbstractCellModel> cells = getCabinetModel().getCells();
        Collections.sort(cells);

        Map<String, Integer> xPositions = new HashMap<String, Integer>();
        for (AbstractCellModel cell : cells) {
            // Cells without radios, or not shown in this chain, lose any LED button they had, so a
            // cell that moves away stops showing here.
            if (cell.getRFModels().size() == 0 || !shouldShowInChain(cell)) {
                // cell led
                if (toolbuttonMap.containsKey(cell.getId())) {
                    LedToolButton cellLedButton = toolbuttonMap.get(cell
                        .getId());
                    this.remove(cellLedButton);
                    toolbuttonMap.remove(cell.getId());
                }
                continue;
            }

            Icon ledIcon = cell.getStateIcon();
            if (ledIcon == null) {
                continue;
            }

            // try to paint cell led in its first radio
            AbstractCellModel.AntennaId firstAntenna = cell.getFirstAntenna();
            // A cell whose first antenna has no radio falls into the shared "" row at y 0.
            String owner = "";
            int y = 0;
            if (firstAntenna != null && firstAntenna.getRFModel() != null) {
                owner = firstAntenna.getRFModel().getIdentifier(".");
                y = getMidLineForRadio(firstAntenna.getRFModel()) - ledIcon.getIconHeight() / 2;
            }

            Integer xPos = xPositions.get(owner);
            if (xPos == null) {
                xPos = xInitialPosition;
                xPositions.put(owner, xPos);
            }

            // Editable cabinets paint the icon straight onto the button; otherwise a
            // CellLedToolButton child is reused or created per cell id and placed with fixed 20 by
            // 15 bounds around xPos and y.
            if (myCabinet.isEditable()) {
                ledIcon.paintIcon(this, g, xPos, y);
            } else {
                LedToolButton cellLedButton = null;
                if (toolbuttonMap.containsKey(cell.getId())) {
                    cellLedButton = toolbuttonMap.get(cell.getId());
                    // While interrupted, existing cell LED buttons are hidden here; nothing in
                    // this method makes them visible again.
                    if (EqObject.isInterrupted()) {
                        cellLedButton.setVisible(false);
                    }

                    // The icon is compared by reference, so setIcon runs only when the model
                    // returns a different icon object.
                    if (cellLedButton.getIcon() != ledIcon) {
                        cellLedButton.setIcon(ledIcon);
                    }
                } else {
                    cellLedButton = new CellLedToolButton(this, ledIcon, cell,
                    String.valueOf(cell.getCellId()), myCabinet);
                    toolbuttonMap.put(cell.getId(), cellLedButton);
                    add(cellLedButton);
                }
                cellLedButton.setBounds(xPos - 2, y - 1, 20, 15);
                cellLedButton.setHorizontalAlignment(SwingConstants.CENTER);
            }

            
            xPos += (prototypeIconWidth + ScaleUtils.scale(4));
            xPositions.put(owner, xPos);
        }
    }

    /**
     * Draws the chain title in the connector colour; if any radio is shared or shared CDMA, the
     * text becomes "Shared" and moves right to a scaled x of 110.
     */
    protected void paintTitle(Graphics g) {
        int x = ScaleUtils.scale(42);
        int y = ScaleUtils.scale(17);
        String title = getRFChainTitle();
        
        for (RFModel rfModel : myRFList) {
            if (rfModel.isShared() || rfModel.isSharedCDMA()) {
                title = "Shared";
                x = ScaleUtils.scale(110);
                break;
            }
        }
        
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(getPaintChainConnectorColor(myRFList));

        AbstractButton button = this;
        // In hardware selection mode a null button is passed to Tools.paintText, in place of this
        // button.
        if (myCabinet != null && myCabinet.isHWSelection()) {
            button = null;
        }
        Tools.paintText(button, g, title, x, y, true);

        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }


    /**
     * Returns an empty title for chains of zero or one radio. Otherwise it joins the positive
     * numbers among FSM, FSP, FHS and chain with dots, so 2, 0, 1, 3 becomes "2.1.3" because the
     * zero is filtered out.
     */
    private String getRFChainTitle() {
        if (myRFList.size() <= 1) {
            return "";
        }

        String identity = IntStream.of(myFSMNumber, myFspNumber, myFHSNumber, myChainNumber)
            .boxed()
            .filter(i -> i > 0)
            .map(String::valueOf)
            .collect(Collectors.joining("."));

        return TextUtils.format("RFChain_Text", identity);
    }
    
    /**
     * Draws one row per radio: the LED, as an icon when editable or as a ModuleLedToolButton
     * otherwise, then a connector to the next radio and then the radio identifier. With three
     * radios only the first two get connectors, because the pre-increment stops the last one.
     */
    protected void paintRadioSummary(Graphics g) {
        int radioCount = myRFList.size();
        int currentRadio = 0;
        for (RFModel rfModel : myRFList) {
            int x = ScaleUtils.scale(42) + SizeUtils.getBorderInsets(myCabinet).left;
            int y = getMidLineForRadio(rfModel);
            Icon ledIcon = getRadioLed(rfModel);

           
            if (myCabinet != null && myCabinet.isEditable()) {
                if (ledIcon != null) {
                    ledIcon.paintIcon(this, g, x, y - ledIcon.getIconHeight() / 2);
                }
            } else {
                LedToolButton radioLedButton = null;
                if (toolbuttonMap.containsKey(rfModel.getId())) {
                    radioLedButton = (ModuleLedToolButton) toolbuttonMap.get(rfModel.getId());
                    // An existing LED button is re-bound to its model before its icon is compared
                    // and replaced.
                    radioLedButton.setCorrespondObject();
                    if (radioLedButton.getIcon() != ledIcon) {
                        radioLedButton.setIcon(ledIcon);
                    }
                } else {
                    radioLedButton = new ModuleLedToolButton(this, ledIcon, rfModel,
                    rfModel.getInstanceName(), myCabinet);
                    toolbuttonMap.put(rfModel.getId(), radioLedButton);
                    add(radioLedButton);
                }
                x = moveLeft(x, 9);
                radioLedButton.setBounds(x - 5, y - 8, 16, 16);
                radioLedButton.setHorizontalAlignment(SwingConstants.CENTER);
            }

            if (ledIcon != null) {
                // The connector starts after the LED icon plus a scaled 2 pixel gap; when the icon
                // is null it starts at the LED position itself.
                x += ledIcon.getIconWidth() + ScaleUtils.scale(2);
            }

            if (++currentRadio < radioCount) {
                paintChainConnector(g, x, y, ScaleUtils.scale(17), myRFList);
            }

            // name
            x = ScaleUtils.scale(59) + SizeUtils.getBorderInsets(myCabinet).left;

            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

           
            // Radios whose models no longer exist are named in the lost colour.
            if (!rfModel.exists()) {
                g.setColor(EqColors.C_F_LOST);
            } else {
                g.setColor(getPaintTextColor());
            }

            AbstractButton button = this;
            if (myCabinet != null && myCabinet.isHWSelection()) {
                button = null;
            }
            x = moveLeft(x, 9);
            Tools.paintText(button, g, rfModel.getIdentifier("."), x, y + g.getFont().getSize() / 2 - 1, true);

            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }

        // Leaves the graphics colour at the default, so painting that follows does not inherit the
        // last radio's text colour.
        g.setColor(EqColors.C_F_DEFAULT);
    }

    /**
     * The list comes fresh from the cabinet model on each call; paint code caches it in myRFList
     * for the helpers that run afterwards.
     */
    @Override
    protected List<RFModel> getRadiosInChain() {
        return getCabinetModel().getChainRadios(myFSMNumber, myFspNumber, myFHSNumber, myChainNumber);
    }

    /**
     * Returns the unknown LED for a null radio. Because && binds tighter than ||, any other radio
     * gets the commissioning LED when editable, its own LED when it exists and the view is not
     * disconnected, and the unknown LED otherwise.
     */
    protected Icon getRadioLed(RFModel rfModel) {
        Icon ledIcon = null;
        if ((rfModel != null)
            && (rfModel.exists() && !EqObject.isDisconnected() || rfModel.isEditable())) {
            if (rfModel.isEditable()) {
                ledIcon = myRB.getImageIcon("FlexiLedCommissioning");
            } else {
                ledIcon = rfModel.getLedIcon();
            }
        } else {
            ledIcon = myRB.getImageIcon("FlexiUnknownLed");
        }

        return ledIcon;
    }

    /**
     * An expanded button uses the fixed expanded size, and a button without a parent uses the
     * superclass size. Otherwise the height comes from the radio count, the width from the cell
     * LED layout, extra room is added for an other-BTS column when this chain has other-BTS MHAs
     * or tilts, and finally the border insets are added.
     */
    @Override
    public Dimension getPreferredSize() {
        if (isSelected()) {
            return EXPANDED_CHAIN_BUTTON_SIZE;
        }

        ModuleCabinet cabinet = (ModuleCabinet) getParent();

        Dimension size = super.getPreferredSize();
        if (cabinet == null) {
            return size;
        }

        size.height = calculateHeight();

        size.width = calculateWidth();
        if (size.width <= 0) {
            size.width = BUTTON_WIDTH;
            if (isALDColumnVisible()) {
                size.width  += ScaleUtils.scale(41);
            }
        }
        // extra room for the other BTS column
        if (isOtherBTSRackVisible(cabinet) && cabinet.hasModel()
            && cabinet.getHwModel().getOtherBTSMHAsAndTilts(myFSMNumber, myChainNumber, myFspNumber).size() > 0) {
            if (cabinet.getHwModel().getCellGroups().size() > 0) {
                size.width += ScaleUtils.scale(16);
            }

            if (cabinet.getCellLocation() > 0) {
                size.width += ScaleUtils.scale(40);
                if (cabinet.getHwModel().getCellGroups().size() <= 0) {
                    size.width += ScaleUtils.scale(16);
                }
            } else {
                if (isALDColumnVisible()) {
                    size.width += ScaleUtils.scale(92);
                } else {
                    size.width += ScaleUtils.scale(51);
                }
            }
        }

        Insets insets = SizeUtils.getBorderInsets();
        size.width += insets.left + insets.right;

        return size;
    }

    /**
     * At scale 1 one radio gives 25; three radios give 11 + 4 * 16 = 75; zero radios fall into the
     * formula and give 11 + 16 = 27. The border insets are added in every case.
     */
    protected int calculateHeight() {
        int height = 0;

        // radios
        int radioCount = getRadiosInChain().size();

        if (radioCount == 1) {
            height = SINGLE_RF_BUTTON_HEIGHT;
        } else {
            height = ScaleUtils.scale(11) + (radioCount + 1) * ScaleUtils.scale(16);
        }

        // insets
        Insets insets = SizeUtils.getBorderInsets();
        height += insets.top + insets.bottom;

        return height;
    }

    /**
     * Repeats the cell LED row layout of paintCellLeds without drawing, but keeps every cell that
     * has radios and a state icon, and returns the right end of the longest row. The result is
     * never less than the cabinet's cell location minus a scaled 22 when the parent is a
     * ModuleCabinet, nor less than a scaled 272.
     */
    private int calculateWidth() {
        int prototypeIconWidth = 14;
        int xInitialPosition = ScaleUtils.scale(198);
        if (EqRack.RackImpl.UNIT.isVisible(myCabinet, ModuleRaeImpl.class)) {
            xInitialPosition += SizeUtils.getNormalSize(ModuleRaeImpl.class).getWidth();
        }
        if (isALDColumnVisible()) {
            xInitialPosition += ScaleUtils.scale(41);
        }

        // sort cells
        List<? extends AbstractCellModel> cells = getCabinetModel().getCells();
        Collections.sort(cells);

        Map<String, Integer> xPositions = new HashMap<String, Integer>();
        for (AbstractCellModel cell : cells) {
            if (cell.getRFModels().size() == 0) {
                continue;
            }

            Icon ledIcon = cell.getStateIcon();
            if (ledIcon == null) {
                continue;
            }

            // cell led goes in its first radio
            AbstractCellModel.AntennaId firstAntenna = cell.getFirstAntenna();
            String owner = "";

            if (firstAntenna != null && firstAntenna.getRFModel() != null) {
                owner = firstAntenna.getRFModel().getIdentifier(".");
            }

            Integer xPos = xPositions.get(owner);
            if (xPos == null) {
                xPos = xInitialPosition;
                xPositions.put(owner, xPos);
            }

            xPos += (prototypeIconWidth + ScaleUtils.scale(4));
            xPositions.put(owner, xPos);
        }

        int result = xInitialPosition;
        for (Integer xPos : xPositions.values()) {
            result = Math.max(result, xPos);
        }
        
        if (this.getParent() instanceof ModuleCabinet) {
            result = Math.max(((ModuleCabinet)this.getParent()).getCellLocation() - ScaleUtils.scale(22), result);
        }

        return Math.max(ScaleUtils.scale(272), result);
    }
    
    

    public int getFSMNumber() {
        return myFSMNumber;
    }

    public int getFSPNumber() {
        return myFspNumber;
    }

    public int getFHSNumber() {
        return myFHSNumber;
    }
    
    /**
     * Orders buttons by FHS, then FSM, then FSP only when the LTE1701 flag is supported, then
     * chain number; when the flag is off, buttons differing only in FSP compare as 0. Any other
     * VirtualChainButton type gives -1.
     */
    @Override
    public int compareTo(VirtualChainButton o) {
        if (!(o instanceof RFChainButton)) {
            return -1;
        }

        RFChainButton button = (RFChainButton) o;
        if (myFHSNumber != button.getFHSNumber()) {
            return myFHSNumber - button.getFHSNumber();
        } else if (myFSMNumber != button.getFSMNumber()) {
            return myFSMNumber - button.getFSMNumber();
        } else if (myFspNumber != button.getFSPNumber() && FlagManager.isLTE1701Supported()) {
            return myFspNumber - button.getFSPNumber();
        } else if (myChainNumber != button.getChainNumber()) {
            return myChainNumber - button.getChainNumber();
        } 

        return 0;
    }

    /**
     * Returns the cabinet radios configured into this chain's four numbers; the list is empty when
     * the cabinet configuration is not chainable.
     */
    @Override
    public List<? extends ModuleTreeObject> getChildModules() {
        List<ModuleTreeObject> result = new ArrayList<ModuleTreeObject>();
        
        if (myCabinet.isConfigurationChainable()) {
            for (ModuleRadio radio : myCabinet.getRadios()) {
                RFModel rfModel = radio.getHwModel();
                if (HWSelectionTools.isRadioConfiguredIn(rfModel, myFSMNumber, myFspNumber, myFHSNumber, myChainNumber)) {
                    result.add(radio);
                }
            }
        }

        return result;
    }

    /**
     * Expects at least one child module; with an empty list, get(-1) throws
     * IndexOutOfBoundsException.
     */
    public ModuleTreeObject getLastChildModule() {
        List<? extends ModuleTreeObject> childModules = getChildModules();
        return childModules.get(childModules.size() - 1);
    }

    @Override
    public int getLeftInset() {
        return 20;
    }

    /**
     * The parent is the FSM system chain button for myFSMNumber, or null when that system module
     * is modeless.
     */
    @Override
    public ModuleTreeObject getParentModule() {
        ModuleSystem moduleSystem = myCabinet.getSystemModule(myFSMNumber, "FSM");
        if (moduleSystem.isModeless()) {
            return null;
        }
        return myCabinet.getSystemChainButton(myFSMNumber, "FSM",
        moduleSystem.getHwModel().getUnitName());
    }

    /**
     * When expanded, the top inset is minus the button height.
     */
    @Override
    public int getTopInset() {
        return isSelected() ? -getHeight() : 6;
    }

    /**
     * Collects the indices, within getRadiosInChain, of radios tied to the given unit. For an FSP
     * model these are radios connected to it; for a BB model they are radios directly connected to
     * it or shared radios it is master of; for any other unit type the list is empty.
     */
    @Override
    protected List<Integer> getHighlightRFIndexList(UnitModel unitModel) {
        List rfList = new ArrayList<>();
        List<RFModel> radiosList = getRadiosInChain();

        if (unitModel instanceof SignalProcessorModel) {
            for (int i = 0; i < radiosList.size(); i++) {
                RFModel rfModel = radiosList.get(i);
                if (rfModel != null && rfModel.isConnectedToSpecifyFSP((SignalProcessorModel) unitModel)) {
                    rfList.add(Integer.valueOf(i));
                }
            }
        }else if (unitModel instanceof BBModel ) {
            for (int i = 0; i < radiosList.size(); i++) {
                RFModel rfModel = radiosList.get(i);
                if (rfModel != null && (rfModel.isDirectlyConnectedToSpecifyFSM((BBModel) unitModel) || rfModel.isShared() && ((BBModel) unitModel).isRadioMaster(rfModel))) {
                    rfList.add(Integer.valueOf(i));
                }
            }
            
        }
        return rfList;
    }

    @Override
    protected boolean isLastRFRoundNeeded() {
        // the last RF's round needs to be drawn
        return true; 
    }
    
    /**
     * Paints the chain background: a full outline when expanded, otherwise a rounded rect inside
     * the border insets. The collapsed shape is highlighted when the cabinet's selected FSP or FSM
     * relates to this chain's radios, and then the other-BTS divider, focus and content are drawn.
     */
    private class RFChainCollapseButtonUI extends VirtualChainButton.CollapseButtonUI {

        @Override
        public void update(Graphics g, JComponent comp) {
            Shape shape = null;
            boolean isHighlight = false;
            
            if (RFChainButton.this.isSelected()) {
                shape = NetUtils.getOutline(comp, 0, 0, comp.getWidth(),
                    comp.getHeight());
            } else {
                Insets insets = SizeUtils.getBorderInsets();
                shape = Tools
                    .getRoundedRect(comp, insets.left, insets.top, -insets.left - insets.right, -insets.top
                        - insets.bottom, true, -1, -1);

                // Assumes the parent is a ModuleCabinet; the cast fails on any other parent.
                Object obj = ((ModuleCabinet) getParent()).getSelected();
                if (obj instanceof ModuleFSP) {
                    if (hasRFConnectedToFSP(((ModuleFSP) obj).getHwModel())) {
                        highlightRFRelatedShape(((ModuleFSP) obj).getHwModel(), comp,
                            g, shape);
                        isHighlight = true;
                    }
                } else if (obj instanceof ModuleSystem) {
                    // highlight when the selected system module is the FSM this chain belongs to
                    // and the chain's radios are connected to it.
                    if ((RFChainButton.this.myFSMNumber == ((ModuleSystem) obj)
                        .getHwModel().getNumber())
                        && shouldHighlightBySystemModuleSelection((ModuleSystem) obj)) {
                        highlightRFRelatedShape(((ModuleSystem) obj).getHwModel(),
                            comp, g, shape);
                        isHighlight = true;
                    }
                }
            }

            // The gradient background is drawn only when no highlight filled the shape, using the
            // lost colours while interrupted in a non-editable cabinet.
            if (!isHighlight) {
                if (EqObject.isInterrupted() && myCabinet != null
                    && !myCabinet.isEditable()) {
                    Color gradient[] = new Color[] {
                            EqColors.C_B_TOP_U_LOST, EqColors.C_B_BOT_U_LOST };

                    GradientUtils.drawVerticalGradient(comp, g, gradient,
                        shape);
                } else {
                    GradientUtils.drawLargeToggleButtonBackground(g, comp, shape);
                }
            }
            
            ModuleCabinet cabinet = (ModuleCabinet) getParent();
            if (isOtherBTSRackVisible(cabinet)) {
                g.setColor(OTHER_BTS_LINE_COLOR);
                Rectangle cellRack = cabinet.getUI().getBounds(cabinet, EqRack.RackImpl.CELL);
                // The divider sits at the cell rack's right edge, converted into this button's
                // coordinates by subtracting the button's own x.
                g.drawLine(cellRack.x + cellRack.width - getX(), 1, cellRack.x + cellRack.width - getX(),
                    getHeight() - 2);
            }
            
            Tools.paintFocus(comp, g, shape);
            paint(g, comp);
        }

        /**
         * Never highlights for a modeless system. For a system of its own technology, only the
         * first radio of the chain is checked for a direct connection; for another technology, any
         * radio that is directly connected, or shared with the system as its master, is enough.
         */
        private boolean shouldHighlightBySystemModuleSelection(ModuleSystem system) {
            List<RFModel> radiosList = getRadiosInChain();
            
            if (system.isModeless()) {
                return false;
            }

            if (!system.getHwModel().isAnotherTechnology() && radiosList.size() > 0) {
                if (radiosList.get(0) != null && radiosList.get(0).isDirectlyConnectedToSpecifyFSM(system.getHwModel())) {
                    return true;
                }
            } else if (system.getHwModel().isAnotherTechnology()) {
                for (int i = 0; i < radiosList.size(); i++) {
                    RFModel rfModel = radiosList.get(i);
                    if (rfModel != null && (rfModel.isDirectlyConnectedToSpecifyFSM(system.getHwModel()) || rfModel.isShared() && system.getHwModel().isRadioMaster(rfModel))) {
                        return true;
                    }
                }
            }
            return false;

        }

        /**
         * True as soon as any non-null radio in the chain reports a connection to the given FSP
         * model, and false for an empty chain.
         */
        protected boolean hasRFConnectedToFSP(SignalProcessorModel fspModel) {

            for (RFModel rfModel : getRadiosInChain()) {
                if (rfModel != null && rfModel.isConnectedToSpecifyFSP(fspModel)) {
                    return true;
                }
            }

            return false;
        }


    }

}
