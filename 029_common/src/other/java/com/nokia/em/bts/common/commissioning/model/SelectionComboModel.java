/*
 * Primary combo model for RETSettingsModel: when the chosen item really changes, it clears the
 * selected entry's old links, stores the choice, then refreshes both linked-item combos and
 * duplicate flags.
 */
package com.nokia.em.bts.common.commissioning.model;

class SelectionComboModel extends ChoiceOption
{
	final RETSettingsModel owner;
	
	SelectionComboModel(RETSettingsModel model, ValueListener listener, boolean sort) {
		super(listener, sort);
		owner = model;
	}
	
	
    @Override
    public void setSelectedItem(Object anObject) {

    	if(!owner.isSelectionChanged(anObject))
    	{
    		super.setSelectedItem(anObject);
    		return;
    	} 
    	
    	owner.refreshSelection();    			
    	super.setSelectedItem(anObject);
    	owner.refreshFirstCombo();
    	owner.refreshSecondCombo();
    	owner.refreshEntryFlags();
    }
	
}
