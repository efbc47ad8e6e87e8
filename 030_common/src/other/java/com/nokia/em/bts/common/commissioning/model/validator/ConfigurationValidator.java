package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.core.CommissioningCore;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.scf.raml.HardwareUnit;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlAttribute;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBts;
import com.nokia.em.bts.common.commissioning.scf.raml.UnitEntry;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.AddressModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.sitemgr.gui.commission.pages.Page;
import com.nokia.em.sitemgr.services.commission.CommissioningResult;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to check site settings against commissioned SCF.
 */
public class ConfigurationValidator {

	//Constants
	private static final int MAX_MAIN_SLOT = 10;
	protected RamlBts scfDocument;
	protected HWConfigurationModel hwConfigurationModel;
	protected final MessageBundle messages = MessageBundleFactory.getInstance()
			.getBundle(getClass());
	private static final String[] stringTable;
	
	static {
		{
			String[] decoded=new String[44];
			String[] holder = decoded;
			int vector = 0;
			String buffer = "";
			int state = -1;
			while (true) {
				int current = state;
				char[] chars = buffer.toCharArray();
				int length = chars.length;
				int index = 0;
				// strings of at most one character are decoded before the length is checked
				boolean condition = (length <= 1);
				char[] data = chars;
				while (true) {
					if (condition) {
						char item = data[index];
						int delta;
						switch (index % 5){
							case 0:
							delta = 120;
							break;
							case 1:
							delta = 86;
							break;
							case 2:
							delta = 52;
							break;
							case 3:
							delta = 84;
							break;
							default:
							delta = 55;
							break;
						}
						data[index] = (char) (item ^ delta);
						index++;
						condition = false;
						continue;
					}
					if (length <= index) {
						break;
					}
					condition = true;
				}
				String result = new String(data).intern();
				switch (current) {
					case 0:
						holder[vector] = result;
						holder = decoded;
						vector = 2;
						buffer = "";
						state = 1;
						continue;
					case 1:
						holder[vector] = result;
						holder = decoded;
						vector = 3;
						buffer = "";
						state = 2;
						continue;
					case 2:
						holder[vector] = result;
						holder = decoded;
						vector = 4;
						buffer = "";
						state = 3;
						continue;
					case 3:
						holder[vector] = result;
						holder = decoded;
						vector = 5;
						buffer = "";
						state = 4;
						continue;
					case 4:
						holder[vector] = result;
						holder = decoded;
						vector = 6;
						buffer = "";
						state = 5;
						continue;
					case 5:
						holder[vector] = result;
						holder = decoded;
						vector = 7;
						buffer = "";
						state = 6;
						continue;
					case 6:
						holder[vector] = result;
						holder = decoded;
						vector = 8;
						buffer = "";
						state = 7;
						continue;
					case 7:
						holder[vector] = result;
						holder = decoded;
						vector = 9;
						buffer = "";
						state = 8;
						continue;
					case 8:
						holder[vector] = result;
						holder = decoded;
						vector = 10;
						buffer = "";
						state = 9;
						continue;
					case 9:
						holder[vector] = result;
						holder = decoded;
						vector = 11;
						buffer = "";
						state = 10;
						continue;
					case 10:
						holder[vector] = result;
						holder = decoded;
						vector = 12;
						buffer = "";
						state = 11;
						continue;
					case 11:
						holder[vector] = result;
						holder = decoded;
						vector = 13;
						buffer = "";
						state = 12;
						continue;
					case 12:
						holder[vector] = result;
						holder = decoded;
						vector = 14;
						buffer = "";
						state = 13;
						continue;
					case 13:
						holder[vector] = result;
						holder = decoded;
						vector = 15;
						buffer = "";
						state = 14;
						continue;
					case 14:
						holder[vector] = result;
						holder = decoded;
						vector = 16;
						buffer = "";
						state = 15;
						continue;
					case 15:
						holder[vector] = result;
						holder = decoded;
						vector = 17;
						buffer = "";
						state = 16;
						continue;
					case 16:
						holder[vector] = result;
						holder = decoded;
						vector = 18;
						buffer = "";
						state = 17;
						continue;
					case 17:
						holder[vector] = result;
						holder = decoded;
						vector = 19;
						buffer = "";
						state = 18;
						continue;
					case 18:
						holder[vector] = result;
						holder = decoded;
						vector = 20;
						buffer = "";
						state = 19;
						continue;
					case 19:
						holder[vector] = result;
						holder = decoded;
						vector = 21;
						buffer = "";
						state = 20;
						continue;
					case 20:
						holder[vector] = result;
						holder = decoded;
						vector = 22;
						buffer = "";
						state = 21;
						continue;
					case 21:
						holder[vector] = result;
						holder = decoded;
						vector = 23;
						buffer = "";
						state = 22;
						continue;
					case 22:
						holder[vector] = result;
						holder = decoded;
						vector = 24;
						buffer = "";
						state = 23;
						continue;
					case 23:
						holder[vector] = result;
						holder = decoded;
						vector = 25;
						buffer = "";
						state = 24;
						continue;
					case 24:
						holder[vector] = result;
						holder = decoded;
						vector = 26;
						buffer = "";
						state = 25;
						continue;
					case 25:
						holder[vector] = result;
						holder = decoded;
						vector = 27;
						buffer = "";
						state = 26;
						continue;
					case 26:
						holder[vector] = result;
						holder = decoded;
						vector = 28;
						buffer = "";
						state = 27;
						continue;
					case 27:
						holder[vector] = result;
						holder = decoded;
						vector = 29;
						buffer = "";
						state = 28;
						continue;
					case 28:
						holder[vector] = result;
						holder = decoded;
						vector = 30;
						buffer = "";
						state = 29;
						continue;
					case 29:
						holder[vector] = result;
						holder = decoded;
						vector = 31;
						buffer = "";
						state = 30;
						continue;
					case 30:
						holder[vector] = result;
						holder = decoded;
						vector = 32;
						buffer = "";
						state = 31;
						continue;
					case 31:
						holder[vector] = result;
						holder = decoded;
						vector = 33;
						buffer = "";
						state = 32;
						continue;
					case 32:
						holder[vector] = result;
						holder = decoded;
						vector = 34;
						buffer = "";
						state = 33;
						continue;
					case 33:
						holder[vector] = result;
						holder = decoded;
						vector = 35;
						buffer = "";
						state = 34;
						continue;
					case 34:
						holder[vector] = result;
						holder = decoded;
						vector = 36;
						buffer = "";
						state = 35;
						continue;
					case 35:
						holder[vector] = result;
						holder = decoded;
						vector = 37;
						buffer = "";
						state = 36;
						continue;
					case 36:
						holder[vector] = result;
						holder = decoded;
						vector = 38;
						buffer = "";
						state = 37;
						continue;
					case 37:
						holder[vector] = result;
						holder = decoded;
						vector = 39;
						buffer = "";
						state = 38;
						continue;
					case 38:
						holder[vector] = result;
						holder = decoded;
						vector = 40;
						buffer = "";
						state = 39;
						continue;
					case 39:
						holder[vector] = result;
						holder = decoded;
						vector = 41;
						buffer = "";
						state = 40;
						continue;
					case 40:
						holder[vector] = result;
						holder = decoded;
						vector = 42;
						buffer = "";
						state = 41;
						continue;
					case 41:
						holder[vector] = result;
						holder = decoded;
						vector = 43;
						buffer = "";
						state = 42;
						continue;
					case 42:
						holder[vector] = result;
						break;
					default:
						holder[vector] = result;
						holder = decoded;
						vector = 1;
						buffer = "";
						state = 0;
						continue;
				}
				break;
			}
			stringTable = decoded;
		}
	}

