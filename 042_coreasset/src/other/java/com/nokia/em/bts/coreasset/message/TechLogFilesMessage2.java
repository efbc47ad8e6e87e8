/*
 * Builds a message from an XML element by storing the element's extracted content and collecting
 * tech log file entries from it. The constructor walks three levels of children: top-level
 * children named strings[5], their children named strings[1], and inside each of those the
 * children named strings[6] for the name and strings[7] for the size. Each entry that has a name
 * becomes a TechLogFile in the list returned by getTechLogFiles. Element names and log texts come
 * from a static table that decode builds when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the tech log file entries (name and size) from an XML node.
 */
public class TechLogFilesMessage2 extends MasterMessage {

    public TechLogFilesMessage2(int id, Node xmlElement) throws Exception {
        super(id);

        setContent(com.nokia.em.bts.rp.master.tool.MasterTools.extractContent(xmlElement));

        NodeList techlogfilesChildren = xmlElement.getChildNodes();
        Node childNode;

        for ( int k = 0; k < techlogfilesChildren.getLength(); k++ ) {
            childNode = techlogfilesChildren.item(k);

            // Children with any other name are ignored without logging.
            if ( childNode.getNodeName().equals( strings[5] ) ) {

                // An exception inside one group, such as a size that Double.valueOf rejects, ends
                // that group only. Entries already added stay in the list. Errors raised before
                // this try reach the caller.
                try {
                    NodeList subchildren = childNode.getChildNodes();
                    Node subchildNode;
                    for ( int j = 0; j < subchildren.getLength(); j++) {
                        subchildNode = subchildren.item(j);
                        if ( subchildNode.getNodeName().equals( strings[1] ) ) {
                            String name = null;
                            double size = 0;
                            NodeList subsubchildren = subchildNode.getChildNodes();
                            Node subsubchildNode;
                            for ( int l = 0; l < subsubchildren.getLength(); l++) {
                                subsubchildNode = subsubchildren.item(l);
                                // Nodes without children are skipped, such as whitespace text or
                                // empty elements. This guarantees that getFirstChild below is not
                                // null.
                                if ( subsubchildNode.hasChildNodes() ) {
                                    if ( subsubchildNode.getNodeName().equals( strings[6] ) ) {
                                        name = subsubchildNode.getFirstChild().getNodeValue().trim();
                                    }
                                    else if (subsubchildNode.getNodeName().equals( strings[7] ) ) {
                                        // If a name or size child repeats, the last one wins. A
                                        // missing size stays 0.
                                        size = Double.valueOf(subsubchildNode.getFirstChild().getNodeValue().trim() );
                                    }
                                    else {
                                        logger.error( strings[3] + subsubchildNode.getNodeName() );
                                    }
                                }
                            }
                            // An entry without a name is dropped, while an entry missing only its
                            // size is kept with size 0.
                            if (name != null) {
                                logger.trace( strings[2] + name + strings[4] + size );
                                techLogFiles.add( new com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile(name, size) );
                            }
                        }
                    }
                }
                catch (Exception e) {
                    logger.error( strings[0], e);
                }
            }
        }
    }

    public List<com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile> getTechLogFiles() {
        // The field itself is returned, not a copy, so changes made by a caller also change this
        // message's list.
        return techLogFiles;
    }

    /** list of techLogFiles stored in this class*/
    private List<com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile> techLogFiles = new ArrayList<com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile>();

    /** Log4j instance. Category is the class name where the logger is used. */
    private Logger logger = Logger.getLogger(this.getClass());
    /**
     * Entries are read by position, so the order of the initializer below must match the indexes
     * used in the constructor.
     */
    private static final String[] strings;

    static {
        strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    /** XORs each character with a repeating five-value key. */
    private static String decode(String src) {
        char[] data = src.toCharArray();
        for (int i = 0; i < data.length; i++) {
            int j;
            // The key is chosen by position modulo 5. For example, index 7 gives 7 % 5 = 2, so key
            // 3. XOR with the same key twice restores a character.
            switch (i % 5) {
                case 0: j = 80; break;
                case 1: j = 91; break;
                case 2: j = 3; break;
                case 3: j = 98; break;
                default: j = 4; break;
            }
            data[i] = (char) (data[i] ^ j);
        }
        return new String(data).intern();
    }
}
