/*
 * Shows the probes held in ProbeRegistry in a modal Swing dialog: a combo box lists probe names,
 * and choosing one fills the name, value, description and duration labels. A registry listener
 * rebuilds the list whenever a probe is added, updated or removed, moving that work onto the event
 * dispatch thread. The details button opens a second, non-modal dialog with a table of the
 * selected probe's entries. The export button writes the registry's whole report to a file the
 * user picks. Visible texts come from static arrays that are unmasked once, when the class loads.
 */
package com.nokia.em.poseidon.util.probe;

import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.jalsalor.widgets.LocaleComboBox;
import com.jalsalor.widgets.labels.LocalizedLabel;
import com.jalsalor.widgets.layout.ButtonBarLayout;
import com.jalsalor.widgets.layout.FormConstraints;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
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

/**
 * Builds a dialog that can be used to interactively browse the system's stored
 * probes.
 */
public class ProbeDialog extends JDialog {

  /**
   * Holds probe names only; the selected name is the key passed to ProbeRegistry.getProbe wherever
   * a probe is needed.
   */
  protected LocaleComboBox probeSelector;
  protected JLabel nameLabel;
  protected JLabel valueLabel;
  protected JLabel descriptionLabel;
  protected JLabel durationLabel;
  protected JButton detailsButton;
  
  /**
   * Read by fixed index throughout the dialog, so reordering the entries in the initializer
   * changes every label, title and column header that uses them.
   */
  private static final String[] TEXTS;
  private static final String[] FILTER_TEXTS;
  
