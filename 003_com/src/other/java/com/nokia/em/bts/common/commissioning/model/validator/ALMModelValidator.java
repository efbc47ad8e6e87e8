/*
 * Reports where a hardware unit of an ALM model that is not installed or not commissioned is still
 * referenced by a site unit or hardware unit of the editable site model. validate looks up that
 * model through the runtime's BTSHwModelService and stores its cabinet in a field. It then calls
 * checkSiteItems for each such unit, so checkSiteItems relies on validate having set the field
 * first. Every message uses the level from errorSeverity, which subclasses may override.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.SiteUnit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.List;

/**
 * Reports site units and hardware units, which refer to ALM hardware
 * that is not installed or not commissioned
 *
 */
public class ALMModelValidator extends ValidationResult
{
	/**
	 * Replaced on each validate call; holds the cabinet whose site units and hardware units are
	 * searched.
	 */
	private CabinetType siteModel;
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Restores a string that is stored XOR-encoded in the class file.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		do
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 87;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 85;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		while (index < length);
		return new String(chars).intern();
	}

	@Override
	public void validate(final Object ciModel, final List<ValidationMessage> messages)
	{
		ALMModel cir = (ALMModel)ciModel;
		BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		siteModel = service.getEditableSiteModel(
				AbstractSiteModel.class, STRINGS[0]).getCabinet();
		for (HardwareUnit hardwareModel : cir.getHardwareList())
		{
			// A unit that is both installed and commissioned is skipped; if either flag is false,
			// the search runs.
			if (!hardwareModel.isInstalled() || !hardwareModel.isCommissioned())
			{
				checkSiteItems(hardwareModel, messages);
			}
			if (stopEarly)
				break;
		}
	}

	private void checkSiteItems(final HardwareUnit hardwareModel, final List<ValidationMessage> messages)
	{
		final List<SiteUnit> siteUnits = siteModel.getSiteUnits();
		// Computed once per unit, so all messages for that unit share one level.
		ValidationMessage.ValidationLevel severity = errorSeverity();
		for (SiteUnit siteUnit : siteUnits)
		{
			if (hardwareModel.equals(siteUnit.getHardwareUnit()))
			{
				messages.add(new ValidationMessage(severity, ComponentText.formatMessage(STRINGS[2],
						hardwareModel.toString(), bundle.getText(STRINGS[1])),
					siteUnit.getPath(), "", "", ValidationResult.DEFAULT_CONTEXT));
			}
			if (stopEarly)
				break;
		}
		// Also runs when the site unit loop above broke on stopEarly; the flag is checked again
		// after each hardware unit.
		for (HwUnit hw: siteModel.getHwUnits())
		{
			if (hardwareModel.equals(hw.getHardwareUnit()))
				messages.add(new ValidationMessage(severity, ComponentText.formatMessage(STRINGS[5], hardwareModel.toString(), 
						(HwConstants.PRIMARY_TYPE.equals(hw.getType()) ?
								bundle.getText(STRINGS[3]) :
								bundle.getText(STRINGS[4]))),
						hw.getPath(), "", "", 
						ValidationResult.DEFAULT_CONTEXT));
			if (stopEarly)
				break;
		}
	}

	/**
	 * Severity of the reported problems; lowered to a warning when
	 * {@link ConnectionInfo#isOfflineMode()} holds.
	 * @return severity of the validation messages
	 */
	protected ValidationMessage.ValidationLevel errorSeverity() {
		if(ConnectionInfo.isOfflineMode())
			return ValidationMessage.ValidationLevel.WARNING;
		return ValidationMessage.ValidationLevel.ERROR;
	}
}
