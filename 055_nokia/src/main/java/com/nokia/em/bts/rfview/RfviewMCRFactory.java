package com.nokia.em.bts.rfview;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * The <code>RfviewMCRFactory</code> class provides static methods for
 * constructing <code>MWMCR</code> instances that can be used to import
 * MATLAB functions represented in the form of M-files.
 */
public class RfviewMCRFactory
{
   /**
    * Component's uuid
    */
   private static final String sComponentId = "rfview_34B22405F697362475E2FAD4D469D544";

   /**
    * Component name
    */
   private static final String sComponentName = "rfview";

   /**
    * Default component options
    */
   private static final MWComponentOptions sDefaultComponentOptions =
       new MWComponentOptions(
           MWCtfExtractLocation.EXTRACT_TO_CACHE,
           new MWCtfClassLoaderSource(RfviewMCRFactory.class)
       );
   
   
   /**
    * The factory holds only static state and methods, so the private constructor keeps it from
    * being instantiated.
    */
   private RfviewMCRFactory()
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
        // The name, identifier and version triple must match the deployed archive, or the runtime
        // fails to load it.
        return MWMCR.newInstance(
            options, RfviewMCRFactory.class, sComponentName,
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
