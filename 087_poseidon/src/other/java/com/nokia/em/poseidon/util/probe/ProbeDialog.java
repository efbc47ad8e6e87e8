/*
 * Modal dialog for browsing the probes in ProbeRegistry. A selector lists probe keys; labels show
 * the selected probe's key, mode, description and formatted duration; a button opens a table of
 * that probe's events. The constructor builds the components and then lays them out, and the
 * layout step fills the selector and shows the current selection. Listeners that receive the
 * dialog drive refreshProbes and showSelected when the selection or the registry changes. The
 * export button writes ProbeRegistry.describe() to a file the user chooses.
 */
package com.nokia.em.poseidon.util.probe;

import com.nokia.widgets.TextFieldBase;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.LayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Current registry content dump
 */
public class ProbeDialog extends JDialog {

    private static final String resourceKey;
    protected TextFieldBase probeSelector;
    protected JLabel nameLabel;
    protected JLabel timeLabel;
    protected JLabel messageLabel;
    protected JLabel durationLabel;
    protected JButton viewButton;

    public static int guard = 0;

    /**
     * UI texts used by index below: captions, button labels, titles, BorderLayout positions, the
     * table's date pattern, column headers and duration suffixes.
     */
    private static final String[] strings;

    static {
        resourceKey = decode("");
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    // strings are kept XOR-masked with a repeating five-value key
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * CTOR
     * 
     * @param parent
     */
    public ProbeDialog(final JFrame parent) {
        super(parent);
        initComponents();
        layoutComponents();
    }

    /**
     * Creates the main components
     */
    private void initComponents() {
        // The labels stay empty until showSelected finds a probe.
        nameLabel = TextLabel.createValue("");
        timeLabel = TextLabel.createValue("");
        messageLabel = TextLabel.createValue("");
        durationLabel = TextLabel.createValue("");
        probeSelector = new TextFieldBase();
        // The selection listener is attached before any items are added, so later refreshes also
        // fire it.
        probeSelector.addItemListener(new SelectionListener(this));
        if (probeSelector.getItemCount() > 0)
            probeSelector.setSelectedIndex(0);
        ProbeRegistry.addListener(new RegistryListener(this));
        viewButton = new JButton(strings[11]);
        // Stays disabled until showSelected finds a probe with at least one event.
        viewButton.setEnabled(false);
        viewButton.addActionListener(new ViewAction(this));
    }

    /**
     * Layout them
     */
    private void layoutComponents() {
        // some global settings
        setModal(true);
        setResizable(true);
        setTitle(strings[12]);
        setLocationRelativeTo(getParent());
        setLayout(new BorderLayout());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Main panel
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EmptyBorder(0, 0, 0, 12));
        LayoutConstraints gbc = new LayoutConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // The first row uses a gap of 12; from the second row on the gap is reset to 3.
        gbc.setGap(12);
        panel.add(TextLabel.createCaption(strings[17]), gbc);
        gbc.nextColumn();
        gbc.weightx = 1.0;
        panel.add(probeSelector, gbc);
        gbc.setGap(3);
        gbc.weightx = 0.0;
        // Off the event thread this only schedules the refresh, so the selector can still be empty
        // when showSelected runs further down, which leaves the view button disabled.
        refreshProbes();
        gbc.nextRow();
        panel.add(TextLabel.createCaption(strings[19]), gbc);
        gbc.nextColumn();
        panel.add(nameLabel, gbc);
        gbc.nextRow();
        panel.add(TextLabel.createCaption(strings[20]), gbc);
        gbc.nextColumn();
        panel.add(timeLabel, gbc);
        gbc.nextRow();
        panel.add(TextLabel.createCaption(strings[14]), gbc);
        gbc.nextColumn();
        panel.add(messageLabel, gbc);
        gbc.nextRow();
        panel.add(TextLabel.createCaption(strings[16]), gbc);
        gbc.nextColumn();
        panel.add(durationLabel, gbc);
        gbc.nextRow();
        // The view button spans both columns, and weighty 1.0 gives it the spare vertical space.
        gbc.gridwidth = 2;
        gbc.weighty = 1.0;
        panel.add(viewButton, gbc);
        add(panel, strings[21]);
        showSelected();
        // Buttons
        JPanel buttonPanel = new JPanel(new ButtonBarLayout());
        JButton closeButton = new JButton(strings[15]);
        closeButton.addActionListener(new CloseAction(this));
        JButton exportButton = new JButton(strings[18]);
        exportButton.addActionListener(new ExportAction(this));
        buttonPanel.add(closeButton);
        buttonPanel.add(exportButton);
        add(buttonPanel, strings[13]);
        // Pack and set minimum size
        pack();
        // The packed size becomes the minimum, so the dialog can be enlarged but not shrunk below
        // its initial layout.
        setMinimumSize(getSize());
    }

