/*
 * Merges the update commands and directive file names gathered by ScfdTableLoader into a
 * RamlContext's document, then writes the result out as one SCF file and loads that file back into
 * the context. start must run before startConvert, because startConvert builds the loader from the
 * localized name that start fetches through the translator. Within startConvert the order is
 * fixed: rule and change commands are applied, new signature entries are appended, SCFCollector
 * produces the file, it is copied beside this class's code-source location, and rereadSCF replaces
 * the context's document with the reloaded copy.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.bts.common.component.xml.XmlUtils;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlSignature;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.file.FileUtils2;
import com.nokia.em.sitemgr.frameworks.raml.RamlContext;
import com.nokia.em.sitemgr.frameworks.raml.RamlSupport;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Service that converts SCFUpdate files into one SCF file.
 */
public class SCFDConvertService implements Service {

    protected final Logger logger = Logger.getLogger( SCFDConvertService.class );
    /**
     * Document being converted. applyRules and applyScfUpdates read it instead of taking a
     * parameter, so it must be set before they run; startConvert resets it to null when it returns
     * normally.
     */
    private RamlDocument document;
    private String localizedName;
    /**
     * Source of the command tables and directive file names for the current conversion; replaced
     * on every startConvert call.
     */
    private ScfdTableLoader selector;
    private Translator messages;
    /**
     * Strings looked up by index throughout the class: TEXTS[0] is the charset given to
     * URLDecoder.decode, TEXTS[2] the output file name, TEXTS[4] the translation key, and the rest
     * log messages.
     */
    private static final String[] TEXTS;

