package com.nokia.em.sitemgr.gui.commission.pages;

import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.commission.NoticeMessage;
import com.nokia.em.sitemgr.services.commission.ValidationContext;

import java.awt.Component;
import java.awt.Cursor;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Feedback of the commissioning pages while configuration files are checked: the busy state of
 * a page, the balloons that tell about the files and the question asked before a large archive
 * is scanned. One balloon is shown at a time.
 */
public final class FileValidator {

    /** Balloon type of an information message. */
    private static final int INFO_TYPE = 0;

    /** Balloon type of a warning. */
    private static final int WARNING_TYPE = 1;

    /** Resource keys of the large file question. */
    private static final String LARGE_FILE_TITLE_KEY = "FileValidator.LargeFileTitle";

    /**
     * The title and text of the confirm dialog are looked up by these keys in this class's bundle.
     */
    private static final String LARGE_FILE_TEXT_KEY = "FileValidator.LargeFileText";

    /** The balloon shown now, or null. */
    private static Balloon balloon;

    /** The label of the page that is busy, or null. */
    private static JComponent busyLabel;

    private FileValidator() {
    }

    private static ResourceBundle getMessages() {
        return I18n.getI18n().getBundle(FileValidator.class);
    }

    /**
     * Asks the user whether a file with very many entries is scanned.
     *
     * @param owner the component the question is shown over
     * @return true when the user accepts
     */
    public static boolean confirmLargeFile(Component owner) {
        ResourceBundle messages = getMessages();
        int answer = JOptionPane.showConfirmDialog(owner, messages.getString(LARGE_FILE_TEXT_KEY),
                messages.getString(LARGE_FILE_TITLE_KEY), JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        // Closing the dialog gives CLOSED_OPTION, which counts as "no".
        return answer == JOptionPane.YES_OPTION;
    }

    /**
     * Shows the page of the label busy.
     */
    public static void showProgress(JComponent label) {
        // The label is kept, so showTitles() can reach it later.
        busyLabel = label;
        if (label != null) {
            label.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    /**
     * Ends the busy state shown with {@link #showProgress(JComponent)}.
     */
    public static void hideProgress() {
        // Only the cursor is reset; the label stays stored, so showTitles() still writes to it
        // after the busy state ends.
        if (busyLabel != null) {
            busyLabel.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Shows a notice of the page in a balloon at the label.
     */
    public static void showMessage(JComponent label, NoticeMessage message) {
        // The notice's title becomes the balloon title and its name the balloon text.
        showBalloon(label, message.getTitle(), message.getName(), INFO_TYPE, 0);
    }

    /**
     * Shows the titles of the messages of the page as the tooltip of its label.
     */
    public static void showTitles(List titles) {
        // Does nothing before any showProgress() call.
        if (busyLabel == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // Null titles are skipped and the rest are joined by newlines. When none remain, the tool
        // tip is set to null, which removes it.
        for (Object title : titles) {
            if (title == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(title);
        }
        busyLabel.setToolTipText(text.length() > 0 ? text.toString() : null);
    }

    /**
     * Shows the result of a validation in a warning balloon at the label.
     */
    public static void showValidationMessage(final JComponent label, final String text,
            final ValidationContext context) {
        // Deferred to the event thread, so the balloon is built there even when validation runs on
        // another thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showBalloon(label, context.getTitle(), text, WARNING_TYPE, 0);
            }
        });
    }

    /**
     * Shows a balloon at the host, closing the one shown before.
     *
     * @return the balloon
     */
    public static Balloon showBalloon(JComponent host, String title, String message, int type, int position) {
        // Closing the former balloon first keeps at most one balloon open. The state is static, so
        // this holds across all pages.
        hideBalloon();
        balloon = new Balloon(host, SwingUtilities.getWindowAncestor(host), message, title, type, position);
        balloon.showBalloon();
        return balloon;
    }

    /**
     * Closes the balloon shown, if any.
     */
    public static void hideBalloon() {
        if (balloon != null) {
            balloon.close();
            balloon = null;
        }
    }

    /**
     * Called when the entry of a page changes: the balloon about the former entry is closed.
     */
    public static void refresh() {
        hideBalloon();
    }
}
