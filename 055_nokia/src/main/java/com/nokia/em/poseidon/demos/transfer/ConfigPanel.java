/*
 * Abstract Swing base panel for the transfer demos. Its constructor builds a separate log panel
 * with a read-only styled text pane and a Clear button. As a transfer listener, it appends one
 * styled record per event on the event dispatch thread. Subclasses supply their main view through
 * getConfigurationView, which buildUI places in the center. The constructor does not call buildUI,
 * so a subclass calls it once its own fields are ready. browseDirectory and addComponentRow are
 * helpers for subclasses: one runs a single file chooser shared by all instances, the other lays
 * components into a grid bag row.
 */
package com.nokia.em.poseidon.demos.transfer;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;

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

public abstract class ConfigPanel extends PPanel implements TransferListener
{
    /**
     * Platform line separator; each log record ends with two of these, which leaves a blank line
     * between records.
     */
    protected final static String LS = System.getProperty("line.separator");

    /**
     * Pattern for the prefix of each record: time with milliseconds, then day.month.year, each
     * part in square brackets.
     */
    protected final static String TIME_STAMP_FORMAT = "[HH:mm:ss.SSS] [dd.MM.yyyy]";

    /**
     * Red bold style for the timestamp, set up in createEventPanel.
     */
    protected SimpleAttributeSet myTimeStampAttrSet;

    /**
     * Bold style for the status and the field labels in each record.
     */
    protected SimpleAttributeSet myBoldAttrSet;

    /**
     * Styled document of the log pane; transferUpdated appends to it and the Clear button empties
     * it.
     */
    protected Document myEventLoggerDocument;

    /**
     * Static, so every panel shares one chooser; each constructor resets its title, and
     * browseDirectory resets mode, directory and settings key before each use.
     */
    protected static FileChooserBase myFileChooser = new FileChooserBase();

    protected PPanel myEventPanel;

    public ConfigPanel()
    {
        super();

        myFileChooser.setDialogTitle("File browser");

        // Built here, before any subclass constructor body runs, so the document and styles exist
        // before a subclass can register itself as a transfer listener.
        createEventPanel();
    }

    /**
     * Returns the log panel built in the constructor; it is not added to this panel, so the caller
     * decides where to show it.
     */
    public Component getTransferEventPanel()
    {
        return myEventPanel;
    }

    /**
     * Subclasses call this after their own fields are set, because getConfigurationView builds its
     * view from them.
     */
    protected void buildUI()
    {
        setLayout(new BorderLayout());

        add(getConfigurationView(), BorderLayout.CENTER);

    }

    /**
     * Shows a modal open dialog starting at the given path. It returns the chosen file's absolute
     * path, or the given path unchanged when the dialog is cancelled or closed. The settings key
     * includes the selection mode, so browsing for directories (mode 1) and for files (mode 0) get
     * different keys.
     */
    protected String browseDirectory(String directory, int selectionMode)
    {
        myFileChooser.setFileSelectionMode(selectionMode);

        myFileChooser.setCurrentDirectory(new File(directory));

        myFileChooser.setSettingsKey("ConfigPanel.BrowseDirectory" + selectionMode);

        int returnVal = myFileChooser.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            return myFileChooser.getSelectedFile().getAbsolutePath();
        }

        return directory;
    }

    /**
     * Starts a new row and adds the components left to right, one per column. The first component
     * keeps the caller's left inset and each later one gets 12 pixels. The inset is restored at
     * the end, so only the row and column position of the constraints change. With no components,
     * only the row advances.
     */
    protected void addComponentRow(ExtendedGridBagConstraints constraints, PPanel panel, Component... components)
    {
        int origLeftInset = constraints.insets.left;

        constraints.nextRow();

        for (Component comp : components)
        {
            panel.add(comp, constraints);

            // Set after the add, so it takes effect from the second component onward.
            constraints.setLeftInset(12);
            constraints.nextColumn();
        }

        constraints.setLeftInset(origLeftInset);
    }

    @Override
    public void transferUpdated(final TransferInfo info)
    {
        // Posting the work keeps document changes on the Swing thread whichever thread calls this;
        // info is read later, when the task runs.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                Object target = info.getTransferTarget();

                try
                {
                    // Each insert goes at the current end, so the pieces form one record:
                    // timestamp, status, target, content length, percentage, response code and
                    // message. A new formatter is created for each record.
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), new SimpleDateFormat(
                            TIME_STAMP_FORMAT).format(new Date(System.currentTimeMillis())), myTimeStampAttrSet);
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), info.getTransferStatus()
                            .toString()
                            + "  Target: ", myBoldAttrSet);
                    // File targets show only their name, other targets use toString, and a null
                    // target prints "null".
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(),
                            target instanceof File ? ((File) target).getName() : target != null ? target
                                    .toString() : "null", null);
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), "  Content length: ",
                            myBoldAttrSet);
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), info.getContentLength() + "",
                            null);
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), "  Percentage: ",
                            myBoldAttrSet);
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), info
                            .getTransferPercentage()
                            + "", null);
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(),
                            "  Protocol response code: ", myBoldAttrSet);
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(),
                            info.getProtocolResponseCode() == null ? "null" : info.getProtocolResponseCode()
                                    .toString(), null);
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), "  Message: ", myBoldAttrSet);
                    // String concatenation prints "null" when the message is null.
                    myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), info.getInfoMessage() + LS
                            + LS, null);
                }
                catch (BadLocationException e)
                {
                    // Pieces inserted before a failing insert stay in the document, so the record
                    // is left partial.
                    e.printStackTrace();
                }
            }
        });
    }

    protected abstract JComponent getConfigurationView();

    /**
     * Creates the log styles, document and panel; called once, from the constructor.
     */
    private void createEventPanel()
    {
        myTimeStampAttrSet = new SimpleAttributeSet();
        StyleConstants.setForeground(myTimeStampAttrSet, Color.RED);
        StyleConstants.setBold(myTimeStampAttrSet, true);

        myBoldAttrSet = new SimpleAttributeSet();
        StyleConstants.setBold(myBoldAttrSet, true);

        JTextPane textPanel = new JTextPane();
        textPanel.setOpaque(false);
        myEventLoggerDocument = textPanel.getStyledDocument();
        textPanel.setEditable(false);

        JScrollPane scrolPane = new JScrollPane(textPanel);

        myEventPanel = new PPanel(new BorderLayout(0, 6));
        myEventPanel.setBorder(new EmptyBorder(6, 12, 6, 6));

        // The title and button column sits in a left-aligned flow panel, so it keeps its preferred
        // size instead of stretching across the north edge.
        JPanel masterHeader = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel header = new JPanel();
        header.setLayout(new BoxLayout(header, BoxLayout.Y_AXIS));
        masterHeader.add(header);

        PLabel eventLabel = new PLabel("Transfer info logging:");
        eventLabel.setLabelType(ClientProperties.LABEL_TITLE);
        header.add(eventLabel);

        header.add(Box.createVerticalStrut(6));

        JButton button = new JButton("Clear");

        button.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // Removing from offset 0 for the current length empties the whole log.
                    myEventLoggerDocument.remove(0, myEventLoggerDocument.getLength());
                }
                catch (BadLocationException er)
                {
                    er.printStackTrace();
                }
            }
        });

        header.add(button);

        myEventPanel.add(masterHeader, BorderLayout.NORTH);
        myEventPanel.add(scrolPane, BorderLayout.CENTER);
    }
}
