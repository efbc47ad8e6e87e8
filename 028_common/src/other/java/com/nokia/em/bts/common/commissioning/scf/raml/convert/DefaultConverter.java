/*
 * Strips parameters from a RAML model according to default-conversion entries read from XML. The
 * constructor parses the entries once into the parsed list. onEntriesLoaded rebuilds the matched
 * list with fresh entries for each parsed entry whose version is a key of the given map.
 * onModelLoaded orders those matches against the model and removes the named parameter from each
 * object that findObjects returns for the path's class. onEntriesLoaded has to run before
 * onModelLoaded; otherwise matched stays empty and the model is left as it is.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RamlObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultConverter implements ConversionListener {
    
//-- Members ------------------------------------------------------------------   
    
    private List<ConversionEntry> parsed = new ArrayList<ConversionEntry>();
    /**
     * Version-filtered copies of parsed entries, refilled by each onEntriesLoaded call and
     * consumed by onModelLoaded.
     */
    private List<ConversionEntry> matched = new ArrayList<ConversionEntry>();
    
//-- Constructors -------------------------------------------------------------
    
    /**
     * Constructor.
     * @param setDefault xml node with entries in string form
     */
    public DefaultConverter(NodeList setDefault) {
        // If no container element matches, readEntries returns an empty list, so both callbacks
        // then do nothing.
        parsed = DefaultReader.readEntries(setDefault);
    }
    
//-- Methods ------------------------------------------------------------------    

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.scf.raml.convert.ConversionListener#onEntriesLoaded(java.util.Map)
     */
    @Override
    public void onEntriesLoaded(Map<Integer, Constants> versions) {
        // Clearing first makes a repeated call reflect only the latest version map instead of
        // adding to earlier matches.
        matched.clear();
        for(Iterator<ConversionEntry> p = parsed.iterator(); p.hasNext(); ) { 
            DefaultEntry defaultEntry = (DefaultEntry) p.next();
            // Only the version is compared: with map keys {3, 5}, parsed entries of versions 3, 4
            // and 5 give two matches, and two parsed entries of version 3 would give two matches.
            if(versions.keySet().contains(defaultEntry.getVersion())) {
                // A new entry is built so later work on matches cannot touch the parsed originals;
                // only the version is carried over.
                DefaultEntry entry = new DefaultEntry();
                entry.setVersion(defaultEntry.getVersion());
                matched.add(entry);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.scf.raml.convert.ConversionListener#onModelLoaded(com.nokia.em.poseidon.frameworks.raml.RamlObject)
     */
    @Override
    public void onModelLoaded(RamlObject root) {
        // Entries are reordered by ItemOrdering for this model before any is applied, because
        // removals then run in list order.
        ItemOrdering.sortItems(matched, root);
        for(Iterator<ConversionEntry> p = matched.iterator(); p.hasNext(); ) {
            
            DefaultEntry p2 = (DefaultEntry) p.next();
            
            List<RamlObject> rootAffected = (List<RamlObject>) (List) root.findObjects(p2.getPath().getClassName());
            
            for(Iterator<RamlObject> p22 = rootAffected.iterator(); p22.hasNext(); ) {                
                
                RamlObject rootAffected2 = p22.next();
                
                // A removal happens only when the path names a parameter and no attribute; a path
                // naming an attribute, or naming neither, leaves the object untouched.
                if(p2.getPath().getAttributeName().isEmpty() && !p2.getPath().getParameterName().isEmpty()){
                    rootAffected2.removeParameter(p2.getPath().getParameterName());
                }                
            }            
        }        
    }

    /**
     * Class for reading and parsing xml tree with default parameters conversion entries.
     */    
    @SuppressWarnings("nls")
    private static class DefaultReader {
    
//-- Attributes ---------------------------------------------------------------
        
        private static final String[] tagNames = new String[] {
            decode(""),
            decode(""),
            decode("")
        };    
        
        private static final String tagDefault = decode("");

        
    
//-- Methods ------------------------------------------------------------------   
    
        /**
         * Removes the XOR mask from a stored tag name.
         */
        private static String decode(String masked) {
            // Each character is XORed with a key chosen by its index modulo 5, so index 5 reuses
            // the key of index 0; the result is interned.
            char[] chars = masked.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 101;
                        break;
                    case 1:
                        key = 73;
                        break;
                    case 2:
                        key = 110;
                        break;
                    case 3:
                        key = 105;
                        break;
                    default:
                        key = 108;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    
        private static List<ConversionEntry> readEntries(NodeList action) {
            Element type = null;
            // Only the first child whose node name equals tagNames[1] becomes the container; any
            // later ones are ignored.
            for(int r = 0; r < action.getLength(); r++) {
                Node node = action.item(r);
                if(node.getNodeName().equals(tagNames[1])) {
                    type = (Element) action.item(r);
                    break;
                }
            }
            
            List<ConversionEntry> entries = new ArrayList<ConversionEntry>();
            if(type != null) {
                // getElementsByTagName searches all descendants, so nested elements with this tag
                // name are read as entries too.
                NodeList list = type.getElementsByTagName(tagNames[2]);
                for(int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    DefaultEntry entry = new DefaultEntry();
                    NodeList nodelist = node.getChildNodes();
                    for(int j = 0; j < nodelist.getLength(); j++) {
                        // If several children carry the version tag, the last one wins; text that
                        // is not a decimal integer makes Integer.parseInt throw
                        // NumberFormatException and aborts the whole read.
                        if(nodelist.item(j).getNodeName().equals(tagNames[0]))
                            entry.setVersion(Integer.parseInt(nodelist.item(j).getTextContent()));
                    }
                    // Each entry element yields one entry, even one that has no version child.
                    entries.add(entry);
                }
            }
            return entries;
        }        
    }
    
}
