/*
 * Copies limits from the RAML metadata into static settings holders: numeric ranges, defaults,
 * maximum string lengths, enum choices and parameter full names. These limits cover the ANTL, MHA,
 * RET and RAE objects, and init runs one step per group. No step uses the page model or another
 * step's output, so each step only reads the SCFBean and writes its own holder fields. The ANTL
 * steps for round trip delay, Rx gain, UL delay and CIB advance use the ANTL metadata without a
 * null check, so ANTL must be present. The MHA and RET steps skip any object or parameter that is
 * missing. Min, max and default values are cast to Double, and values kept as ints are truncated
 * toward zero.
 */
package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.AntennaDeviceSettings;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaDeviceBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;

import java.util.ArrayList;
import java.util.List;

/**
 * This class reads all the metadata and stores it.
 */
public class ALSRAMLMetadataInitializer implements RAMLMetadataInitializer
{
	/**
	 * Initializes the metadata. Note: If something else needs to be initialized in main page before showing it,
         * the methods for it can be added in the init method.
	 */
	@Override
	public void init(SCFBean scfBean, PageModel model)
	{
		// Round trip delay is read first. With no ANTL metadata this step throws
		// NullPointerException, and none of the later settings are stored.
		initAntennaRoundTripDelay(scfBean);
		initAdditionalRxGain(scfBean);

		initAntennaUlDelay(scfBean);
		initGeneralValues(scfBean);
		initVSWRAlarmValues(scfBean);
		initAlarmThreshold(scfBean);
		initAdditionalDataValues(scfBean);
                initCIBAdvance(scfBean);
	}

	/**
	 * Initializes the Antenna UL Delay range and default value.
	 * @param scfBean SCFBean holding metadata.
	 */
	protected void initAntennaUlDelay(SCFBean scfBean)
	{
		RAMLMetaManagedObject myMetaObject = scfBean.getMetaData("ANTL");
		RAMLMetaParameter mParameter = myMetaObject.getMetaParameter("ulDelay");
		if (mParameter != null)
		{
			// The default must be present, because getValue is called on it without a check. Each
			// bound is truncated by intValue, so a range of 0.0 to 50.7 is stored as {0, 50}.
			RAMLNumber numberType = (RAMLNumber) mParameter.getValueType();
			Double minD = (Double) numberType.getMinValue();
			Double maxD = (Double) numberType.getMaxValue();
			RAMLDefaultValue<Double> defaultValue = (RAMLDefaultValue<Double>) numberType.getDefaultValue();

			AntennaSettings.setUplinkDelayRange(new int[]{minD.intValue(), maxD.intValue()});
			AntennaSettings.setUplinkDelayDefaultValue(defaultValue.getValue().intValue());
		}
	}

        /**
         * Same pattern as the UL delay: the cIBAdvance bounds are truncated to ints and the
         * default must exist.
         */
        protected void initCIBAdvance(SCFBean scfBean)
        {
                RAMLMetaManagedObject myMetaObject = scfBean.getMetaData("ANTL");
                RAMLMetaParameter mParameter = myMetaObject.getMetaParameter("cIBAdvance");
                if (mParameter != null)
                {
                        RAMLNumber numberType = (RAMLNumber) mParameter.getValueType();
                        Double minD = (Double)numberType.getMinValue();
                        Double maxD = (Double)numberType.getMaxValue();
                        RAMLDefaultValue<Double> defaultValue = (RAMLDefaultValue<Double>) numberType.getDefaultValue();
                        AntennaSettings.setCIBAdvanceRange(new int[]{minD.intValue(), maxD.intValue()});
                        AntennaSettings.setMyCIBAdvanceDefaultValue(defaultValue.getValue().intValue());
                }
        }

	protected void initAdditionalRxGain(SCFBean scfBean)
	{
		RAMLMetaManagedObject myMetaObject = scfBean.getMetaData("ANTL");
		RAMLMetaParameter mParameter = myMetaObject.getMetaParameter("additionalRxGain");
		if (mParameter != null)
		{
			// Unlike the UL delay, the range and default are kept as doubles with no truncation,
			// and the default must exist.
			RAMLNumber numberType = (RAMLNumber) mParameter.getValueType();
			Double minD = (Double)numberType.getMinValue();
			Double maxD = (Double)numberType.getMaxValue();
			RAMLDefaultValue<Double> defaultValue = (RAMLDefaultValue<Double>)numberType.getDefaultValue();
			AntennaSettings.setAdditionalRxGainRange(new double[]{minD, maxD});
			AntennaSettings.setDefaultAdditionalRxGain(defaultValue.getValue());
		}
	}

