/*
 * Keeps the log data level selection: a current Loglevel and Validity, saved init copies of both,
 * and the last rad parameter map. Each Loglevel constant carries the RadParam list that defines
 * it, loaded from XML by the constructor. Because enum constants are shared, a new model reloads
 * the lists every instance sees. getLogLevel maps a BTS parameter map back to the first matching
 * level. updateRadParamsHistory saves the current level and validity, and revertRadParamChanges
 * restores them.
 */
package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class LogDataLevelModel extends ModelBase {

    /**
     * Element names read from the XML; TAG_ROOT is passed to XmlTools.getNode together with each
     * level's display name.
     */
    private static final String TAG_ROOT = "Loggin";
    private static final String TAG_RADPARAM = "RadParam";
    private static final String TAG_INDEX = "_paramIndexNumber";
    private static final String TAG_VALUE = "_paramValue";
    private static final String TAG_BTSSWSC = "_btsSWSC";


    private Loglevel myLoglevelInit = null;


    public enum Loglevel {

        DISABLED("Disabled"), NORMAL("Normal"), EXTENDED("Extended");
        private String name;
        /**
         * A mutable list per constant, filled by generateRadParams and shared by all users of the
         * enum.
         */
        private List<RadParam> radParams = new ArrayList<>();

        Loglevel(String xmlLevel) {
            name = xmlLevel;
        }

        @Override public String toString() {
            return name;
        }



        /**
         * Checks DISABLED, NORMAL and EXTENDED in declaration order and returns the first level
         * whose parameters all appear with equal values in the map. Extra BTS entries are ignored,
         * and a level with no parameters matches any map. For example, with NORMAL defined by {5
         * mapped to 1} and a BTS map {5 mapped to 1, 6 mapped to 0}, NORMAL is returned if
         * DISABLED fails. Returns null when no level matches.
         */
        public static  Loglevel  getLogLevel (Map<Long, Long> btsRadParams) {
            for (Loglevel toMatchedLevel : Loglevel.values()) {
                if (isLogLevelMatched(toMatchedLevel, btsRadParams)) {
                    return toMatchedLevel;
                }
            }
            return null;
        }

        public void addRadparam(RadParam radParam) {
            if (radParam != null) {
                radParams.add(radParam);
            }
        }

        /**
         * Returns the live list, which generateRadParams clears and refills through this getter.
         */
        public List<RadParam> getLevelRadparams () {
            return radParams;
        }

        /**
         * Returns an empty string when nothing has been loaded for DISABLED.
         */
        public static String getBtsSWSC() {
            //Taken from the first rad param of the first level
            if (Loglevel.values()[0].radParams.size() > 0 && Loglevel.values()[0].radParams.get(0) != null) {
                return Loglevel.values()[0].radParams.get(0).getBtsSWSC();
            } else {
                return "";
            }
        }

        /**
         * Index numbers come only from DISABLED, in its XML order; the other levels are not
         * consulted.
         */
        public static List<Long> getAvailableParamIndex() {
            List<Long> list = new ArrayList<>();
            for (int i = 0; i < Loglevel.values()[0].radParams.size(); i++) {
                list.add(Loglevel.values()[0].radParams.get(i).getParamIndexNumber());
            }
            return list;
        }


    }


    public enum Validity {
        PERMANENT, UNTIL_SITE_RESET
    }

    private Map<Long,Long> myRadParams;
    private Loglevel myLevel;
    private Validity myValidity;
    private boolean myLogDataLevelStatus;
    private Validity myValidityInit;

    /**
     * Parses the stream first, then starts at NORMAL and PERMANENT with the init copies equal, so
     * revertRadParamChanges changes nothing until the level or validity is set.
     */
    public LogDataLevelModel(Supplier<InputStream> supplier) {
        generateRadParams(supplier.get());
        myLevel = Loglevel.NORMAL;
        myValidity = Validity.PERMANENT;
        myLoglevelInit = myLevel;
        myValidityInit = myValidity;

    }


    public Loglevel getLevel() {
        return myLevel;
    }

    protected void setLevel(Loglevel level) {

        this.myLevel = level;
    }

    protected void setRadParams(Map<Long,Long> radParams) {

        this.myRadParams = radParams;
    }

    public Map <Long,Long> getRadParams () {
        return myRadParams;
    }

    public Validity getValidity() {
        return myValidity;
    }

    protected void setValidity(Validity validity) {
        this.myValidity = validity;
    }

    /**
     * Resets only the current validity and keeps myValidityInit, so revertRadParamChanges still
     * brings back the saved value.
     */
    public void restoreValidityDefaultValue () {
        myValidity = Validity.PERMANENT;
    }


    private void generateRadParams(InputStream inputStream) {
        Document doc = XmlTools.parseDoc(inputStream);
        // The stream is closed once parsing returns, whether or not a document was produced.
        IOUtils.closeQuietly(inputStream);
        // When no document is produced, every level list keeps its previous contents.
        if (doc != null) {
            for (Loglevel logLevel : Loglevel.values()) {
                // Clearing first stops a reload from appending duplicates to the shared list.
                logLevel.getLevelRadparams().clear();
                Node level = XmlTools.getNode(doc, logLevel.toString(), TAG_ROOT);
                List<Node> radParams = XmlTools.getNodeList(level, TAG_RADPARAM);
                for (Node node : radParams) {
                    long key = XmlTools.getLongNodeValue(node, TAG_INDEX);
                    long value = XmlTools.getLongNodeValue(node, TAG_VALUE);
                    String btsSWSC = XmlTools.getNodeValue(node, TAG_BTSSWSC);
                    RadParam radParam = new RadParam(key, value, btsSWSC);
                    logLevel.addRadparam(radParam);
                }
            }
        }
    }

    /**
     * Takes the snapshot that revertRadParamChanges restores.
     */
    protected void updateRadParamsHistory () {
        myLoglevelInit = this.getLevel();
        myValidityInit = this.getValidity();
    }

    protected void revertRadParamChanges () {
        this.myLevel = myLoglevelInit;
        this.myValidity = myValidityInit;
    }


    protected void setLoglevelInit(Loglevel loglevelInit) {
        myLoglevelInit = loglevelInit;
    }

    public Loglevel getLoglevelInit() {
        return myLoglevelInit;
    }

    public Validity getValidityInit() {
        return myValidityInit;
    }

    public boolean isLogDataLevelStatus() {
        return myLogDataLevelStatus;
    }

    protected void setLogDataLevelStatus(boolean logDataLevelStatus) {
        myLogDataLevelStatus = logDataLevelStatus;
    }

    /**
     * The level is rejected if the BTS map lacks any of its indexes or holds a value for one that
     * is not equal to the level's value.
     */
    private static boolean isLogLevelMatched(Loglevel toMatchedLevel, Map<Long, Long> btsRadParams) {

        for (RadParam toMatchedParam : toMatchedLevel.getLevelRadparams()) {
            Long btsParamValue = btsRadParams.get(toMatchedParam.getParamIndexNumber());
            if (btsParamValue == null || !btsParamValue.equals(toMatchedParam.getParamValue())) {
                return false;
            }
        }
        return true;
    }



}
