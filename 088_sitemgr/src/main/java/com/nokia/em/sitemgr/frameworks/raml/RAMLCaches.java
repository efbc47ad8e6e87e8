package com.nokia.em.sitemgr.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Keeps the parsed form of the files the site manager reads more than once (the SCF that is
 * checked and then opened): the XML document and the RAML file built from it, per file. A file
 * that changed on disk since it was read is read again.
 */
public final class RAMLCaches {

    private static final RAMLCaches theInstance = new RAMLCaches();

    /**
     * Keyed by absolute path; entries are never removed.
     */
    private final Map<String, Cached> myCache = new HashMap<String, Cached>();

    private RAMLCaches() {
    }

    public static RAMLCaches getInstance() {
        return theInstance;
    }

    /**
     * @param file XML file
     * @return the parsed document of the file
     * @throws Exception when the file cannot be read or parsed
     */
    public synchronized Document getDocument(File file) throws Exception {
        return getCached(file).myDocument;
    }

    /**
     * @param file RAML file
     * @return the RAML file built from the file's document
     * @throws Exception when the file cannot be read or is no RAML file
     */
    public synchronized RAMLFile getRAMLFile(File file) throws Exception {
        Cached cached = getCached(file);
        if (cached.myRAMLFile == null) {
            // The RAML file is built at most once for each parse; a parse after a change on disk
            // replaces the whole entry, together with this file.
            cached.myRAMLFile = new RAMLFile(cached.myDocument);
        }
        return cached.myRAMLFile;
    }

    private Cached getCached(File file) throws Exception {
        String key = file.getAbsolutePath();
        Cached cached = myCache.get(key);
        // A missing file has lastModified 0, so a cached entry is dropped and the parse that
        // follows fails.
        if (cached == null || cached.myLastModified != file.lastModified()) {
            cached = new Cached(file.lastModified(), parse(file));
            myCache.put(key, cached);
        }
        return cached;
    }

    /** External entities are not loaded; the RAML DTD references are answered locally. */
    private static Document parse(File file) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // setFeature throws when the parser does not support a feature, so parsing fails rather
        // than running without it.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        db.setEntityResolver(new LocalDtdResolver());
        return db.parse(file);
    }

    private static final class Cached {

        private final long myLastModified;

        private final Document myDocument;

        private RAMLFile myRAMLFile;

        private Cached(long lastModified, Document document) {
            myLastModified = lastModified;
            myDocument = document;
        }
    }
}
