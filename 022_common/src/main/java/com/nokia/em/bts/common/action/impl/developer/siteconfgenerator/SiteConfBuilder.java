/*
 * Renders the generated site as one XML document with a DBObjects root and a SiteConfMgmDB child.
 * That child holds, in order, the base station, its single cabinet, the cabinet's units, the cells
 * and the object relations. The site and GeneratedSite come from the constructor and are shared by
 * every build step. Each step returns its own StringBuilder fragment, which build concatenates.
 * Relations come last and draw object ids from the site; the unit-to-unit pass records its last id
 * on the site before the cell pass reads the next available id.
 */
package com.nokia.em.bts.common.action.impl.developer.siteconfgenerator;

import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.Arrays;
import java.util.List;

public class SiteConfBuilder {
    private GeneratedSite myGeneratedSite;
    private Site mySite;
    
    /**
     * Custom attribute keys listed here get a leading underscore in cabinet, unit and cell
     * elements, matching fixed fields such as _id.
     */
    private static final List<String> Need_UnderLine_Attributes = 
            Arrays.asList("visibleToDBReport", "unitType", "unitName", "variant", "cabinetType");
    
    public SiteConfBuilder(GeneratedSite generatedSite) {
        myGeneratedSite = generatedSite;
        // The site is read once here, and every later build step uses this same instance.
        mySite = myGeneratedSite.getSite();
    }
    
    /**
     * Emits the sections in a fixed order and returns the builder without converting it to a
     * String. Each call recomputes every fragment, including the relation ids.
     */
    public StringBuilder build() {
         StringBuilder builder = new StringBuilder();
         
         builder.append("<?xml version=\"1.0\"?>\n");
         builder.append("<DBObjects>\n");
         builder.append("<SiteConfMgmDB>\n");
         builder.append(buildBss());
         builder.append(buildCabinets());
         builder.append(buildUnits());
         builder.append(buildCells());
         builder.append(buildObjectRelations());
         builder.append("</SiteConfMgmDB>\n");
         builder.append("</DBObjects>");
       
         return builder;
    }
    
    private StringBuilder buildObjectRelations() {
        // Unit relations are built before cell relations, so the id recorded by upateMaxObjectId
        // in the first pass is already set when the second pass calls getAvailableId. Relations
        // supplied by GeneratedSite are appended last, rendered by their own toString.
        StringBuilder builder = new StringBuilder().append("<ObjectRelations>\n")
                .append(buildUnit2UnitRelations())
                .append(buildCell2UnitRelations())
                .append(buildSM2BBRelations())
                .append("</ObjectRelations>\n");
        
        return builder;
    }
    
    private StringBuilder buildSM2BBRelations() {
        StringBuilder builder = new StringBuilder();
        List<Relation> sm2BBRelationList = myGeneratedSite.getRelationList();
        
        // These relations are rendered as given; no new ids are assigned here.
        sm2BBRelationList.forEach(item -> builder.append(item.toString()));
        
        return builder;
    }
    
    private StringBuilder buildUnit2UnitRelations() {
        // Ids are handed out one per relation, counting up from this starting value across all
        // units.
        int availableId = mySite.getAvailableId();
        List<Unit> units = mySite.getCabinet().getUnits();
        
        StringBuilder builder = new StringBuilder();
        // For each unit, containment relations come first and related-unit relations follow. A
        // unit with two contained units and one related unit uses three ids.
        for (Unit unit : units) {
            List<Unit> containedUnits = unit.getContainedUnits();
            if (containedUnits.size() > 0) {
                for (Unit containUnit : containedUnits) {
                    builder.append(new Relation(availableId++, unit, containUnit).toString());
                }
            }
            
            List<Unit> relatedUnits = unit.getRelatedUnits();
            if (relatedUnits.size() > 0) {
                for (Unit relatedUnit : relatedUnits) {
                    builder.append(new Relation(availableId++, unit, relatedUnit).toString());
                }
            }
        }
        
        // Records the next unused id on the site, so later id allocation continues past these
        // relations.
        mySite.upateMaxObjectId(availableId);
        return builder;
    }
    
