package qtag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Exercises the tagger end to end against the English resources on the classpath, then tests
 * PreTokeniser, PropertyLexicon and TransitionMatrix separately. Console output from the main
 * methods is captured with run, and input files are written to temporary directories with write.
 */
public class QtagTest {
    private static final String ENGLISH= "/qtag/lib/english";

    /**
     * Each call creates a new temporary directory, so files from different tests never collide.
     */
    private static File write(final String name, final String text) throws Exception {
        final File f= new File(Files.createTempDirectory("qtag").toFile(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void tagsALineInEachFormat() throws Exception {
        final Qtag q= new Qtag(ENGLISH);
        q.setOutputFormat(0);
        assertEquals("This_DT is_VBZ a_DT sample_NN text_NN ._.", q.tagLine("This is a sample text.", true));
        // Without tokenising, "text." reaches the Engine as one token that it cannot tag.
        assertEquals("This_DT is_VBZ a_DT sample_NN text._???", q.tagLine("This is a sample text.", false));
        q.setOutputFormat(1);
        // Checks that escaping covers both the word and the pos attribute: "&" becomes "&amp;" and
        // "<b>" becomes "&lt;b&gt;".
        assertEquals("<w pos=\"DT\">the</w>\n<w pos=\"NN\">cat</w>\n<w pos=\"CC\">&amp;</w>\n"
            + "<w pos=\"???\">&lt;b&gt;</w>", q.tagLine("the cat & <b>", false));
        q.setOutputFormat(2);
        assertEquals("She\tPRP\ncan\tMD\nrun\tVB\n.\t.", q.tagLine("She can run.", true));
        q.setOutputFormat(3);
        assertEquals("'This' DT [1.0]\n'is' VBZ [1.0]", q.tagLine("This is", false));
    }

    @Test
    public void tagsAFileAndPreloadedLexiconsComeFirst() throws Exception {
        final File in= write("in.txt", "The cat sat on the mat.\nI want to go home.\n");
        final File out= new File(in.getParentFile(), "out.txt");
        final Qtag q= new Qtag(ENGLISH);
        q.setOutputFormat(0);
        q.tagFile(in.getPath(), out.getPath(), true);
        // println ends every output line, including the last, with a newline, unlike tagLine's
        // trimmed result.
        assertEquals("The_DT cat_NN sat_VBD on_IN the_DT mat_NN ._.\nI_PRP want_VBP to_TO go_VB home_RB ._.\n",
            new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));

        // The user lexicon is searched before the base lexicon, so "cat" now gets VB instead of
        // the NN seen above.
        q.preLoad(write("user.lex", "cat=VB 10\n").getPath());
        assertEquals("The_DT cat_VB", q.tagLine("The cat", false));
    }

    @Test
    public void preTokeniserPrintsEachArgumentTokenised() {
        final String[] lines= run(() -> PreTokeniser.main(new String[] { "Hello, world.", "It costs 1.5 now!" }))
            .trim().split("\n");
        // Whitespace is collapsed before comparing, so only the token boundaries are tested, not
        // the exact spacing.
        assertEquals("Hello , world .", lines[0].trim().replaceAll("\\s+", " "));
        assertEquals("It costs 1.5 now !", lines[1].trim().replaceAll("\\s+", " "));
    }

    @Test
    public void propertyLexiconLooksUpWordsAndSkipsBadLines() throws Exception {
        // The second line has no "=" and should be reported and skipped. The third line is the
        // "_ing" entry that the expected output for "Walking" relies on.
        final String lex= write("words.lex", "cat=NN 5 VB 1\nno equals sign\n_ing=VBG 3\n").getPath();
        final PrintStream err= System.err;
        final ByteArrayOutputStream errors= new ByteArrayOutputStream();
        // stderr is redirected so that the report about the malformed line can be checked.
        System.setErr(new PrintStream(errors, true));
        final String out;
        try {
            out= run(() -> {
                try {
                    PropertyLexicon.main(new String[] { lex, "Cat", "dog", "Walking", "sing" });
                } catch (final Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } finally {
            System.setErr(err);
        }
        // "Cat" finds the lower-case entry and "Walking" gets VBG through the "_ing" line, while
        // "dog" and "sing" give null.
        assertEquals("Cat =>  NN [0.7778] VB [0.2222]\ndog => null\nWalking =>  VBG [1.0]\nsing => null\n", out);
        assertTrue(errors.toString().contains("Error in line 2: no equals sign"));
    }

    @Test
    public void matrixGivesRelativeFrequenciesOfTheThirdTag() throws Exception {
        // The two "A B C" lines add up to 5, "A B D" adds 1, and the malformed "A B" line is
        // skipped. After "A B" there are 6 trigrams in all, so C scores 5/6 and D scores 1/6.
        final TransitionMatrix m= new TransitionMatrix(write("m.txt", "A B C 3\nA B D 1\nA B\nA B C 2\nB B C 4\n").getPath());
        assertEquals(5 / 6.0, m.getFrequency("A", "B", "C"), 1e-9);
        assertEquals(1 / 6.0, m.getFrequency("A", "B", "D"), 1e-9);
        assertEquals(0.0, m.getFrequency("A", "B", "X"), 0);
        // The context "A C" was never seen, so the lookup fails before the third tag is even
        // checked, and the result is 0.
        assertEquals(0.0, m.getFrequency("A", "C", "C"), 0);
        // "B B C" is the only trigram after "B B", so its share is 4/4.
        assertEquals(1.0, m.getFrequency("B", "B", "C"), 0);
    }

    private static String run(final Runnable r) {
        final PrintStream out= System.out;
        final ByteArrayOutputStream buf= new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            r.run();
        } finally {
            System.setOut(out);
        }
        // Carriage returns are removed so that the comparisons against "\n" hold whatever the
        // platform's line separator is.
        return buf.toString().replace("\r", "");
    }
}
