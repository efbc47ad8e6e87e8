package com.nokia.em.poseidon.frameworks.raml;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class RamlContentHandler implements ContentHandler, Serializable {
    
	private static final long serialVersionUID = -6722343360633787551L;
    
    private ManagedObject resource;
    private RamlNodeList definition;
    private RamlDocument layer;
    private String pendingText;
    private String pendingValue;
    
    /**
     * The reference node currently being filled.
     */
    private ReferenceNode method;

    /**
     * The object node currently being filled.
     */
    private ObjectNode operation;
    
    /**
     * The current collection of response items.
     */
    private ItemCollection response;
    
    /**
     * Set to true once a resource with an accepted name has been reached, and
     * back to false when the filter is reset.
     */
    private boolean inScope = false;
    
    /**
     * True when the handler was created with filtering parameters.
     */
    private boolean active = false;
    
    /**
     * The filter used to drive handler logic.
     */
    private Filter filter;
    
    /**
     * Names of the accepted resources; taken from the filter when one is given.
     */
    private Set<String> names = new TreeSet<String>();
    
    /**
     * Marker used by {@link #normalizePath(String)} to shorten resource paths;
     * may be null.
     */
    private String basePath;
    
    /**
     * The tree built from the parsed document.
     */
    private ResourceTree context;
    
    /**
     * Notified when the tree is created.
     */
    private Builder listener;
    
    /**
     * When set, a resource outside the accepted names resets the filter state,
     * or fails the parse if there is no filter.
     */
    private boolean lenient = false;
    
    /**
     * Character data of the current element.
     */
    private StringBuilder text = new StringBuilder();
    
    private String currentPath;
    
    /**
     * Number of skipped resources per current path.
     */
    private Map<String, Integer> counts = new HashMap<String, Integer>();
    
    /**
     * The most recently read metadata.
     */
    Metadata metadata;
    
    private Matcher2 matcher;
    
    //a standard logger reference field
    private transient Logger log = Logger.getLogger(getClass());
    
	private static final int XOR_KEY_0 = 41;
	private static final int XOR_KEY_1 = 64;
	private static final int XOR_KEY_2 = 35;
	private static final int XOR_KEY_3 = 101;
	private static final int XOR_KEY_4 = 94;
    
    private static final String[] lookupStrings = new String[] {
    	"", "", "", "", "", "", "", "", "",
    	"", "", "", "", "", "", "", "", "",
    	"", "", "", "", "", "", "", "", "",
    	"", "", "", "", "", "", "", "", "",
    	"", "", "", "", "", "", "", "", ""
    };
    
    // decodes the lookup strings in place
    static {
    	String[] array = lookupStrings;
    	int len = array.length;
    	
    	for (int i = 0; i < len; i++) {
    		String string = array[i];
    		char[] chars = string.toCharArray();
    		
    		for (int j = 0; j < chars.length; j++) {
    			char c = chars[j];
    			
    			int xor;
    			switch (j % 5) {
    				case 0: {
    					xor = XOR_KEY_0;
    					
    					break;
    				}
    				
    				case 1: {
    					xor = XOR_KEY_1;
    					
    					break;
    				}
    				
    				case 2: {
    					xor = XOR_KEY_2;
    					
    					break;
    				}
    				
    				case 3: {
    					xor = XOR_KEY_3;
    					
    					break;
    				}
    				
    				default: {
    					xor = XOR_KEY_4;
    				}
    			}
    			
    			c ^= xor;
    			
    			chars[j] = c;
    		}
    		
    		array[i] = new String(chars).intern();
    	}
    }
	
    public RamlContentHandler(Builder listener) {
        this.listener = listener;
    }
    
    public RamlContentHandler(boolean lenient, String basePath, SortedSet<String> names, ResourceTree context, Matcher2 matcher) {
        this(lenient, basePath, context, null, matcher);
        this.names = names;
    }

    public RamlContentHandler(boolean lenient, String basePath, ResourceTree context, Filter filter, Matcher2 matcher) {
        this.lenient = lenient;
        this.basePath = basePath;
        if (filter != null) {
            this.names = filter.getEntries();
        }
        this.context = context;
        active = true;
        this.filter = filter;
        this.matcher = matcher;        
    }
    
    @Override
    public void setDocumentLocator(Locator locator) {
    }

    @Override
    public void startDocument() throws SAXException {
        if (matcher == null) {
            log.debug(lookupStrings[1]);
        }
        else {
            log.debug(lookupStrings[0] + matcher.getClass().getName());
        }
    }

    @Override
    public void endDocument() throws SAXException {
    	Set<String> set = counts.keySet();
    	
    	log.error(lookupStrings[10] + set.size());
    	
    	Iterator<String> itr = set.iterator();
    	
    	while (itr.hasNext()) {
    		String next = itr.next();
    		log.error(lookupStrings[8] + next + lookupStrings[9] + counts.get(next));
    	}
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
        
        text.delete(0, text.length());
        
        if(localName.equals(lookupStrings[26])) {
            String path = atts.getValue(lookupStrings[21]);
            String publicName = normalizePath(path);
            
            if (active) {
                // leaving the accepted names: reset the filter, or fail without one
                if (inScope && !names.contains(publicName)) {
                    if (lenient) {
                        if (filter != null) {
                            log.debug(lookupStrings[37]);
                            filter.clearSignal();
                            log.debug(lookupStrings[29]);
                            filter.awaitSignal();
                            log.debug(lookupStrings[25]);
                            context.clear();
                            names = filter.getEntries();
                            inScope = false;
                        } else {
                            throw new SAXException(lookupStrings[20]);
                        }
                    }
                }
            }
            if (!active || path != null && names.contains(publicName)) {
                inScope = true;
                setCurrentPath(publicName);
                if (!active || filter != null || path != null && names.contains(normalizePath(path))) {
                    String id = atts.getValue(lookupStrings[22]);
                    if (id != null && (matcher == null || !matcher.matches(currentPath, stripPrefix(id)))) {
                        resource = new ManagedObject(id, path, atts.getValue(lookupStrings[34]), atts.getValue(lookupStrings[32]), context);
                    }
                    else {
                        countPath(path);
                    }
                }
            }
        }
        else
        if (localName.equals(lookupStrings[23])) {
            definition = new RamlNodeList();
            context.setSettings(definition);
        }
        else
        if (localName.equals(lookupStrings[19])) {
            if (context == null) {
                context = new ResourceTree();
            }
            if (listener != null) {
                listener.onTreeCreated(context);
            }
            if (atts.getValue(lookupStrings[40]) != null) {
                context.setAttribute(lookupStrings[41], atts.getValue(lookupStrings[30]));
            }
            if (atts.getValue(lookupStrings[31]) != null) {
                context.setAttribute(lookupStrings[18], atts.getValue(lookupStrings[35]));
            }
            if (atts.getValue(lookupStrings[27]) != null) {
                context.setAttribute(lookupStrings[36], atts.getValue(lookupStrings[43]));
            }
        }
        
        if (resource != null) {
            String title = atts.getValue(lookupStrings[42]);
            if (localName.equals(lookupStrings[38])) {
                if (title != null) {
                    pendingText = title;
                }
            } 
            else if (localName.equals(lookupStrings[24])) {
                if (pendingText != null) {
                    ObjectNode newText = new ObjectNode();
                    newText.setName(pendingText);
                    if (layer != null) {
                        layer.addOperation(newText);
                    } else {
                        resource.addOperation(newText);
                    }
                    operation = newText;
                    pendingText = null;
                }
                response = new ItemCollection();
                operation.setResponse(response);    
            }
            else if (localName.equals("")) {
                if (pendingText != null) {
                    ReferenceNode ref = new ReferenceNode();
                    ref.setName(pendingText);
                    if (layer != null) {
                        layer.addMethod(ref);
                    } else {
                        resource.addMethod(ref);
                    }
                    method = ref;
                    pendingText = null;
                }
                if (title != null) {
                    pendingValue = title;
                } else {
                    pendingValue = lookupStrings[39];
                }
            }
            else if (localName.equals(lookupStrings[28])) {
                layer = new RamlDocument();
                layer.setTitle(title);
                resource.addRelation(layer);
            }
        }
        else
        if (definition != null) {
            if (localName.equals(lookupStrings[33])) {
                definition.addItem(readMetadata(atts));
            }
        }
    }

    /**
     * Strips all characters up to and including the last colon.
     * 
     * @param str a possibly qualified name.
     * @return the name without its prefix.
     */
    private String stripPrefix(String str) {
        String ans = str;
        if (ans.contains("")) {
            ans = ans.substring(ans.lastIndexOf(':') + 1);
        }
        return ans;
    }
    
    private void setCurrentPath(String path) {
        if (!path.equals(currentPath)) {
            currentPath = path;
        }
    }

    /**
     * Counts a skipped resource under the current path.
     */
    private void countPath(String path) {
        Integer cnt = counts.get(currentPath);
        counts.put(currentPath, cnt == null ? 1 : cnt + 1);
        log.trace(new StringBuilder(lookupStrings[44]).append(path).toString());
    }
    
    /**
     * @param atts the attributes of the element.
     * @return the metadata read from the attributes.
     */
    private Metadata readMetadata(Attributes atts) {
        metadata = new Metadata();
        metadata.setKey(atts.getValue(lookupStrings[6]));
        metadata.setLabel(atts.getValue(lookupStrings[5]));
        metadata.setSource(atts.getValue(lookupStrings[4]));
        metadata.setTarget(atts.getValue(lookupStrings[7]));
        metadata.setOrigin(atts.getValue(lookupStrings[3]));
        metadata.setCategory(atts.getValue(lookupStrings[2]));
        return metadata;
    }
    
    /**
     * If basePath appears in the path, cuts the path at the first '/' found
     * from the position of basePath onwards.
     * @param path a resource path
     * @return the shortened path, or the path itself
     */
    private String normalizePath(String path) {
        String ans = path;
        if (basePath != null && path.contains(basePath)) {
            int start = path.indexOf(basePath);
            int index = path.indexOf('/', start);
            if (index != -1) {
                ans = path.substring(0, index);
            }
        }
        return ans;
    }
    
    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
    
        if (pendingValue != null) {
            if (response != null) {
                Property property = new Property(pendingValue, text.toString());
                property.setOwner(resource);
                response.addItem(property);
            }
            else if (method != null) {
                Property property = new Property(text.toString());
                property.setOwner(resource);
                property.setMethod(method);
                method.addProperty(property);
            } 
            else if (layer != null) {
                layer.addTrait(new Property(pendingValue, text.toString()));
            }
            else if (resource != null) {
                resource.addProperty(new Property(pendingValue, text.toString()));
            }
        }
        
        if (localName.equals("")) {
            if (isTopLevel()) {
                if (resource != null) {
                    if (resource.getProperty(pendingValue) == null) {
                        resource.addProperty(new Property(pendingValue, (String) null));
                    }
                }
            }
            
            pendingValue = null;

        } else
        if (localName.equals(lookupStrings[17])) {
            response = null;
        } else
        if (localName.equals(lookupStrings[13])) {
            if (pendingText != null) {
                if (resource != null && operation == null && method == null) {
                    attachOperation(pendingText, resource);
                }
            }
            method = null;
            operation = null;
            pendingText = null;
        } else
        if (localName.equals(lookupStrings[14])) {
            resource = null;
        } else
        if (localName.equals(lookupStrings[16])) {
            layer = null;
        } else 
        if (localName.equals(lookupStrings[11])) {
            definition = null;
        } else
        if (localName.equals(lookupStrings[15])) {
            context = null;
        } else
        if (localName.equals(lookupStrings[12])) {
            metadata.setText(text.toString());
        }
    }
    
    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }
    
    @Override 
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        
    }
    
    private boolean isTopLevel() {
        return operation == null && method == null && layer == null;
    }
    
    private void attachOperation(String tunnelText, ManagedObject parent) {
        ObjectNode node = new ObjectNode();
        node.setName(tunnelText);
        parent.addOperation(node);
    }
	
}
