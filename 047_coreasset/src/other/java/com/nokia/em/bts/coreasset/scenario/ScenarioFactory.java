/*
 * Builds the scenario objects that callers run against one base-station connection, with one
 * create method for each request that ScenarioProvider defines. Each method reads the connection
 * field and, in most cases, the destination field at the moment it is called, then passes them
 * with the caller's listener and arguments into a new scenario. Because of this, setConnection and
 * setMessageType affect only scenarios built afterwards. The three fetch-task methods share one
 * performance file fetcher per factory, built on first use and rebound by setConnection. Static
 * state is shared by every factory: a text table filled once at class load and read by the
 * BtsTestScenario2 overloads, and a file-transfer parameter set that is handed out as copies.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsListener;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.RetryScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.SetupScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaConfigurationUpload;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaControlScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaDataListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaDataQuery;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaDataUpload;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaModeScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaSwitchScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeInfoListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeInfoScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeLimit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeRangeListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeRangeScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeReadListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeReadScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeStatusListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeStatusScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeValue;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeWriteListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeWriteMode;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeWriteScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitor;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationListener;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupListener;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsInitScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestEntry;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestEntryScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestQueryListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestQueryScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario2;
import com.nokia.em.bts.coreasset.scenario.btstests.InitListener;
import com.nokia.em.bts.coreasset.scenario.btstests.InitializationScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioSettings;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioSink;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioTest;
import com.nokia.em.bts.coreasset.scenario.btstests.StatusReporter;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.TestCaseResult;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.TestConfig;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitor;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileListListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileListScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileSetTransferListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileSetTransferScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyReportListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyReportQuery;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyReportScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyReportUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyStatusListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyStatusScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsResetListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsResetScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsStartListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsStartScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconfListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconfScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnTrsListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnTrsScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ClearAutoconnListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ClearAutoconnScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConnectionScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwActivationListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwActivationScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementConfig;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameter;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameterListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameterScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.StartListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.StartScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.TrsListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.TrsScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceInstallScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.ResultListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.FetchListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.FetchTask;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.FileNameFilter;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceFileFetcher;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceReporter;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.FileTransferSelfTest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestFileListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ConfiguredResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.RetryResetScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountListener;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountSettings;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRandomListener;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRandomScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareFileTransfer;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareInfoScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario2;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.TransferCallback;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Category;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.CategoryListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.CategoryQueryScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.CategoryUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCollectionScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileFilterScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilesListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilesScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogInfoListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogParameter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.address.Destination;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Only some create methods are final. The others, such as createRaeInfoScenario and every
 * createBtsScenario overload except the first, can be overridden by a subclass to return a
 * different scenario for the same request. Instance state is limited to the connection, the
 * destination and the shared fetcher. The class does no locking, so a factory used from several
 * threads needs outside coordination around setConnection and the fetch-task methods.
 */
public class ScenarioFactory implements ScenarioProvider {
    /**
     * Connection handed to every scenario this factory builds. It is replaced, not mutated, by
     * setConnection, so scenarios built earlier were given the previous reference. Neither
     * constructor checks it for null.
     */
    private BtsConnection connection;
    
    /**
     * Destination passed to most scenarios. It stays BTS when the one-argument constructor is
     * used, and it changes only through the second constructor or setMessageType.
     */
    private Destination messageType = Destination.BTS;
    
    /**
     * Null until the first createFetchTask call builds it. After that, one fetcher object is
     * shared by every fetch task from this factory, so a filter or listener set on it by one call
     * is what later tasks see too.
     */
    private PerformanceFileFetcher performanceSession;

    /**
     * Filled once in the static initializer. Each of its 22 entries is read by exactly one call
     * site: createScenarioRunner by name reads indexes 6 and 7, and the BtsTestScenario2 overloads
     * read the other twenty, one each.
     */
    private static final String[] texts;
    /**
     * Static, so one value is shared by every factory in the same class loader. It is written only
     * through setSharedParams and read only through copySharedParams.
     */
    private static FileTransferInfo sharedParams;
    public static boolean sharedFlag;

    static {
        // Holds 22 entries. The loop below turns each one through decode into the entry at the
        // same index of the text table, so the order here fixes which text each factory method
        // gets.
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        // A separate array of the same length is filled and only then published as texts. Because
        // of this, texts is assigned exactly once and never refers to a half-built table.
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        texts = decoded;
        // Starts unset, so copySharedParams returns null until some caller stores parameters with
        // setSharedParams.
        sharedParams = null;
    }

