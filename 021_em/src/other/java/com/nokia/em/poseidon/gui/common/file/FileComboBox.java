/*
 * Shows a combo box over FileComboBoxModel whose browse entry opens a JFileChooser or a
 * FolderBrowser instead of becoming the selection. fireItemStateChanged starts the dialog and
 * drops item events for the browse entry and the initial prompt text. fireActionEvent drops those
 * two entries as well, plus repeated actions for the same item. An approved pick is added to the
 * model's file history and selected, and its path is stored under myDefaultDirKey, which seeds
 * where the next file dialog starts. A cancelled pick restores the item deselected just before.
 * Each resize recomputes the popup width to fit the longest entry.
 */
package com.nokia.em.poseidon.gui.common.file;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.util.PSettings;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.folderbrowser.FolderBrowser;

import java.awt.FontMetrics;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.ComboBoxModel;
import javax.swing.JFileChooser;

/**
 * ComboBox with a browse entry
 * which pops up a JFileChooser or a FolderBrowser.
 * Contains a history of the last selected files.
 * 
 */
public class FileComboBox extends PComboBox {

    /**
     * Decides whether the browse entry opens a file chooser or a folder browser, and which tooltip
     * the renderer shows for it.
     */
    public enum SELECTION_TYPE { FILE_SELECTION, FOLDER_SELECTION };
    
    /**
     * Default key fallback for last selected Dir for stored inside bookmarks
     */
    public static final String DEFAULT_SETTINGS_KEY = "_DefaultSettingsKey";
    
    /**
     * Postfix which will be added to a settings key to store the last used directory
     */
    public static final String DEFAULT_DIR_POSTFIX = "_DefaultDirectory";
    
    protected SELECTION_TYPE mySelectionType;
    
    /**
     * The fileChooser you want to use
     */
    protected JFileChooser myChooser;
    
    protected FolderBrowser myFolderChooser;
    
    /**
     * Holds the item most recently reported as deselected, which is put back when a browse dialog
     * is cancelled.
     */
    protected Object myPreviousItemListenerItem;
    
    /**
     * Holds the last item passed on as an action event, so selecting the same item again fires
     * nothing.
     */
    protected Object myPreviousActionListenerItem;
    
    protected String myInitialText;
    
    /**
     * Names the settings key for the last used directory, which by default is the history key plus
     * DEFAULT_DIR_POSTFIX.
     */
    protected String myDefaultDirKey;
    
    protected String myDefaultDir;
    
    protected PSettings mySettings;
    
    public FileComboBox() {
        this(DEFAULT_SETTINGS_KEY);
    }
    
    public FileComboBox(String settingsKey) {
        this(settingsKey, null);
    }
    
    public FileComboBox(String settingsKey, String defaultDir) {
        this(settingsKey, defaultDir, PSettings.getInstance());
    }
    
    public FileComboBox(String settingsKey, String defaultDir, PSettings settings) {
        this(settingsKey, defaultDir, settings, SELECTION_TYPE.FILE_SELECTION);
    }
    
    public FileComboBox(String settingsKey, String defaultDir, PSettings settings, SELECTION_TYPE selectionType) {
        // The model keeps a history of at most 5 files.
        super(new FileComboBoxModel(settings, settingsKey, 5), " ");
        
        myDefaultDirKey = settingsKey + DEFAULT_DIR_POSTFIX;
        mySettings = settings;
        myDefaultDir = defaultDir;
        mySelectionType = selectionType;
        myInitialText = I18n.getI18n().getBundle(getClass()).getString("File.Browse_Select_Text");
        
        // The prompt text is set on the model directly. It is not in the list, so the model moves
        // nothing, and both event methods ignore it.
        getModel().setSelectedItem(myInitialText);
        FileComboBoxRenderer renderer = new FileComboBoxRenderer();
        renderer.setSelectionType(selectionType);
        setRenderer(renderer);
        
        putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        putClientProperty("JComboBox.isFileChooserCombo", Boolean.TRUE);
    }
    
    public void setFileChooser(JFileChooser chooser) {
        myChooser = chooser;
    }
    
    public void setFolderBrowser(FolderBrowser browser) {
        myFolderChooser = browser;
    }
    
    public void setDefaultFolderKey(String key) {
        myDefaultDirKey = key;
    }
    
    public FolderBrowser getFolderBrowser() {
        // The browser is created lazily. The default directory is applied only if it exists and is
        // a directory, and any exception falls back to the browser's own start.
        if (null == myFolderChooser) {
            myFolderChooser = new FolderBrowser(null);
            
            //Set folder if provided

            if(myDefaultDir != null) {
                try {
                    File folder = new File(myDefaultDir);
                    if (folder.exists() && folder.isDirectory()) {
                        myFolderChooser.setSelectedDirectory(folder);
                    }
                }
                catch (Exception e){
                    //If folder doesn't exist, fall back to default functionality.
                }
            }
            
            // Disable help button
            myFolderChooser.getHelpButton().setVisible(false);
        }
        return myFolderChooser;
    }
    
    public JFileChooser getFileChooser() {
        if (null == myChooser) {
            // The starting directory is the value stored under myDefaultDirKey, with myDefaultDir
            // passed as the fallback.
            myChooser = new FileChooserBase(mySettings.get(myDefaultDirKey, myDefaultDir));
        }
        return myChooser;
    }
    
