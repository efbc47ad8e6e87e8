/*
 * Collects BTS site software from a TargetBD file, keeping only buildElements whose hwUnit matches
 * a unit the site can update, and then adding TRS packages. The unit keys come from a fixed list
 * when the application is in INCOMPATIBLE mode, and otherwise from the site model's cabinet. Each
 * TRS hwResource that matches a unit key points to a second XML file in the same directory. In
 * that file, each unitType matching the master baseband's TRS type and variant lists package
 * names, which are added when not already present.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.Mode;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The TargetBD collector to parse or search the TargetBD files.
 *
 */
public class BtsTargetBdCollector
	extends AbstractTargetBdCollector {

	/**
	 * Version given to TRS package entries, which carry no version of their own.
	 */
	protected static final String S_NO_REPORT = "";
	private static final String S_MULTIPART_INDICATOR = "#";
	private static final String S_TAG_HW_UNIT = "hwUnit";
	private static final String S_TAG_VERSION = "version";

	// TRS SW TAGS
	private static final String S_TAG_TARGET_BD = "targetBD";
	private static final String S_TAG_RELEASE_VER = "softwareReleaseVersion";
	private static final String S_TAG_ATTRIBUTE_RESOURCE_BUILD_KEY = "resourceBuildKey";
	private static final String S_TAG_ATTRIBUTE_RESOURCE_VERSION = "resourceSWVersion";
	private static final String S_TAG_SW_PACKAGE_LIST = "swPackageList";
	private static final String S_TAG_SW_PACKAGE = "swPackage";
	private static final String S_TAG_UNIT_TYPE = "unitType";
	private static final String S_TAG_UNIT_TYPE_ATTRIBUTE_TYPE = "type";

	public BtsTargetBdCollector(String aFileName) {
		super(aFileName);
	}

	@Override
	protected String getBuildElementVersion(NamedNodeMap aAttributeMapObj) {
		return aAttributeMapObj.getNamedItem(S_TAG_VERSION).getNodeValue();
	}

	@Override
	protected String getSchemaFileName() {
		return "TargetBD.xsd";
	}

	@Override
	protected boolean isBuildElementValidate(NamedNodeMap aAttributeMapObj) {
		boolean valid = false;
		// Uses a case-insensitive substring match: an hwUnit of "abc12" is accepted by a key
		// "ABC". A missing hwUnit attribute throws, and the base parse handles that by clearing
		// the list.
		String currentUnit = aAttributeMapObj.getNamedItem(S_TAG_HW_UNIT).getNodeValue();
		for (String unitKey : getDownloadableUnits()) {
			if (currentUnit.toUpperCase().indexOf(unitKey.toUpperCase()) != -1) {
				valid = true;
				break;
			}
		}
		return valid;
	}

	@Override
	protected void parseBuildElements(Document aSwVersionsDoc) {
		// go to "S_TAG_BUILD_ELEM" elements to get the required data
		super.parseBuildElements(aSwVersionsDoc);
		// Runs after the shared pass so the TRS pass can skip package names already collected
		// there.
		parseTRSTargetBD(aSwVersionsDoc, mySwFile.getParent());
	}

	/**
	 * Rebuilt on each call, so the mode and site model are read anew for every buildElement and
	 * hwResource.
	 */
	private Set<String> getDownloadableUnits() {
		Set<String> units = new HashSet<String>();

		if (StaticInfo.getBTSApplication().getMode() == Mode.INCOMPATIBLE) {
			for (String unit : HWConstants.SW_UPDATE_UNITS) {
		    	units.add(unit);
			}
		} else {
			BTSHwModelService btsHwModelService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

			SiteModel siteModel = btsHwModelService.getSiteModel(SiteModel.class);
			units = siteModel.getCabinet().getSwUpdateBuildKeys();
		}

		return units;
	}

	//======================================================================================
	//                 All the TRS parsing started from here
	//======================================================================================

	private String getTypeOfCurrentTRSUnit() {
		BTSHwModelService btsHwModelService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		BBModel bbModel = btsHwModelService.getSiteModel(SiteModel.class).getCabinet().getMasterBBModel();
		// Stays empty when there is no TRS model, so then only a unitType whose type attribute is
		// empty matches.
		String unitType = "";
		if (bbModel.getTRSModel() != null) {
			// Type and variant are joined with no separator, and the result must equal the TRS
			// file's unitType type attribute exactly.
			unitType += bbModel.getTRSModel().getType();
			unitType += bbModel.getTRSModel().getVariant();
		}
		return unitType;
	}

	private void parseTRSFiles(Node unitType) {
		// get children of current Unit
		NodeList children = unitType.getChildNodes();
		// Only direct children are searched: swPackage elements must sit directly in
		// swPackageList, which must sit directly in the unitType.
		for (int i = 0; i < children.getLength(); i++) {
			Node currentNode = children.item(i);
			if (currentNode.getNodeName().equals(S_TAG_SW_PACKAGE_LIST)) {
				NodeList swPackage = currentNode.getChildNodes();
				for (int j = 0; j < swPackage.getLength(); j++) {
					Node currentPackage = swPackage.item(j);
					if (currentPackage.getNodeName().equals(S_TAG_SW_PACKAGE)) {
						Node swPackageName = currentPackage.getAttributes().getNamedItem(S_TAG_NAME);
						String fileName = swPackageName.getNodeValue();
						boolean fileExists = false;
						// Checks for duplicates by exact file name against everything collected so
						// far, including packages added by earlier unitTypes.
						for (SWUpdateData swUpdateData : mySwUpdateDatas) {
							if (swUpdateData.getFileName().equals(fileName)) {
								fileExists = true;
							}
						}
						if (!fileExists) {
							SWUpdateData myUpdateData = new SWUpdateData(fileName, S_NO_REPORT, 1);
							mySwUpdateDatas.add(myUpdateData);
						}
					}
				}
			}
		}
	}

	private void parseTRSTargetBD(Document aTargetBD, String aPathTargetBD) {

		Document trsTarget = null;
		NodeList hwResources = aTargetBD.getElementsByTagName(S_TAG_HW_RESOURCE);
		for (int i = 0; i < hwResources.getLength(); i++) {
			try {
				Node currentNode = hwResources.item(i);
				Node resourceBuildKey = currentNode.getAttributes().getNamedItem(S_TAG_ATTRIBUTE_RESOURCE_BUILD_KEY);

				for (String unitKey : getDownloadableUnits()) {
					// The key must contain the TRS marker and equal a downloadable unit key
					// ignoring case. A resource with no resourceBuildKey throws and is skipped by
					// the outer catch.
					if (resourceBuildKey.getNodeValue().indexOf(HWConstants.TRS) > -1
							&& resourceBuildKey.getNodeValue().equalsIgnoreCase(unitKey)) {
						String path = currentNode.getAttributes().getNamedItem(S_TAG_ATTRIBUTE_RESOURCE_VERSION).getNodeValue()
								.trim();
						// resourceSWVersion names the TRS file relative to the TargetBD's
						// directory; "trs1" becomes "trs1.xml", while "trs1.xml" is kept.
						if (path != null && !path.endsWith(".xml")) {
							path = path + ".xml";
						}
						try {
							File trsFile = new File(aPathTargetBD + File.separator + path);
							DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
							// do not resolve external entities
							dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
							dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
							dbf.setXIncludeAware(false);
							dbf.setExpandEntityReferences(false);
							DocumentBuilder db = dbf.newDocumentBuilder();
							trsTarget = db.parse(trsFile);
							trsTarget.getDocumentElement().normalize();
						} catch (IOException e) {
							myLogger.error("Failed to create reference to TRS SW file: " + path, e);
							// Returning stops the whole TRS pass, so no later hwResource is read
							// once one TRS file fails to open or parse.
							return;
						} catch (Exception e) {
							myLogger.error("Failed to parse TRS SW file: " + path, e);
							return;
						}

						// parse the TRS SW file
						String unitType = getTypeOfCurrentTRSUnit();
						// Searches the whole TRS document, so every unitType whose type matches is
						// processed, and each adds its packages.
						NodeList children = trsTarget.getElementsByTagName(S_TAG_UNIT_TYPE);
						for (int j = 0; j < children.getLength(); j++) {
							Node currentUnit = children.item(j);
							Node unitTypeAttribute = currentUnit.getAttributes().getNamedItem(S_TAG_UNIT_TYPE_ATTRIBUTE_TYPE);
							if (unitTypeAttribute.getNodeValue().equals(unitType)) {
								parseTRSFiles(currentUnit);
							}
						}
					}
				}
			} catch (Exception ex) {
				// Other failures skip only the current hwResource; the loop carries on with the
				// next.
				myLogger.error("Failed to parse TRS SW File Key from the TargetBD.", ex);
			}
		}
	}

	@Override
	public String getCollectorType() {
		// Not EXD, so the base parseSwVersion reads the root's release version.
		return "BTS Site SW";
	}
}
