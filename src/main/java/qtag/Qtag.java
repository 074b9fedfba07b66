/*
 * Tags text with one language's lexicon and trigram matrix, then renders each tagged word in one
 * of four output formats. The constructor loads the base lexicon and matrix into a single Engine,
 * and preLoad can add more lexicons to it later. tagLine clears the Engine's context before each
 * line. tagFile clears it once per file, so context carries over from one line to the next. Both
 * paths go through tag, which optionally pre-tokenises the line, splits it on whitespace, asks the
 * Engine for tags and formats each result.
 */
package qtag;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 *  The tagger: an Engine with the lexicon and trigram matrix of one language, writing its
 *  results in one of the output formats that QGui offers.
 */

public class Qtag {
    /**
     * Format codes accepted by setOutputFormat; callers such as the tests pass the plain ints 0 to
     * 3.
     */
    private static final int USCORE= 0, XML= 1, TAB= 2, AC= 3;
    private final Engine theEngine= new Engine();
    /**
     * XML is the default until setOutputFormat is called.
     */
    private int outputFormat= XML;

    /**
     * @param resourceDirectory classpath folder or directory holding lexicon.lex and matrix.txt
     */
    public Qtag(final String resourceDirectory) throws IOException {
        theEngine.addDictionary(new PropertyLexicon(resourceDirectory + "/lexicon.lex"));
        theEngine.setMatrix(new TransitionMatrix(resourceDirectory + "/matrix.txt"));
    }

    /**
     * Adds a user lexicon, which is checked before those loaded earlier.
     */
    public void preLoad(final String fileName) throws IOException {
        theEngine.addDictionary(new PropertyLexicon(fileName));
    }

    /**
     * Any value other than 0 to 3 matches no case in tag's switch, so every word is skipped and
     * tag returns an empty string.
     */
    public void setOutputFormat(final int n) {
        outputFormat= n;
    }

    public String tagLine(final String line, final boolean tokenise) {
        // Resetting here keeps the previous line's words from influencing the first tags of this
        // line.
        theEngine.reset();
        return tag(line, tokenise);
    }

    /**
     * Tags a UTF-8 file line by line; the context runs on across lines.
     */
    public void tagFile(final String inFile, final String outFile, final boolean tokenise)
        throws IOException {
        try (BufferedReader in= new BufferedReader(
                new InputStreamReader(new FileInputStream(inFile), "UTF-8"));
            PrintWriter out= new PrintWriter(
                new OutputStreamWriter(new FileOutputStream(outFile), "UTF-8"))) {
            // The Engine is reset only once, before the first line, so the last words of one line
            // can affect the tags at the start of the next.
            theEngine.reset();
            for (String line= in.readLine(); line != null; line= in.readLine()) {
                out.println(tag(line, tokenise));
            }
        }
    }

    private String tag(String line, final boolean tokenise) {
        if (tokenise) {
            // Without this step, punctuation stays attached to words; for example, "text." is then
            // looked up as a single token and comes back tagged "???".
            line= PreTokeniser.tokenise(line);
        }
        final List words= new LinkedList();
        final StringTokenizer st= new StringTokenizer(line);
        while (st.hasMoreTokens()) {
            words.add(st.nextToken());
        }

        final StringBuffer result= new StringBuffer();
        // The Engine returns one AmbiguityClass per input token, in order; each carries the word
        // form and the chosen tag.
        final Iterator it= theEngine.tag(words).iterator();
        while (it.hasNext()) {
            final AmbiguityClass ac= (AmbiguityClass) it.next();
            final String word= ac.getWordForm();
            final String tag= ac.getTag();

            switch (outputFormat) {
            case USCORE:
                result.append(word + '_' + tag + ' ');
                break;
            case XML:
                result.append("<w pos=\"" + escape(tag) + "\">" + escape(word) + "</w>\n");
                break;
            case TAB:
                result.append(word + '\t' + tag + '\n');
                break;
            case AC:
                result.append(ac.toString() + '\n');
                break;
            }
        }
        // trim drops the trailing space of the underscore format and the trailing newline of the
        // other three.
        return result.toString().trim();
    }

    /**
     * "&" must be replaced first; otherwise the "&" inside the entities added by the later
     * replacements would be escaped a second time. For example, "<b>" becomes "&lt;b&gt;".
     */
    private static String escape(final String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;");
    }
}
