/*
 * Carries out the structure and array editing commands on the RAML model that Converter holds in
 * model: it adds, deletes, renames, copies and moves structures, manages their items and params,
 * and edits array values. Every public command method follows the same path: beginArguments
 * rewinds the command, nextArgument reads the arguments by position, validateArgs checks them,
 * RamlPathUtil.findNodes resolves the path to the matching elements, and each match is edited in
 * turn. Each method reads Converter.abortRequested once on entry, and when it is set most loops
 * stop after their first pass. A named element that is missing, or not of the expected structure
 * or array type, is skipped without an error.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.raml.PropertyStore;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlArray;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlElement2;
import com.nokia.em.poseidon.frameworks.raml.RamlStructure;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Contains method needed for converting operations on structures in scfd.
 */
public class StructureConverter extends Converter {

    /**
     * Log message fragments: TEXTS[0] for del_list_item, and TEXTS[1] and TEXTS[2] for the warning
     * in move_list.
     */
    private static final String[] TEXTS;

    // Decodes the string table when the class is loaded.
    static {
        // Three slots, filled in order 0, 1, 2. Case 1 stores the last one and assigns the table
        // to TEXTS.
        String[] table = new String[ 3 ];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int nextCase = -1;
        next: while ( true ) {
            int currentCase = nextCase;
            char[] source = encoded.toCharArray();
            int length = source.length;
            int pos = 0;
            int limit = length;
            char[] buffer = source;
            int state;
            if ( length <= 1 ) {
                state = 0;
            } else {
                state = 1;
            }
            while ( true ) {
                if ( state == 0 ) {
                    char[] work = buffer;
                    int cursor = pos;
                    while ( true ) {
                        char ch = work[ cursor ];
                        int key;
                        // The XOR key repeats with a period of five character positions, as in the
                        // service class.
                        switch ( pos % 5 ) {
                            case 0:
                                key = 1;
                                break;
                            case 1:
                                key = 51;
                                break;
                            case 2:
                                key = 27;
                                break;
                            case 3:
                                key = 50;
                                break;
                            default:
                                key = 33;
                                break;
                        }
                        work[ cursor ] = (char) ( ch ^ key );
                        pos++;
                        if ( ( limit = limit ) != 0 ) {
                            break;
                        }
                        work = buffer;
                        cursor = limit;
                    }
                    state = 1;
                    continue;
                }
                if ( ( limit = limit ) <= pos ) {
                    String decoded = new String( buffer ).intern();
                    int remaining = limit;
                    switch ( currentCase ) {
                        case 0:
                            target[ slot ] = decoded;
                            target = table;
                            slot = 2;
                            encoded = "";
                            nextCase = 1;
                            continue next;
                        case 1:
                            target[ slot ] = decoded;
                            TEXTS = table;
                            break next;
                        default:
                            target[ slot ] = decoded;
                            target = table;
                            slot = 1;
                            encoded = "";
                            nextCase = 0;
                            continue next;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * The command methods below resolve paths against model, which is inherited from Converter.
     */
    public StructureConverter( RamlDocument document ) {
        super( document );
    }

    /**
     * Adds a structure with the given name to each element chosen by the path, unless an element
     * with that name already exists there.
     * 
     * @param command
     */
    public void add_list( Command command ) {
        // Read once on entry. When it is set, only the first matching element is processed.
        boolean abort = Converter.abortRequested;

        // beginArguments rewinds the command, so reading starts at the first argument. The order
        // of the nextArgument calls fixes what each position means.
        command.beginArguments();
        String path = command.nextArgument();
        String name = command.nextArgument();

        validateArgs( path, name );

        // Every element that matches the path gets the structure. An empty match list makes the
        // command do nothing.
        List< RamlDocument > parent = RamlPathUtil.findNodes( model, path );
        for ( RamlDocument child : parent ) {
            // An existing element with this name, of any type, is left untouched, so repeating the
            // command adds nothing.
            if ( child.getElement( name ) == null ) {
                RamlStructure items = new RamlStructure();
                items.setName( name );
                child.addElement( items );
                // The child's parent link is set only after it has been added to the element.
                items.setParent( child );
            }
            if ( abort ) {
                break;
            }
        }
    }

    /**
     * Deletes structure from parent in elements chosen by path.
     * 
     * @param command
     */
    public void del_list( Command command ) {
        boolean abort = Converter.abortRequested;

        command.beginArguments();
        String path = command.nextArgument();
        String name = command.nextArgument();

        validateArgs( path, name );

        List< RamlDocument > parent = RamlPathUtil.findNodes( model, path );
        for ( RamlDocument args : parent ) {
            RamlElement2 list = args.getElement( name );

            // Only a structure is removed; an array or property with the same name stays. Its
            // parent link is cleared before it is detached.
            if ( list != null && list instanceof RamlStructure ) {
                list.setParent( (RamlDocument) null );
                args.removeElement( name );
            }
            if ( abort ) {
                break;
            }
        }
    }

    /**
     * Adds item to structure denoted by name.
     * 
     * @param command
     */
    public void add_list_item( Command command ) {
        boolean abort = Converter.abortRequested;

        command.beginArguments();
        String path = command.nextArgument();
        String name = command.nextArgument();

        validateArgs( path, name );

        List< RamlDocument > parent = RamlPathUtil.findNodes( model, path );
        for ( RamlDocument args : parent ) {

            // A new empty item for each matched structure. Every call appends one more, with no
            // duplicate check.
            PropertyStore item = new PropertyStore();
            RamlElement2 list = args.getElement( name );
            if ( list != null && list instanceof RamlStructure ) {
                ( (RamlStructure) list ).addItem( item );
            }
            if ( abort ) {
                break;
            }
        }
    }

    /**
     * Deletes item from structure denoted by name; an empty index clears the structure.
     * 
     * @param command
     */
    public void del_list_item( Command command ) {
        boolean abort = Converter.abortRequested;

        command.beginArguments();
        String path = command.nextArgument();
        String name = command.nextArgument();
        String index = command.nextArgument();

        validateArgs( path, name, index );

        List< RamlDocument > parent = RamlPathUtil.findNodes( model, path );
        for ( RamlDocument args : parent ) {
            RamlElement2 list = args.getElement( name );

            if ( list != null && list instanceof RamlStructure ) {
                RamlStructure struct = (RamlStructure) list;
                // An empty index clears the whole content instead of removing one item.
                if ( "".equals( index ) ) { //$NON-NLS-1$
                    struct.getContent().clear();
                    if ( !abort ) {
                        continue;
                    }
                }
                // An index below the item count removes that single item. For example, index 1 on
                // a three-item structure removes the second. An index that is too large falls
                // through to the error log. A non-numeric index makes parseInt throw
                // NumberFormatException out of the method.
                if ( Integer.parseInt( index ) < struct.getItems().size() ) {
                    PropertyStore item = struct.getItems().get( Integer.parseInt( index ) );
                    struct.removeItem( item );
                    if ( !abort ) {
                        continue;
                    }
                }
                // Reached for an index that is too large, or when abort is set, because the
                // continue statements above are then skipped.
                logger.error( TEXTS[ 0 ] + index );
            }
            if ( abort ) {
                break;
            }
        }
    }

    /**
     * Adds new param to list item denoted by path and name; an empty index adds it to all items.
     * 
     * @param command
     */
    public void add_list_param( Command command ) {
        boolean abort = Converter.abortRequested;

        command.beginArguments();
        String path = command.nextArgument();
        String name = command.nextArgument();
        String index = command.nextArgument();
        String param = command.nextArgument();
        String value = command.nextArgument();

        validateArgs( path, name, index, param, value );

        List< RamlDocument > parent = RamlPathUtil.findNodes( model, path );
        for ( RamlDocument args : parent ) {
            RamlElement2 list = args.getElement( name );

            if ( list != null && list instanceof RamlStructure ) {
                List< PropertyStore > items = ( (RamlStructure) list ).getItems();
                // An empty index adds the param to every item of the structure.
                if ( "".equals( index ) ) { //$NON-NLS-1$
                    for ( PropertyStore item : items ) {
                        addParam( args, item, param, value );
                        if ( abort ) {
                            break;
                        }
                    }
                    if ( !abort ) {
                        continue;
                    }
                }
                // Integer.valueOf throws NumberFormatException for a non-numeric index. An index
                // outside 0 to size-1 is ignored without a log; for example, index 3 with three
                // items adds nothing.
                int ind = Integer.valueOf( index );
                if ( ind > -1 && ind < items.size() ) {
                    addParam( args, items.get( ind ), param, value );
                }
            }

            if ( abort ) {
                break;
            }
        }
        if ( ScfUpdateState.invertAbort ) {
            Converter.abortRequested = !abort;
        }
    }

    /**
     * Helper method which adds param to list item.
     */
    private void addParam( RamlDocument args, PropertyStore item, String param, String value ) {
        // An existing param with this name keeps its value, so this only adds and never
        // overwrites. The new property's parent is the matched element, not the item.
        if ( item.getProperty( param ) == null ) {
            Property newParam = new Property( param, value );
            item.addProperty( newParam );
            newParam.setParent( args );
        }
    }

    /**
     * Deletes param from list item denoted by path and name.
     * 
     * @param command
     */
    public void del_list_param( Command command ) {
        boolean abort = Converter.abortRequested;

        command.beginArguments();
        String path = command.nextArgument();
        String name = command.nextArgument();
        String param = command.nextArgument();

        validateArgs( path, name, param );

        List< RamlDocument > parent = RamlPathUtil.findNodes( model, path );
        for ( RamlDocument children : parent ) {
            RamlElement2 list = children.getElement( name );

            if ( list != null && list instanceof RamlStructure ) {
                // removeProperty is called with this name on every item of the structure.
                List< PropertyStore > items = ( (RamlStructure) list ).getChildren();

                for ( PropertyStore item : items ) {
                    item.removeProperty( param );
                    if ( abort ) {
                        break;
                    }
                }
            }
            if ( abort ) {
                break;
            }
        }
    }

    /**
     * Modifies param in list item denoted by path and name.
     * 
     * @param command
     */
    public void mod_list_param( Command command ) {
        boolean abort = Converter.abortRequested;

        command.beginArguments();
        String path = command.nextArgument();
        String name = command.nextArgument();
        String modified = command.nextArgument();
        String oldValue = command.nextArgument();
        String newValue = command.nextArgument();

        validateArgs( path, name, modified, oldValue, newValue );

        List< RamlDocument > parent = RamlPathUtil.findNodes( model, path );
        for ( RamlDocument children : parent ) {
            RamlElement2 list = children.getElement( name );

            if ( list != null && list instanceof RamlStructure ) {
                List< PropertyStore > items = ( (RamlStructure) list ).getChildren();

                for ( PropertyStore item : items ) {
                    Property param = item.getProperty( modified );
                    if ( param != null ) {
                        String oldName = param.getValue();
                        // A param changes only when its current value equals oldValue exactly. For
                        // example, with oldValue A and newValue B, an item holding A becomes B,
                        // while an item holding C is left as it is.
                        if ( oldName.equals( oldValue ) ) {
                            param.setValue( newValue );
                        }
                    }

                    if ( abort ) {
                        ScfUpdateState.invertAbort = !ScfUpdateState.invertAbort;
                        break;
                    }
                }
            }
            if ( abort ) {
                break;
            }
        }
    }

    /**
     * Copies a structure to the target element under a new name.
     * 
     * @param command
     */
    public void copy_list_param( Command command ) {
        boolean abort = Converter.abortRequested;

        command.beginArguments();
        String path = command.nextArgument();
        String target = command.nextArgument();
        String name = command.nextArgument();
        String targetName = command.nextArgument();

        validateArgs( path, target, name, targetName );

        List< RamlDocument > parent = RamlPathUtil.findNodes( model, path );
        for ( RamlDocument args : parent ) {
            RamlDocument targetEntry;
            // When the source and target paths end in the same segment name, the copy goes into
            // the source element itself. Otherwise the target segment is looked up under the
            // source element's identifier.
            if ( RamlPathUtil.extractSegmentName( path ).equals(
                RamlPathUtil.extractSegmentName( target ) ) ) {

                targetEntry = args;
            } else {
                targetEntry =
                    model.findObject( RamlPathUtil.stringSegment( target ), args.getIdentifier() );
            }

            // When no target element is found, nothing is copied for this source.
            if ( targetEntry != null ) {

                RamlElement2 targetList = targetEntry.getElement( targetName );
                // An existing element with the target name returns from the whole method, so no
                // later matched element gets a copy either.
                if ( targetList != null ) {
                    return;
                }
                RamlElement2 list = args.getElement( name );

                // When the name resolves to no element, or to one that is not a structure, the
                // target is left unchanged.
                if ( list instanceof RamlStructure ) {

                    RamlStructure source = (RamlStructure) list;

                    RamlStructure copy = new RamlStructure();
                    // Every item is rebuilt through copyListItem, so the copy shares no item or
                    // property objects with the source.
                    for ( PropertyStore item : (List< PropertyStore >) (List) source.getChildren() ) {

                        copy.addItem( copyListItem( item ) );

                        if ( abort ) {
                            break;
                        }
                    }
                    // The name and parent are set on the copy before it is attached to the target.
                    copy.setName( targetName );
                    copy.setParent( targetEntry );
                    targetEntry.addElement( copy );
                }
            }
            if ( abort ) {
                break;
            }
        }
    }

    /**
     * Moves a structure from the source elements to the matching target elements.
     * 
     * @param command
     */
    public void move_list( Command command ) {
        boolean abort = Converter.abortRequested;

        command.beginArguments();
        String path1 = command.nextArgument();
        String path2 = command.nextArgument();
        String name = command.nextArgument();

        validateArgs( path1, path2, name );

        // When either path matches nothing, the command ends without changes.
        List< RamlDocument > parent1 = RamlPathUtil.findNodes( model, path1 );

        if ( parent1.isEmpty() ) {
            return;
        }

        List< RamlDocument > parent2 = RamlPathUtil.findNodes( model, path2 );

        if ( parent2.isEmpty() ) {
            return;
        }

        // try to move 1:1
        if ( parent1.size() == 1 && parent2.size() == 1 ) {
            // With exactly one source and one target, the move happens however their distinguished
            // names relate.
            moveItem( parent1.get( 0 ), parent2.get( 0 ), name );

            if ( !abort ) {
                return;
            }
        }

        // otherwise find target for each source
        for ( RamlDocument source : parent1 ) {
            // A target qualifies when either distinguished name is a prefix of the other. For
            // example, a source named A/B/C matches a target A/B, and A/B also matches A/B/C/D.
            Predicate< RamlDocument > filter =
                target -> source.getDistName().startsWith( target.getDistName() )
                    || target.getDistName().startsWith( source.getDistName() );

            List< RamlDocument > targets =
                parent2.stream().filter( filter ).collect( Collectors.toList() );

            // Only a single candidate is moved. Zero or several candidates produce a warning with
            // the count and the command, and that source is skipped.
            if ( targets.size() == 1 ) {
                moveItem( source, targets.get( 0 ), name );

                if ( !abort ) {
                    continue;
                }
            }
            logger.warn( TEXTS[ 1 ] + source.getDistName() + TEXTS[ 2 ]
                + targets.size() + " " + command.toString() );

            if ( abort ) {
                break;
            }
        }

    }

    /**
     * Moves a structure from one element to another.
     */
    private void moveItem( RamlDocument parent1, RamlDocument parent2, String name ) {
        RamlElement2 list = parent1.getElement( name );

        // A missing element leaves both parents unchanged, and so does one that is not a
        // structure.
        if ( list == null ) {
            return;
        }

        if ( list instanceof RamlStructure ) {
            // Removed from the source by its own name before it is re-parented and added, so it
            // belongs to only one element at a time.
            parent1.removeElement( list.getName() );
            list.setParent( parent2 );
            parent2.addElement( list );
        }
    }

    /**
     * Renames structure in denoted path.
     * 
     * @param command
     */
    public void rename_list( Command command ) {
        boolean abort = Converter.abortRequested;


        command.beginArguments();
        String path = command.nextArgument();
        String name = command.nextArgument();
        String newName = command.nextArgument();

        validateArgs( path, name, newName );

        List< RamlDocument > parent = RamlPathUtil.findNodes( model, path );
        for ( RamlDocument args : parent ) {
            RamlElement2 list = args.getElement( name );

            if ( list != null && list instanceof RamlStructure ) {
                // Removed before setName because removeElement looks the element up by its current
                // name. It is then added back under the new name.
                args.removeElement( list.getName() );
                list.setName( newName );
                args.addElement( list );
            }
            if ( abort ) {
                break;
            }
        }
    }

    /**
     * Renames param in list item denoted by path.
     * 
     * @param command
     */
    public void rename_list_param( Command command ) {
        boolean abort = Converter.abortRequested;

        command.beginArguments();
        String path = command.nextArgument();
        String name = command.nextArgument();
        String param = command.nextArgument();
        String newName = command.nextArgument();

        validateArgs( path, name, param, newName );

        List< RamlDocument > parent1 = RamlPathUtil.findNodes( model, path );
        for ( RamlDocument args : parent1 ) {
            RamlElement2 list = args.getElement( name );

            if ( list != null && list instanceof RamlStructure ) {
                List< PropertyStore > items = ( (RamlStructure) list ).getChildren();
                for ( PropertyStore item : items ) {
                    Property param1 = item.getProperty( param );
                    if ( param1 != null ) {
                        // The same remove, rename and re-add order as for structures, here for a
                        // param inside each item that has it.
                        item.removeProperty( param1.getName() );
                        param1.setName( newName );
                        item.addProperty( param1 );
                    }

                    if ( abort ) {
                        break;
                    }
                }
            }
            if ( abort ) {
                break;
            }
        }
    }

    /**
     * Adds an array holding the given value, unless an element with that name already exists.
     * 
     * @param command
     */
    public void add_array_param( Command command ) {
        boolean abort = Converter.abortRequested;

        command.beginArguments();
        String path = command.nextArgument();
        String name = command.nextArgument();
        String param = command.nextArgument();

        validateArgs( path, name, param );

        List< RamlDocument > parent = RamlPathUtil.findNodes( model, path );

        for ( RamlDocument args : parent ) {
            // An existing element with this name, of any type, is left untouched, so the value is
            // never added to an array that already exists.
            if ( args.getElement( name ) == null ) {
                RamlArray list = new RamlArray();
                // The new array starts with one value, stored as a property with an empty name.
                Property newParam = new Property( "", param ); //$NON-NLS-1$
                list.addValue( newParam );
                list.setName( name );
                args.addElement( list );
                list.setParent( args );
            }
            if ( abort ) {
                break;
            }
        }
    }

    /**
     * Deletes the first matching param from array in denoted path.
     * 
     * @param command
     */
    public void del_array_param( Command command ) {
        boolean abort = Converter.abortRequested;

        command.beginArguments();
        String path = command.nextArgument();
        String name = command.nextArgument();
        String param = command.nextArgument();

        validateArgs( path, name, param );

        List< RamlDocument > parent = RamlPathUtil.findNodes( model, path );
        for ( RamlDocument args : parent ) {
            RamlElement2 list = args.getElement( name );

            if ( list != null && list instanceof RamlArray ) {
                List< Property > items = ( (RamlArray) list ).getChildren();
                for ( Property item : items ) {
                    String name1 = item.getValue();
                    // Only the first value equal to param is removed. The loop ends right after
                    // the match whether or not abort is set.
                    if ( name1.equals( param ) ) {
                        ( (RamlArray) list ).removeValue( item );
                        if ( !abort ) {
                            break;
                        }
                    }

                    if ( abort ) {
                        break;
                    }
                }
            }
            if ( abort ) {
                break;
            }
        }
    }

    /**
     * Modifies param in array.
     * 
     * @param command
     */
    public void mod_array_param( Command command ) {
        boolean abort = Converter.abortRequested;

        command.beginArguments();
        String path = command.nextArgument();
        String name = command.nextArgument();
        String param = command.nextArgument();
        String newParam = command.nextArgument();

        validateArgs( path, name, param, newParam );

        List< RamlDocument > parent = RamlPathUtil.findNodes( model, path );
        for ( RamlDocument args : parent ) {
            RamlElement2 list = args.getElement( name );

            if ( list != null && list instanceof RamlArray ) {
                List< Property > items = ( (RamlArray) list ).getChildren();
                for ( Property item : items ) {
                    String name1 = item.getValue();
                    // Every value equal to param is replaced, unlike del_array_param, which stops
                    // at the first match. For example, values x, y, x with param x and newParam z
                    // become z, y, z.
                    if ( name1.equals( param ) ) {
                        item.setValue( newParam );
                    }
                    if ( abort ) {
                        break;
                    }
                }
            }
            if ( abort ) {
                break;
            }
        }
    }

    /**
     * Deletes the param at the given index from array denoted by path.
     * 
     * @param command
     */
    public void del_array_index( Command command ) {
        boolean abort = Converter.abortRequested;

        command.beginArguments();
        String path = command.nextArgument();
        String name = command.nextArgument();
        String index = command.nextArgument();

        validateArgs( path, name, index );

        List< RamlDocument > parent = RamlPathUtil.findNodes( model, path );
        for ( RamlDocument args : parent ) {
            RamlElement2 list = args.getElement( name );

            if ( list != null && list instanceof RamlArray ) {
                List< Property > items = ( (RamlArray) list ).getChildren();

                int i = 0;

                for ( Property item : items ) {
                    // The index is compared as text with the position counter, so a value such as
                    // 01 matches nothing, and a non-numeric index removes nothing instead of
                    // throwing. For example, index 2 selects the third value.
                    if ( index.equals( String.valueOf( i ) ) ) {
                        ( (RamlArray) list ).removeValue( item );
                    }
                    i++;

                    if ( abort ) {
                        break;
                    }
                }
            }
            if ( abort ) {
                break;
            }
        }
    }

    /**
     * Copy property item to other list item.
     * 
     * @param item the property item
     * @return copied property item
     */
    protected PropertyStore copyListItem( PropertyStore item ) {
        boolean abort = Converter.abortRequested;

        PropertyStore copy = new PropertyStore();
        // Each property is recreated from its name and value only. The copies get no parent, and
        // with abort set only the first property is copied.
        for ( Property param : (List< Property >) (List) item.getProperties() ) {
            copy.addProperty( new Property( param.getName(), param.getValue() ) );
            if ( abort ) {
                break;
            }
        }
        return copy;
    }
}
