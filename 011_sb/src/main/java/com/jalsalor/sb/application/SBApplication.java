package com.jalsalor.sb.application;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.jalsalor.sb.frameworks.SiteNodeImpl;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.util.AddressListParser;

import org.apache.log4j.Logger;

/**
 * The site browser application plug-in. Its services (SBProperties, NetworkModel,
 * AuthenticationManager, AddressListParser, BTSManagerStartter, SBProgress) are framework services
 * named in its configuration; the application registers itself as the object the site browser's
 * alarms name as their application, and reads the site address list once it is ready.
 */
public class SBApplication implements Application {

    private final transient Logger myLogger = Logger.getLogger(getClass());

    protected final transient AppDescription myDescription = new AppDescription("SBApplication", "BTS Site Browser");

    public AppDescription getDescription() {
        return myDescription;
    }

    public void initialize() {
        myLogger.debug("Initializing site browser");
        // Registers itself as the application object, which shutDown removes again.
        PoseidonRuntime.getRuntime().addObject(this);
    }

    public void startUp() {
    }

    /**
     * Reads the site address list from the location kept in SBProperties, puts a site for each
     * address in the network and scans them, as the properties view does with a list it loads.
     */
    public void ready() {
        SBProperties properties = PoseidonRuntime.getRuntime().getService(SBProperties.class);
        AddressListParser parser = PoseidonRuntime.getRuntime().getService(AddressListParser.class);
        NetworkModel network = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        // If any service is missing or the list fails to load, nothing is added and no scan
        // happens, and no error is reported.
        if (properties != null && parser != null && network != null
                && parser.loadAddressList(true, properties.getIpAddressListLocation())) {
            // Each address gets its own new site node. The parser's list is used as given.
            for (String address : parser.getAddresses()) {
                network.addSiteNode(new SiteNodeImpl(address));
            }
            // The scan runs once, after every site has been added.
            network.scanAll();
        }
    }

    public void exit() {
    }

    public void shutDown() {
        // Undoes the registration made in initialize.
        PoseidonRuntime.getRuntime().removeObject(this);
    }
}
