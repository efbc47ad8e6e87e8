package com.nokia.em.poseidon.gui.common.file;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.ViewUtils;
import com.jalsalor.widgets.balloon.Balloon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * Base implementation of a replacement for class JFileChooser.
 */
public class FileChooserBase extends JFileChooser implements PropertyChangeListener
{

    /**
     * Shared by every instance, so setFileFilter and accept calls on all file choosers are
     * serialized against each other.
     */
    private static Object lock = new Object();
    
    /**
     * Appended to the settings key to form the key under which the last selected file path is
     * stored.
     */
    public static final String LAST_SELECTED_FILE_POSTFIX = "_LastSelection";//$NON-NLS-1$
    
    /**
     * Appended to the settings key to form the key under which the list-view state is stored; the
     * stored default when absent is true.
     */
    public static final String LIST_VIEW_ON_POSTFIX = "_ListView";//$NON-NLS-1$
    
    protected String mySettingsKey;
    /**
     * The filters locate components of the look-and-feel built chooser by icon, button text or
     * type, because the chooser does not expose them directly.
     */
    protected transient ComponentFilter DETAILSVIEW_FILTER = new DetailsViewFilter();
    protected transient ComponentFilter LISTVIEW_FILTER = new ListViewFilter();
    protected transient ComponentFilter APPROVEBUTTON_FILTER = new ApproveButtonFilter();
    protected transient ComponentFilter REJECTBUTTON_FILTER = new RejectButtonFilter();
    protected transient ComponentFilter FILENAME_FIELD_FILTER = new FileNameFieldFilter();
    protected JComponent myApproveButton;
    protected JComponent myRejectButton;
    protected JTextField myFilenameField;
    protected AbstractButton myDetailsViewButton;
    protected AbstractButton myListViewButton;
    protected Balloon myBalloon;
    protected PSettings mySettings;
    protected int myX;
    protected int myY;
    protected int myWidth;
    protected int myHeight;
    private int myDefaultXCoordinate;
    private int myDefaultYCoordinate;
    private int myDefaultHeight;
    private int myDefaultWidth;
    /**
     * When true, createDialog wraps every choosable filter so the file list narrows to what is
     * typed in the filename field.
     */
    private boolean myUseQuickSelection = true;
    private KeyAdapter myQuickSelectionKeyAdapter;
    
    /**
     * Constructor
     */
    public FileChooserBase()
    {
        super();
        init();
    }
    
    /**
     * Constructor
     * 
     * @param currentDirectoryPath - The current directory path
     */
    public FileChooserBase( String currentDirectoryPath )
    {
        super( currentDirectoryPath );
        init();
    }
    
    /**
     * Constructor
     * 
     * @param currentDirectory - The current directory of the file chooser.
     */
    public FileChooserBase( File currentDirectory )
    {
        super( currentDirectory );
        init();
    }
    
    /**
     * Constructor
     * 
     * @param fsv - The file system view
     */
    public FileChooserBase( FileSystemView fsv )
    {
        super( fsv );
        init();
    }
    
    /**
     * Constructor
     * 
     * @param currentDirectory - The current directory of the file chooser.
     * @param fsv - The fileSystemView
     */
    public FileChooserBase( File currentDirectory, FileSystemView fsv )
    {
        this( currentDirectory, fsv, null );
    }
    
    /**
     * Constructor
     * 
     * @param currentDirectoryPath - The current directory path
     * @param fsv - The file system view
     */
    public FileChooserBase( String currentDirectoryPath, FileSystemView fsv )
    {
        this( currentDirectoryPath, fsv, null );
    }
    
    /**
     * Constructor
     * 
     * @param currentDirectoryPath - The current directory path
     * @param fsv - The file system view
     * @param settingsKey - The settings key
     */
    public FileChooserBase( String currentDirectoryPath, FileSystemView fsv, String settingsKey )
    {
        super( currentDirectoryPath, fsv );
        // The key is set before init so that it is in place before any dialog loads settings from
        // it.
        setSettingsKey( settingsKey );
        init();
    }
    
