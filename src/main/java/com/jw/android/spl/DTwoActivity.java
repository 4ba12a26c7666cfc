/*
 * Shows a fixed menu of sixteen rows for one league division: a league headline feed, a Team
 * header, ten team feeds, an Info header, and fixtures, results and table pages. onCreate fills a
 * static map from each position constant to a label, builds one row item per key in key order, and
 * binds the rows to the list through CategoryListAdapter. A tap is resolved from its row position
 * back to a constant, GetUri turns that constant into an address, and the address is passed to
 * either WebActivity or NEWSActivity.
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

public class DTwoActivity extends Activity {
	CategoryListAdapter _CategoryListAdapter;
	/**
	 * Static, so it is shared by every instance of this activity; each onCreate puts the same
	 * sixteen keys again, which overwrites the entries rather than adding more.
	 */
	static Map<Integer,String> _CategoryMap = new HashMap<Integer,String>();
	/**
	 * Row items in display order; a row's list position equals its category constant, and both the
	 * click handler and getView depend on that.
	 */
	List<TeamRowItem> _SourceList = new ArrayList<TeamRowItem>();
	
    /**
     * These constants are map keys and list positions at once, so they must stay contiguous from 0
     * with no gaps or repeats. Adding a row means renumbering the rows after it and updating the
     * map, GetUri and the range checks.
     */
    static final int D2Headline_BBC 		= 0;
    static final int D2_Team 				= 1;
    static final int D2_Airdrieonians 		= 2;
    static final int D2_AyrUnited 			= 3;
    static final int D2_BrechinCity 		= 4;
    static final int D2_Dunfermline 		= 5;
    static final int D2_ForfarAthletic 		= 6;
    static final int D2_Greenock_Morton 	= 7;
    static final int D2_Peterhead 			= 8;
    static final int D2_Stenhousemuir 		= 9;
    static final int D2_Stirling_Albion 	= 10;
    static final int D2_Stranraer 			= 11;
    static final int D2Info					= 12;
    static final int D2_Fixtures 			= 13;
    static final int D2_Results 			= 14;
    static final int D2_Tables 				= 15;
    
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline);
        
        // Some labels come from string resources and others are literals. The header rows must
        // stay labelled Info and Team because getView chooses header styling by comparing label
        // text.
        _CategoryMap.put(D2Headline_BBC, "BBC");
        _CategoryMap.put(D2_Team, "Team");
        _CategoryMap.put(D2_Airdrieonians, "Airdrieonians");
        _CategoryMap.put(D2_AyrUnited, getResources().getString(R.string.Text_2_AyrUnited));
        _CategoryMap.put(D2_BrechinCity, getResources().getString(R.string.Text_2_BrechinCity));
        _CategoryMap.put(D2_Dunfermline, "Dunfermline");
        _CategoryMap.put(D2_ForfarAthletic, getResources().getString(R.string.Text_2_ForfarAthletic));
        _CategoryMap.put(D2_Greenock_Morton, "Greenock Morton");
        _CategoryMap.put(D2_Peterhead, "Peterhead");
        _CategoryMap.put(D2_Stenhousemuir, getResources().getString(R.string.Text_2_Stenhousemuir));
        _CategoryMap.put(D2_Stirling_Albion, "Stirling Albion");
        _CategoryMap.put(D2_Stranraer, getResources().getString(R.string.Text_2_Stranraer));
        _CategoryMap.put(D2Info, "Info");
        _CategoryMap.put(D2_Fixtures, "Fixtures");
        _CategoryMap.put(D2_Results, "Results");
        _CategoryMap.put(D2_Tables, "Table");
        
        // Looks up every key from 0 to size-1, so each key in that range must be present; a gap
        // would give a row with a null label, whose length getView reads.
        for(int i_Cat=0; i_Cat<_CategoryMap.size(); i_Cat++)
        {
        	TeamRowItem ri = new TeamRowItem();
        	ri.Team = _CategoryMap.get(i_Cat);
        	// Header rows get no icon, and the three info rows (13 to 15) get the info icon. Every
        	// other row, meaning the league feed and the ten teams, gets the headline icon.
        	if((i_Cat == D2Info)||(i_Cat == D2_Team))
        	{
        		ri.TeamImg = null;
        	}
        	else if((i_Cat >= D2_Fixtures)&&(i_Cat <= D2_Tables))
        	{
        		ri.TeamImg = getResources().getDrawable(R.drawable.info);
        	}
        	else
        	{
        	    ri.TeamImg = getResources().getDrawable(R.drawable.headline);
        	}
        	_SourceList.add(ri);
        }

        ListView headlineLV = (ListView)findViewById(R.id.headlineList);
        _CategoryListAdapter = new CategoryListAdapter(this, R.layout.headline_row, _SourceList);
        // Taps are still reported to the click listener; no selection state is kept.
        headlineLV.setChoiceMode(ListView.CHOICE_MODE_NONE);
        headlineLV.setAdapter(_CategoryListAdapter);       
        headlineLV.setOnItemClickListener(categoryClickHandler);
        
    }
    
    private AdapterView.OnItemClickListener categoryClickHandler = new AdapterView.OnItemClickListener(){
    	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
    	{
    		// Tapping a header row does nothing.
    		if((position != D2Info) && (position != D2_Team))
    		{
    			// Fixtures, results and table open in WebActivity, while the league feed and team
    			// rows go to NEWSActivity. The two screens read the address under different extra
    			// keys taken from string resources, so each key has to match what its receiver
    			// reads.
    			if((position >= D2_Fixtures) && (position <= D2_Tables))
    			{
		     		Intent intent = new Intent();
		     		intent.setClass(DTwoActivity.this, WebActivity.class);
		     		String ItemUri = GetUri(position);
		     		intent.putExtra(getResources().getString(R.string.Intent_NEWSUri), ItemUri);
		     		startActivity(intent);	
    			}
    			else
    			{
		     		Intent intent = new Intent();
		     		intent.setClass(DTwoActivity.this, NEWSActivity.class);
		     		String ItemUri = GetUri(position);
		     		intent.putExtra(getResources().getString(R.string.Item_Index), ItemUri);
		     		startActivity(intent);	
    			}
    		}
        }
     };
    
    /**
     * Maps a category constant to the address of its feed or page, some written as literals and
     * some read from string resources. D2_Team, D2Info and any unknown value fall through to the
     * default league headline resource, but a tap never passes the two header positions here.
     */
    String GetUri(int position)
    {
    	String uri;

    	switch(position)
    	{
	    	case D2Headline_BBC:
	    		uri = "http://www.bbc.co.uk/sport/football/scottish-league-one/rss.xml";
	    		break;
	    	case D2_Airdrieonians:
	    		uri = "http://www.bbc.co.uk/sport/football/teams/airdrieonians/rss.xml";
	    		break;
	    	case D2_Dunfermline:
	    		uri = "http://www.bbc.co.uk/sport/football/teams/dunfermline-athletic/rss.xml";
	    		break;
	    	case D2_AyrUnited:
	    		uri = getResources().getString(R.string.Team_2_AyrUnited);
	    		break;
	    	case D2_BrechinCity:
	    		uri = getResources().getString(R.string.Team_2_BrechinCity);
	    		break;
	    	case D2_ForfarAthletic:
	    		uri = getResources().getString(R.string.Team_2_Forfar_Athletic);
	    		break;
	    	case D2_Greenock_Morton:
	    		uri = "http://www.bbc.com/sport/football/teams/greenock-morton/rss.xml";
	    		break;
	    	case D2_Peterhead:
	    		uri = "http://www.bbc.com/sport/football/teams/peterhead/rss.xml";
	    		break;
	    	case D2_Stenhousemuir:
	    		uri = getResources().getString(R.string.Team_2_Stenhousemuir);
	    		break;
	    	case D2_Stirling_Albion:
	    		uri = "http://www.bbc.com/sport/football/teams/stirling-albion/rss.xml";
	    		break;
	    	case D2_Stranraer:
	    		uri = getResources().getString(R.string.Team_2_Stranraer);
	    		break;
	    	case D2_Fixtures:
	    		uri = getResources().getString(R.string.Info_Second_Fixtures);
	    		break;
	    	case D2_Results:
	    		uri = getResources().getString(R.string.Info_Second_Result);
	    		break;
	    	case D2_Tables:
	    		uri = getResources().getString(R.string.Info_Second_Table);
	    		break;
	    	case D2_Team:
	    	default:
	    		uri = getResources().getString(R.string.Headline_Second_BBC);
	    		break;
    	 }
    	 return uri;
    }
    
    /**
     * Inflates headline_row views and styles each one as a header or a normal row. The list
     * recycles views, so every branch sets the colour, background and icon explicitly; leaving one
     * out would let a recycled row keep the look of the row that used it last.
     */
    private class CategoryListAdapter extends ArrayAdapter<TeamRowItem> {
        private List<TeamRowItem> items;
        
        public CategoryListAdapter(Context context, int textViewResourceId, List<TeamRowItem> items) {
                super(context, textViewResourceId, items);
                // This is the same list as _SourceList, so the size check against items and the
                // lookup in _SourceList agree.
                this.items = items;
        }
        
        @Override
        public View getView(int position, View v, ViewGroup parent) {
                View view = v;
                // Inflates only when the list has no recycled view to hand over.
                if (view == null) 
                {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = vi.inflate(R.layout.headline_row, null);
                 }
                 if (position < items.size()) 
                 {
                         TeamRowItem ri = _SourceList.get(position);
                         if (ri.Team.length() > 0) 
                         {
                         	//Update item
                         	 TextView headline_tv = (TextView)view.findViewById(R.id.headlineItem);
                         	 RelativeLayout headline_rowLayout = (RelativeLayout)view.findViewById(R.id.headlineRowLayout);                  
                             headline_tv.setText(ri.Team);
                             headline_tv.setTypeface(Typeface.DEFAULT);
                         	 // Headers are recognised by label text, compared ignoring case, and
                         	 // not by position.
                         	 if((ri.Team.compareToIgnoreCase("Info") == 0)||(ri.Team.compareToIgnoreCase("Team") == 0))
                         	 {
                         	    headline_tv.setTextColor(getResources().getColor(R.drawable.white));
                            	headline_rowLayout.setBackgroundColor(getResources().getColor(R.drawable.black));
                         	 }
                         	 else
                         	 {
                         		headline_tv.setTextColor(getResources().getColor(R.drawable.group1));
                         		headline_rowLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.news_item_style));
                         	 }                 
                         }
                         
                         ImageView headlineTeamImg = (ImageView)view.findViewById(R.id.headlineTeamImg);
                         // Clears the icon on header rows so that a recycled view does not show an
                         // earlier row's icon.
                         if(ri.TeamImg != null)
                         {
                        	 headlineTeamImg.setBackgroundDrawable(ri.TeamImg);	 
                         }
                         else
                         {
                        	//Clear the image 
                        	headlineTeamImg.setBackgroundDrawable(null);                     
                        }      
                 }
                 return view;
         }
	}
}
