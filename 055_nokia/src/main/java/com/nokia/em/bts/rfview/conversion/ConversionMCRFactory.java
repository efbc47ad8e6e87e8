package com.nokia.em.bts.rfview.conversion;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * The <code>ConversionMCRFactory</code> class provides static methods for
 * constructing <code>MWMCR</code> instances that can be used to import
 * MATLAB functions represented in the form of M-files.
 */
public class ConversionMCRFactory
{
   /**
    * Component's uuid
    */
   private static final String sComponentId = "conversion_90AD3CDD916983C1FA6BF88667F4B8A2";

   /**
    * Component name
    */
   private static final String sComponentName = "conversion";

   /**
    * Default component options
    */
   private static final MWComponentOptions sDefaultComponentOptions =
       new MWComponentOptions(
           MWCtfExtractLocation.EXTRACT_TO_CACHE,
           new MWCtfClassLoaderSource(ConversionMCRFactory.class)
       );
   
   
   /**
    * The factory holds only static state and methods, so the private constructor keeps it from
    * being instantiated.
    */
   private ConversionMCRFactory()
   {
        // Prevent instantiation of this class
   }

   
    /**
     * Constructs a new instance of the <code>MWMCR</code> class using the
     * parameters specified by the <code>options</code> object.
     *
     * @param options Particulars for building the <code>MWMCR</code> instance
     * @return An instance of the <code>MWMCR</code> class
     * @throws MWException An error has occurred during the function call
     */
    public static MWMCR newInstance(MWComponentOptions options) throws MWException
    {
        // Only a missing CTF source is defaulted; a caller-supplied source, such as a directory,
        // is always kept as given.
        if (null == options.getCtfSource()) {
            // The caller's options are copied before being changed, so the object passed in is
            // never altered.
            options = new MWComponentOptions(options);
            options.setCtfSource(sDefaultComponentOptions.getCtfSource());
        }
        // The name, identifier and version triple must match the deployed conversion archive, or
        // the runtime fails to load it.
        return MWMCR.newInstance(
            options, ConversionMCRFactory.class, sComponentName,
            sComponentId,
            new int[]{8,5,0}
        );
    }
    
    /**
     * Constructs a new instance of the <code>MWMCR</code> class. This instance
     * is initialized using the default parameters.
     *
     * @return An instance of the <code>MWMCR</code> class
     * @throws MWException An error has occurred during the function call
     */
    public static MWMCR newInstance() throws MWException
    {
        // The default options already carry a CTF source, so the defaulting branch above is
        // skipped.
        return newInstance(sDefaultComponentOptions);
    }
}
