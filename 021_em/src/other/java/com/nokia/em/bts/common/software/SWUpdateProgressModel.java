package com.nokia.em.bts.common.software;

import com.jalsalor.widgets.progress.models.ProgressModel;

/**
 * This class controls the displays shown on the progress tab. It has
 * one method per display, which is then used by the scenario as
 * appropriate to update the window. The actual displays on the window
 * are automatically updated when the values in this class are
 * updated, in accordance with the MVC pattern.
 */
public class SWUpdateProgressModel extends ProgressModel
{
    /** Name of file name Object property in progress model */
    public static final String FILE_NAME = "fileName";

    /** Name of transfer percentage Object property in progress model */
    public static final String FILE_PERCENT = "filePercent";

    /** Name of filename Object property of TRS file in progress model */
    public static final String TRS_FILE_NAME = "trsFileName";

    /** Name of transfer percentage Object property of TRS file in progress model */
    public static final String TRS_FILE_PERCENT = "trsFilePercent";
    
    public static final String BLANK_TEXT = " ";

    /** Name of the property telling whether the server is active */
    public static final String IS_SERVER_ACTIVE = "isServerActive";

    /***********************/
    /** Public functions  **/
    /***********************/

    /** Constructor for the class, taking the parent model whose state is reported. */
    public SWUpdateProgressModel( SWUpdateModel parentModel )
    {
        myParentModel = parentModel;

        // Starts with blank names, zero percentages and zero elapsed time.
        clearProgress( true );
    }

    /** Tell the gui whether it should now be updating */
    public boolean isLoading( boolean includingStopping )
    {
        return myParentModel.isLoading( includingStopping );
    }

    /** Clear the file download progress information */
    public void clearProgress(boolean clearDuration)
    {
        if (clearDuration)
        {
            // Elapsed time is kept when called with false, so a stopped or failed run still shows
            // its duration.
            setProperty("elapsedtime", 0);
        }

        setProperty(FILE_NAME, BLANK_TEXT);
        setProperty(FILE_PERCENT, 0);
        setProperty(TRS_FILE_NAME, BLANK_TEXT);
        setProperty(TRS_FILE_PERCENT, 0);

        setProperty(IS_SERVER_ACTIVE, true);
    }

    /** Set filename of the file to be downloaded */
    public void setFileName(String fileName)
    {
        setProperty(FILE_NAME, fileName);
    }

    /** Set how much of the file has been downloaded */
    public void setFilePercentage(int percentage)
    {
        // Clamped to 0..100 because the computed percentage can fall outside that range.
        if (percentage <= 0)
        {
            setProperty(FILE_PERCENT, 0);
        }
        else if (percentage >= 100)
        {
            setProperty(FILE_PERCENT, 100);
        }
        else
        {
            setProperty(FILE_PERCENT, percentage);
        }
    }

    /** Sets the filename of the TRS file to be downloaded */
    public void setTRSFileName(String fileName)
    {
        setProperty(TRS_FILE_NAME, fileName);
    }

    /** Sets how much of the TRS file has been downloaded */
    public void setTRSFilePercentage(int trsPercent)
    {
        // Same 0..100 clamp as for the main file.
        if (trsPercent <= 0)
        {
            setProperty(TRS_FILE_PERCENT, 0);
        }
        else if (trsPercent >= 100)
        {
            setProperty(TRS_FILE_PERCENT, 100);
        }
        else
        {
            setProperty(TRS_FILE_PERCENT, trsPercent);
        }
    }

    /** Get the current file name, optionally without its path */
    public String getFileName(boolean strip)
    {
        if (strip)
        {
            return removePath(getStringProperty(FILE_NAME));
        }
        else
        {
            return getStringProperty(FILE_NAME);
        }
    }

    /** Get percentage */
    public int getPercentage()
    {
        Integer i = getIntProperty(FILE_PERCENT);
        return i == null ? 0 : i;
    }

    /** Get the TRS filename or null */
    public String getTRSFileName(boolean strip)
    {
        if (strip)
        {
            return removePath(getStringProperty(TRS_FILE_NAME));
        }
        else
        {
            return getStringProperty(TRS_FILE_NAME);
        }
    }

    /** Get TRS percentage */
    public int getTRSPercentage()
    {
        Integer i = getIntProperty(TRS_FILE_PERCENT);
        return i == null ? 0 : i;
    }

    private String removePath(String path)
    {
        if (path == null)
        {
            return null;
        }

        String[] tokens = path.replace('\\', '/').split("/");
        // Returns the last path part; a path ending in a separator gives the part before it,
        // because split drops trailing empty strings, and a blank name stays blank.
        return tokens[tokens.length - 1];
    }

    /**************************/
    /** Private variables     */
    /**************************/

    /** Reference to the parent model, in order to access its data */
    private SWUpdateModel myParentModel;

    public void markServerActive()
    {
        if (!isServerActive())
        {
            setProperty(IS_SERVER_ACTIVE, true);
        }
    }

    public void markServerIdle()
    {
        setProperty(IS_SERVER_ACTIVE, false);
    }

    public boolean isServerActive()
    {
        Boolean b = getBooleanProperty(IS_SERVER_ACTIVE);
        // An unset property counts as active, matching SWUpdateModel.
        return b == null ? true : b;
    }
}
