/*
 * Checks how Args hands out command-line values. Each named option, and each positional value read
 * at index 0, is consumed by the read, so a second read gives a different result. prune returns
 * the words left after the options and their values are removed. A missing option, or one with no
 * value after it, falls back to the supplied default.
 */
package cortex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArgsTest {

    @Test
    public void optionsAreConsumedAndPositionsReadAfterThem() {
        final Args args= new Args(new String[] { "-v", "in.txt", "-n", "3", "-o", "out.txt", "-s", "x", "more" });
        assertTrue(args.getBoolean("v"));
        // The first getBoolean consumed "-v", so asking for it again yields false.
        assertFalse(args.getBoolean("v"));
        assertEquals(3, args.getInt("n", 1));
        assertEquals("out.txt", args.getString("o"));
        assertEquals('x', args.getChar("s"));
        assertEquals(7, args.getInt("missing", 7));
        // "3", "out.txt" and "x" were taken as option values, leaving only the two plain words.
        assertArrayEquals(new String[] { "in.txt", "more" }, args.prune());
        assertEquals("in.txt", args.getString(0));
        // Reading index 0 removed "in.txt", so "more" has moved to index 0.
        assertEquals("more", args.getString(0));
        assertEquals("none", args.getString(0, "none"));
        assertNull(args.getString(5));
    }

    @Test
    public void anOptionWithoutItsValueGivesTheDefault() {
        assertEquals("def", new Args(new String[] { "a", "-o" }).getString("o", "def"));
        assertEquals('d', new Args(new String[] { "-c" }).getChar("c", 'd'));
        assertEquals(4, new Args(new String[] { "a", "-n" }).getInt("n", 4));
    }
}
