/*
 * Parses a TargetBD XML file in the constructor into a list of SWUpdateData entries and a release
 * version. The file is validated against a schema named by the subclass. Then parseBuildElements
 * turns each accepted buildElement into an entry, and parseSwVersion reads the root's
 * softwareReleaseVersion. Subclasses choose the schema, which elements to accept and how each
 * element's version is read, and may override either step.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.util.ParseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractTargetBdCollector
	implements TargetBdCollector {

	protected final Logger myLogger = Logger.getLogger(getClass());

	protected List<SWUpdateData> mySwUpdateDatas = new ArrayList<>();
	protected String myVersion;

	protected File mySwFile;

	//tag names in XML
	protected static final String S_TAG_NAME = "name";
	protected static final String S_TAG_NUM_BLOCKS = "nrOfBlocks";
	protected static final String S_TAG_BUILD_ELEM = "buildElement";
	protected static final String S_TAG_HW_RESOURCE = "hwResource";
	private static final String S_TAG_RELEASE_VER = "softwareReleaseVersion";

	public AbstractTargetBdCollector(String aFileName) {

		mySwFile = new File(aFileName);
		try {
			Document doc = getDocument(mySwFile);

			// normalize text representation
			doc.getDocumentElement().normalize();

			// go to "buildelement" elements to get the required data
			parseBuildElements(doc);

			parseSwVersion(doc);

		} catch (Exception ex) {
			// Any failure ends here with no entries and an empty version, including a null
			// document from getDocument. Overridden parse steps also run inside this guard.
			mySwUpdateDatas.clear();
			myVersion = "";

			myLogger.error("SW versions file parsing failed", ex);
		}
	}

	@Override
	public List<SWUpdateData> getSwUpdateDatas() {
		return mySwUpdateDatas;
	}

	@Override
	public String getSwVersion() {
		return myVersion;
	}

	protected abstract String getBuildElementVersion(NamedNodeMap aAttributeMap);

	protected Document getDocument(File aSwFile) throws Exception {

		URL schema = getClass().getClassLoader().getResource(getSchemaFileName());
		URL xmlSchemaURL = schema;
		String schemaURL = xmlSchemaURL.toString();

		ParseHandler parseHandler = new ParseHandler();

		Document doc = XmlTools.parseDoc(new FileInputStream(aSwFile), schemaURL, parseHandler);
		// status 3 means the document was parsed successfully
		if (doc != null && parseHandler.getStatus() == 3) {
			return doc;
		}
		// A null here makes the constructor's normalize call throw, which lands in its catch.
		return null;
	}

	protected abstract String getSchemaFileName();

	protected abstract boolean isBuildElementValidate(NamedNodeMap aAttributeMapObj);

	protected void parseBuildElements(Document aSwVersionsDoc) {
		try {
			NodeList swList = aSwVersionsDoc.getElementsByTagName(S_TAG_BUILD_ELEM);
			int listItems = swList.getLength();

			for (int loop1 = 0; loop1 < listItems; loop1++) {
				Node nodeObj = swList.item(loop1);
				NamedNodeMap attributeMapObj = nodeObj.getAttributes();

				//if validate build element
				if (!isBuildElementValidate(attributeMapObj)) {
					myLogger.warn("BuildElement is not supported");
					continue;
				}
				// A missing nrOfBlocks attribute makes getNamedItem return null and this call
				// throw, which clears the whole list in the catch below.
				String numberOfBlocns = attributeMapObj.getNamedItem(S_TAG_NUM_BLOCKS).getNodeValue();
				// An empty nrOfBlocks value means one block; "4" gives 4, and a non-numeric value
				// throws and clears the list.
				int numOfBlock = 1;
				if (!numberOfBlocns.equals(""))
					numOfBlock = Integer.parseInt(numberOfBlocns);
				mySwUpdateDatas.add(
						new SWUpdateData(attributeMapObj.getNamedItem(S_TAG_NAME).getNodeValue(), getBuildElementVersion(attributeMapObj), numOfBlock));
			}
		} catch (Exception ex) {
			myLogger.error("SW build elements parsing failed", ex);
			mySwUpdateDatas.clear();
		}
	}

	protected void parseSwVersion(Document aSwVersionsDoc) {

		try {
			//version
			if ("EXD".equals(getCollectorType())) {
				// EXD collectors skip the root attribute and get an empty version.
				myVersion = "";
			} else {
				NamedNodeMap attributeMapObj = aSwVersionsDoc.getDocumentElement().getAttributes();
				myVersion = attributeMapObj.getNamedItem(S_TAG_RELEASE_VER).getNodeValue();
			}

		} catch (Exception ex) {
			// Unlike the constructor's failure path, a failure here leaves the version null rather
			// than empty.
			myVersion = null;
			myLogger.error("SW version parsing failed", ex);

		}
	}

}
