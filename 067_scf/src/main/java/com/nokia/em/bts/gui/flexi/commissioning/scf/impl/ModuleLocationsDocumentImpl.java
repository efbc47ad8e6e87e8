/*
 * Binds a document whose Module.Locations element holds an ordered, repeating list of Location
 * children. The outer class finds, replaces or appends the Module.Locations element. The nested
 * ModuleLocationsImpl offers array-style access to the Location elements by index, all keyed on
 * one QName in the commissioning namespace. Each method locks the object's monitor and checks
 * attachment, so index lookups and counts within one call agree, though separate calls may see
 * changes made by other threads in between.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * <p><code>ModuleLocationsDocumentImpl</code> is an implementation of the ModuleLocationsDocument bean.</p>
 *
 */
public class ModuleLocationsDocumentImpl extends XmlComplexContentImpl implements ModuleLocationsDocument {
	
    public ModuleLocationsDocumentImpl(SchemaType sType) {
        super(sType);
    }
    
    private static final QName MODULE_LOCATIONS_QNAME =
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Module.Locations");

    public ModuleLocations getModuleLocations() {
  
        synchronized (monitor()) {
            check_orphaned();
            ModuleLocations target = null;
            target = (ModuleLocations)get_store().find_element_user(MODULE_LOCATIONS_QNAME, 0);
            if (target == null) {
              return null;
            }
            return target;
        }
    }

    public void setModuleLocations(ModuleLocations moduleLocations) {
        
    	synchronized (monitor()) {
            check_orphaned();
            ModuleLocations target = null;
            target = (ModuleLocations)get_store().find_element_user(MODULE_LOCATIONS_QNAME, 0);
            if (target == null) {
                target = (ModuleLocations)get_store().add_element_user(MODULE_LOCATIONS_QNAME);
            }
            target.set(moduleLocations);
        }
    }

    /**
     * Appends without checking for an existing element: a second call adds another
     * Module.Locations, and getModuleLocations still returns only the first.
     */
    public ModuleLocations addNewModuleLocations() {
        
    	synchronized (monitor()) {
            check_orphaned();
            ModuleLocations target = null;
            target = (ModuleLocations)get_store().add_element_user(MODULE_LOCATIONS_QNAME);
            return target;
        }
    }
    
    public static class ModuleLocationsImpl extends XmlComplexContentImpl implements ModuleLocations {
    	
        private static final QName LOCATION_QNAME =
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Location");

        public ModuleLocationsImpl(SchemaType sType) {
            super(sType);
        }
        
        /**
         * Collects every Location child, in document order, into a new array; with no children the
         * result is an empty array, never null. The array is a snapshot: adding or removing
         * Locations later does not change it, though the elements it holds stay live.
         */
        public LocationDocument.Location[] getLocationArray() {
        	
            synchronized (monitor()) {
                check_orphaned();
                List<LocationDocument.Location> target = new ArrayList<LocationDocument.Location>();
                get_store().find_all_element_users(LOCATION_QNAME, target);
                LocationDocument.Location[] result = new LocationDocument.Location[target.size()];
                target.toArray(result);
                return result;
            }
        }

        public LocationDocument.Location getLocationArray(int i) {
        	
            synchronized (monitor()) {
                check_orphaned();
                LocationDocument.Location target = null;
                target = (LocationDocument.Location)get_store().find_element_user(LOCATION_QNAME, i);
                // An index past the end makes the store return null, which is turned into
                // IndexOutOfBoundsException; for example, with three Locations the valid indices
                // are 0 to 2, so i = 3 throws.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        public int sizeOfLocationArray() {
                
        	synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(LOCATION_QNAME);
            }
        }

        public void setLocationArray(LocationDocument.Location[] locationArray) {
        	
            synchronized (monitor()) {
                check_orphaned();
                // Replaces the whole list, so the document ends with exactly one Location per
                // array entry, in array order.
                arraySetterHelper(locationArray, LOCATION_QNAME);
            }
        }

        public void setLocationArray(int i, LocationDocument.Location location) {
        	
            synchronized (monitor()) {
                check_orphaned();
                LocationDocument.Location target = null;
                target = (LocationDocument.Location)get_store().find_element_user(LOCATION_QNAME, i);
                // Unlike insertNewLocation, this never grows the list: only an existing index can
                // be overwritten.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(location);
            }
        }

        public LocationDocument.Location insertNewLocation(int i) {
        	
            synchronized (monitor()) {
                check_orphaned();
                LocationDocument.Location target = null;
                // Inserts a new empty Location before the one at index i and shifts later ones up;
                // for example, on [A, B], i = 1 gives [A, new, B].
                target = (LocationDocument.Location)get_store().insert_element_user(LOCATION_QNAME, i);
                return target;
            }
        }

        public LocationDocument.Location addNewLocation() {
        	
            synchronized (monitor()) {
                check_orphaned();
                LocationDocument.Location target = null;
                target = (LocationDocument.Location)get_store().add_element_user(LOCATION_QNAME);
                return target;
            }
        }

        public void removeLocation(int i) {
        	
            synchronized (monitor()) {
                check_orphaned();
                // Removes the Location at index i, so later indices shift down by one.
                get_store().remove_element(LOCATION_QNAME, i);
            }
        }
        
    }
}
