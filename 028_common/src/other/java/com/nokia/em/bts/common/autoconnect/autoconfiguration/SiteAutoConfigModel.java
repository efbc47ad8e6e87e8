/*
 * Builds an autoconfiguration status once, at construction, from two sources: site facts from the
 * hardware model service, and the link, configuration, health and site states plus the outcome
 * from an autoconfiguration report XML. loadFromXml fills the four state fields and the outcome.
 * notifyListeners then stores a freshly built StatusReport in the inherited status reference and
 * calls updateView on each listener. Enable, disable and clear-and-restart always throw
 * OperationNotSupportedException, which the controller turns into a not-supported message.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.util.Optional;
import java.util.function.Supplier;

import javax.naming.OperationNotSupportedException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.tool.XmlTools;

/**
 * Class to manage the {@link AutoconfigurationContext} status model.
 */
public class SiteAutoConfigModel extends AutoConfigModel {

    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * Display title taken from table entry 6.
     */
    private final String title = STRINGS[6];

    /**
     * All four step states start as NOT_STARTED and keep that value when the XML cannot be parsed
     * or lacks their element.
     */
    private AbstractAutoConfReport configState  = AbstractAutoConfReport.NOT_STARTED;
    private AbstractAutoConfReport siteState    = AbstractAutoConfReport.NOT_STARTED;
    private AbstractAutoConfReport healthState  = AbstractAutoConfReport.NOT_STARTED;
    private AbstractAutoConfReport linkState    = AbstractAutoConfReport.NOT_STARTED;

    private SiteModel site;
    /**
     * Stays null unless the report has an outcome element whose text matches a known outcome.
     */
    private StatusReport.Outcome outcome;

    public SiteAutoConfigModel(final Supplier<BTSHwModelService> hwModelService, final Supplier<String> autoconfigXml) {
        super(new ModelLocator());
        // Both suppliers are read only once, here.
        this.site = hwModelService.get().getSiteModel(AbstractSiteModel.class);
        loadFromXml(autoconfigXml.get());
        // No listener can be registered yet, so this call only stores the built status; listeners
        // added later get it through addListener.
        notifyListeners();
    }

    /**
     * Reverses the XOR masking of a stored text. The first character is always processed.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int position = 0;
        do {
            int mask;
            // Same five-position mask cycle as in the controller but with different masks, e.g.
            // position 3 uses 86.
            switch (position % 5) {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 86;
                    break;
                default:
                    mask = 114;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    /**
     * Sets the internal state variables based on the content of the given XML.
     *
     * @param autoconfigXml required. Autoconfiguration XML that includes the required information
     */
    private void loadFromXml(String autoconfigXml) {
        Element autoconfigReport = XmlTools.parse(autoconfigXml);

        // A report that cannot be parsed leaves all defaults in place.
        if (autoconfigReport == null) {
            return;
        }

        // Only direct children of the root that are named by entry 1 are searched, and within them
        // only their direct children; when an element name repeats, the last one wins.
        for (int i = 0; i < autoconfigReport.getChildNodes().getLength(); i++) {
            Node node = autoconfigReport.getChildNodes().item(i);
            if (STRINGS[1].equals(node.getNodeName())) {
                NodeList childNodes = node.getChildNodes();
                for (int j = 0; j < childNodes.getLength(); j++) {
                    String autoconfinfo = childNodes.item(j).getTextContent();
                    String nodeName = childNodes.item(j).getNodeName();
                    // Entries 2, 0, 3 and 5 select the configuration, link, health and site state,
                    // and entry 4 selects the outcome; other names are ignored.
                    if (nodeName.equals(STRINGS[2])) {
                        configState = parseState(autoconfinfo);
                    } else if (nodeName.equals(STRINGS[0])) {
                        linkState = parseState(autoconfinfo);
                    } else if (nodeName.equals(STRINGS[3])) {
                        healthState = parseState(autoconfinfo);
                    } else if (nodeName.equals(STRINGS[5])) {
                        siteState = parseState(autoconfinfo);
                    } else if (nodeName.equals(STRINGS[4])) {
                        outcome = parseOutcome(autoconfinfo);
                    }
                }
            }
        }
    }

