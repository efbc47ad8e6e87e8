/*
 * Builds a resizable modal dialog that shows a text report file read-only, with close, help and
 * save buttons. The constructor stores the file and the controller before building the UI, because
 * building reads the file into the text area. Save hands the file back to the controller's
 * saveReport. Close hides the dialog and then runs handleWindowClosing.
 */
package com.jalsalor.sb.ui.swupdate;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.base.SBDialogViewBase;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class SWUpdateReportView extends SBDialogViewBase {

    private JTextArea myTextArea;
    private PButton myCloseButton;
    private PButton mySaveButton;
    private File myReportFile;
    SWUpdateReportController myController;
    

    private static final Logger myLogger = Logger.getLogger(NetworkModel.class);

    /**
     * The controller must be a SWUpdateReportController, or the cast throws ClassCastException.
     */
    public SWUpdateReportView(Controller controller, String reportFile) throws HeadlessException {
        super(controller, "BTS_SoftwareUpdateReport");

        // This is set before buildUI because initReportArea reads this file while the UI is built.
        myReportFile = new File(reportFile);
        myController = (SWUpdateReportController) controller;
        buildUI();
    }
        
    private void buildUI() {

        setTitle(getString("SWReport.Title_Text"));
        setResizable(true);

        JPanel contentPanel = new JPanel(new MigLayout("insets 12"));


        //ADD HEADER
        PLabel titleLabel = new PLabel(getString("SWReportHeader_Text"));
        titleLabel.setLabelType(ClientProperties.LABEL_TITLE);
        // The wrap ends this row, so the scroll pane is placed on the next row.
        contentPanel.add(titleLabel, "wrap indent");

        //ADD  REPORT AREA AND READ THE FILE

        initReportArea();

        JScrollPane scrollPane = new JScrollPane(myTextArea);
        // Asks for a 600 by 400 cell that grows and takes spare space when the dialog is resized.
        contentPanel.add(scrollPane, "w 600, h 400, grow, push");

        myCloseButton = new PButton();
        myCloseButton.setName("SWReport.Close");
        myCloseButton.setEnabled(true);
        myCloseButton.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        setVisible(false);
                        handleWindowClosing();
                    }
                });

        mySaveButton = new PButton();
        mySaveButton.setName("SWReport.Save");
        mySaveButton.setEnabled(true);
        mySaveButton.addActionListener(
                new ActionListener() {

                 public void actionPerformed(ActionEvent e) {
                     myController.saveReport(myReportFile);
                }


              });


                // create a PTaskViewButtonBar with Help button
        try {
            // Close and help form the main bar, and save is added separately as a function button.
            AbstractButton[] buttons = {myCloseButton, createHelpButton()};
            PTaskViewButtonBar buttonBar = new PTaskViewButtonBar(buttons);
            buttonBar.addFunctionButton(mySaveButton);
            //add save button for enable/disable
            contentPanel.add(buttonBar, "dock south");
            
        } catch (Exception e) {
            // A failure here is logged, and the dialog is still built, only without the button
            // bar.
            myLogger.error("Button bar creation failed." + e.getMessage());
        }

        setContentPane(contentPanel);
        // This runs after every component has been added; the buttons get no text in this file,
        // only names.
        localise(this);
        setModal(true);
        setSize(new Dimension(600, 400));
        // The 600 by 400 size becomes the minimum, so pack can grow the window to its preferred
        // size but cannot shrink it below that.
        setMinimumSize(this.getSize());
        pack();
    }
    
    /**
     * Each line read is joined again with the platform line separator, so the file's own line
     * endings are replaced. Any failure to open or read is logged, and the area shows whatever
     * text was gathered, which may be none.
     */
    private void initReportArea(){
        myTextArea = new JTextArea();
        myTextArea.setEditable(false);
        myTextArea.setLineWrap(true);
        myTextArea.setWrapStyleWord(true);
        myTextArea.setBackground(getBackground());

        BufferedReader bis = null;
        try {
            bis = new BufferedReader(new FileReader(myReportFile));
        } catch (Exception e) {
            myLogger.error("Failed to open report file: " + e.getMessage());
        }
        StringBuffer data = new StringBuffer();
        try {
            String foo = null;
            while ((foo = bis.readLine()) != null) {
                data.append(foo);
                data.append(System.getProperty("line.separator"));
            }
        } catch (Exception e) {
            myLogger.error("Failed to read report file: " + e.getMessage());
        }
        myTextArea.setText(data.toString());
        // Putting the caret at 0 keeps the scroll pane at the start of the report.
        myTextArea.setCaretPosition(0);

    }

}
