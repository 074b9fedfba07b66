/*
 * Stores a word's ambiguity class as parallel arrays of candidate tags, integer frequencies and
 * probabilities, of which only the first size slots count. Probabilities start as each frequency
 * over the total; callers such as Engine rescale them with setProbability and then call sort,
 * which reorders all three arrays together. getInstance can reuse an object's arrays, and asEntry
 * writes the same tag-frequency text the string constructor reads.
 */
package qtag;

import java.io.Serializable;
import java.util.StringTokenizer;

public class AmbiguityClass implements Serializable
{
	final private static boolean DEBUG = false;

	private String myWordform;
	private String[] myTags;
	private int[] myFreqs;
	private double[] myProbs;
	/**
	 * Cached total of the frequencies; -1 marks it stale so sum() recounts it.
	 */
	private int mySum;
	/**
	 * May be smaller than the array lengths when getInstance reuses an object.
	 */
	private int size;
	
	public String asEntry()
	{
		final StringBuffer theBuf = new StringBuffer();
		
		for (int i=0; i < size; i++)
		{
			// Gives for example "NN 5 VB 3"; trim drops the leading blank.
			theBuf.append(' '+myTags[i]+' '+myFreqs[i]);
		}
		
		return theBuf.toString().trim();
	}

	// Bubble sort by descending probability
	public void sort()
	{
		boolean flag = true;
		
		while (flag)
		{
			flag = false;
			
			for (int i=1; i < size; i++)
			{
				// Strict less-than leaves equal probabilities in place, so ties keep their order;
				// all three arrays swap together to stay aligned.
				if (myProbs[i-1] < myProbs[i])
				{
					String tempTag = myTags[i];
					myTags[i] = myTags[i-1];
					myTags[i-1] = tempTag;
					int tempFreq = myFreqs[i];
					myFreqs[i] = myFreqs[i-1];
					myFreqs[i-1] = tempFreq;
					double tempProb = myProbs[i];
					myProbs[i] = myProbs[i-1];
					myProbs[i-1] = tempProb;
					flag = true;
				}
			}
		}
	}

	// Adds a small smoothing factor to every probability, then normalises
	private final void normaliseProbabilities()
	{
		double total = 0.0;
		
		for (int i = 0; i < size; i++)
		{
			// Example: 0.75 and 0.25 become 0.85 and 0.35, total 1.2, giving 0.7083 and 0.2917
			// after rounding to four places.
			myProbs[i] += 0.1;
			total += myProbs[i];
		}
				
		for (int i = 0; i < size; i++)
		{
			final double d = myProbs[i] / total;
			// Makes the number printable...
			myProbs[i] = Math.round(d*10000.0) / 10000.0;
		}
	}

	public String toString()
	{
		// Rewrites the stored probabilities, so each call shifts them again.
		normaliseProbabilities();
		
		final StringBuffer theBuf = new StringBuffer();
		
		if (myWordform != null) theBuf.append('\''+myWordform+'\'');
		for (int i=0; i < size; i++)
		{
			theBuf.append(' '+myTags[i]+" ["+myProbs[i]+']');
		}
		return theBuf.toString();
	}
	
	public void setWordForm(String myWordform)
	{
		this.myWordform = myWordform;
	}

	static AmbiguityClass getInstance(int size)
	{
		return getInstance(size, null);
	}

	static AmbiguityClass getInstance(int size, AmbiguityClass ac)
	{
		if (ac == null)
			return new AmbiguityClass(size);

		// Arrays are replaced only when too small; larger ones are kept and slots past size are
		// ignored.
		if (size > ac.myTags.length) {
			ac.myTags = new String[size];
			ac.myFreqs = new int[size];
			ac.myProbs = new double[size];
		}

		ac.size = size;
		ac.mySum = -1;

		return ac;
	}

	public String getWordForm()
	{
		return myWordform;
	}

	void setTag(int idx, String tag, int freq)
	{
		myTags[idx] = tag;
		myFreqs[idx] = freq;
		// The total is recounted over all size slots before dividing.
		mySum = -1;
		setProbability(idx, freq / (double)sum());
	}

	void setProbability(int idx, double prob)
	{
		myProbs[idx] = prob;
	}

	public String getTag(int idx)
	{
		if (idx < size)
		{
			return myTags[idx];
		} else {
			return null;
		}
	}

	public String getTag()
	{
		return getTag(0);
	}
	
	public int getFreq(int idx)
	{
		if (idx < size)
		{
			return myFreqs[idx];
		} else {
			return -1;
		}
	}
	
	public double getProbability(int idx)
	{
		return myProbs[idx];
	}
	
	private final int sum()
	{
		if (mySum > -1) return mySum;
		
		mySum = 0;
		for (int i=0; i < size; i++)
			mySum += myFreqs[i];
		return mySum;
	}
	
	public int size()
	{
		return size;
	}

	private final void initialise()
	{
		myWordform = null;
		myTags = null;
		myFreqs = null;
		myProbs = null;
		mySum = -1;
		size = 0;
	}
	
	public AmbiguityClass(String s)
	{
		initialise();
		
		// If no frequency has been ascribed, we give it a weight of 1
		if (s.indexOf(" ") == -1)
		{
			// "NN" becomes "NN 1", a single tag with probability 1.
			s += " 1";
		}
		
		final StringTokenizer st = new StringTokenizer(s);
		// Tokens pair as tag and frequency; "NN 5 VB 3" gives probabilities 0.625 and 0.375, and
		// an odd last token is dropped.
		size = st.countTokens() / 2;
		myTags = new String[size];
		myFreqs = new int[size];
		mySum = 0;
		for (int i=0; i < size; i++) 
		{
			myTags[i] = st.nextToken();
			myFreqs[i] = Integer.parseInt(st.nextToken());
			mySum += myFreqs[i];
		}
		myProbs = new double[size];
		for (int i=0; i < size; i++) 
		{
			setProbability(i, myFreqs[i] / (double)mySum);
		}
	}
	
	AmbiguityClass(String[] tags, int[] freqs)
	{
		initialise();
		
		// The given arrays are kept, not copied, so sort reorders the caller's arrays.
		myTags = tags;
		myFreqs = freqs;
		myProbs = new double[myTags.length];
		mySum = 0;
		size = myTags.length;
		for (int i=0; i < size; i++) 
		{
			mySum += myFreqs[i];
		}
		for (int i=0; i < size; i++) 
		{
			setProbability(i, getFreq(i) / (double)mySum);
		}
	}

	private AmbiguityClass(int size)
	{
		initialise();
		myTags = new String[size];
		myFreqs = new int[size];
		myProbs = new double[size];
		this.size = size;
	}

}
