/*
 * Shows the league menu as one list of 23 rows: news sources, a "Team" header, the teams, an
 * "Info" header and four info pages. onCreate builds a row for each category constant from the
 * shared _CategoryMap, in key order, so a row's list position equals its constant. A tap maps that
 * position through GetUri to a URL and starts WebActivity or NEWSActivity with the URL as an
 * extra. Header rows ignore taps. The adapter styles header rows and other rows differently and
 * sets each row's icon.
 */
package com.jw.android.spl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SPLTeamActivity extends Activity {
	CategoryListAdapter _CategoryListAdapter = null;
	/**
	 * The constants serve as map keys, list positions and click positions at once. onCreate and
	 * the click handler rely on them running from 0 to 22 without gaps.
	 */
	static final int SPLHeadline_SPL 		= 0;
	static final int SPLHeadline_BBC 		= 1;
	static final int SPLHeadline_TeamTalk 	= 2;
	static final int SPLHeadline_Scotsman	= 3;
	static final int SPLHeadline_DailyRecord 	= 4;

	static final int SPL_Team 				= 5;
	static final int SPL_Aberdeen 			= 6;
	static final int SPL_Celtic 			= 7;
	static final int SPL_Dundee 			= 8;
	static final int SPL_DundeeUnited 		= 9;
	static final int SPL_Hamilton_Academical 	= 10;
	static final int SPL_InvernessCaledonian 	= 11;
	static final int SPL_Kilmarnock 			= 12;
	static final int SPL_Motherwell 			= 13;
	static final int SPL_Partick_Thistle 		= 14;
	static final int SPL_RossCounty 			= 15;
	static final int SPL_StJohnstone 			= 16;
	static final int SPL_StMirren 				= 17;

	static final int SPLInfo 				= 18;
	static final int SPL_Fixtures 			= 19;
	static final int SPL_Results 			= 20;
	static final int SPL_Tables 			= 21;
	static final int SPL_Topscorers 		= 22;

	/**
	 * Static and shared by all instances; onCreate overwrites the same keys each time, so its size
	 * stays 23.
	 */
	static Map<Integer ,String> _CategoryMap = new HashMap<Integer, String>();
	
	/**
	 * One row per category, filled in onCreate; the adapter renders this same list.
	 */
	List<TeamRowItem> _SourceList = new ArrayList<TeamRowItem>();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline);

        // Some labels are literals and others come from string resources; either way a key's value
        // is replaced on each onCreate.
        _CategoryMap.put(SPLHeadline_SPL, "SPL");
        _CategoryMap.put(SPLHeadline_BBC, "BBC");
        _CategoryMap.put(SPLHeadline_TeamTalk, "TeamTalk");
        _CategoryMap.put(SPLHeadline_Scotsman, "Scotsman");
        _CategoryMap.put(SPLHeadline_DailyRecord, "Daily Record");

        _CategoryMap.put(SPL_Team, "Team");
        _CategoryMap.put(SPL_Aberdeen, getResources().getString(R.string.Text_SPL_Aberdeen));
        _CategoryMap.put(SPL_Celtic, getResources().getString(R.string.Text_SPL_Celtic));
        _CategoryMap.put(SPL_Dundee, "Dundee");
        _CategoryMap.put(SPL_DundeeUnited, getResources().getString(R.string.Text_SPL_DundeeUnited));
        _CategoryMap.put(SPL_Hamilton_Academical, "Hamilton Academical");
        _CategoryMap.put(SPL_InvernessCaledonian, getResources().getString(R.string.Text_SPL_Inverness));
        _CategoryMap.put(SPL_Kilmarnock, getResources().getString(R.string.Text_SPL_Kilmarnock));
        _CategoryMap.put(SPL_Motherwell, getResources().getString(R.string.Text_SPL_Motherwell));
        _CategoryMap.put(SPL_Partick_Thistle, "Partick Thistle");
        _CategoryMap.put(SPL_RossCounty, getResources().getString(R.string.Text_SPL_RossCounty));
        _CategoryMap.put(SPL_StJohnstone, getResources().getString(R.string.Text_SPL_StJohnstone));
        _CategoryMap.put(SPL_StMirren, getResources().getString(R.string.Text_SPL_StMirren));
        
        _CategoryMap.put(SPLInfo, "Info");
        _CategoryMap.put(SPL_Fixtures, "Fixtures");
        _CategoryMap.put(SPL_Results, "Results");
        _CategoryMap.put(SPL_Tables, "Table");
        _CategoryMap.put(SPL_Topscorers, "Top Scorers");

        // Looks rows up by index 0 to size-1, which works only because the keys are exactly 0 to
        // 22. With a gap, get would return null and getView would throw on the null name.
        for(int i = 0; i < _CategoryMap.size(); i++)
        {
        	TeamRowItem item = new TeamRowItem();
        	item.Team = _CategoryMap.get(i);
        	
            // Section headers get no icon
            if(i == SPLInfo || i == SPL_Team)
            {
                item.TeamImg = null;
            }
            else
            {
        	    // Fixtures, Results, Table and Top Scorers (19 to 22) get the info icon; news
        	    // sources and teams get the headline icon.
        	    if (i >= SPL_Fixtures && i <= SPL_Topscorers)
        	    {
            	     item.TeamImg = getResources().getDrawable(R.drawable.info);
        	    }
        	    else
        	    {
        		     item.TeamImg = getResources().getDrawable(R.drawable.headline);
        	    }
            }

            _SourceList.add(item);
        }
        
        // CHOICE_MODE_NONE keeps rows from staying selected; each tap simply opens a new screen.
        ListView headlineLV = (ListView)findViewById(R.id.headlineList);
        _CategoryListAdapter = new CategoryListAdapter(this, R.layout.headline_row, _SourceList);
        headlineLV.setChoiceMode(ListView.CHOICE_MODE_NONE);
        headlineLV.setAdapter(_CategoryListAdapter);
        	
        headlineLV.setOnItemClickListener(categoryClickHandler);
    }
	
	/**
	 * Relies on position equalling the category constant, since the rows were added in key order.
	 */
	private AdapterView.OnItemClickListener categoryClickHandler = new AdapterView.OnItemClickListener() { 
    	public void onItemClick(AdapterView<?> parent, View view,  
                                int position, long id) {  
    		// Taps on the two header rows (positions 5 and 18) do nothing.
    		if (position != SPLInfo && position != SPL_Team)
    		{
        		// Info pages and the SPL and Daily Record sources open in WebActivity; every other
        		// row opens NEWSActivity. The two paths put the same URL under different extra
        		// keys, both read from string resources.
        		if ( (position >= SPL_Fixtures && position <= SPL_Topscorers)||
        			 (position == SPLHeadline_SPL || position == SPLHeadline_DailyRecord))
            	{
        			Intent intent = new Intent();
        			intent.setClass(SPLTeamActivity.this, WebActivity.class);
        			String uri = GetUri(position);
        			intent.putExtra(getResources().getString(R.string.Intent_NEWSUri), uri);
        			startActivity(intent);
            	}
        		else
        		{
	        		Intent intent = new Intent();
        			intent.setClass(SPLTeamActivity.this, NEWSActivity.class);
        			String uri = GetUri(position);
        			intent.putExtra(getResources().getString(R.string.Item_Index), uri);
        			startActivity(intent);
        		}
        	   
    		}
        }
    };   
    
    /**
     * Maps a category constant to its feed or page URL, mostly from string resources and a few as
     * literals. Any unlisted index, including the two header positions, falls back to the BBC
     * headline URL.
     */
    String GetUri(int index)
    {
    	String feedURLString;

    	switch(index){
   	      case SPLHeadline_SPL:
   	    	feedURLString = getResources().getString(R.string.Headline_SPL_Offical);
   	         break;
   	      case SPLHeadline_BBC:
  	    	feedURLString = getResources().getString(R.string.Headline_SPL_BBC);
   	         break;
   	      case SPLHeadline_TeamTalk:
  	    	feedURLString = getResources().getString(R.string.Headline_SPL_TeamTalk);
   	         break;
   	      case SPLHeadline_Scotsman:
  	    	feedURLString = "http://www.scotsman.com.dynamic.feedsportal.com/pf/610141/www.scotsman.com/cmlink/swts-sport-dynmc-football-spl-feed-1-957061";
   	         break;
   	      case SPLHeadline_DailyRecord:
 	    	feedURLString = "http://www.dailyrecord.co.uk/all-about/scottish%20premier%20league";
	         break;
   	      case SPL_Aberdeen:
    	    	feedURLString = getResources().getString(R.string.Team_SPL_Aberdeen);
	         break;
	      case SPL_Celtic:   
	    	feedURLString = getResources().getString(R.string.Team_SPL_Celtic);
	         break;
	      case SPL_Dundee:   
	    	feedURLString = getResources().getString(R.string.Team_SPL_Dundee);
	         break;
	      case SPL_DundeeUnited:   
	    		feedURLString = getResources().getString(R.string.Team_SPL_DundeeUnited);
	    	    break;
	    	 
	      case SPL_Hamilton_Academical:   
	    	feedURLString = "http://www.bbc.com/sport/football/teams/hamilton-academical/rss.xml";
	         break;
	      case SPL_InvernessCaledonian:   
	    	feedURLString = getResources().getString(R.string.Team_SPL_Invernee);
	         break;
	      case SPL_Kilmarnock:   
	    	feedURLString = getResources().getString(R.string.Team_SPL_Kilmarnock);
	         break;
	      case SPL_Motherwell:   
	    	feedURLString = getResources().getString(R.string.Team_SPL_Motherwell);
	         break;
	      case SPL_Partick_Thistle:   
	    	feedURLString = "http://www.bbc.co.uk/sport/football/teams/partick-thistle/rss.xml";
	         break;
	      case SPL_RossCounty:   
	    	feedURLString = getResources().getString(R.string.Team_SPL_RossCountry);
	         break;
	      case SPL_StJohnstone:   
	    	feedURLString = getResources().getString(R.string.Team_SPL_StJohnstone);
	         break;
	      case SPL_StMirren:   
	    	feedURLString = getResources().getString(R.string.Team_SPL_StMirren);
	         break;
	      case SPL_Fixtures:   
		    	feedURLString = getResources().getString(R.string.Info_SPL_Fixtures);
		         break;
	      case SPL_Results:   
		    	feedURLString = getResources().getString(R.string.Info_SPL_Results);
		         break;
	      case SPL_Tables:   
		    	feedURLString = getResources().getString(R.string.Info_SPL_Tables);
		         break;
	      case SPL_Topscorers:   
		    	feedURLString = getResources().getString(R.string.Info_SPL_TopScorers);
		         break;
		  default: 
	    	feedURLString = getResources().getString(R.string.Headline_SPL_BBC);
	         break;
    	}

    	return feedURLString;
    }
    
    /**
     * List view item adapter
     */
    private class CategoryListAdapter extends ArrayAdapter<TeamRowItem> {

        private List<TeamRowItem> items;

        public CategoryListAdapter(Context context, int textViewResourceId, List<TeamRowItem> items) {
       
        super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // Reuses the recycled row view when one is given and inflates headline_row only
            // otherwise, so every field set below must be set on each call.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                v = vi.inflate(R.layout.headline_row, null);
            }
            
            // Guards against positions beyond the list; such a position returns the view
            // unchanged.
            if (position < items.size()) {
            	
              TeamRowItem teamItem = SPLTeamActivity.this._SourceList.get(position);

              // A row with an empty name skips the text and colour setup, so a recycled view keeps
              // the text and background of whatever row it showed before.
              if (teamItem.Team.length() > 0) {
                    TextView headlineItem = (TextView) v.findViewById(R.id.headlineItem);
                    
                    RelativeLayout info_rowLayout = (RelativeLayout)v.findViewById(R.id.headlineRowLayout);

                    headlineItem.setText(teamItem.Team);

                    headlineItem.setTypeface(Typeface.DEFAULT);
                    	
                    // Headers are recognised by their text, ignoring case, not by position, so any
                    // row named "Info" or "Team" gets header styling.
                    if( (teamItem.Team.compareToIgnoreCase("Info") == 0) || (teamItem.Team.compareToIgnoreCase("Team") == 0) )
                    	{
                    	headlineItem.setTextColor(getResources().getColor(R.drawable.white));
                    	info_rowLayout.setBackgroundColor(getResources().getColor(R.drawable.black));
                    	}
                    else
                    {
	                    headlineItem.setTextColor(getResources().getColor(R.drawable.group1));

	                    // Non-header rows get the news_item_style background; header rows get a
	                    // plain black colour instead.
	                    info_rowLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.news_item_style));
                    }
              }

              ImageView curImage = (ImageView)v.findViewById(R.id.headlineTeamImg);
                
              // The icon is cleared explicitly when absent, so a recycled view does not keep the
              // previous row's icon.
              if (teamItem.TeamImg != null)
              {
            	  curImage.setBackgroundDrawable(teamItem.TeamImg);
              }
              else
              {
            	  curImage.setBackgroundDrawable(null);
              }
            }

            return v;
        }
    }
}