  static {
    TEXTS = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    // Index 0 is the chooser filter's description and index 1 is the suffix that accept compares
    // against the lowercased file name.
    FILTER_TEXTS = new String[] { decodeFilterText(""), decodeFilterText("") };
  }
  
  
  /**
   * Builds a new dialog as a child of the given parent.
   */
  public ProbeDialog(JFrame parent) {
    super(parent);
    
    // Components must exist before layoutComponents runs, because it adds these fields to panels
    // and calls refreshProbes and updateDetails, which read them.
    initComponents();
    layoutComponents();
  }
  
  
  /**
   * Only initializes components, no layout.
   */
  private void initComponents() {
    nameLabel = LocalizedLabel.of("");
    valueLabel = LocalizedLabel.of("");
    descriptionLabel = LocalizedLabel.of("");
    durationLabel = LocalizedLabel.of("");
    
    probeSelector = new LocaleComboBox();
    probeSelector.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        updateDetails();
      }
    });
    
    if(probeSelector.getItemCount() > 0)
      probeSelector.setSelectedIndex(0);
    
    // Every registry change reloads the whole name list, and these callbacks may arrive on any
    // thread, which is why refreshProbes checks the thread first.
    ProbeRegistry.addListener(new ProbeListener() {
      public void onAdded(ProbeCategory probe) {
        refreshProbes();
      }
      
      public void onUpdated(ProbeCategory probe) {
        refreshProbes();
      }
      
      public void onRemoved(ProbeCategory probe) {
        refreshProbes();
      }
    });
    
    detailsButton = new JButton(TEXTS[0]);
    // Stays disabled until updateDetails finds a selected probe with at least one recorded entry.
    detailsButton.setEnabled(false);
    detailsButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showDetails();
      }
    });
  }
  
  
  /**
   * Adds components and finishes dialog composition.
   */
  private void layoutComponents() {
    setModal(true);
    setResizable(true);
    setTitle(TEXTS[12]);
    setLocationRelativeTo(getParent());
    setLayout(new BorderLayout());
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(new EmptyBorder(0, 0, 0, 12));

    FormConstraints ga = new FormConstraints();
    ga.anchor = GridBagConstraints.NORTHWEST;
    ga.setGap(12);
    panel.add(LocalizedLabel.forKey(TEXTS[14]), ga);

    ga.nextColumn();
    ga.weightx = 1.0;
    panel.add(probeSelector, ga);
    ga.setGap(3);
    ga.weightx = 0.0;
    // The list is filled only after the selector is in the panel and has its item listener, so
    // selection changes made while filling go through updateDetails.
    refreshProbes();

    ga.nextRow();
    panel.add(LocalizedLabel.forKey(TEXTS[17]), ga);
    
    ga.nextColumn();
    panel.add(nameLabel, ga);
    
    ga.nextRow();
    panel.add(LocalizedLabel.forKey(TEXTS[16]), ga);
    
    ga.nextColumn();
    panel.add(valueLabel, ga);
    
    ga.nextRow();
    panel.add(LocalizedLabel.forKey(TEXTS[11]), ga);
    
    ga.nextColumn();
    panel.add(descriptionLabel, ga);
    
    ga.nextRow();
    panel.add(LocalizedLabel.forKey(TEXTS[15]), ga);
    
    ga.nextColumn();
    panel.add(durationLabel, ga);
    
    ga.nextRow();
    ga.gridwidth = 2;
    ga.weighty = 1.0;
    panel.add(detailsButton, ga);
    
    add(panel, TEXTS[8]);
    // Called directly so the labels and button state match the current selection even when filling
    // the list fired no item event.
    updateDetails();
    
    JPanel buttons = new JPanel(new ButtonBarLayout());
    JButton exportButton = new JButton(TEXTS[13]);
    exportButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exportReport();
      }
    });
    
    JButton closeButton = new JButton(TEXTS[7]);
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    
    buttons.add(exportButton);
    buttons.add(closeButton);
    add(buttons, TEXTS[3]);
    
    pack();
    // Fixing the minimum to the packed size means the resizable dialog can grow but never shrink
    // below its preferred layout.
    setMinimumSize(getSize());
  }
  
  
  /**
   * Pulls the probes out of the registry so that the user can select them.
   */
  protected void refreshProbes() {
    // Combo box changes are made on the event dispatch thread; a call from another thread re-posts
    // itself there.
    if(!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          refreshProbes();
        }
      });
      
      if(!debug)
        return;
    }
    
    // Rebuilds from scratch in registry order, so the earlier selection is not kept across a
    // refresh.
    probeSelector.removeAllItems();
    for(ProbeCategory probe: ProbeRegistry.getProbes())
      probeSelector.addItem(probe.getName());
  }
  
  
  /**
   * Shows the properties of the selected probe.
   */
  protected void updateDetails() {
    // With an empty list only the button is turned off; the labels keep whatever text they showed
    // last.
    if(probeSelector.getItemCount() > 0) {
      ProbeCategory probe = ProbeRegistry.getProbe((String)probeSelector.getSelectedItem());
      nameLabel.setText(probe.getName());
      valueLabel.setText(probe.getValue().toString());
      descriptionLabel.setText(probe.getDescription());
      // The type description is joined to a fixed suffix from TEXTS to form the duration text.
      durationLabel.setText(ProbeCategory.describeType(probe.getType()) + TEXTS[10]);
      
      int entries = probe.getEntries().size();
      // For example, a probe with 3 entries enables the button, and one with 0 disables it.
      detailsButton.setEnabled(entries > 0);
    } else {
      detailsButton.setEnabled(false);
    }
  }
  
  
  /**
   * This method exports the current registry contents to a text file chosen
   * by the user.
   */
  protected void exportReport() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(new FileFilter() {
      public boolean accept(File file) {
        if(file.getName().toLowerCase().endsWith(FILTER_TEXTS[1]))
          return true;
        else
          return false;
      }

      public String getDescription() {
        return FILTER_TEXTS[0];
      }
    });
    
    // The report is written only on approval, to the chosen file exactly as named; no suffix is
    // added.
    if(chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      try {
        PrintWriter out = new PrintWriter(chooser.getSelectedFile());
        out.write(ProbeRegistry.toReport());
        out.close();
      } catch(FileNotFoundException ex) {}
    }
  }
  
  
  /**
   * Builds an additional dialog listing the recorded entries of the selected
   * probe.
   */
  protected void showDetails() {
    // The probe is looked up again by its selected name, so the table shows the registry's current
    // entries.
    ProbeCategory probe = ProbeRegistry.getProbe((String)probeSelector.getSelectedItem());
    final int rows = probe.getEntries().size();
    SimpleDateFormat dateFormat = new SimpleDateFormat(TEXTS[1]);
    
    // A plain rows-by-4 table filled with setValueAt; for 3 entries the rows hold start time, end
    // time, duration with a suffix, and detail.
    JTable detailTable = new JTable(rows, 4);
    detailTable.setCellSelectionEnabled(false);
    detailTable.setFocusable(false);
    final JScrollPane pane = new JScrollPane(detailTable);
    pane.setPreferredSize(new Dimension(600, 400));
    detailTable.getColumnModel().getColumn(0).setHeaderValue(TEXTS[4]);
    detailTable.getColumnModel().getColumn(1).setHeaderValue(TEXTS[2]);
    detailTable.getColumnModel().getColumn(2).setHeaderValue(TEXTS[5]);
    detailTable.getColumnModel().getColumn(3).setHeaderValue(TEXTS[9]);
    detailTable.getColumnModel().getColumn(3).setPreferredWidth(250);

    if(debug) {
      NamedThread.trackThreads = !NamedThread.trackThreads;
    }
    
    for(int i = 0; i < rows; i++) {
      ProbeEntry e = probe.getEntries().get(i);
      // Start and end times are taken as epoch milliseconds, wrapped in Date and formatted with
      // the pattern held in TEXTS[1].
      detailTable.setValueAt(dateFormat.format(new Date(e.getStartTime())), i, 0);
      detailTable.setValueAt(dateFormat.format(new Date(e.getEndTime())), i, 1);
      detailTable.setValueAt(e.getDuration() + TEXTS[6], i, 2);
      detailTable.setValueAt(e.getDetail(), i, 3);
    }
    
    // Owned by this dialog but not modal, so setVisible returns at once and each click opens
    // another window.
    final JDialog dialog = new JDialog(ProbeDialog.this, TEXTS[0]);
    dialog.add(pane, TEXTS[8]);
    // The extra 100 pixels of height over the scroll pane's preferred 600x400 leave room for the
    // close-button row.
    dialog.setSize(600, 500);
    dialog.setLocationRelativeTo(this);
    
    JButton closeButton = new JButton(TEXTS[7]);
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dialog.dispose();
      }
    });
    
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttons.add(closeButton);
    dialog.add(buttons, TEXTS[3]);
    dialog.setVisible(true);
  }
  
  
  /**
   * Reverses the character masking of the dialog's text constants.
   */
  private static String decode(String masked) {
    // Each character is XORed with a mask chosen by its position modulo 5, so the pattern repeats
    // every five characters; position 7 uses the third mask. Because XOR undoes itself, the same
    // routine both masks and unmasks.
    char[] chars = masked.toCharArray();
    for(int i = 0; i < chars.length; i++) {
      int mask;
      switch(i % 5) {
        case 0:
          mask = 97;
          break;
        case 1:
          mask = 125;
          break;
        case 2:
          mask = 26;
          break;
        case 3:
          mask = 4;
          break;
        default:
          mask = 73;
          break;
      }
      chars[i] = (char)(chars[i] ^ mask);
    }
    // Interning makes equal texts share one String instance.
    return new String(chars).intern();
  }
  
  
  /**
   * Reverses the character masking of the export file filter's text constants.
   */
  private static String decodeFilterText(String masked) {
    // Uses the same position-based XOR scheme as decode but with its own mask cycle, so each array
    // must be unmasked with its matching method.
    char[] chars = masked.toCharArray();
    for(int i = 0; i < chars.length; i++) {
      int mask;
      switch(i % 5) {
        case 0:
          mask = 98;
          break;
        case 1:
          mask = 53;
          break;
        case 2:
          mask = 92;
          break;
        case 3:
          mask = 89;
          break;
        default:
          mask = 94;
          break;
      }
      chars[i] = (char)(chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  
  /**
   * Static, so it applies to every dialog instance; while it is set, each showDetails call flips
   * NamedThread.trackThreads.
   */
  public static boolean debug;
  
}
