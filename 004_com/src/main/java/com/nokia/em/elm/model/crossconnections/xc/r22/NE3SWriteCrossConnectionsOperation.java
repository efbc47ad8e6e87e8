/*
 * Groups the child operations that write cross-connection changes for both banks and then set or
 * read the active bank, and it collects the RAML text those children return. The constructor
 * splits the create, delete and update lists by bank. It queues a bank write for each bank with
 * changes, a bank read for each bank without, then an activity write if a bank is given or an
 * activity read if not. As each child finishes, processOperationResponse stores its response text;
 * on completion, the model group's data mapper turns this group into the final response.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class NE3SWriteCrossConnectionsOperation extends ModelGroupOperationImpl implements ModelOperationResponseHandler, CrossConnectionRamlConstants
{
    /**
     * Banks are indexed 0 and 1. A connection whose bank id is outside that range is never moved
     * out of the input lists and is not sent.
     */
    private static final int N_BANKS = 2;

    private List<String>      _bankRamls         = new ArrayList<String>();
    private String            _bankActivityRaml;

    public NE3SWriteCrossConnectionsOperation(CrossConnectionModelGroupImpl modelGroup, List<CrossConnection> createCcs,
            List<CrossConnection> deleteCcs, List<CrossConnection> updateCcs, CrossConnectionBank bank )
    {
        super( modelGroup, null );

        // OPER_TYPE_CREATE marks this group as a write, as in the r21 write group; the read group
        // uses OPER_TYPE_READ.
        setOperationType( OPER_TYPE_CREATE );
        // Exactly three children are always queued: one for each of the two banks, plus one
        // activity operation.
        createChildOperations( createCcs, deleteCcs, updateCcs, bank );
        
        myIsCancellable = false;

    }

    private void createChildOperations(List<CrossConnection> createCcs, List<CrossConnection> deleteCcs, List<CrossConnection> updateCcs, CrossConnectionBank activeBank )
    {
        for ( int i = 0; i < N_BANKS; i++ ) {
            // removeCCsForBank removes the matched entries from the caller's own lists, so after
            // the loop those lists hold only connections in neither bank 0 nor bank 1.
            List<CrossConnection> bankCreates =removeCCsForBank( i, createCcs );
            List<CrossConnection> bankDeletes =removeCCsForBank( i, deleteCcs );
            List<CrossConnection> bankUpdates =removeCCsForBank( i, updateCcs );
            if(!bankCreates.isEmpty() || !bankDeletes.isEmpty() || !bankUpdates.isEmpty())   // if the bank has changes, write them 
                addChildOperation( new NE3SWriteCCBankChangesOperation( this, myModelGroup.getModelRootImpl(), i, bankCreates, bankDeletes, bankUpdates ) );
            else 
                // if the bank has no changes, just read it (not necessary to write it) 
                addChildOperation( new NE3SReadCCBankOperation( this, myModelGroup.getModelRootImpl(), i ) );
        }
        // The given bank's id is passed unchanged as the new active bank.
        if(activeBank!=null)
            addChildOperation( new NE3SWriteCCBankActivityOperation( this, myModelGroup.getModelRootImpl(), activeBank.getBankId() ) );
        else
            addChildOperation( new NE3SReadCCBankActivityOperation( this, myModelGroup.getModelRootImpl() ) );
    }

    @Override
    protected void processCompletion()
    {
        // First, pass the completed response to the ModelGroupResponse
        ModelDataMapper mapper = getModelGroup().getDataMapper();

        try
        {
            // Any Throwable from mapping is recorded through updateError instead of being
            // propagated, so super.processCompletion still runs.
            setResponse( mapper.map( this ) );
        }
        catch ( Throwable t )
        {
            updateError( t );
        }

        super.processCompletion();
    }

    // --------------------------------------------------
    // Method implementation(s)
    @Override
    public void processOperationResponse( ModelOperationImpl operation )
    {
        try
        {
       	                  
            // Bank responses are appended in the order the children complete, not by bank index. A
            // null response appends a null entry, so the list still gets one entry per bank
            // operation.
            if ( operation instanceof NE3SWriteCCBankChangesOperation || operation instanceof NE3SReadCCBankOperation)
            {
            	XCCommandResponse response=(XCCommandResponse) operation.getResponse();
            	String r = null;
            
            	if (response != null)
            	{            		
            	   r =response.getResponse();
            	}
            	else
            	 Logger.getLogger( getClass() ).error( "XCCommand response is null." );
            	 
            	_bankRamls.add( r ); 
            }
            else if ( operation instanceof NE3SWriteCCBankActivityOperation 
                    || operation instanceof NE3SReadCCBankActivityOperation)
            {
             	// The cast expects an XCCommandResponse; a ClassCastException or a null response
             	// is caught below as a RuntimeException and logged, which leaves _bankActivityRaml
             	// unset.
             	XCCommandResponse response=(XCCommandResponse) operation.getResponse();
            	_bankActivityRaml = response.getResponse();
            }
        }
        catch ( RuntimeException e )
        {
            Logger.getLogger( getClass() ).error( "RuntimeException", e );
        }
    }

    /**
     * Returns the resulting RAML sent by the Soap Server for each of the CC banks.
     * 
     * @return the RAML of each CC bank
     */
    public List<String> getCrossConnectionBankRamls()
    {
        // Returns the live list, not a copy; its order follows completion order.
        return _bankRamls;
    }

    public String getBankActivityRaml()
    {
        return _bankActivityRaml;
    }
    
    
    /**
     * Moves every connection whose bank id equals bankId from ccs into a new list. For example,
     * given [A in bank 0, B in bank 1] and bankId 0, it returns [A] and leaves ccs as [B]. Each
     * connection must have a bank, and ccs must support removal through its iterator.
     */
    private List<CrossConnection> removeCCsForBank( int bankId, List<CrossConnection> ccs)
    {
        List<CrossConnection> removedCCs=new ArrayList<CrossConnection>();                
        for(Iterator<CrossConnection> it=ccs.iterator();it.hasNext();)
        {
            CrossConnection cc = it.next();
            if(cc.getCrossConnectionBank().getBankId()==bankId)
            {
                it.remove();
                removedCCs.add(cc);
            }
        }
        return removedCCs;
    }

}
