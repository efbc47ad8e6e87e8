package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * <p>
 * MVC Model implementation for Log Data Level sub feature of BTS Log View. MVC Model implementation for Log Data Level settings functionality.
 * </p>
 */
public class LogDataLevelModel extends ModelBase implements BTSLogSettingsModel {

    /** Name of LogDataLevel configuration file */
    private static final String LOG_DATA_LEVEL_FILENAME = "LogDataLevel.xml"; //$NON-NLS-1$

    /** XML Root tag */
    private static final String TAG_ROOT = "Loggin"; //$NON-NLS-1$
    private static final String TAG_RADPARAM = "RadParam"; //$NON-NLS-1$
    private static final String TAG_INDEX = "_paramIndexNumber"; //$NON-NLS-1$
    private static final String TAG_VALUE = "_paramValue"; //$NON-NLS-1$
    private static final String TAG_BTSSWSC = "_btsSWSC"; //$NON-NLS-1$

    private Loglevel myLoglevelInit = null;
    private Validity validityInit = null;

    public enum Loglevel {
        DISABLED("Disabled"), NORMAL("Normal"), EXTENDED("Extended"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        private String name;

        /**
         * RadParams belonging to this level, read from the configuration file.
         */
        private List<RadParam> radParams = new ArrayList<RadParam>();

        private Loglevel(String xmlLevel) {
            name = xmlLevel;
        }

        @Override
        public String toString() {
            return name;
        }

        /**
         * Levels are tried in declaration order and the first full match wins; a level with no
         * parameters matches any map, and null is returned when none match.
         */
        public static Loglevel getLogLevel(Map<Long, Long> btsRadParams) {

            for (Loglevel toMatchedLevel : Loglevel.values()) {
                if (isLogLevelMatched(toMatchedLevel, btsRadParams)) {
                    return toMatchedLevel;
                }
            }
            return null;
        }

        public void addRadparam(RadParam radParam) {
            if (null != radParam) {
                radParams.add(radParam);
            }
        }

        public List<RadParam> getLevelRadparams() {
            return radParams;
        }

        public static String getBtsSWSC() {
            // The first enum constant, DISABLED, serves as the source of the BTS SW setting and of
            // the parameter indexes; empty string when the configuration gave it no parameters.
            if ((0 < Loglevel.values()[0].radParams.size()) && (null != Loglevel.values()[0].radParams.get(0))) {
                return Loglevel.values()[0].radParams.get(0).getBtsSWSC();
            } else {
                return ""; //$NON-NLS-1$
            }
        }

        /**
         * Parameter indexes come from DISABLED only, so indexes present only in other levels are
         * not listed.
         */
        public static List<Long> getAvailableParamIndex() {
            List<Long> list = new ArrayList<Long>();
            // Retrieve ParamIndex from the init data. i.e., from Disable level.
            for (int i = 0; i < Loglevel.values()[0].radParams.size(); i++) {
                list.add(Loglevel.values()[0].radParams.get(i).getParamIndexNumber());
            }
            return list;
        }
    }

    public enum Validity {
        PERMANENT, UNTIL_SITE_RESET
    }

    /** level */
    private Loglevel myLevel;
    /** Validity */
    private Validity myValidity;

    /** Model state. */
    private State myState;
    /** Previous model state. */
    private State myPreviousState;

    private boolean myLogDataLevelStatus;

    /**
     * Constructor for Model that holds Log Data Level data.
     *
     */
    public LogDataLevelModel() {
        getRadParams();
        myLevel = Loglevel.NORMAL;
        myValidity = Validity.PERMANENT;

        // Initial values are recorded so isRadParamsModified reports no change until the user
        // alters level or validity.
        myLoglevelInit = myLevel;
        validityInit = myValidity;

        myState = State.READY;
        myPreviousState = myState;
    }

    /**
     * Get levele
     *
     * @return level
     */
    public Loglevel getLevel() {
        return myLevel;
    }

    /**
     * Set Levele
     *
     * @param level
     *            level-value
     */
    public void setLevel(final Loglevel level) {
        myLevel = level;
        notifyObservers(this);

    }

    /**
     * Get valid
     *
     * @return valid
     */
    public Validity getValidity() {
        return myValidity;
    }

    /**
     * Set valid
     *
     * @param validity
     *            valid-value
     */
    public void setValidity(final Validity validity) {
        myValidity = validity;
        notifyObservers(this);
    }