    /**
     * Constructor
     * 
     * @param fsv - The file system view
     * @param settingsKey - The settings key
     */
    public FileChooserBase( FileSystemView fsv, String settingsKey )
    {
        super( fsv );
        setSettingsKey( settingsKey );
        init();
    }
    
    /**
     * Constructor
     * 
     * @param currentDirectory - The current directory of the file chooser.
     * @param fsv - The fileSystemView
     * @param settingsKey - The settings key
     */
    public FileChooserBase( File currentDirectory, FileSystemView fsv, String settingsKey )
    {
        super( currentDirectory, fsv );
        setSettingsKey( settingsKey );
        init();
    }
    
    /**
     * Constructor
     * 
     * @param currentDirectory - The current directory of the file chooser.
     * @param settingsKey - The settings key
     */
    public FileChooserBase( File currentDirectory, String settingsKey )
    {
        super( currentDirectory );
        setSettingsKey( settingsKey );
        init();
    }
  
    /**
     * Initializes the Component structure
     */
    protected void init()
    {
        // Every component lookup below relies on the UI having been installed by the superclass
        // constructor, so init must run after super.
        mySettings = PSettings.getInstance();
        // Find the buttons and other components
        myApproveButton = (JComponent) searchComponents( APPROVEBUTTON_FILTER );
        // A lookup that finds nothing leaves the field null; the filename field and both buttons
        // are dereferenced later in this method without a check.
        myRejectButton = (JComponent) searchComponents( REJECTBUTTON_FILTER );
        myFilenameField = (JTextField) searchComponents( FILENAME_FIELD_FILTER );
        myDetailsViewButton = (AbstractButton) searchComponents( DETAILSVIEW_FILTER );
        myListViewButton = (AbstractButton) searchComponents( LISTVIEW_FILTER );
        // Add listener for the filename value changes
        myFilenameField.getDocument().addDocumentListener( new BalloonCloser() );
        // Lets this instance re-find the approve button when its text changes.
        addPropertyChangeListener( this );
        // Remove the tooltip text from the approve button, which is added by the UI Manager.
        removeTooltipText();
    }
    
    /**
     * Sets the setting key.
     * 
     * @param settingsKey A Setting key. Setting key is used to store selected file,
     *        view style and size of <code>FileChooserBase</code>.
     *        
     * @see PSettings
     */
    public void setSettingsKey( String settingsKey )
    {
        mySettingsKey = settingsKey;
    }
    
    public void removeSettingsKey()
    {
        mySettingsKey = null;
    }

    /**
     * Enables or disables the approve button, if it was found.
     * 
     * @param enabled
     */
    public void setApproveButtonEnabled( boolean enabled )
    {
        if ( myApproveButton != null )
        {
            myApproveButton.setEnabled( enabled );
        }
    }
    
    public void setUseQuickSelection( boolean useQuickSelection )
    {
        myUseQuickSelection = useQuickSelection;
    }
    
    public boolean getUseQuickSelection()
    {
        return myUseQuickSelection;
    }
    
    /**
     * @see JFileChooser#approveSelection()
     */
    public void approveSelection()
    {
        // Only open dialogs require the selected file to exist; save and custom dialogs approve
        // whatever is selected.
        if ( getDialogType() == JFileChooser.OPEN_DIALOG )
        {
            if ( checkOpenFile( getSelectedFile() ) )
            {
                // Settings are stored before super.approveSelection, because super closes the
                // dialog and the caller may read the settings as soon as show returns.
                saveSettings();
                // The key adapter is detached on every exit path so that a reopened dialog, which
                // adds it again, does not carry two copies of it.
                if (myQuickSelectionKeyAdapter != null)
                {
                    myFilenameField.removeKeyListener( myQuickSelectionKeyAdapter );
                }
                // Invoke this after saving settings
                super.approveSelection();
            }
            else
            {
                // The dialog stays open and a balloon anchored on the filename field explains the
                // rejection.
                showInvalidOpenFileMessage();
            }
        }
        else
        {
            if ( myQuickSelectionKeyAdapter != null )
            {
                myFilenameField.removeKeyListener( myQuickSelectionKeyAdapter );
            }
            super.approveSelection();
        }
    }

