/*
 * Builds a list of category/value pairs from the child elements of an XML node and answers whether
 * those values include a particular code, 36. Each child of the node is scanned in turn. Inside
 * it, a category-name element sets the current category, and each later value element is turned
 * into an int through codeValues and recorded in both techLogFiles and valueByName. The static
 * block decodes lookupStrings before buildCodeValues reads them to fill codeValues.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.Category;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtil;

public class TechLogFilesMessage extends MasterMessage {

    /**
     * Keeps every recorded pair in parse order, repeats included, whereas valueByName keeps only
     * the last value per category.
     */
    private List<Category> techLogFiles = new ArrayList<Category>();
    private Logger log;

    public TechLogFilesMessage(final int messageType, final Node xmlNode) throws Exception {
        super(messageType);
        log = Logger.getLogger(getClass());
       
        applyHeader(XmlUtil.readHeader(xmlNode));
        
       
        final NodeList scenarioNodes =
          xmlNode.getChildNodes();
        // Each direct child is treated as a scenario; a child with no children of its own, such as
        // a text node, yields an empty list and adds nothing.
        for(int i = 0; i < scenarioNodes.getLength(); i++) {
            try {
                final Node scenarioNode = 
                  scenarioNodes.item(i);
                NodeList children = 
                  scenarioNode.getChildNodes();
                // Reset per scenario but kept across its children, so for children [name A, value
                // X, value Y] the name sets A and both values are recorded under A; a value
                // element before any name is skipped.
                String category = null;
                for(int j = 0; j < children.getLength(); j++) {
                    Node child = 
                      children.item(j);
                    //Reset value for every child
                    lastValue = -1;
                    // Empty elements and text-only nodes are passed over before any tag name is
                    // checked.
                    if(child.hasChildNodes() == false) {
                        continue;
                    }
                    if(child.getNodeName().equals(
                        lookupStrings[9])) {
                        category = 
                          child.getFirstChild().getNodeValue().trim();
                    } else if(child.getNodeName().equals(
                        lookupStrings[8])) {
                        // A text not found in codeValues makes intValue throw; the catch below
                        // then drops the rest of this scenario's children.
                        lastValue = parseValue(child);
                    } else {
                        // An unknown tag is logged and then skipped further down, because
                        // lastValue is still -1.
                        log.error(
                            lookupStrings[4] + child.getNodeName());
                    }
                    if(category == null) {
                        //Ignore category value tags without category
                        continue;
                    }
                    // codeValues never holds -1, so this skips only children that are not value
                    // elements, including the category-name element itself.
                    if(lastValue == -1) {
                        //Ignore category with invalid value
                        continue;
                    }
                    log.trace(
                        lookupStrings[5] + 
                            category + 
                            lookupStrings[7] + 
                            lastValue);
                    // A repeated category overwrites its map entry while the list gains another
                    // pair.
                    valueByName.put(
                        category,
                        lastValue);
                    techLogFiles.add(
                        new Category(category, lastValue));
                }
            }
            catch (Exception e) {
                // Pairs recorded before the failure stay, and the outer loop goes on to the next
                // scenario.
                log.error(
                    lookupStrings[6],
                    e);
            }
        }
    }

    public List<Category> getTechLogFiles() {
        return techLogFiles;
    }

    /**
     * True when nothing was recorded or any category's latest value differs from 36, e.g. {A:36,
     * B:37} gives true and {A:36} gives false; the list and the map are filled together, so both
     * are empty or neither is.
     */
    public boolean hasNonDefaultValue() {
        if(techLogFiles.isEmpty()) {
            /*No values received counts as non-default*/
            return true;
        }
        Iterator it = valueByName.keySet().iterator();
        while(it.hasNext()) {
            String category = 
              (String) it.next();
            if(valueByName.get(category).intValue() !=
                36) {
                   return true; 
            }
        }
        return false; 
    }

    /**
     * True when nothing was recorded or no category's latest value is 36, e.g. {A:37} gives true
     * and {A:37, B:36} gives false.
     */
    public boolean lacksDefaultValue() {
        if(techLogFiles.isEmpty()) {
            /*No values received means the default value is missing*/
            return true;
        }
        Iterator it = valueByName.keySet().iterator();
        while(it.hasNext()) {
            String category = 
              (String) it.next();
            if(valueByName.get(category).intValue() ==
                36) {
                   return false; 
            }
        }
        return true; 
    }

    /**
     * Maps lookupStrings indices 1, 3, 0 and 2 to 36, 37, 122 and 123 in a map that cannot be
     * modified; it reads lookupStrings, so it must run only after that array is assigned.
     */
    private static Map<String, Integer> buildCodeValues() {
        final Map<String, Integer> results = 
          new HashMap<String, Integer>();
        results.put(
            lookupStrings[1],
            36);
        results.put(
            lookupStrings[3], 
            37);
        results.put(
            lookupStrings[0], 
            122);
        results.put(
            lookupStrings[2], 
            123);
        return Collections.unmodifiableMap(results);
    }
    

    private static final String firstSpareText;
    private static final String secondSpareText;
    private static final String thirdSpareText;
    private static final String fourthSpareText;
    private static final String fifthSpareText;
    private static final String sixthSpareText;
    /**
     * Indices 0 to 3 are value texts, 4 to 7 are log message parts, 8 names a value element and 9
     * names a category element.
     */
    private static final String[] lookupStrings;
    private static final Map<String, Integer> codeValues;
    static {
        firstSpareText = decode("");
        fifthSpareText = decode("");
        sixthSpareText = decode("");
        thirdSpareText = decode("");
        secondSpareText = decode("");
        fourthSpareText = decode("");
        lookupStrings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
        // Must stay after the lookupStrings assignment, since buildCodeValues reads that array.
        codeValues = buildCodeValues();
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR mask
    private static String decode(final String encoded) {
        // Same position-modulo-5 XOR scheme with masks 44, 51, 104, 14 and 109, so index 6 uses 6
        // % 5 = 1, mask 51.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 44;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 14;
                    break;
                default:
                    mask = 109;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Iteration order is unspecified, but both queries only test whether any entry matches, so the
     * order does not change their result.
     */
    private Map<String, Integer> valueByName = new HashMap<String, Integer>();
    /**
     * Scratch value for the child being parsed, where -1 means no value element has been read.
     */
    private int lastValue;

    /**
     * Looks up the element's trimmed first-child text in codeValues, so only the four mapped texts
     * give a value.
     */
    private int parseValue(final Node node) {
        String result = node.getFirstChild()
            .getNodeValue().trim();

        return 
          (codeValues.get(result)).intValue();
    }
}
