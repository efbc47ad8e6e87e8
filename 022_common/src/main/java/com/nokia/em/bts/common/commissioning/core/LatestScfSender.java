package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Sends an scf to the BTS and caches it as the latest sent scf.
 * 
 */
public final class LatestScfSender {

    /**
     * Created eagerly at class load; the private constructor keeps this the only instance.
     */
    private static LatestScfSender instance = new LatestScfSender();

    private static Logger logger = Logger.getLogger(LatestScfSender.class);

    private LatestScfSender() {
    }

    /**
     * Returns the sender instance.
     * 
     * @return single instance of LatestScfSender
     */
    public static LatestScfSender getInstance() {
        return instance;
    }

    /**
     * Starts a scenario to send and cache the latest scf. No additional feature name is given to the
     * backup file.
     * 
     * @param listener
     * @param scf
     */
    public void send(SendFileToBTSListener listener, File scf) {
        // An empty feature name adds nothing to the cached file name.
        send(listener, scf, "");
    }

    /**
     * * Starts a scenario to send and cache the latest scf. An additional feature name is used as
     * part of the name of the cached file.
     * 
     * @param listener
     * @param scf
     * @param featureName part of the cached file name, e.g. name of the link.
     */
    public void send(SendFileToBTSListener listener, File scf, String featureName) {
        // stop listening if initiates file download.
        CommissioningHWChangeHandler.stopListening();

        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        String scfSnapshotName = getSCFNameForSnapshot(featureName);
        File sentFile = scf;
        // check if compressed SCF file should be sent to BTS
        if (Boolean.parseBoolean(bundle.getString("IsCompressedSCFSupported"))) {
            // If compression returns null the original file is sent uncompressed and the cache
            // name keeps no .gz suffix.
            sentFile = Tools.gZip(scf, ".gz");
            if (sentFile == null) {
                sentFile = scf;
            } else {
                // The compressed copy is temporary and is removed when the JVM exits.
                sentFile.deleteOnExit();
                scfSnapshotName += ".gz"; // caching the compressed file with .gz
            }
        }
        // The timeout comes from the bundle; a non-numeric value throws NumberFormatException
        // before any send.
        int timeOut = Integer.parseInt(bundle.getString("SEND_FILE_TIME_OUT"));
        // get SCF file type and send to site
        int fileType = PoseidonRuntime.getRuntime().getObject(SupportedSCFTypes.class)
                .getSupportedSCFType();
        logger.debug("Sending " + sentFile.getName() + " using type " + fileType);
        Scenario scenario = ManagerBundle.getScenarioManager().getSendFileToBTSScenario(CoreUtils.spinOver(listener),
                fileType, sentFile.getAbsolutePath(), true, bundle.getString("CoreAsset_Snapshot_LatestSCF"),
                bundle.getString("Snapshot_CommissioningDirectory"), scfSnapshotName, timeOut);
        scenario.execute();
    }

    /*
     * Returns a formatted file name to be used when caching scf. The format is as follows:
     * <site_instance_name><feature name><timestamp yyyyMMdd>
     */
    private String getSCFNameForSnapshot(String featureName) {
        ObjectModel siteModel = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class).getSiteModel(ObjectModel.class);
        String siteName = siteModel.getInstanceName();
        // An empty instance name falls back to the localized unknown text so the file name is
        // never missing the site part.
        siteName = siteName.isEmpty() ? I18n.getI18n().getBundle(getClass()).getString("unknown_Text") : siteName;
        // A null or empty feature name adds no separator; "link1" becomes "link1_" before the
        // date, giving e.g. "link1_20240131".
        String additonalFeatureName = featureName != null && !featureName.isEmpty() ? featureName + "_" : "";
        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String date = dateFormat.format(currentDate);
        return TextUtils.format("LatestSentSCFName", PFileUtils.removeInvalidCharacters(siteName),
                additonalFeatureName + date);
    }

}
