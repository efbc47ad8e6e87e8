package com.nokia.em.launcher.utils;

import com.nokia.em.launcher.model.SiteInformationSet;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Parser to cut the Site list to only included IPs.
 */
public class MultiSiteParser {
    
    /**
     * Logger is keyed on log4j's Logger class, not this class.
     */
    private static Logger myLogger = Logger.getLogger(Logger.class);
    private static final String END_OF_16 = ".16";
    private static final String END_OF_129 = ".129";
    
    /**
     * Rule 1: Only highest port of an IP can be included.
     * Rule 2: If any IP x.x.x.129 is in the list, IPs x.x.x.16 are excluded.
     * 
     * @param sites list of sites, modified in place
     */
    public static void removeUnneededSiteEMs(List<SiteInformationSet> sites){
        myLogger.trace("Site list has " + sites.size() + " entries");
        // Prints the whole list to standard output on every call.
        System.out.println(sites);
        Iterator<SiteInformationSet> it = sites.iterator();
        while(it.hasNext()){
            SiteInformationSet site = it.next();
            // Rule 1
            if(! isBiggestPort(sites, site)){
                it.remove();
            }
            // Rule 2
            else if (checkRuleFor16and129ip(sites, site)){
                it.remove();
            }
            
        }
        myLogger.trace("Cropped Site list has " + sites.size() + " entries");
    }

    /**
     * False when the list holds another site with the same IP (ignoring case) and a higher port.
     * Equal ports keep both sites.
     */
    private static boolean isBiggestPort(List<SiteInformationSet> sites, SiteInformationSet site) {
        boolean isBiggest = true;
        int index = 0;
        SiteInformationSet siteToCheck;
        while (index < sites.size()) {

            siteToCheck = sites.get(index);
            myLogger.trace("comparing: " + site.getIP() + ":" + site.getPort() + " to " + siteToCheck.getIP() + ":" + siteToCheck.getPort());
            if(siteToCheck.getPort() > site.getPort() && site.getIP().compareToIgnoreCase(siteToCheck.getIP()) == 0){
                isBiggest = false;
                myLogger.debug("is biggest - false");
            }
            index++;
        }
        return isBiggest;
    }

    private static boolean checkRuleFor16and129ip(List<SiteInformationSet> sites, SiteInformationSet site) {
        boolean exists129 = false;
        SiteInformationSet siteToCheck;
        int index;
        // True only for a ".16" address when a site in the list is the ".129" address on the
        // same network. An IP shorter than three characters makes substring throw.
        if(site.getIP().substring(site.getIP().length()-END_OF_16.length()).compareTo(END_OF_16) == 0){
            // The ".129" address that shares the network part of this ".16" address.
            final String ip129 = site.getIP().substring(0, site.getIP().length()-END_OF_16.length()) + END_OF_129;
            index = 0;
            while (index < sites.size()) {

                siteToCheck = sites.get(index);
                myLogger.trace("comparing: " + site.getIP() + ":" + site.getPort() + " to " + siteToCheck.getIP() + ":" + siteToCheck.getPort());
                if(siteToCheck.getIP().compareTo(ip129) == 0){
                    exists129 = true;
                    myLogger.trace("found .129 while .116 exists");
                }
                index++;
            }
        }
        return exists129;
    }
}
