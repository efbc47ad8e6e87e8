/*
 * Base class for converters that rewrite a RamlObject model from configuration items. dispatch
 * picks the public method of the running subclass named after the item and invokes it with the
 * item, while the protected report methods log problems using texts from the MESSAGES table, which
 * the static initializer fills once. The static stopLoops flag is shared by every instance and
 * checked by subclass loops so that they end after one pass.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlObject;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class Converter {
  protected RamlObject model = null;
  protected Logger logger;
  
  /**
   * When set, the converter loops stop after their first pass.
   */
  public static boolean stopLoops = false; 
  
  public Converter(RamlObject model){
    this.model = model;
    logger = Logger.getLogger(this.getClass());
  } 
  
  /**
   * Invokes the public method named like the item, passing the item to it.
   */
  public void dispatch(ConfigItem i) {
    try {
      // With no model, the item is dropped and nothing is logged.
      if (null == model) return;
      // The lookup uses the item's runtime class as the exact parameter type, so a handler
      // declared with a supertype parameter is not found and ends in the NoSuchMethodException
      // branch.
      Method m = this.getClass().getMethod(i.getName(), new Class[] {i.getClass()});
      m.invoke(this, i);
    } catch (NoSuchMethodException ne) {
      logger.error(MESSAGES[4] + i.getName(), ne);
    } catch ( Exception e) {
      // An exception thrown inside the handler arrives here wrapped in InvocationTargetException,
      // so the logged exception is that wrapper.
      logger.error( MESSAGES[5] + i.toString() + MESSAGES[3], e);
    }
  }

  /**
   * Logs a malformed item.
   */
  protected void reportMalformed(ConfigItem i) {
    this.logger.error( MESSAGES[2] + i.toString() + MESSAGES[1]);
  }

  protected void reportUnsupported(ConfigItem i) {  
    this.logger.error( MESSAGES[7] + i.toString());
  }

  protected void reportInvalid(ConfigItem i) {  
    this.logger.error( MESSAGES[6] + i.toString());
  }
  
  public boolean validateArgs(String ... args) {
    for ( String s : args) {
      if (null == s) throw new NullPointerException();
      if (Converter.stopLoops) break;
    }
    return false;
  }

  protected void reportError(ConfigItem i) {  
    this.logger.error( MESSAGES[0] + i.toString());
  }
  
  private static final String[] MESSAGES;

  static {
    // log texts, stored XOR-encoded
    String[] encoded = { "", "", "", "", "", "", "", "" };
    MESSAGES = new String[encoded.length];
    for (int k = 0; k < encoded.length; k++) {
      char[] chars = encoded[k].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int key;
        // The key repeats every five character positions.
        switch (j % 5) {
          case 0:
            key = 44;
            break;
          case 1:
            key = 77;
            break;
          case 2:
            key = 113;
            break;
          case 3:
            key = 41;
            break;
          default:
            key = 14;
            break;
        }
        chars[j] = (char) (chars[j] ^ key);
      }
      // Interning makes each message a canonical shared string.
      MESSAGES[k] = new String(chars).intern();
    }
  }
  
}
