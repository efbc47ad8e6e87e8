package com.nokia.em.launcher.utils;

import static org.junit.Assert.assertEquals;

import com.nokia.em.launcher.model.SiteInformationSet;
import com.nokia.em.launcher.model.UserData;
import com.nokia.em.launcher.necommunication.NEConnectionInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The rules by which the launcher keeps one site per local address.
 */
public class MultiSiteParserTest {

    @Test
    public void keepsTheHighestPortOfAnAddressAndDropsDot16WhenDot129IsThere() {
        // Two ports on .1, plus .16 and .129 on port 80.
        List<SiteInformationSet> sites = new ArrayList<SiteInformationSet>(Arrays.asList(
                site("192.168.255.1", 80), site("192.168.255.1", 8080),
                site("192.168.255.16", 80), site("192.168.255.129", 80)));

        // Removes entries in place, so the list must be modifiable; Arrays.asList alone is
        // fixed-size, hence the ArrayList copy.
        MultiSiteParser.removeUnneededSiteEMs(sites);

        List<String> kept = new ArrayList<String>();
        for (SiteInformationSet site : sites) {
            kept.add(site.getIP() + ":" + site.getPort());
        }
        // .1 keeps only 8080, .16 goes because .129 is there; survivors keep their input order.
        assertEquals(Arrays.asList("192.168.255.1:8080", "192.168.255.129:80"), kept);
    }

    private static SiteInformationSet site(String ip, int port) {
        // An empty user and password; only the address and port matter here.
        NEConnectionInformation info = new NEConnectionInformation(new UserData("", new char[0], ip, false),
                                                                   port, null, null, true, true);
        return new SiteInformationSet(null, null, ip, info);
    }
}