    /**
     * @see JFileChooser#cancelSelection()
     */
    public void cancelSelection()
    {
        if ( myQuickSelectionKeyAdapter != null )
        {
            myFilenameField.removeKeyListener( myQuickSelectionKeyAdapter );
        }
        super.cancelSelection();
    }
    
    /**
     * Loads default last selected file and list view state for the file chooser.
     * 
     * @param dialog - The ancestor dialog for this FileChooserBase
     */
    public void loadDefaultsFromSettingsToDialog( JDialog dialog )
    {
        // Without a non-empty settings key nothing is restored, and the dialog keeps the bounds
        // the superclass gave it.
        if ( mySettingsKey != null && mySettingsKey.length() > 0 )
        {
            // An empty default yields new File(""), so with no stored selection the filename field
            // is effectively cleared.
            String p = mySettings.get( mySettingsKey + LAST_SELECTED_FILE_POSTFIX, "" );//$NON-NLS-1$
            boolean listViewOn = mySettings.get( mySettingsKey + LIST_VIEW_ON_POSTFIX, true );
            // Bounds are restored before the view button is clicked and the file is selected, so
            // the restored size applies to the laid-out view.
            restoreLocationBounds( dialog );
            if ( listViewOn )
            {
                // Clicking the found button goes through the chooser's own action, keeping its
                // internal view state consistent with the button; a null button here would throw.
                myListViewButton.doClick();
            }
            else
            {
                myDetailsViewButton.doClick();
            }
            setSelectedFile( new File( p ) );
        }
    }

    /**
     * Stores location bounds, last selected file and list view state for the file chooser.
     */
    public void saveSettings()
    {
        if ( mySettingsKey != null && mySettingsKey.length() > 0 )
        {
            // Stores the last bounds captured by the window listener; before the first activation
            // these are all zero.
            ViewUtils.storeSettings( mySettingsKey, new Rectangle( myX, myY, myWidth, myHeight ) );
            if ( getSelectedFile() != null )
            {
                mySettings.set( mySettingsKey + LAST_SELECTED_FILE_POSTFIX, getSelectedFile().getPath() );
            }
            // Stored as the list button's selection, so the details view is recorded as false.
            mySettings.set( mySettingsKey + LIST_VIEW_ON_POSTFIX, myListViewButton.isSelected() );
        }
    }
    
