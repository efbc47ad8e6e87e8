/*
 * Parses a DOM node into a list of log-file entries, each pairing a file name with a numeric code.
 * The constructor walks the children of each child node. A name element sets the current name, and
 * a code element is mapped through a static table to 36, 37, 122 or 123. Whenever both are known,
 * an entry is added to the list and to a name-to-code map. A failure inside one child is logged,
 * and parsing moves on to the next child, while the two query methods test the map for code 36.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogFileEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlTool;

public class TechLogFilesMessage2 extends BaseMessage {
    public TechLogFilesMessage2(final int id, final Node node) throws Exception {
        super(id);
        this.logger = Logger.getLogger(this.getClass());
        this.setName(XmlTool.getName(node));
        final NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); ++i) {
            try {
                // Reset for each child, so a name never carries over to the next child; within one
                // child it persists across later grandchildren.
                String name = null;
                final NodeList logFilesNodes = nodes.item(i).getChildNodes();
                for (int j = 0; j < logFilesNodes.getLength(); ++j) {
                    final Node logFile = logFilesNodes.item(j);
                    try {
                        // Cleared for every grandchild, so an entry is recorded only on the
                        // grandchild that carries the code, and only if a name element came
                        // earlier in the same child; a code that precedes its name is dropped.
                        this.currentCode = -1;
                        if (logFile.hasChildNodes()) {
                            if (logFile.getNodeName().equals(TechLogFilesMessage2.strings[4])) {
                                name = logFile.getFirstChild().getNodeValue().trim();
                            }
                            else if (logFile.getNodeName().equals(TechLogFilesMessage2.strings[9])) {
                                this.currentCode = this.parseCode(logFile);
                            }
                            else {
                                this.logger.error(TechLogFilesMessage2.strings[6] + logFile.getNodeName());
                            }
                        }
                        if (name == null || this.currentCode == -1) {
                            continue;
                        }
                        this.logger.trace(TechLogFilesMessage2.strings[8] + name + TechLogFilesMessage2.strings[7] + this.currentCode);
                        // Two codes after one name, say 36 then 37, add two list entries but leave
                        // only 37 in the map.
                        this.codesByName.put(name, this.currentCode);
                        this.techLogFiles.add(new LogFileEntry(name, this.currentCode));
                    }
                    catch (Exception e) {
                        // Rethrowing hands the error to the outer catch, which abandons the
                        // remaining grandchildren of this child only.
                        throw e;
                    }
                }
            }
            catch (Exception e2) {
                // Logging instead of throwing lets the following children still be parsed, so the
                // message may hold only some of the entries.
                this.logger.error(TechLogFilesMessage2.strings[5], e2);
            }
        }
    }
    
    /**
     * Returns the internal list itself, so changes made by the caller are seen by this message.
     */
    public List<LogFileEntry> getTechLogFiles() {
        return this.techLogFiles;
    }
    
    /**
     * True when no entry was parsed or when any name's latest code differs from 36. For example,
     * a→36 and b→37 give true, while a→36 alone gives false.
     */
    public boolean hasOtherCodes() {
        if (this.techLogFiles.isEmpty()) {
            return true;
        }
        for (final String key : this.codesByName.keySet()) {
            if (this.codesByName.get(key) != 36) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * True when no entry was parsed or when no name's latest code is 36; with a→36 and b→37 it
     * gives false.
     */
    public boolean hasNoCodeThirtySix() {
        if (this.techLogFiles.isEmpty()) {
            return true;
        }
        for (final String key : this.codesByName.keySet()) {
            if (this.codesByName.get(key) == 36) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * A value missing from the table yields null, and unboxing it throws NullPointerException,
     * which ends parsing of the current child through the constructor's catches.
     */
    private int parseCode(final Node code) {
        final String codeValue = code.getFirstChild().getNodeValue().trim();
        return TechLogFilesMessage2.codeMap.get(codeValue);
    }
    
    private static Map<String, Integer> buildCodeMap() {
        final Map<String, Integer> cm = new HashMap<String, Integer>();
        cm.put(TechLogFilesMessage2.strings[1], 36);
        cm.put(TechLogFilesMessage2.strings[2], 37);
        cm.put(TechLogFilesMessage2.strings[3], 122);
        cm.put(TechLogFilesMessage2.strings[0], 123);
        // Wrapped as unmodifiable so the shared static table cannot be altered after class load.
        return Collections.unmodifiableMap(cm);
    }
    
    private List<LogFileEntry> techLogFiles = new ArrayList<LogFileEntry>();
    private static final Map<String, Integer> codeMap;
    private Logger logger;
    /**
     * Scratch value used only during construction; -1 means no code has been read for the current
     * grandchild.
     */
    private int currentCode;
    private Map<String, Integer> codesByName = new HashMap<String, Integer>();
    private static final String[] strings;
    
    // Each string is XORed with a key that cycles over five values.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 51;
                    break;
                }
                case 1: {
                    key = 9;
                    break;
                }
                case 2: {
                    key = 67;
                    break;
                }
                case 3: {
                    key = 29;
                    break;
                }
                default: {
                    key = 109;
                    break;
                }
            }
            // Example: index 6 is slot 6 % 5 = 1, so that character is XORed with 9.
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    static {
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
        };
        // Must run after the string table is assigned, since buildCodeMap reads its entries and
        // would fail on a null array.
        codeMap = buildCodeMap();
    }
}
