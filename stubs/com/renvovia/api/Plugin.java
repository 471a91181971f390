/* Stand-in for the framework's plugin: DroidGap creates one for each call from the page. */
package com.renvovia.api;

import org.json.JSONArray;

public abstract class Plugin {
	public abstract PluginResult execute(String action, JSONArray data, String callbackId);
}
