/*
 * Shows one hardware unit of a cabinet as a Swing toggle component whose children are one
 * ModuleButton per HwItem of that unit. setHwModel moves property listeners from the old unit to
 * the new one and rebuilds the buttons through createButtons. propertyChange then reacts to unit,
 * chain, configuration and state events: it rebuilds buttons, lays out the parent ModuleCabinet
 * again or changes visibility. fillDetails and fillEvents turn unit data into the details and
 * events views, addActions and setEnabledActions prepare the block, unblock, reset and navigation
 * actions, and guiActionPerformed runs them. Property names and text keys all come from the
 * lookupStrings table, which the static initializer builds once.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.rules.impl.NoSWUpdateOngoingRule;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentActionIds;
import com.nokia.em.bts.common.component.ComponentEvent2;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.eqview.block.BlockOperation;
import com.nokia.em.bts.common.eqview.block.BlockUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.FspUnit;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwReference;
import com.nokia.em.bts.common.hwmodel.HwSubunit;
import com.nokia.em.bts.common.hwmodel.HwSubunitGroup;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.LinkedUnit;
import com.nokia.em.bts.common.hwmodel.ModuleRadioCage;
import com.nokia.em.bts.common.hwmodel.SystemUnit;
import com.nokia.em.bts.common.view.properties.DetailsProperties;
import com.nokia.em.bts.common.view.properties.EventProperties;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsScenarioListener;
import com.nokia.em.poseidon.services.ui.action.ActionManager;
import com.nokia.laf.util.PaintUtils;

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
 * A generic RF unit.
 * <p/>
 * For each {@link HwItem} of the {@link HwUnit} contains a {@link ModuleButton} UI component.
 */
