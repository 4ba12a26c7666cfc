/*
 * Shows either a news feed or a paged list of football video search results in one list screen,
 * chosen in onCreate by whether the launching intent's URI string matches one of the video
 * category strings. onCreate and Research both show a progress dialog, clear the lists and start a
 * background thread on this activity's run method, which parses the feed into _Messages. The
 * Handler then copies those messages into _NEWSList on the UI thread, refreshes the adapter and
 * closes the dialog. In video mode, the time and source dialogs reset the start index and call
 * Research, while checkbox positions collected in _SharedVideoIndex feed the share button.
 */
package com.jw.android.spl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own Runnable so the same instance can be handed to each new search thread. The
 * _IsVideo flag, fixed in onCreate, picks the layouts, the parser, the row binding and the click
 * behavior.
 */
public class NEWSActivity extends Activity implements Runnable
{
	/**
	 * Its adapter is backed by _NEWSList, which the Handler fills on the UI thread.
	 */
	ListView _NEWSListView;
	// Adapter.
	NEWSListAdapter _NEWSListAdapter;
	AlertDialog _AlertDlg;
	/**
	 * Holds the latest batch returned by the parser, replaced on each run.
	 */
	List<Message> _Messages;
	/**
	 * Accumulates the messages shown in the list. Its single instance is passed to the adapter, so
	 * it is cleared and refilled rather than reassigned.
	 */
	List<Message> _NEWSList = new ArrayList<Message>();
	
	// Selected video index.
	List<Integer> _SharedVideoIndex = new ArrayList<Integer>();	
	
	// Search NEWS category index.
	int _Category = 0;
	/**
	 * Row positions of checked video rows are kept in _SharedVideoIndex. Selecting a new source or
	 * time clears them, because the rows are about to be replaced.
	 */
	int _SourceIndex = 0;
	boolean _IsVideo = false;
	
	// Search video page number.
	int _searchVideoPageNumber = 1;
	int _currentPage = 1;
	/**
	 * In video mode this is a category resource string that GetVideoURL maps to a query. In news
	 * mode it is the feed URL passed to DomFeedParser.
	 */
	String _Uri;
	/**
	 * A 1-based result offset kept as a string. run advances it after each video fetch, and the
	 * time and source dialogs reset it to "1".
	 */
	String searchTime = "this_week";	
	String startIndex = "1";
	int _SearchTimeType = 0; // 0: Latest, 1: This month, 2: Anytime.
	boolean _IsShared = false;
	/**
	 * Keys 0 to 6 map to display labels of the form "SPL - Video". The source dialog reads them in
	 * key order and cuts each label before " -".
	 */
	Map<Integer, String> _CategoryMap = new HashMap<Integer, String>();
	ProgressDialog _SearchDialog;	
	
	int ActiveIndex = 0;
	LinearLayout adsLayout;
    String ActiveActivity;
	AdView adView;
	
	ImageView _SliderBtnImg;
	SlidingDrawer _Slider;
	
	ImageButton _ShareBtn;
	ImageButton _ExitBtn;
	TextView _SrcText;
	ImageButton _SelectSrcBtn;	
	ImageButton _SelectTimeBtn;	
	ImageButton _researchBtn;
	
	TextView _VideoTimeText;
	
	List<TeamRowItem> _SourceList = new ArrayList<TeamRowItem>();
	Thread _SearchThread;
	// Exit button handler.
    private View.OnClickListener OnExitBtnHandler = new View.OnClickListener() 
    {
		@Override
		public void onClick(View v) {
			// Closes only this screen; any running search thread is not stopped here.
			finish();
		}    	
    };
    
