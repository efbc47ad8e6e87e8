/*
 * Turns energy monitoring updates into translated user messages. update picks the value to report
 * from the view model's entry and property name. logStatus then chooses a message key, formats it
 * with the entry name and that value, and shows it through FactoryConfig. State changes are
 * ignored.
 */
package com.nokia.em.bts.common.test.energyefficiency.core;

import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.test.energyefficiency.service.MonitoredEntry;
import com.nokia.em.bts.common.test.energyefficiency.view.EnergyEfficiencyViewModel;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.util.ObjectUtil;

public class EnergyEfficiencyLogger implements EnergyEfficiencyEventSink {

	/**
	 * Translator bound to this class; logStatus looks up the message text through it on each call.
	 */
	private Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

	@Override
	public void stateChanged(EnergyEfficiencyServiceBase.MonitorState state) {

	}

	/**
	 * Read by index: index 3 names the property whose value is the part number, index 1 decides
	 * the key choice in logStatus, and indexes 0 and 2 are the two message keys.
	 */
	private static final String[] stringTable;
	static {
		String[] table = new String[4];
		String[] out = table;
		int outIndex = 0;
		String current = "";
		int nextStep = -1;
		decode: while (true) {
			int step = nextStep;
			char[] chars = current.toCharArray();
			int length = chars.length;
			int position = 0;
			boolean decoded = length > 1;
			while (true) {
				if (!decoded) {
					int index = position;
					while (true) {
						char ch = chars[index];
						int key;
						switch (position % 5) {
						case 0:
							key = 22;
							break;
						case 1:
							key = 24;
							break;
						case 2:
							key = 59;
							break;
						case 3:
							key = 115;
							break;
						default:
							key = 47;
							break;
						}
						chars[index] = (char) (ch ^ key);
						position++;
						if (length != 0) {
							break;
						}
						index = length;
					}
					decoded = true;
					continue;
				}
				if (length <= position) {
					String value = new String(chars).intern();
					switch (step) {
					case 0:
						out[outIndex] = value;
						out = table;
						outIndex = 2;
						current = "";
						nextStep = 1;
						continue decode;
					case 1:
						out[outIndex] = value;
						out = table;
						outIndex = 3;
						current = "";
						nextStep = 2;
						continue decode;
					case 2:
						out[outIndex] = value;
						stringTable = table;
						break decode;
					default:
						out[outIndex] = value;
						out = table;
						outIndex = 1;
						current = "";
						nextStep = 0;
						continue decode;
					}
				}
				decoded = false;
			}
		}
	}

	@Override
	public void update(EnergyEfficiencyViewModel viewModel) {
		// Updates with no property name or no entry are skipped, so nothing is shown for them.
		MonitoredEntry snapshot = viewModel.getEntry();
		boolean enabled = viewModel.getPropertyName() != null;
		if (enabled && snapshot != null) {
			// For the property at index 3 the part number is reported, and the description as well
			// when EnergyEfficiencyServiceBase.flowFlag is set; any other property reports only
			// the description.
			if (viewModel.getPropertyName().equals(stringTable[3])) {
				logStatus(snapshot, viewModel.getPropertyName(), snapshot.getPartNumber());
				if (!EnergyEfficiencyServiceBase.flowFlag) {

				} else {
					logStatus(snapshot, viewModel.getPropertyName(), snapshot.getDescription());
				}
			} else {
				logStatus(snapshot, viewModel.getPropertyName(), snapshot.getDescription());
			}
		}
	}

	/**
	 * A type equal to stringTable[1] uses key stringTable[0], and anything else uses
	 * stringTable[2]; the formatted message gets the entry name as its first argument and the
	 * value as its second.
	 */
	private void logStatus(MonitoredEntry entry, String type, String property) {
		String key = type.equals(stringTable[1]) ? stringTable[0] : stringTable[2];
		FactoryConfig.showMessage(ObjectUtil.format(messages.getString(key), new Object[] { entry.getName(), property }));
	}

}
