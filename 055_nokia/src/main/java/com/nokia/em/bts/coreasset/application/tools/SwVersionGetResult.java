package com.nokia.em.bts.coreasset.application.tools;

import java.io.File;

/**
 * SW Version Get tool result class.
 */
public class SwVersionGetResult extends OperationResult
    {

    /**
     * Null until a successful version fetch stores the transferred file.
     */
    private File mySWVersionFile;

    /**
     * Gets SW version file.
     *
     * @return {@link File}
     */
    public File getSWVersionFile()
        {
        return mySWVersionFile;
        }

    /**
     * Sets the SW version file.
     *
     * @param swVersionFile
     *            The {@link File} to set.
     */
    public void setSWVersionFile(final File swVersionFile)
        {
        mySWVersionFile = swVersionFile;
        }

    }
