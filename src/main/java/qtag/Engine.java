package qtag;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Engine
{
	private List myDictionaries;
	private TransitionMatrix myMatrix;
	private Guesser myGuesser;
	private TagEventListener unknownListener;
	private TagEventListener unguessableListener;

	// placeholder for the positions before the first word
	private AmbiguityClass dummy;
	private AmbiguityClass t1;	// Two tags before
	private AmbiguityClass t2;	// One tag before
	private AmbiguityClass t3;	// Present tag
	
	public void reset()
	{
		t1 = dummy;
		t2 = dummy;
		t3 = dummy;
	}
		
	/**
		Add a dictionary to the engine. Dictionaries have a priority of last-added-first-checked.
	*/
	public void addDictionary(TaggerDictionary dict)
	{
		// Inserting at index 0 makes lookup try the newest dictionary first.
		myDictionaries.add(0, dict);
	}
	
	/**
		Add a transition matrix to the engine.  Only one transition matrix can be assigned to
		the engine at any one time.
	*/
	public void setMatrix(TransitionMatrix mat)
	{
		myMatrix = mat;
	}
	
	/**
		Optional guesser; will guess at the ambiguity class of words which are not found in
		the dictionary.
	*/
	public void setGuesser(Guesser theGuesser)
	{
		myGuesser = theGuesser;
	}
	
	public TagEventListener setUnknownWordsListener(TagEventListener tel)
	{
		// The previous listener is returned so a caller can restore it.
		TagEventListener retval = unknownListener;
		unknownListener = tel;
		return retval;
	}
	
	public TagEventListener setUnguessableWordsListener(TagEventListener tel)
	{
		TagEventListener retval = unguessableListener;
		unguessableListener = tel;
		return retval;
	}
	
	private final void processTriplet(AmbiguityClass t1, AmbiguityClass t2, AmbiguityClass t3)
	{
		for (int i=0; i < t3.size(); i++)
		{
			final double theProb = t3.getProbability(i);
			// Score is the matrix frequency times the squared lexical probability. The context is
			// the top tag of each earlier class, which is already sorted best-first.
			t3.setProbability(i, myMatrix.getFrequency(t1.getTag(), t2.getTag(), t3.getTag(i)) * theProb * theProb);
		}
		t3.sort();
	}

	/**
		Looks up a word in the dictionaries, falling back to the guesser.
		
		@return found or guessed ambiguity class
	*/
	private final AmbiguityClass lookup(String queryStr)
	{
		AmbiguityClass theClass = null;
	
		Iterator it = myDictionaries.iterator();
		while (it.hasNext())
		{
			TaggerDictionary dict = (TaggerDictionary) it.next();
			theClass = dict.lookup(queryStr);
			if (theClass != null)
			{
				theClass.setWordForm(queryStr);
				return theClass;
			}
		}
		
		// Fired before the guesser is tried, so words the guesser does handle are still reported
		// as unknown.
		fireUnknownWordEvent(queryStr);
		
		if (myGuesser != null)
		{
			theClass = myGuesser.guess(queryStr);
			if (theClass != null)
			{
				theClass.setWordForm(queryStr);
				return theClass;
			}
		}
		
		fireUnguessableWordEvent(queryStr);
		// A fresh "??? 1" class for each word, because processTriplet rescales it and it stays in
		// the output.
		theClass = new AmbiguityClass("??? 1");
		theClass.setWordForm(queryStr);

		return theClass;
	}
	
	private final void fireUnknownWordEvent(String queryStr)
	{
		if (unknownListener == null)
		{
			return;
		}
		TagEvent theEvent = new TagEvent(this, "unknown word", queryStr);
		unknownListener.receive(theEvent);
	}
	
	private final void fireUnguessableWordEvent(String queryStr)
	{
		if (unguessableListener == null)
		{
			return;
		}
		TagEvent theEvent = new TagEvent(this, "unguessable word", queryStr);
		unguessableListener.receive(theEvent);
	}

	/**
		Instructs the engine to tag a list of tokens (words and punctuation).
		
		@return a List of AmbiguityClass objects
	*/
	public List tag(List words)
	{
		List output = new LinkedList();
		
		Iterator it = words.iterator();
		while (it.hasNext())
		{
			// myMatrix must be set before tagging, or processTriplet throws NullPointerException.
			// t1 and t2 carry over between calls until reset().
			t3 = lookup((String)it.next());
			processTriplet(t1, t2, t3);
			output.add(t3);
			t1 = t2;
			t2 = t3;
		} // next input word for tagging
		
		return output;
	}
	
	private final void initialise()
	{
		myDictionaries = new LinkedList();
		myMatrix = null;
		myGuesser = null;
		unknownListener = null;
		unguessableListener = null;
		// The first two words of a run are scored against this "???" history.
		dummy = new AmbiguityClass("??? 1");
		t1 = dummy;
		t2 = dummy;
		t3 = dummy;
	}
	
	public Engine()
	{
		initialise();
	}

}