	/**
	 * Constructor.
	 * @param doc SCF Document
	 * @param hwConfig Hardware configuration
	 */
	public ConfigurationValidator(final RamlBts doc,
			final HWConfigurationModel hwConfig) {
		scfDocument = doc;
		hwConfigurationModel = hwConfig;
	}

	/**
	 * Creates the map of unit entry and cell entry to enable
	 * comparing entries.
	 * @param hardwareUnitEntries hardware unit entries.
	 * @param cellEntries cell entries.
	 * @param hardwareUnitMap hardware unit map.
	 * @param cellsMap cell entry map.
	 */
	private void indexEntries(
			final List<HardwareUnit> hardwareUnitEntries,
			final List<HwCell> cellEntries,
			final Map<String, HardwareUnit> hardwareUnitMap,
			final Map<String, HwCell> cellsMap) {
		for (final HardwareUnit unit : hardwareUnitEntries) {
			hardwareUnitMap.put(String.valueOf(unit.getSuffixNumber()) + String.valueOf(unit.getSlot()) + String.valueOf(unit.getIndex()), unit);
		}
		for (final HwCell cell : cellEntries) {
			cellsMap.put(String.valueOf(cell.getSuffixNumber()) + String.valueOf(cell.getSlot()) + String.valueOf(cell.getIndex()), cell);
		}
	}

