/*
 * Panel that shows certificates in a sortable table, with Add and optional Remove buttons. The
 * controller pushes table changes through addCertificates and removeCertificates, which apply them
 * on the Swing event thread. Choosing a row stores its certificate and enables Remove. Add opens a
 * file chooser, parses the chosen file, asks for confirmation if the certificate is outside its
 * validity period, and passes it to the controller. Remove asks for confirmation and then calls
 * the controller. The last browsed directory is kept in PSettings, or in a field when settings are
 * unavailable.
 */
package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.nokia.widgets.table.PTable;
import com.jalsalor.widgets.table.SortableTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Holds UI components to visualize the certificate table.
 */
public class CertificateLocalView extends JPanelViewBase
{
    /**
     * Settings key under which the directory of the last chosen certificate file is stored.
     */
    private final String SETTINGS_KEY_SAVING_FILE = "poseidon.browsedEmCertificate";
    private ResourceBundle myResourceBundle;
    private PTable myTable;
    
    private CertificateTableModel myTableModel;
    private SortableTableModel myTableSortedModel;
    /**
     * Written by the selection listener and read by deleteCertificate. It is not cleared when the
     * selection goes away; only the Remove button is disabled.
     */
    private X509Certificate mySelectedCertificate;
    /**
     * Stays null when delete support is off, which is why every use checks it first.
     */
    private JButton myRemoveCertButton;
    private CertificateController myController;
    private PSettings mySettings;
    /**
     * In-memory directory memory, used only when mySettings is null, and kept only for the life of
     * this view.
     */
    private String myStandalonePath;
    
    
    /**
     * Constructs UI for the certificate panel.
     * @param controller
     *            controller of the certificate UI
     */
    public CertificateLocalView(CertificateController controller)
    {
        super(controller);
        myController = controller;
   
        //resource bundle
        myResourceBundle = I18n.getI18n().getBundle(getClass());
     
        //instantiate settings, if possible
        try
        {
            // If the settings cannot be obtained, mySettings stays null and browse directories go
            // to myStandalonePath instead.
            mySettings = PSettings.getInstance();
        }
        catch (Exception e)
        {
            //nothing to do
        }
        
        setLayout(new BorderLayout());

        // buildUi reads myResourceBundle and myController, so it must run after both are assigned
        // above.
        add(buildUi(), BorderLayout.NORTH);
    }

