/*
 * A demo panel that sets up the licence mediator from check boxes and text fields and shows what
 * the simulated element receives and sends. Pressing the open button copies the settings into the
 * shared mediator and registers this panel and the mediator with the licence service. It then
 * gives the mediator this panel and opens the licence view. The mediator and the service's
 * notifications write time-stamped lines into two combo boxes, newest first. A service timer
 * started in the constructor switches the service's SW monitoring flag back and forth.
 */
package com.nokia.em.poseidon.demos.components.license;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceListener;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.nokia.em.poseidon.util.timer.TimerService;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PMatrixLayout;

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
    private boolean myEnableSWMonitoringFlag = false;

    public DemoLicenseView() {

        super();
        setLayout(new FlowLayout());
        add(buildUi());
        final PLicenceService licenceService = (PLicenceService) PoseidonRuntime.getRuntime().getService(PLicenceService.class);
				
        // Each timer callback pushes the current flag to the service and then inverts it, so the
        // service sees false, true, false and so on.
        TimerService.getInstance().startTimer(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                licenceService.setSWMonitoringEnabled(myEnableSWMonitoringFlag);
                if (myEnableSWMonitoringFlag) {
                    myEnableSWMonitoringFlag = false;
                } else {
                    myEnableSWMonitoringFlag = true;
                }
            }
        }, 10000l, 4);
    }

    private JPanel buildUi() {

        JPanel panel = new JPanel();
        panel.setLayout(new PMatrixLayout(1));

        JButton open = new JButton("Open Licence Management");
        // The order matters: the mediator is configured and given this view before setVisible,
        // whose timer later calls back into both. Each click registers the listener and the
        // mediator with the service again.
        open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DemoLicenceMediator mediator = DemoLicenceMediator.getInstance();
                DemoLicenseView.this.configureMediator(mediator);

                
                PLicenceService l = (PLicenceService) PoseidonRuntime.getRuntime().getService(PLicenceService.class);
                l.addLicenceListener(DemoLicenseView.this);
                l.addMediator(DemoLicenceMediator.getInstance());
                DemoLicenceMediator.getInstance().setView(DemoLicenseView.this);
                DemoLicenceMediator.getInstance().setVisible();
            }
        });

        panel.add(PLabel.createTitle("Configure Licence Mediator:"));
        JPanel configPanel = new JPanel();
        configPanel.setLayout(new PMatrixLayout(4));

        JLabel supportUpdate = new JLabel("Support Upload:");
        JLabel supportDownload = new JLabel("Support Download:");
        JLabel supportDelete = new JLabel("Support Delete:");
        JLabel supportActivate = new JLabel("Support Activate:");
        JLabel supportDeactivate = new JLabel("Support Deactivate:");
        JLabel supportServer = new JLabel("Support FTP Server:");

        // Upload, download, delete, activate and deactivate start enabled; FTP server support
        // starts off.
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

        JLabel neName = new JLabel("NE Name:");
        JLabel neId = new JLabel("NE Id:");

        myNeName = new JTextField("MyElement");
        myNeId = new JTextField("12345");

        configPanel.add(supportUpdate);
        configPanel.add(mySupportUpload);
        configPanel.add(supportDownload);
        configPanel.add(mySupportDownload);
        configPanel.add(supportDelete);
        configPanel.add(mySupportDelete);
        configPanel.add(supportActivate);
        configPanel.add(mySupportActivate);
        configPanel.add(supportDeactivate);
        configPanel.add(mySupportDeactivate);
        configPanel.add(supportServer);
        configPanel.add(mySupportServer);
        configPanel.add(neName);
        configPanel.add(myNeName);
        configPanel.add(neId);
        configPanel.add(myNeId);
        panel.add(configPanel);
        panel.add(open);

        panel.add(createNePanel());
        return panel;
    }

    private JPanel createNePanel() {
        JPanel nePanel = new JPanel();
        nePanel.setLayout(new PMatrixLayout(1));
        nePanel.add(PLabel.createTitle("Simulates element behaviour:"));
        // Each combo is seeded with a header item; later updates insert above it, so the header
        // moves toward the bottom.
        myReceiver = new JComboBox();
        myReceiver.addItem("Actions arrived to element.");
        myTransmitter = new JComboBox();
        myTransmitter.addItem("Actions send by element.");
        nePanel.add(PLabel.createSystemText("Actions arrived to element."));
        nePanel.add(myReceiver);
        nePanel.add(PLabel.createSystemText("Actions send by element."));
        nePanel.add(myTransmitter);

        return nePanel;
    }

    /**
     * New entries go to index 0 and are selected, so the newest message is the one shown.
     */
    protected void updateTransmitter(String aMessage) {
        myTransmitter.insertItemAt(aMessage + " " + getTime(), 0);
        myTransmitter.setSelectedIndex(0);
    }

    protected void updateReceiver(String aMessage) {
        myReceiver.insertItemAt(aMessage + " " + getTime(), 0);
        myReceiver.setSelectedIndex(0);
    }

    /**
     * Fields are not zero-padded, so 9:05:07 appears as "9:5:7". Because the result starts with a
     * space and callers add another, a line reads like "Licences send  (Time->9:5:7)".
     */
    private String getTime() {
        Calendar calendar = Calendar.getInstance();
        String time = " (Time->" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) +
                ":" + calendar.get(Calendar.SECOND) + ")";
        return time;
    }

    /**
     * The widget values are read at the moment of the click, so changes made after opening only
     * take effect at the next click.
     */
    private void configureMediator(DemoLicenceMediator aMediator) {
        aMediator.setActivateSupported(mySupportActivate.isSelected());
        aMediator.setDeactivateSupported(mySupportDeactivate.isSelected());
        aMediator.setUploadSupported(mySupportUpload.isSelected());
        aMediator.setDownloadSupported(mySupportDownload.isSelected());
        aMediator.setDeleteSupported(mySupportDelete.isSelected());
        aMediator.setNeId(myNeId.getText());
        aMediator.setNeName(myNeName.getText());
        aMediator.setServerSupported(mySupportServer.isSelected());
    }

    /**
     * The list passed in is not used; the method logs the notification and prints the service's
     * current SW monitoring flag.
     */
    public void licencesUpdated(List ignoreLicences) {
        updateReceiver("Licences updated to service. (Notify)");

       
        PLicenceService l = (PLicenceService)PoseidonRuntime.getRuntime().getService(PLicenceService.class);
        System.out.println("SW monitoring enabled = " + l.isSWMonitoringEnabled());
    }

    public void licenceDeleted(PLicence aLicence) {
        updateReceiver("Licence " + aLicence.getFileId() + " deleted. (Notify)");
    }

    public void licenceDownloaded(PLicence aLicence) {
        updateReceiver("Licence " + aLicence.getFileId() + " downloaded. (Notify)");
    }

    public void licenceActivated(PLicence aLicence) {
        updateReceiver("Licence " + aLicence.getFileId() + " activated. (Notify)");
    }

    public void licenceDeactivated(PLicence aLicence) {
        updateReceiver("Licence " + aLicence.getFileId() + " deactivated. (Notify)");
    }
}
