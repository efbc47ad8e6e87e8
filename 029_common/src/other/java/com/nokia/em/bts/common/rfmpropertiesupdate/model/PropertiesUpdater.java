/*
 * Decides how candidate RFM properties files relate to the entries held by an
 * RfmPropertiesUpdateModel, and reports the result to registered listeners. For each given root
 * file, updateProperties loads every file from RfmFileUtils.shallowCopyList of the model's root
 * file whose name has the expected prefix. It keeps those that list the base entry's first file
 * name and whose property names are not outdated by newer entries, counting property names already
 * known against new ones. The counts pick the UpdateAction stored in status and the kept entries
 * go back to the model. Names of newer entries sharing a property are gathered into matchedNames.
 * Every label comparison goes through isDateBefore, which parses labels as dates.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmFileUtils;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.EntryGroup;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.PropertyValue;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmPropertiesFileWriter;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PropertiesUpdater{
	/**
	 * Filled once by the static initializer; index 0 is the fallback label, 1 the constructor's
	 * debug message, 2 the date pattern, 3 the file name prefix and 4 the property name used for
	 * matching.
	 */
	private static final String[] lookupStrings;
	/**
	 * Notified in registration order; an ArrayList, so a listener added twice is notified twice.
	 */
	private List<RfmListener> listeners;
	private final Logger logger=Logger.getLogger(PropertiesUpdater.class.getName());
	/**
	 * Null until updateProperties or setStatus runs.
	 */
	private UpdateAction status;
	/**
	 * Replaced by a new list on each updateProperties call, so it holds only the names found by
	 * the latest run.
	 */
	private List<String> matchedNames;

	// decodes the lookup strings by XOR-ing each character with a rotating key
	static {
		// Each character is XORed with a key chosen by its position mod 5 from the cycle 50, 37,
		// 117, 111, 43; for example position 7 gives 7 % 5 = 2 and key 117.
		final String[] encoded = { "", "", "", "", "" };
		final String[] lookupStrings2=new String[5];
		for (int index = 0; index < encoded.length; index++) {
			final char[] charArray = encoded[index].toCharArray();
			for (int position = 0; position < charArray.length; position++) {
				final int key;
				switch (position % 5) {
					case 0:
						key = 50;
						break;
					case 1:
						key = 37;
						break;
					case 2:
						key = 117;
						break;
					case 3:
						key = 111;
						break;
					default:
						key = 43;
						break;
				}
				charArray[position] = (char)(charArray[position] ^ key);
			}
			// Interned so equal lookup strings share one instance.
			lookupStrings2[index] = new String(charArray).intern();
		}
		lookupStrings = lookupStrings2;
	}

	public PropertiesUpdater() {
		logger.debug(lookupStrings[1]);
		listeners = new ArrayList<RfmListener>();
	}

	public void updateProperties(final RfmPropertiesUpdateModel rfmUpdateModel,final List<File> rfmFiles) {
		// The flag is read once per call; when it is zero every loop below runs to completion and
		// the status selection falls through normally.
		int breakFlag = RfmPropertiesUpdateModel.breakFlag;
		matchedNames = new ArrayList<String>();
		final List<File> list = RfmFileUtils.shallowCopyList(rfmUpdateModel.getRootFile());

		final List<RfmPropertiesFileWriter> entries = new ArrayList<RfmPropertiesFileWriter>();

		int diffNamesBtwnCurrNewEntries=0;
		int currPropInNewEntry=0;
		int compatibleFileCount=0;

		for (File rootfile : rfmFiles) {
			// Finds the group for this root file by name; its base entry supplies the file name
			// and property names that candidates are compared against.
			final EntryGroup entryGroup = rfmUpdateModel.findEntry(rootfile.getName());
			final RfmPropertiesFileWriter writerObj = entryGroup.getBaseEntry();

			for (File file : list) {
				if (file.getName().startsWith(lookupStrings[3])) {
					final RfmPropertiesFileWriter rfmPropertiesFileWriter = rfmUpdateModel.newEntry(file, rootfile, RfmFileUtils.loadEntry(file));
					// A candidate counts as compatible only if its own file name list contains the
					// base entry's first file name.
					if (containsFileName(rfmPropertiesFileWriter, firstFileName(writerObj))) {
						compatibleFileCount++;
						if (isNewestVersion(rfmPropertiesFileWriter, entryGroup)) {
							if (rfmPropertiesFileWriter.getEntries().size() > 0) {
								final int countMatchingProperties = countMatchingProperties(rfmPropertiesFileWriter,writerObj);
								// Names beyond the matched ones are new properties; for example 5
								// names with 3 matches add 2 here and 3 to currPropInNewEntry.
								// Both totals add up across all kept files.
								diffNamesBtwnCurrNewEntries +=rfmPropertiesFileWriter.getNames().size() - countMatchingProperties;
								currPropInNewEntry+=countMatchingProperties;
								entries.add(rfmPropertiesFileWriter);
								if (breakFlag != 0) {
									ScfUpdateState.toggled=!ScfUpdateState.toggled;
									collectMatchingNames(entryGroup, rfmPropertiesFileWriter);
								}
							}
						}
						else {
							// A candidate outdated by a newer entry is not kept, but the newer
							// overlapping entries' names are still recorded.
							collectMatchingNames(entryGroup, rfmPropertiesFileWriter);
						}
					}
				}
				if (breakFlag != 0)
					break;
			}

			if (breakFlag != 0)
				break;
		}

		if (!entries.isEmpty()) {
			rfmUpdateModel.setEntries(entries);
			statusSelection: {
				// Checks run in order, so zero new names always wins: an entry whose names are all
				// matched, or with no names at all, gives PARTIAL_REPLACE even when
				// currPropInNewEntry is 0.
				if (diffNamesBtwnCurrNewEntries == 0) {
					this.setStatus(UpdateAction.PARTIAL_REPLACE);
					if (breakFlag == 0) {
						break statusSelection;
					}
				}
				if (currPropInNewEntry > 0 && diffNamesBtwnCurrNewEntries > 0) {
					this.setStatus(UpdateAction.CONTINUE);
					if (breakFlag == 0) {
						break statusSelection;
					}
				}
				// Reached only when there are new names and none matched, i.e. the candidates add
				// only new properties.
				if (currPropInNewEntry == 0) {
					this.setStatus(UpdateAction.ADD_NEW_PROPERITES);
				}
			}
			this.notifyValid();
			if (breakFlag == 0) {
				return;
			}
		}
		// No entry was kept; compatible files that were all outdated or empty give
		// UPDATE_PROPERTIES_REJECT, and no compatible file at all gives
		// NO_COMPATIBLE_PROPERTIES_FILE.
		if (compatibleFileCount != 0) {
			this.setStatus(UpdateAction.UPDATE_PROPERTIES_REJECT);
			if (breakFlag != 0) {
				this.setStatus(UpdateAction.NO_COMPATIBLE_PROPERTIES_FILE);
			}
		}
		else {
			this.setStatus(UpdateAction.NO_COMPATIBLE_PROPERTIES_FILE);
		}
		this.notifyInvalid();
	}

	/**
	 * Adds the getName2 of each child entry that is dated at or after the current entry and shares
	 * a property value with it, skipping names already present. Uses matchedNames, so
	 * updateProperties or setMatchedNames must have created that list first.
	 */
	protected void collectMatchingNames(final EntryGroup root, final RfmPropertiesFileWriter currentEntry) {
		int breakFlag = RfmPropertiesUpdateModel.breakFlag;
		for (RfmPropertiesFileWriter rfmPropertiesFileWriter : root.getChildEntries()) {
			if (isDateBefore(currentEntry.getLabel(), rfmPropertiesFileWriter.getLabel(), true) && hasCommonProperty(currentEntry, rfmPropertiesFileWriter)) {
				final String name2 = rfmPropertiesFileWriter.getName2();
				if (!this.matchedNames.contains(name2)) {
					this.matchedNames.add(name2);
				}
			}
			if (breakFlag != 0) {
				break;
			}
		}
	}

	/**
	 * Returns true on the first property value found in both entries, comparing every pair of
	 * values; empty name lists give false.
	 */
	protected boolean hasCommonProperty(final RfmPropertiesFileWriter rfmPropertiesFileWriter, final RfmPropertiesFileWriter rfmPropertiesFileWriter2) {
		int breakFlag=RfmPropertiesUpdateModel.breakFlag;
		List<PropertyValue> names2 = rfmPropertiesFileWriter2.getNames();
		List<PropertyValue> names = rfmPropertiesFileWriter.getNames();

		for (PropertyValue second :names2 ) {
			for (PropertyValue first : names) {
				if (second.getValue().equals(first.getValue())) {
					return true;
				}
				if (breakFlag != 0) {
					break;
				}
			}
			if (breakFlag != 0) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Falls back to an empty string when the writer or its file name list is null or empty.
	 */
	private String firstFileName(final RfmPropertiesFileWriter rfmPropertiesFileWriter) {
		String s = "";
		if (rfmPropertiesFileWriter != null && rfmPropertiesFileWriter.getFileNames() != null && !rfmPropertiesFileWriter.getFileNames().isEmpty()) {
			s = rfmPropertiesFileWriter.getFileNames().get(0);
		}
		return s;
	}

	/**
	 * Counts how many property names of the given entry match the names of the
	 * properties of the SCF entry.
	 *
	 * @return int amount of matching property names
	 */
	private int countMatchingProperties(final RfmPropertiesFileWriter rfmPropertiesFileWriter, final RfmPropertiesFileWriter rfmPropertiesFileWriter2) {
		int breakFlag = RfmPropertiesUpdateModel.breakFlag;
		int count = 0;
		// A null reference entry yields 0. Each property name is counted once per equal value in
		// names, so names A, A, C against properties A, B give 2.
		if (rfmPropertiesFileWriter2 != null) {
			List<BtsProperty> properties = rfmPropertiesFileWriter2.getParser().getPropertiesNamed(lookupStrings[4]);
			List<PropertyValue> names = rfmPropertiesFileWriter.getNames();
			for (BtsProperty btsproperty : properties) {
				final String name = btsproperty.getName();
				for (PropertyValue propertyValue : names) {
					if (name.equals(propertyValue.getValue())) {
						count++;
					}
					if (breakFlag != 0) {
						break;
					}
				}
				if (breakFlag != 0) {
					return count;
				}
			}
		}
		return count;
	}

	/**
	 * Determines whether the current entry is not older than the entries of the
	 * group that define its property names.
	 * @param currentEntry
	 * @param newestVersion group holding the base entry and its child entries
	 * @return true if no property name is defined by a newer entry
	 */
	private boolean isNewestVersion(final RfmPropertiesFileWriter currentEntry, final EntryGroup newestVersion) {
		int breakFlag=RfmPropertiesUpdateModel.breakFlag;
		boolean second=true;

		// The base entry and children strictly newer than it go to first; older children,
		// same-dated children, and those whose labels fail to parse go to third.
		final List<RfmPropertiesFileWriter> first = new ArrayList<RfmPropertiesFileWriter>();
		final List<RfmPropertiesFileWriter> third = new ArrayList<RfmPropertiesFileWriter>();
		final RfmPropertiesFileWriter newestEntry = newestVersion.getBaseEntry();
		final List<RfmPropertiesFileWriter> childEntries = newestVersion.getChildEntries();
		first.add(newestEntry);
		for (RfmPropertiesFileWriter rfmPropertiesFileWriter : childEntries) {
			if (isDateBefore(newestEntry.getLabel(), rfmPropertiesFileWriter.getLabel(), false)) {
				first.add(rfmPropertiesFileWriter);
				if (breakFlag != 0) {
					third.add(rfmPropertiesFileWriter);
				}
			}
			else {
				third.add(rfmPropertiesFileWriter);
			}
			if (breakFlag != 0) {
				break;
			}
		}
		Map<String, String> buildPropertyMap = buildPropertyMap(first);
		Map<String, String> buildPropertyMap2 = buildPropertyMap(third);

		List<PropertyValue> list = currentEntry.getNames();
		String currentEntryLabel = currentEntry.getLabel();

		for (PropertyValue next : list) {
			final String value = next.getValue();
			// The label from older or same-dated children takes precedence over the base entry and
			// newer children; a value present in neither falls back to lookupStrings[0].
			String s = buildPropertyMap2.containsKey(value) ? buildPropertyMap2.get(value) : buildPropertyMap.get(value);
			if (s == null) {
				s = lookupStrings[0];
			}
			// One property whose defining label is strictly later than the current entry's label
			// is enough to make the entry outdated.
			if (isDateBefore(currentEntryLabel,s, false)){
				second = false;
				if (breakFlag == 0) {
					return second;
				}
			}
			if (breakFlag != 0) {
				break;
			}
		}
		return second;
	}

	/**
	 * Maps each property value of the given entries to the newest label of the
	 * entries containing it.
	 *
	 * @param entries
	 * @return map from property value to label
	 */
	private Map<String, String> buildPropertyMap(final List<RfmPropertiesFileWriter> entries) {
		int breakFlag=RfmPropertiesUpdateModel.breakFlag;
		final Map<String, String> hashMap = new HashMap<String, String>();

		for (RfmPropertiesFileWriter next : entries) {
			final String label = next.getLabel();
			for (PropertyValue otherFilesPropertyValue : next.getEntries()) {
				final String value = otherFilesPropertyValue.getValue();
				// Skips null or empty values and unlabeled entries.
				if (value != null && !value.isEmpty() && label != null) {
					final String s2 = hashMap.get(value);
					// Keeps the later label per value: labels L1 then later L2 leave L2, and a
					// subsequent earlier L0 does not replace it.
					if (s2 == null || s2.equals(label) || this.isDateBefore(s2, label, false)) {
						hashMap.put(value, label);
					}
				}
				if (breakFlag != 0) {
					break;
				}
			}
			if (breakFlag != 0) {
				return hashMap;
			}
		}
		return hashMap;
	}

	private boolean isDateBefore( final String string2,  final String string, final boolean b) {
		// Built on each call from the lookup pattern; with b true equal dates count as before,
		// otherwise only strictly earlier ones.
		final DateFormat dateFormat = new SimpleDateFormat(lookupStrings[2]);
		try {
			final Date parse=dateFormat.parse(string2);
			final Date parse2=dateFormat.parse(string);
			if (b) {
				return parse.compareTo(parse2) <= 0;
			}
			return parse.compareTo(parse2) < 0;
		}catch (ParseException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	private boolean containsFileName(final RfmPropertiesFileWriter rfmPropertiesFileWriter, final String s) {
		if (rfmPropertiesFileWriter != null && rfmPropertiesFileWriter.getFileNames() != null && rfmPropertiesFileWriter.getFileNames().contains(s)) {
			return true;
		}
		return false;
	}

	/**
	 * No duplicate check; removeListener drops only the first matching registration.
	 */
	public void addListener(final RfmListener rfmListener) {
		this.listeners.add(rfmListener);
	}

	public void removeListener(final RfmListener rfmListener) {
		this.listeners.remove(rfmListener);
	}
	/**
	 * Notifies the listeners that the RFM data is valid.
	 */
	protected void notifyValid() {
		int breakFlag=RfmPropertiesUpdateModel.breakFlag;
		// Listeners run synchronously in the order they were added.
		for (final RfmListener rfmListener: listeners) {
			rfmListener.rfmValid();
			if (breakFlag != 0) {
				break;
			}
		}
	}
	/**
	 * Notifies the listeners that the RFM data is invalid.
	 */
	protected void notifyInvalid(){
		int breakFlag=RfmPropertiesUpdateModel.breakFlag;
		for (final RfmListener rfmListener: listeners) {
			rfmListener.rfmInvalid();
			if (breakFlag != 0) {
				break;
			}
		}
	}
	/**
	 * Returns the status of the update.
	 * @return the update status
	 */
	public UpdateAction getStatus() {
		return status;
	}

	public void setStatus(final UpdateAction status) {
		this.status = status;
	}
	public List<String> getMatchedNames() {
		return matchedNames;
	}
	public void setMatchedNames(final List<String> matchedNames) {
		this.matchedNames = matchedNames;
	}
}
