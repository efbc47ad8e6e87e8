/*
 * Builds scenario objects on request. Each create method picks one concrete scenario class and one
 * of its constructor overloads, and returns the new instance as a Scenario. Every scenario gets
 * the factory's current connection, and most also get the current message destination. Both are
 * read at the moment of creation, so setConnection and setMessageType affect only scenarios built
 * afterwards. The three performance builders also share one lazily created PerformanceFileHandler.
 * A static string table, decoded once when the class loads, supplies the selector text that the
 * BtsTestCommandScenario builders pass to that class.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigParams;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigScenario;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ErrorReporter;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.RetryConfigScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcNonOpBackhaulScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BtsController;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ScenarioExecutor;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaAdjustScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaConfigScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFileScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaIndexScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaReporter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaResetScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaStateScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaToggleTask;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.ScenarioHandler;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring.PimListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring.PimMonitor;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeEntryScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeGroupScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeItemScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaSetupScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEventSink;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeGroupEventSink;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeItemEventSink;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeLimit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOptions;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeResult;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeResultListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitor;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationTarget;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthMode;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthRequest;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthScenario2;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupConfig;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsEventScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsQueryScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenarioTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCommandScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestLevelScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestMode;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestMode.BtsTestModeValue;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestQuery;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestTarget;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestTimedScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestType;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestItem;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestListener.RfTestMode;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.MonitorListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpMonitorScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest2;
import com.nokia.em.bts.coreasset.scenario.cabinettests.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationKind;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationMode;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferKind;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.DifferenceOptions;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.DifferenceOptions.DifferenceLimits;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.DifferenceOptions.DifferenceMode;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.DifferenceOptions.DifferenceSelector;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyBatchScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceCreateScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRunScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSource;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyItem;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyItemScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoListener;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoScenario;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoTarget;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsCallback;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsManagementScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsManagementScenario2;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsSettingHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigData;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigHandler2;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigOptions;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigurationScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareCheckScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwAdminScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwControlScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwDevice;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwIndexedScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwIndexedTarget;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwItemRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwItemScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario2;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwNoticeType;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwQuery;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwQuery.QueryMode;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwQuery.QueryOption;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwQueryScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwState;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusHandler.ConfigFlags;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwTaskInfo;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InterruptibleHwScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.StateHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.StatusListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.TrsScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFileScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceUploader;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.FileResolver;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerfSession;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerfTarget;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceFileHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.TransferSession;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTest2;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestRequest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestType;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.ResultListener;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario2;
import com.nokia.em.bts.coreasset.scenario.reset.ResetWithOptions;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountOptions;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountType;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndConfig;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndScenario;
import com.nokia.em.bts.coreasset.scenario.snapshotcanceling.SnapshotCancelScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResultHandler;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementConfig;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareTask;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareUploadScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.AppConfig;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioMonitor;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFetchScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileTask;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilterKind;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogItem;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogPollScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogResultListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario3;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSource;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTask;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.routing.Destination;
import com.nokia.em.poseidon.frameworks.raml.RamlContext;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/*
 * Concrete factory implementation for creating various BTS scenarios.
 */
public class OperationFactory implements OperationSource {

    /**
     * Transport handed to every scenario built here and to the performance collector. A scenario
     * keeps the reference it was given, so replacing this field later does not move scenarios that
     * already exist.
     */
    private BtsConnection            connection;
    /**
     * Starts as Destination.BTS unless the two-argument constructor overrides it. It is passed to
     * most, but not all, scenario constructors.
     */
    private Destination              messageType  = Destination.BTS;
    /**
     * Stays null until the first performance builder runs. After that, the same instance is reused
     * by every TransferSession this factory creates, and setConnection keeps it pointed at the
     * current transport.
     */
    private PerformanceFileHandler   collector;
    /**
     * Static, so one value is shared by every factory instance. It is written by setTransferConfig
     * and read back as a new object by getTransferConfig.
     */
    private static FileTransferRequest transferConfig;
    /**
     * Static and public, so it is shared across instances and can be written from outside. The two
     * indexed performance builders read it and, depending on CoreAssetState.toggled, either flip
     * it or flip that other flag.
     */
    public static boolean toggled;
    /**
     * Filled once by the static block below. The command-style builders then only read it, each at
     * its own fixed index.
     */
    private static final String[] strings;

