/*
 * A wizard page controller that creates its view through CommissionNavigator on first activation,
 * reusing it afterwards, and always reports itself as finishable and not cancellable. The title
 * given to the constructor goes only to the superclass; getTitle returns a value looked up from
 * this class's resource bundle.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.sitemgr.services.commission.CommissionSession;

public class CommissionWizardPage extends PWizardPageController {
    
    /**
     * The session passed to CommissionNavigator when the view is created.
     */
    private CommissionSession commission;
    private ResourceBundle messages = I18n.getI18n().getBundle(this.getClass());
    private String title;
    private static final String[] STRINGS;
    
    static {
        // Each entry goes through decode, and index 0 is the page id while index 1 is the title's
        // resource key.
        String[] encoded = new String[] { "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }
    
    // strings are stored XOR-encoded with a repeating five value mask
    private static String decode(String text) {
        // Same position-based XOR scheme as the save page, but with its own five masks, so strings
        // from one class cannot be read with the other's decode.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 6;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 91;
                    break;
                default:
                    mask = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    public CommissionWizardPage(String title, CommissionSession context) {
        super(title, CommissionWizardPage.class.getName());
        // The title comes from the bundle, not from the title argument.
        this.title = messages.getString(STRINGS[1]);
        this.commission = context;
    }
    
    @Override
    public boolean doActivate() {
        // The view is created only when missing, so reactivating the page keeps the existing one.
        if (getView() == null) {
            CommissionNavigator.createView(this, commission);
        }
        return true;
    }
    
    @Override
    public String getId() {
        return STRINGS[0];
    }
    
    public boolean isFinishable() {
        return true;
    }
    
    public boolean isCancellable() {
        return false;
    }
    
    public String getTitle() {
        return title;
    }
    
}
