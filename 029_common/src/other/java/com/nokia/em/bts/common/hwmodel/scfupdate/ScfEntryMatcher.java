/*
 * Matches a RAML document to an element in one of two ways. A target-class document matches
 * directly by name. A document whose type equals lookupKeys[0] matches through a cache that maps
 * entry names to target-class resource names. loadEntries fills that cache from the SCF tree held
 * by the SCFReceiver service, and it is refilled for each candidate examined.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlClassNames;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScfEntryMatcher implements ElementMatcher {
    /**
     * Maps an entry object's name to the full name of the target-class resource whose
     * suffix-stripped name equals that entry's lookupKeys[1] attribute. Entries are only added or
     * overwritten, never removed.
     */
    private Map<String, String> cache;
    private static final String[] lookupKeys;
    
    static {
        lookupKeys = new String[] {decode(""), decode(""), decode("")};
    }
    
    public ScfEntryMatcher() {
        this.cache = new HashMap<>();
    }
    
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        // the first character is decoded even when the string is shorter than two characters
        do {
            int mask;
            switch(i % 5) {
            case 0:
                mask = 22;
                break;
            case 1:
                mask = 77;
                break;
            case 2:
                mask = 60;
                break;
            case 3:
                mask = 91;
                break;
            default:
                mask = 12;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while(i < chars.length);
        return new String(chars).intern();
    }
    
    /**
     * For each object of type lookupKeys[2], reads its lookupKeys[1] attribute and caches the
     * first target-class resource whose stripped name equals it. An entry with no such resource
     * gets no cache entry.
     */
    private void loadEntries() {
        SCFReceiver receiver = (SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        for(RamlDocument entry : (List<RamlDocument>)(List)receiver.getSCFEntry().getRoot().getObjectsOfType(lookupKeys[2])) {
            String name = "";
            
            Property prop = entry.getAttribute(lookupKeys[1]);
            if(prop != null) {
                name = prop.getValue();
            }
            for(RamlDocument resource : (List<RamlDocument>)(List)receiver.getSCFEntry().getRoot().getObjectsOfType(RamlClassNames.TARGET_CLASS)) {
                String resourceName = RamlNode.stripSuffix(resource.getName(), RamlClassNames.TARGET_CLASS);
                if(resourceName.equals(name)) {
                    this.cache.put(entry.getName(), resource.getName());
                    break;
                }
            }
        }
    }
    
    @Override
    public ScfUpdateState match(RamlDocument resource, List<? extends ScfUpdateState> elements) {
        for(ScfUpdateState element : elements) {
            // This type test does not depend on the element, so a document of neither type gives
            // null after scanning the list.
            if(RamlClassNames.TARGET_CLASS.equals(resource.getType())) {
                if(resource.getName().equals(element.getName())) {
                    return element;
                }
            } else if(lookupKeys[0].equals(resource.getType())) {
                // The cache is reloaded before each lookup, so it follows the current SCF tree.
                loadEntries();
                String scfEntry = this.cache.get(resource.getName());
                if(scfEntry != null && scfEntry.equals(element.getName())) {
                    return element;
                }
            }
        }
        
        return null;
    }
}