    protected void refreshProbes() {
        // Calls can come from registry listeners on other threads; those calls are re-posted to
        // the Swing event thread through RefreshTask.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new RefreshTask(this));
            return;
        }

        // The list is rebuilt from scratch each time, in the order ProbeRegistry.getProbes
        // returns.
        probeSelector.removeAllItems();
        for (final Probe element : ProbeRegistry.getProbes()) {
            probeSelector.addItem(element.getKey());
        }
    }

    protected void showSelected() {
        final String selected = (String) probeSelector.getSelectedItem();
        // With no items, only the view button is reset; the labels keep their previous text.
        if (probeSelector.getItemCount() > 0) {
            final Probe probe = ProbeRegistry.getProbe(selected);

            nameLabel.setText(probe.getKey());
            timeLabel.setText(probe.getMode().toString());
            messageLabel.setText(probe.getDescription());
            final double duration = probe.getDuration();
            // Probe.formatDuration formats the duration, and a suffix from strings is appended.
            final String formattedDuration = String.valueOf(Probe.formatDuration(duration));
            durationLabel.setText(formattedDuration + strings[10]);

            final int probeCount = probe.getEvents().size();
            // Viewing is allowed only when the probe has recorded events.
            viewButton.setEnabled(probeCount > 0);
        } else {
            viewButton.setEnabled(false);
        }
    }

    protected void exportReport() {
        JFileChooser fileChooser = new JFileChooser();
        // Set filter specifying which extension classes are allowed:
        fileChooser.setFileFilter(new ReportFileFilter(this));

        int returnVal = fileChooser.showSaveDialog(this);
        // The report is written only when the user confirms the save dialog; otherwise nothing
        // happens.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                PrintWriter writer = new PrintWriter(fileChooser.getSelectedFile());
                writer.write(ProbeRegistry.describe());
                writer.close();
            } catch (final FileNotFoundException e1) {
            }
        }
    }

    /**
     * Assumes a probe is selected. The view button that leads here is enabled only when the
     * selected probe has events.
     */
    protected void showTable() {
        final String selected = (String) probeSelector.getSelectedItem();
        final Probe probe = ProbeRegistry.getProbe(selected);
        final List<ProbeEvent> probeEvents = probe.getEvents();
        final int rowCount = probeEvents.size();
        final SimpleDateFormat formatter = new SimpleDateFormat(strings[0]);
        // Four columns, in order: start time, end time, duration with its suffix, and message.
        final JTable table = new JTable(rowCount, 4);
        table.setCellSelectionEnabled(false);
        table.setFocusable(false);
        final JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(600, 400));

        table.getColumnModel().getColumn(0).setHeaderValue(strings[6]);
        table.getColumnModel().getColumn(1).setHeaderValue(strings[3]);
        table.getColumnModel().getColumn(2).setHeaderValue(strings[9]);
        table.getColumnModel().getColumn(3).setHeaderValue(strings[2]);
        table.getColumnModel().getColumn(3).setPreferredWidth(250);

        for (int i = 0; i < rowCount; i++) {
            final ProbeEvent probeEvent = probeEvents.get(i);
            // Start and end times are epoch milliseconds, formatted with the pattern in
            // strings[0].
            table.setValueAt(formatter.format(new Date(probeEvent.getStartTime())), i, 0);
            table.setValueAt(formatter.format(new Date(probeEvent.getEndTime())), i, 1);
            table.setValueAt(probeEvent.getDuration() + strings[1], i, 2);
            table.setValueAt(probeEvent.getMessage(), i, 3);
        }

        // A separate, non-modal child window. Its close button gets both this dialog and the new
        // one through DisposeAction.
        final JDialog dialog = new JDialog(this, strings[8]);
        dialog.add(scrollPane, strings[5]);
        dialog.setSize(600, 500);
        dialog.setLocationRelativeTo(this);
        final JButton closeButton = new JButton(strings[4]);
        closeButton.addActionListener(new DisposeAction(this, dialog));
        final JPanel dummyPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        dummyPanel.add(closeButton);
        dialog.add(dummyPanel, strings[7]);
        dialog.setVisible(true);

    }
}
