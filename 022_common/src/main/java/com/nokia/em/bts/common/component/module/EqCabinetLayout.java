package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
  + A custom layout manager that arranges and organizes the Radio/GPS/System
  + modules. This class is embedded into ModuleCabinet instance.
  */
public class EqCabinetLayout {
    // ### Constants ###
    private static final int MODULE_TREE_X_OFFSET = ScaleUtils.scale(22); // Horizontal indentation of each module sub tree level

    private static final String STR_RACK = "rack:";
    private static final String STR_LAYOUT = "layout:";
    private static final String STR_LAYOUT_OK = "layout:ok:";

    public static final int INVALID_ROW = -1;
    public static final int INVALID_COL = -1;

    protected static final Component[] COMPONENT = new Component[0];
    protected static final Comparator MODULE_COMPARATOR     = new RackComparatorModule();
    protected static final Comparator CELL_COMPARATOR       = new RackComparatorCell();
    protected static final Comparator LCG_COMPARATOR        = new RackComparatorCellGroup();
    protected static final Comparator EQ_AREA_COMPARATOR    = new RackComparatorEqArea();
    protected static final Comparator SFNANT_COMPARATOR     = new RackComparatorSFNANT();

    // ### Private fields
    private Container myTarget = null; // Layouter's "owner"
    private EqRack.RackImpl myLastRack = null;
    /**
     * Indexed by RackImpl.ordinal(), one entry per rack. The same Rectangle objects are reused
     * across passes and only reset, so any reference handed out by getR stays valid.
     */
    private Rectangle[] myRacks = new Rectangle[EqRack.RackImpl.values().length];

    //constants for MODULE_SFN_ANT RACK
    public static final int MODULESFNANT_COLUMNS = 4;

    private static int CELL_X_OFFSET = 57; // This dimension tells how much cell object is shown "out of the screen" on x-axis

    // ### Constructor ###
    public EqCabinetLayout(Container target) {
        setTarget(target);
        initRackBounds();
    }

    // ### Private helpers ###

    /**
      + Initialize racks bounds
      **/
    private void initRackBounds() {
        for (int i = 0; i < EqRack.RackImpl.values().length; i++) {
            myRacks[i] = new Rectangle();
        }
    }

    /**
      + Clean racks bounds. Shall be executed at the beginning of layouting.
      **/
    private void clearRackBounds() {
        for (Rectangle r : myRacks) {
            r.setBounds(0, 0, 0, 0);
        }
    }

    /**
     * Returns a copy, so external callers cannot change the stored rack bounds.
     */
    protected Rectangle getRackBounds(EqRack.RackImpl r) {
        return new Rectangle(getR(r));
    }

    // ### Public API
    /**
      + Do image layouting
      + @param parent Layout container
      **/
    public void layoutContainer(Container parent) {
        checkContainer(parent);
        clearRackBounds(); // Clear all rack bounds
        preLayoutRacks();
        // Must run after preLayoutRacks, because the common bottom is only known once every
        // visible vertical rack has its final y and height.
        postLayoutRacks();
    }

    /**
      + Layout all racks
      **/
    protected void preLayoutRacks() {
        // Layout all racks, and store their bounds in their rack objects..
        for (EqRack.RackImpl rack : EqRack.RackImpl.values()) {
            if (rack.isVisible(getCabinet(), null)) {
                layout(rack);
            }
        }
        // Reset so the next pass starts with no previous rack; doLayoutRackModule checks for this,
        // and the default X rule needs a fresh chain.
        myLastRack = null;
    }

    protected void postLayoutRacks() {
        ModuleCabinet cab = getCabinet();
        if (cab == null) {
            return; // We need valid target for this to work
        }

        // Get the bottom of the last vertical rack
        int bottom = getMaxVerticalRackBottom();
        // Set height to all vertical racks, make them height equal
        for (EqRack.RackImpl rack : EqRack.RackImpl.values()) {
            if (rack.isVisible(getCabinet(), null) && rack.isVertical()) {
                Rectangle rect = getR(rack);
                // Stretches each vertical rack down to the shared bottom. For example, a rack at
                // y=40 with a bottom of 300 gets height 260.
                rect.height = bottom - rect.y;
            }
        }
    }

    /**
      + Get bottom for racks.
      + The bottom shall be equal on all racks for consistency. Individual
      + layouting of the racks shall not do, this shall be overall thing.
      + SHALL be positive value.
      + @return Vertical rack bottom
      **/
    protected int getMaxVerticalRackBottom() {
        int retVal = 0;
        for (EqRack.RackImpl rack : EqRack.RackImpl.values()) {
            if (rack.isVisible(getCabinet(), null) && rack.isVertical()) {
                    // Only visible vertical racks count. The result is 0 when none is visible.
                    retVal = Math.max(retVal, getR(rack).y + getR(rack).height);
            }
        }
        return retVal;
    }

    /**
      + Get the current width of the racks.
      + Takes into account all possible racks (= also SFN_ANT rack)
      + @return Racks' total width
      **/
    protected int getWidth() {
        int retVal = 0;
        for (EqRack.RackImpl r : EqRack.RackImpl.values()) {
            Rectangle rc = getR(r);
            // Includes racks that are not visible. They were cleared to zero at the start of the
            // pass, so they add nothing unless laid out.
            retVal = Math.max(retVal, rc.x + rc.width);
        }
        return retVal;
    }

    /**
      + Get the bottom of the visible cabinet components.
      + Only Y-axis shall be threated.
      + @return Racks' height
      **/
    protected int getHeight() {
        ModuleCabinet cab = getCabinet();
        if (cab == null) {
            return 0;
        }

        int result = 0;
        for (Component comp : cab.getComponents()) {
            if (comp.isVisible()) {
                result = Math.max(result, comp.getY() + comp.getHeight());
            }
        }

        return result;
    }

