/*
 * Receives performance notifications from a BTS connection and downloads the files each one
 * requests into the directory of a matching scenario page. Each notification is queued onto one
 * background thread, which handles each transfer request in turn. Pages are registered under a
 * string key and looked up by a category token cut from the file path; when no page matches, the
 * handler is told instead. An optional callback hears when a batch starts, when each file arrives
 * and when the batch finishes. After the loop, the full list of requested paths is sent back to
 * the BTS under the notification's transaction id.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.PerformanceNotification;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * This class receives performance related files and prepares them to be processed by the
 * {@link PerformanceScenario}.
 *
 */
public class PerformanceFileReceiver
    implements BtsNotificationListener
{
    /**
     * A single thread runs notifications one at a time in arrival order, so a long wait inside
     * transferFiles delays every later batch.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Raw map from a string key to PerformanceScenario; transferFiles casts the value it looks up
     * by category.
     */
    private Map pages;

    private Logger logger = Logger.getLogger( this.getClass() );

    private BtsConnection connection;

    /**
     * Decides whether a file name is accepted, and maps each transferred file to the file that is
     * kept.
     */
    private FileSelector fileResolver = new PatternFileFilter();

    /**
     * Stays null until setHandler is called, and transferFiles uses it whenever a category has no
     * page.
     */
    private PerformanceHandler handler;

    /**
     * Wrapped in an Optional so that it is never null and the callback calls can use ifPresent.
     */
    private Optional<FileCallback> callback = Optional.empty();

    // Strings are kept XOR-encoded and decoded when the class is loaded
    private static final String[] STRINGS = {
        decode( "", 127, 34, 34, 101, 123 ),
        decode( "", 127, 34, 34, 101, 123 ),
        decode( "", 127, 34, 34, 101, 123 ),
        decode( "", 127, 34, 34, 101, 123 ),
        decode( "", 127, 34, 34, 101, 123 )
    };

    private static final String TASK_STRING = decode( "", 71, 111, 90, 31, 49 );

    /**
     * Subscribes at once, so notifications can arrive before the handler or callback has been set.
     */
    public PerformanceFileReceiver( BtsConnection connection )
    {
        pages = new HashMap();
        this.connection = connection;
        this.connection.subscribeNotification( this );
    }

    /**
     * Unsubscribes only from the connection held at this moment, then drops all registered pages.
     */
    public void dispose()
    {
        connection.unsubscribeNotification( this );

        pages.clear();
    }

    //------------------------------------------------------------------------------
    // Public methods
    //------------------------------------------------------------------------------

    /**
     * Set a {@link BtsConnection} and subscribe to its notifications.
     * @param connection the {@link BtsConnection} to be assigned.
     */
    public void setConnection( BtsConnection connection )
    {
        // Subscribes to the new connection and leaves any subscription on the previous one as it
        // was.
        this.connection = connection;
        this.connection.subscribeNotification( this );
    }

    /**
     * Set {@link FileSelector} used to resolve whether a file received should be processed.
     * @param fileResolver {@link FileSelector}.
     */
    public void setFileResolver( FileSelector fileResolver )
    {
        this.fileResolver = fileResolver;
    }

    /**
     * Assigns a callback to this receiver.
     * @param callback {@link FileCallback} receiver.
     */
    public void setCallback( FileCallback callback )
    {
        // Passing null clears the callback.
        this.callback = Optional.ofNullable( callback );
    }

    public FileSelector getFileResolver()
    {
        return fileResolver;
    }

    /**
     * The first page registered under a key wins, and later puts with the same key are ignored.
     */
    protected void putPage( String fileName, PerformanceScenario page )
    {
        if ( !pages.containsKey( fileName ) )
        {
            pages.put( fileName, page );
        }
    }

    protected void removePage( String fileName )
    {
        pages.remove( fileName );
    }

    protected void setHandler( PerformanceHandler handler )
    {
        this.handler = handler;
    }

    /**
     * Any other message type is ignored; the work is queued, so this returns quickly on the
     * notifying thread.
     */
    @Override
    public void btsNotificationReceived( final BtsMessage message )
    {
        if ( message instanceof PerformanceNotification )
        {
            final PerformanceNotification performanceNotif = (PerformanceNotification)message;

            executor.execute( new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // transferFinished is skipped when transferFiles throws, because the
                        // exception jumps straight to the log.
                        callback.ifPresent( FileCallback::transferStarted );
                        transferFiles( performanceNotif );
                        callback.ifPresent( FileCallback::transferFinished );
                    }
                    catch ( Exception e )
                    {
                        logger.error( TASK_STRING, e );
                    }
                }
            } );
        }
    }

    //------------------------------------------------------------------------------
    // Private methods
    //------------------------------------------------------------------------------

    private void transferFiles( PerformanceNotification notification )
    {
        FileListMessage flMsg = null;
        FileTransferRequest[] transferRequest = notification.getTransferRequests();
        // Holds the full path of every request, whether accepted or not, for the reply sent at the
        // end.
        String[] fileNames = new String[transferRequest.length];

        for ( int i = 0; i < transferRequest.length; i++ )
        {
            String filePath = transferRequest[i].getFilePath();
            int index = filePath.lastIndexOf( "" );
            String fileName = filePath.substring( index + 1 );
            File file;
            fileNames[i] = filePath;
            StringTokenizer categoryTokenizer = new StringTokenizer( filePath, "" );

            // Only proceeds when the selector accepts the bare name and the path splits into
            // exactly 7 or 8 tokens.
            if ( fileResolver.isAccepted( fileName ) && ( categoryTokenizer.countTokens() == 8 || categoryTokenizer.countTokens() == 7 ) )
            {
                logger.debug( STRINGS[4] + filePath );
                // The first two tokens are skipped; for tokens a, b, c, d, e, recTime becomes "cd"
                // and the category becomes "e".
                categoryTokenizer.nextToken();
                categoryTokenizer.nextToken();

                String recTime = categoryTokenizer.nextToken() + categoryTokenizer.nextToken();
                String category = categoryTokenizer.nextToken();
                PerformanceScenario performance = (PerformanceScenario)pages.get( category );

                if ( performance != null )
                {
                    try
                    {
                        // Polls every 60 seconds until the page has finished loading; an interrupt
                        // is swallowed and the wait goes on.
                        while ( performance.isLoading() )
                        {
                            try
                            {
                                Thread.sleep( 60000 );
                            }
                            catch ( InterruptedException e )
                            {
                            }
                        }

                        // The page is reset if it is already initialized, otherwise it is
                        // initialized, before a new file is added.
                        if ( performance.isInitialized() )
                        {
                            performance.reset();
                        }
                        else
                        {
                            performance.initialize();
                        }

                        FileTransfer fileTransfer = connection.getFileTransferFactory().createFileTransfer();
                        fileTransfer.setRequest( transferRequest[i] );
                        file = performance.getDirectory();
                        file = fileTransfer.transfer( file );
                        // resolveFile may return null; the rename is then skipped and null is
                        // passed to both the callback and addFile.
                        file = fileResolver.resolveFile( file );

                        if ( file != null )
                        {
                            // Renames the kept file after the normalized form of the original
                            // request path.
                            file = FileUtils.renameFile( file, normalizePath( transferRequest[i].getFilePath() ) );
                        }

                        if ( callback.isPresent() )
                        {
                            callback.get().fileTransferred( recTime, file );
                        }

                        performance.addFile( recTime, file );
                    }
                    catch ( FileTransferException e )
                    {
                        // A failed transfer only marks the page with state 10, and the loop goes
                        // on with the next request. Other exceptions leave the loop, so the file
                        // list is not sent.
                        logger.warn( STRINGS[3], e );

                        performance.setState( 10 );
                    }
                }
                else
                {
                    logger.debug( STRINGS[1] + category + STRINGS[2] );
                    // Requires a handler to have been set before a notification arrives for an
                    // unknown category.
                    handler.notifyPageUnavailable();
                }
            }
            else
            {
                logger.warn( STRINGS[0] + filePath );
            }
        }

        // The reply reuses the notification's transaction id so the BTS can match it to its
        // request.
        int flTransactionId = notification.getTransactionId();
        flMsg = new FileListMessage( flTransactionId, fileNames );
        connection.sendToBTS( flMsg );
    }

    private String normalizePath( String path )
    {
        return FileUtils.normalizePath( new File( path ) );
    }

    /**
     * XORs each character with one of five keys, and an empty input gives an empty string.
     */
    private static String decode( String encoded, int key0, int key1, int key2, int key3, int key4 )
    {
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            int key;
            // The key cycles by index modulo 5; for example, index 7 gives 7 % 5 = 2, which
            // selects key2.
            switch ( i % 5 )
            {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        // Interning makes equal decoded strings share a single instance.
        return new String( chars ).intern();
    }

}
