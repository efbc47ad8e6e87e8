/*
 * Dialog that loads a report file as UTF-8 text into a read-only, word-wrapped text area, with a
 * save button that passes the shown text to the controller. All the work happens during
 * construction: reading, widget setup, layout, localisation and sizing. A read error is logged and
 * setup continues, so an unreadable file leaves the text area empty or partly filled. Any other
 * failure in initThis is logged by the constructor rather than thrown. Close is both the default
 * button and the default focus.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.widgets.PPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Report view
 * 
 */

class SWUpdateReportView extends ManagerDialogView {

    private static final long serialVersionUID = 1L;
    private SWUpdateReportController mySWUpdateReportController;
    private final JTextArea myTextArea = new JTextArea();
    private Logger myLogger = Logger.getLogger(getClass());

    private static final int GAP_NORMAL = 12;
    private static final int GAP_SMALL = 6;

    /**
     * Constructor
     * 
     * @param controller
     *            the controller
     * @param strFileName
     *            Report (file name)
     */
    SWUpdateReportView(SWUpdateReportController controller, String strFileName) {
        super(controller, "BTS_SoftwareUpdateReport");
        mySWUpdateReportController = controller;
        try {
            initThis(strFileName);
        } catch (Exception e) {
            // Logging instead of rethrowing means the controller still gets a view, built up to
            // the point of failure.
            myLogger.error("Initialization failed: " + e.getMessage());
        }
    }

    private void initThis(String strFile) throws Exception {

        BufferedReader bis = null;
        StringBuilder data = new StringBuilder();

        try {
            bis = new BufferedReader(new InputStreamReader(
                            new FileInputStream(strFile), "UTF-8"));

            if (bis != null) {
                String line = null;
                while ((line = bis.readLine()) != null) {
                    data.append(line);
                    // readLine strips line endings, so the platform separator is added back after
                    // each line, the last one included.
                    data.append(System.getProperty("line.separator"));
                }
            }

        } catch (Exception e) {
            myLogger.error("Failed to read report file: " + e.getMessage());
        } finally {
            // Runs on both the normal and the error path. Text read before an error stays in data
            // and is still shown.
            IOUtils.closeQuietly(bis);
        }

        getRootPane().setDefaultButton(closeButton);

        myTextArea.setFocusable(false);
        myTextArea.setEditable(false);
        myTextArea.setBorder(new EmptyBorder(GAP_SMALL, GAP_SMALL, GAP_SMALL, GAP_SMALL));
        myTextArea.setLineWrap(true);
        myTextArea.setWrapStyleWord(true);
        myTextArea.setBackground(getUpperPanel().getBackground());
        myTextArea.setText(data.toString());
        // The caret is placed at the end, so the scroll pane opens on the last lines of the
        // report.
        myTextArea.setCaretPosition(data.length());

        PPanel centerPanel = new PPanel(new BorderLayout(GAP_NORMAL, GAP_NORMAL));
        centerPanel.add(new JScrollPane(myTextArea), BorderLayout.CENTER);
        // The oversized preferred size leaves the actual window size to the explicit 600 by 400
        // sizing further down.
        centerPanel.setPreferredSize(new Dimension(3000, 2000));

        JButton saveButton = new JButton();
        saveButton.setName("SWUpdate.ReportSaveButton");
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Saves the text area's content rather than rereading the file, so what is saved
                // is what the dialog shows.
                mySWUpdateReportController.saveReport(myTextArea.getText());
            }
        });

        addFunctionButtonsToButtonPane(new JButton[] {saveButton});

        getUpperPanel().setLayout(new MigLayout());
        getUpperPanel().add(centerPanel, "grow");

        setDefaultFocus(closeButton);

        localise(this);
        setMinimumSize(new Dimension(600, 400));
        setSize(getMinimumSize());
        // Set after setSize, so the centring uses the final dialog size.
        setLocation(Tools.getCenterLocation(this));
        setTitle(getString("SWUpdate.ReportTitle_Text"));
        setResizable(true);
        setModal(true);
    }

    @Override
    public boolean isDialogClosingDenied() {

        return true;
    }

    /**
     * Returns the contents of the text area for report.
     * @return String SWUpdate report
     */
    public String getSWUpdateReport() {
        return myTextArea.getText();
    }

}
