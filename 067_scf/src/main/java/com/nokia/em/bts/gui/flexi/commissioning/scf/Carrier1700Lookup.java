package com.nokia.em.bts.gui.flexi.commissioning.scf;

// Caches the Carrier1700 class object whose class loader finds the schema type system
class Carrier1700Lookup
{
    /**
     * Null until the first lookup. Filled in on first use and kept from then on.
     */
    static Class carrier1700Class;
    
    /**
     * Loads the named class. A missing class is reported as an unchecked NoClassDefFoundError, so
     * the lookup can run inside a static initialiser.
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
            // Rethrows the throwable unchanged. The catch cannot wrap or hide any error.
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
