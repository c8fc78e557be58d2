/*
 * Orders IndexEntry objects by name, breaking ties by ascending offset, so findIndex can rely on
 * loadIndex's sorted entries.
 */
package com.pelmezo.pocketktv.actorimage;

import java.util.Comparator;

class EntryComparator implements Comparator
{
	final ActorImageReader owner;
	
	EntryComparator(ActorImageReader reader)
	  {
	    owner = reader;
	  }

	  public int compare(Object o1, Object o2)
	  {
	    IndexEntry entry1 = (IndexEntry)o1;
	    IndexEntry entry2 = (IndexEntry)o2;
	    int result = entry1.name.compareTo(entry2.name);
	    if (result == 0)
	      result = entry1.offset - entry2.offset;
	    return result;
	  }
}
