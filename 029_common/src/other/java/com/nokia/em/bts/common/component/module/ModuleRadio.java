/*
 * Shows one radio unit of a cabinet as a Swing toggle-button module with one child button per
 * radio item. setHwModel moves the property listeners from the old radio model to the new one and
 * rebuilds the item buttons. propertyChange then reacts to model events by rebuilding items,
 * adding or removing chain views and redoing the cabinet layout. A custom border draws the outline
 * and focus path, which differ for basic radios and follow the item under the mouse. The property
 * table, tooltip and action list come from the RadioModel through a fixed chain of fill steps and
 * hooks, and requestChange starts a reset whose failure comes back through resetFailed.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.rules.impl.NoSWUpdateOngoingRule;
import com.nokia.em.bts.common.component.ActionIds;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.ModuleAction;
import com.nokia.em.bts.common.component.TextUtil;
import com.nokia.em.bts.common.core.ListenerProxies;
import com.nokia.em.bts.common.core.OperationGuard;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.eqview.block.BlockOperation;
import com.nokia.em.bts.common.eqview.block.BlockStatus;
import com.nokia.em.bts.common.factory.EventLog;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.ChainModel;
import com.nokia.em.bts.common.hwmodel.ChildUnitModel;
import com.nokia.em.bts.common.hwmodel.ComponentModel;
import com.nokia.em.bts.common.hwmodel.FspModel;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwTypes;
import com.nokia.em.bts.common.hwmodel.ParentUnitModel;
import com.nokia.em.bts.common.hwmodel.RadioItem;
import com.nokia.em.bts.common.hwmodel.RadioModel;
import com.nokia.em.bts.common.hwmodel.SiteAssociation;
import com.nokia.em.bts.common.hwmodel.SourceModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.properties.PropertySet;
import com.nokia.em.bts.common.view.properties.PropertyTooltip;
import com.nokia.em.bts.coreasset.configuration.ConfigurationEntry;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ResetListener;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.laf.util.LafShapes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * Implements ResetListener so the reset started by requestChange can report back to this module,
 * and ModuleComponent so the cabinet tree can treat the radio as a node at level 20 with an empty
 * child list.
 */
public class ModuleRadio extends Module implements ResetListener, ModuleComponent {
    private static final long serialVersionUID = 1L;

    /**
     * Decoded in the static block below from its own literal, before STRINGS is built.
     */
    public static final String defaultLabel;

    /**
     * One button per RadioItem of the current model, added as a child component. refreshItems
     * clears and refills it. The rollover focus path and the operational-state handler read it.
     */
    private final Map<RadioItem, ModuleButton> itemViews = new HashMap<RadioItem, ModuleButton>();

    /**
     * Companion areas that setVisible shows and hides together with the radio. Only the setters
     * assign them, so each may be null and every use checks for that.
     */
    private ModuleArea area;

    private ModuleArea aldArea;

    private ModuleArea obtsArea;

    /**
     * Lookup table read by fixed index all through the class for property names, localisation keys
     * and description fragments. Each index must match the position of its entry in the encoded
     * array, so inserting or removing an entry shifts every later reference.
     */
    private static final String[] STRINGS;

