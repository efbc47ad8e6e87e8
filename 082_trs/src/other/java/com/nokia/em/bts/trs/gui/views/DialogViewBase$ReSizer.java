package com.nokia.em.bts.trs.gui.views;

/**
 * Resizes the dialog when run.
 */
public final class DialogViewBase$ReSizer
    implements Runnable
{
    /** The height to resize. */
    private int height;

    /** The width to resize. */
    private int width;

    /** The dialog to resize. */
    final DialogViewBase dialog;

    /**
     * The constructor
     * @param dialog The dialog to resize.
     */
    protected DialogViewBase$ReSizer(DialogViewBase dialog)
    {
        this.dialog = dialog;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        dialog.setSize(width, height);
    }

    //-----------------------------------------------------------------------------------------
    // SET-METHODS
    //-----------------------------------------------------------------------------------------

    /**
     * @param height The height to set.
     */
    public void setHeight(int height)
    {
        this.height = height;
    }

    /**
     * @param width The width to set.
     */
    public void setWidth(int width)
    {
        this.width = width;
    }
}