    public int getPreferredWidth() {
        ModuleCabinet cab = getCabinet();
        if (cab == null) {
            return 0;
        }

        int result = 0;
        for (Component comp : cab.getComponents()) {
            if (comp.isVisible()) {
                result = Math.max(result, comp.getX() + comp.getWidth());
            }
        }

        // A rack's preferred width can exceed its laid-out bounds, so the right edge of each of
        // these racks is widened to x plus its preferred width.
        if (EqRack.RackImpl.OBTS.isVisible(cab, null)) {
            result = Math.max(result, getRackBounds(EqRack.RackImpl.OBTS).x + EqRack.RackImpl.OBTS.getPreferredWidth(cab));
        }

        if (EqRack.RackImpl.SFNANT.isVisible(cab, null)) {
            result = Math.max(result, getRackBounds(EqRack.RackImpl.SFNANT).x + EqRack.RackImpl.SFNANT.getPreferredWidth(cab));
        }

        if (EqRack.RackImpl.CELL.isVisible(cab, null)) {
            result = Math.max(result, getRackBounds(EqRack.RackImpl.CELL).x + EqRack.RackImpl.CELL.getPreferredWidth(cab));
        }

        // Preferred width is the cabinet width or racks width, which ever is the biggest
        result = Math.max(result, getWidth());

        return result;
    }

    protected int getPreferredHeight() {
        return getHeight();
    }
    
    /**
      + Layout single rack
      + @param rack Which rack to layout
      **/
    protected void layout(EqRack.RackImpl rack) {
        Object[] cs = rack.getComponents(getCabinet(), null);
        // Sorting happens in place, before layout, so each doLayout method sees the components in
        // display order.
        sort(cs, rack); // Sort objects

        switch (rack) {
            case MODULE:
                doLayoutRackModule();
                break;
            case UNIT:
                doLayoutRackUnit(cs);
                break;
            case SFNANT:
                doLayoutRackSFNAnt(cs);
                break;
            case CELL:
                doLayoutRackCell(cs);
                break;
            case OBTS:
                doLayoutRackObts();
                break;
            case OBTS_UNIT:
                doLayoutRackObtsUnit(cs);
                break;
            case CELLGROUP:
                doLayoutRackCellGroup(cs);
                break;
        }
        myLastRack = rack;
    }

    /**
      + Sort objects connected to rack
      + @param cs Corresponding components (objects) connected to the rack
      + @param r Which rack
      **/
    protected void sort(Object[] cs, EqRack.RackImpl r) {
        if (cs == null || cs.length == 0) {
            return;
        }
        Comparator c = getComparator(r);
        if (c != null) {
            // Arrays.sort on objects is stable, so elements that compare equal keep the order the
            // rack returned.
            Arrays.sort(cs, c);
        }
        return;
    }

    /**
      + Get comparator for sorting
      + @param r Rack
      + @return Comparator
      **/
    private Comparator getComparator(EqRack.RackImpl r) {
        switch(r) {
            case MODULE:
                return MODULE_COMPARATOR;
            case SFNANT:
                return SFNANT_COMPARATOR;
            case CELL:
                return CELL_COMPARATOR;
            case CELLGROUP:
                return LCG_COMPARATOR;
        }
        // UNIT, OBTS and OBTS_UNIT have no comparator and keep the rack's own order.
        return null;
    }

    /**
      + Get racks bounds
      + @param r Which rack
      + @return Rack bounds rectangle
      **/
    protected Rectangle getR(EqRack.RackImpl r) {
        // Returns the live stored rectangle, not a copy. Callers here mutate it directly, for
        // example postLayoutRacks sets heights and the cell group layout widens CELL.
        return myRacks[r.ordinal()];
    }

    // ### Private helpers for racks/components geometries
    /**
      + Get X position for rack
      + @param r Which rack
      + @return X position
      **/
    private int getX(EqRack.RackImpl r) {
        switch (r) {
            case MODULE:
                return 0; // Module rectangle is always the first one; Always starts from 0
            case OBTS_UNIT:
                return getR(EqRack.RackImpl.OBTS).x; // Requires OBTS position location to be known
            case CELLGROUP:
                return getR(EqRack.RackImpl.CELL).x;
        }
        // Every rack not listed above sits right of the rack laid out just before it, plus a left
        // inset. This relies on layout() having set myLastRack, so the order of RackImpl.values()
        // decides the horizontal order. MODULE must come first, because myLastRack is still null
        // when it is placed.
        return getR(myLastRack).x + getR(myLastRack).width + Tools.MODULE_INSETS_LEFT;
    }

    /**
      + Get Y position for rack
      + @param r Which rack
      + @return Y position
      **/
    private int getY(EqRack.RackImpl r) {
        switch (r) {
            case MODULE:
                return Tools.CABINET_HEIGHT_LEFT; // Always starts from Tools.CABINET_HEIGHT_LEFT
            case CELLGROUP:
                // Cell groups are placed at the bottom of the CELL rack. That means CELL must
                // already be laid out in this pass when this is called.
                return getR(EqRack.RackImpl.CELL).y + getR(EqRack.RackImpl.CELL).height
                        - SizeUtils.getPreferredSize(ModuleCellGroup.class).height
                        - SizeUtils.getBorderInsets(getCabinet()).top - 10;
        }
        // Rest start from Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT
        return Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT;
    }

    /**
      + Get width for rack
      + @param r Which rack
      + @return Width
      **/
    private int getW(EqRack.RackImpl r) {
        return r.getPreferredWidth(getCabinet());
    }

    /**
      + Layout MODULE rack.
      + This method shall be called as the FIRST ONE from the cabinet's layout manager.
      + This method is used to layout the location with their buttons and connect them to the system moudle and RAUs.
      **/
    protected boolean doLayoutRackModule() {
        logLayoutRack(STR_LAYOUT, EqRack.RackImpl.MODULE);
        // This is only logged; layout still continues from the fixed MODULE origin.
        if (myLastRack != null) {
            logError("Module rack shall always be the first rack to be layouted...");
        }
        int x = getX(EqRack.RackImpl.MODULE);
        int y = getY(EqRack.RackImpl.MODULE);
        int w = getW(EqRack.RackImpl.MODULE);

        // X position is at the beginning
        int yCur = y + Tools.G_R_MODULE_T - SizeUtils.getBorderInsets(getCabinet()).top; // Initial node head is by border's top height lower

        Point currentLocation = new Point(0, yCur); // Cumulation for layouting :-)

        // The location is mutated in place by the recursion, so afterwards its y is just below the
        // last visible button. That y becomes the rack's y.
        layoutDescendants(getCabinet(), currentLocation);

        // Height is intentionally -20: This shortens the rect.height of the Module box by 20px. Otherwise
        // we have wasted space under the RAU boxes and the HORIZONTAL BAR UNDER HEADER!
        getR(EqRack.RackImpl.MODULE).setBounds(x, currentLocation.y, w, -20);

        logLayoutRackWithPosition(STR_LAYOUT_OK, EqRack.RackImpl.MODULE);
        return true;
    }

