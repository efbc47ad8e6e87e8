package com.nokia.em.bts.common.rfmpropertiesupdate.model.entry;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmConstants;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmPropertiesFiles;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * PropertiesEntry class holding the RFM property units of one file
 * @see RfmPropertiesDocument Xml entry for single sub unit
 */
public class PropertiesEntry {
	
	private String name;
	private File file;
	private RfmPropertiesDocument primaryUnit;
	private RfmPropertiesDocument output;
	private List<RfmPropertiesDocument> units;
	private Logger logger = Logger.getLogger(PropertiesEntry.class);
	
	private static final String[] strings = new String[] {
		"",
		"",
		""
	};
	
	public PropertiesEntry() {
		units = new ArrayList<RfmPropertiesDocument>();
	}

	public RfmPropertiesDocument getPrimaryUnit() {
		return primaryUnit;
	}

	public void setPrimaryUnit(RfmPropertiesDocument primaryUnit) {
		this.primaryUnit = primaryUnit;
	}

	public RfmPropertiesDocument getOutput() {
		return output;
	}

	public void setOutput(RfmPropertiesDocument output) {
		this.output = output;
	}

	public List<RfmPropertiesDocument> getUnits() {
		return units;
	}

	public void setUnits(List<RfmPropertiesDocument> units) {
		this.units = units;
	}
	
	public void prependUnit(RfmPropertiesDocument unit) {
		if(unit.getName2() == null) {
			return;
		} else {
			RfmPropertiesDocument existingUnit = null;
			for(RfmPropertiesDocument testUnit : units) {
				if(testUnit.getName2().equals(unit.getName2())) {
					existingUnit = testUnit;
					break;
				}
			}
			if(existingUnit != null) {
				units.remove(existingUnit);
			}
			units.add(0, unit);
		}
	}
	
	/**
	 * Method resolving duplicated properties
	 */
	protected void resolveDuplicates() {
		Map<String,String> top = new HashMap<String,String>();
		collectLatestVersions(top);
		removeStaleEntries(top);
	}

	/**
	 * First pass collecting properties with latest date
	 *
	 * @param top Map of properties with latest versions
	 */
	private void collectLatestVersions(Map<String,String> top) {
		for (RfmPropertiesDocument unit : units) {
			String title = unit.getTitle();
			for (EntryProperty prop : unit.getRecords()) {
				String key = prop.getKey();
				if (key != null && !"".equals(key) && title != null) {
					String latest = top.get(key);
					if (latest == null || latest.equals(title) || isEarlierDate(latest, title)) {
						top.put(key, title);
					}
					if (!EntryProperty.abortRequested) {
						continue;
					}
				}
				List<String> filter = new ArrayList<String>();
				filter.add(key);
				unit.assignNames(filter);
				if (EntryProperty.abortRequested) {
					return;
				}
			}
		}
	}

	/**
	 * Second pass removing properties with earlier dates
	 *
	 * @param top Map of properties with latest versions
	 */
	private void removeStaleEntries(Map<String,String> top) {
		Set<String> earliest = new HashSet<String>();
		for (RfmPropertiesDocument unit : units) {
			String title = unit.getTitle();
			for (EntryProperty prop : unit.getRecords()) {
				String key = prop.getKey();
				if (top.containsKey(key)) {
					String latest = top.get(key);
					if (latest != null) {
						// the first unit carrying the latest date keeps the property
						if (latest.equals(title) && !earliest.contains(key)) {
							earliest.add(key);
							if (!EntryProperty.abortRequested) {
								continue;
							}
						}
						if (latest.equals(title) || isEarlierDate(title, latest)) {
							List<String> filter = new ArrayList<String>();
							filter.add(key);
							unit.assignNames(filter);
						}
					}
				}
				if (EntryProperty.abortRequested) {
					return;
				}
			}
		}
	}

	/**
	 * Method comparing two dates
	 * 
	 * @param first reference date
	 * @param second compared date
	 * @return true if first parameter is earlier 
	 */
	public boolean isEarlierDate(String first, String second) {
		boolean result = false;
		DateFormat formatter = new SimpleDateFormat(strings[1]);
		try {
			Date time1 = formatter.parse(first);
			Date time2 = formatter.parse(second);
			if (time1.compareTo(time2) < 0) {
				result = true; 
			}
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Getter for property name
	 * 
	 * @return Name of property entry
	 */
	public String getName() {
		return name;
	}

	/**
	 * Setter for property name.
	 *
	 * @param name New name for property entry
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Getter for property file
	 * 
	 * @return File related to entry
	 */
	public File getFile() {
		return file;
	}

	/**
	 * Setter for property file
	 * @param file New file related to entry
	 */
	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Writes the unit files and the output file of the entry
	 * 
	 * @return true on success
	 */
	public boolean load() {
		try {
			assignUnitFiles();
			File replacement = RfmPropertiesFiles.getArchiveFile(file);
			output.writeToFile(replacement);
		} catch (Exception e) {
			logger.error(strings[0] + name, e);
			return false;
		}
		return true;
	}
	
	/**
	 * Method saving temporary files
	 */
	private void assignUnitFiles() {
		resolveDuplicates();
		List<RfmPropertiesDocument> blank = new ArrayList<RfmPropertiesDocument>();
		for(RfmPropertiesDocument unit : units) {
			File outputFile = new File(RfmPropertiesFiles.getBackupFile(file).getPath() + RfmConstants.separator + unit.getName2());
			if(unit.getRecords().isEmpty()) {
				unit.deleteFile(new File(outputFile.getPath()));
				blank.add(unit);
				if (!EntryProperty.abortRequested) {
					continue;
				}
			}
			unit.writeToFile(outputFile);
			if (EntryProperty.abortRequested) {
				break;
			}
		}
		for (RfmPropertiesDocument empty : blank) {
			units.remove(empty);
			if (EntryProperty.abortRequested) {
				break;
			}
		}
	}
	
	/**
	 * Method applying updates to subunits
	 * 
	 * @param ignorelist List of property names
	 */
	public void applyUpdates(List<String> ignorelist) {
		for(RfmPropertiesDocument unit : units) {
			List<String> namelist = collectValues(ignorelist, unit);
			unit.assignNames(namelist);
			if (EntryProperty.abortRequested) {
				break;
			}
		}		
		assignUnitFiles();
		for(RfmPropertiesDocument unit : units) {
			output.setReader(unit.getProperties());
			if (EntryProperty.abortRequested) {
				break;
			}
		}
		if (ScfUpdateState.updateCount != 0) {
			EntryProperty.abortRequested = !EntryProperty.abortRequested;
		}
	}
	
	/**
	 * Method collecting properties list for specified unit
	 * 
	 * @param ignorelist List of property names
	 * @param unit Xml entry to parse
	 * @return Collected results
	 */
	public List<String> collectValues(List<String> ignorelist, RfmPropertiesDocument unit) {
		List<String> namelist = new ArrayList<String>();
		for(String name : ignorelist) {
			BtsProperty prop = unit.getProperty(name);
			if(prop != null) {
				String title = prop.getAttribute(strings[2]);
				if(title != null && !title.isEmpty()) {
					namelist.add(title);
				}
				for (BtsProperty child : prop.getChildren()) {
					namelist.add(child.getValue());
					if (EntryProperty.abortRequested) {
						break;
					}
				}
				namelist.add(prop.getLabel());
			}
			if (EntryProperty.abortRequested) {
				break;
			}
		}
		return namelist;
	}
}
