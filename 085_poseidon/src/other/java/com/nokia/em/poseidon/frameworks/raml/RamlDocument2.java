/*
 * Holds a named list of ValidationMessage entries and converts it to and from an XML form. The
 * two-argument constructor fills the list by running parseXml, which hands each entry element to
 * parseEntry and stores the result through addEntry. For output, writeXml or writeFile has
 * buildDocument build a fresh DOM from the list and serialises it with a Transformer. addEntry
 * stamps each entry with the current source and order, so setSource and setOrder must be called
 * before the entries they should apply to are added. includeDetails decides whether details
 * elements are written.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class RamlDocument2 implements Serializable {

	private static final long serialVersionUID = 681435775950060028L;

	private final String name;

	private final List<ValidationMessage> entries;

	private Object source;

	/**
	 * Stays -1 until setOrder is called; it is copied onto entries only when the source is not a
	 * SourceWrapper.
	 */
	private int order = -1;

	/*
	 * Whether the details of each entry are written to the XML output.
	 */
	private boolean includeDetails = false;

	public RamlDocument2(String name) {
		this.name = name;
		this.entries = new ArrayList<ValidationMessage>();
	}

	public RamlDocument2(String name, String content) {
		this.name = name;
		this.entries = new ArrayList<ValidationMessage>();

		// Parse errors are logged inside parseXml rather than thrown, so this constructor can
		// finish with an empty entry list.
		parseXml(content);
	}

	public void clearEntries() {
		entries.clear();
	}

	public void setSource(final Object source) {
		// once a ConfigurationEvent is set, only another one (or null) may replace it
		if (this.source instanceof ConfigurationEvent && source != null && !(source instanceof ConfigurationEvent)) {
			return;
		}
		this.source = source;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void addEntry(ValidationMessage entry) {
		// A SourceWrapper is unwrapped so the entry gets the inner source; in this branch the
		// entry's order is left untouched.
		if (source instanceof SourceWrapper) {
			entry.setSource(((SourceWrapper) source).getSource());
		} else {
			entry.setSource(source);
			entry.setOrder(order);
		}
		entries.add(entry);
	}

	public String getName() {
		return name;
	}

	public List<ValidationMessage> getEntries() {
		return entries;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getName());
		sb.append(strings[8]);
		sb.append(System.getProperty(strings[7]));
		// An empty list gets a fixed suffix after the name and line separator instead of the entry
		// lines.
		if (getEntries().size() == 0) {
			sb.append(strings[9]);
			return sb.toString();
		}

		for (ValidationMessage entry : getEntries()) {
			sb.append(entry.toString());
			sb.append(System.getProperty(strings[7]));
		}

		return sb.toString();
	}

	public void writeXml(StreamResult result) throws Exception {
		// Each call builds a new DOM from the current entries, so repeated writes reflect any
		// entries added in between.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		buildDocument(doc);

		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(strings[4], strings[3]);
		transformer.setOutputProperty(strings[1], strings[0]);
		transformer.setOutputProperty(strings[2], strings[5]);
		transformer.transform(new DOMSource(doc), result);
	}

	public void writeFile(File file) throws IOException, Exception {
		FileOutputStream fos = new FileOutputStream(file);
		// The stream is closed here after writeXml returns.
		writeXml(new StreamResult(fos));
		fos.close();
	}

	private void parseXml(String content) {
		Document doc;
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		try {
			docBuilderFactory.setValidating(false); // don't validate against a DTD
			docBuilderFactory.setFeature(strings[17], false);
			// never resolve external entities
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			doc = docBuilder.parse(new InputSource(new StringReader(content)));
		} catch (Exception e) {
			// The failure is logged and the method returns, leaving entries as they were.
			Logger.getLogger(getClass()).error(strings[20], e);
			return;
		}

		// Only the first element with the root tag is read, and only its direct children whose
		// name matches become entries; deeper matching elements are ignored.
		Node root = doc.getElementsByTagName(strings[19]).item(0);
		if (root == null) {
			return;
		}

		NodeList nl = root.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (strings[18].equals(n.getNodeName())) {
				addEntry(parseEntry(n));
			}
		}
	}

	private ValidationMessage parseEntry(Node entryNode) {
		ValidationMessage validationMessage;

		String location = "";
		String message = "";
		String column = "";
		String severity = "";
		String details = "";
		String code = "";

		NodeList children = entryNode.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (!"".equals(n.getNodeName())) {
				continue;
			}
			// The value of this attribute decides which field the element's text fills; if two
			// children carry the same value, the later one wins.
			Node namen = n.getAttributes().getNamedItem(strings[12]);
			if (strings[15].equals(namen.getNodeValue())) {
				Node cv = n.getFirstChild();
				// Only the first child node's value is taken; an element with no child keeps the
				// field's default.
				if (cv == null) {
					continue;
				}
				location = cv.getNodeValue();
				continue;
			}
			if (strings[10].equals(namen.getNodeValue())) {
				Node cv = n.getFirstChild();
				if (cv == null) {
					continue;
				}
				message = cv.getNodeValue();
				continue;
			}
			if (strings[13].equals(namen.getNodeValue())) {
				Node cv = n.getFirstChild();
				if (cv == null) {
					continue;
				}
				column = cv.getNodeValue();
				continue;
			}
			if (strings[14].equals(namen.getNodeValue())) {
				Node cv = n.getFirstChild();
				if (cv == null) {
					continue;
				}
				severity = cv.getNodeValue();
				continue;
			}
			if (strings[16].equals(namen.getNodeValue())) {
				Node cv = n.getFirstChild();
				if (cv == null) {
					continue;
				}
				code = cv.getNodeValue();
				continue;
			}
			if (strings[11].equals(namen.getNodeValue())) {
				Node cv = n.getFirstChild();
				if (cv == null) {
					continue;
				}
				details = cv.getNodeValue();
			}
		}

		// Severity.valueOf throws IllegalArgumentException when the upper-cased text names no
		// constant, and parseXml calls this outside its try block, so the exception reaches the
		// constructor's caller.
		validationMessage = new ValidationMessage(ValidationMessage.Severity.valueOf(severity.toUpperCase()), code,
				message, location, column);
		validationMessage.setDetails(details);
		return validationMessage;
	}

	private void buildDocument(Document doc) {
		Element root = doc.createElement(strings[19]);
		root.setAttribute(strings[25], name);
		root.setAttribute(strings[22], strings[24]);
		root.setAttribute(strings[23], currentTimestamp());
		doc.appendChild(root);
		// Entries are written in list order, so a round trip through parseXml keeps their order.
		for (int i = 0; i < entries.size(); i++) {
			ValidationMessage message = entries.get(i);
			Element entry = doc.createElement(strings[18]);
			root.appendChild(entry);

			// The flag element is added only for flagged messages, and it comes before the
			// location element.
			if (message.isFlagged()) {
				Element el = doc.createElement("");
				el.setAttribute(strings[12], strings[21]);
				el.appendChild(doc.createTextNode(strings[26]));
				entry.appendChild(el);
			}

			Element location = doc.createElement("");
			location.setAttribute(strings[12], strings[15]);
			// A null location is written as an empty text node, so the location element is always
			// present.
			if (message.getLocation() == null) {
				location.appendChild(doc.createTextNode(""));
			} else {
				location.appendChild(doc.createTextNode(message.getLocation()));
			}
			entry.appendChild(location);

			Element messages = doc.createElement("");
			messages.setAttribute(strings[12], strings[10]);
			messages.appendChild(doc.createTextNode(message.getMessage()));
			entry.appendChild(messages);

			Element column = doc.createElement("");
			column.setAttribute(strings[12], strings[13]);
			// The column and line values are concatenated with no separator between them.
			column.appendChild(doc.createTextNode(String.valueOf(message.getColumn()) + message.getLine()));
			entry.appendChild(column);

			Element severity = doc.createElement("");
			severity.setAttribute(strings[12], strings[14]);
			severity.appendChild(doc.createTextNode(message.getSeverity().toString()));
			entry.appendChild(severity);

			// Details are written only when includeDetails is set and the message has non-empty
			// details; otherwise the element is left out and parseEntry falls back to its default.
			if (isIncludeDetails()) {
				String messageDetails = message.getDetails();
				if (messageDetails != null && !messageDetails.isEmpty()) {
					Element details = doc.createElement("");
					details.setAttribute(strings[12], strings[11]);
					details.appendChild(doc.createTextNode(messageDetails));
					entry.appendChild(details);
				}
			}

			Element code = doc.createElement("");
			code.setAttribute(strings[12], strings[16]);
			code.appendChild(doc.createTextNode(message.getCode()));
			entry.appendChild(code);
		}
	}

	public static final String currentTimestamp() {
		// A new formatter is created on each call, so no SimpleDateFormat instance is shared
		// between callers.
		return new SimpleDateFormat(strings[6])
				.format(Calendar.getInstance().getTime());
	}

	public boolean isIncludeDetails() {
		return includeDetails;
	}

	public void setIncludeDetails(boolean includeDetails) {
		this.includeDetails = includeDetails;
	}

	// string constants are stored XOR-encoded and decoded once at class load
	private static final String[] strings = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Each character is XORed with one of five keys chosen by its position modulo 5; for
			// example, index 7 gives 7 % 5 = 2 and uses key 93. Applying the same XOR again
			// restores the input.
			switch (i % 5) {
			case 0:
				key = 75;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 93;
				break;
			case 3:
				key = 70;
				break;
			default:
				key = 5;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded values share one String instance.
		return new String(chars).intern();
	}

}