    private void layoutDescendants(ModuleTreeObject node, Point location) {

        List<? extends ModuleTreeObject> childModules = node.getChildModules();
        for (ModuleTreeObject child : childModules) {
            if (isSkippedChild(child)) {
                continue;
            }
            JToggleButton button = child.getButton();
            if (button != null && button.isVisible()) {
                // The size must be set first, because the height read below and the children's
                // layout depend on it.
                button.setSize(button.getPreferredSize()); // Set proper size BEFORE we make any repaying
                // Inset shall be Cabinet's "left" inset, unless we are located "below" or "left" of... module
                // (that is why System shall ignore it).
                Point loc = new Point(location);
                // Unit objects and collapsed chain buttons are shifted left by the cabinet border
                // inset so they line up with the border; expanded chain buttons keep the indented
                // x.
                if (button instanceof EqObject
                        || (button instanceof RFChainButton && !button.isSelected())
                        || (button instanceof SystemChainButton && !button.isSelected())) {
                    loc.x -= SizeUtils.getBorderInsets(getCabinet()).left;
                }
                button.setLocation(loc);

                // Layout the modules themselves
                layoutChildren(child);
                // Each visible button pushes the next row down by its height plus the child's top
                // inset.
                location.y += button.getHeight() + child.getTopInset(); // This must be set here AFTER
                // the objects' layouting to get the correct "patterns" (combos, labels)

                // Now, if not fsm, we are aware of our real height/width to do correct layouting for them..
                location.x += MODULE_TREE_X_OFFSET; // This shall be done AFTER the objects' layouting,
                // to get the relative X position for comboboxes to the location button
                layoutDescendants(child, location); // Layout descendants (recursive)
                // Restores the indentation, so siblings of this child keep the same x. Invisible
                // buttons neither advance y nor lay out their subtree.
                location.x -= MODULE_TREE_X_OFFSET; // This shall be done AFTER the objects' layouting,
            }
        }
    }

    private void layoutChildren(ModuleTreeObject child) {
        // Remember to layout childs
        if (child instanceof Module) {
            ((Module) child).layoutChildren();
        }
    }

    /**
     * FSP modules are always skipped. ModuleSystem is skipped when it has no model, or when it is
     * a Rel4 indoor unit that is not another technology; another technology takes precedence.
     * ModuleGPS is skipped when it has no model or when it is internal. A null child is caught by
     * the null branch, since instanceof is false for null.
     */
    private boolean isSkippedChild(ModuleTreeObject child) {
        boolean isSpippedChild = false;
        if (child instanceof ModuleFSP) {
            isSpippedChild = true;
        } else if (child == null) {
            isSpippedChild = true;
        } else if (child instanceof ModuleSystem) {
            ModuleSystem moduleSystem = (ModuleSystem) child;
            BBModel bbModel = moduleSystem.getHwModel();
            if (bbModel == null) {
                isSpippedChild = true;
            } else if (bbModel.isAnotherTechnology()) {
                isSpippedChild = false;
            } else if (bbModel.isRel4IndoorUnit()) {
                isSpippedChild = true;
            }
        } else if (child instanceof ModuleGPS) {
            ModuleGPS moduleGPS = (ModuleGPS) child;
            GPSModel gpsModel = moduleGPS.getHwModel();
            if (gpsModel == null) {
                isSpippedChild = true;
            } else if (moduleGPS.getHwModel().isInternalGPS()) {
                isSpippedChild = true;
            }
        }
        return isSpippedChild;
    }

    /**
      + Layout UNIT rack.
      + @param cs Components (objects) rack is connected to.
      **/
    protected boolean doLayoutRackUnit(Object[] cs) {
        logLayoutRack(STR_LAYOUT, EqRack.RackImpl.UNIT);

        int x = getX(EqRack.RackImpl.UNIT);
        int y = getY(EqRack.RackImpl.UNIT);
        int w = getW(EqRack.RackImpl.UNIT);
        boolean isChainingInUse = false;
        if (getCabinet().hasModel()) {
            isChainingInUse = getCabinet().getHwModel().isConfigurationChainable();
        }

        int yCur = y + Tools.H_R_HEADER;

        List<EqArea> eqAreas = get(cs, EqArea.class);
        Collections.sort(eqAreas, EQ_AREA_COMPARATOR);

        // The ALD column is reserved only while the cabinet has not-commissioned units.
        boolean hasALDArea = (getCabinet().getNotCommissionedUnits().size() >0)?true:false;

        for (EqArea area : eqAreas) {
            // Chaining reserves extra left room, scale(9) instead of scale(3), matching the
            // +scale(6) shift used for cells.
            int xCur = x + (isChainingInUse ? ScaleUtils.scale(9) : ScaleUtils.scale(3));
            // yCur is overwritten for each area, so after the loop it holds the last area's parent
            // Y. The rack height is that Y minus the rack top; with no areas the height is 0.
            yCur = area.getParentObject().getY();

            if (area.isALDArea()) {
                // We allow partial displays here too to be consistent with the COMMISSIONED Area Box
                if (hasALDArea) {
                    // The ALD area sits beyond the rack width, minus 2, so it overlaps the rack
                    // border.
                    xCur += w - ScaleUtils.scale(2); // Minus is intentional: ALDs must be overlapped
                    area.setSize(SizeUtils.getPreferredSize(UnitGroupButton.class).width, area.getHeight());
                } else {
                    area.setSize(0, area.getHeight());
                }
            }

            Insets insets = SizeUtils.getBorderInsets(getCabinet());
            // Inserts are needed, since objects (areas) are in different coordinate systems (coming from differnet
            // embedded components)
            area.setLocation(xCur, yCur + insets.top);
        }

        if (hasALDArea) {
            // The ALD column widens the UNIT rack by one unit button plus a gap.
            w += Tools.W_B_UNIT + Tools.G_B_MODULE_Y;
        }

        // Single-box configurations use a fixed width that grows 5 px per font size step. This
        // overrides any ALD widening above.
        if (getCabinet().getHwModel().isConfigurationSingleBox()) {
            w = ScaleUtils.scale(89) + (5 * NetLookAndFeel.getFontSizeIncrement());
        }
        getR(EqRack.RackImpl.UNIT).setBounds(x, y, w, yCur - y);

        logLayoutRackWithPosition(STR_LAYOUT_OK, EqRack.RackImpl.UNIT);
        return true;
    }

