/*
 * Works out how far the site manager and each reported network element can work together, and
 * moves the application registry to match. updateApplications parses the element nodes and finds
 * each element's application. It copies address and version data into Configurable applications,
 * rates each one against the best interface from ManagerInfoParser and queues a state
 * notification. It then picks the master, lets a READY peer with the same release take over the
 * master's mode, and applies the modes. Applications no element accounted for are shut down, the
 * checked ones are brought to READY, and the queued notifications are sent last.
 * checkCompatibilityAndNotify rates master applications against a snapshot, and the other helpers
 * format text from the STR table filled at class initialization.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationStatus;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.conf.Version;
import com.nokia.em.poseidon.services.cl.conf.application.ManagerInfoParser;
import com.nokia.em.poseidon.services.cl.conf.node.NetworkElement;
import com.nokia.em.poseidon.services.cl.conf.node.SiteEM;
import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.ui.notification.PAbstractAppMessage;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.xml.ObjectLoader;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * This class checks compatibility between the site manager and its network
 * elements.
 */
public final class CompatibilityChecker {

    /**
     * Every member is static, so the class is never instantiated.
     */
    private CompatibilityChecker() {
    }

    protected static String formatVersion(String releaseVersion,
                                          int bSCLReleaseVersion, int _testVerison,
                                          int securityBuild) {
        // The format string depends on the second argument: zero selects STR[15], any other value
        // STR[14]. Both receive the same four arguments.
        return String.format(
                           bSCLReleaseVersion == 0 ? STR[15] : STR[14],
                           releaseVersion, bSCLReleaseVersion, _testVerison,
                           securityBuild);
    }

    protected static String formatVersionWithBuild(String releaseVersion,
            int releaseATServer, int build, int patch) {
        // Same as formatVersion but always uses STR[9]; buildElementVersion calls it for elements
        // that report an MR value.
        return String
                .format(STR[9], releaseVersion,
                        releaseATServer, build, patch);
    }

    /**
     * Rates each MASTER application in apps against the snapshot's manager version and sends a
     * non-cacheable version notification when the result is REDUCED_COMPATIBLE. Other grades are
     * ignored.
     */
    public static void checkCompatibilityAndNotify(SnapshotInfo snapshot,
            List<Application> apps, ManagerInfoParser dii) {

        // The first ConfigurationException ends the loop, so any master applications after the
        // failing one are not checked.
        try {
            ApplicationRegistry registry = PoseidonRuntime 
                    .getRuntime().getRegistry(ApplicationRegistry.class);

            Version instVersion = null;
            Version maxSupportedInterface = null;
            int[] maxsup = new int[5];
            for (Application app : apps) {
                if (ApplicationGrade.MASTER.equals(registry.getApplicationGrade(app))) {
                    // The five parts are concatenated with no separator, so major 1, minor 2,
                    // feature build 3, build 4 and patch 5 give the text "12345". That text is
                    // what Version is built from.
                    instVersion = new Version(snapshot.getManagerVersion()
                            .getMajor()
                            + ""
                            + snapshot.getManagerVersion().getMinor()
                            + ""
                            + snapshot.getSoftwareReleaseVersion().getFeatureBuild()
                            + ""
                            + snapshot.getManagerVersion().getBuild()
                            + ""
                            + snapshot.getSoftwareReleaseVersion().getPatch());

                    // getBestInterface must return at least five values, because indexes 0 to 4
                    // are read below. Any failure lands in the ConfigurationException handler.
                    maxsup = dii.getBestInterface((String) app.getDescription()
                            .getProperty(STR[6]), STR[7],
                            instVersion.getParts());
                    maxSupportedInterface = new Version(maxsup[0] + ""
                            + maxsup[1] + "" + maxsup[2] + "" + maxsup[3] + ""
                            + maxsup[4]);

                    // The installed version is the first argument here, while determineState and
                    // determineStateWithInterface pass the element version second.
                    Mode compStatus = determineCompatibility(
                    		instVersion, maxSupportedInterface);

                    if (Mode.REDUCED_COMPATIBLE
                            .equals(compStatus)) {
                        PAbstractAppMessage notification = NotificationFactory
                                .getInstance()
                                .createVersionNotification(
                                        snapshot.getSoftwareReleaseVersion()
                                                .getSoftwareReleaseVersion());
                        notification.setCacheable(false);
                        PoseidonRuntime.getRuntime()
                                .getService(NotificationService.class)
                                .sendMessage(notification);

                    }
                }
            }
        } catch (ConfigurationException e) {
            // an unusable version is not reported
        }

    }

