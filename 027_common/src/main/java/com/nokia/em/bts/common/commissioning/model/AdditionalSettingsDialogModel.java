/*
 * Presents the antenna power settings held by the given LCR model as a dialog page, so every list,
 * save, revert and lookup goes straight to the LCR model's list rather than to a copy. The
 * constructor builds a validating list model over that list, sets up two radio-button items
 * (attenuation or gain) and registers itself as a listener on each settings object. Selection
 * changes and listener callbacks are passed on to the UI through partial data change events.
 * destroy undoes the listener registrations and empties the list model.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.LinkedList;
import java.util.List;

public class AdditionalSettingsDialogModel extends CommissioningPageModel implements ModelListener{
	
	LCRModel myLcrModel;
	
	protected BTSHwModelService myHWService;
	
	private int myAntennaSettingsSelectionIndex;
	
	private ValidatableListModel myAntennaListModel;
	
	private List<ListItem<String>> myAdditionalTxAttenuationOrGain;

	public AdditionalSettingsDialogModel(LCRModel lcrModel) {
		super(lcrModel.getParentModel(), lcrModel.getMyRAMLSCFProcessor());
		
		myLcrModel = lcrModel;
		
		// The list model must exist before setElements is called on it below.
		createAntennaListModels();
		
		myAntennaSettingsSelectionIndex = 0;
		
		// build the radio button model data
		createAdditionalTxAttenuationOrGain();
		
		myAntennaListModel.setElements(getAntennaSettingsList());
		
		// Each registration here is matched by a removeListener call in destroy.
		for(AntennaPowerSettings ap : getAntennaSettingsList()){
			ap.addListener(this);
		}
		
	}
	
	/**
	 * Creates the Antenna list model.
	 */
	private void createAntennaListModels() {
		myAntennaListModel = new ValidatableListModel() {
			@Override
			public ModelValidationResult validate(int listIndex) {
				// Any index outside the list gets the default error result, e.g. size 2 with index
				// 2, or index -1; a missing list does too.
				if (getAntennaSettingsList() == null || getAntennaSettingsList().size() <= listIndex || !(listIndex > -1))
					return ModelValidationResult.createDefaultErrorResult();
				else
					return getAntennaSettingsList().get(listIndex).validate();
			}
		};
	}
	
	public LCRModel getLcrModel(){
		return myLcrModel;
	}
	
	public boolean isAnyAntennaPowerSettingsChanged() {
		// Stops at the first changed setting; an empty list gives false.
		for(AntennaPowerSettings power : myLcrModel.getAntennaPowerSettingsList()){
			if(power.isAntennaPowerSettingsChanged()){
				return true;
			}
		}
		return false;
	}
	
	public AntennaPowerSettings getSelectedAntennaSettings() {
		// Assumes the stored index is inside the list; it is 0 after construction and otherwise
		// whatever the setter last received.
		return getAntennaSettingsList().get(myAntennaSettingsSelectionIndex);
	}
	
	public void saveAllAntennaPowerSettings() {
		for(AntennaPowerSettings power : myLcrModel.getAntennaPowerSettingsList()){
			power.saveAntennaPowerSettings();
		}
	}
	
	public void revertAllAntennaPowerSettings() {
		for(AntennaPowerSettings settings : myLcrModel.getAntennaPowerSettingsList()){
			settings.revertAntennaPowerSettings();
		}
	}
	
	/**
	 * Gets the usable Antenna Power Settings for the Antenna Model.
	 * 
	 * @param parent
	 * @return the settings owned by the antenna, or null if there are none
	 */
	public AntennaPowerSettings getAntennaSettings(AntennaModel parent) {
		for(AntennaPowerSettings s : getAntennaSettingsList()){
			// equals is called on parent, so parent must not be null; the first owner match wins.
			if(parent.equals(s.getOwnerAntenna())){
				return s;
			}
		}
		return null;
	}

	public List<? extends AntennaPowerSettings> getAntennaSettingsList() {
		return myLcrModel.getAntennaPowerSettingsList();
	}
	
	public ValidatableListModel getAntennaListModel() {
		return myAntennaListModel;
	}
	
	
	public int getAntennaSettingsSelectionIndex() {
		return myAntennaSettingsSelectionIndex;
	}

	public void setAntennaSettingsSelectionIndex(int antennaSettingsSelectionIndex) {
		this.myAntennaSettingsSelectionIndex = antennaSettingsSelectionIndex;

		//fire partial data changed to update the UI
		Integer selectionIndexInteger = myAntennaSettingsSelectionIndex;
		firePartialDataChanged(selectionIndexInteger);
	}

	@Override
	public void modelChanged() {	
	}
	
	/**
	 * set modelchanged and fire partialDataChanged()
	 * 
	 * @param object
	 */
	public void modelChanged(Object object) {
		// The partial update is fired before the model is marked changed.
		firePartialDataChanged(object);
		setChanged();
	}
	

	public void setModelChanged() {
		setChanged();
	}
	
	/**
	 * Returns List of ListItems containing radio button labels
	 */
	public List<ListItem<String>> getAdditionalTxAttenuationOrGain(){
		return myAdditionalTxAttenuationOrGain;
	}
	
	
	private void createAdditionalTxAttenuationOrGain(){
		// Two items in fixed order, attenuation first and gain second; the key is the item value
		// and the label comes from the resource text.
		myAdditionalTxAttenuationOrGain = new LinkedList<ListItem<String>>();
		
		ListItem<String> txAttenuation = new ListItem<String>("additionalTxAttenuation", getString("ALS.AdditionalTxAttenuation_Text"));
		
		myAdditionalTxAttenuationOrGain.add(txAttenuation);
		
		ListItem<String> txGain = new ListItem<String>("additionalTxGain", getString("ALS.AdditionalTxGain_Text"));
		
		myAdditionalTxAttenuationOrGain.add(txGain);
	}

	@Override
	public void destroy() {
		super.destroy();

		// Unlike the constructor, this checks for a missing or empty list before detaching.
		if(getAntennaSettingsList() != null && !getAntennaSettingsList().isEmpty()){
			for(AntennaPowerSettings antennaSettings: getAntennaSettingsList()){
				antennaSettings.removeListener(this);
			}
			// Only this dialog's list model is detached; the list held by the LCR model itself
			// stays intact for other users of that model.
			myAntennaListModel.setElements(new LinkedList<AntennaPowerSettings>());
		}
	}

	@Override
	public List<PAbstractNode> getReportNode(ParameterLevel level) {
		// This page contributes no report nodes.
		return null;
	}

}
