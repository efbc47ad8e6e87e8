/*
 * Builds the display fields of one search result from whatever object the search matched. The
 * constructor stores the name and tree path, then picks one of four apply methods by the value's
 * runtime type. Each apply method fills title, identifier, summary and note, and some also fill
 * detail and path, from the object's node and parameter metadata. An exception inside an apply
 * method is logged and leaves in place whatever fields were already set. The report builder in
 * this package reads the result through the getters, and the public setters can overwrite any
 * field afterwards.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.scf.raml.InstanceContainer;
import com.nokia.em.bts.common.commissioning.scf.raml.ParameterGroup;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlLeafNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.ClassMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.ParameterInstructions;
import com.nokia.em.poseidon.frameworks.raml.metadata.ParameterMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalValueFormatter;

import java.util.Optional;

import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Set with information of interest for a given search result.
 */
public class RnwSearchNode {

    /**
     * Computed once in the static block below; package visibility lets other classes in this
     * package read them.
     */
    static final String SINGLETON_ROOT_PATH;
    static final String TAG_UNDEFINED;
    static final String SCF_VALUES_PATH;
    static final String SCF_COUNT_PATH;

    private static final String EMPTY = "";
    private String name;
    /**
     * Text fields start as the empty string, so the getters return non-null values unless a setter
     * or an apply method stores null.
     */
    private String title = EMPTY;
    private String summary = EMPTY;
    private String detail = EMPTY;
    private String path = EMPTY;
    private String identifier = EMPTY;
    private String note = EMPTY;
    private TreePath treePath;

    private Logger logger = Logger.getLogger(getClass());
    /**
     * Looks up the localized text that applyFrameworkNode stores as path when a critical parameter
     * has no attribute.
     */
    Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

    /**
     * Indexed by position: entries 0, 1, 3 and 4 are the log messages of the apply methods, and
     * entry 2 is the translator key used for the critical case.
     */
    private static final String[] STRINGS;

