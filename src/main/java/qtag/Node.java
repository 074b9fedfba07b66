/*
 * Labelled node linking other nodes; its sum starts unset at -1.
 */
package qtag;

class Node
{
	String label;
	// linked Node objects
	Node[] links;
	int sum;
	
	private final void initialise()
	{
		sum = -1;
	}

	Node()
	{
		initialise();
	}
		

}
