/*
 * Connects the secondary ChoiceModel to the owner's selected settings. Reading returns the ALS
 * type of the first typed cell, or null. Writing sets the type and its matching property, then
 * runs owner.refreshAll.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty2;
import com.nokia.em.bts.common.util.ui.ChoiceItem;

class SelectionBinding implements ValueAccessor {

	final ALSModel owner;
	
	SelectionBinding(final ALSModel owner) {
		this.owner = owner;
    }

	@Override
	public Object getSelectedValue() {
	    CellSettings primary = owner.getSelectedSettings().getFirstTypedSettings();
	    if ( primary != null ) {
	        return primary.getAlsType();
	    }
	    return null;
	}
	
	@Override
	public void setSelectedValue( final Object value ) {
	    CounterMenuAction primary = owner.getSelectedSettings().getFirstTypedSettings();
	    if ( primary != null ) {
            // NONE or null clears both type and property. Any other value is cast to ChoiceItem,
            // and its text is used to look up the property, which may be null.
            if (ChoiceModel.NONE.equals(value) || value == null) {
                primary.setAlsType((ChoiceItem<String>) null);
                primary.setProperty((BtsProperty2) null);
    	    } else {
    	        ChoiceItem<String> choice = (ChoiceItem<String>) value;
    	        BtsProperty2 property = owner.findProperty(choice.toString());
    	        primary.setAlsType(choice);
    	        primary.setProperty(property);
    	    }
    	    owner.refreshAll();
        }
	}
}
