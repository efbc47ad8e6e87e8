package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.application.util.ConnectionInformation;
import com.nokia.em.bts.coreasset.application.util.OperationParams;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.scenario.AntennaTiltScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.FileTools;
import com.nokia.em.poseidon.util.ArgumentMap;
import com.nokia.em.poseidon.frameworks.raml.CmData;
import com.nokia.em.poseidon.frameworks.raml.Header;
import com.nokia.em.poseidon.frameworks.raml.Item;
import com.nokia.em.poseidon.frameworks.raml.ItemList;
import com.nokia.em.poseidon.frameworks.raml.LogEntry;
import com.nokia.em.poseidon.frameworks.raml.ManagedObject;
import com.nokia.em.poseidon.frameworks.raml.Parameter;
import com.nokia.em.poseidon.frameworks.raml.ParameterList;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

import java.io.File;
import java.util.Date;
import java.util.Map;

/**
 * The Class BlockFaultsSingle represents the block faults operation used for a single BTS.
 */
public class BlockFaultsSingle extends CommissioningSingle {

    private String operationName;

    /** Encoded texts, decoded once when the class is loaded. */
    private static final String[] TEXT;

    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", ""
        };
        TEXT = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            TEXT[index] = decode(encoded[index]);
        }
    }

    /**
     * Decodes one text by xor-ing each character with a rotating key.
     *
     * @param value the encoded text
     *
     * @return the decoded, interned text
     */
    private static String decode(final String value) {
        final char[] chars = value.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            chars[position] = (char) (chars[position] ^ keyAt(position));
        }
        return new String(chars).intern();
    }

    private static int keyAt(final int position) {
        switch (position % 5) {
            case 0:
                return 123;
            case 1:
                return 43;
            case 2:
                return 81;
            case 3:
                return 13;
            default:
                return 66;
        }
    }

    /**
     * Executes the operation.
     *
     * @param connInfo
     *            the connInfo
     * @param opDetails
     *            the op details
     * @param cmdLineArgs
     *            the cmd line args
     *
     * @return the operation result
     *
     */
    @Override
    public OperationResult execute(final ConnectionInformation connInfo,
            final OperationParams opDetails, final ArgumentMap cmdLineArgs) {

        ConnectionInformation conn = connInfo;

        prepare(cmdLineArgs);
        operationName = opDetails.getOperationName();

        final String bts = opDetails.getBts();
        final String user = opDetails.getUser();
        final Map<String, String> cmdLineMap = buildCmdLineMap(cmdLineArgs);

        boolean openConn = false;
        final FeedbackResult fbResult = new FeedbackResult(operationName);

        final String sector = cmdLineArgs.getValue(TEXT[50]);
        if (sector == null) {
            return invalidOperationArgument(fbResult, TEXT[35]);
        }

        final String site = cmdLineArgs.getValue(TEXT[42]);
        if (site == null) {
            return invalidOperationArgument(fbResult, TEXT[30]);
        }

        int prio;
        try {
            prio = Integer.valueOf(cmdLineArgs.getValue(TEXT[49]));
        } catch (Exception e) {
            return invalidOperationArgument(fbResult, TEXT[37]);
        }

        final String unitId = sector + "" + prio + "" + site;

        int degree;
        try {
            degree = Integer.valueOf(cmdLineArgs.getValue(TEXT[29]));
        } catch (Exception e) {
            return invalidOperationArgument(fbResult, TEXT[48]);
        }

        int tiltDistance;
        try {
            tiltDistance = Integer.valueOf(cmdLineArgs.getValue(TEXT[45]));
        } catch (Exception e) {
            return invalidOperationArgument(fbResult, TEXT[36]);
        }

        int feTiltIdx;
        try {
            feTiltIdx = Integer.valueOf(cmdLineArgs.getValue(TEXT[51]));
        } catch (Exception e) {
            return invalidOperationArgument(fbResult, TEXT[47]);
        }


        final String freqTxt = cmdLineArgs.getValue(TEXT[43]);
        final String type = toBlockType(freqTxt);
        if (type == null) {
            // no valid block type found exit
            return invalidOperationArgument(fbResult, TEXT[38]);
        }

        // Create a connection if required
        if (conn == null) {
            conn = openConnection(operationName, bts, user, cmdLineMap);
            openConn = true;
        }

        if (!conn.isConnected()) { // unable to connect, return

            finish(fbResult, conn);
            return fbResult;

        }

        // Retrieve or create a commissioning
        // configuration
        BtsConfiguration c = conn.getConfiguration();
        if (c == null) {
            c = loadConfiguration(conn.getConnection());
        }
        fbResult.setConfigurationSummary(summarize(c));

        // Create a scenario object
        final AntennaTiltScenario scenario = new AntennaTiltScenario(conn
                .getConnection());

        RamlDocument modelRoot = null;

        try {
            // Read the model from Agent
            modelRoot =
                    new RamlDocument(buildScenarioDocument(conn, scenario));
        } catch (Exception e) {

            // Unable to build Scenario document object
            AppLog.logError(TEXT[39] + operationName, e);

            fbResult.setSuccessful(false);
            fbResult.setMessage(TEXT[31]);
            fbResult.setReturnCode(108);
            cleanup(conn, openConn);
            return fbResult;
        }

        ManagedObject modelObject;
        try {
            CmData infoNode = (CmData) modelRoot.getCmDataList().get(0);
            modelObject = (ManagedObject) infoNode.getManagedObjects(TEXT[33]).get(0);
        } catch (Exception e) {
            AppLog.logError(TEXT[27] + operationName, e);

            fbResult.setSuccessful(false);
            fbResult.setMessage(TEXT[44]);
            fbResult.setReturnCode(110);
            cleanup(conn, openConn);
            return fbResult;
        }
        final boolean isLte = !c.getSystemType().toUpperCase()
                .contains(TEXT[32]);

        // The scenario type depends on the system type of the configuration
        final int scenarioType = isLte ? 97 : 96;

        // Build the scenario model
        final RamlDocument model =
                buildModel(modelObject, unitId, degree,
                        tiltDistance, feTiltIdx, type);

        final File scenarioPotFile =
                new File(toBlockPath(isLte, c.getIdentifier()));
        String blockPath;
        scenarioPotFile.getAbsolutePath();

        try {

            model.writeTo(scenarioPotFile.getName());

            if (conn.supportsCompression()) {
                final File blockCompressFile =
                        FileTools
                                .compress(scenarioPotFile);
                if (blockCompressFile != null) {
                    blockPath =
                            blockCompressFile.getAbsolutePath();

                    if (scenarioPotFile.delete() == false) {

                        // Unable to delete pot file
                        // (clean up later when file/resource
                        // will be released by the JVM)
                        scenarioPotFile.deleteOnExit();
                    }
                } else {
                    blockPath = scenarioPotFile.getAbsolutePath();
                }
            } else {
                blockPath = scenarioPotFile.getAbsolutePath();
            }

        } catch (Exception e) {
            AppLog.logError(TEXT[34] + operationName, e);

            fbResult.setSuccessful(false);
            fbResult.setMessage(TEXT[40]);
            fbResult.setReturnCode(109);
            cleanup(conn, openConn);
            return fbResult;
        }

        final CommissioningResults result =
                new CommissioningResults(operationName);
        try {
            runScenario(blockPath, scenario, scenarioType, result);

            if (keepFiles == false) {
                FileTools.deleteFile(
                        new File(blockPath));
            }

        } catch (Exception e) {
            throw e;
        }

        if (cancelled) { // cancel called
            fbResult.setSuccessful(false);
            fbResult.setMessage(TEXT[41]);
            fbResult.setReturnCode(8);
        } else if (result.isCompleted()) {

            checkResults(result, scenario, scenarioType);

            if (result.getErrorCode() != 0) {
                // Processing of the scenario results has failed
                // (error code different from 0 read)
                fbResult.setMessage(result.getErrorMessage());
                fbResult.setReturnCode(result.getErrorCode());
                fbResult.setSuccessful(false);
            }

            // Reopen the connection if the reopen flag is set and the operation was not cancelled
            if (!cancelled && reopenConnection) {

                closeConnection(conn);

                if (!cancelled) {
                    final BtsConnection reopened = createConnection(bts, user, cmdLineMap);

                    // Update the connection in the caller
                    if (connInfo != null) {
                        connInfo.setConnection(reopened);
                    }
                } else {
                    AppLog.logWarning(TEXT[46] + operationName);
                    fbResult.setMessage(TEXT[28]);
                    fbResult.setReturnCode(8);
                    fbResult.setSuccessful(false);
                }
            }
        }

        // Close connection if created in this operation object
        cleanup(conn, openConn);

        return fbResult;
    }

    /**
     * Converts the frequency configured to a block type
     *
     * @param blockType the block type
     *
     * @return the string, or null if the value is not known
     */
    private String toBlockType(final String blockType) {
        if (TEXT[26].equalsIgnoreCase(blockType)) {
            return TEXT[25];
        }
        if (TEXT[24].equalsIgnoreCase(blockType)) {
            return TEXT[23];
        }
        return null;
    }

    /**
     * Builds the configuration model from the root node elements.
     *
     * @param modelObject a ModelObject
     * @param unitId Unit Identifier
     * @param degree Degree of Downtilt
     * @param tiltDistance Distance
     * @param feTiltIdx FE TiltprofileIdx
     * @param type Type
     *
     * @return the document
     */
    private RamlDocument buildModel(final ManagedObject modelObject,
            final String unitId, final int degree, final int tiltDistance, final int feTiltIdx, final String type) {

        final RamlDocument modelRoot = createHeaderDocument();

        final CmData infoIndicator = createInfoNode();

        final ManagedObject modelNode = new ManagedObject(
                TEXT[12], modelObject.getVersion(),
                TEXT[10], modelObject.getDistName(),
                infoIndicator);

        final ParameterList counterCollection = modelObject.getList(TEXT[9]);

        if (counterCollection != null) {
            Item counterHeader = null;

            // Replace an existing item with the same unit identifier
            for (Object object : counterCollection.getItems()) {
                if (object instanceof Item) {
                    Item pSet = (Item) object;
                    final Parameter idParameter = pSet.getParameter(TEXT[11]);

                    if (unitId.equals(idParameter.getValue())) {
                        counterHeader = pSet;
                    }
                }
            }
            if (counterHeader != null) {
                counterCollection.removeItem(counterHeader);
            }
            counterCollection.addItem(createParameterSet(unitId, degree, tiltDistance, feTiltIdx, type));
            modelNode.addList(counterCollection);
        } else {
            final ItemList counterIndicator = createFaultItem(unitId, degree, tiltDistance, feTiltIdx, type);
            modelNode.addList(counterIndicator);
            infoIndicator.addManagedObject(modelNode);
        }

        modelRoot.addCmData(infoIndicator);

        return modelRoot;
    }

    /**
     * Creates the header element.
     *
     * @return the document
     */
    private RamlDocument createHeaderDocument() {
        final RamlDocument modelRoot;

        modelRoot = new RamlDocument();
        modelRoot.setAttribute(TEXT[14],
                TEXT[13]);
        modelRoot.setAttribute(TEXT[15],
                TEXT[16]);

        return modelRoot;

    }

    /**
     * Creates the info element.
     *
     * @return the info element
     */
    private CmData createInfoNode() {
        final CmData infoIndicator = new CmData();
        infoIndicator.setAttribute(TEXT[18],
                TEXT[19]);
        infoIndicator
                .setAttribute(TEXT[17], String.valueOf(3221225472L));
        infoIndicator.setAttribute(TEXT[21],
                TEXT[20]);

        final Header vlCollection = createInfoContainer();

        infoIndicator.setHeader(vlCollection);
        return infoIndicator;

    }

    /**
     * Creates the information container.
     *
     * @return the header
     */
    private Header createInfoContainer() {
        final Header vlCollection;

        vlCollection = new Header();

        vlCollection.setLog(createVersionInfo());
        return vlCollection;
    }

    /**
     * Creates the information version.
     *
     * @return the log entry
     */
    private LogEntry createVersionInfo() {
        final LogEntry version = new LogEntry();
        version.setApplication(TEXT[3]);
        version.setAction(TEXT[2]);
        version.setUser(TEXT[0]);
        version.setDateTime(new Date().toString());
        version.setOrigin(TEXT[1]);

        return version;
    }

    /**
     * Creates the fault item list.
     *
     * @param tag the unit identifier
     * @param degree Degree of DownTilt
     * @param tiltDistance Distance
     * @param feTiltIdx FE TiltProfileIndex
     * @param type Type
     *
     * @return the item list
     */
    private ItemList createFaultItem(final String tag,
            final int degree, final int tiltDistance, final int feTiltIdx, final String type) {

        final ItemList measItem = new ItemList();
        measItem.setName(TEXT[22]);
        measItem.addItem(createParameterSet(tag, degree, tiltDistance, feTiltIdx, type));
        return measItem;
    }

    /**
     * Creates the parameter set.
     *
     * @param tag the unit identifier
     * @param degree Degree of DownTilt
     * @param tiltDistance Distance
     * @param feTiltIdx FE TiltProfileIndex
     * @param type Type
     *
     * @return the item
     */
    private Item createParameterSet(final String tag,
            final int degree, final int tiltDistance, final int feTiltIdx, final String type) {

        final Item indicatorSet = new Item();
        indicatorSet.addParameter(new Parameter(TEXT[8], degree));
        indicatorSet.addParameter(new Parameter(TEXT[7], feTiltIdx));
        indicatorSet.addParameter(new Parameter(TEXT[5], tiltDistance));
        indicatorSet.addParameter(new Parameter(TEXT[4], tag));
        indicatorSet.addParameter(new Parameter(TEXT[6], type));

        return indicatorSet;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.application.tools.CommissioningSingle#getOperationName()
     */
    @Override
    protected String getOperationName() {
        return operationName;
    }

}
