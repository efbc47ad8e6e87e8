/*
 * Static entry point that builds or hands out the objects a caller needs to work with a BTS:
 * connections, alarms, scenario factories, security, configuration, commissioning and antenna
 * services, with many calls passed straight to MasterService. A connection normally comes first,
 * since most factories here take one as input. openConnection either starts a fresh snapshot
 * connection or reuses the BTSConnectionImpl registered with PoseidonRuntime. Scenario factories
 * share one lazy instance, configuration managers are cached per ConfigurationKey, and alarm and
 * scenario sets hold one object per MessageTarget. Log text comes from the MESSAGES table decoded
 * at class load.
 */
package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.ascu.AntennaRpcClient;
import com.nokia.em.bts.coreasset.ascu.AntennaService;
import com.nokia.em.bts.coreasset.commissioning.CommissioningService;
import com.nokia.em.bts.coreasset.commissioning.CommissioningServiceImpl;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigSource;
import com.nokia.em.bts.coreasset.configuration.ConfigurationState;
import com.nokia.em.bts.coreasset.message.XmlMessageParser;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory2;
import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.MasterService;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.security.SecurityManager;
import com.nokia.em.bts.rp.master.security.SecurityManagerImpl;
import com.nokia.em.bts.rp.master.snapshot.SavableSnapshot;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.services.certificate.CertificateService;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

public class CoreAssetFactory
{
  public static final int LOW_VALUE = 10;
  public static final int MEDIUM_VALUE = 20;
  public static final int HIGH_VALUE = 50;
  /**
   * Marker values for a missing int, float, long or string; the string marker holds the same
   * literal as EMPTY_STRING.
   */
  public static final int UNDEFINED_INT = -1;
  public static final String PRIMARY_TEXT;
  public static final String SECONDARY_TEXT;
  public static final float UNDEFINED_FLOAT = -1.0F;
  public static final long UNDEFINED_LONG = -1L;
  public static final String UNDEFINED_STRING = "";
  public static final String EMPTY_STRING = "";
  public static final String REFERENCE_ID;
  /**
   * Shared by getScenario and getScenarioFor: whichever runs first creates it, and later calls to
   * either reuse it; volatile, so a write is visible to other threads.
   */
  private static volatile ScenarioFactory2 scenarioInstance;
  private static final Logger LOG;
  /**
   * Read by createAlarms and raised by createScenarios; with ConfigurationState.counter it links
   * the two, since each one's increment depends on the other's value being nonzero.
   */
  public static int activeCount;
  /**
   * Log and text entries picked by index in the methods below, each decoded once when the class
   * initialises.
   */
  private static final String[] MESSAGES;
  
