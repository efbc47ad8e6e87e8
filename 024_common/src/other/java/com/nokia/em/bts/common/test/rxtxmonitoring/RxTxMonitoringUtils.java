package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.coreasset.configuration.AssetConfiguration;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SampleSet;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SfpDataEntry;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.PlainReportPrinter;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportDocument;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportOptions;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.jalsalor.widgets.balloon.BalloonMessage;
import com.jalsalor.widgets.icons.WidgetIcons;

import java.awt.Container;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Common utility methods and definitions.
 */
public class RxTxMonitoringUtils {

    private static MessageBundle messageSource;
    private static RxTxLabelFormatter settings;
    private static BTSHwModelService hwModelService;

    public static int mode;

    private static final String[] strings;

    static {
        // Decodes the XOR-masked string table.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 69;
                        break;

                    case 1:
                        key = 125;
                        break;

                    case 2:
                        key = 127;
                        break;

                    case 3:
                        key = 91;
                        break;

                    default:
                        key = 42;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        messageSource = MessageBundleFactory.getInstance().getBundle(RxTxMonitoringUtils.class);
        settings = new RxTxLabelFormatter();
        hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    protected RxTxMonitoringUtils() {}

    /**
     * @param iconType Type of the entry icon.
     * @return      The
     *              {@link javax.swing.Icon} that belongs to the same
     *              {@link SfpDataEntry.EntryIconType}.
     */
    public static Icon getIcon(SfpDataEntry.EntryIconType iconType) {
        switch (iconType) {
            case INFO:
                return WidgetIcons.getInfoIcon();

            case NORMAL:
                return WidgetIcons.getNormalIcon();

            case WARNING:
                return WidgetIcons.getWarningIcon();

            case ERROR:
                return WidgetIcons.getErrorIcon();
        }
        return WidgetIcons.getDefaultIcon();
    }

    /**
     * Localizes the name of an SFP series type.
     *
     * @param seriesType
     * @return      Translated and wrapped string.
     */
    public static String getLocalizedEnumName(SampleSet.SeriesType seriesType) {
        String name = seriesType.name().replace("", "");
        String s2 = strings[7] + name + strings[6];
        return messageSource.getString(s2);
    }

    /**
     * Converts the existing site name to a user friendly format.
     *
     * @return The readable label for the site name.
     */
    public static String formatSiteName(String siteName) {
        String antennaPrefix = siteName.replaceAll(strings[8], "");
        char alphaPrefix = siteName.charAt(lastMarkerEnd(siteName));
        AssetConfiguration site = SessionManager.getContext().getSite().findConfiguration(antennaPrefix);
        return site != null ? buildCabinetLabel(alphaPrefix, site) : stripEdgeChars(siteName);
    }

    private static String stripEdgeChars(String txt) {
        int currentMode = mode;
        String[] pieces = txt.split("");
        StringBuilder buf = new StringBuilder();
        for (int i = 2; i < pieces.length; i++) {
            buf.append(pieces[i] + "");
            if (currentMode != 0) {
                break;
            }
        }

        return buf.toString().substring(0, buf.length() - 1);
    }

    private static int lastMarkerEnd(String txt) {
        String marker = strings[3];
        return txt.lastIndexOf(marker) + marker.length();
    }

    private static String buildCabinetLabel(char suffix, AssetConfiguration item) {
        String location;
        CabinetModel cabinet = hwModelService.getCabinetModel(CabinetModel.class);
        if (cabinet == null || cabinet.getCabinet(item.getCabinetId()) == null) {
            location = item.getName();
            location = location + " " + item.getDescription() + " " + localize(strings[5]) + " " + suffix;
            if (mode == 0) {
                return location;
            }
        }
        location = cabinet.getCabinet(item.getCabinetId()).getName();
        location = location + " " + localize(strings[4]) + " " + suffix;
        return location;
    }

    /**
     * @param index Message key.
     * @return      The translated string, based on the current user locale.
     */
    public static String localize(String index) {
        return messageSource.getString(index);
    }

    /**
     * Connects FileOutputStream to a file described at 'path' and
     * returns it for further processing. Throws a FileNotFoundException if path
     * given cannot be linked.
     *
     * @param pathToFile Path of the file.
     * @return Object of {@link OutputStream}
     * @throws FileNotFoundException If the file cannot be opened for writing
     */
    protected static OutputStream openOutputFile(String pathToFile) throws FileNotFoundException {
        return new BufferedOutputStream(new FileOutputStream(pathToFile));
    }

    /**
     * @param pathAndFileName Path and name of the file.
     * @return The {@link java.io.File} object obtained from 'pathAndFileName'.
     */
    protected static File toFile(String pathAndFileName) {
        return new File(pathAndFileName);
    }

    /**
     * @param spec URL to read from.
     * @return      A buffered {@link InputStream} opened on the URL given in
     *              'spec'.
     * @throws IOException If an I/O error occurs while creating the input stream
     */
    protected static InputStream openUrlStream(String spec) throws IOException {
        return new BufferedInputStream(new URL(spec).openStream());
    }

    /**
     * Creates a new instance of {@link PlainReportPrinter}.
     *
     * @return Object of {@link PlainReportPrinter}.
     */
    public static PlainReportPrinter createReportModel() {
        PlainReportPrinter reportModel = new PlainReportPrinter();
        return reportModel;
    }

    /**
     * Creates and returns instance of {@link ReportDocument} based on the
     * given {@link MonitorController}.
     *
     * @param controller Monitoring controller instance.
     * @param printedOn Date of printout.
     * @param options Printout options.
     * @return The generator for the SFP data report document.
     */
    public static ReportDocument createReportGenerator(
            MonitorController controller, Date printedOn,
            ReportOptions options) {
        return new ReportDocument(controller, printedOn, options);
    }

    /**
     * Builds the default path of the report file.
     *
     * @return Path to the report file.
     * @throws URISyntaxException
     */
    protected static String getOutputPath() throws URISyntaxException {
        String local = SessionManager.getInstance().getBaseUri().toString();

        String folders = localize(strings[1]) + File.separator + localize(strings[0]) + File.separator;
        String fileName = localize(strings[2]);
        return local + folders + fileName;
    }

    /**
     * Hook for replacing the default message source.
     *
     * @param assignedSource
     */
    protected static void setMessageSource(MessageBundle assignedSource) {
        messageSource = assignedSource;
    }

    /**
     * @return The shared {@link RxTxLabelFormatter} instance.
     */
    public static RxTxLabelFormatter getSettings() {
        return settings;
    }

    /**
     * Looks up an integer value for the given key in the message source.
     *
     * @param param Message key.
     * @return The integer value.
     */
    public static int getMessageIndex(String param) {
        return messageSource.getInt(param);
    }

    /**
     * Instantiates a {@link BalloonMessage} attached to the given component.
     *
     * @param causing Component which triggered the message.
     * @param dialog Outer dialog container.
     * @return Object of {@link BalloonMessage}.
     */
    public static BalloonMessage createBalloon(JComponent causing, Container dialog) {
        BalloonMessage message = new BalloonMessage(causing, dialog, "", localize(strings[9]), 0, 2);
        message.setLocationOffset(0, causing.getHeight() / 2);

        return message;
    }
}
