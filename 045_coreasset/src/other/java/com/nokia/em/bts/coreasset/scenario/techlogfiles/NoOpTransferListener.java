package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.Map;

/**
 * 
 * A no operation TechLogListener2 implementation.
 * 
 */
public class NoOpTransferListener implements TechLogListener2
{

    @Override
    public void setStatus(int status)
    {
        // No operation as this listener is no-operation implementation.

    }

    @Override
    public void setSamples(Map<Long, Long> samples)
    {
        // No operation as this listener is no-operation implementation.

    }

    @Override
    public void setCode(int code)
    {
        // No operation as this listener is no-operation implementation.

    }

}
