package qtag;

/**
	Receives the events the Engine fires for words it cannot find or guess.
*/
public interface TagEventListener
{
	/**
	 * Called once per word for each event the Engine fires.
	 */
	public void receive(TagEvent event);
}
