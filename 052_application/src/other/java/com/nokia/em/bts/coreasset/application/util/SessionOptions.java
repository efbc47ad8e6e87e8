package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Session options to be used in communication with BTS
 */
public class SessionOptions
{
  private BtsConnection connection;
  private boolean enabled;
  private boolean active;
  private boolean quiet;
  private boolean logging;
  private boolean finished;
  private boolean paused;
  private String hostName;
  private boolean aborted;
  private String label;
  private Configuration config;
  private String prefix;
  private String suffix;
  private BtsDescriptor listener;

  /**
   * Initialize session options with defaults
   */
  public SessionOptions()
  {
    final boolean b = ToolLog.logEnabled;
    enabled = true;
    active = true;
    quiet = false;
    logging = true;
    finished = false;
    paused = false;
    hostName = null;
    aborted = false;
    label = null;
    config = null;
    prefix = "";
    suffix = "";

    if(ToolBase.flags != 0)
    {
      ToolLog.logEnabled = !b;
    }
  }

  /**
   * Set BTS connection for which these options are related
   *
   * @param connection
   */
  public void setConnection( final BtsConnection connection )
  {
    this.connection = connection;
  }

  /**
   * @return active BTS connection for which these options are related
   */
  public BtsConnection getConnection()
  {
    return connection;
  }

  /**
   * @param enabled defines whether current tool is running on this BTS
   */
  public void setEnabled( final boolean enabled )
  {
    this.enabled = enabled;
  }

  /**
   * @return true if current tool is running on this BTS
   */
  public boolean isEnabled()
  {
    return enabled;
  }

  /**
   * @param active defines whether BTS is currently active (connection exist).
   */
  public void setActive( final boolean active )
  {
    this.active = active;
  }

  /**
   * @return true if BTS is currently active (connection exist).
   */
  public boolean isActive()
  {
    return active;
  }

  /**
   * @param quiet defines whether quiet mode is enabled (no traces).
   */
  public void setQuiet( final boolean quiet )
  {
    this.quiet = quiet;
  }

  /**
   * @return quiet true if quiet mode is enabled (no traces).
   */
  public boolean isQuiet()
  {
    return quiet;
  }

  /**
   * @param logging defines whether logging (reading output from BTS) is enabled or not
   */
  public void setLogging( final boolean logging )
  {
    this.logging = logging;
  }

  /**
   * @return logging true if logging (reading output from BTS) is enabled or not
   */
  public boolean isLogging()
  {
    return logging;
  }

  /**
   * @param paused defines whether the session is paused or not. 
   */
  public void setPaused( final boolean paused )
  {
    this.paused = paused;
  }

  /**
   * @return true if the session is paused.
   */
  public boolean isPaused()
  {
    return paused;
  }

  /**
   * @return connected BTS's hostname.
   */
  public String getHostName()
  {
    return hostName;
  }

  /**
   * @param hostName connected BTS hostname. 
   */
  public void setHostName( final String hostName )
  {
    this.hostName = hostName;
  }

  /**
   * @return true if BTS is aborted. 
   */
  public boolean isAborted()
  {
    return aborted;
  }

  /**
   * @param aborted true if BTS is aborted. 
   */
  public void setAborted( final boolean aborted )
  {
    this.aborted = aborted;
  }

  /**
   * @return label string that can be used as identificator of BTS; can be null.
   */
  public String getLabel()
  {
    return label;
  }

  /**
   * @param label string that can be used as identificator of BTS; can be null.
   */
  public void setLabel( final String label )
  {
    this.label = label;
  }

  /**
   * @param config BTS configuration (settings and properties)
   */
  public void setConfig( final Configuration config )
  {
    this.config = config;
  }

  /**
   * @return BTS configuration (settings, properties)
   */
  public Configuration getConfig()
  {
    return config;
  }

  /**
   * @param prefix prefix string for console output from this BTS
   */
  public void setPrefix( final String prefix )
  {
    this.prefix = prefix;
  }

  /**
   * @param suffix suffix string for console output from this BTS
   */
  public void setSuffix( final String suffix )
  {
    this.suffix = suffix;
  }
  
  /**
   * @return prefix string for console output from this BTS
   */
  public String getPrefix()
  {
    return prefix;
  }
  
  /**
   * @return suffix string for console output from this BTS
   */
  public String getSuffix()
  {
    return suffix;
  }
  
  /**
   * @return true if current tool is finished on this BTS
   */
  public boolean isFinished()
  {
    return finished;
  }
  
  /**
   * @param finished true when current tool is finished on this BTS
   */
  public void setFinished(final boolean finished)
  {
    this.finished=finished;
  }
  
  /**
   * @return event listener or null if none
   */
  public BtsDescriptor getListener()
  {
    return listener;
  }
  
  /**
   * @param listener listener object that is consuming events
   */
  public void setListener(final BtsDescriptor listener)
  {
    this.listener=listener;
  }
}
