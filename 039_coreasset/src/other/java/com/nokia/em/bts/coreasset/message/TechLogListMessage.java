/*
 * Reads a list of log files, each with a name and a size, from a DOM element into TechLogFile
 * entries. The whole element content is stored through setContent. Then every child whose name
 * matches table entry 7 is scanned for file elements, and their leaf children supply the name and
 * size. An exception inside one such block is logged and ends only that block, and entries already
 * added stay in the list.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TechLogListMessage extends MasterMessage {
    private static final String[] nodeNames = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    private List<TechLogFile> entries = new ArrayList<TechLogFile>();

    public TechLogListMessage(final int successId, final Node element)
            throws Exception {
        super(successId);
        Node listElementHead;
        Node listElement;
        Node fileElement;
        String fileName;
        double fileSize;
        Node leafElement;
        setContent(XmlTool.getContent(element));

        NodeList leafElements;
        final NodeList list = element.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            listElementHead = list.item(i);
            if (listElementHead.getNodeName().equals(nodeNames[7])) {
                try {
                    listElement = listElementHead;
                    // The child count is read once into t, and each child is then fetched again by
                    // index.
                    for (    int s = 0, t = listElement.getChildNodes().getLength()
                    ; s < t;  s++){
                        if (listElement.getChildNodes().item(s).getNodeName().equals(nodeNames[1])) {
                            // These values are reset for every file element, so a file that lacks
                            // a size gets 0 and not the previous file's size.
                            fileName = null;
                            fileSize = 0;
                            fileElement = listElement.getChildNodes().item(s);
                            leafElements = fileElement.getChildNodes();
                            for (int l = 0, l0 = leafElements.getLength(); l < l0; l++){
                                leafElement = leafElements.item(l);
                                // Leaves without children are skipped and are not logged.
                                if (leafElement.hasChildNodes()) {
                                    if (leafElement.getNodeName().equals(nodeNames[6]))
                                    {
                                        fileName = leafElement.getFirstChild().getNodeValue().trim();
                                    } else if (leafElement.getNodeName().equals(nodeNames[3]))
                                    {
                                        // Text such as "12.5" gives 12.5. Text that is not a
                                        // number makes Double.valueOf throw, which drops the rest
                                        // of this block through the catch below.
                                        fileSize = Double.valueOf(leafElement.getFirstChild().getNodeValue().trim());

                                    } else {
                                        this.logger.error(nodeNames[0] + leafElement.getNodeName());
                                    }
                                }
                            }
                            // A file with a size but no name is dropped.
                            if (fileName != null) {
                                this.logger.trace(nodeNames[2] + fileName + nodeNames[5] + fileSize);
                                this.entries.add(new TechLogFile(fileName, fileSize));
                            }
                        }
                    }
                } catch (final Exception ex) {
                    this.logger.error(nodeNames[4], ex);
                }
            }
        }
    }

    /**
     * The caller receives the internal list itself, so any changes it makes affect this message.
     */
    public List<TechLogFile> getEntries() {
        return this.entries;
    }

    /**
     * Declared after the constructor, but it is initialised before the constructor body runs, so
     * the constructor can already log.
     */
    private Logger logger = Logger.getLogger(this.getClass());

    // Node names are stored XOR-encoded with a five-step key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