    /**
      + Layout SFNANT rack.
      + @param cs Components (objects) rack is connected to.
      **/
    protected boolean doLayoutRackSFNAnt(Object[] cs) {
        logTrace(getClass().getSimpleName() + ": doLayoutRackSFNAnt");
        logLayoutRack(STR_LAYOUT,EqRack.RackImpl.SFNANT);

        int xRack = getX(EqRack.RackImpl.SFNANT);
        int yRack = getY(EqRack.RackImpl.SFNANT);
        int width = getW(EqRack.RackImpl.SFNANT);

        // Enforces a minimum rack width of 100.
        if (width <= 100) {
            width = 100;
        }

        // The height is carried over from the current bounds, which are zero after
        // clearRackBounds. Borders, a 3 px margin and 1 more pixel are taken off the width.
        getR(EqRack.RackImpl.SFNANT).setBounds(
                xRack, //x
                yRack, //y
                width
                        - 3
                        - SizeUtils.getBorderInsets().left
                        - SizeUtils.getBorderInsets().right
                        - 1,
                getR(EqRack.RackImpl.SFNANT).height);

        layoutModuleSFNANTs(cs);

        logLayoutRackWithPosition(STR_LAYOUT_OK, EqRack.RackImpl.SFNANT);
        return true;
    }

    /**
      + Layout SFN antenna modules in a grid of MODULESFNANT_COLUMNS columns.
      + @param cs Components (objects) rack is connected to.
      **/
    private void layoutModuleSFNANTs(Object[] cs) {
        List<ModuleSFNANT> moduleSFNANTs = get(cs, ModuleSFNANT.class);
        int start_x = getX(EqRack.RackImpl.SFNANT) + Tools.GAP_6PX * 2;
        // The first SFN row starts one cabinet header step below the rack top.
        int start_y = getY(EqRack.RackImpl.SFNANT) + (Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT);
        int size = moduleSFNANTs.size();
        for (int i = 0; i < size; i++) {
            ModuleSFNANT module = moduleSFNANTs.get(i);

            Point currentLocation = new Point(start_x, start_y);
            currentLocation.x += getNextXPosition(i, module);
            currentLocation.y += getNextYPosition(i, module);

            module.setLocation(currentLocation);
        }
    }

    private int getNextYPosition(int i, ModuleSFNANT module) {
        int row = i / MODULESFNANT_COLUMNS;
        // Rows overlap by one pixel each, and row 0 is shifted down by 1. For a height of 30, rows
        // land at +1, +30, +59.
        return row * module.getBounds().height - (row - 1);
    }

    protected int getNextXPosition(int i, Component module) {
        int column = i % MODULESFNANT_COLUMNS;
        // This follows the same overlap rule as rows. For a width of 50, the four columns land at
        // +1, +50, +99, +148; index 5 is column 1 of row 1.
        return column * module.getBounds().width - (column - 1);
    }

    /**
      + Layout system/location specific Cells.
      + Cell boxes will be places under the line based on their location.
      + Setting location is cell button specific, if it is placed under "not visible" button => no need for display
      + @param cs Components (objects) rack is connected to.
      **/
    protected boolean doLayoutRackCell(Object[] cs) {
        logTrace(getClass().getSimpleName() + ": doLayoutRackCell");
        Insets insets = SizeUtils.getBorderInsets(getCabinet());

        logLayoutRack(STR_LAYOUT, EqRack.RackImpl.CELL);

        boolean isChainingInUse = false;
        if (getCabinet().hasModel()) {
            isChainingInUse = getCabinet().getHwModel().isConfigurationChainable();
        }

        int xRack = getX(EqRack.RackImpl.CELL);
        int yRack = getY(EqRack.RackImpl.CELL);
        int wRack = getW(EqRack.RackImpl.CELL);

        int cellYPosition = Tools.CABINET_HEIGHT_LEFT + Tools.G_R_CELL_T;

        Map<AbstractCellModel.AntennaId, List<ModuleCell>> antennaCellMap = createAntennaCellMapping(cs);
        logTrace(getClass().getSimpleName() + ": Antenna Cell Mapping: " + antennaCellMap);

        ModuleCell selectedCell = getSelectedCell(cs);
        if (selectedCell != null) {
            selectedCell.setToolTipText(null);
        }

        // Layout cells
        for (Map.Entry<AbstractCellModel.AntennaId, List<ModuleCell>> entry : antennaCellMap.entrySet()) {
            AbstractCellModel.AntennaId antennaModel = entry.getKey();
            ModuleRadio radio = getRadioForAntenna(antennaModel);
            cellYPosition = getCellYPosition(insets, antennaModel, radio);

            // -1000 marks an antenna whose radio is hidden or missing, or that has no antenna. Its
            // cells are parked off screen rather than hidden.
            if (cellYPosition == -1000) {
                // Move cell out of sight
                for (ModuleCell moduleCell : entry.getValue()) {
                    if (moduleCell != null) {
                        logTrace(getClass().getSimpleName() + ": Cell " + moduleCell.toString() + " setLocation to offscreen");
                        moduleCell.setLocation(-1000, -1000);
                    }
                }
                continue;
            }

            // In SFN mode isSameAntenna is always true, so every row counts as holding the
            // selected cell.
            boolean selectedCellIsInAntennaLine = selectedCell != null && isSameAntenna(selectedCell.getHwModel().getFirstAntenna(), antennaModel);
            int xCurrent = xRack + Tools.CELL_RACK_INSETS_LEFT; // DELTA to have cell boxes to the rack boundary
            if(selectedCellIsInAntennaLine) {
                // The selected cell's row starts CELL_X_OFFSET further left. The cells before the
                // selected one are clipped by that amount, and the selected cell advances by it,
                // so it is shown in full while the earlier cells are partly pushed out of view.
                xCurrent -= CELL_X_OFFSET;
            }
            if (isChainingInUse) {
                xCurrent += ScaleUtils.scale(6);
            }
            boolean isFirstCellInAntennaRow = true;
            for (ModuleCell moduleCell : antennaCellMap.get(antennaModel)) {
                logTrace(STR_LAYOUT + moduleCell.getPrefixForLog());

                if (moduleCell != selectedCell) {
                    moduleCell.setToolTipText(moduleCell.getObjectName());
                }

                // The first cell of a row without a selected cell has no tooltip.
                if (isFirstCellInAntennaRow && !selectedCellIsInAntennaLine) {
                    moduleCell.setToolTipText(null);
                }

                if (selectedCellIsInAntennaLine && moduleCell.getNumber() < selectedCell.getNumber()) {
                    moduleCell.setClipX(CELL_X_OFFSET);
                } else {
                    moduleCell.setClipX(0);
                }

                if(selectedCell != null && moduleCell.equals(selectedCell)) {
                    xCurrent += CELL_X_OFFSET;
                }
                
                logTrace(getClass().getSimpleName() + ": Cell " + moduleCell.toString() + " setLocation to " + xCurrent + " " + cellYPosition);

                moduleCell.setLocation(xCurrent, cellYPosition + insets.top);
                // This tracks the absolute right edge; the xRack subtraction below turns it into a
                // width.
                wRack = Math.max(wRack, xCurrent + moduleCell.getWidth());
                xCurrent += Tools.CELL_LOCATION_INCREMENT;
                isFirstCellInAntennaRow = false;
                updateModuleCellVisibility(moduleCell);
            }
        }

        int width = wRack - xRack + Tools.G_R_CELLGRP_R; // G_R_CELLGRP_R, for having some inset also from the right
        if (width <= 100) {
            width = 100;
        }

        // Takes the larger of the width computed from the cell models and the width from the
        // placed cells. Both get 2 px added.
        int RackCellWidth = calculateWidth() + Tools.G_R_CELLGRP_R;
        getR(EqRack.RackImpl.CELL).setBounds(
                xRack + (isChainingInUse ? ScaleUtils.scale(6) : 0), //x
                yRack, //y
                Math.max(RackCellWidth + 2, width + 2),
                getR(EqRack.RackImpl.MODULE).height);
        logLayoutRackWithPosition(STR_LAYOUT_OK, EqRack.RackImpl.CELL);
        return true;
    }

