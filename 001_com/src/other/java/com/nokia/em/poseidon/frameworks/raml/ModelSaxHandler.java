/*
 * Builds an in-memory model from a SAX event stream: top-level entries whose name passes the
 * selection and filter rules open a ModelNode, nested elements open ElementContext, Choice,
 * ItemRecord and RamlDocument containers, and the text gathered between tags becomes
 * SectionRecords attached on each end tag. All of this is held in mutable fields shared across
 * callbacks, so one instance must receive the events of one document in order. When
 * AbstractResource.debugMode is set, most early exits are skipped and later name checks also run.
 * Skipped entries are counted per key and logged at end of document.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Element names are compared against entries of the static strings table rather than literals, so
 * each branch is identified by its table index.
 */
public class ModelSaxHandler implements ContentHandler, Serializable {

	private static final long serialVersionUID = -6722343360633787551L;

	/**
	 * Entry being filled; while it is null, startElement skips every nested-element branch.
	 */
	private ModelNode root;
	private RamlCollection entity;
	private RamlDocument group;
	private String pendingName;
	private String pendingType;
	private ItemRecord item;
	private ElementContext heading;
	private Choice section;

	private boolean inSelection = false;
	private boolean active = false;
	private ElementContext2 loader;
	/**
	 * Names that select an entry; replaced with each new batch when a loader is present.
	 */
	private Set<String> knownNames = new TreeSet<String>();
	private String basePath;
	private ResourceTree builder;
	private MetadataSource listener;
	private boolean validating = false;
	/**
	 * Cleared at every startElement, so endElement sees only the text after the last start tag.
	 */
	private StringBuilder textBuffer = new StringBuilder();
	private String currentKey;
	/**
	 * Per-key count of entries passed to countAndTrace, reported by endDocument.
	 */
	private Map<String, Integer> counts = new HashMap<String, Integer>();
	InfoRecord pendingInfo;
	private FilterKey filter;
	private transient Logger log = Logger.getLogger(getClass());

	/**
	 * Leaves active false, so every top-level entry is selected regardless of knownNames, and each
	 * builder made in startElement is handed to the listener.
	 */
	public ModelSaxHandler(MetadataSource listener) {
		this.listener = listener;
	}

	/**
	 * Delegates with no loader, so batching never happens, then replaces knownNames with the given
	 * set.
	 */
	public ModelSaxHandler(boolean validating, String basePath, SortedSet<String> knownNames, ResourceTree builder, FilterKey filter) {
		this(validating, basePath, builder, null, filter);
		this.knownNames = knownNames;
	}
	
	/**
	 * Sets active, which turns on selection by knownNames; a loader supplies the first batch of
	 * names.
	 */
	public ModelSaxHandler(boolean validating, String basePath, ResourceTree builder, ElementContext2 loader, FilterKey filter) {
		this.validating = validating;
		this.basePath = basePath;
		if (loader != null) {
			this.knownNames = loader.getKnownNames();
		}
		this.builder = builder;
		active = true;
		this.loader = loader;
		this.filter = filter;
	}

	@Override
	public void setDocumentLocator(Locator locator) {
		// * do nothing;
	}

	@Override
	public void startDocument() throws SAXException {
		// Without a filter, outside debug mode, only the first message is logged.
		if (filter == null) {
			log.debug(strings[8]);
			if (! AbstractResource.debugMode) {
				return;
			}
		}
		log.debug(strings[7] + filter.getClass().getName());
	}

