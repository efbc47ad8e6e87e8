/*
 * Extends the BTSProperties parser so that, while it reads start elements, it also captures the
 * release date and every BtsSwRelease version. Its update methods work on the inherited
 * myHWResources list and match resources by product code. Adding a resource first deletes the
 * existing ones with the same code, then appends the new one. Updating a resource is the same as
 * adding it.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model.entry;

import com.nokia.em.bts.common.btsproperties.BTSProperties;
import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdateUtil;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.BTSPropertiesUpdater;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class ModifiableBTSProperties extends BTSProperties implements BTSPropertiesUpdater {
	/**
	 * Holds the value returned by parseDateFormat, not the raw element text; it stays null if no
	 * ReleaseDate element is read.
	 */
	private String myReleaseDate;
	/**
	 * Created lazily when the first BtsSwRelease element is read; it stays null if there is none.
	 */
	private List<String> mySwReleases;

	public ModifiableBTSProperties(InputStream btsPropertiesFile) throws XMLStreamException {
		super(btsPropertiesFile);
	}

	@Override
	protected void doHWResourceStartElementAnalysis(XMLStreamReader reader) throws XMLStreamException {
		// The base analysis runs first, so resource parsing still happens before the extra
		// elements are checked.
		super.doHWResourceStartElementAnalysis(reader);
		if ("ReleaseDate".equals(reader.getLocalName())) {
			// getElementText moves the reader to the matching end element. The raw text stored
			// here is at once replaced through setReleaseDate with the reformatted value.
			myReleaseDate = reader.getElementText();
			setReleaseDate(RFMPropertiesUpdateUtil.parseDateFormat(myReleaseDate,
					"dd/MM/yyyy", "dd.MM.yyyy"));
		} else if ("BtsSwRelease".equals(reader.getLocalName())) {
			if (getSwReleases() == null) {
				setSwReleases(new ArrayList<String>());
			}
			// The version is read from the element's first attribute by position, not by name.
			String version = reader.getAttributeValue(0);
			getSwReleases().add(version);
		}
	}

	public String getReleaseDate() {
		return myReleaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.myReleaseDate = releaseDate;
	}

	public List<String> getSwReleases() {
		return mySwReleases;
	}

	public void setSwReleases(List<String> swReleases) {
		this.mySwReleases = swReleases;
	}

	@Override
	public void addHwResource(List<HWResource> hwResources) {
		// Codes match without regard to case, and the existing resource's own spelling is
		// collected. For example, a new "abc1" against an existing "ABC1" collects "ABC1", which
		// deleteHwResource's exact match then removes.
		List<String> existHWResources = findHWResourcesProductCodes(hwResources);
		// Delete same node
		deleteHwResource(existHWResources);
		// Add new ones.
		for (HWResource newHWResource : hwResources) {
			if (newHWResource != null) {
				String newProduceCode = newHWResource.getProductCode();
				if (!TextUtils.isNullOrEmpty(newProduceCode)) {
					// Appended at the end, so a replaced resource moves to the end of the list.
					myHWResources.add(newHWResource);
				}
			}
		}
	}

	private List<String> findHWResourcesProductCodes(List<HWResource> hwResources) {
		List<String> existHWResourcesProductCodes = new ArrayList<String>();
		for (HWResource newHWResource : hwResources) {
			String newProduceCode = newHWResource.getProductCode();
			if (!TextUtils.isNullOrEmpty(newProduceCode)) {
				for (HWResource hwResource : myHWResources) {
					String productCode = hwResource.getProductCode();
					if (productCode != null && !productCode.isEmpty()) {
						if (newProduceCode.equalsIgnoreCase(hwResource.getProductCode())) {
							existHWResourcesProductCodes.add(productCode);
						}
					}
				}
			}
		}
		return existHWResourcesProductCodes;
	}

	@Override
	public void updateHwResource(List<HWResource> hwResources) {
		// Update works as replace-or-insert by product code, exactly like add.
		addHwResource(hwResources);
	}

	@Override
	public void deleteHwResource(List<String> productCodes) {
		// Matches are collected first and removed afterwards, because removing while iterating
		// would throw ConcurrentModificationException. Matching is exact and case-sensitive, and
		// resources with a null or empty code are never removed.
		List<HWResource> deletedHWResources = new ArrayList<HWResource>();
		for (HWResource removeHWResource : myHWResources) {
			String productCode = removeHWResource.getProductCode();
			if (productCode != null && !productCode.isEmpty() && productCodes.contains(productCode)) {
				deletedHWResources.add(removeHWResource);
			}
		} // for
		myHWResources.removeAll(deletedHWResources);
	}
}
