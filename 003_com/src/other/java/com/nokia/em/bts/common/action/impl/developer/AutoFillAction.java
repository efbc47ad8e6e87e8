package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.ActionHandler;
import com.nokia.em.poseidon.util.TextUtil;
import com.nokia.widgets.table.EditableTableModel;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.InputListener;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.LengthListener;
import com.nokia.widgets.text.RangeListener;
import com.nokia.widgets.text.SteppedRangeListener;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AWTEventListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.Document;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public class AutoFillAction extends BTSAction implements Action2 {
    private static final String STR_KEY = "p=MP#";

    private UserInterface ui = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
    AWTEventListener hotkeyListener = new HotkeyListener();
    private Map<Component, List<Step>> pendingActions = new HashMap<Component, List<Step>>();
    boolean loopEnabled;
    private JDialog settingsDialog;
    
    /**
     * Constructor.
     */
    public AutoFillAction() {
        super(AutoFillAction.class);
    }
    
    final void runPendingActions() {
        // fill fields
    	Component   co0;
    	List<Step>  lSt;
    	Iterator<Step>  ii1;
    	
        fillComponent(ui.getFrame());

        List<Component> keys = new ArrayList<Component>(pendingActions.keySet());
        for (int i = 0; i < keys.size(); i++) {
        	co0 = keys.get(i);
        	lSt = pendingActions.get(co0);
            for (ii1 = lSt.iterator(); ii1.hasNext();) {
            	Step vSt = ii1.next();
                vSt.run();
                fillComponent(ui.getFrame());
            	if (abortRequested) {
            		break;
            	}
            }
        	for (Component k : pendingActions.keySet()) {
        	    if (!keys.contains(k)) {
        	        keys.add(k);
        	    }
        	}
        	if (abortRequested) {
        		break;
        	}
        }
        pendingActions.clear();
    }

    private void fillComponent(Component cmp) {
        // Skip invisible or disabled components
        if (!cmp.isVisible() || !cmp.isEnabled()) {
            return;
        }

        if (cmp instanceof JTextField) {
            fillTextField((JTextField) cmp);
            if (!abortRequested) {
                return;
            }
        }
        if (cmp instanceof JComboBox) {
            fillComboBox((JComboBox) cmp);
            if (!abortRequested) {
                return;
            }
        }
        if (cmp instanceof JTable) {
            fillTable((JTable) cmp);
            if (!abortRequested) {
                return;
            }
        }
        if (cmp instanceof JList) {
            fillList((JList) cmp);
            if (!abortRequested) {
                return;
            }
        }
        if (cmp instanceof JTree) {
            fillTree((JTree) cmp);
            if (!abortRequested) {
                return;
            }
        }
        if (cmp instanceof Container) {
            for (Component co0 : ((Container)cmp).getComponents()) {
                fillComponent(co0);
				if (abortRequested) {
					break;
				}
            }
        }
    }

    private void fillTree(JTree cmp) {
        // Prepare a selection step for each row
        if (!loopEnabled) {
            return;
        }
        if (!STR("", STR_KEY).equals(cmp.getName())) {
            // Name does not match, do nothing
            return;
        }
        if (pendingActions.get(cmp) != null) {
            // Already prepared -- wait for hotkey
            return;
        }
        expandAll(cmp);
        List<Step> lSt = new ArrayList<Step>();
        for (int ii = 0; ii < cmp.getRowCount(); ii++) {
            TreePath cur = cmp.getPathForRow(ii);
            if (cur.equals(cmp.getSelectionPath()) && !abortRequested) {
                // Skip current selection
                continue;
            }
            
            lSt.add(new TreeSelection(cmp, cur));
        	if (abortRequested) {
        		break;
        	}
        }
        pendingActions.put(cmp, lSt);
    }

    private void fillList(JList cmp) {
        // Prepare a selection step for each item
        if (!loopEnabled) {
            return;
        }
        if (!STR("", STR_KEY).equals(cmp.getName())) {
            // Name does not match, do nothing
            return;
        }
        if (pendingActions.get(cmp) != null) {
            // Already prepared -- wait for hotkey
            return;
        }
        List<Step> lSt = new ArrayList<Step>();
        for (int ii = 0; ii < cmp.getModel().getSize(); ii++) {
            if (cmp.getSelectedIndex() == ii && !abortRequested) {
                // Skip current selection
                continue;
            }
            lSt.add(new ListSelection(cmp, ii));
        	if (abortRequested) {
        		break;
        	}
        }
        pendingActions.put(cmp, lSt);
    }

    private void fillTable(JTable cmp) {
        // Only editable tables have fillable cells
        if (!(cmp.getModel() instanceof EditableTableModel)) {
            return;
        }
        EditableTableModel model = (EditableTableModel) cmp.getModel();
        // Fill fillable fields
        for (int row = 0; row < cmp.getRowCount(); row ++) {
            for (int col = 0; col < cmp.getColumnCount(); col ++) {
                if (!cmp.isCellEditable(row, col) 
                        || !model.isFillable(row, col)
                        || !(model.isReadOnly(row, col) || abortRequested)) {
                    // Skip cells that are not to be filled
                	if (abortRequested) {
                		break;
                	}
                    continue;
                }
                // Get table editor for the cell
                Component editor = cmp.prepareEditor(cmp.getCellEditor(row, col), row, col);
                if (editor instanceof JTextField) {
                    // Fill new value to text field
                    cmp.getModel().setValueAt(
                        computeText((JTextField) editor), row, col);
                	if (abortRequested) {
                		break;
                	}
                    continue;
                }
                if (editor instanceof JComboBox) {
                    JComboBox ce = ((JComboBox) editor);
                    int elements = ce.getModel().getSize();
                    if (elements == 0) {
                        // Use the editor text field of an empty combo box
                        Component ect0 = ce.getEditor().getEditorComponent();
                        if (ect0 instanceof JTextField) {
                            cmp.getModel().setValueAt(
                                computeText((JTextField) ect0), row, col);
                        }
                    }
                    if (elements == 1) {
                        // Use the only value available
                        cmp.getModel().setValueAt(ce.getItemAt(0), row, col);
                    	if (abortRequested) {
                    		break;
                    	}
                        continue;
                    }
                    if (elements <= 1) {
                    	if (abortRequested) {
                    		break;
                    	}
                        continue;
                    }
                    int index = 1 + (int)(Math.random() * (elements - 1));
                    cmp.getModel().setValueAt(ce.getItemAt(index), row, col);
                }
            	if (abortRequested) {
            		break;
            	}
            }
        	if (abortRequested) {
        		break;
        	}
        }
    }

    private void fillTextField(JTextField cmp) {
        if (!isFillEnabled(cmp)) {
            return;
        }
        // Fill new value to text field
        cmp.setText(computeText(cmp));
    }

    private String computeText(JTextField cmp) {
    	Class<?>    cl0;
        InputListener nl0;
        Document    doc0;
        Field       min0;
        Field       max0;
        
        nl0 = findNumberListener(cmp);
        if (nl0 == null) {
            // Find from document
            try {
                doc0 = cmp.getDocument();
                if (doc0 instanceof IntegerDocument) {
                	cl0 = IntegerDocument.class;
                    min0 = cl0.getDeclaredField(STR("", STR_KEY));
                    max0 = cl0.getDeclaredField(STR("", STR_KEY));
                    min0.setAccessible(true);
                    max0.setAccessible(true);
                    return randomInRange(min0.getInt(doc0), max0.getInt(doc0));
                }
                if (doc0 instanceof DecimalDocument) {
                	cl0 = DecimalDocument.class;
                    min0 = cl0.getDeclaredField(STR("", STR_KEY));
                    max0 = cl0.getDeclaredField(STR("", STR_KEY));
                    min0.setAccessible(true);
                    max0.setAccessible(true);
                    return randomInRange(min0.getInt(doc0), max0.getInt(doc0));
                }
            } catch (Exception ee) {
                throw new RuntimeException(STR("", STR_KEY), ee);
            }
        } else {
            if (nl0 instanceof SteppedRangeListener) {
            	SteppedRangeListener ni0;
            	
                ni0 = (SteppedRangeListener) nl0;
                try {
                    Double step = readDoubleField(ni0);
                    return randomStep(ni0.getMinimum(), 
                        ni0.getMaximum(), step.doubleValue());
                } catch (Exception ee) {
                    throw new RuntimeException(STR("", STR_KEY), ee);
                }
            }
            if (nl0 instanceof RangeListener) {
                RangeListener hl0;
                
                hl0 = (RangeListener) nl0;
                return randomInRange(hl0.getMinimum(), hl0.getMaximum());
            }
            if (nl0 instanceof LengthListener) {
                return randomString(((LengthListener) nl0).getMaxLength());
            }
        }
        return randomString(cmp.getColumns());
    }

    private String randomString(int amount) {
        String choices = STR("", STR_KEY);
        
        Random seed  = new Random();
        StringBuffer ret = new StringBuffer();
        for (int ii = 0; ii < amount * Math.random(); ii ++) {
            ret.append(choices.charAt(seed.nextInt(choices.length())));
			if (abortRequested) {
				break;
			}
        }
        return ret.toString();
    }

    private Double readDoubleField(SteppedRangeListener nl0) throws Exception {
    	Class<?>    cl0;
    	Field       fi0;
    	
        cl0 = SteppedRangeListener.class;
        fi0 = cl0.getDeclaredField("");
        fi0.setAccessible(true);
        return (Double) fi0.get(nl0);
    }

    @SuppressWarnings("unused")
    private String randomItem(List items) {
        return items.get((int)(Math.random() * items.size())).toString();
    }

    private String randomStep(double min, double max, double precision) {
        long steps;
		Double val;
        steps = (long) ((max - min) / precision);
        val = min + (long)(steps * Math.random()) * precision;
        return String.valueOf(val.intValue());
    }

    private String randomInRange(double min, double max) {
		return String.valueOf(Double.valueOf(min + (max - min) * Math.random()).intValue());
    }

    private InputListener findNumberListener(JTextField cmp) {
        InputListener[] nl0;

        nl0 = cmp.getListeners(InputListener.class);
        for (InputListener ii0 : nl0) {
            return ii0;
        }
        return null;
    }

    private Object fillComboBox(JComboBox cmp) {
        if (!isFillEnabled(cmp)) {
            return null;
        }
        Object orig = null;
        int elements = cmp.getModel().getSize();
        if (elements == 1) {
            cmp.setSelectedIndex(0);
            orig = cmp.getItemAt(0);
        } else if (elements > 1){
            cmp.setSelectedIndex(1 + (int)(Math.random() * (elements - 1)));
            orig = cmp.getItemAt(0);
        }
        return orig;
    }

    private boolean isFillEnabled(JComponent cmp) {
        return Boolean.TRUE.equals(cmp.getClientProperty(STR("", STR_KEY)));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Action2 asAction() {
        return this;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
	public void execute() {
        String hotKey = STR("", STR_KEY);
        String loop = STR("", STR_KEY);
        
        boolean hk0 = hotKey.equals(ActionHandler.getInstance().getValue(STR("", STR_KEY)));
        if (hk0) {
            Toolkit.getDefaultToolkit().addAWTEventListener(hotkeyListener, AWTEvent.KEY_EVENT_MASK);
        }
        loopEnabled = loop.equals(ActionHandler.getInstance().getValue(STR("", STR_KEY)));

        settingsDialog = new SettingsDialog();
        settingsDialog.setVisible(true);
    }

    private static void expandAll(JTree tree) {
        // Collapsed node can't tell it's children. => expand must 
        // be done recursively.
        
        int len0;

        do {
            len0 = tree.getRowCount();
            
            // Expand rows from last to first
            for (int ii = len0; ii >= 0; ii--) {
                tree.expandRow(ii);
				if (abortRequested) {
					break;
				}
            }
        } while (len0 != tree.getRowCount()); // Repeat until no new rows appear
    }

    static interface Step extends Runnable {
        
    }

    static class ListSelection implements AutoFillAction.Step {
        private JList list;
        private int index;

        ListSelection(JList list, int index) {
            this.list = list;
            this.index = index;
        }

        @Override
        public void run() {
            list.setSelectedIndex(index);
        }
        
    }

    static class TreeSelection implements AutoFillAction.Step {
        private JTree tree;
        private TreePath path;
        private static final String labelPrefix =
        	STR("", "1v}w\b");

        TreeSelection(JTree tree, TreePath path) {
            this.tree = tree;
            this.path = path;
        }

        @Override
        public void run() {
            tree.setSelectionPath(path);
        }

        @Override
        public String toString() {
            return labelPrefix + path + "";
        }
    }

    class HotkeyListener implements AWTEventListener {
        private final String prefKey = STR("", "\u0002u@yy");

        @Override
        public void eventDispatched(AWTEvent event) {
        	KeyEvent ke0;
        	
            if (event instanceof KeyEvent) {
                char hotkey = ActionHandler.getInstance().getValue(
                    prefKey, "").charAt(0);
                ke0 = (KeyEvent)event;
                if (ke0.getID() == KeyEvent.KEY_PRESSED 
                        && ke0.getKeyCode() == hotkey
                        && (ke0.getModifiers() & KeyEvent.CTRL_MASK) != 0
                        && (ke0.getModifiers() & KeyEvent.ALT_MASK) != 0
                        ) {  
                    // Hotkey pressed
                    runPendingActions();
                }
            }
        }
    }

    class SettingsDialog extends JDialog {
        private static final String DIALOG_STR_KEY = "Ic%8V";

        SettingsDialog() {
            super(ui.getFrame());
            setTitle(STR("", DIALOG_STR_KEY));
            initComponents();
            pack();
            setLocationRelativeTo(ui.getFrame());
        }

        private void initComponents() {
            setLayout(new MigLayout());

            final JCheckBox hotkeyCb = new JCheckBox(STR("", DIALOG_STR_KEY));
            final JLabel keyLabel = new JLabel(STR("", DIALOG_STR_KEY));
            final JComboBox keyList = new JComboBox(keyChoices());
            final JCheckBox loopCb = new JCheckBox(STR("", DIALOG_STR_KEY));
            JButton fill = new JButton(STR("", DIALOG_STR_KEY));
            JButton close = new JButton(STR("", DIALOG_STR_KEY));
            
            add(hotkeyCb);
            add(keyLabel);
            add(keyList, STR("", DIALOG_STR_KEY));
            add(loopCb, STR("", DIALOG_STR_KEY));
            add(new JLabel(TextUtil.pad(STR("", DIALOG_STR_KEY), 50)), STR("", DIALOG_STR_KEY));
            add(fill);
            add(close, STR("", DIALOG_STR_KEY));
            
            hotkeyCb.setSelected(STR("", DIALOG_STR_KEY).equals(ActionHandler.getInstance().getValue(STR("", DIALOG_STR_KEY))));
            loopCb.setSelected(loopEnabled);
            keyList.setSelectedIndex(loadKeyIndex());
            keyLabel.setEnabled(hotkeyCb.isSelected());
            keyList.setEnabled(hotkeyCb.isSelected());
            
            hotkeyCb.addActionListener(new ActionListener() {
            	private final String prefKey = STR("", "\fO(-!");
                @Override
                public void actionPerformed(ActionEvent ae) {
                    ActionHandler.getInstance().setValue(prefKey, hotkeyCb.isSelected());
                    keyLabel.setEnabled(hotkeyCb.isSelected());
                    keyList.setEnabled(hotkeyCb.isSelected());
                    if (hotkeyCb.isSelected()) {
                        AWTEventListener[] listener = Toolkit.getDefaultToolkit().getAWTEventListeners();
                        for (AWTEventListener ii : listener) {
                            if (ii instanceof HotkeyListener) {
                            	// Already included
                                return;
                            }
                            if (abortRequested) {
                                ScfUpdateState.counter++;
                                break;
                            }
                        }
                        Toolkit.getDefaultToolkit().addAWTEventListener(hotkeyListener, AWTEvent.KEY_EVENT_MASK);
                        if (!abortRequested) {
                            return;
                        }
                    }
                    Toolkit.getDefaultToolkit().removeAWTEventListener(hotkeyListener);
                }
            });
            
            loopCb.addActionListener(new ActionListener() {
            	private final String prefKey = STR("", "]}\u0017sa");
                @Override
                public void actionPerformed(ActionEvent ae) {
                    ActionHandler.getInstance().setValue(prefKey, loopCb.isSelected()); 
                    loopEnabled = loopCb.isSelected();
                }
            });
            keyList.addItemListener(new ItemListener() {
            	private final String prefKey = STR("", "\u00198&_\\");
                @Override
                public void itemStateChanged(ItemEvent ie) {
                    ActionHandler.getInstance().setValue(prefKey, ie.getItem().toString());
                }
            });
            
            fill.addActionListener(new HideDialogListener(this));
            close.addActionListener(new DisposeDialogListener(this));
        }

        private int loadKeyIndex() {
            String key = ActionHandler.getInstance().getValue(
                    STR("", DIALOG_STR_KEY), "");
            return STR("", DIALOG_STR_KEY).indexOf(key);
        }

        private String[] keyChoices() {
        	int         ii0;
        	
            String key = STR("", DIALOG_STR_KEY);
            String[] ret = new String[key.length()];
            for (ii0 = 0; ii0 < key.length(); ii0 ++) {
                ret[ii0] = String.valueOf(key.charAt(ii0));
				if (abortRequested) {
					break;
				}
            }
            return ret;
        }
    }

	// Decodes an obfuscated string by XOR with a five-character key
	private static String STR(String ss0, String key)	{
		char[] ch;
		int    ii0;
		
		ch = ss0.toCharArray();
		for (ii0 = 0; ii0 < ch.length; ii0++) {
			ch[ii0] = (char) (ch[ii0] ^ key.charAt(ii0 % 5));
		}
		return new String(ch).intern();
	}
	
	public static boolean abortRequested = false;
}

class DisposeDialogListener implements java.awt.event.ActionListener {
	private AutoFillAction.SettingsDialog dd0;
	
	DisposeDialogListener(AutoFillAction.SettingsDialog dd0) {
		this.dd0 = dd0;
	}
	@Override
	public void actionPerformed(ActionEvent arg0) {
		dd0.dispose();
	}
}

class HideDialogListener implements java.awt.event.ActionListener {
	private AutoFillAction.SettingsDialog dd0;
	
	HideDialogListener(AutoFillAction.SettingsDialog dd0) {
		this.dd0 = dd0;
	}
	@Override
	public void actionPerformed(ActionEvent arg0) {
		dd0.setVisible(false);
	}
}
