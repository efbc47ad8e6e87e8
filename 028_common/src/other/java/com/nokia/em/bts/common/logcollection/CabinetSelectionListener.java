/*
 * Switches the rows of a CheckableItemTableModel between cell IDs and unit IDs, depending on which
 * entry a combo box selects. Both ID lists are read once from the cabinet hardware model at
 * construction and turned into strings. Each action event from a ComboBoxEditorField then compares
 * the selected text with a translated title. It swaps in the matching list, but only when the
 * selection differs from the previous one.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.ComboBoxEditorField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.stream.Collectors;

public class CabinetSelectionListener implements ActionListener {

    private CheckableItemTableModel tableModel;

    private String lastSelection = "";

    private List<String> ids;

    private List<String> cellIds;

    /**
     * Field initializers run before the constructor body, so the model is already available when
     * the constructor calls loadLists.
     */
    private CabinetType cabinetModel = ((BTSHwModelService) PoseidonRuntime.getInstance()
            .getService( BTSHwModelService.class )).getCabinetModel( CabinetType.class );

    private final Translator localizer = TranslatorFactory.getInstance().getTranslator( getClass() );

    /**
     * Resolved once from lookupKey; a selection equal to it, ignoring case, chooses the cell list.
     */
    private final String title = localizer.getString( lookupKey );

    public CabinetSelectionListener( CheckableItemTableModel tableModel ) {
        this.tableModel = tableModel;
        loadLists();
    }

    /**
     * The lists are snapshots taken at construction; later changes to the cabinet model do not
     * reach the table.
     */
    private void loadLists() {
        cellIds = cabinetModel.getCells()
                .stream()
                .map( cell -> String.valueOf( cell.getCellId() ) )
                .collect( Collectors.toList() );
        ids = cabinetModel.getUnits()
                .stream()
                .map( unit -> String.valueOf( unit.getUnitId() ) )
                .collect( Collectors.toList() );
    }

    @Override
    public void actionPerformed( ActionEvent event ) {
        if (null != event) {
            if (event.getSource() instanceof ComboBoxEditorField) {
                String selection = (String) ((ComboBoxEditorField) event.getSource())
                        .getSelectedItem();
                // Re-picking the same entry is skipped, because setItems rebuilds every row
                // unchecked and would wipe the user's checkbox choices.
                if (null != selection && !lastSelection.equals( selection )) {
                    lastSelection = selection;
                    // For example, if the title text is selected (in any letter case) the table
                    // shows cellIds; any other entry shows the unit ids.
                    List<String> newSelectionList = title.equalsIgnoreCase( selection ) ? cellIds
                            : ids;
                    tableModel.setItems( newSelectionList );
                }
            }
        }
    }

    private static final String lookupKey = "";

}
