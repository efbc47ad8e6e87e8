package com.nokia.em.poseidon.frameworks.raml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Collects paths matching given prefixes from XML-source.
 * 
 */
public class PathCollector implements Serializable {

    private static final long serialVersionUID = 4163764540206446610L;

    /**
     * SAX-handler of reading in XML-data.
     * 
     */
    private class ElementHandler implements ContentHandler {

        /**
         * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
         */
        @Override()
        public void setDocumentLocator( Locator arg0 ) {
            // ignore
        }

        /**
         * @see org.xml.sax.ContentHandler#startDocument()
         */
        @Override()
        public void startDocument() throws SAXException {
            // ignore
        }

        /**
         * @see org.xml.sax.ContentHandler#endDocument()
         */
        @Override()
        public void endDocument() throws SAXException {
            // ignore
        }

        /**
         * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
         */
        @Override()
        public void startPrefixMapping( String arg0, String arg1 ) throws SAXException {
            // ignore
        }

        /**
         * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
         */
        @Override()
        public void endPrefixMapping( String arg0 ) throws SAXException {
            // ignore
        }

        /**
         * Detect XML element start.
         * 
         * @param uri namespace URI
         * @param localName local name
         * @param qName qualified name
         * @param attributes XML attribute list
         */
        @Override()
        public void startElement( String uri, String localName, String qName, Attributes attributes ) throws SAXException {
            if (localName.equals(lookupStrings[3])) {
                sawSpecialElement = true;
            }

            if (localName.equals(lookupStrings[0])) {
                rootCount++;
                if (rootCount > 1) {
                    throw new SAXException(lookupStrings[4]);
                }
            }

            if (localName.equals(lookupStrings[2])) {
                String id = attributes.getValue(lookupStrings[1]);

                if (id != null) {
                    if (seenValues.contains(id)) {
                        duplicateValues.add(id);
                    } else {
                        seenValues.add(id);
                    }

                    recordPath(id);
                }
            }
        }

        /**
         * Record part of the path that this element belongs to.
         * 
         * @param id identification
         */
        private void recordPath( String id ) {
            boolean found = false;

            // consider all prefixes or part of the base path
            for (Iterator<String> i = prefixes.iterator(); found == false && i.hasNext();) {
                String prefix = i.next();

                if (id.contains(prefix)) {
                    // cut path at the first slash after prefix
                    String cutPath = cutAfterSegment(id, prefix);

                    trackPath(cutPath);
                    addNormalizedPath(cutPath);

                    found = true; // use first match only
                }
            }

            if (found == false) {
                if ((basePath != null) && (basePath.length() != 0) && (id.contains(basePath))) {
                    // cut path at the first slash after base path
                    String cutPath = cutAfterSegment(id, basePath);

                    trackPath(cutPath);
                    addNormalizedPath(cutPath);
                }
            }
        }

        /**
         * Add given path to collection of paths if not redundant.
         * 
         * @param cutPath path to be added
         */
        private void addNormalizedPath( String cutPath ) {
            if (isRedundant(cutPath) == false) {
                // not a redundant path so put in into collection
                paths.add(normalizePath(cutPath));
            } else {
                // skip redundant path
            }
        }

        /**
         * Cut given path according to the prefixes it contains.
         * 
         * @param cutPath path to be modified
         * 
         * @return modified path
         */
        private String normalizePath( String cutPath ) {
            String modifiedPath = cutPath;

            // consider all prefixes, the last matching one decides
            for (Iterator<String> i = prefixes.iterator(); i.hasNext();) {
                String prefix = i.next();

                if (cutPath.contains(prefix)) {
                    int startIndex = cutPath.indexOf(prefix);
                    int cutIndex = cutPath.indexOf("", startIndex);

                    if (cutIndex == -1) {
                        cutIndex = cutPath.length();
                    } else {
                        // use cut index as is
                    }

                    modifiedPath = cutPath.substring(0, cutIndex);
                } else {
                    // not a prefix so path is not normalized
                }
            }

            return (modifiedPath);
        }

        /**
         * Detect is given path actually redundant, i.e. if starts with any other that has been already collected.
         * 
         * @param path path to be checked
         * 
         * @return true if not to be added to collection
         */
        private boolean isRedundant( String path ) {
            boolean redundant = false;

            String pathCopy = path + "";

            // consider all paths collected so far
            for (Iterator<String> i = paths.iterator(); redundant == false && i.hasNext();) {
                String collectedPath = i.next() + "";

                if (collectedPath.startsWith(pathCopy) || pathCopy.startsWith(collectedPath)) {
                    // path is not needed because its redundant
                    redundant = true;
                } else {
                    // not a redundant path
                }
            }

            return redundant;
        }

        /**
         * Cut path copy after given prefix.
         * 
         * @param cutPath path to be cut
         * @param prefix cut prefix
         * 
         * @return path after cutting or path as is
         */
        private String cutAfterSegment( String cutPath, String prefix ) {
            String modifiedPath = cutPath;

            int startIndex = cutPath.indexOf(prefix);
            // cut at the first slash after prefix
            int cutIndex = cutPath.indexOf('/', startIndex);

            if (cutIndex != -1) {
                modifiedPath = cutPath.substring(0, cutIndex);
            } else {
                // cannot be cut due to no slash available
            }

            return modifiedPath;
        }

        /**
         * Track paths to check if collected paths are actually unambiguous.
         * 
         * @param currentPath path to be tracked
         */
        private void trackPath( String currentPath ) {
            if (lastPath == null) {
                lastPath = currentPath;
            } else {
                // within iteration
            }

            if (lastPath.startsWith(currentPath) == false) {
                if (currentPath.startsWith(lastPath)) {
                    // path extends the previous one
                } else {
                    // paths diverge, so check against collected paths
                    if (isRedundant(currentPath)) {
                        unambiguous = false;
                    } else {
                        // no redundancy
                    }
                }
            } else {
                // path is a start of the previous one
            }

            lastPath = currentPath;
        }

