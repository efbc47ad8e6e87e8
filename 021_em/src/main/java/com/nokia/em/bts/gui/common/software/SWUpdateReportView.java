package com.nokia.em.bts.gui.common.software;

import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.common.util.ui.ManagerDialogView;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * <b>SWUpdateReportView</b><br>
 * Report dialog for Software Update.
 */
class SWUpdateReportView extends ManagerDialogView
{
  /** Controller for this view. */
  private SWUpdateReportController myController;

  /** Text area for report text. */
  private final JTextArea textArea = new JTextArea();

  /** Logger for the class. */
  private Logger myLogger = Logger.getLogger(getClass());

  /** Width and height for vertical buffer between components. */
  private final static int GAP_NORMAL = 12;
  private final static int GAP_SMALL = 6;
  
  /**
   * Creates an instance of <b>SWUpdateReportView</b>
   *
   * @param p_controller SWUpdateReportController 
   * @param strReport String containing the report
   */
  SWUpdateReportView(SWUpdateReportController p_controller, String strReport)
  {
    super(p_controller, "BTS_SoftwareUpdateReport");
    myController = p_controller;
    try
    {
      this.initThis(strReport);
    }
    catch (Exception e)
    {
      myLogger.error("Initialization failed: " + e.getMessage());
    }
  }

  /**
   * Initializes the dialog.
   * @param strReport String containing the report
   *
   * @throws Exception Thrown, if initialization fails.
   */
  private void initThis(String strReport) throws Exception
  {
    // Text area
    textArea.setEditable(false);
    textArea.setBorder(new EmptyBorder(GAP_SMALL , GAP_SMALL, GAP_SMALL, GAP_SMALL));
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    textArea.setBackground(getUpperPanel().getBackground());

    // Title label
    PLabel listLabel = new PLabel(getString("SWUpdate.ReportHeader_Text"));
    listLabel.setLabelType(ClientProperties.LABEL_TITLE);

    // Open report file
    BufferedReader buf = null;
    try
    {
      // strReport here is a path to the report file, not the report text itself.
      buf = new BufferedReader(new FileReader(new File(strReport)));
    }
    catch (Exception e)
    {
      myLogger.error("Failed to open report file: " + e.getMessage());
    }

    // Read from the report file
    StringBuffer strBuf = new StringBuffer();
    try
    {
      String str = null;
      // If opening failed, buf is null and this throws; the catch below logs it and the text area
      // stays empty.
      while ((str = buf.readLine()) != null)
      {
        strBuf.append(str);
        // Lines are rejoined with the platform separator because readLine drops the original line
        // endings.
        strBuf.append(System.getProperty("line.separator"));
      }
    }
    catch (Exception e)
    {
      myLogger.error("Failed to read report file: " + e.getMessage());
    }
    
    // Set text
    textArea.setText(strBuf.toString());
    // Caret at 0 keeps the scroll pane at the top of the report instead of its end.
    textArea.setCaretPosition(0);

    // Scroll pane
    JScrollPane scrPane = new JScrollPane(textArea);

    // Layout panel
    PPanel pnlBox = new PPanel(new BorderLayout(GAP_NORMAL, GAP_NORMAL));
    pnlBox.add(listLabel, BorderLayout.NORTH);
    pnlBox.add(scrPane, BorderLayout.CENTER);
    pnlBox.setPreferredSize(new Dimension(600, 400));

    // Save and Close buttons
    final JButton btnSave = new JButton();
    btnSave.setName("SWUpdate.ReportSaveButton");

    btnSave.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        // The saved content is what the text area shows, not a fresh read of the file.
        myController.saveReport(textArea.getText());
      }
    });

    this.addButtonsToButtonPanel(new JButton[]
    { btnSave }, true);
    this.getRootPane().setDefaultButton(btnSave);

    // Adding panels to dialog
    this.getUpperPanel().setLayout(
        new PHorizontalLayout(0,
            GAP_NORMAL, GAP_NORMAL, GAP_NORMAL));
    this.getUpperPanel().add(pnlBox);
    
    // pack runs before localise and centring so the dialog size is known when its centre position
    // is computed.
    this.pack();
    localise(this);
    this.setLocation(Tools.getCenterLocation(this));
    this.setTitle(this.getString("SWUpdate.ReportTitle_Text"));
    this.setResizable(false);
    // Being modal, setVisible in the controller blocks until the user closes the dialog.
    this.setModal(true);
  }
  
}
