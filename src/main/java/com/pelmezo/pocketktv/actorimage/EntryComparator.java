package com.pelmezo.pocketktv.actorimage;

import java.util.Comparator;

class EntryComparator implements Comparator
{
	final ActorImageReader owner;
	
	EntryComparator(ActorImageReader paramActorImageReader)
	  {
	    owner = paramActorImageReader;
	  }

	  public int compare(Object paramObject1, Object paramObject2)
	  {
	    IndexEntry entry1 = (IndexEntry)paramObject1;
	    IndexEntry entry2 = (IndexEntry)paramObject2;
	    int result = entry1.name.compareTo(entry2.name);
	    if (result == 0)
	      result = entry1.offset - entry2.offset;
	    return result;
	  }
}
