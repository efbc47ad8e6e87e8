package com.nokia.em.bts.trs.model.conffile;

/**
 * This class contains the following fields:
 * <li>FTP site</li>
 * <li>Port</li>
 * <li>User name</li>
 * <li>Password</li>
 * <br>The purpose of this class is simply to act as a struct.
 *
 */
public class FtpServerInfo
{
  /**
   * Default FTP port that will be used if none is provided.
   */
  public static final
  short DEFAULT_FTP_PORT = 21;
  
  /**
   * FTP Server Internet host name or IP address.
   */
  public String host;

  /**
   * The port used by the FTP server.
   * Even thought it's a short, port numbers between 0x8001 and 0xffff should be treated as unsigned.
   */
  public short port;

  public String username;

  /**
   * Kept as a char array so the caller can overwrite it after use. The constructor stores the
   * array it is given, not a copy of it.
   */
  public char[] password;

  /**
   * Constructor for FTP Server information struct. It takes care of setting the default
   * value for port (DEFAULT_FTP_PORT).
   */
  public FtpServerInfo()
  {
    // The other fields stay null until set directly.
    this.port = DEFAULT_FTP_PORT;
  }

  /**
   * Constructor for FTP Server information struct with all fields given.
   */
  public FtpServerInfo(String host, short port, String username, char[] password)
  {
    // No argument is checked, so null host, username or password are stored as given.
    this.host = host;
    // Passed through unchecked, so a zero or negative short is kept as given.
    this.port = port;
    this.username = username;
    this.password = password;
  }

  /**
   * The copy shares the same password array with this instance, so overwriting one overwrites the
   * other.
   */
  public FtpServerInfo getCopy()
  {
      // Copies every field, including the password, into a new instance.
      return new FtpServerInfo(host, port, username, password);
  }
}
