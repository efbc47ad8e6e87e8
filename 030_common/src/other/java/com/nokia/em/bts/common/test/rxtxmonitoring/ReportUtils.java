/*
 * Static helpers for the Rx/Tx monitoring report. They translate keys through a shared message
 * bundle, shorten entity paths into readable names and turn a link map into sorted labels or into
 * per-link entity and measurement pairs. They also open files and streams for output. shortName
 * and buildReportPath go through the replaceable SiteLookup for sites, cabinet names and the
 * snapshot folder. The static block builds the string table and these helpers before any method
 * runs.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Aggregate;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Counter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Entity;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Link;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.RxTxSample;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.PrintReportWriter;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportDocument;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportSettings;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorController;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.Label;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.util.file.FileSink;
import com.nokia.widgets.icons.Icons;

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

/**
 * Utility methods for building a report.
 * 
 */
public class ReportUtils {

    private static final String[] strings;

    private static MessageBundle messages;
    /**
     * Shared by shortName, withCabinetName and buildReportPath; setSiteLookup swaps it for all of
     * them.
     */
    private static SiteLookup siteLookup;
    /**
     * One instance is created here and returned to every caller of getLabelFormatter.
     */
    private static LabelFormatter labelFormatter;
    public static boolean skipSort;

    private static char separator;

    static {
        // decodes the string table
        String[] strings2 = new String[6];

        // Same scheme as in LabelFormatter but with its own five key characters: each character is
        // XOR-ed by position modulo 5.
        for(int n3 = 0; n3 < strings2.length; n3++)
        {
            String s2 = "";
            char ac[] = s2.toCharArray();
            int j3 = ac.length;
            int k3 = 0;
            do
            {
                char c3 = ac[k3];
                char c4;
                switch(k3 % 5)
                {
                default:
                    c4 = '\022';
                    break;

                case 0: // '\0'
                    c4 = '-';
                    break;

                case 1: // '\001'
                    c4 = '$';
                    break;

                case 2: // '\002'
                    c4 = 'c';
                    break;

                case 3: // '\003'
                    c4 = '\'';
                    break;
                }
                ac[k3] = (char)(c3 ^ c4);
                k3++;
            } while(j3 > k3);
            strings2[n3] = (new String(ac)).intern();
        }
        strings = strings2;
        messages = MessageBundleFactory.getInstance().getBundle(com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtils.class);
        siteLookup = new SiteLookup();
        labelFormatter = new LabelFormatter();
        separator = '/';
    }

    public static void setSiteLookup(SiteLookup siteLookup2)
    {
        siteLookup = siteLookup2;
    }

    /**
     * A null level throws NullPointerException from the switch, so callers must pass a level.
     */
    public static Icon iconForLevel(RxTxSample.Level level)
    {
        switch(level)
        {
        case INFO:
            return Icons.getInfoIcon();

        case NORMAL:
            return Icons.getNormalIcon();

        case WARNING:
            return Icons.getWarningIcon();

        case ERROR:
            return Icons.getErrorIcon();

        default:
            return Icons.getDefaultIcon();
        }
    }

    /**
     * The message key is table entry 3 followed by the aggregate's toString; the bundle translates
     * the combined key.
     */
    public static String formatAggregate(Aggregate aggregate)
    {
        String s8 = strings[3] + aggregate.toString();
        return messages.translate(s8);
    }

    /**
     * The key is built like formatAggregate's, but with table entry 4 as the prefix.
     */
    public static String formatCounter(Counter counter)
    {
        String s8 = strings[4] + counter.toString();
        return messages.translate(s8);
    }

    /**
     * Paths without a separator, or without the marker from table entry 5, fall back to
     * lastSegment. Otherwise the part before the last '/' names the site and the part after it is
     * shown spaced. For example, "/x/y" looks up site "x" and yields the cabinet name followed by
     * " y ".
     */
    public static String shortName(String s) {
        int idx = s.lastIndexOf(separator);
        if(idx < 0 || !s.contains(strings[5]))
            return lastSegment(s);

        String port = s.substring(0, idx);
        String ip = s.substring(idx + 1);

        ModuleConfiguration config = siteLookup.findSite(stripLeadingSeparator(port));
        // findSite returns null both for unknown names and when the lookup throws, and either way
        // the raw path is shortened instead.
        if(config != null)
            return withCabinetName(spaced(ip), config);
        else
            return lastSegment(s);
    }

    /**
     * charAt(0) throws on an empty string, so s must be non-empty.
     */
    public static String stripLeadingSeparator(String s)
    {
        if(s.charAt(0) == separator)
            return s.substring(1);
        else
            return s;
    }

    private static String spaced(String s)
    {
        // An empty regex matches between every pair of characters and at both ends, so "10"
        // becomes " 1 0 ".
        return s.replaceAll("", " ");
    }

    /**
     * Keeps the text after the next-to-last '/': "a/b/c" gives "b/c". With one separator or none,
     * lastIndexOf returns -1 and the whole string is returned, so "a/b" stays "a/b".
     */
    private static String lastSegment(String s) {
        int from = s.lastIndexOf(separator);
        int lastButOne = s.lastIndexOf(separator, from - 1);
        if(lastButOne >= 0)
            return s.substring(lastButOne + 1);
        else
            return s;
    }

