/*
 * Wraps one item of a list as an editable node: its values live in a RAMLItem and their types come
 * from a RAMLMetaParameter, whose value type is usually a complex type listing the item's fields.
 * Lookups and inserts from the base class reach the item through getParameter and insertParameter.
 * The metadata drives default values, the mapping between enum indexes and texts, and which fields
 * are copied. Copying builds a fresh item under a new parent list and carries over single-valued
 * simple fields. A separate pass fills copy-target fields from another entry, or from the entry
 * with the same id in a related managed object.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLRelatedParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This bean represents items (RAMLItem) of a RAMLList.
 * @see RAMLItem
 */
public class ListItemBean extends AbstractListEntryBean {

	/**
	 * Holds this entry's values; getParameter, getObject and insertParameter all work on it, so
	 * replacing it through setItem changes what every accessor sees.
	 */
	private RAMLItem myItem;
	private RAMLMetaParameter myMetaData;

	/**
	 * Constructs a new list item bean with an existing RAMLItem.
	 * @param name the name of the list item bean.
	 * @param item the RAMLMeta data item.
	 * @param metaData the metadata of the list item bean.
	 * @param parent the list bean
	 */
	public ListItemBean(String name,RAMLItem item,RAMLMetaParameter metaData,RAMLNode parent) {
		super(name,parent);
		// A null item is replaced by an empty one, so inserts always have an item to go into.
		myItem = item == null ? new RAMLItem() : item;
		myMetaData = metaData;
        // Defaults are filled in only when the base class allows it and no save is running, so
        // saving an existing item does not overwrite its stored values with defaults.
        if (isAutoDefaultValueSettingSupported() && !RAMLUtils.isCurrentlySaving()) {
            setDefaultValues();
        }
	}

