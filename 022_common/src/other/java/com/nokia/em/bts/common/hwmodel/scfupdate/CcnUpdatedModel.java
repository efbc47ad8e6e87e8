package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

/**
 * Base for data models kept in step with SCF changes; each MO change updates per-class
 * commissioning data and then notifies the subclass on the Swing event thread.
 */
public abstract class CcnUpdatedModel extends Observable{
	
	/*
	 * Mapping the commissioning data consumed for the Class which implements CcnUpdated Interface
	 * Key is the module name and the value is the module commissioning data
	 */
	private Map<String, MoCommissionData> myMoCommissionData;

	/*
	 * Mapping the commissioning data consumed for the Class which implements CcnUpdated Interface
	 * Key is the distname and the value is the Commissioning data
	 */
	private Map<String, Map<String, MoCommissionData>> myMoMapCommissionData;

	/**
	 * Used by the relation lookups to match a model against an incoming MO's distName.
	 */
	public abstract String getDistNameFromDB();

	/**
	 * Runs on the Swing event thread, only after the stored commissioning data actually changed.
	 */
	protected void ccnUpdateModel(RAMLEntry scfEntry, boolean isScfReceiving) {
		//do nothing as base-class implementation
	}

	public CcnUpdatedModel() {
		myMoCommissionData = new ConcurrentHashMap<>();
		myMoMapCommissionData = new ConcurrentHashMap<>();
	}


	protected abstract void modelChangedByCcn();

	public MoCommissionData getMoCommissionData(String moClassName) {
		return myMoCommissionData.get(moClassName);
	}

	/**
	 * Returns null when no data is stored for the MO class or the parameter is absent, so callers
	 * must handle null.
	 */
	protected String getRamlParameterValue(String moClassName, String parameterName){
		MoCommissionData moCommissionData = getMoCommissionData(moClassName);
		if(moCommissionData != null)
		{
			RAMLParameter ramlParameter = moCommissionData.getParameter(parameterName);
			return (ramlParameter != null) ? ramlParameter.getValue() : null;
		}
		return null;
	}


	public Map<String, MoCommissionData> getMoMapListComissionData(String moClassName) {
		return myMoMapCommissionData.get(moClassName);
	}

	
	/**
	 * Create MO level sitebrowser data from CCN
	 * @param ramlMoCcn
	 */
	private boolean readMoCommissionData(RAMLManagedObject ramlMoCcn) {
		// Check-then-put must be atomic; without the lock two concurrent reads of a new class
		// could each create data and one would be lost.
		synchronized (myMoCommissionData) {
			if (myMoCommissionData.containsKey(ramlMoCcn.getMOClass())) {
				MoCommissionData moData = myMoCommissionData.get(ramlMoCcn.getMOClass());
				// An existing entry reports change only if re-reading the MO altered it, so
				// repeated identical CCNs cause no model refresh.
				return moData.readScfFromRamlMo(ramlMoCcn);
			}else{
				// A first-seen MO class always counts as a change.
				MoCommissionData moData =  createMoCommissionData( ramlMoCcn);
				myMoCommissionData.put(ramlMoCcn.getMOClass(), moData);
				return true;
			}
		}
	}

	private boolean removeMoCommissionData(RAMLManagedObject ramlMo) {
		synchronized (myMoCommissionData) {
			if (myMoCommissionData.containsKey(ramlMo.getMOClass())) {
				myMoCommissionData.remove(ramlMo.getMOClass());
				return true;
			} else {
				return false;
			}
		}
	}

	
	/**
	 * Create MO level sitebrowser data from CCN
	 * @param ramlMo
	 */
	private boolean readMoMapComissionData(RAMLManagedObject ramlMo) {
		// The outer lock guards creating the per-class inner map; the inner lock guards entries
		// keyed by distName.
		synchronized (myMoMapCommissionData) {
			if (myMoMapCommissionData.containsKey(ramlMo.getMOClass())) {
				Map<String, MoCommissionData> moMap = myMoMapCommissionData.get(ramlMo.getMOClass());
				synchronized(moMap) {
					if (moMap.containsKey(ramlMo.getDistName())) {
						MoCommissionData moData = moMap.get(ramlMo.getDistName());
						return moData.readScfFromRamlMo(ramlMo);
					} else {
						MoCommissionData moData =  createMoCommissionData( ramlMo);
						moMap.put(ramlMo.getDistName(), moData);
						return true;
					}
				}
			}else{
				// A new class gets a fresh inner map holding just this distName; this always
				// counts as a change.
				Map<String, MoCommissionData> moMap = new ConcurrentHashMap<>();
				MoCommissionData moData =  createMoCommissionData( ramlMo);			
				moMap.put(ramlMo.getDistName(), moData);
				myMoMapCommissionData.put(ramlMo.getMOClass(), moMap);
				return true;
			}
		}
	}

