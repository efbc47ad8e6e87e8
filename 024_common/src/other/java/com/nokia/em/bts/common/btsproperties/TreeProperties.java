/*
 * Reads one node of a property tree: its title, value, key and the named entries under its
 * element. The value falls back to a parameter when the values map lacks it. Children are not read
 * by the constructor; loadChildren scans container children of a given node for candidate
 * elements. For each candidate, findChild looks among that node's siblings for a definition whose
 * marker attribute equals one of the candidate's values. Each match becomes a new TreeProperties
 * carrying the candidate's parameters, which makes it possible to descend level by level.
 */
package com.nokia.em.bts.common.btsproperties;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance of tree property.
 */
public class TreeProperties extends PropertyBase {
	/**
	 * Filled once by the static block; each slot is read by position from the methods below.
	 */
	private static final String[] strings;

	private String title;
	/**
	 * A field initializer runs after the super constructor, so the values map is already filled
	 * here.
	 */
	private String key = this.getEntry(strings[6]);
	private String value;
	private List entries;
	/**
	 * Stays null until loadChildren is called.
	 */
	private List<TreeProperties> children;

	// Decodes the string table.
	static {
		String[] decoded = new String[14];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int next = -1;
		outer: while (true) {
			int stage = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int ready;
			if (length <= 1) {
				ready = 0;
			} else {
				ready = 1;
			}
			while (true) {
				if (ready == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int mask;
						switch (pos % 5) {
						case 0:
							mask = 107;
							break;
						case 1:
							mask = 116;
							break;
						case 2:
							mask = 12;
							break;
						case 3:
							mask = 126;
							break;
						default:
							mask = 110;
							break;
						}
						work[at] = (char) (ch ^ mask);
						pos++;
						if (end != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					ready = 1;
					continue;
				}
				if (end <= pos) {
					String text = new String(buffer).intern();
					switch (stage) {
					case 0:
						target[slot] = text;
						target = decoded;
						slot = 2;
						encoded = "";
						next = 1;
						continue outer;
					case 1:
						target[slot] = text;
						target = decoded;
						slot = 3;
						encoded = "";
						next = 2;
						continue outer;
					case 2:
						target[slot] = text;
						target = decoded;
						slot = 4;
						encoded = "";
						next = 3;
						continue outer;
					case 3:
						target[slot] = text;
						target = decoded;
						slot = 5;
						encoded = "";
						next = 4;
						continue outer;
					case 4:
						target[slot] = text;
						target = decoded;
						slot = 6;
						encoded = "";
						next = 5;
						continue outer;
					case 5:
						target[slot] = text;
						target = decoded;
						slot = 7;
						encoded = "";
						next = 6;
						continue outer;
					case 6:
						target[slot] = text;
						target = decoded;
						slot = 8;
						encoded = "";
						next = 7;
						continue outer;
					case 7:
						target[slot] = text;
						target = decoded;
						slot = 9;
						encoded = "";
						next = 8;
						continue outer;
					case 8:
						target[slot] = text;
						target = decoded;
						slot = 10;
						encoded = "";
						next = 9;
						continue outer;
					case 9:
						target[slot] = text;
						target = decoded;
						slot = 11;
						encoded = "";
						next = 10;
						continue outer;
					case 10:
						target[slot] = text;
						target = decoded;
						slot = 12;
						encoded = "";
						next = 11;
						continue outer;
					case 11:
						target[slot] = text;
						target = decoded;
						slot = 13;
						encoded = "";
						next = 12;
						continue outer;
					case 12:
						target[slot] = text;
						strings = decoded;
						break outer;
					default:
						target[slot] = text;
						target = decoded;
						slot = 1;
						encoded = "";
						next = 0;
						continue outer;
					}
				}
				ready = 0;
			}
		}
	}

	/**
	 * Reads a tree property from its node.
	 * 
	 * @param node
	 *            Element node of the property.
	 */
	public TreeProperties(Node node) {
		super(node);
		boolean flag;
		flag = loopGuard;
		this.title = this.getEntry(strings[7]);
		// When the value entry is absent, a parameter supplies the value; it can still end up null
		// if neither exists.
		this.value = this.getEntry(strings[4]);
		if (this.value == null) {
			this.value = this.getParameter(strings[5]);
		}

		this.entries = this.readEntries(node);
		if (ScfUpdateFlags.active) {
			loopGuard = !flag;
		}

	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The node given here may differ from the one passed to the constructor, and each call
	 * replaces the previous children.
	 */
	public void loadChildren(Node node) {
		this.children = this.readChildren(node);
	}

	public String getTitle() {
		return this.title;
	}

	public String getKey() {
		return this.key;
	}

	public String[] getKeyParts() {
		return this.getSplitValue(strings[11]);
	}

	@Override
	public boolean containsName(String name) {
		boolean flag = loopGuard;
		for (TreeEntry entry : (List<TreeEntry>) this.entries) {
			if (entry.getName().equals(name)) {
				return true;
			}
			if (flag) {
				break;
			}
		}

		return false;
	}

	@Override
	public List getNames() {
		boolean flag = loopGuard;
		List result = new ArrayList();
		for (TreeEntry entry : (List<TreeEntry>) this.entries) {
			result.add(entry.getName());
			if (flag) {
				break;
			}
		}

		return result;
	}

	/**
	 * Throws IndexOutOfBoundsException when the node has no entries.
	 */
	public String getFirstName() {
		return ((TreeEntry) this.entries.get(0)).getName();
	}

	@Override
	public Set getValueSet() {
		boolean flag = loopGuard;
		Set result = new HashSet();
		for (TreeEntry entry : (List<TreeEntry>) this.entries) {
			result.add(entry.getValue());
			if (flag) {
				break;
			}
		}

		return result;
	}

	@Override
	public String toString() {
		return strings[10] + this.key + strings[8] + this.title + strings[9] + this.value;
	}

	/**
	 * Returns a read-only view; callers cannot change the entries through it.
	 */
	public List getEntries() {
		return Collections.unmodifiableList(this.entries);
	}

	public List<TreeProperties> getChildren() {
		return this.children;
	}

	/**
	 * Only direct element children with the entry tag become TreeEntry objects, kept in document
	 * order.
	 */
	private List readEntries(Node node) {
		boolean flag = loopGuard;
		List result = new ArrayList();
		NodeList nodes = node.getChildNodes();
		int index = 0;
		int length = nodes.getLength();

		while (index < length) {
			Node child = nodes.item(index);
			if (child.getNodeType() == 1 && child.getNodeName().equals(strings[13])) {
				result.add(new TreeEntry((Element) child));
			}

			++index;
			if (flag) {
				break;
			}
		}

		return result;
	}

	/**
	 * Each direct child yields candidate nodes (none unless it is a container), and each candidate
	 * that findChild resolves adds one child; unresolved candidates are skipped. The 64 is only an
	 * initial capacity.
	 */
	private List<TreeProperties> readChildren(Node node) {
		boolean flag = loopGuard;
		List result = new ArrayList(64);
		NodeList nodes = node.getChildNodes();
		int index = 0;
		int length = nodes.getLength();

		while (index < length) {
			for (Node candidate : this.getCandidateNodes(nodes.item(index))) {
				TreeProperties child = this.findChild(candidate, node);
				if (child != null) {
					result.add(child);
				}
				if (flag) {
					break;
				}
			}

			++index;
			if (flag) {
				return result;
			}
		}

		return result;
	}

	/**
	 * Searches every child of pParam's parent, pParam included, for a marker element in its
	 * children whose attribute matches a value under nParam. The first match in document order
	 * wins and null means none. The match is built from the sibling, and nParam's parameters are
	 * then added through addParameters.
	 */
	private TreeProperties findChild(Node nParam, Node pParam) {
		boolean flag = loopGuard;
		NodeList siblings = pParam.getParentNode().getChildNodes();
		int index = 0;
		int length = siblings.getLength();

		while (index < length) {
			Node sibling = siblings.item(index);
			NodeList grandChildren = sibling.getChildNodes();
			int count = grandChildren.getLength();
			if (count != 0 || flag) {
				int inner = 0;

				do {
					if (inner >= count) {
						break;
					}
					Node candidate = grandChildren.item(inner);
					if (candidate != null && strings[2].equals(candidate.getNodeName())) {
						Element element = (Element) candidate;
						if (element != null) {
							String attribute = element.getAttribute(strings[3]);
							if (attribute != null && hasMatchingValue(nParam, attribute)) {
								TreeProperties child = new TreeProperties(sibling);
								// The choice between readers depends on pParam, the container's
								// node, not on the candidate.
								Map childParameters = ParameterReader.getInstance().accepts(pParam)
										? ParameterReader.getInstance().readParameters(nParam)
										: this.readItems(nParam);
								child.addParameters(childParameters);
								return child;
							}
						}
					}

					++inner;
				} while (!flag);
			}

			++index;
			if (flag) {
				break;
			}
		}

		return null;
	}

	/**
	 * Compares the first-child text of each direct child with the value tag against expected using
	 * exact, case-sensitive equals.
	 */
	private boolean hasMatchingValue(Node node, String expected) {
		boolean flag = loopGuard;
		NodeList nodes = node.getChildNodes();
		int index = 0;

		for (int length = nodes.getLength(); index < length; ++index) {
			if (strings[12].equals(nodes.item(index).getNodeName())) {
				String actual = nodes.item(index).getFirstChild().getNodeValue();
				if (expected != null && actual != null && expected.equals(actual)) {
					return true;
				}
			}

			if (flag) {
				break;
			}
		}

		return false;
	}

	/**
	 * Next level of nested tree child nodes.
	 * 
	 * @return The child nodes of a property node.
	 */
	private List<Node> getCandidateNodes(Node node) {
		// Returns an empty list unless the node name matches the container tag, ignoring case;
		// then it returns the direct element children whose name matches the candidate tag
		// exactly.
		boolean flag = loopGuard;
		List result = new ArrayList();
		if (strings[1].equalsIgnoreCase(node.getNodeName())) {
			NodeList nodes = node.getChildNodes();
			int index = 0;
			int length = nodes.getLength();

			while (index < length) {
				Node child = nodes.item(index);
				if (child != null && 1 == child.getNodeType() && strings[0].equals(child.getNodeName())) {
					result.add(child);
				}

				++index;
				if (flag) {
					break;
				}
			}
		}

		return result;
	}
}
