/*
 * Draws and manages one chain tab in the hardware-selection cabinet. Collapsed, it paints a header
 * for its system and rows for that system's radio units; expanded, it shows the related chain
 * components instead. Data comes from the owning HWSelectionCabinetController: getRadioUnits and
 * getMatchingUnits scan its module panels for ModuleRadio entries whose placement system number is
 * in getSystemNumbers. getSystem looks up the first of those numbers. paintComponent refreshes the
 * radioUnits and cabinetEnabled fields before paintUnits reads them. setChainExpanded and
 * selectUnit switch visibility of cell selections, cabinet panels and unit views through the
 * parent controller.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.CellSelection;
import com.nokia.em.bts.common.component.module.ChainTab;
import com.nokia.em.bts.common.component.module.ComponentPainter;
import com.nokia.em.bts.common.component.module.HwUnitView;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleComponent;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.UiColors;
import com.nokia.em.bts.common.core.CoreFeatures;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.util.Scaling;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Chain tab showing the radio units of the selected systems in the hardware
 * selection cabinet view.
 */
public class RadioModulePanel extends ChainTab {
    private static final String[] strings;
    
	static {
		strings = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
		};
	}

	// Reverses the XOR encoding of a string constant.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			// Each character is XORed with one of five keys chosen by its position modulo 5, and
			// the result is interned.
			switch (index % 5) {
			case 0:
				key = 114;
				break;
			case 1:
				key = 55;
				break;
			case 2:
				key = 99;
				break;
			case 3:
				key = 66;
				break;
			default:
				key = 121;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * The two constructors differ only in how the base ChainTab gets its unit (a number or a board
	 * list) and in which UIManager icon key is used.
	 */
	public RadioModulePanel(ModuleCabinet cabinet, int bn ) {
		super( cabinet, bn );
		setIcon( UIManager.getIcon( strings[5] ) );
		setBorder( WidgetBorders.tabBorder() );
	}

	public RadioModulePanel(ModuleCabinet cabinet, List<BoardModel> boards ) {
		super( cabinet, boards );
		setIcon( UIManager.getIcon( strings[0] ) );
		setBorder( WidgetBorders.tabBorder() );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		// The base tab is painted first. Unit rows and the header are drawn only while the tab is
		// not selected, and setChainExpanded makes selected mean expanded.
		super.paintTab( g );
		
		setVisible( true );
	
		if ( !isSelected() )
		{
			// Both fields are recomputed on every paint, so paintUnits sees the current module
			// panels and cabinet mode.
			radioUnits = getRadioUnits();
			cabinetEnabled = isCabinetEnabled();
			
			paintUnits( g );
			paintHeader( g );
		}
	}

	@Override
	protected void paintUnits( Graphics g )
	{
		boolean singlePass = ModuleSelectionPanel.singlePass;
		int currentDU = 0;
		int lastMark = 0;
		int cabinetNum = 0;
		int chainNum = 0;
		for ( HwUnit2 react : radioUnits )
		{
			int radioCount = getMatchingUnits(react).size();

			// Start a new group when the unit number, cabinet or chain changes
			unitMarkers:
			{
				// A group starts in three cases. Without chain support, a change of unit number
				// starts one. With chain support, a change of cabinet or chain number starts one,
				// or else a change of unit number. The trackers start at 0, so a first unit whose
				// numbers are all 0 starts no group. When singlePass is false, the first branch
				// that fires leaves the block, giving at most one paintGroupStart per unit.
				if ((!CoreFeatures.isChainSupported()) && lastMark != react.getUnitNumber())
		        {
					paintGroupStart( g, react );
		
					currentDU = 0;
					lastMark = react.getUnitNumber();
		            
					if(!singlePass)
						break unitMarkers;
		        }
		
				if (CoreFeatures.isChainSupported() && (cabinetNum != react.getCabinetNumber() || chainNum != react.getChainNumber()))
		        {
					paintGroupStart( g, react );
		
					currentDU = 0;
					lastMark = react.getUnitNumber();
					cabinetNum = react.getCabinetNumber();
					chainNum = react.getChainNumber();
		            
					if(!singlePass)
						break unitMarkers;
		        }
		
				if (CoreFeatures.isChainSupported() && lastMark != react.getUnitNumber())
		        {
					paintGroupStart( g, react );
		
					currentDU = 0;
					lastMark = react.getUnitNumber();
		        }
			}
	                
			int du_img_w, du_img_x, du_img_y;
	    
			// The icon x and the text x both move right when the cabinet is enabled: 43 becomes 63
			// and 56 becomes 83, before scaling.
			du_img_x = Scaling.scale( 43 );
	    
			if ( cabinetEnabled )
				du_img_x = Scaling.scale( 63 );
		
			// Text offset
	    
			int max_len = Scaling.scale( 56 );
	    
			if ( cabinetEnabled )
				max_len = Scaling.scale( 83 );
		
			du_img_y = getUnitY( react );
	    
	    
			// Draw unit icon
	    
			Icon icon = getUnitIcon( ( HardwareUnit2 )react );
			// Centres the icon vertically on the unit's row y.
			icon.paintIcon( this, g, du_img_x, du_img_y - icon.getIconHeight() / 2 );
	    
			du_img_w = icon.getIconWidth();
	    
			int du_x = du_img_x + (du_img_w + Scaling.scale( 2 ));
			currentDU++;
			// currentDU counts units drawn in the current group, and a connector is drawn after
			// each unit except the last of its matching set. With three matching units, currentDU
			// is 1 and then 2 after the first two, which are below 3, so connectors follow only
			// those two.
			if ( currentDU < radioCount && radioCount > 1 )
				paintConnector( g, du_x, du_img_y, Scaling.scale( 17 ), null );
		
			// Draw Unit text
	    
			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                           		    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	    
			g.setColor( getUnitTextColor() );
	    
			// Horizontal text start position
			int tx = max_len;
	    
			// Vertical text start position
			int ty = du_img_y + g.getFont().getSize() / 2 - 1;
	    
			// The text baseline sits half a font size below the row centre, minus one pixel, so
			// the name lines up with the icon's centre.
			ComponentPainter.drawText( null, g, react.getDisplayName( "" ), tx, ty, true );
	    
			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
	            				    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		
			// With singlePass only the first unit row is drawn.
			if(singlePass)
	    	        break;
		}
	
		// Restores the shared text colour for whatever paints after this tab.
		g.setColor( UiColors.textColor );
	}

	@Override
	protected void paintHeader( Graphics g ) {
	
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
               		    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	
		BoardModel bn = getSelectedUnit();
		// Nothing is drawn when the system or its board cannot be found.
		if ( bn == null)
			return;
		if ( !bn.isActive() )
	    {
			g.setColor( UiColors.disabledBorder );
			// An inactive board is drawn in the disabled colour, except under singlePass, where
			// the normal text colour is kept.
			if(ModuleSelectionPanel.singlePass)
				g.setColor( getUnitTextColor() );
	    }
	    else
		g.setColor( getUnitTextColor() );
	
		int header_start = Scaling.scale( 6 );
	
		// Draw header message
	
		int module_y = getHeaderY( g );
		// When a board definition property equals a constant from the strings table, the type name
		// is not drawn and the remote mark loses its prefix.
		boolean hideTypeName = strings[4].equals( bn.getDefinition().getProperty( strings[1] ) );
		// Text start position
		int test_box_x = header_start;
		String moduleName = getSystem().getModuleName();
		int test_box_y = module_y + g.getFont().getSize() / 2 - 1;
	
		ComponentPainter.drawText( null, g, moduleName, test_box_x, test_box_y, true );
	
		Font restoreFont = g.getFont();
		HWSelectionCabinetController cabinet = (HWSelectionCabinetController) ownerCabinet;
		// The type name is bold for a primary board, or whenever the cabinet holds exactly one
		// system.
		if(bn.isPrimary() || cabinet.getSystems().size()==1)
			g.setFont( restoreFont.deriveFont( Font.BOLD ) );
	
		// The type name starts 3 px after the module name, whose width is measured with the font
		// now set, possibly bold.
		header_start = test_box_x + 3 + SwingUtilities.computeStringWidth( g.getFontMetrics(), moduleName );
	    
		if(!hideTypeName)
		{
			ComponentPainter.drawText( null, g, bn.getTypeName(), header_start, test_box_y, true );
		}
	
		// Reset font
		g.setFont( restoreFont );
	    
		// Mark remote units
		boolean isRemoteUnit = false;
		HWSelectionCabinetController parentPanel = ( HWSelectionCabinetController) ownerCabinet;
		ModuleSystem moduleSystem = (ModuleSystem) parentPanel.getSystemPanel( bn.getUnitNumber() ).getModule();
		// The unit counts as remote when the system's site label differs from a translated label,
		// or when the system has a remote unit.
		if(!messages.getString(strings[3]).equals(moduleSystem.getSiteLabel())|| moduleSystem.getRemoteUnit() != null)
			isRemoteUnit = true;
	
	
		if( ( bn.isPrimary() && bn.getRemoteLink() != null) || isRemoteUnit) {
			// The mark is placed after the type name's width, and that width is added even when
			// the type name is hidden.
			int imageX = header_start + SwingUtilities.computeStringWidth( g.getFontMetrics(), bn.getTypeName() );
			String myString= HwConstants.REMOTE_MARK;
			if(!hideTypeName) {
				myString = strings[2] + HwConstants.REMOTE_MARK;
			}
			
			ComponentPainter.drawText( null, g, myString, imageX, test_box_y, true );
		}
		
		// Draw Unit Number
		int uno_x = Scaling.scale( 156 );
	
		int strLen = Scaling.scale( 12 );
	    
		// The unit number sits at a fixed scaled x of 156, and the icon follows 12 scaled pixels
		// later.
		ComponentPainter.drawText( null, g, String.valueOf( bn.getUnitNumber() ), uno_x, test_box_y, true);
	    
		// Draw unit icon
		Icon icon = getUnitIcon( bn );
	
		header_start = uno_x + strLen;
		icon.paintIcon( this, g, header_start, module_y - icon.getIconHeight() / 2 );
	
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
           		    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	
		g.setColor( UiColors.textColor );
	}

	protected ModuleSystem getSystem()
	{
		// Only the first system number identifies the system, so getSystemNumbers must hold at
		// least one entry.
		int bn = ( ( Integer )getSystemNumbers().get( 0 ) ).intValue();
	
		return ((HWSelectionCabinetController)ownerCabinet).findSystem(bn);
	}

	protected BoardModel getSelectedUnit()
	{
		ModuleSystem sys = getSystem();
		return sys == null ? null : sys.getBoard();
	}

	@Override
	protected List<HwUnit2> getRadioUnits()
	{
		boolean singlePass = ModuleSelectionPanel.singlePass;
		HWSelectionCabinetController cabinet = (HWSelectionCabinetController)ownerCabinet;
		List<HwUnit2> du2List = new ArrayList<HwUnit2>();
	
		for ( ModuleSelectionPanel mip : cabinet.getModulePanels() )
		{
			if ( mip.module instanceof ModuleRadio )
			{
				ModuleRadio radio = ( ModuleRadio )mip.module;
				if(radio.getRadio() != null && getSystemNumbers().contains(radio.getPlacement().getSystemNumber()))
					du2List.add( radio.getRadio() );
			}
			if(singlePass)
				break;
		}
	
		// paintUnits detects group changes between neighbouring units, so this sort order decides
		// where groups begin.
		Collections.sort( du2List );
	    
		return du2List;
	}

	@Override
	protected List<HwUnit2> getMatchingUnits(HwUnit2 du) {
		boolean singlePass = ModuleSelectionPanel.singlePass;
		HWSelectionCabinetController pc = (HWSelectionCabinetController) ownerCabinet;
		List<HwUnit2> cells = new ArrayList<HwUnit2>();
		for (ModuleSelectionPanel mip : pc.getModulePanels()) {
			// filter in only those cells which the unit has
			if (mip.module instanceof ModuleRadio) {
				ModuleRadio radio = (ModuleRadio) mip.module;
				// A radio matches when it has du's unit number and belongs to one of this tab's
				// systems; with chain support it must also share du's chain. paintUnits uses the
				// size of this list to place connectors.
				if(radio.getRadio() != null
					&& radio.getNumber() == du.getUnitNumber() 
					&& getSystemNumbers().contains(radio.getPlacement().getSystemNumber())
					&& matchesRadioChain(du, radio))
					cells.add(radio.getRadio());
			}
			if(singlePass)
				break;
		}
		Collections.sort(cells);
		return cells;
	}
	
	private boolean matchesRadioChain(HwUnit2 du, ModuleRadio radio)
	{
		if(CoreFeatures.isChainSupported())
		{
			return radio.getPlacement().getChain().getNumber() == du.getChainNumber();			
		}
		// Without chain support every radio passes the chain test.
		return true;
	}
	@Override
	protected boolean isCabinetEnabled()
	{
		HWSelectionCabinetController pc = (HWSelectionCabinetController) ownerCabinet;
		return pc.isCabinetEnabled();
	}
	
	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		if (!isSelected())
		{
			// A collapsed tab stretches to the parent's width minus 12 scaled pixels, so a parent
			// must be present.
			size.width = getParent().getWidth() - Scaling.scale( 12 );
		}
		return size;
	}
	
    @Override
    public void actionPerformed( ActionEvent arg0 )	
	{
		updateChain();
	}
    @Override
    public void setChainExpanded( boolean selected )
	{
    	boolean singlePass = ModuleSelectionPanel.singlePass;
    	HWSelectionCabinetController parentPanel = (HWSelectionCabinetController )getParent();
    	// Does nothing while the tab has no parent, because the parent is the cabinet controller
    	// whose RF chains are updated below.
    	if(parentPanel == null)
    		return;
    	// Set border
    	setBorder(selected?WidgetBorders.tabBorder():collapsedBorder);
    	setSelected(selected);
    	// Show or hide the chain components
    	for(ModuleComponent c : getChainComponents())
    	{
    		componentCheck:
    		{
    			// Cabinet panel views follow the expanded flag. Cell selections change only when
    			// the cabinet is enabled and the cell belongs to this tab's systems; each such
    			// cell also has its RF chain hidden and is deselected. Any other component follows
    			// the flag.
    			if(c instanceof HwSelectionCabinetPanel)
    			{
    				c.getView().setVisible(selected);
    				if(!singlePass)
    					break componentCheck;
    			}
    			if(c instanceof CellSelection)
    			{
    				CellSelection csp = (CellSelection) c;
    				if(parentPanel.isCabinetEnabled())
    				{
    					if(getSystemNumbers().contains(csp.getSystemNumber()))
    					{
    						csp.setVisible(selected);
    						parentPanel.setRFChainVisible(csp.getChainNumber(),(Integer)getSystemNumbers().get(0), csp.getCell(), false);
    						csp.setSelected(false);
    					}
    				}
    				if(singlePass)
    					c.getView().setVisible(selected);
    			}else {
    				c.getView().setVisible(selected);
    			}
    		}
    		if(singlePass)
    		break;
        }
    	

    	// Unit views whose model is no longer found in the hardware model are removed from both
    	// the map and the panel, using the iterator so the map can change while being walked. The
    	// views that remain are shown only while the tab is collapsed.
    	Iterator itr = unitViews.values().iterator();
    	for (;itr.hasNext();) {
    		HwUnitView m = (HwUnitView) itr.next();
    		HwModel hw = m.getModel();
    		unitCheck:
    		{
    			if(hw instanceof HwUnit2)
    			{
    				if(getHwModel().findUnit(hw.getId()) != null)
    					break unitCheck;
    				itr.remove();
    				remove(m);
        			if(!singlePass)
        				continue;
    			}
    			if(hw instanceof AbstractCell)
    			{
    				if(getHwModel().findCell(hw.getId()) != null)
    					break unitCheck;
    				itr.remove();
    				remove(m);
        			if(!singlePass)
        				continue;
    			}
    			if(hw instanceof BoardModel)
    			{
    				if(getHwModel().findBoard(hw.getId()) == null){
    					itr.remove();
    					remove(m);
        				if(!singlePass)
        					continue;
    				}
    			}
    		}
    		m.setVisible(!selected);
    		if(singlePass)
    		break;
    	}
    	// Repaints up to the root pane, because showing or hiding chain components changes the
    	// layout of the surrounding controller.
    	repaint();
    	parentPanel.revalidate();
    	parentPanel.repaint();
    	getRootPane().repaint();
	}
    @Override
    public List<? extends ModuleComponent> getChainComponents()
	{
		boolean singlePass = ModuleSelectionPanel.singlePass;
		List<ModuleComponent> list = new ArrayList<ModuleComponent>();
		HWSelectionCabinetController cabinet = (HWSelectionCabinetController) ownerCabinet;
		boolean isCabinetEnabled = cabinet.isCabinetEnabled();
		// Cell selections for this chain are included only when the cabinet is enabled. A radio
		// panel of this tab's systems is listed unless its selection component for the current
		// mode is a CellSelection.
		if (isCabinetEnabled)
			list.addAll(ownerCabinet.getCellSelections(getChainKey(),
					HwConstants.CHAIN_TYPE));
		for (ModuleSelectionPanel panel : cabinet.getModulePanels()) {
			Module moduleObj = panel.module;
			if (moduleObj instanceof ModuleRadio
					&& moduleObj.getPlacement() != null
					&& getSystemNumbers().contains(
							moduleObj.getPlacement().getSystemNumber())) {
				if (!(panel.getSelectionComponent(isCabinetEnabled) instanceof CellSelection))
					list.add(panel);
			}
			if(singlePass)
				break;
		}
		HwSelectionCabinetPanel sp = cabinet
				.getSystemPanel((Integer) getSystemNumbers().get(0));
		// The system panel for the first system number is appended last, when the cabinet has one.
		if (sp != null)
			list.add(sp);
		return list;
	}
    @Override
    public void selectUnit(HwModel refOn){
    	boolean singlePass = ModuleSelectionPanel.singlePass;
    	setSelected(true);
    	// Marks the tab selected and runs updateChain through actionPerformed before any cells are
    	// selected.
    	actionPerformed(null);
    	if(getParent() instanceof ModuleCabinet )
    	{
    		HWSelectionCabinetController parentPanel =  (HWSelectionCabinetController) getParent();
    		List<CellSelection> cellList = parentPanel.getCellSelections(getChainKey(), getChainType());
    		int recChainNumOn [] = getChainNumbers(refOn);
    		for (CellSelection csp : cellList) {
    			// Each cell selection whose chain number is among refOn's chain numbers is
    			// selected and its RF chain made visible. A cell matching none of them is left as
    			// it was.
    			loop1:	for (int chainNum : recChainNumOn) {
    				if (chainNum == csp.getChainNumber()) {
    					csp.setSelected(true);
    					parentPanel.setRFChainVisible(csp.getChainNumber(), (Integer) getSystemNumbers().get(0),
    							csp.getCell(), true);
    				}
    				if(singlePass)
    					break loop1;
    			}
    			if(singlePass)
    				break;
            }
    		// The clicked unit is reported to the controller after the cells are updated.
    		parentPanel.setUnitClicked(refOn,true);
    	}

	}
}
