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

/***************************************************************************
 *
 *  ListItemBean class
 * 
 *  Special class for handling managed object list entry beans. In RAML interpretation
 *  here we have a RAMLItem object as a sub-item for managed object list.
 *
 **************************************************************************/
public class ListItemBean extends AbstractListEntryBean {
	/**
	 * Holds this entry's parameters; the constructor replaces a null item with an empty one, but
	 * setItem can still store null.
	 */
	private RAMLItem myItem;
	private RAMLMetaParameter myMetaData;
	
	public ListItemBean(String name, RAMLItem item, RAMLMetaParameter metaData, RAMLNode parent) {
		super(name, parent);
		
		// A null item becomes an empty RAMLItem, so getParameter and insertParameter need no null
		// check right after construction.
		myItem = item == null ? new RAMLItem() : item;
		myMetaData = metaData;
		
		// Defaults are filled in only when supported and not while a save is running, so saving
		// does not write values into beans it builds.
		if (isAutoDefaultValueSettingSupported() && !RAMLUtils.isCurrentlySaving())
		{
			setDefaultValues();
		}
	}

	/**
	 * Special copy constructor for copying a list item bean. This copies all simple type params with
	 * single occurrences and ignores all others.
	 */
	public ListItemBean(ListItemBean source, RAMLNode parent)
	{
		this(source, parent, false);
	}

	
	/**
	 * Copies only simple-type parameters with maxOccurs 1 that exist in the source; complex or
	 * repeated parameters are left out.
	 */
	private void copyAllParamsFrom(ListItemBean source) {
		for (RAMLMetaParameter mp : source.getMetaParameters()) {
			if (mp.isSimpleType() && mp.getMaxOccurs() == 1) {
				RAMLParameter sourceP = source.getParameter(mp.getName());
				if (sourceP != null) {
					setParameterValue(sourceP.getName(), sourceP.getValue());
				}
			}
		}
	}
	
	@Override
	public String getId() {
		// The id is the text after the last '-' in the name, e.g. "entry-3" gives "3"; a name
		// without '-' is returned whole.
		String id = getName().substring(getName().lastIndexOf("-")+1);
		return id;
	}
	
	/**
	 * Goes through all neighbor mo params and copies the ones with related param
	 * settings. Copy target parameters of this mo will be copied. If this mo does not
	 * have a meta parameter which has a related parameter defined this method does nothing.
	 */
	public void copyRelatedParameters() {
		for (RAMLMetaParameter mp : getMetaParameters()) {
			if (mp.isCopyTargetParameter() && !mp.isDeleted() && !mp.isHidden()) {
				copyRelatedParameter(mp);
			}
		}
	}
	
	/**
	 * Does *not* check whether this mp is the copy related parameter or not!
	 * @param mp
	 */
	private void copyRelatedParameter(RAMLMetaParameter mp) {
		try {
			RAMLRelatedParameter rp = mp.getCopySourceParameter();
			// Assumes the parent is a ListBean inside a ManagedObjectBean; any other tree shape
			// throws, and the catch below only logs it.
			ListBean parent = (ListBean)getParent();
			ManagedObjectBean mo = (ManagedObjectBean)parent.getParent();
			
			// Find the source parameter MO by class and use same id as in this mo
			ManagedObjectBean sourceMO = mo.getRootManagedObject().getManagedObjectBean(rp.getClassName(), mo.getId());
			if (sourceMO == null) {
				return;
			}
			
			// Find the source list by name
			ListBean sourceList = sourceMO.getListBean(parent.getMetaData().getName());
			if (sourceList == null) {
				return;
			}
			
			// Find the source list item by id
			ListItemBean sourceItem = (ListItemBean)sourceList.getEntryById(this.getId());
			if (sourceItem == null) {
				return;
			}
			
			// Get the parameter value if it exists
			RAMLParameter sourceP = sourceItem.getParameter(rp.getParamName());
			if (sourceP == null) {
				return;
			}
			
			// Got value -> set
			setParameterValue(mp.getName(), sourceP.getValue());
		} catch (Exception e) {
			Logger.getLogger(ListItemBean.class).error("Failed to copy related parameter " + mp.getName(), e);
		}
	}
	
