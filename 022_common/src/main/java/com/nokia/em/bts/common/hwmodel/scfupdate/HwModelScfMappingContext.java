/*
 * Holds the mapping between RAML managed-object classes and hardware data models, used to route
 * commissioning changes to the right model. On construction it reads the mapping XML named in the
 * resource bundle through a reader that is handed this context. It then links each mapping
 * definition to an instantiated relation object by relation name. Models are registered per model
 * type at runtime. A caller looks up the definitions for an MO class, fetches the models of the
 * definition's type, and asks the definition's relation to pick the target model. On connection
 * interruption only the model lists are dropped.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class HwModelScfMappingContext implements ConnectionStatusListener{

	/**
	 * Mapping definitions keyed by RAML MO class. A class may hold several definitions, kept in
	 * registration order.
	 */
	private Map<String,List<ScfModelMappingDef>> myRegisteredHwModelMappingDefMap;
	/**
	 * Relation definitions keyed by relation name; a later definition with the same name replaces
	 * the earlier one.
	 */
	private Map<String,CustomizedRelationDef> myRegisteredCustomizedRelationDefMap;
	/**
	 * Relation instances built from those definitions, keyed by relation name. A name whose class
	 * was absent or failed to instantiate has no entry here.
	 */
	private Map<String,CustomizedRelation> myBufferedCustomizedRelationMap;
	/**
	 * Model lists keyed by model type. This is the only map cleared by connectionInterrupted.
	 */
	private Map<String,List<? extends CcnUpdatedModel>> myBufferedTypeModelListMap;
	
	XmlScfModelMappingReader xmlScfModelMappingReader;
	protected Logger myLogger;
	protected ResourceBundle myRB = I18n.getI18n().getBaseBundle();
	/**
	 * Constructor. Parse the ROOT xml file.
	 */
	public HwModelScfMappingContext(){
		myLogger = Logger.getLogger(getClass());
		//Init all the Data Model Mapping to SCF MO
		myRegisteredHwModelMappingDefMap = new ConcurrentHashMap<>();
		//Set up Data Model Mapping to SCF MO Relation
		myRegisteredCustomizedRelationDefMap = new ConcurrentHashMap<>();
		//Init all the Data Model Mapping to SCF MO Relation
		myBufferedCustomizedRelationMap = new ConcurrentHashMap<>();
		//Init all the Data Model List by Type
		myBufferedTypeModelListMap = new ConcurrentHashMap<>();
		
		xmlScfModelMappingReader = new XmlScfModelMappingReader(this);

		// Loading must complete before initMappingDefinition, because that step only links
		// definitions and relations already present in the maps.
		xmlScfModelMappingReader.loadModelScfMapping(myRB.getString("HwModelScfMappingContext"));
		
		initMappingDefinition();
		StatusListenerHandler.addPermanentConnectionStatusListener(this);
	}


	/*
	 * Set the Relation between SCFMappingDef and customizedRelation
	 */
	private void initMappingDefinition() {
		Iterator<Entry<String,List<ScfModelMappingDef>>> itDefMapEntry = myRegisteredHwModelMappingDefMap.entrySet().iterator();
		while(itDefMapEntry.hasNext()){
			Entry<String,List<ScfModelMappingDef>> defEntry = itDefMapEntry.next();
			Iterator<ScfModelMappingDef> mhdfIt = defEntry.getValue().iterator();
			while(mhdfIt.hasNext()){
				ScfModelMappingDef md = mhdfIt.next();
				// A definition whose relation name has no buffered instance keeps its relation
				// unset, so later lookups through it return null.
				if(myBufferedCustomizedRelationMap.containsKey(md.getRelationName()))
					md.setRelation(myBufferedCustomizedRelationMap.get(md.getRelationName()));
			}
		}
		
	}

	/**
	 * Save the Data Model List by Type
	 * eg. Radio - RadioModel
	 * @param type
	 * @param models
	 */
	public void registerObjectModels(String type, List<? extends CcnUpdatedModel> models){
		myBufferedTypeModelListMap.put(type, models);
	}
	/**
	 * Save the Data Model List by Type
	 * eg. Radio - RadioModel
	 * @param type
	 * @param model
	 */
	public void registerObjectModel(String type, CcnUpdatedModel model){
		// Unchecked cast. The stored list is appended to in place, so a list first handed to
		// registerObjectModels is the same object the caller passed.
		List<CcnUpdatedModel> models = (List<CcnUpdatedModel>)myBufferedTypeModelListMap.get(type);
		if(models == null){
			models = new ArrayList<>();
		}
		// Duplicates by equals are skipped; registering one model twice under "radio" leaves a
		// single entry.
		if(!models.contains(model)){
			models.add(model);
		}
		myBufferedTypeModelListMap.put(type, models);
	}
	/**
	 * Looks up models by the definition's model type. Returns null for a null definition or an
	 * unregistered type.
	 */
	public List<? extends CcnUpdatedModel> getHwModelListByRamlMoClass(ScfModelMappingDef smmd){
		if(smmd != null && myBufferedTypeModelListMap.containsKey(smmd.getModelType())){
			return (List<? extends CcnUpdatedModel>)myBufferedTypeModelListMap.get(smmd.getModelType());
		}
		return null;
	}
	/**
	 * Returns null rather than an empty list when no mapping is registered for the MO class.
	 */
	public List<ScfModelMappingDef> getScfModelMappingDefNyMoClass(String ramlMoName){
		if(myRegisteredHwModelMappingDefMap.containsKey(ramlMoName)){
			return myRegisteredHwModelMappingDefMap.get(ramlMoName);
		}
		return null;
	}
	/**
	 * Same lookup keyed directly by a model-type string; null when that type has nothing
	 * registered.
	 */
	public List<? extends CcnUpdatedModel> getHwModelListByRamlMoClass(String ScfModelMappingDefType){
		return (List<? extends CcnUpdatedModel>)myBufferedTypeModelListMap.get(ScfModelMappingDefType);
	}
	
	
	/**
	 * Returns null if any argument is null; otherwise the definition's relation chooses the model
	 * from the list.
	 */
	public CcnUpdatedModel findTargetObjectModel(RAMLManagedObject ramlMo, List<? extends CcnUpdatedModel> modelList, ScfModelMappingDef smmd){
		if(ramlMo != null && modelList != null && smmd != null){
			return findObject(ramlMo, modelList, smmd);
		}
		return null;
	}

	private CcnUpdatedModel findObject(RAMLManagedObject ramlMo,List<? extends CcnUpdatedModel> modelList,ScfModelMappingDef smm) {
		if(smm != null && smm.getRelation() != null){
			return smm.getRelation().findObjectByCustmizedRelation(ramlMo, modelList);
		}
		return null;
	}
	
	/**
	 * Groups definitions by RAML class and creates the list on first use.
	 */
	public void registerScfModelMapping(ScfModelMappingDef smmd){
		String className = smmd.getRamlClass();
		if(!myRegisteredHwModelMappingDefMap.containsKey(className)){
			myRegisteredHwModelMappingDefMap.put(className, new ArrayList<ScfModelMappingDef>());
		}
		myRegisteredHwModelMappingDefMap.get(className).add(smmd);
	}
	public void registerCustomizedRelation(CustomizedRelationDef crd){
		// The definition is stored even when no relation instance can be built from it.
		myRegisteredCustomizedRelationDefMap.put(crd.getRelationName(), crd);
		
		try {
			if (crd.getClazz() == null) {
				myLogger.debug("No class defined for relation " + crd.getRelationName());
				return;
			}
			// Needs an accessible no-argument constructor. Instantiation failure is only logged at
			// debug level, which leaves the name without a relation instance.
			CustomizedRelation cr = (CustomizedRelation) crd.getClazz().newInstance();
			myBufferedCustomizedRelationMap.put(crd.getRelationName(), cr);
		} catch (InstantiationException | IllegalAccessException e) {
			myLogger.debug(e);
		}
	}

	@Override
	public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier)
			throws Exception {
		// Mappings and relation instances survive for the next connection; only the registered
		// models are discarded.
		myBufferedTypeModelListMap.clear();
		return true;
	}


	@Override
	public void connectionResumed() throws Exception {
		
	}


	@Override
	public void connectionAborted() throws Exception {
		
	}

}