	/**
	 * Returns false when the class or distName was never stored, so deleting an unknown MO
	 * triggers no refresh.
	 */
	private boolean removeMoMapCommissionData(RAMLManagedObject ramlMo) {
		synchronized (myMoMapCommissionData) {
			if (myMoMapCommissionData.containsKey(ramlMo.getMOClass())) {
				Map<String, MoCommissionData> moMap = myMoMapCommissionData.get(ramlMo.getMOClass());
				synchronized (moMap) {
					if (moMap.containsKey(ramlMo.getDistName())) {
						moMap.remove(ramlMo.getDistName());
						return true;
					} else {
						return false;
					}
				}
			} else {
				return false;
			}
		}
	}


	/**
	 * Applies the MO operation to the stored commissioning data according to the relation type.
	 * @return true if the stored data changed
	 */
	private boolean updateCommissionDataFromCcn(RAMLManagedObject ramlMo, ScfModelMappingDef smmd){
		// Operations other than create, auto, update and delete, or a relation type that is
		// neither one-to-one nor many-to-one, leave the data untouched and return false.
		if(smmd.isRelationTypeOneToOne() && ("create".equals(ramlMo.getOperation()) || "auto".equals(ramlMo.getOperation()) || "update".equals(ramlMo.getOperation()))){
			return readMoCommissionData(ramlMo);
		}else if(smmd.isRelationTypeManyToOne() && ("create".equals(ramlMo.getOperation()) || "auto".equals(ramlMo.getOperation()) || "update".equals(ramlMo.getOperation()))){
			return readMoMapComissionData(ramlMo);
		}else if(smmd.isRelationTypeOneToOne() && "delete".equals(ramlMo.getOperation())){
			return removeMoCommissionData(ramlMo);
		}else if(smmd.isRelationTypeManyToOne() && "delete".equals(ramlMo.getOperation())){
			return removeMoMapCommissionData(ramlMo);
		}
		return false;
	}


	/** 
	 * When model receive CCN change
	 * 1.Create or Update the Site Browser data  by CCN 
	 * 2.Call ccnUpdateModel() to update the model data itself , this update will defined in daughter class
	 * 3.Call modelChangedByCcn() to send the observable, this update will defined in daughter class
	*/
	public final void ccnChanged(final RAMLEntry scfEntry, final RAMLManagedObject ramlMo, final ScfModelMappingDef mmd, final boolean isModelUninitialized) {
		// Data is updated on the calling thread; only the model update and notification are
		// deferred to the Swing thread.
		boolean isChanged = updateCommissionDataFromCcn(ramlMo, mmd);
		if (isChanged) {
			// Model itself specific update
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// Runs before modelChangedByCcn so observers see the already-updated model.
					ccnUpdateModel(scfEntry, isModelUninitialized);
					modelChangedByCcn();
				}
			});
		}
	}

	/**
	 * Create ManagedObjectBean from Data Model object ,and set it to MoCommissionData.
	 */

	private MoCommissionData createMoCommissionData(RAMLManagedObject ramlMo){
		MoCommissionData moData = new MoCommissionData(ramlMo);
		// Goes through the overridable createMoBean so subclasses can adjust the bean before it is
		// stored.
		ManagedObjectBean moBean = createMoBean(ramlMo);
		moData.setMoBean( moBean);
		return moData;
	}
	
	/**
	 * This method is created for adding the opportunity to do extra post
	 * initialization steps without overriding existing API. Overwritten by daughter classes
	 * which needs these extra steps.
	 * 
	 * @param ramlMo
	 * @return created ManagedObjectBean
	 */
	protected ManagedObjectBean createMoBean(RAMLManagedObject ramlMo){
		
		return new ManagedObjectBean(ramlMo,ramlMo.getId());
	}

}
