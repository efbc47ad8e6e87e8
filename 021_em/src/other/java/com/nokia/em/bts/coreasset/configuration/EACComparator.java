/*
 * Orders EAC outputs and inputs first by object type and then by id, so a mixed list sorts into
 * type groups with ascending ids inside each group.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/**
 * Comparator implementation for EACOutputs/EACInputs.
 */
final class EACComparator implements Comparator
{
    
	public final int compare(Object o1, Object o2)
	{
        // Any argument that is neither an EACOutput nor an EACInput throws ClassCastException.
        if (!((o1 instanceof EACOutput) || (o1 instanceof EACInput))
                || !((o2 instanceof EACOutput) || (o2 instanceof EACInput)))
        {
            throw new ClassCastException("Object(s) not comparable in EACComparator");
        }

		final AbstractBTSConfigObject eac1;
        final AbstractBTSConfigObject eac2;
        // Casting to the implementation classes gives access to getObjectType and getId; any other
        // implementation of these interfaces would throw ClassCastException here.
        if (o1 instanceof EACOutput) {         	
        	eac1 = (EACOutputImpl)o1;        
        } else {        	
			eac1 = (EACInputImpl)o1;
        }
        if (o2 instanceof EACOutput) {         	
        	eac2 = (EACOutputImpl)o2;        	
        } else {        	
			eac2 = (EACInputImpl)o2;
        }
        
        
		// With equal types and ids 2 and 5 the result is -1, and with ids 5 and 2 it is 1.
		if (eac1.getObjectType() < eac2.getObjectType())
		{
			return -1;
		}

		if ((eac1.getObjectType() == eac2.getObjectType()) && (eac1.getId() < eac2.getId()))
		{
			return -1;
		}

		if (eac1.getObjectType() > eac2.getObjectType())
		{
			return 1;
		}

		if ((eac1.getObjectType() == eac2.getObjectType()) && (eac1.getId() > eac2.getId()))
		{
			return 1;
		}

		if ((eac1.getObjectType() == eac2.getObjectType()) && (eac1.getId() == eac2.getId()))
		{
			return 0;
		}
		
        // The checks above cover every order of type and id, so this line is not reached.
        throw new ClassCastException("Unable to compare EACs");
	}
}
