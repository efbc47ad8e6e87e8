package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Captures a site-specific group of boards.
 */
public class CellGroup implements Iterable<BoardModel> {

    /** Boards in this group, kept sorted */
    private final List<BoardModel> items = new ArrayList<BoardModel>();

    /** Site that every board of the group belongs to */
    private final int siteId;

    /** Model count at which the group is full */
    private final int capacity;

    /** Text put before the site id in toString. */
    private static final String SITE_LABEL = decode("");

    /** Start of the message for a board from another site. */
    private static final String MISMATCH_START = decode("");

    /** Middle of the message for a board from another site. */
    private static final String MISMATCH_MIDDLE = decode("");

    /**
     * Initialize group.
     */
    public CellGroup(int siteId, int capacity) {
        this.siteId = siteId;
        this.capacity = capacity;
    }

    /**
     * Iterable.
     */
    @Override
    public Iterator<BoardModel> iterator() {
        return items.iterator();
    }

    /**
     * Return true if group is full
     */
    public boolean isFull() {
        return countModels()>=capacity;
    }

    /**
     * Add board to the group and keep the boards sorted. Throws if the board is from another site.
     */
    public void add(BoardModel board) {
        if (board.getSiteId()!=siteId)
            throw new IllegalArgumentException(MISMATCH_START + board.getSiteId() + MISMATCH_MIDDLE + siteId);
        items.add(board);
        Collections.sort(items);
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return SITE_LABEL + siteId;
    }

    /**
     * Return number of installed models.
     */
    private int countModels() {
        List<CellModel> found = new ArrayList<CellModel>();
        for (BoardModel board : items) {
            for (Carrier carrier : board.getCarriers()) {
                if (carrier.isActive())
                    for (CellModel model : carrier.getCellSet().getModelList())
                        if (!found.contains(model)) found.add(model);
            }
        }
        return found.size();
    }
    
    /**
     * Return the installed models.
     */
    public Set<CellModel> getModels() {
        Set<CellModel> found = new HashSet<CellModel>();
        for (BoardModel board : items) {
            for (Carrier carrier : board.getCarriers()) {
                if (carrier.isActive())
                    for (CellModel model : carrier.getCellSet().getModelList())
                        found.add(model);
            }
        }
        return found;
    }

    /**
     * Decode a stored text by XOR with a repeating five-value key.
     */
    private static String decode(String text) {
        int[] key = {107, 31, 22, 54, 27};
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }
}
