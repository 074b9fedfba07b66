/*
 * Thinlet window for the tagger: it loads its layout from gui.xml with a localised resource
 * bundle, creates the tagger lazily from resourceDirectory and shows a sample sentence tagged in
 * the chosen output format. After a file is picked, start tags it, or every file in its directory
 * with the same extension, into a "tagged" subdirectory, optionally preloading .lex files first.
 * Tagger failures are shown in an exception dialog rather than thrown.
 */
package qtag;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import thinlet.FrameLauncher;
import thinlet.Thinlet;

/**
 *  A Thinlet GUI for the QTAG system
 */

public class QGui extends Thinlet {
    /**
     * Resource location handed to the Qtag constructor whenever the tagger is created.
     */
    static String resourceDirectory= "/qtag/lib/english";
    /**
     * Output format codes passed to the tagger; XML is the default.
     */
    private static final int USCORE= 0, XML= 1, TAB= 2, AC= 3;
    private String inputDirectory= null;
    private String inputFileName= null;
    private String outputDirectory= null;
    private String outputFileName= null;
    private int outputFormat= XML;
    private Qtag theTagger= null;
    private Cursor defaultCursor= null;

    public QGui() throws Exception {
        // If no bundle fits the default locale, the default becomes English and the load is
        // retried; a second failure propagates out of the constructor.
        try {
            setResourceBundle(ResourceBundle.getBundle("qtag.gui"));
        } catch (MissingResourceException mre) {
            Locale.setDefault(new Locale("en"));
            setResourceBundle(ResourceBundle.getBundle("qtag.gui"));
        }

        add(parse("gui.xml"));
        // Creates the tagger on first use, so a startup failure shows the exception dialog.
        sample();
    }

    // Actions ------------------------------------------------------

    public void setFormat(final int n) {
        // Changing the format re-renders the sample at once.
        outputFormat= n;
        sample();
    }

