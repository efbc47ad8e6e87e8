/*
 * Creates the help service, handing each new PHelpImpl the ManagedPoseidon principal it is given.
 */
package com.nokia.em.poseidon.services.help;

import com.nokia.em.poseidon.core.ManagedPoseidon;

public class PHelpFactoryImpl implements PHelpFactory
{
    public Object createNew(ManagedPoseidon myPrincipal)
    {
        return new PHelpImpl(myPrincipal);
    }
}
