/*
 * Static helpers for hardware selection that search and edit the asset configuration tree, query
 * RAML documents, send application messages and parse or join small values. The tree editors only
 * act on extension nodes and always detach a child before unregistering it from the owner.
 * isTestRelease computes its answer from the release version once and keeps it until
 * resetTestReleaseCache clears it.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.scf.raml.ParamValue;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlElement;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlEntity;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.hwmodel.HardwareTypes;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.coreasset.configuration.AssetConfiguration;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSet;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Generic utility functions
 */
public final class HwSelectionUtils {

	private static final String NODE_NUMBER_ATTRIBUTE = decode("");
	private static final String LIST_SEPARATOR = decode("");
	private static final String MATCHING_ATTRIBUTE_VALUE = decode("");
	private static final String MATCHING_ATTRIBUTE = decode("");
	private static final String ATTACH_ATTRIBUTE = decode("");
	private static final String ATTACH_ATTRIBUTE_VALUE = decode("");
	private static final String SEND_FAILED_LOG_PREFIX = decode("");
	private static final String SENT_LOG_PREFIX = decode("");
	private static final String RESPONSE_LOG_PREFIX = decode("");
	private static final String TARGET_APPLICATION = decode("");
	private static final String MESSAGE_NAME = decode("");
	private static final String ROOT_ELEMENT_TYPE = decode("");
	private static final String[] TEST_RELEASE_MARKERS = { decode(""), decode(""), decode(""), decode(""),
			decode(""), decode("") };

	private static Logger logger = Logger.getLogger(HwSelectionUtils.class);

	/**
	 * Null means not yet computed; otherwise it holds the first result of isTestRelease.
	 */
	private static Boolean testReleaseCache = null;
	
	private HwSelectionUtils() {

	}

	// Strings are stored XOR-masked with a five-character cycle
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 115;
				break;
			case 1:
				mask = 50;
				break;
			case 2:
				mask = 101;
				break;
			case 3:
				mask = 35;
				break;
			default:
				mask = 7;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * 
	 * @param config Configuration
	 * @param extensionId extension number
	 * @return AssetConfiguration element identified by its Id
	 */
	public static AssetConfiguration findNodeByIndex(final ConfigurationSet config, final int extensionId) {
		
		// Scans nodes in order and returns the first extension node with the given index, or null
		// when none matches.
		for (AssetConfiguration node : (List<AssetConfiguration>) (List) config.getNodes()) {
			if (DeviceProperty.EXTENSION_TYPE.equals(node.getType()) &&
					(node.getIndex() == extensionId)) {
				return node;
			}
		}

		return null;
	}


	/**
	 * General method to check if Node is a selectable slot
	 * @param assetNode to be checked
	 * @return true if node satisfies all the conditions and implements all the requirements, otherwise false 
	 */
	public static boolean isSelectableNode(final AssetConfiguration assetNode) {
		
		// Null-safe; only an extension node at index 1 that HardwareTypes does not exclude counts
		// as selectable.
		if (assetNode != null && assetNode.getType().equals(DeviceProperty.EXTENSION_TYPE)
				&& assetNode.getIndex() == 1  && !HardwareTypes.isExcluded(assetNode)) {
			return true;
		}
		return false;
	}


	/**
	 * Method to check if Node implements all the requirements. 
	 * @param assetNode
	 * @return true if node satisfies all the conditions and implements all the requirements, otherwise false
	 */
	public static boolean validateNode(AssetConfiguration assetNode) {
	
		// Validity is delegated entirely to a CabinetUnit built around the node.
		return new CabinetUnit(assetNode, -2L).isValid();

	}
	
	public static void removeMatchingChildren(final AssetConfiguration extensionNode) {

		// find child nodes
		if (DeviceProperty.EXTENSION_TYPE.equals(extensionNode.getType())) {
			// Iterates over a copy so that removing children does not disturb the loop over the
			// live child list.
			for (AssetConfiguration subNode : new ArrayList<AssetConfiguration>(extensionNode.getChildren())) {

				// The attribute tested belongs to the extension node, not to the child, so either
				// every module child is removed or none is.
				if ((subNode.getType().equals(DeviceProperty.MODULE_TYPE)) &&
						MATCHING_ATTRIBUTE_VALUE.equals(extensionNode.getAttribute(MATCHING_ATTRIBUTE))	) {
					// remove subunit from extension
					extensionNode.removeChild(subNode);
					extensionNode.getOwner().unregister(subNode);
				}
			}
	
		}

	}
	
	
	/**
	 * Removes the given module child from the extension and unregisters it from the owner when the
	 * child's own attribute matches; otherwise nothing changes.
	 */
	public static void attachMatchingChild(final AssetConfiguration extensionNode, final AssetConfiguration matchingChild) {

		if (DeviceProperty.EXTENSION_TYPE.equals(extensionNode.getType())) {
				if ((matchingChild.getType().equals(DeviceProperty.MODULE_TYPE)) && 
						ATTACH_ATTRIBUTE_VALUE.equals(matchingChild.getAttribute(ATTACH_ATTRIBUTE))) {
					// detach subunit from extension
					extensionNode.removeChild(matchingChild);
					extensionNode.getOwner().unregister(matchingChild);
			}
		}

	}

