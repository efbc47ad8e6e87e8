package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.AssetInfo;
import com.nokia.em.bts.coreasset.application.util.ConnectionState;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.scenario.TiltScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.FileUtils;
import com.nokia.em.poseidon.frameworks.raml.RamlBody;
import com.nokia.em.poseidon.frameworks.raml.RamlData;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlDocumentInfo;
import com.nokia.em.poseidon.frameworks.raml.RamlInstance;
import com.nokia.em.poseidon.frameworks.raml.RamlMetadata;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.RamlParameterList;
import com.nokia.em.poseidon.util.ParameterMap;

import java.io.File;
import java.util.Date;
import java.util.Map;

/**
 *BlockFaultsSingle class is used to block specific set of faults for one BTS.
 */
public class BlockFaultsSingle extends CommissioningSingle {

    // Encoded string table, decoded once when the class is loaded
    private static final String[] ENCODED_STRINGS = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
    };

    private static final String[] STRINGS = new String[ENCODED_STRINGS.length];

    static {
        for (int index = 0; index < ENCODED_STRINGS.length; index++) {
            STRINGS[index] = decode(ENCODED_STRINGS[index]);
        }
    }

    private String btsName;

    /**
     * Constructor.
     */
    public BlockFaultsSingle() { }

    /**
     * Executes block faults single.
     * @param connectionState the connection state used during operation
     * @param assetInfo the physical info about asset
     * @param parameters the input parameters
     * @return operation result
     */
    @Override
    public OperationResult execute(ConnectionState connectionState, AssetInfo assetInfo, ParameterMap parameters) {

        readParameters(parameters);

        // Get asset parameters
        btsName                 = assetInfo.getName();
        String ipAddress        = assetInfo.getIpAddress();
        String networkInterface = assetInfo.getNetworkInterface();
        Map<String, String> environmentParameters = getEnvironmentParameters(parameters);

        FeedbackResult feedbackResult = new FeedbackResult(btsName);

        // Check input parameters
        String dn = parameters.getParameter(STRINGS[2]);
        if (dn == null) { return parameterError(feedbackResult, STRINGS[1]);  }

        String userLabel = parameters.getParameter(STRINGS[20]);
        if (userLabel == null) { return parameterError(feedbackResult, STRINGS[22]);  }

        int btsId;
        try {
            btsId = Integer.valueOf(parameters.getParameter(STRINGS[8]));
        } catch (Exception e) {
            return parameterError(feedbackResult, STRINGS[14]);
        }

        String primaryBtsName = dn + "" + btsId + "" + userLabel;

        int txA;
        try {
            txA = Integer.valueOf(parameters.getParameter(STRINGS[5]));
        } catch (Exception e) {
            return parameterError(feedbackResult, STRINGS[3]);
        }

        int txB;
        try {
            txB = Integer.valueOf(parameters.getParameter(STRINGS[0]));
        } catch (Exception e) {
            return parameterError(feedbackResult, STRINGS[16]);
        }

        int rxA;
        try {
            rxA = Integer.valueOf(parameters.getParameter(STRINGS[4]));
        } catch (Exception e) {
            return parameterError(feedbackResult, STRINGS[18]);
        }

        String faultsType = normalizeType(parameters.getParameter(STRINGS[23]));
        if (faultsType == null) { return parameterError(feedbackResult, STRINGS[10]); }

        // Create the connection
        boolean singleConnectionFlag = false;
        if (connectionState == null) {
            connectionState = connect(btsName, ipAddress, networkInterface, environmentParameters);
            singleConnectionFlag = true;
        }

        if (! connectionState.isConnected()) {
            reportConnectionFailure(feedbackResult, connectionState);
            return feedbackResult;
        }

        // Read the BTS configuration
        BtsConfiguration btsConfiguration = connectionState.getConfiguration();
        if (btsConfiguration == null) { btsConfiguration = readConfiguration(connectionState.getConnection()); }
        feedbackResult.setConfigurationInfo(describeConfiguration(btsConfiguration));

        // Create the scenario on the current connection
        TiltScenario tiltScenario = new TiltScenario(connectionState.getConnection());

        // Get the SW version
        RamlDocument versionUploadResponse;
        try {
            versionUploadResponse = new RamlDocument(uploadVersion(connectionState, tiltScenario));
        } catch (Exception e1) {
            AppLogger.logError(STRINGS[9] + btsName, e1);
            feedbackResult.setSuccess(false);
            feedbackResult.setMessage(STRINGS[21]);
            feedbackResult.setErrorCode(108);
            if (singleConnectionFlag) { connectionState.getConnection().disconnect(); }
            return feedbackResult;
        }

        String trxdSwVersion;
        try {
            trxdSwVersion = ((RamlInstance) ((RamlBody) versionUploadResponse.getBodies().get(0))
                    .getInstances(STRINGS[7]).get(0)).getValue();
        } catch (Exception e1) {
            AppLogger.logError(STRINGS[6] + btsName, e1);
            feedbackResult.setSuccess(false);
            feedbackResult.setMessage(STRINGS[13]);
            feedbackResult.setErrorCode(110);
            if (singleConnectionFlag) { connectionState.getConnection().disconnect(); }
            return feedbackResult;
        }

        // Choose the file type from the configuration type
        boolean otherType = !btsConfiguration.getType().toUpperCase().contains(STRINGS[17]);
        int type = otherType ? 97 : 96;

        // Build the RAML file
        RamlDocument tripletUploadRequest = buildRequest(
                trxdSwVersion,
                primaryBtsName,
                txA,
                txB,
                rxA,
                faultsType);

        String raml;
        raml = createRamlFilePath(otherType, btsConfiguration.getIdentifier());
        try {
            tripletUploadRequest.writeToFile(raml);
        } catch (Exception e) {
            AppLogger.logError(STRINGS[12] + btsName, e);
            feedbackResult.setSuccess(false);
            feedbackResult.setMessage(STRINGS[11]);
            feedbackResult.setErrorCode(109);
            if (singleConnectionFlag) { connectionState.getConnection().disconnect(); }
            return feedbackResult;
        }

        // Send the RAML file
        CommissioningResults commissioningResults = new CommissioningResults(btsName);

        // Send the file and remove it unless files are kept
        sendFile(raml, tiltScenario, type, commissioningResults);
        if (! keepFiles) { FileUtils.deleteFile(new File(raml)); }

        // Check response
        if (communicationFailed) {
            feedbackResult.setSuccess(false);
            feedbackResult.setMessage(STRINGS[24]);
            feedbackResult.setErrorCode(8);
        } else {
            if (commissioningResults.hasResults()) {
                checkResults(commissioningResults, tiltScenario, type);
                if (commissioningResults.getErrorCode() != 0) {
                    feedbackResult.setMessage(commissioningResults.getMessage());
                    feedbackResult.setErrorCode(commissioningResults.getErrorCode());
                    feedbackResult.setSuccess(false);
                }


                if (! communicationFailed) {
                    if (resetRequired) {
                        resetBts(connectionState);
                        if (! communicationFailed) {
                            BtsConnection connection = reconnect(ipAddress, networkInterface, environmentParameters);
                            // Only a state given by the caller takes over the new connection
                            if (! singleConnectionFlag) { connectionState.setConnection(connection); }
                        } else {
                            AppLogger.logMessage(STRINGS[15] + btsName);
                            feedbackResult.setMessage(STRINGS[19]);
                            feedbackResult.setErrorCode(8);
                            feedbackResult.setSuccess(false);
                        }
                    }
                }
            }
        }

        if (singleConnectionFlag) { connectionState.getConnection().disconnect(); }

        return feedbackResult;
    }

    // Private methods

    /**
     * Decode an entry of the string table.
     * @param encoded the encoded string
     * @return the decoded string
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Convert the faults type from parameter to internal constant.
     * @param type the faults type
     * @return internal constant, or null if the type is not known
     */
    private String normalizeType(String type) {

        String normalizedType = null;

        if (STRINGS[41].equalsIgnoreCase(type)) {
            normalizedType = STRINGS[40];
        } else if (STRINGS[43].equalsIgnoreCase(type)) {
            normalizedType = STRINGS[42];
        }

        return normalizedType;
    }

    /**
     * Build root document.
     * @param trxdSwVersion the file version
     * @param primaryBtsName the primary bts name
     * @param txA the TXA value
     * @param txB the TXB value
     * @param rxA the RXA value
     * @param faultsType the faults type
     * @return XML document
     */
    private RamlDocument buildRequest(
            String              trxdSwVersion,
            String              primaryBtsName,
            int                 txA,
            int                 txB,
            int                 rxA,
            String              faultsType) {

        // Create the root
        RamlDocument root = createEnvelope();

        // Create the body
        RamlBody body = createBody();

        // Create the instance
        RamlInstance instance = new RamlInstance(
                STRINGS[7],
                trxdSwVersion,
                STRINGS[39],
                STRINGS[38],
                body);

        // Build data section
        RamlData data = createDataSection(
                primaryBtsName,
                txA,
                txB,
                rxA,
                faultsType);

        // Add data to instance
        instance.setData(data);

        // Add body to root
        body.addInstance(instance);

        // Add body to root
        root.addBody(body);

        return root;
    }


    /**
     * Create the envelope.
     * @return the envelope document
     */
    private RamlDocument createEnvelope() {

        // Create envelope
        RamlDocument root = new RamlDocument();

        // Set header information
        root.setAttribute(STRINGS[26], STRINGS[25]);

        root.setAttribute(STRINGS[27], STRINGS[28]);

        return root;
    }

    /**
     * Create the body of request.
     * @return the body document
     */
    private RamlBody createBody() {

        // Create body
        RamlBody body = new RamlBody();

        // Set body information
        body.setAttribute(STRINGS[31], STRINGS[32]);
        body.setAttribute(STRINGS[8], String.valueOf(3221225472L));

        body.setAttribute(STRINGS[29], STRINGS[30]);

        // Set body information - Document
        body.setDocumentInfo(createDocumentInfo());

        return body;
    }

    /**
     * Create document information.
     * @return the document information
     */
    private RamlDocumentInfo createDocumentInfo() {

        // Create document information
        RamlDocumentInfo ps = new RamlDocumentInfo();

        // Add metadata
        ps.setMetadata(createMetadata());

        return ps;
    }

    /**
     * Create metadata.
     * @return metadata document
     */
    private RamlMetadata createMetadata() {

        // Create metadata
        RamlMetadata md = new RamlMetadata();

        // Add title to metadata
        md.setTitle(STRINGS[37]);

        // Add created by to metadata
        md.setCreatedBy(STRINGS[35]);

        // Add product name to metadata
        md.setProductName(STRINGS[34]);

        // Add creation date to metadata - current date and time
        md.setCreationDate(new Date().toString());

        // Add source to metadata
        md.setSource(STRINGS[36]);

        return md;
    }

    /**
     * Create document data.
     * @param primaryBtsName the primary bts name
     * @param txA the TXA value
     * @param txB the TXB value
     * @param rxA the RXA value
     * @param faultsType the faults type
     * @return document data
     */
    private RamlData createDataSection(
            String                  primaryBtsName,
            int                     txA,
            int                     txB,
            int                     rxA,
            String                  faultsType) {

        // Create the document data
        RamlData data = new RamlData();

        // Add target type
        data.setTargetType(STRINGS[33]);

        // Add parameter list
        data.setParameterList(createParameterList(
                primaryBtsName,
                txA,
                txB,
                rxA,
                faultsType));

        return data;
    }

    /**
     * Create document's parameter list.
     * @param primaryBtsName the primary bts name
     * @param txA the TXA value
     * @param txB the TXB value
     * @param rxA the RXA value
     * @param faultsType the faults type
     * @return parameter list
     */
    private RamlParameterList createParameterList(
            String                  primaryBtsName,
            int                     txA,
            int                     txB,
            int                     rxA,
            String                  faultsType) {

        // Create parameter list
        RamlParameterList pl = new RamlParameterList();

        // TXA offset
        pl.add(new RamlParameter(STRINGS[48], txA));

        // RXA offset
        pl.add(new RamlParameter(STRINGS[46], rxA));

        // TXB offset
        pl.add(new RamlParameter(STRINGS[45], txB));

        // Primary bts name
        pl.add(new RamlParameter(STRINGS[44], primaryBtsName));

        // Faults type
        pl.add(new RamlParameter(STRINGS[47], faultsType));

        return pl;
    }
}
