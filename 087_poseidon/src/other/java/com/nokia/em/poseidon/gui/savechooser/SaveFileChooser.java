/*
 * Shows a save dialog built on the inherited file-chooser methods and configured from a
 * SaveChooser model, then checks the chosen file before reporting approval. Each time the chooser
 * is shown, setVisible(true) copies the model's directory, title, default file name and filter
 * into the dialog. showDialog then opens a JDialog, and approveSelection, cancelSelection or
 * closing the window sets the returnValue it reports. getSelectedFile appends the filter's first
 * extension when the name matches none of its masks, and the model's validator must accept the
 * file before approval commits it. Helpers report low disk space or a bad file status through
 * localized notifications, and the approved and cancelled flags carry user decisions across these
 * calls.
 */
package com.nokia.em.poseidon.gui.savechooser;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ModelChange;
import com.nokia.em.poseidon.frameworks.mvc.ModelListener;
import com.nokia.em.poseidon.frameworks.mvc.ViewEvent;
import com.nokia.em.poseidon.gui.common.DialogUtils;
import com.nokia.em.poseidon.gui.common.file.AppFlags;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.Notification;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;
import com.nokia.em.poseidon.util.file.FileUtils2;
import com.nokia.em.poseidon.util.StringUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Derives from JFileChooser and uses the SaveChooser model for user interaction.
 */
public class SaveFileChooser extends AppFlags implements ModelChange
{
    /**
     * Localized node looked up for the runtime class; it supplies every title, headline and
     * message shown by this chooser and by ConfirmAction.
     */
    protected LocalizedNode localizer;
    
    /**
     * Reset to false by handleFileStatus before the overwrite confirmation. Only ConfirmAction
     * sets it to true, so any other choice leaves it false.
     */
    protected boolean approved = false;
    
    /**
     * The parent component to display the dialog.
     */
    protected Component parentComponent;
    
    /**
     * Keeps track if the chooser has been disposed or not.
     */
    protected boolean disposed;
        
    /**
     * The model using this view.
     */
    private SaveChooser model;
    /**
     * Set to ERROR_OPTION when showDialog starts, to APPROVE_OPTION by approveSelection and to
     * CANCEL_OPTION when the window is closing. cancelSelection does not change it. showDialog
     * returns it once dialog.setVisible(true) returns.
     */
    private int returnValue;
    /**
     * Created by showDialog or injected through setDialog. approveSelection and cancelSelection
     * hide it only when it is non-null.
     */
    JDialog dialog = null;
    
    /**
     * Lower limit compared with File.getFreeSpace(), which counts bytes, so the default asks for
     * 1024 bytes free.
     */
    private long minDiskSpace = 1024;
    private Logger log = Logger.getLogger(SaveFileChooser.class);
    /**
     * Holds the low-disk-space popup so that dismissNotification can hide it later.
     */
    private Notification notification;
    /**
     * Set by dismissNotification and cleared on every setVisible(true). While it is set,
     * confirmSaveDialog returns false without opening a dialog.
     */
    private boolean cancelled = false;

    /**
     * Encoded text keys and messages, decoded once at class load.
     */
    private static final String[] STRINGS = decode(new String[] {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "" },
            new int[] { 103, 90, 67, 58, 52 });