    // Share button handler.
    private View.OnClickListener OnShareBtnHandler = new View.OnClickListener() 
    {
		@Override
		public void onClick(View v) {
			// With no checked rows, a plain alert is shown instead of the share chooser.
			if(_SharedVideoIndex.size() > 0)
			{
				// Builds one block per checked row: an index numbered from 0, the title, the link,
				// then a blank line. Titles and links come from _Messages at each saved row
				// position.
				String str_video = "";
				for(int i=0; i<_SharedVideoIndex.size(); i++)
				{
					str_video += String.format("%s. ", i);
					str_video += _Messages.get(_SharedVideoIndex.get(i)).getTitle();
					str_video += '\n';
					// News rows share their article link. Video rows share a watch URL built from
					// the video id.
					if(_IsVideo == false)
						str_video += _Messages.get(_SharedVideoIndex.get(i)).getLink();
					else
						str_video += "http://www.youtube.com/watch?v=" + _Messages.get(_SharedVideoIndex.get(i)).getYVideoLink();
					str_video += '\n';
					str_video += '\n';
				}

				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				String info = "Scottish football video";
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, info);
				sendIntent.putExtra(Intent.EXTRA_TEXT, str_video);
				// The chooser lets the user pick any app that accepts ACTION_SEND with plain text.
				startActivity(Intent.createChooser(sendIntent, "Share " + info + " via"));
			}
			else
			{
				AlertDialog.Builder dlgAdBuilder = new AlertDialog.Builder(NEWSActivity.this);
		        dlgAdBuilder.setTitle("Please select items first.");
		        dlgAdBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		            	
		            }
		        });
		        _AlertDlg = dlgAdBuilder.create();
		        _AlertDlg.show();
			}
		}    	
    };
    
    // button click handler.
    private View.OnClickListener OnSelectVideoTimeBtnHandler = new View.OnClickListener() 
    {
        public void onClick(View v) {
        	// Any selection is dropped, since changing the time reloads the list and positions
        	// would then point to different videos.
        	if(_SharedVideoIndex.size() > 0)
        		_SharedVideoIndex.clear();
            
        	AlertDialog.Builder dlgAdBuilder = new AlertDialog.Builder(NEWSActivity.this);
            dlgAdBuilder.setTitle("Select search time");

            CharSequence[] str_times = {	getResources().getString(R.string.Text_Latest), 
            									getResources().getString(R.string.Text_ThisMonth),
            									getResources().getString(R.string.Text_AnyTime)};
            if(str_times != null)
            {
	            // The item position maps directly to _SearchTimeType: 0 gives Latest, 1 gives This
	            // month, and any other position gives Anytime. GetVideoURL turns these into
	            // this_week, this_month and all_time.
	            DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() 
	            {
	            	// select one and dismiss dialog.
	                public void onClick(DialogInterface dialog, int which) 
	                {
                		if( which == 0)
                		{
                			_VideoTimeText.setText(getResources().getString(R.string.Text_Latest));
                			_SearchTimeType = 0;
                		}
                		else if( which == 1)
                		{
                			_VideoTimeText.setText(getResources().getString(R.string.Text_ThisMonth));
                			_SearchTimeType = 1;
                		}
                		else
                		{
                			_VideoTimeText.setText(getResources().getString(R.string.Text_AnyTime));
                			_SearchTimeType = 2;
                		}
                		
                	    // _AlertDlg is the dialog created just below, so this closes the list that
                	    // triggered the click.
                	    _AlertDlg.dismiss();
                		
                	    // Restarting at the first result keeps paging from carrying an offset over
                	    // from the previous time range.
                	    startIndex = "1";
		                // Start search video when user change _SearchTimeType.
		                NEWSActivity.this.Research();
	                }
	            };
	            DialogInterface.OnClickListener CancelBtnClick = new DialogInterface.OnClickListener() 
	            {
	                public void onClick(DialogInterface dialog, int id) 
	                {
	                }
	            };
	            dlgAdBuilder.setItems(str_times, ListClick);
	            dlgAdBuilder.setNeutralButton("Cancel", CancelBtnClick);
	            _AlertDlg = dlgAdBuilder.create();
	            _AlertDlg.show();
            }
         }    	
    };
    
    // button click handler.
    private View.OnClickListener OnSelectSrcBtnHandler = new View.OnClickListener() 
    {
        public void onClick(View v) {
        	if(_SharedVideoIndex.size() > 0)
        		_SharedVideoIndex.clear();
            
        	AlertDialog.Builder dlgAdBuilder = new AlertDialog.Builder(NEWSActivity.this);
            dlgAdBuilder.setTitle("Select one source");

            // One entry per map key, in key order. For "SPL highlights - Video", indexOf('-') is
            // 15 and substring(0, 14) gives "SPL highlights", so the space before the dash is
            // dropped.
            CharSequence[] str_sources = new CharSequence[_CategoryMap.size()];
            int index = 0;
            // A key missing from the map or a label without a dash ends the loop early, and the
            // exception is swallowed.
            try
            {
            	while(index < _CategoryMap.size())
            	{
            		int start_index = _CategoryMap.get(index).indexOf('-');
            		str_sources[index] = _CategoryMap.get(index).substring(0, start_index-1);
    				index++;
            	}
            }
            catch(Exception ex)
            {
            	
            }
            
            DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() 
            {
            	// select one and dismiss dialog.
                public void onClick(DialogInterface dialog, int which) 
                {
                    _AlertDlg.dismiss();
                    // Recomputes the label from the clicked position in the same way the list was
                    // built. It then maps that label back to the category resource string that
                    // GetVideoURL and onCreate compare against. Any label not matched above falls
                    // through to the third division string.
                    int start_index = _CategoryMap.get(which).indexOf('-');
                    _Uri = _CategoryMap.get(which).substring(0, start_index-1);
                    _SrcText.setText(_Uri);
                    
                    if( _Uri.compareToIgnoreCase("SPL") == 0 )
                    	_Uri = getResources().getString(R.string.Text_SPL);
                    	else if( _Uri.compareToIgnoreCase("SPL highlights") == 0 )
                    		_Uri = getResources().getString(R.string.Text_SPL_Highlights);
                    	else if( _Uri.compareToIgnoreCase("SPL goals") == 0 )
                    		_Uri = getResources().getString(R.string.Text_SPL_Goals);
                    	else if( _Uri.compareToIgnoreCase("SPL FIFA") == 0 )
                    		_Uri = getResources().getString(R.string.Text_SPL_FIFA);                    	
                    	else if( _Uri.compareToIgnoreCase("1st Division") == 0 )
                    		_Uri = getResources().getString(R.string.Text_D1);
                    	else if( _Uri.compareToIgnoreCase("2nd Division") == 0 )
                    		_Uri = getResources().getString(R.string.Text_D2);
                    	else
                    		_Uri = getResources().getString(R.string.Text_D3);                    		
                    
    			    	// start search video when user change new category.
    				    startIndex = "1";
    					// Research runs the fetch with the new _Uri and the reset start index.
    					NEWSActivity.this.Research();
                }
            };
            DialogInterface.OnClickListener CancelBtnClick = new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int id) 
                {
                }
            };
            if(str_sources != null)
            {
	            dlgAdBuilder.setItems(str_sources, ListClick);
	            dlgAdBuilder.setNeutralButton("Cancel", CancelBtnClick);
	            _AlertDlg = dlgAdBuilder.create();
	            _AlertDlg.show();
            }
         }    	
    };	
    
	// button click handler.
	private View.OnClickListener OnResearchBtnHandler = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			// Refetches with the current _Uri and startIndex. After a video fetch, run has already
			// advanced startIndex, so this loads the next page.
			Research();
		}    	
	};
	
	private AdapterView.OnItemLongClickListener categoryLongClickHandler = new AdapterView.OnItemLongClickListener()
	{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
									   long id)
		{			
			// Only news rows can be shared by long press. Returning true consumes the long press
			// either way, so the normal item click does not also fire.
			if(_IsVideo == false)
			{
				Message message = _NEWSList.get(position);	
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, message.getTitle());
				sendIntent.putExtra(Intent.EXTRA_TEXT, message.getLink().toString());
				startActivity(Intent.createChooser(sendIntent, "Share to ..."));				
			}
			
			return true;
		}
	};
	
	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs on
	 * the UI thread. That is where the list and views can be touched after the background thread
	 * posts.
	 */
	private Handler handler = new Handler() 
	{
        @Override
        public void handleMessage(android.os.Message msg) 
        {
        	// A null or empty result keeps the list unchanged and shows the status bar with a
        	// not-available message instead.
        	if (_Messages != null && _Messages.size() != 0) 
        	{
        		RelativeLayout layout1 = (RelativeLayout)findViewById(R.id.newsBar);
    			layout1.setVisibility(RelativeLayout.GONE);
    			
    			// Appends rather than replaces. Both Research and onCreate clear _NEWSList before
    			// starting the thread, so each fetch shows only its own batch.
    			for (Message newMsg : _Messages) 
    			{
        			_NEWSList.add(newMsg);
    			}
    			_NEWSListAdapter.notifyDataSetChanged();	    			
        	}
        	else
        	{
        		RelativeLayout layout1 = (RelativeLayout)findViewById(R.id.newsBar);
    			layout1.setVisibility(RelativeLayout.VISIBLE);

    			TextView title = (TextView)findViewById(R.id.NEWActivityTitle);
    			title.setText("No NEWS or host is not available.");
    		}
        	
        	// Dismiss search dialog.
        	try
        	{
        		// The dialog may already be gone, for example if the user cancelled it, so any
        		// exception is ignored.
        		_SearchDialog.dismiss();
        	}
        	catch(Exception ex)
        	{
        	}
        }
    };	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        // Get Uri from intent.
        _Uri = intent.getStringExtra(getResources().getString(R.string.Item_Index));
        String waitStr;
        
    	// Video mode is chosen when the URI contains any of the seven category strings. Anything
    	// else is treated as a news feed URL.
    	if (_Uri.contains(getResources().getString(R.string.Text_SPL)) ||
    	    _Uri.contains(getResources().getString(R.string.Text_SPL_Goals)) ||
    	    _Uri.contains(getResources().getString(R.string.Text_SPL_Highlights)) ||
    	    _Uri.contains(getResources().getString(R.string.Text_SPL_FIFA)) ||
    	    _Uri.contains(getResources().getString(R.string.Text_D1)) ||
    	    _Uri.contains(getResources().getString(R.string.Text_D2)) ||
    	    _Uri.contains(getResources().getString(R.string.Text_D3)))
    	{
            // Defaults to 0, Latest, when the launcher passes no time type.
            _SearchTimeType = intent.getIntExtra(getResources().getString(R.string.Item_SearchTimeType), 0);
            
        	// set video and search time.
	    	setContentView(R.layout.videos);

			// Search time button click handler.
			_SelectTimeBtn = (ImageButton)findViewById(R.id.btnSelVideoTime);
			_SelectTimeBtn.setOnClickListener(OnSelectVideoTimeBtnHandler); 
			
			_VideoTimeText = (TextView)findViewById(R.id.videoTime);
			// The label shown here mirrors the dialog choices, with 0 for Latest, 1 for This month
			// and anything else for Anytime.
			if(_SearchTimeType == 0)
				_VideoTimeText.setText("Latest");
			else if(_SearchTimeType == 1)
				_VideoTimeText.setText("This month");	
			else 
				_VideoTimeText.setText("Anytime");	
			
			_researchBtn = (ImageButton)findViewById(R.id.btnResearch);
			_researchBtn.setOnClickListener(OnResearchBtnHandler);
			_researchBtn.setVisibility(2);
			
			// Adapter.
			_NEWSListAdapter = new NEWSListAdapter(this, R.layout.video_row, _NEWSList);   
			_IsVideo = true;
			
			waitStr = "Searching...and please wait.";
    	}
    	else
    	{
	    	setContentView(R.layout.news);
			// Adapter.
			_NEWSListAdapter = new NEWSListAdapter(this, R.layout.news_row, _NEWSList);
			_IsVideo = false;
			
			waitStr = "Updating...and please wait.";
    	}

    	// The exit, source and share buttons and the source label exist only in video mode, so
    	// they are wired only here.
    	if(_IsVideo == true)
    	{
        	
    		// Exit button handler.
    		_ExitBtn = (ImageButton)findViewById(R.id.btnExit);
    		_ExitBtn.setOnClickListener(OnExitBtnHandler);    		
	        // Select source button click handler.
	        _SelectSrcBtn = (ImageButton)findViewById(R.id.btnSelect);
	        _SelectSrcBtn.setOnClickListener(OnSelectSrcBtnHandler);
	        // Share button click handler.   		
	        _ShareBtn = (ImageButton)findViewById(R.id.btnShare);
	        _ShareBtn.setOnClickListener(OnShareBtnHandler);
	
	        // RSS text.
	        _SrcText = (TextView)findViewById(R.id.newsText);
	        // Category map.
	        if(_CategoryMap.size() > 0)
	        	_CategoryMap.clear();
	        // Labels get a " - Video" suffix so the source dialog can cut the display name at the
	        // dash.
	        String[] sources = {"SPL", "SPL highlights", "SPL goals", "SPL FIFA", "1st Division", "2nd Division", "3rd Division"};
	        for(int i = 0; i < sources.length; i++)
	        	_CategoryMap.put(i, sources[i] + " - Video");
	
	        	String str_link = "";
	
	        	// Maps the category resource string back to its display name by case-insensitive
	        	// equality. Any unmatched value shows "3rd Division".
	        	if(_Uri.compareToIgnoreCase(getResources().getString(R.string.Text_SPL)) == 0)
	        	{
	        		str_link = "SPL";
	        	}
	        	else if(_Uri.compareToIgnoreCase(getResources().getString(R.string.Text_SPL_Highlights)) == 0)
	        	{
	        		str_link = "SPL highlights";
	        	}
	        	else if(_Uri.compareToIgnoreCase(getResources().getString(R.string.Text_SPL_Goals)) == 0)
	        	{
	        		str_link = "SPL goals";
	        	}
	        	else if(_Uri.compareToIgnoreCase(getResources().getString(R.string.Text_SPL_FIFA)) == 0)
	        	{
	        		str_link = "SPL FIFA";
	        	}        	
	        	else if(_Uri.compareToIgnoreCase(getResources().getString(R.string.Text_D1)) == 0)
	        	{
	        		str_link = "1st Division";
	        	}        
	        	else if(_Uri.compareToIgnoreCase(getResources().getString(R.string.Text_D2)) == 0)
	        	{
	        		str_link = "2nd Division";
	        	}        
	        	else
	        	{
	        		str_link = "3rd Division";
	        	}        
	        	_SrcText.setText(str_link);
    	}
	        
 		// Add google ads if need.
		adView = (AdView)findViewById(R.id.adView);
		adsLayout = (LinearLayout)findViewById(R.id.newsLinear01);
		// Only two callbacks act: the ad container is hidden when loading fails and shown again
		// once an ad loads, so no empty banner space remains.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				if(adsLayout != null && adsLayout.getVisibility() == RelativeLayout.VISIBLE)
				{
					adsLayout.setVisibility(RelativeLayout.GONE);
				}		
			}

			@Override
			public void onAdLeftApplication() {
				
			}

			@Override
			public void onAdOpened() {
				
			}				
					
			@Override
			public void onAdLoaded() {
				if(adsLayout != null && adsLayout.getVisibility() == RelativeLayout.GONE)
				{
					adsLayout.setVisibility(RelativeLayout.VISIBLE);
				}
			}
		});

		AdRequest adRequest = new AdRequest.Builder()
        .build();
		adView.loadAd(adRequest);
	    
	    _NEWSListView = (ListView)findViewById(R.id.NewsListContent);
        _NEWSListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        
        _NEWSListView.setAdapter(_NEWSListAdapter);

        _NEWSListView.setOnItemClickListener(newsClickHandler);
        _NEWSListView.setOnItemLongClickListener(categoryLongClickHandler);
        
		// The dialog is cancelable, and cancelling it finishes the activity. Dismissal otherwise
		// happens in the Handler.
		_SearchDialog = ProgressDialog.show(NEWSActivity.this, "", waitStr, true, true, 
    		new DialogInterface.OnCancelListener() {
    			public void onCancel(DialogInterface dialog) 
    			{
    				finish();
    			}
    	});    	
          
	    // Clearing before the thread starts ensures the Handler appends the first batch to an
	    // empty list.
	    if(_Messages != null)
	    	_Messages.clear();
	    
	    if(_NEWSList.size() > 0)
	    	_NEWSList.clear();
    
	    // Parsing runs off the UI thread. Results come back only through the Handler message sent
	    // at the end of run.
	    _SearchThread = new Thread(this);
	    _SearchThread.start();
	}
	
	@Override
	protected void onDestroy()
	{
		// Releases the ad view before the activity itself is torn down.
		adView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Repeats the fetch part of onCreate for the current _Uri, search time and startIndex, without
	 * rebuilding the layout. A new thread is started on each call.
	 */
	private void Research()
	{
        _SearchDialog = ProgressDialog.show(NEWSActivity.this, "", "Searching...and please wait.", true, true, 
	    		new DialogInterface.OnCancelListener() {
	    			public void onCancel(DialogInterface dialog) 
	    			{
	    				finish();
	    			}
	    	});    	    
       
        if(_Messages != null)
	    	_Messages.clear();
	    
	    if(_NEWSList.size() > 0)
	    	_NEWSList.clear();
    
	    _SearchThread = new Thread(this);
	    _SearchThread.start();
	}
	
	String GetVideoURL(String _uri)
	{
		// A fixed base query asking for RSS, sports category and ten results. The category query,
		// start index and time window are appended below.
		String connectURL = "https://gdata.youtube.com/feeds/api/videos?orderby=relevance&alt=rss&paid-content=false&category=Sports&format=1,6&v=2&max-results=10";

		// Example: type 1, the SPL string and startIndex "1" give the base URL followed by
		// "&q=scottish+premier+league+football&start-index=1&time=this_month".
		if(_SearchTimeType == 0)
			searchTime = "this_week";
		else if(_SearchTimeType == 1)
			searchTime = "this_month";
		else
			searchTime = "all_time";
		
		// Exact, case-sensitive matches. Any string not listed falls to the third division query.
		if(_uri.equals(getResources().getString(R.string.Text_SPL)))
		{
			connectURL += "&q=scottish+premier+league+football";
			connectURL += "&start-index=" + startIndex + "&time=" + searchTime;
		}
		else if(_uri.equals(getResources().getString(R.string.Text_SPL_Goals)))
		{
			connectURL += "&q=scottish+premier+league+football+goals";
			connectURL += "&start-index=" + startIndex + "&time=" + searchTime;
		}
		else if(_uri.equals(getResources().getString(R.string.Text_SPL_Highlights)))
		{
			connectURL += "&q=scottish+premier+league+football+highlights";
			connectURL += "&start-index=" + startIndex + "&time=" + searchTime;
		}
		else if(_uri.equals(getResources().getString(R.string.Text_SPL_FIFA)))
		{
			connectURL += "&q=scottish+premier+league+football+fifa";
			connectURL += "&start-index=" + startIndex + "&time=" + searchTime;
		}
		else if(_uri.equals(getResources().getString(R.string.Text_D1)))
		{
			connectURL += "&q=scottish+first+division+football";
			connectURL += "&start-index=" + startIndex + "&time=" + searchTime;
		}
		else if(_uri.equals(getResources().getString(R.string.Text_D2)))
		{
			connectURL += "&q=scottish+second+division+football";
			connectURL += "&start-index=" + startIndex + "&time=" + searchTime;
		}
		else
		{
			connectURL += "&q=scottish+third+division+football";
			connectURL += "&start-index=" + startIndex + "&time=" + searchTime;
		}			
		
		return connectURL;
	}
	
	@Override
	public void run() 
	{		
		FeedParser parser = null;
		
		if(_IsVideo == true)
		{
			// Runs on the search thread and blocks there until the feed is parsed.
			parser = new DomFeedParserForVideo(GetVideoURL(_Uri));
			_Messages = parser.parse();	
			
			// Advance the start index for the next page, wrapping to 1 past the last result.
            int nextPage = 1;
            // The paging values are read from static fields of the video parser after parsing.
            // Example: itemsPerPage "10", startIndex "1" and totalResults "25" give 11, then 21 on
            // the next fetch, then 31, which is past 25 and wraps back to "1".
            if(DomFeedParserForVideo.itemsPerPage != null && startIndex != null)
            	nextPage = Integer.parseInt(DomFeedParserForVideo.itemsPerPage) + Integer.parseInt(startIndex);
            
            if( DomFeedParserForVideo.totalResults != null )
            {
	            if( nextPage > Integer.parseInt(DomFeedParserForVideo.totalResults))
	            	startIndex = "1";
	            else
	            	startIndex = Integer.toString(nextPage);
            }
            else
            {
            	startIndex = "1";
            }
		}
		else
		{
			// News mode passes _Uri straight to the parser as the feed address, with no paging.
			parser = new DomFeedParser(_Uri);
			_Messages = parser.parse();	
		}

		// The message carries no data. The Handler reads _Messages directly.
		handler.sendEmptyMessage(0);
	}
	
	// News list adapter.
	private class NEWSListAdapter extends ArrayAdapter<Message> 
	{
        /**
         * The same list instance as _NEWSList, so additions made in the Handler are visible here
         * after notifyDataSetChanged.
         */
        private List<Message> items;
        
        public NEWSListAdapter(Context context, int textViewResourceId, List<Message> items) 
        {
                super(context, textViewResourceId, items);
                this.items = items;
        }
        
        public View getView(final int position, View convertView, ViewGroup parent) 
        {
                View v = convertView;
                final String strUrl;

                // Recycled rows are reused as they are. _IsVideo never changes after onCreate, so
                // a recycled view always has the matching layout.
                if (v == null) 
                {
                        LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        if(_IsVideo == true)
                        	v = vi.inflate(R.layout.video_row, null);
                        else
                        	v = vi.inflate(R.layout.news_row, null);
                        
                }
                
                // Guards against a position beyond the backing list. In that case the row is
                // returned unbound.
                if(position < items.size())
                {
	                final Message msg = items.get(position);
	
	                if (msg != null) 
	                {
	                		if(_IsVideo == true)
	                		{
	                			// The checked state is restored from _SharedVideoIndex because
	                			// recycled views keep the previous row's checkbox state. The tag
	                			// is updated to this row's position so the listener acts on the
	                			// right row.
	                			CheckBox selCheckBox = (CheckBox)v.findViewById(R.id.sharedSelCheck);
	                			if(_SharedVideoIndex.contains(position) == false)
	                				selCheckBox.setChecked(false);
	                			else
	                				selCheckBox.setChecked(true);
	                			selCheckBox.setTag(position);
								selCheckBox.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v) 
									{
										// check index.
										CheckBox chBox = (CheckBox)v;
										if(chBox.isChecked() == true)
										{
											// getTag returns an Object, so contains and remove
											// compare by Integer value. remove(Object) drops the
											// matching position rather than the element at that
											// index.
											if(_SharedVideoIndex.contains(chBox.getTag()) == false)
												_SharedVideoIndex.add((Integer)chBox.getTag());
										}
										else
										{
											if(_SharedVideoIndex.contains(chBox.getTag()) == true)
												_SharedVideoIndex.remove(chBox.getTag());
										}
									}										
								});                			
	                		}
	                		
	                		if(_IsVideo == true)
	                		{
	                			TextView newsTitle = (TextView)v.findViewById(R.id.VideoLink);
	                			String strValue = msg.getTitle();
	                			newsTitle.setText(strValue);
	                			
	                			TextView newsDescription = (TextView)v.findViewById(R.id.ViewCount);
	                			// A missing or empty view count is shown as 0.
	                			if(msg.getViewCount() != null && msg.getViewCount().length() > 0)
	                				strValue = "View Count: " + msg.getViewCount();
	                			else
	                				strValue = "View Count: 0";
	                			newsDescription.setText(strValue);

	                			TextView newsDate = (TextView)v.findViewById(R.id.PubDate);
	                			strValue = msg.getDate();
	                			newsDate.setText(strValue);
	                			
	                			// async image download.
	                			ImageView imgView = (ImageView)v.findViewById(R.id.VideoImg);
		        	                strUrl = msg.getImgUrl();
		                            // A new download task is started only when
		                            // BitmapDownloaderTask.cancelPotentialDownload returns true.
		                            // The task is wrapped in a DownloadedDrawable set on the view
		                            // before execute, which ties the view to that task.
		                            if (BitmapDownloaderTask.cancelPotentialDownload(strUrl, imgView)) 
		                            {
				                        BitmapDownloaderTask task = new BitmapDownloaderTask(imgView);
				                        DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
				                        imgView.setImageDrawable(downloadedDrawable);
				                        task.execute(strUrl);		                            	
		                            }
	                		}
	                		else
	                		{
	        	                // News rows bind title, description and date, with no checkbox or
	        	                // image.
	        	                TextView newsTitle = (TextView)v.findViewById(R.id.NEWSTitle);
	        	                newsTitle.setText(msg.getTitle());
	        	                
	        	                TextView newsDescription = (TextView)v.findViewById(R.id.NEWSDescription);
	        	                newsDescription.setText(msg.getDescription());   		                
	        	                
	        	                TextView newsDate = (TextView)v.findViewById(R.id.NEWSDate);
	        	                newsDate.setText(msg.getDate());   		                
	                		}
	                }
                }
                return v;
        }
	}	
	
	private AdapterView.OnItemClickListener newsClickHandler = new AdapterView.OnItemClickListener() 
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			Intent intent = new Intent();
			if(_IsVideo == true)
			{
				// Video rows open the watch URL with ACTION_VIEW, so any app that handles the link
				// can play it.
				String videoUrl = "http://www.youtube.com/watch?v=" + _NEWSList.get(position).getYVideoLink();
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
				startActivity(intent);				
			}
			else
			{
				// News rows open the article link and title in WebActivity, reading from _Messages
				// at the clicked position.
				String _uri = _Messages.get(position).getLink().toExternalForm();
				intent.setClass(NEWSActivity.this, WebActivity.class);
				intent.putExtra(getResources().getString(R.string.Intent_NEWSUri), _uri);
				intent.putExtra(getResources().getString(R.string.Intent_NEWSTitle), _Messages.get(position).getTitle());
				startActivity(intent);	
	        }
		}
	};    
}
