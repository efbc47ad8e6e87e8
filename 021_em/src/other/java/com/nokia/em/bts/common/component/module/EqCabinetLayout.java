/*
 * Positions the child components of a ModuleCabinet inside a set of racks, keeping one live
 * Rectangle of bounds per EqRack.Rack value, indexed by ordinal. layoutContainer zeroes every
 * rectangle, lays out each visible rack in enum order through layout(), which sorts that rack's
 * components and dispatches to a per-rack method, then stretches the vertical racks to a shared
 * bottom edge. The racks depend on each other: the default x is just right of the rack laid out
 * before it (myLastRack), cells and unit areas follow the Y of their ModuleRadio, and the cell
 * group pass widens the cell rack and moves the OBTS rack's x. The preferred size getters only
 * read the rectangles, so they reflect the most recent layout pass.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.module.EqRack.Rack;
import com.nokia.em.bts.common.hwmodel.CellModel.AntennaId;
import com.nokia.em.bts.common.hwmodel.RFModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * One instance is bound to one cabinet: checkContainer rejects any other parent, and the rack
 * rectangles and myLastRack are per-instance state that is rewritten on every layout pass.
 */
public class EqCabinetLayout
// ------------------------------------------------------------------
{
    private static final String STR_RACK = "rack:";
    private static final String STR_LAYOUT = "layout:";
    private static final String STR_LAYOUT_OK = "layout:ok:";

    public static final int INVALID_ROW = -1;

    public static final int INVALID_COL = -1;

    /**
     * Empty typed array passed to toArray so getComponents returns a Component[] rather than an
     * Object[].
     */
    protected static final Component[] COMPONENT = {};
    /**
     * Raw Comparator fields, so Arrays.sort in sort() applies them to Object[] without generic
     * checks; a component of the wrong class would fail with a ClassCastException inside compare.
     */
    protected static final Comparator MODULE_COMPARATOR = new RackComparatorModule();
    protected static final Comparator CELL_COMPARATOR = new RackComparatorCell();
    protected static final Comparator LCG_COMPARATOR = new RackComparatorCellGroup();
    protected static final Comparator EQ_AREA_COMPARATOR = new RackComparatorEqArea();

    private Container           myTarget = null; // ModuleCabinet instance.
    /**
     * Rack laid out most recently within the current pass; getX uses it as the left neighbour for
     * default racks. It is reset to null after each pass so the MODULE rack check in
     * doLayoutRackModule holds on the next pass.
     */
    private EqRack.Rack        myLastRack = null;
    /**
     * One rectangle per rack, indexed by Rack.ordinal() via getR. The array has exactly
     * values().length slots and is filled in initRackBounds, so getR never returns null.
     */
    private Rectangle[]         myRacks = new Rectangle[EqRack.Rack.values().length];
    
    /**
     * Horizontal shift, in pixels, applied to the row of cells that shares the selected cell's
     * antenna; the same amount is used as the clip width for cells before the selection.
     */
    private static int CELL_X_OFFSET = 57;

    // --------------------------------------------------------------
    public EqCabinetLayout(Container target)
    // --------------------------------------------------------------
    {
        setTarget(target);
        // Must run before any getR call, because getR returns the array slot directly and
        // clearRackBounds dereferences every slot.
        initRackBounds();
    }

    private void initRackBounds()
    // --------------------------------------------------------------
    {
        for (int i=0; i < EqRack.Rack.values().length; i++)
        {
            myRacks[i] = new Rectangle();
        }
    }

    /**
     * Zeroes the rectangles in place rather than replacing them, so any reference obtained from
     * getR stays valid across passes. Racks that are not visible keep 0,0,0,0.
     */
    private void clearRackBounds()
    // --------------------------------------------------------------
    {
        for (Rectangle rc : myRacks)
        {
            rc.setBounds(0, 0, 0, 0);
        }    
    }
    
    /**
     * Returns a copy, so callers can change it without disturbing the layout; getR, by contrast,
     * hands out the live rectangle.
     */
    protected Rectangle getRackBounds(EqRack.Rack rack)
    // --------------------------------------------------------------
    {
        return new Rectangle(getR(rack));
    }
    
    // --------------------------------------------------------------
    public void layoutContainer(Container parent)
    // --------------------------------------------------------------
    {
        // Throws before any bounds are touched if the parent is not this layout's cabinet.
        checkContainer(parent);

        // Order matters: bounds are cleared first so stale values from invisible racks do not leak
        // into getX or getWidth, and the vertical stretch in postLayoutRacks needs every rack's
        // final y and height.
        clearRackBounds();
        preLayoutRacks();
        postLayoutRacks();
    }

    protected void preLayoutRacks()
    // --------------------------------------------------------------
    {
        // Iterates in enum declaration order, which is the order getX's default case relies on.
        // MODULE must be the first visible rack, or doLayoutRackModule throws through error().
        for (EqRack.Rack rack : EqRack.Rack.values())
        {
            if (rack.isVisible(getCabinet(), null))
                layout(rack);
        }
        myLastRack = null;
    }

    protected void postLayoutRacks()
    // --------------------------------------------------------------
    {
        if (getCabinet() == null)
            return;
        
        // Vertical racks are stretched downward to the lowest bottom among them, so they end on
        // one line. Example: MODULE at y=10 with height 200 and CELL at y=0 with height 150 both
        // end at 210, so CELL's height becomes 210.
        int r_bottom = getMaxVerticalRackBottom();
        for (EqRack.Rack rack : EqRack.Rack.values())
        {
            if (!rack.isVisible(getCabinet(), null)) continue;
            if (!rack.isVertical()) continue;
            
            Rectangle rack_r = getR(rack);
            rack_r.height = r_bottom - rack_r.y;
        }
    }

    /**
     * Returns 0 when no visible rack is vertical; postLayoutRacks then has nothing to stretch.
     */
    protected int getMaxVerticalRackBottom()
    // --------------------------------------------------------------
    {
        int r_bottom = 0;
        for (EqRack.Rack rack : EqRack.Rack.values())
        {
            if (!rack.isVisible(getCabinet(), null)) continue;
            if (!rack.isVertical()) continue;

            r_bottom = Math.max(r_bottom, getR(rack).y + getR(rack).height);
        }
        return r_bottom;
    }

    /**
     * Scans every rack, visible or not. Invisible racks were cleared to zero, so they add nothing
     * unless a layout method wrote their bounds.
     */
    protected int getWidth()
    // --------------------------------------------------------------
    {
        int w = 0;
        for(EqRack.Rack rack : EqRack.Rack.values())
        {
            Rectangle r = getR(rack);
            w = Math.max(w, r.x + r.width);
        }
        return w;
    }

    protected int getHeight()
    // --------------------------------------------------------------
    {
        int h = 0;
        for(EqRack.Rack rack : EqRack.Rack.values())
        {
            Rectangle r = getR(rack);
            h = Math.max(h, r.y + r.height);
        }
        return h;
    }

    /**
     * Prefers the right edge the OBTS rack would have at its own preferred width, falls back to
     * the CELL rack's, and otherwise to the widest laid-out right edge. Example: OBTS visible at
     * x=400 with preferred width 60 gives 460.
     */
    protected int getPreferredWidth()
    // --------------------------------------------------------------
    {
        int w = 0;
        
        ModuleCabinet cabinet = getCabinet();
        if (cabinet == null)
            return w;
        
        if (EqRack.Rack.OBTS.isVisible(cabinet, null))
        {
            w = getRackBounds(EqRack.Rack.OBTS).x + EqRack.Rack.OBTS.getPreferredWidth(cabinet);
        } 
        else if (EqRack.Rack.CELL.isVisible(cabinet, null))
        {
            w = getRackBounds(EqRack.Rack.CELL).x + EqRack.Rack.CELL.getPreferredWidth(cabinet);
        } else
        {
            w = getWidth();
        }
        
        return w;
    }

    protected int getPreferredHeight()
    // --------------------------------------------------------------
    {
        int h = getHeight();
        return h;
    }

    protected void layout(EqRack.Rack rack)
    // --------------------------------------------------------------
    {
        // Components come from the rack for this cabinet and are sorted in place before placement,
        // so their array order decides their screen order.
        Object[] components = rack.getComponents(getCabinet(), null);
        sort(components, rack);

        switch(rack)
        {
            case MODULE : doLayoutRackModule(components);break;
            case UNIT   : doLayoutRackUnit(components);break;
            case CELL   : doLayoutRackCell(components);break;
            case OBTS   : doLayoutRackObts(components);break;
            case OBTS_UNIT   : doLayoutRackObtsUnit(components);break;
            case CELLGROUP   : doLayoutRackCellGroup(components);break;
        }

        // Recorded after the dispatch, so the per-rack method itself still sees the previous rack
        // through getX.
        myLastRack = rack;
    }

    /**
     * Leaves the array untouched when it is null, empty, or the rack has no comparator.
     */
    protected void sort(Object[] components, EqRack.Rack rack)
    // --------------------------------------------------------------
    {
        if (components == null ||
            components.length == 0) return;

        Comparator comp = getComparator(rack);
        if (comp == null) return;

        Arrays.sort(components, comp);
    }

    /**
     * UNIT areas are sorted later inside doLayoutRackUnit with EQ_AREA_COMPARATOR; OBTS and
     * OBTS_UNIT keep the order the rack returned.
     */
    private Comparator getComparator(EqRack.Rack rack)
    // --------------------------------------------------------------
    {
        switch (rack)
        {
            case MODULE   : return MODULE_COMPARATOR;
            case CELL     : return CELL_COMPARATOR;
            case CELLGROUP: return LCG_COMPARATOR;
            default       : return null;
        }
    }

    protected Rectangle getR(EqRack.Rack rack)
    // --------------------------------------------------------------
    {
        return myRacks[rack.ordinal()];
    }

    /**
     * MODULE starts at 0, OBTS_UNIT and CELLGROUP align to OBTS and CELL respectively, and every
     * other rack starts Tools.G_R_X right of myLastRack's right edge. The default case needs
     * myLastRack to be non-null.
     */
    private int getX(EqRack.Rack rack)
    // --------------------------------------------------------------
    {
        switch(rack)
        {
            case MODULE     : return 0;
            case OBTS_UNIT  : return getR(EqRack.Rack.OBTS).x;
            case CELLGROUP  : return getR(EqRack.Rack.CELL).x;
            default         : return getR(myLastRack).x + getR(myLastRack).width + Tools.G_R_X;
        }
    }

    private int getY(EqRack.Rack rack)
    // --------------------------------------------------------------
    {
        switch(rack)
        {
            case MODULE     : return Tools.CABINET_HEIGHT_LEFT;
            // Puts the cell group row one preferred group-button height, plus 10 pixels, above the
            // CELL rack's bottom edge.
            case CELLGROUP  : return getR(EqRack.Rack.CELL).y + getR(EqRack.Rack.CELL).height - SizeUtils.getPreferredSize(ModuleCellGroup.class).height - 10;
            default         : return Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT;
        }
    }

    /**
     * A CELL rack with no visible OBTS rack is widened to fill the cabinet's parent width from its
     * x onward, but never narrowed. Example: preferred width 300, parent width 900, x=350 gives
     * 550.
     */
    private int getW(EqRack.Rack rack)
    // --------------------------------------------------------------
    {
        ModuleCabinet cabinet = getCabinet();
        int w = rack.getPreferredWidth(cabinet);
        if ((rack == Rack.CELL) && !Rack.OBTS.isVisible(cabinet, null))
        {
            int update_w = cabinet.getParentWidth() - getX(Rack.CELL);
            if (update_w > w)
                w = update_w;
        }
        return w;
    }

    /**
     * Stacks modules top-down in their sorted order and records the MODULE rack bounds. Must be
     * the first rack laid out in a pass; a non-null myLastRack aborts with an exception.
     */
    protected boolean doLayoutRackModule(Object[] modules)
    // --------------------------------------------------------------
    {
        logLayoutRack(STR_LAYOUT, Rack.MODULE);

        if (myLastRack != null)
            error();

        boolean[] doSpace = new boolean [] { false };

        int x = getX(Rack.MODULE);
        int y = getY(Rack.MODULE);
        int w = getW(Rack.MODULE);
        int next_y = y + Tools.G_R_MODULE_T;
        int indent = doSpace[0] ? 20 : 0;

        for (Object obj : modules)
        {
            Module module = (Module)obj;
            // Every module gets a location, but only visible ones consume vertical space, so
            // hidden modules share the y of the next visible one.
            module.setLocation(x + indent, next_y);
            if (module.isVisible())
            {
                next_y += module.getHeight();
                // GPS and FHA modules are followed by half the usual gap.
                if(module instanceof ModuleGPS || module instanceof ModuleFHA)
                {
                    next_y += Tools.G_B_MODULE_Y/2;
                }
                else
                {
                    next_y += Tools.G_B_MODULE_Y;
                }
            }
        }

        // The height drops one full G_B_MODULE_Y as the trailing gap. Example: y=10,
        // G_R_MODULE_T=5, two visible modules of height 40, gap 8: next_y = 10+5+48+48 = 111,
        // height = 111-8-10 = 93.
        getR(Rack.MODULE).setBounds(
                x + indent, y, w, next_y - Tools.G_B_MODULE_Y - y);
        
        logLayoutRackWithPosition(STR_LAYOUT_OK, Rack.MODULE);
        return true;
    }

    /**
     * Places each equipment area of the UNIT rack level with its parent ModuleRadio, in order of
     * radio number, and sets the UNIT rack bounds.
     */
    protected boolean doLayoutRackUnit(Object[] units)
    // --------------------------------------------------------------
    {
        logLayoutRack(STR_LAYOUT, Rack.UNIT);

        int x = getX(Rack.UNIT);
        int y = getY(Rack.UNIT);
        int w = getW(Rack.UNIT);

        int next_y = y + Tools.H_R_HEADER;

        // Only EqArea instances are placed; any other component in the array is ignored.
        List<EqArea> units2 = get(units, EqArea.class);
        Collections.sort(units2, EQ_AREA_COMPARATOR);

        // Whether any not-commissioned unit exists decides how ALD areas are sized and whether the
        // rack widens.
        boolean hasNotCommissioned = getCabinet().getNotCommissionedUnits().size() > 0;

        for (EqArea area : units2)
        {
            int feederGap = Tools.GAP_6PX;
            int next_x = x + feederGap;
            // Each area's parent object is cast to ModuleRadio, so every area here must belong to
            // a radio; its y is the radio's y, which the MODULE pass has already set.
            next_y = ((ModuleRadio) area.getParentObject()).getY();

            // With not-commissioned units, an ALD area moves to the rack's right edge and takes
            // half the rack width; without them it collapses to 0×0. Example: x=200, w=100, gap 6:
            // next_x = 206 + 93 = 299, width 44.
            if (area.isALDArea())
            {
                if (hasNotCommissioned)
                {
                    next_x += w - feederGap - 1;
                    area.setSize(w/2 - feederGap, area.getHeight());
                } else
                {
                    area.setSize( 0,0 );
                }
            }
            area.setLocation(next_x, next_y);
        }

        if (hasNotCommissioned)
        {
            // Widens the rack by half to hold the shifted ALD areas, e.g. 100 becomes 150.
            w += w/2;
        }
        // Height runs to the y of the last area placed, not to its bottom; with no areas it is
        // Tools.H_R_HEADER.
        getR(Rack.UNIT).setBounds(x, y, w, next_y - y );
        
        logLayoutRackWithPosition(STR_LAYOUT_OK, Rack.UNIT);
        return true;
    }

    /**
     * Places cells in horizontal rows, one row per antenna, level with the radio that owns the
     * antenna. Inside a row, the selected cell's antenna is shifted left by CELL_X_OFFSET and
     * cells before the selection are clipped, so the selected cell is drawn fully. Also sets
     * tooltips and the CELL rack bounds.
     */
    protected boolean doLayoutRackCell(Object[] components)
    // --------------------------------------------------------------
    {
        logLayoutRack(STR_LAYOUT, Rack.CELL);

        int x = getX(Rack.CELL);
        int y = getY(Rack.CELL);
        // Holds the running right edge, starting from the preferred right edge; it becomes a width
        // again after the loop.
        int w = x + getW(Rack.CELL);

        int next_y = Tools.CABINET_HEIGHT_LEFT + Tools.G_R_CELL_T;

        
        // Create mapping for antenna -> cells. Parameter 'components'
        // can contain all components in the rack.
        Map<AntennaId, List<ModuleCell>> cellMapping  = 
            createAntennaCellMapping(components);

        ModuleCell selectedCell = getSelectedCell(components);
        // The selected cell never shows a tooltip, since the loop below only sets tooltips on
        // other cells.
        if (selectedCell != null)
            selectedCell.setToolTipText(null);

        Set<AntennaId> mappedAntennas = cellMapping.keySet();
        for(AntennaId antenna : mappedAntennas)
        {
            ModuleRadio radio = getRadioForAntenna(antenna); 
            List<ModuleCell> cellList = cellMapping.get(antenna);
            // Cells whose antenna has no matching radio are moved off screen rather than hidden.
            if (radio == null)
            {
                // No suitable unit/branch on the screen - hide all related cells.
                for(ModuleCell cell : cellList)
                {
                    if (cell != null)
                    {
                        cell.setLocation(-1000, -1000);
                    }
                }
                continue;
            }

            // Cells in the list are positioned to the Y coordinate related
            // to the position of the unit they are attached to.
            
            next_y = radio.getY() + (antenna.getAntennaNumber() - 1) * Tools.H_B_UNIT;

            boolean isSameAnt = selectedCell != null && 
                isSameAntenna(selectedCell.getHwModel().getFirstAntenna(), antenna);
            int next_x = x + Tools.CELL_RACK_INSETS_LEFT;
            // Only the selected cell's antenna row starts CELL_X_OFFSET to the left; after the
            // selected cell is reached, next_x gets the offset back, so it and the cells after it
            // land at their usual places.
            if (isSameAnt)
                next_x -= CELL_X_OFFSET;
            
            boolean firstCell = true;

            for (ModuleCell cell : cellList)
            {
                logTrace(STR_LAYOUT + cell.getPrefixForLog());

                
                if (cell != selectedCell)
                {
                    cell.setToolTipText(cell.getObjectName());
                }

                // The first cell of a row without the selection gets no tooltip, overriding the
                // name set just above.
                if (firstCell && !isSameAnt)
                {
                    cell.setToolTipText(null);
                }

                // Cells with a lower number than the selected cell are clipped by the shift width,
                // and all others are drawn unclipped; clipX is reset every pass.
                if (isSameAnt && cell.getNumber() < selectedCell.getNumber())
                    cell.setClipX(CELL_X_OFFSET);
                else
                    cell.setClipX(0);

                if (selectedCell != null && cell.equals(selectedCell))
                    next_x += CELL_X_OFFSET;
                    
                cell.setLocation(next_x, next_y);
                // Tracks the furthest right edge reached by any cell.
                w = Math.max(w, next_x + cell.getWidth());
                next_x += Tools.CELL_LOCATION_INCREMENT;
        
                firstCell = false; 
            }
        }

        // Converts the right edge back to a width, adds the right margin, and keeps at least 100
        // pixels. The height copies the MODULE rack's, so MODULE must already be laid out.
        w -= x;
        w += Tools.G_R_CELLGRP_R;
        if (w <= 100) w = 100;
        getR(Rack.CELL).setBounds(x, y, w, getR(Rack.MODULE).height);
  
        logLayoutRackWithPosition(STR_LAYOUT_OK, Rack.CELL);
        return true;
    }

    /**
     * Groups cells by their hardware model's first antenna, keeping each cell's order from the
     * components array. Cells with a null first antenna share one null key.
     */
    private Map<AntennaId, List<ModuleCell>> createAntennaCellMapping(Object[] components)
    // --------------------------------------------------------------
    {
        Map<AntennaId, List<ModuleCell>> mapping = 
            new HashMap<AntennaId, List<ModuleCell>>();
            
        List<ModuleCell> cells = get(components, ModuleCell.class);
        for(ModuleCell cell : cells)
        {
            AntennaId aId = cell.getHwModel().getFirstAntenna();
            List<ModuleCell> list = mapping.get(aId);
            if (list == null)
            {
                list = new ArrayList<ModuleCell>();
                mapping.put(aId, list);
            }

            list.add(cell);
        }

        return mapping;
    }

    /**
     * Returns the first selected ModuleCell in array order, or null when none is selected.
     */
    private ModuleCell getSelectedCell(Object[] components)
    // --------------------------------------------------------------
    {
        List<ModuleCell> cells = get(components, ModuleCell.class);
        for(ModuleCell cell : cells)
        {
            if (cell.isSelected())
            {
                return cell;
            }
        }

        return null;
    }

    /**
     * Matches by identity between the radio's hardware model and the antenna's RF model. The scan
     * stops and returns null at the first radio with no hardware model, or at once when antennaId
     * is null.
     */
    private ModuleRadio getRadioForAntenna(AntennaId antennaId)
    // --------------------------------------------------------------
    {
        ModuleRadio radio = null;
        for(ModuleRadio obj : getCabinet().getRadios())
        {
            if (obj.getHwModel() != null && antennaId != null)
            {
                if (obj.getHwModel() == antennaId.getRFModel())
                    { radio = obj; break; }
            }
            else
                break;
        }

        return radio;
    }

    /**
     * Antennas match when they share the same RF model instance and number; null on either side
     * never matches.
     */
    private boolean isSameAntenna(AntennaId a, AntennaId b)
    // --------------------------------------------------------------
    {
        if (a == null || b == null)
            return false;

        return a.getRFModel() == b.getRFModel() && a.getAntennaNumber() == b.getAntennaNumber();
    }

    /**
     * OBTS rack gets zero width when the cabinet has other BTS units and its preferred width
     * otherwise; its height is 0 in both cases, and postLayoutRacks may stretch it if the rack is
     * vertical.
     */
    protected boolean doLayoutRackObts(Object[] components)
    // --------------------------------------------------------------
    {
        logLayoutRack(STR_LAYOUT, Rack.OBTS);

        if (getCabinet().getOtherBtsUnits().size() > 0)
            getR(Rack.OBTS).setBounds(getX(Rack.OBTS), getY(Rack.OBTS), 0, 0);
        else
            getR(Rack.OBTS).setBounds(getX(Rack.OBTS), getY(Rack.OBTS), getW(Rack.OBTS), 0);
        
        logLayoutRackWithPosition(STR_LAYOUT_OK, Rack.OBTS);
        return true;
    }


    /**
     * Places each OBTS equipment area just right of the CELL rack, level with its parent
     * ModuleRadio. Areas get the UnitGroupButton preferred width when other BTS units exist, and
     * are collapsed to 0×0 when none do.
     */
    protected boolean doLayoutRackObtsUnit(Object[] units)
    // --------------------------------------------------------------
    {
        logLayoutRack(STR_LAYOUT, Rack.OBTS_UNIT);
        
        List<EqArea> units2 = get(units, EqArea.class);

        // Reads CELL's current right edge, so the result depends on whether the cell group pass
        // has already widened CELL.
        int next_x = getR(Rack.CELL).x + getR(Rack.CELL).width;
        int y = getY(Rack.OBTS_UNIT);

        next_x += Tools.G_R_OBTS_UNIT_L;
        int next_y = y + Tools.H_R_HEADER;

        for (EqArea area : units2)
        {
            next_y = ((ModuleRadio) area.getParentObject()).getY();

            if (getCabinet().getOtherBtsUnits().size() > 0)
            {
                area.setSize(SizeUtils.getPreferredSize(UnitGroupButton.class).width, area.getHeight());
            }
            else
            {
                area.setSize( 0,0 );
            }
            area.setLocation(next_x, next_y);
        }

        logLayoutRackWithPosition(STR_LAYOUT_OK, Rack.OBTS_UNIT);
        return true;
    }

    /**
     * Arranges cell group buttons in a grid four columns wide, in cell-group-id order, and marks
     * the first and last ones. It then widens the CELL rack to fit the grid or the rack label and
     * moves the OBTS rack's x to CELL's new right edge.
     */
    protected boolean doLayoutRackCellGroup(Object[] components)
    // --------------------------------------------------------------
    {
        logLayoutRack(STR_LAYOUT, Rack.CELLGROUP);

        // The preferred group button size is the reference for the layout.
        Dimension refDim = SizeUtils.getPreferredSize(ModuleCellGroup.class);
        int w = refDim.width;
        int h = refDim.height;

        int x = getX(Rack.CELLGROUP);
        // Row top comes from the cabinet's LCG location plus one button height, minus 10 pixels;
        // getY(CELLGROUP) is not used here.
        int y = getCabinet().getLCGLocation() + refDim.height - 10;

        int abSpace = Tools.G_R_CELLGRP_L;
        int ompSpace = Tools.G_R_CELLGRP_R;
        int spa_x = Tools.G_R_CELLGRP_T;

        int stepX = Tools.G_B_CELLGRP_X;
        int stepY = Tools.G_B_CELLGRP_Y;

        int next_x = x + abSpace;
        int next_y = y + spa_x;

        int row = 0;
        int col = 0;

        int rackWidth = abSpace + ompSpace;
        int rackHeight = 0;
        ModuleCellGroup lastGroup = null;

        for (int i = 0; i < components.length; i++)
        {
            lastGroup = (ModuleCellGroup)components[i];
            // First and last flags are cleared on every button before being set, so flags from an
            // earlier pass do not persist.
            lastGroup.setFirst(false);
            lastGroup.setLast(false);
            
            if (i == 0)
            {
                lastGroup.setFirst(true);
            }

            row = i/4;
            col = i%4;
            // Index i goes to row i/4 and column i%4; each column also moves left by its own index
            // in pixels. Example: w=50, stepX=4, i=6 gives row 1, col 2, x = next_x + 108 - 2 =
            // next_x + 106.
            lastGroup.setLocation(next_x + (w+stepX) * col - col, next_y + row * (h+stepY));

            // Adds every button's width, not just one row's, to the candidate rack width.
            rackWidth += lastGroup.getWidth();
        }
        
        if (lastGroup != null)
        {
            lastGroup.setLast(true);
        }
        
        int rackBottom = 0;
        for(Object obj : components)
        {
            ModuleCellGroup gb = (ModuleCellGroup) obj;
            int butBottom = gb.getY()+gb.getHeight();
            if(rackBottom < butBottom) rackBottom = butBottom;
        }
        // Height runs from y to the lowest button bottom; with no buttons this is -y.
        rackHeight = rackBottom - y;
        
        String s = EqRack.Rack.CELLGROUP.getName(getCabinet(),null);
        int groupLabelWidth = SwingUtilities.computeStringWidth(lastGroup.getFontMetrics(lastGroup.getFont()),s);
        // Rack width is the larger of the summed button widths and the rack label width plus the
        // left margin and two right margins.
        int groupWidth = Math.max(rackWidth, groupLabelWidth + abSpace + 2 * ompSpace);
        
        groupWidth = Math.max(groupWidth, getR(Rack.CELL).width);
        // The CELL rack's width is only ever grown here, and the OBTS rack is then moved to stay
        // just right of it.
        getR(Rack.CELL).width = groupWidth;

        getR(EqRack.Rack.CELLGROUP).setBounds(x, y, groupWidth, rackHeight);
        getR(EqRack.Rack.OBTS).x = getR(Rack.CELL).x + getR(Rack.CELL).width;
        
        logLayoutRackWithPosition(STR_LAYOUT_OK, Rack.CELLGROUP);

        return true;
    }

    protected void setTarget(Container target)
    // --------------------------------------------------------------
    {
        myTarget = target;
    }

    /**
     * This is the component on the screen which is layed out. 
     */
    protected final Container getTarget()
    // --------------------------------------------------------------
    {
        return myTarget;
    }

    /**
     * Unchecked cast; checkContainer has already confirmed the target is a ModuleCabinet before
     * any layout pass.
     */
    protected ModuleCabinet getCabinet()
    // --------------------------------------------------------------
    {
        return (ModuleCabinet)getTarget();
    }

    protected Component[] getComponents()
    // --------------------------------------------------------------
    {
        return Tools.instancesFetch(getCabinet(), Component.class).toArray(COMPONENT);
    }

    /**
     * Checks run in this order, so a null parent on a layout with a non-null target reports the
     * sharing message rather than the null message.
     */
    protected void checkContainer(Container parent)
    // --------------------------------------------------------------
    {
        if(getTarget() != parent)
            throw new RuntimeException("EqCabinetLayout can't be shared.");
        if(parent == null)
            throw new RuntimeException("EqCabinetLayout cannot be used with 'null' target.");
        if(!(parent instanceof ModuleCabinet))
            throw new RuntimeException("EqCabinetLayout is meant for 'ModuleCabinet' class only.");
    }

    /**
     * Filters by runtime class and keeps the original order. Elements of other types, and null
     * elements, are skipped, since isInstance is false for null.
     */
    protected static <T> List<T> get(Object[] objects, Class<T> clazz)
    // --------------------------------------------------------------
    {
        List<T> list = new ArrayList<T>(); 
        for(Object obj : objects)
        {
            if (!clazz.isInstance(obj)) continue;
            list.add(clazz.cast(obj));
        }

        return list;
    }

    private void logLayoutRack(String strOperation,Rack rack)
    // --------------------------------------------------------------
    {
        logTrace(strOperation + getRackLogName(rack));
    }
    private void logLayoutRackWithPosition(String strOperation,Rack rack)
    // --------------------------------------------------------------
    {
        Rectangle r = getR(rack);
        String strName = getRackLogName(rack);

        logTrace(
            strOperation + strName + " x=" + r.x + " y=" + r.y +
            " w=" + r.width + " h=" + r.height);
    }
    
    /**
     * Gives the label used in trace messages; values outside the listed cases get the UNKNOWN
     * label.
     */
    private String getRackLogName(Rack rack)
    {
        switch(rack)
        {
        case MODULE     : return STR_RACK + "MODULE:";
        case UNIT       : return STR_RACK + "UNIT:";
        case CELL       : return STR_RACK + "CELL:";
        case OBTS       : return STR_RACK + "OBTS:";
        case OBTS_UNIT  : return STR_RACK + "OBTS UNIT:";
        case CELLGROUP  : return STR_RACK + "CELL GROUP:";
        }
        return STR_RACK + "UNKNOWN:";
    }

    protected void logTrace(String message)
    // --------------------------------------------------------------
    {
        Tools.log(message, 1);
    }

    protected void logDebug(String message)
    // --------------------------------------------------------------
    {
        Tools.log(message, 2);
    }

    protected static void error()
    // --------------------------------------------------------------
    {
        throw new RuntimeException("Unexpected Error.");
    }

    /**
     * Orders cell groups by ascending cell group id from their hardware model; equal ids compare
     * as equal.
     */
    public static class RackComparatorCellGroup implements Comparator<ModuleCellGroup>
    // --------------------------------------------------------------
    {
        public int compare(ModuleCellGroup lcg0, ModuleCellGroup lcg1)
        // ----------------------------------------------------------
        {
            if(lcg0.getHwModel().getCellGroupId() < lcg1.getHwModel().getCellGroupId())
            {
                return -1;
            } else if (lcg0.getHwModel().getCellGroupId() > lcg1.getHwModel().getCellGroupId())
            {
                return 1;
            }
            return 0;
        }
    }

    public static class RackComparatorModule implements Comparator<Module>
    // --------------------------------------------------------------
    {
        /**
         * Orders by type priority first: radio, then GPS, then FHA, then system, then anything
         * else. Two radios with the same hardware number are ordered by their position in the
         * chain, and every other tie is broken by ascending hardware number. Example: radios
         * numbered 2 at chain positions 0 and 1 come out as position 0, then 1, and a GPS module
         * always follows both.
         */
        public int compare(Module m0, Module m1)
        // ----------------------------------------------------------
        {
            if (getTypePriority(m0) < getTypePriority(m1))
            {
                return -1;
            } else if (getTypePriority(m0) > getTypePriority(m1))
            {
                return 1;
            } else if (m0 instanceof ModuleRadio &&
                m1 instanceof ModuleRadio)
            {
                ModuleRadio p0 = (ModuleRadio)m0;
                ModuleRadio p1 = (ModuleRadio)m1;

                RFModel hw0 = p0.getHwModel();
                RFModel hw1 = p1.getHwModel();
                if (hw0.getNumber() == hw1.getNumber()) {
                    return hw0.getPositionInChain() - hw1.getPositionInChain();
                }
            }

            int objectInstance0 = m0.getHwModel().getNumber();
            int objectInstance1 = m1.getHwModel().getNumber();
            if(objectInstance0 < objectInstance1)
            {
                return -1;
            } else if (objectInstance0 > objectInstance1)
            {
                return 1; 
            }
            return 0;
        }

        private int getTypePriority(Module module)
        // ----------------------------------------------------------
        {
            if (module instanceof ModuleRadio)
            {
                return 1;
            }
            if (module instanceof ModuleGPS)
            {
                return 2;
            }
            if (module instanceof ModuleFHA)
            {
                return 3;
            }
            if (module instanceof ModuleSystem)
            {
                return 4;
            }

            return 5;
        }
    }

    public static class RackComparatorCell implements Comparator<ModuleCell>
    // --------------------------------------------------------------
    {
        /**
         * Uses only the first cell's cabinet to choose the key: cell id when that cabinet is
         * immutable, the cell's order value otherwise. Both keys sort ascending.
         */
        public int compare(ModuleCell cell0, ModuleCell cell1)
        // ----------------------------------------------------------
        {
            if (cell0.getCabinet().isImmutable())
            {
                if(cell0.getHwModel().getCellId() < cell1.getHwModel().getCellId())
                {
                    return -1;
                } else if (cell0.getHwModel().getCellId() > cell1.getHwModel().getCellId())
                {
                    return 1; 
                }
                return 0;
            }
            
            if(cell0.getOrder() < cell1.getOrder())
            {
                return -1;
            } else if (cell0.getOrder() > cell1.getOrder())
            {
                return 1; 
            }
            return 0;
        }
    }

    public static class RackComparatorEqArea implements Comparator<EqArea>
    // --------------------------------------------------------------
    {
        /**
         * Orders areas by the hardware number of their parent radio. If either area has no parent,
         * or a parent with no hardware model, the pair compares as equal.
         */
        public int compare(EqArea a, EqArea b)
        // ----------------------------------------------------------
        {
            ModuleRadio a_unit = (ModuleRadio) a.getParentObject();
            ModuleRadio b_unit = (ModuleRadio) b.getParentObject();

            if (a_unit == null ||
                b_unit == null ||
                a_unit.getHwModel() == null ||
                b_unit.getHwModel() == null) return 0;
            
            int a_pos = a_unit.getHwModel().getNumber();
            int b_pos = b_unit.getHwModel().getNumber();

            if (a_pos < b_pos) return -1;
            if (a_pos > b_pos) return 1;
            
            return 0;            
        }
    }
}
