package qtag;

/**
	Guesses the part of speech of words which were not found in any dictionary.
*/
public interface Guesser
{

    /**
    Guesses should be in the form of an ambiguity class, not a single PoS tag.

    @return the guessed ambiguity class, or null if no guess can be made
    */
    public AmbiguityClass guess(String word);
}
