package com.nokia.em.sitemgr.services.prevalidation.optimization;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Collects, for each object path of a configuration file, its namespace and the
 * keys (parameter names) given in it, and separately the keys that stand without
 * a value. Paths are cut after the first of the markers they contain.
 */
public class OptimizationContext {

    /** Set while an optimization run is cancelled; the parsing loops stop on it. */
    public static volatile boolean canceled;

    private final String[] markers;

    /**
     * The linked collections keep paths and keys in the order first added. Adding the same path or
     * key again keeps its first place.
     */
    private final Set<String> paths = new LinkedHashSet<String>();

    private final Map<String, String> namespaces = new LinkedHashMap<String, String>();

    private final Map<String, Set<String>> keys = new LinkedHashMap<String, Set<String>>();

    private final Map<String, Set<String>> emptyKeys = new LinkedHashMap<String, Set<String>>();

    public OptimizationContext(String... markers) {
        // The array is copied, so later changes to the caller's array leave this context
        // unchanged. getMarkers hands out copies for the same reason.
        this.markers = markers.clone();
    }

    public String[] getMarkers() {
        return markers.clone();
    }

    public void addPath(String path) {
        paths.add(path);
    }

    public void setNamespace(String path, String namespace) {
        // A later namespace for the same path replaces the earlier one.
        namespaces.put(path, namespace);
    }

    public void addKey(String path, String key) {
        add(keys, path, key);
    }

    public void addEmptyKey(String path, String key) {
        add(emptyKeys, path, key);
    }

    private static void add(Map<String, Set<String>> map, String path, String key) {
        Set<String> set = map.get(path);
        if (set == null) {
            set = new LinkedHashSet<String>();
            map.put(path, set);
        }
        set.add(key);
    }

    public List<String> getPaths() {
        return new ArrayList<String>(paths);
    }

    public String getNamespace(String path) {
        return namespaces.get(path);
    }

    public Set<String> getKeys(String path) {
        Set<String> set = keys.get(path);
        // This is an unmodifiable view, not a copy: keys added to the path later show up in it. An
        // unknown path gives an empty set, never null.
        return set == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(set);
    }

    public Set<String> getEmptyKeys(String path) {
        Set<String> set = emptyKeys.get(path);
        return set == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(set);
    }

    /**
     * Reads a configuration file and collects its paths and keys into this context.
     */
    public void parse(File file) throws IOException, SAXException, ParserConfigurationException {
        // The stream is closed in finally, also when parsing fails. Each parse adds to what
        // earlier parses collected, and nothing is cleared.
        InputStream in = new FileInputStream(file);
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With namespace awareness on, the SAX parser reports namespace URIs and local names
            // to the content handler.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setEntityResolver(new EmptyEntityResolver(this));
            reader.setContentHandler(new OptimizationXmlHandler(this));
            reader.parse(new InputSource(in));
        } finally {
            in.close();
        }
    }
}
