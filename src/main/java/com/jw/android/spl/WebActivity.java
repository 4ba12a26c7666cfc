/*
 * Shows one news page in a WebView, with a toolbar of navigation, stop, reload and share buttons
 * and an ad banner. The page URL and title arrive as intent extras. onCreate wires the buttons,
 * requests a banner, then loads the page. The ad listener hides the banner's layout when a load
 * fails and shows it again when one succeeds. The button handlers look the WebView up by id on
 * each click rather than keeping it in a field, while newsUri and newsTitle are kept in fields for
 * the share handler.
 */
package com.jw.android.spl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WebActivity extends Activity {
	
	ImageButton _back2NewsListBtn;
	ImageButton _back2MainMenuBtn;
	ImageButton _stopBtn;
	ImageButton _reloadBtn;
	ImageButton _backBtn;
	ImageButton _forwardBtn;
	ImageButton _shareBtn;
	
	/**
	 * Lets the anonymous WebView callbacks below reach the activity's title and progress bar.
	 */
	final Activity activity = this;
	
	String newsUri;
	String newsTitle;
	
	AdView adView;
	 
	//AdMob广告布局  
	LinearLayout adsLayout;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView; Android throws if this call
        // comes after the content is set.
        requestWindowFeature(Window.FEATURE_PROGRESS);

        setContentView(R.layout.webui);
        
        setProgressBarVisibility(true);
        
        adView = (AdView) findViewById(R.id.adView);
        
        adsLayout = (LinearLayout) findViewById(R.id.webLinearLayout01);
        
        adView.setAdListener(new AdListener(){  
            @Override  
            public void onAdClosed() {  
            }  
            
            @Override
			public void onAdFailedToLoad(int error) {
                // The layout is toggled only when its state differs, so repeated callbacks leave
                // it alone.
                if (adsLayout != null && adsLayout.getVisibility() == View.VISIBLE) {
            		adsLayout.setVisibility(View.GONE); //隐藏广告布局  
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
                //成功的时候，开启广告条  
                if (adsLayout != null && adsLayout.getVisibility() == View.GONE){
                    adsLayout.setVisibility(View.VISIBLE);  
                } 
            }  
        });  
        
      //广告通用设置
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        
        Intent intent = getIntent();
        
        // Both keys come from string resources, so the activity that starts this one must use the
        // same resource names for its extras.
        newsUri = intent.getStringExtra(getResources().getString(R.string.Intent_NEWSUri));
        
        newsTitle = intent.getStringExtra(getResources().getString(R.string.Intent_NEWSTitle));
      
        activity.setTitle(newsTitle);
       
        //返回新闻列表
        _back2NewsListBtn = (ImageButton)findViewById(R.id.btnBack2NewsList);       
     
        _back2NewsListBtn.setOnClickListener(back2NEWSListClickHandler);
            
        //返回世界主界面
        _back2MainMenuBtn = (ImageButton)findViewById(R.id.btnMainMenu);
        
        _back2MainMenuBtn.setOnClickListener(back2MainMenuClickHandler);
        
        //Stop
        _stopBtn = (ImageButton)findViewById(R.id.btnStop);
        
        _stopBtn.setOnClickListener(stopClickHandler);
        
        //Reload
        _reloadBtn = (ImageButton)findViewById(R.id.btnReload);
        
        _reloadBtn.setOnClickListener(reloadClickHandler);
        
        //Back
        _backBtn = (ImageButton)findViewById(R.id.btnBack2Previous);
        
        _backBtn.setOnClickListener(backClickHandler);
        
        //分享
        _shareBtn = (ImageButton)findViewById(R.id.btnShare);
        
        _shareBtn.setOnClickListener(shareClickHandler);
        
        
        WebView webView = (WebView) findViewById(R.id.wv);
        
        WebSettings urlWebSettings = webView.getSettings();         
        
        urlWebSettings.setSupportZoom(true);
        urlWebSettings.setBuiltInZoomControls(true);	
        
        urlWebSettings.setJavaScriptEnabled(true);	
        // This replaces the news title set above; the progress callback swaps it for the app name
        // once loading reaches 100.
        activity.setTitle("Loading...");
        
         webView.setWebChromeClient(new WebChromeClient() {
             public void onProgressChanged(WebView view, int progress) {
                 // The window progress bar runs from 0 to 10000, so page progress 0 to 100 is
                 // scaled by 100; for example, 50 percent becomes 5000.
                 activity.setProgress(progress * 100);
                 if (progress == 100) {
                     activity.setTitle(R.string.app_name);
                 }
             }
         });
        
        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
            }
            
            // Loading the link in this same view and returning true keeps navigation inside the
            // WebView, so the back button can walk this history.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
            return true;
          } 
       });

      
       webView.loadUrl(newsUri);       
    }
    
    @Override
    protected void onDestroy() {
        // The ad view is destroyed before the activity's own teardown.
        adView.destroy();
        super.onDestroy();
    }
    
    private View.OnClickListener shareClickHandler = new View.OnClickListener() {
		public void onClick(View v) {
	        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
	                                                                                
	        sendIntent.setType("text/plain");
                                
	        // The news title goes in as the subject and the page URL as the body, and the chooser
	        // lets the user pick the target app.
	        sendIntent.putExtra(Intent.EXTRA_SUBJECT, newsTitle);
            sendIntent.putExtra(Intent.EXTRA_TEXT, newsUri);
            
	        startActivity(Intent.createChooser(sendIntent, "Share this news via"));
		}
	};
	
    private View.OnClickListener back2NEWSListClickHandler = new View.OnClickListener() {
		public void onClick(View v) {
			// Closing this activity returns to whichever activity lies below it on the back stack.
			finish();
		}
	};
	private View.OnClickListener back2MainMenuClickHandler = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
    		
			// Starts a new main menu activity on top; this page stays on the back stack beneath
			// it.
			intent.setClass(WebActivity.this, SPLNewsActivity.class);
    		
			startActivity(intent);
			
		}
	};
	
	private View.OnClickListener reloadClickHandler = new View.OnClickListener() {
		public void onClick(View v) {
			WebView  webView = (WebView) findViewById(R.id.wv);
			
			webView.reload();
		}
	};
	
	
	private View.OnClickListener backClickHandler = new View.OnClickListener() {
		public void onClick(View v) {
			WebView webView = (WebView) findViewById(R.id.wv);
			
			// On the first page there is no history, so the tap does nothing.
			if (webView.canGoBack()) {
				webView.goBack();
			}
		}
	};
	
	private View.OnClickListener stopClickHandler = new View.OnClickListener() {
		public void onClick(View v) {
			WebView  webView = (WebView) findViewById(R.id.wv);
			
			// Stops the current load; the page keeps whatever it has rendered so far.
			webView.stopLoading();
		}
	};
}
