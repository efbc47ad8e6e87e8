/*
 * Moves passive unit records between a BTS configuration node and the passive units model. On add,
 * it loads the model, converts each item record into a value record, warns at the site name about
 * records that have no value, and passes the list to the model. On remove, it converts the model's
 * non-empty value records back into item records and stores them on the node. Both directions go
 * through protected accessors, so subclasses can change where records are read and written. With
 * ProcessingFlags.singlePass set, both loops stop after the first record.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningObserver;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.model.ValueRecord;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationFactory;
import com.nokia.em.bts.common.commissioning.scf.ScfNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ItemRecord;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBts;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Add to model processor for passive units
 * 
 */
public class PassiveUnitsProcessor implements CommissioningObserver {

    /**
     * Overwritten by each callback with the model passed in.
     */
    private PassiveUnitsModel model;

    /**
     * Message key of the warning for records with no value, built once by the static block.
     */
    private static final String MESSAGE_KEY;

    static {
        // encoded message key, decoded with a repeating XOR key
        int[] key = { 58, 111, 28, 76, 76 };
        char[] chars = "".toCharArray();
        // Each character is XORed with key[pos % 5]; for example, position 6 uses key[1].
        for (int pos = 0; pos < chars.length; pos++) {
            chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
        }
        MESSAGE_KEY = new String(chars).intern();
    }

    @Override
    public void onScfAdded(ScfNode node, CommissioningModel3 commissioningModel) {
		boolean earlyBreak = ProcessingFlags.singlePass;
		
        this.model = (PassiveUnitsModel) commissioningModel;
        // The model is loaded before any record is converted or handed to it.
        model.load();
        RamlBts ramlBts = (RamlBts) node;
        List<ValueRecord> items = new ArrayList<ValueRecord>();
        List<ItemRecord> recs = getItemRecords(ramlBts);

        MessageBundle mb = MessageBundleFactory.getInstance().getBundle(getClass());
        for (ItemRecord rec : recs) {
            ValueRecord valueRec = new ValueRecord(rec.getValueA(), rec.getValueB(), rec.getValueC(), rec.getValueD(),
    				rec.getValueE());
            // A record without any value still goes into the list; the warning only flags it.
            if (!valueRec.hasAnyValue()) {
                model.addMessage(ValidationFactory.create(false, ramlBts.getSite().getName(), "",
                        mb.getMessage(MESSAGE_KEY), ValidationMessage.Severity.WARNING));

            }
            items.add(valueRec);
            if (earlyBreak){
            	break;
            }
        }
        // The model gets the list only after every record has been converted: it builds child
        // nodes first, then names, then copies the table into its map.
        model.getChildNodes(items);
        model.updateNames(items);
        model.copyTableToMap();

    }

    @Override
    public void onScfRemoved(ScfNode node, CommissioningModel3 commissioningModel) {
		boolean earlyBreak = ProcessingFlags.singlePass;

		RamlBts bts = (RamlBts) node;
        model = (PassiveUnitsModel) commissioningModel;
        List<ItemRecord> newItems = new ArrayList<ItemRecord>();
        List<ValueRecord> tableItems = model.getItems();
        // A null table leaves nothing to write back.
        if (tableItems != null) {
	        for (ValueRecord valuesFromTable : tableItems) {
	            // Records with no value are dropped, so records that are still empty are not
	            // written back to the node.
	            if (valuesFromTable.hasAnyValue()) {
	                String valueA = valuesFromTable.getValueA();
	                String valueB = valuesFromTable.getValueB();
	                String valueC = valuesFromTable.getValueC();
	                String valueD = valuesFromTable.getValueD();
	                String valueE = valuesFromTable.getValueE();
	                newItems.add(new ItemRecord(valueA, valueB, valueC, valueD, valueE));
	            }
                if (earlyBreak){
                	break;
                }
	        }
        }
        // The node's records are replaced only if at least one record has a value; otherwise the
        // node keeps its previous records.
        if (newItems.size() > 0) {
            setItemRecords(bts, newItems);
        }
    }

	/**
	 * Overridable read of the node's item records.
	 */
	protected List<ItemRecord> getItemRecords(RamlBts ramlBts) {
		return ramlBts.getItemRecords();
	}

	/**
	 * Overridable write that replaces the node's item records through setItems.
	 */
	protected void setItemRecords(RamlBts bts, List<ItemRecord> newItems) {
		bts.setItems(newItems);
	}

}