    /**
     * Add certificates to the list
     * @param certificates
     */
    public void addCertificates(final List<X509Certificate> certificates)
    {
        // Posted to the event thread so callers on any thread can update the table while the model
        // is changed only on the Swing thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                myTableModel.addCACertificates(certificates);
            }
        });
    }

    /**
     * Remove a certificate from the list
     * @param certificate to be removed
     */
    public void removeCertificates(final X509Certificate certificate)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                myTableModel.removeCertificate(certificate);
            }
        });

    }

    /**
     * Builds UI for this view.
     * 
     * @return UI component for showing Certificate data.
     */
    private JPanel buildUi()
    {
        // Grid rows are filled in order: row 0 is the label spanning two columns, row 1 is the
        // table, and row 2 is the button panel in one column with no horizontal weight.
        final JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 2;
        gc.gridheight = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(12, 12, 0, 12);
        // add the label
        PLabel label = PLabel.createSystemText(myResourceBundle.getString("CertificatePanel.CertificatesLabel_Text"));
        p.add(label, gc);

        gc.gridy = 1;
        gc.insets = new Insets(6, 12, 6, 12);
        JScrollPane scrollPane = createEmCertificateTable();
        p.add(scrollPane, gc);

        PButtonRowLayout buttonRowLayout = new PButtonRowLayout();
        buttonRowLayout.setHMargin(0);
        JPanel tmpButtonPanel = new JPanel(buttonRowLayout);

        // Create button Add
        JButton tmpAddCertButton = new JButton();
        tmpAddCertButton.setName("AddCertificateAction");
        tmpAddCertButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent ae)
            {
                // The chooser opens in the directory from restorePathName, which already ends with
                // a file separator.
                CertificateModifiedOpen chooser = new CertificateModifiedOpen(
                    new File(restorePathName()),
                    myResourceBundle.getString("CertificatePanel.BrowseCaCertificate_Text"));

                if (chooser.showOpenDialog(myTable) == JFileChooser.APPROVE_OPTION)
                {
                    File crtFile = chooser.getSelectedFile();
                    if (crtFile != null)
                    {
                        // The file is parsed once for the validity check and again for the
                        // controller, and nothing is added when the user declines the validity
                        // warning.
                        if (checkCertificateValidity(CertificateUtils.parseCertificate(crtFile)))
                        {
                            myController.addCertificate(CertificateUtils.parseCertificate(crtFile));
                        }
                    }
                    // The directory of the chosen file is remembered even when the certificate was
                    // rejected.
                    storePathName(crtFile.getParent());
                }
            }
        });

        // With fill set to NONE, the button panel keeps its preferred width instead of stretching
        // across the grid cell.
        gc.fill = GridBagConstraints.NONE;

        //Add the button
        tmpButtonPanel.add(tmpAddCertButton);

        // The Remove button is created only when the property exists and is true, so a missing
        // property behaves like false.
        if (myController.getProperty(CertificateUIFactory.PROPERTY.EM_DELETE) != null &&
            (Boolean)myController.getProperty(CertificateUIFactory.PROPERTY.EM_DELETE))
            {
            // Create button Remove
            myRemoveCertButton = new JButton();
            myRemoveCertButton.setName("DeleteAction");
            myRemoveCertButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent ae)
                {
                    deleteCertificate();
                }
            });

            // Starts disabled and is enabled only by the selection listener once a row holding a
            // certificate is selected.
            myRemoveCertButton.setEnabled(false);
            //Add the button
            tmpButtonPanel.add(myRemoveCertButton);
        }
        gc.insets = new Insets(6, 12, 12, 12);
        gc.gridy = 2;
        gc.gridwidth = 1;
        gc.weightx = 0.0;

        p.add(tmpButtonPanel, gc);

        return p;
    }

    /**
     * Creates the certificate table.
     * 
     * @return Scroll pane including the certificate table
     */
    private JScrollPane createEmCertificateTable()
    {
        // Create table for certificates with six columns
        String[] headers = new String[6];
        headers[0] = myResourceBundle.getString("CertificateManagement.IssuedTo_TableHeader_Text");
        headers[1] = myResourceBundle.getString("CertificateManagement.IssuedBy_TableHeader_Text");
        headers[2] = myResourceBundle.getString("CertificateManagement.ValidFrom_TableHeader_Text");
        headers[3] = myResourceBundle.getString("CertificateManagement.ValidTo_TableHeader_Text");
        headers[4] = myResourceBundle.getString("CertificateManagement.SerialNumber_TableHeader_Text");
        headers[5] = myResourceBundle.getString("CertificateManagement.FingerPrint_TableHeader_Text");

        myTableModel = new CertificateTableModel(headers);
        myTableSortedModel = new SortableTableModel(myTableModel);
        // sort by the "valid from" column
        myTableSortedModel.sort(true, 2);
        myTable = new PTable(myTableSortedModel);
        myTable.setEmptyText(myResourceBundle.getString("CertificateManagement.EmptyTable_Text"));

        // set the column width
        final int columnCount = myTableSortedModel.getColumnCount();
        // Preferred widths are 130 for issued to and issued by, 90 for the two dates, and 170 for
        // serial number and fingerprint.
        for (int i = 0; i < columnCount; i++)
        {
            final TableColumn column = myTable.getColumnModel().getColumn(i);

            switch (i)
            {
            case 0:
                column.setPreferredWidth(130);
                break;
            case 1:
                column.setPreferredWidth(130);
                break;
            case 2:
                column.setPreferredWidth(90);
                break;
            case 3:
                column.setPreferredWidth(90);
                break;
            case 4:
                column.setPreferredWidth(170);
                break;
            case 5:
                column.setPreferredWidth(170);
                break;
            }

        }

        // set selection mode
        myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        myTable.setRowSelectionAllowed(true);

        // add listener
        myTable.getSelectionModel().addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    // Returns -1 when no row is selected, and that case takes the branch that
                    // disables Remove.
                    final int selectedRow = myTable.getSelectedRow();
                    if (selectedRow > -1)
                    {

                        // The selected row is an index into the sorted view, so it is mapped back
                        // to the underlying model index. For example, if sorted row 0 shows model
                        // row 3, certificate 3 is fetched.
                        final X509Certificate certificate = myTableModel.getCertificate(myTableSortedModel
                            .getOriginalIndex(selectedRow));
                            if (certificate != null)
                            {
                                mySelectedCertificate = certificate;
                                if (myRemoveCertButton != null)
                                {
                                    myRemoveCertButton.setEnabled(true);
                                }
                            }
                            else
                            {
                                if (myRemoveCertButton != null)
                                myRemoveCertButton.setEnabled(false);
                            }

                    }
                    else
                    {
                        if (myRemoveCertButton != null)
                            myRemoveCertButton.setEnabled(false);
                    }

                }
            });

        // disable column move programmatically
        final JTableHeader header = myTable.getTableHeader();
        header.setReorderingAllowed(false);

        // create the scroll pane
        final JScrollPane scroll_pane = new JScrollPane(myTable);
        // The minimum size of 783 by 150 keeps the table usable when the window is shrunk, and the
        // preferred size is 800 by 180.
        final Dimension tableSize = new Dimension(783, 150);
        scroll_pane.setMinimumSize(tableSize);
        scroll_pane.setPreferredSize(new Dimension(800, 180));

        return scroll_pane;
    }

    /**
     * Uses the saved settings value, falling back to the controller's default path, and then to an
     * empty string. With nothing stored and no default, the result is just the separator, for
     * example "/".
     */
    private String restorePathName()
    {
        /* retrieve the default path from the controller properties */
        String pathName = (String)myController.getProperty(CertificateUIFactory.PROPERTY.DEFAULT_PATH);
        if (pathName == null)
        {
            pathName = "";
        }
        if (mySettings != null)
        {
            return mySettings.get(SETTINGS_KEY_SAVING_FILE, pathName)+System.getProperty("file.separator");
        }
        else
        {
            return (myStandalonePath == null ? pathName : myStandalonePath)+System.getProperty("file.separator");
        }
    }

    /**
     * Writes to persistent settings when they are available, otherwise only to the in-memory
     * field.
     */
    private void storePathName(String path)
    {
        if (mySettings != null)
        {
            mySettings.set(SETTINGS_KEY_SAVING_FILE, path);
        }
        else
        {
            myStandalonePath = path;
        }
    }

    private void deleteCertificate()
    {

        // Uses the controller's name property when it is set, otherwise the localized tab text,
        // inside the confirmation message.
        String title = myResourceBundle.getString("CertificateDialog.Title_Text");

        //Get the EM name
        String emName = null;
        if (myController.getProperty(CertificateUIFactory.PROPERTY.EM_NAME) != null)
            emName = (String)myController.getProperty(CertificateUIFactory.PROPERTY.EM_NAME);
        else
            emName = myResourceBundle.getString("CertificatePanel.EmTab_Text");

        /* Ask "The certificate xxx of yyy will be deleted, are you sure? */
        Object[] options =
            {
                PStaticDialogs
                    .getEmptyAction(
                        myResourceBundle.getString("DeleteAction_Text"),
                        (char)myResourceBundle.getMnemonic("DeleteAction_Mnemonic")),
                myResourceBundle.getString("CancelAction_Text")
            };

        // Slot 6 of the parsed content array is replaced with the name padded as " name: ", so
        // placeholder {6} in the message pattern shows that name.
        Object[] contentPath = CertificateUtils.parseCertificateContent(mySelectedCertificate);
        String harmonizeEMname = " " + emName + ": ";
        contentPath[6] = harmonizeEMname;

        String FirstParag = myResourceBundle.getString("CertificateManagement.DeleteConfirmation_HeadLine_Text");
        String WarnDelete = MessageFormat.format(myResourceBundle.getString("CertificateManagement.DeleteConfirmation_Message1_Text"),
                contentPath) + "\n" + myResourceBundle.getString("CertificateManagement.DeleteConfirmation_Message2_Text");

        // Cancel, at option index 1, is the initial choice, so pressing Enter without moving focus
        // does not delete.
        int n = JOptionPane.showOptionDialog( this,
            new Object[]
            { FirstParag,  WarnDelete},
            title,
            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options,
            options[1]);

        switch (n)
        {
        // OK_OPTION equals 0, the index of the Delete option. Cancel returns 1 and closing the
        // dialog returns -1, and both leave the certificate in place.
        case JOptionPane.OK_OPTION:
            myController.removeCertificate(mySelectedCertificate, true);
            break;
        }
    }

    /**
     * Checks that specified certificate is valid and displays a warning message.
     * 
     * @param aCertificate certificate to check.
     * @return <code>true</code> if the certificate is valid or the user chose to install it anyway.
     */
    private boolean checkCertificateValidity(X509Certificate aCertificate)
    {
        Object message = "";
        String header = "";

        Date currentTime = new Date();

        // Expiry is checked first, and a certificate that is not yet valid gets a different title
        // and a two-line message.
        if (aCertificate.getNotAfter().before(currentTime))
        {
            header = myResourceBundle.getString("CertificateManagement.Expired_Title_Text");
            message = myResourceBundle.getString("CertificateManagement.CaExpired_Message_Text");
        }
        else if (aCertificate.getNotBefore().after(currentTime))
        {
            header = myResourceBundle.getString("CertificateDialog.Title_Text");
            message = new String[]
                {
                    myResourceBundle.getString("CertificateManagement.CaNotYetValid_Title_Text"),
                    myResourceBundle.getString("CertificateManagement.CaNotYetValid_Message_Text")
                };
        }
        else
        {
            // A certificate that is valid now is accepted without showing any dialog.
            return true;
        }

        // stays CANCEL_OPTION unless the install button is pressed
        final int[] install = { JOptionPane.CANCEL_OPTION };

        // The first option is a real button whose listener records the choice in install, while
        // the Cancel string is handled by the option pane itself.
        final Object[] optionsSecondPage =
            {
                createOkButton("InstallAction_Text", "InstallAction_Mnemonic", install),
                myResourceBundle.getString("CancelAction_Text")
            };

        // The return value of the dialog is ignored, and the decision is read from install, which
        // only the Install button's listener changes.
        JOptionPane.showOptionDialog( this,
            message, header, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
            optionsSecondPage, optionsSecondPage[0]);

        // Returns true only when the Install button was pressed. Cancel or closing the dialog
        // leaves CANCEL_OPTION and gives false.
        return (install[0] == JOptionPane.OK_OPTION);
    }

    private JButton createOkButton(String textRBKey, String mnemonicRBKey, final int[] aOption)
    {

        //Create the typical browse button
        final JButton btn = new JButton(myResourceBundle.getString(textRBKey));

        // The mnemonic is read from the bundle with its own key, separate from the button text.
        btn.setMnemonic(myResourceBundle.getMnemonic(mnemonicRBKey));
        btn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // The choice is written into the caller's one-element array because the anonymous
                // listener cannot assign to a local variable of the caller.
                aOption[0] = JOptionPane.OK_OPTION;
                // A component used as a dialog option does not close the dialog by itself, so the
                // listener disposes the button's window directly.
                final Window w = SwingUtilities.getWindowAncestor((Component)ae.getSource());
                if (w != null)
                    w.dispose();
            }
        });

        return btn;
    }

    /**
     * {@inheritDoc}
     */
    public void add(View view, Object constraints)
    {
        // Views are added in constructor
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setVisible(boolean aFlag)
    {
        // When the panel is shown, the controller's default button is installed on the root pane,
        // and hiding the panel leaves the default button unchanged.
        super.setVisible(aFlag);
        final JRootPane rootPane = this.getRootPane();

        if (aFlag)
        {
            rootPane.setDefaultButton(myController.retrieveDefaultButton());
        }
    }

}
