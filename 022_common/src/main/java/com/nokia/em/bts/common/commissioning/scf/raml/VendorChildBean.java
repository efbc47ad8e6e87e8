/*
 * Builds and maintains the editing tree for a managed object's vendor-specific content: only
 * metadata flagged vendor-specific becomes list beans, creatable children, validation checks or
 * saved output. Lists of the wrapped object become VendorListBean instances held both in
 * myListBeans and, by name, in myObject. validate and isValid walk the same mandatory,
 * non-deleted, vendor-specific metadata; the first adds error results to a context, the second
 * only answers true or false. saveToRAML first copies related values from the owner, then builds a
 * new RAMLManagedObject from selected parameters, vendor lists and attributes and passes it to
 * saveChilds.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLCreatable;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class VendorChildBean extends ManagedObjectBean {

	private Logger myLogger;
	/**
	 * Looked up by the runtime class, so a subclass reads its own bundle; it supplies every text
	 * placed in validation results.
	 */
	private ResourceBundle myVendorChildResourceBundle;

	/**
	 * Each constructor sets the logger and bundle after the superclass call; a new constructor
	 * must do the same, since validate and saveToRAML use both without null checks.
	 */
	public VendorChildBean() {
		myLogger = Logger.getLogger(VendorChildBean.class);
		myVendorChildResourceBundle = I18n.getI18n().getBundle(this.getClass());
	}

	public VendorChildBean(RAMLManagedObject object, String id) {
		super(object, id);
		myLogger = Logger.getLogger(VendorChildBean.class);
		myVendorChildResourceBundle = I18n.getI18n().getBundle(this.getClass());
	}

	public VendorChildBean(RAMLManagedObject object, ManagedObjectBean owner, String id) {		
		super(object, owner, id);
		myLogger = Logger.getLogger(VendorChildBean.class);
		myVendorChildResourceBundle = I18n.getI18n().getBundle(this.getClass());
	}

	public VendorChildBean(ManagedObjectBean source, ManagedObjectBean owner) {
		super(source, owner);
		myLogger = Logger.getLogger(VendorChildBean.class);
		myVendorChildResourceBundle = I18n.getI18n().getBundle(this.getClass());
	}

	/**
	 * Wraps each existing list of myObject in a bean, in list order.
	 */
	protected void createListBeans() {
		List lists = myObject.getLists();
		for (int i=0; i<lists.size(); i++) {
			RAMLList list = (RAMLList) lists.get(i);
			RAMLMetaParameter mp = list.getMetaData();
			// Lists without metadata, deleted or non-vendor lists, and optional lists that are
			// empty get no bean, so they are neither edited nor saved from here.
			if (mp == null || mp.isDeleted() || !(mp.isVendorSpecific()) || isListOptionalAndEmpty(list,mp)) {
				continue;
			}
			ListBean bean = createListBean(list, list.getMetaData());
			if (bean != null) {
				// Entries are built before the bean is registered, so myListBeans never holds a
				// bean without its entries.
				bean.createListEntries();
				myListBeans.add(bean);
			}
		}
	}

	@Override
	protected ListBean createListBean(RAMLList list, RAMLMetaParameter metaData) {
		ListBean bean = null;
		if (list != null) {
			list.setRAMLManagedObject(myObject);
		}
		// With no list, an empty one is made from the metadata; a list whose metadata is null
		// yields a null bean.
		if (list == null) {
			bean = new VendorListBean(metaData, this);
			bean.getListObject().setRAMLManagedObject(myObject);
		} else if (list.getMetaData() != null) {			
			bean = new VendorListBean(list, this);
		}
		// The name check keeps myObject from holding two lists of the same name when a bean wraps
		// a list it already has.
		if (bean != null && (myObject.getList(bean.getListObject().getName()) == null)) {
			myObject.addList(bean.getListObject());			
		}
		return bean;
	}

	@Override
	public void createDefaultMandatoryLists() {
		for (RAMLMetaParameter metaP : getMetaData().getMetaParameters()) {

			// Single-valued simple parameters are stored as plain parameters, not lists, so they
			// get no default list.
			if(metaP.getMaxOccurs() <= 1 && metaP.isSimpleType()) 
				continue;

			if (metaP.isDeleted() || !metaP.isMandatory() || !metaP.isVendorSpecific()) {
				continue;
			}
			if (getListBean(metaP.getName()) != null) {
				continue;
			}

			// Passing null always yields a new VendorListBean here, so bean is not null; one entry
			// named after the parameter is created.
			ListBean bean = createListBean(null, metaP);
			bean.createChild(metaP.getName());
			myListBeans.add(bean);
		}
	}

	@Override
	public List<RAMLCreatable> getMetaChilds() {
		List<RAMLCreatable> childs = new ArrayList<RAMLCreatable>();
		RAMLMetaParameter metaP;
		for (RAMLChildManagedObject cmo : getMetaData().getChildManagedObjects()) {
			// Child classes whose name contains "FTM" or "BTSSCW" are never offered.
			if(IsNotVendorMO(cmo)) 
				continue;

			RAMLMetaManagedObject mo = getMetaData(cmo.getClassName());
			List<ManagedObjectBean> currentChilds = (List) getChilds(cmo.getClassName());

			// A maxOccurs of -1 means no limit; otherwise, for example, maxOccurs 2 with 2
			// existing children hides the class.
			if (cmo.getMaxOccurs() != -1 && currentChilds.size() >= cmo.getMaxOccurs()) {
				continue;
			}

			String description = null;
			if (mo.getDescription() != null) {
				description = mo.getDescription().getDescription();
			}

			RAMLMetaParameter instanceP = mo.getInstanceParameter();
			// A class is offered when it has no instance parameter or when the user, not the
			// system, sets that parameter.
			if (instanceP != null && !instanceP.isSetByTheSystem()) {
				childs.add(new RAMLCreatable(cmo.getClassName(), description,
						cmo.getClassName(), mo.getFullName()));
			} else if (instanceP == null) {
				childs.add(new RAMLCreatable(cmo.getClassName(), description,
						cmo.getClassName(), mo.getFullName()));
			}
		}

		// Also offers each complex or multi-valued vendor parameter that has no list bean yet, so
		// a list can be added at most once.
		for (int i=0; i<getMetaData().getMetaParameters().size(); i++) {
			metaP = getMetaData().getMetaParameters().get(i);
			if (metaP.isVendorSpecific() && (!metaP.isSetByTheSystem() || !metaP.isUnModifiable())) {
				if (!metaP.isDeleted() && (metaP.getValueType() instanceof RAMLComplexType || metaP.getMaxOccurs() > 1)) {
					if (getListBean(metaP.getName()) == null) {
						String description = metaP.getShortDescription() != null ? metaP.getShortDescription().getDescription() : null;
						childs.add(new RAMLCreatable(metaP.getFullName(), description, metaP.getName()));
					}
				}
			}	
		}	
		return childs;
	}

	public void validate(RAMLValidationContext validationContext) {
		for (RAMLMetaParameter mp : getMetaParameters()) {
			if (mp.isMandatory() && !mp.isDeleted() && !mp.isInstanceParameter() && mp.isVendorSpecific()) {
				RAMLList list = getList(mp.getName());
				if (list instanceof RAMLParameterList) {
					RAMLParameterList pList = (RAMLParameterList) list;
					List pListParameters = pList.getParameters();

					// Check if the maximum number of parameters is exceeded
					if(pListParameters.size() > mp.getMaxOccurs()) {
						RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
						result.setParameterName(pList.getName());
						result.setDistName(getManagedObject().getDistName());
						result.setVersion(getVersion());
						result.setText(myVendorChildResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
						// For example a list "X" with 5 entries and maxOccurs 3 formats the
						// message with X, 5 and 3; entries are still checked one by one.
						Object[] values = { pList.getName(), pListParameters.size(),mp.getMaxOccurs() };
						result.setDetails(MessageFormat.format(myVendorChildResourceBundle.getString("RAMLValidation.Too.Many.Parameters"), values));

						validationContext.addResult(result);
						myLogger.error("[RAML Validation] " + result.getDetails());
					}

					// Only parameter lists reach this cast, so the value type is taken to be
					// simple.
					RAMLSimpleType simpleType = (RAMLSimpleType) mp.getValueType();
					for (int i=0; i<pListParameters.size(); i++) {
						RAMLParameter tmp = (RAMLParameter) pListParameters.get(i);
						String listParamName = MessageFormat.format(myVendorChildResourceBundle.getString("RAMLValidation.List.Parameter.Name.Index"), pList.getName(), Integer.toString(i+1));
						// The 1-based entry label is put on the shared type before each check so
						// that its results name the entry, e.g. the second entry gets index 2.
						simpleType.putProperty("listName", listParamName);
						try {
							simpleType.validate(validationContext, mp, tmp);						
						} catch (Exception e) {
							validationContext.setValidatedObject(pList);
							validationContext.setValidatedObjectIndex(i);
							RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
							result.setParameterName(mp.getName());
							result.setDistName(getManagedObject().getDistName());
							result.setVersion(getVersion());
							result.setText(myVendorChildResourceBundle.getString("RAMLValidation.Incomplete.Configuration"));
							Object[] values = { mp.getName(), mp.getFullName() };
							result.setDetails(MessageFormat.format(myVendorChildResourceBundle.getString("RAMLValidation.Cannot.Validate"), values));						
							validationContext.addResult(result);
							myLogger.error("[RAML Validation] " + result.getDetails() + " " + e.toString());
						}
					}
				}else if(list instanceof RAMLItemList) {
					// Item lists are validated as a whole by their complex type.
					RAMLComplexType complexType = (RAMLComplexType) mp.getValueType();					
					complexType.validate(validationContext,mp,list);
				}else {
					// Anything else is a single parameter, validated by its metadata.
					mp.validate(validationContext, getParameter(mp.getName()));
				}
			}
		}
	}

	/**
	 * The returned list holds only what saveChilds adds; this method adds no object itself.
	 */
	public List<RAMLManagedObject> saveToRAML(RAMLManagedObject owner, boolean shouldSkipUnchangeableParams) {
		List<RAMLManagedObject> myObjects = new ArrayList<RAMLManagedObject>();
		// copy parent & sibling link parameters from parent objects & lists if any
		copyRelatedParamValuesFromOwner();
		// copy link lists if any
		// entries created while the link lists are copied take the copied values, not defaults
		RAMLUtils.setCurrentlySaving(true);
		try {
			copyRelatedLists();
		} finally {
			RAMLUtils.setCurrentlySaving(false);
		}
		// The distName is generated, not copied, which is why the attribute loop below skips
		// "distName".
		RAMLManagedObject newObject = new RAMLManagedObject(generateDistName(), getClassName(), owner.getCMData());
		RAMLMetaParameter instanceP = getMetaData().getInstanceParameter();
		RAMLMetaParameter metaP;

		RAMLParameter p;
		List params = myObject.getParameters();
		for (int i=0; i<params.size(); i++) {
			p = (RAMLParameter) params.get(i);
			metaP = getMetaDataForParameter(p.getName());
			// Each parameter passes three filters in turn: the skip rule for instance and
			// unchangeable parameters, empty invalid optionals, then deleted ones.
			if (isParamToBeSkippedForSaving(shouldSkipUnchangeableParams, instanceP, p, metaP))
				continue;
			if (isEmptyNotValidOptionalParameter(p, metaP)) {
				myLogger.debug("Optional not valid parameter " +metaP.getFullName()+" ("+metaP.getName()+") is not saved into SCF");
				continue;
			} else if (metaP.isDeleted()) {
				myLogger.debug("Deleted parameter " +metaP.getFullName()+" ("+metaP.getName()+") is not saved into SCF");
				continue;					
			}
			// Only single-valued, vendor-specific, hidden parameters are written to the new
			// object.
			if (metaP.getMaxOccurs() == 1 && metaP.isVendorSpecific() && metaP.isHidden() && !metaP.isDeleted()) {
				// Non-empty decimal values are rewritten as whole numbers on the source parameter
				// before it is stored.
				if(p.getValue() != null && p.getValue().length()!=0 && metaP.getValueType() instanceof RAMLDecimal) {
				p.setValue(p.getValueAsInt()); //convert value as correct Integer 
				}
				newObject.setParameter(p);
			}
		}
		// Lists are added before the operation, attributes and version are set on the new object.
		saveListToRaml(shouldSkipUnchangeableParams, newObject);
		newObject.setOperation(getOperationType());

		List attributeKeys = myObject.getAttributeKeys();
		for (int i=0; i<attributeKeys.size(); i++) {
			String attribute = (String) attributeKeys.get(i);
			if (attribute.equals("distName")) {
				continue;
			}
			newObject.setAttribute(attribute, myObject.getAttribute(attribute));
		}

		newObject.setVersion(getVersion());
		// Children are saved against the finished object so they can refer to it.
		saveChilds(myObjects, newObject, shouldSkipUnchangeableParams);

		return myObjects;
	}

	/**
	 * Writes each vendor-specific list bean to the new object; a bean that returns null
	 * contributes nothing.
	 */
	private void saveListToRaml(boolean shouldSkipUnchangeableParams,
			RAMLManagedObject newObject) {
		for (ListBean list : myListBeans) {
			if (list.getMetaData().isVendorSpecific()) {
				RAMLList newList = list.saveList(shouldSkipUnchangeableParams);
				if (newList != null) {
					newObject.addList(newList);
				}
			}

		}
	}

	/**
	 * Returns false at the first invalid child or failing mandatory vendor parameter; an empty or
	 * null id fails as soon as an instance parameter is met.
	 */
	public boolean isValid() {
		for (RAMLNode child : getChilds()) {
			if (!child.isValid()) {
				return false;
			}
		}	
		for (RAMLMetaParameter mp : getMetaParameters()) {
			// A fresh unnamed context per parameter means no results are collected; only the
			// boolean outcome of each check is used.
			RAMLValidationContext context = new RAMLValidationContext("");
			if (mp.isInstanceParameter() && (getId() == null || getId().isEmpty())) {
				return false;
			}
			if (mp.isMandatory() && mp.isSimpleType() && !mp.isDeleted() && !mp.isInstanceParameter() && mp.isVendorSpecific()) {
				// simple value
				RAMLParameter p = getParameter(mp.getName());
				if (mp.validate(context, p))
					continue;
				else if(mp.isMandatory()){ 
					if(getListBean(mp.getName()) != null){ // the value may be held by a list bean instead
						if(!getListBean(mp.getName()).isValid()) {
							return false;
						}else
							continue;
					}else
						return false;
				}				
			} else if (mp.isMandatory() && !mp.isSimpleType() && !mp.isDeleted() && !mp.isInstanceParameter() && mp.isVendorSpecific()) {
				// complex value
				ListBean list = getListBean(mp.getName());
				// A mandatory complex parameter counts as valid once its list bean exists; its
				// entries are not checked here.
				if (list == null) {					
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * A plain substring test, so any class name containing either text matches.
	 */
	private boolean IsNotVendorMO(RAMLChildManagedObject mo) {
		return (mo.getClassName().contains("FTM") || mo.getClassName().contains("BTSSCW"));
	}
}