    /**
     * Looks up the registry application for each element name that the configuration lists for
     * interfaceName, then runs them through registerApplications. The list keeps whatever the
     * lookup returns, including any null, and registerApplications skips nulls.
     */
    public static List<Application> getApplicationsWithInterface(
            String interfaceName, ManagerInfoParser configuration) {
        ApplicationRegistry registry = PoseidonRuntime 
                .getRuntime().getRegistry(ApplicationRegistry.class);
        // collect the applications of the elements having this interface
        Application app = null;
        List<String> mrbtsNames = configuration
                .getElementNamesThatHaveInterface(interfaceName);

        List<Application> result = new ArrayList<Application>();
        for (String mrbtsName : mrbtsNames) {
            app = (Application) registry.get(mrbtsName);
            result.add(app);
        }

        // register the applications
        registerApplications(result);

        return result;
    }

    /**
     * An empty interface name makes determineStateWithInterface fall back to STR[3]. A null map
     * makes the address lookups read runtime properties.
     */
    public static void updateApplications(NodeList networkElements,
            ManagerInfoParser dii) {
        updateApplications(networkElements, dii, "", null);
    }

    public static void updateApplications(NodeList networkElements,
            ManagerInfoParser dii, String interfaceName) {
        updateApplications(networkElements, dii, interfaceName, null);
    }

    public static void updateApplications(NodeList networkElements,
            ManagerInfoParser dii, Map<String, String> values) {
        updateApplications(networkElements, dii, "", values);
    }