    static {
        // Static initializers run at class load, so every constant and the array are ready before
        // any constructor runs.
        SINGLETON_ROOT_PATH = decode("");
        TAG_UNDEFINED = decode("");
        SCF_COUNT_PATH = decode("");
        SCF_VALUES_PATH = decode("");
        String[] strings = new String[5];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = decode("");
        }
        STRINGS = strings;
    }

    /**
     * Reverses the XOR masking of the stored string constants.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a mask chosen by its position modulo 5, so the five masks
        // repeat in a cycle. For example, index 7 gives 7 % 5 = 2 and mask 46. Applying the same
        // masking twice returns the input, and interning makes equal results share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 40;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 127;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public RnwSearchNode(Object value, String name, TreePath treePath) {
        // A null name becomes empty, so the later isEmpty and equals(name) checks have a non-null
        // value to compare.
        this.name = name == null ? EMPTY : name;
        this.treePath = treePath;
        // Runs last so that the apply methods see the name already stored.
        applyRamlObject(value);
    }

    /**
     * The first matching type wins and the return skips the remaining checks. A value of any other
     * type, including null, leaves every field at its default.
     */
    private void applyRamlObject(Object value) {
        // Check for node
        if(value instanceof RamlNode) {
            applyFrameworkNode((RamlNode)value);
            return;
        }

        // Check for cell
        if(value instanceof ParameterGroup) {
            applyCellNode((ParameterGroup)value);
            return;
        }

        // Check for element
        if(value instanceof InstanceContainer) {
            applyElementNode((InstanceContainer)value);
            return;
        }

        // Check for leaf
        if (value instanceof RamlLeafNode) {
            applyEdgeNode((RamlLeafNode)value);
        }
    }

    /**
     * Title comes from the wrapped RAML object and identifier from the node's directory. The
     * parameter called name is looked up in the class metadata, and its description and
     * instruction text become summary and note. Path is then chosen in order. A mandatory
     * parameter gives the object's path. A critical parameter with no attribute on the object
     * gives a translated message. Any other case gives the attribute value through
     * applyLogicalObject.
     */
    private void applyFrameworkNode(RamlNode node) {
        try {
            RamlObject n = node.getNode();
            ClassMetadata metadata = node.getMetadata();
            try {
                setTitle(n.getTitle());
                setIdentifier(node.getDirectory());

                if (!name.isEmpty() || metadata != null) {
                    Optional<ParameterMetadata> mdrule = Optional.ofNullable(metadata.getParameter(name));

                    Optional<String> description = mdrule.map(r -> r.getDescription());
                    Optional<String> instructions = mdrule.map(r -> r.getInstructions()).map(i -> i.getText());
                    Optional<Boolean> mandatory = mdrule.map(r -> r.isMandatory());
                    Optional<Boolean> critical = mdrule.map(r -> r.isCritical());
                    RamlAttribute attribute = n.getAttribute(name);


                    setSummary(description.orElse(EMPTY));
                    setNote(instructions.orElse(EMPTY));

                    // Discern between mandatory and critically mandatory
                    if (Boolean.TRUE.equals(mandatory.get()) ) {
                        // This local shadows the path field; the field changes only through
                        // setPath below.
                        String path = EMPTY;
                        if (n.getPath() != null) {
                            path = n.getPath();
                        }
                        setPath(path);

                    } else if (Boolean.TRUE.equals(critical.get()) && attribute == null) {
                        setPath(messages.getString(STRINGS[2]));
                    } else {
                        applyLogicalObject(attribute);
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            // The outer catch logs every failure, so construction never fails because of bad node
            // data.
            logger.error(STRINGS[3], e);
        }
    }

    /**
     * If the group's own parameter is the one searched for, the group's metadata is used and
     * detail is cleared. Otherwise the attribute called name inside the group supplies the
     * metadata and the path. Detail then names the group's parameter, so the result shows which
     * group contained the match.
     */
    private void applyCellNode(ParameterGroup element) {
        try {
            Optional<ParameterMetadata> metadata;
            setTitle(element.getNode().getTitle());
            setIdentifier(element.getNode().getIdentifier());

            if (element.getParameterMetadata().getName().equals(name)) {
                metadata = Optional.ofNullable(element.getParameterMetadata());

                setDetail(EMPTY);

            } else {
                Optional<RamlAttribute> attribute = Optional.ofNullable(element.getAttribute(name));
                metadata = attribute.map(a -> a.getParameterMetadata());

                // If applicable, apply logical object
                attribute.ifPresent(a -> applyLogicalObject(a));

                String parnt = element.getParameterMetadata().getName();
                // In this branch the group's parameter name differs from name, so detail receives
                // the group's name.
                setDetail(parnt.equals(name) ? EMPTY : parnt);
            }

            Optional<String> description = metadata.map(r -> r.getDescription());
            Optional<String> instructions = metadata.map(r -> r.getInstructions()).map(i -> i.getText());

            // If no metadata came from the attribute, for example because the group has no
            // attribute called name, summary falls back to the group's own description. Note has
            // no such fallback.
            setSummary(description.orElse( Optional.ofNullable(element).map(e -> e.getParameterMetadata()).map(md -> md.getDescription()).orElse(EMPTY) ));
            setNote(instructions.orElse(EMPTY));
        } catch (Exception e) {
            logger.error(STRINGS[4], e);
        }
    }

    /**
     * Only title, identifier, summary and note are set here, so path keeps its empty default.
     */
    private void applyElementNode(InstanceContainer element) {
        try {
            setTitle(element.getOwner().getNode().getTitle());
            setIdentifier(element.getOwner().getNode().getIdentifier());
            setSummary(element.getParameterMetadata().getDescription());
            ParameterInstructions label = element.getParameterMetadata().getInstructions();
            // Missing instructions give an empty note instead of null.
            setNote(label != null ? label.getText() : EMPTY);
        } catch (Exception e) {
            logger.error(STRINGS[1], e);
        }
    }

    /**
     * Same as applyElementNode, but title and identifier come from the leaf's own node. Path is
     * the leaf's attribute called name, run through the logical value formatter.
     */
    private void applyEdgeNode(RamlLeafNode value) {
        try {
            setTitle(value.getNode().getTitle());
            setIdentifier(value.getNode().getIdentifier());
            setSummary(value.getParameterMetadata().getDescription());
            ParameterInstructions label = value.getParameterMetadata().getInstructions();
            setNote(label != null ? label.getText() : EMPTY);
            setPath(LogicalValueFormatter.format(value.getAttribute(name)));
        } catch (Exception e) {
            logger.error(STRINGS[0], e);
        }
    }

    /**
     * True for a null attribute, a null value or a zero-length value. Whitespace-only values count
     * as not blank.
     */
    public boolean isBlankOutput(RamlAttribute node) {
        return node == null || node.getValue() == null || node.getValue().length() == 0;
    }


    /**
     * Path gets the raw value when the attribute has no parameter metadata, the formatted value
     * when it has metadata, and empty when the attribute or its value is null.
     */
    private void applyLogicalObject(RamlAttribute attribute) {
        if(attribute != null && attribute.getValue() != null) {
            if (attribute.getParameterMetadata() == null) {
                setPath(attribute.getValue());
            } else {
                setPath(LogicalValueFormatter.format(attribute));
            }
        } else {
            setPath(EMPTY);
        }
    }

    private void setIdentifier(String value) {
        this.identifier = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getTitle() {
        // Only title maps null to empty; the other getters return the stored value as it is,
        // including null.
        return title == null ? EMPTY : title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public String getName() {
        return name;
    }

    /**
     * Changing the name after construction does not rerun the apply methods, so the other fields
     * still reflect the old name.
     */
    public void setName(String value) {
        this.name = value;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String value) {
        this.summary = value;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String value) {
        this.note = value;
    }

    public TreePath getTreePath() {
        return treePath;
    }

    public void setTreePath(TreePath value) {
        this.treePath = value;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String value) {
        this.detail = value;
    }
}
