/*
 * Abstract base for transfer configuration panels that also listens for transfer events and logs
 * them into a read-only styled text pane. The constructor builds the log panel. Subclasses supply
 * getConfigurationView, and the view is placed only when buildUI is called. getTransferEventPanel
 * hands out the log panel, which is never added to this panel itself. Every instance shares one
 * static file chooser and one static time-stamp format. transferUpdated can be called from any
 * thread, because it moves all document edits onto the Swing event thread.
 */
package com.nokia.em.poseidon.demos.transfer;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public abstract class ConfigPanel extends PPanel implements TransferListener {
    /**
     * Each log entry ends with two of these separators, which leaves a blank line between entries.
     */
    protected static final String LS = System.getProperty("line.separator");
    /**
     * The output is the time to milliseconds followed by the day.month.year date, each in
     * brackets, plus a trailing space. It is shared and not thread-safe, and it is only used
     * inside the event-thread runnable in transferUpdated.
     */
    protected static final SimpleDateFormat TIME_STAMP_DATE_FORMAT = new SimpleDateFormat("[HH:mm:ss.SSS] [dd.MM.yyyy] ");

    protected SimpleAttributeSet myTimeStampAttrSet;
    protected SimpleAttributeSet myBoldAttrSet;
    protected Document myEventLoggerDocument;

    /**
     * One chooser serves every panel. Each constructor sets the title again, and browseDirectory
     * resets the mode and directory on every call, so settings from another panel don't carry
     * over.
     */
    protected static JFileChooser myFileChooser = new JFileChooser();

    protected PPanel myEventPanel;

    public ConfigPanel() {
        // Set the file browser dialog title.
        myFileChooser.setDialogTitle("File browser");

        // Create the event panel used for event logging.
        createEventPanel();
    }

    public Component getTransferEventPanel() {
        return myEventPanel;
    }

    /**
     * Nothing in this class calls buildUI, so the configuration view appears only once a subclass
     * calls it.
     */
    protected void buildUI() {
        setLayout(new BorderLayout());
        add(getConfigurationView(), BorderLayout.CENTER);
    }

    protected abstract JComponent getConfigurationView();

    /**
     * Returns the absolute path of the approved selection, or aCurrentDir unchanged if the dialog
     * is cancelled or closed. selectionMode is a JFileChooser mode such as DIRECTORIES_ONLY.
     */
    protected String browseDirectory(String aCurrentDir, int selectionMode) {
        myFileChooser.setFileSelectionMode(selectionMode);
        myFileChooser.setCurrentDirectory(new File(aCurrentDir));

        if (myFileChooser.showOpenDialog(ConfigPanel.this) == JFileChooser.APPROVE_OPTION)
            return myFileChooser.getSelectedFile().getAbsolutePath();

        return aCurrentDir;
    }

    /**
     * Lays out the components in one new row. The first keeps the caller's left inset and each
     * later one gets 12 for spacing. For example, with an inset of 0 and three components the
     * insets are 0, 12, 12, then 0 again afterwards, so the next row starts as before. With no
     * components the call only advances the row.
     */
    protected void addComponentRow(ExtendedGridBagConstraints aGBConstraints, PPanel aPanel, Component... aComponents) {
        // Save the initial left inset used in the constraints.
        int prevLeftInset = aGBConstraints.insets.left;
        aGBConstraints.nextRow();

        for (Component component : aComponents) {
            aPanel.add(component, aGBConstraints);
            aGBConstraints.setLeftInset(12);
            aGBConstraints.nextColumn();
        }

        aGBConstraints.setLeftInset(prevLeftInset);
    }

    /**
     * Timestamps use red bold text and field labels use bold, while values are inserted with null
     * attributes and so appear plain.
     */
    private void createEventPanel() {
        myTimeStampAttrSet = new SimpleAttributeSet();
        StyleConstants.setForeground(myTimeStampAttrSet, Color.RED);
        StyleConstants.setBold(myTimeStampAttrSet, true);

        myBoldAttrSet = new SimpleAttributeSet();
        StyleConstants.setBold(myBoldAttrSet, true);

        JTextPane eventPane = new JTextPane();
        eventPane.setOpaque(false);
        myEventLoggerDocument = eventPane.getStyledDocument();
        // setEditable(false) only blocks user edits; programmatic insertString and remove calls
        // still change the document.
        eventPane.setEditable(false);

        JScrollPane scrollPane = new JScrollPane(eventPane);

        myEventPanel = new PPanel(new BorderLayout(0, 6));
        myEventPanel.setBorder(new EmptyBorder(6, 12, 6, 6));

        JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.Y_AXIS));
        headerPanel.add(titlePanel);

        PLabel titleLabel = new PLabel("Transfer info logging:");
        titleLabel.setLabelType(ClientProperties.LABEL_TITLE);
        titlePanel.add(titleLabel);
        titlePanel.add(Box.createVerticalStrut(6));

        JButton clearButton = new JButton("Clear");
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent aE) {
                try {
                    // Clears the whole log; the range 0 to the current length is always valid.
                    myEventLoggerDocument.remove(0, myEventLoggerDocument.getLength());
                } catch(BadLocationException ble) {
                    ble.printStackTrace();
                }
            }
        });

        titlePanel.add(clearButton);

        myEventPanel.add(headerPanel, BorderLayout.NORTH);
        myEventPanel.add(scrollPane, BorderLayout.CENTER);
    }

    public void transferUpdated(final TransferInfo aTransferInfo) {
        // Transfer events may arrive off the event thread, so the document edits are deferred to
        // it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A File target is shown by its name only, any other target by toString, and a
                // null target as "null".
                Object transferTarget = aTransferInfo.getTransferTarget();
                try {
                    // Display date/time stamp.
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), TIME_STAMP_DATE_FORMAT.format(new Date(System.currentTimeMillis())), myTimeStampAttrSet);
                    // Info type.
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), aTransferInfo.getTransferStatus().toString() + "  Target: ", myBoldAttrSet);
                    // Transfer target.
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), transferTarget instanceof File ? ((File) transferTarget).getName() : transferTarget != null ? transferTarget.toString() : "null", null);
                    // Content length.
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), "  Content length: ", myBoldAttrSet);
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), String.valueOf(aTransferInfo.getContentLength()), null);
                    // Percentage.
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), "  Percentage: ", myBoldAttrSet);
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), String.valueOf(aTransferInfo.getTransferPercentage()), null);
                    // Protocol response code.
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), "  Protocol response code: ", myBoldAttrSet);
                    // A null response code is written as "null" to avoid calling toString on null.
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), aTransferInfo.getProtocolResponseCode() == null ? "null" : aTransferInfo.getProtocolResponseCode().toString(), null);
                    // Info message.
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), "  Message: ", myBoldAttrSet);
                    // A null message also shows as "null" through string concatenation.
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), aTransferInfo.getInfoMessage() + LS + LS, null);
                } catch (BadLocationException e) {
                    // If an insert fails, the stack trace is printed and the entry stays partial;
                    // the pieces already added are not removed.
                    e.printStackTrace();
                }
            }
        });
    }
}
