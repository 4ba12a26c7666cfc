/*
 * Contract for anything that turns a feed into a list of Message objects.
 */
package com.jw.android.spl;

import java.util.List;

public interface FeedParser {

	List<Message> parse();
	
		
}
