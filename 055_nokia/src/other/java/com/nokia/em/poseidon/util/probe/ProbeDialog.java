/*
 * Shows a modal dialog where the user picks one probe by name and sees its type, description and
 * total time, opens a table of its recorded executions, or exports the report of every probe to a
 * text file. The combo box holds probe names taken from ProbeManager and is rebuilt whenever the
 * manager reports a probe added, stopped or removed. Each rebuild or selection change runs
 * updateSelection, which looks the name up again in the manager and refreshes the labels and the
 * Execution Times button. Component changes are routed onto the Swing event thread, because
 * manager callbacks arrive on whatever thread called the manager.
 */
package com.nokia.em.poseidon.util.probe;

import com.nokia.widgets.PComboBox;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.layout.PButtonRowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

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
import javax.swing.filechooser.FileFilter;

/** Dialog for probes. */
public class ProbeDialog extends JDialog {

    /**
     * Formats start and end times as local wall-clock time down to milliseconds, with no date
     * part.
     */
    private static final String TIME_FORMAT = "HH:mm:ss:SSS";

    /**
     * Holds probe names rather than Probe objects, so every use resolves the name through
     * ProbeManager.getProbe.
     */
    protected PComboBox myComboBox;
    protected JLabel myNameLabel;
    protected JLabel myTypeLabel;
    protected JLabel myDescLabel;
    protected JLabel myTimeLabel;
    /**
     * Enabled only when the selected probe has at least one recorded execution, as set in
     * updateSelection.
     */
    protected JButton myTimesButton; // Opens the Execution Times subdialog

    public ProbeDialog(JFrame parent) {
        super(parent);
        init();
        buildUI();
    }