    private StringBuilder buildCell2UnitRelations() {
        List<Cell> cells = mySite.getCells();
        // Unlike the unit pass, this pass does not write the id it reaches back to the site.
        int availableId = mySite.getAvailableId();
       
        StringBuilder builder = new StringBuilder();
        
        for (Cell cell : cells) {
            // Cell2RFUnit, Cell2CoreRFunit
            String frAntList = cell.getCustomAttributeValue("FRAntListVer2");
            // FRAntListVer2 holds semicolon-separated entries of the form radioId,antennaNumber.
            // For example, "12,1;12,2" gives two entries for radio unit 12, with antennas 1 and 2.
            // An entry without a comma makes idLists[1] throw ArrayIndexOutOfBoundsException.
            String[] tmp = frAntList.trim().split(";");
            // Holds the id of the radio whose RF relations were written last, so consecutive
            // entries for the same radio write them only once. A radio that reappears after a
            // different one gets them again.
            String addRelationRF = null;
            for (String s : tmp) {
                String[] idLists = s.split(",");
                String radoId = idLists[0];
                String antNumber = idLists[1];
                
                Unit radioUnit = null;
                try {
                    // Any exception from parsing or lookup, such as a non-numeric radio id, is
                    // only printed. radioUnit then stays null and the entry adds no relations.
                    radioUnit = mySite.getUnit(Integer.parseInt(radoId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                if (radioUnit != null) {
                    // The core RF unit is the radio's contained unit of type CORE_FR whose number
                    // equals the radio's own number.
                    Unit coreRFUnit = getContainedUnit(radioUnit, "CORE_FR", "" + radioUnit.getNumber());
                    
                    // Tracing "12,1;12,2" with a CORE_FR unit present: the first entry writes RF,
                    // core RF, antenna line, TX and RX relations, using five ids. The second entry
                    // skips this block and writes only antenna line, TX and RX, using three ids,
                    // so eight in total.
                    if (!String.valueOf(radioUnit.getId()).equals(addRelationRF)) {
                        builder.append(new Relation(availableId++, cell, radioUnit, RelationTypeEnum.CELL2RFUNIT).toString());
                        // coreRFUnit can be null if no matching contained unit exists. The
                        // relation is then skipped.
                        if (coreRFUnit != null) {
                            builder.append(new Relation(availableId++, cell, coreRFUnit, RelationTypeEnum.CELL2CORERFUNIT).toString());
                        }
                        addRelationRF = String.valueOf(radioUnit.getId());
                    }
                     
                    // Cell2AntUnit
                    Unit antUnit = getContainedUnit(radioUnit, "AntennaLine", antNumber);
                    // The antenna line is matched by the entry's antenna number and is null when
                    // nothing matches. The TX and RX relations below also use the CELL2ANTUNIT
                    // type.
                    builder.append(new Relation(availableId++, cell, antUnit, RelationTypeEnum.CELL2ANTUNIT).toString());
                    
                    // If coreRFUnit is null, the TX and RX relations are skipped.
                    if (coreRFUnit != null) {
                        Unit txUnit = getContainedUnit(coreRFUnit, "TX", antNumber);
                        builder.append(new Relation(availableId++, cell, txUnit, RelationTypeEnum.CELL2ANTUNIT).toString());
                        
                        Unit rxUnit = getContainedUnit(coreRFUnit, "RX", antNumber);
                        builder.append(new Relation(availableId++, cell, rxUnit, RelationTypeEnum.CELL2ANTUNIT).toString());
                    }
                }
            }
        }
        
        return builder;
    }
    
   
    /**
     * Returns the first direct child of unit with the given type and number, or null when none
     * matches. Only one level of containment is searched.
     */
    private Unit getContainedUnit(Unit unit, String type, String numer) {
        for (Unit containedUnit : unit.getContainedUnits()) {
            if (isSameUnit(containedUnit, type, numer)) {
                return containedUnit;
            }
        }
        
        return null;
    }
    
    private boolean isSameUnit(Unit unit, String type, String numer) {
        // Numbers are compared as decimal strings, so "1" matches unit number 1 but "01" or " 1"
        // does not. The type comparison is exact and case-sensitive.
        return unit.getUnitType().equals(type) && numer.equals(String.valueOf(unit.getNumber()));  
    }
    
    private StringBuilder buildBss() {
        StringBuilder builder = new StringBuilder();
         
        builder.append("<BSs>\n");
        builder.append(buildSite(mySite));
        builder.append("</BSs>\n");
        
        return builder;
    }
    
    /**
     * Site custom attributes keep their own key names; the underscore mapping used for cabinets,
     * units and cells is not applied here.
     */
    private StringBuilder buildSite(Site site) {
        StringBuilder builder = new StringBuilder();
         
        builder.append("<BS>\n");
        builder.append("<_id>" + site.getId() + "</_id>\n");
        
        for (String key : site.getCustomAttributes().keySet()) {
            builder.append("<" + key + ">");
            builder.append(site.getCustomAttributeValue(key));
            builder.append("</" + key + ">\n");
        }
        
        builder.append("</BS>\n");
        return builder;
    }
    
    private StringBuilder buildCabinets() {
        StringBuilder builder = new StringBuilder();
        
        builder.append("<Cabinets>\n");
        builder.append(buildCabinet(mySite.getCabinet()));
        builder.append("</Cabinets>\n");
        
        return builder;
    }
    
    private StringBuilder buildCabinet(Cabinet cabinet) {
        StringBuilder builder = new StringBuilder();
        
        builder.append("<Cabinet>\n");
        builder.append("<_id>" + cabinet.getId() + "</_id>\n");
        builder.append("<_bsId>" + cabinet.getSite().getId() + "</_bsId>\n");
        // When the product code or serial number holds the marker Coreasset_Unknown, the element
        // is written empty instead of with the marker text.
        builder.append("<_productCode>" 
                + ("Coreasset_Unknown".equals(cabinet.getProductCode()) ? "" : cabinet.getProductCode())
                + "</_productCode>\n");
        builder.append("<_serialNro>" 
                + ("Coreasset_Unknown".equals(cabinet.getSerialNro()) ? "" : cabinet.getSerialNro())
                + "</_serialNro>\n");
        
        for (String key : cabinet.getCustomAttributes().keySet()) {
            String attributeName = appendUnderLine(key);
            
            builder.append("<" + attributeName + ">");
            builder.append(cabinet.getCustomAttributeValue(key));
            builder.append("</" + attributeName + ">\n");
        }
        
        // Every cabinet gets _visibleToDBReport set to 1, written after its custom attributes.
        builder.append("<_visibleToDBReport>1</_visibleToDBReport>\n");
        builder.append("</Cabinet>\n");
        return builder;
    }
    
    private StringBuilder buildUnits() {
        StringBuilder builder = new StringBuilder();
        // Only units held by the site's cabinet are written, in list order. The unit relation pass
        // walks this same list.
        List<Unit> units = mySite.getCabinet().getUnits();
        builder.append("<Units>\n");
        
        for (Unit unit : units) {
            builder.append(buildUnit(unit));
        }
        
        builder.append("</Units>\n");
        return builder;
    }
    
    private StringBuilder buildUnit(Unit unit) {
        StringBuilder builder = new StringBuilder();
         
        builder.append("<Unit>\n");
        builder.append("<_id>" + unit.getId() + "</_id>\n");
        builder.append("<_bsId>" + unit.getSite().getId() + "</_bsId>\n");
        builder.append("<_cabinetId>" + unit.getCabinet().getId() + "</_cabinetId>\n");
        builder.append("<_productCode>" 
                + ("Coreasset_Unknown".equals(unit.getProductCode()) ? "" : unit.getProductCode()) 
                + "</_productCode>\n");
        builder.append("<_serialNro>" 
                + ("Coreasset_Unknown".equals(unit.getSerialNro()) ? "" : unit.getSerialNro())
                + "</_serialNro>\n");
        builder.append("<_unitNumber>" + unit.getNumber() + "</_unitNumber>\n");
        
        for (String key : unit.getCustomAttributes().keySet()) {
           String attributeName = appendUnderLine(key);
          
            builder.append("<" + attributeName + ">");
            builder.append(unit.getCustomAttributeValue(key));
            builder.append("</" + attributeName + ">\n");
        }
        
        builder.append("</Unit>\n");
        return builder;
    }
    
    private StringBuilder buildCells() {
        StringBuilder builder = new StringBuilder();
        
        List<Cell> cells = mySite.getCells();
        
        builder.append("<Cells>\n");
        
        for (Cell cell : cells) {
            builder.append(buildCell(cell));
        }
        builder.append("</Cells>\n");
        return builder;
    }
    
    private StringBuilder buildCell(Cell cell) {
        StringBuilder builder = new StringBuilder();
         
        builder.append("<Cell>\n");
        builder.append("<_id>" + cell.getId() + "</_id>\n");
        builder.append("<_bsId>" + cell.getSite().getId() + "</_bsId>\n");
        // The cabinet id is read through the cell's site, which is the same single cabinet written
        // by buildCabinets.
        builder.append("<_cabinetId>" + cell.getSite().getCabinet().getId() + "</_cabinetId>\n");
        
        for (String key : cell.getCustomAttributes().keySet()) {
            String attributeName = appendUnderLine(key);
            
            builder.append("<" + attributeName + ">");
            builder.append(cell.getCustomAttributeValue(key));
            builder.append("</" + attributeName + ">\n");
        }
        builder.append("</Cell>\n");
        
        return builder;
    }
    
    /**
     * For example, "unitType" becomes "_unitType", while any key not in the list is returned
     * unchanged.
     */
    private String appendUnderLine(String str) {
        if (Need_UnderLine_Attributes.contains(str)) {
            return "_" + str;
        }
        
        return str;
      
    }

}
