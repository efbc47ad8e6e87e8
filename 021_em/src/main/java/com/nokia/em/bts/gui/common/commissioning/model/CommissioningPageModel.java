package com.nokia.em.bts.gui.common.commissioning.model;

import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.List;
import java.util.Observable;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Abstract {@link PageModel} implementation.
 * Extends {@link Observable} from which other classes can keep track of events.
 */
public abstract class CommissioningPageModel extends Observable implements PageModel {

    /**
     * Holds objects that are listeners
     */
    private Set<ModelListener> modelListeners;

    /**
     * Name of this class to be used
     */
    private final static String CLASS_NAME = "PageModel";

    /**
     * If this model has enough data to read to UI
     */
    private boolean myInitialisable = false;

    /**
     * Model from one higher
     */
    private CommissioningModel myParentModel;

    /**
     * Resource bundle
     */
    protected ResourceBundle myRB;

    /**
     * Logger
     */
    protected Logger myLogger;

    private final RAMLMetadataInitializer myMetadataInitializer;

    public CommissioningPageModel( CommissioningModel rootModel ) {
        myParentModel = rootModel;
        // A copy-on-write set lets the fire methods loop over a snapshot, so a listener may add or
        // remove listeners inside modelChanged without a ConcurrentModificationException. Adding
        // the same listener twice keeps only one copy.
        modelListeners = new CopyOnWriteArraySet<ModelListener>();
        // The bundle and logger are looked up by the runtime subclass, so each concrete page uses
        // its own resources and log category.
        myRB = I18n.getI18n().getBundle( this.getClass() );
        myLogger = Logger.getLogger( this.getClass() );
        // With no initializer, initMetadata does nothing.
        myMetadataInitializer = null;
    }

    public CommissioningPageModel( CommissioningModel rootModel, RAMLMetadataInitializer metadataInitializer ) {
        myParentModel = rootModel;
        modelListeners = new CopyOnWriteArraySet<ModelListener>();
        myRB = I18n.getI18n().getBundle( this.getClass() );
        myLogger = Logger.getLogger( this.getClass() );
        myMetadataInitializer = metadataInitializer;
    }

    /**
     * {@inheritDoc}
     */
    public void addModelListener( ModelListener inListener ) throws IllegalArgumentException {
        // The null check keeps the fire loops from ever calling a null listener.
        if ( inListener == null ) {
            throw new IllegalArgumentException( CLASS_NAME + ": tried to add listener that is null" );
        }
        modelListeners.add( inListener );
    }

    /**
     * {@inheritDoc}
     */
    public void removeModelListener( ModelListener inListener ) throws IllegalArgumentException {
        if ( inListener == null ) {
            throw new IllegalArgumentException( CLASS_NAME + ": tried to remove listener that is null" );
        }
        modelListeners.remove( inListener );
    }

    /**
     * Initialize model from given SCF document.
     */
    public abstract void init( Document inSCF );

    /**
     * {@inheritDoc}
     */
    public void initMetadata( BTSSCBean inBean ) {
        // If the bean is null or there is no initializer, the metadata is left untouched and no
        // error is raised.
        if ( inBean != null && myMetadataInitializer != null ) {
            myMetadataInitializer.init( inBean, this );
        }
    }

    /**
     * {@inheritDoc}
     */
    public abstract List<PAbstractNode> getReportNode( ParameterLevel inReportLevel );

    /**
     * Creates nodes for the Vector to be added into a ReportTable object (generic information)
     */
    public Vector createReportChildNode( String inName, String inValue ) {
        // Row layout is name, then value, matching a two-column report table.
        Vector newRow = new Vector( 2 );
        newRow.add( inName );
        newRow.add( inValue );

        return newRow;
    }

    /**
     * Creates nodes for the Vector to be added into a ReportTable object (generic information)
     */
    public Vector createReportChildNode( String inName, String inValue1, String inValue2 ) {
        Vector newRow = new Vector( 3 );
        newRow.add( inName );
        newRow.add( inValue1 );
        newRow.add( inValue2 );

        return newRow;
    }

    /**
     * Creates nodes for the Vector to be added into a ReportTable object (information in integer format)
     */
    public Vector createReportChildNode( String inName, int inIntegerValue ) {
        // The integer is stored as text, e.g. 12 becomes "12", so every cell in the row is a
        // String.
        Vector newRow = new Vector( 2 );
        newRow.add( inName );
        newRow.add( String.valueOf( inIntegerValue ) );

        return newRow;
    }

    /**
     * Creates nodes for the Vector to be added into a ReportTable object (presents title - first column is empty)
     */
    public Vector createReportChildNode( String inName ) {
        // A single-cell row is used for a title line.
        Vector newRow = new Vector( 1 );
        newRow.add( inName );

        return newRow;
    }

    /**
     * {@inheritDoc}
     */
    public void fireDataChanged() {
        if ( modelListeners != null ) {
            for ( ModelListener l : modelListeners ) {
                l.modelChanged();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void firePartialDataChanged( Object inPartialData ) {
        if ( modelListeners != null ) {
            for ( ModelListener l : modelListeners ) {
                l.modelChanged( inPartialData );
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public CommissioningModel getParentModel() {
        return myParentModel;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isInitialisable() {
        return myInitialisable;
    }

    /**
     * {@inheritDoc}
     */
    public void setInitialisable( boolean inInitialisable ) {
        myInitialisable = inInitialisable;
    }

    /**
     * {@inheritDoc}
     */
    public int getErrorCount() {
        // The base class always reports zero errors; subclasses that track errors override this.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    public void destroy() {
        // Both notification paths are emptied here: the ModelListener set and the Observable
        // observers. Resetting the flag makes isInitialisable false, so the UI should not read a
        // destroyed model.
        modelListeners.clear();
        deleteObservers();
        myInitialisable = false;
    }

    /**
     * {@inheritDoc}
     */
    public void modelInitialised() {
    }

    /**
     * Shortcut to getString for classes that implement this interface
     * @param inKey
     */
    protected String getString( String inKey ) {
        // Resolves against the subclass's bundle chosen in the constructor.
        return myRB.getString( inKey );
    }
}
