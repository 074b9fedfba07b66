package qtag;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Checks the Engine's lookup order. The dictionary added last is consulted first, the guesser is
 * tried only for words that no dictionary knows, and words that neither can handle get the tag
 * "???". Along the way, the "unknown word" listener fires for every dictionary miss, and the
 * "unguessable word" listener fires only when the guesser also fails.
 */
public class EngineTest {

    @Test
    public void newestDictionaryFirstThenGuesserThenListeners() throws Exception {
        final Engine e= new Engine();
        // Loaded as a classpath resource, because TransitionMatrix looks on the classpath before
        // it looks on disk.
        e.setMatrix(new TransitionMatrix("/qtag/lib/english/matrix.txt"));
        e.addDictionary(word -> "run".equals(word) ? new AmbiguityClass("NN 1") : null);
        e.addDictionary(word -> "run".equals(word) ? new AmbiguityClass("VB 1") : null);
        e.setGuesser(word -> word.endsWith("ly") ? new AmbiguityClass("RB 1") : null);
        final List unknown= new ArrayList(), unguessable= new ArrayList();
        e.setUnknownWordsListener(ev -> unknown.add(ev.getKind() + ":" + ev.getWord()));
        e.setUnguessableWordsListener(ev -> unguessable.add(ev.getKind() + ":" + ev.getWord()));

        final List tagged= e.tag(Arrays.asList(new String[] { "run", "quickly", "zzz" }));
        // Both lambdas know "run"; the expected VB comes from the dictionary added second.
        assertEquals("VB", ((AmbiguityClass) tagged.get(0)).getTag());
        assertEquals("RB", ((AmbiguityClass) tagged.get(1)).getTag());
        assertEquals("???", ((AmbiguityClass) tagged.get(2)).getTag());
        assertEquals("zzz", ((AmbiguityClass) tagged.get(2)).getWordForm());
        // "quickly" is reported as unknown even though the guesser then tags it, so this listener
        // sees every dictionary miss.
        assertEquals(Arrays.asList(new String[] { "unknown word:quickly", "unknown word:zzz" }), unknown);
        assertEquals(Arrays.asList(new String[] { "unguessable word:zzz" }), unguessable);
    }
}
