/*
 * Wraps a managed object as a bean for HSUPA baseband settings, the group name, access capacity
 * and two ID lists, all read and written through inherited ManagedObjectBean helpers keyed by
 * parameter-name constants. The constructor runs createListBeans and then initAttributes, which
 * writes "LCELG" and "WN6.0" as the object's class and version whatever the source object held.
 * The ID lists grow by one value per setLocalCellId or setSignalProcessorId call. They are read
 * back keeping only entries that Tools.isInteger accepts.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.AbstractListEntryBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class LCELGBean extends ManagedObjectBean{
	
	private final Logger myLogger = Logger.getLogger(getClass());
	
	private static final String HSUPA_BB_DECODING_CAPACITY = "hsupaBbDecodCapacity";
	private static final String HSUPA_BB_SHARING_IN_USE = "hsupaBbSharingInUse";
	
	public final static String HSUPA_BB_MIN_USERS = "hsupaBbMinimumUsers";
	private final static String LOCAL_CELL_ID_LIST = "lCelIdList";

	private final static String SIGNAL_PROCESSOR_ID_LIST = "signalProcessorIdList";

	public final static String CELL_GROUP_NAME = "cellGroupName";
	
	public final static String ACCESS_BB_CAPACITY = "accessBbCapacity";
	

	public LCELGBean(RAMLManagedObject managedObject) {
		super(managedObject, createId(managedObject.getDistName(), managedObject.getMOClass()));
		
			
		// The id was already derived from the original class before initAttributes overwrites
		// class and version, so the id does not reflect "LCELG" unless the source already had it.
		createListBeans();
		initAttributes();
	}

	public String getHSUPABBDecodingCapacity() {
		
		return getEnumParameterValue(HSUPA_BB_DECODING_CAPACITY);
	}

	/**
	 * Each "<" is replaced by the localized text under key HSPA.LessThan_Text before storing, e.g.
	 * "<32" becomes that text followed by "32", so getHSUPABBDecodingCapacity returns the replaced
	 * form; a null argument throws NullPointerException at indexOf.
	 */
	public void setHSUPABBDecodingCapacity(String decodingCapacity) {
		
		// "<" is replaced by its localized text
		String hspaCapacity = decodingCapacity;
		if (decodingCapacity.indexOf("<") != -1) {
			hspaCapacity = decodingCapacity.replace("<", I18n.getI18n().getBundle(getClass()).getString("HSPA.LessThan_Text"));
		}
		
		setEnumParameterValue(HSUPA_BB_DECODING_CAPACITY, hspaCapacity);
	}
	
	
	public String getHSUPABBMinimumUsers() {
		return getParameterValue(HSUPA_BB_MIN_USERS);
	}

	public void setHSUPABBMinimumUsers(String minimumUsers) {
		setStringParameter(HSUPA_BB_MIN_USERS, minimumUsers);
	}

	/**
	 * The primitive return type means a null Boolean from the helper would throw
	 * NullPointerException on unboxing.
	 */
	public boolean getHSUPABBSharingInUse() {
		return getBooleanParameterValue(HSUPA_BB_SHARING_IN_USE);
	}

	public void setHSUPABBSharingInUse(boolean sharingInUse) {
		 setBooleanParameter(HSUPA_BB_SHARING_IN_USE, sharingInUse);
	}
	
	/**
	 * Only values accepted by Tools.isInteger are kept, so a stored "abc" is silently dropped; the
	 * list bean is dereferenced directly and must exist when this is called.
	 */
	public ArrayList<String> getLocalCellIdList() {

		ArrayList<String> list = new ArrayList<String>();
		for (AbstractListEntryBean entry : getListBean(LOCAL_CELL_ID_LIST).getEntries()) {
			RAMLParameter param = (RAMLParameter) entry.getObject();
			String value = param.getValue();
			if (Tools.isInteger(value)) {
				list.add(value);
			} 
		}
		return list;
	}


	/**
	 * Appends one id, creating the named parameter list first if absent; text is stored as given,
	 * so a non-integer value is kept but hidden by getLocalCellIdList.
	 */
	public void setLocalCellId(String lCelId) {
		
		if (getListBean(LOCAL_CELL_ID_LIST) == null)  {
			RAMLList list = new RAMLParameterList();
			list.setName(LOCAL_CELL_ID_LIST);
	
			createListBean(list);	
		}
		getListBean(LOCAL_CELL_ID_LIST).addListParamBean(new RAMLParameter(lCelId));
		
	}	
	
	/**
	 * Returns the bean id computed in the constructor from the dist name and class.
	 */
	public String getCellGroupId() {
		return getId();
	}
	
	/**
	 * Regenerates the object's dist name through the inherited generateDistName; the argument is
	 * not read here.
	 */
	public void setCellGroupId(String lCelGrId) {
		
		getManagedObject().setDistName(generateDistName());
	}	


	
	/**
	 * Same integer filter as getLocalCellIdList, but returns an empty list when no
	 * signalProcessorIdList bean exists.
	 */
	public ArrayList<String> getSignalProcessorIdList() {

		ArrayList<String> list = new ArrayList<String>();
		ListBean listBean = getListBean(SIGNAL_PROCESSOR_ID_LIST);
		
		if (listBean != null) {
			for (AbstractListEntryBean entry : listBean.getEntries()) {
				RAMLParameter param = (RAMLParameter) entry.getObject();
				String value = param.getValue();
				if (Tools.isInteger(value)) {
					list.add(value);
				}			
			}
		}
		return list;
	}
	
	
	public void setSignalProcessorId(String sigProcId) {
		
		if (getListBean(SIGNAL_PROCESSOR_ID_LIST) == null)  {
			RAMLList list = new RAMLParameterList();
			list.setName(SIGNAL_PROCESSOR_ID_LIST);
	
			createListBean(list);	
		}
		getListBean(SIGNAL_PROCESSOR_ID_LIST).addListParamBean(new RAMLParameter(sigProcId));
		
	}
	


	public String getCellGroupName() {
		return getParameterValue(CELL_GROUP_NAME);
	}


	public void setCellGroupName(String cellGroupName) {
		setStringParameter(CELL_GROUP_NAME, cellGroupName);
	}	
	
	
	
	public Integer getAccessBbCapacity() {		
		return getIntParameterValue(ACCESS_BB_CAPACITY);
	}

	public void setAccessBbCapacity(int capacity) {
		setIntParameter(ACCESS_BB_CAPACITY, capacity);
	}
		

	/**
	 * Called from the constructor, so every instance has this class and version written into its
	 * managed object.
	 */
	private void initAttributes() {
		
		getManagedObject().setMOClass("LCELG");
		getManagedObject().setVersion("WN6.0");
	}
}
