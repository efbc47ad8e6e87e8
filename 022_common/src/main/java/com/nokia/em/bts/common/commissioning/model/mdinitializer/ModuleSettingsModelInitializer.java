/*
 * Fills a ModuleSettingsModel from RAML metadata in a fixed order: climate-control profile choices
 * and default for the radio (RMOD) and system (SMOD) module definitions, a static power management
 * license text, and the default number of FSPs to power off. init needs getBTSSCBean to return a
 * bean, because its metadata is fetched without a check. After that, each step leaves the model
 * unchanged when its parameter is missing.
 */
package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLProductData;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;

import java.util.ArrayList;
import java.util.List;

public class ModuleSettingsModelInitializer implements RAMLMetadataInitializer
{

	/**
	 * Passed to getText on the climate-control enum; the text it returns becomes the definition's
	 * "not used" label.
	 */
	private static final int NOT_USED_INDEX = -1;

	@Override
	public void init(SCFBean scfBean, PageModel model)
	{

		RAMLMetaManagedObject metadata = scfBean.getBTSSCBean().getMetaData();
		ModuleSettingsModel m = (ModuleSettingsModel) model;

		readClimateControlEnum(ModuleSettingsModel.ModuleType.RADIO, scfBean, m);
		readClimateControlEnum(ModuleSettingsModel.ModuleType.SYSTEM, scfBean, m);

		setActFSMr2StaticPowerMngmLicenseInfo(m, metadata);

		setDefaultValueForAmountOfFspToBePoweredOff(scfBean, m);

	}

	/**
	 * Maps RADIO to RMOD and SYSTEM to SMOD, both with the same parameter name; any other type
	 * leaves className null and changes nothing.
	 */
	private void readClimateControlEnum(ModuleSettingsModel.ModuleType type, SCFBean scfBean, ModuleSettingsModel m)
	{
		String climateControlParamName = null;
		String className = null;

		if (type == ModuleSettingsModel.ModuleType.RADIO)
		{
			className = "RMOD";
			climateControlParamName = "climateControlProfiling";
		}
		else if (type == ModuleSettingsModel.ModuleType.SYSTEM)
		{
			className = "SMOD";
			climateControlParamName = "climateControlProfiling";
		}

		if (className != null)
		{
			RAMLMetaManagedObject meta = scfBean.getMetaData(className);
			RAMLMetaParameter climateParameter = null;
			if (meta != null)
			{
				climateParameter = meta.getMetaParameter(climateControlParamName);
			}
			if (climateParameter != null)
			{
				RAMLEnum climateControlEnum = (RAMLEnum) climateParameter.getValueType();
				RAMLDefaultValue<Integer> def = climateControlEnum.getDefaultValue();

				// The model must already hold a definition for this type; if it does not, the
				// metadata is read but nothing is stored.
				ModuleSettingsModel.ModuleDefinition definition = m.getModuleDefinition(type);

				if (definition != null)
				{
					definition.setType(type);
					definition.setClimateControlDefault(climateControlEnum
							.getText(def.getValue()));

					// The WN branch offers the enum texts as they are plus a not-used label; the
					// other branch offers a copied list that starts with an empty choice and sets
					// the default text again.
					if (StaticInfo.isWN())
					{
						definition.setClimateControlAvailableList(climateControlEnum
								.getTexts());
						definition.setClimateControlNotUsed(
								climateControlEnum.getText(NOT_USED_INDEX));

					}
					else
					{
						// Copying into a new ArrayList keeps the insertion done by addEmptyEnum
						// out of the list returned by getTexts.
						List<String> result = new ArrayList<String>(
								climateControlEnum.getTexts());
						addEmptyEnum(result);
						definition.setClimateControlAvailableList(result);
						definition.setClimateControlDefault(
								climateControlEnum.getText(def.getValue()));
					}

					definition.setHidden(climateParameter.isHidden());
				}
			}
		}

	}

	/**
	 * Inserts the empty choice at the front only when it is absent, so the list never holds it
	 * twice: [A, B] becomes ["", A, B], while ["", A] is left as it is.
	 */
	protected void addEmptyEnum(List<String> result)
	{
		if (!result.contains(""))
		{
			result.add(0, "");
		}
	}

	/**
	 * The decimal default is truncated to an int, so 2.0 gives 2; a present parameter must have a
	 * default value, since getValue is called on it directly.
	 */
	private void setDefaultValueForAmountOfFspToBePoweredOff(SCFBean scfBean, ModuleSettingsModel model)
	{
		RAMLMetaParameter metaParameter = scfBean.getMetaParameter("SMOD", "amountOfFspToBePoweredOff");
		if (metaParameter != null)
		{
			RAMLDecimal decimalType = (RAMLDecimal) metaParameter.getValueType();
			Double defaultValue = decimalType.getDefaultValue().getValue();
			model.setDefaultValueForAmountOfFspToBePoweredOff(defaultValue.intValue());
		}
	}

	private void setActFSMr2StaticPowerMngmLicenseInfo(ModuleSettingsModel model,
			RAMLMetaManagedObject metadata)
	{
		// The license text is set only when the parameter has a product-data entry named WBTS;
		// otherwise the model keeps its previous text.
		RAMLMetaParameter metaParameter = metadata.getMetaParameter("staticPowerManagementEnabled");
		String licenseText = getLicenseFromProductData(metaParameter, "WBTS");

		if (licenseText != null)
		{
			model.setActFSMr2StaticPowerMngmLicenseText(licenseText);
		}
	}

	/**
	 * @param metaParameter
	 * @param productData
	 * @return string with license info including license name and key if available,
	 *         null otherwise,
	 */
	private String getLicenseFromProductData(RAMLMetaParameter metaParameter, String productData)
	{
		// Loops over the parameter's product data and formats the first entry whose name matches;
		// it returns null for a null parameter or when there is no match.
		if (metaParameter != null)
		{
			for (RAMLProductData ramlProductData : metaParameter.getProductData())
			{
				if (productData.equals(ramlProductData.getName()))
				{
					return formatLicenseText(ramlProductData);
				}
			}
		}
		return null;
	}

	private String formatLicenseText(RAMLProductData productData)
	{
		// Builds the text from the CommonLicenseInfo_Text pattern, the licence name, and the
		// licence key trimmed by subLicenseCodeWithoutZero.
		return TextUtils.format(theRB.getString("CommonLicenseInfo_Text"),
				productData.getProperties().get("$LicenceName"),
				TextUtils.subLicenseCodeWithoutZero(productData.getProperties().get("$LicenceKey")));
	}

}