    public void setSelectionType(SELECTION_TYPE selectionType) {
        mySelectionType = selectionType;
        if (getRenderer() instanceof FileComboBoxRenderer) {
            ((FileComboBoxRenderer)getRenderer()).setSelectionType(selectionType);
        }
    }

    protected int calculatePopUpWidth() {
        FontMetrics metrics = getFontMetrics(getFont());        
        // An unlaid-out combo has width 0, so the preferred width is used instead.
        int result = getSize().width;
        if (result == 0) {
            result = getPreferredSize().width;
        }
        for (int i = 0; i < getItemCount(); i++) {
            Object item = getItemAt(i);
            if (item instanceof File) {
               // File entries are measured by name plus 12 pixels. For example, a combo 120 pixels
               // wide holding a file whose name is 150 pixels gives a popup of 162.
               result = Math.max(result, metrics.stringWidth(((File)item).getName()) + 12);
            }
            else {
                result = Math.max(result, metrics.stringWidth(item.toString()));
            }
        }
        return result;
    }

    /* (non-Javadoc)
     * @see java.awt.Component#setBounds(int, int, int, int)
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // The popup width is recalculated after every bounds change, so it never ends up narrower
        // than the combo.
        setPopupWidth(calculatePopUpWidth());
    }

    /* (non-Javadoc)
     * @see java.awt.Component#setSize(int, int)
     */
    public void setSize(int width, int height) {
        super.setSize(width, height);
        setPopupWidth(calculatePopUpWidth());
    }
    
    /* (non-Javadoc)
     * @see javax.swing.JComboBox#fireItemStateChanged(java.awt.event.ItemEvent)
     */
    protected void fireItemStateChanged(ItemEvent e) {
        if (ItemEvent.SELECTED == e.getStateChange()) {
            if (FileComboBoxModel.THE_BROWSE_ITEM.equals(e.getItem())) {
                // The popup is closed before the modal dialog opens.
                setPopupVisible(false);
                
                //Init either FolderBrowser or FileChooser - depending on selection type.
                //Also set currently selected directory.

                if (mySelectionType.equals(SELECTION_TYPE.FILE_SELECTION)) {
                    if (null == myChooser) {
                        myChooser = new FileChooserBase(mySettings.get(myDefaultDirKey, myDefaultDir));
                    }
                    
                    // This preselects the last directory, or defaultDir. A null path is skipped,
                    // since the File constructor would throw.
                    String lastPath = mySettings.get(myDefaultDirKey, myDefaultDir);
                    if (null != lastPath) {
                        myChooser.setSelectedFile(new File(lastPath));
                    }
                    
                    // showOpenDialog blocks until the dialog closes, and its approval and the
                    // chosen file then go to handleSelection.
                    handleSelection(myChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION, myChooser.getSelectedFile());
                }
                else {
                    getFolderBrowser().setVisible(true);
                    
                    // The outcome is read from isOKClicked and getSelectedDirectory once
                    // setVisible returns.
                    handleSelection(myFolderChooser.isOKClicked(), myFolderChooser.getSelectedDirectory());
                }
            }
        }
        else {
            // Deselection events record the item being left, so a cancelled browse can return to
            // it.
            myPreviousItemListenerItem = e.getItem();
        }
        // Selection and deselection events for the browse entry and the prompt text never reach
        // listeners.
        if (!FileComboBoxModel.THE_BROWSE_ITEM.equals(e.getItem()) && !myInitialText.equals(e.getItem())) {
            super.fireItemStateChanged(e);
        }
    }
    
    /**
     * Handle the selection of the FileChooser or FolderBrowser
     * 
     *
     */
    protected void handleSelection(boolean isApproved, File selected) {
        if (isApproved) {
            // addItem goes through the model, which inserts the file below the fixed entries,
            // drops duplicates, trims the history and saves it.
            addItem(selected);
            setSelectedItem(selected);
            // For folder selection the stored path is the chosen directory itself.
            mySettings.set(myDefaultDirKey, selected.getAbsolutePath());
        } 
        else {
            // The model is set directly, so the previous item is restored without another browse
            // round.
            getModel().setSelectedItem(myPreviousItemListenerItem);
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.JComboBox#fireActionEvent()
     */
    protected void fireActionEvent() {
        Object o = getSelectedItem();
        // Actions for the browse entry and the prompt text are dropped.
        if (!FileComboBoxModel.THE_BROWSE_ITEM.equals(o) && !myInitialText.equals(o)) {
            if (null == myPreviousActionListenerItem || !myPreviousActionListenerItem.equals(o)) {
                // A null selection reverts to the prompt text and fires no action.
                if (null == o) {
                    getModel().setSelectedItem(myInitialText);
                }
                else {
                    myPreviousActionListenerItem = o;
                    super.fireActionEvent();
                }
            }
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        if ("mandatoryEntry".equals(evt.getPropertyName())) {
            ComboBoxModel model = getModel();
            if (model instanceof FileComboBoxModel) {
                Object emptyItem = getEmptyItem();               
                // When an entry becomes mandatory while the empty item is selected, the selection
                // moves to the prompt text before the model removes that item from the list.
                if ((true == isMandatoryEntry()) && (null != emptyItem) && (emptyItem.equals(getSelectedItem()))) {
                    getModel().setSelectedItem(myInitialText);
                }
                ((FileComboBoxModel)model).setShowEmptyItem(!isMandatoryEntry());
            }
        }
    }
}
