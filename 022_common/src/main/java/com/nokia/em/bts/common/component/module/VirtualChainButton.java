package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetToggleButtonUI;
import com.nokia.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;
import com.nokia.widgets.buttons.PToggleButton;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Abstract button representing a set of collapsed transceivers, i.e. a virtual 'chain'
 * in the BTS panel.
 * If clicked, the set of transceivers is toggled into a contracted or expanded state.
 */
public abstract class VirtualChainButton extends PToggleButton implements ActionListener,
        ItemListener, ModuleTreeObject, Comparable<VirtualChainButton> {

    /** serial UID */
    private static final long serialVersionUID = -7640222301253896635L;

    /** Logger */
    protected Logger myLogger = null;

    /** the chainbutton size in expanded state */
    protected static final Dimension EXPANDED_CHAIN_BUTTON_SIZE = ScaleUtils.scale(new Dimension(16, 16));

    /** text color of collapsed chain button in case chain belongs to other bts */
    protected static final Color OTHER_BTS_LINE_COLOR = new Color(211, 211, 211);

    /** Parent cabinet **/
    protected ModuleCabinet myCabinet = null;

    /** resource bundle */
    protected ResourceBundle myRB = null;

    /** default border */
    protected Border myOriginalBorder = null;

    /** LED tool buttons keyed by radio id */
    protected Map<Integer, LedToolButton> toolbuttonMap = new HashMap<Integer, LedToolButton>();

    /** List of Radios in the Chain **/
    protected List<RFModel> myRFList = new ArrayList<RFModel>();

    /**
     * Constructor
     *
     * @param cabinet parent cabinet
     */
    public VirtualChainButton(final ModuleCabinet cabinet) {
        super();
        myLogger = Logger.getLogger(getClass());
        myCabinet = cabinet;

        myRB = I18n.getI18n().getBundle(getClass());

        setIcon(UIManager.getIcon("Tree.collapsedIcon"));
        myOriginalBorder = getBorder();
    }

    /**
     * Toggles the selection and grows or shrinks the button vertically.
     *
     * @param e action event
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        toggleChainVisibility();

        // Assumes the parent is a ModuleCabinet; layout and repaint run after the toggle so the
        // new button size is used.
        ModuleCabinet cabinet = (ModuleCabinet) getParent();
        cabinet.locateAll();
        cabinet.repaint();
    }

    /**
     * toggle the chain visibility
     */
    protected void toggleChainVisibility() {
        // Icon and size are updated first, then the subclass expands or collapses according to the
        // new selection state.
        toggleSelection();
        setChainExpanded(isSelected());

        if ((getParent() != null) && (((ModuleCabinet) getParent()).getSelected()) != getParent()) {
            ((ModuleCabinet) getParent()).setCabinetHatSelected();
        }
    }

    /**
     * set button selected
     */
    private void toggleSelection() {
        // Resizes to the preferred size, which subclasses can change with the state, and swaps the
        // tree-style expanded or collapsed icon.
        setSize(getPreferredSize());
        setIcon(isSelected() ? UIManager.getIcon("Tree.expandedIcon") : UIManager.getIcon("Tree.collapsedIcon"));
    }

    /**
     * @see javax.swing.JComponent#paintBorder(java.awt.Graphics)
     * 
     * @param g The Graphics object used in painting.
     */
    @Override
    protected void paintBorder(final Graphics g) {
        // Disable the rollover effect if disconnected
        // (otherwise the effects will remain when restoring connection)
        if (EqObject.isDisconnected()) {
            // Clears rollover while disconnected so the hover outline below is never drawn in that
            // state.
            getModel().setRollover(false);
        }

        super.paintBorder(g);

        // Outline is drawn only in the selected state: the hover colour takes precedence over the
        // focus colour.
        if (isSelected()) {
            NetUtils.antiAliasingOn(g);
            if (getModel().isRollover()) {
                g.setColor(NetTheme.getHoverColor());
                ((Graphics2D) g).draw(NetUtils.getOutline(this));
            } else if (isFocusOwner()) {
                g.setColor(UIManager.getColor("Button.defaultButtonOutline"));
                ((Graphics2D) g).draw(NetUtils.getOutline(this));
            }
            NetUtils.antiAliasingOff(g);
        }
    }

    /**
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     *
     * @param e ItemEvent
     */
    @Override
    public void itemStateChanged(final ItemEvent e) {
        // Selection changes made by code refresh icon and size too, not only clicks.
        toggleSelection();
    }

    /**
     * Sets the chain open/closed
     *
     * @param set set/unset
     */
    public abstract void setChainExpanded(boolean set);

    /**
     * @return Button to be manipulated
     */
    @Override
    public JToggleButton getButton() {
        return this;
    }

    /**
     * @return A list of child modules, if any
     */
    @Override
    public abstract List<? extends ModuleTreeObject> getChildModules();

    /**
     * @return Button to be painted
     */
    @Override
    public Component getComponent() {
        return this;
    }

    /**
     * @return Inset for the first child
     */
    @Override
    public abstract int getLeftInset();

    /**
     * @return Parent module, if any
     */
    @Override
    public abstract ModuleTreeObject getParentModule();

    /**
     * @return Inset from top for the first child
     */
    @Override
    public abstract int getTopInset();

    /**
     * @return underlying Cabinet model
     */
    public AbstractCabinetModel getCabinetModel() {
        return myCabinet.getHwModel();
    }

    /**
     * test if the given ALD has a warning
     *
     * @param ald unit to be tested
     *
     * @return true if warned, false if not
     */
    protected boolean isWarned(final AntennaLineDeviceModel ald) {
        if (ald.isEditable()) {
            return false;
        } else {
            // Check whether the unit has some error code
            boolean hasError = false;
            // Any parsed error header in the tilt error code custom attribute counts as a warning;
            // editable devices are never warned.
            String strError = ald.getCAModel().getCustomAttributeValue("AntennaTiltErrorCode");
            List<String> errors = ModuleTiltProperties.getErrorHeaders(strError);
            if (errors.size() > 0) {
                hasError = true;
            }

            // Working states 54 and 53 and SW state 39 are compared as raw numbers; the SW state
            // only matters when the cabinet is not editable.
            return hasError || ald.hasMissingData() || !ald.exists()
                    || (ald.getWorkingState() == 54)
                    || (ald.getWorkingState() == 53)
                    || ((!myCabinet.isEditable()) && (ald.getSWState() != 39));
        }
    }

    /**
     * Checks whether the given RET has some error code or not
     *
     * @param unit RET model object to be checked
     *
     * @return true if given RET has some error code otherwise false
     */
    protected boolean hasTiltErrorCode(final TiltModel unit) {
        String strError = null;
        if (unit != null) {
            strError = unit.getErrorCode();
            List<String> errors = ModuleTiltProperties.getErrorHeaders(strError);
            if (errors.size() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gets the radios in the chain, if any
     * 
     * @return list of radio models, if any
     */
    protected abstract List<RFModel> getRadiosInChain();

    /**
     * test if AL & device column is visible
     * 
     * @return boolean
     */
    protected boolean isALDColumnVisible() {
        if (getParent() == null) {
            return false;
        }

        return ((ModuleCabinet) getParent()).getNotCommissionedUnits().size() > 0;
    }

    /**
     * calculate NotCommissioned icon or Warning icon based on antenna condition.
     * If both anntenna line and device for a radio have warnings, the warning icon wins.
     *
     * @param rfModel - current model
     * @return Icon object of the image for NC Unit or Warning Unit.
     */
    protected Icon getALDSummaryIcon(final RFModel rfModel) {
        // Returns no icon for a disconnected, non-editable cabinet.
        if ((EqObject.isDisconnected()) && (myCabinet != null) && !(myCabinet.isEditable())) {
            return null; // this is to prevent painting of ald not commissioned icons into disconnected subracks
        }

        boolean isNCIconNeeded = false;
        for (AntennaLineDeviceModel ald : getCabinetModel().getMHAsAndTilts()) {
            // Only uncommissioned devices detected on this radio count. An editable one returns
            // the not-commissioned icon at once, a warned one returns the warning icon at once,
            // and otherwise the loop keeps looking for a warning before it falls back to
            // not-commissioned.
            if ((ald.getDetectedRF() != null) && ald.getDetectedRF().equals(rfModel) && !ald.isCommissioned()) {
                PoseidonRuntime.getRuntime().getService(PStateManager.class);
                if (ald.isEditable()) {
                    return myRB.getImageIcon("NotCommissioned_12_Icon");
                } else {
                    // Since a bad antenna gives warning for RF,
                    // then skip iteration over the rest of antennas on the same RF
                    if (isWarned(ald)) {
                        return myRB.getImageIcon("WarningLabelSmall_Icon");
                    }

                    isNCIconNeeded = true;
                }
            }
        }

        if (isNCIconNeeded) {
            return myRB.getImageIcon("NotCommissioned_12_Icon");
        }

        return null;
    }

    /**
     * calculate Warning icon for other BTS.
     *
     * @param rfModel - current model
     *
     * @return Icon object of the image for NC Unit or Warning Unit.
     */
    protected Icon getOtherBTSSummaryIcon(final RFModel rfModel) {
        if ((EqObject.isDisconnected()) && (myCabinet != null) && !(myCabinet.isEditable())) {
            return null; // this is to prevent painting of ald not commissioned icons into disconnected subracks
        }

        // 1. Other BTS MHAs
        for (AntennaLineDeviceModel ald : getCabinetModel().getOtherBTSMHAsAndTilts(rfModel)) {
            if (ald.isCommissioned()) {
                // Note: antenna may belong to some other BTS, but it is possible that MHA belonging to some local
                // BTS is inserted on top of that one
                if (isWarned(ald)) {
                    return myRB.getImageIcon("WarningLabelSmall_Icon");
                }
            }
        }

        // 2. Other BTS Antenna Lines connected to MHAs (just AldsList should cover both MHA and AL cases)
        for (AntennaLineDeviceModel ald : getCabinetModel().getActiveAntennaLineDeviceModels()) {
            if (((ald.getDetectedRF() != null) && ald.getDetectedRF().equals(rfModel)) 
                    && ald.isCommissioned() && ald.isExternal() && isWarned(ald)) {
                
                return myRB.getImageIcon("WarningLabelSmall_Icon");
            }
        }

        // 3. Other BTS RETs
        for (TiltModel tilt : getCabinetModel().getTiltModels()) {
            if ((tilt.getDetectedRF() != null) && tilt.getDetectedRF().equals(rfModel) 
                    && tilt.isCommissioned()
                    && tilt.isExternal() && hasTiltErrorCode(tilt)) {
                return myRB.getImageIcon("WarningLabelSmall_Icon");
            }
        }

        return null;
    }

    /**
     * Overridden method for extending classes not to use isSelected() method.
     *
     * @param g Graphics
     */
    protected void paintComponentForChild(final Graphics g) {
        super.paintComponent(g);
    }

    /**
     * Gets the expanded midline for the given RF
     *
     * @param rfModel RFModel
     * @return y-coordinate for given midline
     */
    protected int getMidLineForRadio(final RFModel rfModel) {
        int order = 0;

        for (RFModel radio : myRFList) {
            order++;
            // With the feature flag on, radios match on FSP number and chain position, then on the
            // number when the FSP number is 0 or on the RP3 link master interface when it is above
            // 0. With the flag off, number and chain position decide.
            if ((FlagManager.isLTE1701Supported() ? (((rfModel != null) && (rfModel.getFspNumber() == radio.getFspNumber())
                            && radio.getFspNumber() == 0 && radio.getNumber() == rfModel.getNumber() && radio.getPositionInChain() == rfModel.getPositionInChain())
                    || ((rfModel != null) && (rfModel.getFspNumber() == radio.getFspNumber())
                            && radio.getFspNumber() > 0 && radio.getLinkMasterRP3Interface()
                            == rfModel.getLinkMasterRP3Interface() && radio.getPositionInChain() == rfModel
                            .getPositionInChain())) : ((rfModel != null) && radio.getNumber() == rfModel.getNumber() && radio
                    .getPositionInChain() == rfModel.getPositionInChain()))) {
                break;
            }
        }

        // Midlines are 17 px apart starting at 12, before scaling: the third radio is at 12 + 2*17
        // = 46. When nothing matches, order ends at the list size, which is the last row; an empty
        // list gives -5.
        return ScaleUtils.scale(12 + ((order - 1) * 17));
    }

    /**
     * is other BTS rack visible
     *
     * @param cabinet cabinet which is checked
     *
     * @return boolean
     */
    protected boolean isOtherBTSRackVisible(final ModuleCabinet cabinet) {
        if (cabinet == null) {
            return false;
        }

        return cabinet.hasOtherBtsUnits(getRadiosInChain());
    }

    /**
     * Paints chain connector.
     *
     * @param g Graphics
     * @param x x-coordinate for the part of the chain to be painted
     * @param y y-coordinate for the part of the chain to be painted
     * @param height height of the chain to be painted
     * @param radiosInChain list of radios in the chain
     */
    protected void paintChainConnector(final Graphics g, final int x, final int y, final int height,
            final List<RFModel> radiosInChain) {
        // store old color
        Color oldColor = g.getColor();

        g.setColor(getPaintChainConnectorColor(radiosInChain));
        // paint the "C"ha"I"n
        g.drawLine(x, y, x + 2, y);
        g.drawLine(x + 3, y, x + 3, y + height);
        g.drawLine(x, y + height, x + 2, y + height);

        // set the original color back
        g.setColor(oldColor);
    }

    /**
     * Returns text color for painting
     *
     * @return text color without alpha channel
     */
    protected Color getPaintTextColor() {
        if ((EqObject.isDisconnected() && (myCabinet != null) && !myCabinet.isEditable())) {
            return EqColors.C_F_LOST;
        } else if (isFocusOwner()) {
            return NetLookAndFeel.getWhite();
        } else {
            return EqColors.C_F_DEFAULT;
        }
    }

    /**
     * Returns chain connector color for painting
     *
     * @return chain connector color without alpha channel
     */
    protected Color getPaintChainConnectorColor(final List<RFModel> radiosInChain) {
        if ((EqObject.isDisconnected() && (myCabinet != null) && !myCabinet.isEditable())
                || ((radiosInChain != null) && !radiosInChain.get(0).exists())) {
            return EqColors.C_F_LOST;
        } else if (isFocusOwner()) {
            return NetLookAndFeel.getWhite();
        } else {
            return EqColors.C_F_DEFAULT;
        }
    }

    /**
     * paint ALD state icon
     *
     * @param g - paint graphics
     */
    protected void paintALDStateIcon(final Graphics g) {
        // we do nothing
        if (myCabinet.getNotCommissionedUnits().isEmpty()) {
            return;
        }

        List<RFModel> radiosInChain = getRadiosInChain();
        for (RFModel rfModel : radiosInChain) {
            int x = getALDIconXpos();
            int y = getMidLineForRadio(rfModel);

            // draw NC or warning ALD icon
            Icon ALDIcon = getALDSummaryIcon(rfModel);
            if (ALDIcon != null) {
                // Icons are centred vertically on the radio's midline.
                ALDIcon.paintIcon(this, g, x, y - ALDIcon.getIconHeight() / 2);
            }
        }
    }

    /**
     * Gets the x-position for ALD icon (0 for subracks, position of subrack icon for CXR)
     *
     * @return x-position for ALD icon
     */
    protected int getALDIconXpos() {
        return 0;
    }

    /**
     * paint other BTS units state icon (Warning)
     *
     * @param g - paint graphics
     */
    protected void paintOtherBTSStateIcon(final Graphics g) {
        List<RFModel> radiosInChain = getRadiosInChain();
        for (RFModel rfModel : radiosInChain) {
            // Other-BTS icons sit 26 scaled px in from the right edge of the preferred width.
            int x = getPreferredSize().width - ScaleUtils.scale(26);
            int y = getMidLineForRadio(rfModel);

            // draw warning ALD icon
            Icon stateIcon = getOtherBTSSummaryIcon(rfModel);
            if (stateIcon != null) {
                stateIcon.paintIcon(this, g, x, y - stateIcon.getIconHeight() / 2);
            }
        }
    }

    /**
     * @param cell cell to be tested
     * @return true if the one of the radios in the given cell is on the rack
     */
    protected boolean shouldShowInChain(final CellModel cell) {
        // A cell belongs to the chain when the radio of its first antenna is listed in this chain.
        return cell.getFirstAntenna() != null && myRFList.contains(cell.getFirstAntenna().getRFModel());
    }

    /**
     * Gets the list of RF indices to be highlighted, if any
     * 
     * @param unitModel model object dragging over
     * @return list of RF indeces
     * 
     */
    protected abstract List<Integer> getHighlightRFIndexList(final UnitModel unitModel);

    /**
     * Paints highlighted shape for the list of RFs in current chain
     * 
     * @param unitModel model of the dragging unit
     * @param comp component to be highlighted
     * @param g Graphics to be used in painting
     * @param shape basic shape of transceiver by the time of press
     */
    @SuppressWarnings("PMD:CyclomaticComplexity")
    protected void highlightRFRelatedShape(final UnitModel unitModel, final JComponent comp, final Graphics g,
            final Shape shape) {
        List<Integer> rfIndexList = getHighlightRFIndexList(unitModel);
        List<RFModel> radiosList = getRadiosInChain();

        Shape highlightShape = shape;
        // When every radio is highlighted, the whole passed shape is filled once instead of one
        // shape per radio.
        if (rfIndexList.size() == radiosList.size()) {
            setHighlight(g, highlightShape);
            return;
        }

        for (Integer index : rfIndexList) {
            // Indices refer to positions in getRadiosInChain(); a radio without a LED button stops
            // highlighting and skips the repaint.
            LedToolButton ledButton = toolbuttonMap.get(radiosList.get(index).getId());
            if (ledButton == null) {
                return;
            }

            Insets insets = SizeUtils.getBorderInsets();

            // The first radio gets a rounded shape reaching from the top inset to just below its
            // LED button; the last one is rounded only when a subclass enables it; all others get
            // a plain strip around the button.
            if (index.intValue() == 0) {
                highlightShape = NetUtils.getRoundedRect(
                        comp, insets.left, insets.top,
                        comp.getWidth() - insets.left - insets.right,
                        ledButton.getY() + ledButton.getHeight() + 2, 10, 5);
            } else if (isLastRFRoundNeeded() && (index.intValue() == (radiosList.size() - 1))) {
                highlightShape = NetUtils.getRoundedRect(
                        comp, insets.left, ledButton.getY(),
                        comp.getWidth() + -insets.left - insets.right,
                        this.getHeight() - ledButton.getY() - 2, 10, 1);
            } else {
                highlightShape = new Rectangle(
                        insets.left, insets.top + ledButton.getY() - 2,
                        comp.getWidth() + -insets.left - insets.right,
                        ledButton.getHeight() + 3);
            }

            setHighlight(g, highlightShape);
        }

        comp.repaint();
    }

    /**
     * To drawing a rectangle or rounded shape that indicating the highlight.
     * 
     * @param g paint graphics
     * @param shape paint shape
     */
    protected void setHighlight(final Graphics g, final Shape shape) {
        // store old color
        Color color = g.getColor();

        g.setColor(EqColors.C_B_TOP_HIGH);
        ((Graphics2D) g).fill(shape);

        // set the original color back
        g.setColor(color);
    }

    /**
     * To check whether the last RF need to have a round shape.
     * 
     * @return flag for last RF round shape
     */
    protected boolean isLastRFRoundNeeded() {
        return false;
    }

    /**
     * Moves a horizontal paint position left by the given amount, scaled like the other paint
     * offsets of the chain.
     *
     * @param x current x position
     * @param amount unscaled amount to move
     * @return the new x position
     */
    protected int moveLeft(final int x, final int amount) {
        return x - ScaleUtils.scale(amount);
    }

    /**
     * UI of a chain button; the subclasses paint their own background in update(). A pressed
     * button gets no extra painting, and a collapsed chain pins its icon to the top-left corner.
     */
    protected class CollapseButtonUI extends NetToggleButtonUI {

        @Override
        protected void paintButtonPressed(final Graphics g, final AbstractButton btn) {
        }

        @Override
        protected void paintIcon(final Graphics g, final AbstractButton b, final Rectangle iconRect) {
            if (!b.isSelected()) {
                iconRect.x = 0;
                iconRect.y = 2;
            }

            super.paintIcon(g, b, iconRect);
        }
    }
}