    private int getCellYPosition(Insets insets, AbstractCellModel.AntennaId antennaModel, ModuleRadio radio) {
        int cellYPosition;
        if (getCabinet().getSite().getHwModel().isSFNOperatingMode()) {
            // In SFN mode all cells share one fixed row, whatever their radio.
            cellYPosition = Tools.CABINET_HEIGHT_LEFT + Tools.G_R_MODULE_T - SizeUtils.getBorderInsets().top;
        } else if (radio != null && radio.isVisible()) {
            if (getCabinet().getHwModel().isConfigurationSingleBox()) {
                int yShift = getYPositionForRadio(radio);
                // Single box: the row is measured from system module 1, one unit height per
                // antenna number above 1, plus the heights of the radios that precede this one.
                // For antenna 3, that is 2 * H_B_UNIT plus the shift.
                cellYPosition = getCabinet().getSystemModule(1).getY()
                        + ((antennaModel.getAntennaNumber() - 1) * Tools.H_B_UNIT)
                        + yShift;
            } else {
                // Otherwise the row is the radio's own y, plus one unit height per antenna above
                // 1, corrected for the border inset.
                cellYPosition = radio.getY() + ((antennaModel.getAntennaNumber() - 1) * Tools.H_B_UNIT) - insets.top;
            }
        } else {
            cellYPosition = -1000; // move outside
        }
        return cellYPosition;
    }

    private void updateModuleCellVisibility(ModuleCell moduleCell) {
        // Resolve visibility because of possible layer hiding
        ModuleCabinet moduleCabinet = getCabinet();
        // A collapsed system chain hides every cell; otherwise a collapsed RF chain hides the
        // cells of its first antenna's RF model.
        SystemChainButton sysChainButton = moduleCabinet.getSystemChainButton(1);
        if (sysChainButton != null && sysChainButton.isVisible() && !sysChainButton.isSelected()) {
            moduleCell.setVisible(false);
            return;
        }
        RFModel firstAntennaRFModel = moduleCell.getFirstAntennaRFModel();
        if (firstAntennaRFModel == null) {
            return; // no rf chain button...
        }
        RFChainButton rfChainButton = moduleCabinet.getRFChainButton(firstAntennaRFModel);
        if (rfChainButton != null && rfChainButton.isVisible() && !rfChainButton.isSelected()) {
            moduleCell.setVisible(false);
        }
    }

    private int calculateWidth() {
        int prototypeIconWidth = 14; // Lets presume ;-) // TODO
        boolean isChainingInUse = false;
        if (getCabinet().hasModel()) {
            isChainingInUse = getCabinet().getHwModel().isConfigurationChainable();
        }
        int xInitialPosition = getX(EqRack.RackImpl.UNIT);
        if (isChainingInUse) {
            xInitialPosition += ScaleUtils.scale(6);
        }
        List<? extends AbstractCellModel> cells = getCabinet().getHwModel().getCells();
        // This sorts the list returned by the model in place.
        Collections.sort(cells);
        Map<String, Integer> xPositions = new HashMap<String, Integer>(); // Key is the identifier (getIdentifier(".")) of the first antenna's RF model, so cells of the same RF model share a row
        for (AbstractCellModel cell : cells) {
            // Resolve cell count
            String owner = "";
            // Cells without RF models or without a state icon take no room.
            if (cell.getRFModels().size() == 0) {
                continue;
            }

            Icon ledIcon = cell.getStateIcon();
            if (ledIcon == null) {
                continue;
            }

            AbstractCellModel.AntennaId firstAntenna = cell.getFirstAntenna();
            if (firstAntenna != null && firstAntenna.getRFModel() != null) {
                owner = firstAntenna.getRFModel().getIdentifier(".");
            }
            // Each owner keeps its own running x; cells whose first antenna has no RF model share
            // the empty owner. Three cells with the same owner end at the start plus 3 * (14 +
            // scale(4)).
            Integer xPos = xPositions.get(owner);
            if (xPos == null) {
                xPos = xInitialPosition;
                xPositions.put(owner, xPos);
            }

            xPos += prototypeIconWidth + ScaleUtils.scale(4); // NOTE: isn't this something else than icon + gap?
            xPositions.put(owner, xPos);
        }
        int result = xInitialPosition;
        for (Integer xPos : xPositions.values()) {
            result = Math.max(result, xPos);
        }
        // The width is the larger of the cabinet's cell location and the widest row plus
        // scale(22), both relative to the start; it is never below scale(100).
        result = Math.max(getCabinet().getCellLocation() - xInitialPosition, result - xInitialPosition + ScaleUtils.scale(22));
        result = Math.max(ScaleUtils.scale(100), result);
        return result;
    }

