package com.nokia.em.bts.rfview.distancetopim;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * Builds the MCR for the distancetopim component. Only static methods are used, since the
 * constructor is private.
 */
public class DistancetopimMCRFactory {
    
    /** Component's uuid */
    private static final String sComponentId = "distancetopi_628E27D93AE93842038EE41D4B6D2440";
    
    /** Component name */
    private static final String sComponentName = "distancetopim";
    
    /** Pointer to default options */
    private static final MWComponentOptions sDefaultComponentOptions =
        new MWComponentOptions(
            MWCtfExtractLocation.EXTRACT_TO_CACHE, 
            new MWCtfClassLoaderSource(DistancetopimMCRFactory.class)
        );
    
    // Constructor is private
    private DistancetopimMCRFactory()
    {
        // Never called
    }
    
    /**
     * Initializes and creates a new instance of the MCR. The MCR will be
     * initialized with the specified properties. 
     * @param componentOptions - Options that specify how CTF archive is 
     *                           extracted and where it is looked for during 
     *                           initialization of MCR.
     * @return An instance of the MCR.
     * @throws MWException An error has occurred during the function call.
     */
    public static MWMCR newInstance(MWComponentOptions componentOptions) throws MWException
    {   
        // A missing CTF source is filled in from the class-loader default. The caller's options
        // are copied first, so the object passed in is left unchanged.
        if (null == componentOptions.getCtfSource()) {
            componentOptions = new MWComponentOptions(componentOptions);
            componentOptions.setCtfSource(sDefaultComponentOptions.getCtfSource());
        }
        // The name, id and version triple passed here must match the packaged CTF archive, or
        // initialization fails with an MWException.
        return MWMCR.newInstance(
            componentOptions, 
            DistancetopimMCRFactory.class, 
            sComponentName, 
            sComponentId,
            new int[]{8,5,0}
        );
    }
    
    /**
     * Initializes and creates a new instance of the MCR. The MCR will be
     * initialized with default properties. 
     * @return An instance of the MCR.
     * @throws MWException An error has occurred during the function call.
     */
    public static MWMCR newInstance() throws MWException
    {   
        // The defaults extract to the cache and read the archive through this class's loader.
        return newInstance(sDefaultComponentOptions);
    }
}
