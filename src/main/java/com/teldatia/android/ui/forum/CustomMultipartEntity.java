/*
 * Wraps the output stream given to writeTo so that every write of the multipart body adds its byte
 * count to a running total and passes that total to the listener. For example, writes of 4096 and
 * then 100 bytes report 4096 and then 4196.
 */
package com.teldatia.android.ui.forum;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 多部分上传实体：写出时把累计字节数报给 ProgressListener
 */
public class CustomMultipartEntity extends MultipartEntity {

	public interface ProgressListener {
		void transferred(long num);
	}

	private final ProgressListener listener;

	public CustomMultipartEntity(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new FilterOutputStream(outstream) {
			// The count lives in the wrapper created by each writeTo call, so writing the entity
			// again starts from zero.
			private long transferred;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				transferred += len;
				listener.transferred(transferred);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				listener.transferred(++transferred);
			}
		});
	}
}
