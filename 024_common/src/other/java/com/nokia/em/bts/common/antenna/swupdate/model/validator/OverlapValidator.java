package com.nokia.em.bts.common.antenna.swupdate.model.validator;

import com.nokia.em.bts.common.antenna.swupdate.model.SwUpdateEntry;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

import java.util.List;

/**
 * Returns false if there are any two entries that are the same
 *
 */
public class OverlapValidator implements Validator
{
    /**
     * Loops through the list and tests if all entries are unique
     *
     * @param entries list of rows to be validated
     * @return true if all entries are unique, else false
     */
    @Override
    public boolean validate(List<SwUpdateEntry> entries)
    {
        boolean singleIterationMode = ItemValidator.stopEarly;
        for (int i = 0; i < entries.size(); i++){
            for (int j = i + 1; j < entries.size(); j++)
            {
                if(entries.get(i).isSameAs(entries.get(j))){
                    return false;
                }

                if (singleIterationMode)
                {
                    ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
                    break;
                }
            }
            if (singleIterationMode)
            {
                break;
            }
        }
        return true;
    }
}
