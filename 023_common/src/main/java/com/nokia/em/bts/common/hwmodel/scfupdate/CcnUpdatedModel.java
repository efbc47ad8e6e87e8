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
 * Abstract model of MO type SCF which could be changed by CCN changes.
 *
 */
public abstract class CcnUpdatedModel extends Observable {

	/**
	 * Holds one entry per MO class, for classes mapped one to one, so a second MO of the same
	 * class replaces the data of the first under the same key.
	 */
	private Map<String,MoCommissionData> myMoCommissionData = new ConcurrentHashMap<String,MoCommissionData>();
	/**
	 * Keyed by MO class, then by distinguished name, for classes mapped many to one; each inner
	 * map is created on the first MO of its class.
	 */
	private Map<String, Map<String,MoCommissionData>> myMoMapCommissionData = new ConcurrentHashMap<String,Map<String,MoCommissionData>>();
	
	/**
	 * For a model class mapping to a one to one relation in SCF , 
	 * for example SMOD, there will be only one object of this class in SCF,
	 * so use this function to get data.
	 */
	public MoCommissionData getMoCommissionData(String moClassName) {
		return myMoCommissionData.get(moClassName);
	}
	/**
	 * Returns null when no data is held for the class or the parameter is absent, so callers must
	 * treat null as "not set".
	 */
	protected String getRamlParameterValue(String moClassName, String parameterName){
		String ret = null;
		MoCommissionData moCommissionData = getMoCommissionData(moClassName);
		if(moCommissionData !=null){
			RAMLParameter ramlParameter =moCommissionData.getParameter(parameterName);
			if(ramlParameter !=null){
				ret = ramlParameter.getValue();
			}
		}
		return ret;
	}
	/**
	 *  for a model class mapping to a many-to-one relation in SCF , 
	 * for example Site, there will be many objects of this class in SCF, 
	 * use this function to get all of them.
	 *  
	 * @return Map contains all the objects of this kind of ManagedObjectMapping
	 */
	public Map<String,MoCommissionData> getMoMapListComissionData(String moClassName) {
		return myMoMapCommissionData.get(moClassName);
	}
	
	/**
	 * Returns true when a new entry was stored or the existing data reported a change, which is
	 * what triggers the listener notification in ccnChanged.
	 */
	private boolean readMoCommissionData(RAMLManagedObject ramlMoCcn, boolean isSCFReceived) {
		boolean updated =false;
		// The check and the put must run as one step; ConcurrentHashMap alone would let two
		// threads both miss the key and create two entries.
		synchronized(myMoCommissionData){			
			if(myMoCommissionData.containsKey(ramlMoCcn.getMOClass())){
				MoCommissionData moData = myMoCommissionData.get(ramlMoCcn.getMOClass());
				if(isSCFReceived) {
					//Change ManagedObjectBean used as variable binding table model and must be initial/refresh bean when initial model.
					moData.setMoBean(createMoBean(ramlMoCcn));
				}
				// On a full SCF receive the bean is replaced before the re-read, so the table
				// model binds to a bean built from the fresh MO.
				updated =moData.readScfFromRamlMo(ramlMoCcn);				
			}else{
				MoCommissionData moData=createMoCommissionData(ramlMoCcn);
				myMoCommissionData.put(ramlMoCcn.getMOClass(), moData);
				updated =true;
			}
		}
		return updated;
	}
	
	/**
	 * Returns false if the class was never stored, so deleting an unknown MO notifies no one.
	 */
	private boolean removeMoCommissionData(RAMLManagedObject ramlMo) {
		boolean updated =false;
		synchronized(myMoCommissionData){
			if(myMoCommissionData.containsKey(ramlMo.getMOClass())){
				myMoCommissionData.remove(ramlMo.getMOClass());
				updated = true;
			}
		}
		return updated;
	}
	
	/**
	 * Locks the outer map, then the inner one, always in this order; taking them in the other
	 * order elsewhere could deadlock.
	 */
	private boolean readMoMapComissionData(RAMLManagedObject ramlMo, boolean isSCFReceived) {
		boolean updated =false;
		synchronized(myMoMapCommissionData){
			if(myMoMapCommissionData.containsKey(ramlMo.getMOClass())){
				Map<String,MoCommissionData> moMap =myMoMapCommissionData.get(ramlMo.getMOClass());
				synchronized(moMap){
					
					if(moMap.containsKey(ramlMo.getDistName())){
						MoCommissionData moData= moMap.get(ramlMo.getDistName());
						if(isSCFReceived) {
							//Change ManagedObjectBean used as variable binding table model, but create ManagedObjectBean
							//at this time for initial these bean.
							moData.setMoBean(createMoBean(ramlMo));
						}
						updated =moData.readScfFromRamlMo(ramlMo);
					}else{
						MoCommissionData moData=createMoCommissionData(ramlMo);
						moMap.put(ramlMo.getDistName(), moData);
						updated =true;
					}
				}
			}else{
				// The inner map is filled before it is published in the outer map, so readers
				// never see an empty map for this class.
				Map<String,MoCommissionData> moMap = new ConcurrentHashMap<String,MoCommissionData>();
				MoCommissionData moData=createMoCommissionData(ramlMo);
				moMap.put(ramlMo.getDistName(), moData);
				myMoMapCommissionData.put(ramlMo.getMOClass(), moMap );
				updated =true;
			}
		}
		return updated;
	}
	
