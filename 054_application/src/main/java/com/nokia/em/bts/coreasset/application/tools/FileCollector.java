package com.nokia.em.bts.coreasset.application.tools;

import java.util.Map;

/**
 * Collects the selected files (commissioning file, current BD, licences, site configuration,
 * SW configuration, SW download report, file directory, alarms, frequency history, antenna data,
 * logs, test and hardware information, RAD parameters, PM files) from the base stations into
 * outDir. The first overload reads the base stations from an IP address file, the second takes
 * one address.
 */
public interface FileCollector {

    /**
     * Takes the base stations from ipFile. The flags and settings come in the same order as in the
     * single-address overload.
     */
    public void fetchFiles(String outDir, String ipFile, boolean comm, boolean currentbd, boolean licences, boolean siteconf,
                           boolean swconfig, boolean swdlrep, boolean filedir, boolean rawalarms, boolean freqhist, boolean antconf,
                           boolean alarms, boolean trsLogs, boolean techLogs, boolean full, boolean hwInfo, boolean activeTests,
                           boolean radParams, boolean pm, boolean zip, boolean dir, String sshu, String sshp, int max, int delay,
                           Map<String, String> credentials, String file, boolean verbose, int timeout);

    /**
     * Same flags in the same order as the ipFile overload, but for one base station at address.
     * Here address follows credentials, where the other overload has ipFile after outDir.
     */
    public void fetchFiles(String outDir, boolean comm, boolean currentbd, boolean licences, boolean siteconf,
                           boolean swconfig, boolean swdlrep, boolean filedir, boolean rawalarms, boolean freqhist, boolean antconf,
                           boolean alarms, boolean trsLogs, boolean techLogs, boolean full, boolean hwInfo, boolean activeTests,
                           boolean radParams, boolean pm, boolean zip, boolean dir, String sshu, String sshp, int max, int delay,
                           Map<String, String> credentials, String address, String file, boolean verbose, int timeout);
}
