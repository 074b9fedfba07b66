/*
 * Reads UTF-8 word=tags lines from a classpath resource or, failing that, a file into a Properties
 * table, and turns each found entry into a new AmbiguityClass. Lookup tries the word as given,
 * then lower-cased, then a key built from its last three letters.
 */
package qtag;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

class PropertyLexicon implements TaggerDictionary {
    private Properties lexicon = new Properties();
    private static final boolean DEBUG = false;

    PropertyLexicon(String filename) throws IOException {
	load(filename);
    }

    protected void load(String filename) throws IOException {
	// The name is first tried as a resource relative to this class, then as a file path.
	InputStream rawInStream = getClass().getResourceAsStream(filename);

	if (rawInStream == null) {
	    rawInStream = new FileInputStream(filename);
	    if (rawInStream == null)
		throw new IOException("File not found: " + filename);
	}

	BufferedInputStream lexiconIStream =
	    new BufferedInputStream(rawInStream);
	loadLexicon(lexiconIStream);
	lexiconIStream.close();
	rawInStream.close();
    }

    private void loadLexicon(InputStream lexiconIStream)
                                                    throws IOException
    {
	BufferedReader in = new BufferedReader(
				       new InputStreamReader(lexiconIStream, "UTF-8"));
	String line = in.readLine();
	int lineNo = 1;
	while (line != null) {
	    try {
		// Splitting at the last '=' lets a key hold '='. A line without '=' makes substring throw;
		// it is reported with its number and skipped.
		int backEqualsPos = line.lastIndexOf('=');
		String key = line.substring(0, backEqualsPos);
		String value = line.substring(backEqualsPos + 1);
		lexicon.put(key, value);
	    } catch (Exception ex) {
		System.err.println("Error in line " + lineNo + ": " + line);
	    }

	    // Read next line
	    line = in.readLine();
	    lineNo++;
	}
    }

    public AmbiguityClass lookup(String word) {
	return lookup(word, null);
    }
    
    public AmbiguityClass lookup(String word, AmbiguityClass ac) {
	String tagStr = lexicon.getProperty(word);
	if (tagStr == null) {
	    final String lcWord = word.toLowerCase();
	    // Try the lower-case form of the word;
	    tagStr = lexicon.getProperty(lcWord);
	    // Try a suffix
	    if (tagStr == null &&                    // No lex entry,
		word.length() > 4                     // and length > 4.
		) {
		// For "Running" the key is "_ing"; words of four characters or fewer skip this step.
		String suff = "_" +
		    lcWord.substring(lcWord.length() - 3);
		tagStr = lexicon.getProperty(suff);
	    }
	    if (tagStr == null)
		return null;
	}
	return new AmbiguityClass(tagStr);
    }

    private boolean isNumber(String w) {
	for (int i = 0; i < w.length(); i++) {
	    if ("/-+.,0123456789".indexOf(w.charAt(i)) < 0)
		return false;
	}
	return true;
    }
    
    /**
     * The first argument names the lexicon; each later argument is looked up and printed.
     */
    public static void main(String[] args) throws IOException {
	PropertyLexicon lex = new PropertyLexicon(args[0]);
	for (int i = 1; i < args.length; i++) {
	    System.out.println(args[i] + " => "+ lex.lookup(args[i]));
	}
    }
}
