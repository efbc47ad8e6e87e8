package com.nokia.em.poseidon.gui.print;

/**
 * Constants used to customize Print dialog and print jobs.
 */
public interface PPrintConstants {
    
    /**
     * Optional. Print dialog's parent frame.
     * Not needed if parent dialog is defined.
     */
    public static final String PARENT_FRAME = "parentfame"; //$NON-NLS-1$    
    /**
     * Optional. Print dialog's parent dialog.
     * Not needed if parent frame is defined.
     */
    public static final String PARENT_DIALOG = "parentdialog"; //$NON-NLS-1$    
    /**
     * Optional. Print dialog's title.
     */
    public static final String DIALOG_TITLE = "dialogtitle"; //$NON-NLS-1$
    /**
     * Optional. Print dialog's default orientation.
     */
    public static final String PRINT_ORIENTATION = "orientation"; //$NON-NLS-1$
    /**
     * Optional. Landscape orientation.
     */
    public static final String ORIENTATION_LANDSCAPE = "landscape"; //$NON-NLS-1$
    /**
     * Optional. Portrait orientation.
     */
    public static final String ORIENTATION_PORTRAIT = "portrait"; //$NON-NLS-1$
    /**
     * Optional. Print dialog's top margin.
     */
    public static final String TOP_MARGIN = "topmargin"; //$NON-NLS-1$    
    /**
     * Optional. Print dialog's left margin.
     */
    public static final String LEFT_MARGIN = "leftmargin"; //$NON-NLS-1$
    /**
     * Optional. Print dialog's right margin.
     */
    public static final String RIGHT_MARGIN = "rightmargin"; //$NON-NLS-1$
    /**
     * Optional. Print dialog's bottom margin.
     */
    public static final String BOTTOM_MARGIN = "bottommargin"; //$NON-NLS-1$
    /**
     * Optional. Print dialog's default printer.
     */
    public static final String DEFAULT_PRINTER = "defaultprinter"; //$NON-NLS-1$
    /**
     * Optional. Print dialog's default print size.
     */
    public static final String DEFAULT_SIZE = "defaultsize"; //$NON-NLS-1$
    /**
     * Optional. Action to be activated when help is requested.
     */
    public static final String HELP_ACTION = "helpaction"; //$NON-NLS-1$
    
}
