/* Stand-in for the framework's plugin result, handed to the page. */
package com.renvovia.api;

public class PluginResult {
	public enum Status { OK, JSON_EXCEPTION }

	public final Status status;
	public final String message;

	public PluginResult(Status status) {
		this(status, null);
	}

	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}
}