    /**
     * Does the full check. Call order matters: elements are rated first, then the peer handover,
     * then the modes are applied, then the leftovers are unregistered, then the checked set is
     * registered, and notifications go out last, once the registry states are settled.
     */
    public static void updateApplications(NodeList networkElements,
            ManagerInfoParser dii, String interfaceName,
            Map<String, String> values) {
        // check for compatible network elements/applications
        ApplicationRegistry registry = PoseidonRuntime 
                .getRuntime().getRegistry(ApplicationRegistry.class);

        // A LinkedHashMap keeps insertion order, and the master is moved to the front below, so
        // findMasterApplication finds it first.
        Map<Application, Mode> appModes = new LinkedHashMap<Application, Mode>();
        // Keeps INCOMPATIBLE unless a master element is rated. applyModes raises every
        // Configurable application to at least this mode.
        Mode stateWithInterface = Mode.INCOMPATIBLE;

        List<PAbstractAppMessage> notifications = new ArrayList<PAbstractAppMessage>();

        // no network elements given
        if (networkElements.getLength() == 0) {
            // With no elements, at most the first MASTER and the first SECONDARY application are
            // kept, both INCOMPATIBLE. All other registered applications are unregistered further
            // down.
            List<Application> masterApps = registry
                    .getApplications(ApplicationGrade.MASTER);
            List<Application> secondaryApps = registry
                    .getApplications(ApplicationGrade.SECONDARY);
            if (!masterApps.isEmpty()) {
                appModes.put(masterApps.get(0), Mode.INCOMPATIBLE);
            }
            if (!secondaryApps.isEmpty()) {
                appModes.put(secondaryApps.get(0),
                        Mode.INCOMPATIBLE);
            }

        } else {

            // The configured address is published as runtime property STR[30] only when it is
            // non-null and non-empty, so an earlier value stays in place otherwise.
            String configuredAddress = getConfiguredAddress(values);
            if (!TextUtils.isNullOrEmpty(configuredAddress)) {
                PoseidonRuntime.getRuntime().setRuntimeProperty(
                        STR[30],
                        configuredAddress);
            }

            // get the list of network elements an check theirs state
            Application app = null;
            // STR[31] is written for the first Configurable element, and after that for each
            // element whose upper-cased name does not contain STR[29].
            boolean firstTSfound = false;
            // Nodes that fail to parse are already dropped, and elements without a registry
            // application or marked unavailable are skipped. Those applications are left out of
            // appModes, so they are unregistered later.
            for (NetworkElement ne : parseNetworkElements(networkElements)) {
                app = (Application) registry.get(ne.getName());
                if (app != null) {
                    if (ne.getAvailable()) {
                        if (app instanceof Configurable) {
                            Configurable siteApp = (Configurable) app;
                            siteApp.setLocalIP(ne.getLocalIP());
                            siteApp.setAdditionalInformation(ne
                                    .getAdditionalInformation());
                            siteApp.setReleaseVersion(ne.getVersion()
                                    .getReleaseVersion());
                            siteApp.setNEVersion(ne.getVersion()
                                    .getVersionAsString());
                            String publicAddress = resolvePublicIP(values, ne);
                            if (!firstTSfound
                                    || !ne.getName().toUpperCase()
                                            .contains(STR[29])) {
                                PoseidonRuntime.getRuntime().setRuntimeProperty(
                                        STR[31], publicAddress);
                                firstTSfound = true;
                            }
                            // When the manager information says to ignore the element's public IP
                            // and an address was resolved, the resolved address wins. Otherwise
                            // the element's own public IP is used, even if null.
                            if (dii.getManagerInfo().getManagerInformation()
                                    .getIgnorePublicIP()
                                    && publicAddress != null) {
                                siteApp.setPublicIP(publicAddress);
                                Logger
                                        .getLogger(CompatibilityChecker.class)
                                        .debug(
                                                STR[33]
                                                        + publicAddress);
                            } else {
                                siteApp.setPublicIP(ne.getPublicIP());
                                Logger
                                        .getLogger(CompatibilityChecker.class)
                                        .debug(
                                                STR[32]
                                                        + ne.getPublicIP());
                            }
                        }

                        boolean updateConnection = false;
                        // check for compatible intern and extern interface
                        if (ApplicationGrade.MASTER.equals(registry
                                .getApplicationGrade(app))) {
                            // Rebuilding the map puts the master first and the earlier entries
                            // after it. Only the master's rating sets stateWithInterface, which is
                            // also what makes its notification a connection update.
                            updateConnection = true;
                            LinkedHashMap<Application, Mode> oldAppModes = new LinkedHashMap<Application, Mode>(
                                    appModes);
                            appModes.clear();
                            stateWithInterface = determineStateWithInterface(ne, dii, interfaceName);
                            appModes.put(app, stateWithInterface);
                            appModes.putAll(oldAppModes);
                        } else {
                            appModes.put(app, determineState(ne, dii));
                        }

                        // build the element version string:
                        String fivePartedVersion = buildElementVersion(
                                appModes.get(app), ne, dii);

                        // Holds the manager's release and build only for REDUCED_COMPATIBLE, and
                        // an empty string otherwise.
                        String internalVersion = getSoftwareVersionIfReduced(
                                appModes.get(app), dii);

                        if (app instanceof Configurable
                                && fivePartedVersion != null
                                && !fivePartedVersion.isEmpty()) {
                            Configurable siteApp = (Configurable) app;
                            if (ne.hasFeatureBuild()
                                    || ne.getAdditionalInformation() != null) {
                                // Takes the text between the first '(' and the first ')'. It needs
                                // a ')' in the formatted text; with no '(' the substring starts at
                                // index 0.
                                siteApp.setBuildVersion(fivePartedVersion
                                                .substring(
                                                        fivePartedVersion
                                                                .indexOf('(') + 1,
                                                        fivePartedVersion
                                                                .indexOf(')')));
                            }
                        }

                        // A null notification is not queued. Queued notifications are sent only
                        // after the registry has been updated.
                        PAbstractAppMessage notification = NotificationFactory
                                .getInstance().createStateNotification(
                                        appModes.get(app), updateConnection,
                                        ne.getVersion().getReleaseVersion(),
                                        fivePartedVersion, internalVersion);
                        if (notification != null) {
                            notifications.add(notification);
                        }
                        // Tracks only elements that are available and have an application.
                        ElementTracker.track(ne);
                    }
                }
            }
        }

        // applications without a checked network element get unregistered
        List<Application> apps = registry.getAll();
        // Whatever remains has no rated element and is a candidate for shutdown. handleDualtech
        // can still take entries out of this list.
        apps.removeAll(appModes.keySet());

        Application masterApp = findMasterApplication(appModes.keySet());
        Application readyApp = findReadyPeer(apps, masterApp);

        handleDualtech(registry, apps, appModes, stateWithInterface, masterApp, readyApp);

        applyModes(appModes, stateWithInterface);

        unregisterApplications(apps);

        // register the checked applications
        registerApplications(
                new ArrayList<Application>(appModes.keySet()));

        // publish notifications collected by the compatibility check
        for (PAbstractAppMessage notification : notifications) {
            PoseidonRuntime.getRuntime()
                    .getService(NotificationService.class)
                    .sendMessage(notification);
        }
    }

