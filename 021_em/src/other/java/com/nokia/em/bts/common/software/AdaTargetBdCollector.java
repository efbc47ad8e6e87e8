/*
 * Supplies the ADA settings for the shared TargetBD parse: the TargetBD.xsd schema, each
 * buildElement's version attribute as its version, and collector type ADA.
 */
package com.nokia.em.bts.common.software;

import org.w3c.dom.NamedNodeMap;

public class AdaTargetBdCollector
	extends AbstractTargetBdCollector {

	private static final String S_TAG_HW_UNIT = "hwUnit";
	private static final String S_TAG_VERSION = "version";

	public AdaTargetBdCollector(String aFileName) {
		super(aFileName);
	}

	@Override
	public String getCollectorType() {
		return "ADA";
	}

	@Override
	protected String getBuildElementVersion(NamedNodeMap aAttributeMap) {
		return aAttributeMap.getNamedItem(S_TAG_VERSION).getNodeValue();
	}

	@Override
	protected String getSchemaFileName() {
		return "TargetBD.xsd";
	}

	/**
	 * Accepts every buildElement, so none is filtered out here.
	 */
	@Override
	protected boolean isBuildElementValidate(NamedNodeMap aAttributeMapObj) {
		//TODO: rewrite the condition, replace with something meaningful which makes sence for ADA
		return true;
	}
}
