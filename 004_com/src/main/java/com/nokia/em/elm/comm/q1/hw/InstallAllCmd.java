/*
 * Starts an install-all on FE 0, then polls FE 0 until it answers or the poll limit runs out.
 * After the start command it sleeps 10 seconds, then sends up to 12 status queries 5 seconds
 * apart, which bounds the wait at roughly 70 seconds. The result is always null.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import org.apache.log4j.Logger;

/**
 * This command is used for sending Install all.
 */
public class InstallAllCmd extends Q1CommandEx
{
    @Override
    protected Object sendCommand(Q1Wrapper wrapper) throws PException
    {
        //Start install
        wrapper.send(new Q1Command("WP=FE, ID=0", Q1Utils.getQ1Bytes("k:6,2,2,1")));
        
        //Wait untill installed (it might take a while)
        try
        {
            // An interrupt during a sleep is only logged, and the command goes on as if the sleep
            // had completed.
            Thread.sleep(10000);
        }
        catch (InterruptedException e)
        {
            Logger.getLogger(getClass()).error("InstallAll interrupted", e);
        }

        //Loop untill done (wait).
        boolean done = false;
        int i = 0; //Timeout at 60 seconds
        while (!done && i < 12)
        {
            ++i;

            done = true;
            Q1CommandResponse response = wrapper.send(new Q1Command("WP=FE, ID=0", Q1Utils.getQ1Bytes("k:4,1")));
            // Polling continues only while replies are null with no wrapper error. An error or any
            // reply ends the loop; for example, a reply on the third query stops it after three
            // sends.
            if (wrapper.getError() == null && response == null)
            {
                done = false;
                //Sleep for a while
                try
                {
                    Thread.sleep(5000);
                }
                catch (InterruptedException e)
                {
                    Logger.getLogger(getClass()).error("InstallAll interrupted", e);
                }
            }
        }
        
        return null;
    }

    @Override
    protected Object sendCancelCommand()
    {
        return null;
    }
}