	protected void initAdditionalDataValues(SCFBean scfBean)
	{
		// The RET object and each of its parameters are optional. Bearing keeps its double bounds,
		// while location, height and beamwidth are truncated through valueOf.
		RAMLMetaManagedObject myMetaObject = scfBean.getMetaData("RET");
		if (myMetaObject != null)
		{
			RAMLMetaParameter mParameter = myMetaObject.getMetaParameter("antBearing");
			if (mParameter != null)
			{
				RAMLDecimal valueType = (RAMLDecimal) mParameter.getValueType();
				Double minD = (Double) valueType.getMinValue();
				Double maxD = (Double) valueType.getMaxValue();
				double[] doubleRange = {minD, maxD};
				AntennaDeviceSettings.setAntennaBearingRange(doubleRange);
			}

			mParameter = myMetaObject.getMetaParameter("antLocation");
			if (mParameter != null)
			{
				RAMLDecimal valueType = (RAMLDecimal)mParameter.getValueType();
				int[] intRange = new int[]{ valueOf(valueType.getMinValue()),
									  valueOf(valueType.getMaxValue())};
				AntennaDeviceSettings.setAntennaLocationRange(intRange);
			}

			mParameter = myMetaObject.getMetaParameter("antHeight");
			if (mParameter != null)
			{
				RAMLDecimal valueType = (RAMLDecimal)mParameter.getValueType();
				int[] intRange = new int[]{ valueOf(valueType.getMinValue()),
									  valueOf(valueType.getMaxValue())};
				AntennaDeviceSettings.setAntennaHeightRange(intRange);
			}

			mParameter = myMetaObject.getMetaParameter("antBandList");
			// Band list limits are read only when antBandList is a structured type. Its band,
			// beamwidth and gain sub-parameters must then all exist, because they are used without
			// null checks.
			if (mParameter != null && !mParameter.isSimpleType())
			{

				RAMLComplexType complexType = (RAMLComplexType) mParameter.getValueType();
				RAMLMetaParameter subParameter = complexType.getParameter(AntennaDeviceBean.ANT_BAND);
				RAMLEnum valueEnum = (RAMLEnum) subParameter.getValueType();
				List<String> bands = new ArrayList<String>();
				//Adding empty option
				bands.add(""); //$NON-NLS-1$
				bands.addAll(valueEnum.getTexts());
				AntennaDeviceSettings.setSupportedAntennaFrequencyBands(bands);

				complexType = (RAMLComplexType) mParameter.getValueType();
				subParameter = complexType.getParameter("antBeamwidth"); //$NON-NLS-1$
				RAMLDecimal valueType = (RAMLDecimal) subParameter.getValueType();
				int[] intRange = new int[]{valueOf(valueType.getMinValue()), valueOf(valueType.getMaxValue())};
				AntennaDeviceSettings.setAntennaBeamwidthRange(intRange);

				subParameter = complexType.getParameter("antOperGain"); //$NON-NLS-1$
				valueType = (RAMLDecimal) subParameter.getValueType();
				Double minD = (Double) valueType.getMinValue();
				Double maxD = (Double) valueType.getMaxValue();
				double[] doubleRange = {minD, maxD};
				AntennaDeviceSettings.setAntennaGainRange(doubleRange);

				// The list's maxOccurs is stored as the limit on how many band entries one antenna
				// device can have.
				AntennaDeviceSettings.setBandListMaxOccurs(mParameter.getMaxOccurs());
			}
		}
	}

	protected void initGeneralValues(SCFBean scfBean)
	{
		// Stores maximum string lengths for serial number and product code fields. MHA and RET
		// have separate holders, and any missing object or parameter is skipped.
		RAMLMetaManagedObject metaObject = scfBean.getMetaData("MHA");
		if (metaObject != null)
		{
			RAMLMetaParameter mParameter = metaObject.getMetaParameter("serNum");
			if (mParameter != null)
			{
				RAMLString stringType = (RAMLString)mParameter.getValueType();
				MHASettings.setMaxAmountSerNum(stringType.getMaxLength());
			}

			mParameter = metaObject.getMetaParameter("prodCode");
			if (mParameter != null)
			{
				RAMLString stringType = (RAMLString)mParameter.getValueType();
				MHASettings.setMaxAmountProdCode(stringType.getMaxLength());
			}
		}

		metaObject = scfBean.getMetaData("RET");
		if (metaObject != null)
		{
			RAMLMetaParameter mParameter = metaObject.getMetaParameter("serNum");
			if (mParameter != null)
			{
				RAMLString stringType = (RAMLString)mParameter.getValueType();
				RETSettings.setMaxAmountSerNum(stringType.getMaxLength());
			}

			mParameter = metaObject.getMetaParameter("prodCode");
			if (mParameter != null)
			{
				RAMLString stringType = (RAMLString)mParameter.getValueType();
				RETSettings.setMaxAmountProdCode(stringType.getMaxLength());
			}
		}

		// RAE has only a serial number limit, and it is stored in RETSettings through its own RAE
		// setter.
		metaObject = scfBean.getMetaData("RAE");
		if (metaObject != null)
		{
			RAMLMetaParameter mParameter = metaObject.getMetaParameter("serNum");
			if (mParameter != null)
			{
				RAMLString stringType = (RAMLString)mParameter.getValueType();
				RETSettings.setMaxRAEAmountSerNum(stringType.getMaxLength());
			}
		}
	}


