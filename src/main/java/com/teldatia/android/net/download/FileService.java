/*
 * A per-path store API for integer-to-integer maps with save, update, delete and lookup calls;
 * `getData` returns null for every path.
 */
package com.teldatia.android.net.download;

import android.content.Context;

import java.util.Map;

public class FileService {
	public FileService(Context context) {
	}

	public Map<Integer, Integer> getData(String path) {
		return null;
	}

	public void save(String path, Map<Integer, Integer> map) {
		
	}

	public void update(String path, int threadId, int pos) {
	}

	public void delete(String path) {
	}
}
