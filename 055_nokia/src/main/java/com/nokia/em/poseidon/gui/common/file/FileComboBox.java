package com.nokia.em.poseidon.gui.common.file;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.PComboBox;
import com.jalsalor.widgets.folderbrowser.FolderBrowser;

import java.awt.FontMetrics;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

/**
 * Class extending PComboBox adding file chooser to drop down list.
 */
public class FileComboBox extends PComboBox
{
    /**
     * Enumeration for selection type. Defines is the selection is file item or folder item from the available JFileChooser options.
     */
    public enum SELECTION_TYPE { FILE_SELECTION, FOLDER_SELECTION }
    
    /**
     * Used as the settings key when none is given, so every FileComboBox created without a key
     * shares the same stored directory and history.
     */
    public static final String DEFAULT_SETTINGS_KEY = "_DefaultSettingsKey";//$NON-NLS-1$
    public static final String DEFAULT_DIR_POSTFIX = "_DefaultDirectory";//$NON-NLS-1$
    
    protected SELECTION_TYPE mySelectionType;
    protected JFileChooser myChooser;
    protected FolderBrowser myFolderChooser;
    protected Object myPreviousItemListenerItem;
    protected Object myPreviousActionListenerItem;
    protected String myInitialText;
    protected String myDefaultDirKey;
    protected String myDefaultDir;
    protected PSettings mySettings;
    
    public FileComboBox()
    {
        this( DEFAULT_SETTINGS_KEY );
    }
    
    public FileComboBox( String settingsKey )
    {
        this( settingsKey, null );
    }
    
    public FileComboBox( String settingsKey, String defaultDirectory )
    {
        this( settingsKey, defaultDirectory, PSettings.getInstance() );
    }
    
    public FileComboBox( String settingsKey, String defaultDirectory, PSettings settings )
    {
        this( settingsKey, defaultDirectory, settings != null ? settings : PSettings.getInstance(), SELECTION_TYPE.FILE_SELECTION );
    }
    
    public FileComboBox( String settingsKey, String defaultDirectory, PSettings settings, SELECTION_TYPE selectionType )
    {
        // The model keeps up to 5 entries under the settings key; the space is passed to PComboBox
        // as an argument.
        super( new FileComboBoxModel( settings, settingsKey, 5 ), " " );//$NON-NLS-1$
        myDefaultDirKey = settingsKey + DEFAULT_DIR_POSTFIX;
        this.mySettings = settings;
        this.myDefaultDir = defaultDirectory;
        this.mySelectionType = selectionType;
        myInitialText = I18n.getI18n().getBundle( getClass() ).getString( "File.Browse_Select_Text" );//$NON-NLS-1$
        // Shown until a file is chosen; isProperItemSelected treats it as no selection, and its
        // events are not propagated.
        getModel().setSelectedItem( myInitialText );
        // Add renderer which handles type of the selection (file or folder selection)
        FileComboBoxRenderer comboRenderer = new FileComboBoxRenderer();
        comboRenderer.setSelectionType( selectionType );
        setRenderer( comboRenderer );
        putClientProperty( "JComboBox.isTableCellEditor", Boolean.TRUE );//$NON-NLS-1$
        putClientProperty( "JComboBox.isFileChooserCombo", Boolean.TRUE );//$NON-NLS-1$
    }
    
    /**
     * Method set the instance of JFileChooser used for file selection. This solution allows user of FileComboBox
     * extend the JFileChooser
     * 
     * @param chooser Instance to be set as file chooser
     */
    public void setFileChooser( JFileChooser chooser )
    {
        this.myChooser = chooser;
    }
    
    /**
     * Method set the instance of FolderBrowser used for folder selection. This solution allows user of FileComboBox
     * extend the FolderBrowser
     * 
     * @param browser Instance of FolderBrowser to be used for folder selection
     */
    public void setFolderBrowser( FolderBrowser browser )
    {
        this.myFolderChooser = browser;
    }
    
    public FolderBrowser getFolderBrowser()
    {
    	// Created on first use; the default directory is applied only if it exists and is a
    	// directory.
    	if ( myFolderChooser == null )
    	{
    		myFolderChooser = new FolderBrowser( null );
    		if ( myDefaultDir != null )
    		{
    			try 
    			{
	    			File dir = new File( myDefaultDir );
	    			if ( dir.exists() && dir.isDirectory() )
	    			{
	    				myFolderChooser.setSelectedDirectory( dir );
	    			}
    			}
    			catch ( Exception e )
    			{
    				// Ignored, the browser keeps its own initial directory
    			}
    		}
    		// The help button is hidden only on a browser created here; a browser set through
    		// setFolderBrowser keeps its own.
    		myFolderChooser.getHelpButton().setVisible( false );
    	}
    	return myFolderChooser;
    }
    
