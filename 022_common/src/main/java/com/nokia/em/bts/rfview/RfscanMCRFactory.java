package com.nokia.em.bts.rfview;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * Builds the MCR for the rfscan component. Only static methods are used, since the constructor
 * is private.
 */
public class RfscanMCRFactory {

    /** Component's id */
    private static final String sComponentId = "rfscan";

    /** Component name */
    private static final String sComponentName = "rfscan";

    /** Pointer to default options */
    private static final MWComponentOptions sDefaultComponentOptions =
        new MWComponentOptions(
            MWCtfExtractLocation.EXTRACT_TO_CACHE,
            new MWCtfClassLoaderSource(RfscanMCRFactory.class)
        );

    // Constructor is private
    private RfscanMCRFactory()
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
        // A missing CTF source is filled in from the class-loader default; the caller's options
        // are copied first.
        if (null == componentOptions.getCtfSource()) {
            componentOptions = new MWComponentOptions(componentOptions);
            componentOptions.setCtfSource(sDefaultComponentOptions.getCtfSource());
        }
        return MWMCR.newInstance(
            componentOptions,
            RfscanMCRFactory.class,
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
        return newInstance(sDefaultComponentOptions);
    }
}
