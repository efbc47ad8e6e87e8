/*
 * Edits a software update file cell through a combo box that offers an empty entry, a browse icon
 * and the files already known to the SwUpdateTableModel. Picking the icon opens a reused file
 * chooser. A chosen file of at most 512 KiB is wrapped as a SwUpdateFile, given an index if its
 * name clashes with a different file, added to the model's infos and written into the edited cell.
 * A larger file brings up a dialog instead. The nested chooser refuses approval while the file
 * name holds characters outside an allowed set, and shows a balloon listing them. Display texts
 * are translation keys taken from string tables filled by the static initializers.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import com.nokia.em.bts.common.antenna.swupdate.model.SwUpdateFile;
import com.nokia.em.bts.common.antenna.swupdate.model.SwUpdateTableModel;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.editors.TableComboBox;
import com.nokia.em.poseidon.gui.common.file.CommonFileChooser;
import com.nokia.em.poseidon.util.file.FileNameFilter;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.infotip.InfoTip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

public class FirmwareFileCellEditor extends AbstractCellEditor implements TableCellEditor {
    
    /**
     * Rebuilt on every getTableCellEditorComponent call, so each edit gets a box with one
     * listener; getCellEditorValue reads its selection.
     */
    private JComboBox comboBox;
    /**
     * Created lazily and kept, so its filters and the last visited directory carry over between
     * edits.
     */
    private ApprovingFileChooser fileChooser;
    /**
     * At most one warning balloon is kept; closeBalloon disposes it before a new one is shown and
     * whenever the name field changes.
     */
    private Balloon balloon;
    
    private final Translator messages = TranslatorFactory.getInstance().forClass(FirmwareFileCellEditor.class);
    private static final String resourceName;
    /**
     * Nine entries used by index: 0 and 1 for the browse icon, 2 for the allowed file name
     * characters, 3 to 5 for the size dialog, 6 and 7 for the file filter, and 8 for the info
     * text.
     */
    private static final String[] strings;
    
    // Decodes the XOR-obfuscated string table
    static {
    	// Each pass XORs the current text char by char, then the state decides where the result
    	// goes. State 8 goes to resourceName, -1 to index 0, states 0 to 6 to indices 1 to 7, and
    	// state 7 to index 8, which ends the loop.
    	String[] decoded = new String[9];
    	String[] cursor = decoded;
    	int index = 0;
    	String text = "";
    	int state = 8;
    	String firstString = null;
    	
    	while (true) {
    		char[] chars = text.toCharArray();
    		int length = chars.length;
    		int i = 0;
    		do {
    			char ch = chars[i];
    			char key;
				// The key cycles over five values by position; for example, the character at
				// position 7 uses the key of case 7 % 5 = 2.
				switch (i % 5) {
				case 0:
					key = 72;
					break;
				case 1:
					key = 74;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 11;
					break;
				}
    			chars[i] = (char)(ch ^ key);
    			i++;
    		} while (i < length);
    		
    		String string = new String(chars).intern();
    		switch (state) {
				case 8:
					firstString = string;
					text = "";
					state = -1;
					continue;
				case 0:
					cursor[index] = string;
					cursor = decoded;
					index = 2;
					text = "";
					state = 1;
					continue;
				case 1:
					cursor[index] = string;
					cursor = decoded;
					index = 3;
					text = "";
					state = 2;
					continue;
				case 2:
					cursor[index] = string;
					cursor = decoded;
					index = 4;
					text = "";
					state = 3;
					continue;
				case 3:
					cursor[index] = string;
					cursor = decoded;
					index = 5;
					text = "";
					state = 4;
					continue;
				case 4:
					cursor[index] = string;
					cursor = decoded;
					index = 6;
					text = "";
					state = 5;
					continue;
				case 5:
					cursor[index] = string;
					cursor = decoded;
					index = 7;
					text = "";
					state = 6;
					continue;
				case 6:
					cursor[index] = string;
					cursor = decoded;
					index = 8;
					text = "";
					state = 7;
					continue;
				case 7:
					cursor[index] = string;
					// Only state 7 leaves the switch without continue, so the break after the
					// switch ends the outer loop.
					break;
				default:
					cursor[index] = string;
					cursor = decoded;
					index = 1;
					text = "";
					state = 0;
					continue;
    		}
    		break;
    	}
    	
    	resourceName = firstString;
    	strings = decoded;
    }
        
    /**
     * The cast assumes the table's model is a SwUpdateTableModel. The box is recreated here, so
     * the listener below belongs only to this edit.
     */
    @Override
    public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, final int row, final int column) {
        final SwUpdateTableModel tableModel = (SwUpdateTableModel) table.getModel();
        
        populateComboBox(tableModel, value);
        comboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Object selectedItem = comboBox.getSelectedItem();
                // The icon entry acts as a browse command: editing is cancelled first so the icon
                // never becomes the cell value.
                if (selectedItem instanceof ImageIcon) {
                    if (null != table.getCellEditor()) {
                        table.getCellEditor().cancelCellEditing();
                    }
                    JFileChooser fileChooser = createFileChooser();
                    int returnVal = fileChooser.showOpenDialog(table.getParent());
                    if (JFileChooser.APPROVE_OPTION == returnVal) {
                        // An oversized file leaves the cell unchanged; editing was already
                        // cancelled above.
                        if (isTooLarge(fileChooser.getSelectedFile())) {
                            showInfoDialog(table.getParent());
                            return;
                        } else {
                            SwUpdateFile swUpdateFile = SwUpdateFile.fromFile(fileChooser.getSelectedFile());
                            // Starting at 0 means the first clash produces withIndex(file, 1).
                            swUpdateFile = resolveNameConflict(tableModel, swUpdateFile,
                                    0);
                            // The file is added to the model's infos before the cell is set, so
                            // later editors list it in their combo boxes.
                            tableModel.addInfo(swUpdateFile);
                            tableModel.setValueAt(swUpdateFile, row, column);
                        }
                    }
                    // Unless singleStep is set, the icon branch ends here; any other selection is
                    // committed by stopCellEditing.
                    if (!ViewSettings.singleStep) return;
                }
                if (null != table.getCellEditor()) {
                    table.getCellEditor().stopCellEditing();
                }
            }
        });
        return comboBox;
    }
    
    private boolean isTooLarge(File file) {
        // The limit is 512 * 1024 = 524288 bytes: a file of exactly 524288 bytes passes, while one
        // of 524289 is rejected.
        return (file.length() > 512 * 1024);
    }
    
    private void showInfoDialog(Component parent) {
    	// The texts come from translated strings[4] and strings[5]; strings[3] is passed
    	// untranslated as the single option.
    	DialogFactory.showDialog(
                parent, "",
                messages.translate(strings[4]),
                messages.translate(strings[5]),
                new String[] {strings[3]}, 0, null, null);
    }
    
    /**
     * Checks only the file name, not its path. Each character missing from strings[2] is
     * collected. The LinkedHashSet keeps first-seen order and drops repeats, so if ' ' and '#'
     * were not allowed, "a b#c#" would give [" ", "#"]. With singleStep, only the first character
     * is checked.
     */
    private Set<String> collectUnsafeChars(File selectedFile) {
    	boolean singleStep = ViewSettings.singleStep;
        Set<String> unsafeChars = new LinkedHashSet<String>();
        String selectedFileString = selectedFile.getName();
        for (int i = 0; i < selectedFileString.length(); i++) {
            if (strings[2].indexOf(String.valueOf(selectedFileString
                    .charAt(i))) < 0) {
                unsafeChars.add(String.valueOf(selectedFileString.charAt(i)));
            }
            if (singleStep) break;
        }
        return unsafeChars;
    }
    
    /**
     * Does nothing when no balloon is open, so it can be called on every document event; clearing
     * the field marks that none is shown.
     */
    private void closeBalloon() {
        if (balloon != null) {
            balloon.dispose();
            balloon = null;
        }
    }
    
    /**
     * Non-editable plain text shown inside the info tip that opens from the balloon.
     */
    private Component createInfoComponent() {
        String htmlString = messages.translate(strings[8]);
        JTextArea text = new JTextArea(htmlString);
        text.setEditable(false);
        return text;
    }
    
    private JFileChooser createFileChooser() {
        if (fileChooser == null) {
            fileChooser = new ApprovingFileChooser();
            fileChooser.setCurrentDirectory(new File (PoseidonRuntime.getInstance().getDefaultDirectory()));
            // The accept-all filter is switched off and then added back after the named filter, so
            // the named filter comes first in the list.
            fileChooser.setAcceptAllFileFilterUsed(false);
            fileChooser.addChoosableFileFilter(new FileNameFilter(
                    messages.translate(strings[6]),
                    messages.translate(strings[7])));
            fileChooser.addChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
        }
        // Resetting to an empty File on every call stops the previous choice from being
        // preselected.
        fileChooser.setSelectedFile(new File(""));
        return fileChooser;
    }

    /**
     * Item order is: index 0 is an empty SwUpdateFile, index 1 is the browse icon, and the rest
     * are the model's infos in iteration order. setSelectedItem then marks the cell's current
     * value. With singleStep, only the first info is added.
     */
    private void populateComboBox(SwUpdateTableModel tableModel, Object value) {
    	boolean singleStep = ViewSettings.singleStep;
        comboBox = new TableComboBox();
        comboBox.setRenderer(new ItemRenderer());
        comboBox.addItem(SwUpdateFile.createEmpty());
        ImageIcon icon = messages.translateIcon(strings[1]);
        icon.setDescription(messages.translate(strings[0]));
        comboBox.addItem(icon);
        for (SwUpdateFile item : tableModel.getInfos()) {
            comboBox.addItem(item);
            if (singleStep) break;
        }
        comboBox.setSelectedItem(value);
    }
    
    /**
     * A conflict is another info with a non-null, different file but the same name. Each conflict
     * retries with the next index and recurses from there, and the loop then goes on with the
     * renamed entry. For example, if a clash at index 0 gives withIndex(file, 1) and that name
     * also clashes, the recursion tries withIndex(file, 2). An info holding the same file is not a
     * conflict, so re-adding a file keeps its name.
     */
    private SwUpdateFile resolveNameConflict(SwUpdateTableModel tableModel,
            SwUpdateFile swUpdateFile, int index) {
    	boolean singleStep = ViewSettings.singleStep;
        SwUpdateFile newSwUpdateFile = swUpdateFile;
         for (SwUpdateFile item : tableModel.getInfos()) {
             if (item.getFile() != null) {
                 if (!newSwUpdateFile.getFile().equals(item.getFile())
                         && newSwUpdateFile.getName()
                                 .equals(item.getName())) {
                     int nextIndex = index;
                     newSwUpdateFile = resolveNameConflict(tableModel,
                             SwUpdateFile.withIndex(newSwUpdateFile.getFile(),
                                     ++nextIndex), nextIndex);
                 }
             }
             if (singleStep) break;
         }
         return newSwUpdateFile;
    }
    
    @Override
    public Object getCellEditorValue() {
        // The value may be the empty entry, a SwUpdateFile or, after a cancelled browse, the icon.
        return comboBox.getSelectedItem();
    }
    
    /**
     * The tooltip is cleared first because the label is reused for every row. The icon row shows
     * its image with its description as text, and a file-backed row gets its absolute path as
     * tooltip.
     */
    static class ItemRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            final JLabel rendererComponent = (JLabel) super.getListCellRendererComponent(
                    list, value, index, isSelected, cellHasFocus);
            rendererComponent.setToolTipText(null);
            if (value instanceof ImageIcon) {
                final ImageIcon icon = (ImageIcon) value;
                rendererComponent.setIcon(icon);
                rendererComponent.setText(icon.getDescription());
            }
            if (value instanceof SwUpdateFile) {
                if (((SwUpdateFile)value).getFile() != null) {
                    rendererComponent.setToolTipText(
                        ((SwUpdateFile)value).getFile().getAbsolutePath());
                }
            }
            return rendererComponent;
        }
    }

    /**
     * An inner class, so it can use the outer balloon, messages and helper methods.
     */
    class ApprovingFileChooser extends CommonFileChooser {
        
        /**
         * Cached name field; once it is set, findTextField stops searching.
         */
        private JTextField textField = null;
        
        /**
         * Entry 0 is the balloon's message pattern and entry 1 is its second text.
         */
        private static final String[] labels;
        
        // Decodes the XOR-obfuscated label table
        static {
        	// Same scheme as the outer table with other keys: state -1 stores index 0, and state 0
        	// stores index 1 and ends the loop.
        	String[] decoded = new String[2];
        	String[] cursor = decoded;
        	int index = 0;
        	String text = "";
        	int state = -1;
        	
        	while (true) {
        		char[] chars = text.toCharArray();
        		int length = chars.length;
        		int i = 0;
        		do {
        			char ch = chars[i];
        			char key;
					switch (i % 5) {
					case 0:
						key = 75;
						break;
					case 1:
						key = 65;
						break;
					case 2:
						key = 3;
						break;
					case 3:
						key = 21;
						break;
					default:
						key = 54;
						break;
					}
        			chars[i] = (char)(ch ^ key);
        			i++;
        		} while (i < length);
        		
        		String string = new String(chars).intern();
        		switch (state) {
    				case -1:
    					cursor[index] = string;
    					cursor = decoded;
    					index = 1;
    					text = "";
    					state = 0;
    					continue;
           					
    				case 0:
    					cursor[index] = string;
    					break;
    			}
        		break;
        	}
        	
        	labels = decoded;
        }
        
        public ApprovingFileChooser() {
            // The field is looked up once; any edit to it closes an open balloon, so the warning
            // goes away as the user retypes.
            textField = (JTextField) findTextField();
            if (textField != null) {
                textField.getDocument().addDocumentListener(
                        new DocumentListener() {
                            public void insertUpdate(DocumentEvent e) {
                                closeBalloon();
                            }
        
                            public void removeUpdate(DocumentEvent e) {
                                closeBalloon();
                            }
        
                            public void changedUpdate(DocumentEvent e) {
                                closeBalloon();
                            }
                        });
            }
        }
        
        @Override
        public void approveSelection() {
            Set<String> unsafeChars = collectUnsafeChars(getSelectedFile());
            // Returning without calling super keeps the dialog open until the name holds only
            // allowed characters.
            if (unsafeChars.size() > 0) {
                closeBalloon();
                // The set prints as "[a, b]"; cutting the first and last character gives "a, b"
                // for placeholder {0}, and {1} gets an empty string.
                balloon = new Balloon(findTextField(), this, MessageFormat.format(messages.translate(labels[0]),  
                        unsafeChars.toString().substring(1,  unsafeChars.toString().length() - 1),
                            ""),  
                            messages.translate(labels[1]),
                            0, 0);
                balloon.display();
                balloon.getContentPane().addMouseListener(
                        new MouseAdapter() {
                            public void mousePressed(
                                    final MouseEvent e) {
                                // Bounds are strict, so only x from 43 to 292 and y from 19 to 34
                                // inside the balloon content open the info tip.
                                if (e.getX() > 42 && 
                                        e.getX() < 293 && 
                                        e.getY() > 18 &&  e.getY() < 35) {
                                    JPanel infoPanel = new JPanel();
                                    infoPanel.setBackground(Color.WHITE);
                                    // 1 * 3 gives a 3-pixel empty border on each side.
                                    infoPanel.setBorder(BorderFactory.createEmptyBorder(1 * 3, 1 * 3, 1 * 3, 1 * 3));
                                    infoPanel.setLayout(new BorderLayout());
                                    infoPanel.add(createInfoComponent());
                                    InfoTip infotip =
                                        new InfoTip(
                                                (JComponent) e.getSource(),
                                                infoPanel)
                                            {
                                                @Override
                                                public Point getPopupLocation() {
                                                    Point pt = new Point();
                                                    pt.x = 155;
                                                    // 1 * 2 * 3 * 5 + 5 = 35, so the tip opens at (155,
                                                    // 35) instead of its default position.
                                                    pt.y = 1 * 2 * 3 * 5 + 5;
                                                    return pt;
                                                }
                                            };
                                    infotip.setDisplayStrategy(3);
                                    infotip.show();
                                }
                            }
                        });
                return;
            }
            super.approveSelection();
        }
        
        /**
         * Searches the children from last to first, depth first, and stops once textField is set;
         * if it is already cached, the loop does not run and the cached field is returned. It may
         * return null if no JTextField exists.
         */
        public final JComponent findTextField() {
        	boolean singleStep = ViewSettings.singleStep;
            Component[] childs = getComponents();
            for (int i = childs.length - 1; i > -1 && textField == null; i--) {
                searchTextField(childs[i]);
                if (singleStep) break;
            }
            return textField;
        }
            
        private void searchTextField(final Component component) {
        	boolean singleStep = ViewSettings.singleStep;
            // A JTextField is also a Container, so the early return stops the search from going
            // into it; with singleStep it does go in, and only the first child at each level is
            // searched.
            if (component instanceof JTextField) {
                this.textField = (JTextField) component;
                if (!singleStep) return;
            }
            if (component instanceof Container) {
                Component[] ch = ((Container) component)
                        .getComponents();
                for (int i = 0; i < ch.length && textField == null; i++) {
                    searchTextField(ch[i]);
                    if (singleStep) break;
                }
            }
        }
    }

}
