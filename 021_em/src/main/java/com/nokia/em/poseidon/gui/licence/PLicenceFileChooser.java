package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.file.AccessoryFileChooser;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * File chooser for the License file. Reads License details and shows them also.
 * 
 */
public class PLicenceFileChooser extends AccessoryFileChooser {

    static {
        // Maps the UI class ID returned by getUIClassID to PLicenceFileChooserUI, so Swing builds
        // that UI for this chooser.
        UIManager.put("LicenceFileChooserUI", PLicenceFileChooserUI.class.getName());
    }

    /** Panel where the details of the selected license are showed. */
    protected PLicenceDetailsView myLicenceDetailsView;
    
    /** ResourceBundle for getting text strings. */
    private ResourceBundle myResourceBundle;

    /** Label that is shown when the chosen file is not a valid licence. */
    protected JLabel myMessageLabel = new JLabel();
    
    /** Panel for license details. */
    protected JPanel myLicencePanel;

    /** Format for date presentation. */
    protected static final SimpleDateFormat
         DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy");

    /** Current chosen license. */
    PLicence myCurrentLicence;
    
    /**
     * Constructor for file chooser.
     * 
     * @param startFile
     *            Directory/file to be selected or directory to choose files
     *            from initially.
     * @param aDialogTitle
     *            String to be used as dialog title, may be null to use UI
     *            default.
     */
    public PLicenceFileChooser(File startFile, String aDialogTitle) {
        super(startFile);
        myLicenceDetailsView = new PLicenceDetailsView();
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        // Text label
        myMessageLabel = new JLabel();
        myMessageLabel.setText(myResourceBundle.getString("PLicenceView.invalidFile"));
        myMessageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Set dialog title
        setDialogTitle(aDialogTitle);
        
        myLicencePanel = new JPanel(new BorderLayout());
        PLabel label = new PLabel(myResourceBundle.getString("PLicenceView.detailsTitle"));
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myLicencePanel.add(label, BorderLayout.NORTH);
        // The details view is wrapped in a scroll pane because a licence can have more rows than
        // the fixed 350x250 size shows.
        myLicencePanel.add(new JScrollPane(myLicenceDetailsView));
        myLicencePanel.setBorder(new EmptyBorder(0, 12, 0, 12));

        // Fixed preferred size for the accessory panel
        myLicencePanel.setPreferredSize(new Dimension(350, 250));
        setAccessory(myLicencePanel);

        // Make the FileChooser filter to accept only .xml
        PFileFilter f = new PFileFilter("xml", "XML Files (*.xml)");
        setFileFilter(f);
        // Disable the accept-all filter
        setAcceptAllFileFilterUsed(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUIClassID() {
        return "LicenceFileChooserUI";
    }

    /**
     * Sets the licence to show in the Accessory panel.
     * 
     * @param licence
     *            The licence to show. null is not allowed.
     */
    protected void setCurrentLicence(PLicence licence) {
        if (licence == null) {
            throw new IllegalArgumentException("Licence is null.");
        }
        
        myCurrentLicence = licence;
        
        // Puts the details panel back, since showInvalidFileMessage may have replaced the
        // accessory with the message label.
        setAccessory(myLicencePanel);
        myLicenceDetailsView.clear();
        
        // Add feature names
        Collection<String> supportedfeatureNames = myCurrentLicence.getFeatureNames();
        myLicenceDetailsView.addData(
            myResourceBundle.getString("PLicenceView.featureName"), supportedfeatureNames);

        // Add feature codes
        Set<String> featureCodes = myCurrentLicence.getFeatureCodes();
        myLicenceDetailsView.addData(
            myResourceBundle.getString("PLicenceView.featureCode"), featureCodes);

        // Add file name
        myLicenceDetailsView.addData(
            myResourceBundle.getString("PLicenceView.fileName"),
            myCurrentLicence.getLicenceFile() != null ? myCurrentLicence.getLicenceFile().getName() : "");
        // Add Target elements
        myLicenceDetailsView.addData(
            myResourceBundle.getString("PLicenceView.targetElement"),
            myCurrentLicence.getElementType());
        // Add Target id
        List<String> targetId = myCurrentLicence.getElementCodes();
        myLicenceDetailsView.addData(myResourceBundle.getString("PLicenceView.targetId"), targetId);

        // Add Validity start time
        Calendar period = myCurrentLicence.getStartTime();
        String startTimeString = null;
        if (period != null) {
            SimpleDateFormat formatter = DATE_FORMAT;
            startTimeString = formatter.format(period.getTime());
        }
        myLicenceDetailsView.addData(myResourceBundle.getString("PLicenceView.startTime"), startTimeString);

        period = myCurrentLicence.getEndTime();
        String endTimeString = null;
        if (period != null) {
            SimpleDateFormat formatter = DATE_FORMAT;
            endTimeString = formatter.format(period.getTime());
        }
        myLicenceDetailsView.addData(myResourceBundle.getString("PLicenceView.endTime"), endTimeString);

        // Add Capacity
        int capacity = myCurrentLicence.getCapacity();
        // A negative capacity is shown as not applicable instead of as a number.
        myLicenceDetailsView.addData(myResourceBundle.getString("PLicenceView.capacity"),
                capacity < 0 ? myResourceBundle.getString("NotApplicable_Text") : String.valueOf(capacity));

        myLicenceDetailsView.addData(myResourceBundle.getString("PLicenceView.customerName"), myCurrentLicence
                .getCustomerName());
        myLicenceDetailsView.addData(myResourceBundle.getString("PLicenceView.customerId"), myCurrentLicence
                .getCustomerId());
        myLicenceDetailsView.addData(myResourceBundle.getString("PLicenceView.orderId"), myCurrentLicence
                .getOrderId());
        myLicenceDetailsView.addData(myResourceBundle.getString("PLicenceView.serialNumber"), myCurrentLicence
                .getSerialNumber());

        revalidate();
        repaint();
    }

    /**
     * Shows invalid file message.
     */
    protected void showInvalidFileMessage() {
        myCurrentLicence = null;
        // The message label takes the current accessory's size, so the dialog layout does not jump
        // when the two are swapped.
        myMessageLabel.setPreferredSize(getAccessory().getPreferredSize());
        setAccessory(myMessageLabel);
        revalidate();
        repaint();
    }
}
