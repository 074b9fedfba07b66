package cortex.util;

import java.io.PrintStream;

/** Holds command line arguments and allows easy access to them
	
*/

public class Args
{

	/** Command line arguments
	*/
	String[] myArgs;

	/** Dumps the content of command line arguments to a stream
	*/
	public void dump(PrintStream out)
	{
		int i=0;
		for (; i < myArgs.length; i++)
		{
			// Slots freed by consumed options print as "null".
			out.println(""+i+". "+myArgs[i]);
		}
	}

	/** Search for a given command argument
	@param opt Name of the command argument (without leading '-')
	@return Index of the argument <code>opt</code> in the list of the command arguments. -1 is returned,
		      if the argument was not provided.
	*/
	private final int find(String opt)
	{
		int idx=0;
		// Consumed entries are shifted to the end as nulls, so the first null marks the end of the
		// live arguments.
		for  (;(idx < myArgs.length)&&(myArgs[idx]!=null); idx++)
		{
			if ((myArgs[idx].startsWith("-"))&&(opt.equals(myArgs[idx].substring(1))))
			{
				return idx;
			}
      	}
      	return -1;
	}

	/** Deletes an element from the list of command arguments.
	@param idx Index of the element to delete
	*/
	private final void delete(int idx)
	{
		// The array never shrinks. The tail slot gets null and prune() trims it later.
		for (int l_idx=idx; l_idx < myArgs.length -1; l_idx++)
		{
			myArgs[l_idx]=myArgs[l_idx+1];
		}
		myArgs[myArgs.length-1]=null;
	}

	/**
		Deletes unused elements from the args array.
	*/
	public String[] prune()
	{
		if (myArgs.length == 0)
		{
			return myArgs;
		}

		// Keeps the prefix up to the last non-null slot, e.g. ["a", null, null] yields ["a"]. An
		// empty array is returned as is.
		int i=myArgs.length -1;

		while ((i >= 0)&&(myArgs[i]==null))
		{
			i--;
		}

		String[] retval=new String[i+1];

		for (int l_i=0; l_i < retval.length; l_i++)
		{
			retval[l_i]=myArgs[l_i];
		}

		return retval;
	}

	/** 
		Get a string parameter
		@return Null if argument not found.
	*/
	public String getString(String opt)
	{
		return getString(opt, null);
	}

	/** 
		Get a String from the command line, with specified position
		@return Null if argument not found
	*/
	public String getString(int pos)
	{
		return getString(pos, null);
	}

	/** 
		Get a char from the command line argument.
		@return With empty space, if argument not found.
	*/

	public char getChar(String opt)
	{
		return getChar(opt, ' ');
	}

	/** 
		Get a string parameter, with specified position
		@return defaultVal if argument not found.
	*/
	public String getString(int pos, String defaultVal)	
	{
		// pos counts live arguments after earlier removals. A slot that was already consumed
		// yields defaultVal.
		if ((pos >= myArgs.length)||(myArgs[pos]==null))
		{
			return defaultVal;
		}
		String retval=myArgs[pos];
		delete(pos);
		return retval;
	}

	/** 
		Get a string parameter
		@return defaultVal if argument not found.
	*/
	public String getString(String opt, String defaultVal)	
	{
		int idx=find(opt);
		if (idx < 0)
		{
			return defaultVal;
		}
		// Removing the flag shifts its value into idx, e.g. ["-o", "out"] becomes ["out", null]
		// and "out" is returned.
		delete(idx);
		if (myArgs[idx]==null)
		{
			return defaultVal;
		}
		String retval=myArgs[idx];
		delete(idx);
		return retval;
	}

	/** 
		Get a char from command line parameter.
		@return defaultVal if argument not found.
	*/
	public char getChar (String opt, char defaultVal)
	{
		int idx=find(opt);

		if (idx < 0)
		{
			return defaultVal;
		}
		delete(idx);
		if (myArgs[idx]==null)
		{
			return defaultVal;
		}
		String retval=myArgs[idx];
		delete(idx);
		return retval.charAt(0);
	}

	/** Same as getInt(String opt, int defaultVal) except that the default value is set to -1.
	*/
	public int getInt (String opt)
	{
		return getInt(opt, -1);
	}

	/** 
		Gets an integer parameter
		@return defaultVal if argument not found.
	*/
	public int getInt(String opt, int defaultVal)	
	{
		int idx=find(opt);
		if (idx < 0)
		{
			return defaultVal;
		}
		delete(idx);		
		if (myArgs[idx]==null)
		{
			return defaultVal;
		}	
		// A non-numeric value throws NumberFormatException after the flag has already been
		// removed.
		int retval=Integer.parseInt(myArgs[idx]);
		delete(idx);
		return retval;
	}

	/** Tests for the presence of a command argument.
	@param opt Name of command argument
	@return <code>TRUE</code> if argument is present, <code>FALSE</code> otherwise.
	*/
	public boolean getBoolean(String opt)
	{
		int idx=find(opt);

		if (idx < 0)
		{
			return false;
		}
		// The flag is consumed, so a second call for the same option returns false.
		delete(idx);
		return true;
	}

	/** Sets internal variables to defaults.
	*/
	private final void initialise()
	{
		myArgs=null;
	}

	/** Constructor with String array
	@param args Arguments
	*/
	public Args(String[] args)
	{
		initialise();
		// The caller's array is stored and edited in place by every getter.
		myArgs=args;
	}
}