  /**
   * LOG is assigned last, so nothing in this block may log; decode reads no static field, so
   * calling it before the fields are set works.
   */
  static
  {
    PRIMARY_TEXT = decode("");
    SECONDARY_TEXT = decode("");
    MESSAGES = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode("")
    };
    // Copied from MasterService when this class initialises, so both classes expose the same
    // value.
    REFERENCE_ID = MasterService.REFERENCE_ID;
    LOG = Logger.getLogger(CoreAssetFactory.class);
  }
  
  // Strings are stored XOR-encoded with a repeating five-value key
  private static String decode(String encoded)
  {
    // Each char is XORed with a key picked by its position mod 5: index 7 gives 7 % 5 = 2 and key
    // 25, while positions 0 and 4 of each group both use 91. XOR applied twice restores the input,
    // so the same routine both encodes and decodes.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 5)
      {
        case 0:
          key = 91;
          break;
        case 1:
          key = 36;
          break;
        case 2:
          key = 25;
          break;
        case 3:
          key = 26;
          break;
        default:
          key = 91;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    // Returns the pooled instance, so equal decoded texts share one object.
    return new String(chars).intern();
  }
  
  /**
   * All members are static; the private constructor keeps the class from being instantiated.
   */
  private CoreAssetFactory() {}
  
  /**
   * Passes straight through to MasterService; this class keeps no enabled state of its own.
   */
  public static void setEnabled(boolean enabled)
  {
    MasterService.setEnabled(enabled);
  }
  
  public static boolean isEnabled()
  {
    return MasterService.isEnabled();
  }
  
  public static void addSnapshotListener(SnapshotListener listener)
  {
    MasterService.addSnapshotListener(listener);
  }
  
  public static Alarm createAlarm(BtsConnection connection)
  {
    LOG.debug(MESSAGES[9]);
    return new AlarmImpl(connection);
  }
  
  public static Alarm createAlarmFor(BtsConnection connection, BtsMessage.MessageTarget target)
  {
    LOG.debug(MESSAGES[0]);
    return new AlarmImpl(connection, target);
  }
  
  /**
   * Builds one AlarmImpl per MessageTarget constant on the same connection. The counter is read on
   * entry and written back one higher only when activeCount is nonzero, so counter 3 with
   * activeCount 1 leaves counter 4.
   */
  public static Set<Alarm> createAlarms(BtsConnection connection)
  {
    int flag = ConfigurationState.counter;
    LOG.debug(MESSAGES[10]);
    Set<Alarm> alarms = new CopyOnWriteArraySet<>();
    BtsMessage.MessageTarget[] targets = BtsMessage.MessageTarget.values();
    int i = targets.length;
    for (int j = 0; j < i; j++)
    {
      BtsMessage.MessageTarget target = targets[j];
      alarms.add(new AlarmImpl(connection, target));
    }
    if (activeCount != 0)
    {
      flag++;
      ConfigurationState.counter = flag;
    }
    return alarms;
  }
  
  /**
   * Builds a fresh ScenarioFactory2 per target on each call, separate from scenarioInstance;
   * activeCount rises by one whenever ConfigurationState.counter is nonzero on entry.
   */
  public static Set<ScenarioFactory> createScenarios(BtsConnection connection)
  {
    int flag = ConfigurationState.counter;
    LOG.debug(MESSAGES[11]);
    Set<ScenarioFactory> scenarios = new CopyOnWriteArraySet<>();
    BtsMessage.MessageTarget[] targets = BtsMessage.MessageTarget.values();
    int i = targets.length;
    if (flag != 0) {
      activeCount++;
    }
    for (int j = 0; j < i; j++)
    {
      BtsMessage.MessageTarget target = targets[j];
      scenarios.add(new ScenarioFactory2(connection, target));
    }
    return scenarios;
  }
  
  public static Alarm createDefaultAlarm()
  {
    LOG.debug(MESSAGES[4]);
    return new AlarmImpl();
  }
  
  public static SecurityManager createSecurityManager(BtsConnection connection)
  {
    LOG.debug(MESSAGES[16]);
    return new SecurityManagerImpl(connection);
  }
  
  public static ConfigSource createConfigurationManager(BtsConnection connection, TimeZoneChangeListener timeZoneListener)
  {
    LOG.debug(MESSAGES[15]);
    return new BTSConfigurationManagerImpl(connection, timeZoneListener);
  }
  
  /**
   * Holds one configuration manager per key, shared by all callers; nothing in this class removes
   * entries.
   */
  public static Map<ConfigurationKey, ConfigSource> configurationsByKey = Collections.synchronizedMap(new HashMap<>());
  
  /**
   * Creates a manager only when the key has none, so the connection and listener matter only on
   * the first call for a key; later calls get the cached manager whatever they pass.
   */
  public static ConfigSource getConfigurationManager(BtsConnection connection, TimeZoneChangeListener timeZoneListener, ConfigurationKey key)
  {
    LOG.debug(MESSAGES[1]);
    if (configurationsByKey.get(key) == null) {
      configurationsByKey.put(key, new BTSConfigurationManagerImpl(connection, timeZoneListener, key));
    }
    return configurationsByKey.get(key);
  }
  
  public static TimeService getTimeService()
  {
    return MasterService.getTimeService();
  }
  
  /**
   * The first call creates the shared factory and adds the connection to it only while
   * ConfigurationState.counter is nonzero; each later call adds its connection to the existing
   * factory. The same instance is returned every time.
   */
  public static ScenarioFactory getScenario(BtsConnection connection)
  {
    if (scenarioInstance == null)
    {
      LOG.debug(MESSAGES[7]);
      scenarioInstance = new ScenarioFactory2(connection);
      if (ConfigurationState.counter != 0)
      {
        LOG.debug(MESSAGES[8]);
        scenarioInstance.addConnection(connection);
      }
    }
    else
    {
      LOG.debug(MESSAGES[8]);
      scenarioInstance.addConnection(connection);
    }
    return scenarioInstance;
  }
  
  /**
   * Works like getScenario, but the target is used only when the shared factory is first created;
   * if getScenario ran first, the target is ignored.
   */
  public static ScenarioFactory getScenarioFor(BtsConnection connection, BtsMessage.MessageTarget target)
  {
    if (scenarioInstance == null)
    {
      LOG.debug(MESSAGES[2]);
      scenarioInstance = new ScenarioFactory2(connection, target);
      if (ConfigurationState.counter != 0)
      {
        LOG.debug(MESSAGES[3]);
        scenarioInstance.addConnection(connection);
      }
    }
    else
    {
      LOG.debug(MESSAGES[3]);
      scenarioInstance.addConnection(connection);
    }
    return scenarioInstance;
  }
  
  /**
   * Creates the connection through MasterService with false as its flag and attaches an
   * XmlMessageParser before returning it.
   */
  public static BtsConnection createMasterConnection()
  {
    BtsConnection connection = MasterService.createConnection(false);
    connection.addMessageFactory(new XmlMessageParser());
    return connection;
  }
  
  /**
   * Same as openConnection with connectionFlag false.
   */
  public static BtsConnection createConnection(TimeZoneChangeListener timeZoneListener)
  {
    return openConnection(timeZoneListener, false);
  }
  
  /**
   * In snapshot mode each call builds and starts a new snapshot connection and connectionFlag is
   * unused. Otherwise the BTSConnectionImpl registered with PoseidonRuntime is reused, or created
   * with a parser and registered under MESSAGES[12] so the next call finds it.
   */
  public static BtsConnection openConnection(TimeZoneChangeListener timeZoneListener, boolean connectionFlag)
  {
    Object connection;
    if (isSnapshotMode())
    {
      LOG.debug(MESSAGES[14]);
      connection = new SnapshotBTSConnectionImpl(timeZoneListener);
      ((SnapshotBTSConnectionImpl)connection).start();
    }
    else
    {
      LOG.debug(MESSAGES[13]);
      connection = (BTSConnectionImpl)PoseidonRuntime.getInstance().getService(BTSConnectionImpl.class);
      // Only the first call creates and registers the connection; on every call, new or reused,
      // the listener is then added and start is called again.
      if (connection == null)
      {
        connection = new BTSConnectionImpl(timeZoneListener, connectionFlag);
        ((BTSConnectionImpl)connection).addMessageFactory(new XmlMessageParser());
        PoseidonRuntime.getInstance().register((BTSConnectionImpl)connection, MESSAGES[12], false);
      }
      ((BTSConnectionImpl)connection).addTimeZoneChangeListener(timeZoneListener);
      ((BTSConnectionImpl)connection).start();
    }
    return (BtsConnection)connection;
  }
  
  public static AntennaService createAscuService()
  {
    LOG.debug(MESSAGES[5]);
    return new AntennaRpcClient();
  }
  
  public static CommissioningService createCommissioningService(BtsConnection connection)
  {
    LOG.debug(MESSAGES[19]);
    return new CommissioningServiceImpl(connection);
  }
  
  /**
   * Reads the implementation version of this class's package, falling back to MESSAGES[17] when it
   * is null or the lookup throws, in which case the exception is logged.
   */
  public static String getVersion()
  {
    try
    {
      String version = CoreAssetFactory.class.getPackage().getImplementationVersion();
      if (version != null)
      {
        return version;
      }
    }
    catch (Exception e)
    {
      LOG.error(MESSAGES[18], e);
    }
    return MESSAGES[17];
  }

  public static FtpClient getFtpClient() {
      return MasterService.getFtpClient();
  }

  public static void setFtpClient(FtpClient client) {
      MasterService.setFtpClient(client);
  }
  
  /**
   * Returns null while the module named by MESSAGES[6] is running; otherwise returns the
   * CertificateService that PoseidonRuntime has registered.
   */
  public static CertificateService getCertificateService()
  {
    if (PoseidonRuntime.getInstance().getModules().isRunning(MESSAGES[6]))
    {
      return null;
    }
    return (CertificateService)PoseidonRuntime.getInstance().getService(CertificateService.class);
  }
  
  public static void addSnapshotObserver(SavableSnapshot snapshot)
  {
    MasterService.addSnapshotObserver(snapshot);
  }
  
  public static void removeSnapshotObserver(SavableSnapshot snapshot)
  {
    MasterService.removeSnapshotObserver(snapshot);
  }
  
  /**
   * Delegates to MasterService; it does not clear scenarioInstance, configurationsByKey or the
   * counters held here.
   */
  public static void shutdown()
  {
    MasterService.shutdown();
  }
  
  /**
   * Decides which branch openConnection takes.
   */
  public static boolean isSnapshotMode()
  {
    return MasterService.isSnapshotMode();
  }
  
  public static URL getServiceUrl()
  {
    return MasterService.getServiceUrl();
  }
}
