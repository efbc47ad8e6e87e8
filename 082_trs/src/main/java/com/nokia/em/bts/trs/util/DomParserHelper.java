/*
 * Pretty-prints DOM trees as indented text and pulls values out of XML documents by element path.
 * A string is parsed into a DOM with validation, and any parser warning or error becomes an
 * exception. The caller then hands the root element and a set of ParseTarget objects to
 * parseTarget. One recursive walk descends only along the targets' paths. Each target converts the
 * nodes it matches into typed values (String, char[], Boolean, Integer or Struct) and keeps them
 * until its multiplicity is reached, at which point it drops out of the walk.
 */
package com.nokia.em.bts.trs.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DomParserHelper {

	// ======================================================================
	// DOM/XML EXPORT HELPER

	public static String toXml (Node aNode) {
		// Starts at indent 0; each nesting level adds 4 spaces.
		return toXml(aNode, 0);
	}

	public static String toXml (Node aNode, int aIntent) {
		return toXml(new StringBuilder(1000), aNode, aIntent).toString();
	}

	/**
	 * Appends to aBuffer and returns the same buffer so recursive calls share one builder. An
	 * element writes its name and attributes, then its children at aIntent + 4, then a closing
	 * part when it has children.
	 */
	public static StringBuilder toXml (StringBuilder aBuffer, Node aNode, final int aIntent) {
		if (aNode.getNodeType() == Node.ELEMENT_NODE) {
			indent(aBuffer, aIntent).append("") //$NON-NLS-1$
					.append(aNode.getNodeName());

			// Any child counts, including whitespace-only text, so an element holding only blank
			// text still takes the with-children branch, even though that text writes nothing.
			boolean sHasChildren = aNode.getChildNodes().getLength() > 0;

			NamedNodeMap sAttributes = aNode.getAttributes();
			if (sAttributes != null) {
				// Attributes are written in NamedNodeMap order, each as a space, its name, a
				// separator and its value followed by a closing quote.
				for (int sAttrib = 0; sAttrib < sAttributes.getLength(); sAttrib++) {
					Node sAttribNode = sAttributes.item(sAttrib);

					aBuffer.append(' ') .append(sAttribNode.getNodeName());
					aBuffer.append(STRINGS[29]) .append(sAttribNode.getNodeValue()) .append('"');
				}
			}

			if (!sHasChildren) {
				aBuffer.append(STRINGS[22]);
			} else {
				aBuffer.append(STRINGS[24]);

				// Children are visited through sibling links; each call writes into the same
				// aBuffer.
				for (Node sChild = aNode.getFirstChild(); sChild != null; sChild= sChild.getNextSibling()) {
					toXml(aBuffer, sChild, aIntent + 4);
				}
				indent(aBuffer, aIntent).append(STRINGS[26])
						.append(aNode.getNodeName()).append(STRINGS[24]);
			}
		} else if (aNode.getNodeType() == Node.TEXT_NODE) {
			// Text is trimmed, and whitespace-only text between elements writes nothing, so layout
			// whitespace in the source does not pile up in the output.
			String sValue = aNode.getNodeValue();
			sValue = sValue.trim();
			if (sValue.length() > 0) {
				indent(aBuffer, aIntent).append(sValue).append('\n');
			}
		} else if (aNode.getNodeType() == Node.CDATA_SECTION_NODE) {
			// CDATA content is trimmed like text and written one level deeper than its surrounding
			// markers.
			String sValue = aNode.getNodeValue().trim();
			if (sValue.length() > 0) {
				indent(aBuffer, aIntent).append(STRINGS[28]);
				indent(aBuffer, aIntent + 4).append(sValue).append(STRINGS[25]);
			}
		} else {
			// Comments, processing instructions and any other node type are written as one line
			// that carries the numeric DOM node type instead of the content.
			indent(aBuffer, aIntent).append(STRINGS[27]).append(aNode.getNodeType())
					.append(STRINGS[23]);
		}
		return aBuffer;
	}

	private static StringBuilder indent (StringBuilder aBuffer, int aIntent) {
		// Appends exactly aIntent spaces, so for 4 it runs four times; zero or a negative count
		// appends nothing.
		while (--aIntent >= 0) {
			aBuffer.append(' ');
		}
		return aBuffer;
	}
	
	// ======================================================================
	// DOM/XML PARSE HELPER

	public static final String extractFirstValue (Node aParent) {
		// Looks only at direct children. Element children are stepped over rather than searched,
		// so text nested in a grandchild is never returned.
		for (Node sChild = aParent.getFirstChild(); sChild != null;) {
			if ((sChild.getNodeType() == Node.TEXT_NODE)
					|| (sChild.getNodeType() == Node.CDATA_SECTION_NODE)) {
				String sString = sChild.getNodeValue();
				sString= sString.trim();
				// Example: for the children "\n  ", an element, then "  42 ", the first text trims
				// to empty and is skipped, and the call returns "42".
				if (!sString.isEmpty()) return sString;
				sChild= sChild.getNextSibling();
			} else {
				sChild= sChild.getNextSibling();
			}
		}
		// No non-blank text or CDATA child, including the case of no children at all.
		return null;
	}

	@SuppressWarnings("unchecked")
	public static void parseTarget (Node aRoot, ParseTarget<?>... aTargets) {
		// Copies the varargs into a mutable list because walkNodes removes finished targets from
		// it.
		List<ParseTarget<?>> sTargets= new ArrayList<ParseTarget<?>>(aTargets.length);
		for (ParseTarget<?> sTarget : aTargets) sTargets.add(sTarget);
		parseTarget(aRoot, sTargets);
	}

	@SuppressWarnings("unchecked")
	public static void parseTarget (Node aRoot, List<ParseTarget<?>> aTargets) {
		// The path list starts empty and grows and shrinks as walkNodes descends, so the first
		// name of a target path is matched against children of aRoot, not aRoot itself.
		walkNodes(aRoot, new ArrayList<String>(10), aTargets);
	}

	@SuppressWarnings("unchecked")
	private static void walkNodes (Node aRoot, List<String> aPath, List<ParseTarget<?>> aTargets) {
		// The walk stops early once every target has been removed as done, so a single-value
		// target stops at its first match.
		for (Node sChild = aRoot.getFirstChild(); !aTargets.isEmpty() && sChild != null; sChild= sChild.getNextSibling()) {
			if (sChild.getNodeType() == Node.ELEMENT_NODE) {
				String sName= sChild.getNodeName();
				// Targets are scanned from the end so that removing the one at sIndex does not
				// shift those still to be visited.
				for (int sIndex = aTargets.size(); --sIndex >= 0;) {
					// A recursive call below may already have removed targets from the shared
					// list, so sIndex can be out of range here.
					if (sIndex < aTargets.size()) {
						ParseTarget sTarget= aTargets.get(sIndex);
						// Example: for target path a/b/c of type NODE (depth 3), element a matches
						// with an empty path and b with path [a]. Both are descended into. Element
						// c with path [a, b] is the one whose value is taken.
						if (sTarget.matches(aPath, sName)) {
							// Equal depth means this element holds the value; a shorter path means
							// it is an intermediate element on the target's path.
							if (sTarget.getDepth() == aPath.size() + 1) {
								// a matching node that the filter rejects is skipped, not descended into
								if (sTarget.isAllowed(sChild)) {
									switch (sTarget.getType()) {
										case NODE:
											sTarget.addValue(sChild);
											break;
										case ATTRIBUTE:
											NamedNodeMap sAttribs= sChild.getAttributes();
											if (sAttribs != null) {
												// For ATTRIBUTE the last path name is the
												// attribute's name; an element lacking that
												// attribute adds nothing.
												Node sAttrib= sAttribs.getNamedItem(sTarget.getLastTag());
												if (sAttrib != null) sTarget.addValue(sAttrib);
											}
											break;
										default:
											// Raised as an Error rather than an exception for a
											// target type with no case here.
											throw new Error(STRINGS[30] + sTarget.getType());
									}
									// Done targets leave the shared list, which ends their
									// matching for the rest of the walk and lets the loop above
									// stop once the list is empty.
									if (sTarget.isDone()) aTargets.remove(sIndex);
								}
							} else {
								// The name is pushed before recursing and popped after, so aPath
								// always lists the open ancestors below the root.
								aPath.add(sName);
								walkNodes(sChild, aPath, aTargets);
								aPath.remove(aPath.size() - 1);
							}
						}
					}
				}
			}
		}
	}

	public static void parseTarget (String aDocument, ParseTarget<?>... aTargets)
		throws ParserConfigurationException, SAXException, IOException {
		parseTarget(parse(aDocument), aTargets);
	}

	public static void parseTarget (String aDocument, List<ParseTarget<?>> aTargets )
		throws ParserConfigurationException, SAXException, IOException {
		parseTarget(parse(aDocument), aTargets);
	}

	/**
	 * Returns the root element, not the Document, so target paths begin with the root's child
	 * names. The string is turned into bytes with the platform default charset.
	 */
	public static Element parse (String aDocument) throws ParserConfigurationException,
		SAXException, IOException {
		final ByteArrayInputStream sInputStream= new ByteArrayInputStream(aDocument.getBytes());
		final DocumentBuilderFactory sFactory= DocumentBuilderFactory.newInstance();
		sFactory.setValidating(true);
		// keep DTD validation, but never resolve external entities or load external DTDs
		sFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		sFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		sFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		sFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
		sFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, ""); //$NON-NLS-1$
		sFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, ""); //$NON-NLS-1$
		sFactory.setXIncludeAware(false);

		final DocumentBuilder sBuilder= sFactory.newDocumentBuilder();
		// Warnings and recoverable errors are rethrown just like fatal ones, so any validation
		// problem aborts the parse with a SAXParseException.
		sBuilder.setErrorHandler(new ErrorHandler() {
			@Override public void warning(SAXParseException exception) throws SAXException {
				throw exception;
			}
			@Override public void fatalError(SAXParseException exception) throws SAXException {
				throw exception;
			}
			@Override public void error(SAXParseException exception) throws SAXException {
				throw exception;
			}
		});

		final Document sDocument= sBuilder.parse(sInputStream);
		sInputStream.close();

		// The input stream is only closed on the success path; an exception from parse leaves it
		// to the garbage collector.
		return sDocument.getDocumentElement();
	}

	// =================================================================================================
	// CONSTANTS

	private static final String[] STRINGS;
	static {
		// encoded literals, decoded with a rotating five-value XOR key
		String[] sEncoded= {
			"", "", "", "", "", "", "", "", "", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"", "", "", "", "", "", "", "", "", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"", "", "", "", "", "", "", "", "", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"" //$NON-NLS-1$
		};
		// Each entry is decoded independently: every character is XORed with a key chosen by its
		// position modulo 5, then the result is interned.
		String[] sStrings= new String[sEncoded.length];
		for (int sIndex= 0; sIndex < sEncoded.length; sIndex++) {
			char[] sChars= sEncoded[sIndex].toCharArray();
			for (int sPos= 0; sPos < sChars.length; sPos++) {
				int sKey;
				// The key repeats every five characters, so positions 0, 5 and 10 all use the
				// first key.
				switch (sPos % 5) {
					case 0: sKey= 92; break;
					case 1: sKey= 62; break;
					case 2: sKey= 94; break;
					case 3: sKey= 33; break;
					default: sKey= 24; break;
				}
				sChars[sPos]= (char) (sChars[sPos] ^ sKey);
			}
			sStrings[sIndex]= new String(sChars).intern();
		}
		STRINGS= sStrings;
	}

	// =================================================================================================
	// MAIN FOR TEST-PURPOSES

	public static void main_ (String [] aParams) {
		// Not named main, so the JVM never uses it as an entry point. It runs four
		// parse-and-extract cases on built-in documents, and any Throwable is printed rather than
		// rethrown.
		try {
			String sDocument= STRINGS[8];
			Element sRoot= DomParserHelper.parse(sDocument);

			DomParserHelper.ParseTarget<String> sTarget= new DomParserHelper.StringTarget(STRINGS[12], STRINGS[21]);

			// Shares its first two path names with sTarget3, so both read the same element: one
			// converts an attribute of it to a Boolean, the other its text to an Integer.
			DomParserHelper.ParseTarget<Boolean> sTarget2= new DomParserHelper.BooleanTarget(DomParserHelper.ParseTargetType.ATTRIBUTE, STRINGS[19], STRINGS[1], STRINGS[6]);

			DomParserHelper.ParseTarget<Integer> sTarget3= new DomParserHelper.IntegerTarget(STRINGS[19], STRINGS[1]);

			// This target prints each match instead of calling add, so its value count stays at 0,
			// isDone stays false and it stays in the walk until the end.
			DomParserHelper.ParseTarget<String> sRule= new DomParserHelper.ParseTarget<String>(STRINGS[13], STRINGS[16]) {
				@Override public void addValue (Node aValue) {
					System.out.println(aValue.getNodeValue());
				}
			};

			DomParserHelper.parseTarget(sRoot, sTarget, sTarget2, sTarget3, sRule);

			// -----------------------------------------------------------

			sDocument= STRINGS[2];
			sRoot= DomParserHelper.parse(sDocument);
			StructTarget sStructRule= new DomParserHelper.StructTarget(STRINGS[5], STRINGS[0]);
			sStructRule.add(STRINGS[17]);
			sStructRule.add(STRINGS[7]);
			sStructRule.add(STRINGS[20]);
			// With Integer.MAX_VALUE the target is never done, so every element on its path
			// becomes a Struct.
			sStructRule.setMultiplicity(Integer.MAX_VALUE);

			DomParserHelper.parseTarget(sRoot, sStructRule);

			// -----------------------------------------------------------

			sDocument= STRINGS[11];
			sRoot= DomParserHelper.parse(sDocument);
			// The three filtered targets share one path and choose elements by the value of the
			// same attribute, so each can take a different sibling.
			DomParserHelper.StringTarget sTarget4= new DomParserHelper.StringTarget(
				new DomParserHelper.AttributeRule(STRINGS[17], STRINGS[17]), STRINGS[5], STRINGS[0]);
			DomParserHelper.StringTarget sTarget5= new DomParserHelper.StringTarget(
				new DomParserHelper.AttributeRule(STRINGS[17], STRINGS[15]), STRINGS[5], STRINGS[0]);
			DomParserHelper.BooleanTarget sTarget6= new DomParserHelper.BooleanTarget(
				new DomParserHelper.AttributeRule(STRINGS[17], STRINGS[4]), STRINGS[5], STRINGS[0]);
			// ATTRIBUTE with three names reads the attribute named last from the element two
			// levels down. It takes only elements where the filter finds a non-empty attribute.
			DomParserHelper.StringTarget sTarget7= new DomParserHelper.StringTarget(
				DomParserHelper.ParseTargetType.ATTRIBUTE,
				new DomParserHelper.IParseTargetFilter() {

					@Override public boolean isAllowed (Node aTarget) {
						NamedNodeMap sAttribs= aTarget.getAttributes();
						Node sAttrib= sAttribs == null ? null : sAttribs.getNamedItem(STRINGS[17]);
						return sAttrib != null && !sAttrib.getNodeValue().isEmpty();
					}

				}, STRINGS[5], STRINGS[14], STRINGS[9]);

			DomParserHelper.parseTarget(sRoot, sTarget4, sTarget5, sTarget6, sTarget7);

			// -----------------------------------------------------------

			sDocument= STRINGS[3];
			sRoot= DomParserHelper.parse(sDocument);
			DomParserHelper.StructTarget sAttribStructRule=
				new DomParserHelper.StructTarget(STRINGS[10], STRINGS[5]);
			// A filter with the single path "" makes the field the allowed child element itself,
			// with its own first text as the value.
			sAttribStructRule.add(STRINGS[17],
				new DomParserHelper.AttributeRule(STRINGS[17], STRINGS[17]), ""); //$NON-NLS-1$
			sAttribStructRule.add(STRINGS[15],
				new DomParserHelper.AttributeRule(STRINGS[17], STRINGS[15]), ""); //$NON-NLS-1$
			sAttribStructRule.setMultiplicity(Integer.MAX_VALUE);

			DomParserHelper.parseTarget(sRoot, sAttribStructRule);

		} catch (Throwable e) {
			System.err.println(STRINGS[18] + e);
			e.printStackTrace();
		}
	}

	// =================================================================================================
	// PARSE TARGETS

	/** How a target takes its value: the text of a matching element, or an attribute of it. */
	public enum ParseTargetType {
		NODE,
		ATTRIBUTE
	}

	/** Decides whether a matching element is taken by a target. */
	public interface IParseTargetFilter {
		/**
		 * Called only for elements whose name and ancestor path already match the target.
		 */
		boolean isAllowed (Node aTarget);
	}

	/** Takes only the elements whose attribute aAttribute has the value aValue. */
	public static class AttributeRule implements IParseTargetFilter {
		private final String myAttribute;
		private final String myValue;

		public AttributeRule (String aAttribute, String aValue) {
			myAttribute= aAttribute;
			myValue= aValue;
		}

		@Override public boolean isAllowed (Node aTarget) {
			NamedNodeMap sAttribs= aTarget.getAttributes();
			Node sAttrib= sAttribs == null ? null : sAttribs.getNamedItem(myAttribute);
			// An exact, case-sensitive comparison; an element without the attribute is rejected.
			return sAttrib != null && myValue.equals(sAttrib.getNodeValue());
		}
	}

	/**
	 * A path of element names below the parsed root. For ATTRIBUTE the last name of the path is
	 * the attribute of the element named before it. The values found are collected until the
	 * multiplicity (1 unless set) is reached.
	 */
	public static abstract class ParseTarget<T> {
		public static boolean alternateFlow;

		private final ParseTargetType myType;
		private final IParseTargetFilter myFilter;
		private final String[] myPath;
		/**
		 * Holds values in the order they were matched during the walk.
		 */
		private final List<T> myValues= new ArrayList<T>(1);
		/**
		 * The walk removes the target once this many values are stored. A value of 0 or less still
		 * lets one value in, because isDone is checked only after addValue.
		 */
		private int myMultiplicity= 1;

		public ParseTarget (String... aPath) {
			this(ParseTargetType.NODE, null, aPath);
		}

		public ParseTarget (ParseTargetType aType, String... aPath) {
			this(aType, null, aPath);
		}

		public ParseTarget (IParseTargetFilter aFilter, String... aPath) {
			this(ParseTargetType.NODE, aFilter, aPath);
		}

		public ParseTarget (ParseTargetType aType, IParseTargetFilter aFilter, String... aPath) {
			myType= aType;
			myFilter= aFilter;
			myPath= aPath;
		}

		public ParseTargetType getType () {
			return myType;
		}

		/** Number of element levels below the root down to the element that holds the value. */
		public int getDepth () {
			// Example: a path of x/y/id is depth 3 as NODE but depth 2 as ATTRIBUTE, since id then
			// names an attribute of y.
			return myType == ParseTargetType.ATTRIBUTE ? myPath.length - 1 : myPath.length;
		}

		public String getLastTag () {
			return myPath[myPath.length - 1];
		}

		/** True when the element aName below the elements aPath lies on this target's path. */
		public boolean matches (List<String> aPath, String aName) {
			int sLevel= aPath.size();
			// Ancestor paths at or beyond the target's depth never match, which keeps the walk
			// from descending below the element holding the value.
			if (sLevel >= getDepth()) return false;
			for (int sIndex= 0; sIndex < sLevel; sIndex++) {
				if (!myPath[sIndex].equals(aPath.get(sIndex))) return false;
			}
			// Earlier levels must equal the ancestor names position by position; then the current
			// element's name must equal the next path name.
			return myPath[sLevel].equals(aName);
		}

		public boolean isAllowed (Node aTarget) {
			return myFilter == null || myFilter.isAllowed(aTarget);
		}

		public boolean isDone () {
			return myValues.size() >= myMultiplicity;
		}

		public void setMultiplicity (int aMultiplicity) {
			myMultiplicity= aMultiplicity;
		}

		public abstract void addValue (Node aValue);

		protected void add (T aValue) {
			myValues.add(aValue);
		}

		/** The first value found, null when none was found. */
		public T getValue () {
			return myValues.isEmpty() ? null : myValues.get(0);
		}

		public List<T> getValues () {
			// Returns the live list, so callers see and can change the target's own storage.
			return myValues;
		}

		/** The text of an element, or the value of an attribute. */
		protected String getText (Node aValue) {
			// For an element this can be null when it has no non-blank text child; subclasses
			// handle that case differently.
			return aValue.getNodeType() == Node.ATTRIBUTE_NODE ? aValue.getNodeValue() : extractFirstValue(aValue);
		}
	}

	public static class StringTarget extends ParseTarget<String> {
		public StringTarget (String... aPath) {
			super(aPath);
		}

		public StringTarget (ParseTargetType aType, String... aPath) {
			super(aType, aPath);
		}

		public StringTarget (IParseTargetFilter aFilter, String... aPath) {
			super(aFilter, aPath);
		}

		public StringTarget (ParseTargetType aType, IParseTargetFilter aFilter, String... aPath) {
			super(aType, aFilter, aPath);
		}

		@Override public void addValue (Node aValue) {
			// May store null when the element has no text.
			add(getText(aValue));
		}
	}

	public static class CharArrayTarget extends ParseTarget<char[]> {
		public CharArrayTarget (String... aPath) {
			super(aPath);
		}

		public CharArrayTarget (ParseTargetType aType, String... aPath) {
			super(aType, aPath);
		}

		@Override public void addValue (Node aValue) {
			String sText= getText(aValue);
			// Missing text becomes an empty array rather than null.
			add(sText == null ? new char[0] : sText.toCharArray());
		}
	}

	public static class BooleanTarget extends ParseTarget<Boolean> {
		public BooleanTarget (String... aPath) {
			super(aPath);
		}

		public BooleanTarget (ParseTargetType aType, String... aPath) {
			super(aType, aPath);
		}

		public BooleanTarget (IParseTargetFilter aFilter, String... aPath) {
			super(aFilter, aPath);
		}

		@Override public void addValue (Node aValue) {
			// Boolean.valueOf gives true only for "true" in any letter case; null or any other
			// text gives false.
			add(Boolean.valueOf(getText(aValue)));
		}
	}

	public static class IntegerTarget extends ParseTarget<Integer> {
		public IntegerTarget (String... aPath) {
			super(aPath);
		}

		public IntegerTarget (ParseTargetType aType, String... aPath) {
			super(aType, aPath);
		}

		@Override public void addValue (Node aValue) {
			String sText= getText(aValue);
			// No text adds nothing. The trim matters for attribute values, which arrive untrimmed;
			// text that is not a decimal integer throws NumberFormatException out of parseTarget.
			if (sText != null) add(Integer.valueOf(sText.trim()));
		}
	}

	/** The values of one element's fields, by field name. */
	public static class Struct {
		/**
		 * A LinkedHashMap keeps fields in the order they were added. An absent field and a field
		 * stored as null both read back as null.
		 */
		private final java.util.Map<String, String> myFields= new java.util.LinkedHashMap<String, String>();

		public String get (String aName) {
			return myFields.get(aName);
		}

		void put (String aName, String aValue) {
			myFields.put(aName, aValue);
		}
	}

	/**
	 * Takes each element on its path as a Struct. A field is the text of the child element of
	 * that name, or, with a filter, the text below the first child element the filter allows
	 * (along the given path of names, an empty name meaning that child element itself).
	 */
	public static class StructTarget extends ParseTarget<Struct> {
		/**
		 * These three lists are parallel: index i of each describes the same field.
		 */
		private final List<String> myNames= new ArrayList<String>();
		private final List<IParseTargetFilter> myFilters= new ArrayList<IParseTargetFilter>();
		private final List<String[]> myFieldPaths= new ArrayList<String[]>();

		public StructTarget (String... aPath) {
			super(aPath);
		}

		public void add (String aName) {
			// The field name also serves as a one-step path, so the field is the text of the first
			// child element with that name.
			add(aName, null, aName);
		}

		public void add (String aName, IParseTargetFilter aFilter, String... aPath) {
			myNames.add(aName);
			myFilters.add(aFilter);
			myFieldPaths.add(aPath);
		}

		@Override public void addValue (Node aValue) {
			Struct sStruct= new Struct();
			for (int sIndex= 0; sIndex < myNames.size(); sIndex++) {
				// A field whose element is missing is left out of the Struct; one whose element
				// has no text is stored as null.
				Node sField= findField(aValue, myFilters.get(sIndex), myFieldPaths.get(sIndex));
				if (sField != null) sStruct.put(myNames.get(sIndex), extractFirstValue(sField));
			}
			add(sStruct);
		}

		/**
		 * With a filter, the search starts at the first child element the filter allows, or yields
		 * null if none is allowed. Each path step then moves to the first child element with that
		 * name.
		 */
		private static Node findField (Node aParent, IParseTargetFilter aFilter, String[] aPath) {
			Node sNode= aParent;
			if (aFilter != null) {
				sNode= null;
				for (Node sChild= aParent.getFirstChild(); sChild != null; sChild= sChild.getNextSibling()) {
					if (sChild.getNodeType() == Node.ELEMENT_NODE && aFilter.isAllowed(sChild)) {
						sNode= sChild;
						break;
					}
				}
			}
			for (int sIndex= 0; sNode != null && sIndex < aPath.length; sIndex++) {
				// Null or empty steps are skipped, leaving the current node in place; this is how
				// a "" path selects the filtered child itself.
				if (aPath[sIndex] == null || aPath[sIndex].isEmpty()) continue;
				Node sFound= null;
				for (Node sChild= sNode.getFirstChild(); sChild != null; sChild= sChild.getNextSibling()) {
					if (sChild.getNodeType() == Node.ELEMENT_NODE && aPath[sIndex].equals(sChild.getNodeName())) {
						sFound= sChild;
						break;
					}
				}
				// A missing step sets sNode to null, which ends the loop and returns null.
				sNode= sFound;
			}
			return sNode;
		}
	}

	/**
	 * Only static members are meant for use, so the private constructor blocks instances from
	 * outside the class.
	 */
	private DomParserHelper () {}

}
