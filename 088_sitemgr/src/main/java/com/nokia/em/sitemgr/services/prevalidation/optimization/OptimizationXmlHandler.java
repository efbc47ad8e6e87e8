/*
 * SAX handler that reports the paths, namespaces and keys found in a document to an
 * OptimizationContext. A path element sets the current trimmed path and namespace, and a prefix
 * element sets an optional prefix. A key element records a key built from the namespace, the
 * prefix and its key attribute. If no text arrives before it closes, the key is also reported as
 * empty. State is kept in fields between callbacks, so results depend on SAX delivering start,
 * text and end events in document order.
 */
package com.nokia.em.sitemgr.services.prevalidation.optimization;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;

/**
 * XML content handler collecting paths and keys for optimization
 */
  class OptimizationXmlHandler implements ContentHandler {
    private String prefix = null;
    private String namespace = null;
    private String key = null;
    private String text = null;
    private String path = null;
    private String[] markers;
    private OptimizationContext context;
    private static final String[] names;

    static {
        String[] tmp = new String[7];
        // decode the element and attribute names
        String[] encoded = { "", "", "", "", "", "", "" };
        for (int n = 0; n < encoded.length; n++) {
            char[] data = encoded[n].toCharArray();
            int len = data.length;
            int j = 0;
            do {
                int i;
                switch (j % 5) {
                    case 0:
                        i = 91;
                        break;
                    case 1:
                        i = 66;
                        break;
                    case 2:
                        i = 116;
                        break;
                    case 3:
                        i = 64;
                        break;
                    default:
                        i = 49;
                }
                data[j] ^= i;
                j++;
            } while (j < len);
            tmp[n] = (new String(data)).intern();
        }
        names = tmp;
    }

     public OptimizationXmlHandler(OptimizationContext context) {
        this.context = context;
        // Markers are fetched once, so the context must hold them before this handler is built.
        markers = this.context.getMarkers();
    }

     public void characters(char ch[], int start, int length) {
        if (key != null) {
            // Text is captured only while a key is open. Each call overwrites it, so text split
            // across calls keeps only its last chunk.
            text = new String(ch, start, length);
        }
    }

     public void endDocument() {
    }

     public void endElement(String namespaceURI, String localName, String qName) {
        if ("".equals(localName)) {
            if (text == null) {
                // A key that received no characters is reported as empty under the current path,
                // then key and text are reset for the next key.
                context.addEmptyKey(path, buildKey());
            }

            key = null;
            text = null;

            if (!OptimizationContext.canceled) {
                return;
            }
        }

        if (prefix != null) {
            if (names[0].equals(localName)) {
                // The prefix lasts until its element closes, so keys after that point carry no
                // prefix.
                prefix = null;
            }
        }
    }

     public void endPrefixMapping(String prefix) {
    }

     private String buildKey() {
        // startElement calls this only after checking that a namespace is set.
        StringBuilder builder = new StringBuilder(namespace);
        builder.append("");
        if (prefix != null) {
            builder.append(prefix).append("");
        }
        builder.append(key);
        return builder.toString();
    }

     private String trimPath(String path) {        
        boolean canceled = OptimizationContext.canceled;
        int n = -1;

        for (String node : markers) {
            int k = path.indexOf(node);
            // Finds the first slash at or after the marker, and the path is cut just before it.
            // For example, path a/b/c with marker b gives k 2 and n 3, so the result is a/b.
            n = path.indexOf('/',k);
            if (n >= 0 || canceled) {
                break;
            }
        }

        // The path comes back unchanged when no marker is followed by a slash, or when cancel was
        // set at entry.
        return n != -1 && !canceled ? path.substring(0, n) : path;
    }

     public void ignorableWhitespace(char ch[], int start, int length) {
    }

     public void processingInstruction(String target, String data) {
    }

     public void setDocumentLocator(Locator locator) {
    }

     public void skippedEntity(String name) {
    }

     public void startDocument() {
    }

     public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) {
        boolean canceled = OptimizationContext.canceled;

        if (names[1].equals(localName)) {
            // Each path element replaces the current path and namespace and registers both with
            // the context.
            path = trimPath(attributes.getValue(names[6]));
            namespace = attributes.getValue(names[2]);
            context.addPath(path);
            context.setNamespace(path, namespace);

            if (!canceled) {
                return;
            }
        }

        if (namespace != null && names[5].equals(localName)) {
            // A prefix is taken only once a namespace is set. It is cleared in endElement.
            prefix = attributes.getValue(names[4]);

            if (!canceled) {
                return;
            }
        }

        if (namespace != null && "".equals(localName)) {
            key = attributes.getValue(names[3]);
            if (key != null) {
                // Only a present key attribute is added here; characters then captures text for it
                // until the element closes.
                context.addKey(path, buildKey());
            }
        }
    }

     public void startPrefixMapping(String prefix, String uri) {
    }
}
