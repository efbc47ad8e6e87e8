/*
 * Draws a toggle button that stands for a group of hardware units in a module cabinet, and paints
 * status icons, warning icons, connectors and highlight ranges for those units. Subclasses supply
 * the items, children, level and item indexes. The base class turns each unit into a row position
 * with getItemY and picks icons by scanning the cabinet model's units whose parent unit is that
 * unit. Toggling runs actionPerformed, which swaps the arrow icon, expands or collapses the
 * subclass chain and has the parent ModuleCabinet relayout and repaint, so the button must sit
 * inside a ModuleCabinet.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.core.CoreFeatures;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.ConfigurableHardwareUnit;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.util.BeanPropertyCollector;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.laf.LafColors;
import com.nokia.laf.LafTheme;
import com.nokia.laf.SelectableButtonUI;
import com.nokia.laf.util.LineScaleUtil;
import com.nokia.widgets.buttons.BaseToggleButton;
import com.nokia.widgets.util.IconUtil;
import com.nokia.widgets.util.Scaling;
import com.nokia.widgets.util.UiPlatform;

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
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Serves as both the Swing toggle widget and the CabinetItem node; asToggleButton and asComponent
 * return this same instance.
 */
public abstract class AbstractModuleButton extends BaseToggleButton implements ActionListener,ItemListener,CabinetItem,Comparable<AbstractModuleButton>{
    /**
     * Uses the runtime class, so subclasses log under their own name.
     */
    protected Logger logger = Logger.getLogger(this.getClass());
    protected static final Dimension ICON_SIZE = Scaling.scaleSize(new Dimension(16, 16));
    /**
     * Light gray with 211 in each channel.
     */
    protected static final Color GRAY = new Color(200+11,200+11,200+11);
    /**
     * Passed as the offset to getOffsetX, so it only moves status icons in right-to-left layouts.
     */
    protected static final int INDENT = 9;

    /**
     * May be null, as updateSelection checks, but getHwCabinet and paintStatusIcons dereference it
     * without a check.
     */
    protected ModuleCabinet cabinet;
    protected MessageBundle strings;
    protected Border border;
    //bounds of every row, by the key of its unit
    protected Map<Integer,ItemBounds> rows = new HashMap<Integer,ItemBounds>();
    /**
     * Order sets each unit's row in getItemY, and hasLinkedItem tests membership here.
     */
    protected List<HwUnit2> items= new ArrayList<HwUnit2>();
    
    private static final long serialVersionUID = -7640222301253896635L;
    /**
     * Resource keys read by index; the static block fills them once, before any constructor runs.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    // strings are stored XOR-encoded
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles with period five over the character index, so index 7 uses the
            // index-2 key, 36; XOR with the same key sequence means decoding twice returns the
            // input.
            switch (index % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interned, so equal decoded keys share one instance.
        return new String(chars).intern();
    }

    /**
     * Creates a button for the given cabinet.
     */
    public AbstractModuleButton(ModuleCabinet cabinet){
        this.cabinet = cabinet;
        // The bundle is looked up per runtime class, so each subclass gets its own texts and
        // icons.
        strings = TranslatorFactory.getInstance().getBundle(getClass());
        setIcon(UIManager.getIcon(STRINGS[0]));
        // Keeps the border installed while constructing, before any later border change.
        border = getBorder();
    }

    /** 
     * Updates the selection state and refreshes the parent cabinet.
     */
    @Override
    public void actionPerformed(ActionEvent arg0) {
        // Selection state and icon are updated first so that the following relayout sees the new
        // size and expanded chain.
        updateSelection();
        // The cast requires the parent to be a ModuleCabinet; without a parent this throws.
        ModuleCabinet c = (ModuleCabinet)getParent();
        c.refreshLayout();
        c.repaint();
    }

    protected void updateSelection(){
        updateIcon();
        setChainExpanded(isSelected());
        if(cabinet !=null){//cabinet can be null
            ModuleCabinet current = (ModuleCabinet)getParent();
            // Identity comparison: when the parent's selected cabinet is not this button's
            // cabinet, the parent's cabinet hat is selected without scrolling.
            if (!(current.getSelectedCabinet()==cabinet)){
                ((ModuleCabinet)getParent()).setCabinetHatSelectedWithoutScroll();
            }
        }
    }
    
