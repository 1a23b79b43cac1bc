/*
 * Uploads a file's bytes as a PUT body. For content type "json" the whole file is read into
 * memory. If body data is set, its "#" placeholders are filled with the hex form of the file and
 * sent as a GBK string; otherwise the raw bytes are sent. Any other content type leaves the entity
 * null. A missing or unreadable file becomes an IllegalStateException.
 */
package net.talrito.http.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import net.talrito.http.request.HttpBaseRequest;
import net.talrito.http.request.HttpPutUploadByteRequest;
import net.talrito.utils.StringUtil;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.ByteArrayBuffer;

public class HttpPutUploadByteEngine extends HttpInIdempotentEngine {

	public HttpPutUploadByteEngine(HttpBaseRequest baseRequest) {
		super(baseRequest);
	}


	@Override
	protected void initTag() {
		TAG = "HttpPostUploadByteEngine";
	}

	@Override
	protected void initRequest() {
		requestBase = new HttpPut(baseRequest.getUrl());
	}

	@Override
	protected void setRequestParams() throws UnsupportedEncodingException {
		HttpPutUploadByteRequest postRequest = (HttpPutUploadByteRequest) baseRequest;

		AbstractHttpEntity entity = null;

		String contentType = postRequest.getContentType();

		if ("json".equals(contentType)) {
			
			try {
				File file = postRequest.getFile();
				String data = postRequest.getBodyData();
				ByteArrayBuffer bytBuffer = new ByteArrayBuffer(0);
				
				byte[] buf = getBuf(file, bytBuffer);
				if (data != null) {
					String file2string = StringUtil.byte2hex(buf);
					
					// "#" in the body data is the placeholder for the hex-encoded file content
					data = data.replace("#", file2string);
					
					// String.replace substitutes every "#", so a body with two placeholders
					// carries the file twice.
					entity = new StringEntity(data, "gbk");
				} else {
					entity = new ByteArrayEntity(buf);
				}

			} catch (FileNotFoundException e) {
				throw new IllegalStateException("Upload file not found", e);

			} catch (IOException e) {
				throw new IllegalStateException("Upload file could not be read", e);
			}
			
		} else if ("xml".equals(contentType)) {
			
		} else if ("map".equals(contentType)) {
			
		}
		
		// Maps the short content type name to a MIME type, replacing the type StringEntity set. The
		// xml and map types build no body, so they send none.
		if (contentType != null && entity != null) {
			if ("json".equals(contentType)) {
				entity.setContentType("application/json");
			} else if ("xml".equals(contentType)) {
				entity.setContentType("application/xml");
			} else if("map".equals(contentType)) {
				entity.setContentType("application/x-www-form-urlencoded");
			}
		}

		((HttpPut) requestBase).setEntity(entity);
		
	}


	/**
	 * Reads the whole file through bytBuffer and returns the collected bytes; the stream is closed
	 * in finally, even when a read throws.
	 */
	private byte[] getBuf(File file, ByteArrayBuffer bytBuffer)
			throws FileNotFoundException, IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			// available() may be 0, and a zero-length read returns 0 instead of -1, which would
			// loop forever; the minimum of 1 avoids that.
			byte[] buf = new byte[Math.max(in.available(), 1)];
			
			while (true) {
				int num = in.read(buf, 0, buf.length);
				if (num == -1) {
					break;
				}
				
				// Only the num bytes this read filled are appended, since the last chunk is
				// usually shorter than buf.
				bytBuffer.append(buf, 0, num);
				
			}
			
			buf = bytBuffer.buffer();
			bytBuffer.clear();
			return buf;
		} finally {
			in.close();
		}
	}
	
	
	
	
	
	

}
