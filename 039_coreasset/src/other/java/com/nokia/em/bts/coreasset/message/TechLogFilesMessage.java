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

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile2;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlTool;

/**
 * The Class TechLogFilesMessage. This message is sent by master to send a list
 * of recognized techLog files; each recognized file is detailed by a
 * <code>TechLogFile2</code> present in the list returned by
 * <code>getEntries</code>.
 */
public class TechLogFilesMessage extends MasterMessage {

    private static final String[] strings;

    // decodes the XOR-masked string table
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 17;
                    break;
                default:
                    mask = 107;
                    break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            strings[n] = new String(chars).intern();
        }
    }

    /** content of the saved files */
    private List<TechLogFile2> entries = new ArrayList<TechLogFile2>();
    
    /** state */
    private int state;
    
    /** master's message logger */
    private Logger logger;
    
    /** map used to correlate file types and saved states */
    private Map<String, Integer> codes = new HashMap<String, Integer>();

    /** map used to correlate a tag value with its coded value */
    private static final Map<String, Integer> codeMap;

    /**
     * Instantiates a new tech log file message, detecting list of recognized
     * techLog files
     * 
     * @param masterId
     *            message id
     * @param node
     *            the node providing list of recognized techLog files
     * @throws Exception
     *             the exception
     */
    public TechLogFilesMessage(final int masterId, final Node node)
            throws Exception {
        super(masterId);
        logger = Logger.getLogger(this.getClass());
        String file = XmlTool.nodeToString(node);
        setContent(file);
        NodeList nl = node.getChildNodes();
        for (int j = 0; j < nl.getLength(); ++j) {
            try {
                String fileType = null;
                NodeList subnodes = nl.item(j).getChildNodes();
                for (int i = 0; i < subnodes.getLength(); ++i) {
                    Node subnode = subnodes.item(i);
                    try {
                        state = -1;
                        if (subnode.hasChildNodes()) {
                            if (subnode.getNodeName().equals(
                            		TechLogFilesMessage.strings[4])) {
                                fileType = subnode.getFirstChild().getNodeValue().trim();
                            } else {
                                if (subnode.getNodeName().equals(
                                		TechLogFilesMessage.strings[6])) {
                                    state = lookupCode(subnode);
                                } else {
                                    logger.error(new StringBuilder(TechLogFilesMessage.strings[9]).append(subnode.getNodeName()).toString());
                                }
                            }
                        }
                        if ((fileType != null) && (state != -1)) {
                            logger.trace(new StringBuilder(TechLogFilesMessage.strings[7]).append(fileType).append(TechLogFilesMessage.strings[8]).append(state).toString());
                            codes.put(fileType, state);
                            entries.add(new TechLogFile2(fileType, state));
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                }
            } catch (Exception e) {
                logger.error(TechLogFilesMessage.strings[5], e);
            }
        }
    }

    /**
     * Gets the recognized techlog files
     * 
     * @return the entries
     */
    public List<TechLogFile2> getEntries() {
        return entries;
    }

    /**
     * Indicates if list of recognized files contains a code other than 36
     * 
     * @return true, if the list is empty or holds a code other than 36
     */
    public boolean hasOtherCodes() {
        if (entries.isEmpty()) {
            return true;
        }
        Iterator<String> iterator = codes.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (codes.get(key).intValue() == 36) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Indicates if record doesn't hold any entry with code 36
     * 
     * @return true, if the list is empty or none of its entries has code 36
     */
    public boolean hasNoSpecialCode() {
        if (entries.isEmpty()) {
            return true;
        }
        Iterator<String> iterator = codes.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (codes.get(key).intValue() == 36) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gets the coded value associated to the text of the given node
     * 
     * @param subnode xml subnode child of techLog data node
     * @return associated state
     */
    private int lookupCode(Node subnode) {
        String codeTag = null;
        codeTag = subnode.getFirstChild().getNodeValue().trim();
        return codeMap.get(codeTag).intValue();
    }

    /**
     * Builds the correlation map used to get associated state value from given
     * tag text
     * 
     * @return the map
     */
    private static Map<String, Integer> buildCodeMap() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put(TechLogFilesMessage.strings[3],
                Integer.valueOf(36));
        map.put(TechLogFilesMessage.strings[1],
                Integer.valueOf(37));
        map.put(TechLogFilesMessage.strings[0],
                Integer.valueOf(122));
        map.put(TechLogFilesMessage.strings[2],
                Integer.valueOf(123));
        return Collections.unmodifiableMap(map);
    }

    static {
        codeMap = buildCodeMap();
    }

}
