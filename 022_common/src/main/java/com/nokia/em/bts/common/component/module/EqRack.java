/*
 * Defines the racks of the equipment view as a fixed set of rack kinds, each with a display name,
 * a hide-when-empty flag and an orientation. A rack's contents are found by scanning every
 * Rackable component of a ModuleCabinet and keeping those whose rack is this one or one of its
 * children. The result can be narrowed to one exact class. Size, emptiness and visibility are all
 * built on that scan. Support is decided per kind from the cabinet's factory and XML description,
 * and visibility combines support with the hide-when-empty rule. The unit rack is laid out in
 * columns, one per visible sub-rack type in UNIT_RACKS order, and this order fixes both its width
 * and the column of each sub-rack.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

final public class EqRack {

    /**
     * Loaded once when the class initializes; the enum constants read their display names from it.
     */
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(EqRack.class);

    private static final int FONT_SIZE = 12;
    public static final int FONT_STYLE = Font.PLAIN;
    /**
     * Used for a rack name when the rack has content and the view is either connected or editable;
     * FONT_COLOR_E greys the name out in every other case.
     */
    public static final Color FONT_COLOR = new Color(27,27,27);
    public static final Color FONT_COLOR_E = new Color(170,170,170);

    /**
     * The order matters: getCol and getPreferredWidthUnit number the unit columns by position in
     * this array, counting only sub-racks that are visible.
     */
    static final String [] UNIT_RACKS = {
        EqFactory.EQ_MHA,
        EqFactory.EQ_TILT,
        EqFactory.EQ_RAE
    };

    /**
     * Returned by getCol when the cabinet is null, or when the rack ID is unsupported, not visible
     * or not a unit sub-rack.
     */
    public static final int INVALID_COL = -1;

    private EqRack() {
    }

  public enum RackImpl implements Rack {

    MODULE(theRB.getString("EqView.MODULE_Text"), false, true),
    /**
     * The literal name is only a fallback, because getName replaces it with the XML GUI name when
     * a cabinet and type are given.
     */
    UNIT("Unit", false, true),
    SFNANT(theRB.getString("EqView.SFNAnt_Text"), true, true),
    CELL(theRB.getString("EqView.LocalCells_Text"), false, true),
    CELLGROUP(theRB.getString("EqView.LocalCellGroups_Text"), true, false),
    OBTS(theRB.getString("EqView.OtherBTS_Text"), true, true),
    /**
     * OBTS_UNIT has an empty name and is treated as a child of OBTS by isChild, so its components
     * are also counted in the OBTS rack.
     */
    OBTS_UNIT("", false, true),;

    private String myName;
    private boolean myHide;
    private boolean myVisible = true;
    private boolean myVertical;

    RackImpl(String name, boolean hide, boolean vertical) {
        myName = name;
        myHide = hide;
        myVertical = vertical;
    }

    /** Returns the rack name's font color. */
    public Color getFontColor(ModuleCabinet c, Class clazz) {
        // Example: a rack with content, while disconnected and in a cabinet that is not editable,
        // gets FONT_COLOR_E.
        return !isEmpty(c, clazz) && (!EqObject.isDisconnected() || c.isEditable()) ? FONT_COLOR : FONT_COLOR_E;
    }

    /** Returns the unit rack name's font color. */
    public Color getUnitRackFontColor(ModuleCabinet c, Class clazz) {
        return !isUnitRackEmpty(c, clazz) && (!EqObject.isDisconnected() || c.isEditable()) ? FONT_COLOR : FONT_COLOR_E;
    }

    /** Returns the used font. */
    public Font getFont() {
        Font font = NetLookAndFeel.getUserTextFont();
        return font.deriveFont((float)ScaleUtils.scale(FONT_SIZE));
    }

    /**
     * For UNIT and OBTS_UNIT with both arguments present, the name is the GUI name of the XML
     * entry for the type. If the cabinet has no XML, the result is an empty string. If no XML
     * entry matches, the constant's name is returned.
     */
    public String getName(ModuleCabinet cab, String type) {
        // special handling to get right name for units from XML
        if (cab != null && type != null
                    && (this == UNIT || this == OBTS_UNIT)) {
            XMLCabinet xml = cab.getXML();
            if (xml ==  null) {
                return "";
            }
            XMLObject xmlObject = XMLUtils.getXMLByType(xml, type);
            if (xmlObject != null) {
                return xmlObject.getGuiName();
            }
        }
        return myName;
    }

    public boolean isVertical() {
        return myVertical;
    }

    /**
     * Returns whether the rack is visible on the EqView.
     */
    public boolean isVisible(ModuleCabinet c, Class type) {
        // A rack is invisible when it is unsupported, or when it hides when empty and holds
        // nothing of the given type; otherwise myVisible decides.
        if ( (isHiddenWhenEmpty() && isEmpty(c, type)) || !isSupported(c, type)) {
            return false;
        }
        return myVisible;
    }

    public boolean isHiddenWhenEmpty() {
        return myHide;
    }

    /** Returns whether the rack is empty or not of given object type */
    public boolean isEmpty(ModuleCabinet c, Class clazz) {
        // ModuleCell content never counts as empty, whatever the rack.
        if (clazz != null && clazz.equals(ModuleCell.class)) {
            return false;
        }

        // unit sub racks are never treated as empty
        if (this == UNIT && clazz != null) {
            if (clazz.equals(ModuleMHA.class)) {
                return false;
            } else if (clazz.equals(ModuleTiltImpl.class)) {
                return false;
            } else if (clazz.equals(ModuleRaeImpl.class)) {
                return false;
            }
        }
        // Empty means getSize finds zero components that are not EqArea containers.
        return getSize(c, clazz) == 0;
    }

    /** Returns whether the unit sub rack is empty or not of given object type */
    public boolean isUnitRackEmpty(ModuleCabinet c, Class clazz) {
        // Only the UNIT rack with a class inspects its sub-racks; every other rack or a null class
        // reports not empty.
        if (this == UNIT && clazz != null) {
            return isUnitSubRackEmpty(c, clazz);
        }
        return false;
    }

    private boolean isUnitSubRackEmpty(ModuleCabinet c, Class clazz) {

        // Looks inside each component of this rack whose class is exactly EqArea, skipping ALD and
        // OBTS areas. It reports not empty as soon as one direct child has exactly the given
        // class.
        Object[] objs = getComponents(c, EqArea.class);
        for (Object obj : objs) {
            if (obj instanceof EqArea) {
                EqArea area = (EqArea) obj;
                if (!area.isALDArea() && !area.isObts()) {
                    Component[] components = area.getComponents();
                    for (Component component : components) {
                        if (clazz.equals(component.getClass())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /** Returns whether rack is supported or not for the given type */
    public boolean isSupported( ModuleCabinet c, Class type) {
        if (c == null) {
            return false;
        }
        switch (this) {
            case MODULE:
                return true;
            case UNIT:
            case OBTS:
                boolean supported = false;
                // UNIT and OBTS need the factory to support at least one unit sub-rack type. With
                // a null type that is enough; otherwise the XML entry under the type's factory key
                // must exist and be marked supported.
                for (String subRack : UNIT_RACKS) {
                    if (c.getFactory().isSupportedType(subRack)) {
                        supported = true;
                        break;
                    }
                }
                if (!supported) {
                    return false;
                }
                if (type == null) {
                    return true;
                }
                XMLObject xmlObject = XMLUtils.getXMLByType(c.getXML(), c.getFactory().getKey(type));
                return (xmlObject == null) ? false : xmlObject.isSupported();

            case OBTS_UNIT:
                // OBTS_UNIT accepts only MHA modules, or a query with no type.
                if (type == null || type == ModuleMHA.class) {
                    return true;
                }
                return false;
            case CELL:
                // CELL and CELLGROUP depend only on their XML entries; SFNANT reaches the default
                // and is always supported once a cabinet exists.
                xmlObject = XMLUtils.getXMLByType(c.getXML(), EqFactory.EQ_CELL);
                return (xmlObject == null) ? false : xmlObject.isSupported();

            case CELLGROUP:
                xmlObject = XMLUtils.getXMLByType(c.getXML(), EqFactory.EQ_CELLGROUP);
                return (xmlObject == null) ? false : xmlObject.isSupported();

            default:
                return true;
        }
    }

    /** Get size of rack */
    public int getSize(ModuleCabinet c, Class clazz) {
        // EqArea containers only group other components, so they are left out of the count.
        int i = 0;
        Object[] objs = getComponents(c, clazz);
        for (Object obj : objs) {
            if (!(obj instanceof EqArea )) {
                i++;
            }
        }
        return i;
    }

    /**
     * Calculates Unit rack's width in EqView
     * @param cab module Cabinet component
     * @return width
     */
    protected int getPreferredWidthUnit(ModuleCabinet cab) {
        // Each visible sub-rack adds W_B_UNIT minus one pixel, because neighbouring columns share
        // an edge, plus one pixel and the borders at the end. Example: two visible sub-racks give
        // 2*(W_B_UNIT-1)+1+GAP_6PX+G_R_UNIT_R-scale(5); none visible gives 0.
        int width = 0;
        try {
            int visibleCount = 0;
            for(String subRack : UNIT_RACKS) {
                if (isVisible(cab, cab.getFactory().getClass(subRack))) {
                    visibleCount ++;
                }
            }

            if (visibleCount > 0) {
                // size of the unit container
                width += visibleCount * (Tools.W_B_UNIT - 1);
                width ++;
                // getting the side border and the border defining the area
                width += Tools.GAP_6PX + Tools.G_R_UNIT_R -
                        ScaleUtils.scale(5); // last white space
            }
        } catch (Exception e) {
            // ignored, the width computed so far is returned
        }
        return width;
    }

    /** Calculates rack's width in EqView depending of rack type */
    public int getPreferredWidth(ModuleCabinet c) {
        switch(this) {
            case MODULE:
                // A single-box configuration uses a fixed 46; chainable and other configurations
                // use the scaled Tools constants.
                if (c.getHwModel().isConfigurationSingleBox()) {
                    return 46;
                }
                return (c.getHwModel().isConfigurationChainable()) ?
                            Tools.W_B_CABINET_L_CHAINED - ScaleUtils.scale(3)
                            : Tools.W_R_MODULE;

            case UNIT:
                return getPreferredWidthUnit(c);
            case OBTS:
                return Tools.W_R_OBTS;
            case OBTS_UNIT:
                return Tools.W_R_OBTS;
            case CELL:
                return Tools.W_R_CELL;
            case CELLGROUP:
                return Tools.W_R_CELLGRP;
            case SFNANT:
                return Tools.W_R_SFNANT;
            default:
                return 0;
        }
    }

    /** Returns array of components that are in rack */
    public Object[] getComponents(ModuleCabinet c, Class clazz) {
        List<Object> retVal = new ArrayList<Object>();
        // Every Rackable in the cabinet is checked. Components of a child rack are included, so
        // OBTS also collects OBTS_UNIT components. The class filter is exact equality, so
        // subclasses are excluded; a null class keeps everything.
        Object[] objs = c.get(c, Rackable.class).toArray();
        for (Object o : objs) {
            Rack rack = ((Rackable)o).getRack();
            if (rack != null && (rack == this || isChild(rack))) {
                if (clazz != null) {
                    if (clazz.equals(o.getClass())) {
                        retVal.add(o);
                    }
                } else {
                    retVal.add(o);
                }
            }
        }
        return retVal.toArray();
    }

    public int getCol(ModuleCabinet cab, String rackID) {
        if (cab == null) {
            return INVALID_COL;
        }

        if (this != UNIT && this != OBTS_UNIT) {
            return 0; // other racks are single column racks
        }

        // special handling for units to get correct position of MHAs

        EqFactory f = cab.getFactory();
        // The column is the number of visible sub-racks before rackID in UNIT_RACKS, matched
        // case-insensitively. Example: if the MHA sub-rack is hidden and the other two are
        // visible, TILT gets column 0 and RAE column 1.
        if (f.isSupportedType(rackID)) {
            int col = 0;
            for (String rack : UNIT_RACKS) {
                if (isVisible(cab, f.getClass(rack))) {
                    if (rack.equalsIgnoreCase(rackID)) {
                        return col;
                    }
                    ++col;
                }
            }
        }

        return INVALID_COL;
    }

    /**
     * Returns whether rack is parent to given child or not
     * @param rack Rack
     * @return true if child
     */
    public boolean isChild(Rack rack) {
        // The only parent-child pair is OBTS over OBTS_UNIT.
        return this == OBTS && rack == OBTS_UNIT;
    }
}; // RackImpl
}
