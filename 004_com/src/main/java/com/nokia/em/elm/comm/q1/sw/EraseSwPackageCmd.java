package com.nokia.em.elm.comm.q1.sw;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1Bean;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.sw.SwBankInfo;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import org.apache.log4j.Logger;

/**
 * Send k:11,1,3 command.
 */
public class EraseSwPackageCmd extends Q1CommandEx
{

    /**
     * With one check every 5 seconds, the bank is polled for about 45 × 5 = 225 seconds at most.
     */
    private static final int COUNTER_LIMIT = 45;

    private final String targetSdn;
    private final int bankNumber;
    private final boolean eraseOnlyIfInvalid;

    /**
     * Defaults to true, so if the status read fails or returns no beans, eraseOnlyIfInvalid does
     * not skip the erase.
     */
    private boolean isBankInvalid = true;
    
    public EraseSwPackageCmd(String targetSdn, int bankNumber)
    {
        this(targetSdn, bankNumber, false);
    }
    
    /**
     * Constructor
     * 
     * @param targetSdn not null
     * @param bankNumber equals 0 or 1
     */
    public EraseSwPackageCmd( String targetSdn, int bankNumber, boolean eraseOnlyIfInvalid )
    {
        this.targetSdn = targetSdn;
        // Only banks 0 and 1 exist; anything else is rejected before any command is built.
        if ( bankNumber != 1 && bankNumber != 0 )
        {
            throw new IllegalArgumentException("Bank number has to be 0 or 1!");
        }
        this.bankNumber = bankNumber;
        this.eraseOnlyIfInvalid = eraseOnlyIfInvalid;
    }

    @Override
    protected Object sendCommand( Q1Wrapper q1wrapper )
    {
        // resolving fe
        int fe = myComm.getFeBySDN( targetSdn );
        if ( fe != - 1 )
        {
            // Checking bank status
            myError = checkBank(fe, q1wrapper);
            
            // This check comes before the myError test, so a valid bank is skipped even if
            // checkBank reported it as locked.
            if (eraseOnlyIfInvalid && !isBankInvalid)
            {
                //Bank is not invalid, so no need to perform the erase operation
                return null;
            }
            
            if (myError == null)
            {
                // Building command string
                String command = "k:11,1,3," + bankNumber;
                Q1Command cmd = null;
                // building command
                if ( CommonSdns.isFarEndSdn( targetSdn ))
                {
                    cmd = Q1CommandFactory.getFarEndCommand( CommonSdns.getHopNumber( targetSdn ), fe, command );
                }
                else
                {
                    // creating target string
                    String target = Q1CommandFactory.getFeTargetString( fe );
                    cmd = new Q1Command( target, Q1Utils.getQ1Bytes( command ) );
                }
    
                // sending command
                q1wrapper.send( cmd );
    
                // The erase command is re-sent every 5 seconds until an emptiness check succeeds
                // or the limit is reached. Running out of attempts sets an error.
                int i = 0;
                do
                {
                    // checking every 5 sec
                    int sec = 0;
                    while ( sec < 5 )
                    {
                        try
                        {
                            // wait for 1 sec
                            Thread.sleep( 1000 );
                            
                            // check if we are cancelled
                            if (myIsCancelRequested)
                            {
                                // We can't cancel the erase operation.
                                Logger.getLogger(getClass()).debug(
                                        "Command was cancelled. Erase cannot be reversed!");
                                // Cancelling only stops the waiting; an erase already sent to the
                                // unit goes on.
                                return null;
                            }
                        }
                        catch ( InterruptedException e )
                        {
                            // ignoring
                        }
                        
                        // check if we are cancelled
                        if (myIsCancelRequested)
                        {
                            // We can't cancel the erase operation.
                            Logger.getLogger(getClass()).debug(
                                    "Command was cancelled. Erase cannot be reversed!");
                            return null;
                        }
    
                        sec += 1;
                    }
    
                    // resending erase command
                    q1wrapper.send( cmd );
    
                    // checking if bank is empty
                    i++;
                    if ( isBankEmpty( fe, q1wrapper ) )
                    {
                        // operation is ready 
                        return null;
                    }
                }
                while ( i < COUNTER_LIMIT );   
                myError = new PException( "Erase of SW bank did not complete", 2 );
            }
        }

        return null;
    }