	/**
	 * Returns false when either the class or the distinguished name is missing; the class entry is
	 * kept even when its inner map becomes empty.
	 */
	private boolean removeMoMapCommissionData(RAMLManagedObject ramlMo) {
		boolean updated = false;
		
		synchronized (myMoMapCommissionData) {
			if (myMoMapCommissionData.containsKey(ramlMo.getMOClass())) {
				Map<String, MoCommissionData> moMap = myMoMapCommissionData
						.get(ramlMo.getMOClass());
				synchronized (moMap) {
					if(moMap.containsKey(ramlMo.getDistName()))
						moMap.remove(ramlMo.getDistName());
					else
						return false;
				}
				updated = true;
			}
		}	
			
		return updated;
	}
	
	/**
	 * Only create, auto, update and delete are handled; any other operation, or a mapping with
	 * neither relation type, leaves the data untouched and returns false.
	 */
	private boolean updateCommissionDataFromCcn(RAMLManagedObject ramlMo, ScfModelMappingDef smmd, boolean isSCFReceived) {
		boolean updated =false;
		if(smmd.isRelationTypeOneToOne() && ("create".equals(ramlMo.getOperation()) 
				|| "auto".equals(ramlMo.getOperation())
				|| "update".equals(ramlMo.getOperation()))){
			/* 
			 * CCN with parameter used for the model to be updated.
			 */
			updated = readMoCommissionData(ramlMo, isSCFReceived);
		}else if(smmd.isRelationTypeManyToOne() && ("create".equals(ramlMo.getOperation()) 
				|| "auto".equals(ramlMo.getOperation())
				|| "update".equals(ramlMo.getOperation()))){
			updated = readMoMapComissionData(ramlMo, isSCFReceived);
		}else if(smmd.isRelationTypeOneToOne() && "delete".equals(ramlMo.getOperation())){
				updated = removeMoCommissionData(ramlMo);
		}else if(smmd.isRelationTypeManyToOne() && "delete".equals(ramlMo.getOperation())){
				updated = removeMoMapCommissionData(ramlMo);
		}
		return updated;
	}
			
	/**
	 * Data is updated on the calling thread, but the subclass hooks run later on the Swing event
	 * thread, and only when something actually changed.
	 */
	public final void ccnChanged(
			final RAMLEntry scfEntry,
			final RAMLManagedObject ramlMo,
			final ScfModelMappingDef mmd,
			final boolean isSCFReceived) {
		boolean isChanged=updateCommissionDataFromCcn(ramlMo,mmd, isSCFReceived);
		if (isChanged) {
			// Pro-active ccn changed.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					CcnUpdatedModel.this.ccnUpdateModel(scfEntry, isSCFReceived);
					CcnUpdatedModel.this.modelChangedByCcn();
				}
			});
		}
	}

	protected abstract void modelChangedByCcn();
	/**
	 * DN is defined in scf table at top level, so this function provide an interface used as a searching key in other case, 
	 * like spv unpacking or find children. 
	 * @return the dn stored in DB
	 */
	abstract public String getDistNameFromDB();

	/**
	 * The bean is attached at creation, so every stored entry has a bean even before any SCF
	 * receive.
	 */
	private MoCommissionData createMoCommissionData(RAMLManagedObject ramlMo) {
		MoCommissionData moData=new MoCommissionData(ramlMo);
		ManagedObjectBean moBean = createMoBean(ramlMo);
		moData.setMoBean(moBean);
		return moData;
	}
	
	protected ManagedObjectBean createMoBean(RAMLManagedObject ramlMo) {
		return new ManagedObjectBean(ramlMo, ramlMo.getId());
	}
	/*
	 * Default function has nothing, sub class can override it to support
	 * refresh model which is not included in SCF. 
	 */
	protected void ccnUpdateModel(final RAMLEntry scfEntry, final boolean isScfReceiving) {
		//do nothing by default.
	}
}
