/*
 * Lays out a single-box cabinet unit as a stack of radio child components plus a TRS area drawn as
 * an image. initRFSubModule rebuilds the radio children from the hardware model, and
 * layoutChildren stacks them with one-pixel overlaps and hides the TRS child. getNormalSize, the
 * HW selector methods and the TRS selector position all derive from getRadioModulesHeight and
 * getTRSRect, so any change to radio sizes moves all of them. propertyChange rebuilds the radios
 * on "singleBoxRadioUpdated" and message 13 drops a single radio.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.common.util.CommonTools;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Cabinet module to contain a single box unit.
 */
@SuppressWarnings("deprecation")
public class SingleBoxModuleSystem extends ModuleSystem {
	
	/**
	 * Kept in step with the container: each radio is added both here and as a child, and both
	 * places are cleared or pruned together.
	 */
	private List<ModuleRadio> myRadioSubModuleList = new ArrayList<>();
	
	public void updateUI() {
        setUI(SingleBoxModuleSystemUI.createUI(this));
    }
	
	@Override
	public void initTRSSubModule() {
		super.initTRSSubModule();
		// The TRS name is recorded as the "hwselection.trsName" custom attribute only when a TRS
		// child exists, the module is not modeless, the model is a copy and an editable core model
		// exists.
		if ((myTRSSubModule != null) && !this.isModeless() && this.getHwModel().isCopy() && 
			 this.getHwModel().getCoreEditableModel() != null) {
			this.getHwModel().getCoreEditableModel().setCustomAttribute("hwselection.trsName", myTRSSubModule.getName());
		}
	}

	@Override
	public final Dimension getNormalSize() {
		// The size is copied into a new Dimension, so the additions below never change the object
		// SizeUtils returns.
		Dimension result = new Dimension(SizeUtils.getNormalSize(this.getClass()));

		if (isHWSelection()) {
			result.width += ScaleUtils.scale(17);
		}
		result.height += getRadioModulesHeight();
		
		// In selection-commission mode the TRS height plus 1 is added only if the list from
		// chatWithTRS is non-empty. Otherwise the TRS height is added only when an external TRS
		// unit is connected.
		if(isHWSelectable() && Boolean.TRUE.equals(getCabinet().getClientProperty("hwselection.trs.commission"))) {
			List<?> allowedTrs = (List<?>)CommonTools.chatWithTRS(51, null);
			if(allowedTrs != null && allowedTrs.size() > 0) {
			result.height += getTRSRect().height + 1;
			}
		} else if (getHwModel() != null && getHwModel().getTRSModel() != null
				&& getHwModel().getTRSModel().isExternalTRSUnitConnected()) {
			result.height += getTRSRect().height;
		}
		return result;
	}
	
    /**
     * Set  border.
     */
    public void setBorder(){
		setBorder(new EqSingleBoxSystemBorder(getRadioSubModuleList(), this));
	}	
    
    /**
     * Initialize the RF sub module.
     */
    public void initRFSubModule ()
    {
    	if (isModeless()) {
    		return;
    	}
    	
    	// The model's list is sorted in place by descending number, so numbers 1, 3, 2 become 3,
    	// 2, 1 before the radios are created.
    	List<RFModel> myRFModelList = this.getHwModel().getRadioModelList();
    	
    	Collections.sort(myRFModelList, new Comparator<RFModel>() {
			public int compare(RFModel o1, RFModel o2) {
				return o2.getNumber() - o1.getNumber();
			}
		});
    	
    	// Remove old ones.
    	for(ModuleRadio module : myRadioSubModuleList) {
    		// Old radios are removed from the container before the list is cleared, so no stale
    		// child stays visible.
    		remove(module);
    	}
    	myRadioSubModuleList.clear();

    	// Add radios
    	for (RFModel rfModel : myRFModelList) {
    		if(rfModel == null) {
    			continue;
        	}
    		// The factory result is cast to SingleBoxModuleRadio, so the factory must return that
    		// type for an RF model.
    		SingleBoxModuleRadio radioSubModule = (SingleBoxModuleRadio) getCabinet().getFactory().getInstance(rfModel);
    		radioSubModule.setValues(getCabinet(), radioSubModule.getXML(), rfModel);
            add(radioSubModule);
            myRadioSubModuleList.add(radioSubModule);
    	}
        // Positions are set first; revalidate then lets the container pick up the new children.
        layoutChildren();
        revalidate();
    }
    