    /**
     * Brings the given applications to the READY state through the registry's life cycle
     * (initialize, start up, ready); an application already further on is left as it is.
     */
    private static void registerApplications(List<Application> apps) {
        ApplicationRegistry registry = PoseidonRuntime
                .getRuntime().getRegistry(ApplicationRegistry.class);
        for (Application app : apps) {
            if (app == null) {
                continue;
            }
            ApplicationStatus[] steps = { ApplicationStatus.INITIALIZE,
                    ApplicationStatus.STARTUP, ApplicationStatus.READY };
            for (ApplicationStatus step : steps) {
                ApplicationStatus current = registry.getApplicationStatus(app);
                // The status is read again for each step, so an application already at STARTUP
                // only gets READY. This relies on ApplicationStatus being declared in life-cycle
                // order. A null status means no step is applied.
                if (current != null && current.ordinal() < step.ordinal()) {
                    registry.setApplicationStatus(step, app);
                }
            }
        }
    }

    /**
     * Takes the given started applications down through the registry's life cycle (exit, shut
     * down).
     */
    private static void unregisterApplications(List<Application> apps) {
        ApplicationRegistry registry = PoseidonRuntime
                .getRuntime().getRegistry(ApplicationRegistry.class);
        for (Application app : apps) {
            ApplicationStatus current = registry.getApplicationStatus(app);
            // Only applications that have a status, are not IDLE and are still below EXIT are
            // moved, always EXIT first and then SHUTDOWN.
            if (current != null && current != ApplicationStatus.IDLE
                    && current.ordinal() < ApplicationStatus.EXIT.ordinal()) {
                registry.setApplicationStatus(ApplicationStatus.EXIT, app);
                registry.setApplicationStatus(ApplicationStatus.SHUTDOWN, app);
            }
        }
    }

    /**
     * The source is the values map when it has entries, otherwise runtime property STR[23]. The
     * special value STR[25] is replaced by the element's local IP, and a null result is passed
     * through.
     */
    private static String resolvePublicIP(Map<String, String> values,
            NetworkElement ne) {
        String publicAddress = null;
        if (values != null && !values.isEmpty()) {
            publicAddress = values.get(STR[24]);
        } else {
            publicAddress = PoseidonRuntime.getRuntime()
                    .getRuntimeProperty(STR[23]);
        }
        if (STR[25].equals(publicAddress)) {
            publicAddress = ne.getLocalIP();
        }
        return publicAddress;
    }

    /**
     * Reads key STR[1] from a non-empty map, otherwise runtime property STR[0], and may return
     * null.
     */
    private static String getConfiguredAddress(Map<String, String> values) {
        String configuredAddress = null;
        if (values != null && !values.isEmpty()) {
            configuredAddress = values.get(STR[1]);
        } else {
            configuredAddress = PoseidonRuntime.getRuntime()
                    .getRuntimeProperty(STR[0]);
        }
        return configuredAddress;
    }

    /**
     * Returns the first application in the list that is READY, has the same grade as the master,
     * and whose property STR[27] equals the master's non-null property STR[28]. Without a master
     * it returns null.
     */
    private static Application findReadyPeer(final List<Application> app,
            final Application masterApp) {
        if (masterApp == null) {
            return null;
        }

        ApplicationRegistry reg = PoseidonRuntime .getRuntime()
                .getRegistry(ApplicationRegistry.class);

        String masterSWRelease = (String) masterApp.getDescription().getProperty(STR[28]);

        for (Application compare : app) {
            String otherRelease = (String) compare.getDescription().getProperty(STR[27]);
            if (reg.getApplicationStatus(compare) == ApplicationStatus.READY
                    && masterSWRelease != null
                    && masterSWRelease.equals(otherRelease)
                    && reg.getApplicationGrade(masterApp).equals(reg.getApplicationGrade(compare))) {
                return compare;
            }
        }

        return null;
    }

