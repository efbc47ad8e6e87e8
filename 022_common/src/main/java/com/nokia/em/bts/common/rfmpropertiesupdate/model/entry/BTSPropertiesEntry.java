/*
 * Wraps one ModifiableBTSProperties model and keeps a cached view of it: units, release date and
 * software releases. Each add, update or delete call goes to the model first, then refreshEntry
 * rebuilds the cache from it, so the cache follows the model after every change. Because
 * refreshEntry reads the working path, setWorkingPath must be called before any of these updates.
 * writeToFile serializes the model as UTF-8 XML through BTSPropertiesNodeWriter, and deleteFile
 * removes a file on disk; both log failures instead of throwing them.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model.entry;

import com.nokia.em.bts.common.btsproperties.HWElement;
import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdateUtil;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.BTSPropertiesUpdater;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.staxwriter.BTSPropertiesNodeWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Logger;

/**
 * Represent a BTS properties file. It contains a list of
 * {@link UnitEntry}, one {@link ModifiableBTSProperties} and the Working Path
 * of the instance store.
 */

public class BTSPropertiesEntry implements BTSPropertiesUpdater {
	/**
	 * Path string of this entry; ProductEntry appends it to the installed-plugin folder path to
	 * build the file name it writes or deletes.
	 */
	private String myFilePath;
	/**
	 * Only its last name component is used; refreshEntry copies it into every UnitEntry as the
	 * used-in version.
	 */
	private File myWorkingPath;
	/**
	 * Null until setUnits or refreshEntry runs; getRadioUnits iterates it, so it must be set
	 * before that call.
	 */
	private List<UnitEntry> myUnits;
	private String myReleaseDate;
	private List<String> mySWReleases;
	private ModifiableBTSProperties myModifiableBTSProperties;

	private Logger myLogger = Logger.getLogger(BTSPropertiesEntry.class);

	public BTSPropertiesEntry(ModifiableBTSProperties modifiableBTSProperties) {
		this.myModifiableBTSProperties = modifiableBTSProperties;
	}

	public File getWorkingPath() {
		return myWorkingPath;
	}

	public void setWorkingPath(File workingPath) {
		this.myWorkingPath = workingPath;
	}

	public String getFilePath() {
		return myFilePath;
	}

	public void setFilePath(String filePath) {
		this.myFilePath = filePath;
	}

	public List<UnitEntry> getUnits() {
		return myUnits;
	}

	public void setUnits(List<UnitEntry> units) {
		this.myUnits = units;
	}

	public String getReleaseDate() {
		return myReleaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.myReleaseDate = releaseDate;
	}

	public ModifiableBTSProperties getModifiableBTSProperties() {
		return myModifiableBTSProperties;
	}

	public void setModifiableBTSProperties(ModifiableBTSProperties modifiableBTSProperties) {
		this.myModifiableBTSProperties = modifiableBTSProperties;
	}

	public List<String> getSWReleases() {
		return mySWReleases;
	}

	public void setSWReleases(List<String> swReleases) {
		this.mySWReleases = swReleases;
	}

	/**
	 * Returns a new list of the units whose type is exactly "FR", in cached order; the list is
	 * empty when none match.
	 */
	public List<UnitEntry> getRadioUnits() {
		List<UnitEntry> radioUnits = new ArrayList<UnitEntry>();
		for (UnitEntry unit : myUnits) {
			if ("FR".equals(unit.getType())) {
				radioUnits.add(unit);
			}
		}
		return radioUnits;
	}

	@Override
	public void addHwResource(List<HWResource> hwResources) {
		// The delegate is updated first so that refreshEntry rebuilds the cache from the changed
		// model.
		this.myModifiableBTSProperties.addHwResource(hwResources);
		refreshEntry();
	}

	@Override
	public void updateHwResource(List<HWResource> hwResources) {
		this.myModifiableBTSProperties.updateHwResource(hwResources);
		refreshEntry();
	}

	@Override
	public void deleteHwResource(List<String> productCodes) {
		this.myModifiableBTSProperties.deleteHwResource(productCodes);
		refreshEntry();
	}

