package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AllowedNumberType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AllowedValueType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBooleanValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnumValidator;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *		The RNWBean class extends the SCFBean class and is used to represent LN/BTS managed objects.
 *
 *		The <i>parameter display format</i> and <i>XML format</i> of the RNWBean are defined by the 
 *		SCF RAML interface document.
 */
public class RNWBean extends SCFBean {
        /**
         *		Create a RNWBean based on the provided information.
         *		The bean is created with an empty id.
         *
         *		@param configName - not used.
         *		@param description - The name passed on to the created configuration.
         *		@param metaDataFile - The RAML meta data file describing the MO structure
         */
        public RNWBean(String configName, String description, RAMLMetaDataFile metaDataFile) {
                // The configName argument is ignored and the id starts empty, so validateProduct
                // returns false until an id is set.
                super("", description, metaDataFile, SCFConstants.LNBTS_MO_CLASS);
                setRNWSpecificFileHandling();
        }

        public RNWBean(String aId, String aName, RAMLMetaDataFile metaDataFile, String moClass) {
                super(aId, aName, metaDataFile, moClass);
                setRNWSpecificFileHandling();
        }

        /**
         *      This constructor is used by the RAMLParser to create an instance based on the parsed data.
         *
         *      @param entry - The entry with the data from the parsed XML representation
         *      @param metaDataFile - the MO structure description
         */  
        public RNWBean(RAMLEntry entry, RAMLMetaDataFile metaDataFile) {                
                super(entry, metaDataFile);
                setRNWSpecificFileHandling();
        }

	/**
         *	Initializes the configuration specific parameter formatting and other non default RAMLFile settings.
         *	Set enumeration parameters to be stored as real values.
	 */
        protected void setRNWSpecificFileHandling() {
                // Enums and booleans are written as their numeric values, which matches the NUMBER
                // validators registered below; changing one side without the other makes saved
                // files fail validation.
                saveEnumsAsText(false);
                saveBooleansAsText(false);
                setAutoListCreationSupport(true);
                setAutoDefaultValueSettingSupport(true);
        
                // These validators are set on the shared metadata file object, so they affect
                // every bean using the same RAMLMetaDataFile, not just this one.
                getMetaDataFile().setValidator("boolean", new RAMLBooleanValidator(AllowedValueType.NUMBER));        
                getMetaDataFile().setValidator("enumeration", new RAMLEnumValidator(AllowedValueType.NUMBER));                
                getMetaDataFile().setValidator("decimal", new RAMLDecimalValidator(AllowedNumberType.INTEGER));                        
        }

	@Override
	public CellBean createCellBean(RAMLManagedObject mo) {
                return new RNWCellBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));                
	}
        
	@Override
	protected boolean isCell(String className) {
                return (SCFConstants.GLOBAL_CELL_MO_CLASS.equals(className));        
        }
        
	/**
	 *	Validates the assumption that the product in the file is the same product where the file is being used.
	 *
	 *	@return true if product can be used, false otherwise
	 */
        @Override
        protected boolean validateProduct() {
                RAMLManagedObject mo = getRootManagedObject().getManagedObject();
                // The root object must be of the LNBTS class and the bean must have a non-empty
                // id; a bean built with the first constructor fails this check.
                return (SCFConstants.LNBTS_MO_CLASS.equals(mo.getMOClass()) && !"".equals(getId()));
        }
        
        /**
         *  Returns the list of cells contained on this BTS.
         *      
         *  @return the list of cells on this BTS.
         */
        @Override
        public List<RNWCellBean> getCells() {
                // The cast is unchecked; it relies on createCellBean producing RNWCellBean for
                // every child of the global cell class.
                return (List) getChilds(SCFConstants.GLOBAL_CELL_MO_CLASS);                                                        
        }
        
        /**
	 *	Returns a map that contains parameter information for the configuration.
	 *
         *	@return map of parameters and their values
	 */
        @Override
        public Map parseFileInfo() throws Exception {
     		Map<String, Object> map = new LinkedHashMap<String, Object>();
            
                String relVer = getRootObjectVersion();
		String planId = readCMDataAttribute("id");
                String btsId = getId();
                                        
                StringBuilder cellidTable = new StringBuilder();
                StringBuilder cellFrequencies = new StringBuilder();
                
                // The separator is added after every cell except the last, so a single cell gets
                // no trailing comma and no cells gives two empty builders.
                int count = 0;
                List<RNWCellBean> cells = getCells();                                                               
                for(RNWCellBean cellBean : cells) {
                     String cellid = cellBean.getParameterValue("lcrId"); 
                     String localcellId = cellBean.getId();          
                     cellidTable.append(MessageFormat.format(myRB.getString("RNWFileInfo.CellIdParam"),cellid, localcellId));
                     cellFrequencies.append(parseCellFrequency(cellBean));
                     if (count < cells.size()-1) {
                        cellidTable.append( myRB.getString("RNWFileInfo.Comma"));
                        cellidTable.append(" ");
			
                        cellFrequencies.append( myRB.getString("RNWFileInfo.Comma"));
                        cellFrequencies.append(" ");				
                     }
                     count++;
                }
                
                map.put(myRB.getString("RNWFileInfo.ReleaseVersion"),  relVer);
                map.put(myRB.getString("RNWFileInfo.PlanId"), planId);
                map.put(myRB.getString("RNWFileInfo.BTSId"), btsId);                
                // The builders themselves are stored, not their strings; callers see a
                // StringBuilder value.
                map.put(myRB.getString("RNWFileInfo.CellIds"), cellidTable);
                map.put(myRB.getString("RNWFileInfo.CellFrequencies"), cellFrequencies);

                return map;
     	}
        
	protected String parseCellFrequency(RNWCellBean cellBean) {
		String freq = cellBean.getParameterValue("TxFrequency");
		String localcellId = cellBean.getId();
                // TxFrequency is divided by 1000, for example 2140000 becomes "2140.0"; a missing
                // or non-integer value throws NumberFormatException.
                String frequency = Double.toString((Integer.parseInt(freq)/1000.0));

		return MessageFormat.format(myRB.getString("RNWFileInfo.CellFrequency"),
			localcellId, frequency);
	}
	
	@Override
	protected String getCurrentVersion() {
		return myRB.getString("SCFMajorVersion");
	}
        
        public void createMandatoryMOs(){
            List<RAMLChildManagedObject> children = (List) getMetaData().getChildManagedObjects();
            for(RAMLChildManagedObject child : children){
                RAMLMetaManagedObject childMO = getMetaData(child.getClassName());
                List<ManagedObjectBean> moList = (List) getChilds(childMO.getClassName()); 
                // These classes are skipped and never auto-created here, whatever their minimum
                // occurrence.
                if (childMO.getClassName().equals("BTSSC") || childMO.getClassName().equals("FTM") || childMO.getClassName().equals(SCFConstants.GLOBAL_CELL_MO_CLASS)){
                    continue;
                }
                int min = childMO.getMinOccurs();
                if ((min > 0) && (min > moList.size())){
                    // The bound is re-evaluated each pass; if creating a child also adds it to
                    // moList, fewer objects than needed are created, otherwise exactly min minus
                    // the starting size.
                    for ( int i = 0; i< min - moList.size(); i++){
                        ManagedObjectBean moBean = (ManagedObjectBean) createChildManagedObjectBean(childMO.getClassName(), "");
                        moBean.setModifiable(true);
                    }
                }
            }
        }

}