    /**
     * XORs every character with the key, cycling through the key.
     */
    private static String[] decode(String[] encoded, int[] key)
    {
        // Each output string has the same length as its input. Character j uses key[j %
        // key.length], so with a five-entry key, character 6 uses key[1].
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    public SaveFileChooser(SaveChooser model)
    {
        // A null parent makes confirmSaveDialog show the dialog over the application frame.
        this(model, null);       
    }

    /**
     * Creates a new SaveFileChooser dialog.
     * @param parentComponent the parent frame or window which will be primary focus owner for the Modal dialog.
     */
    public SaveFileChooser(SaveChooser model, Component parentComponent)
    {
        // The model must be non-null: the next line dereferences it, and a null model throws
        // NullPointerException.
        this.model = model;
        this.setSettingsKey(model.getSettings().getSettingsKey());
        // Uses getClass(), so a subclass reads strings from its own localized node.
        this.localizer = I18nManager.getInstance().getLocalizedNode(getClass());
        this.parentComponent = parentComponent;
        this.setUseQuickSelection(false);
    }

    /**
     * Initializes various components of the JFileChooser from the controller.
     */
    private void applyModelToDialog()
    {
        // Only the model's filter is offered, because the accept-all filter is removed. This runs
        // on every setVisible(true), so changes to the model appear the next time the chooser is
        // shown.
        setAcceptAllFileFilterUsed(false);
        
        File dir = new File(model.getDirectory());
        // Falls back to the settings' default directory when the model's directory is missing or
        // is a plain file.
        if ( !dir.isDirectory() ) dir = new File(model.getSettings().getDefaultDirectory());
        
        setCurrentDirectory(dir);
        
        String dialogTitle = null;
        // An explicit title wins over the localized title key.
        if (model.getTitle()  != null) dialogTitle = model.getTitle();
        else dialogTitle = this.localizer.getString(model.getTitleKey());
        setDialogTitle(dialogTitle);
        
        if (model.getDefaultFileName() != null)
        {
            File defaultFile = defaultSelectedFile();
            setSelectedFile(defaultFile);
        }
                
        if (model.getFileFilter() != null)
        {
            setFileFilter(model.getFileFilter());
        }       
    }   
    
    /**
     * For creating the default selected file.
     * @return newly created file based on current dir and filename
     */
    protected File defaultSelectedFile()
    {
            // Builds the path as the current directory, then the value of the system property
            // named by STRINGS[8], then the model's default name. An existing file is replaced by
            // a numbered one, so the proposed name does not point at a file that already exists.
            String directory = getCurrentDirectory() + System.getProperty (STRINGS[8]);
            File defaultFile = new File(directory + model.getDefaultFileName());
            defaultFile = defaultFile.exists() ? uniqueFile(defaultFile) : defaultFile;
            return defaultFile;
    }
    
    /**
     * Returns a new File object with a numbered name that is not yet taken.
     * @param defaultFile 
     * @return a new file object with a numbered name, at most up to counter 998.
     */
    public File uniqueFile(File defaultFile)
    {
        // Rebuilds the directory prefix the same way as defaultSelectedFile, but reads the
        // property named by STRINGS[4].
        String directory = getCurrentDirectory() + System.getProperty (STRINGS[4]);
        
        String prefix = FileUtils2.getBaseName(defaultFile);
        String suffix = FileUtils2.getExtension(defaultFile);
        
        File file;
        // The post-increment in the loop means the first candidate uses 1. The loop stops after
        // trying 998, when counter reaches 999. If every candidate exists, the file numbered 998
        // is returned even though it exists.
        int counter = 1;
        do
        {
            // Candidate name is the base name, the counter, STRINGS[3] and the extension, so base
            // name "a" with counter 2 gives "a2", then STRINGS[3], then the extension.
            file = new File(directory + prefix + "" + counter++ + STRINGS[3] + suffix);
        }
        while (file.exists() && counter < 999);
        return file;
    }
    
    /**
     * Returns true if the given file has enough space on disk.
     * @param file
     * @return true if has enough space
     */
    public boolean hasEnoughDiskSpace(File file)
    {
        String fileName = StringUtils.toDisplayName(file.getName());
        
        // For "/tmp/x.txt", idx is 4 and the parent checked is "/tmp". An idx of 0 or -1 skips the
        // check and returns true.
        int idx = file.getAbsolutePath().lastIndexOf(File.separatorChar);
        if (idx < 1) return true;

        File dir = new File(file.getAbsolutePath().substring(0, idx));
        long freeSpace = dir.getFreeSpace();
        // Too little free space logs the amount, shows a warning and returns false, so the caller
        // can refuse the save.
        if (freeSpace < getMinDiskSpace())
        {
            log.debug(STRINGS[5] + freeSpace + STRINGS[6]);
            showLowDiskSpaceWarning(fileName);
            return false;
        }
                return true;
    }

    /**
     * Shows a low disk space warning info popup.
     * @param fileName
     */
    private void showLowDiskSpaceWarning(String fileName)
    {
        // The warning uses the same title rule as applyModelToDialog.
        String dialogTitle = null;
        if (model.getTitle()  != null) dialogTitle = model.getTitle();
        else dialogTitle = this.localizer.getString(model.getTitleKey());
        
        String title = dialogTitle;
        String headline = this.localizer.getString(STRINGS[9]);
        String message = MessageFormat.format(this.localizer.getString(STRINGS[11]), fileName);
        Action[] actions = new Action[] { DialogUtils.createAction(this.localizer.getString(STRINGS[10])) };

        // Stored in the field so that cancelSelection or dispose can take it down.
        notification = new Notification(title, headline, message, null, actions);
        notification.setType(Notification.NotificationType.INFO);
        // Shown over the application frame, not over parentComponent.
        DialogUtils.showNotification(PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame(), notification);
    }
    
    /**
     * Set the minimum required disk space.
     * @param min
     */
    public void setMinDiskSpace(long min)
    {
        minDiskSpace = min;
    }
    
    public long getMinDiskSpace()
    {
        return minDiskSpace;
    }

    /**
     * Handles the status properties of the given file and invokes error messages if needed.
     * @param file
     * @param fileStatus
     */
    public boolean handleFileStatus(File file, FileUtils2.FileStatus fileStatus)
    {
        // Maps a file status to a yes/no answer. EXISTS may ask the user, HIDDEN, CANNOT_WRITE and
        // PATH_NOT_EXISTS show a message and give false, WRITABLE gives true, and any other status
        // gives false.
        String fileName = StringUtils.toDisplayName(file.getName());
        if (fileStatus.equals(FileUtils2.FileStatus.EXISTS))
        {
            // Overwriting goes ahead without asking when the model does not require confirmation.
            if (!model.isConfirmOverwrite())
            {
                return true;
            }
            
            Component parent = parentComponent;
            
            String dialogTitle = null;
            if (model.getTitle()  != null) dialogTitle = model.getTitle();
            else dialogTitle = this.localizer.getString(model.getTitleKey());
            
            String title = dialogTitle;
            String headline = this.localizer.getString(STRINGS[16]);
            String message = MessageFormat.format(this.localizer.getString(STRINGS[14]), fileName);

            Action[] actions = new Action[]
            {
                    new ConfirmAction(),
                    DialogUtils.createAction(this.localizer.getString(STRINGS[19]), '\0') };
            
            // The result is whatever approved holds when showConfirm returns. Resetting it first
            // stops an earlier confirmation from carrying over.
            this.approved = false;
            DialogUtils.showConfirm(parent, title, headline, message, null, actions);
            return this.approved;
        }
        else if (fileStatus.equals(FileUtils2.FileStatus.HIDDEN))
        {
            Component parent = parentComponent;
            
            String dialogTitle = null;
            if (model.getTitle()  != null) dialogTitle = model.getTitle();
            else dialogTitle = this.localizer.getString(model.getTitleKey());
            
            // A hidden file shows an information message and is refused.
            DialogUtils.showMessage(parent, dialogTitle, localizer.getString(STRINGS[18]), MessageFormat.format(this.localizer
                    .getString(STRINGS[20]), fileName), null);
            return false;
        }
        else if (fileStatus.equals(FileUtils2.FileStatus.CANNOT_WRITE))
        {
            Component parent = parentComponent;
            
            String dialogTitle = null;
            if (model.getTitle()  != null) dialogTitle = model.getTitle();
            else dialogTitle = this.localizer.getString(model.getTitleKey());
            
            DialogUtils.showMessage(parent, dialogTitle, localizer.getString(STRINGS[15]), MessageFormat.format(this.localizer
                    .getString(STRINGS[17]), fileName), null);
            return false;
        }
        else if (fileStatus.equals(FileUtils2.FileStatus.PATH_NOT_EXISTS))
        {
            Component parent = parentComponent;
            
            String dialogTitle = null;
            if (model.getTitle()  != null) dialogTitle = model.getTitle();
            else dialogTitle = this.localizer.getString(model.getTitleKey());
            
            DialogUtils.showMessage(parent, dialogTitle, localizer.getString(STRINGS[13]), localizer
                    .getString(STRINGS[12]), null);
            return false;
        }
        // Only WRITABLE is accepted among the statuses left after the three handled above.
        if (fileStatus.equals(FileUtils2.FileStatus.WRITABLE))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Fires a view event to all model listeners.
     * @param evt
     */
    protected void fireEvent(ViewEvent evt)
    {
        // Calls every ModelListener registered through addModelListener; a listener added twice is
        // called twice.
        for (ModelListener l : (ModelListener[]) this.listenerList.getListeners(ModelListener.class))
        {
            l.handleViewEvent(evt);
        }
    }
    
    /**
     * Shows the save dialog unless the chooser has been cancelled.
     * @return true if save option was selected
     */
    protected boolean confirmSaveDialog()
    {
        // A cancel stays in force until the next setVisible(true) clears the flag.
        if (cancelled)
        {
            return false;
        }

        // Without a parent component, the application frame becomes the dialog owner.
        if (this.parentComponent == null)
        {
            if (showSaveDialog(PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame()) == JFileChooser.APPROVE_OPTION)
                return true;
        }
        else if (showSaveDialog(this.parentComponent) == JFileChooser.APPROVE_OPTION)
            return true;
        
        return false;
    }

    protected boolean validateFile(File f)
    {
        // With no validator, every file is accepted.
        if (model.getFileValidator() == null)
        {
            return true;
        }
        
        // On rejection, the title and message are looked up in the validator's error map,
        // resetState runs, and the message is posted to the event queue with invokeLater, so it
        // appears after the current event is handled.
        boolean accepted = model.getFileValidator().isValid(f);
        if (!accepted)
        {
            Map<String, String> tips = model.getFileValidator().getErrorMessages();
            String title = tips.get(STRINGS[1]);
            String message = tips.get(STRINGS[0]);
            resetState();
            SwingUtilities.invokeLater(new MessageTask(this, title, message));
        }
        return accepted;
    }
    
    /**
     * The super call runs first. The flag reset and model copy happen only when showing, not when
     * hiding.
     */
    public void setVisible(boolean b)
    {
        super.setVisible(b);
        if (b)
        {
            cancelled = false;
            applyModelToDialog();
        }
    }    

    /**
     * We override this method here to have extensions appended to the file name
     */
    public File getSelectedFile()
    {
        // Applies only when the filter is an ExtensionFileFilter and the selection is a
        // non-directory file. Otherwise the inherited selection is returned unchanged.
        if ((getFileFilter() instanceof ExtensionFileFilter)
                && (super.getSelectedFile() != null && !super.getSelectedFile().isDirectory()))
        {
            ExtensionFileFilter f = (ExtensionFileFilter) getFileFilter();
            String fileName = super.getSelectedFile().getName();
            List<String> exts = f.getExtensions();

            // Check Filename with Mask
            boolean validFileFilter = false;
            for (Iterator<String> it = exts.iterator(); it.hasNext();)
            {
                String mask = it.next();
                boolean test = FileUtils2.matches(fileName, mask);
                if (test)
                {
                    validFileFilter = true;
                    break;
                }
            }

            // With no extensions there is nothing to append. Otherwise the first extension is
            // appended verbatim to the full path of a name that matched none of the masks.
            if (exts.size() > 0 && !validFileFilter)
            {
                return new File(super.getSelectedFile().getPath() + "" + exts.get(0));
            }
    }
            
        return super.getSelectedFile();
    }

    /**
     * final so subclasses cannot skip validation. If the validator rejects the file, nothing else
     * happens and the dialog stays open.
     */
    public final void approveSelection()
    {
        File f = getSelectedFile();
        if (validateFile(f))
        {
            if (dialog != null)
            {
                commitSelection();
                
                dialog.setVisible(false);
            }
            returnValue = JFileChooser.APPROVE_OPTION;
            fireActionPerformed(STRINGS[2]);
        }
    }

    /**
     * A null model returns CANCEL_OPTION without creating a dialog, which is the case after
     * dispose.
     */
    public int showDialog(Component parent, String approvebutton)
            throws HeadlessException
    {
        if(model == null) return CANCEL_OPTION;
        
        dialog = createDialog(parent);
        dialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Closing the window clears the selection and records CANCEL_OPTION for the
                // caller.
                setSelectedFile(null);
                returnValue = JFileChooser.CANCEL_OPTION;
            }
        });

