package com.nokia.em.bts.trs.gui.main;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;

import java.util.Calendar;
import java.util.Map;

/** Defines methods that are not mainControl-related, responsible for the management of the TRS application. */
public interface TrsApplication {
   /** 
     * Returns current BTS-time.
     */
   Calendar getBtsTime();
   
   /** 
     * Returns current TRS application version.
     */
   String getAppVersion();
   
   /**
     * Returns a map of TYPED-xml-file IDENTIFIER (key) and RAML File version (value) which are 
     * supported by the current TRS model.
     */
   Map<String, RAMLMetaDataFile> getSupportedVersions();
   
   /** Returns the mainControl of the TRS application. */
   EmMainControl getMainControl();
   
   /** Checks whether autoconnection is running (e.g. downloading config). */
   boolean isAutoConnectionRunning();
   
   /** Sets the result of IP interfaces checking to the autoconnection. */
   void setAutoConnectionIpState(String state);
   
   /** Sets the result of DHCP interfaces checking to the autoconnection. */
   void setAutoConnectionDhcpState(String state);
   
   /** Gets the result of IP interfaces checking to the autoconnection. */
   String getAutoConnectionIpState();
   
   /** Gets the result of DHCP interfaces checking to the autoconnection. */
   String getAutoConnectionDhcpState();
}