    /**
     * Must run before buildUI, which places these labels, the combo box and the button into the
     * layout.
     */
    private void init() {
        myNameLabel = PLabel.createValueText("");
        myTypeLabel = PLabel.createValueText("");
        myDescLabel = PLabel.createValueText("");
        myTimeLabel = PLabel.createValueText("");

        myComboBox = new PComboBox();
        myComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                updateSelection();
            }
        });

        if (myComboBox.getItemCount() > 0) {
            myComboBox.setSelectedIndex(0);
        }

        // The manager keeps listeners in a static set and this class never removes this one, so it
        // keeps rebuilding the combo box after the dialog is disposed.
        ProbeManager.addListener(new ProbeManagementListener() {
            public void probeAdded(Probe probe) {
                refreshProbeCombo();
            }

            public void probeExecutionFinished(Probe probe) {
                refreshProbeCombo();
            }

            public void probeRemoved(Probe probe) {
                refreshProbeCombo();
            }
        });

        myTimesButton = new JButton("Execution Times");
        myTimesButton.setEnabled(false);
        myTimesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showProbeTimesDialog();
            }
        });
    }

    private void buildUI() {
        setModal(true);
        setResizable(true);
        setTitle("Performance probes");
        // Called before pack, so the position is computed from the dialog's size at that moment.
        setLocationRelativeTo(getParent());
        setLayout(new BorderLayout());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Create subpanel with GridBagLayout and content
        JPanel contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBorder(new EmptyBorder(0, 0, 0, 12));

        ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
        constraints.anchor = ExtendedGridBagConstraints.NORTHWEST;
        constraints.setTopInset(12);
        contentPanel.add(PLabel.createSystemText("Select probe:"), constraints);
        constraints.nextColumn();
        constraints.weightx = 1.0;
        contentPanel.add(myComboBox, constraints);
        constraints.setTopInset(3);
        constraints.weightx = 0;

        // If the constructor runs off the event thread, this refresh is deferred, and the
        // updateSelection call below sees an empty combo box and only disables the button.
        refreshProbeCombo();

        constraints.nextRow();
        contentPanel.add(PLabel.createSystemText("Name:"), constraints);
        constraints.nextColumn();
        contentPanel.add(myNameLabel, constraints);
        constraints.nextRow();
        contentPanel.add(PLabel.createSystemText("Type:"), constraints);
        constraints.nextColumn();
        contentPanel.add(myTypeLabel, constraints);
        constraints.nextRow();
        contentPanel.add(PLabel.createSystemText("Description:"), constraints);
        constraints.nextColumn();
        contentPanel.add(myDescLabel, constraints);
        constraints.nextRow();
        contentPanel.add(PLabel.createSystemText("Execution time:"), constraints);
        constraints.nextColumn();
        contentPanel.add(myTimeLabel, constraints);
        constraints.nextRow();
        constraints.gridwidth = 2;
        constraints.weighty = 1.0;
        contentPanel.add(myTimesButton, constraints);

        // Add content panel to this dialog
        add(contentPanel, BorderLayout.CENTER);

        // Do initial update for probe panel
        updateSelection();

        // create button panel
        JPanel buttonPanel = new JPanel(new PButtonRowLayout());
        JButton exportButton = new JButton("Export to file");
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exportToFile();
            }
        });
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        buttonPanel.add(exportButton);
        buttonPanel.add(closeButton);

        // Add button panel to this dialog
        add(buttonPanel, BorderLayout.SOUTH);
        // pack gives the preferred size, and recording it as the minimum lets the user enlarge the
        // resizable dialog but not shrink it below that layout.
        pack();
        setMinimumSize(getSize());
    }

    /**
     * If called from a non-Swing thread, the method queues itself with invokeLater and reruns on
     * the event thread, where the first branch runs. Clearing and refilling changes the selection,
     * which fires item events and reruns updateSelection. Items follow the iteration order of the
     * manager's HashMap, so they are not sorted.
     */
    protected void refreshProbeCombo() {
        if (SwingUtilities.isEventDispatchThread()) {
            myComboBox.removeAllItems();
            for (Probe probe: ProbeManager.getProbes()) {
                myComboBox.addItem(probe.getName());
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    refreshProbeCombo();
                }
            });
        }
    }

    protected void updateSelection() {
        // With an empty combo the labels keep their previous state and the button is disabled.
        if (myComboBox.getItemCount() > 0) {
            String item = (String) myComboBox.getSelectedItem();
            Probe probe = ProbeManager.getProbe(item);
            myNameLabel.setText(probe.getName());
            myTypeLabel.setText(probe.getType().toString());
            myDescLabel.setText(probe.getDescription());
            // Totals are in milliseconds, so 1500 ms is shown as "1.5 s". For a ONE_EXECUTION
            // probe, stop resets the total, so this is only the latest execution.
            myTimeLabel.setText(Probe.convertMsToSeconds(probe.getTotalExecutionTime()) + " s");
            // ONE_EXECUTION and INCREMENTAL probes clear their list on each stop, so for them this
            // count is at most one.
            int probeCount = probe.getValues().size();
            myTimesButton.setEnabled(probeCount > 0);
        } else {
            myTimesButton.setEnabled(false);
        }
    }

    /** Export all probes to text file */
    protected void exportToFile() {
        JFileChooser fc = new JFileChooser();

        // The filter only limits which files the chooser lists. It adds no extension, so the
        // report is written under exactly the name chosen.
        fc.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
                if (f.getName().toLowerCase().endsWith(".txt")) {
                    return true;
                }
                return false;
            }

            public String getDescription() {
                return "Text files";
            }
        });

        int retVal = fc.showSaveDialog(this);
        if (retVal == JFileChooser.APPROVE_OPTION) {
            try {
                // Creates the file or empties an existing one, then writes the report of all
                // registered probes, not only the selected one.
                PrintWriter pw = new PrintWriter(fc.getSelectedFile());
                pw.write(ProbeManager.printProbeInfo());
                pw.close();
            } catch (FileNotFoundException e1) {
                // ignored
            }
        }
    }

    /** Opens a JDialog which contains a table with execution times  */
    protected void showProbeTimesDialog() {
        // Reached only from the button, which updateSelection enables when the selected probe has
        // values.
        Probe probe =
            ProbeManager.getProbe((String)myComboBox.getSelectedItem());
        int valueCount = probe.getValues().size();
        SimpleDateFormat formatter =
            new SimpleDateFormat(TIME_FORMAT);
        // One row per recorded execution and four columns, filled cell by cell below. The default
        // model allows editing, but edits only change this table, not the probe.
        JTable table = new JTable(valueCount, 4);
        table.setCellSelectionEnabled(false);
        table.setFocusable(false);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(600, 400));
        table.getColumnModel().getColumn(0).setHeaderValue("Start time");
        table.getColumnModel().getColumn(1).setHeaderValue("End time");
        table.getColumnModel().getColumn(2).setHeaderValue("Execution time");
        table.getColumnModel().getColumn(3).setHeaderValue("Comment");
        table.getColumnModel().getColumn(3).setPreferredWidth(250);
        for (int i = 0; i < valueCount; i++) {
            ProbeExecutionInfo info =
                (ProbeExecutionInfo)probe.getValues().get(i);
            // Start and end are epoch milliseconds taken from System.currentTimeMillis in
            // ProbeManager, so they format as time of day.
            table.setValueAt(formatter.format(new Date(info.getStartTime())),
                             i, 0);
            table.setValueAt(formatter.format(new Date(info.getEndTime())), i,
                             1);
            table.setValueAt(info.getExecutionTime() + " ms", i, 2);
            table.setValueAt(info.getComment(), i, 3);
        }

        // opens a JDialog which contains a table with execution times
        final JDialog executionTimeDialog = new JDialog(this, "Execution Times");
        executionTimeDialog.add(scrollPane, BorderLayout.CENTER);
        executionTimeDialog.setSize(600, 500);
        executionTimeDialog.setLocationRelativeTo(this);
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                executionTimeDialog.dispose();
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(closeButton);
        executionTimeDialog.add(buttonPanel, BorderLayout.SOUTH);
        executionTimeDialog.setVisible(true);
    }
}
