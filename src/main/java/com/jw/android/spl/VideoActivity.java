/*
 * Builds a three-row category list (two news feeds and one video entry) and starts NEWSActivity
 * with the tapped row's feed string and a search time type. The row labels are kept both in the
 * static _CategoryMap and in _SourceList, which the adapter draws from. A long press records the
 * row in _LongPressIndex and shows a time picker. ApplySearchTime then rewrites that row's label
 * with the chosen suffix. The next tap reads the type back out of the label text, so the label
 * wording and the checks in the click handler must stay in step.
 */
package com.jw.android.spl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

/**
 * Lists two news categories and a video search and opens NEWSActivity for the chosen one, passing
 * its feed string and a search time type.
 */
public class VideoActivity extends Activity {
	
	/**
	 * These row positions also serve as the map keys and as the cases in GetUri, so they must stay
	 * 0, 1 and 2, in list order.
	 */
	static final int Headline_SCup_BBC = 0;
	static final int Headline_SLCup_BBC = 1;
	static final int Video_SPL = 2;

	/**
	 * Static, so it lives on past the activity; each onCreate puts the same three keys again, and
	 * the size stays at three.
	 */
	static Map<Integer, String> _CategoryMap = new HashMap<Integer, String>();
	CategoryListAdapter _CategoryListAdapter;
	
	List<TeamRowItem> _SourceList = new ArrayList<TeamRowItem>();
	
	/**
	 * Set by the long-press handler before GetSearchTimeStr and ApplySearchTime read it.
	 */
	int _LongPressIndex;
	
