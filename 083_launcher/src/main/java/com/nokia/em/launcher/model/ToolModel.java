/*
 * Answers lookups over a fixed set of Tool objects: sorted distinct names, every tool with a given
 * name, the tool with a given index, and the last tool of a name in Tool's natural order.
 */
package com.nokia.em.launcher.model;

import com.nokia.em.launcher.conf.tool.Tool;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class ToolModel
{

    private final Set<Tool> myTools;

    public ToolModel(final Set<Tool> tools)
    {
        myTools = tools;
    }

    public Set<String> getNames()
    {
        final Set<String> names = new TreeSet<String>();
        final Iterator<Tool> iterator = myTools.iterator();
        while (iterator.hasNext())
        {
            names.add(iterator.next().getToolName());
        }
        return names;
    }

    public Set<Tool> getToolsByName(final String name)
    {
        // A TreeSet with no comparator sorts by Tool's compareTo, so Tool must be Comparable.
        final Set<Tool> tools = new TreeSet<Tool>();
        for (final Tool tool : myTools)
        {
            if (tool.getToolName().equals(name))
            {
                tools.add(tool);
            }
        }
        return tools;
    }

    public Tool getTool(final int index)
    {
        for (final Tool tool : myTools)
        {
            if (tool.getIndex() == index)
            {
                return tool;
            }
        }
        return null;
    }

    public Tool getHighestVersionTool(final String name)
    {
        // Throws NoSuchElementException when no tool has this name, since last() is then called on
        // an empty set.
        return ((TreeSet<Tool>) getToolsByName(name)).last();
    }

}
