package com.nokia.em.poseidon.plugin.conf;

import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class for common configuration methods.
 *
 */
public class ConfUtils
{
    
    /**
     * Parse a list of Properties to a PCmdLineParams object, where e.g. -Dfoo=bar and -Dfoo=ba2 from e.g. command line parameter will result to a single key value mapping
     * in PCmdLineParams with two values.
     * @return the merged PCmdLineParams object from property list.
     */
    public static <E extends KeyValue> PCmdLineParams parseFromArgs(List<E> args)
    {
        // A null argument gives an empty result rather than an exception.
        PCmdLineParams params = new PCmdLineParams();
        
        if (args == null)
        {
            return params;
        }

        // Working copy from which each processed entry and its same-named entries are removed, so
        // each name is gathered only once.
        List<E> nameValuesNotYetProcessed = new ArrayList<E>(args);        
        for (E keyAndValue : args)
        {
            // Names already stored are skipped; e.g. foo=bar, x=1, foo=ba2 yields foo with [bar,
            // ba2] and x with [1], values kept in input order.
            if (params.getFirstValue(keyAndValue.getName()) == null)
            {
                List<String> values = new ArrayList<String>();
                values.add(keyAndValue.getValue());
                // remove() uses equals(), so this removes the first equal entry, not necessarily
                // this instance.
                nameValuesNotYetProcessed.remove(keyAndValue);
                for (Iterator<E> iterator = nameValuesNotYetProcessed.iterator(); iterator.hasNext();)
                {
                    E keyAndValue2 = iterator.next();
                    if (keyAndValue.getName().equals(keyAndValue2.getName()))
                    {
                        values.add(keyAndValue2.getValue());
                        iterator.remove();
                    }
                }
                params.storeParamValues(keyAndValue.getName(), values);
            }
        }
        return params;
    }    
}
