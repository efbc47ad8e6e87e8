package com.nokia.em.bts.common.autoconnect.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files that have the ".xml" extension, in any letter case.
 */
public class XMLFileFilter implements FileFilter {

    private static final String XML_EXTENSION = ".xml";

    @Override
    public boolean accept(File file) {
        // Lower-casing first lets "DATA.XML" and "a.Xml" match as well as "a.xml".
        return file.getName().toLowerCase().endsWith(XML_EXTENSION);
    }
}