    private Map<AbstractCellModel.AntennaId, List<ModuleCell>> createAntennaCellMapping(Object[] cs) {
        Map <AbstractCellModel.AntennaId, List<ModuleCell>>antennaCellMap = new HashMap<AbstractCellModel.AntennaId, List<ModuleCell>>();
        for (ModuleCell cell : get(cs, ModuleCell.class)) {
            AbstractCellModel cellModel = cell.getHwModel();
            if (cellModel == null) {
                continue;
            }

            AbstractCellModel.AntennaId firstAntenna = adapterSFNCellToFirstAntenna(antennaCellMap, cellModel);
            List<ModuleCell> cellsForAntenna = antennaCellMap.get(firstAntenna);
            if (cellsForAntenna == null) {
                cellsForAntenna = new ArrayList<ModuleCell>();
                antennaCellMap.put(firstAntenna, cellsForAntenna);
            }

            cellsForAntenna.add(cell);
        }
        return antennaCellMap;
    }

    private AbstractCellModel.AntennaId adapterSFNCellToFirstAntenna(Map<AbstractCellModel.AntennaId, List<ModuleCell>> antennaCellMap, AbstractCellModel cellModel) {
        AbstractCellModel.AntennaId firstAntenna = cellModel.getFirstAntenna();
        // In SFN mode, every cell after the first is filed under whichever key the map already
        // holds, so all cells fall into one row.
        if (getCabinet().getSite().getHwModel().isSFNOperatingMode() && antennaCellMap.keySet().iterator().hasNext()) {
            return antennaCellMap.keySet().iterator().next();
        }
        return firstAntenna;
    }

    private ModuleCell getSelectedCell(Object[] objects) {
        for (ModuleCell cell : get(objects, ModuleCell.class)) {
            if (cell.isSelected()) {
                return cell;
            }
        }
        return null;
    }

    private ModuleRadio getRadioForAntenna(AbstractCellModel.AntennaId antennaModel) {
        if (antennaModel == null) {
            return null;
        }
        for (ModuleRadio radio : getCabinet().getRadios()) {
            if (radio.getHwModel() == null) {
                logDebug(getClass().getSimpleName() + ": radio " + radio.toString() + " HwModel is null");
                // A radio without a model stops the search and returns null.
                return null;
            }
            if (radio.getHwModel() == antennaModel.getRFModel()) {
                return radio;
            }
        }
        return null;
    }

    private int getYPositionForRadio(ModuleRadio radio) {
        if (radio.getHwModel() == null) {
            return 0;
        }

        List<ModuleRadio> radios = getCabinet().getRadios();
        int result = 0;
        // Sums the heights of the radios that come before this one, each less 2 for overlap,
        // stopping at the first radio whose id is not smaller or that has no model.
        for (ModuleRadio moduleRadio : radios) {
            if (moduleRadio.getHwModel() == null) {
                break;
            }
            if (radio.getHwModel().getId() > moduleRadio.getHwModel().getId()) {
                result += moduleRadio.getHeight() - 2; // -2 is gut feeling but works
            } else {
                break;
            }
        }
        return result;
    }

    private boolean isSameAntenna(AbstractCellModel.AntennaId ant1, AbstractCellModel.AntennaId ant2) {
        if (ant1 == null || ant2 == null) {
            return false;
        }
        // In SFN mode, any two non-null antennas count as the same.
        return (ant1.getRFModel() == ant2.getRFModel() && ant1.getAntennaNumber() == ant2.getAntennaNumber())
                || getCabinet().getSite().getHwModel().isSFNOperatingMode();
    }

    /**
     * Layout OBTS rack.
     */
    protected boolean doLayoutRackObts() {
        logLayoutRack(STR_LAYOUT, EqRack.RackImpl.OBTS);

        // With other BTS units present the rack gets zero width; without them it gets its
        // preferred width. Its x is moved to the right edge of CELL later, in the cell group
        // layout.
        if (getCabinet().getOtherBtsUnits().size() > 0) {
            getR(EqRack.RackImpl.OBTS).setBounds(
                    getX(EqRack.RackImpl.OBTS),
                    getY(EqRack.RackImpl.OBTS),
                    0,
                    0);
        } else {
            getR(EqRack.RackImpl.OBTS).setBounds(
                    getX(EqRack.RackImpl.OBTS),
                    getY(EqRack.RackImpl.OBTS),
                    getW(EqRack.RackImpl.OBTS),
                    0);
        }

        logLayoutRackWithPosition(STR_LAYOUT_OK, EqRack.RackImpl.OBTS);

        return true;
    }

    /** Layout OBTS Units.
     * @param cs Components (objects) rack is connected to.
     */
    protected boolean doLayoutRackObtsUnit(Object[] cs) {
        logLayoutRack(STR_LAYOUT, EqRack.RackImpl.OBTS_UNIT);

        List<EqArea> areas = get(cs, EqArea.class);

        // Start layouting
        int xRack = getR(EqRack.RackImpl.CELL).x + getR(EqRack.RackImpl.CELL).width;
        int yRack = getY(EqRack.RackImpl.OBTS_UNIT);

        int xCurrent = xRack + Tools.G_R_OBTS_UNIT_L;
        int yCurrent = yRack + Tools.H_R_HEADER;

        for (EqArea area : areas) {
            // Each area takes its parent's y and follows the parent's visibility.
            yCurrent = area.getParentObject().getY();

            if (getCabinet().getOtherBtsUnits().size() > 0) {
                area.setSize(SizeUtils.getPreferredSize(UnitGroupButton.class).width, area.getHeight());
            } else {
                area.setSize(0, area.getHeight());
            }

            area.setLocation(xCurrent, yCurrent);
            area.setVisible(area.getParentObject().isVisible());
        }

        logLayoutRackWithPosition(STR_LAYOUT_OK, EqRack.RackImpl.OBTS_UNIT);
        return true;
    }

