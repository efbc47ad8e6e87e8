package com.nokia.em.poseidon.comm.http.server;

import java.net.BindException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * <p>Implementation for Http server.</p>
 */
public class HttpServer {
   private Logger logger = Logger.getLogger(this.getClass());

   private ConcurrentHashMap<String, HttpContext> contexts = new ConcurrentHashMap<String, HttpContext>();
   private ConcurrentHashMap<HttpContext, List<HttpHandler>> handlersByContext = new ConcurrentHashMap<HttpContext, List<HttpHandler>>();
   private CopyOnWriteArrayList<HttpHandler> handlers = new CopyOnWriteArrayList<HttpHandler>();

   private boolean running;
   private boolean stopped;

   private static final String[] STRINGS;

   static
   {
      String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
      STRINGS = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++)
         STRINGS[i] = decode(encoded[i]);
   }

   // Reverses the XOR masking applied to the string table
   private static String decode(String s)
   {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int mask;
         switch (i % 5)
         {
            case 0:
               mask = 69;
               break;
            case 1:
               mask = 27;
               break;
            case 2:
               mask = 56;
               break;
            case 3:
               mask = 82;
               break;
            default:
               mask = 87;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   /**
    * Create a <code>HttpServer</code>.
    */
   public HttpServer()
   {
      logger.debug(STRINGS[10]);
   }

   /**
    * Add a <code>HttpContext</code> to the server.
    * @param path
    *    the context path
    * @param context
    *    the corresponding context
    * @throws IllegalArgumentException
    *    if a context of the same type is already registered
    */
   public void addContext(String path, HttpContext context) throws IllegalArgumentException
   {
      if (hasContextOfType(context.getType()))
         throw new IllegalArgumentException(STRINGS[9] + context.getType() + "" + STRINGS[7]);

      contexts.put(path, context);
      logger.trace(STRINGS[6] + path + STRINGS[8]);
   }

   /**
    * Remove a <code>HttpContext</code> from the server.
    * @param path
    *           the context path
    */
   public void removeContext(String path)
   {
      if (contexts.containsKey(path))
      {
         handlersByContext.remove(contexts.get(path));
         contexts.remove(path);
         logger.trace(STRINGS[16] + path + STRINGS[15]);
      }
      else
         logger.trace(STRINGS[13] + path + STRINGS[14]);
   }

   /**
    * Get <code>HttpContext</code> map of the server.
    * @return
    *    context map
    */
   public Map<String, HttpContext> getContexts()
   {
      return contexts;
   }

   /**
    * Add a <code>HttpHandler</code> to the server.
    * @param handler
    *    the handler to add
    */
   public void addHandler(HttpHandler handler)
   {
      handlers.add(handler);
      logger.trace(STRINGS[17]);
   }

   /**
    * Remove a <code>HttpHandler</code> from the server.
    * @param handler
    *    the handler to remove
    */
   public void removeHandler(HttpHandler handler)
   {
      handlers.remove(handler);
      for (HttpContext context : handlersByContext.keySet())
      {
         List<HttpHandler> handlers = handlersByContext.get(context);
         if (handlers != null)
         {
            handlers.remove(handler);
         }
      }
      logger.trace(STRINGS[0]);
   }

   /**
    * Get <code>HttpHandler</code> list for the server.
    * @return
    *    handler list
    */
   public List<HttpHandler> getHandlers()
   {
      return handlers;
   }

   /**
    * Get stopped state.
    * @return
    *       true for stopped state.
    */
   public boolean isStopped()
   {
      return stopped;
   }

   /**
    * Get running state.
    * @return true for running state.
    *
    */
   public boolean isRunning()
   {
      return running;
   }

   public void addContextHandler(HttpContext context, HttpHandler handler)
   {
      List<HttpHandler> handlers = handlersByContext.get(context);
      if (handlers != null)
         handlers.add(handler);
      else
      {
         handlers = new ArrayList<HttpHandler>();
         handlers.add(handler);
         handlersByContext.put(context, handlers);
      }
      if (!contexts.containsValue(context))
         contexts.put(context.getPath(), context);
      if (!this.handlers.contains(handler))
         this.handlers.add(handler);
   }

   public void removeContextHandler(HttpContext context, HttpHandler handler)
   {
      List<HttpHandler> handlers = handlersByContext.get(context);
      if (handlers != null)
         handlers.remove(handler);
   }

   public List<HttpHandler> getContextHandlers(HttpContext context)
   {
      return handlersByContext.get(context);
   }

   /**
    * Start the server by binding all registered contexts.
    * @throws RuntimeException
    *    if no context could be bound
    */
   public void start() throws RuntimeException
   {
      boolean binded = false;
      for (HttpContext context : contexts.values())
         try
         {
            context.bind();
            binded = true;
         }
         catch (BindException e)
         {
            logger.trace(STRINGS[5] + context + STRINGS[2] + e);
         }
      if (binded)
      {
         running = true;
         logger.debug(STRINGS[4]);
      }
      else
      {
         logger.error(STRINGS[3]);
         throw new RuntimeException(STRINGS[1]);
      }
   }

   public void stop()
   {
      for (HttpContext context : contexts.values())
         context.unbind(this);

      for (HttpHandler handler : handlers)
         handler.stop();

      running = false;
      logger.debug(STRINGS[11]);
   }

   public void shutdown()
   {
      stop();
      handlers.clear();
      contexts.clear();

      running = false;
      stopped = true;
      logger.debug(STRINGS[12]);
   }

   protected void dispatchToContext(Socket clientSocket, HttpContext context)
   {
      List<HttpHandler> handlers = handlersByContext.get(context);
      if (handlers != null)
         dispatchToHandlers(clientSocket, handlers);
      else
         dispatchToHandlers(clientSocket, this.handlers);
   }

   private void dispatchToHandlers(Socket clientSocket, List<HttpHandler> handlers)
   {
      for (HttpHandler handler : handlers)
         if (handler.clone().accept(clientSocket))
            return;
      // No handler took the socket: it is closed unhandled.
      try
      {
         clientSocket.close();
      }
      catch (java.io.IOException e)
      {
         // already broken; nothing more to release
      }
   }

   private boolean hasContextOfType(int type)
   {
      for (HttpContext context : contexts.values())
      {
         if (context.getType() == type)
            return true;
      }
      return false;
   }
}
