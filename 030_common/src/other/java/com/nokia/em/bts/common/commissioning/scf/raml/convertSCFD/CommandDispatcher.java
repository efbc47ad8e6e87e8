package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import org.apache.log4j.Logger;

/**
 * Command dispatcher. Dispatch the commands.
 * 
 */
public class CommandDispatcher
{
   /** Log4j printout support */
   protected Logger log = null;

   /** model */
   protected RamlNode model = null;
   
   /**
    * Constructor.
    */
   public CommandDispatcher(RamlNode model)
   {
      this.log = Logger.getLogger(this.getClass()); 
      this.model = model;
   }
   
   /**
    * Invokes the 'command specific method' named by the command, by reflection.
    * 
    * @param command command to dispatch
    * 
    * @return the result of the invoked method, or false if the model is missing
    *    or the method could not be invoked.
    */
   public boolean dispatch(Command command)
   {
      return invoke2(command);
   }

   /**
    * Checks if the input command can be routed to the model.
    * @param command command to dispatch
    * @return true
    *    - if the command name has the routable prefix
    *    - and the command is not the excluded one
    * If above conditions don't apply, the method returns false
    * 
    */
   public boolean isRoutable(Command command)
   {
      String method = command.getName();
      if (method == null)
      {
         return false;
      }
      
      //check the command name prefix
      if (!method.startsWith(messages[6]))
         return false;
      
      //the excluded command is not sent to the model
      if (messages[5].equals(method))
         return false;
      
      return true;
   }

   /**
    * Invoke command specific method
    * 
    * @param command command to dispatch
    * 
    * @return false if the model is null or the method could not be invoked,
    *         otherwise the result of the invoked method.
    */
   private boolean invoke2(Command command)
   {
      // If model is null return immediately
      if (null == this.model) return false;

      // Dynamic method invoke
      Boolean result = false;
      try
      {
         result = (Boolean) getClass().getMethod(command.getName(),
               new Class[] { command.getClass() }).invoke(this, new Object[] { command });
      }
      catch (NoSuchMethodException e1)
      {
         log.error(messages[0] + command.getName());
      }
      catch (NullPointerException e2)
      {
         log.error(messages[1] + command.toString() + messages[3]);
      }
      catch (Exception e)
      {
         log.error(messages[2] + command.toString() + messages[4]);
      }

      return result;
   }
   private static final String[] messages;
   static {
      String[] strings = { "", "", "", "", "", "", "" };
      for (int i = 0; i < strings.length; i++) {
         char[] cc = strings[i].toCharArray();
         for (int m = 0; m < cc.length; m++) {
            char c = cc[m];
            switch (m % 5) {
            case 0: 
               c = (char)(c ^ 0x1A);
               break;
            case 1: 
               c = (char)(c ^ 0x7D);
               break;
            case 2: 
               c = (char)(c ^ 0x7B);
               break;
            case 3: 
               c = (char)(c ^ 0x10);
               break;
            default: 
               c = (char)(c ^ 0x16);
            }
            cc[m] = c;
         }
         strings[i] = new String(cc).intern();
      }
      messages = strings;
   }
}