    /**
     * Returns the first MASTER in iteration order, which in updateApplications is the last master
     * rated, because each one is put at the front.
     */
    private static Application findMasterApplication(
            final Collection<Application> app) {
        ApplicationRegistry registry = PoseidonRuntime 
                .getRuntime().getRegistry(ApplicationRegistry.class);
        for (Application candidate : app) {
            if (registry.getApplicationGrade(candidate) == ApplicationGrade.MASTER) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * When a ready peer exists it takes over the master's mode. The peer is kept out of the
     * shutdown list. The master leaves appModes, so it is neither registered nor given a mode, nor
     * unregistered.
     */
    private static void handleDualtech(final ApplicationRegistry registry,
            final List<Application> apps,
            Map<Application, Mode> appModes,
            final Mode stateWithInterface, final Application masterApp,
            final Application readyApp) {
        if (readyApp != null) {
            // the ready peer takes over the compatibility state of the master...
    
            // ... and in case of incompatibility, all secondaries become INCOMPATIBLE
            Mode peerModelState = appModes.get(masterApp);
    
            // Taking the peer out of apps keeps unregisterApplications from shutting it down.
            apps.remove(readyApp);
            appModes.remove(masterApp);
            appModes.put(readyApp, peerModelState);
    
            // In the INCOMPATIBLE case, SECONDARY applications leave the shutdown list, and the
            // Configurable ones are marked INCOMPATIBLE directly instead of going through
            // applyModes.
            if (Mode.INCOMPATIBLE.equals(stateWithInterface)) {
                for (final Iterator<Application> iterator = apps.iterator(); iterator
                        .hasNext();) {
                    Application subordinateApp = iterator.next();
                    
                    if (ApplicationGrade.SECONDARY.equals(registry
                            .getApplicationGrade(subordinateApp))) {
                        iterator.remove();
                        if (subordinateApp instanceof Configurable) {
                            ((Configurable) subordinateApp)
                                    .setMode(Mode.INCOMPATIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Less than gives FULLY_COMPATIBLE, equal or greater gives INCOMPATIBLE. The last two branches
     * run only when compareTo returns a value other than -1, 0 or 1; then an active connection
     * gives FULLY_COMPATIBLE and no connection gives REDUCED_COMPATIBLE.
     */
    private static Mode determineCompatibility(Version version,
            Version maxSupported) {
        if (version.compareTo(maxSupported) == -1) {
            return Mode.FULLY_COMPATIBLE;
        } else if (version.compareTo(maxSupported) == 0
                || version.compareTo(maxSupported) == 1) {
            return Mode.INCOMPATIBLE;
        } else if (ConnectionInfo.isConnected()) {
            return Mode.FULLY_COMPATIBLE;
        } else {
            return Mode.REDUCED_COMPATIBLE;
        }
    }

    /**
     * Rates a master element using the given interface name, or STR[3] when it is null or empty.
     * Any exception, including a version that cannot be parsed or a short array, is logged and
     * leaves the result INCOMPATIBLE.
     */
    private static Mode determineStateWithInterface(
            NetworkElement ne, ManagerInfoParser dii, String interfaceName) {
        Mode state = Mode.INCOMPATIBLE;

        try {
            Version version = new Version(ne.getVersionAsString());
            int[] maxsup = dii.getBestInterface(ne.getName(), ((interfaceName != null && !interfaceName.isEmpty()) ? interfaceName : STR[3]),
                    version.getParts());
            Version maxSupportedInterface = new Version(maxsup[0] + ""
                    + maxsup[1] + "" + maxsup[2] + "" + maxsup[3] + ""
                    + maxsup[4]);

            Logger.getLogger(CompatibilityChecker.class).debug(
                    STR[5] + Arrays.toString(version.getParts()));
            Logger.getLogger(CompatibilityChecker.class).debug(
                    STR[2] + Arrays
                            .toString(maxsup));

            // The maximum supported interface is passed first and the element version second.
            state = determineCompatibility(maxSupportedInterface, version);
        } catch (Exception e) {
            Logger.getLogger(CompatibilityChecker.class).fatal(STR[4], e);
        }

        return state;
    }

    /**
     * Same rating as determineStateWithInterface, but always against interface STR[13]; it is used
     * for applications that are not MASTER.
     */
    private static Mode determineState(NetworkElement ne,
            ManagerInfoParser dii) {
        Mode state = Mode.INCOMPATIBLE;

        try {
            Version version = new Version(ne.getVersionAsString());
            int[] maxsup = dii.getBestInterface(ne.getName(), STR[13],
                    version.getParts());
            Version maxSupportedInterface = new Version(maxsup[0] + ""
                    + maxsup[1] + "" + maxsup[2] + "" + maxsup[3] + ""
                    + maxsup[4]);

            Logger.getLogger(CompatibilityChecker.class).debug(
                    STR[12] + Arrays.toString(version.getParts()));
            Logger.getLogger(CompatibilityChecker.class).debug(
                    STR[10] + Arrays
                            .toString(maxsup));

            state = determineCompatibility(maxSupportedInterface, version);
        } catch (Exception e) {
            Logger.getLogger(CompatibilityChecker.class).fatal(STR[11], e);
        }

        return state;
    }

    /**
     * Failures while building the text are logged and turned into an empty string, so the
     * notification still gets a non-null value.
     */
    private static String getSoftwareVersionIfReduced(Mode state,
            ManagerInfoParser dii) {
        if (state == Mode.REDUCED_COMPATIBLE) {
            try {
                return buildVersionString(dii);
            } catch (Exception e) {
            	Logger.getLogger(CompatibilityChecker.class).error(STR[22], e);
                return "";
            }
        }
        return "";
    }

    /**
     * With release "R1" and build "5" the result is "R1 5".
     */
    private static String buildVersionString(ManagerInfoParser docManId) {
        StringBuilder retVal = new StringBuilder();
        retVal.append(docManId.getSoftwareReleaseVersion()).append(" ");
        retVal.append("");
        retVal.append(docManId.getManagerBuild());
        retVal.append("");
        return retVal.toString();
    }

    /**
     * Picks one of three formats. The MR format comes first, then the feature build format when
     * the element has a feature build or additional information, and otherwise a value built from
     * the manager data. A non-numeric MR or a null field is caught and yields an empty string.
     */
    private static String buildElementVersion(Mode state,
            NetworkElement ne, ManagerInfoParser dii) {
        try {
            if (state != Mode.REDUCED_COMPATIBLE
                    && state != Mode.INCOMPATIBLE) {
                return "";
            }
            if (ne.hasMR()) {
                return formatVersionWithBuild(ne.getVersion()
                        .getReleaseVersion(), Integer.parseInt(ne.getMR()), ne
                        .getVersion().getBuild(), ne.getPatch());
            }
            if (ne.hasFeatureBuild() || ne.getAdditionalInformation() != null) {
                return formatVersion(
                        ne.getVersion().getReleaseVersion(),
                        ne.getFeatureBuild(), 
                        ne.getVersion().getBuild(), ne.getPatch());
            }
            int build = ne.getVersion().getBuild();
            StringBuilder buffer = new StringBuilder();
            String lbtsDescritpion = dii.getManagerBuild();
            String swr = dii.getSoftwareReleaseVersion();
            // The character copy is only scanned for the leading letters of the software release.
            char[] chars = new char[swr.length()];
            swr.getChars(0, swr.length(), chars, 0);
            
            // If the manager build contains a '.', take the leading letters of the
            // software release and the manager build up to its last '.'.
            // Otherwise take the element's release version followed by '.'.
            // The build number is appended in both cases.
			if (lbtsDescritpion.lastIndexOf('.') != -1){
				// Example: release "AB12", manager build "3.4.7" and element build 9 give "AB"
				// plus "3.4." plus "9", which is "AB3.4.9". Without a '.', release version "R" and
				// build 9 give "R.9".
				for (int i = 0; i < chars.length; i++) {
					if (Character.isLetter(chars[i])) {
						buffer.append(chars[i]);
					} else {
						break;
					}
				}
				buffer.append(lbtsDescritpion.substring(0, lbtsDescritpion
						.lastIndexOf('.') + 1));
			} else {
				buffer.append(ne.getVersion().getReleaseVersion());
				buffer.append('.');
			}
			buffer.append(build);
			return buffer.toString();
        } catch (Exception e) {
            Logger.getLogger(CompatibilityChecker.class).fatal(STR[8], e);
            return "";
        }
    }

    /**
     * Builds one NetworkElement per node with an ObjectLoader bound to the package of SiteEM. A
     * node that fails to load or cast is logged and left out, so the list can be shorter than the
     * NodeList.
     */
    static List<NetworkElement> parseNetworkElements(final NodeList lbts) {
        ObjectLoader mapper = new ObjectLoader(SiteEM.class.getPackage()
                .getName());

        final List<NetworkElement> listRet = new ArrayList<NetworkElement>();
        for (int i = 0; i < lbts.getLength(); i++) {
            try {
                listRet.add((NetworkElement) mapper.loadFromElement(lbts.item(i)));
            } catch (Exception e) {
                Logger.getLogger(CompatibilityChecker.class).fatal(
                        STR[26], e);
            }
        }
        return listRet;
    }

    /**
     * Gives each Configurable application the higher of its own mode and the master's interface
     * mode, by Mode declaration order. Applications that are not Configurable get no mode.
     */
    private static void applyModes(Map<Application, Mode> tmpAppModes,
            Mode stateWithInterface) {

        for (Map.Entry<Application, Mode> entry : tmpAppModes.entrySet()) {
            Application app = entry.getKey();
            Mode currentState = tmpAppModes.get(app);

            if (app instanceof Configurable) {
                Configurable site = (Configurable) app;
                if (stateWithInterface.ordinal() > currentState.ordinal()) {
                    site.setMode(stateWithInterface);
                } else {
                    site.setMode(currentState);
                }
            }
        }
    }

    /**
     * Returns false when no CLAdapter service is registered. Otherwise it checks whether the
     * manager's supported functions include STR[16].
     */
    public static boolean isFunctionSupported() {
        CLAdapter cladapter = PoseidonRuntime.getRuntime().getService(
                com.nokia.em.sitemgr.services.cladapter.CLAdapter.class);
        if (cladapter != null){
            return cladapter.getCLXMLInfo().getManagerInfo().getSupportedFunctions()
                    .getFunctionByName(STR[16]) != null;
        } else {
            return false;
        }
    }

    // Wraps the action id and the message, replacing line breaks in the message.
    public static String formatMessage(String actionId, String message) {
        // message must be non-null, because replace is called on it directly.
        return STR[18] + actionId + STR[17]
                + message.replace("\n", STR[19]) + STR[20];
    }

    /**
     * Only "\n" is replaced, so a "\r" in the text is kept.
     */
    public static String escapeNewlines(String description) {
        if (description == null)
            return null;
        return description.replace("\n", STR[21]);
    }

    private static final String decodedLabel;
    private static final String[] STR;

    static {
        // The values are collected in a local array and assigned once, as the final field
        // requires. Code reading STR runs after this block, because it is called after class
        // initialization.
        final String[] tmp = new String[34];
        decodedLabel = decode("");
        tmp[0] = decode("");
        tmp[1] = decode("");
        tmp[2] = decode("");
        tmp[3] = decode("");
        tmp[4] = decode("");
        tmp[5] = decode("");
        tmp[6] = decode("");
        tmp[7] = decode("");
        tmp[8] = decode("");
        tmp[9] = decode("");
        tmp[10] = decode("");
        tmp[11] = decode("");
        tmp[12] = decode("");
        tmp[13] = decode("");
        tmp[14] = decode("");
        tmp[15] = decode("");
        tmp[16] = decode("");
        tmp[17] = decode("");
        tmp[18] = decode("");
        tmp[19] = decode("");
        tmp[20] = decode("");
        tmp[21] = decode("");
        tmp[22] = decode("");
        tmp[23] = decode("");
        tmp[24] = decode("");
        tmp[25] = decode("");
        tmp[26] = decode("");
        tmp[27] = decode("");
        tmp[28] = decode("");
        tmp[29] = decode("");
        tmp[30] = decode("");
        tmp[31] = decode("");
        tmp[32] = decode("");
        tmp[33] = decode("");
        STR = tmp;
    }

    // Strings are stored XOR-encoded with a five-value key cycled over the characters.
    private static String decode(String a) {
        char[] chars = a.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int arg;
            // The key depends on the position modulo 5, so the sixth character uses the same key
            // as the first.
            switch (i % 5) {
            case 0: {
                arg = 44;
                break;
            }
            case 1: {
                arg = 16;
                break;
            }
            case 2: {
                arg = 29;
                break;
            }
            case 3: {
                arg = 86;
                break;
            }
            default:
                arg = 25;
                break;
            }
            // XOR with the same key is its own inverse, so running decode on its own output gives
            // back the input.
            chars[i] = (char) (chars[i] ^ arg);
        }
        // Interning returns the canonical String instance, so equal entries share one object.
        return new String(chars).intern();
    }
}
