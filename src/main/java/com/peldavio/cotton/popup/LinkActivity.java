/*
 * Shows the page named by the intent's "URL" extra in a WebView with JavaScript enabled. The
 * screen orientation follows PopupManager's window mode.
 */
package com.peldavio.cotton.popup;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.R;

public class LinkActivity extends Activity
{
	private final String mimeType = "text/html";
	private final String encoding = "utf-8";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		// A window mode that is neither landscape nor portrait leaves the orientation unrequested,
		// so the system default applies.
		if (PopupManager.getInstance().getWindowMode() == PopupManager.WINDOW_MODE_LANSCAPE)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else if (PopupManager.getInstance().getWindowMode() == PopupManager.WINDOW_MODE_PORTRAIT)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.link_view);

		WebView wv = (WebView) findViewById(R.id.link_webView);
		
		String url = getIntent().getStringExtra("URL");
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl(url);

		CommonClass.debug("URL : " + url);

	}

}
