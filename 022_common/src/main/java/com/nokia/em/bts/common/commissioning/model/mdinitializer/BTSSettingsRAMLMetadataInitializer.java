/*
 * Reads limits and defaults from the RAML metadata of a site configuration and copies them into
 * BTSSettingsModel and PassiveUnitsModel. Most values go through static setters, so every model
 * instance shares the values from the latest call; only the test-state and testing flags are set
 * on the passed model. init does its work only for an MRBTSBean that has a BTSSCBean. For each
 * named parameter it casts the value type to the RAML type expected (string, number, enum, boolean
 * or complex) and copies out a max length, a range, enum texts or a default value.
 */
package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLProductData;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;

public class BTSSettingsRAMLMetadataInitializer implements RAMLMetadataInitializer
{

	@Override
	public void init(SCFBean scfBean, PageModel model)
	{
		// The page model must be a BTSSettingsModel, otherwise the cast throws ClassCastException
		// before any check runs.
		BTSSettingsModel btsSettignsModel = (BTSSettingsModel) model;

		BTSSCBean btsscBean = scfBean.getBTSSCBean();

		// Both conditions must hold; for any other bean, or without a BTSSC bean, the models keep
		// whatever values they already had.
		if (scfBean instanceof MRBTSBean && null != btsscBean)
		{
			RAMLMetaManagedObject metadata = btsscBean.getMetaData();

			// btsName and btsId are read without a null check, so the BTSSC metadata is expected
			// to define both with string and number value types.
			RAMLMetaParameter metaParameter = metadata.getMetaParameter("btsName");
			RAMLString stringType = (RAMLString) metaParameter.getValueType();
			BTSSettingsModel.setMaxBTSNameValueLength(stringType.getMaxLength());

			metaParameter = metadata.getMetaParameter("btsId");

			RAMLNumber valueType = (RAMLNumber) metaParameter.getValueType();

			// The bounds come back as Object and are cast to Double; intValue truncates toward
			// zero, so a max of 65535.0 is stored as the string "65535".
			Double minBtsID = (Double) valueType.getMinValue();
			Double maxBtsID = (Double) valueType.getMaxValue();

			BTSSettingsModel.setMinBTSId(String.valueOf(minBtsID.intValue()));
			BTSSettingsModel.setMaxBTSId(String.valueOf(maxBtsID.intValue()));
			BTSSettingsModel.setBTSIdFullName(metaParameter.getFullName());

			// btsConfiguration is optional; when it is absent the static max length keeps its
			// previous value.
			metaParameter = metadata.getMetaParameter("btsConfiguration");

			if (metaParameter != null)
			{
				stringType = (RAMLString) metaParameter.getValueType();
				BTSSettingsModel.setMaxBTSConfValueLength(stringType.getMaxLength());

			}

			// moduleLocation of SMOD may be a plain string or a structure whose modLocation member
			// holds the string; both branches feed the same max length.
			metaParameter = scfBean.getMetaParameter("SMOD", "moduleLocation");

			if (metaParameter != null)
			{
				if (!metaParameter.isSimpleType())
				{
					RAMLComplexType complexType = (RAMLComplexType) metaParameter.getValueType();
					RAMLMetaParameter m2Parameter = complexType.getParameter("modLocation");
					stringType = (RAMLString) m2Parameter.getValueType();
					BTSSettingsModel.setMaxModLocationValueLength(stringType.getMaxLength());
				}
				else
				{
					stringType = (RAMLString) metaParameter.getValueType();
					BTSSettingsModel.setMaxModLocationValueLength(stringType.getMaxLength());
				}
			}

			// passUnitList is read without a null check; only the structured form sets the five
			// passive-unit field limits, while a simple type sets none.
			metaParameter = scfBean.getMetaDataForParameter("passUnitList");

			if (!metaParameter.isSimpleType())
			{
				RAMLComplexType complexType = (RAMLComplexType) metaParameter.getValueType();
				RAMLMetaParameter m2Parameter = complexType.getParameter("name");
				stringType = (RAMLString) m2Parameter.getValueType();
				PassiveUnitsModel.setMaxPUNameValueLength(stringType.getMaxLength());

				m2Parameter = complexType.getParameter("comment");
				stringType = (RAMLString) m2Parameter.getValueType();
				PassiveUnitsModel.setMaxPUCommentValueLength(stringType.getMaxLength());

				m2Parameter = complexType.getParameter("prodCode");
				stringType = (RAMLString) m2Parameter.getValueType();
				PassiveUnitsModel.setMaxPUProdCodeValueLength(stringType.getMaxLength());

				m2Parameter = complexType.getParameter("serNum");
				stringType = (RAMLString) m2Parameter.getValueType();
				PassiveUnitsModel.setMaxPUSerNumValueLength(stringType.getMaxLength());

				m2Parameter = complexType.getParameter("version");
				stringType = (RAMLString) m2Parameter.getValueType();
				PassiveUnitsModel.setMaxPUVersionValueLength(stringType.getMaxLength());
			}

			// The timeZone enum texts become the array of choices; the parameter must exist and be
			// an enum.
			metaParameter = scfBean.getMetaDataForParameter("timeZone");
			RAMLEnum enumValue = (RAMLEnum) metaParameter.getValueType();
			BTSSettingsModel.setTimeZoneList(enumValue.getTexts().toArray());

			// resetToTestDedicated is optional; its boolean default decides whether entering the
			// BTS test state is in use.
			metaParameter = scfBean.getMetaDataForParameter("resetToTestDedicated");
			if (metaParameter != null)
			{
				RAMLBoolean booleanValueType = (RAMLBoolean) metaParameter.getValueType();
				RAMLDefaultValue<Boolean> defaultEnterToTestState = booleanValueType.getDefaultValue();
				btsSettignsModel.setEnterBTSTestStateInUse(defaultEnterToTestState.getValue());
			}

			// The three testing flags are read last, each from the same BTSSC metadata and each
			// skipped when its parameter is missing.
			initActRfiTesting(btsSettignsModel, metadata);

			initActPimTesting(btsSettignsModel, metadata);

			initActDtpTesting(btsSettignsModel, metadata);
		}
	}

