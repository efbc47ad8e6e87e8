/*
 * Holds one configuration object's attributes (object id, band, rack and unit types, cell index,
 * label, priority, level value and an int array) and the ids of its nodes and cells, writes them
 * into an XML DOM element, and starts SetupTask or TeardownTask for itself. isWritable() splits
 * instances into two roles. Read-only ones resolve nodes and cells by id through ConfigAttribute's
 * global site, and they can be copied, set up or torn down. Writable ones, made by copy() or the
 * int constructor, keep their own Carrier and SiteCell lists and accept attach, detach and update
 * calls that notify listeners. The static initializer fills lookupStrings before any constructor,
 * XML or log call reads it.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class CoreAssetConfiguration extends BaseConfiguration implements Cell {
    
    /**
     * Each is assigned once by the static initializer, in order: TEXT_SLOT_47 from sharedTexts[0]
     * through TEXT_SLOT_67 from sharedTexts[20]. The declaration order here does not follow that
     * numbering.
     */
    protected static final String TEXT_SLOT_58;
    protected static final String TEXT_SLOT_57;
    protected static final String TEXT_SLOT_59;
    protected static final String TEXT_SLOT_63;
    protected static final String TEXT_SLOT_67;
    protected static final String TEXT_SLOT_64;
    protected static final String TEXT_SLOT_53;
    protected static final String TEXT_SLOT_49;
    protected static final String TEXT_SLOT_61;
    protected static final String TEXT_SLOT_48;
    protected static final String TEXT_SLOT_55;
    protected static final String TEXT_SLOT_66;
    protected static final String TEXT_SLOT_60;
    protected static final String TEXT_SLOT_56;
    protected static final String TEXT_SLOT_62;
    protected static final String TEXT_SLOT_47;
    protected static final String TEXT_SLOT_54;
    protected static final String TEXT_SLOT_51;
    protected static final String TEXT_SLOT_65;
    protected static final String TEXT_SLOT_50;
    protected static final String TEXT_SLOT_52;

    /**
     * Node ids held by a read-only instance. The Vector makes single calls synchronized, and the
     * loops below also lock on the list itself. addNode keeps it free of duplicates.
     */
    private List<Integer> nodeIds;
    /**
     * Cell ids, with the same locking and duplicate rule as nodeIds. The find and list methods
     * resolve them through the global site.
     */
    private List<Integer> cellIds;
    /**
     * These four int attributes default to -1. createNode writes all of them through bandTypeName,
     * so codes without an entry, -1 included, appear as lookupStrings[9].
     */
    private int rackType;
    private int bandType;
    private int cellIndex;
    private int unitIndex;
    private String label;
    private int level2;
    private int priority;
    /**
     * Starts as an empty array. createNode writes one child element per entry.
     */
    private int[] values;
    /**
     * Assigned only by setParams and returned unchanged by getParams.
     */
    private ConfigurationItem params2;
    /**
     * Package-visible so SetupTask and TeardownTask log through their owner. It is named after the
     * runtime class, so subclasses log under their own name.
     */
    Logger log3;
    /**
     * Attached Carrier objects of a writable instance. Only the copy constructor and the int
     * constructor assign it, so it stays null for instances built from an owner, and clearChildren
     * checks for that.
     */
    private List<Carrier> nodes;
    /**
     * Attached SiteCell objects. Every constructor that assigns nodes also assigns this list.
     */
    private List<SiteCell> cells;
    /**
     * getSite returns this field only for writable instances. setSite sets it and clearChildren
     * clears it.
     */
    private Site site;
    /**
     * getObjectId and toString read this field. The int constructor sets it twice: the delegated
     * constructor stores -1 and the body then overwrites it.
     */
    private int objectId;
    
    /**
     * Element names, exception texts and log fragments looked up by index. The static initializer
     * sets all 48 entries.
     */
    private static final String[] lookupStrings;
    
    // Decodes the lookup strings (slots 0-46) and the shared text constants (slots 47-67).
    static{
    	// decrypted gets 48 entries (index 0 to 47) and sharedTexts gets 21. The chain of seeds
    	// below writes each slot once.
    	String[] decrypted = new String[48];
    	String[] sharedTexts = new String[21];
    	int stringIndex = 0;
    	String encrypted = "";
    	// The first seed is 47, so the shared texts come first. Seeds 47 to 67 fill sharedTexts[0]
    	// to [20], and seed 67 sets -1. The default case then fills decrypted[0], and seeds 0 to
    	// 46 fill decrypted[1] to [47]. Seed 46 leaves the loop.
    	int seedIndex = decrypted.length - 1;
    	OUTER_DECODE: while(true){
    		// seed keeps the step this pass belongs to, because the switch below changes seedIndex
    		// for the next pass.
    		int seed = seedIndex;
            char[] chars = encrypted.toCharArray();
            int len = chars.length;
            int hashIndex = 0;
            int hashLen = len;
            char[] hashChars = chars;
            // The inner loop alternates between transforming the character at hashIndex (when
            // checkEnd is false) and testing whether every character is done. A string longer than
            // one character is tested first, and a single character is transformed first.
            boolean checkEnd = (len > 1);
            while(true){
            	if (!checkEnd) {
            		char[] buffer = hashChars;
            		int position = hashIndex;
                    while (true) {
                    	char decryptedChar = buffer[position];
                    	int hashMethod;
                    	// The XOR key depends on the position modulo 5, so positions 0, 5, 10 and
                    	// so on share a key. Each character is transformed once, in place, in
                    	// hashChars.
                    	switch (hashIndex % 5) {
                    	case 0:
                    		hashMethod = 0x5B;
                    		break;
                    	case 1:
                    		hashMethod = 0x70;
                    		break;
                    	case 2:
                    		hashMethod = 0x5C;
                    		break;
                    	case 3:
                    		hashMethod = 0x14;
                    		break;
                    	default:
                    		hashMethod = 0x1B;
                    	}
                    	buffer[position] = (char) (decryptedChar ^ hashMethod);
                    	hashIndex++;
                    	if (hashLen != 0) {
                    		break;
                    	}
                    	buffer = hashChars;
                    	position = hashLen;
                    }
                    // After one character the loop returns to the end test. That test either
                    // finishes the string or clears checkEnd so the next character is transformed.
                    checkEnd = true;
                    continue;
                }
                if(hashLen <= hashIndex) {
                    // Interning makes each table entry the JVM's canonical instance of its text.
                    String decryptedString = (new String(hashChars)).intern();
                    // The switch sends the finished string to its slot and sets stringIndex, the
                    // next input and the next seed. Every case except 46 continues the outer loop.
                    switch (seed) {
                    case 0:
                    	decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x2;
                        encrypted = "";
                        seedIndex = 0x1;
                        continue OUTER_DECODE;
                    case 1:
                    	decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x3;
                        encrypted = "";
                        seedIndex = 0x2;
                        continue OUTER_DECODE;
                    case 2:
                    	decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x4;
                        encrypted = "";
                        seedIndex = 0x3;
                        continue OUTER_DECODE;
                    case 3:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x5;
                        encrypted = "";
                        seedIndex = 0x4;
                        continue OUTER_DECODE;
                    case 4:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x6;
                        encrypted = "";
                        seedIndex = 0x5;
                        continue OUTER_DECODE;
                    case 5:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x7;
                        encrypted = "";
                        seedIndex = 0x6;
                        continue OUTER_DECODE;
                    case 6:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x8;
                        encrypted = "";
                        seedIndex = 0x7;
                        continue OUTER_DECODE;
                    case 7:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x9;
                        encrypted = "";
                        seedIndex = 0x8;
                        continue OUTER_DECODE;
                    case 8:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0xa;
                        encrypted = "";
                        seedIndex = 0x9;
                        continue OUTER_DECODE;
                    case 9:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0xb;
                        encrypted = "";
                        seedIndex = 0xa;
                        continue OUTER_DECODE;
                    case 10:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0xc;
                        encrypted = "";
                        seedIndex = 0xb;
                        continue OUTER_DECODE;
                    case 11:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0xd;
                        encrypted = "";
                        seedIndex = 0xc;
                        continue OUTER_DECODE;
                    case 12:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0xe;
                        encrypted = "";
                        seedIndex = 0xd;
                        continue OUTER_DECODE;
                    case 13:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0xf;
                        encrypted = "";
                        seedIndex = 0xe;
                        continue OUTER_DECODE;
                    case 14:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x10;
                        encrypted = "";
                        seedIndex = 0xf;
                        continue OUTER_DECODE;
                    case 15:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x11;
                        encrypted = "";
                        seedIndex = 0x10;
                        continue OUTER_DECODE;
                    case 16:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x12;
                        encrypted = "";
                        seedIndex = 0x11;
                        continue OUTER_DECODE;
                    case 17:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x13;
                        encrypted = "";
                        seedIndex = 0x12;
                        continue OUTER_DECODE;
                    case 18:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x14;
                        encrypted = "";
                        seedIndex = 0x13;
                        continue OUTER_DECODE;
                    case 19:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x15;
                        encrypted = "";
                        seedIndex = 0x14;
                        continue OUTER_DECODE;
                    case 20:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x16;
                        encrypted = "";
                        seedIndex = 0x15;
                        continue OUTER_DECODE;
                    case 21:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x17;
                        encrypted = "";
                        seedIndex = 0x16;
                        continue OUTER_DECODE;
                    case 22:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x18;
                        encrypted = "";
                        seedIndex = 0x17;
                        continue OUTER_DECODE;
                    case 23:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x19;
                        encrypted = "";
                        seedIndex = 0x18;
                        continue OUTER_DECODE;
                    case 24:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x1a;
                        encrypted = "";
                        seedIndex = 0x19;
                        continue OUTER_DECODE;
                    case 25:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x1b;
                        encrypted = "";
                        seedIndex = 0x1a;
                        continue OUTER_DECODE;
                    case 26:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x1c;
                        encrypted = "";
                        seedIndex = 0x1b;
                        continue OUTER_DECODE;
                    case 27:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x1d;
                        encrypted = "";
                        seedIndex = 0x1c;
                        continue OUTER_DECODE;
                    case 28:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x1e;
                        encrypted = "";
                        seedIndex = 0x1d;
                        continue OUTER_DECODE;
                    case 29:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x1f;
                        encrypted = "";
                        seedIndex = 0x1e;
                        continue OUTER_DECODE;
                    case 30:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x20;
                        encrypted = "";
                        seedIndex = 0x1f;
                        continue OUTER_DECODE;
                    case 31:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x21;
                        encrypted = "";
                        seedIndex = 0x20;
                        continue OUTER_DECODE;
                    case 32:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x22;
                        encrypted = "";
                        seedIndex = 0x21;
                        continue OUTER_DECODE;
                    case 33:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x23;
                        encrypted = "";
                        seedIndex = 0x22;
                        continue OUTER_DECODE;
                    case 34:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x24;
                        encrypted = "";
                        seedIndex = 0x23;
                        continue OUTER_DECODE;
                    case 35:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x25;
                        encrypted = "";
                        seedIndex = 0x24;
                        continue OUTER_DECODE;
                    case 36:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x26;
                        encrypted = "";
                        seedIndex = 0x25;
                        continue OUTER_DECODE;
                    case 37:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x27;
                        encrypted = "";
                        seedIndex = 0x26;
                        continue OUTER_DECODE;
                    case 38:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x28;
                        encrypted = "";
                        seedIndex = 0x27;
                        continue OUTER_DECODE;
                    case 39:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x29;
                        encrypted = "";
                        seedIndex = 0x28;
                        continue OUTER_DECODE;
                    case 40:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x2a;
                        encrypted = "";
                        seedIndex = 0x29;
                        continue OUTER_DECODE;
                    case 41:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x2b;
                        encrypted = "";
                        seedIndex = 0x2a;
                        continue OUTER_DECODE;
                    case 42:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x2c;
                        encrypted = "";
                        seedIndex = 0x2b;
                        continue OUTER_DECODE;
                    case 43:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x2d;
                        encrypted = "";
                        seedIndex = 0x2c;
                        continue OUTER_DECODE;
                    case 44:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x2e;
                        encrypted = "";
                        seedIndex = 0x2d;
                        continue OUTER_DECODE;
                    case 45:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x2f;
                        encrypted = "";
                        seedIndex = 0x2e;
                        continue OUTER_DECODE;
                    
                    case 46:
                        decrypted[stringIndex] = decryptedString;
                        // Seed 46 stores the last lookup entry, decrypted[47], and is the only
                        // exit from the outer loop.
                        break OUTER_DECODE;
                    case 47:
                        sharedTexts[0] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x30;
                        continue OUTER_DECODE;
                    case 48:
                        sharedTexts[1] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x31;
                        continue OUTER_DECODE;
                    case 49:
                        sharedTexts[2] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x32;
                        continue OUTER_DECODE;
                    case 50:
                        sharedTexts[3] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x33;
                        continue OUTER_DECODE;
                    case 51:
                        sharedTexts[4] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x34;
                        continue OUTER_DECODE;
                    case 52:
                        sharedTexts[5] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x35;
                        continue OUTER_DECODE;
                    case 53:
                        sharedTexts[6] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x36;
                        continue OUTER_DECODE;
                    case 54:
                        sharedTexts[7] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x37;
                        continue OUTER_DECODE;
                    case 55:
                        sharedTexts[8] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x38;
                        continue OUTER_DECODE;
                    case 56:
                        sharedTexts[9] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x39;
                        continue OUTER_DECODE;
                    case 57:
                        sharedTexts[10] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x3a;
                        continue OUTER_DECODE;
                    case 58:
                        sharedTexts[11] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x3b;
                        continue OUTER_DECODE;
                    case 59:
                        sharedTexts[12] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x3c;
                        continue OUTER_DECODE;
                    case 60:
                        sharedTexts[13] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x3d;
                        continue OUTER_DECODE;
                    case 61:
                        sharedTexts[14] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x3e;
                        continue OUTER_DECODE;
                    case 62:
                        sharedTexts[15] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x3f;
                        continue OUTER_DECODE;
                    case 63:
                        sharedTexts[16] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x40;
                        continue OUTER_DECODE;
                    case 64:
                        sharedTexts[17] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x41;
                        continue OUTER_DECODE;
                    case 65:
                        sharedTexts[18] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x42;
                        continue OUTER_DECODE;
                    case 66:
                        sharedTexts[19] = decryptedString;
                        encrypted = "";
                        seedIndex = 0x43;
                        continue OUTER_DECODE;
                    case 67:
                        sharedTexts[20] = decryptedString;
                        encrypted = "";
                        seedIndex = -0x01;
                        continue OUTER_DECODE;
                    // In this chain, only seed -1, set by case 67, reaches the default. It fills
                    // decrypted[0] and starts the run of seeds 0 to 46.
                    default:
                        decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x1;
                        encrypted = "";
                        seedIndex = 0x0;
                        continue OUTER_DECODE;
                    }
                }
                checkEnd = false;
            }
        }
        // The static finals are assigned only after the loop, so each one gets exactly one
        // definite assignment, as Java requires.
        lookupStrings = decrypted;
        TEXT_SLOT_47 = sharedTexts[0];
        TEXT_SLOT_48 = sharedTexts[1];
        TEXT_SLOT_49 = sharedTexts[2];
        TEXT_SLOT_50 = sharedTexts[3];
        TEXT_SLOT_51 = sharedTexts[4];
        TEXT_SLOT_52 = sharedTexts[5];
        TEXT_SLOT_53 = sharedTexts[6];
        TEXT_SLOT_54 = sharedTexts[7];
        TEXT_SLOT_55 = sharedTexts[8];
        TEXT_SLOT_56 = sharedTexts[9];
        TEXT_SLOT_57 = sharedTexts[10];
        TEXT_SLOT_58 = sharedTexts[11];
        TEXT_SLOT_59 = sharedTexts[12];
        TEXT_SLOT_60 = sharedTexts[13];
        TEXT_SLOT_61 = sharedTexts[14];
        TEXT_SLOT_62 = sharedTexts[15];
        TEXT_SLOT_63 = sharedTexts[16];
        TEXT_SLOT_64 = sharedTexts[17];
        TEXT_SLOT_65 = sharedTexts[18];
        TEXT_SLOT_66 = sharedTexts[19];
        TEXT_SLOT_67 = sharedTexts[20];
    }
    
    /**
     * Every int attribute becomes -1 and the label becomes lookupStrings[36]. The nodes and cells
     * lists stay null.
     */
    public CoreAssetConfiguration( ConfigOwner aOwner
            ) {
        this( aOwner, 
                -0x01,
                -0x01,
                -0x01,
                -0x01,
                lookupStrings[36],
                -0x01,
                -0x01 
        );
    }

    public CoreAssetConfiguration( ConfigOwner aOwner,
            final int aObjectId,
            final int aBandType,
            final int aRackType,
            final int aUnitIndex,
            final String aLabel,
            final int aPriority,
            final int aLevel2
    ) {
        // The base class receives the owner, the id and the fixed value 5. The id is also kept in
        // objectId because getObjectId reads that field.
        super( aOwner, aObjectId, 5 );
        // Mode and cell index are set to -1 whatever the arguments are. The copy constructor sets
        // the real cell index afterwards.
        this.setModeField( -0x01 );
        this.setCellIndex(-0x01);
        this.objectId = aObjectId;
        this.log3 = Logger.getLogger( this.getClass() );
        this.bandType = aBandType;
        this.rackType = aRackType;
        this.unitIndex = aUnitIndex;
        // New Vectors give per-call synchronization, and the read loops also lock on these lists.
        this.nodeIds = new Vector< Integer >();
        this.cellIds = new Vector< Integer >();
        this.label = aLabel;
        this.priority = aPriority;
        this.level2 = aLevel2;
        // An empty array lets createNode and getValues callers use the field right away.
        this.values = new int[ 0 ];
    }

    /**
     * Used by copy(). It takes the source's attributes but has no owner and starts with empty node
     * and cell id lists. When the source is a CoreAssetConfiguration, the values array is shared,
     * not cloned, because getValues returns the field and setValues stores the reference.
     */
    private CoreAssetConfiguration( Cell aSource) {
        this( 
                null, 
                aSource.getObjectId(),
                aSource.getBandType(), 
                aSource.getRackType(), 
                aSource.getUnitIndex(), 
                aSource.getLabel(),
                aSource.getPriority(),
                aSource.getLevel2()
        );
        this.setValues( aSource.getValues() );
        this.setParams( aSource.getParams() );
        // setParams keeps the source's params object itself, while replaceParams receives the
        // result of the source's copyParams().
        this.replaceParams( aSource.copyParams() );
        this.setCellIndex( aSource.getCellIndex() );
        // Fresh, empty Carrier and SiteCell lists, so the copy has nothing attached. It is marked
        // writable only after every setter has run.
        this.cells = new ArrayList<SiteCell>();
        this.nodes = new ArrayList<Carrier>();
        this.setWritable( true );
    }
    
    /**
     * Builds a writable, detached instance for the given id. The delegated constructor stored -1,
     * so objectId is overwritten here, and then empty attachment lists are added.
     */
    public CoreAssetConfiguration( final int aObjectId ) {
        this( (ConfigOwner) null );
        this.objectId = aObjectId;
        this.cells = new ArrayList<SiteCell>();
        this.nodes = new ArrayList<Carrier>();
        this.setWritable( true );
    }

    /**
     * Builds one element named lookupStrings[13] with children in a fixed order: object id, band
     * type, cell index, rack type, unit index, label, priority, level2 and a values element. Cell
     * index, rack type and unit index also go through bandTypeName, so a cell index of 27 is
     * written as lookupStrings[8] and -1 as lookupStrings[9].
     */
    @Override
    final protected Node createNode( Document xmlDoc ) {
        // disabled is read once. When it is set, the values loop writes only the first entry.
        boolean dis = disabled;

        Element parent = xmlDoc.createElement( lookupStrings[13] );
        final Integer idValue = Integer.valueOf( this.getObjectId() );
        Node objNumberNode = createChild( xmlDoc, lookupStrings[21], idValue );
        parent.appendChild( objNumberNode );

        Node bandType = createChild( xmlDoc, lookupStrings[19], bandTypeName( this.bandType ));
        parent.appendChild( bandType );

        Node index = createChild( xmlDoc, lookupStrings[23], bandTypeName( this.cellIndex ));
        parent.appendChild( index );
        
        Node rackType = createChild( xmlDoc, lookupStrings[15], bandTypeName( this.rackType ));
        parent.appendChild( rackType );
        
        Node unitIndex = createChild( xmlDoc, lookupStrings[18], bandTypeName( this.unitIndex ));
        parent.appendChild( unitIndex );
        
        // The label goes in as a String, while priority and level2 below go in as boxed Integers,
        // unlike the attributes mapped through bandTypeName.
        Node label = createChild( xmlDoc, lookupStrings[14], this.getLabel() );
        parent.appendChild( label );
        
        Node priority = createChild( xmlDoc, lookupStrings[17], Integer.valueOf( this.getPriority() ));
        parent.appendChild( priority );

        Node level2 = createChild( xmlDoc, lookupStrings[22], Integer.valueOf( this.getLevel2() ));
        parent.appendChild( level2 );
        
        Element values = xmlDoc.createElement( lookupStrings[16] );
        parent.appendChild( values );
        
        // One child per value, with the value as decimal text. For example, values {3, 7} give two
        // lookupStrings[20] children holding "3" and "7". An empty array gives an empty values
        // element.
        for(int i = 0; i < this.values.length; i++){
            Element item = xmlDoc.createElement( lookupStrings[20] );
            values.appendChild( item );
            
            Text body = xmlDoc.createTextNode( Integer.toString( this.values[ i ]) );
            item.appendChild( body );            
            
            if(dis) {
                break;
            }
        }
        
        return parent;
    }
    
    final protected void setParams( final ConfigurationItem params ) {
        this.params2 = params;
    }

    /**
     * Maps twelve numeric codes to names in lookupStrings; for example, 47 gives lookupStrings[0]
     * and 62 gives lookupStrings[7]. Every other code, including the default -1, gives
     * lookupStrings[9]. It is static and reads only the table filled by the static initializer.
     */
    protected static final String bandTypeName( final int aBandType ) {
    	
        switch( aBandType ){
            case 27:
                return lookupStrings[8];
            case 28:
                return lookupStrings[12];
            case 46:
                return lookupStrings[11];
            case 47:
                return lookupStrings[0];
            case 48:
                return lookupStrings[2];
            case 52:
                return lookupStrings[4];
            case 53:
                return lookupStrings[6];
            case 54:
                return lookupStrings[3];
            case 55:
                return lookupStrings[1];
            case 57:
                return lookupStrings[5];
            case 58:
                return lookupStrings[10];
            case 62:
                return lookupStrings[7];
            default:
                return lookupStrings[9];
        }
    }

    protected final void setRackType( final int aType ) {
        this.rackType = aType;
    }
    
    protected final void setBandType( final int aType ) {
        this.bandType = aType;
    }
    
    protected final void setCellIndex( final int aIndex ) {
        this.cellIndex = aIndex;
    }
    
    protected final void setUnitIndex( final int aIndex ) {
        this.unitIndex = aIndex;
    }
    
    protected final void setNodeIds( final List<Integer> aNodes ) {
        this.nodeIds = aNodes;
    }
    
    protected final void setLabel( final String aString ) {
        this.label = aString;
    }
    
    protected final void setPriority( final int aPriority ) {
        this.priority = aPriority;
    }
    
    protected final void setObjectId( final int aObjectId ) {
        this.objectId = aObjectId;
    }

    protected final void setLevel2( final int aLevel2 ) {
        this.level2 = aLevel2;
    }

    protected final void setValues( final int[] aValues ){
        this.values = aValues;
    }

    /**
     * Blocks the calling thread, checking ConfigAttribute.isHWModelReady() every 100 ms with no
     * upper limit. Both tasks call it after their BTS exchange and again in finished() before
     * execute(). The start and end of the wait are logged with lookupStrings[40] and [39].
     */
    final void awaitHardwareReady() {
        boolean dis = disabled;
        log3.debug(lookupStrings[40]);
        while(!ConfigAttribute.isHWModelReady()){
            try {
                Thread.sleep( 100 );
            } catch (InterruptedException e) {
                log3.debug(lookupStrings[38], e);
                if(dis) {
                    break;
                }
            }
        }
        log3.debug(lookupStrings[39]);
    }
    
    @Override
    public final ConfigurationItem getParams() {
        return params2;
    }

    @Override
    public final int getBandType() {
        return this.bandType;
    }
    
    @Override
    public final int getRackType() {
        return this.rackType;
    }
    
    @Override
    public final int getCellIndex() {
        return this.cellIndex;
    }
    
    @Override
    public final int getUnitIndex() {
        return this.unitIndex;
    }
    
    /**
     * Adds the id only if it is absent, so repeated calls leave one entry. contains compares boxed
     * Integers with equals, that is, by value.
     */
    protected final void addNode( final int aObjectId ) {
        final Integer node = aObjectId;
        if(!this.nodeIds.contains( node )){
            this.nodeIds.add( node );
        }
    }

    /**
     * Same rule as addNode, for cellIds: an id already present is not added again.
     */
    protected final void addCell( final int aObjectId ) {
        final Integer cell = aObjectId;
        if(!this.cellIds.contains( cell )){
            this.cellIds.add( cell );
        }
    }
    
    /**
     * Removes entries equal to the id while holding the list's lock. It does nothing when the list
     * is null or the id is absent. The id is parsed back from its string form, which gives the
     * same number as unboxing.
     */
    protected final void removeCell( final int aObjectId ) {
        boolean dis = disabled;
        if(this.cellIds != null) {
            synchronized (this.cellIds) {
                for(int i = 0; i < this.cellIds.size(); i++){
                    if (Integer.parseInt(this.cellIds.get(i).toString()) == aObjectId) {
                        this.cellIds.remove(i);
                    }
                    if (dis) {
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Same as removeCell, but for nodeIds.
     */
    protected final void removeNode( final int aObjectId ) {
        boolean dis = disabled;
        if(this.nodeIds != null) {
            synchronized (this.nodeIds) {
                for(int i = 0; i < this.nodeIds.size(); i++){
                    if (Integer.parseInt(this.nodeIds.get(i).toString()) == aObjectId) {
                        this.nodeIds.remove(i);
                    }
                    if (dis) {
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Allowed only on read-only instances; a writable copy throws with lookupStrings[26]. The task
     * gets this instance as owner and uses its connection, id and logger.
     */
    @Override
    public void startSetup(final ConfigListener aResultListener, final int aProposedPriority){
        if(this.isWritable()) {
            throw new UnsupportedOperationException(lookupStrings[26]);
        }
        ( new SetupTask( this, aResultListener, aProposedPriority ) ).start();
    }

    /**
     * Allowed only on read-only instances; a writable copy throws with lookupStrings[42]. The
     * proposed priority picks the teardown message type in TeardownTask.
     */
    @Override
    public void startTeardown( final ConfigListener aResultListener, final int aProposedPriority ) {
        if(this.isWritable()) {
            throw new UnsupportedOperationException(lookupStrings[42]);
        }
    	( new TeardownTask( this, aResultListener, aProposedPriority )).start();
    }

    /**
     * Overwrites every attribute except the object id and the node and cell id lists with those of
     * another CoreAssetConfiguration. Any other argument is only logged with lookupStrings[27]. An
     * exception during the copy is logged and not thrown, and setters that ran before it keep
     * their new values.
     */
    @Override
    protected final void applyTo(ConfigVisitor aObject) {
        if ( aObject instanceof CoreAssetConfiguration && aObject != null) {
            try{
                CoreAssetConfiguration cfg = (CoreAssetConfiguration) aObject;
                this.setRackType(cfg.getRackType());
                this.setCellIndex(cfg.getCellIndex());
                this.setUnitIndex(cfg.getUnitIndex());
                this.setBandType(cfg.getBandType());
                this.setLabel( cfg.getLabel() );
                this.setPriority( cfg.getPriority() );
                this.setLevel2(cfg.getLevel2());
                // The values array is taken by reference, so afterwards both objects share it.
                this.setValues( cfg.getValues() );
                this.replaceParams( cfg.copyParams() );
            } catch( Exception e ) {
                log3.error( e );
            }
        } else {
            log3.error(lookupStrings[27] + aObject);
        }
    }

    /**
     * Returns a snapshot taken under the list's lock. Later changes to cellIds do not reach the
     * caller, and changes to the result do not reach this object.
     */
    @Override
    public final List<Integer> getCellIds() {
        synchronized (cellIds) {
            return new ArrayList<Integer>(cellIds);
        }
    }
    
    /**
     * A snapshot of nodeIds under its lock, with the same independence as getCellIds.
     */
    @Override
    public final List<Integer> getNodeIds() {
        synchronized (nodeIds) {
            return new ArrayList<Integer>(nodeIds);
        }
    }
    
    @Override
    public final int getPriority() {
        return this.priority;
    }

    @Override
    public final int getLevel2() {
        return this.level2;
    }
    
    @Override
    public final String getLabel() {
        return label;
    }
    
    @Override
    public final int[] getValues() {
        return values;
    }
    
    /**
     * Writable instances return their own site, which is null until setSite and again after
     * clearChildren. Read-only instances always use ConfigAttribute's global site.
     */
    @Override
    public final Site getSite() {
        if(this.isWritable()) {
            return this.site;
        } else {
            return ConfigAttribute.getSite();
        }
    }
    
    @Override
    public final void setSite(final Site aSite) {
        this.site = aSite;
    }
    
    /**
     * Resolves each id in nodeIds through the model of getSite(), skips ids that have no node,
     * then sorts by CarrierOrder's comparator. A writable instance needs setSite first, because
     * getSite() then returns its own field.
     */
    @Override
    public final List< Carrier > getSortedNodes() {
        boolean dis = disabled;
        final List< Carrier > nodes = new ArrayList< Carrier >( 20 );
        final SiteModel model = getSite().getModel();
        synchronized( this.nodeIds ) {
            for( int i = 0; i < this.nodeIds.size(); i++ ){
                Carrier node = model.getNode(this.nodeIds.get( i ) );
                if(node != null) {
                    nodes.add( node );
                }
                if(dis) {
                    break;
                }
            }
        }
        Collections.sort( nodes, CarrierOrder.comparator() );
        return nodes;
    }

    /**
     * Only a read-only instance can be copied. The result is writable, with the same attributes
     * and empty node and cell collections.
     */
    @Override
    public Cell copy() {
        if (this.isWritable()) {
            throw new UnsupportedOperationException(lookupStrings[24]);
        }
        return new CoreAssetConfiguration(this);
    }

    /**
     * Writable only. It appends the node without a duplicate check, then reports the node's id to
     * listeners with code 10.
     */
    @Override
    public void attachNode(final Carrier aNode) { 
        if (!this.isWritable()) {
            throw new UnsupportedOperationException(lookupStrings[43]);
        }
        nodes.add(aNode);
        notifyValue(aNode.getId(), 10);
    }

    /**
     * Writable only. A null node is ignored, so a failed lookup in removeNodeById does nothing.
     * Otherwise the node is removed and listeners are notified, even if the node was not in the
     * list.
     */
    @Override
    public void detachNode(Carrier aNode) { 
        if (!this.isWritable()) {
            throw new UnsupportedOperationException(lookupStrings[41]);
        }
        if(aNode != null) {
            nodes.remove(aNode);
        	notifyListeners();
        }
    }

    /**
     * Writable only. findNode searches nodeIds and the global site, not the attached nodes list,
     * so an id that is not in nodeIds gives null and nothing is removed.
     */
    @Override
    public void removeNodeById( final int aObjectId ) {
        if (!this.isWritable()) {
            throw new UnsupportedOperationException(lookupStrings[30]);
        }
        this.detachNode( this.findNode( aObjectId ) );
    }

    /**
     * Returns the global site's node only when nodeIds contains the id, and null otherwise. The ==
     * here unboxes each Integer, so it compares values and not references.
     */
    @Override
    public Carrier findNode( final int aObjectId ) {
        boolean dis = disabled;

        synchronized( this.nodeIds ) {
            for( int i=0; i < this.nodeIds.size(); i++ ){
                if( this.nodeIds.get( i ) == aObjectId ) {
                    return ConfigAttribute.getSite().getNode( aObjectId );
                }
                if(dis) {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Resolves each id in nodeIds order through the global site and returns the first node whose
     * name equals aNodeName, or null when no node matches.
     */
    @Override
    public Carrier findNodeByName( String aNodeName ) {
        boolean dis = disabled;

        final Site site = ConfigAttribute.getSite();
        synchronized( this.nodeIds ) {
            for( int i = 0; i < this.nodeIds.size(); i++ ){
                if(site.getNode( this.nodeIds.get( i ) ).getName().equals( aNodeName )) {
                    return ConfigAttribute.getSite().getNode( this.nodeIds.get( i ) );
                }
                if(dis) {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Writable instances return the live nodes list itself, so callers who change it change this
     * object. Read-only instances build a new list from nodeIds through the global site and skip
     * ids the site does not know.
     */
    @Override
    public List<Carrier> getNodeList() {
        boolean dis = disabled;
        if(this.isWritable()) {
            return this.nodes;
        }
        final List<Carrier> lst = new ArrayList<Carrier>();
        
        final Site site = ConfigAttribute.getSite();
        synchronized( this.nodeIds ) {
            for( int i = 0; i < this.nodeIds.size(); i++ ){
                int nodeId = this.nodeIds.get( i );
                Carrier node = site.getNode( nodeId);
                if(node != null) {
                    lst.add( node );
                } else {
                    // The log line puts the missing node id and this object's id between
                    // lookupStrings[34], [33] and [35].
                    log3.debug(lookupStrings[34] + nodeId + lookupStrings[33] + this.getObjectId() + lookupStrings[35]);
                }
                if(dis) {
                    break;
                }
            }
        }
        return lst;
    }

    /**
     * Writable only. It appends the cell without a duplicate check and notifies listeners with the
     * cell id and code 14.
     */
    @Override
    public void attachCell(SiteCell aCell) {
        if (!this.isWritable()) {
            throw new UnsupportedOperationException(lookupStrings[25]);
        }
        cells.add(aCell);
        notifyValue(aCell.getId(), 14);
    }

    /**
     * Writable only. Like detachNode, it ignores null and otherwise removes the cell and notifies
     * listeners.
     */
    @Override
    public void detachCell(SiteCell aCell) {
        if (!this.isWritable()) {
            throw new UnsupportedOperationException(lookupStrings[29]);
        }
        if(aCell != null) {
            cells.remove(aCell);
            notifyListeners();
        }
    }

    /**
     * Writable only. It goes through findCell, which checks cellIds and the global site, so an id
     * that is not in cellIds does nothing.
     */
    @Override
    public void removeCellById(int aObjectId) {
        if (!this.isWritable()) {
            throw new UnsupportedOperationException(lookupStrings[37]);
        }
        this.detachCell(this.findCell(aObjectId));
    }

    /**
     * Returns the global site's cell only when cellIds contains the id, and null otherwise. The
     * comparison is by value, as in findNode.
     */
    @Override
    public SiteCell findCell(int aObjectId) {
        boolean dis = disabled;
        
        synchronized (cellIds) {
            for(int i = 0; i < cellIds.size(); i++){
                if (cellIds.get(i) == aObjectId) {
                    return ConfigAttribute.getSite().getCell(aObjectId);
                }
                if(dis) {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Same split as getNodeList: writable instances get the live cells list, and read-only ones
     * get a new list built from cellIds. Missing cells are logged with lookupStrings[47], [45] and
     * [46] around the cell id and the object id.
     */
    @Override
    public List<SiteCell> getCellList() {
        boolean dis = disabled;

        if(this.isWritable()) {
            return this.cells;
        }
        final List<SiteCell> lst = new ArrayList<SiteCell>();
        final Site site = ConfigAttribute.getSite();
        synchronized (cellIds) {
            for(int i = 0; i < cellIds.size(); i++){
                int cellId = cellIds.get(i);
                SiteCell cell = site.getCell(cellId);
                if (cell != null) {
                    lst.add(cell);
                } else {
                    log3.debug(lookupStrings[47] + cellId + lookupStrings[45] + this.getObjectId() + lookupStrings[46] );
                }
                if(dis) {
                    break;
                }
            }
        }
        return lst;
    }

    /**
     * Writable only. It sets the priority and notifies listeners. Read-only instances instead pass
     * a proposed priority to startSetup or startTeardown.
     */
    @Override
    public void updatePriority( final int aProposedPriority ) {
        if (!this.isWritable()) {
            throw new UnsupportedOperationException(lookupStrings[28]);
        }
        this.setPriority( aProposedPriority );
        this.notifyListeners();
    }

    /**
     * Writable only. It changes this class's objectId field, which getObjectId and toString read,
     * and then notifies listeners.
     */
    @Override
    public void updateObjectId( final int aObjectId ) {
        if (!this.isWritable()) {
            throw new UnsupportedOperationException(lookupStrings[44]);
        }
        this.setObjectId(aObjectId);
        notifyListeners();
    }

    /**
     * Calls detachFrom(this) on every attached node and cell, empties both lists and drops the
     * site. The whole step is skipped when nodes is null, as on owner-built instances. Because the
     * constructors assign both lists together, cells is non-null whenever nodes is.
     */
    @Override
    public void clearChildren() {
        boolean dis = disabled;

        // Detach all nodes and cells and drop the site reference
        if (nodes != null) {
            for (int i = 0; i < nodes.size(); i++) {
                nodes.get(i).detachFrom(this);
                
                if(dis) {
                    break;
                }
            }
            nodes.clear();
            for (int i = 0; i < cells.size(); i++) {
                cells.get(i).detachFrom(this);
                
                if(dis) {
                    break;
                }
            }
            cells.clear();        
            this.site = null;
        }
    }

    @Override
    public int getObjectId() {
        return objectId;
    }
    
    @Override
    public String toString() {
        // Joins lookupStrings[31], the object id, lookupStrings[32] and the priority.
        return lookupStrings[31] + objectId + lookupStrings[32] + priority + ""; 
    }

    @Override
    public Object getValue() {
        // Returns a fresh copy, so it throws on a writable instance just as copy() does.
        return copy();
    }
    
}