    // Strings are kept XOR-encoded and decoded once when the class loads.
    static {
        // There are 22 entries, indices 0 to 21, and the builders below read entries by position.
        // Reordering or removing an entry therefore changes which selector each builder sends.
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        // The output array has the same length as the input, so strings[n] is always the decoded
        // form of encoded[n].
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            // toCharArray returns a newly allocated array, so the XOR below can overwrite it in
            // place without touching the literal.
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                // The five masks repeat by character position. Position 0 uses 60, position 3 uses
                // 89, position 7 uses 121 because 7 % 5 is 2, and position 9 uses the default 5.
                switch (k % 5) {
                    case 0:
                        mask = 60;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 121;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    default:
                        mask = 5;
                        break;
                }
                // The XOR yields an int, so it is cast back to char. Every mask is below 128, so
                // only the low seven bits of a character can change. Applying the same mask twice
                // returns the original character.
                chars[k] = (char) (chars[k] ^ mask);
            }
            // intern makes decoded values that are equal share one pooled String instance.
            strings[n] = new String(chars).intern();
        }
    }

    // ******************************************************************************
    //  Ctors
    // ******************************************************************************

    /**
     * Construct a new factory for creating scenarios
     * based on a particular message transport connection.
     *
     * @param connection The transport for scenario messages.
     */
    public OperationFactory (
        final BtsConnection connection)
    {
        // This constructor leaves messageType at its Destination.BTS default and the collector
        // unset.
        this.connection	= connection;
    } // OperationFactory()


    public OperationFactory (
    		final BtsConnection connection,
    		final Destination messageType)
    {
    	this.connection = connection;
    	// Use this constructor when scenarios must be routed to a destination other than the
    	// default. No null check is made, so a null value is passed on to later scenarios.
    	this.messageType = messageType;
    } // OperationFactory()

    // ******************************************************************************
    
    /**
     * Enable changing of the message transport connection.
     * 
     * @param connection A message transport interface.
     */
    public void setConnection (BtsConnection connection)
    { 
        // Only scenarios and the collector created or re-pointed after this call see the new
        // transport. Scenarios already handed out still hold the previous one.
        this.connection = connection;
        // The collector exists only after a performance builder has run. When it is still null
        // there is nothing to update, and the lazy creation later will pick up this new
        // connection.
        if (collector != null) {
            // The collector is detached first and only then given the new transport. This order
            // keeps it from being bound to the old connection while it receives the new one.
            collector.detach ();
            collector.setConnection (connection);
        }
    } // setConnection()

    
    // ******************************************************************************
    
    public Destination getMessageType ()
    {
        // Returns the destination that the next builder call will pass on.
        return (messageType);
    } // getMessageType()
    

    public void setMessageType (Destination messageType)
    {
        // Affects only scenarios created after this call, because each builder copies the field's
        // value into the scenario's constructor at creation time.
        this.messageType = messageType;
    } // setMessageType()

    
    // ******************************************************************************
    
	public static void setTransferConfig (
        FileTransferRequest transferConfig)
    {
        // Stores the caller's own object, not a copy, in the static field shared by all factories.
        OperationFactory.transferConfig = transferConfig;
        
        return;
    } // setTransferConfig()
    

    public static FileTransferRequest getTransferConfig ()
    {
        // Returns null when no configuration was set or null was stored. Otherwise it returns a
        // new FileTransferRequest built from the stored server address, port, user name and
        // password, so a caller never receives the stored instance itself.
        return ((transferConfig == null) ? null 
                : new FileTransferRequest (
                            transferConfig.getServerAddress(),
                            transferConfig.getServerPort(), 
                            transferConfig.getUserName(), 
                            transferConfig.getPassword()));
            
    } // getTransferConfig()
    

    // ******************************************************************************
    // OperationSource methods
    // ******************************************************************************
    
    /** 
     * Create a new commissioning scenario.
     *  
     * @param callback A handler of scenario outcomes. 
     * @return A runnable scenario instance.
     */
    @Override
    final public Scenario createCommissioning (
		final CommissioningListener callback)
    {
		// The commissioning scenario gets the connection and the callback but not messageType.
		return (new CommissioningScenario (callback, connection));
	}
        
    // ******************************************************************************
    
    /**
     * Create a new frequency difference scenario.
     *
     * @return A runnable scenario instance.
     */
    @Override
    final public Scenario createFrequencyDifference (
        final DifferenceOptions options,
        final DifferenceSelector selection,
        final DifferenceLimits limits,
        final DifferenceMode mode)
    {
        // This is the most complete frequency difference overload: it also forwards the mode,
        // placed just before messageType.
        return (new FrequencyDifferenceRunScenario (
                        connection, options, selection, limits, mode, messageType));
    }
        
        
    // ******************************************************************************
    
    /**
     * Create a new frequency difference scenario without a file name.
     *
     * @return A runnable scenario instance.
     */
    @Override
    final public Scenario createFrequencyDifferenceBasic (
        final DifferenceOptions options,
        final DifferenceSelector selection,
        final DifferenceLimits limits)
    {
        // Same scenario class as createFrequencyDifference, but the overload without a mode, so
        // the constructor's own handling of the missing mode applies.
        return (new FrequencyDifferenceRunScenario (
            connection, options, selection, limits, messageType));
    }
    
    // ******************************************************************************
    
	/**
	 * Create a new frequency difference scenario that
	 * specifies a bin file name.
	 *
	 * @return A runnable scenario instance.
	 */
    @Override
    final public Scenario createFrequencyDifferenceNamed (
        final DifferenceOptions options,
        final DifferenceSelector selection,
        final String binFileName,
        final DifferenceLimits limits)
    {
        // Picks the overload that takes the bin file name, placed between selection and limits as
        // in the factory signature.
        return (new FrequencyDifferenceRunScenario (
                        connection, options, selection, binFileName, limits, messageType));
    }

    // ******************************************************************************

    @Override
    final public Scenario createHwQuery (   
        final HwQuery query,
        final QueryMode queryMode,
        final int index,
        final int address,
        final QueryOption queryOption)
    {
        // Index, address and query option are forwarded as given, with no range checks here.
        return (new HwQueryScenario (
                        connection, query, queryMode, index, address, queryOption, messageType));
    }


    @Override
    final public Scenario createHwNotice (
        final HwNoticeType noticeType,
        final boolean enable)
    {
        // Builds an InterruptibleHwScenario from the notice type and the enable flag; whether the
        // notice is switched on or off is decided by that flag.
        return (new InterruptibleHwScenario (
                        connection, noticeType, enable, messageType));
    }

    // ******************************************************************************
    
    @Override
    final public Scenario createGpsSetting (
		GpsSettingHandler handler,
		int gpsChangeScenario,
		boolean bool)
	{
    	// The int change-scenario code and the boolean are forwarded in their declared order,
    	// followed by messageType.
    	return (new GpsManagementScenario (connection, handler, gpsChangeScenario, bool, 
                messageType));
	}
    // ******************************************************************************

    @Override
    final public Scenario createGpsPosition (
        final GpsCallback scenarioHandler,
        final int requestInterval)
    {
        // The position scenario gets the callback and request interval but not messageType, unlike
        // the GPS setting builder above.
        return (new GpsManagementScenario2 (
            connection, scenarioHandler, requestInterval));
    }

    // ******************************************************************************
        
    @Override
    public Scenario createRaeOperation (
        final RaeTarget scenarioHandler,
        final int request)
    {
        // Not final, unlike most builders here, so a subclass may override it. The scenario is
        // built without messageType.
        return (new AntennaRaeScenario (
            connection, scenarioHandler, request));
    }
    
	// ******************************************************************************
    
    @Override
    final public Scenario createTechLogWithMap (
		final TechLogSource source,
        final String binFileName,
		final int logLevel,
        final Map<Long, Long> parameters)
    {
		// This is one of four TechLogTask overloads used by this factory. It carries the bin file
		// name, log level and the map of long parameters.
		return (new TechLogTask (connection, source, binFileName, 
                    logLevel, parameters, messageType));
	}


	// ******************************************************************************

	@Override
    final public Scenario createTechLogList (
        final TechLogSource source,
		final int logLevel,
        final List<TechLogItem> entries)
	{
		// This TechLogTask overload takes a list of TechLogItem entries instead of a map and file
		// name.
		return (new TechLogTask (connection, source, logLevel, entries, messageType));
	}

    // ******************************************************************************
    
	@Override
    final public Scenario createTechLog (
		final TechLogSource source)
	{
		// This is the minimal TechLogTask overload: only connection and source, and no
		// messageType.
		return (new TechLogTask (connection, source));
	}
	
	// ******************************************************************************

	@Override
    final public Scenario createTechLogNamed (
		final TechLogSource source,
		final String binFileName)
	{
		// This overload adds only the bin file name and messageType to the source.
		return (new TechLogTask (connection, source, binFileName, messageType));
	}

	// ******************************************************************************
	
    @Override
    final public Scenario createTechLogFile (
        final TechLogSource logEntry,
        final String fileName)
    {
        // The file name comes before messageType here. The list overload below reverses that
        // order.
        return (new TechLogFileTask (
            connection, logEntry, fileName, messageType));
    }

    
    // ******************************************************************************
    
    @Override
    final public Scenario createTechLogFileList (
		final TechLogSource logEntry,
		final String dataFileName,
		final List<Integer> intervals)
    {
        // In this overload messageType is placed before the data file name and the interval list,
        // so keep this argument order when changing the call.
        return (new TechLogFileTask (
        connection, logEntry, messageType, dataFileName, intervals));
    }


    // ******************************************************************************
    
    @Override
    final public Scenario createSetRnd (
		final SetRndConfig setRndConfiguration, final String fileName)
	{
		// File name first, then messageType.
		return (new SetRndScenario (connection, setRndConfiguration, fileName,
                    messageType));
	}
		
    // ******************************************************************************

	@Override
    final public Scenario createSetRndList (
		final SetRndConfig setRndConfiguration,
        final String fileName,
		final List<Integer> rsFileFamily)
	{
		// messageType is placed before the file name here, unlike the overload above, followed by
		// the file family list.
		return (new SetRndScenario (connection, setRndConfiguration, messageType,
                    fileName, rsFileFamily));
	}


	// ******************************************************************************
    
	@Override
    final public Scenario createAntennaIndex (
		final AntennaReporter reporter,
		final int adjustCount)
	{
		// Despite the builder's name, this creates an AntennaResetScenario, with adjustCount
		// forwarded unchanged.
		return (new AntennaResetScenario (connection, reporter, adjustCount, 
                    messageType));
	}
	
	// ******************************************************************************

	
	@Override
	final public Scenario createAntennaRange (
		final AntennaReporter reporter,
		final int address,
		final float fine,
		final float course)
	{
	    // The address and the two float values are forwarded in the order address, fine, course.
	    return (new AntennaAdjustScenario (
	        connection, reporter, address, fine, course, messageType));
	}
	
	// ******************************************************************************

	@Override
	final public Scenario createAntennaToggle (
	    final AntennaReporter reporter,
	    final int address,
	    final boolean state)
	{
	    // Builds an AntennaToggleTask, with the boolean state forwarded as the requested setting.
	    return (new AntennaToggleTask (connection, reporter, address, state, messageType));
	}
	
	// ******************************************************************************

	@Override
    final public Scenario createAntennaBytes (
		final ScenarioHandler handler,
		final int iuantIndex,
		final Float confirmTimeout,
		final Byte[] responseTimeout)
	{
		// The boxed Float and the Byte array select this AntennaConfigScenario overload. Either
		// may be null, and it is forwarded without checks.
		return (new AntennaConfigScenario (
                    connection, handler, iuantIndex, confirmTimeout, responseTimeout, messageType));
	}

	// ******************************************************************************

	@Override
    final public Scenario createAntennaFloats (
        final ScenarioHandler handler,
		final int iuantIndex,
		final float iuantCount,
		final float iuantTilt)
	{
		// The same scenario class as createAntennaBytes; the primitive float arguments select the
		// other constructor overload.
		return (new AntennaConfigScenario (
                    connection, handler, iuantIndex, iuantCount, iuantTilt, messageType));
	}

	// ******************************************************************************

	@Override
    final public Scenario createAntennaInts (
        final ScenarioHandler handler,
		final int unitIndex,
		final int iuantIndex)
	{
		// Builds an AntennaIndexScenario from the unit index and the index forwarded as
		// iuantIndex.
		return (new AntennaIndexScenario (
                    connection, handler, unitIndex, iuantIndex, messageType));
	}

	// ******************************************************************************

	@Override
    final public Scenario createAntennaIntFloat (
        final ScenarioHandler handler,
		final int unitIndex,
		final int iuantIndex,
		final float unitType)
	{
		// The float third argument leads to AntennaStateScenario, not the index scenario used by
		// createAntennaInts.
		return (new AntennaStateScenario (
                    connection, handler, unitIndex, iuantIndex, unitType, messageType));
	}

    // ******************************************************************************
    
    @Override
    final public Scenario createPerformance (
		final PerfTarget perf,
		final FileTransferListener2 device,
		final String unit,
		final Map iuantIndex,
		final boolean iuantCount)
	{
        // The collector is created lazily with the connection current at this moment. Later calls
        // from any of the three performance builders reuse it.
        if (collector == null)
            collector = new PerformanceFileHandler (connection);
        
		// The raw Map and the boolean are forwarded unchanged. The shared collector is handed in
		// so the session can use it.
		return (new TransferSession (
        	connection, perf, device, collector, unit, iuantIndex, iuantCount, 
                messageType));
    }
    

    // ******************************************************************************
    
    @Override
    final public Scenario createPerformanceWithIndex (
    		final FileResolver resolver,
    		final PerfTarget perf,
    		final FileTransferListener2 device,
    		final String unit,
    		final Map iuantIndex,
    		final boolean iuantCount)
    {
        TransferSession session;

        // The static flag is captured before any work, so the update below is based on its value
        // at entry.
        boolean oldState = toggled;

        if (collector == null)
            collector = new PerformanceFileHandler (connection);
        // Every session from this factory shares one collector. A new resolver therefore replaces
        // the one that sessions created earlier also see through that shared object.
        collector.setResolver (resolver);
        session =
            new TransferSession (
                connection, perf, device, collector, unit, iuantIndex, iuantCount,
                messageType);
        
        // Only when CoreAssetState.toggled is set does the static flag change, to the inverse of
        // its entry value. For example, entry false with CoreAssetState.toggled true leaves
        // toggled true; with CoreAssetState.toggled false it stays false.
        if (CoreAssetState.toggled)
            toggled = !oldState;

        return (session);
    }
    

    // ******************************************************************************

    @Override
    final public Scenario createPerformanceWithSession (
    		final PerfSession session,
    		final FileResolver resolver,
    		final PerfTarget perf,
    		final FileTransferListener2 device,
    		final String unit,
    		final Map iuantIndex,
    		final boolean iuantCount)
    {
        TransferSession scenario;

        // The factory's static flag is read at entry; its value decides below whether
        // CoreAssetState.toggled is flipped.
        boolean oldState = toggled;

        if (collector == null)
            collector = new PerformanceFileHandler (connection);
        // Both the resolver and the listener are installed on the shared collector before the
        // session is built, so the new session starts with them in place.
        collector.setResolver (resolver);
        // The same PerfSession is registered as the collector's listener and is also passed to the
        // TransferSession constructor below.
        collector.setListener (session);

        scenario =
            new TransferSession (
                connection, perf, session, device, collector, unit, iuantIndex, iuantCount,
                messageType);

            // When the factory flag was true at entry, CoreAssetState.toggled is inverted. For
            // example, true becomes false. When the factory flag was false, neither flag changes
            // in this method.
            if (oldState)
                CoreAssetState.toggled = !CoreAssetState.toggled;

        return (scenario);
    }
    
    
    
    // ******************************************************************************
    
    /**
     * Create a new frequency difference data scenario.
     * 
     * @return A runnable scenario instance.
     */
    @Override
    final public Scenario createFrequencyData (
        final ScenarioCallback options,
        final FileTransferListener2 selection)
    {
        // The constructor receives the transfer listener before the callback, the reverse of this
        // method's parameter order, so keep that order when editing the call.
        return (new FrequencyDifferenceDataScenario (
                    connection, selection, options, messageType));
    }
    

    // ******************************************************************************
    
	@Override
    final public Scenario createFrequencyDataNamed (
		final ScenarioCallback options,
		final FileTransferListener2 selection,
        final String dataFileName,
        final String streamGuid)
    {
		// Same argument order as createFrequencyData, with the data file name and stream
		// identifier appended after messageType.
		return (new FrequencyDifferenceDataScenario (
                    connection, selection, options, messageType, dataFileName, streamGuid));
    }
    

    // ******************************************************************************
    
    @Override
    final public Scenario createSoftwareFile (
        final FileTransferListener2 callback,
        final File software,
        final boolean isLocalBts)
    {
        // The file and the isLocalBts flag are forwarded unchanged. This overload has no result
        // handler.
        return (new SoftwareUploadScenario (
            connection, callback, software, isLocalBts, messageType));
    }

    // ******************************************************************************

    @Override
    final public Scenario createSoftwareFileWithSource (
        final FileTransferListener2 callback,
        final ResultHandler source,
        final File software,
        final boolean isLocalBts)
    {
        // This overload adds the ResultHandler between the listener and the file.
        return (new SoftwareUploadScenario (
        	connection, callback, source, software, isLocalBts, messageType));
    }
    

    // ******************************************************************************
    
	@Override
    final public Scenario createSoftwareTask (
		final FileTransferListener2 callback)
	{
		// Builds a SoftwareTask with only the transfer callback and the destination.
		return (new SoftwareTask (connection, callback, messageType));
	}

	// ******************************************************************************

	@Override
    final public Scenario createLicence (
		final LicenceListener source,
		final String fileName)
	{
		// Builds a LicenceFileScenario, a different class from the LicenceScenario used by the
		// next three builders.
		return (new LicenceFileScenario (
                    connection, source, fileName, messageType));
	}

	// ******************************************************************************

	@Override
    final public Scenario createLicenceTimed (
        final LicenceListener source,
	    final long timeout)
	{
		// Passes null for the licence name together with the caller's timeout.
		return (
            new LicenceScenario (
                connection, source, null, timeout, messageType));
	}
	
	// ******************************************************************************

	@Override
    final public Scenario createLicenceNamed (
		final LicenceListener source,
		final String licence)
	{
		// Passes the licence name with -1L in the timeout slot, whereas createLicenceTimed passes
		// a real timeout and a null name.
		return (
            new LicenceScenario (
        		connection, source, licence, -1L, messageType));
	}

	// ******************************************************************************
	
	@Override
    final public Scenario createLicenceDefault (
		final LicenceListener source)
	{
		// Passes a null name and -1L, so it matches createLicenceNamed called with a null licence.
		return (
            new LicenceScenario (
                connection, source, null, -1L, messageType));
	}

	// ******************************************************************************

	@Override
    final public Scenario createLicenceCheck (
		final LicenceListener source,
		final String fileName)
	{
		// Builds a LicenceUploader from the listener and file name.
		return (new LicenceUploader (connection, source, fileName, messageType));
	}


    // ******************************************************************************

    @Override
    final public Scenario createFrequencyFetch (
        final FrequencyDifferenceSource source)
    {
        // This is the plain fetch overload; the indexed variant below adds an index and a name
        // after messageType.
        return (new FrequencyDifferenceScenario (connection, source, messageType));
    }

    // ******************************************************************************
    
    @Override
    public Scenario createFrequencyFetchIndexed (
        final FrequencyDifferenceSource source,
        final int index,
        final String name)
    {
        // Not final, so a subclass may override it. The index and name follow messageType in the
        // constructor call.
        return (new FrequencyDifferenceScenario (connection, source, messageType, index,
                    name));
    }
    

    // ******************************************************************************
        
    @Override
    final public Scenario createFrequencyStop (
		final FrequencyDifferenceSource options)
    {
        // Despite the Stop in the name, this builds a FrequencyDifferenceCreateScenario from the
        // given source.
        return (new FrequencyDifferenceCreateScenario (connection, options, messageType));
    }
    

    // ******************************************************************************
    
    @Override
    final public Scenario createFrequencyBatch (
		final FrequencyDifferenceSource source,
		final int index)
	{
		// The index is placed before messageType here. In the named variant, the mode and
		// retransmit value follow messageType.
		return (new FrequencyBatchScenario (connection, source, index, messageType));
	}

	// ******************************************************************************

	@Override
	final public Scenario createFrequencyBatchNamed (
		final FrequencyDifferenceSource source,
		final int index,
		final int mode,
		final String retransmit)
	{
		// The int mode and the retransmit string are appended after messageType, which selects the
		// longer FrequencyBatchScenario overload.
		return (new FrequencyBatchScenario (
                    connection, source, index, messageType, mode, retransmit));
	}

    // ******************************************************************************

	@Override
    public Scenario createFrequencyItem (
		final FrequencyItem source)
	{
        // Builds a FrequencyItemScenario for the item, routed to the current destination.
        return (new FrequencyItemScenario (connection, source, messageType));
	}

	// ******************************************************************************

	@Override
    public Scenario createFrequencyItemNamed (
		final FrequencyItem source,
		final String retransmit)
	{
        // Same as createFrequencyItem, with the retransmit string appended after messageType.
        return (new FrequencyItemScenario (connection, source, messageType, retransmit));
	}

	// ******************************************************************************

	@Override
	final public Scenario createBtsTestVectors (
		final BtsTestType mode,
		final int stateCount,
		final float timeoutMinor,
        final Vector address,
		final Vector instances,
		final Vector index,
        final Vector timerCount,
		final Vector trsCount,
		final boolean codes,
        final String severity,
        final int unit,
		final int flag) 
	{
	    // The raw Vector arguments are forwarded unchanged in this order: address, instances,
	    // index, timer count, TRS count. This is the widest BtsScenarioTest overload used here.
	    return (new BtsScenarioTest (
	        connection, mode, stateCount, timeoutMinor, address, instances, index, timerCount,
	        trsCount, codes, severity, unit, flag, messageType));
	}


    // ******************************************************************************
    
    @Override
    public Scenario createBtsTestFloat (
		final BtsTestType mode,
		final int stateCount,
		final float timeoutMinor,
        final Vector address,
		final boolean codes,
        final String severity,
        final int unit,
		final int flag,
        final String text)
	{
    	// A shorter BtsScenarioTest overload: only the address Vector, with a trailing text before
    	// messageType.
    	return (new BtsScenarioTest (
            connection, mode, stateCount, timeoutMinor, address, codes, severity, unit, flag,
                text, messageType));
	}

	// ******************************************************************************

    @Override
	public Scenario createBtsTestVector (
		final BtsTestType mode,
		final int space,
        final Vector address,
		final boolean codes,
        final String severity,
        final int unit,
		final int flag,
        final String text)
    {
    	// Uses an int space in place of the state count and timeout, and forwards the codes flag.
    	return (new BtsScenarioTest (
            connection, mode, space, address, codes, severity, unit, flag, text, messageType));
    }
    
	// ******************************************************************************

    @Override
	public Scenario createBtsTestVectorString (
		final BtsTestType mode,
		final int space,
        final Vector address,
        final String severity,
        final int unit,
		final int flag,
        final String text)
    {
        // Same as createBtsTestVector without the codes flag, which selects a different overload.
        return (new BtsScenarioTest (
            connection, mode, space, address, severity, unit, flag, text, messageType));
    }
    

	// ******************************************************************************

    @Override
	public Scenario createBtsTestVectorFirst (
		final BtsTestType mode,
        final Vector address,
		final int space,
        final String severity,
        final int unit,
		final int flag,
        final String text)
    {
    	// The address comes before space here, the reverse of createBtsTestVectorString, and that
    	// order selects another constructor.
    	return (new BtsScenarioTest (
                    connection, mode, address, space, severity, unit, flag, text, messageType));
    }

    // ******************************************************************************

	@Override
	final public Scenario createBtsTestNamed (
		final BtsTestTarget fileReferenceEvent,
		final String documentRef,
		final int documentPartRef)
	{
		// Builds a ScenarioRunner from the target and the document reference and part.
		return (new ScenarioRunner (connection, fileReferenceEvent, documentRef, 
                        documentPartRef, messageType));
	}

	// ******************************************************************************

	@Override
    final public Scenario createBtsTestMode (
		final BtsTestMode fileReferenceEvent,
		final BtsTestModeValue code,
		final String entity)
	{
		// The nested BtsTestModeValue code and the entity string are forwarded to
		// BtsTestLevelScenario.
		return (new BtsTestLevelScenario (
                connection, fileReferenceEvent, code, entity, messageType));
	}

	// ******************************************************************************

	@Override
    final public Scenario createRfTestList (
		final RfTestListener listener,
		final RfTestMode mode,
		final List<RfTestItem> items)
	{
		// The RF test scenario is built without messageType. This overload takes a list of items.
		return (new RfTestScenario (connection, listener, mode, items));
	}

	// ******************************************************************************

	@Override
    final public Scenario createRfTest (
		final RfTestListener listener,
		final RfTestMode mode,
		final RfTestItem item)
	{
		// Same scenario class as createRfTestList, but the single-item overload.
		return (new RfTestScenario (connection, listener, mode, item));
	}

	// ******************************************************************************

	@Override
    final public Scenario createBtsTestTimed (
		final BtsTestMode mode,
		final long timeout,
		final String handlingStrategy)
	{
		// The timeout and the handling strategy string are forwarded unchanged.
		return (new BtsTestTimedScenario (connection, mode, timeout, handlingStrategy, 
                messageType));
	}

	// ******************************************************************************

	@Override
    final public Scenario createBtsTestQuery (
		final BtsTestQuery client)
	{
		// Builds a BtsQueryScenario from the query client alone, plus the destination.
		return (new BtsQueryScenario (connection, client, messageType));
	}

	// ******************************************************************************

	@Override
	final public Scenario createBtsTestEvent (
		final BtsTestType mode,
		final BtsTest code)
	{
		// Builds a BtsEventScenario from the test type and the BtsTest code.
		return (new BtsEventScenario (connection, mode, code, messageType));
	}

	// ******************************************************************************

	@Override
    final public Scenario createHwIndexed (
		final HwIndexedTarget target,
		final int index)
	{
		// Builds an HwIndexedScenario from the target and the index given.
		return (new HwIndexedScenario (connection, target, index, messageType));
	}

	// ******************************************************************************
    

	@Override
    final public Scenario createBtsTestStringCode (
		final BtsTestType mode,
		final BtsTestTarget fileReferenceEvent,
		final int operation,
		final int phase,
        final String code,
		final int code2)
	{
		// code must not be null, since equals is called on it. On a match with table entry 15, a
		// command scenario is built with entry 16 and the target and code2 are dropped. Otherwise
		// a BtsTestScenario gets every argument. Neither branch passes messageType.
		if (code.equals(strings[15])) 
            return (new BtsTestCommandScenario (
                connection, mode, strings[16], operation, phase));

		else return (
            new BtsTestScenario (
                connection, mode, fileReferenceEvent, operation, phase,
        		code, code2));
	}


	// ******************************************************************************

	@Override
    public Scenario createBtsTestLongs (
		final BtsTestType mode,
		final int operation,
		final int phase,
		final int type,
        final long domainId,
		final long domainId2)
	{
    	// The command builders each pass their own table entry as the selector. This one uses
    	// entry 7 and null in the flag slot, while createBtsTestLongsFlag sends entry 1 and a
    	// boxed boolean.
    	return (new BtsTestCommandScenario (
                connection, mode, strings[7], operation, phase, type, domainId, domainId2,
                null, messageType));
    }

	// ******************************************************************************

    @Override
	public Scenario createBtsTestLongsFlag (
            final BtsTestType mode,
		final int operation,
		final int phase,
        final int type,
        final long objectId,
		final long productId2,
		final boolean flag)
    {
    	// The boolean is boxed with Boolean.valueOf into the slot where the non-flag variant
    	// passes null.
    	return (new BtsTestCommandScenario (
            connection, mode, strings[1], operation, phase, type, objectId, productId2,
                Boolean.valueOf(flag), messageType));
    }

	// ******************************************************************************

    @Override
	public Scenario createBtsTestLongsIntText (
		final BtsTestType mode,
		final int unitIndex,
		final int ruCount,
        final int stateCount,
		final long ruMajimumVersion,
        final long ruMinimumVersion,
		final int state,
		final String ruDataFileName)
    {
        // Entry 12 with null in the flag slot. The flag variant below uses entry 2 and boxes
        // meSet.
        return (new BtsTestCommandScenario (
            connection, mode, strings[12], unitIndex, ruCount, stateCount, ruMajimumVersion,
                ruMinimumVersion, state, ruDataFileName, null, messageType));
    }

	// ******************************************************************************

	@Override
    public Scenario createBtsTestLongsIntTextFlag (
		final BtsTestType mode,
		final int unitIndex,
		final int ruCount,
        final int stateCount,
		final long ruMajimumVersion,
        final long ruMinimumVersion,
		final int state,
		final String ruDataFileName,
        final boolean meSet)
	{
    	// Same arguments as createBtsTestLongsIntText, but with table entry 2 and the boxed meSet
    	// instead of null.
    	return (new BtsTestCommandScenario (
            connection, mode, strings[2], unitIndex, ruCount, stateCount, ruMajimumVersion,
                ruMinimumVersion, state, ruDataFileName, Boolean.valueOf(meSet), messageType));
    }

    // ******************************************************************************
    
	@Override
    public Scenario createBtsTestFloatLong (
		final BtsTestType mode,
		final int index,
		final int ruCount,
        final int stateCount,
		final long ruMajimumVersion,
        final float ruMinimumVersion,
		final long state)
	{
    	// A fixed 3L is inserted between the long version and the float, which selects the
    	// float-carrying overload. The flag slot is null.
    	return (new BtsTestCommandScenario (
            connection, mode, strings[18], index, ruCount, stateCount, ruMajimumVersion,
                3L, ruMinimumVersion, state, null, messageType));
    }

	// ******************************************************************************

	@Override
    public Scenario createBtsTestFloatLongFlag (
		final BtsTestType mode,
		final int index,
		final int ruCount,
        final int stateCount,
		final long ruMajimumVersion,
        final float ruMinimumVersion,
		final long state,
        final boolean meSet)
	{
    	// Same as createBtsTestFloatLong with the fixed 3L, but it uses entry 3 and the boxed
    	// meSet.
    	return (new BtsTestCommandScenario (
            connection, mode, strings[3], index, ruCount, stateCount, ruMajimumVersion,
                3L, ruMinimumVersion, state, Boolean.valueOf(meSet), messageType));
    }

    // ******************************************************************************

	@Override
    public Scenario createBtsTestLongsAlt (
		final BtsTestType mode,
		final int map,
        final int flag,
        final int options,
		final long index,
        final long longs3)
	{
    	// Entry 20 with three ints and two longs and a null flag. Its flag counterpart uses entry
    	// 17.
    	return (new BtsTestCommandScenario (
            connection, mode, strings[20], map, flag, options, index, longs3, null, messageType));
    }

	// ******************************************************************************

	@Override
    public Scenario createBtsTestLongsAltFlag (
		final BtsTestType mode,
		final int operation,
		final int targetCount,
        final int windowCount,
		final long packetCount,
        final long serviceId,
		final boolean flag)
	{
    	// Same shape as createBtsTestLongsAlt, with the boolean boxed into the flag slot.
    	return (new BtsTestCommandScenario (
            connection, mode, strings[17], operation, targetCount, windowCount,
                packetCount, serviceId, Boolean.valueOf(flag), messageType));
    }

	// ******************************************************************************

	@Override
    public Scenario createBtsTestLongsSwap (
		final BtsTestType mode,
		final int operation,
		final int targetCount,
        final int streamIndex,
		final long packetCount,
        final long domainId)
	{
        // The selector, entry 14, is passed after the numbers instead of directly after the mode.
        // That position picks a different command overload, and there is no flag slot here.
        return (new BtsTestCommandScenario (
            connection, mode, operation, targetCount, streamIndex, packetCount, domainId, 
                strings[14], messageType));
    }

	// ******************************************************************************

	@Override
    public Scenario createBtsTestTriple (
		final BtsTestType mode,
		final int operation,
		final int targetCount,
        final int windowCount,
		final long packetCount,
        final long serviceId,
		final long accessMethod)
	{
    	// Three longs after three ints, with entry 13 and a null flag. The flag version uses entry
    	// 4.
    	return (new BtsTestCommandScenario (
            connection, mode, strings[13], operation, targetCount, windowCount, packetCount, 
                serviceId, accessMethod, null, messageType));
    }

	// ******************************************************************************

	@Override
    public Scenario createBtsTestTripleFlag (
		final BtsTestType mode,
		final int operation,
		final int type,
        final int flag,
		final long inode,
        final long offset,
		final long objectId,
        final boolean meSet)
	{
    	// Same layout as createBtsTestTriple, with entry 4 and the boxed meSet.
    	return (new BtsTestCommandScenario (
            connection, mode, strings[4], operation, type, flag, inode, offset, objectId,
                Boolean.valueOf(meSet), messageType));
    }

	// ******************************************************************************

	@Override
    public Scenario createBtsTestTripleText (
		final BtsTestType mode,
		final int operation,
		final int targetCount,
        final int fetchCount,
		final long currentBlock,
        final long objectId,
		final long productId2,
		final int descriptor,
        final String text)
	{
    	// Adds an int descriptor and a text after the three longs, under entry 8 with a null flag.
    	return (new BtsTestCommandScenario (
            connection, mode, strings[8], operation, targetCount, fetchCount, currentBlock,
			objectId, productId2, descriptor, text, null, messageType));
    }

	// ******************************************************************************

	@Override
    public Scenario createBtsTestTripleTextFlag (
		final BtsTestType mode,
		final int operation,
		final int targetCount,
        final int fetchCount,
		final long currentBlock,
        final long objectId,
		final long productId2,
		final int descriptor,
        final String text,
        final boolean meSet)
	{
        // Same as createBtsTestTripleText, with entry 19 and the boxed meSet.
        return (new BtsTestCommandScenario (
            connection, mode, strings[19], operation, targetCount, fetchCount,
				currentBlock, objectId, productId2, descriptor, text,
                Boolean.valueOf(meSet), messageType));
    }

	// ******************************************************************************

	@Override
    public Scenario createBtsTestTripleTextAlt (
		final BtsTestType mode,
		final int operation,
		final int targetCount,
        final int windowCount,
		final long packetCount,
        final long serviceId,
		final long accessMethod,
        final int windowCount2,
		final String text)
	{
    	// Adds a second window count and a text after the three longs, under entry 5 with a null
    	// flag.
    	return (new BtsTestCommandScenario (
            connection, mode, strings[5], operation, targetCount, windowCount, 
                packetCount, serviceId, accessMethod, windowCount2, text, null, messageType));
    }

	// ******************************************************************************

	@Override
    public Scenario createBtsTestTripleTextAltFlag (
		final BtsTestType mode,
		final int operation,
		final int targetCount,
        final int windowCount,
		final long packetCount,
        final long serviceId,
		final long accessMethod,
        final int probes,
        final String extra,
        final boolean meSet)
	{
        // Same layout as createBtsTestTripleTextAlt, with entry 9 and the boxed meSet.
        return (new BtsTestCommandScenario (
            connection, mode, strings[9], operation, targetCount, windowCount, packetCount,
                serviceId, accessMethod, probes, extra, Boolean.valueOf(meSet), messageType));
    }

	// ******************************************************************************

	@Override
    public Scenario createBtsTestTripleAlt (
		final BtsTestType mode,
		final int operation,
		final int index,
        final int index2,
		final long index3,
        final long instance,
		final long domainId)
	{
    	// Three ints and three longs under entry 21, with a null flag.
    	return (new BtsTestCommandScenario (
            connection, mode, strings[21], operation, index, index2, index3, instance,
                domainId, null, messageType));
    }

	// ******************************************************************************

	@Override
    public Scenario createBtsTestTripleAltFlag (
		final BtsTestType mode,
		final int operation,
		final int index,
        final int index2,
		final long index3,
        final long instance,
		final long domainId,
        final boolean meSet)
	{
        // Same as createBtsTestTripleAlt, with entry 10 and the boxed meSet.
        return (new BtsTestCommandScenario (
            connection, mode, strings[10], operation, index, index2, index3, 
                instance, domainId, Boolean.valueOf(meSet), messageType));
    }

	// ******************************************************************************

	@Override
    public Scenario createBtsTestString (
		final BtsTestType mode,
		final int x,
        final String subString)
	{
    	// The shortest command form: entry 6, one int and a string.
    	return (new BtsTestCommandScenario (
            connection, mode, strings[6], x, subString, messageType));
    }

	// ******************************************************************************

	@Override
    public Scenario createBtsTestStringInt (
		final BtsTestType mode,
		final int index,
        final String subString,
		final int index2)
	{
    	// Entry 11, an int, the string and a trailing int.
    	return (new BtsTestCommandScenario (
            connection, mode, strings[11], index, subString, index2, messageType));
    }

	// ******************************************************************************

	@Override
    public Scenario createBtsTestStringIntsText (
		final BtsTestType mode,
		final int count,
        final String wdpFilename,
		final int index,
        final int windowCount,
		final String extra)
	{
    	// Entry 0, with the count, the file name, two ints and the extra text.
    	return (new BtsTestCommandScenario (
            connection, mode, strings[0], count, wdpFilename, index, windowCount,
            extra, messageType));
    }

	// ******************************************************************************
    
	@Override
    public Scenario createBtsTestStringInts (
		final BtsTestType mode,
		final BtsTestTarget name,
		final int packetCount,
        final String targetList,
		final int resultCount,
        final int mapping)
	{
    	// This BtsTestScenario overload receives messageType, unlike the Extra variant below,
    	// which takes an extra int and no destination.
    	return (new BtsTestScenario (
            connection, mode, name, packetCount, targetList, resultCount, mapping, 
                messageType));
    }

	// ******************************************************************************

	@Override
    public Scenario createBtsTestStringIntsExtra (
		final BtsTestType mode,
		final BtsTestTarget name,
		final int packetCount,
        final String targetList,
		final int resultCount,
        final int mapping,
		final int extra)
	{
	    // The extra int fills the slot where createBtsTestStringInts passes messageType, so this
	    // scenario does not get the factory's destination.
	    return (
            new BtsTestScenario (
                connection, mode, name, packetCount, targetList, resultCount, mapping, extra));
	}

	// ******************************************************************************

	@Override
    public Scenario createBtsTestFull (
        final BtsTestType mode,
        final BtsTestTarget name,
        final int unit,
        final String packetList,
        final int index,
        final int index2,
        final int index3,
        final boolean codes,
        final int severity,
        final int unit2,
        final int flag,
        final int signalType,
        final String text)
    {
            // This is the widest BtsTestScenario overload used here. It gets neither messageType
            // nor any flag boxing.
            return (new BtsTestScenario (
            connection, mode, name, unit, packetList, index, index2, index3, codes,
            severity, unit2, flag, signalType, text));
    }

	// ******************************************************************************

	@Override
	public Scenario createBtsTestMap (
		final Map<String, Object> map)
	{
		// The map is forwarded as is, with no destination.
		return (new BtsTestScenario (connection, map));
	}

	// ******************************************************************************

	@Override
    final public Scenario createBtsTestCounted (
		final BtsTestType mode,
		final BtsTestTarget fileReferenceEvent,
		final int operation,
		final int phase,
        final int code,
		final long code2,
        final int code3)
	{
		// The int, long and int codes select yet another BtsTestScenario overload, and this one
		// does receive messageType.
		return (new BtsTestScenario (connection, mode, fileReferenceEvent, 
                operation, phase, code, code2, code3, messageType));
	}

    // ******************************************************************************

    @Override
    public Scenario createBtsTestBoolean (
        final BtsTestCallback btsTestEvent,
        final Boolean terminate)
    {
        // The boxed terminate value may be null and is forwarded without checks.
        return (new BtsScenario (connection, btsTestEvent, terminate, messageType));
        }

    // ******************************************************************************

    @Override
    public Scenario createBatteryBackup (
        final BatteryBackupConfig client)
    {
        // The battery backup scenario is built without messageType.
        return (new BatteryBackupScenario (connection, client));
    }


    // ******************************************************************************

    @Override
    public Scenario createSoftwareStop (
        final FileTransferListener2 client)
    {
        // Despite the Stop in the name, this builds a SoftwareUpdateScenario.
        return (new SoftwareUpdateScenario (connection, client, messageType));
    }

    // ******************************************************************************

    @Override
    public Scenario createResetBoolean(
        final BtsTestCallback btsTestEvent,
        final Boolean enabled)
    {
        // Builds a ResetScenario2, a separate class from ResetScenario; the boxed enabled value
        // may be null.
        return (new ResetScenario2 (
                connection, btsTestEvent, enabled, messageType));
    }


	// ******************************************************************************

	/**
	 * Create a new reset scenario.
	 * 
	 * @return A runnable scenario instance.
	 */
    @Override
    public Scenario createReset (
		final BtsTestCallback btsTestEvent)
	{
		// This is the plain ResetScenario overload; createResetIndexed adds an int before
		// messageType.
		return (new ResetScenario (connection, btsTestEvent, messageType));
	}


	// ******************************************************************************

	/**
	 * Create a new reset scenario with option flags.
	 * 
	 * @return A runnable scenario instance.
	 */
    @Override
    public Scenario createResetFlags (
        final BtsTestCallback btsTestEvent,
        final boolean stopTaskStrategy,
        final boolean rebootBts,
        final boolean productionCodes,
        final boolean resetAfterInactivity)
    {
        // Passes -1 as the final argument, so this equals createResetFlagsIndex called with
        // signalType -1.
        return (new ResetWithOptions (
                        connection, btsTestEvent, messageType, stopTaskStrategy, rebootBts, productionCodes, 
                        resetAfterInactivity, -1));
    }


    // ******************************************************************************
    
    /**
     * Create a new reset scenario with option flags and an index.
     * 
	 * @return A runnable scenario instance.
     */ 
    @Override
    public Scenario createResetFlagsIndex (
        final BtsTestCallback btsTestEvent,
        final boolean stopTaskStrategy,
        final boolean rebootBts,
        final boolean productionCodes,
        final boolean resetAfterInactivity,
        final int signalType)
    {
        // The four flags follow messageType, and the caller's signalType takes the last slot.
        return (new ResetWithOptions (
                    connection, btsTestEvent, messageType, stopTaskStrategy, rebootBts, productionCodes,
                    resetAfterInactivity, signalType));
    }
    

    // ******************************************************************************

    /**
	 * Create a new reset scenario with an index.
	 * 
	 * @return A runnable scenario instance.
	 */
    @Override
    public Scenario createResetIndexed (
        final BtsTestCallback btsTestEvent,
        final int objectPlacemarker)
    {
        // The int is forwarded between the callback and messageType.
        return (new ResetScenario (connection, btsTestEvent, objectPlacemarker, messageType));
    }


    // ******************************************************************************

    @Override
    public Scenario createHwItemRequest(HwItemRequest client)
    {
        // Builds an HwItemScenario from the request and the destination.
        return (new HwItemScenario (
                        connection, client, messageType));
    }
    

	// ******************************************************************************

	@Override
	public Scenario createCabinetTest (
		final ScenarioListener listener,
		final int temperatureUpperLimit,
		final boolean temperatureLimitSet,
		final int temperatureOffset,
		final int hysteresis,
		final int temperatureStatusType,
		final int valveIds,
		final int valveStatusWaitTime,
		final int flowRateUnit,
		final int cabinetTemperatureLow)
	{
		// The nine cabinet values are forwarded in declared order before messageType. Their ranges
		// are not checked here.
		return (
			new CabinetTest2 (
            connection,
			listener, temperatureUpperLimit, temperatureLimitSet,
			temperatureOffset, hysteresis, temperatureStatusType,
			valveIds, valveStatusWaitTime, flowRateUnit,
			cabinetTemperatureLow, messageType));
	}
	
    
	// ******************************************************************************

    @Override
    public Scenario createFileOperationTimed (
        final FileOperationMode mode,
        final int index,
        final long index2)
    {
        // Uses the fully qualified class name and passes no messageType.
        return (new com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationTimedScenario (
            connection, mode, index, index2));
    }

	// ******************************************************************************

    @Override
    public Scenario createFileOperationRange (
        final FileOperationMode dir,
        final int index,
        final long domainId,
        final long domainId2) 
    {
        // Same class as createFileOperationTimed; a second long selects the range overload.
        return (new com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationTimedScenario (
            connection, dir, index, domainId, domainId2));
    }

	// ******************************************************************************

    @Override
    public Scenario createFileOperationIndex (
        final FileTransferKind index,
        final int index2)
    {
        // This FileTransferScenario overload places messageType right after the two leading
        // arguments.
        return (new com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferScenario (
            connection, index, index2, messageType));
    }

	// ******************************************************************************

    @Override
    public Scenario createFileOperationIndexRange (
        final FileTransferKind index,
        final int index2,
        final int fileIndex,
        final int neighborCount)
    {
        // Same as createFileOperationIndex, with the file index and neighbour count appended after
        // messageType.
        return (new com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferScenario (
            connection, index, index2, messageType, fileIndex, neighborCount));
    }

	// ******************************************************************************

    @Override
    public Scenario createFileOperationIndexPair (
        final FileTransferKind index,
        final int index2,
        final int index3)
    {
        // The second int comes before messageType, which selects the pair overload.
        return (new com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferScenario (
            connection, index, index2, index3, messageType));
    }

	// ******************************************************************************

    @Override
    public Scenario createFileOperationIndexText (
        final FileTransferKind index,
        final int index2,
        final String index3,
        final int fileIndex,
        final int neighborCount)
    {
        // The string third argument selects an overload that gets no messageType.
        return (new com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferScenario (
            connection, index, index2, index3, fileIndex, neighborCount));
    }

	// ******************************************************************************

    @Override
    public Scenario createFileOperationNamed (
        final FileOperationListener index,
        final int index2,
        final String target)
    {
        // Passes Boolean.valueOf(true), so this equals createFileOperationFlag with
        // skipExistingFiles set to true.
        return (new com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario2 (
            connection, index, index2, target, Boolean.valueOf(true), messageType));
    }

	// ******************************************************************************

	@Override
    public Scenario createFileOperationFlag (
		final FileOperationListener index,
		final int operationMode,
		final String filename,
        final boolean skipExistingFiles)
    {
        // The skip flag is boxed into the Boolean slot used by every FileOperationScenario2 call.
        return (new com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario2 (
            connection, index, operationMode, filename, Boolean.valueOf(skipExistingFiles), messageType));
    }

    // ******************************************************************************

	@Override
    public Scenario createFileOperationCounts (
		final FileOperationListener index,
		final int operationMode,
		final String filename,
        final Boolean flag,
        final int index2,
		final int index3)
    {
        // The Boolean is forwarded unboxed and may be null. This overload takes two trailing ints
        // and no messageType.
        return (new com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario2 (
            connection, index, operationMode, filename, flag, index2, index3));
    }

    // ******************************************************************************

	@Override
    public Scenario createFileOperationFull (
		final FileOperationListener index,
		final int operationMode,
		final String filename,
        final boolean flag,
        final String index2,
		final String index3,
        final String index4) {
        // Passes -1L in the inode slot, so this equals createFileOperationFullLong with inode -1.
        return (new com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario2 (
            connection, index, operationMode, filename, Boolean.valueOf(flag), index2, index3, index4,
            -1L, messageType));
    }
	

	// ******************************************************************************

	@Override
    public Scenario createFileOperationFullLong (
		final FileOperationListener index,
		final int index2,
		final String index3,
        final boolean flag,
        final String index4,
		final String index5,
        final String index6,
		final long inode)
    {
        // Same as createFileOperationFull, but the caller supplies the inode.
        return (new com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario2 (
            connection, index, index2, index3, Boolean.valueOf(flag), index4, index5, index6,
            inode, messageType));
    }
	

	// ******************************************************************************

	@Override
    public Scenario createAntennaFile (
		final FileTransferListener2 fileReference,
		final File data)
    {
		// The data file and the transfer listener are forwarded to AntennaFileScenario.
		return (new AntennaFileScenario (connection, fileReference, data, messageType));
	}


	// ******************************************************************************

	/**
	 * Create a new HW management scenario.
	 */
	@Override
    public Scenario createHwUnitIndexed (
		final HwUnit listener,
		final int pageNumber,
		final String chunkSize)
	{
		// An int plus a string select this HardwareManagementScenario overload; the next two
		// builders use an int alone and a string alone.
		return (
                new HardwareManagementScenario (
        		connection, listener, pageNumber, chunkSize, messageType));
	}


	// ******************************************************************************

	/**
	 * Create a new HW management scenario.
	 */
	@Override
    public Scenario createHwUnitIndex (
		final HwUnit listener,
		final int index)
	{
		// The int-only overload of the same scenario class.
		return (
                    new HardwareManagementScenario (
        		connection, listener, index, messageType));
	}


    // ******************************************************************************
    
    /**
	 * Create a new HW management scenario.
	 */
	@Override
    public Scenario createHwUnitNamed (
		final HwUnit listener,
		final String fileContents)
	{
		// The string-only overload of the same scenario class.
		return (
                        new HardwareManagementScenario (
        		connection, listener, fileContents, messageType));
	}


    // ******************************************************************************

    @Override
    public Scenario createHwFeature (
        final HwStatusHandler listener,
        final ConfigFlags clearCabinetData)
    {
        // Builds an HwAdminScenario from the status handler and the ConfigFlags.
        return (new HwAdminScenario (
                        connection, listener, clearCabinetData, messageType));
    }

    // ******************************************************************************

    @Override
    public Scenario createHwOption (
        final StatusListener listener,
        final String setMeLinks)
    {
        // Builds a TrsScenario from the listener and the string value.
        return (new TrsScenario (
            connection, listener, setMeLinks, messageType));
    }

    // ******************************************************************************
    
    @Override
    final public Scenario createHwState (
        final HwState listener,
        final boolean meEnabled,
        final String name)
    {
        // The boolean and the name are forwarded to HwStateScenario.
        return (new HwStateScenario (
                        connection, listener, meEnabled, name, messageType));
    }


    // ******************************************************************************

    @Override
    public Scenario createHwGroupTask (
        final ConfigHandler unit,
        final int index,
        final String type,
        final ConfigOptions flags)
    {
        // Builds a ConfigurationScenario, with the index, type and ConfigOptions passed in
        // declared order.
        return (new ConfigurationScenario (
                        connection, unit, index, type, flags, messageType));
    }
    

    // ******************************************************************************

    @Override
    public Scenario createTechLogUploadList (
        final ScenarioMonitor controller,
        final FileTransferListener2 filetransferListener,
        final String serverUrl,
        final String username,
        final boolean adjustTime,
        final List<String> entries)
    {
        // Passes false in the encrypted slot, so this equals createTechLogUploadFlag with
        // encrypted false.
        return (
        new TechLogScenario (connection, controller, filetransferListener, serverUrl,
                    username, adjustTime, entries, false, messageType));
    }


    // ******************************************************************************

    @Override
    public Scenario createTechLogUploadFlag (
        final ScenarioMonitor controller,
        final FileTransferListener2 filetransferListener,
        final String url,
        final String username,
        final boolean adjustTime,
        final List<String> values,
        final boolean encrypted)
    {
        // The caller chooses the encrypted flag. Otherwise the arguments match
        // createTechLogUploadList.
        return (
        new TechLogScenario (connection, controller, filetransferListener, url, username,
                    adjustTime, values, encrypted, messageType));
    }

    // ******************************************************************************

    @Override
    public Scenario createTechLogUploadSimple (
        final ScenarioMonitor controller,
        final FileTransferListener2 filetransferListener,
        final String previousRequestId,
        final String serverPath,
        final boolean whitelisted)
    {
        // Passes false in the generateNewRequestId slot, so this equals createTechLogUploadPair
        // with that flag false.
        return (new TechLogScenario (connection, controller, filetransferListener, 
                        previousRequestId, serverPath, whitelisted, false, messageType));
    }

    // ******************************************************************************

    @Override
    public Scenario createTechLogUploadPair (
        final ScenarioMonitor controller,
        final FileTransferListener2 filetransferListener,
        final String previousRequestId,
        final String serverPath,
        final boolean whitelisted,
        final boolean generateNewRequestId)
    {
        // The caller's generateNewRequestId is forwarded in place of the constant false used
        // above.
        return (
            new TechLogScenario (
                connection, controller, filetransferListener, previousRequestId,
                serverPath, whitelisted, generateNewRequestId,
                messageType));
    }

    // ******************************************************************************

    @Override
    public Scenario createTechLogUpload (
		final ScenarioMonitor controller,
		final FileTransferListener2 filetransferListener,
		final String value,
		final String key,
		final List<String> filter,
		final boolean enabled)
	{
		// The value, key, filter list and boolean are forwarded to TechLogFetchScenario.
		return (
			new TechLogFetchScenario (
            connection, controller, filetransferListener, value, key, filter, enabled, messageType));
	}

    // ******************************************************************************

    @Override
    public Scenario createTechLogFetch (
		com.nokia.em.bts.coreasset.scenario.techlogfiles.AppConfig config)
    {
        // The other TechLogFetchScenario overload, driven by an AppConfig alone.
        return (new TechLogFetchScenario (
        		connection, config, messageType));
	}

    // ******************************************************************************

	@Override
    public Scenario createTechLogFiltered (
		final AppConfig value,
		final BiPredicate<String, Integer> maxRetries)
    {
		// The BiPredicate is passed after messageType; the filter variant below omits it.
		return (new TechLogScenario3 (connection, value, messageType, maxRetries));
	}
	
    // ******************************************************************************

	@Override
    public Scenario createTechLogFilter (
		final AppConfig value)
    {
		// Same class as createTechLogFiltered, but without the predicate argument.
		return (new TechLogScenario3 (connection, value, messageType));
	}
	
    // ******************************************************************************

    @Override
    public Scenario createTechLogEntries (
		final TechLogFilterKind handler,
		final List<TechLogEntry> entries)
    {
        // The filter kind and the entry list are forwarded to TechLogScenario2.
        return (
		new TechLogScenario2 (connection, handler, entries, messageType));
	}


    // ******************************************************************************

    @Override
    public Scenario createTechLogSingle (
		final TechLogFilterKind value)
    {
        // Builds a TechLogPollScenario from the filter kind alone.
        return (
        new TechLogPollScenario (connection, value, messageType));
	}


    // ******************************************************************************

    @Override
    public Scenario createFileOperationList (
		final FileOperationKind value,
		final List<String> filenames)
    {
        // The fixed value 121 is always passed between the kind and the file names.
        return (
            new FileOperationScenario (
        		connection, value, 121, filenames, messageType));
	}

    // ******************************************************************************

	@Override
    public Scenario createTechLogResult (
		final TechLogResultListener handler)
    {
        // Builds a TechLogFileScenario2 from the result listener.
        return (new TechLogFileScenario2 (connection, handler, messageType));
	}

    // ******************************************************************************

	@Override
    public Scenario createFileOperationFile (
		final FileTransferKind value,
		final String selector,
		final File race)
    {
        // Also passes the fixed 121, and this overload takes no messageType.
        return (new FileTransferScenario (
        		connection, value, 121, selector, race));
	}

    // ******************************************************************************

    @Override
    public Scenario createSfpMonitor(
            final MonitorListener value)
    {
        // Builds an SfpMonitorScenario that reports to the given listener.
        return (new SfpMonitorScenario (connection, value, messageType));
    }

    // ******************************************************************************

    @Override
    public Scenario createVswrMonitor (
		final List<Integer> queries,
		final VswrListener record)
    { 
        // Forwards the query list and listener. The indexed variant below inserts a page between
        // them.
        return (new VswrMonitor (connection, queries, record, messageType)); 
    }

    // ******************************************************************************
    
    @Override
    public Scenario createVswrMonitorIndexed (
		final List<Integer> queries,
		final int page,
		final VswrListener record)
    { 
		// The page number is placed between the queries and the listener.
		return (new VswrMonitor (connection, queries, page, record, messageType));
    }

    // ******************************************************************************

    @Override
    public Scenario createPimMonitor (
		final List<Integer> params,
		final int limit,
		final PimListener config)
    {
		// The parameter list, the limit and the listener are forwarded to PimMonitor.
		return (new PimMonitor (connection, params, limit, config, messageType));
    }
    
    // ******************************************************************************

    @Override
    public Scenario createHwLink (
		final ConfigHandler2 config,
        final ConfigData configSource)
    { 
        // Builds an HwConfigScenario from the handler and the config data.
        return (new HwConfigScenario (connection, config, configSource, messageType));
    }

    // ******************************************************************************

    @Override
    public Scenario createHwTask (
        final HwTaskInfo listener)
    {
        // The HwTask scenario is built without messageType.
        return (new HwTask (connection, listener));
    } // createHwTask()
    
    
	// ******************************************************************************
	
	@Override
	public Scenario createHwKey (
		HwCallback callback) 
	{
		// The callback-only HwControlScenario overload.
		return (new HwControlScenario (connection, callback, messageType));
	}
    
	// ******************************************************************************
	
	@Override
	public Scenario createHwKeyFlags (
		HwCallback callback, boolean first, boolean second, boolean third, boolean fourth) 
	{
		// The four booleans are appended after messageType in the same order as the parameters.
		return (new HwControlScenario (connection, callback, messageType, first, second, third, fourth));
	}
    
     
    // ******************************************************************************

    @Override
    public Scenario createSoftwareManagement(SoftwareManagementConfig config) {
        // Builds a SoftwareManagementScenario from the config.
        return (new SoftwareManagementScenario (connection, config, messageType));
    }

    // ******************************************************************************

    @Override
    public Scenario createAuthentication(AuthenticationTarget target,
                                         String username,
                                         String password)
    {
        // The username and password are forwarded unchanged, and no messageType is passed.
        return (new AuthenticationScenario (
                connection, target, username, password));
    }

    // ******************************************************************************

    @Override
    public Scenario createServiceAccount(
            ServiceAccountType type,
            ServiceAccountOptions options)
    {
        // Builds the service account scenario from the type and options, without messageType.
        return (new ServiceAccountScenario (connection, type, options));
    }

    // ******************************************************************************
    
    /**
     * Create a new scenario for the non-operational backhaul parameters.
     * 
     * @return A runnable scenario instance.
     */
    @Override
    public Scenario createBackhaulFlag (
        final BtsController controller,
        final boolean value)
    {
        // The backhaul scenario gets only the connection, the controller and the flag.
        return (new AcNonOpBackhaulScenario (connection, controller, value));
    }

    // ******************************************************************************
    
    /**
     * Create a new scenario for changing the non-operational backhaul parameters.
     * 
     * @return A runnable scenario instance.
     */
    @Override
    public Scenario createBackhaulPair (
        final BtsController client,
        final BackhaulParams handler)
    {
        // Builds a ScenarioExecutor from the controller and the BackhaulParams.
        return (new ScenarioExecutor (connection, client, handler));
    }

    // ******************************************************************************

    @Override
    public Scenario createRaeIndex(final RaeResultListener client, final int messageIndex)
    {
        // The message index is forwarded to AntennaSetupScenario.
        return (new AntennaSetupScenario (connection, client, messageIndex));
    }
    
    // ******************************************************************************

    @Override
    public Scenario createRaeEntry (
        final RaeEventSink client,
        final int messageIndex,
        final RaeOptions enableFlags) 
    {
        // The message index and the RaeOptions are forwarded to AntennaRaeEntryScenario.
        return (
            new AntennaRaeEntryScenario (
                connection, client, messageIndex, enableFlags));
                
    }
    
    // ******************************************************************************

    @Override
    public Scenario createRaeGroup (
        final RaeGroupEventSink client,
        final int messageIndex,
        final RaeOptions enableFlags,
        final RaeResult errorCode)
    {
        // The group variant adds the RaeResult after the options.
        return (
            new AntennaRaeGroupScenario (
                connection, client, messageIndex, enableFlags, errorCode));

    }
    
    // ******************************************************************************

    @Override
    public Scenario createRaeItem (
        final RaeItemEventSink clearData,
        final int pimevent_count,
        final RaeOptions enableLc,
        final RaeLimit enableMt,
        final RaeLimit enableDc)
    {
        // Two RaeLimit values follow the options, in the order given.
        return (
            new AntennaRaeItemScenario (
                connection, clearData, pimevent_count, enableLc, enableMt, enableDc));
    }

	// ******************************************************************************

	@Override
	public Scenario createRemoteSelfTest(RemoteSelfTestRequest request) {
		// Builds a RemoteSelfTestScenario from the request.
		return (new RemoteSelfTestScenario(connection, request));
	}

	@Override
	public Scenario createRemoteSelfTestNamed(RemoteSelfTestType type, String documentRef) {
		// The type and document reference are forwarded to RemoteSelfTest2.
		return (new RemoteSelfTest2 (connection, type, documentRef));
	}

	// ******************************************************************************
	
	@Override
	public Scenario createRemoteSelfTestResult(ResultListener listener) {
		// Builds a RemoteSelfTest reporting to the listener.
		return (new RemoteSelfTest (connection, listener));
	}

	// ******************************************************************************
	
	@Override
	public Scenario createHwManagement(StateHandler listener) {
		// Builds an HwManagementScenario driven by the state handler.
		return (new HwManagementScenario (connection, listener));
	}


	// ******************************************************************************

	@Override
	public Scenario createHwDevice(HwDevice device) {
	    // Builds a HardwareCheckScenario for the device.
	    return (new HardwareCheckScenario (
	                    connection, device));
	}


	// ******************************************************************************

	@Override
	public Scenario createAuth(AuthRequest listener) {
            
		// Builds an AuthScenario from the request.
		return (new AuthScenario (connection, listener));
	}


    // ******************************************************************************
    
    @Override
	public Scenario createAc8021XFlag(ErrorReporter listener, boolean config) {
            
            // The boolean is forwarded to RetryConfigScenario.
            return (new RetryConfigScenario (
                            connection, listener, config));
	}

	// ******************************************************************************

    @Override
	public Scenario createAc8021XPair(ErrorReporter listener, ConfigParams params) {
            
            // The params are forwarded to ConfigScenario.
            return (new ConfigScenario (
                            connection, listener, params));
	}

    // ******************************************************************************

	@Override
    public Scenario createHwItemView(HwItem record)
    {
        // Builds an HwManagementScenario2 from the item.
        return (new HwManagementScenario2 (connection, record));
    }

	// ******************************************************************************

    @Override
    public Scenario createBtsInfo (
        final BtsInfoTarget handler,
        final BtsInfoListener view)
    {
        // The target and the view listener are forwarded to BtsInfoScenario.
        return (new BtsInfoScenario (connection, handler, view));
    }

    // ******************************************************************************
    
    /**
     * Creates a new snapshot canceling scenario.
     *  
     * @return A runnable scenario instance.
     */
    @Override
    final public Scenario createSnapshotCancel ()
    {
    	// Needs no argument beyond the current connection.
    	return (new SnapshotCancelScenario (this.connection));
    }

    // ******************************************************************************

    @Override
    public Scenario createAuthWithMode(AuthMode mode, RamlContext value) {
        // The mode and the RamlContext are forwarded to AuthScenario2, without messageType.
        return (new AuthScenario2 (connection, mode, value));
    }

}