	/**
	 * From FSM release 3 onward the power meter takes the metadata default, and the model is left
	 * unchanged if no default is found; earlier releases always get false.
	 */
	protected void initinitPowerMeterDefaultValue(RAMLMetaParameter metaParameter, PageModel model)
	{
		if (StaticInfo.isFSMReleaseBiggerOREqual3())
		{
			RAMLDefaultValue<Boolean> defaultValue = getMetaParameterRAMLDefaultValue(metaParameter);
			if (defaultValue != null)
			{
				((BTSSettingsModel) model).setPowerMeterEnabled(defaultValue.getValue());
			}
		}
		else
		{
			((BTSSettingsModel) model).setPowerMeterEnabled(false);
		}
	}

	/**
	 * Returns the RAMLDefaultValue for given RAMLMetaParameter.
	 * 
	 * @param metaParameter
	 * @return RAMLDefaultValue for given RAMLMetaParameter or null if not
	 *         available
	 */
	protected RAMLDefaultValue<Boolean> getMetaParameterRAMLDefaultValue(RAMLMetaParameter metaParameter)
	{
		// A null parameter yields null, so callers must check before calling getValue; a non-null
		// parameter must have a boolean value type.
		if (metaParameter != null)
		{
			RAMLBoolean booleanType = (RAMLBoolean) metaParameter.getValueType();
			return booleanType.getDefaultValue();
		}
		return null;
	}

	/**
	 * @param metaParameter
	 * @param productData
	 * @return string with license info including license name and key if available,
	 *         null otherwise,
	 */
	protected String getLicenseFromProductData(RAMLMetaParameter metaParameter, String productData)
	{
		// Returns the formatted text of the first product-data entry whose name equals
		// productData; productData must not be null because equals is called on it.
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

	/**
	 * Fills the CommonLicenseInfo_Text pattern with the $LicenceName property and the $LicenceKey
	 * property passed through subLicenseCodeWithoutZero.
	 */
	private String formatLicenseText(RAMLProductData productData)
	{
		return TextUtils.format(theRB.getString("CommonLicenseInfo_Text"),
				productData.getProperties().get("$LicenceName"),
				TextUtils.subLicenseCodeWithoutZero(productData.getProperties().get("$LicenceKey")));
	}

	/**
	 * When actPimTesting exists, its boolean value type must carry a default value, since getValue
	 * is called on it directly.
	 */
	protected void initActPimTesting(BTSSettingsModel btsSettignsModel, RAMLMetaManagedObject metadata)
	{
		RAMLMetaParameter metaParameter = metadata.getMetaParameter("actPimTesting");
		if (metaParameter != null)
		{
			RAMLBoolean booleanType = (RAMLBoolean) metaParameter.getValueType();
			btsSettignsModel.setActPimTesting(booleanType.getDefaultValue().getValue());
		}
	}

	protected void initActRfiTesting(BTSSettingsModel btsSettignsModel, RAMLMetaManagedObject metadata)
	{
		RAMLMetaParameter metaParameter = metadata.getMetaParameter("actRfiTesting");
		if (metaParameter != null)
		{
			RAMLBoolean booleanType = (RAMLBoolean) metaParameter.getValueType();
			btsSettignsModel.setActRfiTesting(booleanType.getDefaultValue().getValue());
		}
	}

	/**
	 * The DTP flag comes from the parameter named actDtPim; as with the other flags, a present
	 * parameter must have a boolean default.
	 */
	protected void initActDtpTesting(BTSSettingsModel btsSettignsModel, RAMLMetaManagedObject metadata)
	{
		RAMLMetaParameter metaParameter = metadata.getMetaParameter("actDtPim");
		if (metaParameter != null)
		{
			RAMLBoolean booleanType = (RAMLBoolean) metaParameter.getValueType();
			btsSettignsModel.setActDtpTesting(booleanType.getDefaultValue().getValue());

		}
	}
}
