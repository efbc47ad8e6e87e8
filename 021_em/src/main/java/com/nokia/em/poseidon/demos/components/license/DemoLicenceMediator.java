/*
 * Simulates a network element's licence handling behind the licence mediator interface for a demo.
 * The view sets the support flags and the element name and id on the shared instance, then calls
 * setVisible. That call opens the licence controller and starts a one-shot 1.5 s timer, whose tick
 * hands the licence list to the registered change listener. Each operation logs the request in the
 * view's receiver log, reports completion to the change listener and logs the reply in the
 * transmitter log. The view and the change listener must both be set before any operation or timer
 * tick, because these paths use them without null checks.
 */
package com.nokia.em.poseidon.demos.components.license;

import com.nokia.em.poseidon.gui.licence.PLicenceChangeListener;
import com.nokia.em.poseidon.gui.licence.PLicenceController;
import com.nokia.em.poseidon.gui.licence.PLicenceValidationMessage;
import com.nokia.em.poseidon.gui.licence.PLicenceValidator;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceMediator;
import com.nokia.em.poseidon.services.licence.PLicenceParser;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Timer;

public class DemoLicenceMediator implements PLicenceMediator, ActionListener {

    /**
     * The one shared instance, created on first use by getInstance. The view's button handler and
     * the licence service must reach the same object so that the flags configured on it are the
     * ones reported.
     */
    private static DemoLicenceMediator instance;
    /**
     * Filled by requestLicences and handed over as one batch when the setVisible timer fires.
     */
    private List licences = new ArrayList();
    /**
     * The delay timer from setVisible; this mediator is its only listener, and actionPerformed
     * stops it on the first tick.
     */
    private Timer myTimer;
    /**
     * Only the most recent listener given to addLicenceChangeListener is kept, and every operation
     * reports completion to it.
     */
    private PLicenceChangeListener myLicenceChangeListener;
    private boolean myIsUploadSupported;
    private boolean myIsDownloadSupported;
    private boolean myIsDeleteSupported;
    private boolean myIsActivateSupported;
    private boolean myIsDeactivateSupported;
    private boolean myIsServerSupported;
    private String myNeName;
    private String myNeId;
    DemoLicenseView myView;

    private DemoLicenceMediator() {
    }

