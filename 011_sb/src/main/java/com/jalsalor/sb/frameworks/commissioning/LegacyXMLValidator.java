package com.jalsalor.sb.frameworks.commissioning;

import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.Configuration;
import com.nokia.em.sitemgr.services.commission.EntryState;
import com.jalsalor.sb.util.XMLUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Checks a legacy commissioning file: it must be an XML file; whether it configures the BTS itself
 * is told by its root element. One validator checks one file.
 */
public class LegacyXMLValidator {

    private static final String BTS_ELEMENT = "BTS";

    /**
     * Holds the result of the last call only; one validator serves one file at a time.
     */
    private boolean myBTSFile;

    /**
     * @param file the selected file, may be null
     * @return information of the file with one entry, valid when the file is well-formed XML
     */
    public Configuration validateLegacyFile(File file) {
        Configuration info = new Configuration();
        // Cleared first, so a missing file or one that fails to parse reports false.
        myBTSFile = false;
        if (file == null || !file.isFile()) {
            // A null file, a folder or a missing file gives a configuration with no entries.
            return info;
        }
        Document doc = XMLUtils.parseDoc(file);
        Map<String, String> options = new LinkedHashMap<String, String>();
        CheckResult entry;
        // A null document means the file did not parse; the entry is then named BTS with empty
        // options.
        if (doc == null) {
            entry = new CheckResult(BTS_ELEMENT, EntryState.INCORRECT_FORMAT, options);
        } else {
            Element root = doc.getDocumentElement();
            // Case-insensitive prefix match: roots named "bts" or "BTSConfig" both count as BTS
            // files.
            myBTSFile = root.getNodeName().toUpperCase().startsWith(BTS_ELEMENT);
            // The single option maps the root element's name to the file name.
            options.put(root.getNodeName(), file.getName());
            entry = new CheckResult(myBTSFile ? BTS_ELEMENT : root.getNodeName(), EntryState.VALID, options);
        }
        entry.setFile(file);
        info.addEntry(entry);
        return info;
    }

    /**
     * @return true if the file last validated configures the BTS
     */
    public boolean isBTSFile() {
        return myBTSFile;
    }
}