    /**
     * @see javax.swing.JFileChooser#createDialog(java.awt.Component)
     */
    protected JDialog createDialog( Component parent ) throws HeadlessException
    {
        final JDialog dialog = super.createDialog( parent );
        // The minimum size is applied before the restored bounds, so stored bounds smaller than
        // 600 by 400 are still enlarged by the window.
        dialog.setMinimumSize( new Dimension( 600, 400 ) );
        loadDefaultsFromSettingsToDialog( dialog );
        
        // Bounds are captured and saved on both activation and deactivation, so moving or resizing
        // and then switching away is persisted even if the dialog is cancelled.
        dialog.addWindowListener( new WindowAdapter()
        { 
            @Override
            public void windowActivated( WindowEvent e )
            {
                myHeight = dialog.getHeight();
                myWidth = dialog.getWidth();

                myX = dialog.getX();
                myY = dialog.getY();

                saveSettings();
            }

            @Override
            public void windowDeactivated( WindowEvent e ) 
            {
                windowActivated( e );
            } 
        } );

        if ( myUseQuickSelection )
        {
            // Filters that are not yet CustomFileNameFilter are replaced by a wrapper around the
            // original; already wrapped filters only have their search text reset, so reopening
            // the dialog does not wrap twice.
            FileFilter[] allFilters = getChoosableFileFilters();
            FileFilter activeFilter = getFileFilter();
            for ( int x = 0; x < allFilters.length; x++ )
            {
                if ( allFilters[x] instanceof CustomFileNameFilter )
                {
                    ( (CustomFileNameFilter) allFilters[x] ).setSearchedText( "" );//$NON-NLS-1$
                }
                else
                {
                    FileFilter fileFilter = allFilters[x];
                    // The old filter must be removed and the wrapper added in its place;
                    // the wrapper of the previously active filter is made active after the loop.
                    removeChoosableFileFilter( fileFilter );
                    allFilters[x] = new CustomFileNameFilter( fileFilter );
                    addChoosableFileFilter( allFilters[x] );
                    if ( fileFilter == activeFilter )
                    {
                        activeFilter = allFilters[x];
                    }
                }
            }
            setFileFilter( activeFilter );
            
            // The adapter is created once and reused, because approve and cancel remove this exact
            // instance.
            if ( myQuickSelectionKeyAdapter == null )
            {
                myQuickSelectionKeyAdapter = new KeyAdapter()
                {
                    public void keyReleased( KeyEvent e )
                    {
                        // Each key release copies the full field text into the active filter's
                        // search text and rescans, so the list is refiltered per keystroke.
                        if ( getFileFilter() instanceof CustomFileNameFilter )
                        {
                            ( (CustomFileNameFilter) getFileFilter() ).setSearchedText( ( myFilenameField.getText() ) );
                        }
                        rescanCurrentDirectory();
                    }
                };
            }
            
            myFilenameField.addKeyListener( myQuickSelectionKeyAdapter );
            
            // A rescan applies the filters just reset or wrapped to the initial listing.
            rescanCurrentDirectory();
            return dialog;
        }
        
        return dialog;
    }
    
    /**
     * Verifies the selected filename
     * @param file
     * @return true if filename is valid otherwise false
     */
    protected boolean checkOpenFile( File file )
    {
        // A null selection, meaning nothing entered, counts as invalid in the same way as a path
        // that does not exist.
        if ( file == null || !file.exists() )
        {
            return false;
        }
        return true;
    }
    
    /**
     * Displays file not found error ballon.
     */
    protected void showInvalidOpenFileMessage()
    {
        // Only one balloon is kept; the previous one is disposed before a new one is shown.
        closeBalloon();
        myBalloon = new Balloon( myFilenameField,
                SwingUtilities.getWindowAncestor( this ), I18n.getI18n().getBundle( getClass() ).getString( "FileChooserBase.FileNotValid_Text" ),//$NON-NLS-1$
                I18n.getI18n().getBundle( getClass() ).getString( "FileChooserBase.FileNotValid_Title" ),//$NON-NLS-1$ 
                0,
                0 );
        myBalloon.showBalloon();
    }
    
    /**
     * Removes the tooltip text from the File Chooser's approve button, which is added by the UI Manager.
     */
    protected void removeTooltipText()
    {
        myApproveButton.setToolTipText( null );
        myRejectButton.setToolTipText( null );
        // The UI may set the tooltip again, for example after the approve text changes, so every
        // later change is cleared at once.
        myApproveButton.addPropertyChangeListener( new PropertyChangeListener()
            {
                public void propertyChange( PropertyChangeEvent evt )
                {
                    if ( "ToolTipText".equals( evt.getPropertyName() ) &&  myApproveButton!= null )//$NON-NLS-1$
                    {
                        myApproveButton.setToolTipText( null );
                    }
                }
            } );
    }
    
    /**
     * Disposes the file not found error ballon.
     */
    protected void closeBalloon()
    {
        if ( myBalloon != null )
        {
            myBalloon.dispose();
            myBalloon = null;
        }
    }
    
