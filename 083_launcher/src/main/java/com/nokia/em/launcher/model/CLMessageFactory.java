/*
 * Builds the launcher's user-facing error and question messages from localized resource-bundle
 * texts, filling placeholders with data from the newest or best-matching manager, the command-line
 * versions or the given configuration nodes. Most messages come in a pair: a createX method
 * returns an ErrorInfo with type, header, message and a code string, and a createXforEM method
 * reuses it, merges header and message into HTML through UIUtils and attaches UserOption buttons
 * whose last argument is the action string. The single instance holds one resource bundle that
 * every method reads.
 */
package com.nokia.em.launcher.model;

import com.nokia.em.launcher.ui.UIUtils;
import com.nokia.em.launcher.utils.XmlUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.cl.UserOption;
import com.nokia.em.poseidon.services.cl.conf.node.SiteEM;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Class for creating CL messages.
 */
public class CLMessageFactory {
    /**
     * Resolved once in the constructor for this class; every header, text, button label and
     * mnemonic key is looked up here.
     */
    private final ResourceBundle myResourceBundle;

    private static CLMessageFactory theInstance;

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static CLMessageFactory getInstance() {
        if (theInstance == null) {
            theInstance = new CLMessageFactory();
        }
        return theInstance;
    }

    private CLMessageFactory() {
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }

    public ErrorInfo createCannotReconnectMessage() {
        String errorHeader = myResourceBundle.getString("CLModel.ReconnectionFailed_Header");
        String errorMessage = myResourceBundle.getString("CLModel.ReconnectionFailed_Text");
        return new ErrorInfo("question", errorHeader, errorMessage, "", false);
    }

    /**
     * The header always names the unknown-site text as its {0} argument, because no site name is
     * passed in; only the body depends on whether the connection is local.
     */
    public ErrorInfo createCannotConnectMessage(boolean localConnection) {
        String errorHeader;
        String errorMessage;
        String unknownSite = myResourceBundle.getString("CLMainController.UnknownSite");
        Object[] args = {unknownSite};

        errorHeader = MessageFormat.format(
                myResourceBundle.getString("CLMessageFactory.CannotConnectTo_header"), args);
        if (localConnection) {
            errorMessage = myResourceBundle.getString("CLMessageFactory.CannotConnectTo_local");
        } else {
            errorMessage = myResourceBundle.getString("CLMessageFactory.CannotConnectTo_normal");
        }

        return new ErrorInfo("error", errorHeader, errorMessage, "", false);
    }

    /**
     * Offers two buttons, retry with action retryReconnect and exit with action close, under the
     * reconnect-failure text.
     */
    public CLErrorInfo createCannotReconnectMessageforEM() {
        ErrorInfo info = createCannotReconnectMessage();
        String errorMessage = UIUtils.formatMessageToHTML(info.getErrorHeader(), info.getErrorMessage());

        List<UserOption> options = new ArrayList<UserOption>();
        options.add(new UserOption(myResourceBundle.getString("CLModel.ReconnectionFailed_RetryButton_Text"),
                myResourceBundle.getString("CLModel.ReconnectionFailed_RetryButton_Mnemonic"),
                "retryReconnect"));
        options.add(new UserOption(myResourceBundle.getString("CLModel.ReconnectionFailed_ExitButton_Text"),
                myResourceBundle.getString("CLModel.ReconnectionFailed_ExitButton_Mnemonic"), "close"));

        return new CLErrorInfo(errorMessage, "question", options);
    }

    public ErrorInfo createFileNotFoundMessage(boolean localConnection) {
        String errorHeader = myResourceBundle.getString("CLMessageFactory.FileNotFound_header");

        // The newest registered manager supplies {0} (its NE name) and {1} (its short name) for
        // whichever body text is chosen.
        ManagerInfoProvider manager = ManagerRegistry.getInstance().getNewestManager();

        Object[] args = { manager.getNEName(), manager.getShortName() };
        String errorMessage;
        if (localConnection) {
            errorMessage = MessageFormat.format(
                    myResourceBundle.getString("CLMessageFactory.FileNotFound_local"), args);
        } else {
            errorMessage = MessageFormat.format(
                    myResourceBundle.getString("CLMessageFactory.FileNotFound_normal"), args);
        }

        return new ErrorInfo("error", errorHeader, errorMessage, "STARTNEWESTANDCANCEL", false);
    }