    /**
     * Restore validity default value.
     */
    public void restoreValidityDefaultValue() {
        // Unlike setValidity, this does not notify observers.
        myValidity = Validity.PERMANENT;
    }

    /**
     * Initialize data from XML.
     *
     */
    public void getRadParams() {
        InputStream fins = getClass().getClassLoader().getResourceAsStream(LOG_DATA_LEVEL_FILENAME);
        Document doc = XmlTools.parseDoc(fins);
        // The stream is closed right after parsing, before the document is walked.
        IOUtils.closeQuietly(fins);
        Node level;
        List<Node> radParams;

        // If the file is absent or does not parse, every level keeps whatever parameters it
        // already had.
        if (null != doc) {
            for (Loglevel logLevel : Loglevel.values()) {
                // Lists are cleared before reloading because they are static per constant; without
                // this each new model would append duplicates.
                logLevel.getLevelRadparams().clear();
                level = XmlTools.getNode(doc, logLevel.toString(), TAG_ROOT);
                radParams = XmlTools.getNodeList(level, TAG_RADPARAM);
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
     * Get state.
     *
     * @return State
     */
    @Override
    public State getState() {
        return myState;
    }

    /**
     * Get previous state.
     *
     * @return previous state.
     */
    @Override
    public State getPreviousState() {
        return myPreviousState;
    }

    /**
     * Set state.
     *
     * @param state
     *            status of the State.
     */
    @Override
    public void setState(State state) {
        // The previous state is kept so views can tell whether a COMPLETED or FAILED state ended a
        // send or a read.
        myPreviousState = myState;
        myState = state;
        notifyObservers(this);
    }

    /**
     * Check if currently in sending phase.
     *
     * @return TRUE if currently sending data
     */
    @Override
    public boolean isSending() {
        // Restoring defaults counts as sending.
        if (State.SENDING.equals(myState) || State.RESTORING_DEFAULTS.equals(myState)) {
            return true;
        }
        return false;
    }

    /**
     * Stores the current level and validity as the initial values.
     */
    protected void updateRadParamsHistory() {
        myLoglevelInit = getLevel();
        validityInit = getValidity();
    }

    /**
     * User is able to send radparams to BTS only if the radparams in model has been modified.
     *
     * @return true if any logdata level radparams has been changed.
     */
    public boolean isRadParamsModified() {

        // Enum constants are singletons, so reference comparison is exact; a null current or
        // initial value counts as changed unless both are null.
        return ((getLevel() != myLoglevelInit) || (getValidity() != validityInit));
    }

    /**
     * Set 1st index initial value of the LogDataLevel to the model.
     *
     * @param loglevelInit
     *            NORMAL/EXTENDED
     */
    public void setLoglevelInit(Loglevel loglevelInit) {
        this.myLoglevelInit = loglevelInit;
    }

    public Loglevel getLoglevelInit() {
        return myLoglevelInit;
    }

    public Validity getValidityInit() {
        return validityInit;
    }

    /**
     * @return Returns the logDataLevelStatus.
     */
    public boolean isLogDataLevelStatus() {
        return myLogDataLevelStatus;
    }

    /**
     * @param logDataLevelStatus
     *            The logDataLevelStatus to set.
     */
    public void setLogDataLevelStatus(boolean logDataLevelStatus) {
        this.myLogDataLevelStatus = logDataLevelStatus;
    }

    public void updateUIAfterSnapshot() {
        notifyObservers(this);
    }

    /**
     * Check if all RadParams of a LogLevel are matched by the given key-value pairs.
     *
     * @param toMatchedLevel
     *            , the level which needs to be matched.
     * @param btsRadParams
     *            , the param index to value pairs to match against.
     * @return true if all params of the level are matched. false, otherwise.
     */
    private static boolean isLogLevelMatched(Loglevel toMatchedLevel, Map<Long, Long> btsRadParams) {

        Long btsParamValue;

        for (RadParam toMatchedParam : toMatchedLevel.getLevelRadparams()) {

            btsParamValue = btsRadParams.get(toMatchedParam.getParamIndexNumber());

            // A missing index or any differing value rejects the level; parameters the map holds
            // but the level does not are ignored.
            if ((null == btsParamValue) || (!(btsParamValue.equals(toMatchedParam.getParamValue())))) {
                return false;
            }
        }
        return true;
    }
}