	protected void initVSWRAlarmValues(SCFBean scfBean)
	{
		// Each VSWR alarm threshold keeps its double range together with the parameter's full
		// name. A missing ANTL object or parameter is skipped here.
		RAMLMetaManagedObject metaObject = scfBean.getMetaData("ANTL");
		if (metaObject != null)
		{
			RAMLMetaParameter mParameter = metaObject.getMetaParameter("vswrMajorAlarm");
			if (mParameter != null)
			{
				RAMLNumber numberType = (RAMLNumber)mParameter.getValueType();
				Double minD = (Double)numberType.getMinValue();
				Double maxD = (Double)numberType.getMaxValue();
				double[] doubleRange = {minD, maxD};
				AntennaSettings.setVSWRMajorAlarmRange(doubleRange);
				AntennaSettings.setVSWRMajorAlarmFullName(mParameter.getFullName());
			}

			mParameter = metaObject.getMetaParameter("vswrMinorAlarm");
			if (mParameter != null)
			{
				RAMLNumber numberType = (RAMLNumber)mParameter.getValueType();
				Double minD = (Double)numberType.getMinValue();
				Double maxD = (Double)numberType.getMaxValue();
				double[] doubleRange = {minD, maxD};
				AntennaSettings.setVSWRMinorAlarmRange(doubleRange);
				AntennaSettings.setVSWRMinorAlarmFullName(mParameter.getFullName());
			}
		}
	}

	/**
     * Reading the RTT measurement data from the metadata.
     * @param scfBean
     */
	protected void initAntennaRoundTripDelay(SCFBean scfBean)
	{
		RAMLMetaManagedObject metaObject = scfBean.getMetaData("ANTL");

		RAMLMetaParameter mParameter = metaObject.getMetaParameter("antennaRoundTripDelay");
		if (mParameter != null)
		{
			// The range is always stored, but the default is only stored when the metadata gives
			// one.
			RAMLNumber numberType = (RAMLNumber)mParameter.getValueType();
			Double minD = (Double)numberType.getMinValue();
			Double maxD = (Double)numberType.getMaxValue();
			double[] doubleRange = {minD, maxD};
			RTTMeasurements.setRTTDRange(doubleRange);

			RAMLDefaultValue<Double> defaultValue = (RAMLDefaultValue<Double>)numberType.getDefaultValue();
			if (defaultValue != null)
			{
				RTTMeasurements.setDefaultRTTD(defaultValue.getValue());
			}
		}
	}

	/**
	 * The value must be a Double, otherwise the cast throws ClassCastException. intValue truncates
	 * toward zero, so 12.9 becomes 12 and -3.7 becomes -3.
	 */
	private Integer valueOf(Object doubleValue)
	{
		return ((Double) doubleValue).intValue();
	}

	protected void initAlarmThreshold(SCFBean scfBean)
	{
		// The MHA object and its parameter are optional, but when the parameter exists its default
		// must too. Bounds of 1.0 and 10.9 give the range {1, 10}.
		RAMLMetaManagedObject metaObject = scfBean.getMetaData("MHA");
		if (metaObject != null)
		{
			RAMLMetaParameter mParameter = metaObject.getMetaParameter("alarmThresholdLevel");
			if (mParameter != null)
			{
				RAMLNumber numberType = (RAMLNumber)mParameter.getValueType();
				Double minD = (Double)numberType.getMinValue();
				Double maxD = (Double)numberType.getMaxValue();
				int[] intRange = {minD.intValue(), maxD.intValue()};
				RAMLDefaultValue<Double> defaultValue = (RAMLDefaultValue<Double>)numberType.getDefaultValue();

				MHASettings.setAlarmThresholdRange(intRange);
				MHASettings.setAlarmThresholdDefault(defaultValue.getValue().intValue());
			}
		}
	}
}
