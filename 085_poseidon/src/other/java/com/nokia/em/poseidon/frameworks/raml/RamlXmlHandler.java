/*
 * Builds a ComponentTree from a streamed SAX parse. At a model element whose base-stripped name is
 * allowed, it opens a MetadataFilter node. Nested elements beneath that node become groups,
 * included documents and RamlElement items. startElement opens containers and stores a pending
 * group name or item key, characters gathers text, and endElement turns that text into items and
 * clears the container fields. The fields node, include, outerGroup, innerGroup, detail,
 * pendingText and pendingKey therefore describe the context that is currently open. Models that
 * are not turned into nodes are counted per model name, and endDocument logs those counts.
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

public class RamlXmlHandler implements ContentHandler, Serializable {
	
	private static final long serialVersionUID = -6722343360633787551L;
	/**
	 * Model currently open; while it is non-null, startElement routes every element into it and
	 * returns before header handling.
	 */
	private MetadataFilter node;	
	private ItemList library;
	/**
	 * When set, new groups and traits go to this included document instead of to node.
	 */
	private RamlDocument include;
	/**
	 * Group name taken from a key attribute and consumed by the first group created beneath it.
	 */
	private String pendingText;
	/**
	 * Key of the item being read; while it is non-null, endElement turns the collected text into a
	 * RamlElement.
	 */
	private String pendingKey;
	private AttributeGroup innerGroup;
	private ElementGroup outerGroup;	
	private ItemGroup detail;
	/**
	 * Becomes true once any model has matched, so strict reloading only happens after a match.
	 */
	private boolean skipping = false;
	/**
	 * True only through the full constructors; while false, every model element matches whatever
	 * allowedNames holds.
	 */
	private boolean enabled = false;
	private SourceLoader source;
	private Set<String> allowedNames = new TreeSet<String>();
	private String basePath;
	private ComponentTree builder;
	private NameFilter listener;
	private boolean strict = false;
	/**
	 * The accumulated characters for the current element
	 */
	private StringBuilder text = new StringBuilder();
	/**
	 * The current element name
	 */	
	private String currentElement;
	
	/**
	 * Number of counted elements per current element name
	 */
	private Map<String,Integer> counts = new HashMap<String,Integer>();
	
	/**
	 * Most recent header, kept so endElement can attach its text.
	 */
	HeaderInfo header;
	private StreamHandler matcher;

	private transient Logger log = Logger.getLogger(getClass());
	private static final String [] strings;

	// the strings are stored XOR-encoded with a rolling five-value key
	static {
		String [] encoded = {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "" };
		strings = new String [encoded.length];
		for (int n = 0; n < encoded.length; ++n) {
			strings[n] = decode(encoded[n]);
		}
	}

	/**
	 * Each character is XORed with the key value chosen by its position modulo 5, so positions 0,
	 * 5 and 10 share a value; XOR undoes itself, so the same routine also encodes.
	 */
	private static String decode(String value) {
		char [] cs = value.toCharArray();
		for (int n = 0; n < cs.length; ++n) {
			int key;
			switch (n % 5) {
			case 0:
				key = 88;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 26;
				break;
			default:
				key = 19;
				break;
			}
			cs[n] = (char) (cs[n] ^ key);
		}
		return new String(cs).intern();
	}
		
	/**
	 * Leaves enabled false and basePath null, so every model matches under its full name; the tree
	 * is created when the strings[14] element starts and is then handed to filter.apply.
	 */
	public RamlXmlHandler(NameFilter filter) {
		listener = filter;
	}
	
	/**
	 * Passes a null loader, so a strict reload here throws SAXException instead of refreshing the
	 * allowed names.
	 */
	public RamlXmlHandler(boolean strict, String base, SortedSet<String> values, ComponentTree root, StreamHandler matcher) {		
		this(strict,base,root,null, matcher);				
		allowedNames = values;
	}

	/**
	 * Without a loader, the default empty TreeSet stays in place, so no model matches until
	 * allowedNames is replaced.
	 */
	public RamlXmlHandler(boolean strict, String base, ComponentTree root, SourceLoader actor, StreamHandler matcher) {
		this.strict = strict;
		basePath = base;
		if (actor!=null) {			
			allowedNames = actor.getValues();
		}
		builder = root;
		enabled = true;
		source = actor;
		this.matcher = matcher;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
		throws SAXException {										
			
		// Cleared at every start tag, so endElement only sees text that follows the last start tag
		// inside the element.
		text.delete(0, text.length());    
		
		if (localName.equals(strings[17])) {			
			String name = attributes.getValue(strings[4]);			
			String model = stripBasePath(name);			
			// Reloads only when filtering is enabled, a model has already matched, strict is set
			// and this model is not allowed; open, then blocking awaitClosed, then reset, so the
			// new values replace a fully reloaded set.
			if (enabled && skipping && !allowedNames.contains(model) && strict) {
				// if using strict matching then we need to reload the source data
				if (source == null) {
					throw new SAXException(strings[13]);
				}
				log.debug(strings[8]);
				source.open();											
				log.debug(strings[10]);
				source.awaitClosed();
				log.debug(strings[3]);
				builder.reset();
				allowedNames = source.getValues();
				skipping = false;
			}
			if (!enabled || (name != null && allowedNames.contains(model))) {														
				skipping = true;
				setCurrentElement(model);
				// without a source the name is checked once more against the allowed names
				if (!enabled || source != null || (name != null && allowedNames.contains(stripBasePath(name)))) {
					String traitName = attributes.getValue(strings[2]);
					// nodes without a trait name, or matched by the consumer's matcher, are only counted
					if (traitName != null && (matcher == null || !matcher.accepts(currentElement, traitName))) {
						node = 
							new MetadataFilter(traitName,name,attributes.getValue(strings[18]), attributes.getValue(strings[6]),builder);
					} else {
						countElement(name);
					}
				}
			}
		}	
		else if (localName.equals(strings[7])) {
			// While library is set and no node is open, strings[12] elements add headers to it.
			library = new ItemList();
			builder.addNode(library);						
		}
		else if (localName.equals(strings[14])) {
			if (builder==null) {
				builder = new ComponentTree();
			}
			if (listener!=null)
				listener.apply(builder);
			
			if (attributes.getValue(strings[1])!=null)
			    builder.addAttribute(strings[1], attributes.getValue(strings[1]));			
			if (attributes.getValue(strings[11])!=null)
			    builder.addAttribute(strings[11], attributes.getValue(strings[11]));
			if (attributes.getValue(strings[16])!=null) 
			    builder.addAttribute(strings[16], attributes.getValue(strings[16]));	
		}
		
		// An open node takes precedence, so headers are read only outside nodes.
		if (node != null) {
			String key = attributes.getValue(strings[11]);
			if (localName.equals(strings[9])) {
				if (key != null) {
					pendingText = key;
				}
				return;
			}
			// The first such element after a pending name creates the ElementGroup; later siblings
			// reuse outerGroup, and each one gets a fresh ItemGroup that receives keyed items.
			if (localName.equals(strings[5])) {
				if (pendingText != null) {
					ElementGroup group = new ElementGroup();
					group.setName(pendingText);
					if (include != null) {
						include.addGroup(group);
					} else {
						node.addGroup(group);
					}
					outerGroup = group;
					pendingText = null;
				}
				detail = new ItemGroup();
				outerGroup.addItemGroup(detail);
				return;
			}
			if (localName.equals("")) {
				if (pendingText != null) {
					// This group then holds the following items, which store only their text,
					// until the enclosing strings[9] element ends.
					AttributeGroup group = new AttributeGroup();
					group.setName(pendingText);
					if (include != null) {
						include.addAttributeGroup(group);
					} else {
						node.addAttributeGroup(group);
					}
					innerGroup = group;
					pendingText = null;
				}
				if (key != null) {
					pendingKey = key;
					return;
				}
				// An item without a key still gets a non-null pendingKey, so endElement still
				// records its text.
				pendingKey = strings[0];
				return;
			}
			if (localName.equals(strings[15])) {
				// Stays current until its end tag, redirecting groups and traits away from node.
				include = new RamlDocument();
				include.setName(key);
				node.addDocument(include);
			}
			return;
		}
		if (library != null) {
			if (localName.equals(strings[12])) {
				library.addHeader(parseHeader(attributes));
			}
		}
	}	
	
    /**
     * Set the current element name
     * @param currentElement the name 
     */
    private void setCurrentElement(String currentElement) {
		if (!currentElement.equals(this.currentElement)) {					
			this.currentElement = currentElement;
		}
	}    
	
	/**
	 * Count the specified element
	 * @param element the name of the element
	 */
	private void countElement(String element) {
		// Counts are keyed by the current model, not by the argument; for example, three counted
		// elements under model X give X=3. The argument is only logged.
		Integer v = counts.get(currentElement);			
		v = v == null?1:v+1;
		counts.put(currentElement, v);
		log.trace(strings[19] + element);
	}
	
	private HeaderInfo parseHeader(Attributes attributes) {
		header = new HeaderInfo();
		header.setName(attributes.getValue(strings[28]));
		header.setValue(attributes.getValue(strings[23]));
		header.setType(attributes.getValue(strings[26]));
		header.setRequired(attributes.getValue(strings[24]));
		header.setDescription(attributes.getValue(strings[27]));
		header.setDefaultValue(attributes.getValue(strings[25]));
		return header;		
	}
	
	/**
	 * Cuts at the first slash found from where basePath starts; for example, basePath "root" and
	 * name "pkg/root/mod/x" give index 4, then a slash at 8, so the result is "pkg/root". With no
	 * slash, or no basePath match, the name is returned unchanged.
	 */
	private String stripBasePath(String name) {
		String rl = name;							
		if (basePath!=null&& name.contains(basePath)) {
			int nextSlash = name.indexOf('/',name.indexOf(basePath));			
			if (nextSlash!=-1)
				rl = name.substring(0, nextSlash);
		}				
		return rl;
	}
   
    @Override
    public void endElement(String uri, String localName, String qName)
		throws SAXException {
        
        // Text is placed in the innermost open container: a keyed item in the ItemGroup, a
        // value-only item in the attribute group, a trait of the included document, or otherwise a
        // keyed element on the node.
        if (pendingKey != null) {                        
            if (detail != null) {
                RamlElement item = new RamlElement(pendingKey,text.toString());	
                item.setModel(node);
                detail.addItem(item);                    
            }
            else if (innerGroup != null) {
                RamlElement item = new RamlElement(text.toString());
                item.setModel(node);
                item.setGroup(innerGroup);
                innerGroup.addItem(item);
            }  
            else if (include != null) {                
                RamlElement item = new RamlElement(pendingKey,text.toString());  
                include.addTrait(item);
            }  
            else {						
                if (node != null) {
                    node.addElement(new RamlElement(pendingKey,text.toString()));
                }
            }
        }
        if (localName.equals("")) {
            // At top level a key is given an entry on the node, with a null value if the step
            // above added nothing under that key.
            if (isTopLevel()) {
                if (node != null) {
                    if (node.getItem(pendingKey) == null) {
                        RamlElement element = new RamlElement(pendingKey,null);                        
                        node.addElement(element);
                    }
                }                        
            }
            pendingKey = null;
        }
        else {
            if (localName.equals(strings[5])) {            
                detail = null;
                return;
            }        
            else if (localName.equals(strings[9])) {
                // A pending name that produced no group still becomes an empty named ElementGroup
                // on the node.
                if (pendingText != null) {
                    if (node != null) {
                        if (outerGroup == null) {							
                            if (innerGroup == null) {							
                                addNamedChild(pendingText, node);
                            }                            
                        }
                    }
                }
                // Clearing these means the next strings[9] element starts new groups instead of
                // extending the old ones.
                outerGroup = null;
                innerGroup = null;			
                pendingText = null;
                return;
            }            
            else if (localName.equals(strings[17])) {
                node = null;
                return;
            }
            else if (localName.equals(strings[15])) {
                include = null;
                return;
            }
            else if (localName.equals(strings[7])) {
                library = null;
                return;
            }
            else if (localName.equals(strings[14])) {			
                // Dropping the tree lets a later strings[14] element create a fresh one.
                builder = null;
                return;
            }
            else if (localName.equals(strings[12])) {
            	// Only text after the header's last child start tag is kept, because startElement
            	// clears the buffer.
            	header.setText(text.toString());
                return;
            }
            return;
        }            
   }
    
	
	@Override
	public void characters(char[] ch, int start, int length) {
		// A parser may deliver one element's text in several chunks, so chunks are appended rather
		// than replacing the buffer.
		text.append(ch,start,length);
	}
	
	/**
	 * True when the item sits directly under the node rather than in any group or included
	 * document.
	 */
	private boolean isTopLevel() {
		return outerGroup==null && innerGroup == null && include == null;
	}
	
	
	private void addNamedChild(String name,MetadataFilter node) {
		ElementGroup child = new ElementGroup();
		child.setName(name);		
		node.addGroup(child);
	}
	
	@Override
	public void endDocument() throws SAXException {
		// Logs the number of distinct counted models, then the count for each.
		Set<String> keys = counts.keySet();
		log.debug(strings[22] + keys.size());
		for (java.util.Iterator<String> i = keys.iterator();i.hasNext();) {
			String key = i.next();
			log.debug(strings[21] + key + strings[20] + counts.get(key));
		}					
	}

	/**
	 * The remaining ContentHandler callbacks have empty bodies, so prefix mappings, ignorable
	 * whitespace, processing instructions, locators and skipped entities are dropped.
	 */
	@Override
	public void endPrefixMapping(String prefix) throws SAXException {
		
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
		
	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		
	}

	@Override
	public void setDocumentLocator(Locator locator) {
		
	}

	@Override
	public void skippedEntity(String name) throws SAXException {
		
	}

	@Override
	public void startDocument() throws SAXException {	
		// Logs whether a matcher was supplied, since its presence decides which nodes are only
		// counted.
		if (matcher==null) 
			log.debug(strings[29]);
		else 
			log.debug(strings[30] + matcher.getClass().getName());
		
	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		
	}
}
