/*
 * Describes one selectable hardware option: a name, value, hint, index, optional icon and
 * ModelDetails, plus marked and custom flags, a category, an attribute and a resource key. Static
 * factories fill these for the common cases. applyTo then copies the candidate into an
 * AssetConfiguration. Several texts come from the static strings table and the class
 * MessageBundle, which static initialisation sets up before any factory can read them.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.coreasset.configuration.AssetConfiguration;
import com.nokia.em.bts.common.commissioning.model.ModelDetails;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class HwCandidate {
   /**
    * -1 means no position; the icon constructors and the single-value constructor leave it at -1.
    */
   private int index = -1;
   private boolean enabled = true;
   private String category = "";
   /**
    * Stays null unless the name/value/hint/index constructor or the model constructor sets it;
    * applyTo passes it on as it is.
    */
   private String resourceKey;
   private ModelDetails model;
   private boolean marked = false;
   private boolean custom = false;
   /**
    * When null, getDisplayName falls back to name.
    */
   private String displayName;
   private Icon icon;
   private String name;
   private String value;
   /**
    * Written to a configuration only when the category equals DeviceProperty.ATTRIBUTE_CATEGORY,
    * and set here only through setAttribute.
    */
   private String attribute = "";
   private String hint;
   /**
    * Fixed texts used by position: 0 and 1 build model labels, 2 and 3 are property keys in
    * applyTo, 4 is the default icon key and 5 is the default resource key.
    */
   private static final String[] strings = new String[]{unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("")};
   private static MessageBundle messages = MessageBundleFactory.getInstance().getBundle(HwCandidate.class);
   /**
    * Assigned in the static block once messages is ready.
    */
   public static final String defaultLabel;

   /**
    * Marked candidates have an empty value and hint and keep index -1.
    */
   public static HwCandidate createMarked(String label, Icon icon) {
      HwCandidate h = new HwCandidate(label, icon, "", "");
      h.setMarked(true);
      return h;
   }

   public static HwCandidate createCustom(String label) {
      HwCandidate h = new HwCandidate(label, (Icon)null, "", "");
      h.setCustom(true);
      return h;
   }

   /**
    * Builds a custom candidate with the bundle's default label and the icon looked up under
    * strings[4].
    */
   public static HwCandidate createDefault() {
      ImageIcon icon = messages.getIcon(strings[4]);
      return createCustom(defaultLabel, icon);
   }

   public static HwCandidate createCustom(String label, Icon icon) {
      HwCandidate h = new HwCandidate(label, icon, "", "");
      h.setCustom(true);
      return h;
   }

   /**
    * The name is hint followed by value, so hint "RF" and value "3" give the name "RF3"; the
    * resource key gets strings[5].
    */
   public static HwCandidate ofParts(String hint, String value, int i) {
      return new HwCandidate(hint + value, value, hint, i);
   }

   /**
    * The shown part is shownName, or prefix plus value when shownName is null, and the name
    * appends strings[0] and a suffix. The suffix is attr, with strings[1] added when the trimmed
    * model name is longer than attr: a model name " ABCD " trims to 4 characters, so attr "AB"
    * gets strings[1] and attr "ABCD" does not. attr becomes the resource key and prefix both the
    * hint and the category; m must not be null.
    */
   public static HwCandidate createFromModel(String prefix, String value, int i, String attr, String shownName, ModelDetails m) {
      String shown = shownName == null ? prefix + value : shownName;
      String suffix = attr;
      if (m.getName().trim().length() > attr.length()) {
         suffix = attr + strings[1];
      }

      String label = shown + strings[0] + suffix + "";
      HwCandidate h = new HwCandidate(label, value, prefix, i, attr, m, prefix);
      // The display name keeps only the shown part without the suffix, so applyTo writes that
      // shorter text.
      h.setDisplayName(shown);
      return h;
   }

   /**
    * Gives the same result as createFromModel.
    */
   public static HwCandidate createFromModel2(String prefix, String value, int i, String attr, String shownName, ModelDetails m) {
      return createFromModel(prefix, value, i, attr, shownName, m);
   }

   public String getDisplayName() {
      return this.displayName == null ? this.getName() : this.displayName;
   }

   public void setDisplayName(String n) {
      this.displayName = n;
   }

   /**
    * Name and hint are null, so getDisplayName returns null and toString gives "null" + value +
    * index, for example "nullX-1" for the value "X".
    */
   public static HwCandidate createWithValue(String value) {
      return new HwCandidate((String)null, value, (String)null, -1);
   }

   public HwCandidate() {
   }

   public HwCandidate(String value) {
      this.value = value;
   }

   public HwCandidate(String name, String value, String hint, int index) {
      this.name = name;
      this.value = value;
      this.hint = hint;
      this.index = index;
      this.resourceKey = strings[5];
   }

   public HwCandidate(String name, String value, String hint, int index, String res, ModelDetails model, String cat) {
      this.name = name;
      this.value = value;
      this.hint = hint;
      this.index = index;
      this.resourceKey = res;
      this.model = model;
      this.category = cat;
   }

   public HwCandidate(String name, Icon icon, String value, String hint) {
      this.name = name;
      this.icon = icon;
      this.value = value;
      this.hint = hint;
   }

   /**
    * The category is compared from the constant's side, so a null category just skips the
    * attribute step. The display name, or the name when none is set, goes both to setDisplayName
    * and to the property keyed by strings[3].
    */
   public void applyTo(AssetConfiguration cfg) {
      if (DeviceProperty.ATTRIBUTE_CATEGORY.equals(this.getCategory())) {
         cfg.setProperty(strings[2], this.attribute);
      }

      cfg.setResourceKey(this.getResourceKey());
      cfg.setValue(this.getValue());
      cfg.setDisplayName(this.getDisplayName());
      cfg.setProperty(strings[3], this.getDisplayName());
   }

   public int getIndex() {
      return this.index;
   }

   public String getResourceKey() {
      return this.resourceKey;
   }

   public void setIndex(int i) {
      this.index = i;
   }

   public void setModel(ModelDetails m) {
      this.model = m;
   }

   public Icon getIcon() {
      return this.icon;
   }

   public String getValue() {
      return this.value;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getName() {
      return this.name;
   }

   public void setValue(String value) {
      this.value = value;
   }

   public String getHint() {
      return this.hint;
   }

   public void setHint(String hint) {
      this.hint = hint;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   /**
    * With no name, this joins hint, value and index: hint "RF", value "2" and index 5 give "RF25",
    * and a null part prints as "null".
    */
   public String toString() {
      if (this.name != null) {
         return this.name;
      } else {
         return this.hint + this.value + this.index;
      }
   }

   public ModelDetails getModel() {
      return this.model;
   }

   public String getCategory() {
      return this.category;
   }

   public boolean isMarked() {
      return this.marked;
   }

   public void setMarked(boolean marked) {
      this.marked = marked;
   }

   public boolean isCustom() {
      return this.custom;
   }

   public void setCustom(boolean custom) {
      this.custom = custom;
   }

   public void setCategory(String category) {
      this.category = category;
   }

   public void setAttribute(String attribute) {
      this.attribute = attribute;
   }

   public String getAttribute() {
      return this.attribute;
   }

   // XORs each character with a repeating five-value key.
   private static String unmask(String masked) {
      char[] chars = masked.toCharArray();

      for(int i = 0; i < chars.length; ++i) {
         int key;
         switch(i % 5) {
         case 0:
            key = 46;
            break;
         case 1:
            key = 3;
            break;
         case 2:
            key = 67;
            break;
         case 3:
            key = 28;
            break;
         default:
            key = 40;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return (new String(chars)).intern();
   }

   static {
      defaultLabel = messages.getString(unmask(""));
   }
}
