package com.teldatia.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What a handler of the stand-in server answers when plain JSON does not fit. Bytes and files honour Range. */
public final class Reply {
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

	final int status;
	private final String type;
	private final byte[] data;
	private final Path file;

	private Reply(int status, String type, byte[] data, Path file) {
		this.status = status;
		this.type = type;
		this.data = data;
		this.file = file;
	}

	public static Reply json(String json) {
		return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), null);
	}

	public static Reply text(String text) {
		return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
	}

	public static Reply bytes(byte[] data, String type) {
		return new Reply(200, type, data, null);
	}

	public static Reply file(Path file) {
		return new Reply(200, typeOf(file.getFileName().toString()), null, file);
	}

	/** An HTTP error with a short text. */
	public static Reply status(int status, String text) {
		return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
	}

	static String typeOf(String name) {
		String t = URLConnection.guessContentTypeFromName(name);
		return t != null ? t : name.endsWith(".json") ? "application/json" : "application/octet-stream";
	}

	void send(HttpExchange ex) throws IOException {
		long length = file != null ? Files.size(file) : data.length;
		long start = 0, end = length - 1;
		int code = status;
		ex.getResponseHeaders().set("Content-Type", type);
		String range = ex.getRequestHeaders().getFirst("Range");
		if (status == 200) {
			ex.getResponseHeaders().set("Accept-Ranges", "bytes");
			Matcher m = range == null ? null : RANGE.matcher(range.trim());
			if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
				if (m.group(1).isEmpty()) {
					start = Math.max(0, length - Long.parseLong(m.group(2)));
				} else {
					start = Long.parseLong(m.group(1));
					end = m.group(2).isEmpty() ? length - 1 : Math.min(length - 1, Long.parseLong(m.group(2)));
				}
				if (start > end || start >= length) {
					ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
					ex.sendResponseHeaders(416, -1);
					return;
				}
				code = 206;
				ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
			}
		}
		long n = end - start + 1;
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", Long.toString(n));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, n == 0 ? -1 : n);
		try (OutputStream out = ex.getResponseBody()) {
			if (file == null) {
				out.write(data, (int) start, (int) n);
			} else {
				try (InputStream in = Files.newInputStream(file)) {
					in.skipNBytes(start);
					byte[] buf = new byte[65536];
					for (int k; n > 0 && (k = in.read(buf, 0, (int) Math.min(buf.length, n))) > 0; n -= k) {
						out.write(buf, 0, k);
					}
				}
			}
		}
	}
}
