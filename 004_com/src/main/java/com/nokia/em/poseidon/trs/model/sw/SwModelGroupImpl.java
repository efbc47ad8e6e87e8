/*
 * Holds the software-package part of a model as a list of SwPackageImpl objects. The list is
 * filled through addSwPackageImpl and addSwPackagesImpl, and read back as copies or filtered by
 * active state. Download, activation and rollback each get an operation from the
 * SwModelOperationFactory given to the constructor, attach the caller's progress listener and run
 * it at once, and are refused unless the model root is in connected state. Operation responses go
 * to the data mapper, whose failures are only logged. clearImpl deep-destroys every stored package
 * before the superclass clears its own state.
 */
package com.nokia.em.poseidon.trs.model.sw;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class SwModelGroupImpl extends ModelGroupImpl implements SwModelGroup
{

    /**
     * Packages in insertion order, created with capacity 2 and set to null only by destroy.
     */
    private ArrayList mySwPackages;



    /**
     * The superclass constructor runs before the null check, and the mapper is not checked here;
     * the factory is later cast to SwModelOperationFactory for download, activation and rollback.
     */
    public SwModelGroupImpl( ModelRootImpl mRootImpl, SwModelOperationFactory opFactory, ModelDataMapper mapper )
    {
        super( mRootImpl, opFactory, mapper );

        if( mRootImpl == null || opFactory == null ){

            throw new NullPointerException("Root and operation factory to be given when creating SwModelGroup. They cannot be null.");
        }

        mySwPackages = new ArrayList(2);
    }



    /**
     * Every element must be a SwPackageImpl or the cast throws ClassCastException; a null
     * collection is ignored, and null elements are skipped by addSwPackageImpl.
     */
    public void addSwPackagesImpl( Collection swPackages )
    {
        if( null == swPackages ) return;

        Iterator iterator = swPackages.iterator();
        while( iterator.hasNext() )
        {
            SwPackageImpl swPackageImpl = (SwPackageImpl) iterator.next();
            addSwPackageImpl( swPackageImpl );
        }
    }

    /**
     * Stores the package itself, not a copy, and clears the copy flag on it and on each unit; the
     * clone from getSwUnitPackages still holds the package's own unit objects, so their flags
     * really change.
     */
    public void addSwPackageImpl( SwPackageImpl swPackage )
    {
        if( null == swPackage ) return;
        mySwPackages.add( swPackage );
        swPackage.clearCopyFlag();
        Iterator unitIter = swPackage.getSwUnitPackages().iterator();
        while (unitIter.hasNext()) {
            ModelObjectImpl unit = ( ModelObjectImpl ) unitIter.next();
            unit.clearCopyFlag();
        }
    }




    public void processNotification( Object notification )
    {
        //empty
    }

    public void processOperationResponse( ModelOperationImpl opImpl )
    {
        //try to map operation response
        try {
            // The mapper decides how the response updates the model; any exception, runtime ones
            // included, is logged without its message and not rethrown, so the caller never sees
            // the failure.
            getDataMapper().map( opImpl );


        } catch (Exception ex) {

            // just log the error
            myLogger.error("SwModelGroup cannot map operation response. (SwModelGroupImpl::processOperationResponse).");
        }
    }

    public void addChanges( ModelObject changes )
    {
        // Throws Error rather than an exception, so handlers that catch Exception will not stop
        // it.
        throw new Error("Sw Model does not support addChanges method. There are no modifiable objects in the Sw Model.");
    }



    /**
     * Packages and their contents are destroyed before the list is emptied and the superclass
     * clears its own state.
     */
    public void clearImpl()
    {
        Iterator iterator = mySwPackages.iterator();
        while( iterator.hasNext() )
        {
            SwPackageImpl pac = ( SwPackageImpl )iterator.next();
            pac.deepDestroyImpl();
        }
        mySwPackages.clear();

        super.clearImpl();
    }




    public void destroy()
    {
        clear();
        // From here on, getSwPackages, getUnitSwPackages and the active and inactive lookups throw
        // NullPointerException, while toString prints null for the count.
        mySwPackages = null;

        super.destroy();
    }





    /**
     * Children are a copy of the package list, so callers cannot change the group through it.
     */
    public Collection getChildren()
    {
        return getSwPackages();
    }





    /**
     * The offline model is an empty group marked complete and available; listeners are told only
     * after both flags are set, so they see the final state.
     */
    public void createOfflineModel(){

        clear();

        myIsComplete = true;
        myIsAvailable = true;

        //notify model changed
        fireModelChanged( new ModelChangeEvent( this ));
    }





    public ModelOperation downloadNewSwPackage(SwTransferInfo transferInfo, PProgressListener listener ) throws PException {

        // The connection check comes before argument checks, so an offline call fails with Error
        // even when the arguments are null.
        if(!getModelRootImpl().isConnectedState()){
            throw new Error("SW download is supported only in the connected mode.");
        }

        if( null == transferInfo || null == listener){
            myLogger.error("SwTranferInfo to be given when starting download (SwModelGroupImpl::downloadNewSwPackage).");
            throw new NullPointerException("SwTranferInfo/PProgressListener to be given when starting download (SwModelGroupImpl::downloadNewSwPackage).");
        }

        // The operation gets a copy, so later edits to the caller's transferInfo do not reach it,
        // except through the FtpServer objects, which getCopy shares rather than duplicates.
        SwTransferInfo coppiedInfo = transferInfo.getCopy();
        myLogger.debug("SwModelGroup method downloadNewSwPackage called: "+coppiedInfo.toString());

        ModelOperationImpl opImpl = ((SwModelOperationFactory)myOperationFactory).getDownloadOperation(coppiedInfo);
        // A null operation from the factory is returned as is, with no listener attached and
        // nothing run.
        if( opImpl != null ){

            opImpl.addProgressListener( listener );
            opImpl.run();
        }
        return opImpl;
    }

    public ModelOperation rollback(PProgressListener listener) throws PException {

        if(!getModelRootImpl().isConnectedState()){
            throw new Error("SW rollback is supported only in the connected mode.");
        }

        if(null == listener){
            throw new NullPointerException("PProgressListener to be given when starting rollback (SwModelGroupImpl::rollback).");
        }

        ModelOperationImpl opImpl = ((SwModelOperationFactory)myOperationFactory).getRollbackOperation();
        if( opImpl != null ){

            opImpl.addProgressListener( listener );
            opImpl.run();
        }
        return opImpl;
    }

    public ModelOperation activateInactiveSwPackage(Date activationTime, PProgressListener listener) throws PException{

        if(!getModelRootImpl().isConnectedState()){
            throw new Error("SW activation is supported only in the connected mode.");
        }

        if(null == listener){
            throw new NullPointerException("PProgressListener to be given when starting activation (SwModelGroupImpl::activateInactiveSwPackage).");
        }

        // activationTime goes straight to the factory and may be null as far as this method
        // checks.
        ModelOperationImpl opImpl = ((SwModelOperationFactory)myOperationFactory).getActivateOperation( activationTime);
        if( opImpl != null ){

            opImpl.addProgressListener( listener );
            opImpl.run();
        }
        return opImpl;
    }


    /**
     * Flattens the unit packages of all packages, in package order, into a new list.
     */
    public Collection getUnitSwPackages()
    {
        ArrayList list = new ArrayList();
        Iterator iterator = mySwPackages.iterator();
        while( iterator.hasNext() ){

            SwPackageImpl impl = (SwPackageImpl) iterator.next();
            list.addAll( impl.getSwUnitPackages() );
        }
        return list;
    }





    public BuildDescriptorParser getBuildDescriptorParser(){

        // A new parser bound to this group is made on every call.
        return new DefaultNwi3BuildDescriptorParserImpl( this );
    }

    /**
     * Both rollback queries return a fixed false and do not consult the group's state.
     */
    public boolean isRollbackAllowed(){

        return false;
    }

    public boolean isRollbackSupported(){

        return false;
    }


    /**
     * Returns the first active package in list order, or null when the list is empty or none is
     * active.
     */
    public SwPackage getActiveSwPackage()
    {
        SwPackage sw;
        Iterator iterator = mySwPackages.iterator();
        while( iterator.hasNext() )
        {
            sw = ( SwPackage )iterator.next();
            if( true == sw.isActive() )
            {
                return sw;
            }
        }
        return null;
    }

    /**
     * Returns the first inactive package in list order, or null if every package is active or the
     * list is empty.
     */
    public SwPackage getInactiveSwPackage()
    {
        SwPackage sw;
        Iterator iterator = mySwPackages.iterator();
        while( iterator.hasNext() )
        {
            sw = ( SwPackage )iterator.next();
            if( false == sw.isActive() )
            {
                return sw;
            }
        }
        return null;
    }
    public Collection getSwPackages()
    {
        // The list is new, but its elements are the stored packages themselves.
        return ( ArrayList )mySwPackages.clone();
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();

        buf.append( "No. SW Packages: " );
        // The null check keeps toString usable after destroy.
        if( null != mySwPackages )
        {
            buf.append( mySwPackages.size() );
        } else {
            buf.append( "null" );
        }
        buf.append( '\n' );
        buf.append( '\n' );

        buf.append( super.toString() );

        return buf.toString();
    }

  //private functions

    private boolean isSwRefreshOperation( ModelOperationImpl operationImpl ){

        // True only for a successful RefreshOperation that carries a response.
        if( null != operationImpl.getResponse() && operationImpl.isSuccessful() ){
            if( operationImpl instanceof RefreshOperation ){
                return true;
            }
        }
        return false;
    }
}
