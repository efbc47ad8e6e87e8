package com.nokia.em.poseidon.plugin.conf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.nokia.em.poseidon.util.OptionParser;

/**
 * Helper class to group various properties of the same name into one.
 *
 */
public final class PropertyGrouper
{
    private PropertyGrouper()
    {
        // prevent from instantiating
    }

    /**
     * Group properties with the same name to one and put the values into
     * an option value list. For example this list:
     * <p><code>[type:v1,type:v2,name:n1,name:n2]</code></p>
     * will be transformed into something like this:
     * <p><code>[name:[n1,n2],type:[v1,v2]]</code></p>
     *
     * @param items the value list consists of objects implementing the {@link KeyValue} interface.
     * @return a grouped {@link OptionParser} or an empty one in case if <code>items</code> is null.
     */
    public static<E extends KeyValue> OptionParser groupByName(List<E> items)
    {
        OptionParser parsed = new OptionParser();

        if (items == null)
        {
            return parsed;
        }

        List<E> itemsCopy = new ArrayList<E>(items);

        for (E item : items)
        {
            List<String> value = null;
            if (parsed.getFirstValue(item.getName()) == null)
            {
                value = new ArrayList<String>();
                value.add(item.getValue());
                itemsCopy.remove(item);
                final Iterator<E> iterator = itemsCopy.iterator();
                while (iterator.hasNext())
                {
                    final E i = iterator.next();
                    if (item.getName().equals(i.getName()))
                    {
                        value.add(i.getValue());
                        iterator.remove();
                    }
                }
                parsed.putOption(item.getName(), value);
            }
        }

        return parsed;
    }
}
