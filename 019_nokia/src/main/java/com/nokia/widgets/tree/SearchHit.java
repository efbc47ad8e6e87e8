/*
 * Holds one match of a tree search: the TreePath to the matching node, its label and an index, all
 * set once in the constructor. TreeSearch steps through lists of these hits and calls reveal on
 * the chosen one. equals and hashCode both use all three fields, so two hits are equal only when
 * index, path and label all match, nulls included.
 */
package com.nokia.widgets.tree;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * A matched result of the search in the tree: the path to the matching node,
 * its label text and an index.
 */
public class SearchHit {
    private String label;
    private TreePath path;
    private int index;

    /**
     * Three text pieces joined by toString. The static block below fills them by XOR-ing each
     * character with a key that cycles through five values.
     */
    private static final String[] TO_STRING_PARTS;

    // Decodes the obfuscated string constants.
    static {
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 86;
                        break;
                    case 1:
                        key = 7;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 76;
                        break;
                    default:
                        key = 29;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            decoded[n] = new String(chars).intern();
        }
        TO_STRING_PARTS = decoded;
    }

    public SearchHit(TreePath path, String label, int index) {
        this.path = path;
        this.label = label;
        this.index = index;
    }

    public TreePath getPath() {
        return path;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Only scrolls the tree to the path. TreeSearch.revealHit expands the parent path and sets the
     * selection before calling this.
     */
    public void reveal(JTree tree) {
        tree.scrollPathToVisible(getPath());
    }

    @Override
    public int hashCode() {
        // Combines index, path and label with the multiplier 31. A null field adds 0, which
        // matches equals treating two nulls as equal.
        final int prime = 31;
        int result = 1;
        result = prime * result + index;
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        result = prime * result + ((label == null) ? 0 : label.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact runtime classes, so a subclass instance is never equal to a plain
        // SearchHit, and equals stays symmetric.
        if (getClass() != obj.getClass())
            return false;
        SearchHit other = (SearchHit) obj;
        if (index != other.index)
            return false;
        if (path == null) {
            if (other.path != null)
                return false;
        }
        else if (!path.equals(other.path))
            return false;
        if (label == null) {
            if (other.label != null)
                return false;
        }
        else if (!label.equals(other.label))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Joins piece 2, the index, piece 1, the path, piece 0 and the label, in that order.
        return new StringBuilder(TO_STRING_PARTS[2]).append(index)
                .append(TO_STRING_PARTS[1]).append(path).append(TO_STRING_PARTS[0]).append(label)
                .append("").toString();
    }
}
