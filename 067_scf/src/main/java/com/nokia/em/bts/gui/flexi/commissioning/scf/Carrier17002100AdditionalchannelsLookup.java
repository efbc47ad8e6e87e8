package com.nokia.em.bts.gui.flexi.commissioning.scf;

// Caches the Carrier17002100Additionalchannels class object whose class loader finds the schema type system
class Carrier17002100AdditionalchannelsLookup
{
    /**
     * Null until the first lookup. Filled in by the interface's type initialiser and reused after
     * that.
     */
    static Class carrier17002100AdditionalchannelsClass;
    
    /**
     * Loads the named class. A missing class becomes an unchecked NoClassDefFoundError, so the
     * lookup can be used in a static field initialiser.
     */
    static Class classForName ( String className )
    {
        try
        {
            try
            {
                return Class.forName(className);
            }
            catch ( ClassNotFoundException e )
            {
                // The original ClassNotFoundException is kept as the cause for diagnosis.
                throw new NoClassDefFoundError().initCause(e);
            }
        }
        catch ( Throwable t )
        {
            // Rethrows the throwable as it is, so the catch adds no wrapping.
            throw rethrow(t);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow ( Throwable thrown ) throws T
    {
        // The cast is unchecked, so the throwable keeps its real class at run time and nothing is
        // converted.
        throw (T) thrown;
    }
}
