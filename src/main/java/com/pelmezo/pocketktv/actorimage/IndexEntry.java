/*
 * Holds one index record's trimmed name and image data offset.
 */
package com.pelmezo.pocketktv.actorimage;

class IndexEntry
{
	String name;
	int offset;
	final ActorImageReader owner;
	
	IndexEntry(ActorImageReader reader)
	  {
	    owner = reader;
	  }
}
