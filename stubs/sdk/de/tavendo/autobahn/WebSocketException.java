// A stand-in for the AutobahnAndroid WebSocket client library (de.tavendo.autobahn): thrown by connect.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {
	public WebSocketException(String message) {
		super(message);
	}
}