    /**
     * Get the rf sub module related to rf model.
     */
    public ModuleRadio getRelatedRadioSubModule(RFModel rfModel) {
    	for (ModuleRadio module : myRadioSubModuleList) {
			// This compares by identity, not equals; it returns null when no radio holds this
			// exact model.
			if (module.getHwModel() == rfModel) {
				return module;
			}
		}
    	return null;
    }

    /**
     * Gets the radio sub module list.
     * 
     * @return myRadioSubModuleList
     */
	public List<ModuleRadio> getRadioSubModuleList() {
		// Returns the field itself, so callers see later additions and removals.
		return myRadioSubModuleList;
	}
	
	/**
	 * Do handle gui message.
     * 
     * @param msg the msg
	 */
	public void doHandleGUIMessage(Object source, GUIMessage msg) {
		super.doHandleGUIMessage(source, msg);
		// For type 13 with a ModuleRadio source, the radio leaves both the list and the container;
		// every message ends with a repaint.
		switch (msg.getMessageType())  {
		case 13:
			if(msg.getSource() instanceof ModuleRadio) {
				myRadioSubModuleList.remove((ModuleRadio)msg.getSource());
				remove((Component)msg.getSource());
			}
		default:
			break;
		}
		repaint();
	}
	
	@Override
    public void layoutChildren() {
		
        Insets insets = SizeUtils.getBorderInsets(this);
        
        // Paint radios on top of each other in the sorted order
        Collections.sort(myRadioSubModuleList);
        int radioHeight = 0; 
        for(int i=0; i< myRadioSubModuleList.size(); i++) {
        	ModuleRadio myRadioSubModule = myRadioSubModuleList.get(i);
        	if (myRadioSubModule != null) {
        		myRadioSubModule.scale();
        		if( myRadioSubModule.getHwModel() != null) {
        			// Each radio after the first is moved up 1 pixel so adjacent borders overlap:
        			// with heights 30 and 30 and a top inset of 2, they land at y 2 and y 31.
        			int yShift = i > 0 ? 1 : 0;
        			// Radios are right-aligned: x is the width minus the radio width minus the
        			// left inset.
        			myRadioSubModule.setLocation(getWidth() - myRadioSubModule.getWidth() - insets.left, insets.top + radioHeight - yShift);
	        		radioHeight += myRadioSubModule.getHeight();
	        		// Radios are hidden when the core model is an SFN master unit, but their
	        		// height still counts.
	        		myRadioSubModule.setVisible(!UnitHelper.isSFNMasterUnit(getHwModel().getCoreModel()));
	        	} else {
	        		// A radio without a model is hidden and adds no height, so the next radio
	        		// takes its place.
	        		myRadioSubModule.setVisible(false);
	        	}
        	}
        }
        
        // No TRS module in combined box. TRS is painted as image.
        if(myTRSSubModule != null) {
        	myTRSSubModule.setVisible(false);
        }
    }
    
    public Rectangle getTRSRect() {

    	Dimension d = SizeUtils.getNormalSize(SingleBoxModuleRadio.class);
    	// The TRS area is sized like one single-box radio, scaled, with 1 added to the height.
    	Rectangle rect = new Rectangle(d);
    	// TRS image needs to be shifted down by the height of the border
    	rect.height = (ScaleUtils.scale(rect.height)+1); 
    	rect.width = ScaleUtils.scale(rect.width);
    	return rect;
    }
    