	/**
	 * Copy creator.
	 * @param source the source entry object
	 * @param parent the new parent
	 */
	public ListItemBean(ListItemBean source,RAMLNode parent) {
		// The parent must be a ListBean, which supplies the new entry's name.
		super(((ListBean)parent).generateEntryName(),parent);
		myItem = new RAMLItem();
		myMetaData = source.getMetaData();
		for (RAMLMetaParameter mp : source.getMetaParameters()) {
			// Only simple fields that occur once are copied; list and complex fields are left out,
			// and no defaults are applied by this constructor.
			if (mp.isSimpleType()&&mp.getMaxOccurs()==1) {
				RAMLParameter sourceP = source.getParameter(mp.getName());
				if (sourceP!=null) {
					setParameterValue(sourceP.getName(),sourceP.getValue());
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getId() {
		// The id is the text after the last dash, e.g. "entry-12" gives "12"; a name with no dash
		// gives the whole name, since lastIndexOf returns -1 and -1+1 is 0.
		String id = getName().substring(getName().lastIndexOf("-")+1);
		return id;
	}

	/**
	 * Copy the value of all the related parameters.
	 */
	public void copyRelatedParameters() {
		for (RAMLMetaParameter mp : getMetaParameters()) {
			// Deleted and hidden fields are skipped even when they are marked as copy targets.
			if (mp.isCopyTargetParameter()&&!mp.isDeleted()&&!mp.isHidden()) {
				copyRelatedParameter(mp);
			}
		}
	}

	/*
	 * copy the value of the related parameter by given metadata
	 */
	private void copyRelatedParameter(RAMLMetaParameter mp) {
		try {
			RAMLRelatedParameter rp = mp.getCopySourceParameter();
			ListBean parent = (ListBean)getParent();
			ManagedObjectBean mo = (ManagedObjectBean)parent.getParent();
			// Finds the managed object of the source class that has this object's id under the
			// same root; the list is then found by this list's name, and the entry by this entry's
			// id.
			ManagedObjectBean sourceMO = mo.getRootManagedObject().getManagedObjectBean(rp.getClassName(),mo.getId());
			// A missing link anywhere in the chain ends the copy quietly and leaves the current
			// value.
			if (sourceMO==null) {
				return;
			}
			ListBean sourceList = sourceMO.getListBean(parent.getMetaData().getName());
			if (sourceList==null) {
				return;
			}
			ListItemBean sourceItem = (ListItemBean)sourceList.getEntryById(this.getId());
			if (sourceItem==null) {
				return;
			}
			RAMLParameter sourceP = sourceItem.getParameter(rp.getParamName());
			setParameterValue(mp.getName(),sourceP.getValue());
		} catch (Exception e) {
			// Any failure, such as a failed cast of the parent or the entry, is logged, and the
			// field keeps its value.
			Logger.getLogger(ListItemBean.class).error("Failed to copy related parameter "+mp.getName(),e);
		}

	}

	/**
	 * Sets the object.
	 * @param item the item to set
	 */
	protected void setItem(RAMLItem item) {
		myItem = item;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<RAMLMetaParameter> getMetaParameters() {
		// A complex value type gives the item's fields; otherwise the item is one value described
		// by its own metadata.
		if (myMetaData.getValueType() instanceof RAMLComplexType) {
			RAMLComplexType complex = (RAMLComplexType)myMetaData.getValueType();
			return complex.getParameters();
		}
		List<RAMLMetaParameter> list = new ArrayList<RAMLMetaParameter>();
		list.add(getMetaData());
		return list;
	}

	/**
	 * Returns the MetaData.
	 * @return Returns the MetaData.
	 */
	public RAMLMetaParameter getMetaData() {
		return myMetaData;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RAMLParameter getParameter(String pName) {
		return myItem.getParameter(pName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getEnumParameterIndex(String parameterName) {
		RAMLMetaParameter m = getMetaDataForParameter(parameterName);
		if (m!=null) {
			// The value type is cast to RAMLEnum, so this serves enum fields only; a name the
			// metadata does not know gives -1.
			RAMLEnum rEnum = (RAMLEnum)m.getValueType();
			return rEnum.getIndex(getParameterValue(parameterName));
		} else {
			return -1;
		}
	}

	@Override
	public void copyRelatedParams(AbstractListEntryBean source) {
		try{
			for (RAMLMetaParameter metaP : getMetaParameters()) {
				if (metaP.isCopyTargetParameter()) {
					RAMLRelatedParameter rp = metaP.getCopySourceParameter();
					// The source value is read under the related parameter's name, which can
					// differ from the target field's name.
					String val = source.getParameterValue(rp.getParamName());

					if (val!=null) {
						RAMLComplexType complex = (RAMLComplexType)myMetaData.getValueType();
						RAMLSimpleType sourceMeta = (RAMLSimpleType)source.getMetaDataForParameter(rp.getParamName()).getValueType();
						RAMLSimpleType targetMeta = (RAMLSimpleType)complex.getParameter(metaP.getName()).getValueType();
						// values of differing base types are skipped
						if (sourceMeta.getBaseType().equals(targetMeta.getBaseType())) {
							// The value is copied only when source and target share a base type;
							// otherwise the target keeps its old value.
							setValue(metaP,val);
						}
					}

				}
			}
		} catch (Exception e) {
			// An exception stops the remaining fields and is only logged.
			Logger.getLogger(ListItemBean.class).error("[RAML] failed to copy related list param",e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getEnumParameterText(String parameterName, int index) {
		RAMLMetaParameter m = getMetaDataForParameter(parameterName);
		if (m!=null) {
			RAMLEnum rEnum = (RAMLEnum)m.getValueType();
			return rEnum.getText(index);
		} else {
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEnumParameterValue(String parameterName, int index) {
		RAMLParameter p = getParameter(parameterName);
		if (p==null) {
			// A field not yet present is created with the enum text for the index and added to the
			// item.
			p = new RAMLParameter(parameterName,getEnumParameterText(parameterName, index));
			insertParameter(p);
		} else {
			p.setValue(getEnumParameterText(parameterName, index));
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RAMLItem getObject() {
		return myItem;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RAMLMetaParameter getMetaDataForParameter(String name) {
		// This assumes complex metadata; the cast fails for an item whose value type is simple.
		RAMLComplexType complex = (RAMLComplexType)myMetaData.getValueType();
		return complex.getParameter(name);
	}

	@Override
	protected void insertParameter(RAMLParameter parameter) {
		myItem.addParameter(parameter);
	}

	public void copyPara(RAMLNode node) {
	}

	@Override
	public void addChildNode(RAMLNode child) {
	}

	@Override
	public RAMLNode copyInto(RAMLNode parent) {
	    if (getMetaData()!=null && getMetaData().isUnChangeable()) {
	        // Unchangeable data should never permit editing
	        return null;
	    }
		ListItemBean copy = new ListItemBean(this,parent);
	    // Unless the runtime property says the copy comes from another managed object, the copy is
	    // marked as made from a copy.
	    if(!isCopiedFromAnotherMo()){
	        copy.setMySourceFromCopy(true);
	    }
		// The copy keeps this entry's modifiable state before it is attached to the parent.
		copy.setModifiable(myModifiable);
		parent.addChildNode(copy);
		return copy;
	}

    private boolean isCopiedFromAnotherMo() {
        // A missing property counts as false.
        Object property = PoseidonRuntime.getRuntime().getRuntimeProperty("isCopiedFromAnotherMo");
        if (property != null) {
            return (Boolean) property;
        }
        return false;
    }

}
