/*
 * Static helpers for a monitoring view. They turn link pairs of local and remote endpoints into
 * sorted, read-only display rows, build a hardware label for each endpoint, translate attribute,
 * parameter and free text through one shared Translator, and open report files and streams. A
 * label comes either from the site configuration, through the SiteInfoProvider held in siteInfo,
 * or from the last path segments of the endpoint location, which objects from the received SCF
 * RAML document can refine. The static initializer must finish before any method runs, because it
 * fills the string table and sets translator, siteInfo, pairFormatter and the separator that every
 * other method reads.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AttributeKind;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Attribute;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CellRecord;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Endpoint;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.LinkPair;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ParameterKey;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportOptions;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportPage;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportText;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitoringModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.RowView;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.util.file.SafeFileOutputStream;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;
import com.nokia.widgets.icons.IconFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

public class MonitoringUtils {
    /**
     * Set once by the static initializer, together with the other non-constant text fields.
     */
    private static String textA;
    private static String textB;
    private static String textC;

//--------------------------------------------------------------------- fields

    private static final String textD = "";

    private static String textE;
    private static Translator translator;

    /**
     * Supplies site modules, cabinet labels and the snapshot path. It can be replaced through
     * setSiteInfo, and both location-aware labels and buildOutputPath read it.
     */
    private static SiteInfoProvider siteInfo;
    private static PairFormatter pairFormatter;
    /**
     * Separator used to split endpoint locations. It is set to '/' only in the last state of the
     * static initializer.
     */
    private static char separator;

    protected static String textJ;

    protected static String textK;

    protected static String textL;

    private static final String textM = "";

    private static final String textN = "";
    /**
     * Public mutable flag. When it is true at entry, buildViewRows keeps only the first row,
     * replaceWithMatch stops after the first RAML object that does not match, and buildOutputPath
     * inverts ScfUpdateFlags.flag. PairFormatter.formatPair can change it.
     */
    public static boolean toggle;
    /**
     * Table read at fixed indexes 0 to 21 across the class. Only the static initializer builds it.
     */
    private static final String[] decodedStrings;

