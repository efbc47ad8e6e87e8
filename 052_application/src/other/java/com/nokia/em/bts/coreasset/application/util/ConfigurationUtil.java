/*
 * Provides static helpers that search the node collection of a Configuration or
 * ManagedObjectContainer and read node attributes. The attribute keys and expected values are
 * taken from the private strings table, which the static initializer fills on first use of the
 * class. Lookup methods walk getNodes() in order and return the first match or null; collect
 * methods gather every match into a new list. Cell matching turns attribute text into Candidate
 * objects through parseCellId and parseCellIds and compares them with Candidate.matches.
 * findNodeByNameAndCell also calls findNodeNumber to map a parsed id to a node number.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.bts.coreasset.configuration.ManagedObjectContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ConfigurationUtil
{

    public static ConfigNode findNodeByName(Configuration cfg, String nodeName, Candidate cellId)
    {
        Iterator iterator = cfg.getContainer().getNodes().iterator();
        // status alternates between 1, which tests hasNext and returns null once the nodes run
        // out, and 0, which takes and tests the next node; together they form a plain in-order
        // scan that stops at the first hit.
        int status = 1;
        do
        {
            if (status != 0)
            {
                if (!iterator.hasNext())
                    return null;
                status = 0;
                continue;
            }
            ConfigNode node = (ConfigNode)iterator.next();
            // A name matches, ignoring case, if it equals the node's name, its label, or its name
            // followed by its instance id (name "X" with instance "2" gives "X2"). The getModeFlag
            // value then chooses which attribute is parsed, and only the first Candidate after
            // sorting, the smallest, is compared with cellId.
            if ((nodeName.equalsIgnoreCase(node.getName()) || nodeName.equalsIgnoreCase(node.getLabel()) || nodeName.equalsIgnoreCase((new StringBuilder(String.valueOf(node.getName()))).append(node.getInstanceId()).toString())) && cellId.matches((Candidate)parseCellIds(node.getModeFlag().booleanValue() ? node.getAttribute(strings[12]) : node.getAttribute(strings[13])).get(0)))
                return node;
            status = 1;
        }
        while (true);
    }

    public static ConfigNode findNodeByNameAndCell(Configuration cfg, String nodeName, Candidate cellId)
    {
        Iterator iterator = cfg.getContainer().getNodes().iterator();
        int status = 1;
        ConfigNode node;
        do
        {
            if (status != 0)
            {
                if (!iterator.hasNext())
                    return null;
                status = 0;
                continue;
            }
            node = (ConfigNode)iterator.next();
            if (nodeName.equalsIgnoreCase(node.getName()) || nodeName.equalsIgnoreCase(node.getLabel()) || nodeName.equalsIgnoreCase((new StringBuilder(String.valueOf(node.getName()))).append(node.getInstanceId()).toString()))
            {
                // These zero defaults are overwritten on both the normal path and the fallback
                // path.
                int btsIndex = 0;
                int bpIndex = 0;
                int cellIndex = 0;
                try
                {
                    // The bts index is mapped through findNodeNumber, which yields 1 when no
                    // matching node exists. Any exception from a missing or non-numeric attribute
                    // sends control to the fallback branch.
                    btsIndex = findNodeNumber(cfg, Integer.parseInt(node.getAttribute(strings[11])));
                    bpIndex = Integer.parseInt(node.getAttribute(strings[10]));
                    cellIndex = Integer.parseInt(node.getAttribute(strings[8]));
                }
                catch (Exception e)
                {
                    // Fall back to the combined carrier attribute
                    String[] params = node.getAttribute(strings[9]).replaceAll(strings[7], "").split("");
                    // In this branch the middle index is taken from node.getNumber(), while
                    // params[0] and params[1] are not used that way; the bts and cell indices come
                    // from params[0] and params[2].
                    btsIndex = Integer.parseInt(params[0]);
                    bpIndex = node.getNumber();
                    cellIndex = Integer.parseInt(params[2]);
                }
                // The three indices are rebuilt into a text spec and parsed by parseCellId, so the
                // comparison uses the same Candidate form as the search key.
                String carrierSpec = (new StringBuilder(String.valueOf(btsIndex))).append("").append(bpIndex).append("").append(cellIndex).toString();
                Candidate configCellId = parseCellId(carrierSpec);
                if (cellId.matches(configCellId))
                    return node;
            }
            status = 1;
        }
        while (true);
    }

    public static Candidate parseCellId(String cellSpec)
    {
        Candidate candi = null;
        try
        {
            // Three parts yield a Candidate with 0 as its second field; for example, parts "1",
            // "2", "3" give Candidate(1, 0, 2, 3). Any other count reads four parts, and any parts
            // beyond the fourth are ignored. Too few parts or non-numeric text throws; the
            // exception is caught and logged, and the method returns null.
            String parts[] = cellSpec.split(strings[35]);
            int len = parts.length;
            if (len == 3)
                candi = new Candidate(Integer.valueOf(parts[0]).intValue(), 0, Integer.valueOf(parts[1]).intValue(), Integer.valueOf(parts[2]).intValue());
            else
                candi = new Candidate(Integer.valueOf(parts[0]).intValue(), Integer.valueOf(parts[1]).intValue(), Integer.valueOf(parts[2]).intValue(), Integer.valueOf(parts[3]).intValue());
        }
        catch (Exception e)
        {
            ToolLog.log((new StringBuilder(strings[34])).append(cellSpec).toString());
        }
        return candi;
    }

    public static int findNodeNumber(Configuration cfg, int nodeNumber)
    {
        Iterator iterator = cfg.getContainer().getNodes().iterator();
        int status = 1;
        do
        {
            if (status != 0)
            {
                if (!iterator.hasNext())
                    break;
                status = 0;
                continue;
            }
            ConfigNode node = (ConfigNode)iterator.next();
            String nodeName = node.getName();
            // Only nodes whose name equals one of two table entries and whose getId equals
            // nodeNumber qualify; for such a node, its getNumber() is returned.
            if ((strings[3].equals(nodeName) || strings[4].equals(nodeName)) && node.getId() == nodeNumber)
                return node.getNumber();
            status = 1;
        }
        while (true);
        // Default when no node qualifies; callers receive 1 rather than an error.
        return 1;
    }

    public static List<Candidate> parseCellIds(String cellSpec)
    {
        int status = 1;
        List allCandidates = new ArrayList();
        String parts[] = cellSpec.split("");
        String arr$[] = parts;
        int len$ = arr$.length;
        int idx = 0;
        do
        {
            if (status != 0)
            {
                if (idx >= len$)
                    break;
                status = 0;
                continue;
            }
            String part = arr$[idx];
            // Pieces that fail to parse come back as null and are dropped, so the list can be
            // shorter than the number of pieces or even empty.
            Candidate candi = parseCellId(part);
            if (candi != null)
                allCandidates.add(candi);
            idx++;
            status = 1;
        }
        while (true);
        // The sort orders the list by Candidate's natural ordering, so index 0 holds the smallest
        // candidate; findNodeByName relies on this.
        Collections.sort(allCandidates);
        return allCandidates;
    }

    public static boolean hasValidNode(ManagedObjectContainer moc)
    {
        Iterator iterator = moc.getNodes().iterator();
        int status = 1;
        do
        {
            if (status != 0)
            {
                if (!iterator.hasNext())
                    return false;
                status = 0;
                continue;
            }
            ConfigNode node = (ConfigNode)iterator.next();
            // Every condition must hold: the node name equals the table entry, the value attribute
            // is empty, the state matches, and the node is not marked special.
            if (strings[2].equals(node.getName()) && hasEmptyValue(node) && hasMatchingState(node) && !isMarkedSpecial(node))
                return true;
            status = 1;
        }
        while (true);
    }

    public static boolean hasMatchingState(ConfigNode node)
    {
        // equalsIgnoreCase returns false for a null argument, so a missing attribute never counts
        // as matching.
        return strings[18].equalsIgnoreCase(node.getAttribute(strings[17]));
    }

    public static boolean hasEmptyValue(ConfigNode node)
    {
        // "".equals(null) is false, so an absent attribute is not treated as empty here.
        return "".equals(node.getAttribute(strings[36]));
    }

    public static boolean hasEmptyAttribute(ConfigNode node)
    {
        // As with hasEmptyValue, a missing attribute gives false.
        return "".equals(node.getAttribute(strings[31]));
    }

    public static boolean isMarkedSpecial(ConfigNode node)
    {
        return strings[20].equalsIgnoreCase(node.getAttribute(strings[19]));
    }

    public static boolean isEmptyAndNotMatching(ConfigNode node)
    {
        // True only when the attribute is empty and the state check fails.
        return hasEmptyAttribute(node) && !hasMatchingState(node);
    }

    public static boolean isLocked(ConfigNode node)
    {
        // Comparison ignores case, and an absent attribute gives false.
        return strings[32].equalsIgnoreCase(node.getAttribute(strings[33]));
    }

    public static int getCellIndex(ConfigNode node)
    {
        // Defaults to 1 when the chosen attribute is absent; non-numeric text makes
        // Integer.parseInt throw NumberFormatException, which is not caught here.
        int cellIndex = 1;
        String index = node.getModeFlag().booleanValue() ? node.getAttribute(strings[1]) : node.getAttribute(strings[0]);
        if (index != null)
            cellIndex = Integer.parseInt(index);
        return cellIndex;
    }

    public static int getSectorId(ConfigNode node)
    {
        // Same pattern as getCellIndex: the mode flag selects the attribute, the default is 1, and
        // a parse failure propagates to the caller.
        int sectorId = 1;
        String sectorIndex = node.getModeFlag().booleanValue() ? node.getAttribute(strings[14]) : node.getAttribute(strings[15]);
        if (sectorIndex != null)
            sectorId = Integer.parseInt(sectorIndex);
        return sectorId;
    }

    public static boolean isSpecialType(ConfigNode node)
    {
        // True if the attribute matches, or if the derived node key equals any of three table
        // entries; getNodeKey is recomputed for each comparison.
        return strings[24].equalsIgnoreCase(node.getAttribute(strings[25])) || strings[23].equalsIgnoreCase(getNodeKey(node)) || strings[21].equalsIgnoreCase(getNodeKey(node)) || strings[22].equalsIgnoreCase(getNodeKey(node));
    }

    public static String getNodeKey(ConfigNode node)
    {
        // A label is used only when it is non-blank and differs from the placeholder table entry.
        if (node.getLabel() != null && !node.getLabel().trim().isEmpty() && !strings[26].equals(node.getLabel()))
            return node.getLabel();
        String nodeKey = "";
        // The instance id is appended only when it is non-blank and not its own placeholder; for
        // example, name "X" with instance "3" gives "X3", and otherwise the result is the name
        // alone.
        if (node.getInstanceId() != null && !node.getInstanceId().trim().isEmpty() && !strings[27].equals(node.getInstanceId()))
            nodeKey = node.getInstanceId();
        return (new StringBuilder(String.valueOf(node.getName()))).append(nodeKey).toString();
    }

    public static boolean isRootNode(ConfigNode node)
    {
        return strings[30].equals(node.getName());
    }

    public static boolean isSubNode(ConfigNode node)
    {
        return strings[29].equals(node.getName());
    }

    public static ConfigNode findNodeByIndex(ManagedObjectContainer moc, int indexId)
    {
        Iterator iterator = moc.getNodes().iterator();
        int status = 1;
        do
        {
            if (status != 0)
            {
                if (!iterator.hasNext())
                    return null;
                status = 0;
                continue;
            }
            ConfigNode node = (ConfigNode)iterator.next();
            // Returns the first node whose getIndex equals indexId, or null when none does.
            if (node.getIndex() == indexId)
                return node;
            status = 1;
        }
        while (true);
    }

    public static ConfigNode findPrimaryNode(ManagedObjectContainer moc)
    {
        List mNodes = collectNodesOfTypeM(moc);
        // When exactly one node of this type exists, it is returned without checking its
        // attribute; with zero nodes the loop below finds nothing and returns null.
        if (mNodes.size() == 1)
            return (ConfigNode)mNodes.get(0);
        Iterator iterator = mNodes.iterator();
        int status = 1;
        do
        {
            if (status != 0)
            {
                if (!iterator.hasNext())
                    return null;
                status = 0;
                continue;
            }
            ConfigNode node = (ConfigNode)iterator.next();
            // With several candidates, the first whose attribute equals the table entry wins.
            if (strings[5].equals(node.getAttribute(strings[6])))
                return node;
            status = 1;
        }
        while (true);
    }

    public static List<ConfigNode> collectNodesOfTypeC(ManagedObjectContainer moc)
    {
        List nodesC = new ArrayList();
        Iterator iterator = moc.getNodes().iterator();
        int status = 1;
        ConfigNode node;
        do
        {
            if (status != 0)
            {
                if (!iterator.hasNext())
                    return nodesC;
                status = 0;
                continue;
            }
            node = (ConfigNode)iterator.next();
            // Matching nodes are added in container order; the result is a fresh list, and it is
            // empty when nothing matches.
            if (strings[28].equals(node.getName()))
                nodesC.add(node);
            status = 1;
        }
        while (true);
    }

    public static List<ConfigNode> collectNodesOfTypeM(ManagedObjectContainer moc)
    {
        List nodesM = new ArrayList();
        Iterator iterator = moc.getNodes().iterator();
        int status = 1;
        ConfigNode node;
        do
        {
            if (status != 0)
            {
                if (!iterator.hasNext())
                    return nodesM;
                status = 0;
                continue;
            }
            node = (ConfigNode)iterator.next();
            // Collects in container order into a fresh list; findPrimaryNode relies on the
            // resulting size and order.
            if (isNodeTypeM(node))
                nodesM.add(node);
            status = 1;
        }
        while (true);
    }

    public static boolean isNodeTypeM(ConfigNode node)
    {
        return strings[16].equals(node.getName());
    }

    // Reverses the XOR masking applied to the stored string constants
    private static String decode(String encoded)
    {
        char ac[] = encoded.toCharArray();
        // Each character is XORed with a key character chosen by position modulo 5, so the key
        // repeats every five characters; the length is kept, and applying the same XOR again
        // restores the input.
        for (int j = 0; j < ac.length; j++)
        {
            char c1;
            switch (j % 5)
            {
            case 0: // '\0'
                c1 = 'e';
                break;

            case 1: // '\001'
                c1 = '<';
                break;

            case 2: // '\002'
                c1 = '\037';
                break;

            case 3: // '\003'
                c1 = '{';
                break;

            default:
                c1 = 'V';
                break;
            }
            ac[j] = (char)(ac[j] ^ c1);
        }
        // Interning makes equal results share one String instance.
        return (new String(ac)).intern();
    }

    /**
     * The six constants and the table are each assigned exactly once, in the static initializer
     * below.
     */
    public static final String FIRST_CONSTANT;
    public static final String SECOND_CONSTANT;
    private static final String THIRD_CONSTANT;
    private static final String FOURTH_CONSTANT;
    private static final String FIFTH_CONSTANT;
    public static final String SIXTH_CONSTANT;
    private static final String strings[];

    static 
    {
        FOURTH_CONSTANT = decode("");
        SIXTH_CONSTANT = decode("");
        FIRST_CONSTANT = decode("");
        FIFTH_CONSTANT = decode("");
        THIRD_CONSTANT = decode("");
        SECOND_CONSTANT = decode("");
        // Methods address this table by fixed positions from 0 to 36, so reordering, inserting or
        // removing entries silently changes which attribute key or value each method uses.
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("")
        };
    }
}
