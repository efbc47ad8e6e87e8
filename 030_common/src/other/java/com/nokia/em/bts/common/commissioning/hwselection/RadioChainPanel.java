/*
 * Draws and manages one radio-chain group in a hardware-selection cabinet, identified by the slot,
 * shelf and sub-slot given to the base group. Its radios are found by scanning the cabinet
 * controller's card panels for ModuleRadio modules at the same location. When collapsed, it paints
 * each radio's icon in a column joined by connectors, with the radio's display name beside it, an
 * outlined border and nearly the parent's full width. When expanded (selected), it leaves drawing
 * to the base group and asks the cabinet to show the radio chain; a unit click expands it and
 * passes the click to the parent cabinet.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleColors;
import com.nokia.em.bts.common.component.module.ModuleGroup;
import com.nokia.em.bts.common.component.module.ModuleNode;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleToggleButton;
import com.nokia.em.bts.common.component.module.BorderInsets;
import com.nokia.em.bts.common.component.module.ColorPalette;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.laf.LafColors;
import com.nokia.laf.util.LafPainter;
import com.nokia.widgets.Borders;
import com.nokia.widgets.util.ScaleUtil;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

public class RadioChainPanel extends ModuleGroup {

	private static final long serialVersionUID = 288965673540867512L;

    /**
     * Kept with its concrete type because the group needs its cardPanels, findModuleById,
     * setRFChainVisible and getShelfNode.
     */
    private HWSelectionCabinetController cabinet;
    
    public RadioChainPanel(HWSelectionCabinetController cabinet, 
    		int slotIndex, int shelfIndex, 
    		int type, int startX) 
    {
    	// Position and type are handled by the base group; this class only keeps the cabinet and
    	// sets the default border.
    	super(cabinet,slotIndex, shelfIndex, type, startX);    	

    	this.cabinet = cabinet;
    	
    	setBorder( Borders.createDefault() );    	
    }
    
    
    
    @Override
    protected void paintComponent( Graphics g) {    	
        super.paintGroup(g);
        
        setVisible( true );
        
        // do not paint the module icons and texts when this group is expanded
        if(!isSelected()) {	        
	        // cells is reloaded from getModules on each collapsed paint, so paintUnits sees radios
	        // added or removed since the last paint.
	        cells = getModules();	        
	        paintLabel( g );
	        paintUnits( g );
        }
        
        // remove the buttons from the group when modules in the group are deleted from it
        Collection buttons = toggleButtons.values();
        
        // Removing through the values iterator also drops the entry from toggleButtons, and
        // remove(button) detaches it from this container; only buttons holding a HardwareUnit are
        // checked, and the others stay.
        for(Iterator it = buttons.iterator(); it.hasNext() ;) {
        	ModuleToggleButton button = (ModuleToggleButton)it.next();
        	HwItem2 hwItem = button.getItem();
        	if( hwItem instanceof HardwareUnit ) {
        		// the radio model is removed from this cabinet when the module is deleted,
        		// so check for that
	        	if( cabinet.findModuleById( hwItem.getId() ) == null ) {
	        		it.remove();
	        		remove(button);
	        	}
        	}
        }        
    }
    
    @Override
    protected void paintBorder(Graphics graphics) {
		if(isSelected())
			super.paintBorder(graphics);
		else {
	        // The collapsed outline is inset by the shared border insets on each side; the
	        // rollover colour is drawn over the same shape, and the look-and-feel painter then
	        // covers the content component's area.
	        Insets borderInsets = BorderInsets.getInsets();
	
	        Shape betaPolygon = ColorPalette.createOutline(this, borderInsets.left, borderInsets.top, 
	            -borderInsets.left - borderInsets.right, -borderInsets.top - borderInsets.bottom, true, -1, -1);
	
	        Graphics2D g2d = (Graphics2D)graphics;
	
	        g2d.setColor(LafColors.getBorderColor());
	        g2d.draw(betaPolygon);
	
	        if(getModel().isRollover()) {
	            g2d.setColor(LafColors.getRolloverColor());
	            g2d.draw(betaPolygon);
	        }
	
	        LafPainter.paint(g2d, this, 0, 0, getContentComponent().getWidth(), getContentComponent().getHeight());        
		}
	} 
    
    
    @Override
    protected void paintUnits(Graphics g) {		
 		// Icons start at x = scale(39) and names at the fixed x = scale(59), so names line up
 		// whatever the icon width.
 		int border = ScaleUtil.scale(59);
 		
 		int maxIndex = cells.size();
 		int currIndex = 0;
 		
 		for(HwCell radioCell : cells ) {
 			int start = ScaleUtil.scale(39);
 			int midY = getCenterY(radioCell);
 			Icon unitIcon = this.getUnitIcon(radioCell);
 			if(unitIcon != null) {
 				unitIcon.paintIcon(this, g, start, midY - unitIcon.getIconHeight()/2);
 				start += unitIcon.getIconWidth() + ScaleUtil.scale(2);
 			}
 			currIndex++;
 			
 			// A connector follows every cell but the last; with three cells, currIndex becomes 1,
 			// 2 and 3, and connectors are drawn after the first two only. Each connector starts
 			// just past the icon plus two scaled pixels, or at scale(39) when the cell has no
 			// icon.
 			if(currIndex < maxIndex)
 				paintConnector(g, start, midY, ScaleUtil.scale(17), null);
 			
 			start = border;

 			Graphics2D graphics2d = (Graphics2D)g;
 	        // Text antialiasing is turned on only for the name and switched off again after it,
 	        // once per cell.
 	        graphics2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
 			
	        g.setColor(getTextColor());	     

	        // Pass null in first param to ColorPalette.drawString to draw the module disabled
	        // text in the right font size.
	        midY += g.getFont().getSize()/2 -1;
	        // The baseline moves down by half the font size less one so the text sits roughly
	        // centred on the cell; with font size 12 and a centre of 40, the baseline is 45.
	        ColorPalette.drawString(null, g, 
	        		radioCell.getDisplayName( ".") , start, midY, true);
	        
	        graphics2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
 		}
 		// Leaves the graphics colour at the module foreground for any painting that follows.
 		g.setColor(ModuleColors.FOREGROUND);
 	}

    
    @Override
    public void setChainExpanded( boolean status ) {
        setSelected(status);
        
        // The cabinet gets this group's slot, shelf and sub-slot, so it shows or hides exactly
        // this chain.
        cabinet.setRFChainVisible( slot, shelf, subSlot, status );
    }
    

    @Override
    public List<? extends ModuleNode> getChildModules() {
    	// Matches on the slot from the slot address, plus shelf and sub-slot, and returns the card
    	// panels themselves.
    	List<HWSelectionPanel> radioChainList = new ArrayList<HWSelectionPanel>();
    	
    	for( HWSelectionPanel cardPanel : cabinet.cardPanels ) {
    		if( cardPanel.module instanceof ModuleRadio ) {
    			ModuleRadio radio = (ModuleRadio) cardPanel.module;

    			if( radio.getLocation().getSlotAddress().getSlot() == slot &&
    				radio.getLocation().getShelf() == shelf &&
    				radio.getLocation().getSlotAddress().getSubSlot() == subSlot) {
    					radioChainList.add(cardPanel);
    				}
    		}
    	}
        
        return radioChainList;
    }
    
    @Override
    public ModuleNode getParentNode() {
    	return cabinet.getShelfNode(shelf);
    }
    
    @Override
    protected List<HwCell> getModules() {
    	List<HwCell>  radioModelList = new ArrayList<HwCell> ();
    	
    	for( HWSelectionPanel cardPanel : cabinet.cardPanels ) {
    		
    		if( cardPanel.module instanceof ModuleRadio ) {
    			ModuleRadio radio = (ModuleRadio) cardPanel.module;

    			// Unlike getChildModules, this compares slot with radio.getNumber() and skips
    			// radios without a radio model; the result holds radio models, not panels.
    			if( radio.getRadioModel() != null &&
    				radio.getNumber() == slot &&
    				radio.getLocation().getShelf() == shelf &&
    				radio.getLocation().getSlotAddress().getSubSlot() == subSlot ) 
    				    radioModelList.add( radio.getRadioModel() );
    		}
    	}
        
        return radioModelList;
    }
        
    // override to remove the icon painting
    @Override
    protected void paintCellIcons( Graphics dest )
    {
    	// Left empty so the base group draws no cell icons; paintUnits draws them instead.
    	;
    }

    @Override
    public void setVisible( boolean aFlag ) {
    	super.setVisible(aFlag);
     }
    
    @Override
    protected void refreshLayout() {
    	super.refreshLayout();	
    	// The whole root pane is repainted after the base layout refresh; getRootPane returns null
    	// outside a window, so the group must be shown in one.
    	getRootPane().repaint();
    }

    @Override
    public Dimension getPreferredSize() {
    	Dimension dim = super.getPreferredSize();
    	
    	// When collapsed, the width is the parent's width minus scale(36); for example, a
    	// 400-pixel parent at scale 1 gives 364. When expanded, the base width is kept, and the
    	// height always comes from the base.
    	if(!isSelected())
    		 dim.width = getParent().getWidth() - ScaleUtil.scale(36);

    	return dim; 
    }

    // bubble the call on to the parent
	@Override
	protected void handleUnitClick( HwItem2 item ) {
		 // Expands the group and shows its chain, as setChainExpanded(true) would, then reports
		 // the click with false to a parent that is a ModuleCabinet; any other parent is not told.
		 setSelected(true);
		 cabinet.setRFChainVisible(slot, shelf, subSlot, true);
		 
		 if( getParent() instanceof ModuleCabinet )
		    ((ModuleCabinet)getParent()).setUnitClicked(item, false);
	 }
}
