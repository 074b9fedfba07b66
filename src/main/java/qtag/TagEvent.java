package qtag;

import java.util.EventObject;

/**
	Reports a word the Engine met, e.g. an "unknown word" or an "unguessable word".
*/
public class TagEvent extends EventObject
{
	private String myKind;
	private String myWord;

	/**
	 * Kind is free text, e.g. "unknown word" or "unguessable word".
	 */
	public TagEvent(Object source, String kind, String word)
	{
		super(source);
		myKind = kind;
		myWord = word;
	}

	public String getKind()
	{
		return myKind;
	}

	public String getWord()
	{
		return myWord;
	}
}
