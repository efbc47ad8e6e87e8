/*
 * Loads the min and max bounds of four decimal parameters of the RET metadata object into static
 * setters of RETManagementTableModel as BigDecimal values. The parameters are mechanicalAngle,
 * angle, minAngle and maxAngle, and the page model argument is unused.
 */
package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETManagementTableModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;

import java.math.BigDecimal;

public class RETSettingsRAMLMetadataInitializer implements RAMLMetadataInitializer 
{
	public RETSettingsRAMLMetadataInitializer()	{
	
	}
 
	public void init(SCFBean theScf, PageModel theModel) 
		{
			RAMLMetaManagedObject retMeta = theScf.getMetaData("RET");
			RAMLDecimal valueTypeDec = (RAMLDecimal) retMeta.getMetaParameter("mechanicalAngle").getValueType();
			RETManagementTableModel.setMinMechanicalAngle( valueOf(valueTypeDec.getMinValue()) );
			RETManagementTableModel.setMaxMechanicalAngle( valueOf(valueTypeDec.getMaxValue()) );
			
			// One variable is reused for each parameter, so each pair of setters must come
			// directly after its own reassignment.
			valueTypeDec = (RAMLDecimal) retMeta.getMetaParameter("angle").getValueType();
			RETManagementTableModel.setMinAngle( valueOf(valueTypeDec.getMinValue()) );
			RETManagementTableModel.setMaxAngle( valueOf(valueTypeDec.getMaxValue()) );
	
			valueTypeDec = (RAMLDecimal) retMeta.getMetaParameter("minAngle").getValueType();
			RETManagementTableModel.setMinValueOfMinAngle( valueOf(valueTypeDec.getMinValue()) );
			RETManagementTableModel.setMaxValueOfMinAngle( valueOf(valueTypeDec.getMaxValue()) );
			
			valueTypeDec = (RAMLDecimal) retMeta.getMetaParameter("maxAngle").getValueType();
			RETManagementTableModel.setMinValueOfMaxAngle( valueOf(valueTypeDec.getMinValue()) );
			RETManagementTableModel.setMaxValueOfMaxAngle( valueOf(valueTypeDec.getMaxValue()) );
		}

	/**
	 * Expects each bound to be a Double. BigDecimal.valueOf goes through the double's canonical
	 * string, so 12.5 gives exactly 12.5 rather than a long binary expansion. A null bound throws
	 * NullPointerException on unboxing.
	 */
	private BigDecimal valueOf(Object theValue) {
		return BigDecimal.valueOf( (Double)theValue );
	}
}
