package com.nokia.em.bts.common.software;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Tracks per-file transfer state and block counts for one SW update; files are looked up by file
 * name plus version through myFileIndexHash.
 */
class SWUpdateModel
{
    /** Transfer idle. */
    private static final int I_IDLE = 1;
    /** File is being downloaded. */
    private static final int I_LOADING = 2;
    /** File transfer failed. */
    private static final int I_FAILED = 3;
    /** File loaded and ready. */
    private static final int I_COMPLETED = 4;

    /**
     * A hash for mapping build element name to index in array.
     */
    private final LinkedHashMap<String, Integer> myFileIndexHash = new LinkedHashMap<String, Integer>();

    /**
     * Storage for SW update data.
     */
    private SWUpdateData[] arrFiles = new SWUpdateData[0];

    /**
     * Counts files that reached I_COMPLETED since the last reset; only markBlockCompleted raises
     * it and resetTransferStatuses zeroes it.
     */
    private int numCompleted = 0;

    /**
     * A logger.
     */
    private Logger myLogger = Logger.getLogger( getClass() );

    /**
     * True as soon as one file is I_COMPLETED, so a later failure of other files does not change
     * the answer.
     */
    protected final boolean isAnyFileDownloaded()
    {
        for( int i = 0; i < arrFiles.length; i++ )
        {
            if( arrFiles[i].getTransferStatus() == I_COMPLETED )
            {
                return true;
            }
        }
        return false;
    }


    /**
     * An unknown name is logged and ignored, so the status of other files is never touched.
     */
    protected final void markFileStarted( String strName )
    {
        try
        {
            SWUpdateData data = getDataEntry( strName );
            data.setTransferStatus( I_LOADING );
        }
        catch( Exception e )
        {
            myLogger.error( "Failed to update build element transfer status -> [loading]." );
        }
    }

    /**
     * Returns true only on the block that makes loaded equal total, so numCompleted rises once per
     * file; further blocks push loaded past total and return false.
     */
    protected final boolean markBlockCompleted( String strName )
    {
        try
        {
            SWUpdateData data = getDataEntry( strName );
            data.setNrOfLoadedBlocks( data.getNrOfLoadedBlocks() + 1 );
            // A file with zero total blocks never matches here, because the count is already 1
            // after the first call.
            if( data.getNrOfLoadedBlocks() == data.getNrOfTotalBlocks() )
            {
                data.setTransferStatus( I_COMPLETED );
                numCompleted++;
                //and report it
                return true;
            }
        }
        catch( Exception e )
        {
            myLogger.error( "Failed to mark build element [completed]." );
        }
        return false;
    }

    protected final void markFileFailed( String strName )
    {
        try
        {
            SWUpdateData data = getDataEntry( strName );
            data.setTransferStatus( I_FAILED );
        }
        catch( Exception e )
        {
            myLogger.error( "Failed to update build element transfer status -> [failed]." );
        }
    }

    /**
     * Any lookup failure reads as not loading rather than throwing.
     */
    protected final boolean isFileLoading( String strName )
    {
        try
        {
            SWUpdateData b = getDataEntry( strName );
            return ( b.getTransferStatus() == I_LOADING );
        }
        catch( Exception e )
        {
            myLogger.error( "Failed to get build element transfer status" );
        }
        return false;
    }

    protected final boolean isFileCompleted( String strName )
    {
        try
        {
            SWUpdateData b = getDataEntry( strName );
            return ( b.getTransferStatus() == I_COMPLETED );
        }
        catch( Exception e )
        {
            myLogger.error( "Failed to get build element transfer status" );
        }
        return false;
    }

    /**
     * Puts every file back to I_IDLE with no loaded blocks and clears the completed count, so a
     * new run starts from a consistent state.
     */
    protected final void resetTransferStatuses()
    {
        for( int i = 0; i < arrFiles.length; i++ )
        {
            arrFiles[i].setTransferStatus( I_IDLE );
            arrFiles[i].setNrOfLoadedBlocks( 0 );
        }
        numCompleted = 0;
    }

    /**
     * Completed and already failed files keep their status; numCompleted is left as it is.
     */
    protected final void markNotLoadedAsFailed()
    {
        for( int i = 0; i < arrFiles.length; i++ )
        {
            final int status = arrFiles[i].getTransferStatus();
            if( status == I_IDLE || status == I_LOADING )
            {
                //only force in case of non-completed connection/loading activates
                arrFiles[i].setTransferStatus( I_FAILED );
            }
        }
    }

