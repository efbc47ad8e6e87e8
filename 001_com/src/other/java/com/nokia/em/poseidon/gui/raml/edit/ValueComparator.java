/*
 * Orders metadata entries by protocol rank. rankOf maps three decoded protocol names to 0, 1 and 2
 * and every other protocol to 3, and lower ranks sort first. Entries whose protocols are both
 * empty fall back to the entries' own compareTo.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;

import java.util.Comparator;

/**
 * Comparator for sorting metadata entries by the rank of their protocol.
 * Entries with an empty protocol come last.
 */
public class ValueComparator implements Comparator
{
    /**
     * Equal ranks return 0 without comparing the entries, so a stable sort such as
     * Collections.sort keeps their input order. For example, ranks 0 and 3 give a negative result,
     * which puts the first entry ahead.
     */
    @Override
    public int compare(Object t1, Object t2)
    {
        RamlMetadataEntry f1 = (RamlMetadataEntry) t1;
        RamlMetadataEntry f2 = (RamlMetadataEntry) t2;
        String protocol1 = f1.getProtocol();
        String protocol2 = f2.getProtocol();

        Integer p1 = rankOf(protocol1);
        Integer p2 = rankOf(protocol2);
        
        // both are empty, compare entries
		if(protocol1.isEmpty() && protocol2.isEmpty()) {
        	return f1.compareTo(f2);
        }
		// 2 is empty, stays last
		else if(protocol2.isEmpty()) {
			// Returning -1 here and 1 in the next branch keeps the result antisymmetric: swapping
			// the arguments flips the sign.
			return -1;
		}
		else if(protocol1.isEmpty()) {
			return 1;
		}
		// compare ranks
        return p1.compareTo(p2);
    }

    /**
     * Ranks depend only on exact equality with the decoded names, so all unmatched protocols share
     * rank 3 and tie with each other.
     */
    private int rankOf(String p)
    {
        if (strings[2].equals(p)) {
            return 0;
        }
        if (strings[0].equals(p)) {
            return 1;
        }
        if (strings[1].equals(p)) {
            return 2;
        }
        return 3;
    }

    private static final String strings[];

    // Strings are stored XOR-masked and decoded once when the class is loaded
    static
    {
        // The three decoded strings fill rankOf's comparisons by position, so reordering this
        // array changes which protocol ranks first.
        String[] encoded = new String[] { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 55;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    default:
                        mask = 4;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            } while (i < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