    /**
     * Parses the outcome from the XML.
     *
     * @param outcomeString required. The text that includes the outcome of the autoconfiguration.
     */
    private StatusReport.Outcome parseOutcome(String outcomeString) {

        // Matching ignores case against each constant's toString, so a text that differs only in
        // case still matches; any other text returns null.
        if (outcomeString.equalsIgnoreCase(StatusReport.Outcome.NOTSTARTED.toString())) {
            return StatusReport.Outcome.NOTSTARTED;
        }

        if (outcomeString.equalsIgnoreCase(StatusReport.Outcome.FAILED.toString())) {
            return StatusReport.Outcome.FAILED;
        }

        if (outcomeString.equalsIgnoreCase(StatusReport.Outcome.STOPPED.toString())) {
            return StatusReport.Outcome.STOPPED;
        }

        if (outcomeString.equalsIgnoreCase(StatusReport.Outcome.STOPPING.toString())) {
            return StatusReport.Outcome.STOPPING;
        }

        if (outcomeString.equalsIgnoreCase(StatusReport.Outcome.COMPLETED.toString())) {
            return StatusReport.Outcome.COMPLETED;
        }
        return null;
    }

    /**
     * Notifies registered listeners
     */
    private void notifyListeners() {
        // The previous value is discarded, so each call replaces the status with a fresh report.
        status.getAndUpdate(s -> buildStatus());
        for (StreamWriter listener : listeners) {
            listener.updateView();
        }
    }

    /**
     * Builds the status report of the Autoconfiguration.
     *
     * @return data structure needed to create status report.
     */
    private StatusReport buildStatus() {

        StatusReport status = new StatusReport();

        // Without a site model, the report carries no site data, states or outcome.
        if (site == null) {
            return status;
        }

        // Setting site data from SiteModel
        status.setName(site.getName());
        status.setIdentifier(site.getIdentifier());
        status.setAddress(site.getAddress());
        status.setVersion(site.getVersion());
        status.setType(site.getType());
        status.setSerialNumber(site.getSerialNumber());

        // Setting states from Autoconfiguration XML
        status.setLinkState(linkState);
        status.setConfigState(configState);
        status.setHealthState(healthState);
        status.setSiteState(siteState);

        // A missing time settings object gives false.
        boolean is24HourClock = Optional.ofNullable(site.getConfiguration().getTimeSettings())
                .map(settings -> settings.is24HourClock())
                .orElse(false);

        status.set24HourClock(is24HourClock);

        status.setLocalTime(site.getLocalTime());

        status.setOutcome(outcome);
        return status;
    }

    /**
     * Parses report state from the String.
     *
     * @param autoconfinfo text that contains report state information
     * @return {@link AbstractAutoConfReport} based on the text information
     */
    private AbstractAutoConfReport parseState(String autoconfinfo) {
        // Unlike parseOutcome, matching here is case-sensitive against each constant's toString;
        // unknown text returns null, which replaces the NOT_STARTED default and is passed on into
        // the report.
        if (autoconfinfo.equals(AbstractAutoConfReport.NOT_STARTED.toString())) {
            return AbstractAutoConfReport.NOT_STARTED;
        }
        if (autoconfinfo.equals(AbstractAutoConfReport.FAILED.toString())) {
            return AbstractAutoConfReport.FAILED;
        }
        if (autoconfinfo.equals(AbstractAutoConfReport.PROBING.toString())) {
            return AbstractAutoConfReport.PROBING;
        }
        if (autoconfinfo.equals(AbstractAutoConfReport.SKIPPED.toString())) {
            return AbstractAutoConfReport.SKIPPED;
        }
        if (autoconfinfo.equals(AbstractAutoConfReport.SUCCEEDED.toString())) {
            return AbstractAutoConfReport.SUCCEEDED;
        }
        if (autoconfinfo.equals(AbstractAutoConfReport.STOPPED.toString())) {
            return AbstractAutoConfReport.STOPPED;
        }
        return null;
    }

    @Override
    public void disableConfigurationStatus() throws OperationNotSupportedException {
        // Always thrown, so the controller shows its not-supported message and puts the button
        // back to enabled status.
        throw new OperationNotSupportedException();
    }

    @Override
    public void enableConfigurationStatus() throws OperationNotSupportedException {
        // Always thrown, so the controller shows its not-supported message and puts the button
        // back to disabled status.
        throw new OperationNotSupportedException();
    }

    @Override
    public void clearAndRestartRequest(boolean stopCell, boolean clearSiteDB, boolean startConfCmd) throws OperationNotSupportedException {
        // Always thrown, so the controller shows its not-supported message and refreshes the
        // clear-and-restart button.
        throw new OperationNotSupportedException();
    }

    @Override
    public void setShouldShowConnectionInterrupt(boolean shouldShowConnectionInterrupt) {
        // not implemented
    }
}