    /**
      + Layout LCGs rack.
      + This method tries to collect as many as possible buttons in one row, 4 button each.
      + @param cs Components (objects) rack is connected to.
      **/
    protected boolean doLayoutRackCellGroup(Object[] cs) {
        logLayoutRack(STR_LAYOUT, EqRack.RackImpl.CELLGROUP);
       Dimension dim = SizeUtils.getPreferredSize(ModuleCellGroup.class); // CELL GROUP box dimension
        int wCG = dim.width; // Cell group width
        int hCG = dim.height; // Cell group height
        int xRack = getX(EqRack.RackImpl.CELLGROUP);
        // Single-box configurations use a separate LCG anchor with a larger upward shift.
        int yRack = getCabinet().getLCGLocation() + dim.height - ScaleUtils.scale(10);
        
        if (getCabinet().hasModel()) {
            if (getCabinet().getHwModel().isConfigurationSingleBox()) {
                yRack = getCabinet().getLCGLocationForLite() + dim.height - ScaleUtils.scale(38);
            }
        }

        int insetsLeft = Tools.G_R_CELLGRP_L;
        int insetsRight = Tools.G_R_CELLGRP_R;
        int insetsTop = Tools.G_R_CELLGRP_T;
        int gapX = Tools.G_B_CELLGRP_X; // Constant: Horizontal gap between LCG boxes
        int gapY = Tools.G_B_CELLGRP_Y; // Constant: Vertical gap between LCG boxes

        int xRow = xRack + insetsLeft; // Row X location; Just to cover the insets
        int yRow = yRack + insetsTop; // Row Y location; Just to cover the insets (?)

        int row = 0; // y pos
        int col = 0; // x pos
        int xPos = 0; // button width * number of paralel columns
        int yPos = 0; // button height * number of paralel rows

        int wRack = insetsLeft + insetsRight; // Needed here in off case we don't goto IF
        int xOffset =  0;

        ModuleCellGroup cg = null;
        for (int index = 0; index < cs.length; index++) {
            cg = (ModuleCellGroup) cs[index];

            // Tell COMPLETE "family" information also for LCGs,to correctly
            // paint corner shades onto boxes in java tables
            cg.setFirst(false);
            cg.setLast(false);

            if (index == 0) {
                cg.setFirst(true);
            }

            // Left insets accumulate over all groups so far, including the current one. Group 0
            // ignores the offset.
            xOffset += cg.getInsets().left;
            if (getCabinet().getHwModel().getMasterBBModel() == null) {
                // Without a master BB model, groups are parked off screen and add no width.
                cg.setLocation(-1000, -1000);
            } else {
                // Four groups per row. Index 5 goes to row 1, column 1.
                row = index / 4;
                col = index % 4;

                xPos = xRow + col * (wCG + gapX);
                yPos = yRow + row * (hCG + gapY);

                // Needed for overlapping of the grouping boxes
                xPos -= col;

                cg.setLocation(xPos + (index == 0 ? 0 : xOffset), yPos);

                wRack += cg.getWidth();
            }
        }

        if (cg != null) {
            cg.setLast(true);
        }

        // Update bounds
        int hRack = 0;
        for (Object o : cs) {
            cg = (ModuleCellGroup) o;
            int y = cg.getY() + cg.getHeight();
            if (hRack < y) {
                hRack = y;
            }
        }
        // Turns the lowest absolute bottom into a height relative to yRack.
        hRack -= yRack; // real height = absolute height - y position

        // Count also header part of the control, if necessary
        String lcgText = EqRack.RackImpl.CELLGROUP.getName(getCabinet(), null);
        int width = SwingUtilities.computeStringWidth(cg.getFontMetrics(cg.getFont()), lcgText);
        // The rack must also fit its header text, plus the left inset and twice the right inset.
        wRack = Math.max(wRack, width + insetsLeft + 2 * insetsRight); // (insetsRight * 2): Not related to gaps, only to introduce some inset from right,too
        
        // Keep the cell rack at least as wide as the cell group rack
        int cellRackWidth = getR(EqRack.RackImpl.CELL).width;
        wRack = Math.max(wRack, cellRackWidth);
        // Widens CELL to match, and OBTS is then re-anchored to the new CELL right edge, so CELL,
        // CELLGROUP and OBTS stay adjacent.
        getR(EqRack.RackImpl.CELL).width = wRack;

        getR(EqRack.RackImpl.CELLGROUP).setBounds(xRack, yRack, wRack, hRack);
        getR(EqRack.RackImpl.OBTS).x = getR(EqRack.RackImpl.CELL).x + getR(EqRack.RackImpl.CELL).width;

        logLayoutRackWithPosition(STR_LAYOUT_OK, EqRack.RackImpl.CELLGROUP);
        return true;
    }

    // ### Static handy helper methods, will simplify code a lot

    /**
      + Set target (owner) of this layout manager
      + @param target Which target this manager is being done layout for
      **/
    protected void setTarget(Container target) {
        myTarget = target;
    }

    /**
      + Get the contaner this is target for
      + @return the container this layout manager is targeted for
      **/
    protected final Container getTarget() {
        return myTarget;
    }

    /**
      + Get target cabinet
      + @return Cabinet
      **/
    protected ModuleCabinet getCabinet() {
        return (ModuleCabinet) getTarget();
    }

    /**
      + Do sanity check for the container
      + @param target which target to be checked
      + @throws RuntimeException if the target is not acceptable
      **/
    protected void checkContainer(Container target) {
        // Checked first, so a layout created for a different container fails even when the target
        // passed in is valid.
        if (getTarget() != target) {
            throw new RuntimeException("EqCabinetLayout can't be shared.");
        }
        if (target == null) {
            throw new RuntimeException("EqCabinetLayout cannot be used with 'null' target.");
        }
        if (!(target instanceof ModuleCabinet)) {
            throw new RuntimeException("EqCabinetLayout is meant for 'ModuleCabinet' class only.");
        }
    }

    /**
      + Get objects of class x
      + @param cs Target component list
      + @param t Class
      + @return List containing all the objects belong to class t
      **/
    protected static <T> List<T> get(Object[] cs, Class<T> t) {
        List<T> retVal = new ArrayList<T>();
        for (Object c : cs) {
            // isInstance is false for null, so null entries are dropped.
            if (t.isInstance(c)) {
                retVal.add(t.cast(c));
            }
        }
        return retVal;
    }

    // ### Helpers for logging

