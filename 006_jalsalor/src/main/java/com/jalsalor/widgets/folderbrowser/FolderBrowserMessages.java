package com.jalsalor.widgets.folderbrowser;

import java.awt.Component;

import javax.swing.JOptionPane;

import com.nokia.widgets.util.WidgetResources;

/**
 * The error messages of the folder browser, shown as dialogs over the given component. The
 * texts come from the widget string bundle.
 */
public final class FolderBrowserMessages {

    private FolderBrowserMessages() {
    }

    /**
     * showMessageDialog is modal and blocks until dismissed, so call it on the event thread; a
     * null parent puts the dialog over a default frame.
     */
    private static void show(Component parent, String key) {
        JOptionPane.showMessageDialog(parent, WidgetResources.getString(key),
                WidgetResources.getString("FolderBrowser.Title"), JOptionPane.ERROR_MESSAGE);
    }

    public static void showInvalidNameError(Component parent) {
        show(parent, "FolderBrowser.Error.InvalidName");
    }

    public static void showEmptyNameError(Component parent) {
        show(parent, "FolderBrowser.Error.EmptyName");
    }

    public static void showInvalidCharsError(Component parent) {
        show(parent, "FolderBrowser.Error.InvalidChars");
    }

    public static void showAlreadyExistsError(Component parent) {
        show(parent, "FolderBrowser.Error.AlreadyExists");
    }

    public static void showCreateFailedError(Component parent) {
        show(parent, "FolderBrowser.Error.CreateFailed");
    }

    /**
     * The rename errors reuse the create texts, so editing those bundle entries changes both
     * messages.
     */
    public static void showRenameInvalidNameError(Component parent) {
        show(parent, "FolderBrowser.Error.InvalidName");
    }

    public static void showRenameEmptyNameError(Component parent) {
        show(parent, "FolderBrowser.Error.EmptyName");
    }

    public static void showRenameInvalidCharsError(Component parent) {
        show(parent, "FolderBrowser.Error.InvalidChars");
    }

    public static void showRenameAlreadyExistsError(Component parent) {
        show(parent, "FolderBrowser.Error.AlreadyExists");
    }

    public static void showRenameFailedError(Component parent) {
        show(parent, "FolderBrowser.Error.RenameFailed");
    }

    /**
     * Shows the DeleteFailed text whatever caused the failure.
     */
    public static void showDeleteErrorGeneralFault(Component parent) {
        show(parent, "FolderBrowser.Error.DeleteFailed");
    }
}
