/*
 * Configures one antenna on a BTS. The constructors fix the antenna id, a mode text chosen from
 * the integer mode, a tilt and a message origin. execute checks the scenario once and hands it to
 * a ScenarioRunner, and runScenario performs the exchange. That exchange opens a scenario on the
 * BtsConnection, sends an AntennaConfigMessage, waits for the reply with that scenario id and
 * turns the reply type into a status call on the AntennaPort. The text constants live in TEXT,
 * which the static block fills once through decode.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.AntennaConfigMessage;
import com.nokia.em.bts.coreasset.message.FlagMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;

import org.apache.log4j.Logger;

public class AntennaScenario
  implements Scenario
{
  private int antennaId;
  /**
   * Mode text kept when the integer mode is neither 0 nor 1; the constructor replaces it for those
   * two values.
   */
  private String mode = TEXT[1];
  
  private float tilt;
  
  BtsConnection connection;
  private AntennaPort handler;
  /**
   * Set by execute before the runner starts, so a second execute call on the same object throws.
   */
  boolean started = false;
  private static final String SPARE_TEXT;
  private static final String RESERVED_TEXT;
  private Logger log = Logger.getLogger(getClass());
  /**
   * Assigned from connection.createScenario in runScenario; the reply is matched to the request by
   * this id.
   */
  int scenarioId;
  /**
   * Defaults to BTS and is read when runScenario builds the config message, so a later change does
   * not reach a message already sent.
   */
  private BtsMessage.MessageOrigin sourceType = BtsMessage.MessageOrigin.BTS;
  private static final String[] TEXT;
  
  public AntennaScenario(BtsConnection connection, AntennaPort handler, int antennaId, int mode, float tilt)
  {
    boolean throwException = RestoreFactorySettings.throwException;
    this.connection = connection;
    this.handler = handler;
    this.antennaId = antennaId;
    
    // Mode 1 picks TEXT[0] and mode 0 picks TEXT[2]. With RestoreFactorySettings.throwException
    // set, mode 1 also increments CoreAsset.counter.
    if (mode == 1) {
      this.mode = TEXT[0];
      if (throwException) {
        CoreAsset.counter += 1;
      }
    }
    try
    {
      if (mode == 0) {
        this.mode = TEXT[2];
      }
    }
    catch (IllegalStateException e) {
      throw e;
    }
    this.tilt = tilt;
  }
  
  public AntennaScenario(BtsConnection connection, AntennaPort handler, int antennaId, int mode, float tilt, BtsMessage.MessageOrigin sourceType)
  {
    // Builds the same state as the five-argument constructor, then overrides the origin placed in
    // the config message.
    this(connection, handler, antennaId, mode, tilt);
    
    this.sourceType = sourceType;
  }
  
  @Override
  public void execute()
  {
    try
    {
      if (this.started) {
        throw new IllegalStateException(TEXT[5]);
      }
      try
      {
        // Only a mode text equal to TEXT[4] or TEXT[6] may run; any other logs a warning and
        // throws IllegalStateException, leaving started false.
        if ((!TEXT[4].equals(this.mode)) && (!TEXT[6].equals(this.mode)))
        {
          this.log.warn(TEXT[7]);
          throw new IllegalStateException(TEXT[3]);
        }
      } catch (IllegalStateException e) {
        throw e;
      }
    } catch (IllegalStateException e) {
      throw e;
    }
    
    this.started = true;
    new ScenarioRunner(this).start();
  }
  
  @Override
  public boolean isSupported()
  {
    return true;
  }
  
  protected Object runScenario()
  {
    // Returns true only in simulation mode, after reporting status 85 without using the
    // connection; every BTS exchange returns false, and the outcome is given by the AntennaPort
    // call.
    boolean throwException = RestoreFactorySettings.throwException;
    
    try
    {
      if (CoreAsset.isSimulationMode()) {
        this.log.debug(TEXT[8]);
        this.handler.reportStatus(85);
        return Boolean.valueOf(true);
      }
    } catch (IllegalStateException e) {
      throw e;
    }
    this.scenarioId = this.connection.createScenario();
    
    AntennaConfigMessage configMessage = new AntennaConfigMessage(this.scenarioId, this.antennaId, this.mode, this.tilt, this.sourceType);
    
    this.connection.sendToBTS(configMessage);
    
    // Blocks up to 60000 ms, that is 60 seconds, for the reply carrying this scenario id.
    BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 60000L);
    
    if ((response instanceof ErrorMessage)) {
      ErrorMessage errorMessage = (ErrorMessage)response;
      
      if (errorMessage.isSuccessful())
      {
        this.log.debug(TEXT[12]);
        this.handler.reportSuccess();
        
        // With throwException set, a successful reply does not return here. It goes on to the
        // later type checks and, unless it matches one of them, ends with status 28 after
        // reportSuccess.
        if (!throwException) {
          return Boolean.valueOf(false);
        }
      }
      else
      {
        this.log.debug(TEXT[11] + errorMessage.getErrorCode());
        this.handler.reportStatus(errorMessage.getErrorCode());
        
        return Boolean.valueOf(false);
      }
    }
    if ((response instanceof FlagMessage)) {
      this.log.debug(TEXT[9]);
      this.handler.reportStatus(40);
      
      if (!throwException) {
        return Boolean.valueOf(false);
      }
    }
    if ((response instanceof FailureMessage)) {
      this.log.debug(TEXT[13]);
      this.handler.reportStatus(68);
      
      return Boolean.valueOf(false);
    }
    
    // Reached by any other reply type, including a null reply, since instanceof is false for null.
    this.log.debug(TEXT[10]);
    this.handler.reportStatus(28);
    
    return Boolean.valueOf(false);
  }
  
  public BtsMessage.MessageOrigin getSourceType()
  {
    return this.sourceType;
  }
  
  public void setSourceType(BtsMessage.MessageOrigin sourceType)
  {
    this.sourceType = sourceType;
  }
  
  // Reverses the XOR obfuscation of the stored text constants.
  private static String decode(String text)
  {
    // Each character is XORed with one of five keys picked by its index modulo 5, so index 5
    // reuses the key of index 0; the result is interned.
    char[] chars = text.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      int key;
      switch (n % 5) {
        case 0:
          key = 26;
          break;
        case 1:
          key = 73;
          break;
        case 2:
          key = 70;
          break;
        case 3:
          key = 22;
          break;
        default:
          key = 110;
          break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }
  
  static
  {
    // All fourteen entries are filled before TEXT is assigned, so TEXT is complete once the class
    // is initialised.
    String[] strings = new String[14];
    RESERVED_TEXT = decode("");
    SPARE_TEXT = decode("");
    strings[0] = decode("");
    strings[1] = decode("");
    strings[2] = decode("");
    strings[3] = decode("");
    strings[4] = decode("");
    strings[5] = decode("");
    strings[6] = decode("");
    strings[7] = decode("");
    strings[8] = decode("");
    strings[9] = decode("");
    strings[10] = decode("");
    strings[11] = decode("");
    strings[12] = decode("");
    strings[13] = decode("");
    TEXT = strings;
  }
}
