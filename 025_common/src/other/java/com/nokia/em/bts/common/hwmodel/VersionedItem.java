/*
 * Describes a named item with a kind and an active flag, and orders such items for sorting.
 * compareTo sorts first by kind, with the primary kind before the secondary kind and both before
 * all others. Ties go to active before inactive items, then to a number read from the end of the
 * name, in descending order. extractNumber supplies that number, logging a parse failure and
 * falling back to -1.
 */
package com.nokia.em.bts.common.hwmodel;

import org.apache.log4j.Logger;

public class VersionedItem implements Comparable<VersionedItem> {

    private static final String numberRegex = "";
    private static final String numberException = decode("");
    private static final String secondaryKind = decode("");
    private static final String primaryKind = decode("");
    private boolean active;
    private String name;
    private String kind;
    /**
     * Created per instance with getClass(), so a subclass logs under its own class name.
     */
    private Logger logger = null;

    public VersionedItem(String name, String kind, boolean active) {
        this.active = active;
        this.name = name;
        this.kind = kind;
        logger = Logger.getLogger(getClass());
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    @Override
    public int compareTo(VersionedItem other) {
        int kindA = kindRank(this.getKind());
        int kindB = kindRank(other.getKind());

        if (kindA == kindB) {
            int boolA = activeRank(this.isActive());
            int boolB = activeRank(other.isActive());

            if (boolA == boolB) {
                int numberNameA = extractNumber(this.getName());
                int numberNameB = extractNumber(other.getName());
                // Higher numbers sort first: with extracted numbers 12 and 5 this returns 5 - 12 =
                // -7, so the item numbered 12 comes first.
                return numberNameB - numberNameA;
            } else {
                // Rank 0 for active and 1 for inactive, so active items come first.
                return boolA - boolB;
            }
        } else {
            return kindA - kindB;
        }
    }

    /**
     * Any kind other than the two known ones, null included, gets rank 3 and sorts last.
     */
    private int kindRank(String kind) {
        if (primaryKind.equals(kind)) {
            return 0;
        } else if (secondaryKind.equals(kind)) {
            return 1;
        } else {
            return 3;
        }
    }

    private int activeRank(boolean active) {
        return active ? 0 : 1;
    }

    private int extractNumber(String name) {
        // The fallback -1 covers a null name or text that does not parse, so such items sort after
        // items with a non-negative number.
        int number = -1;
        if (name != null) {
            // The number is taken as the text from the last occurrence of numberRegex to the end
            // of the name.
            String text = name.substring(name.lastIndexOf(numberRegex));
            try {
                number = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                logger.error(numberException, e);
            }
        }
        return number;
    }

    // string constants are stored XOR-encoded
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by character position, and interning makes equal
            // decoded strings share one instance.
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
