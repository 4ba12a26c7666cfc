/*
 * Parses an XML feed from getInputStream into a list of Message objects, one for each "item"
 * element found anywhere in the document. Before the items, it copies the first
 * openSearch:totalResults and openSearch:itemsPerPage texts into static fields, so every instance
 * and every later caller sees the values from the latest feed that had them. Each item is read by
 * walking its direct children by tag name. Title, link, pubDate and img must have a text value or
 * the item is dropped. The other recognised children fill optional fields, and the description is
 * cut down to plain text. Any exception during parsing makes parse return null instead of a
 * partial list.
 */
package com.jw.android.spl;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomFeedParserForVideo extends BaseFeedParser {

	/**
	 * Static, so one parse overwrites it for all instances. It is only assigned when the element
	 * exists, so a feed without it keeps the previous feed's value, and it stays null until some
	 * feed supplies it.
	 */
	public static String totalResults = null;
    public static String itemsPerPage = null;
	
	/**
	 * The URL is handed to the base class, which supplies the stream that parse reads.
	 */
	protected DomFeedParserForVideo(String feedUrl) {
        super(feedUrl);
    }

	/**
	 * Returns the parsed items in document order. The list is empty when the feed has no usable
	 * items, and the result is null when anything throws, including a missing attribute read
	 * below.
	 */
	public List<Message> parse() {

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// Turns off loading of external general and parameter entities; setFeature throws for
			// parsers that do not recognise the feature, which the catch below absorbs.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// Not every parser knows these features; its defaults apply then
		}
		// Entity references stay in the tree as reference nodes instead of being replaced by their
		// text. Such a node as a title's first child has a null node value, which drops the item
		// below.
		dbf.setExpandEntityReferences(false);
		List<Message> messages = new ArrayList<Message>();
		// Set only by the catch; checked after the try so that a failure anywhere turns the whole
		// result into null.
		boolean bHasException = false;
		
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Reads and parses the entire stream into memory before any element is inspected.
            Document dom = db.parse(this.getInputStream());
            Element docEle = dom.getDocumentElement();
            
            // Get the totalResults feeds 
            NodeList totalResultsNodeList = docEle.getElementsByTagName("openSearch:totalResults");
            
            // The factory is not set namespace-aware, so the prefixed name
            // "openSearch:totalResults" is matched literally as written in the feed; only the
            // first match is used.
            if (totalResultsNodeList != null && totalResultsNodeList.getLength() > 0) {
            	totalResults = totalResultsNodeList.item(0).getTextContent();
            }
            
            // Get the itemsPerPage feeds 
            NodeList itemsPerPageNodeList = docEle.getElementsByTagName("openSearch:itemsPerPage");
            
            if (itemsPerPageNodeList != null && itemsPerPageNodeList.getLength() > 0) {
            	itemsPerPage = itemsPerPageNodeList.item(0).getTextContent();
            }
            
            
            // Get the item feeds 
            NodeList nl = docEle.getElementsByTagName("item");
            if (nl != null && nl.getLength() > 0) {
                // getElementsByTagName searches all descendants, so an item nested at any depth is
                // processed, in document order.
                for (int i = 0 ; i < nl.getLength(); i++) {
                    
                	Message msg = new Message();
                	if(msg != null)
                	{
                		// Set when a required child lacks a text value; the item is then left out
                		// of the result.
                		boolean bSkip = false;
	                    Node item = nl.item(i);
	                    // Child nodes include whitespace text nodes named "#text"; they match no
	                    // branch below and are skipped.
	                    NodeList infos = item.getChildNodes();
	                    
	                    Log.d("WorldNews", String.format("item %1$d",i) + item.toString());
	                    
	                    
	                    for(int j = 0; j < infos.getLength(); j++)
	                    {
	                    	Node note = infos.item(j);
		                    String name = note.getNodeName();

		                    
		                    Log.d("WorldNews", "Note name = " + name);
		                    
		                    // Tag names are compared without case, so "TITLE" and "title" are
		                    // treated alike. When a tag repeats, the last occurrence wins.
		                    if(name.equalsIgnoreCase("title"))
		                    {
		                    	// A title with no child node or a null node value drops just this
		                    	// item.
		                    	String value = note.getFirstChild() == null ? null : note.getFirstChild().getNodeValue();
		                    	if(value == null)
		                    	{
		                    		Log.d("WorldNews", "value is null");
		                    		bSkip = true;
		                    		// Leaving the child loop here means children after the empty
		                    		// title are never read, and the partly filled message is
		                    		// discarded.
		                    		break;
		                    	}
		                    	msg.setTitle(value);
		                    }
		                    else if(name.equalsIgnoreCase("link"))
		                    {
		                    	String value = note.getFirstChild() == null ? null : note.getFirstChild().getNodeValue();
		                    	if(value == null)
		                    	{
		                    		Log.d("WorldNews", "value is null");
		                    		bSkip = true;
		                    		break;
		                    	}
		                    	msg.setLink(value);
		                    }
		                    else if(name.equalsIgnoreCase("yt:statistics"))
		                    {
		                    	NamedNodeMap attribs =  note.getAttributes();
		                    	Node viewCountNode = attribs.getNamedItem("viewCount");
		                    	// A yt:statistics element without a viewCount attribute makes
		                    	// getNamedItem return null, and this call then throws, which turns
		                    	// the whole parse result into null.
		                    	String viewCount = viewCountNode.getNodeValue();
		                    	msg.setViewCount(viewCount);
		                    }
		                    else if(name.equalsIgnoreCase("media:group"))
		                    {
		                    	// Only the direct children of media:group are examined; the video
		                    	// id and the thumbnail are taken from here.
		                    	NodeList subnodes = note.getChildNodes();
		                    	for (int k = 0 ; k < subnodes.getLength(); k++) {
		                    		Node mediaP = subnodes.item(k);
		                    		String mediaGname = mediaP.getNodeName();
		                    		
		                    		if(mediaGname.equalsIgnoreCase("yt:videoid"))
		                    		{
		                    			String videoID = mediaP.getTextContent();
		                    			// getTextContent joins all text below yt:videoid, so an
		                    			// empty element gives an empty string rather than null.
		                    			msg.setYVideoLink(videoID);
		                    		}
		                    		else if(mediaGname.equalsIgnoreCase("media:thumbnail"))
		                    		{
		                    			NamedNodeMap attribs =  mediaP.getAttributes();
			                    		Node thumbNameNode = attribs.getNamedItem("yt:name");
			                    		String thumbName = thumbNameNode.getNodeValue();
			                    		// Only the thumbnail whose yt:name is "default" is kept. A
			                    		// thumbnail without yt:name or url throws and voids the
			                    		// whole parse.
			                    		if(thumbName.equalsIgnoreCase("default"))
			                    		{
			                    			String imageUrl = attribs.getNamedItem("url").getNodeValue();
			                    			msg.setImgLink(imageUrl);
			                    		}
		                    		}
		                    	}
		                    }
		                    else if(name.equalsIgnoreCase("description"))
		                    {
		                    	// Child values are appended whole until the text passes 200
		                    	// characters, so the builder can end up longer. For example,
		                    	// pieces of 150 and 120 characters give 270 and stop the loop.
		                    	StringBuilder builder = new StringBuilder();
		                    	NodeList chars = note.getChildNodes();
		                        for (int x = 0 ; x < chars.getLength(); x++) {
		                            builder.append(chars.item(x).getNodeValue());
		                            if (builder.length() > 200) {
		                                break;
		                            }
		                        }
		                        
		                        // Prefer the image's alt text, then cut the text at the first markup fragment
		                        int altIndex = builder.indexOf("alt=");
		                        int endIndex = 0;
		                        String newStr = "";
		                        boolean bHasSubString = false;
		                        if (altIndex != -1)
		                        {
		                        	// altIndex + 5 steps over the five characters of alt=" so the
		                        	// search for the closing quote starts inside the value. In
		                        	// `<img alt="Goal" src=...>`, alt= is at 5, the text starts at
		                        	// 10, and newStr becomes "Goal".
		                        	endIndex = builder.indexOf("\"", altIndex + 5);
		                        	Log.d("WorldNews", String.format("altIndex = %1$d, endIndex = %2$d, textLength = %3$d",altIndex, endIndex, builder.length()));

		                        	// Without a closing double quote after alt=, the alt text is
		                        	// ignored and the cutting below works on the full builder.
		                        	if(endIndex != -1)
		                        	{
		                        		newStr =  builder.substring(altIndex + 5, endIndex);
		                        		bHasSubString = true;
		                        	}
		                        }
		                        
		                        // Each of the following blocks cuts at the first marker it finds.
		                        // Once bHasSubString is true, markers are searched in newStr;
		                        // until then, the builder is searched and the text before the
		                        // marker becomes newStr. The markers are matched exactly, with case.
		                        if (bHasSubString == true)
		                        {
		                        	// Upper-case "<A HREF" and lower-case "<a href" further down
		                        	// are separate steps, because indexOf matches case exactly.
		                        	int i2 = newStr.indexOf("<A HREF");
                            	
			                        if (i2 != -1)
		                            {
		                          		newStr = newStr.substring(0, i2);
		                        	}
		                        }
		                        else
		                        {
		                        	// Example with no alt text: for "Hat trick <p>more", this
		                        	// finds nothing, the "<p>" step finds index 10, and newStr
		                        	// becomes "Hat trick " with bHasSubString set for all later
		                        	// steps.
		                        	int i2 = builder.indexOf("<A HREF");
                            	
		                        	if (i2 != -1)
		                        	{
		                        		newStr = builder.substring(0, i2);
		                        		bHasSubString = true;
		                        	}
		                        }
                            
		                        if (bHasSubString == true)
		                        {
		                        	int i2 = newStr.indexOf("<p>");
                        		
                        			if (i2 != -1)
                        			{
                        				newStr = newStr.substring(0, i2);
                        			}
		                        }
		                        else
		                        {
		                        	int i2 = builder.indexOf("<p>");
		                        	
		                        	if (i2 != -1)
		                        	{
		                        		newStr = builder.substring(0, i2);
		                        		bHasSubString = true;
		                        	}
		                        }
                        
		                        if (bHasSubString == true)
		                        {
		                        	int i2 = newStr.indexOf("<img");
                    			
		                        	if (i2 != -1)
		                        	{
		                        		newStr = newStr.substring(0, i2);
		                        	}	                      			
		                        }
		                        else
		                        {
		                        	int i2 = builder.indexOf("<img");
		                        
		                        	if (i2 != -1)
		                        	{
		                        		newStr = builder.substring(0, i2);
		                        		bHasSubString = true;
		                        	}
		                        }
		                        
		                        if (bHasSubString == true)
		                        {
		                        	int i2 = newStr.indexOf("<em");
		                    			
		                        	if (i2 != -1)
		                        	{
		                        		newStr = newStr.substring(0, i2);
		                        	}	                      			
		                        }
		                        else
		                        {
		                        	int i2 = builder.indexOf("<em");
		                        
		                        	if (i2 != -1)
		                        	{
		                        		newStr = builder.substring(0, i2);
		                        		bHasSubString = true;
		                        	}
		                        }
		                        
		                        if (bHasSubString == true)
		                        {
		                        	int i2 = newStr.indexOf("<a href");
		                    	
		                        	if (i2 != -1)
		                        	{
		                        		newStr = newStr.substring(0, i2);
		                        	}
		                        }
		                        else
		                        {
		                        	int i2 = builder.indexOf("<a href");
		                        
		                        	if (i2 != -1)
		                        	{
		                        		newStr = builder.substring(0, i2);
		                        		bHasSubString = true;
		                        	}
		                        }
		                        
		                        if (bHasSubString == true)
		                        {
		                        	int i2 = newStr.indexOf("<div style");
		                    	
		                        	if (i2 != -1)
		                        	{
		                        		newStr = newStr.substring(0, i2);
		                        	}
		                        }
		                        else
		                        {
		                        	int i2 = builder.indexOf("<div style");
		                        
		                        	if (i2 != -1)
		                        	{
		                        		newStr = builder.substring(0, i2);
		                        		bHasSubString = true;
		                        	}
		                        }
		                        
		                       if (bHasSubString == true)
		                        {
		                        	// The marker includes the trailing apostrophe, so "Add to
		                        	// digg" without it is not cut.
		                        	int i2 = newStr.indexOf("Add to digg'");
		                    	
		                        	if (i2 != -1)
		                        	{
		                        		newStr = newStr.substring(0, i2);
		                        	}
		                        }
		                        else
		                        {
		                        	int i2 = builder.indexOf("Add to digg'");
		                        
		                        	if (i2 != -1)
		                        	{
		                        		newStr = builder.substring(0, i2);
		                        		bHasSubString = true;
		                        	} 
		                        }
		                        
		                        // newStr can be empty when a marker sits at index 0; the
		                        // description is then set to the empty string rather than left
		                        // unset.
		                        if (bHasSubString == true)
		                        {
		                        	 if (newStr.length() > 0)
		      		                {
		                        		// Text longer than 200 characters keeps its first 199 plus
		                        		// "...", so a 250-character text becomes 202 characters.
		                        		if (newStr.length() > 200)
		                        		{
		                        			 msg.setDescription(newStr.substring(0,199) +"...");
		                        		}
		                        		else
		                        		{
		                        			msg.setDescription(newStr);
		                        		}
		      		                }
		      		                else
		      		                {
		      		                	 msg.setDescription("");
		      		                }  
		                        }
		                        else if (builder.length() > 0)
		                        {
		                        	if (builder.length() > 200)
		                        	{
		                        		msg.setDescription(builder.substring(0,199)+"...");
		                        	}
		                        	else
		                        	{
		                        		msg.setDescription(builder.toString());                        		
		                        	}
		                        }
		                        
		                        // Searched in the raw description text, independent of the cutting
		                        // above. Its result replaces any image set earlier in this item,
		                        // such as the default thumbnail.
		                        int index = builder.indexOf("img src=");
		                        
		                        if(index != -1)
		                        {
		                        	int endindex = builder.indexOf("?", index+8);
		                        	if(endindex != -1)
		                        	{
		                        		String imgUri = builder.substring(index+9,endindex);
		        						
		        						if (imgUri != null && imgUri.length() > 0) {
		        							msg.setImgLink(imgUri);
		        						}
		                        	}
		                        }
		                    }
		                    else if(name.equalsIgnoreCase("pubDate"))
		                    {
		                    	// Same rule as title: a pubDate with no text value drops the item
		                    	// and stops reading its other children.
		                    	String value = note.getFirstChild() == null ? null : note.getFirstChild().getNodeValue();
		                    	if(value == null)
		                    	{
		                    		Log.d("WorldNews", "value is null");
		                    		bSkip = true;
		                    		break;
		                    	}
		                    	msg.setDate(value); 
		                    }
		                    else if(name.equalsIgnoreCase("img"))
		                    {
		                    	String value = note.getFirstChild() == null ? null : note.getFirstChild().getNodeValue();
		                    	if(value == null)
		                    	{
		                    		Log.d("WorldNews", "value is null");
		                    		bSkip = true;
		                    		break;
		                    	}
		                    	// A later img child replaces any image link set by a thumbnail or
		                    	// description earlier in the same item.
		                    	msg.setImgLink(value); 
		                    }
		                }
	                    // Only items that passed every required-field check are added.
	                    if (bSkip == false)
	                    {
	                    	messages.add(msg);
	                    }
                	}
                }
            }
        } catch (Exception e) {
        	bHasException = true;
        }
        
        if (bHasException == true)
        {
        	// A null result lets callers tell a failed parse apart from a feed that simply had no
        	// items.
        	messages = null;
        }
        
        return messages;
    }
}
