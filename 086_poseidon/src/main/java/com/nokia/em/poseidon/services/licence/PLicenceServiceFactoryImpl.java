/*
 * Creates the licence service as a PLicenceServiceImpl; the ManagedPoseidon argument is not used.
 */
package com.nokia.em.poseidon.services.licence;

import com.nokia.em.poseidon.core.ManagedPoseidon;

public class PLicenceServiceFactoryImpl implements PLicenceServiceFactory
{

    public Object createNew(ManagedPoseidon principal)
    {
        return new PLicenceServiceImpl();
    }
}
