/*
 * Orders EAC inputs and outputs for sorting, first by object type and then by id. Inputs are built
 * with type 11 and outputs with type 12, so every input sorts ahead of every output.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/**
 * Comparator for EAC objects
 *
 */
final class EACComparator implements Comparator
{

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public final int compare(Object first, Object second)
    {
        // An argument that is neither an EACInput nor an EACOutput, including null, fails both
        // instanceof tests and ends the comparison with ClassCastException.
        if ((!(first instanceof EACOutput) && !(first instanceof EACInput))
            || (!(second instanceof EACOutput) && !(second instanceof EACInput)))
        {
            throw new ClassCastException(
                "Object(s) not comparable in EACComparator");
        }
        AbstractBTSConfigObject eac1 = null;
        AbstractBTSConfigObject eac2 = null;

        if (first instanceof EACOutput)
        {
            eac1 = (EACOutputImpl) first;
        }
        else
        {
            eac1 = (EACInputImpl) first;
        }
        if (second instanceof EACOutput)
        {
            eac2 = (EACOutputImpl) second;
        }
        else
        {
            eac2 = (EACInputImpl) second;
        }

        // Example: input id 5 (type 11) against output id 2 (type 12) gives -1, because the type
        // decides before the id is looked at.
        if (eac1.getObjectType() < eac2.getObjectType()
            || (eac1.getObjectType() == eac2.getObjectType() && eac1.getId() < eac2
                .getId()))
        {
            return -1;
        }
        else if (eac1.getObjectType() > eac2.getObjectType()
            || (eac1.getObjectType() == eac2.getObjectType() && eac1.getId() > eac2
                .getId()))
        {
            return 1;
        }
        else if (eac1.getObjectType() == eac2.getObjectType()
            && eac1.getId() == eac2.getId())
        {
            return 0;
        }
        throw new ClassCastException("Unable to compare EACs");
    }

}
