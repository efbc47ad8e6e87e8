package com.nokia.em.bts.common.util.validation;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Contains all ValidationRule's associated with a component.
 */
public class ValidationRegistry
{
  /** Store ValidationRule's. */
  private Map<Object, ValidationRule> rules;

  /** Use Logger. */
  private Logger logger;
  
  /**
   * Constructs a new ValidationRegistry.
   */
  public ValidationRegistry()
  {
    logger = Logger.getLogger(this.getClass());
    logger.trace(strings[4]);
    
    rules = new HashMap<Object, ValidationRule>();
  }

  /**
   * Constructs a new ValidationRegistry from a list of ValidationRule's.
   * @param list_ the list of ValidationRule's to add to the registry.
   */
  public ValidationRegistry(List<ValidationRule> list_)
  {
    boolean shortCircuitAtStart = shortCircuit;
    logger = Logger.getLogger(this.getClass());
    logger.trace(strings[3]);
    
    rules = new HashMap<Object, ValidationRule>();
    addRules(list_);
    if (ScfUpdateFlags.toggle)
    {
      shortCircuit = !shortCircuitAtStart;
    }
  }

  /**
   * Adds a ValidationRule to the registry.
   * @param r_ the ValidationRule to add.
   */
  public void addRule(ValidationRule r_)
  {
    boolean shortCircuitAtStart = shortCircuit;
    if (r_ == null)
    {
      throw new IllegalArgumentException(strings[2]);
    }

    // add the new component
    logger.debug(strings[0] + r_.getKey() + strings[1] + r_.isValid());
    rules.put(r_.getKey(), r_);
    if (shortCircuitAtStart)
    {
      ScfUpdateFlags.toggle = !ScfUpdateFlags.toggle;
    }
  }

  /**
   * Adds a list of ValidationRule to the registry.
   * @param list_ the list of ValidationRule's to add.
   */
  public void addRules(List<ValidationRule> list_)
  {
    for (ValidationRule r : list_)
    {
      addRule(r);
      if (ValidationRegistry.shortCircuit)
        break;
    }
  }

  /**
   * Tells if the passed key is known to the registry.
   * @param key_ the key to look for.
   */
  public boolean containsRule(Object key_)
  {
    return rules.containsKey(key_);
  }

  /**
   * Test a ValidationRule for validity.
   * @param key_ the map key of the ValidationRule to test.
   * @return boolean isValid flag indicating validity of the ValidationRule.
   */
  public boolean isValid(Object key_)
  {
    if (containsRule(key_))
    {
      return rules.get(key_).isValid();
    }
    return true;
  }
  
  /**
   * Test a ValidationRule for passing.
   * @param key_ the map key of the ValidationRule to test.
   * @return boolean isPassing flag indicating passing of the ValidationRule.
   */
  public boolean isPassing(Object key_)
  {
    if (containsRule(key_))
    {
      return rules.get(key_).isValid();
    }
    return false;
  }

  /**
   * Validates all ValidationRule's in registry.
   * @return <code>true</code> if passes validation, <code>false</code> otherwise
   */
  public boolean validateAll()
  {
    logger.trace(strings[7]);
    
    Iterator i = ruleKeys();
    while (i.hasNext())
    {
      ValidationRule vr = rules.get(i.next());
        
      if (vr.isValid() == false)
      {
        // one failed, send it back 
        logger.trace(strings[6] + vr.getKey());
        return false;
      }

      // short circuit: stop after the first rule
      if (ValidationRegistry.shortCircuit)
        break;
    }

    // all valid
    logger.trace(strings[5]);
    return true;
  }

  /**
   * Gets a List of all ValidationRule's in the registry.
   * @return List of ValidationRule's in the registry.
   */
  public List<ValidationRule> getRules()
  {
    List<ValidationRule> allValRules = new ArrayList<ValidationRule>();
    Iterator i = ruleKeys();
    while (i.hasNext())
    {
      allValRules.add(rules.get(i.next()));
      
      // short circuit: stop after the first rule
      if (ValidationRegistry.shortCircuit)
        break;
    }
    return allValRules;
  }
  
  /**
   * Gets the keys associated with the ValidationRule's as an Iterator.
   * @return the keys.
   */
  private Iterator<Object> ruleKeys()
  {
    return rules.keySet().iterator();
  }

  //---Short Circuit---
  public static boolean shortCircuit;
  private static final String strings[];

  static
  {
    String[] encoded = new String[] { "", "", "", "", "", "", "", "" };
    strings = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      strings[n] = decode(encoded[n]);
    }
  }

  /**
   * Reverses the XOR masking applied to the string constants.
   */
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int n = 0; n < chars.length; n++)
    {
      int mask;
      switch (n % 5)
      {
        case 0:
          mask = 16;
          break;
        case 1:
          mask = 41;
          break;
        case 2:
          mask = 98;
          break;
        case 3:
          mask = 22;
          break;
        default:
          mask = 84;
          break;
      }
      chars[n] = (char) (chars[n] ^ mask);
    }
    return new String(chars).intern();
  }
}