    /**
     * Checks whether bank to be erased is empty. 
     * 
     * @param fe 
     * @param q1wrapper 
     * @return true if bank is empty
     */
    private boolean isBankEmpty( int fe, Q1Wrapper q1wrapper )
    {
        boolean isEmpty = false;
        // Building command string
        String command = "k:11,1,1,2," + bankNumber;
        Q1Command cmd = null;
        // building command
        if ( CommonSdns.isFarEndSdn( targetSdn ))
        {
            cmd = Q1CommandFactory.getFarEndCommand( CommonSdns.getHopNumber( targetSdn ), fe, command );
        }
        else
        {
            // creating target string
            String target = Q1CommandFactory.getFeTargetString( fe );
            cmd = new Q1Command( target, Q1Utils.getQ1Bytes( command ) );
        }

        // sending command
        Q1CommandResponse tmp = q1wrapper.send( cmd );

        if (tmp != null && q1wrapper.getError() == null)
        {
            // extracting targets values from response
            for ( Q1Bean i : Q1Utils.getMapper( tmp ).getBeans( Q1SwUnitInfo.class.getName() ) )
            {
                Q1SwUnitInfo info = (Q1SwUnitInfo) i;

                // The bank counts as empty only if an inactive unit reports EMPTY status.
                if ( SwBankInfo.Activity.INACTIVE.equals( info.getSwActivity() ) )
                {
                    if (SwBankInfo.Status.EMPTY.equals(info.getSwStatus()))
                    {
                        isEmpty = true;
                    }
                }
            }
        }
        else
        {
            Q1Utils.handleError( q1wrapper, true, true );
        }
        
        return isEmpty;
    }
    
    /**
     * Checks bank status. Returns PException if we can not perform erase operation 
     * to this bank.
     * 
     * @param fe 
     * @param q1wrapper 
     * @return exception, or null if the bank can be erased
     */
    private PException checkBank( int fe, Q1Wrapper q1wrapper )
    {
        PException exception = null;
        // Building command string
        String command = "k:11,1,1,2," + bankNumber;
        Q1Command cmd = null;
        // building command
        if ( CommonSdns.isFarEndSdn( targetSdn ))
        {
            cmd = Q1CommandFactory.getFarEndCommand( CommonSdns.getHopNumber( targetSdn ), fe, command );
        }
        else
        {
            // creating target string
            String target = Q1CommandFactory.getFeTargetString( fe );
            cmd = new Q1Command( target, Q1Utils.getQ1Bytes( command ) );
        }

        // sending command
        Q1CommandResponse tmp = q1wrapper.send( cmd );

        if (tmp != null && q1wrapper.getError() == null)
        {
            // extracting targets values from response
            for ( Q1Bean i : Q1Utils.getMapper( tmp ).getBeans( Q1SwUnitInfo.class.getName() ) )
            {
                Q1SwUnitInfo info = (Q1SwUnitInfo) i;
                
                // If there are several beans, the last one decides whether the bank counts as
                // invalid.
                isBankInvalid = (SwBankInfo.Status.INVALID == info.getSwStatus());
                
                if ( SwBankInfo.Activity.INACTIVE.equals( info.getSwActivity() ) )
                {
                    // An inactive, locked bank means another operation owns it, so the erase is
                    // refused.
                    if (SwBankInfo.Status.LOCKED.equals( info.getSwStatus() ) )
                    {
                        exception = new PException( "Cannot erase inactive SW, there is other operation ongoing",
                                2 );
                    }
                }
            }
        }
        else
        {
            Q1Utils.handleError( q1wrapper, true, true );
        }
        
        return exception;
    }

    @Override
    protected Object sendCancelCommand()
    {
        return null;
    }

}
