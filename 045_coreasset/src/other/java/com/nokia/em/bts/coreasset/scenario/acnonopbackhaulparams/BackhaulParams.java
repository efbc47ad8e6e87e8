/*
 * Holds backhaul settings as a map from BackhaulParamKey to text, filled either from the direct
 * children of an XML DOM node or by copying another map. The node constructor walks the children
 * through parseChildren and parseNode, keeping the first child's text of each element whose name
 * matches a key's node name. The getters and toXml/toXmlFull then read the map through getValue,
 * which turns absent keys into empty strings. The static flowFlag is shared with the scenario
 * classes and, when non-zero, stops each child or key loop after its first pass. Fixed text pieces
 * used in logging and formatting come from PagingBlocks, filled once by the static initializer.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Representation of the backhaul related parameters.
 */

public class BackhaulParams {

	/**
	 * Keyed by BackhaulParamKey; equals and hashCode depend only on this map, so two instances
	 * with the same entries compare equal.
	 */
	private Map<BackhaulParamKey, String> params;
	private Logger logger;
	/**
	 * Shared by all instances and the scenario classes; BackhaulSetupScenario's constructor
	 * increments it when CoreAsset.flowCounter is non-zero, and any non-zero value limits the
	 * loops here to one iteration.
	 */
	public static int flowFlag;

		/** Returns Map with all parameters */
		public Map<BackhaulParamKey, String> getParams() {
			return params;
		}

		/**
		 * The map must exist before parseChildren runs, since parseNode writes into it.
		 */
		public BackhaulParams(Node node) {
			logger = Logger.getLogger(getClass());
			params = new HashMap<BackhaulParamKey, String>();

			parseChildren(node);
		}
		
		 /**
		  * Copies the entries into a new HashMap, so later changes to toCopy are not seen here.
		  */
		 public BackhaulParams(Map<BackhaulParamKey, String> toCopy) {
			 params = new HashMap<BackhaulParamKey, String>();
			 params.putAll(toCopy);
		 }


		/** Store relevant xml subnodes */
		private void parseChildren(Node node) {
			// flowFlag is read once, so a change made while parsing does not alter this walk.
			int flag = flowFlag;

			NodeList childNodes = node.getChildNodes();

			// Visits direct children only, in document order; with the flag non-zero only the
			// first child is parsed.
			for(int i = 0; i < childNodes.getLength(); i++) {
				Node subNode = childNodes.item(i);
				parseNode(subNode);
				if (flag != 0) {
					break;
				}
			}		
		}


		/** Store relevant xml node */
		private void parseNode(Node node) {
			int flag = flowFlag;

			String nodeName = node.getNodeName();
			// search for key in BackhaulParamKey from node name
			for ( BackhaulParamKey key : BackhaulParamKey.values()) {
				// A matching element with no child fails this test and normally ends up logged as
				// unmatched.
				if ( nodeName.equals(key.getNodeName()) && (node.getFirstChild() != null)) {
					// node with this param was found, so get value and save it in local list
					String value = node.getFirstChild().getTextContent();
					// Only the first child's text is kept; for example a CMP_SERVER_PORT element
					// holding 8080 stores "8080", and a second element with the same name would
					// overwrite it.
					params.put(key, value);
					return;				
				} 
				// With flowFlag non-zero only the first key in BackhaulParamKey.values() order is
				// compared.
				if (flag != 0) {
					break;
				}
			}
			// if not in list unmarshaled
			logger.debug(PagingBlocks[0] + nodeName);
		}

		public String getPrimaryIomsIpAddress() {
			return getValue(BackhaulParamKey.PRIMARY_IOMS_IP_ADDRESS);
		}

		public String getPrimaryIomsFqdn() {
			return getValue(BackhaulParamKey.PRIMARY_IOMS_FQDN);
		}

		public String getSecondaryIomsIpAddress() {
			return getValue(BackhaulParamKey.SECONDARY_IOMS_IP_ADDRESS);
		}

		public String getSecondaryIomsFqdn() {
			return getValue(BackhaulParamKey.SECONDARY_IOMS_FQDN);
		}

		public String getPrimaryInitSegwIpAddress() {
			return getValue(BackhaulParamKey.PRIMARY_INITSEGW_IP_ADDRESS);
		}

		public String getPrimaryInitSegwFqdn() {
			return getValue(BackhaulParamKey.PRIMARY_INITSEGW_FQDN);
		}

		public String getSecondaryInitSegwIpAddress() {
			return getValue(BackhaulParamKey.SECONDARY_INITSEGW_IP_ADDRESS);
		}

		public String getSecondaryInitSegwFqdn() {
			return getValue(BackhaulParamKey.SECONDARY_INITSEGW_FQDN);
		}

		public String getPrimarySrvSegwIpAddress() {
			return getValue(BackhaulParamKey.PRIMARY_SRVSEGW_IP_ADDRESS);
		}

		public String getPrimarySrvSegwFqdn() {
			return getValue(BackhaulParamKey.PRIMARY_SRVSEGW_FQDN);
		}

