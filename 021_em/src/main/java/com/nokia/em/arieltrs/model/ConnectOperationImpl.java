/*
 * Builds and runs a model operation that opens an XOH connection to a remote network element. The
 * constructor copies host, port, user and password into an XohConnectionInfo, attaches the
 * runtime's BTS connection service when it can, and sets localized progress texts. run() passes
 * that info to the model root's communication layer with this object as the callback. completed()
 * then handles the result on the Swing event thread, keeping any connection info the element
 * returned. destroy() releases both info objects before the superclass cleanup.
 */
package com.nokia.em.arieltrs.model;

import com.nokia.em.arieltrs.gui.main.StateControlImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.bts.trs.comm.StackInfo;
import com.nokia.em.bts.trs.model.ConnectOperation;
import com.nokia.em.bts.trs.model.ModelConnectionInfo;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.xoh.XohComm;
import com.nokia.em.bts.trs.xoh.XohConnectionInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Operation for connecting to remote NE.
 */
public class ConnectOperationImpl extends ModelOperationImpl implements ConnectOperation {

    /**
     * Resource bundle keys, not display text; the constructor looks them up in the bundle for this
     * class.
     */
    private static final String OPER_DESCRIPTION    = "ConnectOperation.Description_Text";
    private static final String ESTIMATED_TOTAL_TIME = "ConnectOperation.EstimTotalTime_Text";

    /**
     * Holds the values the user entered; run() connects with this object, while the actual info is
     * filled in only after a successful completion.
     */
    private XohConnectionInfo myXohConnectionInfo;
    
    //security, receiving information from target list
    protected XohConnectionInfo myActualXohConnectionInfo = null;
    private ResourceBundle myResourceBundle;
    
    public ConnectOperationImpl(ModelGroupImpl modelGroupImpl, ModelConnectionInfo connInfo) {
        super(modelGroupImpl, null, 0);
        
        // Create XOH connection info objects. Pass in the connection information.
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myXohConnectionInfo = new XohConnectionInfo(
                connInfo.getHost(),
                connInfo.getPort(),
                connInfo.getUser(),
                connInfo.getPassword());
        //NEM driver uses filtering
        myXohConnectionInfo.setFilteringTimeout(15000); // 15 seconds is now used
        Object conn = null;
        try {
            // Any failure here, including a failed cast, is caught below as Throwable, so
            // construction goes on with no BTS connection set on the info.
            BTSConnectionImpl btsconn = (BTSConnectionImpl) PoseidonRuntime.getRuntime().getService(BTSConnection.class);
            myXohConnectionInfo.setBtsConnection(btsconn);
        } catch(Throwable t) {
            Logger.getLogger(this.getClass()).error("Poseidon BtsConnection service not found !");
        }

        // Connection control is enabled only when the program runs as a standalone application.
        myXohConnectionInfo.setConnectionControlInUse(StateControlImpl.isStandaloneApplication());
        
        // a plain link only when the program was started with acceptUnsecureConn or usec
        myXohConnectionInfo.setUnsecuredConnectionAccepted(false);
        
        // Progress texts are resolved now, so they are ready before run() starts.
        myProgress.setOperation(myResourceBundle.getString(OPER_DESCRIPTION));
        myProgress.setEstimatedTotalTime(myResourceBundle.getString(ESTIMATED_TOTAL_TIME));
        
    }

    /**
     * This returns connection info with parameters as user has set them,
     * and is only used for representation purposes as information for the user
     */
    public XohConnectionInfo getXohConnectionInfo() {
        return myXohConnectionInfo;
    }
    
    public XohConnectionInfo getActualXohConnectionInfo() {
        return myActualXohConnectionInfo;
    }
    
    /**
     * Connect operation implementation.
     */
    public void run() {
        super.run();

        List<StackInfo> commStackInfos = new ArrayList<StackInfo>(1);
        // The stack has exactly one layer, the XOH communication with the user-entered info, which
        // is why the list is sized for one element.
        commStackInfos.add(new StackInfo(XohComm.class, myXohConnectionInfo));
        // Passing this as the listener is what makes the communication layer call completed()
        // later; the handle is kept in myCommOper.
        myCommOper = myModelGroup.getModelRootImpl().getCommunication().connect(commStackInfos, this);
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelOperation#destroy
     */
    public void destroy() {
        myXohConnectionInfo.destroy();
        myXohConnectionInfo = null;
        
        //old actual info from NE, clear that too
        if (null != myActualXohConnectionInfo) {
            // Clears the info received from the element too, so nothing from an earlier connection
            // outlives the operation.
            myActualXohConnectionInfo.destroy();
            myActualXohConnectionInfo = null;
        }
        
        // The superclass cleanup runs only after this class has released its own info objects.
        super.destroy();
    }

    public void completed(final Operation operation) {
        
        
        // Result handling is queued on the event dispatch thread, so completed() returns at once
        // and state changes happen on the GUI thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {               
                // Handle the response
                updateError(operation.getError());
                if (null == operation.getError()) {
                    // Entries that are not XohConnectionInfo are ignored; if several are present,
                    // the last one wins.
                    for (Object anObj : ((List<?>)operation.getResponse())) {
                        if (anObj instanceof XohConnectionInfo) {
                            myActualXohConnectionInfo = (XohConnectionInfo)anObj;
                        }
                    }
                } else {
                    // On error the response becomes an empty list, so later readers find no stale
                    // data.
                    setResponse(new ArrayList<Object>(0));
                }
                // Completion runs only after the error, response and actual info are set, so its
                // handlers see the final state.
                processCompletion();
            }
        });
    }

    @Override
    protected void processCompletion()
    {
        // Only delegates to the superclass.
        super.processCompletion();
    }
}
