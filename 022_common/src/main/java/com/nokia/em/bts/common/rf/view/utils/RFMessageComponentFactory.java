/*
 * Builds the Swing content shown when an RF test, files view or simulation view cannot use the
 * Matlab runtime, plus a panel listing RF models with missing DTP settings. Whether the JVM runs
 * on 32-bit Linux is detected once, when the class loads. Each public fly-in method picks a bundle
 * text from that flag and the view. It stores the text in the shared static myErrorMessage and
 * passes it to createFlyinMessage, which formats it with the JVM data model. A download hyperlink
 * is added only when the system is not 32-bit Linux.
 */
package com.nokia.em.bts.common.rf.view.utils;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.RFTestEnumFactory;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.FlyInMessage;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.hyperlink.HyperlinkButton;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;

import java.awt.Font;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Static class for helper methods to create a FlyInMessage
 *
 * Class is not Thread-Safe
 */
public final class RFMessageComponentFactory {
    private static final String EMPTY_STRING = "";
    private static final String AND = " and ";
    private static final String COMMA_SPACE = ", ";
    /**
     * Zero insets on all four sides, so the DTP panel adds no margin around its labels.
     */
    private static final String MIGLAYOUT_INSETS_CONSTRAINT = "insets 0 0 0 0";
    private static final String WRAP_CONSTRAINT = "wrap";
    private static final String RF_NO_MATLAB_HEADLINE = "RF_NoMatlab_Headline";
    private static final String MATLAB_LINK = "http://www.mathworks.se/products/compiler/mcr";
    private static Logger myLogger = Logger.getLogger(RFMessageComponentFactory.class);
    /**
     * Shared by all fly-in methods; each call overwrites it before building its message.
     */
    private static String myErrorMessage;
    /**
     * Runs during class initialisation and uses myLogger, so it must stay declared after myLogger;
     * otherwise the debug calls would meet a null logger.
     */
    private static boolean isSystem32BitLinux = isSystemLinux32Bit();
    private static final ResourceBundle myRB = I18n.getI18n().getBaseBundle();

    private RFMessageComponentFactory() {
    }


    private static Boolean isSystemLinux32Bit() {
        String suffix32Bit = "32";
        String suffix64Bit = "64";
        String linux = "linux";
        String osName = System.getProperty("os.name");
        String archType = System.getProperty("sun.arch.data.model");
        String osArch = System.getProperty("os.arch");

        myLogger.debug("RFMCRMessageFactory \nos.name=" + osName + "\nsun.arch.data.model=" + archType + "\nos.arch=" + osArch);

        String realArch2 = null;
        // realArch2 is set only when os.name, lower-cased, is exactly "linux". Example: "Linux"
        // with "i386" gives "32", with "x86_64" gives "64", and with "amd64" stays null.
        if (linux.equals(osName.toLowerCase())) {
            if ("i686".equals(osArch) || "i386".equals(osArch)) {
                realArch2 = suffix32Bit;
            } else if ("x86_64".equals(osArch)) {
                realArch2 = suffix64Bit;
            }
        }

        myLogger.debug("realArch2: " + realArch2);
        // True only for the "32" case above; every other OS or architecture gives false.
        if (osName.toLowerCase().contains(linux) && suffix32Bit.equals(realArch2)) {
            return true;
        }
        return false;
    }