	/**
	 * Checks name mismatch between hardware and SCF settings.
	 *
	 * @param entries unit entries
	 */
	public void checkNameMismatches(final List<HardwareUnit> entries) {
		final List<HwCell> cellEntries = hwConfigurationModel.getSiteModel()
				.getCells();

		List<HardwareUnit> incompatibleHwEntries = new ArrayList<HardwareUnit>();
		List<HwCell> incompatibleScfEntries = new ArrayList<HwCell>();
		Map<String, HardwareUnit> hardwareUnitMap = new HashMap<String, HardwareUnit>();
		Map<String, HwCell> cellsMap = new HashMap<String, HwCell>();

		indexEntries(entries, cellEntries, hardwareUnitMap, cellsMap);

		for (String key : hardwareUnitMap.keySet()) {
			if ((hardwareUnitMap.get(key) != null) && (cellsMap.get(key) != null)
					&& !hardwareUnitMap.get(key).getBaseId()
							.equals(cellsMap.get(key).getBaseId())) {
				incompatibleHwEntries.add(hardwareUnitMap.get(key));
				incompatibleScfEntries.add(cellsMap.get(key));
			}
		}

		//If there are any mis matches
		if (incompatibleHwEntries.size() != 0) {
			Collections.sort(incompatibleHwEntries);
			Collections.sort(incompatibleScfEntries);

			String hwEntries = describeHwEntries(incompatibleHwEntries);
			String scfEntries = describeScfEntries(incompatibleScfEntries);

			hwConfigurationModel.addMessage(ValidationFactory.createMessage(
					true,
					scfDocument.getSite().getName(),
					stringTable[28],
					StringUtils.formatI18n(stringTable[29], hwEntries, scfEntries),
					ValidationMessage.Severity.WARNING));
			hwConfigurationModel.enableConcurrentMode();
		}
	}