	protected void setItem(RAMLItem item) {
		myItem = item;
	}

	@Override
	public List<RAMLMetaParameter> getMetaParameters() {
		// For a complex type the meta parameters are its fields; otherwise the list holds only
		// this entry's own meta parameter.
		if (myMetaData.getValueType() instanceof RAMLComplexType) {
			RAMLComplexType complex = (RAMLComplexType)myMetaData.getValueType();
			return complex.getParameters();
		} else {
			List<RAMLMetaParameter> list = new ArrayList<RAMLMetaParameter>();
			list.add(getMetaData());
			return list;
		}
	}
	
	public RAMLMetaParameter getMetaData() {
		return myMetaData;
	}

	public RAMLParameter getParameter(String pName) {
		return myItem.getParameter(pName);
	}

	public int getEnumParameterIndex(String parameterName) {
		RAMLMetaParameter m = this.getMetaDataForParameter(parameterName);
		if (m != null) {
			// The cast assumes the named parameter is an enum; any other value type throws
			// ClassCastException.
			RAMLEnum rEnum = (RAMLEnum)m.getValueType();
			return rEnum.getIndex(getParameterValue(parameterName));
		}
		// -1 means no meta data for the parameter, not an enum index.
		return -1;
	}
	
	/**
	 * Copies RAMLParameter's according to related parameter settings.
	 */
	public void copyRelatedParams(AbstractListEntryBean source)
	{
		try
		{
			// Only parameters whose source and target base types match are copied; other pairs are
			// skipped without a message.
			for (RAMLMetaParameter metaP : getMetaParameters())
			{
				// Parameter has related parameter?
				if (metaP.isCopyTargetParameter())
				{
					RAMLRelatedParameter rp = metaP.getCopySourceParameter();
					String val = source.getParameterValue(rp.getParamName());
					if (val != null)
					{
						// Assumes complex meta data; for a simple entry the cast throws and the
						// catch below ends the loop and logs it.
						RAMLComplexType complex = (RAMLComplexType) myMetaData.getValueType();
						RAMLSimpleType sourceMeta = (RAMLSimpleType)source.getMetaDataForParameter(rp.getParamName()).getValueType();
						RAMLSimpleType targetMeta = (RAMLSimpleType) complex.getParameter(metaP.getName()).getValueType();
						
						// Both are of same type -> good
						if (sourceMeta.getBaseType().equals(targetMeta.getBaseType()))
						{
							setValue(metaP, val);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.getLogger(ListItemBean.class).error("[RAML] failed to copy related list param", e);
		}
	}
	
	/**
	 * Copies RAMLParameter's according to copiable parameter value settings.
	 */
    public void copyCopiableParamsFrom(AbstractListEntryBean source)
    {
        try
        {
            // Each parameter is decided on its own: an unmodifiable one with no source value gets
            // its own value, and other copiable ones take the source value when the base types
            // match.
            for (RAMLMetaParameter mp : getMetaParameters())
            {
                RAMLParameter p = source.getParameter(mp.getName());
                // No source value for an unmodifiable param: let it get its own value
                if (isEmptyUnmodiableParam(mp, p))
                {
                    setValueForUnmodifiableParam(mp);
                }
                else if (isCopiableParam(mp, p) && !isOptionalUnmodifiableParam(mp))
                {
                    RAMLComplexType complex = (RAMLComplexType) myMetaData.getValueType();
                    RAMLSimpleType sourceMeta = (RAMLSimpleType) source.getMetaDataForParameter(mp.getName()).getValueType();
                    RAMLSimpleType targetMeta = (RAMLSimpleType) complex.getParameter(mp.getName()).getValueType();

                    // Both are of same type -> good
                    if (sourceMeta.getBaseType().equals(targetMeta.getBaseType()))
                    {
                        setParameterValue(mp.getName(), p.getValue());
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.getLogger(ListItemBean.class).error("[RAML] failed to copy related list param", e);
        }
    }

    private boolean isOptionalUnmodifiableParam(RAMLMetaParameter mp) {
		// Optional unmodifiable parameters are never copied from the source, even when they pass
		// isCopiableParam.
		return mp.isOptional() && mp.isUnModifiable();
	}

    private boolean isCopiableParam(RAMLMetaParameter mp, RAMLParameter p)
    {
        return !mp.isSetByTheSystem() && p != null && !mp.isDeleted() && !mp.isHidden() && mp.isSimpleType() && mp.getMaxOccurs() == 1
                && !mp.isLocked() && !mp.isUnChangeable() && !mp.isInstanceParameter();
    }

    /**
     * True only when the source has no such parameter and the meta data marks it unmodifiable,
     * non-mandatory and visible, not set by the system, changeable, not an instance parameter,
     * simple-typed and single-valued.
     */
    private boolean isEmptyUnmodiableParam(RAMLMetaParameter mp, RAMLParameter p)
    {
        return p == null && mp.isUnModifiable() && !mp.isMandatory() && !mp.isSetByTheSystem() && !mp.isUnChangeable() && !mp.isInstanceParameter()
                && !mp.isDeleted() && !mp.isHidden() && mp.isSimpleType() && mp.getMaxOccurs() == 1;
    }

    public String getEnumParameterText(String parameterName, int index) {
		RAMLMetaParameter m = this.getMetaDataForParameter(parameterName);
		if (m != null) {
			RAMLEnum rEnum = (RAMLEnum)m.getValueType();
			return rEnum.getText(index);
		}
		return null;
	}

	public void setEnumParameterValue(String parameterName, int index) {
		RAMLParameter p = this.getParameter(parameterName);
		if (p == null) {
			// A missing parameter is created with the enum text for the index; an existing one has
			// its value replaced.
			p = new RAMLParameter(parameterName, getEnumParameterText(parameterName, index));
			this.insertParameter(p);
		} else {
			p.setValue(this.getEnumParameterText(parameterName, index));
		}
	}


	
	public RAMLItem getObject() {
		return myItem;
	}

	public RAMLMetaParameter getMetaDataForParameter(String name) {
		RAMLComplexType complex = (RAMLComplexType)myMetaData.getValueType();
		return complex.getParameter(name);
	}

	protected void insertParameter(RAMLParameter parameter) {
		myItem.addParameter(parameter);
	}

	public RAMLNode copyInto(RAMLNode parent)
	{
		return copyInto(parent, false);
	}
	
	@Override
	public RAMLNode copyInto(RAMLNode parent, boolean copyBeanOnlyWithoutParams)
	{
		// Unchangeable entries are not copied; callers get null and must handle it.
		if (getMetaData() != null && getMetaData().isUnChangeable())
		{
			return null;
		}
		ListItemBean copy = new ListItemBean(this, parent, copyBeanOnlyWithoutParams);
		
		// The copy is marked as copied from its source only when the "isCopiedFromAnotherMo"
		// runtime property is not true.
		if ( !isCopiedFromAnotherMo() )
		{
			copy.setMySourceFromCopy(true);
		}
		
		copy.setModifiable(myModifiable);

		parent.addChildNode(copy);
		return copy;
	}
	

	private boolean isCopiedFromAnotherMo() 
	{
		// A missing property counts as false; a non-Boolean value throws ClassCastException.
		Object property = PoseidonRuntime.getRuntime().getRuntimeProperty("isCopiedFromAnotherMo");
		
		if ( property != null )
		{
			return ( (Boolean) property ).booleanValue();
		}
		
		return false;
	}

	@Override
	public void addChildNode(RAMLNode child) {
	}
	
	public void copyPara(RAMLNode node) {
	}

	
	/**
	 * Creates a copy of the given bean under the given parent list.
	 * @param source bean to copy
	 * @param parent parent list bean
	 * @param copyBeanOnlyWithoutParams true to skip copying the parameters
	 */
	public ListItemBean(ListItemBean source, RAMLNode parent, boolean copyBeanOnlyWithoutParams) {
		// The copy takes a new entry name from the target list, so its id differs from the
		// source's id.
		super(((ListBean)parent).generateEntryName(), parent);
		myItem = new RAMLItem();
		myMetaData = source.getMetaData();
		if (!copyBeanOnlyWithoutParams)
		{
			copyAllParamsFrom(source);
		}
	}
}
