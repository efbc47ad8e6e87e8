/*
 * A Swing save-file chooser view driven by a SaveFileChooser controller, which supplies the start
 * directory, title, suggested name, filter, validator and overwrite policy. Making it visible
 * loads those settings. showDialog then builds a new dialog for each call, pre-selects a default
 * or numbered unique file, and returns the result recorded while the dialog was open.
 * approveSelection runs the controller's validator and shows a balloon on rejection. checkWritable
 * turns a file status into an overwrite question or an error notice. View listeners share the
 * Swing listener list, and dispose detaches everything and clears the controller and dialog.
 */
package com.nokia.em.poseidon.gui.savechooser;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.ViewListener;
import com.nokia.em.poseidon.gui.common.NotificationDialogs;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.FileEntry;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.poseidon.util.TextUtils;
import com.jalsalor.widgets.balloon.Balloon;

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

public class SaveFileChooser2 extends FileChooserBase implements View {

    /**
     * Localized resources for this class, looked up through I18nManager in the constructor; every
     * label and message below is read from here.
     */
    protected ResourceNode strings;

    /**
     * Set true only by ConfirmAction; checkWritable resets it before asking and reads it back
     * after showQuestion returns.
     */
    protected boolean approved = false;

    /**
     * Owner for notifications and dialogs; when null, confirmSaveDialog uses the application frame
     * from UserInterface.
     */
    protected Component parentComponent;

    /**
     * Guards dispose so its teardown runs once.
     */
    protected boolean disposed;

    private SaveFileChooser controller;

    /**
     * Value returned by showDialog: ERROR_OPTION on entry, CANCEL_OPTION if the window is closed,
     * APPROVE_OPTION from approveSelection.
     */
    private int dialogResult;

    /**
     * Created anew by each showDialog call; error balloons are anchored to it, and dispose sets it
     * back to null.
     */
    JDialog dialog = null;

    /**
     * Confirm button for the overwrite question; it is a non-static inner class so it can read the
     * outer strings and write the outer approved flag.
     */
    protected final class ConfirmAction extends AbstractAction {

        /**
         * Property and resource keys used by the ConfirmAction constructor, filled once by the
         * static block below.
         */
        private static final String[] ACTION_TEXTS;

        // Decodes the obfuscated string table.
        static {
            String[] encoded = new String[] { "", "", "", "", "" };
            ACTION_TEXTS = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                char[] chars = encoded[index].toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int key;
                    // The key repeats every five characters, so characters 0, 5, 10 and so on
                    // share the same key.
                    switch (i % 5) {
                        case 0:
                            key = 55;
                            break;
                        case 1:
                            key = 124;
                            break;
                        case 2:
                            key = 62;
                            break;
                        case 3:
                            key = 112;
                            break;
                        default:
                            key = 83;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                }
                ACTION_TEXTS[index] = new String(chars).intern();
            }
        }

