/*
 * Turns received HTTP content into BTS messages and routes each one: the message factories are
 * asked in list order, and the first non-null result goes to the scenario registered under its
 * sequence number, or, with no such scenario, to the notification sender if the number is even. On
 * disconnect, every scenario without keep-alive is woken with a null message and removed, so a
 * caller blocked on it gets null instead of waiting. destroy clears the manager and notifier
 * references that both paths use, so it must come after the last content and disconnect events.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BTSMessageCreator implements
    HttpListener,
   ConnectionInfoListener
{
   
   private BTSNotification myBTSNotification = null;
   private BTSScenarioManagerImpl myScenarioManager = null;
   private List<MessageFactory> myMessageFactorys = null;
   private Logger myLogger = Logger.getLogger(getClass());

   public BTSMessageCreator(BTSScenarioManagerImpl btsScenarioManagerImpl, BTSNotification btsNotification, List<MessageFactory> messageFactorys)
   {
      myScenarioManager = btsScenarioManagerImpl;
      myBTSNotification = btsNotification;
      myMessageFactorys = messageFactorys;
   }//BTSMessageCreator

   public void destroy()
   {
      myScenarioManager = null;
      myBTSNotification = null;
   }//destroy

   private void interruptAll()
   {
      // raera alla tillfaelliga scenarios
      int i;
      BTSScenario btsScenario;
      // Clone the vector since scenarios are removed from the manager while
      // iterating.
      Vector btsScenarios = (Vector)myScenarioManager.getScenarios().clone();
      
      int size = btsScenarios.size();
      for (i = 0; i < size; i++)
      {
         btsScenario = (BTSScenario)btsScenarios.elementAt(i);
         // Keep-alive scenarios outlive a disconnect and are neither woken nor removed.
         if (!btsScenario.isKeepAliveSet())
         {
            synchronized (btsScenario)
            {
               // The null message tells the thread waiting on this scenario that no reply will
               // come. notify is only legal while holding the scenario's monitor, hence the
               // synchronized block.
               btsScenario.addMessage(null);
               btsScenario.notify();
            }
            myScenarioManager.removeScenario(btsScenario.getSeqNbr());
         }//if
      }//for
   }//interruptAll

   private void processReceivedContent(HttpContent content)
   {
         BTSMessage btsMessage = null;

      if (content.hasContent())
      {
         try
         {
            // The first factory to return a message wins, so an earlier factory that accepts some
            // content hides later ones. An exception from any factory drops the whole content
            // without trying the remaining factories.
            Iterator iterator = myMessageFactorys.iterator();
            while ( iterator.hasNext() )
         {
               MessageFactory messageFactory = (MessageFactory)iterator.next();
               btsMessage = messageFactory.createMessage(content);
            if (btsMessage != null) break;
         }
         }
         catch(Exception e)
         {
             myLogger.error("exception in message factory: ", e);
             return;
         }
         if(btsMessage != null)
         {
            // Anropa scenario
         BTSScenario btsScenario = myScenarioManager.getScenario(btsMessage.getSeqNbr());
         if (btsScenario != null)
         {
            // The message is queued and the waiter notified under the scenario's own lock, so a
            // thread waiting on that scenario wakes with the message already stored.
            synchronized (btsScenario)
                  {
                    btsScenario.addMessage(btsMessage);
               btsScenario.notify();
                  }
               }//if
               else
               {
            // Without a scenario, messages with an even sequence number are
            // forwarded as notifications, the others are ignored
               if (btsMessage.getSeqNbr() % 2 == 0)
               {
                  // A failure while dispatching the notification is only logged, so it does not
                  // stop later content from being processed.
                  try
                  {               
                     myBTSNotification.sendNotification(btsMessage);
                  }//try
                  catch(Exception ex)
                  {
                     myLogger.error("sendNotification: ", ex);
                  }
                  }
               else
                  {
               myLogger.debug("Ignoring message " + btsMessage.getClass() + " due the sequence number " + btsMessage.getSeqNbr()
                     + " which has no scenario or is not a notification.");
                  }//else
            }//else
         }
      }//if
   }//processReceivedContent

   //Implements HttpListener
   /******************************************************************************/
   public void httpReceived(HttpContent content)
   {
      processReceivedContent(content);
   }//HttpReceived

   //Implements ConnectionInfoListener
   /******************************************************************************/
   public void btsDisconnected()
   {
   myLogger.debug("btsDisconnect event received");
      interruptAll();
   }//btsDisconnected

   public void btsConnected()
   {
   myLogger.debug("btsConnected event received");
   }//btsConnected

   public boolean btsRequestUnsecureConnection()
   {
      // Always throws; unsecure connection requests are not handled by this listener.
      throw new UnsupportedOperationException();
   }//btsRequestUnsecureConnection

   public void btsConnectionRefused(String strActiveHost)
   {

   }//btsConnectionRefused

   public void disconnectingFailed()
   {
   }//disconnectingFailed
   
   public void disconnectingSucceeded()
   {
   }//disconnectingSucceeded
   public void btsCertificateRejected()
   {
   }//btsCertificateRejected

}//BTSMessageCreator
