/*
 * Closes a transfer's FTP connection on its own managed thread so the caller does not wait for it:
 * run logs a debug message, calls disconnect on the transfer's client and logs any Throwable at
 * debug level instead of letting it escape the thread.
 */
package com.nokia.em.bts.rp.master.filetransfer;

class DisconnectTask extends com.nokia.em.poseidon.util.concurrency.ManagedThread
{

     /**
      * Log messages, kept XOR-encoded and decoded when the class is loaded.
      */
     private static final String[] TEXTS = {
          decode(""), decode("")
     };

     /**
      * run reads the transfer's ftpClient when the thread executes, not when the task is built, so
      * it closes whichever client is stored then.
      */
     final FtpFileTransfer transfer;

     DisconnectTask(FtpFileTransfer ftpFileTransfer)
     {
          transfer = ftpFileTransfer;

     }

     private static String decode(String encoded)
     {
          char[] chars = encoded.toCharArray();
          // Each character is XORed with one of five keys picked by its index mod 5, so index 7
          // uses the key of case 2.
          for(int i = 0; i < chars.length; i++)
          {
               int key;
               switch(i % 5)
               {
                    case 0:
                         key = 64;
                         break;
                    case 1:
                         key = 25;
                         break;
                    case 2:
                         key = 3;
                         break;
                    case 3:
                         key = 122;
                         break;
                    default:
                         key = 3;
                         break;
               }
               chars[i] = (char)(chars[i] ^ key);
          }
          return new String(chars).intern();
     }

     public void run()
     {
          try
          {
               transfer.logger.debug(TEXTS[0]);
               transfer.ftpClient.disconnect();
          }
          catch(Throwable e)
          {
               transfer.logger.debug(TEXTS[1], e);
          }
     }
}