    public CLErrorInfo createFileNotFoundMessageforEM(boolean localConnection) {
        ErrorInfo info = createFileNotFoundMessage(localConnection);
        String errorMessage = UIUtils.formatMessageToHTML(info.getErrorHeader(), info.getErrorMessage());

        List<UserOption> options = new ArrayList<UserOption>();
        options.add(new UserOption(myResourceBundle.getString("CLMessageFactory.FileNotFound_Update_Text"),
                myResourceBundle.getString("CLMessageFactory.FileNotFound_Update_Mnemonic"),
                "updateSw"));
        options.add(new UserOption(myResourceBundle.getString("CLMessageFactory.FileNotFound_Exit_Text"),
                myResourceBundle.getString("CLMessageFactory.FileNotFound_Exit_Mnemonic"),
                "exit"));

        return new CLErrorInfo(errorMessage, "error", options);
    }
    
    /**
     * args[1] starts as a single space so the text reads cleanly when no local address is found.
     * Each node whose name attribute contains the configured element word, ignoring case, is
     * examined; a non-empty localIP text abc turns args[1] into " (abc) ". Because args is shared
     * across the loop, a later matching node without an address keeps an earlier node's value, and
     * the last matching node decides the final text.
     */
    public ErrorInfo createLocalAddressMissingMessage(List<Node> nodes) {
        String header = myResourceBundle.getString("CLMessageFactory.MissingLocalAddress_header");

        ManagerInfoProvider manager = ManagerRegistry.getInstance().getNewestManager();

        Object[] args = { manager.getNEName(), " " };
        XmlUtils util = XmlUtils.getInstance();
        String message = "";

        for (Node node : nodes) {
            String name = util.getAttributeValue(node, "name");

            String desiredElement = myResourceBundle.getString("CLMessageFactory.MissingLocalAddress_SW_Element");
            if (name != null && desiredElement != null
                    && name.toUpperCase().contains(desiredElement.toUpperCase())) {
                Node addressNode = util.getNode(node, "localIP");

                if (addressNode != null
                        && addressNode.getFirstChild() != null
                        && addressNode.getFirstChild().getNodeValue() != null
                        && !addressNode.getFirstChild().getNodeValue().equals("")) {

                    args[1] = " (" + addressNode.getFirstChild().getNodeValue() + ") ";
                }

                message = MessageFormat.format(
                        myResourceBundle.getString("CLMessageFactory.MissingLocalAddress"), args);
            }
        }

        // An empty message means no node matched, including an empty list, so the fallback text is
        // formatted with args[1] still a space.
        if (message.equals("")) {
            message = MessageFormat.format(
                    myResourceBundle.getString("CLMessageFactory.MissingLocalAddress_No_element"), args);
        }

        return new ErrorInfo("error", header, message, "", false);
    }
    
    /**
     * Only one button is offered here, exit, since no retry or update path exists for a missing
     * local address.
     */
    public CLErrorInfo createLocalAddressMissingMessageforEM(List<Node> nodes) {
        ErrorInfo info = createLocalAddressMissingMessage(nodes);
        String errorMessage = UIUtils.formatMessageToHTML(info.getErrorHeader(), info.getErrorMessage());

        List<UserOption> options = new ArrayList<UserOption>();
        options.add(new UserOption(myResourceBundle.getString("CLMessageFactory.MissingLocalAddress_Exit_Text"),
                myResourceBundle.getString("CLMessageFactory.MissingLocalAddress_Exit_Mnemonic"),
                "exit"));

        return new CLErrorInfo(errorMessage, "error", options);
    }

    public ErrorInfo createVersionUnreadableMessage() {
        String header = myResourceBundle.getString("CLMessageFactory.VersionInfoUnreadable_header");

        ManagerInfoProvider manager = ManagerRegistry.getInstance().getNewestManager();

        Object[] args = { manager.getNEName(), manager.getShortName() };
        String message = MessageFormat.format(
                myResourceBundle.getString("CLMessageFactory.VersionInfoUnreadable"), args);

        return new ErrorInfo("error", header, message, "STARTNEWESTANDCANCEL", false);
    }

    /**
     * Two buttons follow the unreadable-version text: update with action updateSw, then exit.
     */
    public CLErrorInfo createVersionUnreadableMessageforEM() {
        ErrorInfo info = createVersionUnreadableMessage();
        String errorMessage = UIUtils.formatMessageToHTML(info.getErrorHeader(), info.getErrorMessage());

        List<UserOption> options = new ArrayList<UserOption>();
        options.add(new UserOption(myResourceBundle.getString("CLMessageFactory.VersionInfoUnreadable_Update_Text"),
                myResourceBundle.getString("CLMessageFactory.VersionInfoUnreadable_Update_Mnemonic"),
                "updateSw"));
        options.add(new UserOption(myResourceBundle.getString("CLMessageFactory.VersionInfoUnreadable_Exit_Text"),
                myResourceBundle.getString("CLMessageFactory.VersionInfoUnreadable_Exit_Mnemonic"),
                "exit"));

        return new CLErrorInfo(errorMessage, "error", options);
    }

