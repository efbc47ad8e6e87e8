/*
 * Holds one entry of a hardware selection list: its name, key, category, index, labels, icon,
 * flags and attached modules. Static factories build predefined, checked, indexed and model-backed
 * items; the model-backed ones build the name from alias, a separator from strings_ and the
 * default label. writeToNode copies the label, key and alias into a ConfigContext. Identity comes
 * from toString, which is the name, or category, key and index joined when the name is null;
 * equals and hashCode both use it.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.model.ModelRef;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class HwSelectionItem {
    /**
     * Assigned once in the static block below, from the translator.
     */
    public static final String defaultName;
    /**
     * -1 marks an item with no index; the icon constructor and createWithCode keep it.
     */
    private int index = -1;
    private String category;
    private String name;
    private String key;
    private String defaultLabel;
    private String alias;
    private Icon icon;
    private boolean visible = true;
    private boolean checked = false;
    private boolean predefined = false;
    /**
     * Empty unless the seven-argument constructor or setHwKey sets it; the model factories pass
     * the category here.
     */
    private String hwKey = "";
    private String extraKey = "";
    
    /**
     * Set only through setModule; no factory or constructor fills it.
     */
    private Module module;    
    
    public int getPosition() {
        // Separate from index and never set by the factories, so it stays 0 until setPosition is
        // called.
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private Module secondModule;
    private String title;
    private String description;
    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    private int position;
    
    private ModelRef modelRef;
    /**
     * Static initializers run in textual order, so translator and strings_ must stay above the
     * static block that uses them, or defaultName would hit a null translator.
     */
    private static Translator translator = TranslatorFactory.getInstance().getTranslator(HwSelectionItem.class);
    /**
     * Entries 0 and 1 are property names in writeToNode, 2 and 3 are used by createWithModel, 4 is
     * the default label, 5 an icon name, and 6 and 7 are used by createWithModelAndLabels.
     */
    private static final String[] strings_ = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    static {
        defaultName = translator.translate(decode(""));
    }

    /**
     * Restores a string stored XOR-masked with a five-character key.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask is picked by position modulo 5, so the key repeats every five characters;
            // applying decode twice gives back the input, since XOR undoes itself.
            switch (i % 5) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 93;
                    break;
                default:
                    mask = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the shared instance, so equal decoded strings are one object.
        return new String(chars).intern();
    }

    public static HwSelectionItem createPredefined(String title, Icon icon) {
        // Code and category are empty and the index stays -1, so the title alone is the item's
        // identity.
        HwSelectionItem predefined = new HwSelectionItem(title, icon, "", "");
        predefined.predefined = true;
        return predefined;
    }

    public static HwSelectionItem createPredefinedByName(String name) {
        HwSelectionItem predefined = new HwSelectionItem(name, null, "", "");
        predefined.predefined = true;
        return predefined;
    }

    public static HwSelectionItem createDefault() {
        // The icon is loaded through the translator under the resource name in strings_[5].
        ImageIcon icon = translator.loadIcon(strings_[5]);
        return createPredefined(defaultName, icon);
    }

    public static HwSelectionItem createChecked(String title, Icon icon) {
        // Marked checked, but unlike createPredefined it is not predefined.
        HwSelectionItem predefined = new HwSelectionItem(title, icon, "", "");
        predefined.checked = true;
        return predefined;
    }

    public static HwSelectionItem createWithIndex(String category, String key, int index) {
        // The name is category plus key; for example category "A" and key "1" give the name "A1".
        return new HwSelectionItem(category + key, key, category, index);
    }
    
    public static HwSelectionItem createWithModel(String category, String key, int index, String defaultLabel,
            String alias, ModelRef modelRef) {
        // A null alias falls back to category plus key, as in createWithIndex.
        if(alias == null)
            alias = category + key;
        String label = defaultLabel;
        // Needs non-null modelRef and defaultLabel. If the trimmed model text " ABCDE " has 5
        // characters and the default label "ABC" has 3, strings_[2] is appended to the label.
        if(modelRef.getText().trim().length() > defaultLabel.length())
            label += strings_[2];
        String name = alias + strings_[3] + label + "";
        // Category is passed twice, as category and as hwKey.
        HwSelectionItem item = new HwSelectionItem(name, key, category, index, defaultLabel, modelRef, category); 
        item.setAlias(alias);
        return item;
    }
    
    public static HwSelectionItem createFromModel(String category, String key, int index, String defaultLabel,
            String alias, ModelRef modelRef) {
        return createWithModel(category, key, index, defaultLabel, alias, modelRef);
    }
    
    public static HwSelectionItem createWithModelAndLabels(String category, String key, int index, String defaultLabel,
            String alias, ModelRef modelRef, String title, String description) {
        if(alias == null)
            alias = category + key;
        String label = defaultLabel;
        // Same length rule as createWithModel, using strings_[7] as the suffix and strings_[6] as
        // the separator.
        if(modelRef.getText().trim().length() > defaultLabel.length())
            label += strings_[7];
        String name = alias + strings_[6] + label + "";
        HwSelectionItem item = new HwSelectionItem(name, key, category, index, defaultLabel, modelRef, category);        
        item.setAlias(alias);
        item.setTitle(title);
        item.setDescription(description);
        return item;
    }
    
    public static HwSelectionItem createFromModelAndLabels(String category, String key, int index, String defaultLabel,
            String alias, ModelRef modelRef, String title, String description) {
        return createWithModelAndLabels(category, key, index, defaultLabel, alias, modelRef, title, description);
    }  

    public String getAlias() {
        // Falls back to the name when no alias was set; the model factories always set one.
        return alias == null ? getName() : alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public static HwSelectionItem createWithCode(String code) {
        // Name and category are null, so toString gives "null", the code, and -1 joined; code "X"
        // yields "nullX-1".
        return new HwSelectionItem(null, code, null, -1);
    }
    
    public HwSelectionItem() {
    }
    
    public HwSelectionItem(String code) {
        this.key = code;
    }
    
    public HwSelectionItem(String name, String code, String category, int index) {
        this.name = name;
        this.key = code;
        this.category = category;
        this.index = index;
        // The label comes from strings_[4]; modelRef stays null and hwKey stays empty.
        this.defaultLabel = strings_[4];
    }

    public HwSelectionItem(String name, String code, String category, int index, String defaultLabel, ModelRef modelRef, String hwKey) {
        this.name = name;
        this.key = code;
        this.category = category;
        this.index = index;
        this.defaultLabel = defaultLabel;
        this.modelRef = modelRef;
        this.hwKey = hwKey;
    }
    
    /**
     * Writes the properties of the item into a configuration tree node.
     * 
     * @param node target configuration node
     */
    public void writeToNode(ConfigContext node) {
        // The extra key is written only for this hardware key type, before the other properties.
        if (com.nokia.em.bts.common.hwmodel.HWModelTypes.EXTRA_KEY_TYPE.equals(getHwKey())) {
            node.setProperty(strings_[0], this.extraKey);
        }
        node.setDefaultLabel(getDefaultLabel());
        node.setKey(getKey());
        node.setAlias(getAlias());
        // The alias goes to the node twice: through setAlias and as the property named by
        // strings_[1].
        node.setProperty(strings_[1], getAlias());
    }

    public int getIndex() {
        return index;
    }

    public String getDefaultLabel() {
        return defaultLabel;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Leaves index at -1 and defaultLabel null, which writeToNode then passes on as is.
     */
    public HwSelectionItem(String name, Icon icon, String code, String category) {
        this.name = name;
        this.icon = icon;
        this.key = code;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String code) {
        this.key = code;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isVisible() {
        return visible;
    }
    
    @Override
    public String toString() {
        if (name != null) {
            return name;
        }
        else {
            // Used when there is no name; for category "C", key "K" and index 2 this gives "CK2".
            return "" + category + key + index; //$NON-NLS-1$
        }
    }

    public ModelRef getModelRef() {
        return modelRef;
    }

    public String getHwKey() {
        return hwKey;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isPredefined() {
        return predefined;
    }

    public void setPredefined(boolean predefined) {
        this.predefined = predefined;
    }

    public void setHwKey(String hwKey) {
        this.hwKey = hwKey;
    }

    public void setModelRef(ModelRef modelRef) {
        this.modelRef = modelRef;
    }
    
    public void setExtraKey(String extraKey) {
        this.extraKey = extraKey;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public Module getModule() {
        return module;
    }

    public void setModule(Module module) {
        this.module = module;
    }

    public Module getSecondModule() {
        return secondModule;
    }

    public void setSecondModule(Module secondModule) {
        this.secondModule = secondModule;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            // Any object with an equal toString counts as equal, so two items with the same name
            // but different keys are equal.
            return toString().equals(obj.toString());
        } else {
            // Reached only for null, where Object.equals returns false.
            return super.equals(obj);
        }
    }
    
    @Override
    public int hashCode() {
        // Matches equals because both use toString; changing the name, category, key or index of
        // an item stored in a hash set changes its hash.
        return toString().hashCode();
    }
}
