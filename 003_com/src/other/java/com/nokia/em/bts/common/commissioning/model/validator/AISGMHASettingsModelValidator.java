/*
 * Checks each selected cell of an AISG MHA settings model for an assigned MHA that the model
 * reports as not available. For each such MHA it adds an ERROR message at the cell's hardware unit
 * path and clears the assignment. The loop ends early once the inherited stopEarly flag is set.
 * checkExtras is an empty hook for subclasses to add more per-cell checks.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.CellSettings;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.util.List;

/**
 * Validates all AISG endpoints for missing MHA siteunits.
 */
public class AISGMHASettingsModelValidator extends ValidationResult {
	private static final String[] STRINGS = { decode(""), decode("") };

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
					key = 88;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 26;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		while (index < length);
		return new String(chars).intern();
	}

	@Override
	public void validate (Object target, List<ValidationMessage> messages) 
	{
		AISGMHASettingsModel ciModel = (AISGMHASettingsModel) target;
		for (CellSettings cs : ciModel.getCellSettings())
		{
			if (cs.isSelected())
			{
				checkMhaConsistency(cs, messages, ciModel);
				checkExtras(cs, messages);
			}
			// Checked for every cell, selected or not, so once the flag is set the loop stops
			// after the current cell.
			if (stopEarly)
				break;
		}
	}
	protected void checkExtras(CellSettings cs,
			List<ValidationMessage> messages) {
		// extensions
		
	}
	protected void checkMhaConsistency(CellSettings cs,
			List<ValidationMessage> messages, AISGMHASettingsModel ciModel) {
		// Kept in a local so the message still names the MHA after assignMha below clears the
		// assignment.
		HardwareUnit mha = cs.getMha();
		// The second if is the body of this one, so availability is checked only for enabled units
		// that have an MHA assigned.
		if(cs.getHwUnit().isEnabled() && cs.getMha() != null) 
		if(!ciModel.isMhaAvailable(cs.getMha(),cs))
		{
			ValidationMessage vm = new ValidationMessage(ValidationMessage.ValidationLevel.ERROR, 
			ComponentText.formatMessage(STRINGS[0], mha, cs.getCellName()), 
			cs.getHwUnit().getPath(), STRINGS[1],"", ValidationResult.DEFAULT_CONTEXT);
			messages.add(vm);
			ciModel.assignMha(cs, null);
		}
	}

}
