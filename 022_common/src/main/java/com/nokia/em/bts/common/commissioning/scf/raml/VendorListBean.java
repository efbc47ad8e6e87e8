/*
 * Binds list beans to vendor-specific behaviour: each item is created as a VendorListItemBean, has
 * defaults applied using the parent bean's setting, and is saved with only its vendor-specific,
 * non-deleted parameters. The parent passed in is expected to be a ManagedObjectBean.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.List;

public class VendorListBean extends ListBean {
	
	public VendorListBean(RAMLList list, RAMLNode parent) {
		super(list, parent);		
	}
	
	public VendorListBean(RAMLMetaParameter metaData, RAMLNode parent) {
		super(metaData, parent);
	}
	
	public VendorListBean(ListBean source, RAMLNode parent) {
		super(source, parent);
	}

	/**
	 * When item is null a new item is created, and its object is appended to the backing item list
	 * so the bean and the list stay in step.
	 */
	protected ListItemBean createListItemBean(String name, RAMLItem item, boolean modifiable) {
		ListItemBean itemBean = new VendorListItemBean(name, item, getMetaData(), this);
		ManagedObjectBean mo = (ManagedObjectBean) myParent;		
		if (item == null) {
			((RAMLItemList) myList).add(itemBean.getObject());
		}
		// The flag is copied before setDefaultValues, which does nothing unless the flag is set.
		itemBean.setAutoDefaultValueSettingSupport(mo.isAutoDefaultValueSettingSupported());
		itemBean.setDefaultValues();

		return itemBean;
	}

	/**
	 * Saves entry i as a new RAMLItem appended to items; related parameters are copied into the
	 * entry first so the saved values are current.
	 */
	protected void saveRAMLItemListSingleItem(boolean shouldSkipUnchangeableParams, RAMLItemList items, int i) {
		ListItemBean item = (ListItemBean) myItems.get(i);
		item.copyRelatedParameters();
		RAMLParameter itemP;
		RAMLMetaParameter metaP;
		List params = item.getObject().getParameters();
		RAMLItem newItem = new RAMLItem();
		for (int j=0; j<params.size(); j++) {
			itemP = (RAMLParameter) params.get(j);
			metaP = item.getMetaDataForParameter(itemP.getName());
			if (metaP != null && !metaP.isDeleted() && metaP.isVendorSpecific()) {
				// When skipping is requested, unchangeable parameters are left out of the saved
				// item.
				if (shouldSkipUnchangeableParams && metaP.isUnChangeable()) {
					continue;
				}
				if(itemP.getValue() != null && itemP.getValue().length()!=0 && metaP.getValueType() instanceof RAMLDecimal) //check and set Integer value as Integer and not as Float
					itemP.setValue(itemP.getIntegerValueAsString());
				newItem.addParameter(itemP);
			}
		}
		items.add(newItem);
		
	}	
}
