/*
 * Upgrades an SCF DOM document by running registered converters whose version is newer than the
 * version stored in the document. Subclasses add converters in the order they must run and report
 * the current version. `convert` reads the document's version once and then calls each newer
 * converter in insertion order on the same document.
 */
package com.nokia.em.bts.common.commissioning.scf.xml;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;


public abstract class SCFConverterSet {

    /**
     * Converters kept in registration order, which is also the order `convert` applies them.
     */
    private List<SCFConverter> myConverters = null;
    private Logger myLogger = null;

    public SCFConverterSet() {
        this.myLogger = Logger.getLogger(this.getClass());
        this.myConverters = new ArrayList<SCFConverter>();
    }

    public void add(final SCFConverter aConverter) {
        this.myConverters.add(aConverter);
    }

    public void clear() {
        this.myConverters.clear();
    }

    public abstract int getCurrentVersionNumber();

    public Document convert(final Document aSCFDoc) {

        // -1 means no usable version. It blocks every converter, so a missing or non-numeric
        // version returns the document untouched.
        int documentVersionNumber = -1;
        
        // Uses the text of the first `File.Version.Identification` element.
        Node versionNode = aSCFDoc.getElementsByTagName("File.Version.Identification").item(0);
        String value = versionNode.getFirstChild().getNodeValue();
        
        if(value != null) {
            try {
                documentVersionNumber = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                myLogger.error("NumberFormatException in parsing " +
                    "File.Version.Identification from commissioning file. " +
                    "All converters are gone through.");
            }
        } else {
            myLogger.debug("File.Version.Identification value is null in commissioning file. " +
                "All converters are gone through.");
        }
        
        // The version is read only once. With a document at version 3 and converters for 2, 4 and
        // 5, the 4 and 5 converters run in list order, and the second test still compares against
        // 3.
        if (documentVersionNumber > -1) {
            for (SCFConverter converter : this.myConverters) {
                if (documentVersionNumber < converter.getVersionNumber()) {
                    // The converter's return value is discarded, so only changes it makes to
                    // `aSCFDoc` in place carry forward.
                    converter.convert(aSCFDoc);
                }
            }
        }
        return aSCFDoc;
    }
}
