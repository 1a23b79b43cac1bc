/*
 * A POST request that carries a file, sent through HttpPostMutipleEngine and signed with
 * PostAuthSign. The file is either set directly or resolved from filePathName, and it goes under a
 * form key that defaults to "pic".
 */
package net.talrito.http.request;

import java.io.File;

import net.talrito.http.auth.PostAuthSign;
import net.talrito.http.engine.HttpPostMutipleEngine;

public class HttpPostMutipleRequest extends HttpPostRequest {

	private File file;
	private String filePathName;
	private String fileKey;

	public String getFilePathName() {
		return filePathName;
	}

	public void setFilePathName(String filePathName) {
		this.filePathName = filePathName;
	}

	/**
	 * Uses a set file if present, otherwise builds one from filePathName and caches it; an empty
	 * path or a nonexistent file returns null.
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

	public String getFileKey() {
		// A null or empty key is replaced by "pic" and stored.
		if (fileKey == null || "".equals(fileKey)) {
			fileKey  ="pic";
		}
		return fileKey;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	@Override
	protected void initHttpEngine() {
		this.httpEngine = new HttpPostMutipleEngine(this);
	}

	@Override
	protected void initAuthSign() {
		// Builds a signer only if none was set before.
		if (this.authSign == null) {
			this.authSign = new PostAuthSign(this.consumer, this);
		}

	}

}
