package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.antenna.swupdate.model.HwResource;
import com.nokia.em.bts.common.antenna.swupdate.model.TargetBdExdDocumentParser;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;

/**
 * Collector for EXD files; build elements come from a dedicated document parser, and versions are
 * always empty.
 */
public class AntennaLineDeviceTargetBdCollector
	extends AbstractTargetBdCollector {

	public AntennaLineDeviceTargetBdCollector(String aFileName) {
		super(aFileName);
	}

	@Override
	public String getCollectorType() {
		return "EXD";
	}

	@Override
	public String getBuildElementVersion(NamedNodeMap aAttributeMap) {
		//TODO: no version available for the EXD, fix the inheritance
		return "";
	}

	@Override
	protected String getSchemaFileName() {
		return "TargetBD_EXD.xsd";
	}

	@Override
	public boolean isBuildElementValidate(NamedNodeMap aAttributeMapObj) {
		//TODO: rewrite the condition, replace with something meaningful which makes sense for EXD
		return true;
	}

	/**
	 * Overrides the base lookup so no release version attribute is expected in the root element.
	 */
	@Override
	protected void parseSwVersion(Document aSwVersionsDoc) {
		//TODO: not available in current version of the TargetBD.xml
		myVersion = "";
	}

	/**
	 * Replaces the base loop entirely; an exception from the parser propagates to the constructor,
	 * which clears the list.
	 */
	@Override
	protected void parseBuildElements(Document aSwVersionsDoc) {
		//Set build element nodes
		TargetBdExdDocumentParser parser = new TargetBdExdDocumentParser();
		for (HwResource hwResource : parser.parse(aSwVersionsDoc, mySwFile)) {
			// The block count is narrowed to int, so values beyond the int range wrap.
			mySwUpdateDatas.add(
					new SWUpdateData(hwResource.getBuildElement().getFileName(),
										"",
										(int) hwResource.getBuildElement().getNrOfBlocks()
										));
		}
	}
}
