/*
 * Models a configuration element that owns lists of child parameters and relations, plus two
 * sorted sets of integer ids, and that compares equal by type code alone. Most list methods first
 * check isEditable and throw UnsupportedOperationException when it is false. Adds report through
 * notifyUpdated with a kind code (10 for children, 5 for relations), and removes call
 * notifyListeners. copy only works on a non-editable instance and yields an editable one with the
 * same id and name but empty lists. createRootNode writes the id and name into a DOM element.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AssetConfiguration extends AbstractConfiguration implements
                ConfigurableElement {

        protected static final String FIRST_TEXT;
        protected static final String SECOND_TEXT;

        /**
         * Created empty by the two-argument and copy constructors; the single-argument constructor
         * leaves both lists unset.
         */
        private List<ConfigurationParameter> children;
        private List<ConfigurationRelation> relations;
        private String name;
        private int id;
        /**
         * TreeSet keeps ids in ascending order and drops duplicates; only the single-argument
         * constructor creates these two sets.
         */
        private Set<Integer> primaryIds;
        private Set<Integer> secondaryIds;
        private Logger logger;

        private static final String[] MESSAGES;

        static {
                FIRST_TEXT = decode("");
                SECOND_TEXT = decode("");
                // Each method uses a fixed index into this array for its exception or log text, so
                // reordering entries changes which text each method reports.
                MESSAGES = new String[] { decode(""), decode(""), decode(""),
                                decode(""), decode(""), decode(""), decode(""),
                                decode(""), decode(""), decode(""), decode(""),
                                decode(""), decode(""), decode(""), decode(""),
                                decode(""), decode(""), decode(""), decode(""),
                                decode(""), decode(""), decode(""), decode(""),
                                decode("") };
        }

        // Decodes an obfuscated string literal by XOR with a repeating key.
        private static String decode(String encoded) {
                char[] chars = encoded.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                        int key;
                        // The key cycles with period five; for example, position 12 gives 12 % 5 =
                        // 2, so key 113.
                        switch (i % 5) {
                        case 0:
                                key = 118;
                                break;
                        case 1:
                                key = 53;
                                break;
                        case 2:
                                key = 113;
                                break;
                        case 3:
                                key = 86;
                                break;
                        default:
                                key = 70;
                                break;
                        }
                        chars[i] = (char) (chars[i] ^ key);
                }
                return new String(chars).intern();
        }

        /**
         * The argument becomes this object's id through setId, while the parent receives a null
         * owner, -1 and the constant 78. The name stays at the message text set below.
         */
        public AssetConfiguration(int typeCode) {
                super(null, -1, 78);
                // This default name is kept only by this constructor; the others overwrite it with
                // setName.
                this.name = MESSAGES[10];
                this.id = -1;
                this.setId(typeCode);
                primaryIds = new TreeSet<Integer>();
                secondaryIds = new TreeSet<Integer>();
                this.logger = Logger.getLogger(this.getClass());
        }

        /**
         * Used only by copy. It takes the third parent argument from toCopy.getPriority(), copies
         * id and name, and starts with empty lists. Children, relations and id sets are not
         * carried over.
         */
        private AssetConfiguration(ConfigurableElement toCopy) {
                super(null, -1, toCopy.getPriority());
                this.name = MESSAGES[2];
                this.id = -1;
                this.setId(toCopy.getId());
                this.setName(toCopy.getName());
                this.setEditable(true);
                this.logger = Logger.getLogger(this.getClass());
                this.relations = new ArrayList<ConfigurationRelation>();
                this.children = new ArrayList<ConfigurationParameter>();
        }

        public AssetConfiguration(int typeCode, String name) {
                super(null, -1, 78);
                this.name = MESSAGES[16];
                this.id = -1;
                this.setId(typeCode);
                this.setName(name);
                this.setEditable(true);
                this.logger = Logger.getLogger(this.getClass());
                this.relations = new ArrayList<ConfigurationRelation>();
                this.children = new ArrayList<ConfigurationParameter>();
        }

        @Override
        public int getId() {
                return id;
        }

        @Override
        public boolean equals(Object that) {

                // A null argument fails the instanceof test and returns false. Subclass instances
                // with the same type code also count as equal, even if their id or name differ.
                if (!(that instanceof AssetConfiguration)) {
                        return false;
                }

                if (((AssetConfiguration) that).getTypeCode() == this.getTypeCode()) {
                        return true;
                }

                return false;
        }

        @Override
        public int hashCode() {
                // Uses the same single field as equals, so equal objects always share a hash code.
                return this.getTypeCode();
        }

        protected boolean removeSecondaryId(Integer newAssetId) {
                // Returns true only when the id was present and has been removed.
                return this.secondaryIds.remove(newAssetId);
        }

        protected boolean removePrimaryId(Integer newAssetId) {
                return this.primaryIds.remove(newAssetId);
        }

        protected void addSecondaryId(Integer newAssetId) {
                this.secondaryIds.add(newAssetId);
        }

        protected void addPrimaryId(Integer newAssetId) {
                this.primaryIds.add(newAssetId);
        }

        @Override
        protected final void applyContext(Configuration configuration) {
        }

        @Override
        protected final Node createRootNode(Document document) {
                // The element gets two children built by buildElement: the id (boxed as an
                // Integer) and then the name, in that order.
                Element root = document.createElement(MESSAGES[5]);
                root.appendChild(this.buildElement(document,
                                MESSAGES[3], Integer.valueOf(this.getId())));
                root.appendChild(this.buildElement(document,
                                MESSAGES[4], this.getName()));
                return root;
        }

        @Override
        public ConfigurableElement copy() {
                // Only a non-editable instance can be copied. The result is editable, so copying
                // that copy again would throw.
                if (this.isEditable()) {
                        throw new UnsupportedOperationException(MESSAGES[6]);
                }
                return new AssetConfiguration(this);
        }

        protected final void setName(String name) {
                this.name = name;
        }

        protected final void setId(int id) {
                this.id = id;
        }

        @Override
        public final String getName() {
                return this.name;
        }

        @Override
        public Set<Integer> getSecondaryIds() {
                // Returns the live set, so changes made by callers alter this object's ids.
                return this.secondaryIds;
        }

        @Override
        public Set<Integer> getPrimaryIds() {
                return this.primaryIds;
        }

        @Override
        public void addChild(ConfigurationParameter toAppend) {
                if (!this.isEditable()) {
                        throw new UnsupportedOperationException(MESSAGES[13]);
                }
                // Duplicates are not checked. The listener update carries the child's type code
                // and the kind code 10.
                this.children.add(toAppend);
                this.notifyUpdated(toAppend.getTypeCode(), 10);
        }

        @Override
        public void removeChild(ConfigurationParameter toDelete) {

                if (!this.isEditable()) {
                        throw new UnsupportedOperationException(MESSAGES[19]);
                }

                // A null argument is ignored without notice. List.remove drops only the first
                // equal element, and listeners are notified even when nothing matched.
                if (toDelete != null) {
                        this.children.remove(toDelete);
                        this.notifyListeners();
                }
        }

        @Override
        public void removeChildById(int id) {
                if (!this.isEditable()) {
                        throw new UnsupportedOperationException(MESSAGES[15]);
                }
                // If no child matches, findChildById returns null and removeChild then does
                // nothing.
                this.removeChild(findChildById(id));
        }

        @Override
        public ConfigurationParameter findChildById(int id) {
                if (!this.isEditable()) {
                        throw new UnsupportedOperationException(MESSAGES[8]);
                }

                for (int i = 0; i < this.children.size(); i++) {

                        // The id is compared with each child's type code, not its getId. The first
                        // match in list order wins.
                        if (this.children.get(i).getTypeCode() == id) {
                                return this.children.get(i);
                        }
                }

                return null;
        }

        @Override
        public ConfigurationParameter findChildByName(String name) {

                if (!this.isEditable()) {
                        throw new UnsupportedOperationException(MESSAGES[0]);
                }

                for (int i = 0; i < this.children.size(); i++) {

                        // Both names are trimmed and compared ignoring case, so a child named "
                        // Power " matches the query "power".
                        if (this.children.get(i).getName().trim().equalsIgnoreCase(
                                        name.trim())) {
                                return this.children.get(i);
                        }
                }

                return null;
        }

        @Override
        public List<ConfigurationParameter> getChildren() {
                if (!this.isEditable()) {
                        throw new UnsupportedOperationException(MESSAGES[23]);
                }
                // Returns the live list, so callers can change the children without the edit check
                // or listener notification.
                return this.children;
        }

        @Override
        public void addRelation(ConfigurationRelation relation) {
                if (!this.isEditable()) {
                        throw new UnsupportedOperationException(MESSAGES[18]);
                }
                if (relation != null) {
                        this.relations.add(relation);
                        // Kind code 5 marks relation updates, as opposed to 10 for children.
                        this.notifyUpdated(relation.getTypeCode(), 5);
                } else {
                        // A null relation is logged and skipped instead of throwing.
                        this.logger.error(MESSAGES[17]);
                }
        }

        @Override
        public void removeRelation(ConfigurationRelation relation) {

                if (!this.isEditable()) {
                        throw new UnsupportedOperationException(MESSAGES[12]);
                }

                if (relation != null) {
                        this.relations.remove(relation);
                        this.notifyListeners();
                } else {
                        // Unlike removeChild, a null relation here is logged as an error.
                        this.logger.error(MESSAGES[11]);
                }
        }

        @Override
        public void removeRelationById(int id) {

                if (!this.isEditable()) {
                        throw new UnsupportedOperationException(MESSAGES[22]);
                }

                // A missing id gives null from findRelationById, which removeRelation logs as an
                // error.
                this.removeRelation(this.findRelationById(id));
        }

        @Override
        public ConfigurationRelation findRelationById(int id) {
                if (!this.isEditable()) {
                        throw new UnsupportedOperationException(MESSAGES[1]);
                }

                for (int i = 0; i < this.relations.size(); i++) {

                        if (this.relations.get(i).getTypeCode() == id) {
                                return this.relations.get(i);
                        }
                }

                return null;
        }

        @Override
        public ConfigurationRelation lookupRelationById(int id) {

                if (!this.isEditable()) {
                        throw new UnsupportedOperationException(MESSAGES[7]);
                }

                // Same linear type-code search as findRelationById, with its own message index for
                // the edit check.
                for (int i = 0; i < this.relations.size(); i++) {

                        if (this.relations.get(i).getTypeCode() == id) {
                                return this.relations.get(i);
                        }
                }
                return null;
        }

        @Override
        public List<ConfigurationRelation> getRelations() {

                if (!this.isEditable()) {
                        throw new UnsupportedOperationException(MESSAGES[14]);
                }

                // Live list, as with getChildren.
                return this.relations;
        }

        @Override
        public void clear() {

                if (!this.isEditable()) {
                        throw new UnsupportedOperationException(MESSAGES[9]);
                }

                // Only children and relations are emptied; the id sets and name stay, and no
                // listener is notified.
                this.children.clear();
                this.relations.clear();

        }

        @Override
        public String toString() {
                // Combines two message texts with the type code and the current name.
                return MESSAGES[21] + this.getTypeCode() + MESSAGES[20] + this.name
                                + "";
        }

        @Override
        public Object getData() {
                // Delegates to copy, so this throws for an editable instance.
                return this.copy();
        }

}
