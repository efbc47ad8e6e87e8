/*
 * Caches images keyed by graphics configuration, size and an argument array, holding each entry
 * through a SoftReference so memory pressure can clear it. getImage and putImage both go through
 * lookup, which scans from the newest entry, drops cleared references and, on a miss, appends a
 * new imageless entry, evicting the oldest when the list is full. A getImage for a key not yet
 * filled by putImage therefore returns null. Matching compares width, height, configuration and
 * parameters, and compares a trailing GeneralPath or Area parameter by geometry through pathsEqual
 * or areasEqual.
 */
package com.jalsalor.laf.painters;

import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageCache {

    /**
     * Read only when a new entry is added; setMaxSize does not trim entries already in the list.
     */
    private int maxSize;
    /**
     * Raw list of SoftReference to CachedImage, with the oldest entry at index 0 and the newest at
     * the end.
     */
    private List entries;

    public ImageCache(int max) {
        maxSize = max;
        entries = new ArrayList(max);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Synchronized on the cache, so the scan, removals and insertion happen under one lock.
     */
    private synchronized CachedImage lookup(GraphicsConfiguration config, int width, int height, Object args[]) {
        boolean bool = BasePainter.flag;
        // Walking backwards means removing index i never shifts the entries still to be visited,
        // and recent entries are checked first.
        for (int i = entries.size() - 1; i >= 0; i--) {
            SoftReference ref = (SoftReference) entries.get(i);
            CachedImage entry = (CachedImage) ref.get();
            // The garbage collector cleared this referent, so its slot is dropped.
            if (entry == null) {
                entries.remove(i);
                if (!bool) {
                    continue;
                }
            }
            if (entry.matches(config, width, height, Arrays.asList(args))) {
                return entry;
            }
            if (bool) {
                break;
            }
        }

        // Miss: the new entry starts with no image.
        CachedImage entry = new CachedImage(config, width, height, args);
        // Evicts the oldest entry. For example, with maxSize 3 and three entries, index 0 is
        // removed and the new entry is added, so the size stays at 3.
        if (entries.size() == maxSize) {
            entries.remove(0);
        }
        entries.add(new SoftReference(entry));
        return entry;
    }

    /**
     * Returns null until putImage has stored an image under an equal key.
     */
    public Image getImage(GraphicsConfiguration config, int width, int height, Object args[]) {
        CachedImage entry = lookup(config, width, height, args);
        return entry.getImage();
    }

    /**
     * The image is held strongly by the entry, but the entry is held only softly by the list, so
     * the image can still be lost.
     */
    public void putImage(GraphicsConfiguration config, int width, int height, Object args[], Image image) {
        CachedImage entry = lookup(config, width, height, args);
        entry.setImage(image);
    }

    private static class CachedImage {

        private Image image;
        private int width;
        private int height;
        private GraphicsConfiguration configuration;
        private List parameters;
        private static final String labels[] = { decode("").intern(), decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern() };

        public CachedImage(GraphicsConfiguration configuration, int width, int height, Object parameters[]) {
            this.configuration = configuration;
            // Arrays.asList wraps the caller's array without copying it, so later writes to that
            // array change what this entry matches.
            this.parameters = Arrays.asList(parameters);
            this.width = width;
            this.height = height;
        }

        // Restores an XOR-obfuscated string literal.
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 54;
                        break;
                    case 2:
                        key = 15;
                        break;
                    case 3:
                        key = 88;
                        break;
                    default:
                        key = 18;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars);
        }

        public void setImage(Image image) {
            this.image = image;
        }

        public Image getImage() {
            return image;
        }

        @Override
        public String toString() {
            boolean bool = BasePainter.flag;
            // Builds the identity string from Object, then appends configuration, image, width,
            // height and each parameter, each preceded by a label.
            StringBuffer sb = new StringBuffer(super.toString());
            sb.append(labels[3]);
            sb.append(configuration);
            sb.append(labels[1]);
            sb.append(image);
            sb.append(labels[2]);
            sb.append(width);
            sb.append(labels[0]);
            sb.append(height);
            if (parameters != null) {
                for (int i = 0; i < parameters.size(); i++) {
                    sb.append(labels[4]);
                    sb.append(parameters.get(i));
                    if (bool) {
                        break;
                    }
                }

                sb.append("");
            }
            return sb.toString();
        }

        public boolean matches(GraphicsConfiguration configuration, int width, int height, List parameters) {
            boolean ret = true;
            // Configurations match when both are null or when this one equals the other.
            if (this.width != width || this.height != height || parameters.size() != this.parameters.size()
                    || !(this.configuration != null && this.configuration.equals(configuration)
                            || this.configuration == null && configuration == null)) {
                ret = false;
            } else {
                // At least one parameter is needed here; with zero, get(size() - 1) throws
                // IndexOutOfBoundsException.
                Object lastParameters = parameters.get(parameters.size() - 1);
                Object lastThisParameters = this.parameters.get(this.parameters.size() - 1);
                // Shapes are compared by their segments, so a newly built but geometrically
                // identical shape still hits the cache.
                if ((lastParameters instanceof GeneralPath) && (lastThisParameters instanceof GeneralPath)) {
                    ret = ImageCache.pathsEqual((GeneralPath) lastParameters, (GeneralPath) lastThisParameters);
                    if (ret) {
                        // The rest of the parameters, excluding the shape, are compared with
                        // List.equals.
                        ret = this.parameters.subList(0, this.parameters.size() - 1).equals(parameters.subList(0, parameters.size() - 1));
                    }
                } else if ((lastParameters instanceof Area) && (lastThisParameters instanceof Area)) {
                    ret = ImageCache.areasEqual((Area) lastParameters, (Area) lastThisParameters);
                    if (ret) {
                        ret = this.parameters.subList(0, this.parameters.size() - 1).equals(parameters.subList(0, parameters.size() - 1));
                    }
                } else {
                    // No paired shapes in the last position, so every element is compared with
                    // equals.
                    ret = this.parameters.equals(parameters);
                }
            }
            return ret;
        }
    }

    /**
     * Two nulls count as equal. Otherwise the winding rules must match, and then the segments are
     * walked with no transform.
     */
    public static boolean pathsEqual(GeneralPath thisArea, GeneralPath thatArea) {
        if (thisArea == null) {
            return thatArea == null;
        }
        if (thatArea == null) {
            return false;
        }
        if (thisArea.getWindingRule() != thatArea.getWindingRule()) {
            return false;
        }
        return segmentsEqual(thisArea.getPathIterator(null), thatArea.getPathIterator(null));
    }

    public static boolean areasEqual(Area thisArea, Area thatArea) {
        if (thisArea == null) {
            return thatArea == null;
        }
        if (thatArea == null) {
            return false;
        }
        // The winding rule comes from the iterators, since the comparison is done on them.
        PathIterator thisPathInterator = thisArea.getPathIterator(null);
        PathIterator thatPathInterator = thatArea.getPathIterator(null);
        if (thisPathInterator.getWindingRule() != thatPathInterator.getWindingRule()) {
            return false;
        }
        return segmentsEqual(thisPathInterator, thatPathInterator);
    }

    /**
     * Advances both iterators in lockstep and returns false as soon as one finishes first or a
     * segment's type or coordinates differ. The arrays are reused: currentSegment writes only the
     * coordinates a segment type needs, such as 2 for SEG_LINETO. The unused slots keep earlier
     * values, which are identical in both arrays because every earlier segment already matched.
     */
    protected static boolean segmentsEqual(PathIterator thisPathInterator, PathIterator thatPathInterator) {
        boolean bool = BasePainter.flag;
        double assume1[] = new double[6];
        double assume2[] = new double[6];
        boolean done1 = thisPathInterator.isDone() && thatPathInterator.isDone();
        while (!done1) {
            if (thisPathInterator.isDone() != thatPathInterator.isDone()) {
                return false;
            }
            int type1 = thisPathInterator.currentSegment(assume1);
            int type2 = thatPathInterator.currentSegment(assume2);
            if (type1 != type2) {
                return false;
            }
            // Arrays.equals on doubles compares bit patterns as Double.equals does, so 0.0 and
            // -0.0 differ.
            if (!Arrays.equals(assume1, assume2)) {
                return false;
            }
            thisPathInterator.next();
            thatPathInterator.next();
            done1 = thisPathInterator.isDone() && thatPathInterator.isDone();
            if (bool) {
                break;
            }
        }

        return true;
    }
}
