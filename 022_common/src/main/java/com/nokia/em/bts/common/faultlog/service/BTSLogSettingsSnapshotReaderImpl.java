package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.coreasset.message.ExtendedLoggingModeStatusResponse;
import com.nokia.em.bts.coreasset.message.RadParamsGetResponse;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the BTS log settings of an opened snapshot, as the snapshot saver writes them: a
 * RadParamsWrapper with RadParamsGetResponse children of RadParam index/value pairs, and the
 * log categories as an extended logging mode status response.
 */
public class BTSLogSettingsSnapshotReaderImpl implements BTSLogSettingsSnapshotReader {

    private final Logger myLogger = Logger.getLogger(getClass());

    /**
     * Returns the RadParams of all responses in the file, or null when the file is missing, can't
     * be parsed or holds no parameter.
     */
    @Override
    public Map<Long, Long> readRadParamsSnapshotData(File snapshot_file) {
        Element root = parse(snapshot_file);
        if (root == null) {
            return null;
        }
        // A TreeMap keeps the parameters sorted by RadParam index.
        Map<Long, Long> radParams = new TreeMap<Long, Long>();
        try {
            // Only element children are responses; text nodes between them, such as whitespace,
            // are skipped.
            for (int i = 0; i < root.getChildNodes().getLength(); i++) {
                Node response = root.getChildNodes().item(i);
                if (response.getNodeType() == Node.ELEMENT_NODE) {
                    // A RadParam index found in a later response overwrites the earlier value.
                    radParams.putAll(new RadParamsGetResponse(0, response).getRadParams());
                }
            }
        } catch (Exception e) {
            // One response that can't be read discards everything read so far; the caller gets
            // null, not a partial map.
            myLogger.error("Cannot create RaDParams data from " + snapshot_file, e);
            return null;
        }
        // An empty result is reported as null, the same as a missing file.
        return radParams.isEmpty() ? null : radParams;
    }

    /**
     * Returns the logging categories of the file, or null when the file is missing or can't be
     * parsed.
     */
    @Override
    public List<LoggingCategory> readLogFilesData(File snapshot_file) {
        Element root = parse(snapshot_file);
        if (root == null) {
            return null;
        }
        try {
            // The root itself is the status response; unlike the RadParams, an empty result is not
            // turned into null.
            return new ExtendedLoggingModeStatusResponse(0, root).getLoggingCategories();
        } catch (Exception e) {
            myLogger.error("Cannot create LogCategories data from " + snapshot_file, e);
            return null;
        }
    }

    private Element parse(File snapshot_file) {
        // A null file, a directory or an absent path all count as missing and give null.
        if (snapshot_file == null || !snapshot_file.isFile()) {
            myLogger.error("BTS log settings snapshot file missing: " + snapshot_file);
            return null;
        }
        Element root = Tools.parseElement(snapshot_file.getPath());
        if (root == null) {
            myLogger.error("Cannot parse BTS log settings snapshot " + snapshot_file);
        }
        return root;
    }
}
