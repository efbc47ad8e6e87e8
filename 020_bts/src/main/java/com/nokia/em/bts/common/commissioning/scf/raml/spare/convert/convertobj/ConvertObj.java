/*
 * Base for converting one spare managed object into content of a regular managed object, driven by
 * a mapping that gives the regular parameter's name, type and class and the spare lists to read.
 * The key is fixed at construction, and the spare object and mapping come through setters before
 * convert. Subclasses find or create the regular object in a shared map and store it in
 * myRegularMo, then call the converters here, which read spare lists whose items carry name and
 * value parameters. updateParameterOwnerInList then points the converted parameters at the regular
 * object before the list is added.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.convertobj;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.MappingInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.SpareParamModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class ConvertObj {
	
	protected Logger myLogger = Logger.getLogger(this.getClass());
	
	/**
	 * Must be set before any converter or getter below runs, since each reads through it without a
	 * null check.
	 */
	protected MappingInfo myMappingInfo;
	
	protected ConvertObjKey myKey;
	/**
	 * Source object whose spare lists are read; the converters only read it.
	 */
	protected RAMLManagedObject mySpareMo;
	/**
	 * Target object set by createRegularMoIfNotPresent; it may be one already in the map, so
	 * several conversions can add to the same object.
	 */
	protected RAMLManagedObject myRegularMo;
	
	public ConvertObj(ConvertObjKey key){
		this.myKey = key;
	}
	
	public abstract void convert(Map<String, RAMLManagedObject> regularMoMap);
	
	protected abstract void createRegularMoIfNotPresent(Map<String, RAMLManagedObject> regularMoMap);
	
	
	protected String getRegularParamName(){
		return getMappingInfo().getRegularParamName();
	}
	
	protected int getRegularParamType(){
		return getMappingInfo().getRegularParamType();
	}
	
	protected String getRegularMoPrefix(){
		return getMappingInfo().getRegularMoPrefix();
	}
	
	protected String getRegularMoClassName(){
		return getMappingInfo().getRegularMoClassName();
	}
	
	
	/**
	 * Reads only the first spare parameter model, so an empty model list throws
	 * IndexOutOfBoundsException.
	 */
	protected List<String> getRegularNamesInItems(){
		return getMappingInfo().getSpareParamModelList().get(0).getRegularNamesInItems();
	}
	
	/**
	 * Sets the owner on each parameter of a scalar list, or on each parameter of each item of a
	 * structure list; any other list type is left unchanged.
	 */
	protected static void updateParameterOwnerInList(RAMLList<?> ramlList, RAMLManagedObject ownerMo) {

		if (ramlList instanceof RAMLParameterList) {

			// this is a scalar RAML list
			RAMLParameterList ramlParaList = (RAMLParameterList) ramlList;
			for (RAMLParameter parameter : ramlParaList.getParameters()) {
				parameter.setRAMLManagedObject(ownerMo);
			}

		} else if (ramlList instanceof RAMLItemList) {
			// this is a structure RAML list
			RAMLItemList ramlItemList = (RAMLItemList) ramlList;		
			for(RAMLItem item: ramlItemList.getListObjects()){
				for (RAMLParameter parameter : item.getParameters()) {
					parameter.setRAMLManagedObject(ownerMo);
				}
			}
					
		}
	}
	
	
	protected RAMLParameter convertParameter(){
		// Only the first spare parameter model is used, and only the first item of its list;
		// further items are ignored.
		String spareParamName = getMappingInfo().getSpareParamModelList().get(0).getSpareParamName();
		// Like the list conversions, a missing spare list is skipped here and yields null.
		RAMLItemList spareParamList = (RAMLItemList)getSpareMo().getList(spareParamName);	
		if(spareParamList == null){
			return null;
		}
		List<RAMLItem> spareItemList = spareParamList.getListObjects();
		if (spareItemList.isEmpty()) {
			return null;
		}
		RAMLItem spareItem = spareItemList.get(0);	
		RAMLParameter pValue = spareItem.getParameter("value");
		if(pValue == null){
			myLogger.warn("Trying to Convert "+spareParamName+" to "+getMappingInfo().getRegularParamName()+", but spare parameter's value param is null.");
			return null;
		}
		// The new parameter pairs the regular name with the spare value, e.g. spare value 5 under
		// regular name N gives N=5; no owner is set on it here.
		return new RAMLParameter(getMappingInfo().getRegularParamName(), pValue.getValue());
		
	}
	
	
	/**
	 * Builds one scalar entry per spare parameter model, in model order, from the value of the
	 * first item in that model's spare list; models whose list, item or value is missing are
	 * skipped, so the result may be empty but is never null.
	 */
	protected RAMLParameterList convertParameterList(){
		RAMLParameterList regularScalarList = new RAMLParameterList();
		regularScalarList.setName(getMappingInfo().getRegularParamName());
		for(SpareParamModel spareParamModel: getMappingInfo().getSpareParamModelList()){
			RAMLItemList spareParamList = (RAMLItemList)getSpareMo().getList(spareParamModel.getSpareParamName());	
			if(spareParamList == null){
				continue;
			}
			List<RAMLItem> spareItemList = spareParamList.getListObjects();
			if (spareItemList.isEmpty()) {
				myLogger.warn("Trying to Convert "+spareParamModel.getSpareParamName()+" to scalar list "+getMappingInfo().getRegularParamName()+", but spare parameter's item list is empty.");
				continue;
			}
			RAMLItem spareItem = spareItemList.get(0);
			RAMLParameter pValue = spareItem.getParameter("value");
			if(pValue == null){
				myLogger.warn("Trying to Convert "+spareParamModel.getSpareParamName()+" to scalar list "+getMappingInfo().getRegularParamName()+", but spare parameter's value param is empty.");
				continue;
			}
			// Each entry carries the list's own name, e.g. two models whose first values are 3 and
			// 7 give list N holding 3 and 7.
			regularScalarList.add(new RAMLParameter(regularScalarList.getName(), pValue.getValue()));
		}
		return 	regularScalarList;

	}

	/**
	 * Builds one structure item per spare list found, keeping only the name and value pairs whose
	 * name is among that model's regular names.
	 */
	protected RAMLItemList convertItemList(){
		RAMLItemList regularStructureList = new RAMLItemList();
		regularStructureList.setName(getMappingInfo().getRegularParamName());
		for(SpareParamModel spareParamModel: getMappingInfo().getSpareParamModelList()){
			RAMLItemList spareParamList = (RAMLItemList)getSpareMo().getList(spareParamModel.getSpareParamName());	
			if(spareParamList == null){
				continue;
			}
			// Created even if no pair passes the filter, so a spare list that is present but empty
			// or fully filtered still adds an empty item.
			RAMLItem regularItem = new RAMLItem();
			List<RAMLItem> spareItemList = spareParamList.getListObjects();

			for(RAMLItem spareItem: spareItemList){
			  
				RAMLParameter pName = spareItem.getParameter("name");
				RAMLParameter pValue = spareItem.getParameter("value");
				if(pName==null || pValue == null){
					myLogger.warn("Trying to Convert "+spareParamModel.getSpareParamName()+" to structure list "+getMappingInfo().getRegularParamName()+", but spare parameter's name or value param is empty.");
					continue;
                }
			
				// Example: spare items a=1 and b=2 with regular names [a] give an item holding
				// only a=1.
				if(spareParamModel.getRegularNamesInItems().contains(pName.getValue())){
					regularItem.addParameter(new RAMLParameter(pName.getValue(), pValue.getValue()));
				}
			}
			regularStructureList.add(regularItem);
		}
		return 	regularStructureList;
	}
	
	public ConvertObjKey getKey() {
		return myKey;
	}
	
	public RAMLManagedObject getSpareMo() {
		return mySpareMo;
	}
	
	public void setSpareMo(RAMLManagedObject spareMo) {
		this.mySpareMo = spareMo;
	}
	
	public RAMLManagedObject getRegularMo() {
		return myRegularMo;
	}
	
	public void setRegularMo(RAMLManagedObject regularMo) {
		this.myRegularMo = regularMo;
	}
	
	public MappingInfo getMappingInfo() {
		return myMappingInfo;
	}
	
	public void setMappingInfo(MappingInfo mappingInfo) {
		this.myMappingInfo = mappingInfo;
	}
	
	
	
}
