package qtag;

import java.util.StringTokenizer;

/**
 * Splits input into tokens suitable for Qtag processing by inserting blanks
 * around punctuation characters.
 */

public class PreTokeniser {

	// candidate word boundary tokens

	public static final String PUNCT = "!\"\u00a3$%^&*()_+=#{}[];:'`/?,. \t\n";

	// Each token is preceded by a blank, except that ',', '.', '-' and '\''
	// stay joined to the surrounding tokens when directly followed by a
	// non-blank token (e.g. 1.5)

	public static String tokenise(final String s) {
		// The appended blank gives the last real token a whitespace follower, so a trailing ',' or
		// '.' is still split off. Delimiters come back as tokens.
		final StringTokenizer tokenizer = new StringTokenizer(s + ' ', PUNCT, true);
		String lastToken = " ";
		String thisToken = " ";
		boolean found = false;
		final StringBuffer buffer = new StringBuffer();

		while (tokenizer.hasMoreTokens()) {
			lastToken = thisToken;
			thisToken = tokenizer.nextToken();

			// '-' is not in PUNCT, so it only arrives as a token of its own when delimiters
			// surround it.
			if (",".equals(lastToken) || ".".equals(lastToken) || "-".equals(lastToken) || "'".equals(lastToken)) {
				if (Character.isWhitespace(thisToken.charAt(0))) {
					lastToken = " " + lastToken;
				} else {
					// Suppresses the blank before the next token, so "1.5" stays one token instead
					// of becoming "1 . 5".
					found = true;
				}

			} else {
				if (!found) {
					lastToken = " " + lastToken;
				}

				found = false;
			}

			buffer.append(lastToken);
		}

		if (!found) {
			thisToken = " " + thisToken;
		}

		buffer.append(thisToken);

		return buffer.toString();
	}

	public static void main(final String[] args) {
		for (int i = 0; i < args.length; i++) {
			System.out.println(tokenise(args[i]));
		}
	}
}
