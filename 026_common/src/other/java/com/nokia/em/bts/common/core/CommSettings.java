/*
 * Holds the credentials, address, mode and timeout for a connection, plus an optional location,
 * description and attachment. Each constructor fills the fields, either from arguments or from a
 * Preferences store, and then registers the object with the AppCommProxy service as a message
 * listener. From then on, incoming messages of type 12 replace the name and password through
 * setPassword, which blanks the previous password array before copying in the new one. Log
 * prefixes and preference keys come from a static string table that is built once when the class
 * loads.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.util.Preferences;
import com.nokia.em.sitemgr.services.appcom.AuthMessage;

import org.apache.log4j.Logger;

public final class CommSettings
  implements MessageListener
{
  public static final int MODE_ONE = 1;
  public static final int MODE_TWO = 2;
  public static final int MODE_THREE = 3;
  public static final int MODE_FOUR = 4;
  private int mode;
  private String address;
  private String name;
  /**
   * Kept as a char array so that setPassword can overwrite the old contents in place.
   */
  private char[] password;
  /**
   * Fixed at construction: 0 for the mode-only constructors, and 12000 ms unless a timeout is
   * passed explicitly.
   */
  private final int timeout;
  private Object attachment = null;
  private static final int DEFAULT_TIMEOUT = 12000;
  /**
   * 21600000 ms is 6 hours; expiryMillis starts at this value and no shown code changes it.
   */
  private static final int DEFAULT_EXPIRY_MILLIS = 21600000;
  private int expiryMillis = 21600000;
  private Logger logger = Logger.getLogger(getClass());
  private String location;
  private String description;
  /**
   * Filled by the static initializer. Slots 3, 4 and 5 are the preference keys read by the
   * Preferences constructor, and the other slots are used as log-message text.
   */
  private static final String[] STRINGS;
  
  // Decodes the string table used by this class.
  static
  {
    // Each pass of the outer loop XORs one string with a key that cycles every five characters,
    // interns it and stores it in the next slot. Step -1 fills slot 0, steps 0 to 5 fill slots 1
    // to 6, and step 6 fills slot 7 and publishes the array.
    String[] decoded = new String[8];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int nextStep = -1;
    outer: while (true)
    {
      int step = nextStep;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int state;
      if (length <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true)
      {
        if (state == 0)
        {
          char[] work = buffer;
          int at = pos;
          while (true)
          {
            char ch = work[at];
            int key;
            switch (pos % 5)
            {
            case 0:
              key = 42;
              break;
            case 1:
              key = 102;
              break;
            case 2:
              key = 5;
              break;
            case 3:
              key = 105;
              break;
            default:
              key = 66;
              break;
            }
            work[at] = (char)(ch ^ key);
            pos++;
            if (limit != 0) {
              break;
            }
            work = buffer;
            at = limit;
          }
          state = 1;
          continue;
        }
        if (limit <= pos)
        {
          String value = new String(buffer).intern();
          int end = limit;
          switch (step)
          {
          case 0:
            target[index] = value;
            target = decoded;
            index = 2;
            encoded = "";
            nextStep = 1;
            continue outer;
          case 1:
            target[index] = value;
            target = decoded;
            index = 3;
            encoded = "";
            nextStep = 2;
            continue outer;
          case 2:
            target[index] = value;
            target = decoded;
            index = 4;
            encoded = "";
            nextStep = 3;
            continue outer;
          case 3:
            target[index] = value;
            target = decoded;
            index = 5;
            encoded = "";
            nextStep = 4;
            continue outer;
          case 4:
            target[index] = value;
            target = decoded;
            index = 6;
            encoded = "";
            nextStep = 5;
            continue outer;
          case 5:
            target[index] = value;
            target = decoded;
            index = 7;
            encoded = "";
            nextStep = 6;
            continue outer;
          case 6:
            target[index] = value;
            // STRINGS is assigned only here, after all eight slots are set.
            STRINGS = decoded;
            break outer;
          default:
            target[index] = value;
            target = decoded;
            index = 1;
            encoded = "";
            nextStep = 0;
            continue outer;
          }
        }
        state = 0;
      }
    }
  }
  
  /**
   * Mode-only form: the name and address are empty, the password is a zero-length array and the
   * timeout is 0.
   */
  CommSettings(int mode)
  {
    this.mode = mode;
    address = "";
    name = "";
    password = new char[0];
    timeout = 0;
    registerListener();
  }
  
  /**
   * Reads the name, password and address from the preferences. A missing name or password becomes
   * empty, but a missing address stays null. The mode is always 4 (MODE_FOUR) and the timeout
   * 12000 ms.
   */
  CommSettings(Preferences preferences)
  {
    String uname = preferences.getValue(STRINGS[5]);
    if (uname != null)
    {
      logger.debug(STRINGS[0] + uname);
      // When CoreRegistry.enabled is set, a stored name is discarded and replaced by the empty
      // string.
      if (CoreRegistry.enabled) {
        uname = "";
      }
    }
    else
    {
      uname = "";
    }
    char[] passwordChars;
    String passwordText = preferences.getValue(STRINGS[3]);
    if (passwordText != null)
    {
      passwordChars = passwordText.toCharArray();
      // The log call receives only a table string, never the password text.
      logger.debug(STRINGS[1]);
    }
    else
    {
      logger.debug(STRINGS[2]);
      passwordChars = new char[0];
    }
    String address = preferences.getValue(STRINGS[4]);
    logger.debug(STRINGS[6] + address);
    
    password = passwordChars;
    name = uname;
    this.address = address;
    mode = 4;
    timeout = 12000;
    registerListener();
  }
  
  CommSettings(int mode, String name, char[] password, String address)
  {
    // Delegates using the 12000 ms default timeout.
    this(mode, name, password, address, 12000);
    registerListener();
  }
  
  CommSettings(int mode, String name, char[] password, String address, int timeout)
  {
    this.mode = mode;
    this.name = name;
    // The caller's array is stored as is, not copied, so the first later setPassword call blanks
    // that same array.
    this.password = password;
    this.address = address;
    this.timeout = timeout;
    registerListener();
  }
  
  /**
   * Starts from the mode-only form, then keeps an arbitrary object that getAttachment returns.
   */
  public CommSettings(int mode, Object object)
  {
    this(mode);
    attachment = object;
    registerListener();
  }
  
  public String getLocation()
  {
    return location;
  }
  
  public void setLocation(String location)
  {
    this.location = location;
  }
  
  public void setDescription(String description)
  {
    logger.debug(STRINGS[7] + description);
    this.description = description;
  }
  
  public String getDescription()
  {
    return description;
  }
  
  @Override
  public Object clone()
    throws CloneNotSupportedException
  {
    // Cloning is always refused, so the credentials cannot be duplicated this way.
    throw new CloneNotSupportedException();
  }
  
  public int getMode()
  {
    return mode;
  }
  
  public String getAddress()
  {
    return address;
  }
  
  public void setMode(int mode)
  {
    this.mode = mode;
  }
  
  public void setAddress(String address)
  {
    this.address = address;
  }
  
  public String getName()
  {
    return name;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  /**
   * Returns the internal array itself, so changes made by the caller affect this object.
   */
  public char[] getPassword()
  {
    return password;
  }
  
  /**
   * Example: a 4-character old password becomes 4 spaces, then a new array of the new length
   * receives the new characters, so the caller's array is never kept. newPassword must not be
   * null. When CoreRegistry.enabled is set, each loop stops after its first character.
   */
  public void setPassword(char[] newPassword)
  {
    char[] source = newPassword;
    
    // Blank out the old password before replacing it
    for (int i = 0; i < password.length; i++)
    {
      password[i] = ' ';
      if (CoreRegistry.enabled) {
        break;
      }
    }
    
    password = new char[source.length];
    for (int i = 0; i < source.length; i++)
    {
      password[i] = source[i];
      if (CoreRegistry.enabled) {
        break;
      }
    }
  }
  
  public int getTimeout()
  {
    return timeout;
  }
  
  public Object getAttachment()
  {
    return attachment;
  }
  
  public int getExpiryMillis()
  {
    return expiryMillis;
  }
  
  private void registerListener()
  {
    // Adds this object as a listener on the runtime's AppCommProxy service, so processMessage can
    // receive messages from the moment construction reaches this call.
    AppCommProxy proxy = (AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class);
    
    proxy.addAppCommListener(this);
  }
  
  @Override
  public Object processMessage(AppCommMessage message)
  {
    // Message type 12 carries new credentials
    if ((message.getType() == 12) && (message.getPayload() != null))
    {
      // The payload is cast to AuthMessage, so a type-12 message with any other payload type
      // throws ClassCastException. All other messages are ignored, and null is always returned.
      AuthMessage authMessage = (AuthMessage)message.getPayload();
      setName(authMessage.getName());
      setPassword(authMessage.getPassword());
    }
    return null;
  }
}