    /**
     * Only the feature map, file id and licence name depend on info. For example, info "Feature.X"
     * gives "Feature.X Code" mapped to "Feature.X" and "Feature.X Subfeature Code" mapped to
     * "Feature.X Subfeature", file id "Feature.X.xml" and name "My Feature.X".
     */
    private void fillLicence(PLicence licenceInstance, String info) {
        licenceInstance.setStatus(PLicence.LICENCE_STATUS.ACTIVE);
        licenceInstance.setCapacity(1000);
        licenceInstance.setCustomerId("My Customer ID");
        licenceInstance.setCustomerName("My Customer");
        licenceInstance.setElementType("MyElement");
        // Calendar.set leaves the millisecond field from the current time in place. The same
        // Calendar object serves as both start time and download time.
        Calendar start = Calendar.getInstance();
        start.set(2000, 0, 1, 12, 0, 0);
        licenceInstance.setStartTime(start);
        licenceInstance.setDownloadTime(start);

        Vector codes = new Vector();
        codes.add(0, "My Target ID");
        licenceInstance.setElementCodes(codes);
        Calendar end = Calendar.getInstance();
        end.set(2020, 0, 1, 1, 0, 0);
        licenceInstance.setEndTime(end);
        Map features = new HashMap();
        features.put(info + " Subfeature Code", info + " Subfeature");
        features.put(info + " Code", info);

        licenceInstance.setFeatureData(features);
        licenceInstance.setFileId(info + ".xml");
        licenceInstance.setLicenceCode("A123456");
        licenceInstance.setLicenceName("My " + info);
        licenceInstance.setOrderId("#123");
        licenceInstance.setSerialNumber("ABC123");
    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static DemoLicenceMediator getInstance() {
        if (instance == null) {
            instance = new DemoLicenceMediator();
        }
        return instance;
    }

    /**
     * Each call builds a new controller and a new 1500 ms timer. When the timer fires,
     * actionPerformed sends the licence list to the change listener, so that listener must be
     * registered within this delay.
     */
    public void setVisible() {
        PLicenceController controller = new PLicenceController();
        myTimer = new Timer(1500, this);
        myTimer.start();

        controller.setTargetId(myNeId);
        controller.setManagedElementName(myNeName);
        controller.initView();
    }

    public void setView(DemoLicenseView view) {
        myView = view;
    }

    /**
     * The listener is told that activation completed before the statuses change; each given
     * licence is then set to ACTIVE in place. An empty list produces only the two log entries.
     */
    public void activateLicences(List<PLicence> licences) {
        myView.updateReceiver("Activate Licences");
        myLicenceChangeListener.activatingCompleted();
        for (Iterator it = licences.iterator(); it.hasNext();) {
            PLicence licence = (PLicence) it.next();
            licence.setStatus(PLicence.LICENCE_STATUS.ACTIVE);
        }
        myView.updateTransmitter("Licences activated");
    }

    public void addLicenceChangeListener(PLicenceChangeListener listener) {
        myLicenceChangeListener = listener;
        myLicenceChangeListener.addLicenceFileValidator(new DefaultLicenceFileValidator());
    }

    /**
     * Flags come in the fixed order activate, deactivate, delete, upload, so callers read them by
     * position.
     */
    public boolean[] areOperationsSupported() {
        return new boolean[]{myIsActivateSupported, myIsDeactivateSupported, myIsDeleteSupported, myIsUploadSupported};
    }

    public void deactivateLicences(List<PLicence> licences) {
        myView.updateReceiver("Deactivate licences");
        myLicenceChangeListener.deactivatingCompleted();
        for (Iterator it = licences.iterator(); it.hasNext();) {
            PLicence licence = (PLicence) it.next();
            licence.setStatus(PLicence.LICENCE_STATUS.INACTIVE);
        }
        myView.updateTransmitter("Licences Deactivated");
    }

    /**
     * Logs the request and reports completion without touching the given licences.
     */
    public void deleteLicence(List<PLicence> licences) {
        myView.updateReceiver("Delete licences");
        myLicenceChangeListener.deleteCompleted();
        myView.updateTransmitter("Licences deleted");
    }

    /**
     * Returns at once; completion arrives later on the Swing event thread from the timer below.
     */
    public void downloadLicence(final PLicence licence, final ProgressBarModel model) {
        myView.updateReceiver("Download licencee " + licence.getFileId());
        // Simulates a download that completes after 100 timer ticks
        Timer timerUpdate = new Timer(75, new ActionListener() {
            int i = 0;

            public void actionPerformed(ActionEvent e) {
                // Ticks 1 to 100 only count. The 101st tick sees i at 100, about 101 × 75 = 7575
                // ms after start, because a Swing timer's first delay equals its period.
                if (i >= 100) {
                    myLicenceChangeListener.downloadingCompleted();
                    myView.updateTransmitter("Licence downloaded");
                    // The timer is reached through the event source because the anonymous listener
                    // holds no reference to it.
                    Timer view = (Timer) e.getSource();
                    view.stop();
                    model.setProperty("progresstext", "Licence Downloaded");
                }
                i++;
            }
        });
        timerUpdate.setRepeats(true);
        timerUpdate.start();
    }

    public String getElementId() {
        return myNeId;
    }

    public String getElementType() {
        return myNeName;
    }

    public boolean isActivateSupported() {
        return myIsActivateSupported;
    }

    public boolean isDeactivateSupported() {
        return myIsDeactivateSupported;
    }

    public boolean isDeleteSupported() {
        return myIsDeleteSupported;
    }

    /**
     * Answers with the upload flag, so it follows the upload checkbox.
     */
    public boolean isLicenceRemovedInUpload() {
        return myIsUploadSupported;
    }

    public boolean isUploadSupported() {
        return myIsUploadSupported;
    }

    /**
     * Backed by the view's FTP server checkbox.
     */
    public boolean remoteServerVisible() {
        return myIsServerSupported;
    }

    /**
     * Each call creates the Feature.X and Feature.Y licences and appends them, so two calls before
     * the timer fires hand over four licences.
     */
    public void requestLicences() {
        myView.updateReceiver("Licences requested");
        PLicence license_X = new PLicence();
        fillLicence(license_X, "Feature.X");
        licences.add(license_X);
        PLicence license_Y = new PLicence();
        fillLicence(license_Y, "Feature.Y");
        licences.add(license_Y);
    }

    /**
     * Returns the same list straight to the listener as uploaded and sets the progress text;
     * unlike download, no delay is simulated.
     */
    public void uploadLicences(final List<PLicence> licences, final ProgressBarModel model) {
        myView.updateReceiver("Upload licences");
        myLicenceChangeListener.uploadingCompleted(licences);
        model.setProperty("progresstext", "Licence Uploaded");
        myView.updateTransmitter("Licences uploaded");
    }

    /**
     * Fires once per setVisible call because the timer is stopped first. The list object itself is
     * passed, so later requestLicences calls add to what the listener received.
     */
    public void actionPerformed(ActionEvent f) {
        myTimer.stop();
        myLicenceChangeListener.addLicences(licences);
        myView.updateTransmitter("Licences send");
    }

    protected void setUploadSupported(boolean support) {
        myIsUploadSupported = support;
    }

    protected void setDownloadSupported(boolean support) {
        myIsDownloadSupported = support;

    }

    protected void setDeleteSupported(boolean support) {
        myIsDeleteSupported = support;
    }

    protected void setActivateSupported(boolean support) {
        myIsActivateSupported = support;
    }

    protected void setDeactivateSupported(boolean support) {
        myIsDeactivateSupported = support;
    }

    protected void setServerSupported(boolean support) {
        myIsServerSupported = support;
    }

    protected void setNeName(String text) {
        myNeName = text;
    }

    protected void setNeId(String text) {
        myNeId = text;
    }

    /**
     * Added to each change listener that registers. It rejects a licence file with a pool-licence
     * message when the parsed licence has both supplementary and additional info.
     */
    private class DefaultLicenceFileValidator implements PLicenceValidator {

        public PLicenceValidationMessage validateLicence(File file) {
            try {
                PLicence licence = PLicenceParser.parse(file);
                if ((licence.getSupplementaryInfo() != null) && (licence.getAdditionalInfo() != null)) {
                    return new PLicenceValidationMessage("Pool Licence", "You cannot use BTS Site Manager to install pool licences to BTS");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