    /**
     * Restores location bounds for JDialog.
     * 
     * @param dialog - File Chooser's ancestor dialog
     */
    private void restoreLocationBounds( JDialog dialog )
    {
        // The defaults center the dialog's current size on the default screen and are used only
        // when no stored bounds exist for the key.
        initializeDefaultDialogProperties( dialog );
        Rectangle bounds = ViewUtils.restoreSettings( mySettingsKey,
                new Rectangle( myDefaultXCoordinate, myDefaultYCoordinate, myDefaultWidth, myDefaultHeight ) );
        dialog.setBounds( bounds );
    }

    /**
     * Calculates location based on default settings.
     * 
     * @param dialog - File Chooser's ancestor dialog
     */
    private void initializeDefaultDialogProperties( JDialog dialog )
    {
        GraphicsConfiguration graphConfig;
        graphConfig = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getDefaultScreenDevice().getDefaultConfiguration();
        Rectangle screenBounds = graphConfig.getBounds();
        // Example: a 1920 by 1080 screen and a 600 by 400 dialog give the point 660, 340; the
        // screen origin is not added, so on a screen not at 0, 0 the result is relative.
        myDefaultXCoordinate = (int) ( (screenBounds.width / 2) - (dialog.getSize().getWidth() / 2.0) );
        myDefaultYCoordinate = (int) ( (screenBounds.height / 2) - (dialog.getSize().getHeight() / 2.0) );
        myDefaultWidth = (int) dialog.getSize().getWidth();
        myDefaultHeight = (int) dialog.getSize().getHeight();
    }

    /**
     * Finds child component from <code>FileChooserBase</code> component 
     * using <code>ComponentFilter</code>.
     * 
     * @param filter - Filter for the child component
     * 
     * @return Component that is accepted by <code>ComponentFilter</code> filtering rules.
     * 
     * @see ComponentFilter
     */
    private Component searchComponents( ComponentFilter filter )
    {
        // Returns the first match in depth-first order over the children; the chooser itself is
        // never tested; null when nothing matches.
        Component component = null;
        for ( int i = 0; i < getComponents().length; i++ )
        {
            Component comp = getComponents()[i];
            component = searchComponent( comp, filter );
            if ( component != null )
            {
                return component;
            }
        }
        return component;
    }

