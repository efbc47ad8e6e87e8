/*
 * Simulates a managed element's licence back end for the licence demo, as a single shared
 * instance. The view first copies its settings into the mediator, then hands itself over with
 * setView, and the licence service registers a change listener. After that, setVisible opens the
 * licence controller and starts a timer that later sends the stored licences to that listener.
 * Each operation logs what the element received and sent through the view and reports completion
 * to the listener, either at once or from a Swing timer. An inner validator rejects pool licences
 * and file names that do not match the licence naming pattern.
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

public final class DemoLicenceMediator implements PLicenceMediator,ActionListener {

    /**
     * Created on the first getInstance call and returned by every later call, so the view's
     * settings and the licence list persist between openings.
     */
    private static DemoLicenceMediator instance;
    /**
     * Licences that requestLicences has built and that the timer in actionPerformed sends to the
     * listener. The list is never cleared, so every requestLicences call adds two more entries.
     */
    private List myLicences = new ArrayList();
    private Timer myTimer;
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
     * Fills a licence with fixed demo values and derives the feature fields from aFeatureName. For
     * "Feature.X" the file id is "Feature.X.xml", the name is "My Feature.X", and the feature map
     * holds "Feature.X Code" to "Feature.X" and "Feature.X Subfeature Code" to "Feature.X
     * Subfeature". Calendar months count from zero, so month 0 is January.
     */
    private void fillLicence(PLicence aLicence, String aFeatureName) {
        aLicence.setStatus(PLicence.LICENCE_STATUS.ACTIVE);
        aLicence.setCapacity(1000);

        aLicence.setCustomerId("My Customer ID");
        aLicence.setCustomerName("My Customer");
        aLicence.setElementType("MyElement");

        Calendar starttime_cal = Calendar.getInstance();
        starttime_cal.set(2000, 0, 1, 12, 0, 0);
        aLicence.setStartTime(starttime_cal);
        aLicence.setDownloadTime(starttime_cal);
        Vector elementCodes = new Vector();
        elementCodes.add(0, "My Target ID");
        aLicence.setElementCodes(elementCodes);
        Calendar endtime_calendar = Calendar.getInstance();
        endtime_calendar.set(2020, 0, 1, 1, 0, 0);
        aLicence.setEndTime(endtime_calendar);


        Map featureData = new HashMap();
        featureData.put(aFeatureName + " Subfeature Code", aFeatureName + " Subfeature");
        featureData.put(aFeatureName + " Code", aFeatureName);
        aLicence.setFeatureData(featureData);

        aLicence.setFileId(aFeatureName + ".xml");
        aLicence.setLicenceCode("A123456");
        aLicence.setLicenceName("My " + aFeatureName);
        aLicence.setOrderId("#123");
        aLicence.setSerialNumber("ABC123");
    }

    public static DemoLicenceMediator getInstance() {
        if (instance == null) {
            instance = new DemoLicenceMediator();
        }
        return instance;
    }

    /**
     * Each call builds a new controller and a new 1.5 second timer whose listener is this object.
     * By the time that timer fires, addLicenceChangeListener and setView must have been called,
     * because actionPerformed uses both.
     */
    public void setVisible() {
       
        PLicenceController myLicenceController = new PLicenceController();

        myTimer = new Timer(1500, this);
        myTimer.start();

        myLicenceController.setTargetId(myNeId);
        myLicenceController.setManagedElementName(myNeName);
        myLicenceController.initView();



    }

    public void setView(DemoLicenseView aView) {
        myView = aView;
    }

    /**
     * The listener hears that activation has completed before the loop sets each licence to
     * ACTIVE, all in one synchronous call.
     */
    public void activateLicences(List aLicenceList) {

        myView.updateReceiver("Activate Licences");
        myLicenceChangeListener.activatingCompleted();
        Iterator licences = aLicenceList.iterator();
        while (licences.hasNext()) {
            PLicence lic = (PLicence) licences.next();
            lic.setStatus(PLicence.LICENCE_STATUS.ACTIVE);
        }
        myView.updateTransmitter("Licences activated");
    }

    /**
     * Only one listener is kept, so a second call replaces the first. Each call also attaches a
     * new file validator to the listener.
     */
    public void addLicenceChangeListener(PLicenceChangeListener aLicenceChangeListener) {
        myLicenceChangeListener = aLicenceChangeListener;
        myLicenceChangeListener.addLicenceFileValidator(new DefaultLicenceFileValidator());
    }

    /**
     * The order is activate, deactivate, delete, upload; the download and server flags are not
     * part of this array. A new array is built on every call.
     */
    public boolean[] areOperationsSupported() {
        final boolean[] ops = {myIsActivateSupported, myIsDeactivateSupported, myIsDeleteSupported, myIsUploadSupported};
        return ops;
    }

    public void deactivateLicences(List aLicenceList) {
        myView.updateReceiver("Deactivate licences");
        myLicenceChangeListener.deactivatingCompleted();
        Iterator licences = aLicenceList.iterator();
        while (licences.hasNext()) {
            PLicence lic = (PLicence) licences.next();
            lic.setStatus(PLicence.LICENCE_STATUS.INACTIVE);
        }
        myView.updateTransmitter("Licences Deactivated");
    }

   
    /**
     * Completion is reported from a single 5 second timer callback on the Swing event thread,
     * after this method has returned. The licences in the list are not changed.
     */
    public void deleteLicence(final List aLicenceList, final ProgressBarModel aProgressModel) {
        myView.updateReceiver("Delete licences");
        Timer delete_timer = new Timer(5000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                myLicenceChangeListener.deleteCompleted();

                myView.updateTransmitter("Licences deleted");
                aProgressModel.setProperty("progresstext", "Licence Deleted");
            }
        });

        delete_timer.setRepeats(false);
        delete_timer.start();
    }

    /**
     * A repeating 75 ms timer counts ticks in i. The check sees i equal 100 on the 101st tick,
     * about 101 × 75 = 7575 ms after start, and then reports completion and stops the timer taken
     * from the event source. The progress model only receives the final text, not per-tick
     * progress.
     */
    public void downloadLicence(final PLicence aLicence, final ProgressBarModel aModel) {
        myView.updateReceiver("Download licencee " + aLicence.getFileId());
        Timer timer = new Timer(75, new ActionListener() {
            int i = 0;

            public void actionPerformed(ActionEvent e) {
                if (i >= 100) {

                    myLicenceChangeListener.downloadingCompleted();


                    myView.updateTransmitter("Licence downloaded");
                    Timer t = (Timer) e.getSource();
                    t.stop();
                    aModel.setProperty("progresstext", "Licence Downloaded");
                }
                i++;
            }
        });
        timer.setRepeats(true);
        timer.start();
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
     * Answers with the same flag as isUploadSupported.
     */
    public boolean isLicenceRemovedInUpload() {
        return myIsUploadSupported;
    }

    public boolean isUploadSupported() {
        return myIsUploadSupported;
    }

    public boolean remoteServerVisible() {
        return myIsServerSupported;
    }

    /**
     * Builds two licences, Feature.X and Feature.Y, and only stores them. They reach the listener
     * when the timer started in setVisible fires.
     */
    public void requestLicences() {
        myView.updateReceiver("Licences requested");
        PLicence l = new PLicence();
        fillLicence(l, "Feature.X");
        myLicences.add(l);
        PLicence l2 = new PLicence();
        fillLicence(l2, "Feature.Y");
        myLicences.add(l2);
    }

    /**
     * Runs synchronously and passes the caller's list straight to the listener's
     * uploadingCompleted.
     */
    public void uploadLicences(List aLicenceList, ProgressBarModel aModel) {
        myView.updateReceiver("Upload licences");

        myLicenceChangeListener.uploadingCompleted(aLicenceList);
        aModel.setProperty("progresstext", "Licence Uploaded");
        myView.updateTransmitter("Licences uploaded");
    }

    // Timer action, send licences to service
    public void actionPerformed(ActionEvent e) {
        // Stopping the timer first makes it fire only once for each setVisible call.
        myTimer.stop();
        myLicenceChangeListener.addLicences(myLicences);
        myView.updateTransmitter("Licences send");
    }

    protected void setUploadSupported(boolean aSupported) {
        myIsUploadSupported = aSupported;
    }

    protected void setDownloadSupported(boolean aSupported) {
        myIsDownloadSupported = aSupported;
    }

    public boolean isDownloadSupported() {
        return myIsDownloadSupported;
    }

    protected void setDeleteSupported(boolean aSupported) {
        myIsDeleteSupported = aSupported;
    }

    protected void setActivateSupported(boolean aSupported) {
        myIsActivateSupported = aSupported;
    }

    protected void setDeactivateSupported(boolean aSupported) {
        myIsDeactivateSupported = aSupported;
    }

    protected void setServerSupported(boolean aSupported) {
        myIsServerSupported = aSupported;
    }

    protected void setNeName(String aName) {
        myNeName = aName;
    }

    protected void setNeId(String aId) {
        myNeId = aId;
    }

    /**
     * Its validateLicence returns null both when the file passes and when parsing throws, so a
     * message is only produced for pool licences and bad names.
     */
    private static class DefaultLicenceFileValidator implements PLicenceValidator {

        private static final int FILENAME_LENGTH = 8;
        private static final String XML_FILE_SUFFIX = ".XML";

        public PLicenceValidationMessage validateLicence(File aLicenceFile) {

            try {
                PLicence lic = PLicenceParser.parse(aLicenceFile);
                // A licence that carries both supplementary and additional info counts as a pool
                // licence and is rejected before the name is checked.
                if (lic.getSupplementaryInfo() != null && lic.getAdditionalInfo() != null) {
                    return new PLicenceValidationMessage("Pool Licence", "You cannot use BTS Site Manager to install pool licences to BTS");
                }
                if (accept(aLicenceFile)) {
                    return null;
                }
                return new PLicenceValidationMessage("Invalid name",
                        "Selected file name is not valid for licence files.");
            } catch (Exception e) {
                // ignore and use default behaviour if parser fails
                e.printStackTrace();
                return null;
            }

        }

        private boolean accept(File aLicenceFile) {

            // The name is upper-cased first, so ".xml" and ".XML" both match the suffix test and
            // the letter ranges below.
            final String fileName = aLicenceFile.getName().toUpperCase();
			
			//Abort if the text is not an xml file
            if (!fileName.endsWith(XML_FILE_SUFFIX)) {
                return false;
            }
			
			//Abort if the name without the .XML suffix does not have exactly FILENAME_LENGTH characters
            final String fileNameWithoutExtension = fileName.substring(0, fileName.lastIndexOf(XML_FILE_SUFFIX));
            if (fileNameWithoutExtension.length() != FILENAME_LENGTH) {
                return false;
            }
			
			//The first character must be a letter from A to Z
            final char firstCharInFileName = fileNameWithoutExtension.charAt(0);
			
            final boolean firstCharIsLetterAtoZ = firstCharInFileName >= 'A' && firstCharInFileName <= 'Z';

            if (!firstCharIsLetterAtoZ) {
                return false;
            }
			
			//The second character must be either a letter from A to Z or a digit
            final char secondCharInFileName = fileNameWithoutExtension.charAt(1);
			
            final boolean secondCharIsLetterAtoZ = secondCharInFileName >= 'A' && secondCharInFileName <= 'Z';
			
            // A letter in second place, as in "AB123456.xml", requires the remaining six
            // characters to be digits.
            if (secondCharIsLetterAtoZ) {
                //begin with AA, AB, AC, .... followed by digits only
                for (int index = 2; index < fileNameWithoutExtension.length(); index++) {
                    final char nextChar = fileNameWithoutExtension.charAt(index);
                    if (!Character.isDigit(nextChar)) {
                        return false;
                    }
                }
                return true;
            } else if (Character.isDigit(secondCharInFileName)) {
                //second and third characters form a week number 1..53, followed by digits only
                final String secondPlusThirdCharInFileName = fileNameWithoutExtension.substring(1, 3);
                try {
                    int weekNumber = Integer.parseInt(secondPlusThirdCharInFileName);
                    if ((weekNumber >= 1 && weekNumber <= 53)) {
                        for (int index = 3; index < fileNameWithoutExtension.length(); index++) {
                            final char nextChar = fileNameWithoutExtension.charAt(index);
                            if (!Character.isDigit(nextChar)) {
                                return false;
                            }
                        }
                    } else {
                        return false;
                    }
                } catch (NumberFormatException e) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
    }
}
