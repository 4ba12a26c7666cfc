/*
 * Builds a fixed menu of seventeen rows for one division: a headline row, a "Team" header, ten
 * club rows, an "Info" header and four info rows. onCreate fills the static _CategoryMap from the
 * index constants to labels, turns each entry into a TeamRowItem whose icon depends on its index
 * range, and hands the list to CategoryListAdapter for display. A tap looks up the row's address
 * through GetUri and starts WebActivity for the info rows or NEWSActivity for the headline and
 * club rows, while the two header rows do nothing. The constants are list positions, so they must
 * stay 0 to 16 with no gaps and in display order.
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

public class DFirstActivity extends Activity{
/**
 * Each constant is both a _CategoryMap key and the row's position on screen, so reordering or
 * inserting a value moves rows and changes which address a tap opens.
 */
static final int D1Headline_BBC = 0;
static final int D1_Team = 1;
static final int D1_Alloa_Athletic = 2;
static final int D1_Cowdenbeath = 3;
static final int D1_Dumbarton = 4;
static final int D1_Falkirk = 5;
static final int D1_HeartOfMidlothian = 6;
static final int D1_Hibernian = 7;
static final int D1_Livingston = 8;
static final int D1_Queen_of_the_south = 9;
static final int D1_RaithRovers = 10;
static final int D1_Rangers = 11;
static final int D1Info = 12;
static final int D1_Fixtures = 13;
static final int D1_Results = 14;
static final int D1_Tables = 15;
static final int D1_Topscorers = 16;
	CategoryListAdapter _CategoryListAdapter;
	/**
	 * Static, so it is shared by every instance of this activity; each onCreate puts the same
	 * seventeen keys again, overwriting rather than adding, so its size stays 17.
	 */
	static Map<Integer, String> _CategoryMap = new HashMap<Integer,String>();
	/**
	 * Per-instance row data; the adapter is given this same list object and getView reads from it
	 * directly.
	 */
	List<TeamRowItem> _SourceList = new ArrayList<TeamRowItem>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline);
        _CategoryMap.put(D1Headline_BBC, "BBC");
        _CategoryMap.put(D1_Team, "Team");
        _CategoryMap.put(D1_Alloa_Athletic, "Alloa Athletic");
        _CategoryMap.put(D1_Cowdenbeath, getResources().getString(R.string.Text_First_Cowdenbeath));
        _CategoryMap.put(D1_Dumbarton, getResources().getString(R.string.Text_First_Dumbarton));
        _CategoryMap.put(D1_Falkirk, getResources().getString(R.string.Text_First_Falkirk));
        _CategoryMap.put(D1_HeartOfMidlothian, "Heart of Midlothian");
        _CategoryMap.put(D1_Hibernian, "Hibernian");
        _CategoryMap.put(D1_Livingston, getResources().getString(R.string.Text_First_Livingston));
        _CategoryMap.put(D1_Queen_of_the_south, "Queen of the South");
        _CategoryMap.put(D1_RaithRovers, getResources().getString(R.string.Text_First_RaithRovers));
        _CategoryMap.put(D1_Rangers, "Rangers");
        _CategoryMap.put(D1Info, "Info");
        _CategoryMap.put(D1_Fixtures, "Fixtures");
        _CategoryMap.put(D1_Results, "Results");
        _CategoryMap.put(D1_Tables, "Table");
        _CategoryMap.put(D1_Topscorers, "Top Scorers");
        // Relies on the keys being exactly 0 to size-1; a gap would give a null label here and a
        // NullPointerException in getView's length check.
        for(int index = 0; index<_CategoryMap.size(); ++index)
        {
        	TeamRowItem teamItem = new TeamRowItem();
        	teamItem.Team = _CategoryMap.get(index);
        	// Header rows get no icon, positions 13 to 16 get the info icon, and every other row
        	// (0 and 2 to 11) gets the headline icon.
        	if(index == D1Info || index == D1_Team)
        		teamItem.TeamImg = null;
        	else if(index >= D1_Fixtures && index <= D1_Topscorers)
        		teamItem.TeamImg = getResources().getDrawable(R.drawable.info);
        	else
        		teamItem.TeamImg = getResources().getDrawable(R.drawable.headline);
        	_SourceList.add(teamItem);
        }
        ListView headlineLV = (ListView)findViewById(R.id.headlineList);
        _CategoryListAdapter = new CategoryListAdapter(this, R.layout.headline_row, _SourceList);
        // Rows are not kept selected; a tap only fires categoryClickHandler.
        headlineLV.setChoiceMode(ListView.CHOICE_MODE_NONE);
		headlineLV.setAdapter(_CategoryListAdapter);
		headlineLV.setOnItemClickListener(categoryClickHandler);
    }
    
    /**
     * idx matches the index constants because the list is built in that order. Example: idx 14
     * falls in 13..16, so GetUri returns the Info_First_Results string and WebActivity starts with
     * it under the Intent_NEWSUri key; idx 4 instead starts NEWSActivity with the
     * Team_First_Dumbarton string under the Item_Index key.
     */
    private AdapterView.OnItemClickListener categoryClickHandler = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View view, int idx, long id) {
			// The two header rows have no address, so a tap on them is ignored.
			if(idx == D1Info || idx == D1_Team)
				return;
			String uri;
			if(idx >= D1_Fixtures && idx <= D1_Topscorers)
			{
				Intent intent = new Intent();
				intent.setClass(DFirstActivity.this , WebActivity.class);
				uri = GetUri(idx);
	            intent.putExtra(getResources().getString(R.string.Intent_NEWSUri), uri);
	            startActivity(intent);
			}
			else
			{//NEWS				
				Intent intent = new Intent();
				intent.setClass(DFirstActivity.this , NEWSActivity.class);
				uri = GetUri(idx);
				intent.putExtra(getResources().getString(R.string.Item_Index), uri);
				startActivity(intent);
			}				
		}
    };
    
    /**
     * Maps a row position to its address, some written inline and some read from string resources.
     * Positions without a case, the Team and Info headers, fall to the default headline resource,
     * though the click handler never asks for them.
     */
    String GetUri(int idx)
    {
    	String uri;
		switch(idx)
		{
			case D1Headline_BBC:
				uri = "http://www.bbc.co.uk/sport/football/scottish-championship/rss.xml";
				break;
			case D1_Alloa_Athletic:
				uri = "http://www.bbc.co.uk/sport/football/teams/alloa-athletic/rss.xml";
				break;
			case D1_Cowdenbeath:
				uri = getResources().getString(R.string.Team_First_CowdenBeath);
				break;
			case D1_Dumbarton:
				uri = getResources().getString(R.string.Team_First_Dumbarton);
				break;
			case D1_Falkirk:
				uri = getResources().getString(R.string.Team_First_Falkirk);
				break;
			case D1_HeartOfMidlothian:
				uri = "http://www.bbc.com/sport/football/teams/heart-of-midlothian/rss.xml";
				break;
			case D1_Hibernian:
				uri = "http://www.bbc.com/sport/football/teams/hibernian/rss.xml";
				break;
			case D1_Livingston:
				uri = getResources().getString(R.string.Team_First_Livingston);
				break;
			case D1_Queen_of_the_south:
				uri = "http://www.bbc.co.uk/sport/football/teams/queen-of-the-south/rss.xml";
				break;
			case D1_RaithRovers:
				uri = getResources().getString(R.string.Team_First_RaithRovers);
				break;
			case D1_Rangers:
				uri = "http://www.bbc.com/sport/football/teams/rangers/rss.xml";
				break;
			case D1_Fixtures:
				uri = getResources().getString(R.string.Info_First_Fixtures);
				break;
			case D1_Results:
				uri = getResources().getString(R.string.Info_First_Results);
				break;
			case D1_Tables:
				uri = getResources().getString(R.string.Info_First_Table);
				break;
			case D1_Topscorers:
				uri = getResources().getString(R.string.Info_First_TopScorers);
				break;
			default:
				uri = getResources().getString(R.string.Headline_First_BBC);
				break;
		}
		return uri;
    }
    
    /**
     * Draws each row from the shared TeamRowItem list; because the list view recycles row views,
     * every branch sets colour, background and icon explicitly so nothing from a previous row
     * carries over.
     */
    private class CategoryListAdapter extends ArrayAdapter<TeamRowItem>
	{
		private List<TeamRowItem> items;
		public CategoryListAdapter(Context context, int textViewResourceId, List<TeamRowItem> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			if(v == null)
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.headline_row, null);
			}
			// Skips filling in any position past the end of the list and returns the view
			// unchanged.
			if(position < items.size())
			{
				TeamRowItem teamItem = _SourceList.get(position);
				if(teamItem.Team.length() > 0)
				{
					TextView headlineItem = (TextView)v.findViewById(R.id.headlineItem);
					RelativeLayout info_rowLayout = (RelativeLayout)v.findViewById(R.id.headlineRowLayout);
					headlineItem.setText(teamItem.Team);					
					headlineItem.setTypeface(Typeface.DEFAULT);
					// Header rows are recognised by their label text, ignoring case, not by
					// position, so renaming those labels changes their styling.
					if(teamItem.Team.compareToIgnoreCase("Info") == 0 || teamItem.Team.compareToIgnoreCase("Team") == 0 )
					{
						headlineItem.setTextColor(getResources().getColor(R.drawable.white));
						info_rowLayout.setBackgroundColor(getResources().getColor(R.drawable.black));
					}
					else
					{//NEWS
						headlineItem.setTextColor(getResources().getColor(R.drawable.group1));
						info_rowLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.news_item_style));
					}
				}
				
				ImageView teamImg = (ImageView)v.findViewById(R.id.headlineTeamImg);
				// Clearing the background when there is no icon matters for recycled views, which
				// would otherwise keep another row's icon.
				if(teamItem.TeamImg != null)
					teamImg.setBackgroundDrawable(teamItem.TeamImg);
				else
					teamImg.setBackgroundDrawable(null);
			}
			return v;
		}
	}
}
