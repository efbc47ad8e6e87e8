package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.poseidon.util.security.SecurityUtil;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * A <code>TextDocument</code> acts as a container for a text, given either
 * inline as a {@link String} or as a {@link File}.
 */
public final class TextDocument {
    private static final String[] strings;

    private static String $(int i) { return strings[i]; }

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] a = new String[encoded.length];
        for (int j = 0; j < encoded.length; j++) {
            char[] cs = encoded[j].toCharArray();
            int k = 0;
            // Each character is XOR-ed with a key repeating every five positions
            do {
                int key;
                switch (k % 5) {
                    case 0: key = 84; break;
                    case 1: key = 83; break;
                    case 2: key = 125; break;
                    case 3: key = 105; break;
                    default: key = 73; break;
                }
                cs[k] = (char) (cs[k] ^ key);
                k++;
            } while (k < cs.length);
            a[j] = new String(cs).intern();
        }
        strings = a;
    }

    private static final Translator messages = TranslatorFactory.getInstance().getTranslator(TextDocument.class);

    /**
     * In case the file size is above this limit, the user has to confirm
     * loading the file.
     */
    public static final int WARN_LENGTH = 1000;

    /**
     * The maximum size of a loaded file and of its loaded text content.
     */
    public static final int MAX_LENGTH = 4000;

    /** The logger of this class. */
    private static Logger logger;

    /**
     * Creates a {@code TextDocument} from the given {@link File}. The document
     * will be {@link #isEditable() editable}.
     *
     * @param file
     *            the file from which the document is created
     *
     * @return a {@code TextDocument} representation of the file
     */
    public static TextDocument fromFile(File file) {
        return new TextDocument(file);
    }

    /**
     * Creates an inline {@code TextDocument} from {@code String}.
     *
     * @param text
     *            the {@code String} from which the document is created
     * @param editable
     *            {@code true} in case the content is editable
     *
     * @return a {@code TextDocument} representation of the given text
     */
    public static TextDocument fromText(String text, boolean editable) {
        return new TextDocument(text, editable);
    }

    /**
     * Creates a {@code TextDocument} representation of the text of the given
     * {@link AntennaData}.
     *
     * @param model
     *            the {@code AntennaData} to create the document from
     * @param editable
     *            {@code true} in case the content is editable
     *
     * @throws IllegalArgumentException
     *             the content has not yet been defined
     *
     * @return a {@code TextDocument} representation of the model text content
     */
    public static TextDocument fromModel(AntennaData model, boolean editable) {
        if (!model.isTextDefined()) {
            throw new IllegalArgumentException($(21));
        }

        return fromText(model.getText(), editable);
    }

    /**
     * Creates an empty {@code TextDocument}.
     *
     * @return an empty {@code TextDocument}
     */
    public static TextDocument empty() {
        return new TextDocument();
    }

    private String text;

    private File file;

    private boolean editable;

    /**
     * This flag indicates that the contents of this document have been passed
     * inline as a {@link String} instead of a {@link File} object. This flag
     * can be used to distinguish an {@link #empty()} document from an inline
     * document.
     */
    private boolean inline;

    /**
     * Creates a new empty {@code TextDocument}.
     */
    private TextDocument() {
    }

    /**
     * Creates a new editable {@code TextDocument} from the given {@code file}.
     *
     * @param file
     *            the file from which document is created
     */
    private TextDocument(File file) {
        this.file = file;

        editable = true;
    }

    /**
     * Creates a new inline {@code TextDocument} from the given {@code text}.
     *
     * @param text
     *            the text content of the document
     * @param editable
     *            {@code true} in case the content is editable
     */
    private TextDocument(String text, boolean editable) {
        this.text = text;
        this.editable = editable;

        inline = true;
    }

    /**
     * Returns the text of the document if the document is inline or has a
     * file (the text of a file is set once {@link #loadText() loaded}).
     *
     * @return the document text content as {@code String}, {@code null} for a
     *         document with neither inline text nor file
     */
    public String getText() {
        if ((inline) || (null != file)) {
            return text;
        }

        return null;
    }

    /**
     * Reads the content of the defined {@code file} into the {@link #text}
     * container.
     *
     * @throws IOException
     *             due to errors reading the {@link #file}
     */
    public void loadText() throws IOException {
        byte[] buffer = readBytes();

        text = SecurityUtil.decodeText(buffer, false);
    }

    /**
     * Reads the content of the defined {@code file}.
     *
     * @throws IOException
     *             due to errors reading the file
     *
     * @return the content of the document file
     */
    private byte[] readBytes() throws IOException {
        byte[] result = new byte[(int) file.length()];

        InputStream in = null;
        try {
            in = new FileInputStream(file);

            in.read(result);
        } finally {
            FileUtils.closeQuietly(in);
        }

        return result;
    }

    /**
     * Returns a handle to the represented file, or {@code null} in case the
     * document has no file.
     *
     * @return the represented file as {@link File} or {@code null}
     */
    public File getFile() {
        return file;
    }

    /**
     * Returns {@code true} if the document can be edited, {@code false}
     * otherwise.
     *
     * @return {@code true} if the document can be edited, {@code false}
     *         otherwise.
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * Returns a description of this document.
     *
     * @return this document as {@link String}
     */
    @Override
    public String toString() {
        if (null != file) {
            return messages.getString($(1)) + " " + file.getName();
        } else if (inline) {
            if (!editable) {
                return messages.getString($(2));
            }

            return messages.getString($(3));
        }

        return messages.getString($(0));
    }

    /**
     * Returns {@code true} if this document instance is {@code inline} instead
     * of loaded from a file. The {@link #empty()} document is not inline.
     *
     * @return {@code true} in case this document instance is {@code inline}
     */
    public boolean isInline() {
        return inline;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((text == null) ? 0 : text.hashCode());
        result = prime * result + ((file == null) ? 0 : file.hashCode());
        result = prime * result + (editable ? 1231 : 1237);
        result = prime * result + (inline ? 1231 : 1237);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof TextDocument))
            return false;
        TextDocument other = (TextDocument) obj;
        if (text == null) {
            if (other.text != null)
                return false;
        } else if (!text.equals(other.text))
            return false;
        if (file == null) {
            if (other.file != null)
                return false;
        } else if (!file.equals(other.file))
            return false;
        if (editable != other.editable)
            return false;
        if (inline != other.inline)
            return false;
        return true;
    }

    /**
     * This method simply calls {@link #confirmLoadInDialog(File, String, Component)}
     * with the default frame to place the error and confirmation dialogues.
     *
     * @param file
     *            the file to load and confirm the size constraints for
     * @param context
     *            the context in which the loading is made
     *
     * @return {@code true} in case the size of the given {@link File} is suitable
     *         for loading, {@code false} in any other case
     */
    public static boolean confirmLoad(File file, String context) {
        UserInterface ui = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);

        return confirmLoadInDialog(file, context, ui.getFrame());
    }

    /**
     * Performs size checks on a {@link File} which is intended to be loaded.
     * Checks are performed for an empty file, a file which is too big and a
     * file whose size needs confirmation from the user.
     *
     * @param file
     *            the file which size check is performed
     * @param context
     *            the context in which the loading is made, used for dialogue
     *            titles
     * @param parent
     *            the parent component for which the error and confirmation
     *            dialogues are targeted
     *
     * @return {@code true} in case the size of the given {@link File} is
     *         suitable for loading, {@code false} in any other case
     */
    public static boolean confirmLoadInDialog(File file, String context, Component parent) {
        // Pick the dialogue title depending on the context
        String commonTitle = $(6);
        if ($(20).equals(context)) {
            commonTitle = $(14);
        }

        try {
            if (0 == file.length()) {
                DialogUtil.createMessageDialog(parent,
                        messages.getString(commonTitle), messages.getString($(17)),
                        messages.getString($(11)),
                        new String[] { $(7) }, 0, null)
                            .setVisible(true);

                // Do not load empty file
                return false;
            } else if (MAX_LENGTH < file.length()) {
                DialogUtil.createMessageDialog(parent,
                        messages.getString(commonTitle), messages.getString($(9)),
                        ComponentUtil.format(messages.getString($(12)),
                                Integer.valueOf(MAX_LENGTH)),
                        new String[] { $(13) }, 0, null)
                            .setVisible(true);

                // Do not load too big file
                return false;
            }

            TextDocument temp = TextDocument.fromFile(file);

            // Load the whole text document so that the size of the loaded
            // text is checked too
            temp.loadText();
            if (MAX_LENGTH < temp.getText().length()) {
                DialogUtil.createMessageDialog(parent,
                        messages.getString(commonTitle), messages.getString($(18)),
                        ComponentUtil.format(messages.getString($(5)),
                                Integer.valueOf(MAX_LENGTH)),
                        new String[] { $(15) }, 0, null)
                            .setVisible(true);

                // Do not load too big file
                return false;
            } else if (WARN_LENGTH < file.length()) {
                String positive = $(16);
                String negative = $(4);

                Object result = DialogUtil.showOptionDialog(
                        parent,
                        messages.getString(commonTitle),
                        messages.getString($(8)),
                        (Object) messages.getString($(19)),
                        new String[] { positive, negative }, 0, (ActionListener) null);

                // Only the first option affirms
                if (!result.equals(positive)) {
                    return false;
                }
            }
        } catch (IOException e) {
            String message = $(10) + file;
            logger.error(message, e);

            return false;
        }

        return true;
    }

    /**
     * This method checks if the contents of the given file are of an
     * acceptable size for loading.
     *
     * @param file
     *            the file to check
     * @return {@code true} if the check passed
     */
    public static boolean checkFile(File file) {
        return confirmLoad(file, $(22));
    }

    static {
        logger = Logger.getLogger(TextDocument.class);
    }
}