    static {
        // texts are stored encoded and decoded once when the class is loaded
        defaultLabel = decode("");
        // Decoded in order by the loop below, so position n here becomes STRINGS[n].
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // Decoded into a local array and assigned to STRINGS only after the loop, so the final
        // field is set once with every entry filled.
        String[] texts = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            texts[index] = decode(encoded[index]);
        }
        STRINGS = texts;
    }

    /**
     * Each character is XORed with one of five keys picked by its position modulo 5, so positions
     * 0, 5 and 10 share the first key and positions 1 and 6 share the second. XOR is its own
     * inverse, so running decode on its own output gives back the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 5;
                    break;
            }
            // The XOR of two values in char range stays within 16 bits, so the cast back to char
            // loses nothing.
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interned, so equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHwModel(HwModel hwModel) {
        // Listeners on the old model are removed before super.setHwModel replaces hwModel. After
        // that, getRadioModel returns the new model, and the old one could no longer be detached
        // and would keep notifying this component.
        if (this.hwModel != null) {
            RadioModel eqm = getRadioModel();
            eqm.removePropertiesListener(this, new String[] { STRINGS[79] });
            eqm.removePropertiesListener(this, new String[] { STRINGS[100] });
            eqm.removePropertiesListener(this, new String[] { STRINGS[92] });
            eqm.removePropertiesListener(this, new String[] { STRINGS[97] });
            eqm.removePropertiesListener(this, new String[] { STRINGS[78] });
            // Child units, items, blocks and groups each hold their own listener. The parent unit,
            // chain and site may be absent, so each is checked for null first.
            for (ChildUnitModel unit : eqm.getChildUnits()) {
                unit.removePropertyListener(STRINGS[94], this);
            }
            ParentUnitModel parentHwUnit = eqm.getParentUnit();
            if (parentHwUnit != null) parentHwUnit.removePropertyListener(STRINGS[88], this);
            ChainModel chain = eqm.getChain();
            if (chain != null) {
                chain.removePropertyListener(STRINGS[93], this);
                chain.removePropertyListener(STRINGS[87], this);
            }
            for (RadioItem item : eqm.getItems()) {
                item.removePropertyListener(STRINGS[99], this);
            }
            for (ComponentModel obj : eqm.getBlocks()) {
                obj.removePropertyListener(STRINGS[77], this);
            }
            for (ComponentModel obj : eqm.getGroups()) {
                obj.removePropertyListener(STRINGS[91], this);
            }

            AbstractSiteModel site = eqm.getSiteModel();
            if (site != null) {
                site.removePropertyListener(STRINGS[86], this);
            }
        }

        // refreshItems runs even when the new model is null; in that case it only clears the
        // buttons and children.
        super.setHwModel(hwModel);
        // rebuild the item buttons
        refreshItems(getRadioModel());
        // Registration on the new model covers the same kinds of source as the removal above: the
        // model itself, child units, parent unit, chain, items, blocks, groups and site.
        if (this.hwModel != null) {
            RadioModel eqm = getRadioModel();

            eqm.addPropertiesListener(this, new String[] { STRINGS[80] });
            eqm.addPropertiesListener(this, new String[] { STRINGS[102] });
            eqm.addPropertiesListener(this, new String[] { STRINGS[83] });
            eqm.addPropertiesListener(this, new String[] { STRINGS[90] });
            eqm.addPropertiesListener(this, new String[] { STRINGS[96] });
            for (ChildUnitModel unit : eqm.getChildUnits()) {
                unit.addPropertyListener(STRINGS[98], this);
            }
            ParentUnitModel parentHwUnit = eqm.getParentUnit();
            if (parentHwUnit != null) parentHwUnit.addPropertyListener(STRINGS[82], this);
            ChainModel chain = eqm.getChain();
            if (chain != null) {
                chain.addPropertyListener(STRINGS[85], this);
                chain.addPropertyListener(STRINGS[101], this);
            }
            for (RadioItem item : eqm.getItems()) {
                item.addPropertyListener(STRINGS[81], this);
            }
            for (ComponentModel obj : eqm.getBlocks()) {
                obj.addPropertyListener(STRINGS[95], this);
            }
            for (ComponentModel obj : eqm.getGroups()) {
                obj.addPropertyListener(STRINGS[89], this);
            }

            AbstractSiteModel site = eqm.getSiteModel();
            if (site != null) {
                site.addPropertyListener(STRINGS[84], this);
            };
        }
    }

    @Override
    public void updateUI() {
        // A new UI delegate is created for this component each time the look and feel is updated.
        setUI(ModuleRadioUI.createUI(this));
    }

    @Override
    protected void setBorder() {
        // The anonymous border works out its geometry from whether the current model is a basic
        // radio, and for basic radios from the module number.
        setBorder(new AbstractModuleBorder() {
            @Override
            public Insets getBorderInsets(Component c) {
                // Basic radios use the inherited insets. Every other radio, or a radio without a
                // model, uses the fixed insets from ComponentSizes whatever its content.
                if (getRadioModel() != null && getRadioModel().isBasicRadio()) {
                    return super.getBorderInsets(c);
                }
                // use fixed size always
                return ComponentSizes.getFixedInsets(ModuleRadio.this);
            }

            @Override
            protected Shape createShape(int x, int y, int width, int height) {
                // A roundness of -1 is passed to LabelPainter.buildShape unless a branch below
                // sets a value.
                int rightRoundness = -1;
                int leftRoundness = -1;
                Insets insets = getBorderInsets(ModuleRadio.this);
                boolean sheetMetal = true;
                if (getRadioModel() != null && getRadioModel().isBasicRadio()) {
                    // basic radio
                    if (getNumber() > 1) {
                        sheetMetal = false;
                        return LabelPainter.buildShape(ModuleRadio.this, x + insets.left, y + insets.top, width,
                            height, sheetMetal, rightRoundness, leftRoundness);
                    }
                    // The first basic radio gets rounded corners of 7 on the right and 5 on the
                    // left. Only the right inset is taken off the width and only the top inset off
                    // the height, plus one each; a width of 100 with a right inset of 2 becomes
                    // 99.
                    rightRoundness = 7;
                    leftRoundness = 5;
                    width = width - insets.right + 1;
                    height = height - insets.top + 1;
                } else {
                    // Non-basic radios take both insets off each size, plus one. Example: width 80
                    // with left and right insets of 4 becomes 73. Small modules get a right
                    // roundness of 3.
                    rightRoundness = ModuleRadio.this.isSmallSize() ? 3 : rightRoundness;
                    width = width - insets.left - insets.right + 1;
                    height = height - insets.top - insets.bottom + 1;
                }
                return LabelPainter.buildShape(ModuleRadio.this, x + insets.left, y + insets.top, width, height,
                    sheetMetal, rightRoundness, leftRoundness);
            }

            @Override
            protected void paintBorder(Graphics2D g, Color color) {
                // Without a model nothing is painted, and basic radios are left unfilled too, so
                // only non-basic radios get the background fill across the whole component.
                if (getRadioModel() != null) {
                    if (getRadioModel().isBasicRadio()) {
                        // nothing is painted for a basic radio
                    } else {
                        LafShapes.fillBackground(g, ModuleRadio.this, 0, 0, ModuleRadio.this.getWidth(), ModuleRadio.this.getHeight());
                    }
                }
            }

            @Override
            protected Shape getShape() {
                // Expects a model to be set, since isBasicRadio is called without a null check.
                // Only the first basic radio builds its own shape from the origin, and
                // LabelPainter flag 5 lowers the height passed in by one more.
                if (getRadioModel().isBasicRadio()) {
                    // basic radio
                    if (getNumber() == 1) {
                        boolean borderInUse = LabelPainter.hasFlag((JComponent) ModuleRadio.this, 5);
                        return createShape(0, 0, -1, -1 - (borderInUse ? 1 : 0));
                    }
                }
                return super.getShape();
            }

            @Override
            protected void paintFocus(Graphics2D g) {
                // With no item under the mouse the inherited focus is painted. Otherwise an open
                // outline is traced around the module that stops at the edges of the hovered item
                // button instead of running past it.
                ModuleButton rolloverItem = findRolloverItem();
                GeneralPath path = new GeneralPath();
                if (rolloverItem == null) {
                    super.paintFocus(g);
                } else if (getRadioModel().isBasicRadio()) {
                    // Basic radio: lines sit one pixel inside the right edge and the top-right
                    // corner is a quadratic curve of 6 pixels. A top item leaves open the right
                    // edge beside the item and the stretch of top edge it covers.
                    int offset = 1;
                    if (rolloverItem.isTopItem()) {
                        path.moveTo(getWidth() - offset, rolloverItem.getHeight());
                        path.lineTo(getWidth() - offset, getHeight() - 1);
                        path.lineTo(0, getHeight() - 1);
                        path.lineTo(0, 0);
                        path.lineTo(getWidth() - offset - rolloverItem.getWidth(), 0);
                    } else if (rolloverItem.isBottomItem()) {
                        int bandUp = LabelPainter.hasFlag(rolloverItem, 1) ? 1 : 0;
                        path.moveTo(getWidth() - rolloverItem.getWidth() - offset,
                            getHeight() - 1);
                        path.lineTo(0, getHeight() - 1);
                        path.lineTo(0, 0);
                        path.lineTo(getWidth() - 6 - offset, 0);
                        path.quadTo(getWidth() - offset, 0, getWidth() - offset,
                            6);
                        path.lineTo(getWidth() - offset, rolloverItem.getBounds().y
                                - bandUp);
                    } else {
                        // A middle item leaves the right edge beside the item open. The end point
                        // sits one pixel above the item unless flag 1 is set, the opposite of the
                        // bottom-item case.
                        int bandDown = LabelPainter.hasFlag(rolloverItem, 1) ? 0
                            : 1;
                        path.moveTo(getWidth() - offset,
                            rolloverItem.getBounds().y + rolloverItem.getHeight());
                        path.lineTo(getWidth() - offset, getHeight() - 1);
                        path.lineTo(0, getHeight() - 1);
                        path.lineTo(0, 0);
                        path.lineTo(getWidth() - 6 - offset, 0);
                        path.quadTo(getWidth() - offset, 0, getWidth() - offset,
                            6);
                        path.lineTo(getWidth() - offset, rolloverItem.getBounds().y
                                - bandDown);
                    }
                } else {
                    // Non-basic radio: the same three cases, drawn inside the fixed insets with
                    // every corner rounded by a 6-pixel arc. Example: width 100 and right inset 4
                    // put the right edge at x = 95.
                    Insets insets = ComponentSizes.getFixedInsets(ModuleRadio.this);
                    int arc = 6;
                    if (rolloverItem.isTopItem()) {
                        path.moveTo(getWidth() - insets.right - 1,
                            rolloverItem.getHeight() + insets.top);
                        path.lineTo(getWidth() - insets.right - 1, getHeight() - insets.bottom - arc - 1);
                        path.quadTo(getWidth() - insets.right - 1, getHeight() - insets.bottom - 1, getWidth() - insets.right - arc - 1, getHeight() - insets.bottom - 1);
                        path.lineTo(arc + insets.left, getHeight() - insets.bottom - 1);
                        path.quadTo(insets.left, getHeight() - insets.bottom - 1, insets.left, getHeight() - insets.bottom - arc - 1);
                        path.lineTo(insets.left, arc + insets.top);
                        path.quadTo(insets.left, insets.top, arc + insets.left, insets.top);
                        path.lineTo(getWidth() - insets.right - rolloverItem.getWidth() - 1, insets.top);
                    } else if (rolloverItem.isBottomItem()) {
                        int bandUp = LabelPainter.hasFlag(rolloverItem, 1) ? 1 : 0;
                        path.moveTo(getWidth() - rolloverItem.getWidth() - insets.right - 1,
                            getHeight() - insets.bottom - 1);
                        path.lineTo(insets.left + arc, getHeight() - insets.bottom - 1);
                        path.quadTo(insets.left, getHeight() - insets.bottom - 1, insets.left, getHeight() - insets.bottom - arc - 1);
                        path.lineTo(insets.left, arc + insets.top);
                        path.quadTo(insets.left, insets.top, insets.left + arc, insets.top);
                        path.lineTo(getWidth() - insets.right - arc - 1, insets.top);
                        path.quadTo(getWidth() - insets.right - 1, insets.top, getWidth() - insets.right - 1, arc + insets.top);
                        path.lineTo(getWidth() - insets.right - 1, insets.top
                                + rolloverItem.getBounds().y - bandUp);
                    } else {
                        int bandDown = LabelPainter.hasFlag(rolloverItem, 1) ? 0 : 1;
                        path.moveTo(getWidth() - insets.right - 1,
                            rolloverItem.getBounds().y + rolloverItem.getHeight());
                        path.lineTo(getWidth() - insets.right - 1, getHeight() - insets.bottom - arc - 1);
                        path.quadTo(getWidth() - insets.right - 1, getHeight() - insets.bottom - 1, getWidth() - insets.right - arc - 1, getHeight() - insets.bottom - 1);
                        path.lineTo(arc + insets.left, getHeight() - insets.bottom - 1);
                        path.quadTo(insets.left, getHeight() - insets.bottom - 1, insets.left, getHeight() - insets.bottom - arc - 1);
                        path.lineTo(insets.left, arc + insets.top);
                        path.quadTo(insets.left, insets.top, arc + insets.left, insets.top);
                        path.lineTo(getWidth() - insets.right - arc - 1, insets.top);
                        path.quadTo(getWidth() - insets.right - 1, insets.top, getWidth() - insets.right - 1, arc + insets.top);
                        path.lineTo(getWidth() - insets.right - 1, rolloverItem.getBounds().y
                                - bandDown);
                    }
                }
                // the path stays empty when no item is under the mouse
                LafShapes.drawOutline(g, path);
            }

            private ModuleButton findRolloverItem() {
                // Returns the first button whose model reports rollover. itemViews is a HashMap,
                // so if several report it, which one is picked is not defined.
                for (ModuleButton item : getItemViews().values()) {
                    if (item.getModel().isRollover()) {
                        return item;
                    }
                }
                return null;
            }
        });
    }

    public RadioModel getRadioModel() {
        // Throws ClassCastException if hwModel holds a model that is not a RadioModel, and returns
        // null when there is no model.
        return (RadioModel) hwModel;
    }

    public Map<RadioItem, ModuleButton> getItemViews() {
        // Returns the live map, not a copy, so callers see the buttons change when refreshItems
        // rebuilds them.
        return itemViews;
    }

    /**
     * Preferred size taken from the fixed UI sizes, grown to fit the items of
     * the radio.
     */
    @Override
    public final Dimension computePreferredSize() {
        // The fixed size is copied so the height and width changes below don't alter the shared
        // value from ComponentSizes.
        Dimension fixedSize = new Dimension(ComponentSizes.getFixedSize(getClass()));
        if (hasHwModel()) {
            RadioModel eqm = getRadioModel();
            int rfInputs = eqm.getRfInputCount();
            // Basic radio: 16 pixels per item, doubled when the RF input count is odd, plus 2.
            // Three items with five inputs give 3*16*2+2 = 98; with four inputs, 50. The width is
            // that of SingleBoxModuleRadio.
            if (eqm.isBasicRadio()) {
                // basic-radio
                int multiplier = 1;
                if (rfInputs % 2 != 0) {
                    multiplier = 2;
                }
                fixedSize.height = (eqm.getItemCount() * 16) * multiplier + 2;
                fixedSize.width = ComponentSizes.getFixedSize(SingleBoxModuleRadio.class).width;
            } else if (eqm.getUnitCount() > 6) {
                int multiplier = rfInputs % 2;
                int extraItems = rfInputs + multiplier;
                int height = extraItems * 16 + 1;
                fixedSize.height = height;
            }
        }
        return fixedSize;
    }

    @Override
    public Insets getLayoutInsets() {
        // Basic radios use zero insets so their item buttons take the whole module.
        if (hasHwModel() && getRadioModel().isBasicRadio()) {
            // no insets
            return new Insets(0, 0, 0, 0);
        }
        return super.getLayoutInsets();
    }

    public ModuleArea getArea() {
        return area;
    }

    public void setArea(ModuleArea area) {
        this.area = area;
    }

    public void setALDArea(ModuleArea aldArea) {
        this.aldArea = aldArea;
    }

    public ModuleArea getALDArea() {
        return aldArea;
    }

    public void setObtsArea(ModuleArea obtsArea) {
        this.obtsArea = obtsArea;
    }

    public ModuleArea getObtsArea() {
        return obtsArea;
    }

    @Override
    protected void updateName() {
        // Uses the type number unless it is null, empty or equal (ignoring case) to STRINGS[14].
        // Otherwise it uses the product code plus the variant, dropping a null variant or one
        // matching STRINGS[15]. With no product code either, the name is left as it was. Example:
        // product code "A1" with variant "B" and number text "2" gives "A1B2".
        RadioModel eqm = getRadioModel();
        if (eqm != null) {
            String typeNumber = eqm.getTypeNumber();
            if (typeNumber == null || typeNumber.isEmpty() || typeNumber.equalsIgnoreCase(STRINGS[14])) {
                typeNumber = eqm.getProductCode();
                if (typeNumber == null || typeNumber.isEmpty()) {
                    return;
                }
                String variant = eqm.getVariant();
                if (variant == null || variant.equalsIgnoreCase(STRINGS[15])) {
                    variant = "";
                }
                typeNumber = typeNumber + variant;
            }

            String number = eqm.getNumberText("");
            setName(typeNumber + number);
        }
    }

    @Override
    public void updateAlarmState(int newState, boolean nowExists, boolean allowSelection) {
        super.updateAlarmState(newState, nowExists, allowSelection);
        // When alarm state 7 goes away, every item is cleared. Passing null selects all indexes,
        // and false makes setItemState set NONE and skips the scrolling.
        if (newState == 7 && !nowExists) {
            setItemsState(null, 7, false);
        }
        repaint();
    }

    /**
     * Sets the state of items. When selecting, the radio chain is also
     * expanded and the radio is scrolled visible.
     * 
     * @param items
     *        indexes of the items to update. If null, all items are updated.
     * @param state
     *        an integer indicating item state
     * @param doSelect
     *        true if cabinet containing this cell should be scrolled visible
     */
    public void setItemsState(int[] items, int state, boolean doSelect) {
        // With no model getItemIndexes returns an empty array, so nothing is updated and the
        // selection block is skipped.
        if (items == null) {
            items = getItemIndexes();
            // items now contains all items
        }
        for (int index : items) {
            setItemState(index, state, doSelect);
        }
        // Selection only happens when at least one index was given. In chain mode the radio's
        // chain view is expanded first, then the bounds are moved up by 100 pixels so that area
        // above the module is also scrolled into view. Expects a cabinet to be set.
        if (doSelect && items.length > 0) {
            if (hasHwModel()) {
                if (getCabinet().isChainMode()) {
                    if (getCabinet().getChainView(getRadioModel()) != null) {
                        getCabinet().getChainView(getRadioModel()).setChainExpanded(
                            true);
                    }
                }
                Rectangle myrect = getBounds();
                myrect.y = myrect.y - 100;
                scrollRectToVisible(myrect);
            }
        }
    }

    /**
     * Updates state to single item.
     * 
     * @param index
     *        item index to be updated
     * @param state
     *        an integer indicating item state
     * @param enable
     *        true to apply the state, false to clear it
     * 
     */
    public void setItemState(int index, int state, boolean enable) {
        // Indexes that the model doesn't know are ignored, as is the call when there is no model.
        if (!hasItem(index)) {
            return;
        }
        // allowsItemEdits is a hook that lets subclasses turn item edits off entirely.
        if (allowsItemEdits() && !isHwModelMissing()) {
            RadioItem item = getRadioModel().getItem(index);
            if (item == null) {
                return;
            }
            // With enable set, the code is mapped by stateForCode, and unknown codes pass null to
            // setState. With enable cleared, the item gets NONE whatever code was given.
            if (enable) {
                item.setState(stateForCode(state));
            } else {
                item.setState(RadioItem.State.NONE);
            }
            repaint();
        }
    }

    /**
     * Codes 1, 2 and 4 map to HIGHLIGHTED, ERROR and EDITED; any other code, such as 7, gives
     * null.
     */
    protected RadioItem.State stateForCode(int state) {
        switch (state) {
            case 1: {
                return RadioItem.State.HIGHLIGHTED;
            }
            case 2: {
                return RadioItem.State.ERROR;
            }
            case 4: {
                return RadioItem.State.EDITED;
            }
            default:
                return null;
        }
    }

    /**
     * @return indexes of all items of the radio
     */
    protected int[] getItemIndexes() {
        // With no model the result is empty. Otherwise getItemCount must equal the number of items
        // from getItems, because the array is sized by the first and filled from the second.
        if (!hasHwModel()) {
            // no model
            return new int[0];
        }
        RadioModel eqm = getRadioModel();
        int[] result = new int[eqm.getItemCount()];
        int offset = 0;
        for (RadioItem item : eqm.getItems()) {
            result[offset++] = item.getIndex();
        }
        return result;
    }

    protected boolean hasItem(int index) {
        if (isHwModelMissing()) {
            return false;
        }
        return getRadioModel().getItem(index) != null;
    }

    protected boolean allowsItemEdits() {
        return true;
    }

    // actions
    /**
     * Gui action performed for this module.
     * 
     * @param event
     *        the event send from Action class
     */
    @Override
    public void guiActionPerformed(GuiActionEvent event) {
        // Without a model all actions are ignored, including the inherited ones handled in the
        // default branch.
        if (isHwModelMissing()) {
            return;
        }
        ModuleCabinet cabinet = getCabinet();
        switch (event.getActionId()) {
            // IDs 21 and 22 select the cabinet's master and device modules; without a cabinet they
            // do nothing.
            case 21: {
                if (cabinet != null) cabinet.selectModules(cabinet.getMasterModules());
                return;
            }
            case 22: {
                if (cabinet != null) cabinet.selectModules(cabinet.getDeviceModules());
                return;
            }
            // The block and unblock operations are created the first time they are used, with
            // modes 1 and 2, and the same instance is run on later calls.
            case 64: {
                if (blockOperation == null) {
                    blockOperation = new BlockOperation(
                        this, 1);
                }
                blockOperation.execute();
                return;
            }
            case 65: {
                if (unblockOperation == null) {
                    unblockOperation = new BlockOperation(
                        this, 2);
                }
                unblockOperation.execute();
                return;
            }
            // A change request is only acted on when the block status equals STRINGS[22];
            // otherwise the event is dropped.
            case 85:
                if (!isChangeRequest()) {
                    return;
                }
                requestChange();
                return;
            default:
                super.guiActionPerformed(event);
        }
    }

    private boolean isChangeRequest() {
        // Compares with the constant first, so a null block status just gives false.
        return STRINGS[22].equals(BlockStatus.getStatus(this));
    }

    /**
     * Executes change for this radio.
     */
    public void requestChange() {
        // The operation guard must allow the operation first. A busy guard then only shows an info
        // dialog, before anything is logged or changed.
        if (!OperationGuard.executeOperationFor(null, localize(STRINGS[108]))) {
            return;
        }
        if (OperationGuard.isBusy()) {
            Dialogs.showInfo(localize(STRINGS[110]));
            return;
        }
        EventLog.log(STRINGS[109], getDisplayName());

        // The model is marked ONGOING and the actions are refreshed before the reset starts. A
        // failure callback therefore finds ONGOING, and resetFailed sets it back to IDLE.
        getRadioModel().setOperationState(HwModel.OperationState.ONGOING);
        setEnabledActions();
        // The listener is wrapped by ListenerProxies before it is handed to the reset, which is
        // built for the radio's object reference and started straight away.
        OperationGuard.getResetFactory()
                .createReset((ResetListener) ListenerProxies.wrap(this), getRadioModel().getObjectReference())
                .start();
    }

    protected void fillNameProperty(PropertySet props) {
        // Each fill step returns quietly when the property set is null or the model is missing, so
        // any step can be called on its own.
        if (props == null) {
            // do not create if no data to append
            return;
        }
        if (isHwModelMissing()) {
            return;
        }
        String name = getRadioModel().getUserLabel();
        // The user label is added only when LabelPainter.isNotEmpty accepts it.
        if (LabelPainter.isNotEmpty(name)) {
            props.addProperty(localize(STRINGS[114]), name);
        }
    }

    protected void fillDescriptionProperty(PropertySet props) {
        if (props == null) {
            // do not create if no data to append
            return;
        }
        if (isHwModelMissing()) {
            return;
        }
        String description = getRadioModel().getDescription();
        if (LabelPainter.isNotEmpty(description)) {
            props.addProperty(localize(STRINGS[111]), description);
        }
    }

    protected void fillIdProperty(PropertySet props) {
        if (props == null) {
            // do not create if no data to append
            return;
        }
        if (isHwModelMissing()) {
            return;
        }
        // The identifier is added whenever a model exists, with no check on its value.
        props.addProperty(localize(STRINGS[33]), getRadioModel().getIdentifier());
    }

    protected void fillStatusProperty(PropertySet props) {
        RadioModel eqm = getRadioModel();
        if (props == null || eqm == null) {
            // no data to append
            return;
        }
        String status = eqm.getStatus();
        // A visible status is shown on its own and ends the method. Only when the model hides its
        // status are the chain ID and chain status shown in its place.
        if (!getRadioModel().hidesStatus()) {
            props.addProperty(localize(STRINGS[32]), status);
            return;
        }
        fillChainProperties(props);
    }

    protected void fillChainProperties(PropertySet props) {
        // Without a model or chain nothing is added; both rows come from the same chain.
        if (!hasHwModel() || getRadioModel().getChain() == null) {
            return;
        }
        props.addProperty(localize(STRINGS[112]), getRadioModel().getChain().getChainId());
        props.addProperty(localize(STRINGS[113]), getRadioModel().getChain().getChainStatus());
    }

    protected void fillModelProperty(PropertySet props) {
        RadioModel eqm = getRadioModel();
        if (props == null || eqm == null) {
            // no data to append
            return;
        }
        String model = eqm.getModelName();
        // A null model name, or one equal to STRINGS[20], adds no row.
        if (model == null || model.equals(STRINGS[20])) {
            // model is not available, just skip
        } else {
            props.addProperty(localize(STRINGS[21]), model);
        }
    }

    /**
     * Empty hook called by addProperties between the model and version rows.
     */
    protected void fillExtraProperty(PropertySet props) {
        // this is a hook
    }

    protected void fillVersionProperty(PropertySet props) {
        RadioModel eqm = getRadioModel();
        if (props == null || eqm == null) {
            // no data to append
            return;
        }
        String version = eqm.getVersion();
        // Only a non-empty version adds a row.
        if (version != null && !version.isEmpty()) {
            props.addProperty(localize(STRINGS[115]), version);
        }
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // The cast relies on setBorder having installed an AbstractModuleBorder.
        AbstractModuleBorder border = (AbstractModuleBorder) getBorder();
        if (border != null && !isDimmed() && isDecorated()) {
            // Hover takes precedence: a hovered module paints only the hover outline, even when it
            // also has focus. Dimmed or undecorated modules paint neither.
            if (isHovered()) {
                border.paintHover((Graphics2D) g);
                return;
            }
            if (isFocusOwner()) {
                border.paintFocus((Graphics2D) g);
            }
        }
    }

    @Override
    protected void paintChildren(Graphics g) {
        // The overlay is drawn after the children so it lies over the item buttons. A border must
        // be installed while the overlay is visible.
        super.paintChildren(g);
        if (isOverlayVisible()) {
            // draw overlay to any children
            AbstractModuleBorder border = (AbstractModuleBorder) getBorder();
            border.paintOverlay((Graphics2D) g);
        }
    }

    // alarms....
    @Override
    public void setAlarmSelected(int alarmNumber) {
        // After the inherited selection, the unit button matching the radio's unit, subunit and
        // slot is selected if it isn't already, and the chain is made visible. findUnitButton must
        // find that button.
        super.setAlarmSelected(alarmNumber);
        if (isHwModelMissing()) {
            return;
        }
        ModuleUnitButton mus =
            cabinet.findUnitButton(getRadioModel().getUnitNumber(),
                getRadioModel().getSubunitNumber(), getRadioModel().getSlotNumber());
        if (!mus.isSelected()) {
            mus.selectFor((HwModel) null);
        }
        updateCabinetChain();
    }

    public void updateCabinetChain() {
        // Only acts in chain mode: it expands the radio's chain view when one exists and is not
        // selected, then refreshes state 12.
        if (getCabinet().isChainMode()) {
            // make sure chain is visible, when selected in tree
            ModuleCell2 chain =
                cabinet.getChainView(getRadioModel());
            if (chain != null && !chain.isSelected()) {
                chain.setChainExpanded(true);
            }
            refreshState(12);
        }
    }

    @Override
    protected void addProperties(PropertySet props) {
        // Calls each fill step in a fixed order after the inherited properties. fillExtraProperty,
        // fillLayoutProperty and fillSubProperties are empty hooks here for subclasses.
        super.addProperties(props);
        fillNameProperty(props);
        fillDescriptionProperty(props);
        fillIdProperty(props);
        fillStatusProperty(props);
        fillModelProperty(props);
        fillExtraProperty(props);
        fillVersionProperty(props);
        fillCodeProperties(props);
        fillSwProperty(props);
        fillCountProperty(props);
        fillRateProperty(props);
        fillGeneralProperties(props);
        fillTypeProperties(props);
        fillLayoutProperty(props);
        fillCellProperties(props);
        fillSupplementaryProperties(props);
        fillGroupProperties(props);
        fillBlockProperties(props);
        fillSubProperties(props);
    }

    /**
     * Empty hook, called last by addProperties.
     */
    protected void fillSubProperties(PropertySet props) {
        // this is a hook
    }

    private void fillSwProperty(PropertySet props) {
        RadioModel eqm = getRadioModel();
        if (props == null || eqm == null) {
            return;
        }
        String swRef = eqm.getSwReference();
        // A reference equal to STRINGS[76] adds no row. equals is called on the value itself, so
        // getSwReference must not return null.
        if (swRef.equals(STRINGS[76])) {
            return;
        }
        props.addProperty(localize(STRINGS[75]), swRef);
    }

    private void fillCountProperty(PropertySet props) {
        RadioModel eqm = getRadioModel();
        if (props == null || eqm == null) {
            return;
        }
        // A row is added only when the counter is above zero.
        if (eqm.getCounterValue() > 0) {
            props.addProperty(localize(STRINGS[51]), String.valueOf(eqm.getCounterValue()));
        }
    }

    private void fillRateProperty(PropertySet props) {
        RadioModel eqm = getRadioModel();
        if (props == null || eqm == null) {
            return;
        }
        // A rate row needs both a positive counter and a non-negative rate. The rate is joined
        // with the STRINGS[8] suffix, so 2.5 becomes "2.5" followed by that suffix.
        if (eqm.getCounterValue() > 0 && eqm.getRateValue() >= 0.0) {
            props.addProperty(localize(STRINGS[9]), String.valueOf(eqm.getRateValue() + STRINGS[8]));
        }
    }

    private void fillCodeProperties(PropertySet props) {
        RadioModel eqm = getRadioModel();
        if (props == null || eqm == null) {
            return;
        }
        String primaryCode = eqm.getPrimaryCode();
        // A null primary code, or one equal to STRINGS[17], is skipped. The secondary code below
        // is compared by calling equals on it, so it must not be null.
        if (primaryCode != null && !STRINGS[17].equals(primaryCode)) {
            props.addProperty(localize(STRINGS[19]), primaryCode);
        }

        String secondaryCode = eqm.getSecondaryCode();
        if (!secondaryCode.equals(STRINGS[18])) {
            props.addProperty(localize(STRINGS[16]), secondaryCode);
        }
    }

    protected void fillTypeProperties(PropertySet props) {
        RadioModel eqm = getRadioModel();
        // Does nothing unless the model has sources. The group header is added once when either a
        // source or a unit exists.
        if (eqm != null && eqm.hasSources()) {
            UnitModel device = eqm.getUnit();
            SourceModel lower = eqm.getSource();
            if ((lower != null || device != null)) {
                props.addGroup(STRINGS[7], localize(STRINGS[4]));
            }
            if (lower != null) {
                props.addGroupProperty(STRINGS[5], localize(STRINGS[1]),
                    describeSource(lower));
            }
            // The unit's label is added twice, under two different keys and localised names.
            if (device != null) {
                props.addGroupProperty(STRINGS[6], localize(STRINGS[0]),
                    device.getLabel());
                props.addGroupProperty(STRINGS[3], localize(STRINGS[2]),
                    device.getLabel());
            }
        }
    }

    /**
     * Provides string to status field of property table.
     * 
     * @param source
     *        hw source to be described
     * @return label of the source
     */
    protected String describeSource(SourceModel source) {
        // Hook for the text shown for a source; this default is its label.
        return source.getLabel();
    }

    /**
     * Fills layout property data.
     * 
     * @param props
     *        property set
     */
    protected void fillLayoutProperty(PropertySet props) {
        // hook for subclasses
    }

    /**
     * Fill propertyset with eqm content
     * 
     * @param props
     *        not null address for adding contents
     */
    protected void fillCellProperties(PropertySet props) {
        RadioModel eqm = getRadioModel();
        if (eqm == null) {
            return;
        }
        // A null or empty item list adds no group. Otherwise there is one row per item, all under
        // the same key STRINGS[11], labelled by describeItem.
        List<RadioItem> items = eqm.getItems();
        if ((items == null) || items.isEmpty()) {
            return;
        }
        props.addGroup(STRINGS[12], localize(STRINGS[13]));
        for (RadioItem item : items) {
            props.addGroupProperty(STRINGS[11], describeItem(item),
                item.getLabel());
        }
    }

    /**
     * Provides string describing item for properties.
     * 
     * @param item
     *        item to be described
     * @return string describing item
     */
    protected String describeItem(RadioItem item) {
        // Example: an item with index 3 gives the localised STRINGS[10] text followed by " 3".
        return localize(STRINGS[10]) + " " + item.getIndex() + "";
    }

    /**
     * Fills the properties of the groups of the radio.
     * 
     * @param props
     *        property set
     */
    protected void fillGroupProperties(PropertySet props) {
        RadioModel eqm = getRadioModel();
        if (eqm == null) {
            return;
        }
        // A null or empty group list adds nothing. Each group adds a row of its label and info.
        List<ComponentModel> items = eqm.getGroups();
        if ((items == null) || items.isEmpty()) {
            return;
        }
        props.addGroup(STRINGS[103], localize(STRINGS[104]));
        for (ComponentModel item : items) {
            props.addGroupProperty(STRINGS[105], item.getLabel() + "", item.getInfo());
        }

    }

    /**
     * Fills the properties of the blocks of the radio.
     * 
     * @param props
     *        property set
     */
    protected void fillBlockProperties(PropertySet props) {
        RadioModel eqm = getRadioModel();
        if (eqm == null) {
            return;
        }
        // Same pattern as fillGroupProperties, for the radio's blocks under their own group
        // header.
        List<ComponentModel> items = eqm.getBlocks();
        if ((items == null) || items.isEmpty()) {
            return;
        }
        props.addGroup(STRINGS[118], localize(STRINGS[116]));
        for (ComponentModel item : items) {
            props.addGroupProperty(STRINGS[117], item.getLabel() + "", item.getInfo());
        }

    }

    @Override
    protected void fillTooltip(PropertyTooltip tip) {
        // In selection mode the tooltip is reset to a single line. Status code 58 picks
        // STRINGS[27] over STRINGS[25], then the value of the system property named by STRINGS[26]
        // and the position text are appended. Without a model a fixed localised text is shown.
        if (isInSelectionMode()) {
            tip.reset();
            if (hasHwModel()) {
                tip.addText(localize(getRadioModel().getStatusCode() == 58 ? STRINGS[27] : STRINGS[25])
                        + System.getProperty(STRINGS[26]) + getRadioModel().getPositionText());
            } else {
                tip.addText(localize(STRINGS[23]));
            }
        } else {
            RadioModel eqm = getRadioModel();
            // An unsupported model first sets a single text, and the model then appends its own
            // tooltip content.
            if (eqm != null && !eqm.isSupported()) {
                tip.setSingleText(localize(STRINGS[24]));
            }
            if (null != eqm) {
                eqm.appendTooltip(tip);
            }
        }
    }

    @Override
    protected List<ChildUnitModel> getChildNodes() {
        // Returns null rather than an empty list when there is no model.
        if (isHwModelMissing()) {
            return null;
        }
        return getRadioModel().getChildUnits();
    }

    @Override
    protected ParentUnitModel getParentNode() {
        if (isHwModelMissing()) {
            return null;
        }
        return getRadioModel().getParentUnit();
    }

    @Override
    public void collectActions(List<Action> actions, int selectionCount) {
        // Without a model no actions are collected at all, not even the inherited ones.
        if (isHwModelMissing()) {
            return;
        }
        super.collectActions(actions, selectionCount);
        ModuleCabinet parent = getCabinet();
        // A missing cabinet, site or site model stops after the inherited actions.
        if (parent == null) {
            return;
        }
        ModuleSite site = parent.getSite();
        if (site == null) {
            return;
        }
        AbstractSiteModel eqm = site.getHwModel();
        if (eqm == null) {
            return;
        }
        // On a multi-unit site the two selection actions are offered only when the matching module
        // list is non-empty.
        if (eqm.isMultiUnit()) {
            List devices = parent.getDeviceModules();
            List masters = parent.getMasterModules();
            if (devices != null && !devices.isEmpty()) {
                actions.add(createAction(ActionIds.SELECT_DEVICE_UNITS,
                    this));
            }
            if (masters != null && !masters.isEmpty()) {
                actions.add(createAction(ActionIds.SELECT_MASTER_UNITS,
                    this));
            }
        }

        // For an unsupported radio, the detach and attach descriptions are rebuilt from fixed
        // fragments, the action text formatted with the display name, and a localised detail.
        if (hasHwModel() && !getRadioModel().isSupported()) {
            String unitName = getDisplayName();
            String detail = localize(STRINGS[59]);
            ModuleAction detach =
                findAction(ActionIds.DETACH);
            ModuleAction reattach =
                findAction(ActionIds.ATTACH);
            detach.setDescription(STRINGS[74] + formatText(detach.getTextKey(), new Object[] { unitName }) + STRINGS[52]
                    + detail + STRINGS[68]);
            reattach.setDescription(STRINGS[60] + formatText(reattach.getTextKey(), new Object[] { unitName }) + STRINGS[57]
                    + detail + STRINGS[71]);
        }

        // The install-restriction and managed-elsewhere blocks rewrite the same two descriptions.
        // When several conditions hold, the last matching block decides the text.
        if (getRadioModel().hasInstallRestriction()) {
            String unitName = getDisplayName();
            String detail = localize(STRINGS[67]);
            ModuleAction detach =
                findAction(ActionIds.DETACH);
            detach.setDescription(STRINGS[54] + formatText(detach.getTextKey(), new Object[] { unitName }) + STRINGS[73]
                    + detail + STRINGS[56]);
            ModuleAction reattach =
                findAction(ActionIds.ATTACH);
            reattach.setDescription(STRINGS[58] + formatText(reattach.getTextKey(), new Object[] { unitName }) + STRINGS[55]
                    + detail + STRINGS[70]);
        }

        if (getRadioModel().isManagedElsewhere()) {
            String unitName = getDisplayName();
            String detail = localize(STRINGS[65]);
            ModuleAction detach =
                findAction(ActionIds.DETACH);
            detach.setDescription(STRINGS[63] + formatText(detach.getTextKey(), new Object[] { unitName }) + STRINGS[72]
                    + detail + STRINGS[66]);
            ModuleAction reattach =
                findAction(ActionIds.ATTACH);
            String attachText = formatText(reattach.getTextKey(), new Object[] { unitName });
            // A radio that is both remote managed and blocked shows a fixed localised text in
            // place of the formatted attach text.
            if (getRadioModel().isRemoteManaged()
                    && getRadioModel().isBlocked()) {
                attachText = localize(STRINGS[64]);
            }
            String recommendation = localize(STRINGS[53]);
            reattach.setDescription(STRINGS[62] + attachText + STRINGS[61] + recommendation + STRINGS[69]);
        }

        // The change action is created and added only when the model supports change. Its enabled
        // state is set later by updateChangeAction.
        if (getRadioModel().isChangeSupported()) {
            ModuleAction change =
                createAction(ActionIds.CHANGE,
                    this);
            actions.add(change);
            change.setDescription(formatText(change.getTextKey(), new Object[] { getDisplayName() }));
        }

        // Linking is offered only when exactly two modules are selected.
        if (selectionCount == 2) {
            actions.add(createAction(ActionIds.LINK,
                this));
        }
    }

    @Override
    protected void setEnabledActions() {
        super.setEnabledActions();

        // Past the inherited enabling, only a module selected in the view, with a model, no site
        // reset running and not detached goes on to the radio-specific enabling.
        if (!isSelectedInView()) {
            return;
        }
        if (isHwModelMissing() || isSiteResetActive() || isDetached()) {
            return;
        }
        disableRuleActions();
        findAction(ActionIds.SELECT_DEVICE_UNITS).setEnabled(
            true);
        findAction(ActionIds.SELECT_MASTER_UNITS).setEnabled(
            true);
        updateChangeAction();

    }

    protected void disableRuleActions() {
        // While the software-update rule is not fulfilled, detach is disabled and its description
        // says why. Without a registered rule nothing changes.
        NoSWUpdateOngoingRule swRule = (NoSWUpdateOngoingRule) RuleRegistry.getInstance().getRule(NoSWUpdateOngoingRule.class);
        if (swRule != null && !swRule.isFulfilled()) {
            String unitName = getDisplayName();
            String detail = localize(STRINGS[31]);
            ModuleAction detach =
                findAction(ActionIds.DETACH);
            detach.setDescription(STRINGS[30] + formatText(detach.getTextKey(), new Object[] { unitName }) + STRINGS[28]
                    + detail + STRINGS[29]);
            detach.setEnabled(false);
        }
    }

    private void updateChangeAction() {
        // Uses findAction, so the change action must be findable even when collectActions did not
        // add it.
        findAction(ActionIds.CHANGE).setEnabled(
            canChange());
        updateChangeState();
    }

    protected boolean canChange() {
        // Change needs a model, no change in progress, an operational radio and no management
        // elsewhere.
        RadioModel eqm = getRadioModel();
        if ((eqm != null)
                && !eqm.isChangeOngoing()
                && eqm.isOperational() && !eqm.isManagedElsewhere()) {
            return true;
        }
        return false;
    }

    protected void updateChangeState() {
        ModuleAction change =
            findAction(ActionIds.CHANGE);
        // For a disabled action, management elsewhere is reported ahead of an ongoing change. If
        // neither applies, for example a radio that isn't operational, the previous description is
        // kept.
        if (!change.isEnabled()) {
            String reason = null;
            if (getRadioModel().isManagedElsewhere()) {
                reason = localize(STRINGS[37]);
            } else if (getRadioModel().isChangeOngoing()) {
                reason = localize(STRINGS[36]);
            }
            if (!TextUtil.isEmpty(reason)) {
                change.setDescription(STRINGS[38] + formatText(change.getTextKey(), new Object[] { getDisplayName() })
                        + STRINGS[35] + reason + STRINGS[39]);
            }
        } else {
            change.setDescription(formatText(change.getTextKey(), new Object[] { getDisplayName() }));
        }
    }

    protected List<SiteAssociation> getAssociatedSites() {
        RadioModel siteAsset = getRadioModel();
        // The model's own associations come first. Cabinet-wide associations are added after them
        // when they point at this same model instance, compared by identity, and are skipped if
        // equals already finds them in the list.
        List<SiteAssociation> result = new ArrayList<SiteAssociation>();
        if (siteAsset != null) {
            for (Object site : siteAsset.getSiteAssociations()) {
                result.add((SiteAssociation) site);
            }
        }
        // Expects a cabinet to be set.
        if (getCabinet().hasHwModel()) {
            for (Object entry : getCabinet().getCabinetModel().getAllSiteAssociations()) {
                SiteAssociation site = (SiteAssociation) entry;
                if (site.getAssociatedRadio() == siteAsset) {
                    if (!result.contains(site)) {
                        result.add(site);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public Object accept(ModuleVisitor visitor, int action, Object arg) {
        // Double dispatch: the visitor's radio handler decides what the action does.
        return visitor.visitRadio(this, action, arg);
    }

    @Override
    public Object visitCell(ModuleCell cell, int eventType, Object data) {
        // The visit methods answer only event type 1, with a yes-or-no match; any other event type
        // gives null.
        if (eventType == 1) {
            return LabelPainter.checkCell(this, cell, eventType);
        }
        return null;
    }

    @Override
    public Object visitFsp(ModuleFSP fsp, int eventType, Object data) {
        if (eventType == 1) {
            FspModel fspAsset = fsp.getFspModel();
            RadioModel eqm = getRadioModel();
            // True only when both models exist and the radio reports that it belongs to the FSP's
            // model.
            return eqm != null && fspAsset != null && eqm.belongsToFsp(fspAsset);
        }
        return null;
    }

    @Override
    public Object visitSystem(ModuleSystem system, int eventType, Object data) {
        if (eventType == 1) {
            return hasHwModel() && system.hasHwModel() && getRadioModel().belongsToSystem(system.getSystemModel());
        }
        return null;
    }

    @Override
    public Object visitCellGroup(ModuleCellGroup group, int eventType, Object data) {
        if (eventType == 1) {
            return LabelPainter.checkCellGroup(this, group, eventType);
        }
        return null;
    }

    @Override
    public Object visitMHA(ModuleMHA mha, int eventType, Object data) {
        if (eventType == 1) {
            // MHA and tilt modules are reported as not matching.
            return false;
        }
        return null;
    }

    @Override
    public Object visitTilt(ModuleTiltImpl tilt, int visitType, Object data) {
        if (visitType == 1) {
            return false;
        }
        return null;
    }

    /**
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The inherited handling runs first. Each branch below compares the property name with a
        // STRINGS entry and returns, so at most one branch handles an event.
        super.propertyChange(evt);

        if (STRINGS[48].equals(evt.getPropertyName())) {
            // A missing cabinet, cabinet model or radio model means the view is being torn down,
            // so the event is ignored.
            if (getCabinet() == null || getCabinet().getCabinetModel() == null || getRadioModel() == null) {
                // cabinet is being deleted
                return;
            }
            CabinetModel cabinet = getCabinet().getCabinetModel();
            cabinet.refresh();
            RadioModel cell = getRadioModel();
            // In chain mode, a chain view that isn't in the cabinet yet is added, shown and
            // expanded. An existing chain view that isn't selected hides the radio instead.
            // Without chains, the radio is shown when its unit button is selected.
            if (cabinet.hasChains()) {
                ModuleCell2 chain =
                    getCabinet().getChainView(cell);
                if (chain != null && chain.getParent() == null) {
                    // chain is added to cabinet
                    getCabinet().add(chain);
                    chain.setVisible(true);
                    chain.setChainExpanded(true);
                } else if (chain != null && !chain.isSelected()) {
                    // hide radio, since chain is shown
                    setVisible(false);
                }
            } else {
                ModuleUnitButton mus =
                    getCabinet().getUnitButton(
                        cell.getUnitNumber());
                if (mus != null && mus.isSelected()) {
                    setVisible(true);
                }
            }
            getCabinet().updateSizes();
            getCabinet().repaint();
            return;
        }

        if (STRINGS[49].equals(evt.getPropertyName())) {
            if (getCabinet() == null || getCabinet().getCabinetModel() == null || getRadioModel() == null) {
                // cabinet is being deleted
                return;
            }
            CabinetModel cabinet = getCabinet().getCabinetModel();
            ModuleUnitButton unit =
                getCabinet().getUnitButton(
                    getRadioModel().getUnitNumber());
            // Without chains, every child module of the selected unit button is made visible. Each
            // child must be a ModuleComponent.
            if (!cabinet.hasChains() && unit != null && unit.isSelected()) {
                for (Object child : unit.getChildComponents()) {
                    ((ModuleComponent) child).getComponent().setVisible(true);
                }
            }

            getCabinet().updateSizes();
            getCabinet().repaint();
            return;
        }

        if (STRINGS[44].equals(evt.getPropertyName())) {
            // Items are rebuilt before the cabinet check, so even during teardown the buttons
            // match the model. The cabinet then redoes its layout, bounds, scale and sizes, in
            // that order, before repainting.
            refreshItems(getRadioModel());
            if (getCabinet() == null) {
                // cabinet is being deleted
                return;
            }
            getCabinet().updateLayout();
            getCabinet().updateBounds();
            getCabinet().scale();
            getCabinet().updateSizes();
            getCabinet().repaint();
            return;
        }

        if (STRINGS[50].equals(evt.getPropertyName())) {
            // Item buttons are visible only while the radio is operational.
            for (ModuleButton item : itemViews.values()) {
                item.setVisible(getRadioModel().isOperational());
            }
            return;
        }

        if (STRINGS[45].equals(evt.getPropertyName())) {
            // Items are rebuilt, then the chain views of every unit in the cabinet model are
            // brought in line with the chain mode.
            refreshItems(getRadioModel());

            if (getCabinet() == null || getCabinet().getCabinetModel() == null || getRadioModel() == null) {
                // cabinet is being deleted
                return;
            }
            for (UnitModel unit : getCabinet().getCabinetModel().getUnits()) {
                refreshChains(unit.getUnitId());
            }
            return;
        }

        if (STRINGS[47].equals(evt.getPropertyName())) {
            // The new value must be a non-null ConfigurationEntry. Primary or secondary entries
            // refresh every other radio of the cabinet with arguments 1 and 3; this radio is
            // skipped.
            ConfigurationEntry newValue = (ConfigurationEntry) evt.getNewValue();

            if (HwTypes.PRIMARY_TYPE.equals(newValue.getType())
                    || HwTypes.SECONDARY_TYPE.equals(newValue.getType())) {
                // refresh all other radios of the cabinet
                for (Object entry : getCabinet().getRadios()) {
                    ModuleRadio radio = (ModuleRadio) entry;
                    if (radio != this) {
                        refreshModule(radio, null, 1, 3);
                    }
                }
            }
            return;
        }

        if (STRINGS[46].equals(evt.getPropertyName())) {
            RadioModel eqm = getRadioModel();
            // An ongoing operation is set back to IDLE unless the status code is 58.
            if (eqm.getOperationState() == HwModel.OperationState.ONGOING && eqm.getStatusCode() != 58) {
                eqm.setOperationState(HwModel.OperationState.IDLE);
            }
        }
    }

    private void refreshChains(int cabinetId) {
        // remove chain views without children
        for (ModuleCell2 chain : getCabinet().getChainViews(cabinetId, STRINGS[34])) {
            if (chain.getChildComponents().size() == 0) {
                getCabinet().remove(chain);
                getCabinet().getChildModules().remove(chain);
                getCabinet().getUnitButton(cabinetId).setChainExpanded(true);
            }
        }
        // Chain mode decides in both directions: missing chain views are created for the unit's
        // radios, and existing ones are removed when chain mode is off.
        boolean chainRequired = getCabinet().isChainMode();
        for (RadioModel chain : getCabinet().getCabinetModel().getRadiosOfUnit(cabinetId)) {
            ModuleCell2 chainView =
                getCabinet().getChainView(chain);
            if (chainRequired && (chainView == null)) {
                chainView = new ModuleCell2(getCabinet(), chain);
                getCabinet().addChainView(chainView);
                getCabinet().getUnitButton(cabinetId).setChainExpanded(true);
            }
            if (!chainRequired && (chainView != null)) {
                // remove chain
                getCabinet().remove(chainView);
                getCabinet().getChildModules().remove(chainView);
                getCabinet().getUnitButton(cabinetId).setChainExpanded(true);
            }
        }
        getCabinet().updateSizes();
    }

    public void refreshActions() {
        // Public entry to setEnabledActions.
        setEnabledActions();
    }

    private void refreshItems(RadioModel eqm) {
        // Clears the map and removes every child component before rebuilding; with a null model
        // the module is left empty.
        itemViews.clear();
        removeAll();
        if (eqm == null) {
            return;
        }
        logger.debug(STRINGS[107] + eqm.getLabel() + STRINGS[106] + eqm.getItems());
        // One button per item, in the order getItems returns them, created through the
        // createItemView hook.
        for (RadioItem item : eqm.getItems()) {
            ModuleButton view = createItemView(item);
            itemViews.put(item, view);
            add(view);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resetFailed(int operationId) {
        // Operation id 87 is ignored entirely, leaving the operation state as it was.
        if (operationId == 87) {
            return;
        }
        String name = getDisplayName();
        EventLog.log(STRINGS[43], name);
        RadioModel eqm = getRadioModel();
        // The model returns to IDLE before the error dialog is shown. When there is a cabinet, the
        // dialog is attached to the cabinet's site. The actions are refreshed after the dialog so
        // change can be offered again.
        eqm.setOperationState(HwModel.OperationState.IDLE);

        String error = localize(STRINGS[41]);
        String description = TextUtil.format(STRINGS[42], name);
        String title = localize(STRINGS[40]);
        ModuleSite site = null;
        if (getCabinet() != null) {
            site = getCabinet().getSite();
        }
        Dialogs.showError(title, error, description, null, site);
        setEnabledActions();
    }

    public List<ModuleCell> getActiveCells() {
        // Keeps only the radio's cells that have a model marked active.
        List<ModuleCell> result = new ArrayList<ModuleCell>();
        for (ModuleCell cell : getCellsForRadio()) {
            if (cell.hasHwModel() && cell.getCellModel().isActive()) {
                result.add(cell);
            }
        }
        return result;
    }

    /**
     * Returns the cells of the cabinet that are served by this radio.
     */
    public List<ModuleCell> getCellsForRadio() {
        // A cell counts when one of the radio's items serves it and the model's defined-cell set
        // contains its cell model. Returns null, not an empty list, when there is no model.
        List<ModuleCell> cells = new ArrayList<ModuleCell>();
        RadioModel eqm = getRadioModel();
        if (eqm == null) {
            return null;
        }
        Set defined = eqm.getDefinedCells();
        for (ModuleCell cell : getCabinet().getCells()) {
            if (isCellOfRadio(cell, eqm) && defined.contains(cell.getCellModel())) {
                cells.add(cell);
            }
        }
        return cells;
    }

    /**
     * Returns true if an item of the radio serves the cell.
     * 
     * @param ccs
     *        module cell
     * @param eqm
     *        a radio
     * @return true if cell belongs to the radio.
     */
    private static boolean isCellOfRadio(ModuleCell ccs, RadioModel eqm) {
        if ((ccs.isHwModelMissing()) || (eqm == null)) {
            return false;
        }
        // Items are looked up by the cell ID as text, so ID 12 uses "12", and each candidate is
        // then asked whether it serves the cell.
        for (RadioItem item : eqm.getItemsForCell(String.valueOf(ccs.getCellModel().getCellId()))) {
            if (item.servesCell(ccs.getCellModel())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a new item button. This implementation uses default, but sub
     * classes may implement their own button.
     * 
     * @param item
     *        eqm model for the item
     * @return item button
     */
    protected ModuleButton createItemView(RadioItem item) {
        // Hook for subclasses that need a different item button.
        return new ModuleButton(this, item);
    }

    @Override
    public JToggleButton getToggleButton() {
        // The module is itself the toggle button.
        return this;
    }

    /**
     * Module impl does not have any children.
     * 
     * @return empty list
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<? extends ModuleComponent> getChildComponents() {
        // The shared immutable empty list is raw, hence the unchecked suppression.
        return Collections.EMPTY_LIST;
    }

    @Override
    public int getLevel() {
        return 20;
    }

    @Override
    public ModuleComponent getParentComponent() {
        // The parent is the cabinet's chain view for this radio, or null without a model.
        if (isHwModelMissing()) {
            return null;
        }
        return cabinet.getChainView(getRadioModel());
    }

    @Override
    public int compareTo(Module module) {
        // Any module that isn't a radio sorts after this one. A radio whose peer has no model
        // sorts after that peer, and one without a model sorts before it. Otherwise the model
        // orders are subtracted: 3 against 5 gives -2.
        if (!(module instanceof ModuleRadio)) {
            return -1;
        }
        RadioModel peer = ((ModuleRadio) module).getRadioModel();
        if (peer == null) {
            return 1;
        }
        if (getRadioModel() == null) {
            return -1;
        }
        return getRadioModel().getOrder() - peer.getOrder();
    }

    @Override
    public int getVerticalMargin() {
        // Example: top inset 2 and bottom inset 1 give 3. Insets larger than 6 in total make the
        // margin negative.
        Insets curve = getInsets();
        return 6 - curve.top - curve.bottom;
    }

    @Override
    public void setVisible(boolean b) {
        // Visibility spreads to the ALD and main areas, to the OBTS area (shown only if there is a
        // model and the radio's unit is active in the cabinet) and to every cell the cabinet links
        // to this radio.
        super.setVisible(b);
        if (getALDArea() != null) {
            getALDArea().setVisible(b);
        }
        if (getObtsArea() != null) {
            if (hasHwModel()) {
                getObtsArea().setVisible(
                    b && cabinet.isUnitActive(
                        getRadioModel().getUnitNumber()));
            }
        }
        if (getArea() != null) {
            getArea().setVisible(b);
        }
        // Without a cabinet there are no linked cells to update.
        if (cabinet == null) {
            return;
        }
        for (ModuleCell cell : cabinet.getCells()) {
            if (cell.hasHwModel() && cabinet.isLinked(getRadioModel(), cell.getCellModel().getCellKey())) {
                cell.setVisible(b);
            }
        }
    }

    @Override
    public Component getComponent() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Two radios are equal when their models have the same instance ID. A radio without a
        // model equals only itself.
        if (!(o instanceof ModuleRadio)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        RadioModel peer = ((ModuleRadio) o).getRadioModel();
        if ((peer == null) || (null == getRadioModel())) {
            return false;
        }
        return getRadioModel().getInstanceId() == peer.getInstanceId();
    }

    @Override
    public int hashCode() {
        // Combines unit number, local index and port number with prime 31. Unit 1, index 2 and
        // port 3 give ((31+1)*31+2)*31+3 = 30817. Without a model the identity hash is used.
        if (getRadioModel() == null) {
            return super.hashCode();
        }
        final int prime = 31;
        int result = 1;
        result = prime * result + (getRadioModel().getUnitNumber());
        result = prime * result + (getRadioModel().getLocalIndex());
        result = prime * result + (getRadioModel().getPortNumber());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ComponentModel getSiteOwner() {
        // The site owner and the hardware model are both the radio model, so callers get the
        // RadioModel type through either.
        return getRadioModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HwModel getHwModel() {
        return getRadioModel();
    }
}
