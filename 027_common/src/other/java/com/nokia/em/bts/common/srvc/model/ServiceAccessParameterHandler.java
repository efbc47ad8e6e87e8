package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.AppCommProxyListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.srvc.validator.PasswordLengthValidator;
import com.nokia.em.bts.common.srvc.validator.PasswordNonAlphanumericCharacterValidator;
import com.nokia.em.bts.common.srvc.view.AbstractServiceAccessPasswordView;
import com.nokia.em.bts.common.srvc.view.listener.ServiceAccessPasswordFieldFocusListener;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.services.appcomm.PCommPathService;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.gui.serviceaccount.ServiceAccessPluginMessage;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * ServiceAccessParameterHandler gets minPasswordLength and minNonAlphaNumInPassword from AMGR
 * within SCF received (FZC) or from the TRS plugin (FZM), and maps them to the password validators
 * and the InfoTip text of the password view.
 *
 * Note: 
 * When receiving AMGR with a minPasswordLength that is not an integer value,
 * default value 8 is set to minPasswordLength; for a non-integer minNonAlphaNumInPassword
 * default value 1 will be set. 
 */
public class ServiceAccessParameterHandler implements ConfigurationChangeListener, AppCommProxyListener, SCFDeliveryListener {

    //The minimum password length is 8 characters
    private int myMinPasswordLength = 8;
    //The minimum number of non-alphanumeric characters that shall be present in a password
    private int myMinNonAlphaNumInPassword = 1;

    private AbstractServiceAccessPasswordView myView;

    private PasswordLengthValidator myPasswordLengthValidator;
    private PasswordNonAlphanumericCharacterValidator myPasswordNonAlphanumericCharacterValidator;
    private ServiceAccessPasswordFieldFocusListener myServiceAccessPasswordFieldFocusListener;

    private String AMGR = "AMGR";
    private String MINPASSWORDLENGTH = "minPasswordLength";
    private String MINNONALPHANUMINPASSWORD = "minNonAlphaNumInPassword";

    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    private final Logger myLogger = Logger.getLogger(getClass());

    public PasswordLengthValidator getPasswordLengthValidator() {
        return myPasswordLengthValidator;
    }

    public PasswordNonAlphanumericCharacterValidator getPasswordNonAlphanumericCharacterValidator() {
        return myPasswordNonAlphanumericCharacterValidator;
    }

    public int getMinPasswordLength() {
        return myMinPasswordLength;
    }

    public int getMinNonAlphaNumInPassword() {
        return myMinNonAlphaNumInPassword;
    }

    public void setServiceAccessPasswordFieldFocusListener(ServiceAccessPasswordFieldFocusListener listener) {
        myServiceAccessPasswordFieldFocusListener = listener;
    }

    public ServiceAccessParameterHandler() {

    }

    /**
     * Creates the handler for the given view and reads the initial parameter values.
     * @param view the virtual view of the service access password dialog.
     */
    public ServiceAccessParameterHandler(AbstractServiceAccessPasswordView view) {
        myView = view;

        // Initial values and the validators are set up here. Without the view, the default
        // constructor leaves the validators null, and refreshUIState would fail.
        setParametersValue();
    }