    /**
     * Compares the manager's NE name with the site's first network element name, either exactly or
     * after removing spaces, so "A B" matches "AB". On a match the manager's own element is listed
     * first with action continue and the sharing element second with action redirection; otherwise
     * the order is swapped.
     */
    public ErrorInfo createSharingInUseMessage(final ManagerInfoProvider managerProvider, final SiteEM site) {
        String firstText;
        String secondText;
        UserOption firstOption;
        UserOption secondOption;

        if (managerProvider.getNEName().equals(site.getNetworkElement(0).getName()) ||
            managerProvider.getNEName().replaceAll(" ", "").equals(site.getNetworkElement(0).getName())) {
            // The NE names themselves are used as resource keys to fetch the display texts that
            // fill {0} and {1}.
            firstText = myResourceBundle.getString(managerProvider.getNEName());
            secondText = myResourceBundle.getString(managerProvider.getSharingIPs().getNeName());
            firstOption = new UserOption(managerProvider.getNEName(), "", "continue");
            secondOption = new UserOption(managerProvider.getSharingIPs().getNeName(), "", "redirection");
        } else {
            firstText = myResourceBundle.getString(managerProvider.getSharingIPs().getNeName());
            secondText = myResourceBundle.getString(managerProvider.getNEName());
            firstOption = new UserOption(managerProvider.getSharingIPs().getNeName(), "", "redirection");
            secondOption = new UserOption(managerProvider.getNEName(), "", "continue");
        }
        final Object[] args = { firstText, secondText };
        ErrorInfo errorInfo = new ErrorInfo("info",
                myResourceBundle.getString("CLMessageFactory.SharingInUse_header"),
                MessageFormat.format(
                        myResourceBundle.getString("CLMessageFactory.SharingInUse_text"), args), 
                        "NESHARINGINUSE", false);
        // The options are attached to the ErrorInfo directly rather than to a CLErrorInfo, in the
        // same first/second order as the texts.
        errorInfo.addUserOption(firstOption);
        errorInfo.addUserOption(secondOption);
        return errorInfo;
    }

    public ErrorInfo createUnauthorizedMessage() {
        String errorHeader = myResourceBundle.getString("CLMessageFactory.Unauthorized_header");
        String errorMessage = myResourceBundle.getString("CLMessageFactory.Unauthorized");
        return new ErrorInfo("error", errorHeader, errorMessage, "", false);
    }

    /**
     * The single close button carries action close, the same action string as the reconnect exit
     * button.
     */
    public CLErrorInfo createUnauthorizedMessageforEM() {
        ErrorInfo info = createUnauthorizedMessage();
        String errorMessage = UIUtils.formatMessageToHTML(info.getErrorHeader(), info.getErrorMessage());

        List<UserOption> options = new ArrayList<UserOption>();
        options.add(new UserOption(myResourceBundle.getString("CLMessageFactory.Unauthorized_Close_Text"),
                myResourceBundle.getString("CLMessageFactory.Unauthorized_Close_Mnemonic"),
                "close"));

        return new CLErrorInfo(errorMessage, "error", options);
    }

    public ErrorInfo createConfigurationChanged() {
        String errorHeader = myResourceBundle.getString("CLMessageFactory.ConfigurationChanged_header");
        String errorMessage = myResourceBundle.getString("CLMessageFactory.ConfigurationChanged_text");
        return new ErrorInfo("error", errorHeader, errorMessage, "", false);
    }

    /**
     * Both versions go into getFormattedMessage as {3} and {5}, beside the newest manager's data.
     */
    public ErrorInfo createNoCompatibleManagerMessage(String BTSReleaseVersion, String EMBuildVersion) {
        String errorHeader = myResourceBundle.getString("CLMessageFactory.NoCompatibleManagerFound_header");
        String errorMessage = getFormattedMessage(BTSReleaseVersion, EMBuildVersion, 
                "CLMessageFactory.NoCompatibleManagerFound_text");

        return new ErrorInfo("error", errorHeader, errorMessage, "", false);
    }

    public ErrorInfo createIncorrectElementTypeMessage() {
        ManagerInfoProvider manager = ManagerRegistry.getInstance().getNewestManager();

        Object[] args = { manager.getShortName() };
        String errorHeader = myResourceBundle.getString("CLMessageFactory.IncorrectElementType_header");
        String errorMessage = MessageFormat.format(
                myResourceBundle.getString("CLMessageFactory.IncorrectElementType_text"), args);

        return new ErrorInfo("error", errorHeader, errorMessage, "", false);
    }