    // Decodes the string table when the class is loaded.
    static {
        // Eleven slots. Each pass of the labelled loop fills one slot: the first pass goes through
        // the default branch into slot 0, and case 9 fills slot 10.
        String[] table = new String[ 11 ];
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
                        // The XOR key repeats with a period of five character positions.
                        switch ( pos % 5 ) {
                            case 0:
                                key = 80;
                                break;
                            case 1:
                                key = 15;
                                break;
                            case 2:
                                key = 85;
                                break;
                            case 3:
                                key = 9;
                                break;
                            default:
                                key = 82;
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
                    // currentCase says which slot the finished string belongs to. Each branch
                    // stores it, then sets the next slot and case for the following pass. Case 9
                    // assigns the completed table to TEXTS and leaves the loop, so TEXTS is
                    // written exactly once.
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
                            target = table;
                            slot = 3;
                            encoded = "";
                            nextCase = 2;
                            continue next;
                        case 2:
                            target[ slot ] = decoded;
                            target = table;
                            slot = 4;
                            encoded = "";
                            nextCase = 3;
                            continue next;
                        case 3:
                            target[ slot ] = decoded;
                            target = table;
                            slot = 5;
                            encoded = "";
                            nextCase = 4;
                            continue next;
                        case 4:
                            target[ slot ] = decoded;
                            target = table;
                            slot = 6;
                            encoded = "";
                            nextCase = 5;
                            continue next;
                        case 5:
                            target[ slot ] = decoded;
                            target = table;
                            slot = 7;
                            encoded = "";
                            nextCase = 6;
                            continue next;
                        case 6:
                            target[ slot ] = decoded;
                            target = table;
                            slot = 8;
                            encoded = "";
                            nextCase = 7;
                            continue next;
                        case 7:
                            target[ slot ] = decoded;
                            target = table;
                            slot = 9;
                            encoded = "";
                            nextCase = 8;
                            continue next;
                        case 8:
                            target[ slot ] = decoded;
                            target = table;
                            slot = 10;
                            encoded = "";
                            nextCase = 9;
                            continue next;
                        case 9:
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

    @Override
    public void start() {
        // The translator is bound to this class. The name read here is what startConvert gives to
        // ScfdTableLoader, so calling startConvert before start passes a null name.
        messages = TranslatorFactory.getInstance().getTranslator( getClass() );
        localizedName = messages.getString( TEXTS[ 4 ] );
    }

    @Override
    public void stop() {
        // no action
    }

    /**
     * Starts conversion of SCFUpdate files with the specified configuration.
     * 
     * @param context configuration which will be converted to SCF file.
     */
    public void startConvert( RamlContext context ) {
        // Cached in the field so that applyRules and applyScfUpdates can reach it without
        // parameters.
        document = context.getDocument();
        // A new loader on every call, so tables and directives from an earlier conversion are
        // never reused.
        selector = new ScfdTableLoader( localizedName );

        // Content commands run before signature entries are added. Both steps change the same
        // document before the collector sees it.
        applyRules();

        applyScfUpdates();

        // Save file
        try {
            // The collector is looked up from the runtime on each call instead of being kept in a
            // field.
            SCFCollector collector = (SCFCollector) PoseidonRuntime.getInstance()//
                .getService( SCFCollector.class );

            List< RamlContext > subject = new ArrayList< RamlContext >();
            subject.add( context );

            // Only the first returned file is used. An empty result makes collect.get(0) throw
            // IndexOutOfBoundsException, which the generic catch below logs.
            List< File > collect = collector.collectSCF( subject );

            // Finds the jar or class folder this class was loaded from. The location's path is
            // URL-encoded, so a segment written as %20 must be decoded into a real space before it
            // is used as a file path.
            String path =
                URLDecoder.decode(
                    SCFDConvertService.class.getProtectionDomain().getCodeSource().getLocation()//
                        .getFile(),
                    TEXTS[ 0 ] );
            File jarPath = new File( path );
            // When the location has no parent directory, parent stays empty and the target path
            // begins with the separator.
            String parent = ""; //$NON-NLS-1$
            File parentFile = jarPath.getParentFile();
            if ( parentFile != null ) {
                parent = jarPath.getParentFile().getAbsolutePath();
            }

            File file = new File( parent + File.separator + TEXTS[ 2 ] );
            // rereadSCF below reads the same fixed-name path that is built here for the copy.
            FileUtils2.copyFile( file, collect.get( 0 ) );
            rereadSCF( context, parent + File.separator + TEXTS[ 2 ] );
        } catch ( final UnsupportedEncodingException e ) {
            logger.error( TEXTS[ 1 ] );
        } catch ( final Exception e ) {
            // Any other failure is logged with its stack trace, for example an empty collector
            // result or a copy error. The method then still reaches the line that releases the
            // document.
            logger.error( TEXTS[ 3 ], e );
        }
        // Reached only when applyRules and applyScfUpdates return normally. An exception from
        // either one propagates and leaves the field set.
        document = null;
    }


    /**
     * Opening scf and replacing opened disc context with it.
     * 
     * @param context disc context to be replaced with.
     * @param uri uri of scf file.
     */
    public void rereadSCF( RamlContext context, String uri ) {
        // new File never returns null, so the f != null check below always passes.
        File f = new File( uri );
        Document scf = null;
        FileInputStream inputStream = null;
        try {
            if ( f != null ) {
                inputStream = new FileInputStream( f );
                // The stream is parsed only to test whether the content is RAML. When it is,
                // RamlSupport.loadRaml reads the file again from f to build the replacement
                // document.
                scf = XmlUtils.parseNamespaceDocument( inputStream, true );
            }

            if ( scf != null ) {
                // When parsing yields null or a non-RAML document, the context keeps its current
                // document.
                if ( RamlSupport.isRamlDocument( scf ) ) {
                    context.setDocument( RamlSupport.loadRaml( f, FactoryConfig.getDefaultConfig() ).getDocument() );
                }
            }
        } catch ( final FileNotFoundException e ) {
            // A missing file is logged under its own message, separate from parse or load
            // failures.
            logger.error( TEXTS[ 9 ], e );
        } catch ( final Exception e ) {
            logger.error( TEXTS[ 8 ], e );
        } finally {
            // The probe stream is closed in every case, including after a parse failure. A close
            // error is only logged.
            if ( inputStream != null ) {
                try {
                    inputStream.close();
                } catch ( final IOException e ) {
                    logger.error( TEXTS[ 5 ], e );
                }
            }
        }
    }

    /**
     * Creates and invokes iteration hander that iterates over commands in selector and document.
     */
    private void applyRules() {
        // Read once. A later change to Converter.abortRequested is not seen by this loop.
        boolean abort = Converter.abortRequested;

        // Make rule handler, which checks if commands can be applied to the document.
        FileLevelCheckingRulesHandler rulesHandler = createRulesHandler( document );

        // Make visitor, which modifies the document
        ChangeWriter changeWriter = createChangeWriter( document );

        // Tables are processed in the order the loader returns them, and the commands of each
        // table in list order.
        for ( final List< ? > creation : selector.getTables() ) {
            for ( final Command command : (List< Command >) creation ) {
                // A rule command is never applied itself. When abort is clear and the rule is not
                // satisfied, the rest of that table is skipped and the next table begins.
                if ( rulesHandler.isRule( command ) ) {
                    if ( !rulesHandler.isSatisfied( command ) && !abort ) {
                        break;
                    }
                }
                // Every non-rule command goes to the change writer, which edits the cached
                // document.
                if ( !rulesHandler.isRule( command ) ) {
                    changeWriter.apply( command );
                }

                // With abort set, only the first command of the first table is handled; both loops
                // then break.
                if ( abort ) {
                    break;
                }
            }
            if ( abort ) {
                break;
            }
        }

    }

    /**
     * Adds a signature entry for each SCF update file, based on the last existing signature.
     */
    private void applyScfUpdates() {
        boolean abort = Converter.abortRequested;

        // One new signature is added for each directive name. An empty list adds none.
        List< String > scfFileNames = selector.getDirectives();
        // The document must already carry at least one signature, because the last entry is read
        // below.
        List< RamlSignature > signatures = document.getHeader().getSignatureList().getEntries();

        // The last signature supplies the root name and SCF name that every new entry copies. For
        // example, with three signatures the entry at index 2 is used.
        int scfNumber = signatures.size();
        String rootName = signatures.get( scfNumber - 1 ).getRootName();
        String scfName = signatures.get( scfNumber - 1 ).getScfName();
        String uri = document.getUri();

        // New entries are added in directive order, all with the document's own URI. With abort
        // set, only the first is added.
        for ( String file : scfFileNames ) {
            RamlSupport.addSignature( document.getHeader().getSignatureList(), scfName, uri, rootName, file );

            if ( abort ) {
                break;
            }
        }
    }

    /**
     * Creates the writer which applies commands to the document. Should be overriden to specify
     * different change maker.
     * 
     * @param document the document for application
     * @return the writer
     */
    protected ChangeWriter createChangeWriter( RamlDocument document ) {
        // Called once per applyRules run with the cached document. A subclass can return a
        // different writer here.
        return new ChangeWriter( document );
    }

    /**
     * Creates {@link FileLevelCheckingRulesHandler} instance. Should be overriden for customized
     * rule handlers.
     * 
     * @param document the document for application
     * @return the handler
     */
    protected FileLevelCheckingRulesHandler createRulesHandler( RamlDocument document ) {
        // Called once per applyRules run. Its isRule and isSatisfied answers decide which commands
        // reach the writer.
        return new FileLevelCheckingRulesHandler( document );
    }
}