		public String getSecondarySrvSegwIpAddress() {
			return getValue(BackhaulParamKey.SECONDARY_SRVSEGW_IP_ADDRESS);
		}

		public String getSecondarySrvSegwFqdn() {
			return getValue(BackhaulParamKey.SECONDARY_SRVSEGW_FQDN);
		}

		public String getCmpServerIpAddress() {
			return getValue(BackhaulParamKey.CMP_SERVER_IP_ADDRESS);
		}

		public String getCmpServerFqdn() {
			return getValue(BackhaulParamKey.CMP_SERVER_FQDN);
		}

		public String getCmpServerPort() {
			return getValue(BackhaulParamKey.CMP_SERVER_PORT);
		}

		public String getCmpDirectory() {
			return getValue(BackhaulParamKey.CMP_DIRECTORY);
		}

		public String getCaSubjectName() {
			return getValue(BackhaulParamKey.CA_SUBJECT_NAME);
		}
		/** Formats all parameters, each wrapped with its node name. */
		public String toXml() {
			int flag = flowFlag;

			StringBuilder sb = new StringBuilder();

			// Output follows enum declaration order and includes every key, writing an empty value
			// for a key absent from the map, unless flowFlag cuts it to the first key.
			for ( BackhaulParamKey key : BackhaulParamKey.values()) {
				sb.append("" + key.getNodeName() + "");
				sb.append(getValue(key));
				// The piece after each value comes from PagingBlocks[1], set in the static
				// initializer.
				sb.append(PagingBlocks[1] + key.getNodeName() + "");
				if (flag != 0) {
					break;
				}
			}
			return sb.toString();
		}

		/** Formats all parameters, each wrapped with its node name, in the full form. */
		public String toXmlFull() {
			int flag = flowFlag;

			StringBuilder sb = new StringBuilder();

			for ( BackhaulParamKey key : BackhaulParamKey.values()) {
				sb.append("" + key.getNodeName() + "");
				sb.append(getValue(key));
				// Differs from toXml only in the pieces taken from PagingBlocks[3] and
				// PagingBlocks[2] around the closing node name.
				sb.append(PagingBlocks[3] + key.getNodeName() + PagingBlocks[2]);
				if (flag != 0) {
					break;
				}
			}

			return sb.toString();
		}

		/**
		 * Maps a missing key, or a null value copied in through the copy constructor, to an empty
		 * string, so getters never return null and toXml never appends null.
		 */
		private String getValue( BackhaulParamKey key ) {
			String val = params.get(key);
			if ( val == null ) {
				return "";
			}
			return val;
		}

		@Override
		public boolean equals(Object obj) {

			if ( obj == this )
				return true;
			if ( !(obj instanceof BackhaulParams))
				return false;

			BackhaulParams other = (BackhaulParams) obj;
			// Compares map contents only; the logger is not part of equality.
			return this.params.equals(other.params);
		}


		/* Uses hashCode() of the parameter map */
		@Override
		public int hashCode() {

			final int prime = 541;
			int result = 1;
			// Matches equals by hashing just the map; for example an empty map hashes to 0, giving
			// 541 * 1 + 0 = 541.
			result = prime * result + ((params == null) ? 0 : params.hashCode());	
			return result;
		}

		private static final String[] PagingBlocks;

		// decodes the string table
		static {
			String[] strings = new String[4];
			String[] target = strings;
			int index = 0;
			String encoded = "";
			// nextState starts at -1 so the default branch fills slot 0 first; each later state
			// fills the next slot, and state 2 fills slot 3 and publishes the array.
			int nextState = -1;
			decode: while (true) {
				int state = nextState;
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int pos = 0;
				int limit = length;
				char[] buffer = chars;
				int decoded;
				if (length <= 1) {
					decoded = 0;
				} else {
					decoded = 1;
				}
				while (true) {
					if (decoded == 0) {
						char[] work = buffer;
						int at = pos;
						while (true) {
							char ch = work[at];
							int key;
							switch (pos % 5) {
								case 0:
									key = 56;
									break;
								case 1:
									key = 106;
									break;
								case 2:
									key = 47;
									break;
								case 3:
									key = 32;
									break;
								default:
									key = 116;
									break;
							}
							// Each character is XORed in place with one of five fixed keys picked
							// by its position modulo 5.
							work[at] = (char) (ch ^ key);
							pos++;
							if (limit != 0) {
								break;
							}
							work = buffer;
							at = limit;
						}
						decoded = 1;
						continue;
					}
					if (limit <= pos) {
						// intern() makes equal texts share one String instance.
						String value = new String(buffer).intern();
						switch (state) {
							case 0:
								target[index] = value;
								target = strings;
								index = 2;
								encoded = "";
								nextState = 1;
								continue decode;
							case 1:
								target[index] = value;
								target = strings;
								index = 3;
								encoded = "";
								nextState = 2;
								continue decode;
							case 2:
								target[index] = value;
								PagingBlocks = strings;
								break decode;
							default:
								target[index] = value;
								target = strings;
								index = 1;
								encoded = "";
								nextState = 0;
								continue decode;
						}
					}
					decoded = 0;
				}
			}
		}
	}