	/**
	 * 0 is latest, 1 is this month and 2 is anytime; it is set from the row label on a tap, or
	 * from the dialog choice on a long press.
	 */
	int _SearchTimeType = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.videolist);
		
		_CategoryMap.put(Headline_SCup_BBC, "Scottish Cup - BBC");
		_CategoryMap.put(Headline_SLCup_BBC, "Scottish League Cup");
		_CategoryMap.put(Video_SPL, getResources().getString(R.string.Text_SPL) + " - Latest");
		
		// Keys are read as i from 0 to size minus 1, which works only while the map holds exactly
		// the keys 0, 1 and 2; rows 0 and 1 get the headline icon and row 2 gets the video icon.
		for (int i=0;i<_CategoryMap.size();i++) {
			TeamRowItem teamItem = new TeamRowItem();
			teamItem.Team = _CategoryMap.get(i);	
			if (i >= Headline_SCup_BBC && i <= Headline_SLCup_BBC) {
				teamItem.TeamImg = getResources().getDrawable(R.drawable.headline);
			} else {
				teamItem.TeamImg = getResources().getDrawable(R.drawable.video);
			}
			
			_SourceList.add(teamItem);
		}
		
		ListView headlineLV = (ListView) findViewById(R.id.videoList);

		_CategoryListAdapter = new CategoryListAdapter(this, R.layout.videolist_row, _SourceList);
		
		headlineLV.setChoiceMode(ListView.CHOICE_MODE_NONE);
		
		headlineLV.setAdapter(_CategoryListAdapter);
		
		headlineLV.setOnItemClickListener(categoryClickHandler);
		headlineLV.setOnItemLongClickListener(categoryLongClickHandler);
		
	}
	
	
	private AdapterView.OnItemClickListener categoryClickHandler = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			
			// The type comes from the label text. "Scottish Cup - BBC" contains neither phrase and
			// gives 2. The SPL row's first label, ending " - Latest", gives 0. After a long press
			// picks This month, the label ends " - This month" and gives 1.
			if (_SourceList.get(position).Team.contains("Latest")) {
				_SearchTimeType = 0;
			} else if (_SourceList.get(position).Team.contains("This month")) {
				_SearchTimeType = 1;
			} else {
				_SearchTimeType = 2;
			}
			
			intent.putExtra(getResources().getString(R.string.Item_SearchTimeType), _SearchTimeType);

			intent.setClass(VideoActivity.this, NEWSActivity.class);
			
        	// GetUri ignores the time type, which travels to NEWSActivity as its own extra.
        	String newsUri = GetUri(position);
        	
			intent.putExtra(getResources().getString(R.string.Item_Index), newsUri);
			
			startActivity(intent);
		}
	};
	
	
	String GetUri(int index) {
		String newsUri;
		
		// Any index other than 0 or 1, including the video row 2, falls to the SPL text resource.
		switch (index) {
		case Headline_SCup_BBC: 
			newsUri = getResources().getString(R.string.Headline_SCup_BBC);	
			break;
		
		case Headline_SLCup_BBC: 
			newsUri = getResources().getString(R.string.Headline_SLCup_BBC);	
			break;

		default:
			newsUri = getResources().getString(R.string.Text_SPL); 						
			break;
		}

		return newsUri;
	}
	
	String GetSearchTimeStr() {
		String newsUri = GetUri(_LongPressIndex);

		// These suffixes must contain the phrases the click handler tests for, or a relabelled row
		// would fall back to type 2 on its next tap.
		switch (_SearchTimeType) {
		case 0:
			newsUri += " - Latest";
			break;

		case 1:
			newsUri += " - This month";
			break;
			
		case 2:
			newsUri += " - Anytime";
			break;

		default:
			newsUri += " - Lastest";
			break;
		}
		
		return newsUri;
	}
	
	void ApplySearchTime() {
		String sTimeStr = GetSearchTimeStr();

		// Both the map and the list entry are updated. The list is the same object the adapter
		// holds, so notifyDataSetChanged redraws that row with the new text.
		_CategoryMap.put(_LongPressIndex, sTimeStr);
		_SourceList.get(_LongPressIndex).Team = sTimeStr;
		
		_CategoryListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Reads rows from _SourceList, the same list handed to super, so ApplySearchTime's edits show up
	 * after notifyDataSetChanged.
	 */
	private class CategoryListAdapter extends ArrayAdapter<TeamRowItem> {

		private List<TeamRowItem> items;
		
		public CategoryListAdapter(Context context, int textViewResourceId, List<TeamRowItem> items) {
			super(context,textViewResourceId, items);
			
			this.items = items;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.videolist_row, null);
			}
			
			// Guards against a position past the end of the list, which is then returned unfilled.
			if (position < items.size()) {
				TeamRowItem teamItem = _SourceList.get(position);
				
			
				if (teamItem.Team.length() > 0) {
						TextView headlineItem = (TextView) v.findViewById(R.id.videolistItem);
						
						RelativeLayout info_rowLayout = (RelativeLayout) v.findViewById(R.id.videoListLayout);
						
						headlineItem.setText(teamItem.Team);
						headlineItem.setTypeface(Typeface.DEFAULT);
						
						// Only a row whose whole text is "Video", ignoring case, gets white on
						// black; every other row gets the group colour and the news item
						// background.
						if (teamItem.Team.compareToIgnoreCase("Video") == 0) {
							headlineItem.setTextColor(getResources().getColor(R.drawable.white));
							info_rowLayout.setBackgroundColor(getResources().getColor(R.drawable.black));							
						} else {
							headlineItem.setTextColor(getResources().getColor(R.drawable.group1));
							info_rowLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.news_item_style));							
						}
					}
				
					// The image is set even when the text is empty, and a null image clears
					// whatever a recycled view showed before.
					ImageView teamImg = (ImageView) v.findViewById(R.id.videolistTeamImg);
		
					if (teamItem.TeamImg != null) {
						teamImg.setBackgroundDrawable(teamItem.TeamImg);
					} else {
						teamImg.setBackgroundDrawable(null);
					}				
				}
				
			return v;
		}


	}
	
	

	AlertDialog _AlertDlg;
	
	private AdapterView.OnItemLongClickListener categoryLongClickHandler = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this);
			builder.setTitle("Chose search time");
			final CharSequence[] items = {"Lastest", "This month", "Anytime"};

			// Stored before the dialog opens, because the choice callback only receives the chosen
			// item's index and not the row.
			_LongPressIndex = position;
			
			// -1 preselects nothing; the item indexes 0 to 2 line up with the _SearchTimeType
			// codes.
			builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	// Must be set before ApplySearchTime, which reads it through GetSearchTimeStr.
			    	_SearchTimeType = item;
			    	_AlertDlg.dismiss();
			    	
			    	ApplySearchTime();
			    }	

			});
		
			_AlertDlg = builder.create();
			_AlertDlg.show();
			
			// Returning true consumes the long press, so the tap handler does not also fire and
			// open NEWSActivity.
			return true;
		}
	};	
	
}