	/**
	 * Checks whether two ids map to the same BTS property of the commissioning core.
	 *
	 * @param baseIdA first id
	 * @param baseIdB second id
	 * @return true if both ids map to the same, existing property
	 */
	protected boolean sameBtsProperty(String baseIdA, String baseIdB) {
		BtsProperty propertyA = CommissioningCore.getInstance().getProperty(baseIdA);
		BtsProperty propertyB = CommissioningCore.getInstance().getProperty(baseIdB);
		if ((propertyA == null) || (propertyB == null) || (propertyA != propertyB)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Removes the entries that have a match.
	 *
	 * @param hardwareUnitEntries hardwareUnitEntries
	 * @param cellEntries cellEntries
	 */
	protected void removeMatchedPairs(
			final List<HardwareUnit> hardwareUnitEntries,
			final List<HwCell> cellEntries) {

		//Go through cell entries and for each entry make a check
		final Iterator<HwCell> cellsIte = cellEntries.iterator();
		while (cellsIte.hasNext()) {
			final HwCell cell = cellsIte.next();
			final Iterator<HardwareUnit> entryIte = hardwareUnitEntries
					.iterator();
			while (entryIte.hasNext()) {
				final HardwareUnit hUnit = entryIte.next();
				//Check if the name of the entry and cell name same if yes remove them from list.
				if (cell.getName().equals(hUnit.getName())) {
					cellsIte.remove();
					entryIte.remove();
					break;
				}
				//Check if the two names belong to the same core model
				if (sameBtsProperty(cell.getName(), hUnit.getName())) {
					cellsIte.remove();
					entryIte.remove();
					break;
				}
			}
		}
	}

	/**
	 * Describes a list of hardware units.
	 *
	 * @param hardwareUnitEntries hardwareUnitEntries
	 * @return document description
	 */
	protected String describeHwEntries(
			final List<HardwareUnit> hardwareUnitEntries) {
		final StringBuilder entriesToString = new StringBuilder();

		for (final HardwareUnit hUnit : hardwareUnitEntries) {
			if (entriesToString.length() != 0) {
				entriesToString.append(stringTable[41]);
			}
			//Create the hardware entry
			final String hUnitEntryName = formatKey(hUnit.getSuffixNumber(), hUnit.getSlot(), hUnit.getIndex());

			entriesToString.append(hUnitEntryName + "" + hUnit.getName() + "");

		}
		return entriesToString.toString();
	}

	/**
	 * Folds a list of cell entries from a SCF document to a string,
	 * each element prefixed with {@link #getPrefix()}.
	 * @param cells entities
	 * @return document description
	 */
	protected String describeScfEntries(final List<HwCell> cells) {
		final StringBuilder sb = new StringBuilder();
		for (final HwCell hwCell : cells) {
			if (sb.length() != 0) {
				sb.append(stringTable[10]);
			}
			final String label = getPrefix() + hwCell.getLabel();
			sb.append(label + "" + hwCell.getName() + "");
		}
		return sb.toString();
	}

	/**
	 * Prefix string.
	 * @return prefix for cell entry labels
	 */
	protected String getPrefix() {
		return stringTable[0];
	}

	/**
	 * Checks entry mismatch between BTS hardware and RAML.
	 *
	 * @param hardwareUnitEntries hardwareUnitEntries
	 */
	public void checkEntryMismatch(final List<HardwareUnit> hardwareUnitEntries) {
		boolean countMatch = true;
		boolean nameMatch = true;
		final List<HwCell> cellEntries = hwConfigurationModel.getSiteModel()
				.getCells();

		Map<String, HardwareUnit> hardwareUnitMap = new HashMap<String, HardwareUnit>();
		Map<String, HwCell> cellsMap = new HashMap<String, HwCell>();

		//Create the unit entry and cell entry map
		indexEntries(hardwareUnitEntries, cellEntries, hardwareUnitMap, cellsMap);

		//Check for the number of entries.
		if (hardwareUnitMap.keySet().size() != cellsMap.keySet().size()) {
			countMatch = false;
		} else {
			//Check for name mismatch
			for (String key : hardwareUnitMap.keySet()) {
				HwCell hwCell = cellsMap.get(key);
				if ((hwCell == null) || (hardwareUnitMap.get(key) == null)
						|| !hardwareUnitMap.get(key).getBaseId()
								.equals(hwCell.getBaseId())) {
					nameMatch = false;
					break;
				}
			}
		}

		//If there is count or name mismatch
		if (!countMatch || !nameMatch) {
			Collections.sort(hardwareUnitEntries);
			Collections.sort(cellEntries);

			String hwEntries = describeHwEntries(hardwareUnitEntries);
			String scfEntries = describeScfEntries(cellEntries);
			hwConfigurationModel.addMessage(ValidationFactory.createMessage(
					true,
					scfDocument.getSite().getName(),
					stringTable[6],
					StringUtils.formatI18n(stringTable[7], hwEntries, scfEntries),
					ValidationMessage.Severity.WARNING));
			hwConfigurationModel.enableConcurrentMode();
		}
	}

	/**
	 * Reports entries from RAML specifying same units.
	 *
	 * @param hardwareUnitEntries hardwareUnitEntries
	 */
	public void checkUnitConflicts(final List<HwCell> hardwareUnitEntries) {
		//Get the available list of attributes
		for (final RamlAttribute ramlAttribute : scfDocument.getAttributes()) {
			boolean entry = false;
			if (ramlAttribute != null) {
				final UnitEntry unit = pickSingleCandidate(ramlAttribute.getEntries());
				if (unit != null) {
					final List<HwCell> cellList = findMatchingEntries(
							hardwareUnitEntries, ramlAttribute, unit);
					if (cellList.size() > 0) {
						entry = true;
					}
					//For conflicting entries
					if (entry) {
						hwConfigurationModel.addMessage(ValidationFactory.createMessage(
								true,
								ramlAttribute.getLocation(),
								stringTable[43],
								StringUtils.formatI18n(stringTable[42], describeAssignment(unit), describeScfIdentities(cellList)),
								ValidationMessage.Severity.ERROR));
						hwConfigurationModel.enableConcurrentMode();
					}
				}
			}
		}
	}

	/**
	 * Return a selected candidate carrying unit entry.
	 * @param candidates list of entries
	 * @return the only entry, or else the first one with suffix number 1;
	 * null if none is found or the found one is hidden
	 */
	public static UnitEntry pickSingleCandidate(final List<UnitEntry> candidates) {
		UnitEntry pick = null;
		if (candidates.size() == 1) {
			pick = candidates.get(0);
		} else {
			for (final UnitEntry ite : candidates) {
				if (ite.getSuffixNumber() == 1) {
					pick = ite;
					break;
				}
			}
		}
		if (pick == null) {
			return null;
		}

		return pick.isHidden()
			? null
			: pick;
	}

	/**
	 * Format a human-readable description for a list of carrier entries.
	 *
	 * @param hwUnits hwUnits
	 * @return document description
	 */
	protected String describeCabinetCodes(final List<HardwareUnit> hwUnits) {
		final StringBuilder cabinetEntries = new StringBuilder();
		for (final HardwareUnit hardwareUnit : hwUnits) {

			// Separate the entries
			if (cabinetEntries.length() != 0) {
				cabinetEntries.append(stringTable[9]);
			}

			cabinetEntries.append(HwModelConstants.CARRIER_TYPE + hardwareUnit.getIndex());
		}
		return cabinetEntries.toString();
	}

	/**
	 * Checks the cell names between BTS and RAML.
	 *
	 * @param ecss entries in the low slots
	 * @param optical entries in the high slots
	 */
	public void checkCellNames(
			final List<HardwareUnit> ecss, final List<HardwareUnit> optical) {
		boolean isMismatch = false;
		final StringBuilder scfCellEntry = new StringBuilder();
		final StringBuilder ecssCellEntryDetails = new StringBuilder();

		final List<HardwareUnit> hwUnits = new ArrayList<HardwareUnit>();
		hwUnits.addAll(ecss);
		hwUnits.addAll(optical);

		for (final HardwareUnit hwEntry : hwUnits) {
			for (final CabinetUnit unit : hwConfigurationModel
					.getSiteModel().getCabinetUnits()) {
				for (final AddressModel eas : unit.getAddresses()) {
					final int index = unit.isMainCabinet()
						? eas.getCarrier().getNumber() + 10
						: eas.getCarrier().getNumber();
					if (eas.isActive() && (index == hwEntry.getIndex())) {
						String title = eas.getCarrier().getTitle();
						if (title.indexOf("") != -1) {
							title = title.substring(0, title.indexOf(""));
						}
						if (!title.equals(hwEntry.getBaseId())) {
							if (scfCellEntry.length() != 0) {
								scfCellEntry.append(stringTable[39]);
								ecssCellEntryDetails.append(stringTable[35]);
							}
							scfCellEntry
									.append(stringTable[40] + hwEntry.getIndex() + "" + hwEntry.getName() + "");
							ecssCellEntryDetails
									.append(stringTable[38] + eas.getCarrier().getNumber() + ""
											+ eas.getCarrier().getTitle() + "");
						}
					}
				}
			}
		}

		if (scfCellEntry.length() != 0) {
			isMismatch = true;
		}

		if (isMismatch) {
			hwConfigurationModel.addMessage(ValidationFactory.createMessage(
					true,
					scfDocument.getSite().getName(),
					stringTable[37],
					StringUtils.formatI18n(stringTable[36], scfCellEntry, ecssCellEntryDetails),
					ValidationMessage.Severity.WARNING));
			hwConfigurationModel.enableConcurrentMode();
		}
	}

	/**
	 * Checks the name mismatches in the hardware entries.
	 *
	 * @param ecssEntry ecssEntry
	 * @param opticalEntry opticalEntry
	 */
	public void checkModelNames(
			final HardwareUnit ecssEntry, final HardwareUnit opticalEntry) {
		//Check primary entry
		if (null != ecssEntry) {
			final CabinetUnit unit = hwConfigurationModel.getSiteModel()
					.findUnit(ecssEntry.getIndex());
			if ((unit != null) && !unit.getBaseId().equals(ecssEntry.getBaseId())) {
				hwConfigurationModel.addMessage(ValidationFactory.createMessage(
						true,
						scfDocument.getSite().getName(),
						stringTable[5],
						StringUtils.formatI18n(stringTable[4], ecssEntry.getName(), unit.getName()),
						ValidationMessage.Severity.WARNING));
				hwConfigurationModel.enableConcurrentMode();
			}

		}

		//Check secondary entry
		if (null != opticalEntry) {
			final CabinetUnit unit = hwConfigurationModel.getSiteModel()
					.findUnit(opticalEntry.getIndex());
			if ((unit != null) && !unit.getBaseId().equals(opticalEntry.getBaseId())) {
				hwConfigurationModel.addMessage(ValidationFactory.createMessage(
						true,
						scfDocument.getSite().getName(),
						stringTable[2],
						StringUtils.formatI18n(stringTable[3], opticalEntry.getName(), unit.getName()),
						ValidationMessage.Severity.WARNING));
				hwConfigurationModel.enableConcurrentMode();
			}
		}
	}

	/**
	 * Formats a set of cell entries as a human-readable string.
	 * @param entities list of unit entries
	 * @return document description
	 */
	protected String describeScfIdentities(final List<HwCell> entities) {
		final StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < entities.size(); ++i) {
			final HwCell hwCell = entities.get(i);
			buffer.append(formatKey(hwCell.getSuffixNumber(), hwCell.getSlot(),
					hwCell.getSubIndex()));
			if (i != entities.size() - 1) {
				buffer.append("");
			}
		}
		return buffer.toString();
	}

	/**
	 * User-readable name of an entry assignment entry.
	 * @param unit unit
	 * @return name
	 */
	protected String describeAssignment(final UnitEntry unit) {
		return formatKey(unit.getSuffixNumber(), unit.getSlot(),
				unit.getSubIndex());
	}

	/**
	 * The string representation of an index triple.
	 *
	 * @param s suffix number
	 * @param s1 slot
	 * @param t sub index
	 * @return formatted key
	 */
	protected String formatKey(final int s, final int s1, final int t) {
		final StringBuffer buffer = new StringBuffer();

		buffer.append(stringTable[1]);
		buffer.append(s);
		buffer.append("");
		buffer.append(s1);
		buffer.append("");
		buffer.append(t);

		return buffer.toString();
	}

	/**
	 * Return the cell entries whose base id equals the unit name of the attribute.
	 *
	 * @param cells cell entries
	 * @param attribute unit definition
	 * @param single entry whose indices are compared with the cells
	 * @return empty if a matching cell has the same indices as the entry, else the matching cells
	 */
	protected List<HwCell> findMatchingEntries(final List<HwCell> cells,
			final RamlAttribute attribute, final UnitEntry single) {
		final List<HwCell> result = new ArrayList<HwCell>();
		for (final HwCell carrier : cells) {
			final String fromScf = getUnitName(attribute);
			final String using = carrier.getBaseId();

			if (!StringUtils.isEmpty(fromScf) && !StringUtils.isEmpty(using)) {
				if (fromScf.equals(using)) {
					if (matches(single, carrier)) {
						result.clear();
						return result;
					} else {
						result.add(carrier);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Return a name associated with a RAML subtree.
	 *
	 * @param attribute unit definition
	 * @return name
	 */
	protected String getUnitName(final RamlAttribute attribute) {
		return attribute.getName();
	}

	/**
	 * Compare suffix number, slot and sub index between an entry and a cell.
	 *
	 * @param single value of assignment
	 * @param carrier cell entry
	 * @return true if index matching indeed.
	 */
	protected boolean matches(final UnitEntry single, final HwCell carrier) {
		return (single.getSuffixNumber() == carrier.getSuffixNumber())
				&& (single.getSlot() == carrier.getSlot())
				&& (single.getSubIndex() == carrier.getSubIndex());
	}

	/**
	 * Indicates if document has a secondary unit entry.
	 *
	 * @return true, if at least one such entry exists
	 */
	protected boolean hasFlaggedEntry() {
		for (final HardwareUnit unit : scfDocument.getHardwareUnits()) {
			if (unit.isDoubleUnit()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Validates the document and provides non-GUI UI messages.
	 */
	public void validate() {

		//Get the unit entries
		final List<HardwareUnit> list = scfDocument.getHardwareUnits();
		final HardwareUnit ecssEntry = findPrimaryEntry(list);
		final HardwareUnit opticalEntry = findSecondaryEntry(list);
		final List<HardwareUnit> ecss = filterLowSlots(list);
		final List<HardwareUnit> optical = filterHighSlots(list);
		final List<HardwareUnit> entries = filterEnabledEntries(list);

		//Check whether Cell names are correct
		checkCellNames(ecss, optical);

		//Check  for mismatch in the Cell Names between BTS and RAML.
		checkNameMismatches(entries);

		//Check the mismatches in the unit entries
		checkEntryMismatch(entries);

		//Check the name mismatches.
		checkModelNames(ecssEntry, opticalEntry);
	}

	/**
	 * Find entry for main cabinet.
	 * @param units entries
	 * @return entry or null.
	 */
	public static HardwareUnit findPrimaryEntry(final List<HardwareUnit> units) {
		HardwareUnit ecss = null;
		for (final HardwareUnit unit : units) {
			if (unit.isSingleUnit() && (unit.getName() != null)
					&& !unit.getName().isEmpty()) {
				ecss = unit;
			}
		}
		return ecss;
	}

	/**
	 * Find the secondary entry.
	 * @param units entries
	 * @return entry or null.
	 */
	public static HardwareUnit findSecondaryEntry(final List<HardwareUnit> units) {
		HardwareUnit optical = null;
		for (final HardwareUnit unit : units) {
			if (unit.isDoubleUnit() && (unit.getName() != null) && !unit.getName().isEmpty()) {
				optical = unit;
			}
		}
		return optical;
	}

	/**
	 * Adds a warning page when the secondary entry has no enabled cabinet unit.
	 *
	 * @param entries units
	 * @param result result
	 */
	public static void addPageWarning(final List<HardwareUnit> entries, final CommissioningResult result) {
		//Check if there is a secondary entry
		final HardwareUnit activeEntry = findSecondaryEntry(entries);

		final BTSHwModelService hwService = ((BTSHwModelService)  PoseidonRuntime
				.getInstance().getService(BTSHwModelService.class));
		if ((activeEntry != null) && (hwService != null)
				&& (hwService.getCabinetModel(CabinetModel.class) != null)	) {
			//Find the matching cabinet unit.
			CabinetUnit unitModel = hwService.getCabinetModel(
					CabinetModel.class).findUnit(activeEntry.getIndex());
			if ((unitModel == null) || (unitModel != null)
					&& !unitModel.isEnabled()) {
				final MessageBundle bundle = MessageBundleFactory.getInstance()
						.getDefaultBundle();
				final String helpInstructions = StringUtils.formatI18n(stringTable[26],
						activeEntry.getTag(), activeEntry.getIndex(),
						activeEntry.getTag(), activeEntry.getIndex());
				//Create Page
				final Page unitsPage = new Page(3,
						bundle.getString(stringTable[23]), bundle.getString(stringTable[27]),
						helpInstructions, new String[] { stringTable[25], stringTable[22] }, 0);
				//Add it to result
				result.getPages().put(stringTable[24], unitsPage);
			}
		}
	}

	/**
	 * Creates pages based on unit's RAML specification file.
	 *
	 * @return page
	 */
	public static Page buildCommissioningPage() {
		final BTSHwModelService hwService = ((BTSHwModelService) PoseidonRuntime
				.getInstance().getService(BTSHwModelService.class));
		//Verify whether hwModel is available
		final CabinetModel btsHwModel = hwService
				.getCabinetModel(CabinetModel.class);
		if (btsHwModel == null) {
			return null;
		}
		//Create controller
		final CommissioningController commissioningController = new CommissioningController(
				btsHwModel.getSite());

		//Check if factorymode is enabled and unlocked
		if (FactoryMode.isEnabled() && !FactoryMode.isLocked()) {
			return buildPage(commissioningController);
		} else {
			return null;
		}
	}

	/**
	 * Creates pages for commissioning controller.
	 *
	 * @param commissioningController commissioning controller
	 * @return page
	 */
	private static Page buildPage(
			final CommissioningController commissioningController) {

		Page providerPage = null;
		//Get main unit module
		final ModuleConfiguration parent = commissioningController
				.findMainUnit();
		//Get extension unit module
		final ModuleConfiguration child = commissioningController
				.findExtensionUnit();
		//Create page only when we have parent and child modules.
		if ((parent != null) && (child != null)
				&& commissioningController.hasValidIndex(parent)
				&& commissioningController.hasValidIndex(child)) {
			final List<Integer> freeIndices = commissioningController
					.getFreeIndices(parent);
			//Check if the free indices exists
			if (freeIndices.size() > 0) {
				//Convert the list to an int array.
				int[] indices = new int[freeIndices.size()];
				for (int i = 0; i < freeIndices.size(); i++) {
					indices[i] = freeIndices.get(i);
				}
				//Create page
				final MessageBundle bundle = MessageBundleFactory.getInstance()
						.getDefaultBundle();
				String title = bundle.getString(stringTable[33]);
				String body = bundle.getString(stringTable[34]);

				final String msg = bundle.getString(stringTable[30]);
				String comment = StringUtils.formatI18n(msg, commissioningController
						.getExtensionName(), commissioningController.getMainName(), WindowPositioner
							.formatSlots(indices), WindowPositioner.formatSlots(indices));

				providerPage = new Page(3, title,
						body, comment, new String[] {
								stringTable[32],
								stringTable[31]
					}, 0);
			}
		}
		return providerPage;

	}

	/**
	 * Creates page entries from the input dependency maps.
	 *
	 * @param result result
	 */
	public static void addPagesFromMaps(final CommissioningResult result) {
		final BTSHwModelService hwService = ((BTSHwModelService) PoseidonRuntime
				.getInstance().getService(BTSHwModelService.class));
		final CabinetModel btsHwModel = hwService
				.getCabinetModel(CabinetModel.class);
		if (btsHwModel != null) {
			final CommissioningController controller = new CommissioningController(
				btsHwModel.getSite());
			//Create map
			final Map<String, Set<String>> dependencyMap = controller.buildDependencyMap();
			dependencyMap.putAll(controller.buildCompatibilityMap());
			final MessageBundle bundle = MessageBundleFactory
					.getInstance().getDefaultBundle();
			//Create page for dependency map.
			if (!dependencyMap.isEmpty()) {
				addSummaryPage(dependencyMap,
						bundle.getString(stringTable[8]), false, bundle, result);
			}
		}
	}

	/**
	 * Creates summary page for input data.
	 *
	 * @param data data
	 * @param entry entry
	 * @param complexPage complexPage
	 * @param bundle bundle
	 * @param result result
	 */
	public static void addSummaryPage(final Map<String, Set<String>> data, final String entry,
			final boolean complexPage, final MessageBundle bundle, final CommissioningResult result) {
		//title
		final String title = bundle.getString(stringTable[13]);
		//Message
		final StringBuilder body = new StringBuilder();
		for (final Map.Entry<String, Set<String>> pair : data.entrySet()) {
			String hwElement = pair.getKey();
			body.append(MessageFormat.format(bundle.getString(stringTable[17]), hwElement));
			body.append(" ");
			int count = pair.getValue().size();
			for (final String item : pair.getValue()) {
				count--;
				body.append(item);
				//if more than one element is left
				if (count > 1) {
					body.append(stringTable[20]);
				}
				if (count == 1) {
					body.append(" ");
					body.append(bundle.getString(stringTable[12]));
					body.append(" ");
				}
			}
			body.append("");
			//add new line
			body.append("\n");
		}

		if (complexPage) {
			//New Line
			body.append("\n");
			body.append(bundle.getString(stringTable[11]));
			final Page page = new Page(2, entry,
					title, body.toString(), new String[] { stringTable[18] }, Page.DEFAULT_FLAGS);
			result.getPages().put(stringTable[14], page);
		} else {
			body.append(bundle.getString(stringTable[21]));
			final Page page = new Page(2,
					entry, title, body.toString(), new String[] { stringTable[16], stringTable[19] },
					Page.DEFAULT_FLAGS);
			result.getPages().put(stringTable[15], page);
		}
	}

	/**
	 * Gets primary and secondary module entries from the input data.
	 *
	 * @param units units
	 * @return hw hw units
	 */
	public static List<HardwareUnit> getPrimaryAndSecondary(
			final List<HardwareUnit> units) {
		final List<HardwareUnit> hw = new ArrayList<HardwareUnit>();
		//Check for existence of main unit
		HardwareUnit ecssEntry = findPrimaryEntry(units);
		if (ecssEntry != null) {
			hw.add(ecssEntry);
		}
		//Check for existence of extension unit
		final HardwareUnit opticalEntry = findSecondaryEntry(units);
		if (opticalEntry != null) {
			hw.add(opticalEntry);
		}
		return hw;
	}

	/**
	 * Gets a list of low slots from the input list.
	 *
	 * @param entries entries
	 * @return hw list
	 */
	public static List<HardwareUnit> filterLowSlots(final List<HardwareUnit> entries) {
		final List<HardwareUnit> hw = new ArrayList<HardwareUnit>();
		for (final HardwareUnit unit : entries) {
			if (unit.getKind().equals(HwModelConstants.CARRIER_TYPE) && (unit.getIndex() < MAX_MAIN_SLOT)
					&& (unit.getName() != null) && !unit.getName().isEmpty()) {
				hw.add(unit);
			}
		}
		return hw;
	}

	/**
	 * Gets a list of high slots from the input list.
	 *
	 * @param entries entries
	 * @return hw list
	 */
	public static List<HardwareUnit> filterHighSlots(final List<HardwareUnit> entries) {
		final List<HardwareUnit> hw = new ArrayList<HardwareUnit>();
		for (final HardwareUnit unit : entries) {
			if (unit.getKind().equals(HwModelConstants.CARRIER_TYPE) && (unit.getIndex() > MAX_MAIN_SLOT)
					&& (unit.getName() != null) && !unit.getName().isEmpty()) {
				hw.add(unit);
			}
		}
		return hw;
	}

	/**
	 * Gets a list of group unit entries from the input list.
	 *
	 * @param entries entries
	 * @return hw list
	 */
	public static List<HardwareUnit> filterEnabledEntries(final List<HardwareUnit> entries) {
		final List<HardwareUnit> hw = new ArrayList<HardwareUnit>();
		for (final HardwareUnit unit : entries) {
			if (unit.isTypeGroup() && (unit.getName() != null) && !unit.getName().isEmpty()) {
				hw.add(unit);
			}
		}
		return hw;
	}

}