    /**
     * This method will add ConfigurationChangeListener, AppCommProxyListener and SCFDeliveryListener during runtime.
     */
    public void initRunTimeServiceListener() {
        ((ConfigurationChangeReceiver) PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class)).addConfigurationChangeListener(this);
        ((AppCommProxy) PoseidonRuntime.getRuntime().getService(AppCommProxy.class)).addAppCommListener(this);
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        scfReceiver.addSCFDeliveryListener(this);
    }

    /**
     * Set minPasswordLength, myMinNonAlphaNumInPassword, myPasswordLengthValidator and myPasswordNonAlphanumericCharacterValidator
     * for FZC. Set myPasswordLengthValidator and myPasswordNonAlphanumericCharacterValidator for FZM,
     * and get minPasswordLength and myMinNonAlphaNumInPassword from the TRS plugin.
     */
    private void setParametersValue() {
        // FZC reads the parameters from the received SCF, while FZM asks the TRS plugin. The two
        // branches are independent checks rather than if/else.
        if(isFZC()) {
            setMinPasswordLength();
            setMinNonAlphaNumInPassword();
        }

        if(isFZM()) {
            Object pluginMessage = null;
            PMessage message = null;
            PCommPathService pCommPathService = (PCommPathService)PoseidonRuntime.getRuntime().getService(PCommPathService.class);

            // The message type depends on whether a snapshot is being opened (108) or not (106).
            // Both are sent to the TRS plugin, and the reply is synchronous.
            if (CoreAsset.isSnapshotOpening()) {
                message = new PMessage("BTS", 108, null);
            } else {
                message = new PMessage("BTS", 106, null);
            }

            pluginMessage = pCommPathService.sendTo(message, "TRS");

            // If the reply is not a ServiceAccessPluginMessage, including null, the defaults 8 and
            // 1 stay in effect. The validators are still created below.
            if (pluginMessage instanceof ServiceAccessPluginMessage) {
                ServiceAccessPluginMessage serviceAccessPluginMessage = (ServiceAccessPluginMessage) pluginMessage;
                int minPasswordLength = serviceAccessPluginMessage.getMinPasswordLength();
                int minNonAlphaNumInPassword = serviceAccessPluginMessage.getMinNonAlphaNumInPassword();
                if (isMinPasswordLengthValid(minPasswordLength)) {
                    myMinPasswordLength = minPasswordLength;
                }
                if(isMinNonAlphaNumInPasswordValid(minNonAlphaNumInPassword)) {
                    myMinNonAlphaNumInPassword = minNonAlphaNumInPassword;
                }
            }

            // On FZM the validators are only created here, so later refreshUIState calls from
            // processMessage depend on this step having run.
            myPasswordLengthValidator = new PasswordLengthValidator(myMinPasswordLength, 128);
            myPasswordNonAlphanumericCharacterValidator = new PasswordNonAlphanumericCharacterValidator(myMinNonAlphaNumInPassword);
        }
    }

    /**
     * On FZC, updates the password parameters when the AMGR object changes
     * and an SCF is received with no transfer ongoing.
     */
    @Override
    public void configurationChangeNotificationReceived(ConfigurationChangeObject configurationChangeObject) {
        RAMLManagedObject mo = configurationChangeObject.getManagedObject();

        if (!isFZC()) {
            return;
        }

        // The AMGR update is applied only once an SCF is fully received. Changes arriving during a
        // transfer are skipped.
        if (AMGR.equals(mo.getMOClass()) && isSCFReceivedAndNoTransferOngoing()) {
            updateMinPasswordLengthAndMinNonAlphaNumInPassword(mo);
        }
    }

    private void updateMinPasswordLengthAndMinNonAlphaNumInPassword(RAMLManagedObject amgrMO) {
        RAMLParameter minPasswordLengthPara = amgrMO.getParameter(MINPASSWORDLENGTH);
        RAMLParameter minNonAlphaNumInPasswordPara = amgrMO.getParameter(MINNONALPHANUMINPASSWORD);

        if (minPasswordLengthPara != null) {
            // A present but non-integer value falls back to 8 (or 1 below). As on the FZC startup
            // path, a value outside the accepted range is not stored.
            int minPasswordLength = minPasswordLengthPara.isInteger() ? minPasswordLengthPara.getValueAsInt() : 8;
            if (isMinPasswordLengthValid(minPasswordLength)) {
                myMinPasswordLength = minPasswordLength;
            }
        }
        if (minNonAlphaNumInPasswordPara != null) {
            int minNonAlphaNumInPassword = minNonAlphaNumInPasswordPara.isInteger() ? minNonAlphaNumInPasswordPara.getValueAsInt() : 1;
            if (isMinNonAlphaNumInPasswordValid(minNonAlphaNumInPassword)) {
                myMinNonAlphaNumInPassword = minNonAlphaNumInPassword;
            }
        }

        refreshUIState();
    }

    private void refreshUIState() {
        // The fields are checked again here before anything is pushed to the validators or the
        // view. For example, minPasswordLength 6 from AMGR is not stored and the previous limits
        // stay.
        if(isMinPasswordLengthValid(myMinPasswordLength) && isMinNonAlphaNumInPasswordValid(myMinNonAlphaNumInPassword)) {

            // This path updates the existing validators in place rather than recreating them, so
            // those objects must already exist. On FZC that requires the constructor to have run
            // setMinPasswordLength and setMinNonAlphaNumInPassword.
            myPasswordLengthValidator.updateMinPasswordLength(myMinPasswordLength);
            myPasswordNonAlphanumericCharacterValidator.updateMinNonAlphaNumInPassword(myMinNonAlphaNumInPassword);

            myView.updateUIState(createBalloonMessageText());
            // The new password field is revalidated against the new limits, so a password accepted
            // under the old rules shows its new state at once.
            myServiceAccessPasswordFieldFocusListener.validateField(myView.getNewPasswordField());
        }
    }

    /**
     * Reads minPasswordLength from AMGR and recreates the password length validator.
     */
    public void setMinPasswordLength() {
        RAMLManagedObject amgrMo = getAmgrMo();

        if (amgrMo != null) {
            String minPasswordLengthValue = amgrMo.getParameterValue(MINPASSWORDLENGTH);

            if (minPasswordLengthValue != null && !minPasswordLengthValue.isEmpty()) {
                // The value is trimmed before parsing, so " 10 " becomes 10. A value that is not a
                // number applies the default of 8.
                try {
                    int minPasswordLength = Integer.parseInt(minPasswordLengthValue.trim());
                    if (isMinPasswordLengthValid(minPasswordLength)) {
                        myMinPasswordLength = minPasswordLength;
                    }
                } catch (NumberFormatException e) {
                    myMinPasswordLength = 8;
                }
            }
        }

        // The validator is always rebuilt, even when AMGR is absent or its value is rejected. In
        // that case it uses the current field value, which is 8 unless changed earlier. The upper
        // bound of 128 matches the maximum accepted by isMinPasswordLengthValid.
        myPasswordLengthValidator = new PasswordLengthValidator(myMinPasswordLength, 128);
    }

    /**
     * Reads minNonAlphaNumInPassword from AMGR and recreates the non-alphanumeric character validator.
     */
    public void setMinNonAlphaNumInPassword() {
        RAMLManagedObject amgrMo = getAmgrMo();

        if (amgrMo != null) {
            String minNonAlphaNumInPasswordValue = amgrMo.getParameterValue(MINNONALPHANUMINPASSWORD);

            if (minNonAlphaNumInPasswordValue != null && !minNonAlphaNumInPasswordValue.isEmpty()) {
                try {
                    int minNonAlphaNumInPassword = Integer.parseInt(minNonAlphaNumInPasswordValue.trim());
                    if (isMinNonAlphaNumInPasswordValid(minNonAlphaNumInPassword)) {
                        myMinNonAlphaNumInPassword = minNonAlphaNumInPassword;
                    }
                } catch (NumberFormatException e) {
                    myMinNonAlphaNumInPassword = 1;
                }
            }
        }

        // The validator is always rebuilt, using the default of 1 when no usable AMGR value
        // exists.
        myPasswordNonAlphanumericCharacterValidator = new PasswordNonAlphanumericCharacterValidator(myMinNonAlphaNumInPassword);
    }

    /**
     * Note: a separate resource key is used when myMinNonAlphaNumInPassword is 0. In the resource texts
     * the "{0}" place holder is for myMinPasswordLength, and "{1}" is for myMinNonAlphaNumInPassword.
     * @return InfoTip balloon message
     */
    public String createBalloonMessageText() {
        String balloonMessages;

        // A count of 0 uses a text without the {1} placeholder, so only myMinPasswordLength is
        // passed as an argument.
        if (myMinNonAlphaNumInPassword == 0) {
            balloonMessages = MessageFormat.format(myRB.getString("ServiceAccessSettings.PasswordTab.New_Password_No_Non_Alphanumeric_Character_Infotip"), myMinPasswordLength);
        } else {
            balloonMessages = MessageFormat.format(myRB.getString("ServiceAccessSettings.PasswordTab.New_Password_Infotip"), myMinPasswordLength, myMinNonAlphaNumInPassword);
        }

        return balloonMessages;
    }

    /**
     * Note: the key used depends on whether myMinNonAlphaNumInPassword is 0.
     * @param mainErrorKey: description of main error.
     * @param minNonAlphaNumInPasswordIsZeroKey: description of the error when myMinNonAlphaNumInPassword is 0.
     * @param additionalMessage: text appended as the last format argument.
     */
    public String createTextForIncorrectFormatErrorDialog(String mainErrorKey, String minNonAlphaNumInPasswordIsZeroKey, String additionalMessage) {
        // For the zero case, additionalMessage becomes argument {1}. Otherwise it is {2}, after
        // the length and count.
        if (myMinNonAlphaNumInPassword == 0) {
            String text = myRB.getString(minNonAlphaNumInPasswordIsZeroKey);
            return MessageFormat.format(text, myMinPasswordLength, additionalMessage);
        } else {
            String text = myRB.getString(mainErrorKey);
            return MessageFormat.format(text, myMinPasswordLength, myMinNonAlphaNumInPassword, additionalMessage);
        }
    }
    
    private RAMLManagedObject getAmgrMo() {
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        RAMLEntry ramlEntry = scfReceiver.getCopyRAMLEntry();

        RAMLManagedObject amgrMo = null;

        // AMGR is read only when an SCF has been received and no transfer is ongoing, and only
        // when a RAML copy exists. Otherwise null is returned and the callers keep their current
        // values.
        if (isSCFReceivedAndNoTransferOngoing() && ramlEntry != null) {
            RAMLManagedObject rootMo = ramlEntry.getRootObject();
            // This takes the first AMGR child. With no AMGR child, null is returned.
            if (!rootMo.getChildMOsByClass(AMGR).isEmpty()) {
                amgrMo = (RAMLManagedObject) rootMo.getChildMOsByClass(AMGR).get(0);
            }
        }

        return amgrMo;
    }

    private boolean isSCFReceivedAndNoTransferOngoing() {
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);

        return scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging();
    }

    private boolean isMinPasswordLengthValid(int minPasswordLength) {
        // Accepted range is 8 to 128 inclusive. For example, 7 and 129 are ignored.
        return minPasswordLength >= 8 && minPasswordLength <= 128 ;
    }

    private boolean isMinNonAlphaNumInPasswordValid(int minNonAlphaNumInPassword) {
        // Accepted range is 0 to 2 inclusive. 0 switches the InfoTip and error texts to their
        // no-non-alphanumeric variants.
        return minNonAlphaNumInPassword >= 0 && minNonAlphaNumInPassword <= 2 ;
    }

    /**
     * Check if this BTS instance is FZC or not.
     * 
     * @return true if the MMOC is FZC product.
     */
    private static boolean isFZC() {
        return ProductInfo.isFZCBTS();
    }

    /**
     * Check if this BTS instance is FZM or not.
     * 
     * @return true if the MMOC is FZM product.
     */
    public static boolean isFZM() {

        return ProductInfo.isFZM();
    }

    @Override
    public String toString() {
        return "ServiceAccessParameterModel [myMinPasswordLength=" + myMinPasswordLength + ", myMinNonAlphaNumInPassword=" + myMinNonAlphaNumInPassword + "]";
    }

    /**
     * Called when a message with this plugin as recipient arrives.
     * 
     * @param message the message
     * @return a reply to the message (can be null)
     */
    @Override
    public Object processMessage(PMessage message) {
        Object results = message.getMessage();
        myLogger.info("BTS reveived messages from TRS plugin...\nResults:" + results);

        // Only message type 107 carries parameter updates. Other types are logged and answered
        // with null.
        if (message.getMessageTypeId() == 107) {
            processServiceAccessPluginMessage(results);
            refreshUIState();
        }

        return null;
    }

    private void processServiceAccessPluginMessage(Object message) {
        // This assumes a type 107 payload is a ServiceAccessPluginMessage. Any other payload type
        // throws ClassCastException.
        ServiceAccessPluginMessage serviceAccessPluginMessage = (ServiceAccessPluginMessage) message;
        int minPasswordLength = serviceAccessPluginMessage.getMinPasswordLength();
        int minNonAlphaNumInPassword = serviceAccessPluginMessage.getMinNonAlphaNumInPassword();

        if (isMinPasswordLengthValid(minPasswordLength)) {
            myMinPasswordLength = minPasswordLength;
        }
        if (isMinNonAlphaNumInPasswordValid(minNonAlphaNumInPassword)) {
            myMinNonAlphaNumInPassword = minNonAlphaNumInPassword;
        }
    }

    @Override
    public void scfDeliveryStarted() {

    }

    @Override
    public void scfDelivered(RAMLFile ramlFile, String fileName) {
        // An SCF with no CM data, or with no AMGR object in its first CM data block, leaves the
        // parameters unchanged.
        if (ramlFile.getCMData().isEmpty()) {
            return;
        }

        RAMLCMData cmData = (RAMLCMData) ramlFile.getCMData().get(0);
        List<RAMLManagedObject> amgrMOs = cmData.getMOsByClass(AMGR);

        if (amgrMOs.isEmpty()) {
            return;
        }

        updateMinPasswordLengthAndMinNonAlphaNumInPassword(amgrMOs.get(0));
    }

    @Override
    public void nonRAMLFileDelivered(File file, String fileName) {

    }

    @Override
    public void scfDeliveryFailed(String fileId) {

    }

    @Override
    public boolean acceptsSCF(String fileName) {

        return true;
    }

}