        /**
         * @see org.xml.sax.ContentHandler#characters(char[], int, int)
         */
        @Override()
        public void characters( char[] ch, int start, int length ) throws SAXException {
            // ignore
        }

        /**
         * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
         */
        @Override()
        public void ignorableWhitespace( char[] ch, int start, int length ) throws SAXException {
            // ignore
        }

        /**
         * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
         */
        @Override()
        public void processingInstruction( String target, String data ) throws SAXException {
            // ignore
        }

        /**
         * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
         */
        @Override()
        public void skippedEntity( String name ) throws SAXException {
            // ignore
        }

        /**
         * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
         */
        @Override()
        public void endElement( String uri, String localName, String qName ) throws SAXException {
             // ignore
        }
    }

    // list of prefixes to find paths for
    private List<String> prefixes = new ArrayList<String>();

    // values found so far
    private Set<String> seenValues = new TreeSet<String>();

    // duplicate values found so far
    private Set<String> duplicateValues = new TreeSet<String>();

    // base path used for values that do not match prefixes
    private String basePath = null;

    // set of paths found
    private List<String> paths = new ArrayList<String>();

    // is set of paths ambiguous
    private boolean unambiguous = true;

    // processed path
    private String lastPath = null;

    // number of found root nodes
    private int rootCount = 0;

    // has special element
    private boolean sawSpecialElement = false;

    // static string lookup
    private static final String[] lookupStrings;

    /**
     * Check if the paths collected by {@link #parse(InputStream, String)} are unambiguous.
     * 
     * @return true if unambiguous
     */
    public boolean isUnambiguous() {
        return unambiguous;
    }

    /**
     * Get the paths collected by {@link #parse(InputStream, String)}.
     * 
     * @return list of paths collected
     */
    public List<String> getPaths() {
        return paths;
    }

    /**
     * Get count of root nodes found while parsing.
     * 
     * @return root count
     */
    public int getRootCount() {
        return rootCount;
    }

    /**
     * Get flag telling if special element was detected during the parse.
     * 
     * @return flag status
     */
    public boolean hasSpecialElement() {
        return sawSpecialElement;
    }

    /**
     * Get set of duplicates found during parse.
     * 
     * @return set of duplicates
     */
    public Set<String> getDuplicates() {
        return duplicateValues;
    }

    /**
     * Return seen values sorted.
     * 
     * @return sorted set containing all values seen
     */
    public Set<String> getSeenValues() {
        return seenValues;
    }

    /**
     * Clear values seen.
     */
    public void clearSeenValues() {
        this.seenValues.clear();
    }

    /**
     * Add a prefix to the prefix collection.
     * 
     * @param prefix prefix of path to collect
     */
    public void addPrefix( String prefix ) {
        prefixes.add(prefix);
    }

    /**
     * Parse given XML-source for paths. Values containing the base path are used if no prefix matches them.
     * 
     * @param input stream to parse for paths
     * @param basePathParam base path to use if no prefix matches
     */
    public void parse( InputStream input, String basePathParam ) {
        basePath = basePathParam;

        paths.clear();
        unambiguous = true;
        lastPath = null;
        seenValues.clear();
        duplicateValues.clear();
        rootCount = 0;

        ContentHandler handler = new ElementHandler();
        XMLReader xmlReader;

        try {
            xmlReader = XMLReaderFactory.createXMLReader();
            xmlReader.setEntityResolver(createEntityResolver());
        } catch (SAXException saxException) {
            return;
        }

        // external entities are not needed for collecting paths
        try {
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException featureException) {
            // parser does not support these features, continue with its defaults
        }

        xmlReader.setContentHandler(handler);

        try {
            xmlReader.parse(new InputSource(input));
        } catch (Exception exception) {
            // stop at exception
        } finally {
            try {
                if (input != null) {
                    input.close();
                } else {
                    // nothing to close
                }
            } catch (IOException ioException) {
                // skip from closing
            }
        }
    }

    /**
     * Create entity resolver for DTD.
     * 
     * @return entity resolver to use as default
     */
    protected EntityResolver createEntityResolver() {
        return new DtdResolver(this);
    }

    /**
     * Initialize static lookup strings.
     */
    static {
        String[] sb = new String[5];
        int i0 = 0;
        String s = "";
        int m = -1;
        decode: while (true) {
            int k = m;
            char c[] = s.toCharArray();
            int k2 = c.length;
            int j = 0;
            // decode each character with a key cycling through five values
            do {
                int n;
                switch (j % 5) {
                case 0:
                    n = 112;
                    break;

                case 1:
                    n = 109;
                    break;

                case 2:
                    n = 19;
                    break;

                case 3:
                    n = 67;
                    break;

                default:
                    n = 43;
                    break;
                }
                c[j] = (char) (c[j] ^ n);
                j++;
            } while (j < k2);
            switch (k) {
            case 0:
                sb[i0] = (new String(c).intern());
                i0 = 2;
                s = "";
                m = 1;
                break;

            case 1:
                sb[i0] = (new String(c).intern());
                i0 = 3;
                s = "";
                m = 2;
                break;

            case 2:
                sb[i0] = (new String(c).intern());
                i0 = 4;
                s = "";
                m = 3;
                break;

            case 3:
                sb[i0] = (new String(c).intern());
                break decode;

            default:
                sb[i0] = (new String(c).intern());
                i0 = 1;
                s = "";
                m = 0;
                break;
            }
        }
        lookupStrings = sb;
    }
}