public class ModuleRadio
        extends Module
        implements GpsScenarioListener, GpsTreeNode {

    /**
     * UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Assigned once in the static initializer from its own decoded literal, separately from the
     * lookup table.
     */
    public static final String MODULE_NAME;
    /**
     * RF unit area.
     */
    private ParentContainer area;
    /**
     * Antenna Line Devices area.
     */
    private ParentContainer aldArea;
    /**
     * OBTS relation area.
     */
    private ParentContainer obtsArea;
    /**
     * UI components for the HW items, mapped by HW item.
     */
    private final Map<HwItem, ModuleButton> viewsByItem = new HashMap<>();

    /**
     * Decoded table of 119 strings, built once in the static initializer. The class reads it only
     * at fixed indices, for property names, text keys and the fragments that wrap action
     * descriptions.
     */
    private static final String[] lookupStrings;

    static {
        // Encoded source of the lookup table; entry i is decoded into lookupStrings[i].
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
        MODULE_NAME = decode("");
        // Sized 119, which matches the 11 rows of ten plus one row of nine entries in encoded, so
        // the loop fills every slot.
        String[] strings = new String[119];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
        // The static field is assigned only after every slot is filled, so other static code never
        // reads a partly built table.
        lookupStrings = strings;
    }

    /**
     * Decodes an XOR-encoded string of the lookup table.
     */
    private static String decode(String value) {
        // Works on a new character array, so the string passed in is left unchanged.
        char[] chars = value.toCharArray();
        int length = chars.length;
        int index = 0;
        // decodeNext alternates with the bound check below. A one-character string is decoded at
        // once. A longer one first passes the check at index 0, then each pass XORs one character
        // and moves on, so each index from 0 to length - 1 is changed exactly once.
        boolean decodeNext = length <= 1;
        while (true) {
            if (decodeNext) {
                int key;
                // The key depends only on index % 5, so five keys repeat in a cycle; for example
                // characters 0, 5 and 10 all use the key of case 0.
                switch (index % 5) {
                    case 0:
                        key = 96;
                        break;
                    case 1:
                        key = 119;
                        break;
                    case 2:
                        key = 85;
                        break;
                    case 3:
                        key = 69;
                        break;
                    default:
                        key = 30;
                        break;
                }
                // XOR is its own inverse, so applying the same key cycle to the result would give
                // the encoded text back.
                chars[index] = (char) (chars[index] ^ key);
                index++;
                decodeNext = false;
                continue;
            }
            if (length <= index) {
                // Interned, so equal decoded strings share one instance.
                return new String(chars).intern();
            }
            decodeNext = true;
        }
    }

    /**
     * Moves the property listeners from the previous HW unit to the new one and rebuilds the buttons.
     */
    @Override
    public void setHwModel(HwModel model) {
        // Read once so that every loop in this call sees the same value. When it is set, each loop
        // over subunits, items, linked items and connected items handles only the first element.
        boolean stopAfterFirst = BaseComponent.stopAfterFirst;
        // Detaches from the previous unit before super.setHwModel replaces the field, so the old
        // unit and its parts stop notifying this component once the switch is done.
        if (this.hwModel != null) {
            HwUnit oldUnit = (HwUnit) this.hwModel;
            oldUnit.removePropertyListeners(this, new String[] { lookupStrings[40] });
            oldUnit.removePropertyListeners(this, new String[] { lookupStrings[55] });
            oldUnit.removePropertyListeners(this, new String[] { lookupStrings[43] });
            oldUnit.removePropertyListeners(this, new String[] { lookupStrings[52] });
            oldUnit.removePropertyListeners(this, new String[] { lookupStrings[46] });
            for (HwSubunit subunit : oldUnit.getSubunits()) {
                subunit.removePropertyChangeListener(lookupStrings[48], this);
                if (stopAfterFirst) {
                    break;
                }
            }
            // The subunit group, system unit and site model may be absent, so each one is
            // null-checked before its listener is removed.
            HwSubunitGroup subunitGroup = oldUnit.getSubunitGroup();
            if (subunitGroup != null) {
                subunitGroup.removePropertyChangeListener(lookupStrings[47], this);
            }
            SystemUnit systemUnit = oldUnit.getSystemUnit();
            if (systemUnit != null) {
                systemUnit.removePropertyChangeListener(lookupStrings[49], this);
                systemUnit.removePropertyChangeListener(lookupStrings[64], this);
            }
            for (HwItem item : oldUnit.getItems()) {
                item.removePropertyChangeListener(lookupStrings[45], this);
                if (stopAfterFirst) {
                    break;
                }
            }
            for (HardwareItem linkedItem : oldUnit.getLinkedItems()) {
                linkedItem.removePropertyChangeListener(lookupStrings[39], this);
                if (stopAfterFirst) {
                    break;
                }
            }
            for (HardwareItem connectedItem : oldUnit.getConnectedItems()) {
                connectedItem.removePropertyChangeListener(lookupStrings[62], this);
                if (stopAfterFirst) {
                    break;
                }
            }
            AbstractSiteModel siteModel = oldUnit.getSiteModel();
            if (siteModel != null) {
                siteModel.removePropertyChangeListener(lookupStrings[61], this);
            }
        }
        // The base class stores the new model in hwModel. getHwUnit reads that field, so this call
        // must come before createButtons and before the listeners are attached below.
        super.setHwModel(model);
        // Runs even when the new model is null; createButtons then only clears the map and the
        // children, which leaves an empty component.
        createButtons(getHwUnit());
        // Attaches to the new unit and to each of its parts in the same order as the removal
        // above, so propertyChange receives their events.
        if (this.hwModel != null) {
            HwUnit newUnit = (HwUnit) this.hwModel;
            newUnit.addPropertyListeners(this, new String[] { lookupStrings[54] });
            newUnit.addPropertyListeners(this, new String[] { lookupStrings[44] });
            newUnit.addPropertyListeners(this, new String[] { lookupStrings[59] });
            newUnit.addPropertyListeners(this, new String[] { lookupStrings[57] });
            newUnit.addPropertyListeners(this, new String[] { lookupStrings[56] });
            for (HwSubunit subunit : newUnit.getSubunits()) {
                subunit.addPropertyChangeListener(lookupStrings[41], this);
                if (stopAfterFirst) {
                    break;
                }
            }
            HwSubunitGroup subunitGroup = newUnit.getSubunitGroup();
            if (subunitGroup != null) {
                subunitGroup.addPropertyChangeListener(lookupStrings[63], this);
            }
            SystemUnit systemUnit = newUnit.getSystemUnit();
            if (systemUnit != null) {
                systemUnit.addPropertyChangeListener(lookupStrings[58], this);
                systemUnit.addPropertyChangeListener(lookupStrings[51], this);
            }
            for (HwItem item : newUnit.getItems()) {
                item.addPropertyChangeListener(lookupStrings[60], this);
                if (stopAfterFirst) {
                    break;
                }
            }
            for (HardwareItem linkedItem : newUnit.getLinkedItems()) {
                linkedItem.addPropertyChangeListener(lookupStrings[42], this);
                if (stopAfterFirst) {
                    break;
                }
            }
            for (HardwareItem connectedItem : newUnit.getConnectedItems()) {
                connectedItem.addPropertyChangeListener(lookupStrings[50], this);
                if (stopAfterFirst) {
                    break;
                }
            }
            AbstractSiteModel siteModel = newUnit.getSiteModel();
            if (siteModel != null) {
                siteModel.addPropertyChangeListener(lookupStrings[53], this);
            }
        }
    }

    /**
     * Installs the UI delegate of this component.
     */
    @Override
    public void updateUI() {
        // ModuleRadioUI.createUI supplies the delegate for this instance, so a look-and-feel
        // change installs it again.
        setUI(ModuleRadioUI.createUI(this));
    }

    /**
     * Installs a border whose insets, outline, background and focus drawing depend on whether the
     * unit is a single unit and, for single units, on this component's number.
     */
    @Override
    protected void setBorder() {
        setBorder(new AbstractModuleBorder() {
            // Single units use the border's own insets. Every other case, including a component
            // with no unit yet, uses the default insets that BorderUtil gives for this component.
            @Override
            public Insets getBorderInsets(Component component) {
                if (ModuleRadio.this.getHwUnit() != null && ModuleRadio.this.getHwUnit().isSingleUnit()) {
                    return super.getBorderInsets(component);
                }
                return BorderUtil.getDefaultInsets(ModuleRadio.this);
            }

            // Picks corner arcs and size for the outline. A single unit numbered above 1 gets
            // square corners at the full width and height. A single unit numbered 1 or less gets
            // arcs of 7 by 5, and its size shrinks by the right and top insets only. Other units
            // keep the default arcs of -1, an arc width of 3 when compact, and shrink by all four
            // insets. Example: width 100 with left and right insets of 4 gives 100 - 4 - 4 + 1 =
            // 93.
            @Override
            protected Shape createShape(int x, int y, int width, int height) {
                boolean stopAfterFirst = BaseComponent.stopAfterFirst;
                Insets insets = getBorderInsets(ModuleRadio.this);
                boolean rounded = true;
                int arcWidth = -1;
                int arcHeight = -1;
                int shapeWidth = width;
                int shapeHeight = height;
                if (ModuleRadio.this.getHwUnit() != null && ModuleRadio.this.getHwUnit().isSingleUnit()) {
                    if (ModuleRadio.this.getNumber() > 1) {
                        rounded = false;
                        if (!stopAfterFirst) {
                            return BorderShapes.createShape(ModuleRadio.this, x + insets.left, y + insets.top,
                                    shapeWidth, shapeHeight, rounded, arcWidth, arcHeight);
                        }
                    }
                    arcWidth = 7;
                    arcHeight = 5;
                    shapeWidth = width - insets.right + 1;
                    shapeHeight = height - insets.top + 1;
                    if (stopAfterFirst) {
                        arcWidth = ModuleRadio.this.isCompact() ? 3 : arcWidth;
                        shapeWidth = width - insets.left - insets.right + 1;
                        shapeHeight = height - insets.top - insets.bottom + 1;
                    }
                } else {
                    arcWidth = ModuleRadio.this.isCompact() ? 3 : arcWidth;
                    shapeWidth = width - insets.left - insets.right + 1;
                    shapeHeight = height - insets.top - insets.bottom + 1;
                }
                return BorderShapes.createShape(ModuleRadio.this, x + insets.left, y + insets.top, shapeWidth,
                        shapeHeight, rounded, arcWidth, arcHeight);
            }

            // Only non-single units fill a background; single units, and a component with no unit,
            // leave it unpainted.
            @Override
            protected void paintBackground(Graphics2D graphics, Color color) {
                if (ModuleRadio.this.getHwUnit() != null && !ModuleRadio.this.getHwUnit().isSingleUnit()) {
                    PaintUtils.fillBackground(graphics, ModuleRadio.this, 0, 0, ModuleRadio.this.getWidth(),
                            ModuleRadio.this.getHeight());
                }
            }

            // For a single unit numbered 1, the outer shape comes from createShape with width and
            // height of -1, one pixel less in height when BorderShapes reports style 5.
            // isSingleUnit is called on getHwUnit() directly, so a unit must already be set.
            @Override
            protected Shape getOuterShape() {
                if (ModuleRadio.this.getHwUnit().isSingleUnit() && ModuleRadio.this.getNumber() == 1) {
                    return createShape(0, 0, -1,
                            -1 - (BorderShapes.hasStyle((JComponent) ModuleRadio.this, 5) ? 1 : 0));
                }
                return super.getOuterShape();
            }

            // Draws a focus outline around the component that stays open where the rolled-over
            // button sits, so the line ends at the button's edges. With no rolled-over button the
            // base focus is painted instead. Single units draw along the component's own edges.
            // Other units draw inside the default insets with corners rounded to radius 6. A
            // first, a last and a middle button each leave a different gap.
            @Override
            protected void paintFocus(Graphics2D graphics) {
                boolean stopAfterFirst = BaseComponent.stopAfterFirst;
                // Null when no button is under the mouse.
                ModuleButton button = findRolloverButton();
                int radius = 6;
                GeneralPath path = new GeneralPath();
                // The labelled block lets each case leave with break once its path is built, so
                // only one case's path reaches drawBorder.
                outline: {
                    if (button == null) {
                        super.paintFocus(graphics);
                        if (!stopAfterFirst) {
                            break outline;
                        }
                    }
                    if (ModuleRadio.this.getHwUnit().isSingleUnit()) {
                        // The first button sits at the top right. The path starts under it on the
                        // right edge, runs down, left along the bottom, up the left edge and along
                        // the top, and stops at the button's left side.
                        if (button.isFirst()) {
                            path.moveTo(ModuleRadio.this.getWidth() - 1, button.getHeight());
                            path.lineTo(ModuleRadio.this.getWidth() - 1, ModuleRadio.this.getHeight() - 1);
                            path.lineTo(0.0F, ModuleRadio.this.getHeight() - 1);
                            path.lineTo(0.0F, 0.0F);
                            path.lineTo(ModuleRadio.this.getWidth() - 1 - button.getWidth(), 0.0F);
                            if (!stopAfterFirst) {
                                break outline;
                            }
                        }
                        // The last button sits at the bottom right. The path starts left of it on
                        // the bottom edge, goes round through a rounded top-right corner, and ends
                        // on the right edge just above the button. offset lifts the end by one
                        // pixel when the button has style 1.
                        if (button.isLast()) {
                            int offset = BorderShapes.hasStyle(button, 1) ? 1 : 0;
                            path.moveTo(ModuleRadio.this.getWidth() - button.getWidth() - 1,
                                    ModuleRadio.this.getHeight() - 1);
                            path.lineTo(0.0F, ModuleRadio.this.getHeight() - 1);
                            path.lineTo(0.0F, 0.0F);
                            path.lineTo(ModuleRadio.this.getWidth() - radius - 1, 0.0F);
                            path.quadTo(ModuleRadio.this.getWidth() - 1, 0.0F, ModuleRadio.this.getWidth() - 1,
                                    radius);
                            path.lineTo(ModuleRadio.this.getWidth() - 1, button.getBounds().y - offset);
                            if (!stopAfterFirst) {
                                break outline;
                            }
                        }
                        // A middle button leaves a gap on the right edge from its top to its
                        // bottom. Here offset is the reverse of the last-button case: it is 1 when
                        // the button lacks style 1.
                        int offset = BorderShapes.hasStyle(button, 1) ? 0 : 1;
                        path.moveTo(ModuleRadio.this.getWidth() - 1, button.getBounds().y + button.getHeight());
                        path.lineTo(ModuleRadio.this.getWidth() - 1, ModuleRadio.this.getHeight() - 1);
                        path.lineTo(0.0F, ModuleRadio.this.getHeight() - 1);
                        path.lineTo(0.0F, 0.0F);
                        path.lineTo(ModuleRadio.this.getWidth() - radius - 1, 0.0F);
                        path.quadTo(ModuleRadio.this.getWidth() - 1, 0.0F, ModuleRadio.this.getWidth() - 1, radius);
                        path.lineTo(ModuleRadio.this.getWidth() - 1, button.getBounds().y - offset);
                        if (!stopAfterFirst) {
                            break outline;
                        }
                    }
                    // Non-single units: the same three cases are drawn inside the default insets,
                    // and every corner is rounded.
                    Insets insets = BorderUtil.getDefaultInsets(ModuleRadio.this);
                    if (button.isFirst()) {
                        path.moveTo(ModuleRadio.this.getWidth() - insets.right - 1, button.getHeight() + insets.top);
                        path.lineTo(ModuleRadio.this.getWidth() - insets.right - 1,
                                ModuleRadio.this.getHeight() - insets.bottom - radius - 1);
                        // Each quadTo takes the corner point as its control point, so a curve of
                        // size radius replaces the corner. Example: width 60, right inset 3 and
                        // radius 6 put the right edge at x = 60 - 3 - 1 = 56, and the bottom-right
                        // curve ends at x = 50.
                        path.quadTo(ModuleRadio.this.getWidth() - insets.right - 1,
                                ModuleRadio.this.getHeight() - insets.bottom - 1,
                                ModuleRadio.this.getWidth() - insets.right - radius - 1,
                                ModuleRadio.this.getHeight() - insets.bottom - 1);

                        path.lineTo(radius + insets.left, ModuleRadio.this.getHeight() - insets.bottom - 1);
                        path.quadTo(insets.left, ModuleRadio.this.getHeight() - insets.bottom - 1, insets.left,
                                ModuleRadio.this.getHeight() - insets.bottom - radius - 1);

                        path.lineTo(insets.left, radius + insets.top);
                        path.quadTo(insets.left, insets.top, radius + insets.left, insets.top);

                        path.lineTo(ModuleRadio.this.getWidth() - insets.right - button.getWidth() - 1, insets.top);
                        if (!stopAfterFirst) {
                            break outline;
                        }
                    }

                    if (button.isLast()) {
                        int offset = BorderShapes.hasStyle(button, 1) ? 1 : 0;
                        path.moveTo(ModuleRadio.this.getWidth() - button.getWidth() - insets.right - 1,
                                ModuleRadio.this.getHeight() - insets.bottom - 1);

                        path.lineTo(insets.left + radius, ModuleRadio.this.getHeight() - insets.bottom - 1);
                        path.quadTo(insets.left, ModuleRadio.this.getHeight() - insets.bottom - 1, insets.left,
                                ModuleRadio.this.getHeight() - insets.bottom - radius - 1);

                        path.lineTo(insets.left, radius + insets.top);
                        path.quadTo(insets.left, insets.top, insets.left + radius, insets.top);
                        path.lineTo(ModuleRadio.this.getWidth() - insets.right - radius - 1, insets.top);
                        path.quadTo(ModuleRadio.this.getWidth() - insets.right - 1, insets.top,
                                ModuleRadio.this.getWidth() - insets.right - 1, radius + insets.top);

                        path.lineTo(ModuleRadio.this.getWidth() - insets.right - 1,
                                insets.top + button.getBounds().y - offset);
                        if (!stopAfterFirst) {
                            break outline;
                        }
                    }
                    int offset = BorderShapes.hasStyle(button, 1) ? 0 : 1;
                    path.moveTo(ModuleRadio.this.getWidth() - insets.right - 1,
                            button.getBounds().y + button.getHeight());

                    path.lineTo(ModuleRadio.this.getWidth() - insets.right - 1,
                            ModuleRadio.this.getHeight() - insets.bottom - radius - 1);
                    path.quadTo(ModuleRadio.this.getWidth() - insets.right - 1,
                            ModuleRadio.this.getHeight() - insets.bottom - 1,
                            ModuleRadio.this.getWidth() - insets.right - radius - 1,
                            ModuleRadio.this.getHeight() - insets.bottom - 1);

                    path.lineTo(radius + insets.left, ModuleRadio.this.getHeight() - insets.bottom - 1);
                    path.quadTo(insets.left, ModuleRadio.this.getHeight() - insets.bottom - 1, insets.left,
                            ModuleRadio.this.getHeight() - insets.bottom - radius - 1);

                    path.lineTo(insets.left, radius + insets.top);
                    path.quadTo(insets.left, insets.top, radius + insets.left, insets.top);
                    path.lineTo(ModuleRadio.this.getWidth() - insets.right - radius - 1, insets.top);
                    path.quadTo(ModuleRadio.this.getWidth() - insets.right - 1, insets.top,
                            ModuleRadio.this.getWidth() - insets.right - 1, radius + insets.top);

                    path.lineTo(ModuleRadio.this.getWidth() - insets.right - 1, button.getBounds().y - offset);
                }
                // When no button was found, the path is still empty at this point.
                PaintUtils.drawBorder(graphics, path);
            }

            // Scans the buttons in the map's iteration order, which HashMap does not define, and
            // returns the first one whose model reports rollover, or null if none does.
            private ModuleButton findRolloverButton() {
                boolean stopAfterFirst = BaseComponent.stopAfterFirst;
                for (ModuleButton button : ModuleRadio.this.getButtons().values()) {
                    if (button.getModel().isRollover()) {
                        return button;
                    }
                    if (stopAfterFirst) {
                        break;
                    }
                }
                return null;
            }
        });
    }

    /**
     * Get the HW model object represented by this UI component.
     *
     * @return The HW model object represented by this UI component.
     */
    public HwUnit getHwUnit() {
        // Casts the model field set by the base class; the result is null until a model is set.
        return (HwUnit) this.hwModel;
    }

    /**
     * Get all the {@link ModuleButton}s mapped by the {@link HwItem}s they represent.
     * <p/>
     * The map is populated in {@link #createButtons(HwUnit)}.
     *
     * @return All the {@link ModuleButton}s mapped by the {@link HwItem}s they represent.
     */
    public Map<HwItem, ModuleButton> getButtons() {
        // Returns the live field, not a copy, so callers see each rebuild done by createButtons.
        return this.viewsByItem;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * If the associated HW Unit of this {@link ModuleRadio} is a single unit, the width of the
     * returned {@link Dimension} is the width of a {@link SingleBoxModuleRadio} and the height
     * depends on the number of HW items.
     */
    @Override
    public final Dimension getPreferredModuleSize() {
        // Starts from the default size of the runtime class, so each subclass begins from its own
        // default.
        Dimension dimension = new Dimension(BorderUtil.getDefaultSize(getClass()));
        if (hasHwModel()) {
            HwUnit unit = getHwUnit();
            int slotCount = unit.getSlotCount();
            // Single unit: 16 pixels per item, doubled when the slot count is odd, plus 2.
            // Example: 3 items with 5 slots give 16 * 3 * 2 + 2 = 98; 3 items with 4 slots give
            // 50. The width is the default width of SingleBoxModuleRadio.
            if (unit.isSingleUnit()) {
                int factor = 1;
                if (slotCount % 2 != 0) {
                    factor = 2;
                }
                dimension.height = 16 * unit.getItemCount() * factor + 2;
                dimension.width = BorderUtil.getDefaultSize(SingleBoxModuleRadio.class).width;
                if (!BaseComponent.stopAfterFirst) {
                    return dimension;
                }
            }
            // Units with more than 6 connectors get 16 pixels per slot, with an odd slot count
            // rounded up to even, plus 1. Example: 5 slots give 16 * 6 + 1 = 97. Units with 6 or
            // fewer connectors keep the default height.
            if (unit.getConnectorCount() > 6) {
                dimension.height = 16 * (slotCount + slotCount % 2) + 1;
            }
        }

        return dimension;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * If the associated HW Unit of this {@link ModuleRadio} is a single unit, empty {@link Insets}
     * are returned.
     */
    @Override
    public Insets getModuleInsets() {
        // A new Insets object is returned on each call.
        if (hasHwModel() && getHwUnit().isSingleUnit()) {
            return new Insets(0, 0, 0, 0);
        }

        return super.getModuleInsets();
    }

    /**
     * The RF unit side image if present.
     *
     * @return The RF unit side image if present.
     */
    public ParentContainer getArea() {
        return this.area;
    }

    /**
     * Set the RF unit side image, if present.
     *
     * @param area
     *            the new area
     */
    public void setArea(ParentContainer area) {
        this.area = area;
    }

    /**
     * Set the new value for ALD area.
     *
     * @param aldArea
     *            the new value for ALD area.
     *            <p>
     *            The Antenna Line Devices region image if present.
     */
    public void setALDArea(ParentContainer aldArea) {
        this.aldArea = aldArea;
    }

    /**
     * Read the value of ALD area.
     *
     * @return The Antenna Line Devices region image if present.
     */
    public ParentContainer getALDArea() {
        return this.aldArea;
    }

    /**
     * Set the new value for OBTS area.
     *
     * @param obtsArea
     *            the new value for OBTS area.
     *            <p>
     *            The OBTS image if present.
     */
    public void setObtsArea(ParentContainer obtsArea) {
        this.obtsArea = obtsArea;
    }

    /**
     * Read the value of OBTS area.
     *
     * @return The OBTS image if present.
     */
    public ParentContainer getObtsArea() {
        return this.obtsArea;
    }

    /**
     * Updates the component name from the HW unit.
     */
    @Override
    protected void updateName() {
        // Uses the unit name when it has one. If the name is null, empty or equal to
        // lookupStrings[100] ignoring case, it builds the name from the product code plus the
        // variant instead. Without a product code the component name is left unchanged. The suffix
        // from getNameSuffix is appended in both cases.
        HwUnit unit = getHwUnit();
        if (unit != null) {
            String name = unit.getUnitName();
            if (name == null || name.isEmpty() || name.equalsIgnoreCase(lookupStrings[100])) {
                String productCode = unit.getProductCode();
                if ((productCode == null) || (productCode.isEmpty()))
                    return;
                String variant = unit.getVariant();
                // A null variant, or one equal to lookupStrings[99] ignoring case, adds nothing,
                // so the name is then the product code alone.
                if ((variant == null) || (variant.equalsIgnoreCase(lookupStrings[99])))
                    variant = "";
                name = productCode + variant;
            }
            String suffix = unit.getNameSuffix("");
            setName(name + suffix);
        }
    }

    /**
     * After the base marking, clearing mark type 7 also clears every item mark, because markItems
     * with null numbers walks all the item numbers of the unit.
     */
    @Override
    public void setMarked(int type, boolean marked, boolean flag) {
        super.setMarked(type, marked, flag);
        if ((type == 7) && (!marked))
            markItems(null, 7, false);
        repaint();
    }

    /**
     * Marks or unmarks the given item numbers, or every item of the unit when itemNumbers is null.
     */
    public void markItems(int[] itemNumbers, int type, boolean marked) {
        boolean stopAfterFirst = BaseComponent.stopAfterFirst;
        int[] numbers = null == itemNumbers ? getItemNumbers() : itemNumbers;
        int length = numbers.length;
        for (int index = 0; index < length; index++) {
            int number = numbers[index];
            markItem(number, type, marked);
            if (stopAfterFirst)
                break;
        }

        // marked is checked first, so an unmarking call never reads itemNumbers. Only a marking
        // call with at least one number and a model does more. In chain view it expands the unit's
        // chain, then scrolls to this component's bounds shifted 100 pixels up.
        if ((marked) && (itemNumbers.length > 0) && (hasHwModel())) {
            if ((getCabinet().isChainView()) && (getCabinet().getChain(getHwUnit()) != null))
                getCabinet().getChain(getHwUnit()).setChainExpanded(true);
            Rectangle bounds = getBounds();
            bounds.y -= 100;
            scrollRectToVisible(bounds);
        }
    }

    /**
     * Does nothing for a number the unit lacks, for a placeholder, or when a subclass turns
     * marking off through isMarkingSupported.
     */
    public void markItem(int number, int type, boolean marked) {
        if (hasItem(number) && isMarkingSupported() && !isPlaceholder()) {
            HwItem item = getHwUnit().getItem(number);
            if (item == null)
                return;
            if (marked) {
                // toItemState maps only types 1, 2 and 4; any other type gives null, which is
                // passed to setState unchanged.
                item.setState(toItemState(type));
                if (BaseComponent.stopAfterFirst)
                    item.setState(HwItem.State.NONE);
            } else {
                item.setState(HwItem.State.NONE);
            }
            repaint();
        }
    }

    /**
     * Maps mark types to item states: 1 to highlighted, 2 to error, 4 to edited. Every other type,
     * including 7, gives null.
     */
    protected HwItem.State toItemState(int type) {
        switch (type) {
            case 1:
                return HwItem.State.HIGHLIGHTED;
            case 2:
                return HwItem.State.ERROR;
            case 4:
                return HwItem.State.EDITED;
            default:
                return null;
        }
    }

    /**
     * The array size is the unit's item count, and it is filled in getItems order. Without a model
     * the array is empty, so markItems then marks nothing.
     */
    protected int[] getItemNumbers() {
        boolean stopAfterFirst = BaseComponent.stopAfterFirst;
        if (!hasHwModel())
            return new int[0];
        HwUnit unit = getHwUnit();
        int[] numbers = new int[unit.getItemCount()];
        int index = 0;
        for (HwItem item : unit.getItems()) {
            numbers[index++] = item.getNumber();
            if (stopAfterFirst)
                break;
        }
        return numbers;
    }

    /**
     * A placeholder has no items; otherwise the unit must return a non-null item for the number.
     */
    protected boolean hasItem(int number) {
        if (isPlaceholder())
            return false;
        return null != getHwUnit().getItem(number);
    }

    /**
     * Hook for subclasses; in this class every radio supports marking.
     */
    protected boolean isMarkingSupported() {
        return true;
    }

    /**
     * Dispatches on the action id. 21 and 22 show the cabinet's connected or related units, 64
     * runs the block operation, 65 the unblock operation, and 85 resets the unit when that is
     * allowed. Any other id goes to the base class. A placeholder ignores every action.
     */
    @Override
    public void guiActionPerformed(ComponentEvent2 event) {
        boolean stopAfterFirst = BaseComponent.stopAfterFirst;
        if (isPlaceholder())
            return;
        ModuleCabinet cabinet = getCabinet();
        // The reset label splits the flow. Id 85 jumps past the unblock code straight to the reset
        // check. Id 65 breaks only out of the switch and so reaches the unblock code.
        reset: {
            switch (event.getActionId()) {
                case 21:
                    if (cabinet != null)
                        cabinet.showUnits(cabinet.getConnectedUnits());
                    return;
                case 22:
                    if (cabinet != null)
                        cabinet.showUnits(cabinet.getRelatedUnits());
                    return;
                case 64:
                    // The block and unblock operations are created on first use and kept in
                    // fields, so later calls reuse them.
                    if (blockOperation == null)
                        blockOperation = new BlockOperation(this, 1);
                    blockOperation.execute();
                    if (stopAfterFirst)
                        break;
                    return;
                case 65:
                    break;
                case 85:
                    break reset;
                default:
                    super.guiActionPerformed(event);
                    return;
            }
            if (unblockOperation == null)
                unblockOperation = new BlockOperation(this, 2);
            unblockOperation.execute();
            if (!stopAfterFirst)
                return;
        }
        // A reset goes ahead only when isResetAllowed accepts the current block state.
        if (!isResetAllowed())
            return;
        resetUnit();
        if (!stopAfterFirst)
            return;
        super.guiActionPerformed(event);
    }

    /**
     * True only when BlockUtils reports a block state equal to lookupStrings[73]; a null state
     * gives false.
     */
    private boolean isResetAllowed() {
        return lookupStrings[73].equals(BlockUtils.getBlockState(this));
    }

    /**
     * Asks CoreContext for permission first. Then it refuses with an info dialog while another
     * operation is running. Otherwise it records the reset, marks the unit ONGOING, recomputes the
     * enabled actions with that state, and starts a reset scenario for the unit id with this
     * component as listener. resetFailed sets the unit back to IDLE when the scenario reports a
     * failure.
     */
    public void resetUnit() {
        if (!CoreContext.executeOperationOn(null, getText(lookupStrings[38])))
            return;

        if (CoreContext.isOperationRunning()) {
            DialogFactory.showInfo(getText(lookupStrings[37]));
            return;
        }
        FactoryFlags.record(lookupStrings[36], getLabel());
        getHwUnit().setState(HwModel.State.ONGOING);
        setEnabledActions();
        CoreContext.getScenarioManager()
                .createResetScenario((GpsScenarioListener) CoreUtils.toListener(this), getHwUnit().getUnitId())
                .start();
    }

    /**
     * Adds the serial number only when BorderShapes.hasText accepts it; a placeholder adds
     * nothing.
     */
    protected void addSerialNumber(DetailsProperties properties) {
        if (properties != null && !isPlaceholder()) {
            String serialNumber = getHwUnit().getSerialNumber();
            if (BorderShapes.hasText(serialNumber))
                properties.addProperty(getText(lookupStrings[31]), serialNumber);
        }
    }

    protected void addHwVersion(DetailsProperties properties) {
        if (properties != null && !isPlaceholder()) {
            String version = getHwUnit().getHwVersion();
            if (BorderShapes.hasText(version))
                properties.addProperty(getText(lookupStrings[65]), version);
        }
    }

    /**
     * Unlike the serial number and HW version, the SW version is added without a text check.
     */
    protected void addSwVersion(DetailsProperties properties) {
        if (properties != null && !isPlaceholder()) {
            properties.addProperty(getText(lookupStrings[32]), getHwUnit().getSwVersion());
        }
    }

    /**
     * A non-shared unit shows its location. A shared unit shows the system unit's SW version and
     * location instead.
     */
    protected void addLocation(DetailsProperties properties) {
        HwUnit unit = getHwUnit();
        if (properties != null && unit != null) {
            String location = unit.getLocation();
            if (!getHwUnit().isShared()) {
                properties.addProperty(getText(lookupStrings[33]), location);
                if (!BaseComponent.stopAfterFirst)
                    return;
            }
            addSystemUnitInfo(properties);
        }
    }

    /**
     * Needs a model and a system unit. properties is not null-checked here; addLocation checks it
     * before calling.
     */
    protected void addSystemUnitInfo(DetailsProperties properties) {
        if (hasHwModel() && getHwUnit().getSystemUnit() != null) {
            properties.addProperty(getText(lookupStrings[34]), getHwUnit().getSystemUnit().getSwVersion());
            properties.addProperty(getText(lookupStrings[35]), getHwUnit().getSystemUnit().getLocation());
        }
    }

    /**
     * Leaves out a null state and a state equal to lookupStrings[29].
     */
    protected void addOperationalState(DetailsProperties properties) {
        HwUnit unit = getHwUnit();
        if (properties != null && unit != null) {
            String state = unit.getOperationalState();
            if (state != null && !state.equals(lookupStrings[29]))
                properties.addProperty(getText(lookupStrings[30]), state);
        }
    }

    /**
     * Empty hook for subclasses; fillDetails calls it right after the operational state.
     */
    protected void addTypeProperties(DetailsProperties properties) {
    }

    /**
     * Skips null or empty additional info.
     */
    protected void addAdditionalInfo(DetailsProperties properties) {
        HwUnit unit = getHwUnit();
        if (properties != null && unit != null) {
            String info = unit.getAdditionalInfo();
            if (info != null && !info.isEmpty())
                properties.addProperty(getText(lookupStrings[28]), info);
        }
    }

    /**
     * After normal painting, draws the selection outline when highlighted, otherwise the focus
     * outline when this component owns focus. Nothing more is drawn for an inactive or unpaintable
     * component, or one without a border.
     */
    @Override
    public void paint(Graphics graphics) {
        super.paint(graphics);
        AbstractModuleBorder border = (AbstractModuleBorder) getBorder();
        if (border != null && !isInactive() && isPaintable()) {
            if (isHighlighted()) {
                border.paintSelection((Graphics2D) graphics);
                if (!BaseComponent.stopAfterFirst)
                    return;
            }
            if (isFocusOwner())
                border.paintFocus((Graphics2D) graphics);
        }
    }

    /**
     * The overlay is painted after the children, so it lies on top of the buttons.
     */
    @Override
    protected void paintChildren(Graphics graphics) {
        super.paintChildren(graphics);
        if (hasOverlay())
            ((AbstractModuleBorder) getBorder()).paintOverlay((Graphics2D) graphics);
    }

    /**
     * After the base handling, finds the alarm item for the unit's chain id, position and length.
     * It clears that item's selection unless the item is already selected, then expands the chain.
     */
    @Override
    public void setAlarmSelected(int index) {
        super.setAlarmSelected(index);
        if (isPlaceholder())
            return;
        AlarmItem alarmItem = parentCabinet.findAlarmItem(getHwUnit().getChainId(),
                getHwUnit().getChainPosition(), getHwUnit().getChainLength());
        if (!alarmItem.isSelected())
            alarmItem.setSelection((HwModel) null);
        expandChain();
    }

    /**
     * Only in chain view: expands the unit's chain unless that chain is selected, then fires
     * update 12.
     */
    public void expandChain() {
        if (getCabinet().isChainView()) {
            ModuleChain chain = parentCabinet.getChain(getHwUnit());
            if (chain != null && !chain.isSelected())
                chain.setChainExpanded(true);
            fireUpdate(12);
        }
    }

    /**
     * Rows and sections are added in exactly this order. The subclass hooks addTypeProperties,
     * addUnitProperties and addCustomProperties sit at fixed points in it, so an override adds its
     * rows at that point.
     */
    @Override
    protected void fillDetails(DetailsProperties properties) {
        super.fillDetails(properties);
        addSerialNumber(properties);
        addHwVersion(properties);
        addSwVersion(properties);
        addLocation(properties);
        addOperationalState(properties);
        addTypeProperties(properties);
        addAdditionalInfo(properties);
        addBandInfo(properties);
        addAdminState(properties);
        addCarrierCount(properties);
        addTotalPower(properties);
        addStateProperties(properties);
        addLinkedUnits(properties);
        addUnitProperties(properties);
        addItems(properties);
        addAlarmProperties(properties);
        addConnectedItems(properties);
        addLinkedItems(properties);
        addCustomProperties(properties);
    }

    protected void addCustomProperties(DetailsProperties properties) {
    }

    /**
     * Leaves out an admin state equal to lookupStrings[82]; the unit's admin state must not be
     * null here.
     */
    private void addAdminState(DetailsProperties properties) {
        HwUnit unit = getHwUnit();
        if (properties != null && unit != null) {
            String adminState = unit.getAdminState();
            if (!adminState.equals(lookupStrings[82]))
                properties.addProperty(getText(lookupStrings[83]), adminState);
        }
    }

    /**
     * Shown only when the carrier count is positive.
     */
    private void addCarrierCount(DetailsProperties properties) {
        HwUnit unit = getHwUnit();
        if (properties != null && unit != null) {
            if (unit.getCarrierCount() > 0)
                properties.addProperty(getText(lookupStrings[102]), String.valueOf(unit.getCarrierCount()));
        }
    }

    /**
     * Needs at least one carrier and a non-negative total power. The value is the power followed
     * by lookupStrings[97]; a power of 40.0 gives "40.0" with that text after it.
     */
    private void addTotalPower(DetailsProperties properties) {
        HwUnit unit = getHwUnit();
        if (properties != null && unit != null) {
            if ((unit.getCarrierCount() > 0) && (unit.getTotalPower() >= 0.0D))
                properties.addProperty(getText(lookupStrings[98]),
                        String.valueOf(unit.getTotalPower() + lookupStrings[97]));
        }
    }

    /**
     * The band name is skipped when it is null or equal to lookupStrings[118]. The frequency range
     * is skipped when it equals lookupStrings[117], and it must not be null.
     */
    private void addBandInfo(DetailsProperties properties) {
        HwUnit unit = getHwUnit();
        if (properties != null && unit != null) {
            String bandName = unit.getBandName();
            if ((bandName != null) && (!lookupStrings[118].equals(bandName)))
                properties.addProperty(getText(lookupStrings[116]), bandName);

            String frequencyRange = unit.getFrequencyRange();
            if (!frequencyRange.equals(lookupStrings[117]))
                properties.addProperty(getText(lookupStrings[115]), frequencyRange);
        }
    }

    /**
     * Opens one section when a linked unit or a linked BTS unit exists. It adds one row for the
     * linked unit, named through getLinkedUnitName, and two rows for the BTS unit; both BTS rows
     * show its display name.
     */
    protected void addLinkedUnits(DetailsProperties properties) {
        HwUnit unit = getHwUnit();
        if (unit != null && unit.hasLinkedUnits()) {
            BtsUnit btsUnit = unit.getLinkedBtsUnit();
            LinkedUnit linkedUnit = unit.getLinkedUnit();

            if ((linkedUnit != null) || (btsUnit != null))
                properties.addSection(lookupStrings[81], getText(lookupStrings[75]));

            if (linkedUnit != null) {
                properties.addSectionProperty(lookupStrings[79], getText(lookupStrings[80]),
                        getLinkedUnitName(linkedUnit));
            }
            if (btsUnit != null) {
                properties.addSectionProperty(lookupStrings[77], getText(lookupStrings[78]),
                        btsUnit.getDisplayName());
                properties.addSectionProperty(lookupStrings[76], getText(lookupStrings[74]),
                        btsUnit.getDisplayName());
            }
        }
    }

    /**
     * Hook so subclasses can change how a linked unit is named in the details.
     */
    protected String getLinkedUnitName(LinkedUnit linkedUnit) {
        return linkedUnit.getDisplayName();
    }

    protected void addUnitProperties(DetailsProperties properties) {
    }

    /**
     * One section with a row per item, labelled by getItemLabel and valued by the item's display
     * name. A null or empty list adds no section.
     */
    protected void addItems(DetailsProperties properties) {
        boolean stopAfterFirst = BaseComponent.stopAfterFirst;
        HwUnit unit = getHwUnit();
        if (unit == null)
            return;
        List<HwItem> items = unit.getItems();
        if (items != null && !items.isEmpty()) {
            properties.addSection(lookupStrings[108], getText(lookupStrings[109]));
            for (HwItem item : items) {
                properties.addSectionProperty(lookupStrings[110], getItemLabel(item), item.getDisplayName());
                if (stopAfterFirst)
                    break;
            }
        }
    }

    /**
     * The translated text of lookupStrings[101], a space and the item number; for item 3 the label
     * ends in " 3".
     */
    protected String getItemLabel(HwItem item) {
        return getText(lookupStrings[101]) + " " + item.getNumber() + "";
    }

    /**
     * Same shape as addLinkedItems: one section and one row per connected item, with the display
     * name as label and the item's details as value.
     */
    protected void addConnectedItems(DetailsProperties properties) {
        boolean stopAfterFirst = BaseComponent.stopAfterFirst;
        HwUnit unit = getHwUnit();
        if (unit == null)
            return;
        List<HardwareItem> items = unit.getConnectedItems();
        if (items != null && !items.isEmpty()) {
            properties.addSection(lookupStrings[89], getText(lookupStrings[91]));
            for (HardwareItem item : items) {
                properties.addSectionProperty(lookupStrings[90], item.getDisplayName() + "", item.getDetails());
                if (stopAfterFirst)
                    break;
            }
        }
    }

    protected void addLinkedItems(DetailsProperties properties) {
        boolean stopAfterFirst = BaseComponent.stopAfterFirst;
        HwUnit unit = getHwUnit();
        if (unit == null)
            return;
        List<HardwareItem> items = unit.getLinkedItems();
        if (items != null && !items.isEmpty()) {
            properties.addSection(lookupStrings[105], getText(lookupStrings[103]));
            for (HardwareItem item : items) {
                properties.addSectionProperty(lookupStrings[104], item.getDisplayName() + "", item.getDetails());
                if (stopAfterFirst)
                    break;
            }
        }
    }

    /**
     * For a missing unit, all events are replaced with one line. With a model, that line is a
     * type-dependent text (unit type 58 picks lookupStrings[2]), the system property named by
     * lookupStrings[0] and the unit's status text. Without a model it is a fixed text. For a
     * present unit, an uncommissioned one first gets a warning, then the unit adds its own events.
     */
    @Override
    protected void fillEvents(EventProperties events) {
        if (isMissing()) {
            events.clear();
            if (hasHwModel()) {
                events.addLine(getText(getHwUnit().getUnitType() == 58 ? lookupStrings[2] : lookupStrings[3])
                        + System.getProperty(lookupStrings[0]) + getHwUnit().getStatusText());
                if (!BaseComponent.stopAfterFirst)
                    return;
            }
            events.addLine(getText(lookupStrings[4]));
            return;
        }
        HwUnit unit = getHwUnit();
        if ((null != unit) && (!unit.isCommissioned()))
            events.addWarning(getText(lookupStrings[1]));
        if (null != unit)
            unit.fillEventProperties(events);
    }

    /**
     * A placeholder reports null, not an empty list; callers must handle both.
     */
    @Override
    protected List<HwSubunit> getSubunits() {
        if (isPlaceholder())
            return null;
        return getHwUnit().getSubunits();
    }

    @Override
    protected HwSubunitGroup getSubunitGroup() {
        if (isPlaceholder())
            return null;
        return getHwUnit().getSubunitGroup();
    }

    /**
     * Builds the action list. Placeholders get nothing, and base actions come first. The related
     * and connected unit actions are added only when the site model has unit groups and the
     * matching list is non-empty. Uncommissioned, shared and restarting units then rewrite the
     * block and unblock descriptions with a reason, in that order, so a later case overwrites an
     * earlier one's text. Resettable units get a reset action, and mode 2 adds a details action.
     */
    @Override
    public void addActions(List<Action> actions, int mode) {
        if (isPlaceholder())
            return;
        super.addActions(actions, mode);
        ModuleCabinet cabinet = getCabinet();
        // Without a cabinet, site or site model the method returns here, before any description,
        // reset or details handling below.
        if (cabinet == null)
            return;
        ModuleSite site = cabinet.getSite();
        if (null == site)
            return;
        AbstractSiteModel siteModel = site.getHwModel();
        if (null == siteModel)
            return;
        if (siteModel.hasUnitGroups()) {
            List relatedUnits = cabinet.getRelatedUnits();
            List connectedUnits = cabinet.getConnectedUnits();
            if ((relatedUnits != null) && (!relatedUnits.isEmpty())) {
                actions.add(createAction(ComponentActionIds.SHOW_RELATED_UNITS, this));
            }
            if ((connectedUnits != null) && (!connectedUnits.isEmpty())) {
                actions.add(createAction(ComponentActionIds.SHOW_CONNECTED_UNITS, this));
            }
        }
        if ((hasHwModel()) && (!getHwUnit().isCommissioned())) {
            String label = getLabel();
            String reason = getText(lookupStrings[17]);
            ComponentAction blockAction = getAction(ComponentActionIds.BLOCK);
            ComponentAction unblockAction = getAction(ComponentActionIds.UNBLOCK);
            // The tooltip is fixed fragments wrapped around the action description, formatted with
            // the label, and the reason text.
            blockAction.setShortDescription(lookupStrings[7] + format(blockAction.getDescription(), new Object[] { label })
                    + lookupStrings[6] + reason + lookupStrings[22]);
            unblockAction.setShortDescription(lookupStrings[25]
                    + format(unblockAction.getDescription(), new Object[] { label }) + lookupStrings[20] + reason
                    + lookupStrings[18]);
        }
        if (getHwUnit().isSharedUnit()) {
            String label = getLabel();
            String reason = getText(lookupStrings[10]);
            ComponentAction blockAction = getAction(ComponentActionIds.BLOCK);
            blockAction.setShortDescription(lookupStrings[11]
                    + format(blockAction.getDescription(), new Object[] { label }) + lookupStrings[26] + reason
                    + lookupStrings[23]);
            ComponentAction unblockAction = getAction(ComponentActionIds.UNBLOCK);
            unblockAction.setShortDescription(lookupStrings[24]
                    + format(unblockAction.getDescription(), new Object[] { label }) + lookupStrings[21] + reason
                    + lookupStrings[13]);
        }
        if (getHwUnit().isRestarting()) {
            String label = getLabel();
            String reason = getText(lookupStrings[9]);
            ComponentAction blockAction = getAction(ComponentActionIds.BLOCK);
            blockAction.setShortDescription(lookupStrings[16]
                    + format(blockAction.getDescription(), new Object[] { label }) + lookupStrings[8] + reason
                    + lookupStrings[15]);
            ComponentAction unblockAction = getAction(ComponentActionIds.UNBLOCK);
            String unblockDescription = format(unblockAction.getDescription(), new Object[] { label });
            // A blockable unit that is already blocked gets the text of lookupStrings[12] in place
            // of the formatted unblock description.
            if ((getHwUnit().isBlockable()) && (getHwUnit().isBlocked()))
                unblockDescription = getText(lookupStrings[12]);
            String unblockReason = getText(lookupStrings[19]);
            unblockAction.setShortDescription(lookupStrings[5] + unblockDescription
                                              + lookupStrings[14] + unblockReason + lookupStrings[27]);
        }
        if (getHwUnit().isResettable()) {
            ComponentAction resetAction = createAction(ComponentActionIds.RESET, this);
            actions.add(resetAction);
            resetAction.setShortDescription(format(resetAction.getDescription(), new Object[] { getLabel() }));
        }
        if (mode == 2) {
            actions.add(createAction(ComponentActionIds.DETAILS, this));
        }
    }

    /**
     * Only an editable, non-placeholder, writable and unlocked component rechecks SW update
     * blocking, enables both navigation actions and recomputes the reset action.
     */
    @Override
    protected void setEnabledActions() {
        super.setEnabledActions();
        if (isEditable() && !isPlaceholder() && !isReadOnly() && !isLocked()) {
            checkSoftwareUpdate();
            getAction(ComponentActionIds.SHOW_RELATED_UNITS).setEnabled(true);
            getAction(ComponentActionIds.SHOW_CONNECTED_UNITS).setEnabled(true);
            updateResetAction();
        }
    }

    /**
     * When ActionManager has a NoSWUpdateOngoingRule that is not satisfied, the block action is
     * disabled and its description gets the reason. With no such rule, nothing changes.
     */
    protected void checkSoftwareUpdate() {
        NoSWUpdateOngoingRule rule = (NoSWUpdateOngoingRule) ActionManager.getInstance()
                .getRule(NoSWUpdateOngoingRule.class);
        if ((rule != null) && (!rule.isSatisfied())) {
            String label = getLabel();
            String reason = getText(lookupStrings[111]);
            ComponentAction blockAction = getAction(ComponentActionIds.BLOCK);
            blockAction.setShortDescription(lookupStrings[112]
                    + format(blockAction.getDescription(), new Object[] { label }) + lookupStrings[114] + reason
                    + lookupStrings[113]);
            blockAction.setEnabled(false);
        }
    }

    /**
     * Sets the enabled state first, because updateResetDescription picks its text from it.
     */
    private void updateResetAction() {
        getAction(ComponentActionIds.RESET).setEnabled(isResetEnabled());
        updateResetDescription();
    }

    /**
     * Reset needs a unit that is operational, not reset-disabled and not restarting.
     */
    protected boolean isResetEnabled() {
        HwUnit unit = getHwUnit();
        if (unit != null && !unit.isResetDisabled() && unit.isOperational() && !unit.isRestarting())
            return true;
        return false;
    }

    /**
     * A disabled reset gets a reason, and restarting wins over reset-disabled. When it is disabled
     * for some other cause, for example the unit is not operational, reason stays null and the
     * description is left as it was. An enabled reset gets the plain description formatted with
     * the label.
     */
    protected void updateResetDescription() {
        ComponentAction resetAction = getAction(ComponentActionIds.RESET);
        if (!resetAction.isEnabled()) {
            String reason = null;
            if (getHwUnit().isRestarting())
                reason = getText(lookupStrings[96]);
            else if (getHwUnit().isResetDisabled()) {
                reason = getText(lookupStrings[93]);
            }
            if (!ComponentUtils.isEmpty(reason)) {
                resetAction.setShortDescription(lookupStrings[95]
                        + format(resetAction.getDescription(), new Object[] { getLabel() }) + lookupStrings[94]
                        + reason + lookupStrings[92]);
            }
            if (!BaseComponent.stopAfterFirst)
                return;
        }
        resetAction.setShortDescription(format(resetAction.getDescription(),
                new Object[] { getLabel() }));
    }

    /**
     * Collects the unit's own references, then adds cabinet references whose unit is this same
     * object, compared by identity. A reference already present by equals is skipped, so none
     * appears twice.
     */
    protected List<HwReference> getReferences() {
        boolean stopAfterFirst = BaseComponent.stopAfterFirst;
        HwUnit unit = getHwUnit();
        List<HwReference> references = new ArrayList<>();
        if (unit != null) {
            for (Object reference : unit.getReferences()) {
                references.add((HwReference) reference);
                if (stopAfterFirst)
                    break;
            }
        }
        // Assumes a cabinet is set; the unit's own references are gathered even without a model.
        if (getCabinet().hasHwModel()) {
            for (Object item : getCabinet().getCabinetModel().getReferences()) {
                HwReference reference = (HwReference) item;
                if ((reference.getUnit() == unit)
                    && (!references.contains(reference)))
                    references.add(reference);
                if (stopAfterFirst)
                    break;
            }
        }
        return references;
    }

    /**
     * Double dispatch: the visitor's ModuleRadio overload handles this component.
     */
    @Override
    public Object accept(ModelVisitor visitor, int type, Object data) {
        return visitor.visit(this, type, data);
    }

    /**
     * For query type 1, each visit method answers whether this radio is connected to the visited
     * component; any other type gives null.
     */
    @Override
    public Object visit(ModuleCell cell, int type, Object data) {
        if (type == 1) {
            return BorderShapes.isConnectedToCell(this, cell, type);
        }
        return null;
    }

    /**
     * Connected only when both units exist and the unit reports a connection to the FSP unit.
     */
    @Override
    public Object visit(ModuleFSP fsp, int type, Object data) {
        if (type == 1) {
            FspUnit fspUnit = fsp.getFspUnit();
            HwUnit unit = getHwUnit();
            return (unit != null) && (fspUnit != null) && (unit.isConnectedToFsp(fspUnit));
        }
        return null;
    }

    @Override
    public Object visit(ModuleSystem system, int type, Object data) {
        if (type == 1) {
            return (hasHwModel()) && (system.hasHwModel())
                    && (getHwUnit().isConnectedToSystem(system.getSystemUnit()));
        }
        return null;
    }

    @Override
    public Object visit(ModuleCellGroup group, int type, Object data) {
        if (type == 1) {
            return BorderShapes.isConnectedToGroup(this, group, type);
        }
        return null;
    }

    /**
     * MHA and tilt components are never reported as connected to a radio.
     */
    @Override
    public Object visit(ModuleMHA mha, int type, Object data) {
        if (type == 1) {
            return false;
        }
        return null;
    }

    @Override
    public Object visit(ModuleTiltImpl tilt, int type, Object data) {
        if (type == 1) {
            return false;
        }
        return null;
    }

    /**
     * After the base handling, compares the property name with several lookup entries in turn,
     * handles the matching one and returns. Each branch lays out or repaints the cabinet parts it
     * changed.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        boolean stopAfterFirst = BaseComponent.stopAfterFirst;
        super.propertyChange(event);

        // lookupStrings[72]: refreshes the cage model, then sets visibility. In a chained cage, a
        // chain with no parent is added back, shown and expanded; otherwise the radio hides when
        // its chain is not selected. In an unchained cage the radio shows when its chain's alarm
        // item is selected.
        if (lookupStrings[72].equals(event.getPropertyName())) {
            if ((getCabinet() == null) || (getCabinet().getCabinetModel() == null) || (getHwUnit() == null))
                return;
            ModuleRadioCage cabinetModel = getCabinet().getCabinetModel();
            cabinetModel.refresh();
            HwUnit unit = getHwUnit();
            visibility: {
                if (cabinetModel.isChained()) {
                    ModuleChain chain = getCabinet().getChain(unit);
                    chainUpdate: {
                        if ((chain != null) && (chain.getParent() == null)) {
                            getCabinet().add(chain);
                            chain.setVisible(true);
                            chain.setChainExpanded(true);
                            if (!stopAfterFirst)
                                break chainUpdate;
                        }
                        if ((chain != null) && (!chain.isSelected()))
                            setVisible(false);
                    }
                    if (!stopAfterFirst)
                        break visibility;
                }
                AlarmItem alarmItem = getCabinet().getAlarmItem(unit.getChainId());
                if ((alarmItem != null) && (alarmItem.isSelected()))
                    setVisible(true);
            }
            getCabinet().refreshLayout();
            getCabinet().repaint();
            if (!stopAfterFirst)
                return;
        }
        // lookupStrings[68]: in an unchained cage whose alarm item is selected, shows the
        // component of every child node of that alarm item, then lays the cabinet out again.
        if (lookupStrings[68].equals(event.getPropertyName())) {
            if ((getCabinet() == null) || (getCabinet().getCabinetModel() == null) || (getHwUnit() == null))
                return;
            ModuleRadioCage cabinetModel = getCabinet().getCabinetModel();
            AlarmItem alarmItem = getCabinet().getAlarmItem(getHwUnit().getChainId());
            if ((!cabinetModel.isChained())
                && (alarmItem != null) && (alarmItem.isSelected())) {
                for (Object node : alarmItem.getChildNodes()) {
                    ((GpsTreeNode) node).getComponent().setVisible(true);
                    if (stopAfterFirst)
                        break;
                }
            }
            getCabinet().refreshLayout();
            getCabinet().repaint();
            if (!stopAfterFirst)
                return;
        }
        // lookupStrings[67]: rebuilds the buttons, then lays out chains and units, rescales and
        // repaints the cabinet, in that order.
        if (lookupStrings[67].equals(event.getPropertyName())) {
            createButtons(getHwUnit());
            if (getCabinet() == null)
                return;
            getCabinet().layoutChains();
            getCabinet().layoutUnits();
            getCabinet().scale();
            getCabinet().refreshLayout();
            getCabinet().repaint();

            if (!stopAfterFirst)
                return;
        }
        // lookupStrings[70]: each button's visibility follows whether the unit is operational.
        if (lookupStrings[70].equals(event.getPropertyName())) {
            for (ModuleButton button : viewsByItem.values()) {
                button.setVisible(getHwUnit().isOperational());
                if (stopAfterFirst)
                    break;
            }
            if (!stopAfterFirst)
                return;
        }

        // lookupStrings[71]: rebuilds the buttons and then updates the chains for the chain id of
        // each BTS unit in the cage.
        if (lookupStrings[71].equals(event.getPropertyName())) {
            createButtons(getHwUnit());
            if ((getCabinet() == null) || (getCabinet().getCabinetModel() == null) || (getHwUnit() == null))
                return;
            for (BtsUnit btsUnit : getCabinet().getCabinetModel().getBtsUnits()) {
                updateChains(btsUnit.getChainId());
                if (stopAfterFirst)
                    break;
            }
            if (!stopAfterFirst)
                return;
        }

        // lookupStrings[66]: the new value must be a ModuleConfiguration. For the shared or
        // chained radio types, every other radio in the cabinet gets updateRelation with arguments
        // 1 and 3.
        if (lookupStrings[66].equals(event.getPropertyName())) {
            ModuleConfiguration newValue = (ModuleConfiguration) event.getNewValue();
            if ((HwModelConstants.SHARED_RADIO_TYPE.equals(newValue.getType())) ||
                (HwModelConstants.CHAINED_RADIO_TYPE.equals(newValue.getType()))) {
                for (Object item : getCabinet().getRadios()) {
                    ModuleRadio radio = (ModuleRadio) item;
                    if (radio != this)
                        updateRelation(radio, null, 1, 3);
                    if (stopAfterFirst) {
                        break;
                    }
                }
            }
            if (!stopAfterFirst)
                return;
        }

        // lookupStrings[69]: an ONGOING unit goes back to IDLE unless its unit type is 58.
        if (lookupStrings[69].equals(event.getPropertyName())) {
            HwUnit unit = getHwUnit();
            if ((unit.getState() == HwModel.State.ONGOING) &&
                (unit.getUnitType() != 58))
                unit.setState(HwModel.State.IDLE);
        }
    }

    /**
     * First removes the empty chains that getChains returns for this chain id and
     * lookupStrings[88], taking them from the cabinet and from its chain list. Then, for each unit
     * with the chain id, it adds a missing chain in chain view or removes an existing one outside
     * it. Each change expands the chain's alarm item, and the layout is refreshed once at the end.
     */
    private void updateChains(int chainId) {
        boolean stopAfterFirst = BaseComponent.stopAfterFirst;

        for (ModuleChain chain : getCabinet().getChains(chainId, lookupStrings[88])) {
            if (chain.getChildNodes().size() == 0) {
                getCabinet().remove(chain);
                getCabinet().getChainComponents().remove(chain);
                getCabinet().getAlarmItem(chainId).setChainExpanded(true);
            }

            if (stopAfterFirst)
                break;
        }

        boolean chainView = getCabinet().isChainView();

        for (HwUnit unit : getCabinet().getCabinetModel().getUnits(chainId)) {
            ModuleChain chain = getCabinet().getChain(unit);
            if ((chainView) && (chain == null)) {
                chain = new ModuleChain(getCabinet(), unit);
                getCabinet().addChain(chain);
                getCabinet().getAlarmItem(chainId).setChainExpanded(true);
            }

            if ((!chainView) && (chain != null)) {
                getCabinet().remove(chain);
                getCabinet().getChainComponents().remove(chain);
                getCabinet().getAlarmItem(chainId).setChainExpanded(true);
            }
            if (stopAfterFirst) {
                break;
            }
        }
        getCabinet().refreshLayout();
    }

    /**
     * Clears the map and every child first, so a null unit leaves none. Then it makes one button
     * per item in getItems order through the createButton hook, maps it by item and adds it as a
     * child.
     */
    private void createButtons(HwUnit unit) {
        boolean stopAfterFirst = BaseComponent.stopAfterFirst;
        this.viewsByItem.clear();
        removeAll();

        if (unit == null)
            return;
        this.logger.debug(lookupStrings[106] + unit.getDisplayName() + lookupStrings[107] + unit.getItems());
        for (HwItem item : unit.getItems()) {
            ModuleButton button = createButton(item);
            this.viewsByItem.put(item, button);
            add(button);
            if (stopAfterFirst)
                break;
        }
    }

    /**
     * Updates the enabled state of the actions.
     */
    public void refreshActions() {
        // Public way to recompute the enabled actions from outside the component.
        setEnabledActions();
    }

    /**
     * Code 87 is ignored. Any other failure is recorded, the unit goes back to IDLE, and an error
     * dialog shows the label in its details. The dialog is tied to the cabinet's site when there
     * is one. The enabled actions are then recomputed.
     */
    @Override
    public void resetFailed(int code) {
        if (code == 87)
            return;
        String label = getLabel();
        FactoryFlags.record(lookupStrings[84], label);
        getHwUnit().setState(HwModel.State.IDLE);

        String message = getText(lookupStrings[86]);
        String details = ComponentUtils.translate(lookupStrings[87], label);
        DialogFactory.showError(getText(lookupStrings[85]), message, details, null,
                getCabinet() != null ? getCabinet().getSite() : null);

        setEnabledActions();
    }

    /**
     * Keeps the cells from getUnitCells that have a model and an active cell model. A unit must be
     * set, since getUnitCells returns null without one.
     */
    public List<ModuleCell> getActiveUnitCells() {
        boolean stopAfterFirst = BaseComponent.stopAfterFirst;
        List<ModuleCell> activeCells = new ArrayList<>();
        for (ModuleCell cell : getUnitCells()) {
            if ((cell.hasHwModel()) && (cell.getCellModel().isActive()))
                activeCells.add(cell);
            if (stopAfterFirst) {
                break;
            }
        }

        return activeCells;
    }

    /**
     * Keeps the cabinet cells that isCellOfUnit accepts and whose cell model is in the unit's cell
     * set. Returns null, not an empty list, when there is no unit.
     */
    public List<ModuleCell> getUnitCells() {
        boolean stopAfterFirst = BaseComponent.stopAfterFirst;
        List<ModuleCell> unitCells = new ArrayList<>();
        HwUnit unit = getHwUnit();
        if (unit == null)
            return null;

        Set cells = unit.getCells();

        for (ModuleCell cell : getCabinet().getCells()) {
            if ((isCellOfUnit(cell, unit)) &&
                (cells.contains(cell.getCellModel()))) {
                unitCells.add(cell);
            }

            if (stopAfterFirst) {
                break;
            }
        }
        return unitCells;
    }

    /**
     * True when one of the unit's items for the cell's id, passed as a string, serves the cell
     * model. A placeholder cell or a null unit gives false.
     */
    private static boolean isCellOfUnit(ModuleCell cell, HwUnit unit) {
        boolean stopAfterFirst = BaseComponent.stopAfterFirst;
        if (!cell.isPlaceholder() && unit != null) {
            for (HwItem item : unit.getItemsForCell(String.valueOf(cell.getCellModel().getCellId()))) {
                if (item.servesCell(cell.getCellModel()))
                    return true;
                if (stopAfterFirst) {
                    break;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Factory hook so subclasses can supply their own button type for each item.
     */
    protected ModuleButton createButton(HwItem item) {
        return new ModuleButton(this, item);
    }

    @Override
    public JToggleButton getToggleButton() {
        return this;
    }

    /**
     * A radio is a leaf: it has no child nodes.
     */
    @Override
    public List<? extends GpsTreeNode> getChildNodes() {
        return Collections.emptyList();
    }

    @Override
    public int getNodeLevel() {
        return 20;
    }

    /**
     * The parent node is the cabinet's chain for this unit, which may be null outside chain view.
     */
    @Override
    public GpsTreeNode getParentNode() {
        if (isPlaceholder())
            return null;
        return parentCabinet.getChain(getHwUnit());
    }

    /**
     * Any non-radio compares as greater than this radio, and a radio without a unit sorts before
     * one with a unit. Otherwise the units' order values decide: orders 3 and 5 give -2, so this
     * one comes first.
     */
    @Override
    public int compareTo(Module module) {
        if (!(module instanceof ModuleRadio))
            return -1;
        HwUnit otherUnit = ((ModuleRadio) module).getHwUnit();
        if (otherUnit == null)
            return 1;
        if (getHwUnit() == null)
            return -1;

        return getHwUnit().getOrder() - otherUnit.getOrder();
    }

    /**
     * 6 minus the top and bottom insets; insets of 2 and 1 give a gap of 3.
     */
    @Override
    public int getNodeGap() {
        Insets insets = getInsets();
        return 6 - insets.top - insets.bottom;
    }

    /**
     * Passes the visibility on to the side areas and to the cabinet's cells of this unit. The OBTS
     * area shows only when the cabinet has OBTS for the unit's chain. The areas change before the
     * parentCabinet check, so they follow even without a cabinet.
     */
    @Override
    public void setVisible(boolean visible) {
        boolean stopAfterFirst = BaseComponent.stopAfterFirst;
        super.setVisible(visible);
        if (getALDArea() != null) {
            getALDArea().setVisible(visible);
        }
        if (getObtsArea() != null && hasHwModel()) {
            getObtsArea().setVisible(visible && parentCabinet.hasObts(getHwUnit().getChainId()));
        }
        if (null != getArea()) {
            getArea().setVisible(visible);
        }

        if (null == parentCabinet)
            return;

        for (ModuleCell cell : parentCabinet.getCells()) {
            if ((cell.hasHwModel()) && (parentCabinet.isUnitOfCell(getHwUnit(), cell.getCellModel().getCellKey()))) {
                cell.setVisible(visible);
            }

            if (stopAfterFirst) {
                break;
            }
        }
    }

    @Override
    public Component getComponent() {
        return this;
    }

    /**
     * Two radios are equal when both have units with the same unit key, compared with ==. A radio
     * without a unit equals only itself.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ModuleRadio))
            return false;
        if (other == this)
            return true;

        HwUnit otherUnit = ((ModuleRadio) other).getHwUnit();
        if ((otherUnit == null) || (getHwUnit() == null))
            return false;

        return getHwUnit().getUnitKey() == otherUnit.getUnitKey();
    }

    /**
     * Combines chain id, slot and subslot with the usual multiplier 31. Example: chain 2, slot 3
     * and subslot 0 give ((31 + 2) * 31 + 3) * 31 = 31806. Without a unit it falls back to
     * super.hashCode().
     */
    @Override
    public int hashCode() {
        int result = 1;
        if (getHwUnit() == null) {
            return super.hashCode();
        }

        result = 31 * result + getHwUnit().getChainId();
        result = 31 * result + getHwUnit().getSlot();
        result = 31 * result + getHwUnit().getSubslot();
        return result;
    }

    /**
     * Both this and getHwModel return the unit, so callers through either interface get the same
     * object as getHwUnit.
     */
    @Override
    public HardwareItem getHardwareItem() {
        return getHwUnit();
    }

    @Override
    public HwModel getHwModel() {
        return getHwUnit();
    }
}
