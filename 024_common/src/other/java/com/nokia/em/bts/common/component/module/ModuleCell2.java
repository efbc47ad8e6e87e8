/*
 * A Swing button that stands for one system slot row in a cabinet diagram. When unselected it
 * paints onto itself the system id and name, a unit number, status and default icons, one row per
 * board with labels and connector lines, and the cell state icons. When selected it paints no row
 * content and shrinks to the icon size. Painting and child handling are intertwined: paintLabels,
 * paintRows and paintCells create or reuse ModuleActionButton children keyed by hardware id in
 * subComponents and reposition them on each paint, while paintComponent and setChainExpanded drop
 * children whose hardware is gone. getPreferredSize asks every cell in the cabinet for
 * computeWidth, so all cells share the widest layout; the inner ModuleUI draws the background, a
 * column divider and the connection highlights.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.core.Features;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.jalsalor.laf.LafButtonUI;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.ShapeUtils;
import com.jalsalor.widgets.WidgetBorders;
import com.jalsalor.widgets.icons.StatusIcons;
import com.jalsalor.widgets.util.IconEffects;
import com.jalsalor.widgets.util.UiScale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * @additionalDetails Displays all Unit Items and their names on the left hand side, as well as
 *                    status and configuration icons, then displays the cells next to each
 *                    unit. Unit link lines are drawn to connect units.
 */
public class ModuleCell2 extends AbstractModuleButton {
    private static final long serialVersionUID = 8489576296228989574L;

    /**
     * Fallback width that getPreferredSize uses in wide layout when getMaxWidth yields exactly 1;
     * scaled by UiScale like the other pixel constants.
     */
    private final int _preferredWidth = UiScale.scale(294);
    /**
     * Extra height added once to the preferred height after the rows and status icon have been
     * counted.
     */
    private final int _padding = UiScale.scale(25);

    /**
     * slot, type and name identify the cell: equals and hashCode use all three, getSystem looks
     * the system up by them, and name alone decides isSpecial.
     */
    private int slot;
    private String type;
    private String name;

    /**
     * This cell's own ImageIcon around the image of an animated default icon, so the repaint
     * observer is attached here and not to the icon that getDefaultIcon returned; set back to null
     * once the icon is no longer animated.
     */
    private ImageIcon cachedIcon;
    /**
     * Created in the constructor so paintIcons can attach it to cachedIcon; it repaints the cell
     * as animation frames arrive.
     */
    private ImageRepaintObserver imageObserver;
    /**
     * Found lazily by getSystem and then kept; a null result is not stored, so the lookup is tried
     * again on the next call.
     */
    private ModuleSystem system;
    /**
     * Copy of the cabinet's compact view flag, taken at the start of each unselected paint; the
     * paint helpers read this field, while getPreferredSize, computeWidth and getIconX call
     * isCompact directly.
     */
    protected boolean compact = false;

    /**
     * Table of text addressed by index: a component name prefix, message and icon keys, UIManager
     * keys, the names that mark a special cell, an attribute name and value, and log text.
     */
    private static final String[] strings;

