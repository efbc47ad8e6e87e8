/*
 * Reads an XML file into HwResource entries. The file is parsed into a DOM document, and the
 * parser created in the constructor checks that document and converts it.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import com.nokia.em.bts.common.component.xml.XmlTools;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class TargetBdExdReaderImpl implements TargetBdExdReader {

    private final Logger myLogger = Logger.getLogger(getClass());

    private TargetBdExdDocumentParser myDocParser = null;

    public TargetBdExdReaderImpl() {
        myDocParser = new TargetBdExdDocumentParser();
    }

    @Override
    public List<HwResource> read(File source) {
        try {
            FileInputStream fileInputStream = new FileInputStream(source);
            Document doc = XmlTools.parseDoc(fileInputStream);
            return myDocParser.parse(doc, source);
        } catch (final Exception exception) {
            // Every failure, from opening the file to parsing it, is logged and returned as null.
            // That is the same value the parser returns for a document it rejects.
            myLogger.error("Failed to parse TargetBD_EXD.xml", exception);
            return null;
        }
    }
}