	@Override
	public void endDocument() throws SAXException {
		// Logs the number of keys, then each key with its count; in debug mode the loop stops
		// after the first key.
		final boolean debug = AbstractResource.debugMode;
		Set<String> keys = counts.keySet();
		log.error(strings[17] + keys.size());
		for (String k : keys) {
			log.error(strings[15] + k + strings[16] + counts.get(k));
			if (debug) {
				break;
			}
		}
	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		// * do nothing;
	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {
		// * do nothing; 
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attributes) throws SAXException {
		final boolean debug = AbstractResource.debugMode;
		textBuffer.delete(0, textBuffer.length());
		// Each matching branch breaks out of this block unless debug mode is on, in which case the
		// following name checks also run.
		header: {
			if (localName.equals(strings[42])) {
				String attribute = attributes.getValue(strings[23]);
				String stripAttribute = stripBasePath(attribute);
				if (active) {
					// A name outside the current batch after a selected entry means that batch is
					// finished.
					if (inSelection) {
						if (! knownNames.contains(stripAttribute)) {
							if (validating) {
								// the current batch of known names is done: move the loader on to the next one
								if (loader != null) {
									log.debug(strings[26]);
									loader.flush();
									log.debug(strings[19]);
									loader.loadNext();
									log.debug(strings[22]);
									// The builder is cleared and knownNames swapped so the check
									// below tests the new batch; without a loader, or in debug
									// mode, a validating handler stops the parse instead.
									builder.clear();
									knownNames = loader.getKnownNames();
									inSelection = false;
								}
								if (loader == null || debug) {
									throw new SAXException(strings[44]);
								}
							}
						}
					}
				}
				// Selection also sets inSelection, which arms the batch check above for the next
				// entry.
				if (! active || (attribute != null && knownNames.contains(stripAttribute))) {
					inSelection = true;
					setCurrentKey(stripAttribute);
					if (! active || loader != null
							|| (attribute != null && knownNames.contains(stripBasePath(attribute)))) {
						String termLink = attributes.getValue(strings[24]);
						// A node is created only when the link attribute exists and the filter
						// does not match; otherwise the entry is just counted.
						if (termLink != null && (filter == null || ! filter.matches(currentKey, termLink))) {
							root = new ModelNode(termLink, 
									attribute,
									attributes.getValue(strings[20]),
									attributes.getValue(strings[30]),
									builder);
							if (debug) {
								countAndTrace(attribute);
							}
						} else {
							countAndTrace(attribute);
						}
					}
				}
				if (! debug) {
					break header;
				}
			}
			// Opens a collection; while it stays open, InfoRecords from later elements are added
			// to it below.
			if (localName.equals(strings[38])) {
				entity = new RamlCollection();
				builder.addCollection(entity);
				if (! debug) {
					break header;
				}
			}
			if (localName.equals(strings[43])) {
				// A builder passed to a constructor is kept; one is created only when none exists,
				// for example after the end element that clears it.
				if (builder == null) {
					builder = new ResourceTree();
				}
				if (listener != null) {
					listener.addNode(builder);
				}
				if (attributes.getValue(strings[31]) != null) {
					builder.setProperty(strings[35], attributes.getValue(strings[27]));
				}
				if (attributes.getValue(strings[21]) != null) {
					builder.setProperty(strings[41], attributes.getValue(strings[37]));
				}
				if (attributes.getValue(strings[40]) != null) {
					builder.setProperty(strings[28], attributes.getValue(strings[36]));				
				}
			}
		}
		// Outside debug mode this branch returns, so the collection branch below never runs while
		// an entry is open.
		if (root != null) {
			String attribute = attributes.getValue(strings[39]);
			element: {
				if (localName.equals(strings[29])) {
					if (attribute == null) {
						break element;
					}
					// The name waits until the next container element consumes it or the entry's
					// end element clears it.
					pendingName = attribute;
					if (! debug) {
						break element;
					}
				}
				if (localName.equals(strings[25])) {
					// A new ElementContext goes to the open group if there is one, otherwise to
					// root; without a pending name the previous heading receives the new Choice.
					if (pendingName != null) {
						ElementContext element = new ElementContext();
						element.setName(pendingName);
						if (group != null) {
							group.addElement(element);
						}
						if (group == null || debug) {
							root.addChild(element);
						}
						heading = element;
						pendingName = null;
					}
					section = new Choice();
					heading.addChild(section);
					if (! debug) { 
						break element;
					}
				}
				// Handles an element whose local name is empty: it creates an item record from the
				// pending name and sets pendingType from the attribute, or from strings[33] when
				// the attribute is absent.
				if (localName.equals("")) {
					if (pendingName != null) {
						ItemRecord record = new ItemRecord();
						record.setName(pendingName);
						if (group != null) {
							group.addType(record);
						}
						if (group == null || debug) {
							root.addItem(record);
						}
						item = record;
						pendingName = null;
					}
					if (attribute != null) {
						pendingType = attribute;
						if (! debug) {
							break element;
						}
					}
					pendingType = strings[33];
					if (! debug) {
						break element;
					}
				}
				// Later item and element records attach to this group instead of to root.
				if (localName.equals(strings[32])) {
					group = new RamlDocument();
					group.setName(attribute);
					root.addAttribute(group);
				}
			}
			if (! debug) {
				return;
			}
		}
		if (entity != null) {
			if (localName.equals(strings[34])) {
				entity.addItem(readInfo(attributes));
			}
		}
	}
	
	private void setCurrentKey(String key) {
		if (! key.equals(currentKey)) {
			currentKey = key;
		}
	}
	
	/**
	 * Starts a key at 1 and increments it after that; a third call with the same currentKey stores
	 * 3.
	 */
	private void countAndTrace(String value) {
		Integer count = counts.get(currentKey);
		int i = count == null ? 1 : count + 1;
		counts.put(currentKey, i);
		log.trace(strings[18] + value);
	}

	/**
	 * Kept in pendingInfo so the end of the element named by strings[2] can set its text.
	 */
	private InfoRecord readInfo(Attributes attributes) {
		pendingInfo = new InfoRecord();
		pendingInfo.setId(attributes.getValue(strings[13]));
		pendingInfo.setKind(attributes.getValue(strings[9]));
		pendingInfo.setSource(attributes.getValue(strings[14]));
		pendingInfo.setOrigin(attributes.getValue(strings[11]));
		pendingInfo.setVersion(attributes.getValue(strings[12]));
		pendingInfo.setDetail(attributes.getValue(strings[10]));
		return pendingInfo;
	}

	/**
	 * Cuts at the first '/' at or after the start of basePath; with basePath "root", "x/root/a/b"
	 * becomes "x/root". Debug mode returns it unchanged.
	 */
	private String stripBasePath(String attribute) {
		if (basePath != null && attribute.contains(basePath)) {
			int chop = attribute.indexOf('/', attribute.indexOf(basePath));
			if (chop != -1 && ! AbstractResource.debugMode) {
				attribute = attribute.substring(0, chop);
			}
		}
		return attribute;
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		final boolean debug = AbstractResource.debugMode;
		// Buffered text becomes a SectionRecord on the innermost open container, tried in the
		// order section, item, group, root.
		text: {
			if (pendingType == null) {
				break text;
			}
			if (section != null) {
				SectionRecord kid = new SectionRecord(pendingType, textBuffer.toString());
				kid.setOwner(root);
				section.addChild(kid);
				if (! debug) {
					break text;
				}
			}
			if (item != null) {
				SectionRecord kid = new SectionRecord(textBuffer.toString());
				kid.setOwner(root);
				kid.setItem(item);
				item.addChild(kid);
				if (! debug) {
					break text;
				}
			}
			if (group != null) {
				SectionRecord kid = new SectionRecord(pendingType, textBuffer.toString());
				group.addChild(kid);
				if (! debug) {
					break text;
				}
			}
			if (root != null) {
				SectionRecord kid = new SectionRecord(pendingType, textBuffer.toString());
				root.addLink(kid);
			}
		}
		if (localName.equals("")) {
			// With no container open and no attribute for pendingType on root, a record with null
			// text is added to root.
			if (isIdle()) {
				if (root != null) {
					if (root.getAttribute(pendingType) == null) {
						SectionRecord attrib = new SectionRecord(pendingType, null);
						root.addLink(attrib);
					}
				}
			}
			// Clearing pendingType stops later end tags from turning their text into records.
			pendingType = null;
			if (! debug) {
				return;
			}
		}
		if (localName.equals(strings[6])) {
			section = null;
			if (! debug) {
				return;
			}
		}
		if (localName.equals(strings[4])) {
			// A name that no container consumed is attached to root as a bare element.
			if (pendingName != null) {
				if (root != null && heading == null) {
					if (item == null) {
						attachName(pendingName, root);
					}
				}
			}
			heading = item = null;
			pendingName = null;
			if (! debug) {
				return;
			}
		}
		if (localName.equals(strings[3])) {
			// Clearing root ends nested processing until the next selected entry.
			root = null;
			if (! debug) {
				return;
			}
		}
		if (localName.equals(strings[1])) {
			group = null;
			if (! debug) {
				return;
			}
		}
		if (localName.equals(strings[0])) {
			entity = null;
			if (! debug) {
				return;
			}
		}
		if (localName.equals(strings[5])) {
			builder = null;
			if (! debug) {
				return;
			}
		}
		if (localName.equals(strings[2])) {
			pendingInfo.setText(textBuffer.toString());
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		textBuffer.append(ch, start, length);
	}

	private boolean isIdle() {
		return heading == null && item == null && group == null;
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
		// * do nothing;
	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		// * do nothing;
	}

	@Override
	public void skippedEntity(String name) throws SAXException {
		// * do nothing;
	}

	/**
	 * Wraps the name in a new ElementContext and adds it as a child of owner.
	 */
	private void attachName(String attribute, ModelNode owner) {
		ElementContext element = new ElementContext();
		element.setName(attribute);
		owner.addChild(element);
	}

	/**
	 * Filled once when the class loads.
	 */
	private final static String[] strings = decrypt();

	private static String[] decrypt() {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", ""
		};
		String[] strings = new String[encoded.length];
		// Each character is XORed with the key for its position, and the result is interned.
		for (int i = 0; i < encoded.length; i++) {
			char[] charArray = encoded[i].toCharArray();
			int n = 0;
			do {
				charArray[n] = (char) (charArray[n] ^ keyAt(n));
				++n;
			} while ((n) < charArray.length);
			strings[i] = new String(charArray).intern();
		}
		return strings;
	}

	/**
	 * n % 5 selects the key, so positions 0, 5 and 10 share one value.
	 */
	private static int keyAt(int n) {
		switch (n % 5) {
		case 0:
			return 54;
		case 1:
			return 70;
		case 2:
			return 35;
		case 3:
			return 28;
		default:
			return 110;
		}
	}
}
