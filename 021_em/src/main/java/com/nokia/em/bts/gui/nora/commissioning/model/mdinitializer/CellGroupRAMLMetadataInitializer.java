/*
 * Reads the LCELG metadata object and stores limits in class-level setters of CellGroup: the cell
 * group name length, the range of HSUPA minimum users, and the range, default and unit of access
 * baseband capacity. All decimal values are truncated to int before storing.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroup;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;

/**
 * MetaData initializer for CellGroupList and CellGroup models
 */
public class CellGroupRAMLMetadataInitializer implements RAMLMetadataInitializer {

	@Override
	public void init(BTSSCBean bean, PageModel page) {
		
		RAMLMetaManagedObject lcelgList = bean.getMetaData("LCELG");
		RAMLString groupNameString = (RAMLString) lcelgList.getMetaParameter("cellGroupName").getValueType();
		CellGroup.setGroupNameLength(groupNameString.getMaxLength());
		
		// The bounds are cast to Double and truncated, so a bound of 2.9 would be stored as 2.
		RAMLDecimal hsupaMinMaxUsers = (RAMLDecimal) lcelgList.getMetaParameter("hsupaBbMinimumUsers").getValueType();
		Double hsupaMinMax = (Double)hsupaMinMaxUsers.getMaxValue();
		Double hsupaMinMin = (Double)hsupaMinMaxUsers.getMinValue();
		
		CellGroup.setHsupaMinUserMax(hsupaMinMax.intValue());
		CellGroup.setHsupaMinUserMin(hsupaMinMin.intValue());

	    RAMLDecimal baseBandCapacity = (RAMLDecimal) lcelgList.getMetaParameter("accessBbCapacity").getValueType();
        Double capacity = (Double)baseBandCapacity.getMaxValue();
        Double capacityMin = (Double)baseBandCapacity.getMinValue();
        // The accessBbCapacity parameter is looked up again by the same name here and once more
        // for the unit, rather than reusing baseBandCapacity.
        Double defCapacity = ((RAMLDecimal)lcelgList.getMetaParameter("accessBbCapacity").
                getValueType()).getDefaultValue().getValue();
        
        CellGroup.setMaxAccessBbCapacity(capacity.intValue());
        CellGroup.setMinAccessBbCapacity(capacityMin.intValue());
        CellGroup.setDefAccessBbCapacity(defCapacity.intValue());
        // The unit type is copied as read, alongside the truncated bounds.
        CellGroup.setAccessBbCapacityUnits(((RAMLDecimal)(lcelgList.getMetaParameter("accessBbCapacity").
                getValueType())).getUnitType());
	}

}
