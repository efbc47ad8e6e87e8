package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokia.em.poseidon.util.security.SecurityUtil;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * A descriptor of the source of some content
 */
public final class ContentSource {

    private final static Translator translator = TranslatorFactory.getInstance().getTranslator(ContentSource.class);

    public final static int CONFIRM_SIZE = 1000;
    public final static int MAX_SIZE = 4000;

	/**
	 * Factory method for File input.
	 * @param sourceFile source file for content
	 * @return content source object
	 */
	public static ContentSource fromFile(File sourceFile) {
		return new ContentSource(sourceFile);
	}

	/**
	 * Factory method for string input.
	 * @param sourceText source Text for content
     * @param istrue value of the from-file flag
	 * @return content source object
	 */
	public static ContentSource fromText(String sourceText, boolean istrue) {
		return new ContentSource(sourceText, istrue);
	}

    /**
     * Factory method for string input.
     * @param sourceUnit source unit for content
     * @param istrue value of the from-file flag
     * @return content source object
     * @throws IllegalArgumentException when the source unit has no content
     */
    public static ContentSource fromSource(RetUnit sourceUnit, boolean istrue) {
        if (!sourceUnit.hasContent()){
            throw new IllegalArgumentException(strings[4]);
        }
        return fromText(sourceUnit.getContent(), istrue);
    }

	/**
	 * Factory method for content with unknown source
	 * @return content source object
	 */
	public static ContentSource empty() {
		return new ContentSource();
	}


	/**
	 * Text content of the source.
	 */
	private String text;
	
	/**
	 * File object of the content source
	 */
	private File file;
	
	/**
	 * True if the data came from external file
	 */
    private boolean fromFile;
    
    /**
     * True if the content was given as text
     */
    private boolean fromText;


    private ContentSource() {
    	// Empty on purpose, do nothing.
    }


    private ContentSource(File sourceFile) {
    	file = sourceFile;
        fromFile = true;
 	}


     private ContentSource(String sourceText, boolean istrue) {
    	 text = sourceText;
    	 fromFile = istrue;
     	 fromText = true;
    }

	/**
     * Returns the contained text.
     * @return the contained text, null if neither a text nor a file was set.
	 */
	public String getText() {
        if (!(fromText) && file == null) {
            return null;
        }
	
        return text;
	}
	
	/**
     * Reads the contained file and returns the binary content.
     * @return the content of the file
	 */
	private byte[] readFileBytes() throws IOException {
		final byte[] bytes = new byte[((int) file.length())];
		InputStream input = null;
		try {
			input = new FileInputStream(file);
			input.read(bytes);
		} finally {
			FileUtil.closeQuietly(input);
		}
		return bytes;

	}

	
	/**
	 * File object of the content source
	 * @return the file.
	 */
	public File getFile() {
		return file;
	}

	/**
	 * @return if this content source originates from a file.
	 */
	public boolean isFromFile() {
		return fromFile;
	}


    /**
     * @return string describing the content source
     */
    @Override
    public String toString() {
        if (file != null) {
            return translator.translate(strings[1]) + " " + file.getName();
        } else if (fromText && !fromFile) {
            return translator.translate(strings[2]);
        } else if (fromText && fromFile) {
            return translator.translate(strings[3]);
        } else {
            return translator.translate(strings[0]);
        }
    }

    /**
     * Returns true if the content was given as text
     */
    public boolean isFromText(){
        return (fromText);
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		result = prime * result + ((file == null) ? 0 : file.hashCode());
		result = prime * result + (fromFile ? 1231 : 1237);
		result = prime * result + (fromText ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
        }
		if (obj == null) {
			return false;
        }
		if (!(obj instanceof ContentSource)) {
			return false;
        }
		ContentSource other = (ContentSource) obj;
        if (text == null) {
            if (other.text != null) {
                return false;
            }
        } else if (!text.equals(other.text)) {
            return false;
        }
        if (file == null) {
            if (other.file != null) {
                return false;
            }
        } else if (!file.equals(other.file)) {
            return false;
        }
        if (fromFile != other.fromFile) {
            return false;
        }
        if (fromText != other.fromText) {
            return false;
        } else {
        	return true;
        }
	}
	


	private static Logger log = Logger.getLogger(ContentSource.class);



	/**
	 * Validates a potential content source file. Gives messages to user if file is empty, too big,
	 * or asks for confirmation if it is big.
	 * @param file File to check
     * @param title that should be shown on the various dialogs.
     * @param parent parent component of the dialogs
	 * @return true if content can be loaded from the file, false otherwise
	 */
    public static boolean validateFile(File file, String title, Component parent) {
              
        if (strings[6].equals(title)) {
            title = strings[17];
        } else {
            title = strings[10];
        }
        try {
    	    // 0. Check that the file is not empty
            if (0L == file.length()) {
                DialogFactory.createMessageDialog(parent, translator.translate(title), translator.translate(strings[11]),
                        translator.translate(strings[21]), new String[] { strings[12] }, 0, null).setVisible(true);
                return false;
            }

            // 1. Check that the size of the file in bytes is not too big
            if (MAX_SIZE < file.length()) {
                DialogFactory.createMessageDialog(parent, translator.translate(title), translator.translate(strings[13]),
                        ComponentUtils.formatMessage(translator.translate(strings[8]), MAX_SIZE), new String[] { strings[16] }, 0, null)
                        .setVisible(true);
                return false;
            }

    	    // 2. Load the text and check its length.
    	    ContentSource candidateSource = fromFile(file);
            candidateSource.loadText();
            if (MAX_SIZE < candidateSource.getText().length()) {
                DialogFactory.createMessageDialog(parent, translator.translate(title), translator.translate(strings[14]),
                        ComponentUtils.formatMessage(translator.translate(strings[19]), MAX_SIZE), new String[] { strings[7] }, 0, null)
                        .setVisible(true);
                return false;
            }

    	    // 4. Ask the user for confirmation if the file is big
            if (1000 < file.length()) {
                final String[] buttons = new String[] {
                    strings[20], strings[18]
                };
                Object result = DialogFactory.showOptionDialog(parent, translator.translate(title),
                        translator.translate(strings[5]), (Object) translator.translate(strings[9]), 
                        buttons, 0, (ActionListener) null);
                return result.equals(buttons[0]);
            }
    	} catch (IOException ioe) {
    		// Reading the file failed
    		log.error(strings[15] + file, ioe);
    		return false;
    	}
    	return true;
	}

	public static boolean checkFile(File file){
		return(confirmLoad(file, strings[22]));
	}
	
	public static boolean confirmLoad(File file, String title){
		return (validateFile(file, title, ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame()));
	}

    /**
     * Reads the file of this content source and sets the text field from its content.
     * @throws IOException on error
     */
    public void loadText() throws IOException {
        final byte[] content = readFileBytes();
        text = SecurityUtil.bytesToText(content, false);
    }
    
    private static final String[] strings;
    
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Decodes a string by XOR-ing its characters with a repeating key.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
