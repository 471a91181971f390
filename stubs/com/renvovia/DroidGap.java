/* Stand-in for the framework, which can't be had: an Activity showing a WebView whose page calls,
 * through the bridge "DroidGap", the plugins that the app's res/xml/plugins.xml registers. */
package com.renvovia;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.renvovia.api.Plugin;
import com.renvovia.api.PluginResult;
import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;

public class DroidGap extends Activity {
	public WebView appView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appView = new WebView(this);
		appView.getSettings().setJavaScriptEnabled(true);
		appView.addJavascriptInterface(this, "DroidGap");
		setContentView(appView);
	}

	public void loadUrl(String url) {
		appView.loadUrl(url);
	}

	/** @return the result's status and message, or null where no plugin answers. */
	@JavascriptInterface
	public String exec(String service, String action, String callbackId, String jsonArgs) throws Exception {
		XmlResourceParser xml = getResources().getXml(getResources().getIdentifier("plugins", "xml", getPackageName()));
		for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
			if (event == XmlPullParser.START_TAG && service.equals(xml.getAttributeValue(null, "name"))) {
				Plugin plugin = (Plugin) Class.forName(xml.getAttributeValue(null, "value")).newInstance();
				PluginResult result = plugin.execute(action, new JSONArray(jsonArgs), callbackId);
				return result == null ? null : result.status + ": " + result.message;
			}
		}
		return null;
	}
}
