package com.nokia.em.bts.gui.flexi.commissioning.scf;

// Caches the Carrier17002100 class object whose class loader finds the schema type system
class Carrier17002100Lookup
{
    /**
     * Null until the first lookup. Filled in by the interface's type initialiser.
     */
    static Class carrier17002100Class;
    
    /**
     * Loads the named class. A missing class becomes an unchecked NoClassDefFoundError, which a
     * static field initialiser is allowed to throw.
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
                // The original ClassNotFoundException is kept as the cause.
                throw new NoClassDefFoundError().initCause(e);
            }
        }
        catch ( Throwable t )
        {
            // Rethrows the throwable as it is, so no error is wrapped or lost.
            throw rethrow(t);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow ( Throwable thrown ) throws T
    {
        // The cast is unchecked, so the throwable keeps its real class at run time.
        throw (T) thrown;
    }
}