    // XOR-decodes an embedded string with a fixed five-value key
    private static String decode(final String encoded) {
        // toCharArray works on a copy, so the argument string is left unchanged while the
        // characters are rewritten in place.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            // The key is picked by position modulo five, so it repeats every five characters. For
            // example, index 7 gives 7 % 5 = 2 and uses the third case, and index 10 gives 0 and
            // uses the first case again.
            switch (index % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 14;
                    break;
            }
            // Every key value here fits in seven bits, so the XOR changes only the low bits of
            // each character. The high bits carry through the cast back to char unchanged.
            chars[index] = (char) (chars[index] ^ key);
        }
        // The result is interned, so equal texts share one String instance. The only comparison
        // made on a text, in createScenarioRunner, uses equals and does not depend on that
        // identity.
        return new String(chars).intern();
    }

    /**
     * Leaves the destination at its BTS default. A caller who needs another destination uses the
     * two-argument constructor or calls setMessageType before creating scenarios.
     */
    public ScenarioFactory(final BtsConnection connection) {
        this.connection = connection;
    }

    /**
     * Stores the destination without a null check. A null here is passed unchanged into every
     * scenario whose factory method forwards the destination.
     */
    public ScenarioFactory(final BtsConnection connection, final Destination destination) {
        this.connection = connection;
        this.messageType = destination;
    }

    /**
     * Swaps the connection used by later create calls. If a fetcher already exists, it is disposed
     * and then pointed at the new connection, so the same object stays shared rather than being
     * replaced. If no fetcher exists yet, the next createFetchTask builds one on the new
     * connection.
     */
    public void setConnection(final BtsConnection connection) {
        this.connection = connection;
        if (this.performanceSession != null) {
            this.performanceSession.dispose();
            this.performanceSession.setConnection(connection);
        }

    }

    /**
     * Returns the destination that will be passed to scenarios built from now on.
     */
    public Destination getMessageType() {
        return this.messageType;
    }

    /**
     * Takes effect only for scenarios created after this call, and only for the create methods
     * that forward the destination. Methods such as createGpsResetScenario,
     * createAuthenticationScenario and the Rae methods never pass it.
     */
    public void setMessageType(final Destination messageType) {
        this.messageType = messageType;
    }

    /**
     * Replaces the stored parameters for every factory at once. Passing null makes
     * copySharedParams return null again.
     */
    public static void setSharedParams(final FileTransferInfo sharedParams) {
        ScenarioFactory.sharedParams = sharedParams;
    }

    /**
     * Builds a new FileTransferInfo from just the host, port, user and password of the stored
     * value. A caller can change the copy without touching the shared value. The result is null
     * when nothing has been stored.
     */
    public static FileTransferInfo copySharedParams() {
        return (ScenarioFactory.sharedParams != null) ? new FileTransferInfo(ScenarioFactory.sharedParams.getHost(), ScenarioFactory.sharedParams.getPort(), ScenarioFactory.sharedParams.getUser(), ScenarioFactory.sharedParams.getPassword()) : null;
    }

    @Override    
    public final Scenario createCommissioningScenario(final CommissioningListener listener) {
        // Passes the listener before the connection and leaves out the destination, so
        // setMessageType has no effect on commissioning scenarios.
        return new CommissioningScenario(listener, this.connection);
    }

    @Override    
    public final Scenario createFrequencyDataScenario(final FrequencyDataListener listener, final FrequencyDataListener.RequestType requestType, final FrequencyDataListener.RequestScope requestScope, final FrequencyDataListener.RequestOption requestOption) {
        // Differs from the next overload only by the request option. Both forward the connection
        // and destination last and first in the same way.
        return new FrequencyDataScenario(this.connection, listener, requestType, requestScope, requestOption, this.messageType);
    }

    @Override    
    public final Scenario createFrequencyDataScenario(final FrequencyDataListener listener, final FrequencyDataListener.RequestType requestType, final FrequencyDataListener.RequestScope requestScope) {
        return new FrequencyDataScenario(this.connection, listener, requestType, requestScope, this.messageType);
    }

    @Override
    public final Scenario createHwConfigScenario(final HwConfigListener listener, final HwConfigListener.ConfigType configType, final int unitId, final int portId, final HwConfigListener.ConfigOption configOption) {
        // The unit and port numbers and the config option are passed unchanged. This factory does
        // no range checks on them.
        return new HwConfigScenario(this.connection, listener, configType, unitId, portId, configOption, this.messageType);
    }

    @Override    
    public final Scenario createConnectionScenario(final ScenarioListener scenarioListener, final boolean enabled) {
        // The enabled flag goes to the scenario as a primitive boolean, together with the current
        // destination.
        return new ConnectionScenario(this.connection, scenarioListener, enabled, this.messageType);
    }

    @Override    
    public final Scenario createGpsStartScenario(final GpsStartListener listener, final int id, final boolean enabled) {
        // Forwards the destination, while the GPS reset method below does not. Changing the
        // destination therefore affects GPS start scenarios but not GPS resets.
        return new GpsStartScenario(this.connection, listener, id, enabled, this.messageType);
    }

    @Override    
    public final Scenario createGpsResetScenario(final GpsResetListener listener, final int id) {
        // Built without the destination, so it uses whatever the scenario itself defaults to,
        // whatever setMessageType was given.
        return new GpsResetScenario(this.connection, listener, id);
    }

    @Override    
    public Scenario createRaeInfoScenario(final RaeInfoListener listener, final int id) {
        // Not final, unlike most methods around it, so a subclass may substitute its own RAE info
        // scenario. The destination is not forwarded.
        return new RaeInfoScenario(this.connection, listener, id);
    }

    @Override    
    public final Scenario createTechLogScenario(final TechLogListener listener, final String name, final int id, final Map<Long, Long> values) {
        // The map of long values is passed by reference. Any later change the caller makes to it
        // is visible to the scenario if the scenario keeps it.
        return new TechLogScenario(this.connection, listener, name, id, values, this.messageType);
    }

    @Override    
    public final Scenario createTechLogScenario(final TechLogListener listener, final int id, final List<TechLogParameter> list) {
        // Takes a parameter list instead of a name and value map. The id comes before the list,
        // matching the argument order the scenario constructor expects.
        return new TechLogScenario(this.connection, listener, id, list, this.messageType);
    }

    @Override    
    public final Scenario createTechLogScenario(final TechLogListener listener) {
        // The only TechLog overload that forwards neither name nor destination.
        return new TechLogScenario(this.connection, listener);
    }

    @Override    
    public final Scenario createTechLogScenario(final TechLogListener listener, final String name) {
        return new TechLogScenario(this.connection, listener, name, this.messageType);
    }

    @Override    
    public final Scenario createTechLogCollectionScenario(final TechLogListener listener, final String name) {
        // Two overloads build the collection scenario. This one passes the name before the
        // destination, while the list overload passes the destination before the name and list.
        return new TechLogCollectionScenario(this.connection, listener, name, this.messageType);
    }

    @Override    
    public final Scenario createTechLogCollectionScenario(final TechLogListener listener, final String name, final List<Integer> list) {
        return new TechLogCollectionScenario(this.connection, listener, this.messageType, name, list);
    }

    @Override    
    public final Scenario createSetRandomScenario(final SetRandomListener listener, final String value) {
        // As with the collection scenario, the value is placed before the destination here but
        // after it in the list overload below.
        return new SetRandomScenario(this.connection, listener, value, this.messageType);
    }

    @Override    
    public final Scenario createSetRandomScenario(final SetRandomListener listener, final String value, final List<Integer> list) {
        return new SetRandomScenario(this.connection, listener, this.messageType, value, list);
    }

    @Override
    public final Scenario createAntennaUpdateScenario(final AntennaListener listener, final int id) {
        // Each antenna method passes the antenna id and the current destination. They differ only
        // in the extra values they forward.
        return new AntennaUpdateScenario(this.connection, listener, id, this.messageType);
    }

    @Override
    public final Scenario createAntennaControlScenario(final AntennaListener listener, final int id, final float firstValue, final float secondValue) {
        // The two float values go in the order given. Swapping them at the call site is not
        // detected here.
        return new AntennaControlScenario(this.connection, listener, id, firstValue, secondValue, this.messageType);
    }

    @Override
    public final Scenario createAntennaSwitchScenario(final AntennaListener listener, final int id, final boolean enabled) {
        return new AntennaSwitchScenario(this.connection, listener, id, enabled, this.messageType);
    }

    @Override
    public final Scenario createAntennaDataUpload(final AntennaDataListener listener, final int id, final Float value, final Byte[] data) {
        // Takes a boxed Float and a Byte array, while the next overload takes two primitive
        // floats. A call with two float arguments therefore picks the next overload, and a call
        // with a Float and a Byte array picks this one.
        return new AntennaDataUpload(this.connection, listener, id, value, data, this.messageType);
    }

    @Override
    public final Scenario createAntennaDataUpload(final AntennaDataListener listener, final int id, final float firstValue, final float secondValue) {
        return new AntennaDataUpload(this.connection, listener, id, firstValue, secondValue, this.messageType);
    }

    @Override    
    public final Scenario createAntennaDataQuery(final AntennaDataListener listener, final int id, final int index) {
        // The index is forwarded as is, next to the antenna id. No bounds check happens in this
        // factory.
        return new AntennaDataQuery(this.connection, listener, id, index, this.messageType);
    }

    @Override    
    public final Scenario createAntennaModeScenario(final AntennaDataListener listener, final int id, final int index, final float value) {
        // Shares the AntennaDataListener type with the upload and query methods, so one listener
        // can serve all three scenario kinds.
        return new AntennaModeScenario(this.connection, listener, id, index, value, this.messageType);
    }

    @Override    
    public final Scenario createFetchTask(final PerformanceReporter performanceReporter, final FileTransferClient transferClient, final String path, final Map settings, final boolean enabled) {
        // Builds the shared fetcher on the first fetch-task request, using the connection current
        // at that moment. Later calls reuse it even if their arguments differ.
        if (this.performanceSession == null) {
            this.performanceSession = new PerformanceFileFetcher(this.connection);
        }
        // Each task gets its own reporter, transfer client, path and settings but the same
        // fetcher. Two tasks from one factory therefore work through one fetcher object.
        return new FetchTask(this.connection, performanceReporter, transferClient, this.performanceSession, path, settings, enabled, this.messageType);
    }

    @Override    
    public final Scenario createFetchTask(final FileNameFilter fileFilter, final PerformanceReporter performanceReporter, final FileTransferClient transferClient, final String path, final Map settings, final boolean enabled) {
        final boolean sharedFlag = ScenarioFactory.sharedFlag;
        if (this.performanceSession == null) {
            this.performanceSession = new PerformanceFileFetcher(this.connection);
        }
        // Overwrites the filter on the shared fetcher. Tasks made earlier by this factory are
        // affected too, since they hold the same fetcher.
        this.performanceSession.setFileFilter(fileFilter);
        final FetchTask fetchTask = new FetchTask(this.connection, performanceReporter, transferClient, this.performanceSession, path, settings, enabled, this.messageType);
        if (CoreAssetState.counter != 0) {
            ScenarioFactory.sharedFlag = !sharedFlag;
        }
        return fetchTask;
    }

    @Override    
    public final Scenario createFetchTask(final FetchListener fetchListener, final FileNameFilter fileFilter, final PerformanceReporter performanceReporter, final FileTransferClient transferClient, final String path, final Map settings, final boolean enabled) {
        final boolean sharedFlag = ScenarioFactory.sharedFlag;
        if (this.performanceSession == null) {
            this.performanceSession = new PerformanceFileFetcher(this.connection);
        }
        this.performanceSession.setFileFilter(fileFilter);
        // Sets the listener on the shared fetcher and also hands it to the task directly. A later
        // call with another listener replaces it on the fetcher for every task that uses it.
        this.performanceSession.setListener(fetchListener);
        final FetchTask fetchTask = new FetchTask(this.connection, performanceReporter, fetchListener, transferClient, this.performanceSession, path, settings, enabled, this.messageType);
        if (sharedFlag) {
            CoreAssetState.counter++;
        }
        return fetchTask;
    }

    @Override    
    public final Scenario createFrequencyDifferenceScenario(final FrequencyDifferenceListener listener, final FileTransferClient transferClient) {
        // Passes the transfer client before the listener, the reverse of the parameter order of
        // this method.
        return new FrequencyDifferenceScenario(this.connection, transferClient, listener, this.messageType);
    }

    @Override
    public final Scenario createSoftwareFileTransfer(final FileTransferClient transferClient, final File file, final boolean enabled) {
        // The overload with a TransferCallback differs only by passing the callback through. Both
        // forward the file object as given, without checking that it exists.
        return new SoftwareFileTransfer(this.connection, transferClient, file, enabled, this.messageType);
    }

    @Override
    public final Scenario createSoftwareFileTransfer(final FileTransferClient transferClient, final TransferCallback transferCallback, final File file, final boolean enabled) {
        return new SoftwareFileTransfer(this.connection, transferClient, transferCallback, file, enabled, this.messageType);
    }

    @Override    
    public final Scenario createSoftwareInfoScenario(final FileTransferClient transferClient) {
        // Needs only a transfer client, besides the connection and destination held by the
        // factory.
        return new SoftwareInfoScenario(this.connection, transferClient, this.messageType);
    }

    @Override
    public final Scenario createLicenceInstallScenario(final ResultListener resultListener, final String name) {
        return new LicenceInstallScenario(this.connection, resultListener, name, this.messageType);
    }

    @Override
    public final Scenario createLicenceScenario(final ResultListener resultListener, final long id) {
        // An id lookup passes null for the name. The name overload below passes -1L for the id,
        // and the no-argument overload passes both null and -1L. So
        // createLicenceScenario(listener, 5L) reaches the scenario as (null, 5).
        return new LicenceScenario(this.connection, resultListener, null, id, this.messageType);
    }

    @Override
    public final Scenario createLicenceScenario(final ResultListener resultListener, final String name) {
        return new LicenceScenario(this.connection, resultListener, name, -1L, this.messageType);
    }

    @Override
    public final Scenario createLicenceScenario(final ResultListener resultListener) {
        return new LicenceScenario(this.connection, resultListener, null, -1L, this.messageType);
    }

    @Override
    public final Scenario createLicenceUpdateScenario(final ResultListener resultListener, final String name) {
        // Mirrors the install method in argument order. Only the scenario class differs.
        return new LicenceUpdateScenario(this.connection, resultListener, name, this.messageType);
    }

    @Override    
    public final Scenario createFrequencyReportScenario(final FrequencyReportListener listener) {
        // The report, update and query methods share one listener type. Only the query takes an
        // id.
        return new FrequencyReportScenario(this.connection, listener, this.messageType);
    }

    @Override    
    public final Scenario createFrequencyReportUpdateScenario(final FrequencyReportListener listener) {
        return new FrequencyReportUpdateScenario(this.connection, listener, this.messageType);
    }

    @Override    
    public final Scenario createFrequencyReportQuery(final FrequencyReportListener listener, final int id) {
        return new FrequencyReportQuery(this.connection, listener, id, this.messageType);
    }

    @Override    
    public final Scenario createBtsScenario(final StatusReporter statusReporter, final int id, final float level, final Vector firstValues, final Vector secondValues, final Vector thirdValues, final Vector fourthValues, final Vector fifthValues, final boolean enabled, final String name, final int startIndex, final int endIndex) {
        // The five vectors are raw types and are passed by reference in the order given. The start
        // and end indexes are not checked against their sizes here.
        return new BtsScenario(this.connection, statusReporter, id, level, firstValues, secondValues, thirdValues, fourthValues, fifthValues, enabled, name, startIndex, endIndex, this.messageType);
    }

    @Override    
    public Scenario createBtsScenario(final StatusReporter statusReporter, final int id, final float level, final Vector values, final boolean enabled, final String name, final int startIndex, final int endIndex, final String label) {
        // Takes one vector plus a level and a label instead of five vectors. Unlike the first
        // overload, it is not final.
        return new BtsScenario(this.connection, statusReporter, id, level, values, enabled, name, startIndex, endIndex, label, this.messageType);
    }

    @Override    
    public Scenario createBtsScenario(final StatusReporter statusReporter, final int id, final Vector values, final boolean enabled, final String name, final int startIndex, final int endIndex, final String label) {
        // Same as the previous overload without the level.
        return new BtsScenario(this.connection, statusReporter, id, values, enabled, name, startIndex, endIndex, label, this.messageType);
    }

    @Override    
    public Scenario createBtsScenario(final StatusReporter statusReporter, final int id, final Vector values, final String name, final int startIndex, final int endIndex, final String label) {
        // This overload and the next one have the same parameter types with the id and the vector
        // swapped. Java tells them apart by position: createBtsScenario(r, 1, v, ...) lands here
        // and createBtsScenario(r, v, 1, ...) lands on the next one.
        return new BtsScenario(this.connection, statusReporter, id, values, name, startIndex, endIndex, label, this.messageType);
    }

    @Override    
    public Scenario createBtsScenario(final StatusReporter statusReporter, final Vector values, final int id, final String name, final int startIndex, final int endIndex, final String label) {
        return new BtsScenario(this.connection, statusReporter, values, id, name, startIndex, endIndex, label, this.messageType);
    }

    @Override    
    public final Scenario createScenarioTest(final ScenarioSink scenarioSink, final String name, final int id) {
        // Pairs the sink with a name and id. The destination is added last.
        return new ScenarioTest(this.connection, scenarioSink, name, id, this.messageType);
    }

    @Override    
    public final Scenario createInitializationScenario(final ScenarioSettings scenarioSettings, final ScenarioSettings.TestLevel testLevel, final String name) {
        // Passes the test level from ScenarioSettings through unchanged.
        return new InitializationScenario(this.connection, scenarioSettings, testLevel, name, this.messageType);
    }

    @Override
    public final Scenario createTestConfig(final RfTestListener listener, final RfTestListener.Mode mode, final List<TestCaseResult> list) {
        // Neither TestConfig overload forwards the destination. They differ only by a list of
        // results versus a single result.
        return new TestConfig(this.connection, listener, mode, list);
    }

    @Override
    public final Scenario createTestConfig(final RfTestListener listener, final RfTestListener.Mode mode, final TestCaseResult testCaseResult) {
        return new TestConfig(this.connection, listener, mode, testCaseResult);
    }

    @Override    
    public final Scenario createBtsTestScenario(final ScenarioSettings scenarioSettings, final long timeout, final String name) {
        // The timeout is a long passed without a unit conversion, so its unit is whatever the
        // scenario expects.
        return new BtsTestScenario(this.connection, scenarioSettings, timeout, name, this.messageType);
    }

    @Override    
    public final Scenario createBtsTestQueryScenario(final BtsTestQueryListener listener) {
        return new BtsTestQueryScenario(this.connection, listener, this.messageType);
    }

    @Override    
    public final Scenario createBtsTestEntryScenario(final StatusReporter statusReporter, final BtsTestEntry btsTestEntry) {
        return new BtsTestEntryScenario(this.connection, statusReporter, btsTestEntry, this.messageType);
    }

    @Override    
    public final Scenario createScenarioRunner(final StatusReporter statusReporter, final ScenarioSink scenarioSink, final int unitId, final int portId, final int mode, final long timeout, final int count) {
        // Seven caller values are forwarded, in the same order as the parameters, followed by the
        // destination.
        return new ScenarioRunner(this.connection, statusReporter, scenarioSink, unitId, portId, mode, timeout, count, this.messageType);
    }

    @Override
    public final Scenario createHwActivationScenario(final HwActivationListener listener, final int id) {
        // The only hardware-management method that takes an activation listener. It forwards the
        // id and destination.
        return new HwActivationScenario(this.connection, listener, id, this.messageType);
    }

    @Override
    public final Scenario createScenarioRunner(final StatusReporter statusReporter, final ScenarioSink scenarioSink, final int unitId, final int portId, final String name, final int count) {
        // Calls equals on the name, so a null name throws NullPointerException. A name matching
        // entry 6 of the text table returns a BtsTestScenario2 built with entry 7, and the sink
        // and count are then ignored. Any other name gets a ScenarioRunner. Neither branch
        // forwards the destination.
        if (name.equals(ScenarioFactory.texts[6])) {
            return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[7], unitId, portId);
        }
        return new ScenarioRunner(this.connection, statusReporter, scenarioSink, unitId, portId, name, count);
    }

    @Override
    public Scenario createTestScenario(final StatusReporter statusReporter, final int unitId, final int portId, final int mode, final long startTime, final long duration) {
        // The BtsTestScenario2 overloads each pass one fixed entry of the text table as the third
        // argument. Versions without an enabled flag pass null in the flag position. So this call
        // sends null, while the overload below sends Boolean.TRUE or FALSE.
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[19], unitId, portId, mode, startTime, duration, null, this.messageType);
    }

    @Override
    public Scenario createTestScenario(final StatusReporter statusReporter, final int unitId, final int portId, final int mode, final long startTime, final long duration, final boolean enabled) {
        // The conditional turns the primitive flag into a Boolean. This keeps null free to mean
        // "no flag given" in the overloads that do not take one.
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[16], unitId, portId, mode, startTime, duration, enabled ? Boolean.TRUE : Boolean.FALSE, this.messageType);
    }

    @Override
    public Scenario createTestScenario(final StatusReporter statusReporter, final int unitId, final int portId, final int mode, final long startTime, final long duration, final int count, final String name) {
        // Adds a count and name after the duration, reads a different table entry than the
        // overload without them, and still passes null for the flag.
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[18], unitId, portId, mode, startTime, duration, count, name, null, this.messageType);
    }

    @Override
    public Scenario createTestScenario(final StatusReporter statusReporter, final int unitId, final int portId, final int mode, final long startTime, final long duration, final int count, final String name, final boolean enabled) {
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[14], unitId, portId, mode, startTime, duration, count, name, enabled ? Boolean.TRUE : Boolean.FALSE, this.messageType);
    }

    @Override
    public Scenario createTestScenario(final StatusReporter statusReporter, final int unitId, final int portId, final int mode, final long startTime, final float level, final long duration) {
        // A fixed 3L is inserted between the start time and the level. The caller's duration comes
        // after the level.
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[9], unitId, portId, mode, startTime, 3L, level, duration, null, this.messageType);
    }

    @Override
    public Scenario createTestScenario(final StatusReporter statusReporter, final int unitId, final int portId, final int mode, final long startTime, final float level, final long duration, final boolean enabled) {
        // Same shape as the previous overload, with the enabled flag boxed in place of null and a
        // different table entry.
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[21], unitId, portId, mode, startTime, 3L, level, duration, enabled ? Boolean.TRUE : Boolean.FALSE, this.messageType);
    }

    @Override
    public Scenario createAlternativeTestScenario(final StatusReporter statusReporter, final int unitId, final int portId, final int mode, final long startTime, final long duration) {
        // Has the same parameters as the first createTestScenario overload but reads another table
        // entry (13 instead of 19). Only the method name decides which one a caller gets.
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[13], unitId, portId, mode, startTime, duration, null, this.messageType);
    }

    @Override
    public Scenario createAlternativeTestScenario(final StatusReporter statusReporter, final int unitId, final int portId, final int mode, final long startTime, final long duration, final boolean enabled) {
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[5], unitId, portId, mode, startTime, duration, enabled ? Boolean.TRUE : Boolean.FALSE, this.messageType);
    }

    @Override
    public Scenario createCustomTestScenario(final StatusReporter statusReporter, final int unitId, final int portId, final int mode, final long startTime, final long duration) {
        // The only variant that passes its table entry after the duration instead of as the third
        // argument, so the scenario sees it in a different constructor position.
        return new BtsTestScenario2(this.connection, statusReporter, unitId, portId, mode, startTime, duration, ScenarioFactory.texts[15], this.messageType);
    }

    @Override
    public Scenario createTestScenario(final StatusReporter statusReporter, final int unitId, final int portId, final int mode, final long startTime, final long duration, final long interval) {
        // When a call passes three long values after the mode, it resolves here rather than to the
        // level overload. A long converts to float, so both apply, but the all-long signature is
        // more specific.
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[1], unitId, portId, mode, startTime, duration, interval, null, this.messageType);
    }

    @Override
    public Scenario createTestScenario(final StatusReporter statusReporter, final int unitId, final int portId, final int mode, final long startTime, final long duration, final long interval, final boolean enabled) {
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[3], unitId, portId, mode, startTime, duration, interval, enabled ? Boolean.TRUE : Boolean.FALSE, this.messageType);
    }

    @Override
    public Scenario createAlternativeTestScenario(final StatusReporter statusReporter, final int unitId, final int portId, final int mode, final long startTime, final long duration, final long interval, final int count, final String name) {
        // The alternative form of the interval, count and name variant. Only the table entry
        // differs from the createTestScenario overload with the same parameters.
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[8], unitId, portId, mode, startTime, duration, interval, count, name, null, this.messageType);
    }

    @Override
    public Scenario createAlternativeTestScenario(final StatusReporter statusReporter, final int unitId, final int portId, final int mode, final long startTime, final long duration, final long interval, final int count, final String name, final boolean enabled) {
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[0], unitId, portId, mode, startTime, duration, interval, count, name, enabled ? Boolean.TRUE : Boolean.FALSE, this.messageType);
    }

    @Override
    public Scenario createTestScenario(final StatusReporter statusReporter, final int unitId, final int portId, final int mode, final long startTime, final long duration, final long interval, final int count, final String name) {
        // Takes the same values as the alternative overload above with a different table entry.
        // The flag position is null.
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[10], unitId, portId, mode, startTime, duration, interval, count, name, null, this.messageType);
    }

    @Override
    public Scenario createTestScenario(final StatusReporter statusReporter, final int unitId, final int portId, final int mode, final long startTime, final long duration, final long interval, final int count, final String name, final boolean enabled) {
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[4], unitId, portId, mode, startTime, duration, interval, count, name, enabled ? Boolean.TRUE : Boolean.FALSE, this.messageType);
    }

    @Override
    public Scenario createAlternativeTestScenario(final StatusReporter statusReporter, final int unitId, final int portId, final int mode, final long startTime, final long duration, final long interval) {
        // The alternative interval variant without a flag. It pairs with the next overload, which
        // boxes the flag.
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[20], unitId, portId, mode, startTime, duration, interval, null, this.messageType);
    }

    @Override
    public Scenario createAlternativeTestScenario(final StatusReporter statusReporter, final int unitId, final int portId, final int mode, final long startTime, final long duration, final long interval, final boolean enabled) {
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[12], unitId, portId, mode, startTime, duration, interval, enabled ? Boolean.TRUE : Boolean.FALSE, this.messageType);
    }

    @Override
    public Scenario createTestScenario(final StatusReporter statusReporter, final int unitId, final String name) {
        // The three unit-and-name variants read entries 17, 2 and 11 as the port and mode
        // arguments are added one after another.
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[17], unitId, name, this.messageType);
    }

    @Override
    public Scenario createTestScenario(final StatusReporter statusReporter, final int unitId, final String name, final int portId) {
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[2], unitId, name, portId, this.messageType);
    }

    @Override
    public Scenario createTestScenario(final StatusReporter statusReporter, final int unitId, final String name, final int portId, final int mode) {
        return new BtsTestScenario2(this.connection, statusReporter, ScenarioFactory.texts[11], unitId, name, portId, mode, this.messageType);
    }

    @Override
    public Scenario createScenarioRunner(final StatusReporter statusReporter, final ScenarioSink scenarioSink, final int unitId, final String name, final int portId, final int mode) {
        // Forwards the destination, while the overload with a count below does not. Adding a count
        // therefore also drops the factory's destination.
        return new ScenarioRunner(this.connection, statusReporter, scenarioSink, unitId, name, portId, mode, this.messageType);
    }

    @Override
    public Scenario createScenarioRunner(final StatusReporter statusReporter, final ScenarioSink scenarioSink, final int unitId, final String name, final int portId, final int mode, final int count) {
        return new ScenarioRunner(this.connection, statusReporter, scenarioSink, unitId, name, portId, mode, count);
    }

    @Override
    public Scenario createScenarioRunner(final Map<String, Object> map) {
        // Hands the whole map to the scenario. Which keys matter is decided by ScenarioRunner, not
        // by this factory.
        return new ScenarioRunner(this.connection, map);
    }

    @Override
    public Scenario createScenarioRunner(final StatusReporter statusReporter, final ScenarioSink scenarioSink, final int unitId, final String name, final int portId, final int mode, final int count, final boolean enabled, final int firstLimit, final int secondLimit, final int thirdLimit, final int fourthLimit, final String label) {
        // The four limits and the label are passed in parameter order, without the destination.
        return new ScenarioRunner(this.connection, statusReporter, scenarioSink, unitId, name, portId, mode, count, enabled, firstLimit, secondLimit, thirdLimit, fourthLimit, label);
    }

    @Override
    public Scenario createBtsInitScenario(final InitListener initListener, final Boolean enabled) {
        // The enabled value is a nullable Boolean and is passed without conversion, so null
        // reaches the scenario.
        return new BtsInitScenario(this.connection, initListener, enabled, this.messageType);
    }

    @Override
    public Scenario createBatteryBackupScenario(final BatteryBackupListener listener) {
        // Built without the destination, unlike the frequency status and software scenarios next
        // to it.
        return new BatteryBackupScenario(this.connection, listener);
    }

    @Override
    public Scenario createFrequencyStatusScenario(final FrequencyStatusListener listener) {
        return new FrequencyStatusScenario(this.connection, listener, this.messageType);
    }

    @Override
    public Scenario createSoftwareManagementScenario2(final FileTransferClient transferClient) {
        return new SoftwareManagementScenario2(this.connection, transferClient, this.messageType);
    }

    @Override
    public Scenario createRetryResetScenario(final InitListener initListener, final Boolean enabled) {
        // The retry reset takes the same nullable Boolean as the init scenario and forwards the
        // destination.
        return new RetryResetScenario(this.connection, initListener, enabled, this.messageType);
    }

    @Override
    public Scenario createResetScenario(final InitListener initListener) {
        return new ResetScenario(this.connection, initListener, this.messageType);
    }

    @Override
    public Scenario createConfiguredResetScenario(final InitListener initListener, final boolean firstOption, final boolean secondOption, final boolean thirdOption) {
        // Passes -1 as the id when none is given, so this call equals the next overload called
        // with id -1.
        return new ConfiguredResetScenario(this.connection, initListener, this.messageType, firstOption, secondOption, thirdOption, -1);
    }

    @Override
    public Scenario createConfiguredResetScenario(final InitListener initListener, final boolean firstOption, final boolean secondOption, final boolean thirdOption, final int id) {
        return new ConfiguredResetScenario(this.connection, initListener, this.messageType, firstOption, secondOption, thirdOption, id);
    }

    @Override
    public Scenario createResetScenario(final InitListener initListener, final int id) {
        // Adds an id to the plain reset. Both reset overloads forward the destination.
        return new ResetScenario(this.connection, initListener, id, this.messageType);
    }

    @Override    
    public Scenario createChangeScenario(final ChangeListener changeListener) {
        return new ChangeScenario(this.connection, changeListener, this.messageType);
    }

    @Override
    public Scenario createCabinetTestScenario(final CabinetTestListener listener, final int id, final boolean enabled, final int firstValue, final int secondValue, final int thirdValue, final int fourthValue, final int fifthValue, final int sixthValue, final int seventhValue) {
        // The seven integer values go in the given order after the id and flag. This factory does
        // not validate them.
        return new CabinetTestScenario(this.connection, listener, id, enabled, firstValue, secondValue, thirdValue, fourthValue, fifthValue, sixthValue, seventhValue, this.messageType);
    }

    @Override
    public Scenario createFileOperationScenario(final FileOperationListener listener, final int id, final long offset) {
        // Both file operation overloads leave out the destination. The second one adds a length
        // after the offset.
        return new FileOperationScenario(this.connection, listener, id, offset);
    }

    @Override
    public Scenario createFileOperationScenario(final FileOperationListener listener, final int id, final long offset, final long length) {
        return new FileOperationScenario(this.connection, listener, id, offset, length);
    }

    @Override
    public Scenario createFileSetTransferScenario(final FileSetTransferListener listener, final int id) {
        return new FileSetTransferScenario(this.connection, listener, id, this.messageType);
    }

    @Override
    public Scenario createFileSetTransferScenario(final FileSetTransferListener listener, final int id, final int firstValue, final int secondValue) {
        // Places the destination before the two values, while the single-value overload below
        // places the value before the destination.
        return new FileSetTransferScenario(this.connection, listener, id, this.messageType, firstValue, secondValue);
    }

    @Override
    public Scenario createFileSetTransferScenario(final FileSetTransferListener listener, final int id, final int value) {
        return new FileSetTransferScenario(this.connection, listener, id, value, this.messageType);
    }

    @Override
    public Scenario createFileSetTransferScenario(final FileSetTransferListener listener, final int id, final String path, final int firstValue, final int secondValue) {
        // The path overload is the only FileSetTransfer variant without the destination.
        return new FileSetTransferScenario(this.connection, listener, id, path, firstValue, secondValue);
    }

    @Override
    public Scenario createFileTransferScenario(final FileTransferListener listener, final int id, final String path) {
        // Always sends Boolean.TRUE for the flag, so it acts like the boolean overload below
        // called with true.
        return new FileTransferScenario(this.connection, listener, id, path, Boolean.TRUE, this.messageType);
    }

    @Override
    public Scenario createFileTransferScenario(final FileTransferListener listener, final int id, final String path, final boolean enabled, final String firstText, final String secondText, final String thirdText) {
        // Passes -1L as the size. The next-but-one overload takes the size from the caller, and
        // otherwise the two are the same.
        return new FileTransferScenario(this.connection, listener, id, path, enabled ? Boolean.TRUE : Boolean.FALSE, firstText, secondText, thirdText, -1L, this.messageType);
    }

    @Override
    public Scenario createFileTransferScenario(final FileTransferListener listener, final int id, final String path, final Boolean enabled, final int firstValue, final int secondValue) {
        // Takes a Boolean object and forwards it as is, so a null flag can reach the scenario. The
        // primitive overloads always send TRUE or FALSE.
        return new FileTransferScenario(this.connection, listener, id, path, enabled, firstValue, secondValue);
    }

    @Override
    public Scenario createFileTransferScenario(final FileTransferListener listener, final int id, final String path, final boolean enabled, final String firstText, final String secondText, final String thirdText, final long size) {
        return new FileTransferScenario(this.connection, listener, id, path, enabled ? Boolean.TRUE : Boolean.FALSE, firstText, secondText, thirdText, size, this.messageType);
    }

    @Override
    public Scenario createFileTransferScenario(final FileTransferListener listener, final int id, final String path, final boolean enabled) {
        return new FileTransferScenario(this.connection, listener, id, path, enabled ? Boolean.TRUE : Boolean.FALSE, this.messageType);
    }

    @Override
    public Scenario createAntennaConfigurationUpload(final FileTransferClient transferClient, final File file) {
        // Forwards the file object and transfer client together with the current destination.
        return new AntennaConfigurationUpload(this.connection, transferClient, file, this.messageType);
    }

    @Override
    public Scenario createHwManagementScenario(final ScenarioCallback scenarioCallback, final int id, final String name) {
        // The three hardware-management overloads take an id, a name or both. Each forwards the
        // destination.
        return new HwManagementScenario(this.connection, scenarioCallback, id, name, this.messageType);
    }

    @Override
    public Scenario createHwManagementScenario(final ScenarioCallback scenarioCallback, final int id) {
        return new HwManagementScenario(this.connection, scenarioCallback, id, this.messageType);
    }
    
    @Override
    public Scenario createHwManagementScenario(final ScenarioCallback scenarioCallback, final String name) {
        return new HwManagementScenario(this.connection, scenarioCallback, name, this.messageType);
    }

    @Override
    public Scenario createAutoconfScenario(final AutoconfListener autoconfListener, final AutoconfListener.AutoconfCallback autoconfCallback) {
        // Passes both the listener and its nested callback type. The destination comes last.
        return new AutoconfScenario(this.connection, autoconfListener, autoconfCallback, this.messageType);
    }

    @Override
    public Scenario createTrsScenario(final TrsListener listener, final String name) {
        return new TrsScenario(this.connection, listener, name, this.messageType);
    }

    @Override    
    public final Scenario createStartScenario(final StartListener listener, final boolean enabled, final String name) {
        // The flag and name go through in the order given.
        return new StartScenario(this.connection, listener, enabled, name, this.messageType);
    }

    @Override    
    public Scenario createHwParameterScenario(final HwParameterListener listener, final int id, final String name, final HwParameter parameter) {
        // Passes the hardware parameter object by reference after the id and name.
        return new HwParameterScenario(this.connection, listener, id, name, parameter, this.messageType);
    }

    @Override
    public Scenario createTechLogFilesScenario(final TechLogFilesListener listener, final FileTransferClient transferClient, final String source, final String target, final boolean enabled, final List<String> list) {
        // Overloads without the option parameter pass false for it. So this call equals the next
        // overload called with option false.
        return new TechLogFilesScenario(this.connection, listener, transferClient, source, target, enabled, list, false, this.messageType);
    }

    @Override
    public Scenario createTechLogFilesScenario(final TechLogFilesListener listener, final FileTransferClient transferClient, final String source, final String target, final boolean enabled, final List<String> list, final boolean option) {
        return new TechLogFilesScenario(this.connection, listener, transferClient, source, target, enabled, list, option, this.messageType);
    }

    @Override
    public Scenario createTechLogFilesScenario(final TechLogFilesListener listener, final FileTransferClient transferClient, final String source, final String target, final boolean enabled) {
        // The variant without a list follows the same rule and sends false when no option is
        // given.
        return new TechLogFilesScenario(this.connection, listener, transferClient, source, target, enabled, false, this.messageType);
    }

    @Override
    public Scenario createTechLogFilesScenario(final TechLogFilesListener listener, final FileTransferClient transferClient, final String source, final String target, final boolean enabled, final boolean option) {
        return new TechLogFilesScenario(this.connection, listener, transferClient, source, target, enabled, option, this.messageType);
    }

    @Override
    public Scenario createTechLogFileScenario(final TechLogFilesListener listener, final FileTransferClient transferClient, final String source, final String target, final List<String> list, final boolean enabled) {
        // Takes the TechLogFilesListener type, while the single-listener overload below takes
        // TechLogFileListener, so the listener type alone separates them.
        return new TechLogFileScenario(this.connection, listener, transferClient, source, target, list, enabled, this.messageType);
    }

    @Override
    public Scenario createTechLogFileScenario(final TechLogFileListener listener) {
        return new TechLogFileScenario(this.connection, listener, this.messageType);
    }

    @Override
    public Scenario createTechLogFileFilterScenario(final TechLogFileListener listener, final BiPredicate<String, Integer> biPredicate) {
        // The predicate receives a String and an Integer. When no predicate is given, the overload
        // below builds the scenario without one.
        return new TechLogFileFilterScenario(this.connection, listener, this.messageType, biPredicate);
    }

    @Override
    public Scenario createTechLogFileFilterScenario(final TechLogFileListener listener) {
        return new TechLogFileFilterScenario(this.connection, listener, this.messageType);
    }

    @Override
    public Scenario createCategoryUpdateScenario(final CategoryListener listener, final List<Category> list) {
        // The category list is passed by reference to the update scenario. The query needs only
        // the listener.
        return new CategoryUpdateScenario(this.connection, listener, list, this.messageType);
    }

    @Override
    public Scenario createCategoryQueryScenario(final CategoryListener listener) {
        return new CategoryQueryScenario(this.connection, listener, this.messageType);
    }

    @Override
    public Scenario createFileListScenario(final FileListListener listener, final List<String> list) {
        // Passes the fixed value 121 where the other overloads take a caller-supplied id. The
        // path-and-file FileSetTransfer overload below does the same.
        return new FileListScenario(this.connection, listener, 121, list, this.messageType);
    }

    @Override
    public Scenario createTechLogInfoScenario(final TechLogInfoListener listener) {
        // Builds the second TechLogFile scenario class for info requests, with the destination.
        return new TechLogFileScenario2(this.connection, listener, this.messageType);
    }

    @Override
    public Scenario createFileSetTransferScenario(final FileSetTransferListener listener, final String path, final File file) {
        // Leaves out the destination and uses the same fixed 121 as the file list method.
        return new FileSetTransferScenario(this.connection, listener, 121, path, file);
    }

    @Override
    public Scenario createSfpDataMonitor(final SfpDataListener listener) {
        return new SfpDataMonitor(this.connection, listener, this.messageType);
    }

    @Override
    public Scenario createVswrMonitor(final List<Integer> list, final VswrListener listener) {
        // Without an interval argument, the monitor is built by the constructor that takes none.
        // The overload below passes the caller's interval.
        return new VswrMonitor(this.connection, list, listener, this.messageType);
    }

    @Override
    public Scenario createVswrMonitor(final List<Integer> list, final int interval, final VswrListener listener) {
        return new VswrMonitor(this.connection, list, interval, listener, this.messageType);
    }

    @Override
    public Scenario createHwStateScenario(final HwStateListener listener, final HwManagementConfig hwManagementConfig) {
        // Forwards the hardware management config together with the destination.
        return new HwStateScenario(this.connection, listener, hwManagementConfig, this.messageType);
    }

    @Override
    public Scenario createAutoconnTrsScenario(final AutoconnTrsListener listener) {
        // Built without the destination, while both clear-autoconnection overloads below forward
        // it.
        return new AutoconnTrsScenario(this.connection, listener);
    }

    @Override
    public Scenario createClearAutoconnScenario(final ClearAutoconnListener listener) {
        return new ClearAutoconnScenario(this.connection, listener, this.messageType);
    }

    @Override
    public Scenario createClearAutoconnScenario(final ClearAutoconnListener listener, final boolean firstOption, final boolean secondOption, final boolean thirdOption) {
        // The three options are passed after the destination, in the order given.
        return new ClearAutoconnScenario(this.connection, listener, this.messageType, firstOption, secondOption, thirdOption);
    }

    @Override
    public Scenario createSoftwareManagementScenario(final SoftwareManagementListener listener) {
        return new SoftwareManagementScenario(this.connection, listener, this.messageType);
    }

    @Override
    public Scenario createAuthenticationScenario(final AuthenticationListener listener, final String user, final String password) {
        // The user and password are passed through unchanged, and the destination is not
        // forwarded.
        return new AuthenticationScenario(this.connection, listener, user, password);
    }

    @Override
    public Scenario createServiceAccountScenario(final ServiceAccountListener listener, final ServiceAccountSettings settings) {
        // The service-account, backhaul, RAE and self-test methods from here on all leave out the
        // destination.
        return new ServiceAccountScenario(this.connection, listener, settings);
    }

    @Override
    public Scenario createRetryScenario(final BackhaulParamsListener listener, final boolean enabled) {
        return new RetryScenario(this.connection, listener, enabled);
    }

    @Override
    public Scenario createSetupScenario(final BackhaulParamsListener listener, final BackhaulParams params) {
        // The backhaul parameters object is passed by reference to the setup scenario.
        return new SetupScenario(this.connection, listener, params);
    }

    @Override
    public Scenario createRaeStatusScenario(final RaeStatusListener listener, final int id) {
        return new RaeStatusScenario(this.connection, listener, id);
    }

    @Override
    public Scenario createRaeReadScenario(final RaeReadListener listener, final int id, final RaeValue raeValue) {
        return new RaeReadScenario(this.connection, listener, id, raeValue);
    }

    @Override
    public Scenario createRaeWriteScenario(final RaeWriteListener listener, final int id, final RaeValue raeValue, final RaeWriteMode writeMode) {
        // The write mode is given after the value object, and the RAE range method below adds
        // lower and upper limits in that order.
        return new RaeWriteScenario(this.connection, listener, id, raeValue, writeMode);
    }

    @Override
    public Scenario createRaeRangeScenario(final RaeRangeListener listener, final int id, final RaeValue raeValue, final RaeLimit lowerLimit, final RaeLimit upperLimit) {
        return new RaeRangeScenario(this.connection, listener, id, raeValue, lowerLimit, upperLimit);
    }

    @Override
    public Scenario createSelfTestScenario(final SelfTestListener listener) {
        return new SelfTestScenario(this.connection, listener);
    }

    @Override
    public Scenario createRemoteSelfTest(final RemoteSelfTestListener listener, final String name) {
        // The name is forwarded unchanged with the connection.
        return new RemoteSelfTest(this.connection, listener, name);
    }

    @Override
    public Scenario createFileTransferSelfTest(final SelfTestFileListener listener) {
        return new FileTransferSelfTest(this.connection, listener);
    }
}
