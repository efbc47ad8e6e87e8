/*
 * Moves objects, parameters or attributes of a RAML model to other objects according to
 * parameter-conversion entries read from XML. The constructor parses the entries once.
 * onEntriesLoaded keeps copies of those whose version is a key of the supplied map, carrying over
 * version, target class and source. onModelLoaded orders the copies against the model, picks a
 * destination for each object of an entry's path class with resolveTarget, and then re-homes the
 * object itself, moves one parameter or moves one attribute, depending on which names the path
 * carries. onEntriesLoaded must be called first for anything to happen.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParamConverter implements ConversionListener {
    
//-- Members ------------------------------------------------------------------    
       
    private List<ConversionEntry> matched = new ArrayList<ConversionEntry>();
    /**
     * Entries parsed from XML at construction; onEntriesLoaded reads them but never changes them.
     */
    private List<ConversionEntry> parsed = new ArrayList<ConversionEntry>();
     
//-- constructors -------------------------------------------------------------
    
    /**
     * Constructor.
     * @param action xml node with entries in string form
     */
    public ParamConverter(NodeList action) {
        
        parsed = ParamReader.readEntries(action);
    }
    
//-- methods ------------------------------------------------------------------   

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.scf.raml.convert.ConversionListener#onEntriesLoaded(java.util.Map)
     */
    @Override
    public void onEntriesLoaded(Map<Integer, Constants> versions) {
        // Clearing keeps matches from piling up across repeated calls.
        matched.clear();
        for (ConversionEntry entry : parsed) {
            ParamEntry paramEntry = (ParamEntry) entry;
            // An entry whose version is not a map key is dropped; duplicate parsed entries of one
            // version produce duplicate matches.
            if (versions.keySet().contains(paramEntry.getVersion())) {
                // A separate copy means the reset call at the end of onModelLoaded acts on the
                // match, not on the parsed entry.
                ParamEntry e = new ParamEntry();
                e.setVersion(paramEntry.getVersion());
                e.setTargetClass(paramEntry.getTargetClass());
                e.setSource(paramEntry.getSource());
                matched.add(e);
            }
        }        
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.scf.raml.convert.ConversionListener#onModelLoaded(com.nokia.em.poseidon.frameworks.raml.RamlObject)
     */
    @Override
    public void onModelLoaded(RamlObject root) {
        // Entries are applied strictly in the order ItemOrdering leaves them in.
        ItemOrdering.sortItems(matched, root);
        for (ConversionEntry conversionEntry : matched) {
            ParamEntry entry = (ParamEntry) conversionEntry;
            List<RamlObject> rootAffected = (List<RamlObject>) (List) root.findObjects(entry.getPath().getClassName());
            for (RamlObject affected : rootAffected) {
                // The target is looked up with the affected object's instance, so different
                // affected objects of one class can land on different targets.
                RamlObject o = resolveTarget(root, affected.getInstance(), entry);
                // A path naming neither attribute nor parameter re-homes the affected object
                // itself under the target's dist name.
                if(entry.getPath().getAttributeName().isEmpty() && entry.getPath().getParameterName().isEmpty()){
                    // removeChildren empties the object's children, so they are first copied to a
                    // separate list and re-added afterwards.
                    List<RamlObject> found = new ArrayList<RamlObject>();
                    for (RamlObject child : (List<RamlObject>) (List) affected.getChildren()) {
                        found.add(child);
                    }
                    affected.removeChildren();
                    // The new dist name is the target's dist name followed by the affected
                    // object's class name and instance.
                    String name = o.getDistName() + "" + affected.getClassName() + "" + affected.getInstance();
                    affected.setDistName(name);
                    for(Iterator<RamlObject> f = found.iterator(); f.hasNext(); ) {
                        RamlObject called = f.next();
                        // Each child's dist name is rebuilt from only its own class name and
                        // instance before it is added back.
                        called.setDistName(called.getClassName() + "" + called.getInstance());
                        affected.addChild(called);
                    }
                } else if(entry.getPath().getAttributeName().isEmpty()){
                    RamlParameter p = affected.getParameter(entry.getPath().getParameterName());
                    // Objects that do not carry the parameter are skipped.
                    if(p != null) {
                        affected.removeParameter(p.getName());
                        o.addParameter(p);
                        // setParent points the moved parameter at the object that now holds it.
                        p.setParent(o);
                    }
                } else if(entry.getPath().getParameterName().isEmpty()){
                    RamlAttribute a = affected.getAttribute(entry.getPath().getAttributeName());
                    if(a != null) {
                        affected.removeAttribute(entry.getPath().getAttributeName());
                        o.addAttribute(a);
                        // An item may be a RamlItem with its own parameters or a bare
                        // RamlParameter; both kinds get the target as parent, and other item types
                        // are left as they are.
                        for (Object obj : a.getItems()) {
                            if(obj instanceof RamlItem) {
                                List<RamlParameter> ps = (List<RamlParameter>) (List) ((RamlItem)obj).getParameters();
                                for (Iterator<RamlParameter> s = ps.iterator(); s.hasNext(); ) {
                                    RamlParameter p = s.next();
                                    p.setParent(o);
                                }
                            }
                            if (obj instanceof RamlParameter) {
                                RamlParameter p = (RamlParameter) obj;
                                p.setParent(o);
                            }
                            
                        }
                    }
                }
            }
            // After all objects for this entry are processed, the entry is reset and the
            // found-object list is cleared.
            entry.reset();
            rootAffected.clear();
        }
    }

    /**
     * Finds correct target for correction.
     * @param root root element
     * @param instance instace of affected element
     * @param entry entry from file
     * @return good target
     */
    private RamlObject resolveTarget(RamlObject root, String instance, ParamEntry entry) {
        // If root.getObjects returns nothing for the target class, the root itself is the target;
        // otherwise findObject picks the target-class object with the same instance, so an
        // affected object of instance 2 maps to the target object of instance 2.
        if(root.getObjects(entry.getTargetClass()).size() < 1) return root;
        else return root.findObject(entry.getTargetClass(), instance);
    }    
    
    /**
     * Class for reading and parsing xml tree with parameters conversion entries.
     */
    @SuppressWarnings("nls")
    private static class ParamReader {
    
//-- attributes ---------------------------------------------------------------
        
        private static final String[] tagNames = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };    
        
        private static final String tagEntry = decode("");
        private static final String tagKey = decode("");
        private static final String tagValue = decode("");
        private static final String tagType = decode("");
    
//-- methods ------------------------------------------------------------------   
    
        /**
         * Removes the XOR mask from a stored tag name.
         */
        private static String decode(String masked) {
            // Each character is XORed with a key chosen by its index modulo 5, so the key sequence
            // repeats every five characters; the result is interned.
            char[] chars = masked.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 10;
                        break;
                    case 1:
                        key = 69;
                        break;
                    case 2:
                        key = 77;
                        break;
                    case 3:
                        key = 58;
                        break;
                    default:
                        key = 120;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    
        private static List<ConversionEntry> readEntries(NodeList action) {
            Element type = null;
            for(int r = 0; r < action.getLength(); r++) {
                Node node = action.item(r);
                // Only the first child named tagNames[3] is used as the container.
                if(node.getNodeName().equals(tagNames[3])) {
                    type = (Element) action.item(r);
                    break;
                }
            }
            
            List<ConversionEntry> entries = new ArrayList<ConversionEntry>();
            if(type != null) {
                // A descendant search, so nested entry elements are included too.
                NodeList list = type.getElementsByTagName(tagNames[6]);
                for(int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    NodeList nodelist = node.getChildNodes();
                    ParamEntry entry = new ParamEntry();
                    for(int j = 0; j < nodelist.getLength(); j++) {
                        // The version child sets the version (the last one wins, and non-numeric
                        // text throws NumberFormatException), while the tagNames[4] child supplies
                        // target class and source from its XML attributes.
                        if(nodelist.item(j).getNodeName().equals(tagNames[2]))
                            entry.setVersion(Integer.parseInt(nodelist.item(j).getTextContent()));
                        if(nodelist.item(j).getNodeName().equals(tagNames[4])) {
                            NamedNodeMap map = nodelist.item(j).getAttributes();
                            // getNamedItem returns null for an absent attribute name, so each
                            // value is set only when its guarding attribute is present.
                            if(map.getNamedItem(tagNames[5]) != null)
                                entry.setTargetClass(map.getNamedItem(tagNames[1]).getNodeValue());
                            if(map.getNamedItem(tagNames[0]) != null)
                                entry.setSource(map.getNamedItem(tagNames[7]).getNodeValue());
                        }
                    }
                    // Each entry element yields one entry, whatever children it had.
                    entries.add(entry);
                }
            }
            return entries;
        }        
    }   
        
}
