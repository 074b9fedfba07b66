package qtag;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
	Tag trigram counts, read from lines of the form "TAG1 TAG2 TAG3 count" and held as a tree of
	Nodes: the root links to the first tags, each of those to the second tags, and each of those
	to the third tags, whose sum is their count.
*/
public class TransitionMatrix
{
	private Node root;

	/**
		@return how often t3 follows t1 t2, relative to all tags seen after t1 t2; 0 when unseen
	*/
	public double getFrequency(String t1, String t2, String t3)
	{
		// find returns null for a null parent, so an unseen t1 or t2 yields a null context and a
		// null leaf.
		final Node context = find(find(root, t1, false), t2, false);
		final Node leaf = find(context, t3, false);

		if (leaf == null)
		{
			return 0.0;
		}
		// -1 marks a context total not yet computed. It is filled on first use and then cached.
		// Counts are only added in the constructor, so the cache never goes stale.
		if (context.sum == -1)
		{
			context.sum = 0;
			for (int i=0; i < context.links.length; i++)
			{
				context.sum += context.links[i].sum;
			}
		}
		// E.g. "A B C 3", "A B D 1", "A B C 2": C sums to 5, the context to 6, giving 5/6.
		return leaf.sum / (double)context.sum;
	}

	/**
		@return the node linked from parent with the given label, a new one if create is set, or
			null
	*/
	private final Node find(Node parent, String label, boolean create)
	{
		if (parent == null)
		{
			return null;
		}
		// Linear search; labels are unique among siblings because a child is only created when
		// none matches.
		for (int i=0; i < parent.links.length; i++)
		{
			if (parent.links[i].label.equals(label))
			{
				return parent.links[i];
			}
		}
		if (!create)
		{
			return null;
		}
		final Node child = new Node();
		child.label = label;
		child.links = new Node[0];
		// The array grows by one per new child, keeping insertion order.
		final Node[] links = new Node[parent.links.length + 1];
		System.arraycopy(parent.links, 0, links, 0, parent.links.length);
		links[parent.links.length] = child;
		parent.links = links;
		return child;
	}

	/**
		Loads the counts from a classpath resource, or else a file. A line that does not hold three
		tags and a count is reported and skipped; a repeated trigram adds to its count.
	*/
	public TransitionMatrix(String filename) throws IOException
	{
		root = new Node();
		root.links = new Node[0];

		// The name is tried as a classpath resource first, then as a file path.
		InputStream rawInStream = getClass().getResourceAsStream(filename);
		if (rawInStream == null)
		{
			rawInStream = new FileInputStream(filename);
		}
		final BufferedReader in = new BufferedReader(new InputStreamReader(rawInStream, "UTF-8"));
		int lineNo = 1;
		// lineNo advances in the loop update, so it stays right after a skipped line.
		for (String line = in.readLine(); line != null; line = in.readLine(), lineNo++)
		{
			try
			{
				final StringTokenizer st = new StringTokenizer(line);
				final String t1 = st.nextToken(), t2 = st.nextToken(), t3 = st.nextToken();
				// A line with fewer than four tokens throws here, before any node is created. A
				// bad line therefore leaves no partial path. Tokens after the count are ignored.
				final int count = Integer.parseInt(st.nextToken());
				final Node leaf = find(find(find(root, t1, true), t2, true), t3, true);
				// A leaf starting at the -1 marker counts from 0. A repeated trigram adds to the
				// earlier count.
				leaf.sum = Math.max(leaf.sum, 0) + count;
			} catch (Exception ex) {
				System.err.println("Error in line " + lineNo + ": " + line);
			}
		}
		in.close();
	}
}