	public static void removeSubNodes(AssetConfiguration extensionNode) {

		// find child nodes
		if (DeviceProperty.EXTENSION_TYPE.equals(extensionNode.getType())) {
			for (AssetConfiguration subNode : new ArrayList<AssetConfiguration>(extensionNode.getChildren())) {
	
				// Only subunit children are removed; children of other types stay attached.
				if (subNode.getType().equals(DeviceProperty.SUBUNIT_TYPE)) {
					// remove subunit from extension
					extensionNode.removeChild(subNode);
					extensionNode.getOwner().unregister(subNode);
				}
			}
	
		}

	}
	
	public static Object sendAppCommMessage(int type, Object text) {

		// Looks up the proxy service at each call; the lookup result is used without a null check.
		AppCommProxy proxy = (AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class);			
		Object res = null;
		AppCommMessage message = new AppCommMessage(MESSAGE_NAME, type, text);
		try {
			// Any exception thrown while sending, including one from a missing proxy, is caught
			// and logged at debug level, and the method then returns null.
			res = proxy.sendTo(message, TARGET_APPLICATION);
			logger.debug(SENT_LOG_PREFIX + type);
			logger.debug(RESPONSE_LOG_PREFIX + res);
		} catch (Exception e) {
			logger.debug(SEND_FAILED_LOG_PREFIX + type, e);
		}
		return res;
	}

	public static int parseIntSafe(String inValue) {
		// Returns -1 for null, non-numeric or out-of-range input; for example "42" gives 42 and
		// "abc" gives -1, so a real value of -1 cannot be told apart from a failure.
		int outValue = -1;
		try {
			outValue = Integer.valueOf(inValue);
		} catch (Exception e) {
			// No formatting required, just keep default value
		}
		return outValue;
	}
	
	public static String joinIntegers(List<Integer> values) {
		StringBuilder sb = new StringBuilder();
		// The separator goes only between values; [1, 2, 3] yields the three numbers joined by two
		// separators, and an empty list yields an empty string.
		for (Iterator<Integer> iter = values.iterator(); iter.hasNext();) {
			sb.append(String.valueOf(iter.next()));
			if (iter.hasNext()) {
				sb.append(LIST_SEPARATOR);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Method to check, if app is running on test release
	 * @return boolean
	 */	
	public static boolean isTestRelease() {

		// The version is read only on the first call; later changes to the release version are
		// seen only after resetTestReleaseCache.
		if (testReleaseCache == null) {

			String versionTag = FactoryMode.getInstance().getReleaseVersion();

			// Any one of the six markers appearing anywhere in the version marks a test release;
			// the order of the checks does not change the result.
			if (versionTag.contains(TEST_RELEASE_MARKERS[4]) ||
					versionTag.contains(TEST_RELEASE_MARKERS[0]) ||
					versionTag.contains(TEST_RELEASE_MARKERS[5]) ||
					versionTag.contains(TEST_RELEASE_MARKERS[1]) ||
					versionTag.contains(TEST_RELEASE_MARKERS[3]) ||
					versionTag.contains(TEST_RELEASE_MARKERS[2])) {
				testReleaseCache = Boolean.TRUE;
			} else {
				testReleaseCache = Boolean.FALSE;
			}
		}

		return testReleaseCache.booleanValue();
	}

	public static void resetTestReleaseCache() {
		testReleaseCache = null;
	}
	
	/**
	 * Gets the number of a node.
	 * @param node element
	 * @return number of node
	 */
	public static int getNodeNumber(AssetConfiguration node) {
		// Extension nodes always count as number 0, as do nodes without the number attribute; a
		// non-numeric attribute makes parseInt throw NumberFormatException.
		if (node.getType().equals(DeviceProperty.EXTENSION_TYPE)) {
			return 0;
		}
		String numberStr = node.getAttribute(NODE_NUMBER_ATTRIBUTE);
		if (numberStr != null) {
			return Integer.parseInt(numberStr);
		}		
		return 0;
	}
	
	/**
	 * Removes the text after the marker.
	 * @param input
	 * @return 
	 */
	public static String stripTrailingText(String input) {
		// Keeps only the text before the first occurrence of the marker; null input returns null
		// and input without the marker is returned unchanged.
		if (input != null && input.indexOf("") != -1) {
			return input.substring(0, input.indexOf(""));
		}
		return input;
	}
	
	public static boolean hasMultipleSlots(RamlDocument ramlDoc) {
		// Only the first parameter value of each entity is examined; entities without values are
		// skipped, and any first value with a count above 1 returns true.
		for (RamlEntity entity : ramlDoc.getEntities()) {
			List<ParamValue> params = entity.getValues();
			if (params.size() >= 1) {
				ParamValue slots = params.get(0);
				if (slots.getCount() > 1) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static RamlElement findElementById(RamlDocument ramlDoc, int id) {
		for (RamlElement elem : ramlDoc.getElements()) {				
			// Each element id is parsed as an integer, so a non-numeric id throws
			// NumberFormatException before later elements are checked; the first match wins.
			if (id == Integer.parseInt(elem.getId())) {
				return elem;
			}
		}
		return null;
	}	
	
	public static RamlElement findRootElement(RamlDocument ramlDoc) {
		for (RamlElement elem : ramlDoc.getElements()) {				
			// Returns the first element of the root type in document order, or null if the
			// document has none.
			if (ROOT_ELEMENT_TYPE.equals(elem.getType())) {
				return elem;
			}
		}
		return null;
	}
}