        /**
         * Sets three action properties: a localized label, a localized mnemonic and a Boolean.TRUE
         * flag, all keyed by ACTION_TEXTS.
         */
        private ConfirmAction() {
            putValue(ACTION_TEXTS[4], strings.getString(ACTION_TEXTS[3]));
            putValue(ACTION_TEXTS[0], strings.getMnemonic(ACTION_TEXTS[2]));
            putValue(ACTION_TEXTS[1], Boolean.TRUE);
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            // If the user picks the other button instead, approved keeps the false value
            // checkWritable set before asking.
            approved = true;
        }
    }

    /**
     * Passes a null parent, so dialogs fall back to the application frame.
     */
    public SaveFileChooser2(SaveFileChooser controller) {
        this(controller, null);

    }

    /**
     * Reads controller.getSettings() at once, so controller must not be null here.
     */
    public SaveFileChooser2(SaveFileChooser controller, Component parentComponent) {
        this.controller = controller;
        setSettingsKey(controller.getSettings().getSettingsKey());
        this.strings = I18nManager.getInstance().getNode(getClass());
        this.parentComponent = parentComponent;
        setUseQuickSelection(false);
    }

    /**
     * Runs on every setVisible(true), so controller changes made between showings take effect. If
     * the start path is not a directory, the settings' default directory is used instead. An
     * explicit title wins over the title key.
     */
    private void initializeChooser() {
        setAcceptAllFileFilterUsed(false);
        File initialDirectory = new File(controller.getStartDirectory());
        if (!initialDirectory.isDirectory()) {
            initialDirectory = new File(controller.getSettings().getDefaultDirectory());
        }
        setCurrentDirectory(initialDirectory);
        setDialogTitle(controller.getTitle() != null ? controller.getTitle() : strings.getString(controller.getTitleKey()));
        if (controller.getFileName() != null) {
            setSelectedFile(getDefaultFile());
        }
        if (controller.getFileFilter() != null) {
            setFileFilter(controller.getFileFilter());
        }
    }

    /**
     * Joins the current directory, a separator read from a system property, and the controller's
     * file name. If that file already exists, a numbered name is used instead.
     */
    protected File getDefaultFile() {
        File file = new File(getCurrentDirectory() + System.getProperty(TEXTS[1]) + controller.getFileName());
        if (file.exists()) {
            file = getUniqueFile(file);
        }
        return file;
    }

    /**
     * Tries baseName1, baseName2 and so on, each followed by a table separator and the extension,
     * in the current directory rather than the file's own. For example, if "report1" exists and
     * "report2" does not, the result uses 2. The loop stops at the first missing file or after
     * candidate 998, and it returns the last candidate it tried.
     */
    public File getUniqueFile(File file) {
        File f;
        File uFile = null;
        String dir = getCurrentDirectory() + System.getProperty(TEXTS[1]);
        String baseName = FileUtils.getBaseName(file);
        String extension = FileUtils.getExtension(file);
        int count = 1;
        do {
            f = new File(dir + baseName + count + TEXTS[0] + extension);
            count++;
        } while (f.exists() && count < 999);
        uFile = f;
        return uFile;
    }

    /**
     * Maps each status to an answer. EXISTS gives the user's choice when overwrite confirmation is
     * on, otherwise true. CANNOT_WRITE and PATH_NOT_EXISTS show a notice and give false. WRITABLE
     * gives true. The name is passed through TextUtils.breakEvery before being put into messages.
     */
    public boolean checkWritable(File file, FileUtils.FileStatus status) {
        String fileName = TextUtils.breakEvery(file.getName());
        if (status.equals(FileUtils.FileStatus.EXISTS)) {
            if (controller.isConfirmOverwrite()) {
                // Reset first, so that any outcome other than the confirm action counts as a
                // refusal.
                approved = false;
                NotificationDialogs.showQuestion(parentComponent, (controller.getTitle() != null ? controller.getTitle() : strings.getString(controller.getTitleKey())),
                        strings.getString(TEXTS[12]), MessageFormat.format(strings.getString(TEXTS[11]), fileName), null,
                        new Action[] { new ConfirmAction(), NotificationDialogs.createMnemonicAction(strings.getString(TEXTS[9]), '\0') });
                return approved;
            } else {
                return true;
            }
        } else if (status.equals(FileUtils.FileStatus.CANNOT_WRITE)) {
            NotificationDialogs.showInformation(parentComponent, (controller.getTitle() != null ? controller.getTitle() : strings.getString(controller.getTitleKey())),
                    strings.getString(TEXTS[8]), MessageFormat.format(strings.getString(TEXTS[6]), fileName), null
                    );
            return false;
        } else if (status.equals(FileUtils.FileStatus.PATH_NOT_EXISTS)) {
            NotificationDialogs.showInformation(parentComponent, (controller.getTitle() != null ? controller.getTitle() : strings.getString(controller.getTitleKey())),
                    strings.getString(TEXTS[10]), strings.getString(TEXTS[7]), null
                    );
            return false;
        } else if (status.equals(FileUtils.FileStatus.WRITABLE)) {
            return true;
        }
        // Any status not listed above is treated as not writable.
        return false;
    } 

    /**
     * Delivers the event to each registered ViewListener, in the order getListeners returns them.
     */
    protected void fireEvent(ModelEvent e) {
        ViewListener[] list = listenerList.getListeners(ViewListener.class);
        for (int i = 0; i < list.length; i++) {
            (list[i]).handleEvent(e);
        }
    }

    /**
     * Returns true only for APPROVE_OPTION; cancel and error both give false.
     */
    protected boolean confirmSaveDialog() {
        if (parentComponent == null) {
            if (showSaveDialog(PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame()) == JFileChooser.APPROVE_OPTION) {
                return true;
            }
        } else {
            if (showSaveDialog(parentComponent) == JFileChooser.APPROVE_OPTION) {
                return true;
            }
        }
        return false;
    }

    /**
     * Without a validator every file passes. On failure, the message and header are read from the
     * validator's message map, the old balloon is closed, and the new one is created later on the
     * event thread.
     */
    protected boolean checkFileAllowed(File file) {
        if (controller.getValidator() == null) {
            return true;
        }

        boolean fileValid = controller.getValidator().validate(file);

        if (!fileValid) {
            Map map = controller.getValidator().getMessages();
            final String strErrorMsg = ((String) map.get(TEXTS[3]));
            final String strErrorHdr = ((String) map.get(TEXTS[4]));

            closeBalloon();

            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    balloon = new Balloon(owner, dialog, strErrorMsg, strErrorHdr, 0, 0);
                    balloon.display();
                }
            });

        }
        return fileValid;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            initializeChooser();
        }
    }

    /**
     * When the filter is a FileEntry and a non-directory is selected whose name matches none of
     * its extensions, the first extension is appended as-is. For example, with extensions
     * ["e1","e2"] and name "model", the result is "model" + "e1". An empty extension list leaves
     * the selection unchanged.
     */
    @Override
    public File getSelectedFile() {
        if (getFileFilter() instanceof FileEntry && (super.getSelectedFile() != null && !super.getSelectedFile().isDirectory())) {
            FileEntry fileEntry = (FileEntry) getFileFilter();
            String selectedName = super.getSelectedFile().getName();
            boolean accept = false;
            List extensions = fileEntry.getExtensions();
            for (Iterator iterator = extensions.iterator(); iterator.hasNext(); ) {
                String ext = (String) iterator.next();
                if (FileUtils.matchesExtension(selectedName, ext)) {
                    accept = true;
                    break;
                }
            }
            if (extensions.size() > 0 && !accept) {
                return new File(super.getSelectedFile().getPath() + (String) extensions.get(0));

            }
        }
        return super.getSelectedFile();
    }

    /**
     * A rejected file returns early, so the dialog stays open and dialogResult is not set.
     * onApprove and hiding run only while a dialog exists; the action event fires either way.
     */
    @Override
    public final void approveSelection() {
        if (!checkFileAllowed(getSelectedFile())) {
            return;
        }
        if (dialog != null) {
            onApprove();
            dialog.setVisible(false);
        }
        dialogResult = JFileChooser.APPROVE_OPTION;
        fireActionPerformed(TEXTS[2]);
    }

    /**
     * Each call builds a new dialog with result ERROR_OPTION. The method validates any preselected
     * file, which may show a balloon, then replaces the selection with the default file when a
     * name is configured. It returns dialogResult as read once setVisible(true) returns.
     */
    @Override
    public int showDialog(Component parent, String approveButtonText) throws HeadlessException {

        dialog = createDialog(parent);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                dialogResult = JFileChooser.CANCEL_OPTION;
            }
        });

        dialogResult = JFileChooser.ERROR_OPTION;

        rescanCurrentDirectory();

        if (getSelectedFile() != null) {
            checkFileAllowed(getSelectedFile());
        }

        if (controller.getFileName() != null) {
            setSelectedFile(getDefaultFile());
        }

        dialog.setVisible(true);

        return dialogResult;
    }

    /**
     * Hides the dialog and fires the cancel command string from TEXTS.
     */
    @Override
    public void cancelSelection() {
        if (dialog != null) {
            dialog.setVisible(false);
        }
        fireActionPerformed(TEXTS[5]);
    }

    /**
     * View listeners are stored in the same Swing listener list as action listeners, keyed by
     * class.
     */
    @Override
    public void addViewListener(ViewListener l) {
        listenerList.add(ViewListener.class, l);
    }

    @Override
    public void removeViewListener(ViewListener l) {
        listenerList.remove(ViewListener.class, l);
    }

    @Override
    public Controller getController() {
        return controller;
    }

    /**
     * A null argument unregisters the current controller; otherwise the new controller is
     * registered. The cast means only a SaveFileChooser is accepted.
     */
    @Override
    public void setController(Controller controller) {
        if (controller == null) {
            removeViewListener(this.controller);
        }
        else {
            addViewListener(controller);
        }
        this.controller = (SaveFileChooser) controller;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * After this runs, controller is null, so later calls that read it, such as setVisible(true),
     * will fail.
     */
    @Override
    public void dispose() {
        if (isDisposed()) {
            return;
        }

        Container parent = getParent();
        if (parent != null) {
            parent.remove(this);
            parent.validate();
            parent.repaint();
        }

        // getListeners returns a fresh array, so removing entries inside this loop does not
        // disturb the iteration.
        ViewListener[] viewListeners = listenerList.getListeners(ViewListener.class);
        for (int i = 0; i < viewListeners.length; i++) {
            ViewListener listener = viewListeners[i];
            listenerList.remove(ViewListener.class, listener);
        }

        closeBalloon();

        disposed = true;

        controller = null;

        if (dialog != null) {
            dialog.dispose();
            dialog = null;
        }
    }

    /**
     * Goes through the setVisible override, so initializeChooser runs.
     */
    public void showChooser() {
        setVisible(true);
    }

    public void hideChooser() {
        setVisible(false);
    }

    public boolean isShown() {
        return isVisible();
    }

    /**
     * Keys and command strings used throughout the class; filled once by the static block below,
     * before any instance exists.
     */
    private static final String[] TEXTS;

    // Decodes the obfuscated string table.
    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 63;
                        break;
                    case 1:
                        key = 45;
                        break;
                    case 2:
                        key = 29;
                        break;
                    case 3:
                        key = 112;
                        break;
                    default:
                        key = 33;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            TEXTS[index] = new String(chars).intern();
        }
    }

}