    //update arrow icon
    private void updateIcon(){
        // Sets the size to the current preferred size before the arrow icon is swapped.
        setSize(getPreferredSize());
        setIcon(isSelected() ? UIManager.getIcon(STRINGS[1]) : UIManager.getIcon(STRINGS[2]));
    }
    
    @Override
    protected void paintBorder(Graphics g) {
    	// In simulation the rollover flag is cleared on every paint, so only the focus outline can
    	// appear.
    	if(AbstractModule.isSimulation()){
    		getModel().setRollover(false);
    	}
        super.paintBorder(g);
        // The extra outline is only drawn on selected buttons, and rollover takes precedence over
        // focus.
        if(isSelected()){
            LineScaleUtil.beginPaint(g);
            if(getModel().isRollover()){
                g.setColor(LafTheme.getRolloverColor());
                ((Graphics2D)g).draw(LineScaleUtil.getBorderShape(this));
            }else if(isFocusOwner()){
                g.setColor(UIManager.getColor(STRINGS[6]));
                ((Graphics2D)g).draw(LineScaleUtil.getBorderShape(this));
            }
            LineScaleUtil.endPaint(g);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent arg0) {
        // Only the icon changes here; relayout happens in actionPerformed.
        updateIcon();
    }
    
    @Override
    public JToggleButton asToggleButton() {
        return this;
    }
    @Override
    public Component asComponent() {
        return this;
    }
    @Override
    public abstract List<? extends CabinetItem> getChildren();
    @Override
    public abstract int getLevel();
    @Override
    public abstract CabinetItem getParentItem();
    public abstract void setChainExpanded(boolean b);
    @Override
    public abstract int getCount();
    public CabinetType getHwCabinet() {
        // Requires a non-null cabinet.
        return cabinet.getCabinetModel();
    }
    /**
     * Returns true if the given unit is selectable.
     * 
     * @param unit the unit
     * @return true if the unit is selectable
     */
    protected boolean isSelectable(ConfigurableHardwareUnit unit) {
        // Blocked units are never selectable. Otherwise units with children, or required units,
        // are selectable; and for the rest, a unit is selectable if disabled, of type 54 or 53, or
        // in a disconnected cabinet with a subtype other than 39. Example: unblocked, childless,
        // not required, enabled, type 1, connected cabinet gives false.
        if (unit.isBlocked()) {
            return false;
        }
        boolean selectable = false;
        List<HardwareUnit2> children = ModuleUtil.findChildren(unit.getChildIds());
        if (children.size() > 0) {
            selectable = true;
        }
        if (!selectable && !unit.isRequired()) {
            if (!unit.isEnabled())
            {
                return true;
            }
            if(unit.getType()==54
                    ||  unit.getType()==53){
                return true;
            }
            if(!cabinet.isConnected() && unit.getSubType() != 39){
                return true;
            }
        }else{
        	return true;
        }
        return false;
    }

    protected boolean hasChildren(HwUnit unit){
        // A null unit counts as having no children.
        if(unit!=null){
            List<HardwareUnit2> list = ModuleUtil.findChildren(unit.getChildIds());
            if(list.size()>0){
                return true;
            }
        }
        return false;
    }
    
    //to be implemented in the subclass
    protected abstract List<HwUnit2> getItems();

    protected boolean hasItems(){
        if(getParent()==null){
            return false;
        }

        // Depends on the parent's selection, not on this button's items.
        return ((ModuleCabinet)getParent()).getSelection().size()>0;
    }

    /**
     * Returns a status icon for units attached to the given unit that are not
     * present.
     * 
     * @param unit the selected hardware module
     * @return the status icon or null if there is none
     * 
     */
    protected Icon getStatusIcon(HwUnit2 unit) {
        // Nothing is shown in simulation while the cabinet is disconnected.
        if(AbstractModule.isSimulation() && cabinet!=null && cabinet.isConnected()==false){
            return null;
        }
        boolean isCardRemoved = false;
        // The first missing child that is blocked or selectable decides the icon right away, even
        // if an earlier missing child only set isCardRemoved; the removed-card icon is the
        // fallback after the whole scan.
        for (ConfigurableHardwareUnit utt : getHwCabinet().getUnits()) {
            if (utt.getParentUnit() != null && utt.getParentUnit().equals(unit) && !utt.isPresent()) {
                PoseidonRuntime.get().getService(StateService.class);
                if (utt.isBlocked()) {
                    return this.strings.getIcon(STRINGS[7]);
                }
                if (isSelectable(utt)) {
                    return this.strings.getIcon(STRINGS[8]);
                }
                isCardRemoved = true;
            }
        }
        if(isCardRemoved){
            return this.strings.getIcon(STRINGS[9]);
        }
        return null;
    }

    /**
     * Returns a warning icon for the given unit.
     * 
     * @param unit the selected module
     * @return an icon or null if there is no warning
     */
    protected Icon getWarningIcon(HwUnit2 unit) {
        if(AbstractModule.isSimulation() && cabinet!=null && cabinet.isConnected()==false){
            return null;
        }
        // Three checks run in order and the first hit wins: a present, selectable unit for this
        // unit, then a present, detected, selectable sub unit, then a present, detected hardware
        // unit that has children.
        List<ConfigurableHardwareUnit> mcus = getHwCabinet().getUnitsFor(unit);
		for (ConfigurableHardwareUnit mcu : mcus) {
			if (mcu.isPresent() && isSelectable(mcu)) {
				return this.strings.getIcon(STRINGS[3]);
			}
		}

        for (ConfigurableHardwareUnit utt : getHwCabinet().getSubUnits()) {
            if (utt.getParentUnit() != null && utt.getParentUnit().equals(unit) && utt.isPresent() && utt.isDetected() && isSelectable(utt)) {
                return this.strings.getIcon(STRINGS[5]);
            }
        }

        for (HwUnit utt : getHwCabinet().getHwUnits()) {
            if (utt.getParentUnit() != null && utt.getParentUnit().equals(unit) && utt.isPresent() && utt.isDetected() && hasChildren(utt)) {
                return this.strings.getIcon(STRINGS[4]);
            }
        }

        return null;
    }

    /**
     * Paints the contents of this button
     */
    protected void paintContent(Graphics g) {
        super.paintComponent(g);
    }

    /**
     * Rows start at 12 and are 17 apart before scaling; the third matching item gives 12 + 2*17 =
     * 46.
     */
    protected int getItemY(HwUnit2 unit){
        int y = 12;
        int count=0;
        for(HwUnit2 u:items){
            count++;
            if(CoreFeatures.isEnabled()){
                // With core features on, units match by column, subrack and position, plus number
                // in column 0 or row in later columns; otherwise by number and subrack only.
                if((unit!=null && unit.getColumn() == u.getColumn() ) && (u.getColumn() == 0) && (u.getNumber() == unit.getNumber()) 
                		&& (u.getSubrack() == unit.getSubrack()) && (u.getPosition() == unit.getPosition())){
                    break;//unit in the first column
                }
                if((unit!=null && unit.getColumn() == u.getColumn() ) && (u.getColumn() > 0) && (u.getRow() == unit.getRow()) 
                		&& (u.getSubrack() == unit.getSubrack()) && (u.getPosition() == unit.getPosition())){
                    break;//unit in a further column
                }
            }
            else if(unit!=null && (u.getNumber() == unit.getNumber()) && (u.getSubrack() == unit.getSubrack())){
                break;
            }
        }

        // When nothing matches, including a null unit, count ends at the list size and the result
        // is the last row's position.
        y += ((count-1)*17) ;
        return Scaling.scale(y);

    }
    
    protected boolean isCabinetEligible(ModuleCabinet mc)
    {              
        // A missing cabinet is never eligible.
        if (mc == null)
        {
            return false;
        }
        
        return mc.isEligible(getItems());
    }
    
    /**
     * Paints a bracket-shaped connector.
     * 
     * @param g the graphics
     * @param x the x-coordinate for the connector
     * @param y the y-coordinate for the connector
     * @param boardCount the height of the connector
     * @param hwUnits the units that determine the connector color
     */
    protected void paintConnector(Graphics g, int x, int y, int boardCount, List<HwUnit2> hwUnits) {
        // Draws a bracket opening toward x: ticks from x to x+2 at y and y+boardCount, joined by a
        // vertical line at x+3; with y=20 and boardCount=34 the ticks sit at 20 and 54. The
        // previous color is restored.
        Color oldColor = g.getColor();
        g.setColor(getConnectorColor(hwUnits));
        g.drawLine(x, y, x + 2, y);
        g.drawLine(x + 3, y, x + 3, y + boardCount);
        g.drawLine(x, y + boardCount, x + 2, y + boardCount);
        g.setColor(oldColor);
    }

    /**
     * Returns the focus aware color for text.
     * 
     * @return the color
     */
    protected Color getTextColor() {
        // Disconnected simulation wins over focus, and focus gives white text.
        if(AbstractModule.isSimulation() && cabinet!=null && cabinet.isConnected()==false){
            return UiColors.disabledBorder;
        }
        if (isFocusOwner()) {
            return LafColors.getWhite();
        }
        return UiColors.textColor;
    }
    
    /**
     * Returns the focus aware color for connectors.
     * 
     * @return the color
     */
    protected Color getConnectorColor(List<HwUnit2> hwUnits) {
        // Only the first unit's enabled flag is checked; a null list skips that check.
        if ((AbstractModule.isSimulation() && cabinet!=null && cabinet.isConnected()==false)
            || (hwUnits!=null &&! hwUnits.get(0).isEnabled()))
        {
            return UiColors.disabledBorder;
        }
        if (isFocusOwner()) {
            return LafColors.getWhite();
        }
        return UiColors.textColor;
    }

    /**
     * Paints status icons for all hardware units.
     * 
     * @param g the graphics
     */
    protected void paintStatusIcons(Graphics g) {
        // No status icons while the cabinet has no selection.
        if(cabinet.getSelection().isEmpty()){
            return;
        }
        for (HwUnit2 hu : getItems()) {
            int indent = getIndent();
            int y = getItemY(hu);
            Icon i = getStatusIcon(hu);
            if (i != null) {
                // Each icon is vertically centered on its row; with the default indent of 0 it
                // sits at x=0 left-to-right and x=9 right-to-left.
                i.paintIcon(this, g, getOffsetX(indent,INDENT), y - i.getIconHeight()  / 2);
            }
        }

    }
    
    /**
     * Returns the amount of pixels to indent all status icons (except warning
     * icons).
     * 
     * @return the number of pixels
     */
    protected int getIndent() {
        // Subclasses override this to shift status icons; warning icons use their own x.
        return 0;
    }

    /**
     * Paints warning icons for all hardware units.
     * 
     * @param g the graphics
     */
    protected void paintWarningIcons(Graphics g) {
        // A blocked cabinet gets no warning icons.
        if(getHwCabinet().isBlocked()){
            return;
        }
        for (HwUnit2 hu : getItems()) {
            // Warning icons sit 26 scaled pixels left of the preferred width, on the same rows as
            // status icons.
            int x = getPreferredSize().width -  Scaling.scale(26);
            int y = getItemY(hu);
            Icon i = getWarningIcon(hu);
            if (i != null) {
                i.paintIcon(this, g, x, y - i.getIconHeight()  / 2);
            }
        }
    }

    protected boolean hasLinkedItem(AbstractCell cell)
    {
        // A cell without a slot is never linked.
        if (cell.getSlot() == null)
        {
            return false;
        }
        
        HwUnit2 unit = cell.getSlot().getUnit();
        // Matches by equals against the items field.
        return items.contains(unit);
    }
    
    /**
     * Returned indexes point into getItems(), which paintRange uses to find row bounds.
     */
    protected abstract List<Integer> getItemIndexes(HardwareUnit2 unit);
    /**
     * Paints the shape to indicate a range.
     * @param unit the unit whose rows are highlighted
     */
    protected void paintRange(HardwareUnit2 unit, JComponent comp, Graphics g, Shape shape) {
        // Uses getItems(), not the items field, for the index lookups.
        List<Integer> indexes = getItemIndexes(unit);
        List<HwUnit2> items = getItems();
        
        // all items are in the range
        if (indexes.size() == items.size())
        {
            fillShape(g, shape);
            return;
        }

        for (int index : indexes)
        {
            ItemBounds rec = rows.get(items.get(index).getKey());
            // Missing bounds for a row stops the whole loop, so later rows and the repaint are
            // skipped.
            if(rec == null){
                return;
            }
            Insets insets = LayoutUtil.getCellInsets();
            // Each middle row is filled three pixels taller than its bounds, starting two above.
            int h = rec.getHeight()+3;
            Shape shape2 = null;
            // first item
            if (index == 0)
            {
                // The first row's shape runs from the top inset to two pixels below that row.
                shape2 = LineScaleUtil.createRangeShape(comp,
                                insets.left,
                                insets.top,
                                comp.getWidth() - insets.left - insets.right,
                                rec.getY() + rec.getHeight() + 2,
                                10,
                                5);
            }
            else if (hasTrailingRow() && index == items.size() - 1)
            {
                // trailing row
                shape2 = LineScaleUtil.createRangeShape(comp,
                                insets.left,
                                rec.getY(),
                                comp.getWidth() - insets.left - insets.right,
                                getHeight()-rec.getY() - 2,
                                10,
                                1);
            }
            else
            {
                shape2 = new Rectangle(insets.left, insets.top +rec.getY()- 2, comp.getWidth() - insets.left - insets.right,h);
            }

            fillShape(g, shape2);
        }
        
        comp.repaint();
    }
    

    
    /**
     * Fills with the grid line color and restores the previous color.
     */
    protected void fillShape(Graphics g, Shape shape) {
        Color oldColor = g.getColor();
        g.setColor(UiColors.gridLine);
        ((Graphics2D)g).fill(shape);
        g.setColor(oldColor);
    }    
    
    protected boolean hasTrailingRow()
    {
        // Subclasses return true to make the last item's range extend to the bottom of the button.
        return false;
    }

    public int getMirroredX(int orgX, int componentWidth) {
        // In right-to-left layouts orgX becomes the right edge, so orgX 100 and width 16 give 84.
        return UiPlatform.isLeftToRight() ? orgX : orgX - componentWidth;
    }
    
    public int getOffsetX(int orgX, int offset) {
        return UiPlatform.isLeftToRight() ? orgX : orgX + offset;
    }
    
    @Override
    public AccessibleContext getAccessibleContext()
    {
        // The name is set once, when the context is first created.
        if (accessibleContext == null)
        {
            accessibleContext = super.getAccessibleContext();
            accessibleContext.setAccessibleName(getName());
        }
        // The description is rebuilt from the bean properties on every call, so it tracks the
        // current state.
        final Set<?> properties = BeanPropertyCollector.collect(this);
        accessibleContext.setAccessibleDescription(properties.toString());
        return accessibleContext;
    }
    
    /**
     * Button UI that places the icon at a fixed position while the button is
     * not selected and paints a focused variant of the icon when focused.
     */
    protected class IconPainter extends SelectableButtonUI {

        /**
         * Overridden with no body, so no pressed background is painted.
         */
        protected void paintButtonPressed(Graphics g, AbstractButton b)
        {
            // left empty so that nothing is painted on press
        }

        @Override
        protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect)
        {
            // Unselected buttons pin the icon at (3,3) whatever the layout computed; selected
            // buttons keep the layout position.
            if(b.isSelected()==false){
                iconRect.x =  3;
                iconRect.y = 3;
            }

            Icon i = b.getIcon();

            // A focused button that paints focus draws a focused variant of its icon at the same
            // spot.
            if (i != null && b.isFocusOwner() && b.isFocusPainted())
            {
                i = IconUtil.createFocusedIcon(b, i);
                i.paintIcon(b, g, iconRect.x, iconRect.y);
            }
            else
            {
                super.paintIcon(g, b, iconRect);
            }
        }
    }

}
