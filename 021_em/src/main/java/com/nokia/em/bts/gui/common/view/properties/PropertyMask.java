package com.nokia.em.bts.gui.common.view.properties;

import java.awt.Color;
import java.util.List;

import javax.swing.Icon;

/**
 * PropertiesMask class.
 * 
 * Provides access to different masks for properties items.
 */
public class PropertyMask {
	
	public static enum PropertyMaskType {
	    
        DISCONNECTED,
        DISABLED	    
	}
	
	/**
	 * Private veriables.
	 */
	private PropertyMaskType  myType 		= null;
	private Icon              myNameIcon 	= null;
	private boolean           myNameIconSet	= false;
	private Color             myNameColor	= null;
	private String            myValue 		= null;
	private Color             myValueColor	= null;
	private Icon              myValueIcon	= null;
	private boolean           myValueIconSet= false;	
	private List<String>      myIgnore		= null;
	
	/**
	 * Private constructor.
	 * 
     * @param  type         The mask type.
     * @param  nameIcon     The name icon.
     * @param  nameIconSet  Name icon set option.
     * @param  nameColor    The name color.
     * @param  valueIcon    The value pair icon.
     * @param  valueIconSet Value icon set option.
     * @param  value        The value pair value.
     * @param  valueColor   The value pair color.
     * @param  ignore       The list of ingored child items.
	 */
	private PropertyMask(
            final PropertyMaskType type,
	        final Icon nameIcon, 
	        final boolean nameIconSet,
	        final Color nameColor, 
	        final Icon valueIcon, 
	        final boolean valueIconSet,
	        final String value, 
	        final Color valueColor,
	        final List<String> ignore) { 
        this.myType         = type;
        this.myNameIcon     = nameIcon;
        this.myNameIconSet  = nameIconSet;
        this.myNameColor    = nameColor;
        this.myValueIcon    = valueIcon;
        this.myValueIconSet = valueIconSet;
        this.myValue        = value;
        this.myValueColor   = valueColor;
        this.myIgnore       = ignore;
    }
	
	/**
     * Create new instance of the properties mask.
     * 
     * @param  nameIcon    The name icon.
     * @param  nameIconSet Name icon set option.
     * @param  nameColor   The name color.
     * @param  valueIcon   The value pair icon.
     * @param  valueIconSet value icon set option.
     * @param  value 	   The value pair value.
     * @param  valueColor  The value pair color.
     * @param  ignore      The list of ingored child items.
     * @return PropertieMask value.
     */
    public static PropertyMask getInstance(
            final Icon nameIcon, 
            final boolean nameIconSet,
            final Color nameColor, 
            final Icon valueIcon,
            final boolean valueIconSet,
            final String value, 
            final Color valueColor,
            final List<String> ignore) {
        
        return new PropertyMask(null, nameIcon, nameIconSet, nameColor, valueIcon, valueIconSet, value, valueColor, ignore);
    }
    
    /**
     * A null type throws NullPointerException from the switch, not the IllegalArgumentException
     * used for unknown constants.
     */
    public static PropertyMask getInstance(final PropertyMaskType type) {
        
        switch (type) {
            
            case DISCONNECTED:
                return getMaskDisconnected();
                
            case DISABLED:
                return getMaskDisabled();
                
            default:
                error("Invalid property mask type detected.");
        }
        
        // Not reachable, because error always throws; it is there only so the method compiles.
        return null;
    }    
	
	
	private static PropertyMask getMaskDisconnected() {
	    // Disconnected: both icon flags are set with null icons, so name and value icons are
	    // cleared. The empty value is non-null, so item values are blanked. Colors are left
	    // unchanged.
	    return new PropertyMask(PropertyMaskType.DISCONNECTED, null, true, null, null, true, "", null, null);
	}
	
	private static PropertyMask getMaskDisabled() {
	    // Disabled: the icon flags are false and the value is null, so only name and value colors
	    // change, both to dark gray.
	    return new PropertyMask(PropertyMaskType.DISABLED, null, false, Color.DARK_GRAY, null, false, null, Color.DARK_GRAY, null);
	}
	
    public PropertyMaskType getType() {
        return myType;
    }      
    
    public Color getNameColor() {
        return myNameColor;
    }

    public String getValue() {
        return myValue;
    }

    public Color getValueColor() {
        return myValueColor;
    }

    public Icon getValueIcon() {
        return myValueIcon;
    }

    public boolean isValueIconSet() {
        return myValueIconSet;
    }

    public Icon getNameIcon() {
        return myNameIcon;
    }
    
    public boolean isNameIconSet() {
        return myNameIconSet;
    }

    public List<String> getIgnored() {
        return myIgnore;
    }    
	
    /**
     * Check if there is not defind list of ingored items
     * or given name is not contaned in it.
     * 
     * @param  name.
     * @return
     */
    public boolean contains(final String name) {
        
        // Invalid item name.
        if ( name == null ) {
            return false;
        }
        
        // No ignored list, mask must be applied to all items.
        if ( myIgnore == null ) {
            return true;
        }
        
        // Item name is not ignored by mask.
        return !myIgnore.contains(name);
    }
	
    /**
     * Apply given mask to list of properties labels.
     * 
     * @param labels List of properties items.
     */
    public void apply(final PropertiesLabels labels) {
        
        // Empty or null labels are a no-op; isEmpty is checked before getItems is used.
        if ( labels == null || labels.isEmpty() ) {
            return;
        }
        for (PropertyItem item : labels.getItems().values()) {
            item.apply(this);
        } 	    
	}
	
    /**
     * Apply given mask to a single properties message.
     * 
     * @param message Properties message.
     */
	public void apply(final PropertiesMessage message) {

		if (message == null) {
			return;
		}
		
		// Apply the mask to the message.
		message.apply(this);
	}	
	
	/**
	 * Throws given error.
	 * 
	 * @param text Error text.
	 * @throws IllegalArgumentException Exception value.
	 */
	private static void error(final String text) {
		throw new IllegalArgumentException(text);
	}

}
