package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * This context class is used to manage the relationship between 
 * SCF MO Managed object and SCF table Model.
 *
 */
public class HwModelScfMappingContext implements ConnectionStatusListener{

	private Map<String, List<ScfModelMappingDef>> myRegisteredHwModelMappingDefMap;
	private Map<String, CustomizedRelationDef> myRegisteredCustomizedRelationDefMap;
	private Map<String, CustomizedRelation> myBufferedCustomizedRelationMap;
	private Map<String, List<? extends CcnUpdatedModel>> myBufferedTypeModelListMap;
	
	XmlScfModelMappingReader xmlScfModelMappingReader;
	
	/**
	 * Logger for the current class.
	 */
	protected Logger myLogger;

	/**
	 * The I18n for the current class.
	 */
	protected ResourceBundle myRB = I18n.getI18n().getBaseBundle();
	
	/**
	 * Mapping definitions and relation instances are loaded from the XML before
	 * initMappingDefinition, which needs both to join them.
	 */
	public HwModelScfMappingContext() {
		myLogger = Logger.getLogger(getClass());
		this.myRegisteredHwModelMappingDefMap = new ConcurrentHashMap<>(); 
		this.myRegisteredCustomizedRelationDefMap = new ConcurrentHashMap<>();
		this.myBufferedCustomizedRelationMap = new ConcurrentHashMap<>();
		this.myBufferedTypeModelListMap = new ConcurrentHashMap<>();
		
		xmlScfModelMappingReader = new XmlScfModelMappingReader(this);
		xmlScfModelMappingReader.loadModelScfMapping(myRB.getString("HwModelScfMappingContext"));
		
		initMappingDefinition();
		
		StatusListenerHandler.addPermanentConnectionStatusListener(this);
		
	}

	
	/**
	 * A mapping that names an unknown relation, or one whose class could not be instantiated,
	 * keeps a null relation, and lookups through it return null.
	 */
	private void initMappingDefinition() {
		//myRegisteredHwModelMappingDefMap is keyed by RAML class
		for(Map.Entry<String, List<ScfModelMappingDef>> defEntry:myRegisteredHwModelMappingDefMap.entrySet()) {
			for (ScfModelMappingDef mappingDef:defEntry.getValue()) {
				if (myBufferedCustomizedRelationMap.containsKey(mappingDef.getRelationName())) {
					mappingDef.setRelation(myBufferedCustomizedRelationMap.get(mappingDef.getRelationName()));
				}			
			}
		}		
		
	}

	/**
	 * Register all current objects with given type in the system.
	 * @param type
	 * @param models
	 */
	public void registerObjectModels(String type, List<? extends CcnUpdatedModel> models){
		myBufferedTypeModelListMap.put(type, models);
	}
	
	/**
	 * Register HwModel, like Connection, Sector, RF, Ant to the the HwModelScfMappingContext
	 * @param type
	 * @param model
	 */
	public void registerObjectModel(String type, CcnUpdatedModel model){
		// Unchecked cast: a list stored by registerObjectModels must be mutable, or the add below
		// will fail.
		List<CcnUpdatedModel> models = (List<CcnUpdatedModel>) myBufferedTypeModelListMap.get(type);
		if(models==null){
			models= new ArrayList<CcnUpdatedModel>();
		}
		// Duplicates are skipped, so registering the same model twice leaves one entry.
		if(!models.contains(model)){
			models.add(model);			
		}
		myBufferedTypeModelListMap.put(type, models);
	}
	
	/**
	 * To Get HwModel(specified as type value in mapping definition), 
	 * like Connection, Sector, RF, Ant from HwModelScfMappingContext
	 */
	
	public List<? extends CcnUpdatedModel> getHwModelListByRamlMoClass(ScfModelMappingDef smmd) {
		List<? extends CcnUpdatedModel > models = null;
		if(smmd!=null && myBufferedTypeModelListMap.containsKey(smmd.getModelType())) {
			models =myBufferedTypeModelListMap.get(smmd.getModelType());
		}
		return models;
	}

	
	/**
	 * To Get a list of ScfModelMappingDef from HwModelScfMappingContext
	 */	
	public List<ScfModelMappingDef> getScfModelMappingDefNyMoClass(String ramlMoName) {
		List<ScfModelMappingDef> scfModelMappingDefList = null;

		if(myRegisteredHwModelMappingDefMap.containsKey(ramlMoName)) {
			scfModelMappingDefList= myRegisteredHwModelMappingDefMap.get(ramlMoName);
		}
		return scfModelMappingDefList;
	}
	
	/**
	 * Returns null for an unregistered type; unlike the overload above, it does not check for a
	 * null argument.
	 */
	public List<? extends CcnUpdatedModel > getHwModelListByRamlMoClass(String ScfModelMappingDefType) {
		List<? extends CcnUpdatedModel > result = null;
		result = myBufferedTypeModelListMap.get(ScfModelMappingDefType);
		return result;
	}
	
	/**
	 * Find the object models related to the given RAML MO by the mapping definition's relation.
	 * @param ramlMo
	 * @return the related models, or null if any argument is null or no relation is defined
	 */
	public List<CcnUpdatedModel> findTargetObjectModelList(RAMLManagedObject ramlMo,
			List<? extends CcnUpdatedModel> modelList,
					ScfModelMappingDef smmd) {
		if(ramlMo == null || modelList == null || smmd == null) {
			return null;
		}
		return findObjectList(ramlMo, modelList, smmd);
	}
	

	
	/**
	 * Null means no relation instance is set, which callers must tell apart from an empty list
	 * meaning no match.
	 */
	private  List<CcnUpdatedModel> findObjectList(RAMLManagedObject ramlMo,
			List<? extends CcnUpdatedModel> modelList, ScfModelMappingDef smm) {
		if(smm != null
				&& smm.getRelation() != null) {
			return smm.getRelation().findObjectListByCustmizedRelation(ramlMo, modelList);
		}
		//null value indicate the relation definition was not found or customized relation object did not  created instance.
		return null;
	}

	/**
	 * Register ScfModelMappingDef
	 * @param smmd
	 */
	public void registerScfModelMapping(ScfModelMappingDef smmd) {
		// The check and the put are separate steps, so two concurrent registrations for the same
		// class could each create a list and one would be lost.
		String className = smmd.getRamlClass();
		if (!myRegisteredHwModelMappingDefMap.containsKey(className)) {
			myRegisteredHwModelMappingDefMap.put(className, new ArrayList<ScfModelMappingDef>());
		}
		myRegisteredHwModelMappingDefMap.get(className).add(smmd);
	}
	
	/**
	 * Register CustomizedRelationDef
	 * @param crd
	 */
	public void registerCustomizedRelation(CustomizedRelationDef crd) {
		myRegisteredCustomizedRelationDefMap.put(crd.getRelationName(), crd);
		try {
			// Needs a public no-argument constructor; if instantiation fails, this is only logged
			// at debug level and the relation stays unregistered.
			CustomizedRelation cr = (CustomizedRelation) crd.getClazz().newInstance();
			myBufferedCustomizedRelationMap.put(crd.getRelationName(), cr);
		} catch (InstantiationException | IllegalAccessException e) {
			myLogger.debug(e);
		}
	}

	/**
	 * Registered models are dropped on a connection break so that stale models are not matched
	 * after reconnecting; mapping definitions are kept.
	 */
	@Override
	public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
		//clean up the buffered associated relation
		myBufferedTypeModelListMap.clear();
		return true;
	}


	@Override
	public void connectionResumed() throws Exception {
		//do nothing
		
	}

	@Override
	public void connectionAborted() throws Exception {
		//do nothing
		
	}
}
