/*
 * Contract for one commissioning page's data. It covers listener and observer registration,
 * SCF-based initialisation, XML writing, report nodes, change and validation notifications, flags
 * that control initialisation, an error count and teardown.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.List;
import java.util.Observer;

public interface PageModel extends ModelValidator
{
    /**
     * Both listener registration methods declare IllegalArgumentException as a possible failure.
     */
    void addPageModelListener(PageModelListener listener)throws IllegalArgumentException;

    void removePageModelListener(PageModelListener listener) throws IllegalArgumentException;

    void init(SCF scf);
    
    void initMetadata(SCFBean scf);

    void writeToXml(SCF scf);
    
    List<PAbstractNode> getReportNode(ParameterLevel level);
    
    void fireDataChanged();

    void fireDataValidated(final ValidationResult result);
    
    void firePartialDataChanged(Object obj);

    CommissioningModel getParentModel();
    
    boolean isInitialisable();
    void setInitialisable(boolean initialisable);
    
    boolean isMetaInitializingAllowed();
    void setMetaInitializingAllowed(boolean allowedInitializing);
    
    int getErrorCount();
    void modelInitialised();
    
    void destroy();

    void notifyObservers();
    
    void addObserver(Observer observer);
    
    void deleteObserver(Observer observer);
}