    /**
     * @return error message for DTP Panel
     */
    public static PPanel createDTPErrorMessagePanel(List<String> rfModels) {
        PPanel errorPanel = new PPanel(new MigLayout(MIGLAYOUT_INSETS_CONSTRAINT));

        // The model list is turned into readable text such as "A, B and C" and passed as the
        // format argument of the bundle text.
        String errorMessage = TextUtils.format(myRB.getString("RFDTPTest_FlyInMessage_Text"), getRFModelNames(rfModels));
        PLabel headerLabel = PLabel.createSystemText(myRB.getString("RFDTPTest_MissingSettings_Text"));
        headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD));
        headerLabel.setIcon(myRB.getImageIcon("Info16"));
        headerLabel.setVerticalTextPosition(SwingConstants.TOP);
        errorPanel.add(headerLabel, WRAP_CONSTRAINT);
        errorPanel.add(PLabel.createSystemText(errorMessage), WRAP_CONSTRAINT);

        return errorPanel;
    }

    /**
     * Creates a string of RF models to be used in an error message
     */
    private static String getRFModelNames(List<String> rfModels) {
        StringBuilder rfModelNames = concatRFNames(rfModels);

        // concatRFNames leaves a trailing separator, for example "A, B, C, ", and this step
        // removes it to give "A, B, C". The list must hold at least one name: on an empty list
        // lastIndexOf returns -1 and replace throws.
        rfModelNames = rfModelNames.replace(rfModelNames.lastIndexOf(COMMA_SPACE), rfModelNames.lastIndexOf(COMMA_SPACE)+COMMA_SPACE.length(), EMPTY_STRING);
        // With more than one model, the last remaining ", " becomes " and ", giving "A, B and C".
        // A single model such as "A" stays "A".
        if (rfModels.size()>1) {
            return rfModelNames.replace(rfModelNames.lastIndexOf(COMMA_SPACE), rfModelNames.lastIndexOf(COMMA_SPACE)+COMMA_SPACE.length(), AND).toString();
        }
        return rfModelNames.toString();
    }

    /**
     * Concats a list of RF models into a string
     */
    private static StringBuilder concatRFNames(List<String> rfModels) {
        StringBuilder rfModelNames = new StringBuilder();

        rfModels.forEach(rfModel-> rfModelNames.append(rfModel + COMMA_SPACE));
        return rfModelNames;
    }

    /**
     * Creates a fly in message for when a PIM or RF scan test cannot run
     *
     * @param testType type of the test
     * @return {@link FlyInMessage}
     */
    public static FlyInMessage createFlyInMessageForTestTab(RFTestEnum testType) {
        // Only PIM tests and RFSCAN select a text. For any other test type, myErrorMessage keeps
        // whatever the previous call of a fly-in method set, or null if none has run yet.
        if (isSystem32BitLinux && RFTestEnumFactory.isPIMTest(testType)) {
            myErrorMessage = myRB.getString("RF_NoMatlab_DTPPane_PIMDesenPane_FilesTab_Linux32bit");
        } else if (isSystem32BitLinux && testType.equals(RFTestEnum.RFSCAN)) {
            myErrorMessage = myRB.getString("RF_NoMatlabInTestTab_RFScan_Linux32bit");
        } else if (!isSystem32BitLinux && RFTestEnumFactory.isPIMTest(testType)){
            myErrorMessage = myRB.getString("RF_NoMatlabInFilesTab_Text");
        } else if (!isSystem32BitLinux && testType.equals(RFTestEnum.RFSCAN)){
            myErrorMessage = myRB.getString("RF_NoMatlabInTestTab_Text");
        }

        // The hyperlink flag is the inverse of the 32-bit Linux flag, so 32-bit Linux users get
        // the Linux32bit texts without a link.
        return createFlyinMessage(myErrorMessage, !isSystem32BitLinux);

    }

    /**
     * @return {@link FlyInMessage}
     */
    public static FlyInMessage createFlyInMessageForFilesTab() {
        // Like createFlyInMessageForTestTab, this passes the looked-up text rather than the
        // bundle key. TextUtils.format then formats that text.
        myErrorMessage = myRB.getString("RF_NoMatlabInFilesTab_Text");
        if (isSystem32BitLinux) {
            myErrorMessage = myRB.getString("RF_NoMatlab_DTPPane_PIMDesenPane_FilesTab_Linux32bit");
        }
        return createFlyinMessage(myErrorMessage, !isSystem32BitLinux);
    }

    public static FlyInMessage createFlyInMessageForSimulationTab() {
        myErrorMessage = myRB.getString("RF_NoMatlabInSimulationTab_Text");
        if (isSystem32BitLinux) {
            myErrorMessage = myRB.getString("RF_NoMatlabInSimulationTab_Linux32bit_Text");
        }
        return createFlyinMessage(myErrorMessage, !isSystem32BitLinux);
    }

    /**
     * Every fly-in shares the same headline from RF_NO_MATLAB_HEADLINE and the common warning
     * icon; only the body and the optional link differ.
     */
    private static FlyInMessage createFlyinMessage(String plainMessage, boolean hasHyperlink) {
        String title = myRB.getString(RF_NO_MATLAB_HEADLINE);
        JPanel content;

        if (hasHyperlink) {
            content = createContentPanel(plainMessage, createMatlabHyperlink());
        } else {
            content = createContentPanel(plainMessage);
        }

        return buildFlyInMessage(content, title, CommonIcons.getWarningIcon());
    }

    private static HyperlinkButton createMatlabHyperlink() {
        HyperlinkButton link = new HyperlinkButton(MATLAB_LINK);
        try {
            // The button text doubles as the target address. If parsing fails, the error is logged
            // and the link is still returned, but without a URL set.
            link.setURL(new URL(link.getText()));
        } catch (MalformedURLException e) {
            myLogger.error("Link creation failed. LinkText = " + link.getText()); //NOPMD
        }
        return link;
    }

    private static JPanel createContentPanel(final String plainMessage, HyperlinkButton link) {
        // Adds the link below the message label, which is built by the single-argument overload.
        JPanel content = createContentPanel(plainMessage);
        content.add(link);
        return content;
    }

    private static JPanel createContentPanel(final String plainMessage) {
        JPanel content = new JPanel(new MigLayout("ins 0"));

        String archType = System.getProperty("sun.arch.data.model");
        myLogger.debug("RFMCRMessageFactory sun.arch.data.model: " + archType);
        // The JVM data model, such as "32" or "64", is the only format argument, so bundle texts
        // can show the bitness.
        String message = TextUtils.format(plainMessage, archType);

        content.add(new JLabel(message), "wrap 0");
        // Non-opaque, so the panel paints no background of its own inside the fly-in.
        content.setOpaque(false);
        return content;
    }

    private static FlyInMessage buildFlyInMessage(JPanel content, final String title, final ImageIcon icon) {
        FlyInMessage flyInMessage = new FlyInMessage(title, content, icon) {
            @Override
            public void addNotify() {
                super.addNotify();
                // Calling showMessage after super.addNotify makes the fly-in appear as soon as it
                // joins a displayable hierarchy, and only once the peer exists.
                showMessage();
            }
        };

        return flyInMessage;
    }

}