        // ERROR_OPTION stays the result unless approval or window closing changes it.
        returnValue = JFileChooser.ERROR_OPTION;
        rescanCurrentDirectory();
        // An earlier selection is validated before display, which can queue the validator's
        // message. A default file name then replaces that selection.
        if (getSelectedFile() != null) validateFile(getSelectedFile());
        if (model.getDefaultFileName() != null)
        {
            File defaultFile = defaultSelectedFile();
            setSelectedFile(defaultFile);
        }
        // When the dialog is modal, this call returns only after the dialog is hidden, so
        // returnValue holds the outcome.
        dialog.setVisible(true);        
        return returnValue;
    }
        
    /**
     * With a dialog open, this hides any disk-space popup, marks the chooser cancelled, closes
     * DialogUtils dialogs, hides the dialog and clears the selection. The cancel action event
     * fires either way.
     */
    public void cancelSelection()
    {
        if (dialog != null)
        {
            dismissNotification();
            
            dialog.setVisible(false);
            setSelectedFile(null);
        }
        fireActionPerformed(STRINGS[7]);
    }
    
    /**
     * Sets cancelled even when no notification is showing.
     */
    private void dismissNotification()
    {
        if (notification != null)
        {
            DialogUtils.hideNotification(notification.getPopup());
            notification = null;
        }
        
        cancelled = true;
        DialogUtils.closeAll();
    }

    /**
     * Listeners go into the inherited listenerList under the ModelListener type, which fireEvent
     * and dispose read.
     */
    @Override
    public void addModelListener(ModelListener listener)
    {
        this.listenerList.add(ModelListener.class, listener);
    }

    @Override
    public void removeModelListener(ModelListener listener)
    {
        this.listenerList.remove(ModelListener.class, listener);
    }
    
    /**
     * Lets the caller supply the JDialog that approveSelection and cancelSelection hide.
     */
    public void setDialog(JDialog dialog)
    {
        this.dialog = dialog; 
    }
    
    @Override
    public Controller getModel()
    {
        return this.model;
    }

    @Override
    public void setController(Controller it)
    {
        // A null controller unregisters the current model. A non-null one is registered first, and
        // the cast then requires it to be a SaveChooser.
        if (it == null)
            removeModelListener(model);
        else
            addModelListener(it);
        this.model = (SaveChooser) it;
    }

    @Override
    public boolean isDisposed()
    {
        return this.disposed;
    }

    /**
     * Release resources owned by this instance such as listeners.
     */
    @Override
    public void dispose()
    {
        // The disposed flag makes repeated calls do nothing.
        if (this.isDisposed())
            return;

        // Detaches from any containing component and revalidates and repaints the parent so the
        // layout updates.
        Container parent = this.getParent();
        if (parent != null)
        {
            parent.remove(this);
            parent.validate();
            parent.repaint();
        }

        // Remove all listeners
        for (ModelListener listener : this.listenerList.getListeners(ModelListener.class))
        {
            // getListeners returns an array, so removing entries while looping over it is allowed.
            this.listenerList.remove(ModelListener.class, listener);
        }
                
        // Runs before model is cleared. Clearing model makes later showDialog calls return
        // CANCEL_OPTION.
        dismissNotification();
        this.resetState();
        this.disposed = true;
        this.model = null;

        if (this.dialog != null)
        {
            this.dialog.dispose();
            this.dialog = null;
        }
    }

	/**
	 * Goes through the overridden setVisible, so showing also copies the model into the dialog.
	 */
	public void displayChooser() {
		setVisible(true);
	}

	public void hideChooser() {
		setVisible(false);
	}

	public boolean isOpen() {		
		return isVisible();
	}   

    /**
     * Confirms overwriting an existing file.
     */
    protected final class ConfirmAction extends AbstractAction
    {
        /**
         * Encoded property keys and text keys, decoded per instance.
         */
        private final String[] keys = decode(new String[] { "", "", "", "", "" },
                new int[] { 121, 123, 124, 96, 82 });

        /**
         * Reads the outer localizer, so it can only be built after the outer constructor has set
         * it. It stores the decoded keys with a localized string, a localized character and
         * Boolean.TRUE as action values.
         */
        private ConfirmAction()
        {
            this.putValue(keys[0], localizer.getString(keys[4]));
            this.putValue(keys[1], localizer.getChar(keys[3]));
            this.putValue(keys[2], Boolean.TRUE);
        }

        /**
         * Setting the outer approved flag is how handleFileStatus learns that overwriting was
         * confirmed.
         */
        public void actionPerformed(ActionEvent e)
        {
            approved = true;
        }
    }
}
