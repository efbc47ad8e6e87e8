package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.bts.trs.comm.StackProgressListener;
import com.nokia.em.bts.trs.comm.VirtualCommand;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;

/**
 * Generic HTTP Get operation
 */
public class HttpGetOperation extends ModelOperationImpl
{
    /**
     * Default HTTP port number
     */
    public static final int DEFAULT_HTTP_PORT_NUMBER = 6000;

    /**
     * A file-not-found error whose message contains this name is not reported as an error.
     */
    protected static final String IGNORE_FILE_NAME = "TmlParsing";


    /**
     * The input stream
     */
    protected BufferedInputStream myBuffInputStream = null;
    
    /**
     * Location of the file to be downloaded
     */
    protected String myFileUrl = null;

    /**
     * Username to use for HTTP authentication.
     */ 
    protected String myUsername = null;

    /**
     * Password to use for HTTP authentication.
     */ 
     protected String myPassword = null;

    /**
     * Location where the file is saved in local PC
     */
    protected String mySaveFileName = null;

    /**
     * Constructor
     */
    public HttpGetOperation( ModelGroupImpl aModelGroup,
                             String aUrl,
                             String aFileName, 
                             String aOperDescKey,
                             String aUsername,
                             String aPassword )
    {
        super( aModelGroup, null, OPER_TYPE_NOT_DEFINED );


        myFileUrl = aUrl;
        mySaveFileName = aFileName;
        myUsername = aUsername;
        myPassword = aPassword;
        myProgress.setOperation( I18n.getI18n().getBundle( this.getClass()  ).
                                 getString( aOperDescKey ) );
        myCommOper = new Operation();
        // HttpsGetOperation replaces this command after this constructor returns.
        myCommOper.setCommand( new VirtualHttpGetCommand());
    }

    /**
     * Clean up references
     */ 
    public void destroy()
    {
       // Only file and stream references are cleared. The credentials stay set.
       myFileUrl = null;
       mySaveFileName = null;
       myBuffInputStream = null;
	   super.destroy();
    }


    /**
     * Defines the local path
     */
    public String getLocalPath() 
    {
        return mySaveFileName;
    }

    /**
     * Gets the selected ne log files from the node
     */
    private void getNeLogFile() throws MalformedURLException, IOException, FileNotFoundException
    {
            File file = new File(mySaveFileName);

            // This sets the JVM-wide default authenticator, which applies to every URL connection
            // in the process.
            Authenticator.setDefault( new MyAuthenticator());

            URL localUrl = new URL(myFileUrl);
            URLConnection conn = localUrl.openConnection();

            // The request is made here. For an HTTP 404 the JDK throws FileNotFoundException,
            // whose message holds the URL.
            InputStream inputStream = conn.getInputStream();

            // The stream is kept in a field so cancel() can close it from another thread, which
            // makes the read loop fail.
            myBuffInputStream = new BufferedInputStream(inputStream);
            FileOutputStream fStream = new FileOutputStream(file);
            BufferedOutputStream buffOutputStream = new BufferedOutputStream(fStream);

            // Copies one byte at a time until -1 (end of stream). The buffers on both sides keep
            // this from reaching the socket or the disk per byte.
            int c=myBuffInputStream.read();
            while(c!=-1)
            {
                buffOutputStream.write(c);
                c=myBuffInputStream.read();
            }

            myBuffInputStream.close();
            buffOutputStream.close();
    }

    /**
     * Creates http get operation
     */
    protected VirtualCommand getVirtualCommand()
    {
        // The constructor does not call this method; it creates its command directly.
        return new VirtualHttpGetCommand();
    }

    /**
     * Class to provide authorization
     * to get the file from the node
     */
    private class MyAuthenticator extends Authenticator
    {
        protected PasswordAuthentication getPasswordAuthentication()
        {
            // The credentials are read when the server asks for them, so myPassword must be
            // non-null by then.
            return new PasswordAuthentication(myUsername,myPassword.toCharArray());
        }
    }

    /**
     * VirtualHttpGetCommand 
     */
    private class VirtualHttpGetCommand implements VirtualCommand
    {
        private Throwable myError = null;


        /**
         * Run command 
         */
        public Object run( StackProgressListener aListener )
        {
            try
            {
                getNeLogFile();
            }
            catch( FileNotFoundException aFNF)
            {
                // Ignore this exception if it concerns the ignored file name
                if( -1 == ( aFNF.getMessage().indexOf( HttpGetOperation.IGNORE_FILE_NAME ) ) )
                {
                    myError = aFNF;
                    myProgress.setError( aFNF );
                }
            }
            catch(  Throwable e )
            {
                // Every other failure is stored and also reported to the progress object.
                myError = e;
                myProgress.setError(e);
            }
            return null;
        }

        /**
         * Cancel command 
         */
        public boolean cancel()
        {
            // Returns false while no transfer stream is open, because nothing can be cancelled
            // yet.
            boolean ret = false;
            if( null != myBuffInputStream )
            {
                try 
                {
                    myBuffInputStream.close();
                    ret = true;
                    // The cancel is recorded as the error whether or not close succeeds.
                    myError = new PCancelledException();
                }
                catch( Exception e )
                {
                    myError = new PCancelledException();
                }
            }
            return ret;
        }

        /**
         * Getter method for errors
         */
        public Throwable getError(  )
        {
            return myError;
        }

    }
}
