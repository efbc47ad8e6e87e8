package com.nokia.em.launcher.emcommunication;

import com.nokia.em.poseidon.comm.http.Tools;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.log4j.Logger;

public class BrowserService
   {
    static Logger theLogger= Logger.getLogger("BrowserServices");
    
    /**
     * Opens a web browser at the given address.
     * @param ip The address to browse to
     * @return true : if the browser got started, false if some error has occurred
     */
   public static boolean startbrowserToAddress(String ip)
      {
       boolean success=false;
       String ipAddress=ip;
       if(Desktop.isDesktopSupported()){
           try {
               Desktop.getDesktop().browse(new URI("http://"+Tools.appendBlanketForIPv6(ipAddress)));
               success =true;
           } catch (URISyntaxException ue) {
               ue.printStackTrace();
           } catch (IOException ioe){
               ioe.printStackTrace();
           }
       }else{
           try {
               Runtime.getRuntime().exec(new String[] {"xdg-open", "http://" + Tools.appendBlanketForIPv6(ipAddress)});
               success=true;
        } catch (Exception e) {
           e.printStackTrace();
       } 
       }
       return success;
      }
   }
