/*
 * Renames classes and parameters in a RAML model according to rename entries read from XML. The
 * constructor parses the entries once. onEntriesLoaded copies those whose version is a key of the
 * given map, keeping the version and the new name. onModelLoaded orders the copies against the
 * model and, for each object of an entry's path class, either renames the object or renames one of
 * its parameters; if an object of the new class with the same instance already exists, it merges
 * into that object instead. renameChildren and mergeInto serve the object case, and
 * onEntriesLoaded must run before onModelLoaded.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RenameConverter implements ConversionListener {
    
//-- Members ------------------------------------------------------------------    
       
    private List<ConversionEntry> parsed = new ArrayList<ConversionEntry>();  
    /**
     * Filled by onEntriesLoaded with copies of version-matched parsed entries; each one is reset
     * after use in onModelLoaded.
     */
    private List<ConversionEntry> matched = new ArrayList<ConversionEntry>();     
    
//-- Constructors -------------------------------------------------------------
    
    /**
     * Constructor.
     * @param rename xml node with entries in string form
     */
    public RenameConverter(NodeList rename) {
        parsed = RenameReader.readEntries(rename);
    }
    
//-- Methods ------------------------------------------------------------------    

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.scf.raml.convert.ConversionListener#onEntriesLoaded(java.util.Map)
     */
    @Override
    public void onEntriesLoaded(Map<Integer, Constants> versions) {
        // Clearing first keeps repeated calls from accumulating matches.
        matched.clear();
        for (ConversionEntry entry : parsed) {
            RenameEntry e = (RenameEntry) entry;
            // With map keys {2}, only parsed entries of version 2 are copied; the copy carries
            // version and new name only.
            if(versions.keySet().contains(e.getVersion())) {
                RenameEntry m = new RenameEntry();
                m.setVersion(e.getVersion());
                m.setNewName(e.getNewName());
                matched.add(m);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.scf.raml.convert.ConversionListener#onModelLoaded(com.nokia.em.poseidon.frameworks.raml.RamlObject)
     */
    @Override
    public void onModelLoaded(RamlObject root) {
        // Renames run in the order ItemOrdering gives for this model.
        ItemOrdering.sortItems(matched, root);
        for (ConversionEntry conversionEntry : matched) {
            RenameEntry entry = (RenameEntry) conversionEntry;
            List<RamlObject> rootAffected = (List<RamlObject>) (List) root.findObjects(entry.getPath().getClassName());
            for (RamlObject affected : rootAffected) {
                // A path naming neither attribute nor parameter renames the object's class; a path
                // naming only a parameter renames that parameter; a path naming an attribute
                // changes nothing.
                if(entry.getPath().getAttributeName().isEmpty() && entry.getPath().getParameterName().isEmpty()) {
                    // If an object of the new class with the same instance already exists, the
                    // affected object is merged into it rather than renamed.
                    RamlObject searched = root.findObject(entry.getNewName(), affected.getInstance());
                    if(searched == null) {
                        // Children are renamed while the object still has its old class name,
                        // because renameChildren searches their dist names for that name.
                        renameChildren(affected, entry.getNewName()); 
                        // The owner is captured before the object is detached from its parent, so
                        // it can be re-added there once renamed; with a null owner it stays
                        // detached.
                        RamlObject oldParent = affected.getOwner();
                        affected.getParent().removeChild(affected);
                        affected.setClassName(entry.getNewName());
                        // The dist name is rebuilt as the new class name followed by the instance.
                        affected.setDistName(affected.getClassName() + "" + affected.getInstance());
                        if(oldParent != null) oldParent.addChild(affected);
                    } else mergeInto(affected, searched);
                } else if(entry.getPath().getAttributeName().isEmpty()) {
                    RamlParameter p = affected.getParameter(entry.getPath().getParameterName());
                    if(p != null) {
                        // The parameter object is renamed and added to the object, and then
                        // whatever the object holds under the old name is removed; objects without
                        // the parameter are skipped.
                        p.setName(entry.getNewName());
                        affected.addParameter(p);
                        affected.removeParameter(entry.getPath().getParameterName());
                    }
                }
                
            }
            // Each entry is reset and the found-object list cleared once all objects for the entry
            // are handled.
            entry.reset();
            rootAffected.clear();
        }
    }

    /**
     * Copies into searched only the parameters and attributes whose names it lacks, so searched
     * keeps its own on a clash: affected parameters a and b against searched's a add only b.
     * Children not already present are added, then affected is emptied and removed from its
     * parent.
     */
    private void mergeInto(RamlObject affected, RamlObject searched) {
        for (RamlParameter p : (List<RamlParameter>) (List) affected.getParameters()) {
            RamlParameter x = searched.getParameter(p.getName());
            if(x == null) searched.addParameter(p);
        }
        for (RamlAttribute p : (List<RamlAttribute>) (List) affected.getAttributes()) {
            RamlAttribute x = searched.getAttribute(p.getName());
            if(x == null) searched.addAttribute(p);
        }
        for (RamlObject p : (List<RamlObject>) (List) affected.getChildren()) {
            if(!searched.getChildren().contains(p)) searched.addChild(p);
        }
        affected.removeChildren();
        affected.getParent().removeChild(affected);
    }

    /**
     * String.replace swaps every occurrence of the old class name in each direct child's dist
     * name, so a name containing the old class name twice ends up with the new name twice; deeper
     * descendants are not visited.
     */
    private void renameChildren(RamlObject affected, String newName) { 
        String search = affected.getClassName(); 
        for (RamlObject r : (List<RamlObject>) (List) affected.getChildren()) {
            String origin = r.getDistName();
            origin = origin.replace(search, newName);
            r.setDistName(origin); 
        }
    }
    
    /**
     * Class for reading and parsing xml tree with rename conversion entries.
     */
    @SuppressWarnings("nls")
    private static class RenameReader {
    
//-- Attributes ---------------------------------------------------------------
        
        private static final String[] tagNames = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };    
        
        private static final String tagRule = decode("");
        private static final String tagSource = decode("");
    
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
                        key = 7;
                        break;
                    case 1:
                        key = 109;
                        break;
                    case 2:
                        key = 29;
                        break;
                    case 3:
                        key = 102;
                        break;
                    default:
                        key = 30;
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
                // Only the first child named tagNames[0] is used as the container.
                if(node.getNodeName().equals(tagNames[0])) {
                    type = (Element) action.item(r);
                    break;
                }
            }
            
            List<ConversionEntry> entries = new ArrayList<ConversionEntry>();
            if(type != null) {
                // A descendant search, so nested rule elements are read as entries too.
                NodeList list = type.getElementsByTagName(tagNames[1]);
                for(int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    RenameEntry entry = new RenameEntry();
                    NodeList nodelist = node.getChildNodes();
                    for(int j = 0; j < nodelist.getLength(); j++) {
                        // continue keeps a child that matched the version tag from also being
                        // tested against the new-name tag; non-numeric version text throws
                        // NumberFormatException.
                        if(nodelist.item(j).getNodeName().equals(tagNames[3])) {
                            entry.setVersion(Integer.parseInt(nodelist.item(j).getTextContent()));
                            continue;
                        }
                        // If several children carry the new-name tag, the last one wins; with
                        // none, the entry keeps whatever name RenameEntry starts with.
                        if(nodelist.item(j).getNodeName().equals(tagNames[2]))
                            entry.setNewName(nodelist.item(j).getTextContent());
                    }
                    // Each rule element yields one entry, even one that is missing its version or
                    // new name.
                    entries.add(entry);
                }
            }
            return entries;
        }        
    }

}
