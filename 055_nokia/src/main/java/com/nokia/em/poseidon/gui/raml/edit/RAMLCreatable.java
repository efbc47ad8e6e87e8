package com.nokia.em.poseidon.gui.raml.edit;

/** Class to encapsulate creatable parameter's name, description and class identifier. */
public class RAMLCreatable {
    /** Name of the creatable parameter. */
    private String myName;
    /** Description of the creatable parameter. */
    private String myDescription;
    /** Class identifier of the creatable parameter. */
    private String myClassIdentifier;
    /** Full name of the creatable parameter or managed object. */
    private String myFullName;

    /**
     * Constructor to save the creatable parameter's name, description and
     * class identifier.
     * 
     * @param name
     *            name of the creatable parameter
     * @param description
     *            description of the creatable parameter
     * @param classIdentifier
     *            class identifier of the creatable parameter
     */
    public RAMLCreatable(final String name, final String description,
            final String classIdentifier) {
        myName = name;
        myDescription = description;
        myClassIdentifier = classIdentifier;
    }

    /**
     * Constructor to save the creatable parameter's name, description, class identifier and full
     * name.
     * 
     * @param name
     *            name of the creatable parameter
     * @param description
     *            description of the creatable parameter
     * @param classIdentifier
     *            class identifier of the creatable parameter
     * @param fullName
     *            full name of the creatable parameter or managed object
     */
    public RAMLCreatable(final String name, final String description,
            final String classIdentifier, final String fullName) {
        this(name, description, classIdentifier);
        myFullName = fullName;
    }

    /**
     * Returns the full name of the creatable parameter/node.
     * 
     * @return full name, or null when none was given
     */
    public String getFullName() {
        return myFullName;
    }

    /**
     * Returns the description of the creatable parameter/node.
     * 
     * @return description of the creatable parameter/node
     */
    public String getDescription() {
        return myDescription;
    }

    /**
     * Returns the name of the creatable parameter/node.
     * 
     * @return name of the creatable parameter/node
     */
    public String getName() {
        return myName;
    }

    /**
     * Returns the class identifier of the creatable parameter.
     * 
     * @return class identifier of the creatable parameter
     */
    public String getClassIdentifier() {
        return myClassIdentifier;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // The name doubles as the display text, for example in lists and combo boxes showing this
        // object.
        return getName();
    }
}
