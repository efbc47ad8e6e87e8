/*
 * Copies the MHA type of each MHA unit in the hardware model into the mhaType parameter of the
 * matching ALD bean below EQM/APEQM, using the mapping, matching and writing steps of
 * SiteconfSynchronizer.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.synchronizer;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;

import java.util.ArrayList;
import java.util.List;

/**
 * MHAType - mhaType
 */
public class MHATypeSynchronizer extends SiteconfSynchronizer {

	@Override
	protected List<AttributeMapping<?, ? extends UnitModel, ? extends ManagedObjectBean>> provideAttributes() {
		List<AttributeMapping<?, ? extends UnitModel, ? extends ManagedObjectBean>> mappings = new ArrayList<>();
		// The target "EQM/APEQM/ALD.mhaType" is split at the dot: the left part selects the beans
		// and the right part names the parameter that is read and written.
		mappings.add(attr(HWConstants.MHA, this::getMHAType, String.join("/", "EQM", "APEQM", "ALD") + "." + "mhaType"));
		return mappings;
	}
	
	/**
	 * Keeps the model's type only when it is one of two fixed strings. Any other type is replaced
	 * by the unit name without default, or, if that is null, by the type followed by the variant
	 * when the variant is valid. Example: type "A", variant "B", no unit name gives "AB".
	 */
	private String getMHAType(MHAModel mha) {
		String mhaType = mha.getMHAType();
		if (!"Nokia".equals(mhaType) && !"Other".equals(mhaType)) {
			mhaType = mha.getUnitNameWithoutDefault();
			if(mhaType == null) {
				mhaType = mha.getMHAType() + (Tools.isValid(mha.getMHAVariant()) ? mha.getMHAVariant() : "");
			}
		}
		return mhaType;
	}
}
