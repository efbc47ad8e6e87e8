/*
 * Orders names by the integer between the first and second hyphen, so "a-2" comes before "a-10". A
 * name without a hyphen, or with a non-numeric part there, throws.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.util.Comparator;

class SuffixNumberComparator implements Comparator<String>
{

    final EditNodeList owner;

    SuffixNumberComparator(EditNodeList editNodeList)
    {
        owner = editNodeList;
    }

    @Override
    public int compare(String s1, String s2)
    {
        String[] split1 = s1.split("-");
        String[] split2 = s2.split("-");

        return Integer.parseInt(split1[1]) - Integer.parseInt(split2[1]);
    }
}