    public int getHWSelectorYLocation() {
    	if (getHwModel() != null && getHwModel().isSingleBoxUnit()) {
    		// Start hwSelectorRect from the bottom of the common box.
    		int height = ScaleUtils.scale(getNormalSize().height);
    		if (getRadioSubModuleList() != null) {
    			// Example: radios 60 high give 59; if the TRS is shown with a rect 31 high, 29
    			// more gives 88.
    			height = getRadioModulesHeight() - 1;
    		}
    		
    		if(shouldShowTRS()) {
    			height += getTRSRect().height - 2;
    		}
    		return height;
    	}
    	return super.getHWSelectorYLocation();
    }
    
    public int getHWSelectorHeight() {
    	if (getHwModel() != null && getHwModel().isSingleBoxUnit()) {
    		// Setting Hw selection rectangle to bottom of the common box. 
			int height = ScaleUtils.scale(getNormalSize().height);
    		// The selector fills what is left below the radios and TRS: a normal height of 150
    		// with the numbers above gives 150 − 59 − 29 = 62.
    		height -= (getRadioModulesHeight() - 1);
    		
    		if(shouldShowTRS()) {
    			height -= (getTRSRect().height - 2);
    		}
    		return height;
    	}
    	return super.getHWSelectorHeight();
    }
    
    private boolean shouldShowTRS() {
    	boolean isTRSShown = false;
    	// Same rule as in getNormalSize, but without the isHWSelectable check.
    	if(Boolean.TRUE.equals(getCabinet().getClientProperty("hwselection.trs.commission"))) {
			List<?> allowedTrs = (List<?>)CommonTools.chatWithTRS(
					51,
					null);
			isTRSShown = allowedTrs != null && allowedTrs.size() > 0;
		} else {
			isTRSShown = getHwModel() != null && getHwModel().getTRSModel() != null
				&& getHwModel().getTRSModel().isExternalTRSUnitConnected(); 
		}
    	return isTRSShown;
    }
    
    public int getTRSSelectorYLocation() {
    	if (getRadioSubModuleList().size() > 0) {
    		// Returns 0 when there are no radios.
    		return getRadioModulesHeight() - 2; // minus 2 for considering the border in EqBorder
    	}
    	return 0;
    }
    
    /**
     * Get the sum of the radio modules' height.
     */
    protected int getRadioModulesHeight() {
    	int height = 0;
    	for (ModuleRadio radio : getRadioSubModuleList()) {
			if (radio != null) {
				// Each radio adds its scaled preferred height.
				height += ScaleUtils.scale(radio.getPreferredSize().height);
			}
		}
    	
    	// Avoid zero size.
    	if (height == 0 && hasModel() && !getHwModel().isFakeModule()) {
			// With no radio height, a real non-fake model reserves one unscaled radio preferred
			// height plus 1; a module without a model stays at 0.
			height = SizeUtils.getPreferredSize(SingleBoxModuleRadio.class).height + 1;
		}
		return height;
    }
    
    /*
     * Delegates to ModuleSystem.
     */
    @Override
    public boolean equals(Object o) {
    	return super.equals(o);
    }
    
    @Override
    public int hashCode() {
    	return super.hashCode();
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    	try {
	    	String property = evt.getPropertyName();
	    	// A font size change only rescales and returns, skipping the superclass handling.
	    	if("fontSizeIncrement".equals(property)) {
	    		scale();
	    		return;
	    	}
	    	
	    	super.propertyChange(evt);
	    	
	    	// After the superclass handling, this rebuilds the radios and then relocates and
	    	// repaints the whole cabinet, since the module's size may change.
	    	if(property.equalsIgnoreCase("singleBoxRadioUpdated")) {
	    		initRFSubModule();
	    		getCabinet().locateAll();
	    		getCabinet().repaint();
	    	}
    	} catch (Exception e) {
            // Any exception is logged here and not thrown back to the event source.
            myLogger.error("Error happened while handling propertyChange event",e);
        }
    }
}
