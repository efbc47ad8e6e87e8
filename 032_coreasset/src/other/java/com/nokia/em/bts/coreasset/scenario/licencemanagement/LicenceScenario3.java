/*
 * A Scenario that runs a licence file transfer at most once. The constructor stores the
 * connection, handler and file path, and start() marks the instance started and launches a
 * LicenceTransferTask, which reads these fields back. The message source sent with the request
 * defaults to BTS; the four-argument constructor or setMode replaces it before the task reads it.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class LicenceScenario3
  implements Scenario
{
  /**
   * Set on the first start() call and never cleared, so a second call throws IllegalStateException
   * instead of launching another transfer.
   */
  private boolean started = false;
  BtsConnection connection;
  Logger logger;
  LicenceHandler reporter;
  String filePath;
  BtsMessage.MessageSource mode = BtsMessage.MessageSource.BTS;
  private static final String alreadyStartedMessage;
  
  static
  {
    // Decode the obfuscated message text with a rotating XOR key
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 97;
        break;
      case 1:
        key = 119;
        break;
      case 2:
        key = 64;
        break;
      case 3:
        key = 87;
        break;
      default:
        key = 69;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    alreadyStartedMessage = new String(chars).intern();
  }
  
  public LicenceScenario3(BtsConnection aConnetion, LicenceHandler aReporter, String licenceFilePath)
  {
    this.logger = Logger.getLogger(getClass());
    this.connection = aConnetion;
    this.reporter = aReporter;
    this.filePath = licenceFilePath;
  }
  
  public LicenceScenario3(BtsConnection aConnetion, LicenceHandler aReporter, String licenceFilePath, BtsMessage.MessageSource factoryConnectionFactory_IOError)
  {
    this(aConnetion, aReporter, licenceFilePath);
    
    // This runs after the delegated constructor, so the argument overrides the BTS default set by
    // the field initialiser.
    this.mode = factoryConnectionFactory_IOError;
  }
  
  @Override
  public void start()
  {
    if (this.started) {
      throw new IllegalStateException(alreadyStartedMessage);
    }
    this.started = true;
    
    new LicenceTransferTask(this).start();
  }
  
  @Override
  public boolean isEnabled()
  {
    return true;
  }
  
  public BtsMessage.MessageSource getMode()
  {
    return this.mode;
  }
  
  public void setMode(BtsMessage.MessageSource aMode)
  {
    this.mode = aMode;
  }
}
