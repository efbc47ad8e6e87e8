/*
 * Copies the display full names of synchronization parameters from the BTSSC metadata into a
 * SynchronizationSettingsModel. It also copies the GPS cable length choices and the integer bounds
 * of the antenna line delay. Nothing is set when there is no BTSSC bean.
 */
package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;

public class SynchronizationSettingsRAMLMetadataInitializer implements
		RAMLMetadataInitializer
{

	@Override
	public void init(SCFBean scfBean, PageModel model)
	{
		SynchronizationSettingsModel syncSettingsModel = (SynchronizationSettingsModel) model;

		BTSSCBean btsscBean = scfBean.getBTSSCBean();
		if (btsscBean != null)
		{
			RAMLMetaManagedObject metadata = btsscBean.getMetaData();

			// A missing parameter gives an empty full name, so each of these labels is always
			// assigned.
			RAMLMetaParameter metaParameter = metadata.getMetaParameter("gpsInUse");
			syncSettingsModel
					.setGPSInUseFullName(metaParameter == null ? "" : metaParameter.getFullName());

			metaParameter = metadata.getMetaParameter("btsSyncMode");
			syncSettingsModel
					.setBTSSyncModeFullName(metaParameter == null ? "" : metaParameter.getFullName());

			metaParameter = metadata.getMetaParameter("holdOverModeUsed");
			syncSettingsModel
					.setHoldOverModeUsedFullName(metaParameter == null ? "" : metaParameter.getFullName());

			metaParameter = metadata.getMetaParameter("gpsCtrlBlockForCoLocatedBts");
			syncSettingsModel.setGPSCtrlBlockedInUseFullName(metaParameter == null ? ""
					: metaParameter.getFullName());

			metaParameter = metadata.getMetaParameter("gpsCableLength");
			// The cable length name and choices are set only when both the parameter and its value
			// type exist; otherwise the model keeps its previous values rather than getting an
			// empty string.
			if (metaParameter != null && metaParameter.getValueType() != null)
			{
				syncSettingsModel.setGPSCableLengthFullName(metaParameter
						.getFullName());
				RAMLEnum enumType = (RAMLEnum) metaParameter.getValueType();
				syncSettingsModel.setGPSCableLengthes(enumType.getTexts());
			}

			metaParameter = metadata.getMetaParameter("gpsTotalAntennaLineDelay");
			if (metaParameter != null && metaParameter.getValueType() != null)
			{
				syncSettingsModel.setGPSTotalAntennaLineDelayFullName(metaParameter
						.getFullName());

				// The delay must be a decimal type whose bounds are Double objects.
				RAMLDecimal decimalType = (RAMLDecimal) metaParameter.getValueType();

				Double min = (Double) decimalType.getMinValue();
				Double max = (Double) decimalType.getMaxValue();

				// intValue truncates, so bounds of 0.0 and 12.7 become 0 and 12.
				syncSettingsModel.setMinGPSAntDelay(min.intValue());
				syncSettingsModel.setMaxGPSAntDelay(max.intValue());
			}

			metaParameter = metadata.getMetaParameter("syncPropagationEnabled");
			syncSettingsModel.setForwardSyncInCoSitingFullName(metaParameter == null ? ""
					: metaParameter.getFullName());

			// The ext2M048ClkOutOn full name is stored through setExt2M048UseInHoModeFullName,
			// again with an empty string when the parameter is missing.
			metaParameter = metadata.getMetaParameter("ext2M048ClkOutOn");
			syncSettingsModel
							.setExt2M048UseInHoModeFullName(metaParameter == null ? ""
									: metaParameter.getFullName());

			metaParameter = metadata.getMetaParameter("ext1ppsClkOutOn");
			syncSettingsModel
							.setExt1ppsClkOutOnFullName(metaParameter == null ? ""
									: metaParameter.getFullName());
		}

	}
}