    /**
      + Do log the entring of the rack for layouting
      + This method is intentionally grouped to this one place
      + @param status (Log) status to be added in the beginning of the log line (allowed: STR_LAYOUT)
      + @param rack Which Rack
      **/
    private void logLayoutRack(String status, EqRack.RackImpl rack) {
        logTrace(status + getRackLogName(rack));
    }

    private void logLayoutRackWithPosition(String status, EqRack.RackImpl rack) {
        Rectangle r = getR(rack);
        String name = getRackLogName(rack);
        logTrace(status + name + " x=" + r.x + " y=" + r.y + " w=" + r.width + " h=" + r.height);
    }

    /**
      + Get log for rack
      + @param r Which rack
      + @return ID string for the rack, to be displayed on log (if any)
      **/
    private String getRackLogName(EqRack.RackImpl r) {
        switch (r) {
            case MODULE:
                return STR_RACK + "MODULE:";
            case UNIT:
                return STR_RACK + "UNIT:";
            case CELL:
                return STR_RACK + "CELL:";
            case OBTS:
                return STR_RACK + "OBTS:";
            case OBTS_UNIT:
                return STR_RACK + "OBTS UNIT:";
            case CELLGROUP:
                return STR_RACK + "CELL GROUP:";
        }
        return STR_RACK + "UNKNOWN:";
    }

    protected void logTrace(String s) {
        Tools.log(s, 1);
    }

    protected void logDebug(String s) {
        Tools.log(s, 2);
    }

    protected void logError(String s) {
        Tools.log(s, 5);
    }

    public static class RackComparatorEqArea implements Comparator<EqArea>, Serializable {

        // We should compare radio numbers if existing
        // NOTE: This is not ideal...
        @Override
        public int compare(EqArea u1, EqArea u2) {
            // Every area's parent must be a ModuleRadio, or the cast throws. Areas without radios
            // or models compare equal and keep their order.
            ModuleRadio radio1 = (ModuleRadio) u1.getParentObject();
            ModuleRadio radio2 = (ModuleRadio) u2.getParentObject();

            if (radio1 != null && radio2 != null && radio1.getHwModel() != null && radio2.getHwModel() != null) {
                int n1 = radio1.getHwModel().getNumber();
                int n2 = radio2.getHwModel().getNumber();
                if (n1 < n2) {
                    return -1;
                } else if (n1 > n2) {
                    return 1;
                }
                return 0;
            }
            return 0;
        }
    }

    /**
      + Comparator for racks rows sorting
      **/
    public static class RackComparatorModule implements Comparator<Module>, Serializable {

        @Override
        public int compare(Module u1, Module u2) {
            if (getTypePriority(u1) < getTypePriority(u2)) {
                return -1;
            } else if (getTypePriority(u1) > getTypePriority(u2)) {
                return 1;
            }

            if (u1.getHwModel() != null && u2.getHwModel() != null) {
                if (u1 instanceof ModuleRadio && u2 instanceof ModuleRadio) {
                    ModuleRadio radio1 = (ModuleRadio) u1;
                    ModuleRadio radio2 = (ModuleRadio) u2;

                    RFModel hwModel1 = radio1.getHwModel();
                    RFModel hwModel2 = radio2.getHwModel();
                    if (hwModel1.getNumber() == hwModel2.getNumber()) {
                        // Radios with the same number are ordered by position in the chain.
                        return hwModel1.getPositionInChain() - hwModel2.getPositionInChain();
                    }
                }
                int n1 = u1.getHwModel().getNumber();
                int n2 = u2.getHwModel().getNumber();
                if (n1 < n2) {
                    return -1;
                } else if (n1 > n2) {
                    return 1;
                }
                return 0;
            }
            return 0;
        }

        private int getTypePriority(Module c) {
            if (c instanceof ModuleRadio) {
                ModuleRadio radio = (ModuleRadio) c;
                RFModel rfModel = radio.getHwModel();
                // Radios whose link master number is not 1 go after the master radios and system
                // modules, but before non-master system modules.
                if (rfModel != null && rfModel.getLinkMasterNumber() != 1) {
                    return 5;
                }
                return 1;
            } else if (c instanceof ModuleGPS) {
                return 2;
            } else if (c instanceof ModuleFHA) {
                return 3;
            } else if (c instanceof ModuleSystem) {
                ModuleSystem fsm = (ModuleSystem) c; // Only fsm
                if (fsm.getHwModel() != null && !fsm.getHwModel().isMaster()) {
                    return 6; // Start fsm rows below the master rows
                }
                return 4;
            }
            return 7; // Other
        }
    }

    /**
      + Comparator for racks cell rows sorting
      **/
    public static class RackComparatorCell implements Comparator<ModuleCell>, Serializable {

        @Override
        public int compare(ModuleCell u1, ModuleCell u2) {
            // Only u1's cabinet decides the key: an immutable cabinet orders by cell id, otherwise
            // the editable order is used.
            if (u1.getCabinet().isImmutable()) {
                if (u1.getHwModel().getCellId() < u2.getHwModel().getCellId()) {
                    return -1;
                } else if (u1.getHwModel().getCellId() > u2.getHwModel().getCellId()) {
                    return 1;
                }
                return 0;
            } else {
                if (u1.getOrder() < u2.getOrder()) {
                    return -1;
                } else if (u1.getOrder() > u2.getOrder()) {
                    return 1;
                }
                return 0;
            }
        }
    }

    /**
      + Comparator
      **/
    public static class RackComparatorCellGroup implements Comparator<ModuleCellGroup>, Serializable {

        @Override
        public int compare(ModuleCellGroup u1, ModuleCellGroup u2) {
            if (u1.getHwModel().getCellGroupId() < u2.getHwModel().getCellGroupId()) {
                return -1;
            } else if (u1.getHwModel().getCellGroupId() > u2.getHwModel().getCellGroupId()) {
                return 1;
            }
            return 0;
        }
    }

    /**
      + Comparator
      **/
    public static class RackComparatorSFNANT implements Comparator<Module>, Serializable {

        @Override
        public int compare(Module u1, Module u2) {
            if (u1.getHwModel() != null && u2.getHwModel() != null) {
                int n1 = u1.getHwModel().getNumber();
                int n2 = u2.getHwModel().getNumber();
                // Plain subtraction of the two numbers; modules without models compare equal.
                return n1 - n2;
            }
            return 0;
        }
    }
}