    /**
     * Adds the about dialog; a load failure is only printed.
     */
    public void about() {
        try {
            add(parse("about.xml"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void done() {
        try {
            add(parse("done.xml"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeDialog(final Object component) {
        remove(component);
    }

    public void exit() {
        System.exit(0);
    }

    public void browse() {

        // FileDialog needs a Frame owner, so the parent chain is walked up to the enclosing frame.
        Container f= this;
        while (!(f instanceof Frame)) {
            f= f.getParent();
        }

        final FileDialog fd= new FileDialog((Frame) f, "Select/Open File", FileDialog.LOAD);
        fd.show();
        // Null when the dialog is cancelled, in which case nothing else changes.
        inputFileName= fd.getFile();

        if (inputFileName != null) {
            inputDirectory= fd.getDirectory();
            setString(find("fileName"), "text", inputFileName);
            // Directory strings are joined straight to names throughout, so "docs/" and "a.txt"
            // give output "docs/tagged/a.txt".
            outputDirectory= inputDirectory + "tagged" + File.separatorChar;
            outputFileName= inputFileName;
            setString(find("outputFile"), "text",
                outputDirectory + outputFileName);
            // Start stays disabled until an input file has been chosen.
            setBoolean(find("start"), "enabled", true);
            setString(find("start"), "tooltip", null);
        }

        fd.dispose();
    }

    public void start() {
        if (!taggerInit()) {
            return; // theTagger did not initialise
        }

        // Preloading uses every .lex file in the input directory; an IOException stops the
        // remaining preloads but tagging still runs.
        if (getBoolean(find("lexicons"), "selected")) {
            // Attempt to preload lexicons
            try {
                final File[] theFiles= (new File(inputDirectory)).listFiles();

                for (int i= 0; i < theFiles.length; i++) {
                    if (theFiles[i].isFile()) {
                        final String fn= theFiles[i].getName();

                        if (fn.endsWith(".lex")) {
                            theTagger.preLoad(inputDirectory + fn);
                        }
                    }
                }
            } catch (final IOException ioe) {
                System.err.println("QGui: " + ioe);
            }
        }

        // Setup theTagger
        setBoolean(find("start"), "enabled", false);

        final boolean theTokenise= getBoolean(find("tokenise"), "selected");

        theTagger.setOutputFormat(outputFormat);

        setBoolean(find("start"), "enabled", false);

        final boolean theDirectory= getBoolean(find("directory"), "selected");
        // The output directory is created before any file is written into it.
        final File dirFile= new File(outputDirectory);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        try {
            // The wait cursor is restored on both the success and failure paths.
            defaultCursor= getCursor();
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // Single-file mode uses the chosen names; directory mode writes each matching file
            // under its own name in the output directory.
            if (!theDirectory) {
                theTagger.tagFile(inputDirectory + inputFileName,
                    outputDirectory + outputFileName, theTokenise);
            } else { // Tag whole directory
                // Filter files based on extension of originally chosen filename
                final String extn= getExtension(inputFileName);
                final File[] theFiles= (new File(inputDirectory)).listFiles();

                for (int i= 0; i < theFiles.length; i++) {
                    if (theFiles[i].isFile()) {
                        final String fn= theFiles[i].getName();

                        if (fn.endsWith(extn)) {
                            final String outFile= outputDirectory + fn;
                            theTagger.tagFile(inputDirectory + fn, outFile,
                                theTokenise);
                        }
                    }
                }
            }
            setCursor(defaultCursor);
            done();
        } catch (final Exception ex) {
            setCursor(defaultCursor);
            exception(ex);
        }

        // Start is re-enabled after either outcome.
        setBoolean(find("start"), "enabled", true);
    }

    private String getExtension(final String inputFileName) {
        // Uses the last dot, so "a.b.txt" gives "txt". No dot gives "", which every file name
        // ends with.
        final int dotPos= inputFileName.lastIndexOf(".");
        if (dotPos < 0) {
            return "";
        } else {
            return inputFileName.substring(dotPos + 1);
        }
    }

    /**
     * Tags a fixed sentence with the current format and tokenise setting and shows the result,
     * with tabs expanded for the text field.
     */
    public void sample() {
        String sample=
            "This is a sample text.  Remember to select 'tokenise'!";

        if (!taggerInit()) {
            return; // theTagger did not initialise
        }

        // setup theTagger output
        theTagger.setOutputFormat(outputFormat);

        // run theTagger on the sample
        final boolean theTokenise= getBoolean(find("tokenise"), "selected");
        sample= expandTabs(theTagger.tagLine(sample, theTokenise));
        setString(find("sample"), "text", sample);
    }

    /**
     * Expands tabs to stops every 8 columns: in "ab\tc" the tab becomes 6 blanks, so "c" starts at
     * column 8; a tab at column 0 becomes 8 blanks.
     */
    private String expandTabs(final String theString) {
        final StringBuffer result= new StringBuffer();
        int linepos= 0;

        for (int i= 0; i < theString.length(); i++) {
            final char ch= theString.charAt(i);

            if (ch == '\t') {
                result.append(" ");

                // Pre-increment counts the blank just appended, stopping once linepos reaches a
                // multiple of 8.
                while (++linepos % 8 != 0) {
                    result.append(" ");
                }
            } else {
                result.append(ch);
                linepos++;

                if (ch == '\n') {
                    linepos= 0;
                }
            }
        } // next char

        return result.toString();
    }

    /**
     * Builds the tagger only once; on failure it shows the dialog, leaves the field null so the
     * next call retries, and returns false.
     */
    private boolean taggerInit() {
        if (theTagger == null) {
            try {
                theTagger= new Qtag(resourceDirectory);
            } catch (final Exception ex) {
                exception(ex);
            }
        }

        return theTagger != null;
    }

    /**
     * Drops the current tagger and any state it holds, then builds a fresh one.
     */
    public void reset() {
        theTagger= null;
        taggerInit();
    }

    // ------------- Helper methods ----------------------------
    private void exception(final Exception ex) {
        // Fills the dialog with the exception class, message and stack trace, with carriage
        // returns and tabs turned into blanks; if the dialog itself fails, that error is printed.
        try {
            final Object dialog= parse("exceptiondialog.xml", this);
            setString(dialog, "text", ex.getClass().getName());
            setString(find(dialog, "message"), "text", ex.getMessage());
            final StringWriter writer= new StringWriter();
            final PrintWriter out= new PrintWriter(writer);
            ex.printStackTrace(out);
            setString(find(dialog, "stacktrace"), "text",
                writer.toString().replace('\r', ' ').replace('\t', ' '));
            add(dialog);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(final String[] args)
        throws Exception {

        if (args.length > 0) {
            // The locale is set before the GUI is built so the resource bundle follows it.
            Locale.setDefault(new Locale(args[0]));
        }

        final QGui qgui= new QGui();
        final Dimension d= qgui.getPreferredSize();
        new FrameLauncher("QTAG GUI", qgui, d.width, d.height);
    }
} // end public class QGui
