/*
 * Provides a modal dialog for editing two settings held in a PropertiesModel: the address list
 * location and the BTS SM install folder. Each setting is chosen through a FileComboBox. List-data
 * listeners keep the model in step with the boxes as their selections change, and
 * parseAddressFromAddressBox turns whatever the address box holds (a File, a URL or a typed
 * string) into a URL on the model. Saving first parses the box, then asks the AddressListParser
 * service to load the list; only a successful load saves the properties, hides the dialog and
 * rescans all sites. The model and bundle are fetched in initIt before the UI is built, since
 * building reads them.
 */
package com.jalsalor.sb.ui.properties;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.base.SBDialogViewBase;
import com.jalsalor.sb.util.AddressListParser;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class PropertiesView extends SBDialogViewBase {

    /** Default width of the dialog. */
    private static final int I_DIALOG_MINIMUM_WIDTH = 455;

    /** Default height of the dialog. */
    private static final int I_DIALOG_MINIMUM_HEIGHT = 200;

    /**
     * The prototype value fixes the preferred width of both combo boxes, whatever the length of
     * the selected path.
     */
    private static final String PROTOTYPE_DISPLAY_VALUE = "WWWWWWWWWWWWWWW";

    private PropertiesModel myModel;

    private FileComboBox myAdrBox;

    private FileComboBox myBtsBox;

    private ResourceBundle myRB;

    public PropertiesView(Controller controller) {
        // The cast picks the Frame overload, so this dialog has no owner.
        this(controller, (Frame)null);
    }

    public PropertiesView(final Controller controller, final Dialog owner) {
        super(controller, owner, "BTS_Properties");
        initIt();
    }

    public PropertiesView(final Controller controller, final Frame owner) {
        super(controller, owner, "BTS_Properties");
        initIt();
    }

    /**
     * Functionality in this method is only encapsulated in order to have it
     * available in different constructors of the same object.
     */
    protected void initIt() {
        // The controller's model must be a PropertiesModel, or this cast throws
        // ClassCastException. buildUI reads the model, so it is fetched first.
        myModel = (PropertiesModel)getController().getModel();
        myRB = I18n.getI18n().getBundle(getClass());
        buildUI();
        setDestroyOnClose(false);
    }

    public void setVisible(final boolean visible) {
        // Each show or hide reselects the model's stored address list, so the box displays what
        // the model holds at that moment.
        myAdrBox.getModel().setSelectedItem(myModel.getAddressList());
        super.setVisible(visible);
    }

    /**
     * Builds up ui.
     */
    private void buildUI() {

        setTitle(getString("Properties.Title_Text"));
        final JPanel contentPanel = new JPanel();
        // Setup Layout
        contentPanel
                .setLayout(new MigLayout("insets 12", "[]12[grow]", "[][][grow]"));
        // Labels
        final PLabel adrLabel = new PLabel();
        adrLabel.setName("Properties.AddressListLabel");
        adrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        contentPanel.add(adrLabel);

        myAdrBox = new FileComboBox(getString("Properties.AddressListSettingsKey_Text"));
        myAdrBox.setSelectionType(FileComboBox.SELECTION_TYPE.FILE_SELECTION);
        myAdrBox.getFileChooser().setDialogTitle(getString("Properties.AdressListOpen.Title_Text"));
        // From here on, every selection change in the box is parsed into the model.
        myAdrBox.getModel().addListDataListener(new AddressListContentListener());
        myAdrBox.setName("Properties.AddressList");
        myAdrBox.setEditable(true);
        myAdrBox.setPrototypeDisplayValue(PROTOTYPE_DISPLAY_VALUE);
        // result unused; queried only for its effect on the model
        myAdrBox.getModel().getSelectedItem();
        // wrap ends the first row; the shared sizegroup gives both boxes the same size, and growx
        // stretches them across the field column.
        contentPanel.add(myAdrBox, "wrap, sizegroup properties, growx");
        // Labels
        final PLabel btsLabel = new PLabel();
        btsLabel.setName("Properties.BTSSMInstallFolderLabel");
        btsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        contentPanel.add(btsLabel);

        // Needs myModel, already set by initIt, to preselect the stored folder.
        createBtsBox();
        btsLabel.setLabelFor(myBtsBox);
        contentPanel.add(myBtsBox, "sizegroup properties, growx");
        // Buttons
        final PButton saveButton = new PButton();
        saveButton.setName("Properties.SaveButton");
        saveButton.setEnabled(true);
        saveButton.addActionListener(new SavePropertyListener());

        final PButton cancelButton = createCancellButton("Properties.CancelButton");
        // Help Action
        final JButton[] buttons = {saveButton, cancelButton, createHelpButton() };
        // Button Panel Layout
        contentPanel.add(new PTaskViewButtonBar(buttons), "dock south");
        cancelButton.setDefaultButton(true);
        setContentPane(contentPanel);
        localise(this);
        setResizable(true);
        setModal(true);
        final Dimension defaultSize = new Dimension(I_DIALOG_MINIMUM_WIDTH,
                I_DIALOG_MINIMUM_HEIGHT);
        // The 455 by 200 size is a floor; the dialog can still be resized above it.
        setMinimumSize(defaultSize);
    }

    private void createBtsBox() {

        myBtsBox = new FileComboBox(getString("Properties.BTSSMInstallFolderSettingsKey_Text"));
        myBtsBox.setSelectionType(FileComboBox.SELECTION_TYPE.FOLDER_SELECTION);
        myBtsBox.getFolderBrowser().setTitle(getString("Properties.BTSSMInstallFolderOpen.Title_Text"));
        myBtsBox.getModel().addListDataListener(new SEMInstallationFolderContentListener());
        myBtsBox.setName("Properties.BTSSMInstallFolder");
        myBtsBox.setPrototypeDisplayValue(PROTOTYPE_DISPLAY_VALUE);
        // This preselection happens while the dialog is not yet visible, so the folder listener
        // neither validates nor stores it.
        myBtsBox.getModel().setSelectedItem(
                myModel.getBTSSMInstallFolder());
    }

    /**
     * Implements ActionListener for save button.
     */
    private class SavePropertyListener implements ActionListener {

        /**
         * @param e
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(final ActionEvent e) {
            AddressListParser addressListParser = PoseidonRuntime
                    .getRuntime().getService(AddressListParser.class);
            // Parsing first ensures the model holds the latest box content before the list is
            // loaded.
            parseAddressFromAddressBox();
            // loadAddressList decides success. On true, the properties are saved, the dialog is
            // hidden and every site is rescanned.
            if (addressListParser.loadAddressList(false,
                    myModel.getAddressList().toString())) {
                // If Addresslist is ok
                ((PropertiesController)getController()).saveProperties();
                PropertiesView.this.setVisible(false);
                NetworkModel nm = PoseidonRuntime.getRuntime()
                        .getService(NetworkModel.class);
                nm.scanAll();
            } else {
                String title = myRB.getString("Properties.Title_Text");
                String headline = myRB
                        .getString("Properties.AddressListNotFoundHeadline_Text");
                String message = myRB
                        .getString("Properties.AddressListNotFound_Text");
                // A failed load reverts the model to the last address list location that was
                // valid, and the error is then reported.
                myModel.restoreLastValidAddressListLocation();

                Action[] closeAction = {PStaticDialogs
                        .getEmptyAction(myRB.getString("CloseAction_Text")) };

                // Marks the single close button as not being the default button.
                closeAction[0].putValue("Default", false);

                // If Addresslist could not be loaded, show an error
                PStaticDialogs.showErrorDialog(PropertiesView.this
                        .getContentPane(), title, headline, message, null,
                        closeAction);
            }
        }
    }

    /**
     * Implements ListContentListener for AddressList Box.
     */
    protected class AddressListContentListener implements ListDataListener {

        /**
         * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
         */
        public void contentsChanged(final ListDataEvent e) {
            // Keeps the model's address list in step with every selection change in the box.
            parseAddressFromAddressBox();
        }

        public void intervalAdded(final ListDataEvent e) {
        }

        public void intervalRemoved(final ListDataEvent e) {
        }
    }

    /**
     * Implements ListContentListener for SEM Installation Folder Box.
     */
    protected class SEMInstallationFolderContentListener implements
            ListDataListener {

        /**
         * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
         */
        public void contentsChanged(final ListDataEvent e) {
            // Only File selections are handled; any other kind of selection leaves the model
            // unchanged.
            if (myBtsBox != null
                    && myBtsBox.getModel().getSelectedItem() instanceof File) {
                final File selection = (File)myBtsBox
                        .getModel().getSelectedItem();
                // Events that arrive while the dialog is hidden are ignored.
                if (isVisible() && selection != null) {
                    if (!myModel
                            .isValidBTSManagerInstallationFolder(selection
                                    .getAbsolutePath())) {
                        final JFrame parent = PoseidonRuntime
                                .getRuntime().getService(UserInterface.class)
                                .getFrame();

                        Action[] closeAction = {PStaticDialogs
                                .getEmptyAction(myRB.getString("CloseAction_Text")) };

                        closeAction[0].putValue("Default", false);

                        PStaticDialogs
                                .showErrorDialog(
                                        parent,
                                        getString("Properties.Title_Text"),
                                        myRB
                                                .getString("IncorrectBTSInstallationFolderHeadlineProperties_Text"),
                                        myRB
                                                .getString("IncorrectBTSInstallationFolderMsgProperties_Text"),
                                        null, closeAction);
                    }
                    // The folder is stored even when the check above failed; the error dialog only
                    // warns.
                    myModel.setBTSSMInstallFolder(selection);
                }
            }
        }

        public void intervalAdded(final ListDataEvent e) {
        }

        public void intervalRemoved(final ListDataEvent e) {
        }
    }

    public void parseAddressFromAddressBox() {
        // Guards against calls made before buildUI has created the box.
        if (myAdrBox != null
                ) {
            try {
                Object selectedItem = myAdrBox.getModel().getSelectedItem();
                
                // A chosen file is stored as its file URL.
                if (selectedItem instanceof File) {
                    myModel.setAddressList((((File)myAdrBox.getModel()
                            .getSelectedItem()).toURI().toURL()));
                }
                // A URL is shown as a local path instead. Reselecting the path may fire the
                // listener again, and the String branch then stores it as a file URL. A URL whose
                // scheme is not file makes the File constructor throw; that is only logged at
                // debug level and leaves the model unchanged.
                if (selectedItem instanceof URL) {
                    try {
                        final URI uri = ((URL)selectedItem).toURI();
                        final File file = new File(uri);
                        myAdrBox.getModel().setSelectedItem(file.getPath());
                    } catch (Exception ue) {
                        Logger.getLogger(getClass()).debug(
                                "Not a Valid URL", ue);
                    }
                }
                // The entry the_browse_item is skipped; any other string is treated as a typed
                // location.
                if (selectedItem instanceof String) {
                    if (!selectedItem.equals("the_browse_item")) {
                        String url = (String)myAdrBox.getModel()
                                .getSelectedItem();
                        // The prefix test is case-insensitive, so HTTP and https values both
                        // become URLs. A relative path such as lists/a.txt becomes a file URL
                        // resolved against the working directory.
                        if (url.toLowerCase().startsWith("http")) {
                            myModel.setAddressList(new URL(
                                    url));
                        } else {
                            myModel.setAddressList(new File(
                                    url).toURI().toURL());
                        }
                    }
                }
            } catch (MalformedURLException u) {
                Logger.getLogger(getClass()).error(
                        "Not a Valid URL", u);
            }
        }
    }

    
}