	/**
	 * IO and XML errors are logged and not rethrown, so callers get no sign that the write failed.
	 */
	public void writeToFile(File targetFile) {
		BTSPropertiesNodeWriter writer = new BTSPropertiesNodeWriter(myModifiableBTSProperties);
		XMLOutputFactory output = XMLOutputFactory.newInstance();
		// With namespace repairing off, the stream writer emits namespace declarations only as the
		// node writer writes them.
		output.setProperty("javax.xml.stream.isRepairingNamespaces", false);
		OutputStream out = null;
		try {
			out = new FileOutputStream(targetFile);
			// The same encoding goes to the writer and to the XML declaration, so the declared
			// charset matches the bytes written.
			XMLStreamWriter streamWriter = output.createXMLStreamWriter(out, "UTF-8");
			streamWriter.writeStartDocument("UTF-8", "1.0");
			writer.buildStAXNode(streamWriter);
			out.close();
		} catch (FileNotFoundException e) {
			myLogger.error("Try to write bpf to file, but file not found " + targetFile.getPath(), e);
		} catch (XMLStreamException e) {
			myLogger.error("Try to write bpf to file error, " + targetFile.getPath(), e);
		} catch (IOException e) {
			myLogger.error("Try to write bpf to file error, " + targetFile.getPath(), e);
		} finally {
			// The finally block closes the stream again when an exception skipped the close in the
			// try; closing a FileOutputStream a second time has no effect.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					myLogger.error("Try to write bpf to file error, " + targetFile.getPath(), e);
				}
			}
		}
	}

	/**
	 * A null or missing file is ignored. File.delete reports failure through its boolean result,
	 * which is not checked, so only runtime exceptions reach the log.
	 */
	public void deleteFile(File targetFile) {
		if (targetFile != null && targetFile.exists()) {
			try {
				targetFile.delete();
			} catch (Exception e) {
				myLogger.error("Delete the plugin file encountered exception, ", e);
			}
		}
	}

	public HWResource getHWResourceByProductCode(String productCode) {
		return myModifiableBTSProperties.getHWResourceByProductCode(productCode);
	}

	public List<HWResource> getAllRadioHWResource() {
		// Uses the same "FR" type code that getRadioUnits filters on.
		return myModifiableBTSProperties.getHWResources("FR");
	}

	public List<HWResource> getAllHwResource() {
		List<HWResource> hwResources = new ArrayList<HWResource>();
		// Keeps only the elements that are HWResource instances, in the model's order.
		List<HWElement> elements = myModifiableBTSProperties.getHWElements();
		for (HWElement element : elements) {
			if (element instanceof HWResource) {
				HWResource hwResource = (HWResource) element;
				hwResources.add(hwResource);
			}
		}
		return hwResources;
	}

	public void refreshEntry() {
		setFilePath(getFilePath());
		setReleaseDate(myModifiableBTSProperties.getReleaseDate());
		setSWReleases(myModifiableBTSProperties.getSwReleases());
		setModifiableBTSProperties(myModifiableBTSProperties);
		// A new list replaces the old one, so a list returned earlier by getUnits does not see
		// these changes.
		List<UnitEntry> units = new ArrayList<UnitEntry>();
		List<HWResource> hwResources = myModifiableBTSProperties.getHWResources();
		for (HWResource hwResource : hwResources) {
			UnitEntry unitEntry = new UnitEntry();
			unitEntry.setName(RFMPropertiesUpdateUtil.generateUnitName(hwResource));
			// Throws NullPointerException if the working path was never set.
			unitEntry.setUsedInBTSSMVersion(getWorkingPath().getName());
			unitEntry.setProdCode(hwResource.getProductCode());
			unitEntry.setType(hwResource.getUnitType());
			// Units rebuilt here are always marked as not obsolete; the partial-update flag keeps
			// its default of false.
			unitEntry.setIsObsolete(false);
			units.add(unitEntry);
		}
		setUnits(units);
	}

}
