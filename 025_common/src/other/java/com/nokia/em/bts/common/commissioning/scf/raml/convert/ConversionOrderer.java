package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.Container;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * This class contains methods to type-wise order and filter the conversions.
 */
public final class ConversionOrderer
{

    private static RamlNode model;


    private ConversionOrderer()
    {
        // utility class cannot be instantiated
    }


    /**
     * Orders the conversions.
     * The Conversions are sorted in following order:
     * 1. Name conversions
     * 2. Value conversions
     * 3. The remaining conversions, the conversion entries that are deeper in tree
     * will be processed first.
     *
     * @param conversionItems
     *            List to be ordered
     * @param model
     *            model RamlNode
     */
    public static void orderConversions(final List<ConversionItem> conversionItems,
                                        final RamlNode model)
    {
        ConversionOrderer.model = model;
        Iterator<ConversionItem> ite = conversionItems.iterator();

        List<ConversionItem> nameConversions = new ArrayList<ConversionItem>();
        List<ConversionItem> valueConversions = new ArrayList<ConversionItem>();

        /* Remove all name conversions from conversionItems to a new list */
        while (ite.hasNext())
        {
            ConversionItem conversionItem = ite.next();
            if (!conversionItem.getEntry().getValue().isEmpty())
            {
                nameConversions.add(conversionItem);
                ite.remove();
            }
        }

        /* Remove all value conversions from conversionItems to a new list */
        ite = conversionItems.iterator();
        while (ite.hasNext())
        {
            ConversionItem conversionItem = ite.next();
            if (!conversionItem.getEntry().getName().isEmpty())
            {
                valueConversions.add(conversionItem);
                ite.remove();
            }
        }

        /* Sort the rest of the conversions by path depth */
        sortByPathDepth(conversionItems);

        /* Add the conversion lists to a fixed order: first name conversions,
           then value conversions, then the others */
        List<ConversionItem> tempConversionItems = new ArrayList<ConversionItem>();
        tempConversionItems.addAll(nameConversions);
        tempConversionItems.addAll(valueConversions);
        tempConversionItems.addAll(conversionItems);

        conversionItems.clear();
        conversionItems.addAll(tempConversionItems);
    }


    /**
     * Sorts list so that conversion item with deepest path will be processed
     * first.
     *
     * @param list
     *            given list
     */
    private static void sortByPathDepth(final List<ConversionItem> list)
    {
        if (list.size() >= 2)
        {
            int i = 0;
            int j = i + 1;

            while (i < list.size())
            {
                while (j < list.size())
                {
                    if (isDeeperPath(list.get(j), list.get(i)))
                    {
                        ConversionItem temp = list.get(i);
                        list.remove(i);
                        list.add(i, list.get(j - 1));
                        list.remove(j);
                        list.add(j, temp);
                    }

                    j++;
                }

                i++;
                j = i + 1;
            }
        }
    }


    /**
     * Check if path involved in first conversion item is deeper (has more
     * levels) than path of the second conversion item.
     *
     * @param first
     *            first conversion item to be checked
     * @param second
     *            second conversion item to be checked
     * @return true if first path is deeper than second path
     */
    private static boolean isDeeperPath(final ConversionItem first,
                                        final ConversionItem second)
    {
        String path1 = first.getEntry().getNodeUri();
        String parseablePath1 = model.getNodesByUri(path1).get(0).getParseablePath();
        String path2 = second.getEntry().getNodeUri();
        String parseablePath2 = model.getNodesByUri(path2).get(0).getParseablePath();

        return parseablePath1.split("/").length > parseablePath2.split("/").length;
    }


    /**
     * Filters out all entries of which path are not present in model tree.
     *
     * @param model
     *            model RamlNode
     */
    public static void filterEntries(final RamlNode model)
    {

        Iterator<Entry<Integer, ConversionEntry>> ite =
                RamlConverter.entries.entrySet().iterator();
        while (ite.hasNext())
        {
            Entry<Integer, ConversionEntry> entry = ite.next();
            String nodeUri = entry.getValue().getNodeUri();
            String name = entry.getValue().getName();
            String value = entry.getValue().getValue();
            boolean available = false;

            List<RamlNode> nodes = model.getRoot().findNodes(nodeUri);
            if (nodes.isEmpty())
            {
                ite.remove();
                continue;
            }
            for (RamlNode ramlNode : nodes)
            {
                /*
                 * The searched node exists if both name and value are given and
                 * exist
                 */
                if (!name.isEmpty() && !value.isEmpty())
                {
                    if (ramlNode.getChild(name) != null)
                    {
                        Container containerNode =
                                (Container) ramlNode.getChild(name);

                        for (RamlItem item : containerNode.getItems())
                        {
                            if (item.findNode(value) != null)
                            {
                                available = true;
                            }
                        }
                    }
                }
                /* The searched node exists if only name is given and exists */
                else if (!name.isEmpty() && value.isEmpty())
                {
                    available = ramlNode.getChild(name) != null;
                }
                /* The searched node exists if only value is given and exists */
                else if (name.isEmpty() && !value.isEmpty())
                {
                    available = ramlNode.findNodes(value) != null;
                }
                /* If neither name or value is given, the node exists */
                else
                {
                    available = true;
                }

                if (available)
                {
                    break;
                }
            }

            if (!available)
            {
                ite.remove();
            }
        }
    }
}
