/*
 * Chooses a configuration node for a list of candidates read from context parameters. selectNode
 * first tries locked type-C nodes whose sector and cell match a candidate, but only when the first
 * candidate has a positive sector id. Without such a candidate it tries the primary node instead.
 * Failing both, it looks for a special type-M node keyed by a lookup string. getItems and
 * getFirstItem choose which parameter to parse from the context flag and sort the result. Nothing
 * is cached, so each call re-reads the context and re-parses the parameters.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.configuration.ConfigNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class AssetSelector extends AssetSelectorBase {

    public AssetSelector(ConfigNode node) {
        super(node);
    }

    /**
     * Example: c1 and c2 share a cell, c1 is level 6 with rank 1 and c2 is level 3 with rank 5, so
     * compare returns 1 and c1 sorts after c2 despite its lower rank; in different cells the ranks
     * alone decide.
     */
    class ItemComparator implements Comparator<Candidate> {
        // Lower rank sorts first
        @Override
        public int compare(Candidate c1, Candidate c2) {

            // within the same cell, level 6 entries go last
            if ((c1.getCellIndex() == c2.getCellIndex()) && (c1.getLevel() == 6) && (c2.getLevel() != 6)) {
                return 1;
            }
            if ((c1.getCellIndex() == c2.getCellIndex()) && (c2.getLevel() == 6) && (c1.getLevel() != 6)) {
                return -1;
            }
            return c1.getRank() - c2.getRank();
        }
    }

    /**
     * Holds no state, so loadSorted reuses this single instance for every re-sort.
     */
    private ItemComparator comparator = new ItemComparator();

    @Override
    public ConfigNode selectNode() {
        // hasEntries looks only at the first candidate; when no parameter is present or parsing
        // fails, that is a freshly built Candidate.
        if (hasEntries()) {
            List<ConfigNode> allItems = ConfigurationUtil.collectNodesOfTypeC(context.getConfiguration());
            for (ConfigNode reentrant : allItems) {
                if (ConfigurationUtil.isLocked(reentrant) && matches(reentrant)) {
                    // A locked, matching node carrying this attribute value ends the whole search
                    // with null, even if a later node would be acceptable; equals is called on the
                    // lookup string, so a missing attribute simply fails the test.
                    if (lookupStrings[3].equals(reentrant.getAttribute(lookupStrings[1]))) {
                        return null;
                    }
                    // Only the first locked, matching, acceptable node in collection order is
                    // returned.
                    if (isAcceptable(reentrant)) {
                        return reentrant;
                    }
                }
            }
        } else if (isAcceptable(ConfigurationUtil.findPrimaryNode(context.getConfiguration()))) {
            // check primary node
            return ConfigurationUtil.findPrimaryNode(context.getConfiguration());
        }
        // Reached when no type-C node qualified or the primary node was not acceptable; without
        // this attribute on the primary node the type-M search is skipped.
        if (ConfigurationUtil.findPrimaryNode(context.getConfiguration()).getAttribute(lookupStrings[2]) == null) {
            return null;
        }
        Iterator<ConfigNode> iterator = ConfigurationUtil.collectNodesOfTypeM(context.getConfiguration()).iterator();
        while (iterator.hasNext()) {
            ConfigNode reentrant = iterator.next();
            // Returns the first special node whose key equals lookupStrings[0], ignoring case;
            // null when none does.
            if (ConfigurationUtil.isSpecialType(reentrant) && lookupStrings[0].equalsIgnoreCase(ConfigurationUtil.getNodeKey(reentrant))) {
                return reentrant;
            }
        }
        return null;
    }

    /**
     * A primary node marked special overrides the candidate level with the context default.
     */
    @Override
    public int getLevel() {
        if (ConfigurationUtil.isMarkedSpecial(ConfigurationUtil.findPrimaryNode(context.getConfiguration()))) {
            return context.getDefaultLevel();
        }
        return getFirstItem().getLevel();
    }

    /**
     * Re-parses the candidate list on each call, so selectNode parses once per locked type-C node;
     * an empty list makes every node fail.
     */
    public boolean matches(ConfigNode partnerNode) {
        Iterator<Candidate> it = getItems().iterator();
        while (it.hasNext()) {
            Candidate s = it.next();
            if ((s.getSectorId() == ConfigurationUtil.getSectorId(partnerNode)) && (s.getCellIndex() == ConfigurationUtil.getCellIndex(partnerNode))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Presence is tested on one parameter and a different one is parsed, in both branches; with
     * neither branch taken, or after any logged exception, the caller gets an empty list.
     */
    public List<Candidate> getItems() {
        try {
            if (!isFlagSet() && context.getParameter(lookupStrings[8]) != null) {
                return loadSorted();
            } else if (isFlagSet() && context.getParameter(lookupStrings[6]) != null) {
                List<Candidate> result = ConfigurationUtil.parseCandidates(context.getParameter(lookupStrings[7]));
                // Sorted by Candidate's own ordering; the level-6 re-sort applies only to the
                // unflagged path.
                Collections.sort(result);
                return result;
            }
        } catch (Exception e) {
            Logger.getLogger(getClass()).error(lookupStrings[5], e);
        }
        return new ArrayList<Candidate>();
    }

    /**
     * Same parameter choice as getItems but with other lookup indexes; an empty parsed list makes
     * get(0) throw, and that exception is logged and replaced by a new Candidate.
     */
    public Candidate getFirstItem() {
        try {
            if (!isFlagSet() && context.getParameter(lookupStrings[12]) != null) {
                return loadSorted().get(0);
            } else if (isFlagSet() && context.getParameter(lookupStrings[11]) != null) {
                List<Candidate> result = ConfigurationUtil.parseCandidates(context.getParameter(lookupStrings[10]));
                Collections.sort(result);
                return result.get(0);
            }
        } catch (Exception e) {
            Logger.getLogger(getClass()).error(lookupStrings[9], e);
        }
        return new Candidate();
    }

    public boolean hasEntries() {
        final int s = getFirstItem().getSectorId();

        if (s > 0) {
            return true;
        }
        return false;
    }

    /**
     * Collections.sort is stable, so after the re-sort with the comparator, candidates that
     * compare equal keep the order of the first sort.
     */
    private List<Candidate> loadSorted() {
        List<Candidate> result = ConfigurationUtil.parseCandidates(context.getParameter(lookupStrings[4]));
        Collections.sort(result);
        if ((findNodeAt() != null) && (ConfigurationUtil.isEmptyAndNotMatching(findNodeAt()))) {
            Collections.sort(result, comparator);
        }

        return result;
    }

    @Override
    public ConfigNode findNodeAt() {
        return ConfigurationUtil.findNodeByIndex(context.getConfiguration(), getIndex());
    }

    /**
     * The cell index of the first candidate is used only when the configuration has a valid node;
     * otherwise index 1 is looked up.
     */
    public int getIndex() {
        return ConfigurationUtil.hasValidNode(context.getConfiguration()) ? getFirstItem().getCellIndex() : 1;
    }

    public boolean isFlagSet() {
        // A missing flag counts as false, so the unflagged parameters are read.
        return context.getFlag() == null ? Boolean.FALSE : context.getFlag();
    }

    private static final String[] lookupStrings;

    static {
        // The table is filled once when the class loads; the indexes used throughout the class
        // refer to these slots.
        String[] strings = new String[13];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        lookupStrings = strings;
    }

    // XOR-decodes an embedded string
    private static String decode(String value) {
        // The key cycles through five values by position, e.g. the character at index 7 has 7 % 5
        // = 2 and uses key 26; applying the same key twice restores a character.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
