package qtag;

/**
	A source of ambiguity classes for word forms, looked up by the Engine.
*/
public interface TaggerDictionary
{
	/**
	@return the ambiguity class of the word, or null if the word is not in the dictionary
	*/
	public AmbiguityClass lookup(String word);
}