    /**
     * When the hardware model has no cabinet for the site, the module's type name and number stand
     * in: "<type> <number> <s>".
     */
    private static String withCabinetName(String s, ModuleConfiguration siteConfig) {
        String cab = siteLookup.cabinetName(siteConfig);
        if(cab != null)
            return cab + " " + s;
        else
            return siteConfig.getTypeName() + " " + siteConfig.getNumber() + " " + s;
    }

    public static String translate(String s3)
    {
        return messages.translate(s3);
    }

    /**
     * The stream is buffered, so the caller must flush or close it before the data reaches the
     * sink.
     */
    public static OutputStream openBufferedOutput(String s6)
        throws FileNotFoundException
    {
        return new BufferedOutputStream(new FileSink(s6, false));
    }

    public static File toFile(String s8) {
        return new File(s8);
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    public static InputStream openRemoteStream(String s) throws IOException {
        return new BufferedInputStream(new URL(s).openStream());
    }

    public static PrintReportWriter createWriter()
    {
        return new PrintReportWriter();
    }

    public static ReportDocument createDocument(MonitorController controller, Date date, ReportSettings reportSettings)
    {
        return new ReportDocument(controller, date, reportSettings);
    }

    /**
     * The result is the snapshot location joined directly to translated entries 2 and 0, each
     * followed by the platform separator, and then translated entry 1. No separator is inserted
     * after the snapshot location.
     */
    public static String buildReportPath()
    {
    	boolean localBoolean = skipSort;
        String s13 = siteLookup.snapshotLocation();
        String s15 = translate(strings[2]) + File.separator + translate(strings[0]) + File.separator;
        String s17 = translate(strings[1]);
        String ret = s13 + s15 + s17;
        if(localBoolean){
        	int scfCounter = ScfUpdateState.counter + 1;
        	ScfUpdateState.counter = scfCounter;
        }
        return ret;
    }

    /**
     * Replaces the bundle that every translate, format and index method reads.
     */
    protected static void setMessages(MessageBundle messages2)
    {
        messages = messages2;
    }
    
    public static LabelFormatter getLabelFormatter() {
		return labelFormatter;
	}
    public static int getMessageIndex(String parameterMeasurementName) {
    	return messages.indexOf(parameterMeasurementName);
    }


    public static Link findLink(Map<String, Link> links, String id)
    {
        return links.get(id);
    }
    /**
     * Each link gives its id, shortened local path, shortened remote path or null, and status.
     * Sorting uses Label's natural order, so the map's iteration order does not affect the result.
     * The returned list cannot be modified.
     */
    public static List<Label> buildLabels(Map<String, Link> outgoingLinks) {
    	boolean skipSort = ReportUtils.skipSort;
        List<Label> labels = new ArrayList<Label>();
        for(Link link : outgoingLinks.values()) {
            String localName = shortName(link.getLocalEntity().getPath());
            String remoteName = null;
            Entity remoteEntity = link.getRemoteEntity();
            if(remoteEntity != null)
                remoteName = shortName(remoteEntity.getPath());
            labels.add(new Label(link.getId(), localName, remoteName, link.getStatus()));
            if(skipSort) break;
        }
        Collections.sort(labels);
        return Collections.unmodifiableList(labels);
    }
    /**
     * An unknown link id gives an empty immutable list rather than null.
     */
    public static List<Measurement> measurementsFor(Map<String, Link> links, String linkId, Aggregate aggregate)
    {
        Link link = findLink(links, linkId);
        if(link != null)
            return measurementsOf(link, aggregate);
        else
            return Collections.emptyList();
    }
    /**
     * The remote entity is dereferenced directly, so the link must have one. The list always holds
     * the local measurement first, then the remote one.
     */
    private static List<Measurement> measurementsOf(Link link, Aggregate aggregate)
    {
        Measurement localMeasurement = link.getLocalEntity().getMeasurement(aggregate);
        Measurement remoteMeasurement = link.getRemoteEntity().getMeasurement(aggregate);
        List<Measurement> measurements = new ArrayList<Measurement>();
        measurements.add(localMeasurement);
        measurements.add(remoteMeasurement);
        return Collections.unmodifiableList(measurements);
    }
    public static List<Entity> entitiesFor(Map<String, Link> links, String linkId)
    {
        Link link = findLink(links, linkId);
        if(link != null)
            return entitiesOf(link);
        else
            return Collections.emptyList();
    }
    /**
     * Always two elements, local first. The remote slot may hold null, because the entity is added
     * without a check.
     */
    private static List<Entity> entitiesOf(Link link)
    {
        Entity localEntity = link.getLocalEntity();
        Entity remoteEntity = link.getRemoteEntity();

        List<Entity> entities = new ArrayList<Entity>();
        entities.add(localEntity);
        entities.add(remoteEntity);
        return Collections.unmodifiableList(entities);
    }

}