    static {
        // Fills strings once at class load, storing one entry per pass of the outer loop; strings
        // is only assigned after the pass whose caseId is 18, so instance code always sees the
        // full table.
        String[] decoded = new String[20];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextCase = -1;
        decode: while (true) {
            int caseId = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 122;
                                break;
                            case 1:
                                key = 118;
                                break;
                            case 2:
                                key = 104;
                                break;
                            case 3:
                                key = 2;
                                break;
                            default:
                                key = 22;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if ((end = end) <= pos) {
                    String value = new String(buffer).intern();
                    int limit = end;
                    target[index] = value;
                    // the last entry completes the table
                    if (caseId == 18) {
                        strings = decoded;
                        break decode;
                    }
                    target = decoded;
                    index = caseId + 2;
                    encoded = "";
                    nextCase = caseId + 1;
                    continue decode;
                }
                state = 0;
            }
        }
    }

    /**
     * Installs ModuleUI and registers this button as its own action and item listener. The
     * component name is the strings[12] prefix followed by name and slot, so a cell named "" in
     * slot 3 gets the prefix followed by "3".
     */
    public ModuleCell2(ModuleCabinet parent, int slot, String type, String name) {
        super( parent );
        setUI( new ModuleUI() );
        this.slot = slot;
        this.type = type;
        this.name = name;
        addActionListener( this );
        getModel().addItemListener( this );
        setName( strings[12] + name + slot );
        imageObserver = new ImageRepaintObserver();
    }

    public ModuleCell2(ModuleCabinet parent, int slot) {
        // Builds a default type cell with an empty name.
        this( parent, slot, DeviceProperty.DEFAULT_CELL_TYPE, "" );
    }

    @Override
    public int hashCode() {
        // Adds slot and the hashes of type and name to 31, for example 31 + 2 + type.hashCode() +
        // name.hashCode() for slot 2. Equal cells share all three values, so they agree with
        // equals; int overflow just wraps. A null type or name throws NullPointerException.
        final int prime = 31;
        int result = 1;
        result = prime * result + slot + type.hashCode() + name.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact same class, so a subclass instance never equals a ModuleCell2, then
        // compares slot, type and name; a null type or name throws.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ModuleCell2 other = (ModuleCell2) obj;
        if (slot != other.slot) {
            return false;
        }
        if (!type.equals( other.type )) {
            return false;
        }
        if (!name.equals( other.name )) {
            return false;
        }
        return true;
    }

    /**
     * @additionalDetails Performs multiple show actions including this cell, and other cells,
     *                    depending on whether the compact view is active
     */
    @Override
    public void setChainExpanded(boolean expanded) {
        // The parent is cast without a check; a parent that is not a ModuleCabinet throws
        // ClassCastException, while no parent returns with nothing changed.
        ModuleCabinet parent = (ModuleCabinet) getParent();
        if (null == parent) return;

        // originalBorder comes from the superclass and restores the unselected look.
        setBorder( expanded ? WidgetBorders.selectedBorder() : originalBorder );
        setSelected( expanded );
        ModuleSystem sys = getSystem();
        if (sys!=null) {
            sys.setVisible( expanded );

            // GPS and FHA modules are toggled only when the system has a cabinet unit, the cabinet
            // is available, and that unit is the master or the cabinet model holds exactly one
            // system.
            if (sys.getCabinetUnit() != null
                    && cabinet.isAvailable()
                    && (sys.getCabinetUnit().isMaster() || cabinet.getCabinetModel().getSystems()
                            .size() == 1)) {
                for (ModuleGPS mgps : parent.getGpsModules()) {
                    mgps.setVisible( expanded );
                    if (ModuleSettings.debugMode) {
                        break;
                    }
                }
                for (ModuleFHA mfha : parent.getFhaModules()) {
                    mfha.setVisible( expanded );
                    if (ModuleSettings.debugMode) {
                        break;
                    }
                }
            }
        }
        // In normal view the matching radios are toggled: same slot and type, owned by a unit
        // whose name equals this cell's name. In compact view the slots are toggled instead.
        boolean compactView = isCompact();
        if (!compactView) {
            for (ModuleRadio module : parent.getRadios()) {
                if (module.isAvailable()
                        && (module.getRadioModel().getSlot()) == slot
                        && module.getRadioModel().getType().equals( type )
                        && module.getRadioModel().getOwner() != null && module.getRadioModel()
                                .getOwner().getName().equals( name )) {
                    module.setVisible( expanded );
                }
                if (ModuleSettings.debugMode) {
                    break;
                }
            }
        }
        // Collapsing a slot also collapses its own chain, so nested expansions close with it;
        // expanding only makes the slot visible.
        if ((compactView || ModuleSettings.debugMode) && !isSpecial()) {
            Set<ModuleSlot> slots = parent.getSlots( slot, type );
            for (ModuleSlot modSlot : slots) {
                modSlot.setVisible( expanded );
                if (!expanded) {
                    modSlot.setChainExpanded( expanded );
                }
                if (ModuleSettings.debugMode) {
                    break;
                }
            }
        }

        // Walks the child buttons with the iterator so entries can be removed from subComponents
        // during the loop. Each removal is paired with remove(child), keeping the map and the
        // Swing hierarchy in step. Surviving children are shown only while collapsed, because the
        // expanded view shows the linked modules instead.
        Iterator<ModuleActionButton> iter = subComponents.values().iterator();
        while (iter.hasNext()) {
            ModuleActionButton child = iter.next();

            Flags model = child.getHardwareModel();
            if (null != model && model instanceof BoardModel) {
                BoardModel board = getHwCabinet().getBoard( model.getId() );
                // A board counts as moved when it is missing, or when it sits in another slot and
                // has an owner with a different name. A board from slot 4 owned by X stays while
                // this cell is slot 3 named X, and so does a board with no owner.
                if (board == null || (board.getSlot() != slot && board.getOwner() != null && !name.equals( board
                        .getOwner().getName() ))) { //Has moved
                    iter.remove();
                    remove( child );
                    if (!ModuleSettings.debugMode) {
                        continue;
                    }
                }
            }
            //hack for removed cells. Button will hang around, so remove here.
            if (null != model && model instanceof CellModel) {
                // Cell children whose cell id is no longer found in the hardware cabinet are
                // dropped here.
                CellModel cell = (CellModel) model;
                CellModel actualCell = getHwCabinet().getCell( cell.getCellId() );
                if (actualCell == null) {
                    //Has been deleted.
                    iter.remove();
                    remove( child );
                    if (!ModuleSettings.debugMode) {
                        continue;
                    }
                }
            }
            child.setVisible( !expanded );
            if (ModuleSettings.debugMode) {
                break;
            }
        }
        // Visibility changes alter the parent's layout, so the parent is refreshed after both
        // repaints.
        repaint();
        parent.repaint();
        parent.refreshLayout();
    }

    /**
     * Find the matching child for the specified model.
     * If Children have not yet been created, they will be created.
     */
    public ModuleActionButton getChild(Flags model) {
        // Children are built only when the map is empty. If painting already created some buttons,
        // the missing ones are not added, and this returns null for a model that has no button.
        // The model must not be null.
        if (subComponents.isEmpty()) {
            createChildren();
        }

        return subComponents.get( model.getId() );
    }

    /**
     * Creates and adds the children to this Cell.
     */
    private void createChildren() {
        // Board buttons first, then the system button; both helpers skip ids already in
        // subComponents.
        addDeviceChildren();
        addSystemChild();
    }

    /**
     * Add system children to this Cell.
     */
    private void addSystemChild() {
        // The system button is keyed by the cabinet unit id; nothing is added when the cell has no
        // unit.
        CabinetUnit system = getUnit();
        if ((null != system)
                && (!subComponents.containsKey( system.getId() ))) {
            Icon icon = getIconFor( system );
            ModuleActionButton btn = new ModuleActionButton( this, icon, system );
            subComponents.put( system.getId(), btn );
            add( btn );
        }
    }

    /**
     * Add Device Children to this Cell.
     */
    private void addDeviceChildren() {
        // One button per board of this slot, each with the icon chosen by getIconFor and keyed by
        // board id.
        for (BoardModel model : getModules()) {
            if (!subComponents.containsKey( model.getId() )) {
                Icon icon = getIconFor( model );
                ModuleActionButton btn = new ModuleActionButton( this, icon, model );
                subComponents.put( model.getId(), btn );
                add( btn );
            }
            if (ModuleSettings.debugMode) {
                break;
            }
        }
    }

    /**
     * @additionalDetails Performs a selection action on this cell, and a matching cell with the
     *                    specified flags component
     */
    public void selectFor(Flags model) {
        // Selects this cell and fires its own action before looking for a matching slot.
        setSelected( true );
        actionPerformed( null );
        if (getParent() instanceof ModuleCabinet) {
            ModuleCabinet parent = (ModuleCabinet) getParent();
            // Picks the first ModuleSlot of this slot and type that matches the model. With
            // subrack 0, the slot's slot number must equal the board's cell index. With a subrack
            // above 0, the subrack must match and the slot's unit must equal the cell index: a
            // board in subrack 2 with cell index 1 matches the ModuleSlot with subrack 2 and unit
            // 1.
            Set<ModuleSlot> mSlots = parent.getSlots( slot,
                    type );
            for (ModuleSlot mSlot : mSlots) {
                boolean matchFound = false;
                // A cell model matches through any board in its module set; a board model matches
                // through itself.
                if (model instanceof CellModel) {
                    for (BoardModel board : ((CellModel) model)
                            .getModuleSet()) {
                        if (board.getSubRack() == 0
                                && mSlot.getSlot() == board.getCellIndex()) {
                            matchFound = true;
                            break;
                        }
                        if (board.getSubRack() > 0
                                && mSlot.getSubRack() == board.getSubRack()
                                && mSlot.getUnit() == board.getCellIndex()) {
                            matchFound = true;
                            break;
                        }
                        if (ModuleSettings.debugMode) {
                            break;
                        }
                    }
                }
                if (model instanceof BoardModel) {
                    BoardModel board = (BoardModel) model;
                    if (board.getSubRack() == 0 && mSlot.getSlot() == board.getCellIndex()) {
                        matchFound = true;
                    } else if (board.getSubRack() > 0 && mSlot.getSubRack() == board.getSubRack()
                            && mSlot.getUnit() == board.getCellIndex()) {
                        matchFound = true;
                    }
                }

                if (matchFound) {
                    mSlot.setSelected( true );
                    mSlot.actionPerformed( null );
                    break;
                }
                if (ModuleSettings.debugMode) {
                    break;
                }
            }
            // The cabinet is told about the click whether or not a slot matched, but only when the
            // parent is a ModuleCabinet.
            parent.setUnitClicked( model, true );
        }
    }

    /**
     * @additionalDetails Returns the cell indexes of the flags component
     */
    protected int[] getCellIndexes(Flags model) {
        // Returns {-1} for a model that is neither a cell nor a board, and for a cell with an
        // empty module set, since neither size branch runs. A single board gives its cell index;
        // several boards give one index each, in the set's iteration order. A null module set
        // throws.
        int cells[] = {-1};
        if (model instanceof CellModel) {
            Set<BoardModel> types = ((CellModel) model).getModuleSet();
            if (types.size() == 1) {
                cells = new int[1];
                cells[0] = types.iterator().next().getCellIndex();
                if (!ModuleSettings.debugMode) {
                    return cells;
                }
            }
            if (types.size() > 1) {
                cells = new int[types.size()];
                int index = 0;
                for (BoardModel board : types) {
                    cells[index] = board.getCellIndex();
                    index++;
                    if (ModuleSettings.debugMode) {
                        break;
                    }
                }
            }
            return cells;
        }
        if (model instanceof BoardModel) {
            cells = new int[1];
            cells[0] = ((BoardModel) model).getCellIndex();
        }

        return cells;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // super.updateUI installs the look and feel's default UI, so ModuleUI has to be set again
        // after it or a look and feel change would drop the custom painting.
        setUI( new ModuleUI() ); //Reinstall the cell UI
    }

    /**
     * @return the slot
     */
    public int getSlot() {
        return slot;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        // Returns the name given at construction, which is also what isSpecial and getSystem match
        // on.
        return name;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent( g );

        // A disposed cabinet stops painting after the superclass has drawn the button.
        if (cabinet.isDisposed()) return; //Escape invalid instances
        // A cell without a unit hides itself but still finishes this paint pass.
        if (getUnit() == null) {
            setVisible( false );
        }
        // hwItems is refreshed here because paintRows iterates it rather than calling getModules.
        hwItems = getModules();
        if (!isSelected()) {
            // Selected cells skip all of this and keep only the superclass painting.
            compact = isCompact();
            if (!cabinet.isPrintMode()) {
                paintIcons( g );
            }
            // Board rows and cell icons are drawn only for the default type and never for special
            // cells; labels, flags and right icons are drawn for all.
            if (type.equals( DeviceProperty.DEFAULT_CELL_TYPE ) && !isSpecial()) {
                paintCells( g );
                paintRows( g );
            }
            paintLabels( g );
            paintFlags( g );
            paintRightIcons( g );

            // Drops unit buttons whose unit the cabinet no longer finds, and cell buttons whose
            // cell is gone or none of whose boards is still found.
            Iterator<ModuleActionButton> iter = subComponents.values().iterator();
            while (iter.hasNext()) {
                ModuleActionButton child = iter.next();
                Flags model = child.getHardwareModel();
                if (model instanceof HwUnit && getHwCabinet().findUnit( model.getId() ) == null) {
                    iter.remove();
                    remove( child );
                    if (!ModuleSettings.debugMode) {
                        continue;
                    }
                }
                //hack for removed cells. Button will hang around, so remove here.
                if (model instanceof CellModel) {
                    // allNULL stays true, so the button is dropped, when the module set is null,
                    // when it is empty, or when no board in it is found by findUnit.
                    boolean allNULL = ((CellModel) model).getModuleSet() == null;
                    if (!allNULL || ModuleSettings.debugMode) {
                        allNULL = true;
                        for (BoardModel board : ((CellModel) model).getModuleSet()) {
                            if (getHwCabinet().findUnit( board.getId() ) != null) {
                                allNULL = false; //found a match
                                break;
                            }
                        }
                    }
                    if (getHwCabinet().getCell( ((CellModel) model).getCellId() ) == null || allNULL) {
                        //Has been deleted.
                        iter.remove();
                        remove( child );
                    }
                }
                if (ModuleSettings.debugMode) {
                    break;
                }
            }
            // Resizes on every unselected paint so the bounds follow the current contents.
            setSize( getPreferredSize() );
        }
    }

    /**
     * Draws the id label at scaled x 6, then the system name (bold for a master) 3 pixels after
     * the id, then for a master with a subtended parent the subtended label. It then draws the
     * unit number at 139 (167 compact) and the unit icon 12 further right. Text antialiasing is
     * switched on here and switched off at every exit with the default text color restored,
     * because later paint steps share g.
     */
    protected void paintLabels(Graphics g) {
        ((Graphics2D) g).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
        CabinetUnit system = getUnit();
        if (system == null)  return;
        if (!system.isEnabled()) {
            g.setColor( Colors.DISABLED_TEXT );
            if (ModuleSettings.debugMode) {
                g.setColor( getBorderLineColor() );
            }
        } else {
            g.setColor( getBorderLineColor() );
        }
        int startPosition = UiScale.scale(6);
        //paint the parent string
        int baseline = getTextBaseline( g );
        // When the system's strings[9] attribute equals strings[10], the name is left out, and the
        // subtended label is drawn without its strings[11] prefix.
        boolean duplicateName = strings[10].equals( system.getAttributes().getValue(
                strings[9] ) );
        String id = getSystem().getIdLabel();
        // Each text sits at baseline plus half the font size minus 1; with baseline 20 and a 12
        // point font the text is drawn at y 25. In export mode null is passed in place of this
        // component.
        PaintUtils.drawString( (cabinet != null && cabinet.isExportMode()) ? null : this, g, id,
                startPosition, baseline + g.getFont().getSize() / 2 - 1, true );
        Font oldFont = g.getFont();
        //paint system name
        if (system.isMaster()) {
            g.setFont( oldFont.deriveFont( Font.BOLD ) );
        }
        // The width is measured with the font that will draw the name, so a master's id is
        // measured in bold.
        startPosition += 3 + SwingUtilities.computeStringWidth( g.getFontMetrics(), id );
        if (!duplicateName) {
            PaintUtils.drawString( (cabinet != null && cabinet.isExportMode()) ? null : this, g,
                    system.getName(), startPosition, baseline + g.getFont().getSize() / 2 - 1, true );
        }
        g.setFont( oldFont );
        if (system.isMaster()) {
            if (system.getParentSystem() != null && system.getParentSystem().isSubtended()) {
                // Measured after the font is restored, so the subtended label follows the name's
                // width in the regular font.
                startPosition += SwingUtilities.computeStringWidth( g.getFontMetrics(),
                        system.getName() );
                String text = DeviceProperty.SUBTENDED_LABEL;
                if (!duplicateName) {
                    text = strings[11] + DeviceProperty.SUBTENDED_LABEL;
                }
                PaintUtils.drawString( (cabinet != null && cabinet.isExportMode()) ? null : this, g,
                        text, startPosition, baseline + g.getFont().getSize() / 2 - 1, true );
            }
        }
        int begin = UiScale.scale(139);
        if (compact) {
            begin = UiScale.scale(167);
        }

        PaintUtils.drawString( (cabinet != null && cabinet.isExportMode()) ? null : this, g,
                system.getUnitNumber() + "", begin, baseline + g.getFont().getSize() / 2 - 1, true );

        Icon icon = getIconFor( system );
        int xMod = UiScale.scale( 12 );
        begin += xMod;
        // In print mode the icon is painted straight onto g and no button is made, then the method
        // returns.
        if (cabinet != null && cabinet.isPrintMode()) {
            icon.paintIcon( this, g, begin, baseline - icon.getIconHeight() / 2 );
            if (!ModuleSettings.debugMode) {
                ((Graphics2D) g).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_OFF );
                g.setColor( Colors.DEFAULT_TEXT );
                return;
            }
        }
        ModuleActionButton child = null;
        // Reuses the system button created earlier, whether by this method or by addSystemChild,
        // and swaps its icon only when the instance differs.
        if (!subComponents.containsKey( system.getId() )) {
            child = new ModuleActionButton( this, icon, system );
            subComponents.put( system.getId(), child );
            add( child );
        } else {
            child = subComponents.get( system.getId() );
            if (child.getIcon() != icon) {
                child.setIcon( icon );
            }
        }
        // A fixed 16 by 16 button placed 5 pixels left of and 8 pixels above the icon position.
        child.setBounds(begin - 5, baseline -8, 16, 16 );
        child.setHorizontalAlignment( SwingConstants.CENTER );

        ((Graphics2D) g).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF );
        g.setColor( Colors.DEFAULT_TEXT );
    }

    protected ModuleSystem getSystem() {
        // Special cells look their system up by name, the others by slot and type; see the system
        // field for caching.
        if (system == null) {
            if (isSpecial()) {
                system = cabinet.findSystemByName( name );
                if (ModuleSettings.debugMode) {
                    system = cabinet.findSystem( slot, type );
                }
            } else {
                system = cabinet.findSystem( slot, type );
            }
        }
        return system;
    }

    protected CabinetUnit getUnit() {
        // Null when no system is found, so callers must check before using the unit.
        if (null == getSystem()) {
            return null;
        }
        return getSystem().getCabinetUnit();
    }

    protected int getTextBaseline(Graphics graphics) {
        // Height minus the bottom inset, half the font size and 3 scaled pixels; a height of 60,
        // bottom inset 4 and a 12 point font at scale 1 give 60 - 4 - 6 - 3 = 47.
        int baseline = getHeight() - getInsets().bottom -
                graphics.getFont().getSize() / 2 - UiScale.scale(3);
        return baseline;
    }

    @Override
    protected int getIconX() {
        // The cabinet's icon offset plus 18 scaled pixels in compact view or 16 otherwise.
        return cabinet.getIconOffset() + (isCompact() ? UiScale.scale( 18 ) : UiScale.scale( 16 ));
    }

    /**
     * Paint status icons and default icons on cell
     */
    private void paintIcons(Graphics g) {
        // Design mode shows no status or default icons.
        if (ModuleSettings.isDesignMode()) {
            return;
        }
        int xMod = UiScale.scale(compact ? 30 : 16);
        Icon statusIcon = getStatusIcon();
        Icon icon = getDefaultIcon();
        if (null != statusIcon) {
            Insets insets = ClassNames.defaultInsets();
            // The status icon sits at x 16 (30 compact) and is centered between the insets: height
            // 50, insets 5 and 5, icon 16 gives (40 / 2 - 8) + 5 = 17.
            statusIcon.paintIcon( this, g, xMod, ((getHeight() - insets.top - insets.bottom) / 2 - statusIcon.getIconHeight() / 2) + insets.top );
        }
        if (null == icon) {
            return;
        }
        boolean animated = IconUtils.isAnimated( icon ) && icon instanceof ImageIcon;
        // An animated ImageIcon gets the observer so each new frame triggers a repaint; a new
        // wrapper is made only when the image differs from the cached one.
        if (animated) {
            if (cachedIcon == null || cachedIcon.getImage() != ((ImageIcon) icon).getImage()) {
                cachedIcon = new ImageIcon( ((ImageIcon) icon).getImage() );
                icon = cachedIcon;
            }
            cachedIcon.setImageObserver( imageObserver );
        }
        // A default icon that is not animated detaches the observer and drops the cache so old
        // frames stop repainting the cell.
        if ((!animated || ModuleSettings.debugMode) && cachedIcon != null) {
            cachedIcon.setImageObserver( null );
            cachedIcon = null;
        }
        // The default icon is drawn at x 123 (145 compact), with its middle 14 pixels above the
        // bottom edge.
        int xx = UiScale.scale(123);
        if (compact) xx = UiScale.scale(145);
        icon.paintIcon( this, g, xx,
                (getHeight() - icon.getIconHeight() / 2 - 14) );
    }

    private Icon getDefaultIcon() {
        // Takes the first icon found: the system's icon 1, then icon 1 of a subtended sub-TRS
        // unit, then icon 1 of the first FSP module whose site name equals this unit's site name.
        // Returns null when none has one.
        Icon icon = null;
        if (getHwCabinet() != null && getSystem() != null) {
            ModuleSystem sys = getSystem();
            icon = sys.getIcon( 1 );
            if (icon != null) {
                return icon;
            }
            //check the sub TRS unit for a default icon.
            ModuleSystemSubTRS subtrs = sys.getSubTrs();
            if (subtrs != null && subtrs.getHardware() != null && subtrs.getHardware().isSubtended() && subtrs.getIcon( 1 ) != null) {
                return subtrs.getIcon( 1 );
            }
            //loop over all fsps and check for defaults. Order does not matter, just return first valid.
            for (ModuleFSP fsp : cabinet.findModules( cabinet, ModuleFSP.class )) {
                if (getUnit() != null && fsp.getSiteName().equals( getUnit().getSiteName() )) {
                    Icon fspIcon = fsp.getIcon( 1 );
                    if (fspIcon != null) {
                        icon = fspIcon;
                        break;
                    }
                }
                if (ModuleSettings.debugMode) {
                    break;
                }
            }
        }

        return icon;
    }

    /**
     * Get the status icon for the modules of this cell
     * 
     * @return the status icon, or null if there is nothing to show
     */
    private Icon getStatusIcon() {
        Icon icon = null;

        // Design mode outside print mode shows no status.
        if (ModuleSettings.isDesignMode() && cabinet != null && !cabinet.isPrintMode()) {
            return icon;
        }

        if (getSystem() == null) {
            return icon;
        }
        boolean hasNotInstalledModules = false;
        boolean hasUnplugedWarning = false;
        boolean hasImpaired = false;
        boolean hasConfigs = false;

        List<BoardModel> mods = getModules();

        // Flags per enabled board: not installed, not plugged, state code 'C', and installed, not
        // removed configurations or hardware items targeting the board that shouldShow or hasBoxes
        // accept. The scan stops at the first not installed board, since that flag wins anyway.
        for (BoardModel module : mods) {
            if (module.isEnabled() && !module.isInstalled()) {
                hasNotInstalledModules = true;
                if (!ModuleSettings.debugMode) {
                    break;
                }
            }
            if (module.isEnabled() && !module.isPlugged()) {
                hasUnplugedWarning = true;
            }

            if (module.isEnabled() && module.getStateCode() == 'C') {
                hasImpaired = true;
            }

            for (HwUnit2 configuration : getHwCabinet().getConfiguredUnits()) {
                if (!configuration.isRemoved()
                        && configuration.isInstalled()
                        && configuration.getTarget() != null
                        && configuration.getTarget().equals( module )) {
                    if (shouldShow( configuration )) {
                        hasConfigs = true;
                    }
                }
                if (ModuleSettings.debugMode) {
                    break;
                }
            }

            for (HardwareItem hw : getHwCabinet().getHardwareItems()) {
                if (!hw.isRemoved() && hw.isInstalled()
                        && hw.getTarget() != null
                        && hw.getTarget().equals( module )) {
                    if (hasBoxes( hw )) {
                        hasConfigs = true;
                    }
                }
                if (ModuleSettings.debugMode) {
                    break;
                }
            }
            if (ModuleSettings.debugMode) {
                break;
            }
        }

        // An existing GPS that is not synchronized raises the not installed flag, but only for an
        // available master system.
        for (ModuleGPS gps : cabinet.getGpsModules()) {
            if (gps.exists()
                    && getSystem().isAvailable()
                    && getSystem().getCabinetUnit().isMaster()
                    && !gps.isSynchronized()) {
                hasNotInstalledModules = true;
                break;
            }
            if (ModuleSettings.debugMode) {
                break;
            }
        }
        // Only one icon is shown, chosen in order of priority: not installed, then unplugged, then
        // impaired, then configuration.
        if (hasNotInstalledModules) {
            icon = messages.getIcon( strings[6] );
        } else if (hasUnplugedWarning) {
            icon = messages.getIcon( strings[7] );
        } else if (hasImpaired) {
            icon = messages.getIcon( strings[8] );
        } else if (hasConfigs) {
            icon = StatusIcons.getConfigIcon();
        }

        return icon;
    }

    protected void paintCells(Graphics g) {
        // Cell icons start at scaled x 182 (212 compact), 41 further when the cell has children,
        // plus the left inset for the system. Each cell of this row sits on the y of its unit, and
        // cells of the same unit label line up left to right 14 + 4 pixels apart. With begin 200
        // at scale 1, three cells of unit A land at x 200, 218 and 236.
        int iconWidth = 14;
        int cellStart = UiScale.scale( 182 );
        if (compact) {
            cellStart = UiScale.scale( 212 );
        }
        if (hasChildren()) {
            cellStart += UiScale.scale( 41 );
        }
        int begin = cellStart + ClassNames.insetsFor( getSystem() ).left;
        List<CellModel> cells = getHwCabinet().getCells();
        // Sorts the list returned by getCells so cells keep a stable left to right order between
        // paints.
        Collections.sort( cells );
        Map<String, Integer> xForRow = new HashMap<String, Integer>();
        for (CellModel cell : cells) {
            // A cell that does not belong to this row loses its button, if it has one; otherwise
            // it is just skipped.
            if (!containsCell( cell )) {
                if (!subComponents.containsKey( cell.getId() )) {
                    //not a real cell. skip
                    continue;
                }
                remove( subComponents.get( cell.getId() ) );
                subComponents.remove( cell.getId() );
                if (!ModuleSettings.debugMode) {
                    continue;
                }
            }

            Icon icon = cell.getStateIcon();
            if (null == icon) {
                // Cells without a state icon fall back to the strings[0] icon.
                icon = messages.getIcon( strings[0] );
            }
            int y = 0;
            CellModel.UnitSlot slot = cell.findSlot();
            String unitString = "";
            // A cell whose slot or unit cannot be found goes on the row keyed by the empty label
            // at y 0.
            if (slot != null && slot.getUnit() != null) {
                unitString = slot.getUnit().getLabel( "" );
                y = computeY( slot.getUnit() ) - icon.getIconHeight() / 2;
            }

            Integer x = xForRow.get( unitString );
            if (x == null) {
                x = begin;
                xForRow.put( unitString, x );
            }

            boolean printMode = cabinet.isPrintMode();
            if (printMode) {
                icon.paintIcon( this, g, x, y );
            }
            if (!printMode || ModuleSettings.debugMode) {
                ModuleActionButton child = null;
                if (!subComponents.containsKey( cell.getId() )) {
                    child = new ModuleActionButton( this, icon, cell, String.valueOf( cell.getCellId() ) );
                    subComponents.put( cell.getId(), child );
                    add( child );
                } else {
                    child = subComponents.get( cell.getId() );
                    if (ModuleSettings.isPreviewMode()) {
                        child.setVisible( false );
                    }
                    if (child.getIcon() != icon) {
                        child.setIcon( icon );
                    }
                }
                // The button is 2 pixels left of and 1 above the icon, 18 wide by 15 high.
                child.setBounds( x - 2, y - 1, iconWidth + 4, 15 );
                child.setHorizontalAlignment( SwingConstants.CENTER );
            }
            // The next cell of the same unit label starts after this icon plus a 4 pixel gap.
            xForRow.put( unitString, x + iconWidth + UiScale.scale( 4 ) );
            if (ModuleSettings.debugMode) {
                break;
            }
        }
    }

    protected int computeWidth() {
        // Repeats the x placement of paintCells without painting, to find the rightmost point the
        // cell icons reach. Unlike paintCells it adds layout gaps after children (three more
        // outside print mode) and skips cells with no state icon. The result is the larger of a
        // base width and that extent, each plus the left inset.
        int iconWidth = 14;
        int cellStart = UiScale.scale( 182 );
        if (isCompact()) {
            cellStart = UiScale.scale( 212 );
        }
        if (hasChildren()) {
            cellStart += UiScale.scale( 41 ) + com.jalsalor.laf.LafMetrics.gap();

            // The parent is cast without a check, so this needs a ModuleCabinet parent whenever
            // the cell has children.
            if (!((ModuleCabinet) getParent()).isPrintMode()) {
                cellStart += (com.jalsalor.laf.LafMetrics.gap() * 3);
            }
        }
        int begin = cellStart + ClassNames.insetsFor( getSystem() ).left;
        List<CellModel> cells = getHwCabinet().getCells();
        Collections.sort( cells );
        Map<String, Integer> xForRow = new HashMap<String, Integer>();
        for (CellModel cell : cells) {
            if (!(containsCell( cell ) || ModuleSettings.debugMode)) {
                //not on this row
                continue;
            }
            if (cell.getStateIcon() == null && !ModuleSettings.debugMode) {
                continue;
            }
            CellModel.UnitSlot slot = cell.findSlot();
            String unitString = "";
            if (slot != null && slot.getUnit() != null) {
                unitString = slot.getUnit().getLabel( "" );
            }

            Integer x = xForRow.get( unitString );
            if (x == null) {
                x = begin;
                xForRow.put( unitString, x );
            }

            xForRow.put( unitString, x + iconWidth + UiScale.scale( 4 ) );
            if (ModuleSettings.debugMode) {
                break;
            }
        }
        // The widest row sets the extent; begin is the floor when no cell is counted.
        int combinedCellWidth = begin;
        for (Integer x : xForRow.values()) {
            combinedCellWidth = Math.max( combinedCellWidth, x );
            if (ModuleSettings.debugMode) {
                break;
            }
        }
        int width = 0;
        if (getParent() instanceof ModuleCabinet) {
            // The cabinet's cell column width, minus eatSpace, also widens the extent. eatSpace is
            // 0 in compact view; otherwise it is 3 minus half a gap, plus half a gap minus 1 in
            // print mode, plus 3 without configurations. With gap 4 at scale 1, normal view and
            // configurations present, it is 3 - 2 = 1.
            int eatSpace = isCompact() ? 0 : UiScale.scale( 3 ) - com.jalsalor.laf.LafMetrics.gap() / 2;

            if (!isCompact()) eatSpace += ((ModuleCabinet) getParent()).isPrintMode() ? com.jalsalor.laf.LafMetrics.gap() / 2 - 1 : 0;
            if (!isCompact() && getHwCabinet().getConfigurations().isEmpty()) eatSpace += 3;
            combinedCellWidth = Math.max( ((ModuleCabinet) getParent()).getCellColumnWidth() - eatSpace,
                    combinedCellWidth );
        }
        // The base is 277 minus 3.5 gaps (4 less outside compact view) when the cabinet has cells,
        // else 261 minus 8.5 gaps. With gap 4, compact view and cells, that is 277 - 14 = 263;
        // with inset 5 and a rightmost x of 240 the result is max(268, 245) = 268.
        if (cells.size() > 0) {
            width = UiScale.scale( 277 ) -
                    (int) Math.round( com.jalsalor.laf.LafMetrics.gap() * 3.5 );
            if (!isCompact()) {
                width -= 4;
                if (ModuleSettings.debugMode) {
                    width = UiScale.scale( 261 ) -
                            (int) Math.round( com.jalsalor.laf.LafMetrics.gap() * 8.5 );
                }
            }

        } else {
            width = UiScale.scale( 261 ) -
                    (int) Math.round( com.jalsalor.laf.LafMetrics.gap() * 8.5 );
        }

        width = Math.max( width + ClassNames.insetsFor( getSystem() ).left, combinedCellWidth +
                ClassNames.insetsFor( getSystem() ).left );

        return width;
    }

    /**
     * paints the slot cell line
     */
    protected void paintCell(Graphics g, BoardModel module) {
        // Only boards with a branch number of 1 or less get a cell label.
        if (module == null) return;
        if (module.getBranchNumber() > 1) return;
        int begin = UiScale.scale(122);
        if (!compact) {
            begin = UiScale.scale(100);
        }
        String text = getCellText( module );

        // Direct connected boards show their connect label in place of the cell text.
        if (module.isDirectConnected()) {
            text = module.getDirectConnectLabel();
        }
        ((Graphics2D) g).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
        if (!module.isEnabled()) {
            g.setColor( Colors.DISABLED_TEXT );
            if (ModuleSettings.debugMode) {
                g.setColor( getBorderLineColor() );
            }
        } else {
            g.setColor( getBorderLineColor() );
        }
        // The text is drawn only in compact view, or when it equals the strings[13] message.
        if (compact || text.equals( messages.getString( strings[13] ) )) {
            PaintUtils.drawString( (cabinet != null && cabinet.isExportMode()) ? null : this, g,
                    text, begin,
                    computeY( module ) + g.getFont().getSize() / 2 - 1, true );
        }
        ((Graphics2D) g).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF );
    }

    /**
     * @return the label text for the cell of the module
     */
    private String getCellText(BoardModel module) {
        String text;
        // In subrack mode the argument joins subrack and cell index as text, so subrack 2 and cell
        // 3 give "23", or is the unit number when the subrack is 0. Otherwise it is the cell index
        // when above 0, else the unit number.
        if (Features.isSubRackMode()) {
            text = ComponentTextUtil.formatMessage( strings[1],
                    new Object[] {
                            ((module.getSubRack() > 0)
                                    ? (module.getSubRack() + "" + module.getCellIndex())
                                    : module.getUnitNumber()
                            )
                    } );
        } else {
            text = ComponentTextUtil.formatMessage( strings[2],
                    (module.getCellIndex() > 0) ? module.getCellIndex() : module.getUnitNumber() );
        }

        return text;
    }

    protected void paintRows(Graphics g) {
        // Walks hwItems as set by the last paintComponent. A cell label is painted and count reset
        // whenever the unit number changes, or in subrack mode whenever the cell index or subrack
        // changes. The trackers start at 0, so a first board with unit number 0 outside subrack
        // mode gets no label.
        int count = 0;
        int unitNumber = 0;
        int cellNumber = 0;
        int rackNumber = 0;
        for (BoardModel module : hwItems) {
            List<BoardModel> list = getCellsOf( module );
            int size = list.size();
            if (!Features.isSubRackMode() && unitNumber != module.getUnitNumber()) {
                paintCell( g, module );
                count = 0;
                unitNumber = module.getUnitNumber();
            }
            if (Features.isSubRackMode()
                    && (cellNumber != module.getCellIndex() || rackNumber != module
                            .getSubRack())) {
                paintCell( g, module );
                count = 0;
                unitNumber = module.getUnitNumber();
                cellNumber = module.getCellIndex();
                rackNumber = module.getSubRack();
            }

            if (Features.isSubRackMode() && unitNumber != module.getUnitNumber()) {
                paintCell( g, module );
                count = 0;
                unitNumber = module.getUnitNumber();
            }
            // Board icons sit at scaled x 43 (67 minus 1 compact), on the row y given by computeY.
            int x = UiScale.scale( 43 );
            if (compact) {
                x = UiScale.scale( 67 ) - 1;
            }
            int y = computeY( module );
            Icon icon = getIconFor( module );
            boolean printMode = cabinet != null && cabinet.isPrintMode();
            if (printMode) {
                icon.paintIcon( this, g, x, y - icon.getIconHeight() / 2 );
            }
            if (!printMode || ModuleSettings.debugMode) {
                ModuleActionButton child = null;
                if (!subComponents.containsKey( module.getId() )) {
                    child = new ModuleActionButton( this, icon, module, module.getSiteName() );
                    subComponents.put( module.getId(), child );
                    add( child );
                } else {
                    child = subComponents.get( module.getId() );
                    if (child.getIcon() != icon) {
                        child.setIcon( icon );
                    }
                }
                child.setBounds( x - 5,  y - 8, 16, 16 );
                child.setHorizontalAlignment( SwingConstants.CENTER );
            }
            // The connector starts just right of the icon.
            x += icon.getIconWidth() + UiScale.scale( 2 );
            count++;
            // A connector is drawn after each board but the last of its cell: with three boards,
            // after the first and second, but not after the third, when count equals size.
            if ((count < size) && size > 1) {
                paintConnector( g, x, y, UiScale.scale( 17 ),
                        list );
            }

            // Board labels start at scaled x 56 (83 compact).
            int begin = UiScale.scale( 56 );
            if (compact) {
                begin = UiScale.scale( 83 );
            }

            ((Graphics2D) g).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
            if (!module.isEnabled()) {
                g.setColor( Colors.DISABLED_TEXT );
                if (ModuleSettings.debugMode) {
                    g.setColor( getBorderLineColor() );
                }
            } else {
                g.setColor( getBorderLineColor() );
            }
            PaintUtils.drawString( (cabinet != null && cabinet.isExportMode()) ? null : this, g,
                    module.getLabel( "" ), begin,
                    y + g.getFont().getSize() / 2 - 1, true );

            ((Graphics2D) g).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF );
            if (ModuleSettings.debugMode) {
                break;
            }
        }
        g.setColor( Colors.DEFAULT_TEXT );
    }

    protected boolean isCompact() {
        return cabinet.isCompactView();
    }

    protected List<BoardModel> getCellsOf(BoardModel module) {
        // Boards that share this slot and the module's unit, subrack and cell index, which is the
        // group paintRows links with connectors.
        return getHwCabinet().getCellBoards( slot, module.getUnitNumber(), module.getSubRack(), module.getCellIndex() );
    }

    protected Icon getIconFor(HwUnit module) {
        // Errors win: a unit with an error gets the strings[18] icon even when disabled. A null
        // unit, or one disabled or in design mode without an error, gets strings[19]. A blocked
        // CabinetUnit gets strings[17]; any other unit supplies its own icon.
        Icon icon = null;
        if (module != null
                && ((module.isEnabled() && !ModuleSettings.isDesignMode())
                || module.hasError())) {
            if (module.hasError()) {
                icon = messages.getIcon( strings[18] );
            } else {
                if (module instanceof CabinetUnit && ((CabinetUnit) module).isBlocked()) {
                    return messages.getIcon(
                            strings[17] );
                }
                icon = module.getIcon();
            }
        } else {
            icon = messages.getIcon( strings[19] );
        }
        return icon;
    }

    @Override
    public Dimension getPreferredSize() {
        // With no hardware cabinet, or while selected, the cell takes only the icon size.
        if (getHwCabinet() == null) {
            logger.debug( strings[16] );
            return iconSize;
        }
        if (isSelected()) {
            return iconSize;
        }
        ModuleCabinet mCab = (ModuleCabinet) getParent();
        Dimension size = super.getPreferredSize();

        // 17 scaled pixels per board row, or 11 with no boards.
        int rows = getModules().size();
        if (rows == 0) {
            size.height = UiScale.scale( 11 );
        } else {
            size.height = rows * UiScale.scale( 17 );
        }
        // Every cell takes the widest computeWidth in the cabinet, so the rows line up.
        size.width = getMaxWidth();
        if (size.width == 1) {
            if (getHwCabinet().isWideLayout()) {
                size.width = _preferredWidth;
                if (ModuleSettings.debugMode) {
                    size.width = UiScale.scale( 262 );
                }
            } else {
                size.width = UiScale.scale( 262 );
            }
            if (hasChildren()) {
                size.width += UiScale.scale( 41 );
            }
        }
        // A visible cabinet with units in this slot widens the cell: 16 when configurations exist;
        // with a cell column, 40 more, plus 16 without configurations; without a cell column, 85
        // (24 more in wide layout) when the cell has children, else 68.
        if (isCabinetVisible( mCab )) {
            if ((mCab.isAvailable()
                    && mCab.getCabinetModel().getSlotUnits( slot )
                            .size() > 0)) {

                if (mCab.getCabinetModel().getConfigurations().size() > 0) {
                    size.width += 16;
                }
                if (mCab.getCellColumnWidth() > 0) {
                    size.width += UiScale.scale( 40 );
                    if (mCab.getCabinetModel().getConfigurations().size() == 0) {
                        //not showing config
                        size.width += UiScale.scale( 16 );
                        if (ModuleSettings.debugMode) {
                            if (hasChildren()) {
                                size.width += UiScale.scale( 85 );
                                if (getHwCabinet().isWideLayout()) {
                                    size.width += UiScale.scale( 24 );
                                    if (ModuleSettings.debugMode) {
                                        size.width += UiScale.scale( 68 );
                                    }
                                }
                            } else {
                                size.width += UiScale.scale( 68 );
                            }
                        }
                    }
                } else {
                    if (hasChildren()) {
                        size.width += UiScale.scale( 85 );
                        if (getHwCabinet().isWideLayout()) {
                            size.width += UiScale.scale( 24 );
                            if (ModuleSettings.debugMode) {
                                size.width += UiScale.scale( 68 );
                            }
                        }
                    } else {
                        size.width += UiScale.scale( 68 );
                    }
                }
            }
        }
        // A row of fewer than two boards grows to 27 when a status icon will show, so the icon
        // fits.
        if (rows < 2) {
            if (getStatusIcon() != null) {
                size.height = UiScale.scale( 27 );
            }
        }
        // For three rows at scale 1 the height is 51 + 25, then the default insets are added on
        // both axes.
        size.height += _padding;
        Insets insets = ClassNames.defaultInsets();
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;

        return size;
    }

    private int getMaxWidth() {
        // Returns 0 when the cabinet has no cell modules.
        int width = 0;
        for (ModuleCell2 mCell : cabinet.getCellModules()) {
            width = Math.max( width, mCell.computeWidth() );
            if (ModuleSettings.debugMode) {
                break;
            }
        }
        return width;
    }

    @Override
    protected boolean isCabinetVisible(ModuleCabinet mCab) {
        // Also requires the cabinet model to hold at least one unit in this slot.
        return (super.isCabinetVisible( mCab ) && mCab.getCabinetModel() != null
                && mCab.getCabinetModel().getSlotUnits( slot ).size() > 0);
    }

    protected void repaintIfUnselected() {
        // Called by the image observer, so animation frames do not repaint selected or hidden
        // cells.
        if ((!isSelected()) && isVisible()) {
            repaint();
        }
    }

    protected void refreshIcon() {
        // Resizes first, then takes one of two UIManager icons depending on the selection.
        setSize( getPreferredSize() );
        setIcon(           (isSelected()) ?
                    UIManager.getIcon( strings[14] ) :
                    UIManager.getIcon( strings[15] ) );
    }

    @Override
    public List<? extends ModuleNode> getChildren() {
        // Special cells have only their system as a child. Default type cells list their slots in
        // compact view or this slot's radios otherwise, then GPS and FHA modules when the system
        // is an available master or the cabinet has exactly one system unit. The system always
        // comes last and may be null.
        List<ModuleNode> list = new ArrayList<ModuleNode>();
        if (isSpecial()) {
            list.add( getSystem() );
            return list;
        }
        if (type.equals( DeviceProperty.DEFAULT_CELL_TYPE )) {
            boolean compactView = isCompact();
            if (compactView) {
                list.addAll( cabinet.getSlots( slot,
                        type ) );
            }
            if (!compactView || ModuleSettings.debugMode) {
                for (ModuleRadio rad : cabinet.getRadios()) {
                    if (rad.getRadioModel() != null
                            && rad.getRadioModel().getSlot() == slot) {
                        list.add( rad );
                    }
                    if (ModuleSettings.debugMode) {
                        break;
                    }
                }
            }
            ModuleSystem sys = getSystem();
            if ((sys != null && sys.isAvailable() && sys.getCabinetUnit().isMaster())
                    || cabinet.getCabinetModel().getSystemUnits().size() == 1) {
                List<ModuleGPS> gpsList = cabinet.getGpsModules();
                List<ModuleFHA> fhaList = cabinet.getFhaModules();
                list.addAll( gpsList );
                list.addAll( fhaList );
            }
        }
        list.add( getSystem() );
        return list;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public ModuleNode getParentModule() {
        return cabinet;
    }

    @Override
    public int compareTo(AbstractModuleButton another) {
        // Any other button kind sorts before this cell.
        if (!(another instanceof ModuleCell2)) {
            return -1;
        }
        ModuleCell2 otherModule = (ModuleCell2) another;
        // Special cells sort after the others.
        if (this.isSpecial()) {
            return 1;
        }
        if (otherModule.isSpecial()) {
            return -1;
        }
        // Types sort in descending order, so type B comes before type A; within a type, slots
        // ascend by subtraction, so slot 5 against slot 3 gives 2.
        if (!this.type.equals( otherModule.getType() )) {
            if (this.type
                    .compareTo(         (otherModule.getType()) ) < 0) {
                return 1;
            } else {
                return -1;
            }
        }
        if (this.slot != otherModule.getSlot()) {
            return this.slot - otherModule.getSlot();
        }
        return 0;
    }

    @Override
    public int getDepth() {
        // Compact view gives -2 when selected and 8 otherwise; normal view gives minus the height
        // when selected and 6 otherwise.
        if (isCompact()) {
            return isSelected() ? -2 : 8;
        }
        return isSelected() ? -getHeight() : 6;
    }

    /**
     * @return the list of {@link BoardModel}s required to paint this component
     */
    @Override
    protected List<BoardModel> getModules() {
        // Special cells have no boards and return a new empty list; others take the boards of
        // their slot from the hardware cabinet.
        if (isSpecial()) {
            return new ArrayList<BoardModel>();
        }
        List<BoardModel> list = getHwCabinet().getBoards(
                slot );

        return list;
    }

    public boolean isSpecial() {
        // A cell is special when its name equals one of three entries of the strings table.
        return strings[5]
                .equals( name ) || strings[3]
                        .equals( name ) || strings[4].equals( name );
    }

    public boolean isRadioSelected() {
        // True for a selected, available radio linked to this cell's unit: a direct connected
        // radio must be one the unit is connected to; otherwise the radio must be connected to the
        // unit.
        if (cabinet == null) return false;
        Object selected = cabinet.getSelectedModule();
        if (selected instanceof ModuleRadio) {
            ModuleRadio rad = (ModuleRadio) selected;

            return rad.isSelected()
                    && getUnit() != null
                    && rad.isAvailable()
                    //filters for direct connect
                    && ((rad.getRadioModel().isDirectConnected()
                    && getUnit().isConnectedTo( rad
                            .getRadioModel() ))
                    //filters for non direct connect
                    || rad.getRadioModel().isConnectedTo( getUnit() ));
        }
        return false;
    }

    @Override
    protected List<Integer> getRowIndices(HwUnit hwUnit) {
        // Returns positions in getModules order, the order paintRows draws rows, for boards linked
        // to the unit under the same rule as isRadioSelected. The cast throws for a unit that is
        // not a CabinetUnit.
        List<Integer> list = new ArrayList<Integer>();

        List<BoardModel> modules = getModules();
        CabinetUnit target = (CabinetUnit) hwUnit;
        for (int i = 0; i < modules.size(); i++) {
            BoardModel module = modules.get( i );
            if (null != module && (module.isDirectConnected()
                    && target.isConnectedTo( module ) ||
                    module.isConnectedTo( target ))) {
                list.add( i );
            }
            if (ModuleSettings.debugMode) {
                break;
            }
        }

        return list;
    }

    /**
     * Paints the background, then the column divider, then the connection highlight and outline,
     * and only then the button content through paint(g, c).
     */
    private class ModuleUI extends LafButtonUI {

        @Override
        public void update(Graphics g, JComponent c) {
            // Preview mode outside print mode gets a gradient; otherwise a plain background.
            if (ModuleSettings.isPreviewMode()
                    && (ModuleCell2.this.cabinet != null && !ModuleCell2.this.cabinet.isPrintMode())) {
                BackgroundPainter.paintGradient( c, g, new Color[] {
                        Colors.GRADIENT_START,
                        Colors.GRADIENT_END
                }, ShapeUtils.getOutline( c ) );
                if (ModuleSettings.debugMode) {
                    BackgroundPainter.paintBackground( g, c, ShapeUtils.getOutline( c ) );
                }
            } else {
                BackgroundPainter.paintBackground( g, c, ShapeUtils.getOutline( c ) );
            }

            ModuleCabinet mCab = (ModuleCabinet) ModuleCell2.this.getParent();
            // The divider sits 2 pixels right of the cabinet's cell column and runs from y 1 to 2
            // pixels above the bottom.
            if (ModuleCell2.this.isCabinetVisible( mCab )) {
                g.setColor( AbstractModuleButton.lightGray );
                Rectangle rect = mCab.getCabinetLayout()
                        .getColumnBounds( mCab, CabinetLayout.UnitKind.CELL );
                g.drawLine( rect.x + rect.width + 2, 1,
                        rect.x + rect.width + 2, ModuleCell2.this.getHeight() - 2 );
            }
            int rX = 0;
            int rY = 0;
            int rW = c.getWidth();
            int rH = c.getHeight();
            Shape rect = null;
            // Selected cells use the full bounds; unselected ones start at the default insets and
            // pass the negated inset sums as width and height.
            if (ModuleCell2.this.isSelected()) {
                rect = ShapeUtils.createRectangle( c, rX, rY, rW, rH );
            } else {
                Insets insets = ClassNames.defaultInsets();
                rX = insets.left;
                rY = insets.top;
                rW = -insets.left - insets.right;
                rH = -insets.top - insets.bottom;
                rect = PaintUtils.createShape( c, rX, rY, rW,
                        rH, true, -1, -1 );
            }
            // A special, unselected cell linked to the selected radio is filled and outlined, its
            // content painted, and it returns early.
            if (ModuleCell2.this.isSpecial()
                    && !ModuleCell2.this.isSelected()
                    && ModuleCell2.this.isRadioSelected()) {
                ModuleCell2.this.fillShape( g, rect );
                if (!ModuleSettings.debugMode) {
                    PaintUtils.paintOutline( c, g, rect );
                    paint( g, c );
                    return;
                }
            }
            // A normal, unselected cell shows a selection shading when the selected system links
            // to one of its boards.
            if (!ModuleCell2.this.isSpecial() && !ModuleCell2.this.isSelected() && mCab != null
                    && mCab.getSelectedModule() instanceof ModuleSystem) {
                ModuleSystem sys = (ModuleSystem) mCab.getSelectedModule();
                if (hasConnectedModule( sys )) {
                    ModuleCell2.this.paintSelection( sys.getCabinetUnit(), c, g, rect );
                }
            }

            PaintUtils.paintOutline( c, g, rect );
            paint( g, c );
        }

        private boolean hasConnectedModule(ModuleSystem sys) {
            // True when the system is available and any board links to its unit, using the same
            // rule as getRowIndices.
            for (BoardModel module : ModuleCell2.this.getModules()) {
                if (null != module && sys.isAvailable()
                        && (module.isDirectConnected()
                                && sys.getCabinetUnit().isConnectedTo( module ) ||
                        module.isConnectedTo( sys.getCabinetUnit() ))) {
                    return true;
                }
                if (ModuleSettings.debugMode) {
                    break;
                }
            }
            return false;
        }

        /**
         * Left empty so pressing draws no separate pressed look.
         */
        protected void paintButtonPressed(Graphics g, AbstractButton b) {
        }

        @Override
        protected void paintIcon(Graphics g, AbstractButton button, Rectangle iconRect) {
            // Unselected buttons draw their icon at 3,3; a focused button that paints focus uses a
            // focus variant of its icon.
            if (!button.isSelected()) {
                iconRect.x = 3;
                iconRect.y = 3;
            }
            Icon icon = button.getIcon();
            if (null != icon && button.isFocusOwner() && button.isFocusPainted()) {
                icon = IconEffects.createFocusIcon( button, icon );
                icon.paintIcon( button, g, iconRect.x, iconRect.y );
            } else {
                super.paintIcon( g, button, iconRect );
            }
        }
    }

    private class ImageRepaintObserver implements ImageObserver {
        @Override
        public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
            // Repaints once a full frame or the whole image has arrived; returning true keeps
            // updates coming until ALLBITS or ABORT is set.
            if ((infoflags & (ALLBITS | FRAMEBITS)) != 0) {
                repaintIfUnselected();
            }
            return (infoflags & (ALLBITS | ABORT)) == 0;
        }
    }

    @Override
    protected boolean isExtended() {
        // Always false for this cell.
        return false;
    }

}