    /**
     * Finds input component recursively by using <code>ComponentFilter</code>
     * 
     * @param component
     * @param filter
     * 
     * @return Component that is accepted by <code>ComponentFilter</code> filtering rules.
     * 
     * @see ComponentFilter
     */
    private Component searchComponent( Component component, ComponentFilter filter )
    {
        Component result = null;
        // An accepted container is returned without searching inside it, so a match never descends
        // into its own children.
        if ( filter.accept( component ) )
        {
            result = component;
        }
        else if ( component instanceof Container )
        {
            for ( int i = 0; i < ( (Container) component ).getComponents().length; i++ )
            {
                Component comp = ( (Container) component ).getComponents()[i];
                result = searchComponent( comp, filter );
                if ( result != null )
                {
                    return result;
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Sets the file filter while holding the shared lock.
     * 
     * @see JFileChooser#setFileFilter(FileFilter)
     * @param filter
     */
    @Override
    public void setFileFilter( FileFilter filter )
    {
        synchronized( lock )
        {
            // Filter changes and accept calls can come from different threads while the list
            // loads, so both go through the shared lock.
            super.setFileFilter( filter );
        }
    } 
    
    /**
     * Returns the default X Coordinate of File Chooser Base
     * @return int - Default x coordinate
     */
    public int getDefaultXCoordinate()
    {
        return myDefaultXCoordinate;
    }
    
    /**
     * Returns the default Y Coordinate of File Chooser Base
     * @return int - Default y coordinate
     */
    public int getDefaultYCoordinate()
    {
        return myDefaultYCoordinate;
    }
    
    /**
     * Checks the file against the current file filter while holding the shared lock.
     * 
     * @see javax.swing.JFileChooser#accept(java.io.File)
     * @param f
     * @return <code>true</code> the file is included, <code>false</code> otherwise
     */
    public boolean accept( File f )
    {
        synchronized( lock )
        {
            return super.accept( f );
        }
    }    

    /**
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     * @param evt
     */
    public void propertyChange( PropertyChangeEvent evt )
    {
        // While the chooser is not showing, property changes are ignored and a button found
        // earlier is kept.
        if ( !isShowing() )
        {
            return;
        }
        
        if ( "ApproveButtonTextChangedProperty".equals( evt.getPropertyName() ) )//$NON-NLS-1$
        {
            // The approve button is found by the open-button text, so the lookup is repeated when
            // the text changes.
            myApproveButton = (JComponent) searchComponents( APPROVEBUTTON_FILTER );
        }
    }
    
    /**
     * Text field document listener which simply closes balloon.
     */
    protected class BalloonCloser implements DocumentListener
    {
        public void insertUpdate( DocumentEvent e )
        {
            closeBalloon();
        }

        public void removeUpdate( DocumentEvent e )
        {
            closeBalloon();
        }

        public void changedUpdate( DocumentEvent e )
        {
            closeBalloon();
        }
    }
    
    protected interface ComponentFilter
    {
        /**
         * Tells whether the component is accepted
         * @param comp
         * @return true if the component is accepted
         */
        public boolean accept( Component comp );
    }
    
    protected static class ListViewFilter implements ComponentFilter
    {
        public boolean accept( Component comp )
        {
            if ( comp instanceof AbstractButton )
            {
                // A button matches only when its icon equals the look-and-feel icon; if the look
                // and feel defines no such icon, nothing matches.
                Icon i = UIManager.getIcon( "FileChooser.listViewIcon" );//$NON-NLS-1$
                if ( i != null && i.equals( ( (AbstractButton) comp ).getIcon() ) )
                {
                    return true;
                }
                return false;
            }
            return false;
        }
    }

    protected static class DetailsViewFilter implements ComponentFilter
    {
        public boolean accept( Component comp )
        {
            if ( comp instanceof AbstractButton )
            {
                Icon i = UIManager.getIcon( "FileChooser.detailsViewIcon" );//$NON-NLS-1$
                if ( i != null && i.equals( ( (AbstractButton) comp ).getIcon() ) )
                {
                    return true;
                }
                return false;
            }
            return false;
        }
    }
    
    protected static class ApproveButtonFilter implements ComponentFilter
    {
        /**
         * Filters approve button
         * @param comp
         * @return boolean
         */
        public boolean accept( Component comp )
        {
            if ( comp instanceof AbstractButton )
            {
                String buttonText = ( (AbstractButton) comp ).getText();
                // Matches on the look-and-feel open-button text, so on a save dialog, or after the
                // approve text has been changed, no button may match.
                if ( buttonText != null && buttonText.equals( UIManager.getString( 
                       "FileChooser.openButtonText", null ) ) )//$NON-NLS-1$
                {
                    return true;
                }
                return false;
            }
            return false;
        }
    }

    protected static class RejectButtonFilter implements ComponentFilter
    {
        /**
         * Filters cancel button
         * @param comp
         * @return boolean
         */
        public boolean accept( Component comp )
        {
            if ( comp instanceof AbstractButton )
            {
                String buttonText = ( (AbstractButton) comp ).getText();
                if ( buttonText != null && buttonText.equals( UIManager.getString(
                       "FileChooser.cancelButtonText", null ) ) )//$NON-NLS-1$
                {
                    return true;
                }
                return false;
            }
            return false;
        }
    }
    
    protected static class FileNameFieldFilter implements ComponentFilter
    {
        /**
         * Filters file name text field
         * @param comp
         * @return boolean
         */
        public boolean accept( Component comp )
        {
            // Returns the first text field found, which the search order makes the filename field.
            return comp instanceof JTextField;
        }
    }
}
