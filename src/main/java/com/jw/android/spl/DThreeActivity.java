/*
 * Builds a fixed menu of sixteen rows for a division: a headline row, a "Team" header, ten club
 * rows, an "Info" header and three info rows. onCreate fills the static _CategoryMap from index
 * constants to labels, wraps each entry in a TeamRowItem with an icon picked by index range, and
 * shows them through CategoryListAdapter. Tapping a row resolves its address with GetUri and opens
 * WebActivity for the info rows or NEWSActivity for the headline and club rows; header rows ignore
 * taps. The constants double as list positions, so they must run 0 to 15 without gaps in display
 * order.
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

public class DThreeActivity extends Activity{
/**
 * Each value is both a map key and an on-screen position; changing one shifts rows and the address
 * a tap resolves to.
 */
static final int D3Headline_BBC = 0;
static final int D3_Team = 1;
static final int D3_Albion_Rovers = 2;
static final int D3_AnnanAthletic = 3;
static final int D3_Arbroath = 4;
static final int D3_BerwickRangers = 5;
static final int D3_Clyde = 6;
static final int D3_East_Fife = 7;
static final int D3_EastStirlingshire = 8;
static final int D3_ElginCity = 9;
static final int D3_Montrose = 10;
static final int D3_QueensPark = 11;
static final int D3Info = 12;
static final int D3_Fixtures = 13;
static final int D3_Results = 14;
static final int D3_Tables = 15;
	CategoryListAdapter _CategoryListAdapter;
	/**
	 * Shared by all instances of this activity because it is static; repeated onCreate calls
	 * overwrite the same sixteen keys, so the size stays 16.
	 */
	static Map<Integer, String> _CategoryMap = new HashMap<Integer,String>();
	/**
	 * Row data for this instance, passed as the same list object to the adapter.
	 */
	List<TeamRowItem> _SourceList = new ArrayList<TeamRowItem>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline);
        _CategoryMap.put(D3Headline_BBC, "BBC");
        _CategoryMap.put(D3_Team, "Team");
        _CategoryMap.put(D3_Albion_Rovers, "Albion Rovers");
        _CategoryMap.put(D3_AnnanAthletic, getResources().getString(R.string.Text_3_AnnanAthletic));
        _CategoryMap.put(D3_Arbroath, "Arbroath");
        _CategoryMap.put(D3_BerwickRangers, getResources().getString(R.string.Text_3_BerwickRangers));
        _CategoryMap.put(D3_Clyde, getResources().getString(R.string.Text_3_Clyde));
        _CategoryMap.put(D3_East_Fife, "East Fife");
        _CategoryMap.put(D3_EastStirlingshire, getResources().getString(R.string.Text_3_EastStirlingshire));
        _CategoryMap.put(D3_ElginCity, getResources().getString(R.string.Text_3_ElginCity));
        _CategoryMap.put(D3_Montrose, getResources().getString(R.string.Text_3_Montrose));
        _CategoryMap.put(D3_QueensPark, getResources().getString(R.string.Text_3_QueensPark));
        _CategoryMap.put(D3Info, "Info");
        _CategoryMap.put(D3_Fixtures, "Fixtures");
        _CategoryMap.put(D3_Results, "Results");
        _CategoryMap.put(D3_Tables, "Table");
        // Assumes keys 0 to size-1 all exist; a missing key yields a null label that getView would
        // fail on when it checks the length.
        for(int index = 0; index<_CategoryMap.size(); ++index)
        {
        	TeamRowItem teamItem = new TeamRowItem();
        	teamItem.Team = _CategoryMap.get(index);
        	// Headers get no icon, positions 13 to 15 get the info icon, and the remaining rows (0
        	// and 2 to 11) get the headline icon.
        	if(index == D3Info || index == D3_Team)
        		teamItem.TeamImg = null;
        	else if(index >= D3_Fixtures && index <= D3_Tables)
        		teamItem.TeamImg = getResources().getDrawable(R.drawable.info);
        	else
        		teamItem.TeamImg = getResources().getDrawable(R.drawable.headline);
        	_SourceList.add(teamItem);
        }
        ListView headlineLV = (ListView)findViewById(R.id.headlineList);
        _CategoryListAdapter = new CategoryListAdapter(this, R.layout.headline_row, _SourceList);
        // No row stays selected; taps go only to categoryClickHandler.
        headlineLV.setChoiceMode(ListView.CHOICE_MODE_NONE);
		headlineLV.setAdapter(_CategoryListAdapter);
		headlineLV.setOnItemClickListener(categoryClickHandler);
    }
    
    /**
     * Example: idx 15 lies in 13..15, so WebActivity receives the Info_3_Tables string under the
     * Intent_NEWSUri key; idx 6 sends the Team_3_Clyde string to NEWSActivity under the Item_Index
     * key.
     */
    private AdapterView.OnItemClickListener categoryClickHandler = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View view, int idx, long id) {
			// Header rows carry no address, so taps on them return at once.
			if(idx == D3Info || idx == D3_Team)
				return;
			String uri;
			if(idx >= D3_Fixtures && idx <= D3_Tables)
			{
				Intent intent = new Intent();
				intent.setClass(DThreeActivity.this , WebActivity.class);
				uri = GetUri(idx);
	            intent.putExtra(getResources().getString(R.string.Intent_NEWSUri), uri);
	            startActivity(intent);
			}
			else
			{//NEWS				
				Intent intent = new Intent();
				intent.setClass(DThreeActivity.this , NEWSActivity.class);
				uri = GetUri(idx);
				intent.putExtra(getResources().getString(R.string.Item_Index), uri);
				startActivity(intent);
			}				
		}
    };
    
    /**
     * Returns the address for a position from inline text or string resources. The headline case
     * and the default both read Headline_3_BBC, so the Team and Info headers would also get it,
     * though the click handler never passes them.
     */
    String GetUri(int idx)
    {
    	String uri;
		switch(idx)
		{
			case D3Headline_BBC:
				uri = getResources().getString(R.string.Headline_3_BBC);
				break;
			case D3_Albion_Rovers:
				uri = "http://www.bbc.co.uk/sport/football/teams/albion-rovers/rss.xml";
				break;
			case D3_AnnanAthletic:
				uri = getResources().getString(R.string.Team_3_AnnanAthletic);
				break;
			case D3_Arbroath:
				uri = "http://www.bbc.com/sport/football/teams/arbroath/rss.xml";
				break;
			case D3_BerwickRangers:
				uri = getResources().getString(R.string.Team_3_BerwickRangers);
				break;
			case D3_Clyde:
				uri = getResources().getString(R.string.Team_3_Clyde);
				break;
			case D3_East_Fife:
				uri = "http://www.bbc.com/sport/football/teams/east-fife/rss.xml";
				break;
			case D3_EastStirlingshire:
				uri = getResources().getString(R.string.Team_3_EastStirlingshire);
				break;
			case D3_ElginCity:
				uri = getResources().getString(R.string.Team_3_ElginCity);
				break;
			case D3_Montrose:
				uri = getResources().getString(R.string.Team_3_Montrose);
				break;
			case D3_QueensPark:
				uri = getResources().getString(R.string.Team_3_QueensPark);
				break;
			case D3_Fixtures:
				uri = getResources().getString(R.string.Info_3_Fixtures);
				break;
			case D3_Results:
				uri = getResources().getString(R.string.Info_3_Results);
				break;
			case D3_Tables:
				uri = getResources().getString(R.string.Info_3_Tables);
				break;				
			default:
				uri = getResources().getString(R.string.Headline_3_BBC);
				break;
		}
		return uri;
    }
    
    /**
     * Renders rows from the shared TeamRowItem list and sets every style property on each call,
     * since recycled views would otherwise keep a previous row's colours and icon.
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
			// Positions past the end of the list get the view back without being filled in.
			if(position < items.size())
			{
				TeamRowItem teamItem = _SourceList.get(position);
				if(teamItem.Team.length() > 0)
				{
					TextView headlineItem = (TextView)v.findViewById(R.id.headlineItem);
					RelativeLayout info_rowLayout = (RelativeLayout)v.findViewById(R.id.headlineRowLayout);
					headlineItem.setText(teamItem.Team);					
					headlineItem.setTypeface(Typeface.DEFAULT);
					// Headers are detected by label text, case-insensitively, so their
					// black-and-white styling follows the "Info" and "Team" labels rather than
					// their positions.
					if(teamItem.Team.compareToIgnoreCase("Info") == 0 || teamItem.Team.compareToIgnoreCase("Team") == 0)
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
				// Setting a null background for rows without an icon clears any icon a recycled
				// view still shows.
				if(teamItem.TeamImg != null)
					teamImg.setBackgroundDrawable(teamItem.TeamImg);
				else
					teamImg.setBackgroundDrawable(null);
			}
			return v;
		}
	}
}
