/*
 * Listens for BTS notifications and handles each performance notification on a single background
 * thread, so notifications are processed one at a time in arrival order. For each transfer
 * request, the resolver screens the file name and the path's tokens give a transfer id and an oid.
 * The oid picks a session registered through addSession, and the file is downloaded into that
 * session's target directory, resolved, copied to a local path and announced to the optional
 * listener and the session. After all requests, a FileListMessage carrying the notification's
 * transaction id and every requested path goes back over the current connection.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.PerformanceNotification;
import com.nokia.em.poseidon.util.file.FileCopyUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class PerformanceFileHandler implements BtsNotificationListener
{
  /** Messages, stored XOR-encoded in the class file. */
    private static final String[] MESSAGES;

	/**
	 * Each notification is queued here, so btsNotificationReceived returns without waiting for
	 * downloads. A notification stuck waiting on a busy session holds back every later one.
	 */
	private final Executor executor = Executors.newSingleThreadExecutor();
	private Logger logger = Logger.getLogger(getClass());

	/** Active connection with bts. */
    private BtsConnection connection;

  /** transfer sessions */
    private Map sessions;
  /** file resolver for performance files */
    private FileResolver resolver = new DefaultFileResolver();

  /** optional listener */
    private Optional<PerfSession> listener = Optional.empty();
  /** reporter object */
    private PerfTarget reporter;
  /** default oid */
    private String defaultKey = MESSAGES[6];

    /**
     * Constructor.
     *
     * @param connection active connection
     */
    public PerformanceFileHandler(BtsConnection connection)
    {
        this.sessions = new HashMap();
        this.connection = connection;
        // Subscribing at construction means notifications can arrive before sessions, resolver,
        // listener or reporter are set.
        this.connection.subscribeNotification(this);
    }

    /** Detach from BTS connection. */
    public void detach()
    {
        // Dropping all sessions means every oid must be added again after a later setConnection.
        // Until then, requests only reach the reporter as unknown sessions.
        connection.unsubscribeNotification(this);
        sessions.clear();
    }

  /**
   * Set new connection.
   * @param connection BTS connection
   */
    public void setConnection(BtsConnection connection)
    {
        this.connection = connection;
        // Later downloads and the FileListMessage reply use whichever connection is current when
        // the queued work runs.
        this.connection.subscribeNotification(this);
    }

  /**
   * Set file resolver to use.
   * @param resolver performance file resolver
   */
    public void setResolver(FileResolver resolver)
    {
        this.resolver = resolver;
    }

  /**
   * Set optional performance session object.
   * @param listener listener
   */
    public void setListener(PerfSession listener)
    {
        // Passing null clears the listener, so the ifPresent calls below skip it.
        this.listener = Optional.ofNullable(listener);
    }

  /**
   * @return current file resolver object
   */
    public FileResolver getResolver()
    {
        return resolver;
    }

  /**
   * Add new transfer session.
   * @param key oid of counters
   * @param session associated session
   */
    protected void addSession(String key, TransferSession session)
    {
        // The last key added always becomes the fallback oid, even when that key is already
        // registered. For a duplicate key, the first session stays in the map.
        defaultKey = key;
        if (!sessions.containsKey(key))
        {
            sessions.put(key, session);
        }
    }

  /**
   * Remove session entry.
   * @param oid oid of counters
   */
    protected void removeSession(String oid)
    {
        sessions.remove(oid);
    }

  /**
   * Setter for reporter.
   * @param reporter target to set
   */
    protected void setReporter(PerfTarget reporter)
    {
        this.reporter = reporter;
    }

    /**
     * {@inheritDoc}.
     */
    public void btsNotificationReceived(final BtsMessage message)
    {
        if (message instanceof PerformanceNotification)
        {
            final PerformanceNotification performanceNotif = (PerformanceNotification) message;
            executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // transferStarted and transferFinished bracket the whole notification, not
                        // each file. If handleTransferRequest throws, transferFinished is skipped
                        // and the exception is only logged.
                        listener.ifPresent(PerfSession::transferStarted);
                        handleTransferRequest(performanceNotif);
                        listener.ifPresent(PerfSession::transferFinished);
                    }
              catch (Exception e)
                    {
                        logger.error(errorMessage, e);
                    }
                }
                private final String errorMessage = decode("", 72, 112, 77, 23, 35);
            });
        }
    }

    private void handleTransferRequest(PerformanceNotification performanceNotif)
    {
        FileTransferRequest[] requests = performanceNotif.getTransferRequests();

        // The array has one slot per request and is filled before any check, so rejected or failed
        // requests are still listed in the reply.
        String[] files = new String[requests.length];

        if (requests.length > 0)
        {
            for (int i = 0; i < requests.length; i++)
            {
                String reqfile = requests[i].getPath();
                String filename = reqfile.substring(reqfile.lastIndexOf("") + 1);
                files[i] = reqfile;

                StringTokenizer st = new StringTokenizer(reqfile, "");

                if (resolver.accepts(filename))
                {
                    // Only paths with 7 or 8 tokens are used. With 7 tokens, tokens 3 and 4 are
                    // joined into the transfer id and token 5 is the event oid. The remaining
                    // tokens are never read.
                    if (st.countTokens() != 8 && st.countTokens() != 7)
                    {
                        logger.warn(MESSAGES[5] + reqfile);
                        continue;
                    }

                    logger.debug(MESSAGES[4] + reqfile);

                    // skip the first two tokens
                    st.nextToken();
                    st.nextToken();
                    
                    String transferId = st.nextToken() + st.nextToken();
                    String eventOid = st.nextToken();
                    // An event oid equal to MESSAGES[3] maps to defaultKey, the last key passed to
                    // addSession.
                    String oid = MESSAGES[3].equals(eventOid) ? defaultKey : eventOid;
                    TransferSession session = (TransferSession) sessions.get(oid);

                    if (session != null)
                    {
                        try
                        {
                            // wait until the session is no longer busy
                            while (session.isBusy())
                            {
                                try
                                {
                                    Thread.sleep(60000L);
                                }
                                catch (InterruptedException e)
                                {
                                    // keep waiting
                                }
                            }
                            // An already active session is reset before the new file, and an
                            // inactive one is activated. Either way, it is prepared before the
                            // download starts.
                            if (session.isActive())
                            {
                                session.reset();
                            }
                            else
                            {
                                session.activate();
                            }
                            FileTransferHandler handler = connection.getFileTransferFactory().createHandler();

                            handler.setRequest(requests[i]);

                            // Download failures surface as FileTransferException and are caught
                            // below, so the loop goes on with the next request.
                            File file = handler.download(session.getTargetDirectory());
                            File resolved = resolver.resolve(file);

                            // When the resolver returns null, no copy is made and the listener is
                            // not called. The session still gets fileReceived with null.
                            if (resolved != null)
                            {
                                resolved = FileCopyUtils.copyTo(resolved, resolveLocalPath(requests[i].getPath()));
                            }

                            if (resolved != null)
                            {
                                final File finalFile = resolved;
                                listener.ifPresent(activeListener -> activeListener.fileAvailable(transferId, finalFile));
                            }
                            session.fileReceived(transferId, resolved);
                        }
            catch (FileTransferException e)
                        {
                            logger.warn(MESSAGES[2], e);
                            // Only this session is told of the failure, with code 10. The reply to
                            // the BTS is still sent.
                            session.reportFailure(10);
                        }
                    }
          else
                    {
                        logger.debug(MESSAGES[0] + oid + MESSAGES[1]);
                        // reporter must have been set through setReporter. Otherwise this call
                        // throws, the remaining requests are skipped and no reply is sent.
                        reporter.reportUnknownSession();
                    }
                }
                else
                {
                    logger.warn(MESSAGES[5] + reqfile);
                }
            }
        }

        int transId = performanceNotif.getTransactionId();

        FileListMessage response = new FileListMessage(transId, files);

        // Sent even for zero requests. In that case, files is an empty array and the transaction
        // id alone answers the notification.
        connection.sendToBTS(response);
    }

  /**
   * Resolve local file path.
   * @param pathInBTSFile path from a bts point of view
   * @return local path for the file
   */
    private String resolveLocalPath(String pathInBTSFile)
    {
        // Maps the BTS-side path to a local path, which becomes the copy destination for the
        // resolved file.
        return FileCopyUtils.localPath(new File(pathInBTSFile));
    }

    static
    {
        // Runs during class initialisation, before any constructor, so the defaultKey initialiser
        // can read MESSAGES[6], the seventh entry.
        MESSAGES = new String[] {
            decode("", 69, 80, 98, 61, 109),
            decode("", 69, 80, 98, 61, 109),
            decode("", 69, 80, 98, 61, 109),
            decode("", 69, 80, 98, 61, 109),
            decode("", 69, 80, 98, 61, 109),
            decode("", 69, 80, 98, 61, 109),
            decode("", 69, 80, 98, 61, 109)
        };
    }

  /**
   * XOR-decodes a string, cycling through five key values.
   */
    private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4)
    {
        // Works on a copy of the characters and XORs each one with a key chosen by its index
        // modulo 5. Indices 0, 5 and 10 use k0, indices 1 and 6 use k1, and so on up to k4.
        char[] chars = encoded.toCharArray();
        for (int idx = 0; idx < chars.length; idx++)
        {
            int key;
            switch (idx % 5)
            {
            case 0:
                key = k0;
                break;
            case 1:
                key = k1;
                break;
            case 2:
                key = k2;
                break;
            case 3:
                key = k3;
                break;
            default:
                key = k4;
                break;
            }
            chars[idx] = (char) (chars[idx] ^ key);
        }
        // Interning returns the canonical pooled instance, so equal decoded texts share one String
        // object.
        return new String(chars).intern();
    }

}