    /**
     * Returns the file chooser, creating it in the stored default directory if it does not exist yet.
     * 
     * @return JFileChooser
     */
    public JFileChooser getFileChooser()
    {
    	if ( myChooser == null )
    	{    			
			// Created in the stored directory or, when none is stored, in the default directory.
			myChooser = new FileChooserBase( getFileDirectory() );
    	}
    	return myChooser;
    }
    
    /**
     * Sets the selection type. Type defines if the selection is file selection or folder selection. 
     * @see FileComboBox#SELECTION_TYPE
     * @see FolderBrowser
     * @see JFileChooser
     * @param selection the selection to set
     */
    public void setSelectionType( SELECTION_TYPE selection )
    {
        this.mySelectionType = selection;
        if ( getRenderer() instanceof FileComboBoxRenderer )
        {
            ((FileComboBoxRenderer)getRenderer()).setSelectionType( selection );
        }
    }

    /**
     * Sets the settings key under which the default folder is stored.
     * @param newKey
     */
    public void setDefaultFolderKey( String newKey )
    {
    	this.myDefaultDirKey = newKey;
    }
    
    /**
     * For GUI verification purpose returns boolean value true if valid item is
     * selected otherwise false.
     * 
     * @return boolean
     */
    public boolean isProperItemSelected()
    {
        // Valid only if the item is neither the initial prompt nor reported missing by isMissing.
        if ( !isInitialItemSelected() && !isMissing() )
        {
            return true;
        }
        return false;
    }
    
    /**
     * Calculates pop-up width for JComboBox
     * 
     * @return int
     */
    public int calculatePopUpWidth()
    {
        FontMetrics fm = getFontMetrics( getFont() );
        int width = getSize().width;
        if ( width == 0 )
        {
            width = getPreferredSize().width;
        }

        for ( int i = 0; i < getItemCount(); i++ )
        {
            Object value = getItemAt( i );
            if ( value instanceof File )
            {
                // Only the file name is shown
                width = Math.max( width, fm.stringWidth( ( (File) value ).getName() ) + 20 );
            }
            else if ( value instanceof ImageIcon )
            {
                // Icon width plus its description
                ImageIcon icon = (ImageIcon) value;
                // Example: a 16 pixel icon and a 100 pixel description give a width of at least
                // 136.
                width = Math.max( width, icon.getIconWidth() + fm.stringWidth( icon.getDescription() ) + 20 );
            }
            else
            {
                // Static popup items
                width = Math.max( width, fm.stringWidth( value.toString() ) );
            }
        }
        width = adjustWidth( width );
        return width;
    }
    
    /**
     * Adjust the width.
     * 
     * @param width
     *            Current width
     * @return int width
     */
    private int adjustWidth( int width )
    {
        int tempWidth = width;
        // If there are more than max visible row defined by default in the JComboBox class, the scroll bar will appear increasing the width with 14px.
        if ( getItemCount() > 8 )
        {
            tempWidth = width + 14;
        }
        return tempWidth;
    }
    
    /**
     * Method handles the selection request according to whether the selection was approved or not. Selected file or folder will be added to the combo box model
     * according to the selection type. 
     * @param approved
     * @param selectedFile
     */
    protected void handleSelection( boolean approved, File selectedFile )
    {
    	if ( approved )
    	{
        	// The chosen file or folder path also becomes the start directory for the next browse.
        	addItem( selectedFile );
        	setSelectedItem( selectedFile );
        	mySettings.set( myDefaultDirKey, selectedFile.getAbsolutePath() );
    	}
    	else
    	{
            // User has pressed cancel so we must rollback to previous selected item.
            getModel().setSelectedItem( myPreviousItemListenerItem );
        }
    }
    
    private boolean isInitialItemSelected()
    {
        if ( getSelectedItem() != null )
        {
            return ( getSelectedItem().equals( myInitialText ) );
        }
        return false;
    }
    
    /**
     * @see Component#setBounds(int, int, int, int)
     */
    @Override
    public void setBounds( int x, int y, int width, int height )
    {
        super.setBounds( x, y, width, height );
        setPopupWidth( calculatePopUpWidth() );
    }
    
    /**
     * @see Component#setSize(int, int)
     */
    @Override
    public void setSize( int width, int height )
    {
        super.setSize( width, height );
        setPopupWidth( calculatePopUpWidth() );
    }
    
