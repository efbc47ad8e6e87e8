/*
 * A combo box that selects hardware for one module position and works in two modes. In adding mode
 * it is a normal-width drop-down with its own UI, default insets and a fixed width per platform.
 * Otherwise it is a narrow strip beside a module whose height follows the module controller, with
 * a popup at least as wide as strip plus module. setAdding swaps the UI and recomputes the popup
 * width from the current controller, so the controller should be set before setAdding(false) for
 * that width to follow the module. paint adds rollover lines on top of the normal painting.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.SizeUtils;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.util.ScaleUtils;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.UIManager;

public class HWSelector extends PComboBox {

    private EqObject myModuleController;
    private boolean  myIsAdding = false;
    private String   myModuleType = "";   // module type is eq number (FKLO, FSPD, ...)
                           
    public static final int SELECTOR_WIDTH = ScaleUtils.scale(14);
    private boolean myHidden = false;
   
    private boolean myIsTopCover = false;
    private boolean myIsBottomCover = false;
    private int myUnitNunmber;
    private int myPositionInChain; // specifies the position of the selector in the node (from up to down) 1-based
    
    public static final int SELECTOR_POPUP_MINIMUM_WIDTH = ScaleUtils.scale(193);
    
    /**
     * The no-argument constructor passes -1, which, like 1, leaves out the later width reduction
     * that applies only to positions above 1.
     */
    public HWSelector(int positionInChain) {
       super();
       setRenderer(new HWSelectionItemRenderer());
       // No controller is set yet, so only the minimum popup width applies here.
       setAdding(false);

       myPositionInChain = positionInChain;       
    }
    
    public HWSelector() {
       this(-1);    	
    }
    
	@Override
	public Insets getInsets() {
		if (isAdding()) {
			// Return default insets when used as drop-down component in adding mode
			return super.getInsets();
		} else {
			// The -1 left inset moves the content one pixel to the left in strip mode.
			return new Insets(0,-1,0,0);
		}
	}

    public void setHidden(boolean hidden) { myHidden = hidden; }
    
    public String getModuleType() { return myModuleType; }
    public void setModuleType(String moduleType) { myModuleType = moduleType; }
    
    public Dimension getPreferredSize() {
    	if(isAdding()) {
    		Dimension size = super.getPreferredSize();
    		if(myModuleController != null) {
    			if(SystemUtils.isWindows()) {
    				// At scale 1 on Windows this gives 192 + 21 = 213; at position 2 or later it
    				// becomes 213 - 21 = 192.
    				size.width = ScaleUtils.scale(192) + 21;
    			}
    			else {
    				size.width = ScaleUtils.scale(208) + 21;
    			}

    			// ui of position 2 and after get less spaces 21 px to the left
    			if (myPositionInChain > 1){
    				size.width -= ScaleUtils.scale(21);
    			}


    		}
    		return size;
    	} else {
			// A hidden selector keeps its height but has zero width.
			int width = (myHidden?0:SELECTOR_WIDTH);
			if(myModuleController == null) {
				boolean isSimo = Boolean.TRUE.equals(getClientProperty("HWSelector.isSimo")); 
				return new Dimension(width, isSimo ? ScaleUtils.scale(23) : Tools.H_B_SYSSUB);
			}
			else{
				int height = ScaleUtils.scale(myModuleController.getNormalSize().height);
				// Non-system modules and Rel4 indoor system modules use the module height
				// directly; SubTRS uses its actual height minus 1, without scaling.
				if(!(myModuleController instanceof ModuleSystem) || myModuleController instanceof Rel4ModuleSystemIndoor){
					if (myModuleController instanceof ModuleSystemSubTRS){
						height = myModuleController.getHeight() - 1;
					}
					else if(myModuleController instanceof ModuleFSP){
						//for FSP module the normal size is smaller than the actual size (labels that go beyond)
						height = ScaleUtils.scale(SizeUtils.getNormalSize(ModuleFSP.class).height);
					}
					return new Dimension(width, height);                	
				}
				ModuleSystem module = (ModuleSystem) myModuleController;
				boolean isSimo = module.getHwModel() != null && module.getHwModel().isSIMO();
				// System modules take away the TRS area for SIMO hardware, or the fixed system sub
				// height otherwise.
				height -= (isSimo ? module.getTRSRect().height : Tools.H_B_SYSSUB);
				if (isSimo)
				{
					//the SIMO ui is defined with 2.5 lines in the main selector category
					height -= module.getPluggableSlotHeight();
					// SIMO heights have a floor: at scale 1 with a font increment of 2 it is 24 +
					// 5 + 1 = 30, so a computed 20 becomes 30.
					height = (int)Math.max(ScaleUtils.scale(24) + 2.5 * NetLookAndFeel.getFontSizeIncrement() + 1, height);
				}
				return new Dimension(width, height);
			}
    	}
    }
    
	public void setSelectedItem(Object item) {
		// Disabled items are ignored, and the current selection stays as it was.
		if ((item instanceof HWSelectionItem) && !((HWSelectionItem)item).isEnabled())
			return;
		super.setSelectedItem(item);
	}
    
    public Dimension getMinimumSize()
    {
    	// Minimum and maximum equal the preferred size, so layouts cannot stretch or shrink the
    	// selector.
    	return getPreferredSize();
    }

    public Dimension getMaximumSize()
    {
    	return getPreferredSize();
    }
    
    // get value found in preferred size of layout
    // size of largest entry between all elements
    public Object getPrototypeDisplayValue()
    {
    	if (myIsAdding)
    	{
    		// In adding mode the current selection is used to measure the display width.
    		return getSelectedItem();
    	}
    	return super.getPrototypeDisplayValue();
    }

    //--------------------------------------------------
	// Getters and Setters
	//--------------------------------------------------    
    public EqObject getModuleController() { return myModuleController; }
    public void setModuleController(EqObject moduleController) { myModuleController = moduleController; }

    public boolean IsTopCover() { return myIsTopCover; }
    public void setTopCover(boolean isTopCover) { myIsTopCover = isTopCover; }

    public boolean isBottomCover() { return myIsBottomCover; }
    public void setBottomCover(boolean isBottomCover) { myIsBottomCover = isBottomCover; }

    public void setUnitNumber(int number) { myUnitNunmber = number; }
    public int  getUnitNumber() { return myUnitNunmber; }

    
    public boolean isAdding() { return myIsAdding; }
    public void setAdding(boolean adding) {
    	myIsAdding = adding;
    	if(myIsAdding) {
    		setUI(new BaseHWSelectionComboUI());
   			setPopupWidth(-1);
    	}
    	else {
    		setUI(new HWSelectorUI());
    		if(myModuleController != null){
    			// popup is at least as wide as the selector plus its module
    			int maxwidth = ScaleUtils.scale (HWSelectionTools.isSingleBoxUnit()? 160 : 165);
 			   	// Example at scale 1 without a single-box unit: for a module 200 wide, max(165, 14
 			   	// + 200 - 1) = 213.
 			   	setPopupWidth(Math.max(maxwidth, SELECTOR_WIDTH + myModuleController.getPreferredSize().width - 1));
    		}
    	}
        setSearchFieldVisibleInPopup();
        // This floor applies in both modes, so a 14-pixel strip still opens a popup at least 193
        // scaled pixels wide.
        if(getPreferredSize().width < SELECTOR_POPUP_MINIMUM_WIDTH)
        	setPopupWidth(SELECTOR_POPUP_MINIMUM_WIDTH);
    }
    
	public void paint(Graphics g)
	{
		super.paint(g);
		
		String segmentPosition = (String) getClientProperty("JToggleButton.segmentPosition");
        // The bottom rollover line is drawn only for the first segment of the selector named
        // FSP3Rel4IndoorSelector.
        if (segmentPosition != null && "first".equals(segmentPosition))
        {
    		if ("FSP3Rel4IndoorSelector".equals(getName()))
    		{
    			if (((HWSelectorUI)getUI()).getArrowButton().getModel().isRollover() && !isPopupVisible())
    			{
    				g.setColor(UIManager.getColor("Button.rolloverColor"));
    				g.drawLine(0,getHeight()-1, getWidth(), getHeight()-1);
    			} 
    		}
        }
		if(!isAdding() && getUI() instanceof HWSelectorUI){
			final Rectangle rect = NetUtils.getOutline(this).getBounds();
			// The rollover line runs down the left edge of the outline, and the graphics color is
			// restored afterwards.
			final Color oldColor = g.getColor();
			if (((HWSelectorUI)getUI()).getArrowButton().getModel().isRollover() && !isPopupVisible())
			{
				g.setColor(UIManager.getColor("Button.rolloverColor"));
				//draw rollover line
				g.drawLine(rect.x, rect.y, rect.x, rect.y + rect.height);
			}
			g.setColor(oldColor);
		}
	}
}