    /**
     * Sets build element data from received List.
     *
     * @param v List containing data as SWUpdateData objects.
     */
    protected final void setData( List<SWUpdateData> v )
    {
        // The map is rebuilt from scratch so names from a previous list cannot point at indexes in
        // the new array.
        myFileIndexHash.clear();

        arrFiles = new SWUpdateData[v.size()];
        for( int i = 0; i < arrFiles.length; i++ )
        {
            arrFiles[i] = v.get( i );
            // Key is file name followed by version, e.g. "a.bin" and "2" give "a.bin2"; callers
            // must pass names in that joined form. A duplicate key keeps the later index.
            myFileIndexHash.put( arrFiles[i].getFileName() + arrFiles[i].getVersion(), i );
        }
        // New entries start idle whatever status they carried in.
        resetTransferStatuses();
    }

    protected final int getNumberOfFiles()
    {
        // arrFiles starts as an empty array and setData always assigns a new array, so the null
        // branch is only a guard.
        return ( arrFiles != null ? arrFiles.length : 0 );
    }

    protected final int getNumberOfCompletedFiles()
    {
        return numCompleted;
    }

    // ----------------
    // Private methods.
    // ----------------
    /**
     * Gets the corresponding SWUpdateData object from array.
     * NOTE: throws exception for upper level error handling.
     *
     * @param strName File name.
     * @return reference to SWUpdateData object.
     * @throws Exception Data entry not found or array idx is invalid.
     */
    private final SWUpdateData getDataEntry( String strName )
        throws Exception
    {
        // Callers may pass a name with a "#..._" prefix; it is stripped before the map lookup.
        String cleanName = getCleanFileName( strName );
        Integer idx = myFileIndexHash.get( cleanName );
        if( idx == null )
        {
            myLogger.debug( "No index found for SW file <" + cleanName + ">." );
            // Thrown so each caller's catch block decides the fallback value and the log text.
            throw new NoSuchFieldException( cleanName );
        }
        try
        {
            return arrFiles[ idx.intValue() ];
        }
        catch( Exception e )
        {
            myLogger.error( "No data entry found for SW file <" + cleanName + "> at [" + idx + "]." );
            throw e;
        }
    }

    /**
     * A routine for cleaning file names of the build element names
     * for internal operations.
     *
     * @param strName SwUpdate file name
     * with possible pre-numbering prefix "nn_".
     * @return File name without (possible) pre-numbering.
     */
    private String getCleanFileName( String strName )
    {
        final String delimiter = "#";

        String name = strName;
        // For "x#12_y" the substring is "#12" and the result is "xy". The substring is used as a
        // regex in replaceAll, and a "#" with no "_" after it makes substring throw.
        int i = strName.indexOf( delimiter );
        if( i > -1 )
        {
            int j = strName.indexOf( "_", i );
            String number = strName.substring( i, j );
            name = strName.replaceAll( number + "_", "" );
        }
        return name;
    }

    /**
     * Returns the total number of file blocks with specific build element.
     *
     * @param strName File name (should match the build element name).
     * @return Total number of blocks for this file
     *         or -1 if build element can not be found.
     */
    protected final int getNumberOfBlocks( String strName )
    {
        // Returns -1 when the file is unknown, so callers can tell this apart from a real block
        // count.
        try
        {
            SWUpdateData data = getDataEntry( strName );
            return data.getNrOfTotalBlocks();
        }
        catch( Exception e )
        {
            myLogger.error( strName + ": Failed to getNrOfTotalBlocks()." );
        }
        return -1;
    }

    protected final int getNumberOfLoadedBlocks( String strName )
    {
        try
        {
            SWUpdateData data = getDataEntry( strName );
            return data.getNrOfLoadedBlocks();
        }
        catch( Exception e )
        {
            myLogger.error( strName + ": Failed to getNrOfLoadedBlocks()." );
        }
        return -1;
    }


    /**
     * True while at least one file is I_LOADING.
     */
    protected final boolean isAnyFileLoading()
    {
        for( int i = 0; i < arrFiles.length; i++ )
        {
            if( arrFiles[i].getTransferStatus() == I_LOADING )
            {
                return true;
            }
        }
        return false;
    }

}
