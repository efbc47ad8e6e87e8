package com.nokia.em.bts.common.rfmpropertiesupdate.model.entry;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesConstants;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdateUtil;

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
 * Represent all information of one specific product family.<br>
 * It contains the product name, folder path, and the BTSPropertiesEntries<br>
 * for the plugin and normal BTSProperties.xml under that folder.<br>
 * <br>
 * The class constructor doesn't instantiate the contained BTSPropertiesEntry<br>
 * objects, so they have to be set before use.
 */
public class ProductEntry {
	private String myProductName;
	private File myWorkPath;
	private BTSPropertiesEntry myNormalBTSPropertiesEntry;
	/**
	 * The combined entry that writeToFile saves. It must be set before writeToFile or removeUnits,
	 * or both will fail.
	 */
	private BTSPropertiesEntry myCurrentBTSPropertiesEntry;
	private List<BTSPropertiesEntry> myInstalledPluginBTSPropertiesEntries;

	private Logger myLogger = Logger.getLogger(ProductEntry.class);

	public ProductEntry() {
		myInstalledPluginBTSPropertiesEntries = new ArrayList<BTSPropertiesEntry>();
	}

	public BTSPropertiesEntry getNormalBTSPropertiesEntry() {
		return myNormalBTSPropertiesEntry;
	}

	public void setNormalBTSPropertiesEntry(BTSPropertiesEntry normalBTSPropertiesEntry) {
		this.myNormalBTSPropertiesEntry = normalBTSPropertiesEntry;
	}

	public BTSPropertiesEntry getCurrentBTSPropertiesEntry() {
		return myCurrentBTSPropertiesEntry;
	}

	public void setCurrentBTSPropertiesEntry(BTSPropertiesEntry currentBTSPropertiesEntry) {
		this.myCurrentBTSPropertiesEntry = currentBTSPropertiesEntry;
	}

	public List<BTSPropertiesEntry> getInstalledPluginBTSPropertiesEntries() {
		return myInstalledPluginBTSPropertiesEntries;
	}

	public void setInstalledPluginBTSPropertiesEntries(
			List<BTSPropertiesEntry> installedPluginBTSPropertiesEntries) {
		this.myInstalledPluginBTSPropertiesEntries = installedPluginBTSPropertiesEntries;
	}

	/**
	 * Entries without a file path are ignored. An entry with the same path replaces the old one
	 * and goes first in the list, so the newest entry is always at index 0.
	 */
	public void addInstalledPluginBTSPropertiesEntry(BTSPropertiesEntry installedPluginBTSPropertiesEntry) {

		String file = installedPluginBTSPropertiesEntry.getFilePath();
		if (file == null) {
			return;
		}

		BTSPropertiesEntry existingEntry = null;
		for (BTSPropertiesEntry entry : myInstalledPluginBTSPropertiesEntries) {
			if (entry.getFilePath().equals(installedPluginBTSPropertiesEntry.getFilePath())) {
				existingEntry = entry;
				break;
			}
		}

		if (existingEntry != null) {
			myInstalledPluginBTSPropertiesEntries.remove(existingEntry);
		}

		/*
		 * ensure the 1st place is the latest entry.
		 */
		myInstalledPluginBTSPropertiesEntries.add(0, installedPluginBTSPropertiesEntry);
	}

	/**
	 * A unit may be contained in several installed plugin entries.
	 * For each unit only the copy with the latest release date is kept;
	 * older copies and further copies with the same date are deleted.
	 */
	protected void validateInstalledBTSPropertiesPluginEntries() {

		Map<String, String> latestUnits = new HashMap<String, String>();

		findLatestReleaseDateForUnit(latestUnits);

		deleteDuplicateOldUnit(latestUnits);
	}

	private void findLatestReleaseDateForUnit(Map<String, String> latestUnits) {

		/* Find the latest ReleaseDate for each unit. */

		for (BTSPropertiesEntry installedPlugin : myInstalledPluginBTSPropertiesEntries) {
			String pluginReleaseDate = installedPlugin.getReleaseDate();

			List<UnitEntry> units = installedPlugin.getUnits();

			for (UnitEntry unit : units) {
				String productCode = unit.getProdCode();

				// If product code is null or empty, delete this unit.
				if (productCode == null || productCode.isEmpty() || pluginReleaseDate == null) {
					List<String> deleteProductCode = new ArrayList<String>();
					deleteProductCode.add(productCode);
					installedPlugin.deleteHwResource(deleteProductCode);
					continue;
				}

				// Find out the product's newest release date. If the unit was never saved in latestUnits or new unit's releaseDate is later than saved one.
				String latestReleaseDate = latestUnits.get(productCode);
				// Equal dates also overwrite, which leaves the value unchanged. Dates that cannot
				// be parsed never count as later, so the first value seen for a code is kept.
				if ((latestReleaseDate == null) || latestReleaseDate.equals(pluginReleaseDate) || firstReleaseDateEarlierThanSecondReleaseDate(latestReleaseDate, pluginReleaseDate) == true) {
					// Save the unit with newer release date.
					latestUnits.put(productCode, pluginReleaseDate);
				}
			}
		}
	}