    /**
    * Method is used to treat model specific properties.
    * 
    * @param evt
    * @see java.beans.PropertyChangeListener#propertyChange(PropertyChangeEvent)
    */
    public void propertyChange( PropertyChangeEvent evt )
    {
        super.propertyChange( evt );
        String propertyName = evt.getPropertyName();
        if ( "mandatoryEntry".equals( propertyName ) )//$NON-NLS-1$
        {
            ComboBoxModel model = getModel();
            if ( model instanceof FileComboBoxModel )
            {
                Object empty = getEmptyItem();
                if ( isMandatoryEntry() && empty != null
                        && empty.equals( getSelectedItem() ) )
                {
                    getModel().setSelectedItem( myInitialText );
                }
                ( (FileComboBoxModel) model ).setShowEmptyItem( !isMandatoryEntry() );
            }
        }
    }
    
    /**
    * Method is used to handle the BROWSE -item selection specific functionality.
    * 
    * @param event
    * @see com.nokia.widgets.PComboBox#fireItemStateChanged(java.awt.event.ItemEvent)
    */
    protected void fireItemStateChanged( ItemEvent event )
    {
        if ( ItemEvent.SELECTED == event.getStateChange() )
        {
            // Browse is matched by this literal text, so the model's browse item must use exactly
            // this string.
            if ( "Browse...".equals( event.getItem() ) )//$NON-NLS-1$
            {
                setPopupVisible( false );
                if ( mySelectionType.equals( SELECTION_TYPE.FILE_SELECTION ) )
                {
                	// The file chooser is created here when it does not exist yet, so myChooser is
                	// not null for the following call.
                	setSelectedFile();
                	int selection = myChooser.showOpenDialog( this );
                	handleSelection( selection == JFileChooser.APPROVE_OPTION, myChooser.getSelectedFile() );
                }
                else
                {
					getFolderBrowser().setVisible( true );
					handleSelection( myFolderChooser
							.isOKClicked(), myFolderChooser
							.getSelectedDirectory() );
				}
            }
        }
        else
        {
            // Deselection events record the outgoing item, which is what a cancelled browse rolls
            // back to.
            myPreviousItemListenerItem = event.getItem();
        }
        // Special events don't need to be propagated.
        if ( !( "Browse...".equals( event.getItem() ) ) && //$NON-NLS-1$
                !( myInitialText.equals( event.getItem() ) ) )
        {
            super.fireItemStateChanged( event );
        }
    }
    
    /**
    * Method is used to prevent the number of action events fired.
    * 
    * @see com.nokia.widgets.PComboBox#fireActionEvent()
    */
    protected void fireActionEvent()
    {
        Object selection = getSelectedItem();
        if ( "Browse...".equals( selection )//$NON-NLS-1$
                || ( myInitialText.equals( selection ) ) )
        {
            // Special event types don't need to be propagated.
            return;
        }
        // An empty selection falls back to the initial text.
        if ( selection == null )
        {
            // A null selection is replaced by the initial prompt and fires no action event.
            getModel().setSelectedItem( myInitialText );
            return;
        }
        // Only a change of selected item fires an event; a repeated choice of the same item is
        // suppressed.
        if ( myPreviousActionListenerItem != null
                && myPreviousActionListenerItem.equals( selection ) )
        {
            // Repeated events for the same item are not propagated.
            return;
        }
        myPreviousActionListenerItem = selection;
        super.fireActionEvent();
    }
    
    /**
     * Method sets the selected file for the {@link JFileChooser}. If the file chooser has not been already instantiated according to the default directory settings 
     * the chooser will be initialized
     */
    private void setSelectedFile()
    {
		String fileDir = getFileDirectory();
    	File file = null;
    	if ( myChooser == null )
    	{    			
			myChooser = new FileChooserBase( fileDir );
    	}
    	else
    	{
    		// Clearing first makes the following set register as a change even for the same file.
    		myChooser.setSelectedFile( null );
    	}
    	if ( fileDir != null ) 
    	{
    		// The chooser preselects the stored directory path itself, not a file within it.
    		file = new File( fileDir );
    	}
    	myChooser.setSelectedFile( file );
    }
    
    /**
     * Gets the file directory from the PSettings. If not found from the PSettings the default directory will be set
     * @return the directory path, or null if none is set
     */
    private String getFileDirectory()
    {
		String fileDir = mySettings.get( myDefaultDirKey, myDefaultDir );
		// A stored literal "null" string is treated the same as no stored directory.
		if ( "null".equals( fileDir ) )//$NON-NLS-1$
		{
			fileDir = null;
		}
		return fileDir;
    }
}
