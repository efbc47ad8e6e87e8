/*
 * Swing panel that drives the demo mediator: checkboxes and text fields set its support flags and
 * its element name and id. A button registers this panel and the mediator with the runtime licence
 * service and opens licence management. Two combo boxes log the simulated element: the receiver
 * log shows requests arriving and the transmitter log shows replies. The mediator writes to them
 * through updateReceiver and updateTransmitter, and service notifications arrive through the
 * listener methods and go to the receiver log. The newest entry is inserted at the top and
 * selected.
 */
package com.nokia.em.poseidon.demos.components.license;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceListener;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DemoLicenseView extends JPanel implements PLicenceListener {

    /**
     * Holds the panel itself, because inside the button's anonymous listener this means the
     * ActionListener, and the panel must be registered with the service.
     */
    private PLicenceListener listener = this;
    private JCheckBox mySupportUpload;
    private JCheckBox mySupportDownload;
    private JCheckBox mySupportDelete;
    private JCheckBox mySupportActivate;
    private JCheckBox mySupportDeactivate;
    private JCheckBox mySupportServer;
    private JTextField myNeName;
    private JTextField myNeId;
    private JComboBox myReceiver;
    private JComboBox myTransmitter;

    public DemoLicenseView() {
        setLayout(new FlowLayout());
        add(buildUi());
    }

    private JPanel buildUi() {
        JPanel tabContent = new JPanel();
        tabContent.setLayout(new PMatrixLayout(1));
        JButton showLicence = new JButton("Open Licence Management");
        showLicence.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Settings are copied when the button is clicked, so a checkbox changed later has
                // no effect until the next click.
                DemoLicenceMediator mediator = DemoLicenceMediator.getInstance();
                configureMediator(mediator);

                // The view is set before setVisible so that the mediator's log calls and its timer
                // tick find it.
                PLicenceService licences = (PLicenceService) PoseidonRuntime.getRuntime().getService(PLicenceService.class);
                licences.addLicenceListener(listener);
                licences.addMediator(DemoLicenceMediator.getInstance());
                DemoLicenceMediator.getInstance().setView(DemoLicenseView.this);
                DemoLicenceMediator.getInstance().setVisible();
            }
        });

        tabContent.add(PLabel.createTitle("Configure Licence Mediator:"));
        JPanel panel1 = new JPanel();
        panel1.setLayout(new PMatrixLayout(4));
        JLabel labelUpload = new JLabel("Support Upload:");
        JLabel labelDownload = new JLabel("Support Download:");
        JLabel labelDelete = new JLabel("Support Delete:");
        JLabel labelActivate = new JLabel("Support Activate:");
        JLabel labelDeactivate = new JLabel("Support Deactivate:");
        JLabel labelServer = new JLabel("Support FTP Server:");
        // Every option starts enabled except the server one.
        mySupportUpload = new JCheckBox();
        mySupportUpload.setSelected(true);
        mySupportDownload = new JCheckBox();
        mySupportDownload.setSelected(true);
        mySupportDelete = new JCheckBox();
        mySupportDelete.setSelected(true);
        mySupportActivate = new JCheckBox();
        mySupportActivate.setSelected(true);
        mySupportDeactivate = new JCheckBox();
        mySupportDeactivate.setSelected(true);
        mySupportServer = new JCheckBox();

        JLabel nameLabel = new JLabel("NE Name:");
        JLabel idLabel = new JLabel("NE Id:");
        // Defaults for the element name and id that setVisible passes to the controller.
        myNeName = new JTextField("MyElement");
        myNeId = new JTextField("12345");

        panel1.add(labelUpload);
        panel1.add(mySupportUpload);
        panel1.add(labelDownload);
        panel1.add(mySupportDownload);
        panel1.add(labelDelete);
        panel1.add(mySupportDelete);
        panel1.add(labelActivate);
        panel1.add(mySupportActivate);
        panel1.add(labelDeactivate);
        panel1.add(mySupportDeactivate);
        panel1.add(labelServer);
        panel1.add(mySupportServer);
        panel1.add(nameLabel);
        panel1.add(myNeName);
        panel1.add(idLabel);
        panel1.add(myNeId);

        tabContent.add(panel1);
        tabContent.add(showLicence);
        tabContent.add(createNePanel());
        return tabContent;
    }

    private JPanel createNePanel() {

        JPanel ns = new JPanel();

        ns.setLayout(new PMatrixLayout(1));
        ns.add(PLabel.createTitle("Simulates element behaviour:"));

        // Index 0 starts as a header text, and each log entry is inserted above it.
        myReceiver = new JComboBox();
        myReceiver.addItem("Actions arrived to element.");
        myTransmitter = new JComboBox();
        myTransmitter.addItem("Actions send by element.");

        ns.add(PLabel.createSystemText("Actions arrived to element."));
        ns.add(myReceiver);
        ns.add(PLabel.createSystemText("Actions send by element."));
        ns.add(myTransmitter);

        return ns;
    }

    @SuppressWarnings("unchecked")
    protected void updateTransmitter(final String msg) {

        // For example, at 14:07:09 the message "Licences send" becomes "Licences send
        // (Time->14:7:9)", with two spaces because getTime begins with one.
        myTransmitter.insertItemAt(msg + " " + getTime(), 0);
        myTransmitter.setSelectedIndex(0);
    }

    @SuppressWarnings("unchecked")
    protected void updateReceiver(final String msg) {

        myReceiver.insertItemAt(msg + " " + getTime(), 0);
        myReceiver.setSelectedIndex(0);
    }

    /**
     * Fields are not zero-padded, so minutes and seconds below ten show as one digit.
     */
    private String getTime() {
        Calendar c = Calendar.getInstance();
        return " (Time->" + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND) + ")";
    }

    /**
     * Copies every checkbox and both text fields onto the mediator; the text is used as typed,
     * even when a field is empty.
     */
    private void configureMediator(DemoLicenceMediator mediator) {
        mediator.setActivateSupported(mySupportActivate.isSelected());
        mediator.setDeactivateSupported(mySupportDeactivate.isSelected());
        mediator.setUploadSupported(mySupportUpload.isSelected());
        mediator.setDownloadSupported(mySupportDownload.isSelected());
        mediator.setDeleteSupported(mySupportDelete.isSelected());
        mediator.setNeId(myNeId.getText());
        mediator.setNeName(myNeName.getText());
        mediator.setServerSupported(mySupportServer.isSelected());
    }

    /**
     * Only logs the notification; the updated list is not inspected.
     */
    @SuppressWarnings("unchecked")
    public void licencesUpdated(List licences) {
        updateReceiver("Licences updated to service. (Notify)");
    }

    /**
     * Notifications name the licence by file id, such as Feature.X.xml for the demo licences.
     */
    public void licenceDeleted(PLicence licence) {
        updateReceiver("Licence " + licence.getFileId() + " deleted. (Notify)");
    }

    public void licenceDownloaded(PLicence licence) {
        updateReceiver("Licence " + licence.getFileId() + " downloaded. (Notify)");
    }

    public void licenceActivated(PLicence licence) {
        updateReceiver("Licence " + licence.getFileId() + " activated. (Notify)");
    }

    public void licenceDeactivated(PLicence licence) {
        updateReceiver("Licence " + licence.getFileId() + " deactivated. (Notify)");
    }
}
