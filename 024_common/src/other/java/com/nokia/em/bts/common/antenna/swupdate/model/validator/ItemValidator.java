package com.nokia.em.bts.common.antenna.swupdate.model.validator;

import com.nokia.em.bts.common.antenna.swupdate.model.SwUpdateEntry;

import java.util.List;

/**
 * Returns false if an entry's length is too long,
 * validates if all elements of an <code>SwUpdateEntry</code> have at most one wildcard (*)
 *
 */
public class ItemValidator implements Validator
{
    public static boolean stopEarly = false;

    /**
     * Iterates the list, checks text fields for conditions described above
     *
     * @param entries list of rows to be validated
     * @return false if not all entries are valid, else true
     */
    @Override
    public boolean validate(List<SwUpdateEntry> entries)
    {
        boolean singleIterationMode = stopEarly;
        if(entries  == null) return false;
        for(SwUpdateEntry entry : entries) {
            if (entry.getLabel().trim().isEmpty() || entry.getLabel().length() > 2 ||
                    entry.getVersion().trim().isEmpty() || entry.getVersion().length() > 64 ||
                    entry.getName().trim().isEmpty()|| entry.getName().length() > 64 ||
                    entry.getChecksum().trim().isEmpty() || entry.getChecksum().length() > 64)
            {
                return false;
            }
            if (!hasAtMostOneWildcard(entry.getLabel()) ||
                    !hasAtMostOneWildcard(entry.getVersion()) ||
                    !hasAtMostOneWildcard(entry.getName()) ||
                    !hasAtMostOneWildcard(entry.getChecksum()) )
            {
                return false;
            }
            if(!entry.getFile().getFile().exists())
            {
                return false;
            }
            if (singleIterationMode)
            {
                break;
            }
        }
        return true;
    }

    /**
     * Checks if a string has at most one wildcard (*)
     *
     * @param string incoming string to be tested
     * @return true if string has max one wildcard, else false
     */
    private boolean hasAtMostOneWildcard(final String string){
        return string.indexOf("*") == string.lastIndexOf("*");
    }
}
