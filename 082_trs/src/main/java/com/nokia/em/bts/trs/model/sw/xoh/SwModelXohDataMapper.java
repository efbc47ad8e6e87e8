/*
 * Turns completed SW operations into SW package objects of the model group, receiving the
 * operation itself as the response. For a SOAP operation whose root is swInventoryRsp, the build
 * files are parsed into SwPackageImpl objects and stored back as that operation's response. For a
 * successful refresh operation, which carries that list copied from its child, the group's
 * packages are replaced and the group is marked complete and notified. The other mapper methods do
 * nothing or return null. setModelGroup must be called before mapping.
 */
package com.nokia.em.bts.trs.model.sw.xoh;

import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.sw.SwModelGroupImpl;
import com.nokia.em.bts.trs.model.sw.SwPackageImpl;
import com.nokia.em.bts.trs.model.xoh.SoapOperation;
import com.nokia.em.bts.trs.util.DomParserHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Maps the responses of the SW model operations to SW package objects of the SW model group.
 */
public class SwModelXohDataMapper implements ModelDataMapper {

    /**
     * Set through setModelGroup, and used both to create packages and to hold the mapped result.
     */
    private SwModelGroupImpl mySwModelGroup;

    /**
     * Default constructor. Creates a mapper that is not yet attached to a model group. 
     */
     public SwModelXohDataMapper() {
     }

    @Override
    public Object createObjectId(ModelObjectImpl obj) {
	    return null;
    }

    @Override
    public void createOfflineModel() {
    }

    @Override
    public ModelDataValidator getDataValidator() {
	    return null;
    }

    @Override
    public Collection<?> map(ModelObjectImpl obj) {
	    return null;
    }
    
    @Override
    public Collection<?> map(ModelObjectImpl source, ModelObjectImpl target) {
	    return null;
    }

    @SuppressWarnings("unchecked")
	@Override
    public Collection<? extends ModelObjectImpl> map(Object response) {        
    	// The SOAP branch parses the raw response into packages, and the refresh branch consumes
    	// that list once it has been copied into the refresh operation.
    	if (response instanceof RefreshXohSwModelOperation) {
        	mapRefreshOperation((RefreshXohSwModelOperation) response);
        } else if (response instanceof SoapOperation) {
        	mapSoapOperation((SoapOperation) response);
        }
        // Results are delivered by changing the model group or the operation's response, never
        // through the return value.
        return null;
    }
    
    @Override
    public void setDefaultValues(ModelObjectImpl obj) {
	}

    @Override
    public void setModelGroup(ModelGroupImpl modelGroup) {
        mySwModelGroup = (SwModelGroupImpl) modelGroup;        
    }
    
    private void mapRefreshOperation(RefreshXohSwModelOperation completedOp) {
        if (completedOp.isSuccessful()) {
            // The group is cleared before adding, so a refresh replaces the package list instead
            // of merging into it.
            mySwModelGroup.clearImpl();
            @SuppressWarnings("unchecked")
			Collection<SwPackageImpl> swInstances = (Collection<SwPackageImpl>) completedOp.getResponse();
            List<SwPackageImpl> l = new ArrayList<SwPackageImpl>(2);
            Iterator<SwPackageImpl> it2 = swInstances.iterator();
			while (it2.hasNext()) {
                l.add(it2.next());
            }
            mySwModelGroup.addSwPackagesImpl(l);
            // Marks the group as fully loaded and then notifies listeners with the new packages in
            // place.
            mySwModelGroup.setComplete(true);
            mySwModelGroup.fireModelChanged(new ModelChangeEvent(mySwModelGroup));          
        }
    }
    
    private void mapSoapOperation(SoapOperation soapOperation) {
    	// The response is taken as a DOM node; it is read only when the operation has no error.
    	Node responseNode = (Node) soapOperation.getResponse();
    	if (soapOperation.getError() == null) {
    		String rootNodeName = responseNode.getNodeName();
    		// Only a swInventoryRsp root is parsed; any other root, including swDownloadRsp,
    		// leaves the response as the DOM node.
    		if (!"swDownloadRsp".equals(rootNodeName) && "swInventoryRsp".equals(rootNodeName)) {
    			DomParserHelper.StructTarget target = new DomParserHelper.StructTarget("bldData", "fileData");
    			target.add("fileName");
    			target.add("fileVersion");
    			target.add("fileIntegrity");
    			target.add("usageStatus");
    			// Each bldData/fileData record yields one Struct with the four fields added here.
    			target.setMultiplicity(2);
    			DomParserHelper.parseTarget(responseNode, target);
    			List<SwPackageImpl> swPackages = new ArrayList<SwPackageImpl>(2);
    			int swPackageIdCounter = 0;
    			for (DomParserHelper.Struct swPackageStruct : target.getValues()) {
    				// Removes every ".xml" occurrence, so "BUILD_A.xml" becomes "BUILD_A"; the
    				// package is active only when usageStatus is exactly "active".
    				String fileName = swPackageStruct.get("fileName").replace(".xml", "");
    				SwPackageImpl swPackage = new SwPackageImpl(
    						swPackageStruct.get("fileVersion"),
    						fileName,
    						"active".equals(swPackageStruct.get("usageStatus")),
    						mySwModelGroup); 
    				// Ids restart for each response and follow parse order, giving SwPackage-1,
    				// SwPackage-2 and so on.
    				swPackage.setObjectId("SwPackage-" + (++swPackageIdCounter));
    				swPackages.add(swPackage);
    			}
    			// The DOM node is replaced by the package list, which the refresh branch later
    			// casts to a collection of SwPackageImpl.
    			soapOperation.setResponse(swPackages);
    		}
    	}
    }
    
}
