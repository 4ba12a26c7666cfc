/*
 * Parses an RSS-style XML feed into a list of Message objects with the DOM API. The whole stream
 * from the base parser is read into a document, then each item element is visited and its title,
 * link, publication date, image link and a shortened description are copied into a new Message. An
 * item whose title, link, pubDate or img child has no text is left out. Any exception makes the
 * whole call return null instead of a partial list, so callers must check for null.
 */
package com.jw.android.spl;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomFeedParser extends BaseFeedParser {

  /**
   * The feed address is handed to the base parser, which supplies the input stream.
   */
  protected DomFeedParser(String feedUrl) {
    super(feedUrl);
  }
  
  /**
   * Opens the stream and parses it once per call. getElementsByTagName searches the whole tree, so
   * nested item elements are collected too.
   */
  public List<Message> parse() {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    List<Message> messages = new ArrayList<Message>();
    boolean bHasException = false;
    try {
      DocumentBuilder builder = factory.newDocumentBuilder();
      // A network or XML error here throws, and the catch below turns it into a null result.
      Document dom = builder.parse(this.getInputStream());
      Element root = dom.getDocumentElement();
      NodeList items = root.getElementsByTagName("item");
      
     for (int i=0;i<items.getLength();i++){
          Message message = new Message();
          boolean bComplete = true;
          if(message != null)
          {
	          Node item = items.item(i);
	          // Only direct children of the item are inspected. Whitespace text nodes also appear
	          // among them, but their names match no branch and they are skipped.
	          NodeList properties = item.getChildNodes();
	          Log.d("WorldNews", "item "+String.format("%1$d", i)+item.toString());
	          
	          for (int j=0;j<properties.getLength();j++) {
	            Node property = properties.item(j);
	            String name = property.getNodeName();
	            Log.d("WorldNews", "Note name = "+name);
	            if (name.equalsIgnoreCase("title")) {
	              // Uses only the first child's value, so markup inside a title would give just
	              // the leading text node. A title with no text marks the item incomplete, and the
	              // break skips its remaining children.
	              String value = property.getFirstChild() == null ? null : property.getFirstChild().getNodeValue();
	              if(value != null)
	              {
                	message.setTitle(value);
	              }
	              else
	              {
                	Log.d("WorldNews", "value is null");
		            bComplete = false;
	            	break;
	              }
	            } else if (name.equalsIgnoreCase("link")) {
	              String value = property.getFirstChild() == null ? null : property.getFirstChild().getNodeValue();
	              if(value != null)
	              {
                	message.setLink(value);
	              }
	              else
	              {
	            	Log.d("WorldNews", "value is null");
	            	bComplete = false;
	            	break;
	            	  
	              }
	            } else if (name.equalsIgnoreCase("description")) {
	              // Joins the values of the description's children. An element child has no node
	              // value, and appending a null String adds the four letters null, which the
	              // cleanup below uses as a marker. Joining stops once the text passes 200
	              // characters, so markers or images that come later are never seen.
	              StringBuilder nodes = new StringBuilder();
	              NodeList texts = property.getChildNodes();
	              for(int k=0; k<texts.getLength(); k++)
	              {
	            	  nodes.append(texts.item(k).getNodeValue());
	            	  if(nodes.length() > 200) break;
	              }
	              
	              String subString = "";
	              boolean bHasSubString = false;
	              // alt= plus the opening quote is five characters, so indexAlt+5 is the first
	              // character of the alt text and the next quote ends it; for example alt="Goal"
	              // yields Goal.
	              int indexAlt = nodes.indexOf("alt=");
	              if(indexAlt != -1)
	              {
	            	  // take the text inside the quotes after alt=
	            	  int endIndex = nodes.indexOf("\"", indexAlt+5);
	            	  
	            	  Log.d("WorldNews", String.format("altIndex = %1$d, endIndex = %2$d, textLength = %3$d", indexAlt, endIndex, nodes.length()));
	            	  
	            	  if(endIndex != -1)
	            	  {
		            	  subString = nodes.substring(indexAlt+5, endIndex);
		            	  bHasSubString = true;
	            	  }
	              }
	              
	              //Remove useless string
	              if(bHasSubString)
	              {
	        	  	  // Each step from here cuts at one marker. If a candidate already exists, it
	        	  	  // is trimmed at the marker's first occurrence. Otherwise the full text is
	        	  	  // searched, and if the marker is found, everything before it becomes the
	        	  	  // candidate. Without alt text the result is the text before the earliest
	        	  	  // marker found, so "Late winner<img src=..." yields "Late winner".
	        	  	  int index = subString.indexOf("<p>");
	        	  	  if(index != -1)
	        	  	  {
	            		subString = subString.substring(0, index);
	            	  }
	              }
	              else
	              {
	        	  	  int index = nodes.indexOf("<p>");
	        	  	  if(index != -1)
	        	  	  {
	        		  	subString = nodes.substring(0, index);
	        		  	bHasSubString = true;
	            	  }
	              }
	              
	        	  if(bHasSubString)
                  {
                      // Cuts at the first child element, which shows up as null in the joined
                      // text.
                      int index = subString.indexOf("null");
                      if(index != -1)
                      {
                      	subString = subString.substring(0, index);
                      }
                   }
                   else
                   {
                   	  int index = nodes.indexOf("null");
                   	  if(index != -1)
                   	  {
                    	  subString = nodes.substring(0, index);
                    	  bHasSubString = true;
                  	  }
                   }
	              
	              if(bHasSubString)
                  {
                      int index = subString.indexOf("<img");
                      if(index != -1)
                      {
                      	subString = subString.substring(0, index);
                      }
                   }
                   else
                   {
                   	  int index = nodes.indexOf("<img");
                   	  if(index != -1)
                   	  {
                    	  subString = nodes.substring(0, index);
                    	  bHasSubString = true;
                  	  }
                   }
	              
	              if(bHasSubString)
                  {
                      int index = subString.indexOf("<!--");
                      if(index != -1)
                      {
                      	subString = subString.substring(0, index);
                      }
                   }
                   else
                   {
                   	  int index = nodes.indexOf("<!--");
                   	  if(index != -1)
                   	  {
                    	  subString = nodes.substring(0, index);
                    	  bHasSubString = true;
                  	  }
                   }
	              
	              if(bHasSubString)
                  {
                      int index = subString.indexOf("<em");
                      if(index != -1)
                      {
                      	subString = subString.substring(0, index);
                      }
                   }
                   else
                   {
                   	  int index = nodes.indexOf("<em");
                   	  if(index != -1)
                   	  {
                    	  subString = nodes.substring(0, index);
                    	  bHasSubString = true;
                  	  }
                   }
	              
	              if(bHasSubString)
                  {
                      int index = subString.indexOf("<a href");
                      if(index != -1)
                      {
                      	subString = subString.substring(0, index);
                      }
                   }
                   else
                   {
                   	  int index = nodes.indexOf("<a href");
                   	  if(index != -1)
                   	  {
                    	  subString = nodes.substring(0, index);
                    	  bHasSubString = true;
                  	  }
                   }
	              
	              if(bHasSubString)
                  {
                      int index = subString.indexOf("<br");
                      if(index != -1)
                      {
                      	subString = subString.substring(0, index);
                      }
                   }
                   else
                   {
                   	  int index = nodes.indexOf("<br");
                   	  if(index != -1)
                   	  {
                    	  subString = nodes.substring(0, index);
                    	  bHasSubString = true;
                  	  }
                   }
	              
	              if(bHasSubString)
                  {
                      int index = subString.indexOf("Email");
                      if(index != -1)
                      {
                      	subString = subString.substring(0, index);
                      }
                   }
                   else
                   {
                   	  int index = nodes.indexOf("Email");
                   	  if(index != -1)
                   	  {
                    	  subString = nodes.substring(0, index);
                    	  bHasSubString = true;
                  	  }
                   }
	              
	              if(bHasSubString)
                  {
                      int index = subString.indexOf("Add to digg'");
                      if(index != -1)
                      {
                      	subString = subString.substring(0, index);
                      }
                   }
                   else
                   {
                   	  int index = nodes.indexOf("Add to digg'");
                   	  if(index != -1)
                   	  {
                    	  subString = nodes.substring(0, index);
                    	  bHasSubString = true;
                  	  }
                   }
	              
	              if(bHasSubString)
                  {
                      int index = subString.indexOf("<p align");
                      if(index != -1)
                      {
                      	subString = subString.substring(0, index);
                      }
                   }
                   else
                   {
                   	  int index = nodes.indexOf("<p align");
                   	  if(index != -1)
                   	  {
                    	  subString = nodes.substring(0, index);
                    	  bHasSubString = true;
                  	  }
                   }
	              
	              // A candidate over 200 characters keeps its first 199 plus an ellipsis, so 250
	              // characters become 202. A candidate that ends up empty still sets an empty
	              // description, while an item with no description text at all sets none.
	              if(bHasSubString)
                  {
	            	  if(subString.length() > 0)
		        	  {
		        		  if(subString.length() > 200)
		        		  {
		        			  String text = subString.substring(0,199) + "...";
		        			  message.setDescription(text);
		        		  }
		        		  else
		        		  {
				              message.setDescription(subString);
		        		  }
		        	  }
		        	  else
		        	  {
		        		  message.setDescription("");
		        	  }
                  }
	              else if(nodes.length() > 0)
		          {
		              // No alt text or marker was found, so the raw joined text is used under the
		              // same 200-character rule.
		              if(nodes.length() > 200)
		              {
		            	  String text = nodes.substring(0,199) + "...";
		            	  message.setDescription(text);
		              }
		              else
		              {
                          message.setDescription(nodes.toString());
		              }
		          }
	              
                  //get image link
	              int indexImg = nodes.indexOf("img src=");
	              // img src= is eight characters, so the link starts at indexImg+9, just past the
	              // opening quote, and ends before the first question mark; img src="pic.jpg?w=1"
	              // gives pic.jpg. If no question mark follows, no image link is set.
	              if(indexImg != -1)
	              {
	            	  int endIndex = nodes.indexOf("?", indexImg+8);
	            	  if(endIndex != -1)
	            	  {
	            		  String imgNode = nodes.substring(indexImg+9, endIndex);
	            		  if(imgNode != null)
	            		  {
	            			  if(imgNode.length() > 0)
		            		  {
	            		          message.setImgLink(imgNode);
		            		  }
	            		  }
	            	  }
	              }
	            } else if (name.equalsIgnoreCase("pubDate")) {
	              String value = property.getFirstChild() == null ? null : property.getFirstChild().getNodeValue();
	              if(value != null)
	              {
	            	message.setDate(value);
	              }
	              else
	              {
	            	Log.d("WorldNews", "value is null");
	            	bComplete = false;
	            	break;
	              }
	            } else if (name.equalsIgnoreCase("img")) {
	              String value = property.getFirstChild() == null ? null : property.getFirstChild().getNodeValue();
	              if(value != null)
	              {
	            	// An img child also sets the image link, so between this and the link found in
	            	// the description, whichever child comes later in the item wins.
	            	message.setImgLink(value);
	              }
	              else
	              {
	            	Log.d("WorldNews", "value is null");
	            	bComplete = false;
	            	break;
	              }
	            }
	          } 
	          // Adds only items that never met a title, link, pubDate or img child without text.
	          if(bComplete)
	          {
                 messages.add(message);
               }
          }
        }
    } catch (Exception e) {
      //Here Parsing Exception
      bHasException = true;
    }
    // A failure discards everything parsed so far. Null means failure, while an empty list means
    // the feed had no usable items.
    if(bHasException)
    {
    	messages = null;
    }
    return messages;
  }
}
