// A stand-in for the AutobahnAndroid WebSocket client library (de.tavendo.autobahn): the same calls,
// with the work handed on to org.java-websocket. Handler callbacks run on the main looper.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketConnection {
	private WebSocketClient client;
	private URI uri;
	private WebSocketConnectionHandler handler;
	private Handler main;

	/** Opens in the background; onOpen follows the handshake, onClose a refusal or the end. */
	public void connect(String wsUri, WebSocketConnectionHandler wsHandler) throws WebSocketException {
		if (client != null && !client.isClosed()) {
			throw new WebSocketException("already connected");
		}
		try {
			uri = new URI(wsUri);
		} catch (URISyntaxException e) {
			throw new WebSocketException("invalid WebSockets URI");
		}
		if (!"ws".equals(uri.getScheme()) || uri.getHost() == null) {
			throw new WebSocketException("unsupported WebSockets URI " + wsUri);
		}
		handler = wsHandler;
		open();
	}

	private void open() {
		if (main == null) {
			main = new Handler(Looper.getMainLooper());
		}
		final WebSocketConnectionHandler h = handler;
		client = new WebSocketClient(uri) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				main.post(h::onOpen);
			}

			@Override
			public void onMessage(String message) {
				main.post(() -> h.onTextMessage(message));
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				main.post(() -> h.onClose(code, reason));
			}

			@Override
			public void onError(Exception ex) {
				// onClose follows every error.
			}
		};
		client.connect();
	}

	public boolean isConnected() {
		return client != null && client.isOpen();
	}

	/** A message sent while no connection is open is dropped. */
	public void sendTextMessage(String payload) {
		if (isConnected()) {
			client.send(payload);
		}
	}

	/** Sends Close(1000); onClose follows the server's reply. */
	public void disconnect() {
		if (client != null) {
			client.close();
		}
	}

	/** Opens the last URI again with the last handler, unless a connection is open. */
	public boolean reconnect() {
		if (isConnected() || uri == null) {
			return false;
		}
		open();
		return true;
	}
}