//------------------------------------------------------------------- methods

    protected MonitoringUtils() {
    }

    /**
     * Replaces the provider used by all later site lookups and by buildOutputPath. If null is
     * passed, those calls throw NullPointerException once they reach the provider.
     */
    public static void setSiteInfo(SiteInfoProvider newSiteInfo) {
        siteInfo = newSiteInfo;
    }

    /**
     * Each listed severity maps to its own icon and any other constant gets the default icon. A
     * null severity throws NullPointerException from the enum switch.
     */
    public static Icon severityIcon(CellRecord.Severity severity) {
        switch (severity) {
            case INFO:
                return IconFactory.getInfoIcon();

            case NORMAL:
                return IconFactory.getNormalIcon();

            case WARNING:
                return IconFactory.getWarningIcon();

            case ERROR:
                return IconFactory.getErrorIcon();

            default:
                return IconFactory.getDefaultIcon();
        }
    }

    /**
     * The translation key is a fixed table prefix followed by the attribute's toString, and the
     * result is the translator's text for that key.
     */
    public static String formatAttribute(AttributeKind attr) {
        String text = decodedStrings[3] + attr.toString();
        return translator.translate(text);
    }

    /**
     * Same scheme as formatAttribute but with a different table prefix, so parameter keys and
     * attribute keys never share a translation.
     */
    public static String formatParameter(ParameterKey param) {
        String text = decodedStrings[11] + param.toString();
        return translator.translate(text);
    }

    /**
     * With locationAware set, the label comes from the site configuration. Otherwise it comes from
     * the location's last segments plus the endpoint's SFP physical port, and a missing port reads
     * as an empty string, which leaves just the segments.
     */
    public static String describeHardware(Endpoint endpoint, boolean locationAware) {
        if (locationAware) {
            return resolveLocation(endpoint.getLocation());
        }
        return describePort(endpoint.getLocation(), endpoint.getParameter(ParameterKey.SFP_PHYSICAL_PORT).orElse(""));
    }

    /**
     * Splits at the last separator: the part before it names a module and the part after it
     * becomes the port text. Example: "/A/B/3" looks up module "A/B" after one leading separator
     * is dropped, with port "3". If there is no separator or no module matches, the label falls
     * back to lastSegmentOf.
     */
    private static String resolveLocation(String location) {
        int idx = location.lastIndexOf(separator);
        if (idx >= 0) {
            String siteInfo2 = location.substring(0, idx);
            String portInfo = location.substring(idx + 1);

            ModuleConfiguration site = siteInfo.findSite(stripSeparator(siteInfo2));
            if (site != null) {
                return describeSite(replaceBlanks(portInfo), site);
            }
        }

        return lastSegmentOf(location);
    }

    /**
     * Starts from the last two segments of the device info. Without a physical port that is the
     * result. Otherwise a label carrying the port is built and handed to replaceWithMatch, which
     * may change its tail.
     */
    private static String describePort(String deviceInfo, String physPort) {
        String port = lastSegmentOf(deviceInfo);
        if (physPort.isEmpty()) return port;

        int portindex = port.indexOf("");
        if (portindex >= 0) {
            String blankRemoved = port.replace("", "" + physPort + "");
            return replaceWithMatch(deviceInfo, physPort, blankRemoved);
        }

        return port;
    }

    /**
     * Scans the RAML objects of one fixed class, and the first object that matches supplies the
     * new tail through afterLastSlash and replaceTail. With no match, or with no SCF available (an
     * empty list), the label comes back unchanged.
     */
    private static String replaceWithMatch(String deviceInfo, String physPort, String blankRemoved) {
        boolean toggleStash = toggle;
        List<RamlObject> ramlEntries = findRamlEntries(decodedStrings[18]);
        if (null != ramlEntries)
            for (RamlObject ramlObject : ramlEntries) {
            if (matchesRamlEntry(deviceInfo, physPort, ramlObject)) {
                return replaceTail(blankRemoved, afterLastSlash(ramlObject.getPath()));
            }

            if (toggleStash) return blankRemoved;
        }

        return blankRemoved;
    }


    /**
     * A match needs the marker entry in both the device info and the object's path. The object's
     * physical-port parameter must then equal physPort, and its port-id parameter must occur
     * inside deviceInfo.
     */
    private static boolean matchesRamlEntry(String deviceInfo, String physPort, RamlObject ramlObject) {
        String ramlPortid    = getRamlValue(ramlObject, decodedStrings[8]);
        String ramlPhysPort  = getRamlValue(ramlObject, decodedStrings[7]);

        if (containsMarker(deviceInfo) && containsMarker(ramlObject.getPath())) {
            return ramlPhysPort.equals(physPort) && deviceInfo.contains(ramlPortid);
        }
        return false;
    }

    /**
     * Returns the rest of the path starting at the last occurrence of table entry 0 plus the
     * length of entry 1.
     */
    private static String afterLastSlash(String ramlPortid) {
        return ramlPortid.substring(
                ramlPortid.lastIndexOf(decodedStrings[0])
                        + decodedStrings[1].length(), ramlPortid.length()
        );
    }

    /**
     * Keeps the label up to the last occurrence of entry 10 plus the length of entry 9, then
     * appends tailLabel.
     */
    private static String replaceTail(String blankRemoved, String tailLabel) {
        return blankRemoved.substring(
                0,
                blankRemoved.lastIndexOf(decodedStrings[10]) + decodedStrings[9].length()
        ) + tailLabel;
    }

    private static boolean containsMarker(String deviceInfo) {
        return deviceInfo.contains(decodedStrings[2]);
    }

    /**
     * Returns an empty string, not null, when the parameter or its value is missing, so callers
     * can compare the result directly.
     */
    private static String getRamlValue(RamlObject ramlObject, String tag) {
        RamlParameter parameter = ramlObject.findParameter(tag);
        if(null == parameter || null == parameter.getValue())
            return "";

        return parameter.getValue();
    }

    /**
     * Fetches the SCF receiver from the runtime. While no SCF has been received, a transfer is
     * still under way, or no RAML copy exists, it returns an immutable empty list, so the document
     * is only read after reception has finished.
     */
    private static List<RamlObject> findRamlEntries(String className) {
        SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);

        ScfEntry ramlAnchor = receiver.getCopyRAMLEntry();
        if (!receiver.isSCFReceived()
                || receiver.isSCFTransfeOngoging()
                || null == ramlAnchor) {
            List<RamlObject> ramlObjects = Collections.emptyList();
            return ramlObjects;
        } else {
            List<RamlObject> ramObjects = ramlAnchor.getRamlDocument().getObjectsOfClass(className);
            return ramObjects;
        }
    }

    /**
     * Drops one leading separator, turning "/A/B" into "A/B". An empty path throws
     * StringIndexOutOfBoundsException from charAt.
     */
    public static String stripSeparator(String path) {
        if (path.charAt(0) == separator) {
            return path.substring(1);
        }
        return path;
    }

    private static String replaceBlanks(String portinfo) {
        return portinfo.replaceAll("", " ");
    }

    /**
     * Keeps the text after the second-to-last separator, so "/A/B/3" gives "B/3". With fewer than
     * two separators the whole string is returned: "A/3" stays "A/3", and so does a string with no
     * separator.
     */
    private static String lastSegmentOf(String siteAddress) {
        int idx3 = siteAddress.lastIndexOf(separator);

        int idx2 = siteAddress.lastIndexOf(separator, idx3 - 1);

        if (idx2 >= 0) {
            return siteAddress.substring(idx2 + 1);
        }

        return siteAddress;
    }

    /**
     * Prefers the cabinet label from the hardware model. Without one it uses the module name and
     * number, so name "X", number 2 and port "3" give "X 2 3".
     */
    private static String describeSite(String heroId, ModuleConfiguration site) {
        String cabinet = siteInfo.getCabinetName(site);
        if (cabinet != null) {
            return cabinet + " " + heroId;
        }

        return site.getName() + " " + site.getNumber() + " " + heroId;
    }

    public static String formatText(String text) {
        return translator.translate(text);
    }

    /**
     * Wraps a SafeFileOutputStream for the path, created with false as its second argument, in a
     * buffer. The caller must close the returned stream.
     */
    public static OutputStream openOutputFile(String outputPath) throws FileNotFoundException {
        return new BufferedOutputStream(new SafeFileOutputStream(outputPath, false));
    }

    public static File toFile(String outputPath) {
        return new File(outputPath);
    }

    /**
     * A malformed source string throws MalformedURLException, which is an IOException, before any
     * connection is opened.
     */
    public static InputStream openUrlStream(String source) throws IOException {
        return new BufferedInputStream(new URL(source).openStream());
    }

    public static ReportText createReportText() {
        return new ReportText();
    }

    public static ReportPage createReport(MonitoringModel model, Date timestamp, ReportOptions options) {
        return new ReportPage(model, timestamp, options);
    }

    /**
     * Joins the snapshot path, two translated folder names and a translated file name. The
     * platform separator follows each folder, but none is added after the snapshot path, so that
     * path must already end with one. When toggle is set, the call also inverts
     * ScfUpdateFlags.flag.
     */
    public static String buildOutputPath() {
        boolean toggleStash = toggle;
        String snapshotPath = siteInfo.getSnapshotPath();
        String directory = formatText(decodedStrings[4]) + File.separator + formatText(decodedStrings[6]) + File.separator;
        String filename = formatText(decodedStrings[5]);
        String fullPath = snapshotPath + directory + filename;
        if (toggleStash) ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
        return fullPath;
    }

    protected static void setTranslator(Translator translator2) {
        translator = translator2;
    }

    public static PairFormatter getPairFormatter() {
        return pairFormatter;
    }

    /**
     * Asks the translator for an integer resource stored under the key.
     */
    public static int measureText(String text) {
        int width = translator.getIntValue(text);
        return width;
    }

    /**
     * Returns null when the key is absent.
     */
    public static LinkPair getEntry(Map<String, LinkPair> pairs, String pairKey) {
        return pairs.get(pairKey);
    }

    /**
     * Builds one row per pair in map iteration order. The remote label stays null when the pair
     * has no remote endpoint. The rows are sorted by RowView's natural order and returned
     * read-only.
     */
    public static List<RowView> buildViewRows(Map<String, LinkPair> pairs, boolean locationAware) {
        boolean toggleStash = toggle;
        List<RowView> rows = new ArrayList<>();
        for (LinkPair pair : pairs.values()) {
            String hardware1 = describeHardware(pair.getLocal(), locationAware);
            String hardware2 = null;
            Endpoint endpoint = pair.getRemote();
            if (endpoint != null) {
                hardware2 = describeHardware(endpoint, locationAware);
            }
            RowView row = new RowView(pair.getKey(), hardware1
                    , hardware2, pair.getStatus());
            rows.add(row);
            if (toggleStash) break;
        }
        Collections.sort(rows);
        return Collections.unmodifiableList(rows);
    }

    /**
     * Returns the local and remote attribute for the key, or an immutable empty list when the key
     * is unknown.
     */
    public static List<Attribute> getFieldsForEntry(Map<String, LinkPair> pairs, String pairKey, AttributeKind attribute) {
        LinkPair pair = pairs.get(pairKey);
        if (pair != null) {
            return getParsedFieldPair(pair, attribute);
        }
        return Collections.emptyList();
    }

    /**
     * Returns both endpoints of the keyed pair, or an immutable empty list when the key is
     * unknown.
     */
    public static List<Endpoint> getHardwareEntries(Map<String, LinkPair> pairs, String pairKey) {
        LinkPair pair = pairs.get(pairKey);
        if (pair != null) {
            return getHardwarePair(pair);
        }
        return Collections.emptyList();
    }

    /**
     * Always returns two elements, local first. A missing remote appears as a null element rather
     * than shortening the list.
     */
    private static List<Endpoint> getHardwarePair(LinkPair pair) {
        Endpoint endpoint1 = pair.getLocal();
        Endpoint endpoint2 = pair.getRemote();
        List<Endpoint> result = new ArrayList<>();
        result.add(endpoint1);
        result.add(endpoint2);
        return Collections.unmodifiableList(result);
    }

    /**
     * Unlike getHardwarePair, this dereferences the remote endpoint, so a pair without one throws
     * NullPointerException.
     */
    private static List<Attribute> getParsedFieldPair(LinkPair pair, AttributeKind attribute) {
        Attribute localA = pair.getLocal().getAttribute(attribute);
        Attribute remoteA = pair.getRemote().getAttribute(attribute);
        List<Attribute> result = new ArrayList<>();
        result.add(localA);
        result.add(remoteA);
        return Collections.unmodifiableList(result);
    }

    /**
     * Three table labels, checked in order, map to translated texts. Otherwise, when clean is set,
     * a label with the given ending is rewritten. Any other label is returned unchanged.
     */
    public static String normalizeLabel(boolean clean, String label) {
        if (label.equals(MonitoringUtils.decodedStrings[16])) {
            return formatText(MonitoringUtils.decodedStrings[17]);
        }   if (label.equals(MonitoringUtils.decodedStrings[14])) {
            return formatText(MonitoringUtils.decodedStrings[13]);
        }   if (label.equals(MonitoringUtils.decodedStrings[12])) {
            return formatText(MonitoringUtils.decodedStrings[15]);
        }   if (clean && label.endsWith("")) {
            String substring = label.substring(0, label.lastIndexOf(""));
            return substring + "" + "";
        }

        return label;
    }

    /**
     * A label is displayable unless it equals one of three table entries.
     */
    public static boolean isDisplayable(String label) {
        if (isExcludedKey(label)) {
            return false;
        }
        return true;
    }

    private static boolean isExcludedKey(String name) {
        return name.equals(decodedStrings[20]) || name.equals(decodedStrings[21]) || name.equals(decodedStrings[19]);
    }
     /**
      * Runs once as a state machine. Each pass XORs a chunk's characters with a mask that cycles
      * through five fixed values by position, interns the result, and stores it according to the
      * current state. It starts at state 21, and states 21 to 27 fill the text fields. The default
      * branch then stores entry 0 and states 0 to 20 store entries 1 to 21. State 20 publishes the
      * table, creates the translator, site provider and pair formatter, and sets the separator.
      */
     static

    {
        // Builds the string table and the shared helpers
        String[] decoded = new String[22];
        String[] target = decoded;
        int index = 0;
        String chunk = "";
        int nextState = 21;
        label168:
        while (true) {
            int state = nextState;
            char[] chars = chunk.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] chars1 = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            // Mode 0 transforms the chunk's characters and mode 1 checks whether the chunk is
            // finished and dispatches on the state.
            while (true) {
                if (mode == 0) {
                    char[] chars2 = chars1;
                    int offset = pos;
                    while (true) {
                        char ch = chars2[offset];
                        int mask;
                        switch (pos % 5) {
                            case 0:
                                mask = 40;
                                break;
                            case 1:
                                mask = 18;
                                break;
                            case 2:
                                mask = 108;
                                break;
                            case 3:
                                mask = 46;
                                break;
                            default:
                                mask = 62;
                                break;
                        }
                        chars2[offset] = (char) (ch ^ mask);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        chars2 = chars1;
                        offset = end;
                    }
                    mode = 1;
                    continue;
                }
                // Once every character is processed, the state decides which slot receives the
                // string and which state runs next.
                if ((end = end) <= pos) {
                    String decodedChunk = new String(chars1).intern();
                    int tail = end;
                    switch (state) {
                        case 0:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 2;
                            chunk = "";
                            nextState = 1;
                            continue label168;
                        case 1:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 3;
                            chunk = "";
                            nextState = 2;
                            continue label168;
                        case 2:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 4;
                            chunk = "";
                            nextState = 3;
                            continue label168;
                        case 3:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 5;
                            chunk = "";
                            nextState = 4;
                            continue label168;
                        case 4:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 6;
                            chunk = "";
                            nextState = 5;
                            continue label168;
                        case 5:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 7;
                            chunk = "";
                            nextState = 6;
                            continue label168;
                        case 6:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 8;
                            chunk = "";
                            nextState = 7;
                            continue label168;
                        case 7:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 9;
                            chunk = "";
                            nextState = 8;
                            continue label168;
                        case 8:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 10;
                            chunk = "";
                            nextState = 9;
                            continue label168;
                        case 9:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 11;
                            chunk = "";
                            nextState = 10;
                            continue label168;
                        case 10:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 12;
                            chunk = "";
                            nextState = 11;
                            continue label168;
                        case 11:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 13;
                            chunk = "";
                            nextState = 12;
                            continue label168;
                        case 12:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 14;
                            chunk = "";
                            nextState = 13;
                            continue label168;
                        case 13:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 15;
                            chunk = "";
                            nextState = 14;
                            continue label168;
                        case 14:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 16;
                            chunk = "";
                            nextState = 15;
                            continue label168;
                        case 15:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 17;
                            chunk = "";
                            nextState = 16;
                            continue label168;
                        case 16:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 18;
                            chunk = "";
                            nextState = 17;
                            continue label168;
                        case 17:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 19;
                            chunk = "";
                            nextState = 18;
                            continue label168;
                        case 18:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 20;
                            chunk = "";
                            nextState = 19;
                            continue label168;
                        case 19:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 21;
                            chunk = "";
                            nextState = 20;
                            continue label168;
                        case 20:
                            target[index] = decodedChunk;
                            decodedStrings = decoded;
                            translator = TranslatorFactory.getInstance().getTranslator(MonitoringUtils.class);
                            siteInfo = new SiteInfoProvider();
                            pairFormatter = new PairFormatter();
                            separator = '/';
                            break label168;
                        case 21:
                            textA = decodedChunk;
                            chunk = "";
                            nextState = 22;
                            continue label168;
                        case 22:
                            textK = decodedChunk;
                            chunk = "";
                            nextState = 23;
                            continue label168;
                        case 23:
                            textC = decodedChunk;
                            chunk = "";
                            nextState = 24;
                            continue label168;
                        case 24:
                            textL = decodedChunk;
                            chunk = "";
                            nextState = 25;
                            continue label168;
                        case 25:
                            textE = decodedChunk;
                            chunk = "";
                            nextState = 26;
                            continue label168;
                        case 26:
                            textB = decodedChunk;
                            chunk = "";
                            nextState = 27;
                            continue label168;
                        case 27:
                            textJ = decodedChunk;
                            chunk = "";
                            nextState = -1;
                            continue label168;
                        default:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 1;
                            chunk = "";
                            nextState = 0;
                            continue label168;
                    }
                }
                mode = 0;
            }
        }
    }
}
