// A stand-in for the AutobahnAndroid WebSocket client library (de.tavendo.autobahn): the events of a
// connection, delivered on the main looper.
package de.tavendo.autobahn;

public class WebSocketConnectionHandler {
	public void onOpen() {
	}

	public void onTextMessage(String payload) {
	}

	/** Called once a connection ends, is refused or cannot be set up; code is the WebSocket close code. */
	public void onClose(int code, String reason) {
	}
}