	/**
	 * Walks the plugins in list order, newest added first. The first plugin holding a code at its
	 * latest date keeps it; later ones with the same date and ones with earlier dates lose it.
	 */
	private void deleteDuplicateOldUnit(Map<String, String> latestUnits) {

		Set<String> foundLatestUnits = new HashSet<String>();

		for (BTSPropertiesEntry installedPlugin : myInstalledPluginBTSPropertiesEntries) {
			String pluginReleaseDate = installedPlugin.getReleaseDate();

			List<UnitEntry> units = installedPlugin.getUnits();

			for (UnitEntry unit : units) {
				String productCode = unit.getProdCode();

				if (latestUnits.containsKey(productCode)) {
					String latestReleaseDate = latestUnits.get(productCode);
					// A plugin date that cannot be parsed and differs from the latest is neither
					// kept as the latest nor deleted.
					if (latestReleaseDate != null) {
						// In the newest release date list
						if (latestReleaseDate.equals(pluginReleaseDate)
								&& !foundLatestUnits.contains(productCode)) {
							foundLatestUnits.add(productCode);
						} else if ((!latestReleaseDate.equals(pluginReleaseDate) &&
								firstReleaseDateEarlierThanSecondReleaseDate(pluginReleaseDate, latestReleaseDate))
								||
								(latestReleaseDate.equals(pluginReleaseDate)
										&& foundLatestUnits.contains(productCode) // Duplicate the latest version
								)) {
							List<String> deleteProductCode = new ArrayList<String>();
							deleteProductCode.add(productCode);
							installedPlugin.deleteHwResource(deleteProductCode);
						}
					}
				}
			}
		}
	}

	/**
	 * Both dates must be "dd.MM.yyyy". Equal dates and any parse failure give false, for example
	 * ("01.02.2020", "01.02.2020") gives false.
	 */
	public boolean firstReleaseDateEarlierThanSecondReleaseDate(String firstDate, String secondDate) {
		DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
		try {
			Date firstReleaseDate = formatter.parse(firstDate);
			Date secondReleaseDate = formatter.parse(secondDate);
			if (firstReleaseDate.compareTo(secondReleaseDate) >= 0) {
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public String getProductName() {
		return myProductName;
	}

	public void setProductName(String productName) {
		this.myProductName = productName;
	}

	public File getWorkPath() {
		return myWorkPath;
	}

	public void setWorkPath(File workPath) {
		this.myWorkPath = workPath;
	}

	public boolean writeToFile() {
		boolean isWriteSuccess = false;
		try {
			optimizeCurrentInstalledPlugins();

			// Plugin files are cleaned and rewritten before the combined file. The method returns
			// false only on an exception, because the entry writes log their own errors.
			myCurrentBTSPropertiesEntry.writeToFile(RFMPropertiesUpdateUtil.getCurrentBTSPropertiesFile(myWorkPath));
			isWriteSuccess = true;
		} catch (Exception e) {
			myLogger.error("Error when try to write the ProduceEntry to file, " + this.myProductName, e);
		}

		return isWriteSuccess;
	}

	private void optimizeCurrentInstalledPlugins() {

		// 1.Filter the BTSPropertiesEntries. If duplicated unit found, delete the old one;
		validateInstalledBTSPropertiesPluginEntries();

		// 2.Save the filtered BTSPropertiesEntries into file. If existing file didn't have unit, delete the file.
		List<BTSPropertiesEntry> removedPlugins = new ArrayList<BTSPropertiesEntry>();
		for (BTSPropertiesEntry installedPlugin : myInstalledPluginBTSPropertiesEntries) {

			String installedPluginFileName = RFMPropertiesUpdateUtil.getInstalledPluginBTSPropertiesFile(this.myWorkPath)
					.getPath() + RFMPropertiesConstants.SEPERATOR + installedPlugin.getFilePath();

			// A plugin left with no units has its file deleted and is dropped from the list, since
			// its file is gone.
			if (installedPlugin.getUnits().isEmpty()) {
				installedPlugin.deleteFile(new File(installedPluginFileName));
				removedPlugins.add(installedPlugin);
			} else {
				installedPlugin.writeToFile(new File(installedPluginFileName));
			}
		}

		// 3.Remove plugins without units from myInstalledPluginBTSPropertiesEntries, since their files have been deleted.
		for (BTSPropertiesEntry removedPlugin : removedPlugins) {
			myInstalledPluginBTSPropertiesEntries.remove(removedPlugin);
		}
	}

	public void removeUnits(List<String> productCodes) {
		// Delete product codes from plugins
		for (BTSPropertiesEntry installedPlugin : myInstalledPluginBTSPropertiesEntries) {

			// Since myCurrentBTSPropertiesEntry has conbined the data of the plugins, so we can just find the delete unit from plugins.
			List<String> productCodesContainSubunit = findAllProductCodeForRadio(productCodes, installedPlugin);
			// Delete from plugins
			installedPlugin.deleteHwResource(productCodesContainSubunit);
		}

		// Write to file, and filter the plugin files. IN this step, plugins which only have deleted unit will be removed.
		optimizeCurrentInstalledPlugins();

		// Add the real units of remaining plugin files
		for (BTSPropertiesEntry installedPlugin : myInstalledPluginBTSPropertiesEntries) {
			// Resources of the remaining plugins are added back into the combined entry, replacing
			// any with the same product code.
			myCurrentBTSPropertiesEntry.addHwResource(installedPlugin.getAllHwResource());
		}
	}

	public List<String> findAllProductCodeForRadio(List<String> productCodes, BTSPropertiesEntry installedPlugin) {

		List<String> removedHWResources = new ArrayList<String>();

		for (String productCode : productCodes) {

			HWResource installedPluginRF = installedPlugin.getHWResourceByProductCode(productCode);
			if (installedPluginRF != null) {
				// Get Core.Product.Code
				String coreProductCode = installedPluginRF.getProperty("Core.Product.Code");
				if (coreProductCode != null && !coreProductCode.isEmpty()) {
					removedHWResources.add(coreProductCode);
				}

				// Get contained sub resources
				List<HWResource> contains = installedPluginRF.getSubResources();
				for (HWResource contain : contains) {
					removedHWResources.add(contain.getHwResourceProductCode());
				}

				// Normal one
				removedHWResources.add(installedPluginRF.getProductCode());
			}
		}
		return removedHWResources;
	}
}
