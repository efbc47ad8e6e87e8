/*
 * Shows one radio cell hardware model (HwCell) as a Swing toggle-button module, with one
 * HardwareModuleButton child per hardware unit of the model. setHwModel moves this view's change
 * listeners from the old model and its sectors, antenna, chain, units, filters, amplifiers and
 * site to the new ones, then rebuilds the unit buttons. propertyChange reacts to those
 * notifications by rebuilding buttons, regrouping chain groups and relaying out the owning
 * cabinet. A custom ModuleBorder shapes and outlines the module differently for rack modules and
 * leaves a gap in the outline beside the hovered unit button. fillProperties and fillActions build
 * the property sheet and the context actions from the same model.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.rules.impl.NoSWUpdateOngoingRule;
import com.nokia.em.bts.common.component.ActionEventWrapper;
import com.nokia.em.bts.common.component.ActionIds;
import com.nokia.em.bts.common.component.BoundAction;
import com.nokia.em.bts.common.eqview.block.BlockController;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AddressModel;
import com.nokia.em.bts.common.hwmodel.AmplifierModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.ChainModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.LinkedUnit;
import com.nokia.em.bts.common.hwmodel.SectorModel;
import com.nokia.em.bts.common.view.properties.PropertyBuilder;
import com.nokia.em.bts.common.view.properties.PropertySheet;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.services.ui.action.ActionService;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.util.WidgetSizes;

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

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

public class ModuleRadio extends Module implements ModuleNode
{

    private static final long serialVersionUID = 1L;
    /**
     * Label kept visible in step with this module by setVisible; assigned from outside through
     * setArea.
     */
    private ModuleLabel area;
    /**
     * Label shown and hidden together with this module in setVisible.
     */
    private ModuleLabel aldArea;
    /**
     * Label that setVisible shows only when the cabinet also reports it visible for this radio's
     * cabinet number.
     */
    private ModuleLabel obtsArea;
    /**
     * Maps each unit of the current model to its button. rebuildUnits clears and refills it,
     * propertyChange toggles its buttons and the border's rollover search walks it.
     */
    private final Map<HwItem, HardwareModuleButton> unitViews = new HashMap<HwItem, HardwareModuleButton>();
    /**
     * Texts looked up by fixed index throughout the class: listener property names, property-sheet
     * keys and description fragments. The static initializer fills all 89 entries, indexes 0 to
     * 88, before any instance exists.
     */
    private static final String[] strings;

    static
    {
        // encoded string table, decoded once at class load
        String[] encoded = {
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
        // The result array matches the encoded array in length, so every index used below must
        // stay under 89.
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each character with one of five masks chosen by its position modulo 5, so the mask
     * pattern repeats every five characters. XOR is its own inverse, so applying the same masks
     * again returns the input. The input array from toCharArray is a fresh copy and is changed in
     * place.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int mask;

            // Position 7 gives 7 % 5 = 2 and so mask 112, and position 10 gives 0 and mask 38.
            switch (i % 5)
            {
            case 0:
                mask = 38;
                break;
            case 1:
                mask = 66;
                break;
            case 2:
                mask = 112;
                break;
            case 3:
                mask = 123;
                break;
            default:
                mask = 49;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interned, so equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Order matters. The old listeners are removed while hwModel still refers to the old cell,
     * because super.setHwModel replaces it. Otherwise the old model would keep notifying this
     * view. Buttons are rebuilt after the swap, so they always belong to the new model. With a
     * null new model, listeners are only removed and the module is left with no unit buttons.
     */
    @Override
    public void setHwModel(HwModel hw)
    {
        // remove possible old listener first
        if (hwModel != null)
        {
            HwCell old_hw_model = (HwCell) hwModel;

            old_hw_model.removeListener(this, new String[]{strings[47]});
            old_hw_model.removeListener(this, new String[]{strings[61]});
            old_hw_model.removeListener(this, new String[]{strings[54]});
            old_hw_model.removeListener(this, new String[]{strings[66]});
            // Each sector of the old cell is detached, with the same listener on every sector.
            for (SectorModel sector_model : old_hw_model.getSectors())
            {
                sector_model.removePropertyChangeListener(strings[62], this);
            }
            AntennaModel  antenna_model = old_hw_model.getAntenna();
            if (antenna_model != null)
            {
                antenna_model.removePropertyChangeListener(strings[63], this);
            }
            ChainModel hwChain = old_hw_model.getChain();
            if (hwChain != null)
            {
                hwChain.removePropertyChangeListener(strings[48], this);
                hwChain.removePropertyChangeListener(strings[67], this);
            }
            // hwModel is still the old cell here, so these are the old model's units.
            for (HwItem each_unit : ((HwCell) hwModel).getUnits())
            {
                each_unit.removePropertyChangeListener(strings[55], this);
            }
            for (HardwareUnit filter : old_hw_model.getFilters())
            {
                filter.removePropertyChangeListener(strings[53], this);
            }
            for (HardwareUnit amplifier : old_hw_model.getAmplifiers())
            {
                amplifier.removePropertyChangeListener(strings[46], this);
            }
            AbstractSiteModel site = old_hw_model.getSiteModel();
            if( site != null )
            {
                site.removePropertyChangeListener(strings[59], this);
            }
        }
        // The superclass stores the new model. Everything after this point sees the new hwModel.
        super.setHwModel(hw);
        // Runs before the null check, so a null model still clears the old buttons and the map.
        rebuildUnits(getRadioModel());
        if (hwModel != null)
        {
            HwCell new_hw_model = (HwCell) hwModel;

            new_hw_model.addListener(this, new String[]{strings[51]});
            new_hw_model.addListener(this, new String[]{strings[65]});
            new_hw_model.addListener(this, new String[]{strings[52]});
            new_hw_model.addListener(this, new String[]{strings[56]});
            for (SectorModel sector_model : new_hw_model.getSectors())
            {
                sector_model.addPropertyChangeListener(strings[58], this);
            }
            AntennaModel  antenna_model = new_hw_model.getAntenna();
            if (antenna_model != null)
            {
                antenna_model.addPropertyChangeListener(strings[60], this);
            }
            ChainModel hwChain = new_hw_model.getChain();
            if (hwChain != null)
            {
                hwChain.addPropertyChangeListener(strings[68], this);
                hwChain.addPropertyChangeListener(strings[49], this);
            }
            // Only the units present at registration time get a listener. The list is read once
            // here.
            for (HwItem each_unit : ((HwCell) hwModel).getUnits())
            {
                each_unit.addPropertyChangeListener(strings[64], this);
            }
            for (HardwareUnit filter : new_hw_model.getFilters())
            {
                filter.addPropertyChangeListener(strings[50], this);
            }
            for (HardwareUnit amplifier : new_hw_model.getAmplifiers())
            {
                amplifier.addPropertyChangeListener(strings[57], this);
            }
            AbstractSiteModel site = new_hw_model.getSiteModel();
            if( site != null )
            {
                site.addPropertyChangeListener(strings[45], this);
            }
        }
    }

    @Override
    public void updateUI()
    {
        // Swing calls updateUI when the look and feel changes, so the delegate is rebuilt from
        // RadioUiFactory each time.
        setUI(RadioUiFactory.createUI(this));
    }

    @Override
    protected void setBorder()
    {
        // Anonymous border whose insets, shape, background and outline all depend on whether the
        // model is a rack module. Most methods query getRadioModel() on each call, so they follow
        // model changes without a new border being installed.
        this.setBorder(new ModuleBorder()
        {

            @Override
            public Insets getBorderInsets(Component c)
            {
                Insets result;

                // Rack modules use the superclass insets. Other modules, including one with no
                // model yet, use the insets from DimensionUtil for this module.
                if (getRadioModel() != null && getRadioModel().isRackModule())
                {
                    result = super.getBorderInsets(c);
                }
                else
                {
                    result = DimensionUtil.getModuleInsets(ModuleRadio.this);
                }
                return result;
            }

            @Override
            protected Shape createShape(int x, int y, int width, int height)
            {
                // Builds the fill shape inside the insets. A rack module numbered above 1 keeps
                // the full size with square corners. Rack module 1 gets position 7, five left
                // turns and a width and height cut by the right and top insets. Non-rack modules
                // shrink by both side insets, for example width 100 with insets 3 and 3 gives w =
                // 100 - 3 - 3 + 1 = 95, and use position 3 when isSecondCabinetFlag() is set.
                Insets insets = getBorderInsets(ModuleRadio.this);
                boolean rounded = true;
                int position = -1;
                int ninetyDegLeftTurns = -1;
                int w = width;
                int h = height;

                if (getRadioModel() != null && getRadioModel().isRackModule())
                {
                    if (getNumber() > 1)
                    {
                        rounded = false;
                    }
                    else
                    {
                        position = 7;
                        ninetyDegLeftTurns = 5;
                        w = width - insets.right + 1;
                        h = height - insets.top + 1;
                    }
                }
                else
                {
                    if (isSecondCabinetFlag())
                    {
                        position = 3;
                    }
                    w = width - insets.left - insets.right + 1;
                    h = height - insets.top - insets.bottom + 1;
                }
                return ShapeBuilder.buildShape(ModuleRadio.this, x + insets.left, y + insets.top, w, h, rounded,
                        position, ninetyDegLeftTurns);
            }

            @Override
            protected void paintBackground(Graphics2D g2, Color color)
            {
                // Rack modules and modules without a model get no background. Others are filled
                // over the whole component bounds, not just inside the insets.
                if (getRadioModel() == null || getRadioModel().isRackModule())
                {
                }
                else
                {
                    PaintUtil.paintBackground(g2, ModuleRadio.this, 0, 0, ModuleRadio.this.getWidth(),
                            ModuleRadio.this.getHeight());
                }
            }

            @Override
            protected Shape createBorderShape()
            {
                // Expects a model to be set, because getRadioModel() is dereferenced without a
                // check. For the first rack module, the border is built from createShape with
                // width -1 and height -1, or -2 when ShapeBuilder.isAdjacent reports a neighbour
                // for code 5.
                if (getRadioModel().isRackModule() && (getNumber() == 1))
                {
                    return this.createShape(0, 0, -1,
                            -1 - (ShapeBuilder.isAdjacent((JComponent) ModuleRadio.this, 5) ? 1 : 0));
                }
                return super.createBorderShape();
            }

            @Override
            protected void paintOutline(Graphics2D g2)
            {
                // Draws an open path around the module so the edge beside the hovered unit button
                // stays unstroked, with a = 6 as the radius of the rounded corners. There are
                // three cases, by whether the button is first, last or in between. Rack paths use
                // raw component coordinates, and non-rack paths are moved inward by the
                // DimensionUtil insets.
                HardwareModuleButton rolloveredButton = this.findRolloverView();
                int a = 6;
                GeneralPath box = new GeneralPath();

                // outline leaves a gap around the unit button under the mouse
                if (rolloveredButton == null)
                {
                    // With no hovered button the plain superclass outline is used. box stays
                    // empty, so the drawShape call below adds nothing.
                    super.paintOutline(g2);
                }
                else if (getRadioModel().isRackModule())
                {
                    // The first button sits at the top right. The path starts on the right edge
                    // below the button, runs round the bottom and left and stops on the top edge
                    // at the button's left side. For width 80, button 20 by 16, it starts at
                    // (79,16) and ends at (59,0).
                    if (rolloveredButton.isFirst())
                    {
                        box.moveTo((ModuleRadio.this.getWidth() - 1), rolloveredButton.getHeight());
                        box.lineTo((ModuleRadio.this.getWidth() - 1), (ModuleRadio.this.getHeight() - 1));
                        box.lineTo(0, (ModuleRadio.this.getHeight() - 1));
                        box.lineTo(0, 0);
                        box.lineTo((ModuleRadio.this.getWidth() - 1 - rolloveredButton.getWidth()), 0);
                    }
                    else if (rolloveredButton.isLast())
                    {
                        // off is 1 when the button has a neighbour for code 1, so the right edge
                        // stops one pixel above the button's top.
                        int off = ShapeBuilder.isAdjacent(rolloveredButton, 1) ? 1 : 0;

                        // The last button sits at the bottom right. The path starts on the bottom
                        // edge left of the button and runs round left, top and the rounded
                        // top-right corner, then down to the button.
                        box.moveTo((ModuleRadio.this.getWidth() - rolloveredButton.getWidth() - 1),
                                (ModuleRadio.this.getHeight() - 1));
                        box.lineTo(0, (ModuleRadio.this.getHeight() - 1));
                        box.lineTo(0, 0);
                        box.lineTo((ModuleRadio.this.getWidth() - a - 1), 0);
                        box.quadTo((ModuleRadio.this.getWidth() - 1), 0, (ModuleRadio.this.getWidth() - 1), a);
                        box.lineTo((ModuleRadio.this.getWidth() - 1),
                                (rolloveredButton.getBounds().y - off));
                    }
                    else
                    {
                        // For a middle button the offset is inverted: 0 with a neighbour and 1
                        // without. The path runs from below the button all the way round to just
                        // above it.
                        int off = ShapeBuilder.isAdjacent(rolloveredButton, 1) ? 0 : 1;

                        box.moveTo((ModuleRadio.this.getWidth() - 1), (rolloveredButton.getBounds().y + rolloveredButton
                                .getHeight()));
                        box.lineTo((ModuleRadio.this.getWidth() - 1), (ModuleRadio.this.getHeight() - 1));
                        box.lineTo(0, (ModuleRadio.this.getHeight() - 1));
                        box.lineTo(0, 0);
                        box.lineTo((ModuleRadio.this.getWidth() - a - 1), 0);
                        box.quadTo((ModuleRadio.this.getWidth() - 1), 0, (ModuleRadio.this.getWidth() - 1), a);
                        box.lineTo((ModuleRadio.this.getWidth() - 1), (rolloveredButton.getBounds().y - off));
                    }
                }
                else
                {
                    // Same three paths as the rack case, but moved inward by the module insets and
                    // with all four corners rounded by a.
                    Insets insets = DimensionUtil.getModuleInsets(ModuleRadio.this);

                    if (rolloveredButton.isFirst())
                    {
                        box.moveTo((ModuleRadio.this.getWidth() - insets.right - 1), (rolloveredButton.getHeight() + insets.top));
                        box.lineTo((ModuleRadio.this.getWidth() - insets.right - 1), (ModuleRadio.this.getHeight() - insets.bottom - a - 1));
                        box.quadTo((ModuleRadio.this.getWidth() - insets.right - 1), (ModuleRadio.this.getHeight()
                                - insets.bottom - 1), (ModuleRadio.this.getWidth() - insets.right - a - 1), (ModuleRadio.this
                                .getHeight() - insets.bottom - 1));
                        box.lineTo((a + insets.left), (ModuleRadio.this.getHeight() - insets.bottom - 1));
                        box.quadTo(insets.left, (ModuleRadio.this.getHeight() - insets.bottom - 1), insets.left,
                                (ModuleRadio.this.getHeight() - insets.bottom - a - 1));

                        box.lineTo(insets.left, (a + insets.top));
                        box.quadTo(insets.left, insets.top, (a + insets.left), insets.top);

                        box.lineTo((ModuleRadio.this.getWidth() - insets.right - rolloveredButton.getWidth() - 1), insets.top);
                    }
                    else if (rolloveredButton.isLast())
                    {
                        int off = ShapeBuilder.isAdjacent(rolloveredButton, 1) ? 1 : 0;

                        box.moveTo((ModuleRadio.this.getWidth() - rolloveredButton.getWidth() - insets.right - 1),
                                (ModuleRadio.this.getHeight() - insets.bottom - 1));
                        box.lineTo((insets.left + a), (ModuleRadio.this.getHeight() - insets.bottom - 1));
                        box.quadTo(insets.left, (ModuleRadio.this.getHeight() - insets.bottom - 1), insets.left, (ModuleRadio.this
                                .getHeight() - insets.bottom - a - 1));

                        box.lineTo(insets.left, (a + insets.top));
                        box.quadTo(insets.left, insets.top, (insets.left + a), insets.top);

                        box.lineTo((ModuleRadio.this.getWidth() - insets.right - a - 1), insets.top);
                        box.quadTo((ModuleRadio.this.getWidth() - insets.right - 1), insets.top, (ModuleRadio.this.getWidth()
                                - insets.right - 1), (a + insets.top));

                        box.lineTo((ModuleRadio.this.getWidth() - insets.right - 1),
                                ((rolloveredButton.getBounds().y + insets.top) - off));
                    }
                    else
                    {
                        int off = ShapeBuilder.isAdjacent(rolloveredButton, 1) ? 0 : 1;

                        box.moveTo((ModuleRadio.this.getWidth() - insets.right - 1), (rolloveredButton.getBounds().y + rolloveredButton
                                .getHeight()));
                        box.lineTo((ModuleRadio.this.getWidth() - insets.right - 1), (ModuleRadio.this.getHeight() - insets.bottom - a - 1));
                        box.quadTo((ModuleRadio.this.getWidth() - insets.right - 1), (ModuleRadio.this.getHeight()
                                - insets.bottom - 1), (ModuleRadio.this.getWidth() - insets.right - a - 1), (ModuleRadio.this
                                .getHeight() - insets.bottom - 1));
                        box.lineTo((a + insets.left), (ModuleRadio.this.getHeight() - insets.bottom - 1));
                        box.quadTo(insets.left, (ModuleRadio.this.getHeight() - insets.bottom - 1), insets.left,
                                (ModuleRadio.this.getHeight() - insets.bottom - a - 1));

                        box.lineTo(insets.left, (a + insets.top));
                        box.quadTo(insets.left, insets.top, (a + insets.left), insets.top);

                        box.lineTo((ModuleRadio.this.getWidth() - insets.right - a - 1), insets.top);
                        box.quadTo((ModuleRadio.this.getWidth() - insets.right - 1), insets.top, (ModuleRadio.this.getWidth()
                                - insets.right - 1), (a + insets.top));

                        box.lineTo((ModuleRadio.this.getWidth() - insets.right - 1),
                                (rolloveredButton.getBounds().y - off));
                    }
                }
                PaintUtil.drawShape(g2, box);
            }

            // Returns the first button whose ButtonModel reports rollover, or null. The map is a
            // HashMap, so if several report rollover at once, which one is found is unspecified.
            private HardwareModuleButton findRolloverView()
            {
                for (HardwareModuleButton button : getUnitViews().values())
                {
                    if (button.getModel().isRollover())
                    {
                        return button;
                    }
                }
                return null;
            }
        });
    }

    public HwCell getRadioModel()
    {
        // Throws ClassCastException if the stored model is not an HwCell.
        return (HwCell) hwModel;
    }
    
    /**
     * Returns the live map, so callers share the contents that rebuildUnits clears and refills.
     */
    public Map<HwItem, HardwareModuleButton> getUnitViews()
    {
        return unitViews;
    }

    @Override
    public final Dimension computeSize()
    {
        // Copies the default size for the runtime class, so later changes to size do not touch the
        // shared default.
        Dimension size = new Dimension(DimensionUtil.getDefaultSize(getClass()));

        if (isAcceptingEvents())
        {
            HwCell model = getRadioModel();

            if (model.isRackModule())
            {
                // Rack modules at odd positions span two rows of 16 pixels per unit. Position 3
                // with 4 units gives 2 + 16*4*2 = 130 pixels, and position 2 with 4 units gives 2
                // + 16*4*1 = 66.
                int spanning = (model.getPosition() % 2 != 0) ? 2 : 1;

                size.height = (2 + (16 * model.getUnitCount() * spanning));
                size.width = DimensionUtil.getDefaultSize(SingleBoxModuleRadio.class).width;
                return size;
            }
            // Non-rack radios with more than six ports grow by two rows of 16 pixels scaled for
            // the display.
            if (model.getPortCount() > 6)
            {
                size.height += (2 * WidgetSizes.scale(16));
            }
        }
        return size;
    }

    @Override
    public Insets computeInsets()
    {
        // Rack modules have no insets while events are accepted. Otherwise the superclass insets
        // apply.
        return isAcceptingEvents() && getRadioModel().isRackModule() ? new Insets(0, 0, 0, 0) : super.computeInsets();
    }

    public ModuleLabel getArea()
    {
        return area;
    }

    public void setArea(ModuleLabel area)
    {
        this.area = area;
    }

    public void setALDArea(ModuleLabel area)
    {
        this.aldArea = area;
    }

    public ModuleLabel getAldArea()
    {
        return this.aldArea;
    }

    public void setObtsArea(ModuleLabel area)
    {
        this.obtsArea = area;
    }

    public ModuleLabel getObtsArea()
    {
        return this.obtsArea;
    }
    
    @Override
    protected void updateName()
    {
        // The displayed name is the user label. When that label is missing, empty or equal
        // (ignoring case) to table entry 44, eqmId + eqId is used instead. eqId counts as empty
        // when null or equal to entry 43. If eqmId is also missing, the method returns and the
        // name stays as it was. Example: eqmId "R1" and eqId null give "R1" plus the label suffix.
        final HwCell radioModel = getRadioModel();
        if ( radioModel != null )
        {
            String cellName = radioModel.getUserLabel();
            if(( cellName == null ) || cellName.isEmpty() || cellName.equalsIgnoreCase(strings[44]))
            {
                String eqmId = radioModel.getEqmId();
                if (( eqmId != null ) && !eqmId.isEmpty() )
                {
                    String eqId = radioModel.getEqId();
                    if(( eqId == null ) || eqId.equalsIgnoreCase(strings[43]))
                    {
                        eqId="";
                    }
                    cellName = eqmId + eqId;
                }
                else
                {
                    return;
                }
            }
            final String eqmIdSuffix = radioModel.getLabelSuffix("");
            setName(cellName + eqmIdSuffix);
        }
    }

    @Override
    public void updateState(int flag, boolean remove, boolean select)
    {
        super.updateState(flag, remove, select);
        // Flag 7 without removal clears every unit's highlight, because applyToUnits with selected
        // false sets each unit to State.NONE. The repaint below happens for every flag.
        if (flag == 7)
        {
            if (remove == false)
            {
                applyToUnits(null, 7, false);
            }
        }
        repaint();
    }

    /**
     * A null indexes array means every unit index of the current model. When selecting at least
     * one unit of an event-accepting module, the chain group is expanded if chain view is on. The
     * module's parent-relative bounds are then moved 100 pixels up before scrollRectToVisible.
     * getCabinet() is expected to be non-null on that path.
     */
    public void applyToUnits(int[] indexes, int state, boolean selected)
    {
        if (null == indexes) // all
        {
            indexes = getUnitIndexes();
        }
        for (int idx : indexes)
        {
            applyUnitState(idx, state, selected);
        }
        if (selected && (indexes.length > 0))
        {
            if (isAcceptingEvents())
            {
                if (getCabinet().isChainViewEnabled())
                {
                    if(getCabinet().getChainGroup(getRadioModel()) != null)
                    {
                        getCabinet().getChainGroup(getRadioModel()).setChainExpanded(true);
                    }
                }
                Rectangle bounds = getBounds();

                bounds.y -= 100;
                scrollRectToVisible(bounds); // scrolls in viewport, if available
            }
        }
    }

    public void applyUnitState(int unitIndex, int state, boolean selected)
    {
        // Each guard returns silently, so a missing unit, a subclass that forbids selection or a
        // missing model leaves every state untouched.
        if (!hasUnit(unitIndex))
        {
            return;
        }
        if (allowsUnitSelection() == false)
        {
            return;
        }
        if (hasNoHwModel())
        {
            return;
        }

        HwItem item;

        if ((item = getRadioModel().getUnit(unitIndex)) == null)
        {
            return;
        }
        // Selecting maps the int state to a highlight through toHighlightState. Deselecting always
        // resets the unit to State.NONE, whatever state was passed.
        if (selected)
        {
            item.setState(toHighlightState(state));
        }
        else
        {
            item.setState(HwItem.State.NONE);
        }
        repaint();
    }

    /**
     * 1 maps to HIGHLIGHTED, 2 to ERROR and 4 to EDITED. Any other value yields null, which
     * applyUnitState passes to setState unchanged.
     */
    protected HwItem.State toHighlightState(int state)
    {
        switch (state)
        {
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
     * Returns an empty array when events are not accepted. Otherwise the array is sized by
     * getUnitCount() and filled from getUnits(), so the two must agree. More units than the count
     * would overflow the array, and fewer would leave trailing zeros.
     */
    protected int[] getUnitIndexes()
    {
        if (!isAcceptingEvents())
        {
            return new int[0];
        }
        HwCell radioModel = getRadioModel();
        int[] idx = new int[radioModel.getUnitCount()];
        int i = 0;

        for (HwItem unit : radioModel.getUnits())
        {
            idx[i++] = unit.getUnitIndex();
        }
        return idx;
    }

    protected boolean hasUnit(int unitIndex)
    {
        if (hasNoHwModel())
        {
            return false;
        }
        return getRadioModel().getUnit(unitIndex) != null;
    }

    /**
     * Hook that subclasses can override to return false, which turns applyUnitState into a no-op.
     */
    protected boolean allowsUnitSelection()
    {
        return true;
    }

    @Override
    public void guiActionPerformed(ActionEventWrapper event)
    {
        // With no model every GUI action is ignored, including the ones the superclass would
        // handle.
        if (hasNoHwModel())
        {
            return;
        }
        ModuleCabinet cabinet = getCabinet();
        switch (event.getId())
        {
        case 21:
            if (null != cabinet)
            {
                cabinet.showProperties(cabinet.getTssrAssets());
            }
            break;
        case 22:
            if (null != cabinet)
            {
                cabinet.showProperties(cabinet.getDus5Assets());
            }
            break;
        // Block controllers for sides 1 and 2 are created on first use and kept in the inherited
        // fields, so later actions reuse the same controller.
        case 64:
            if (leftBlock == null)
            {
                leftBlock = new BlockController(this, 1);
            }
            leftBlock.execute();
            break;
        case 65:
            if (rightBlock == null)
            {
                rightBlock = new BlockController(this, 2);
            }
            rightBlock.execute();
            break;
        default:
            super.guiActionPerformed(event);
            break;
        }
    }

    protected void addHwIdProperty(PropertySheet properties)
    {
        if ((properties == null) || hasNoHwModel())
        {
            return;
        }
        properties.addProperty(translate(strings[0]), getRadioModel().getHwId());
    }

    /**
     * Radios in a chain show the chain's hardware id and model name instead of their own model
     * name.
     */
    protected void addModelProperty(PropertySheet properties)
    {
        HwCell radioModel = getRadioModel();

        if (properties == null || radioModel == null)
        {
            return;
        }
        String model = radioModel.getModelName();

        if (!getRadioModel().isInChain())
        {
            properties.addProperty(translate(strings[88]), model);
        }
        else
        {
            addChainProperties(properties);
        }
    }

    protected void addChainProperties(PropertySheet properties)
    {
        // Adds nothing unless events are accepted and the model belongs to a chain.
        if (isAcceptingEvents() == false)
        {
            return;
        }
        if (getRadioModel().getChain() == null)
        {
            return;
        }
        properties.addProperty(translate(strings[81]), getRadioModel().getChain().getHwId());
        properties.addProperty(translate(strings[82]), getRadioModel().getChain().getModelName());
    }

    protected void addSerialProperty(PropertySheet properties)
    {
        HwCell radioModel = getRadioModel();

        if (properties == null || radioModel == null)
        {
            return;
        }
        String serial = radioModel.getSerialNumber();

        // A null serial number or one equal to table entry 80 adds no row.
        if (serial != null && !serial.equals(strings[80]))
        {
            properties.addProperty(translate(strings[79]), serial);
        }
    }

    /**
     * Empty hook. fillProperties calls it between the serial and description rows, so subclasses
     * can insert rows at that point.
     */
    protected void addExtraProperties(PropertySheet properties)
    {

    }

    protected void addDescriptionProperty(PropertySheet properties)
    {
        HwCell radioModel = getRadioModel();

        if (properties == null || radioModel == null)
        {
            return;
        }
        String description = radioModel.getDescription();

        // Empty or null descriptions add no row.
        if (description != null && !description.isEmpty())
        {
            properties.addProperty(translate(strings[85]), description);
        }
    }

    @Override
    public void paint(Graphics g)
    {
        // Hover or focus outlines are drawn only on a module whose border is set, whose model is
        // not ready and which is unlocked. Hover takes precedence over focus. The border must be a
        // ModuleBorder or the cast throws.
        super.paint(g);
        ModuleBorder border = (ModuleBorder) getBorder();

        if (border != null && !isModelReady() && isUnlocked())
        {
            if (isHovered())
            {
                border.paintHover((Graphics2D) g);
            }
            else if (isFocusOwner())
            {
                border.paintOutline((Graphics2D) g);
            }
        }
    }

    @Override
    protected void paintChildren(Graphics g)
    {
        // The selection is painted after the children so it lies on top of the unit buttons. The
        // border is expected to be non-null whenever the module is highlighted.
        super.paintChildren(g);
        if (isHighlighted())
        {
            ModuleBorder border = (ModuleBorder) getBorder();

            border.paintSelection((Graphics2D) g);
        }
    }

    @Override
    public void setAlarmSelected(int state)
    {
        // After the superclass update, the cabinet container at this radio's cabinet, shelf and
        // slot is selected if it is not already. findContainer is expected to find it. The chain
        // group is then refreshed.
        super.setAlarmSelected(state);

        if (hasNoHwModel())
        {
            return;
        }
        ModuleContainer cell = cabinet.findContainer(getRadioModel().getCabinetNumber(),
                getRadioModel().getShelfNumber(), getRadioModel().getSlotNumber());

        if (!cell.isSelected())
        {
            cell.select((HwModel) null);
        }
        refreshChainSelection();
    }

    public void refreshChainSelection()
    {
        // With chain view on, the radio's chain group is expanded unless already selected, and the
        // view scrolls with scrollToY(12). With chain view off nothing happens.
        if (getCabinet().isChainViewEnabled())
        {
            ModuleGroup g = cabinet.getChainGroup(getRadioModel());

            if (g != null && g.isSelected() == false)
            {
                g.setChainExpanded(true);
            }
            scrollToY(12);
        }
    }

    @Override
    protected void fillProperties(PropertySheet properties)
    {
        // Rows are added in this fixed order after the superclass rows. Each helper does its own
        // null checks, so a missing model simply adds nothing.
        super.fillProperties(properties);
        addHwIdProperty(properties);
        addModelProperty(properties);
        addSerialProperty(properties);
        addExtraProperties(properties);
        addDescriptionProperty(properties);
        addNameProperties(properties);
        addCodeProperty(properties);
        addCountProperty(properties);
        addTemperatureProperty(properties);
        addStatusProperties(properties);
        addAmplifierProperties(properties);
        addUnitProperties(properties);
        addGeneralProperties(properties);
        addFilterProperties(properties);
        addSectorProperties(properties);
    }

    private void addCodeProperty(PropertySheet properties)
    {
        HwCell radioModel = getRadioModel();

        if (properties == null || radioModel == null)
        {
            return;
        }
        String code = radioModel.getProductCode();

        // getProductCode() must not return null, since equals is called on it. A code equal to
        // table entry 84 adds no row.
        if (!code.equals(strings[84]))
        {
            properties.addProperty(translate(strings[83]), code);
        }
    }

    private void addCountProperty(PropertySheet properties)
    {
        HwCell radioModel = getRadioModel();

        if (properties == null || radioModel == null)
        {
            return;
        }
        // The sensor count row appears only when the count is positive.
        if (radioModel.getSensorCount() > 0)
        {
            properties.addProperty(translate(strings[7]), String.valueOf(radioModel.getSensorCount()));
        }
    }

    private void addTemperatureProperty(PropertySheet properties)
    {
        HwCell radioModel = getRadioModel();

        if (properties == null || radioModel == null)
        {
            return;
        }
        // A negative temperature is treated as no reading. The value is joined with table entry 76
        // before String.valueOf, so 41.5 becomes "41.5" followed by that entry's text.
        if (radioModel.getSensorCount() > 0 && radioModel.getTemperature() >= 0.0)
        {
            properties.addProperty(translate(strings[77]), String.valueOf(radioModel.getTemperature() + strings[76]));
        }
    }

    private void addNameProperties(PropertySheet properties)
    {
        HwCell radioModel = getRadioModel();

        if (properties == null || radioModel == null)
        {
            return;
        }
        String name = radioModel.getUnitName();

        // A null unit name, or one equal to entry 29, is skipped. The unit label, by contrast,
        // must be non-null, since equals is called on it.
        if (name != null && !strings[29].equals(name))
        {
            properties.addProperty(translate(strings[31]), name);
        }
        String label = radioModel.getUnitLabel();

        if (!label.equals(strings[30]))
        {
            properties.addProperty(translate(strings[28]), label);
        }
    }

    protected void addAmplifierProperties(PropertySheet properties)
    {
        HwCell radioModel = getRadioModel();

        if (radioModel == null)
        {
            return;
        }
        // The group header is added once when either an amplifier or an attached unit exists. The
        // attached unit's label then fills two rows, under keys 32 and 37.
        if (!radioModel.hasAttachedUnits())
        {
            return;
        }
        CabinetUnit attachedUnit = radioModel.getAttachedUnit();
        AmplifierModel am = radioModel.getAmplifierModel();

        if ((am != null) || (attachedUnit != null))
        {
            properties.addGroup(strings[33], translate(strings[36]));
        }
        if (am != null)
        {
            properties.addGroupProperty(strings[35], translate(strings[39]), describeAmplifier(am));
        }
        if (attachedUnit != null)
        {
            properties.addGroupProperty(strings[32], translate(strings[38]), attachedUnit.getLabel());
            properties.addGroupProperty(strings[37], translate(strings[34]), attachedUnit.getLabel());
        }
    }

    /**
     * Hook for subclasses that show more than the amplifier label.
     */
    protected String describeAmplifier(AmplifierModel am)
    {
        return am.getLabel();
    }

    /**
     * One row per unit in getUnits() order. The row name comes from describeUnit and the value is
     * the unit's label.
     */
    protected void addUnitProperties(PropertySheet properties)
    {
        HwCell model = getRadioModel();

        if (model == null)
        {
            return;
        }
        List<HwItem> units = model.getUnits();

        if ((units == null) || units.isEmpty())
        {
            return;
        }
        properties.addGroup(strings[74], translate(strings[73]));
        for (HwItem unit : units)
        {
            String value = describeUnit(unit);

            properties.addGroupProperty(strings[75], value, unit.getLabel());
        }
    }

    protected String describeUnit(HwItem unit)
    {
        // Gives the translated word followed by the unit index, for example "<word> 3" for unit
        // index 3.
        return translate(strings[78]) + " " + unit.getUnitIndex() + "";
    }

    /**
     * Lists the model's amplifier units, each with its label and status text, in group 40. An
     * empty or null list adds no group at all.
     */
    protected void addFilterProperties(PropertySheet properties)
    {
        HwCell model = getRadioModel();

        if (model == null)
        {
            return;
        }
        List<HardwareUnit> hardwareUnits = model.getAmplifiers();

        if ((hardwareUnits == null) || hardwareUnits.isEmpty())
        {
            return;
        }
        properties.addGroup(strings[40], translate(strings[41]));
        for (HardwareUnit hardwareUnit : hardwareUnits)
        {
            properties.addGroupProperty(strings[42], hardwareUnit.getLabel() + "", hardwareUnit.getStatusText());
        }
    }

    /**
     * Lists the model's filter units, each with its label and status text, in group 25. An empty
     * or null list adds no group.
     */
    protected void addSectorProperties(PropertySheet properties)
    {
        HwCell model = getRadioModel();

        if (model == null)
        {
            return;
        }
        List<HardwareUnit> hardwareUnits = model.getFilters();

        if ((hardwareUnits == null) || hardwareUnits.isEmpty())
        {
            return;
        }
        properties.addGroup(strings[25], translate(strings[27]));
        for (HardwareUnit hardwareUnit : hardwareUnits)
        {
            properties.addGroupProperty(strings[26], hardwareUnit.getLabel() + "", hardwareUnit.getStatusText());
        }
    }

    @Override
    protected void addDisplayProperties(final PropertyBuilder properties)
    {
        // Modules marked gone show only the superclass properties. Others add a note when not
        // installed and then let the model describe itself. A null model adds nothing and the
        // superclass is not called.
        if (isGone())
        {
            super.addDisplayProperties(properties);
            return;
        }
        HwCell radio_model = getRadioModel();

        if (radio_model != null)
        {
            if (radio_model.isInstalled() == false)
            {
                properties.addNote(translate(strings[24]));
            }
        }
        if (null != radio_model)
        {
            radio_model.describe(properties);
        }
    }

    /**
     * Returns null without a model, so callers must handle null as well as an empty list.
     */
    @Override
    protected List<SectorModel> getSectorModels()
    {
        if (hasNoHwModel())
        {
            return null;
        }
        return getRadioModel().getSectors();
    }

    @Override
    protected AntennaModel getAntennaModel()
    {
        if (hasNoHwModel())
        {
            return null;
        }
        return getRadioModel().getAntenna();
    }

    @Override
    public void fillActions(List<Action> actions, int no_items)
    {
        // Without a model no actions are added, not even the superclass ones. The DUS5 and TSSR
        // actions need a cabinet, a site, a site model that reports extra assets and a non-empty
        // asset list. Reload is added only when no_items is 2.
        if (hasNoHwModel())
        {
            return;
        }
        super.fillActions(actions, no_items);
        ModuleCabinet cabinet = getCabinet();
        if (cabinet == null)
        {
            return;
        }
        ModuleSite site = cabinet.getSite();
        if (site == null)
        {
            return;
        }
        AbstractSiteModel siteModel = site.getHwModel();
        if (siteModel == null)
        {
            return;
        }
        if (siteModel.hasExtraAssets())
        {
            final List<?> dus5Assets = cabinet.getDus5Assets();
            List<?> tssrAssets = cabinet.getTssrAssets();

            if ((dus5Assets != null) && (!dus5Assets.isEmpty()))
            {
                actions.add(createAction(ActionIds.SHOW_DUS5_PROPERTIES, this));
            }
            if ((tssrAssets != null) && (!tssrAssets.isEmpty()))
            {
                actions.add(createAction(ActionIds.SHOW_TSSR_PROPERTIES, this));
            }
        }
        // For an uninstalled radio the install and remove descriptions are rebuilt from each
        // action's pattern filled with the XML label, plus table fragments and a translated word.
        if (isAcceptingEvents() && !getRadioModel().isInstalled())
        {
            final String label = getXmlLabel();
            final String would = translate(strings[23]);
            BoundAction installAction = getBoundAction(ActionIds.INSTALL);
            BoundAction removeAction = getBoundAction(ActionIds.REMOVE);

            installAction.setDescription(strings[8] + format(installAction.getPattern(), new Object[]{label})
                    + strings[21] + would + strings[15]);
            removeAction.setDescription(strings[13] + format(removeAction.getPattern(), new Object[]{label})
                    + strings[11] + would + strings[16]);
        }
        // For a pending radio the install description is overwritten again, so pending wins when
        // both cases hold. The remove text becomes entry 19 when the radio is blockable and
        // blocked.
        if (getRadioModel().isPending())
        {
            final String label = getXmlLabel();
            final String should = translate(strings[9]);
            BoundAction installAction = getBoundAction(ActionIds.INSTALL);

            installAction.setDescription(strings[14] + format(installAction.getPattern(), new Object[]{label})
                    + strings[10] + should + strings[18]);
            BoundAction removeAction = getBoundAction(ActionIds.REMOVE);
            String text = format(removeAction.getPattern(), new Object[]{label});

            if (getRadioModel().isBlockable() && getRadioModel().isBlocked())
            {
                text = translate(strings[19]);
            }
            final String shouldnt = translate(strings[20]);
            removeAction.setDescription(strings[12] + text + strings[22] + shouldnt + strings[17]);
        }
        if (no_items == 2)
        {
            actions.add(createAction(ActionIds.RELOAD, this));
        }
    }

    @Override
    protected void setEnabledActions()
    {
        super.setEnabledActions();
        // Runs only for the current target panel with a model that is neither locked nor the
        // selected panel. It applies the software-update check and then enables both asset
        // actions, whether or not fillActions added them.
        if (isCurrentPanelTarget() && !hasNoHwModel() && !isLocked() && !isSelectedPanel())
        {
            disableSwUpdateActions();
            getBoundAction(ActionIds.SHOW_DUS5_PROPERTIES).setEnabled(true);
            getBoundAction(ActionIds.SHOW_TSSR_PROPERTIES).setEnabled(true);
        }
    }
    
    protected void disableSwUpdateActions()
    {   
        // Does nothing if no NoSWUpdateOngoingRule is registered. If the rule is not satisfied,
        // install gets an explanatory description and is disabled.
        NoSWUpdateOngoingRule noSwUpdateOngoingRule =
                (NoSWUpdateOngoingRule) ActionService.getInstance().getRule(NoSWUpdateOngoingRule.class);
        
        if ( noSwUpdateOngoingRule == null )
        {
            return;
        }
        
        if ( noSwUpdateOngoingRule.isSatisfied() == false )
        {
            final String label     = getXmlLabel();
            final String making    = translate(strings[70]);
        
            BoundAction action = getBoundAction(ActionIds.INSTALL);
            action.setDescription(strings[69] + format(action.getPattern(), new Object[]{label}) + strings[71]
                    + making + strings[72]);
            action.setEnabled(false);
        }
    }

    protected List<LinkedUnit> collectUnits()
    {
        // Starts with the cell's own linked units, then adds cabinet-wide linked units whose owner
        // is this same cell object, compared with ==. contains() stops one unit being listed
        // twice. With a null cell, only units whose owner is null are collected. getCabinet() must
        // be non-null.
        HwCell cell = getRadioModel();
        List<LinkedUnit> result;

        result = new ArrayList<LinkedUnit>();
        if (cell != null)
        {
            result.addAll(cell.getLinkedUnits());
        }
        if (getCabinet().isAcceptingEvents())
        {
            for (LinkedUnit eliUnit : getCabinet().getCabinetModel().getAllLinkedUnits())
            {
                if ((eliUnit.getOwner() == cell))
                {
                    if (!result.contains(eliUnit))
                    {
                        result.add(eliUnit);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public Object accept(ModuleVisitor visitor, int flags, Object arg)
    {
        // Double dispatch: the visitor receives this object as a radio.
        return visitor.visitRadio(this, flags, arg);
    }

    @Override
    public Object visitCell(ModuleCell cell, int flags, Object arg)
    {
        // For flags 1 this returns whether ShapeBuilder finds this radio linked to the cell. Any
        // other flags value yields null.
        if (flags == 1)
        {
            return ShapeBuilder.isLinkedToCell(this, cell, flags);
        }
        return null;
    }

    @Override
    public Object visitFsp(ModuleFSP unit, int flags, Object arg)
    {
        if (flags == 1)
        {
            AddressModel address = unit.getAddress();
            HwCell model = getRadioModel();

            // True only when both the model and the FSP address exist and the model matches the
            // address.
            return (model != null) && (address != null) && model.matchesAddress(address);
        }
        return null;
    }

    @Override
    public Object visitSystem(ModuleSystem system, int flags, Object arg)
    {
        if (flags == 1)
        {
            // Needs both modules to accept events before the model is asked whether it belongs to
            // the system's model.
            return isAcceptingEvents() && system.isAcceptingEvents()
                    && getRadioModel().belongsTo(system.getSystemModel());
        }
        return null;
    }

    @Override
    public Object visitCellGroup(ModuleCellGroup v, int flags, Object arg)
    {
        if (flags == 1)
        {
            return ShapeBuilder.isLinkedToGroup(this, v, flags);
        }
        return null;
    }

    @Override
    public Object visitMha(ModuleMHA mha, int flags, Object arg)
    {
        // Never linked to an MHA: Boolean.FALSE for flags 1 and null otherwise.
        return (flags == 1) ? Boolean.FALSE :
                null;
    }

    @Override
    public Object visitTilt(ModuleTiltImpl tilt, int flags, Object arg)
    {
        // Never linked to a tilt module: Boolean.FALSE for flags 1 and null otherwise.
        return (flags == 1) ? Boolean.FALSE :
                null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // After the superclass handles the event, the property name is matched against table
        // entries 3, 2, 4, 1, 5 and 6 in turn. At most one branch runs.
        super.propertyChange(event);
        if (strings[3].equals(event.getPropertyName()))
        {
            if (getCabinet() == null || getCabinet().getCabinetModel() == null || getRadioModel() == null)
            {
                return;
            }
            CabinetModel cabinetModel = getCabinet().getCabinetModel();
            
            // The hierarchy is updated before isGrouped and getChainGroup are read, so both see
            // the new structure.
            cabinetModel.updateHierarchy();
            HwCell cell = getRadioModel();
            ModuleGroup group;
            
            boolean aIGroup = cabinetModel.isGrouped();
            if( aIGroup )
            {
                group = getCabinet().getChainGroup(cell);
                // A chain group not yet attached to a parent is added to the cabinet, shown and
                // expanded. An attached but unselected group hides this radio instead.
                if ( group != null && group.getParent() == null )
                {
                    getCabinet().add(group);
                    group.setVisible(true);
                    group.setChainExpanded(true);
                }
                else if( group != null && group.isSelected() == false )
                {
                    setVisible(false);
                }
            }
            else
            {
                // Ungrouped radios become visible again only when their cabinet container is
                // selected.
                ModuleContainer parent = getCabinet().getContainer(cell.getCabinetNumber());
                if( parent != null && parent.isSelected() == true )
                {               
                    setVisible(true);
                }  
            }
            getCabinet().relayout();
            getCabinet().repaint();  
        }
        else if (strings[2].equals(event.getPropertyName()))
        {
            if (getCabinet() == null || getCabinet().getCabinetModel() == null || getRadioModel() == null)
            {
                return;
            }
            CabinetModel cabinetModel = getCabinet().getCabinetModel();
            ModuleContainer parent = getCabinet().getContainer(getRadioModel().getCabinetNumber());
            
            // When ungrouped and the container is selected, every module in the container is made
            // visible, not just this radio.
            if( cabinetModel.isGrouped() == false && parent != null && parent.isSelected() == true )
            {
                for(ModuleNode module:parent.getChildren())
                {                 
                    module.asComponent().setVisible(true);               
                }
            }
            getCabinet().relayout();
            getCabinet().repaint();
        }
        else if (strings[4].equals(event.getPropertyName()))
        {
            // Buttons are rebuilt even without a cabinet. The cabinet then validates, prunes
            // invalid modules, rescales and relays out, in that order.
            rebuildUnits(getRadioModel());
            if (getCabinet() == null)
            {
                return;
            }
            getCabinet().validateModules();
            getCabinet().pruneInvalidModules();
            getCabinet().scale();
            getCabinet().relayout();
            getCabinet().repaint();
        }
        else if (strings[1].equals(event.getPropertyName()))
        {
            for (HardwareModuleButton view : unitViews.values())
            {
                // Every button follows the model's units-visible flag.
                view.setVisible(getRadioModel().isUnitsVisible());
            }
        }
        else if (strings[5].equals(event.getPropertyName()))
        {
            rebuildUnits(getRadioModel());
            if (getCabinet() == null || getCabinet().getCabinetModel() == null || getRadioModel() == null)
            {
                return;
            }
            
            // After rebuilding, chain groups are reconciled for every cabinet unit index.
            for (CabinetUnit cabinetUnit : getCabinet().getCabinetModel().getCabinetUnits())
            {
                updateChainGroups(cabinetUnit.getIndex());
            }
        }
        else if (strings[6].equals(event.getPropertyName()))
        {
            // The new value must be a ModuleConfiguration. For shared or common configurations,
            // every other radio in the cabinet gets the event with arguments 1 and 3. This radio
            // is skipped so it does not send the event to itself.
            ModuleConfiguration cfg = (ModuleConfiguration) event.getNewValue();

            if (HwModelConstants.CONFIG_TYPE_SHARED.equals(cfg.getType()) ||
                HwModelConstants.CONFIG_TYPE_COMMON.equals(cfg.getType()))
            {
                for (ModuleRadio radio : getCabinet().getRadios())
                {
                    if (radio != this)
                    {
                        fireEventAt(radio, null, 1, 3);
                    }
                }
            }
        }
    }

    private void updateChainGroups(int cabinetNo)
    {
        // Empty chain groups of this cabinet are dropped from both the component tree and the
        // module list before groups are created or removed per radio.
        for (ModuleGroup groupModule : getCabinet().getGroups(cabinetNo, HwModelConstants.GROUP_TYPE_CHAIN))
        {
            if (groupModule.getChildren().size() == 0)
            {
                getCabinet().remove(groupModule);
                getCabinet().getModules().remove(groupModule);
            }
        }

        final boolean shallShowBoosters = getCabinet().isChainViewEnabled();

        for (HwCell cell : getCabinet().getCabinetModel().getRadioModels(cabinetNo))
        {
            ModuleGroup mGroup = getCabinet().getChainGroup(cell);

            // With chain view on, every radio model gets a chain group, created if missing. With
            // it off, existing groups are removed. The container is expanded in both cases.
            if (shallShowBoosters && (mGroup == null))
            {
                mGroup = new ModuleGroup(getCabinet(), cell);
                getCabinet().addGroup(mGroup);
                getCabinet().getContainer(cabinetNo).setChainExpanded(true);
            }
            if (!shallShowBoosters && (mGroup != null))
            {
                getCabinet().remove(mGroup);
                getCabinet().getModules().remove(mGroup);
                getCabinet().getContainer(cabinetNo).setChainExpanded(true);
            }
        }
        getCabinet().relayout();
    }

    private void rebuildUnits(HwCell model)
    {
        // The map and all child components are cleared first, so no button of a previous model
        // survives. A null model leaves the module empty.
        unitViews.clear();
        removeAll();
        if (model == null)
        {
            return;
        }
        ModuleLog.debug(strings[87] + model.getLabel() + strings[86] + model.getUnits());
        // Buttons are added in getUnits() order, each keyed by its unit in unitViews.
        for (HwItem unit : model.getUnits())
        {
            HardwareModuleButton uiUnit = createUnitView(unit);

            unitViews.put(unit, uiUnit);
            add(uiUnit);
        }
    }

    /**
     * Factory hook that subclasses can override to supply another button type.
     */
    protected HardwareModuleButton createUnitView(HwItem unit)
    {
        return (new HardwareModuleButton(ModuleRadio.this, unit));
    }

    @Override
    public JToggleButton asToggleButton()
    {
        // Module is itself a JToggleButton subclass, so the module is returned directly.
        return this;
    }

    @Override
    public List<? extends ModuleNode> getChildren()
    {
        // Units are shown as buttons, not ModuleNodes, so this node reports no children.
        return Collections.emptyList();
    }

    @Override
    public int getPriority()
    {
        return 20;
    }

    @Override
    public ModuleNode getShelfItem()
    {
        // Returns the cabinet's chain group for this radio, or null without a model.
        if (hasNoHwModel())
        {
            return null;
        }
        return cabinet.getChainGroup(getRadioModel());
    }

    @Override
    public int compareTo(Module other)
    {
        // Radios sort before any non-radio module. A radio without a model sorts before one with a
        // model. Otherwise the difference of sort orders is returned, for example 5 and 3 give 2,
        // so this radio sorts later.
        if (!(other instanceof ModuleRadio))
        {
            return -1;
        }
        ModuleRadio otherRadio = (ModuleRadio) other;
        HwCell cellRadio = otherRadio.getRadioModel();
        if (null == cellRadio)
        {
            return 1;
        }
        if (null == getRadioModel())
        {
            return -1;
        }
        return (getRadioModel().getSortOrder() - cellRadio.getSortOrder());
    }

    @Override
    public int getVerticalGap()
    {
        Insets insets = getInsets();
        // Keeps a total of 6 pixels between modules by subtracting the vertical insets. Insets of
        // 2 and 2 leave a gap of 2, and insets totalling more than 6 give a negative gap.
        return 6 - insets.top - insets.bottom;
    }

    @Override
    public void setVisible(boolean onAndVisible)
    {
        // The three labels follow this visibility. The OBTS label is also hidden when the cabinet
        // does not show OBTS for this cabinet number. Connected cells that accept events are then
        // shown or hidden too, which needs a cabinet.
        super.setVisible(onAndVisible);
        if (getAldArea() != null)
        {
            getAldArea().setVisible(onAndVisible);
        }
        if (getObtsArea() != null && isAcceptingEvents())
        {
            getObtsArea().setVisible(onAndVisible && cabinet.isObtsVisible(getRadioModel().getCabinetNumber()));
        }
        if( getArea() != null )
        {
            getArea().setVisible( onAndVisible );
        }
        if (cabinet == null)
        {
            return;
        }
        for (ModuleCell antenna : cabinet.getCells())
        {
            if (antenna.isAcceptingEvents() && cabinet.isConnected(getRadioModel(), antenna.getCellModel().getCellId()))
            {
                antenna.setVisible(onAndVisible);
            }
        }
    }

    @Override
    public Component asComponent()
    {
        return this;
    }

    @Override
    public boolean equals(Object o)
    {
        // Radios are equal when both have a model and getUniqueId() of the two models compares
        // equal with ==. A non-radio or a radio without a model is never equal.
        if (!(o instanceof ModuleRadio))
        {
            return false;
        }
        ModuleRadio otherRadio = (ModuleRadio) o;
        HwCell cellRadio = otherRadio.getRadioModel();
        if (null == cellRadio|| null == getRadioModel())
        {
            return false;
        }
        return getRadioModel().getUniqueId() == cellRadio.getUniqueId();
    }

    @Override
    public int hashCode()
    {
        // The hash is built from cabinet number, index and sub-index. Hash-based collections
        // therefore rely on radios that are equal by unique id sharing these three values. Cabinet
        // 1, index 2, sub-index 0 gives ((31+1)*31+2)*31+0 = 30814.
        final int prime = 31;
        int result = 1;

        if (getRadioModel() == null)
        {
            return super.hashCode();
        }
        result = prime * result + getRadioModel().getCabinetNumber();
        result = prime * result + getRadioModel().getIndex();
        result = prime * result + getRadioModel().getSubIndex();
        return result;
    }

    @Override
    public HardwareUnit getNodeModel()
    {
        // The same cell as getRadioModel(), typed as a HardwareUnit for callers that expect a node
        // model.
        return getRadioModel();
    }

    @Override
    public HwModel getHwModel()
    {
        // Returns the cell from getRadioModel(), the same object as the stored hwModel.
        return getRadioModel();
    }
}