    /**
     * The required build is passed on as the EM build version, so it ends up in placeholder {5} of
     * the text.
     */
    public CLErrorInfo createNoCompatibleManagerMessageforEM(String BTSReleaseVersion, String requiredBuild) {
        ErrorInfo info = createNoCompatibleManagerMessage(BTSReleaseVersion, requiredBuild);
        String errorMessage = UIUtils.formatMessageToHTML(info.getErrorHeader(), info.getErrorMessage());

        List<UserOption> options = new ArrayList<UserOption>();
        options.add(new UserOption(myResourceBundle.getString("CLMessageFactory.NoCompatibleManagerFound_Exit_text"),
                myResourceBundle.getString("CLMessageFactory.NoCompatibleManagerFound_Exit_Mnemonic"),
                "exit"));

        return new CLErrorInfo(errorMessage, "error", options);
    }

    /**
     * Unlike the no-compatible-manager text, the manager data here comes from the best matching
     * manager when one is known.
     */
    public ErrorInfo createOnlySWDownloadPossibleMessage(String BTSReleaseVersion, String EMBuildVersion,
                                                            ManagerCompatibility bestMatchingManager) {
        String errorHeader = myResourceBundle.getString("CLMessageFactory.OnlySWDownloadPossible_header");
        String errorMessage = getBestMatchingManagerVersion(BTSReleaseVersion, EMBuildVersion, 
                "CLMessageFactory.OnlySWDownloadPossible_text", bestMatchingManager);

        return new ErrorInfo("question", errorHeader, errorMessage, "UPLOADCANCEL", false);
    }

    public CLErrorInfo createOnlySWDownloadPossibleMessageforEM(String BTSReleaseVersion, String EMBuildVersion,
            ManagerCompatibility bestMatchingManager) {
        ErrorInfo info = createOnlySWDownloadPossibleMessage(BTSReleaseVersion, EMBuildVersion, bestMatchingManager);
        String errorMessage = UIUtils.formatMessageToHTML(info.getErrorHeader(), info.getErrorMessage());

        // Exit is added before update here, so the buttons appear in that order.
        List<UserOption> options = new ArrayList<UserOption>();
        options.add(new UserOption(myResourceBundle.getString("CLMessageFactory.OnlySWDownloadPossible_Exit_text"),
                myResourceBundle.getString("CLMessageFactory.OnlySWDownloadPossible_Exit_Mnemonic"),
                "exit"));
        options.add(new UserOption(myResourceBundle.getString("CLMessageFactory.OnlySWDownloadPossible_Update_text"),
                myResourceBundle.getString("CLMessageFactory.OnlySWDownloadPossible_Update_Mnemonic"),
                "updateSw"));

        return new CLErrorInfo(errorMessage, "question", options);
    }

    /**
     * Placeholder order is fixed: {0} NE name, {1} short name, {2} manager build, {3} release
     * version argument, {4} manager software release version, {5} build version argument; texts
     * under any stringKey must follow it.
     */
    private String getFormattedMessage(String BTSReleaseVersion, String EMBuildVersion, String stringKey) {
        ManagerInfoProvider manager = ManagerRegistry.getInstance().getNewestManager();

        Object[] args = { manager.getNEName(),
                          manager.getShortName(),
                          manager.getManagerBuild(),
                          BTSReleaseVersion,
                          manager.getSoftwareReleaseVersion(),
                          EMBuildVersion };

        return MessageFormat.format(myResourceBundle.getString(stringKey), args);
    }

    /**
     * Uses the same six-placeholder order as getFormattedMessage, but picks the manager from the
     * compatibility result.
     */
    private String getBestMatchingManagerVersion(String BTSReleaseVersion,
                                                 String EMBuildVersion,
                                                 String stringKey,
                                                 ManagerCompatibility compatibility) {

        ManagerInfoProvider manager = null;

        if (compatibility != null) {
            manager = compatibility.getBestMatchingManager();
        }
        // Reached when compatibility is null or has no best match, so the text is still filled.
        if (manager == null) {
            // No best matching manager available, so using the newest manager instead.
            manager = ManagerRegistry.getInstance().getNewestManager();
        }

        Object[] args = { manager.getNEName(),
                          manager.getShortName(),
                          manager.getManagerBuild(),
                          BTSReleaseVersion,
                          manager.getSoftwareReleaseVersion(),
                          EMBuildVersion };

        return MessageFormat.format(myResourceBundle.getString(stringKey), args);
    }
}
