package com.nokia.em.bts.common.factory;

/**
 * Thrown when a factory cannot be created; the cabinet flag tells callers whether the type is
 * simply unsupported.
 */
public class BTSFactoryInitialisationException extends Exception
{
    private boolean myIsUnsupportedCabinetType;

    /**
     * @param cause the cause of the failure
     * @param isUnsupportedCabinetType <code>true</code> if the cabinet type is not supported
     */
    public BTSFactoryInitialisationException(final Throwable cause, final boolean isUnsupportedCabinetType)
    {
        super(cause);
        myIsUnsupportedCabinetType = isUnsupportedCabinetType;
    }

    /**
     * @param cause the cause of the failure; the cabinet type is not marked unsupported
     */
    public BTSFactoryInitialisationException(final Throwable cause)
    {
        this(cause, false);
    }

    /**
     * newInstance always passes false here.
     */
    public boolean isCabinetTypeUnsupported()
    {
        return myIsUnsupportedCabinetType;
    }
}
