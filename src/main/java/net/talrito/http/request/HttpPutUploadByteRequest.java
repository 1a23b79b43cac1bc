package net.talrito.http.request;

import java.io.File;

import net.talrito.http.engine.HttpPutUploadByteEngine;

/**
 * Uploads a file's bytes through HttpPutUploadByteEngine, extending the POST base and so keeping
 * its PostAuthSign signer. It has no form key, unlike the multipart requests.
 */
public class HttpPutUploadByteRequest extends HttpPostRequest {

	private File file;
	private String filePathName;

	public String getFilePathName() {
		return filePathName;
	}

	public void setFilePathName(String filePathName) {
		this.filePathName = filePathName;
	}

	/**
	 * Same resolution as the multipart requests: the set file, else a cached File from the path,
	 * else null.
	 */
	public File getFile() {

		if (this.file == null) {
			if (filePathName == null || "".equals(filePathName)) {
				return null;
			} else {
				this.file = new File(filePathName);
				if (!this.file.exists()) {
					return null;
				}
			}

		}

		return this.file;

	}

	public void setFile(File file) {
		this.file = file;
	}

	@Override
	protected void initHttpEngine() {
		this.httpEngine = new HttpPutUploadByteEngine(this);
	}

}
