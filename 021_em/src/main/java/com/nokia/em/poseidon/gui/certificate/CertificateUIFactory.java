package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

/**
 * Factory for the certificate management UI.
 * 
 * <pre>
 * CertificateUIFactory.getInstance().createControllerWithDialog().setVisible(true);
 * </pre>
 */
public final class CertificateUIFactory {

    /**
     * The instance of this class (singleton pattern)
     */
    private static CertificateUIFactory theInstance;

    /**
     * The properties given to every controller created later.
     */
    private Map<PROPERTY, Object> myProperties = new HashMap<PROPERTY, Object>();

    /**
     * Named properties that parametrize the certificate UI.
     */
    public enum PROPERTY {
        STAND_ALONE_INSTALLER, KEYSTORE_PATH, KEYSTORE_PASSWORD, SNAPSHOT_STATE, VALIDATE_CHAIN_ONCE,
        EM_DELETE, EM_NAME, NE_NAME, NE_ID, EM_TAB, NE_TAB, CMP_TAB, DEFAULT_PATH, HELP_ID,
        SHOW_HELP_BUTTON, ENABLE_F1_HELP, CERTIFICATE_REFRESHER, CERTIFICATE_PROGRESS_MODEL,
        CMP_PROGRESS_MODEL, CMP_VALIDATOR, VENDOR_CERTIFICATE_SUPPORT, PKCS12_FORMAT_SUPPORT,
        CRL_SUPPORT, CRL_UPDATE_PERIOD_SUPPORTED, CA_SUBJECT_NAME_SUPPORTED,
        CERTIFICATE_RENEWAL_TIME_SUPPORT, CERTIFICATE_RENEWAL_TIME_RANGE, MAX_CA_CERT, LAST_CA_CERT_WARNING,
        NE_DELETE, SHOW_NE_CERTIFICATES, CMP_SERVER_PORT_RANGE, VENDOR_PROGRESS_MODEL
    }

    /**
     * The view of this element manager's own certificates is shown unless a caller turns it
     * off; the stand-alone installer relies on it.
     */
    private CertificateUIFactory() {
        myProperties.put(PROPERTY.EM_TAB, Boolean.TRUE);
    }

    /**
     * @return the instance (singleton)
     */
    public static synchronized CertificateUIFactory getInstance() {
        // Created on first use; the method is synchronized so two threads cannot create two
        // instances.
        if (theInstance == null) {
            theInstance = new CertificateUIFactory();
        }
        return theInstance;
    }

    /**
     * Sets a property for the controllers created from now on.
     * 
     * @param property the property
     * @param value its value
     */
    public void setProperty(PROPERTY property, Object value) {
        // Reaches only controllers created afterwards; controllers already created keep their own
        // copy.
        myProperties.put(property, value);
    }

    /**
     * Creates a controller for a modal certificate dialog over the main frame.
     * 
     * @return controller for the dialog
     */
    public CertificateController createControllerWithDialog() {
        CertificateController contr = createController();
        // The dialog is placed over the main frame of the UserInterface service, which must be
        // available.
        Frame parent = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        contr.setView(new CertificateDialog(contr, parent));
        // Called after setView, so the controller starts with its view in place.
        contr.initController();
        return contr;
    }

    /**
     * Creates a controller for a certificate panel. The view is not shown; it has to be added
     * to a window.
     * 
     * @return controller for the panel
     */
    public CertificateController createControllerWithPanel() {
        CertificateController contr = createController();
        contr.setView(new CertificatePanel(contr));
        contr.initController();
        return contr;
    }

    /**
     * The views read the properties while they are built, so the controller gets them first.
     */
    private CertificateController createController() {
        CertificateController contr = new CertificateController();
        // A copy, so later setProperty calls do not change controllers already created.
        contr.setProperties(new HashMap<PROPERTY, Object>(myProperties));
        return contr;
    }
}
