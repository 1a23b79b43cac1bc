/*
 * Signs an HttpClient request with an OAuth consumer; the Post, Put and Delete subclasses first
 * load body parameters into that consumer, then delegate here.
 */
package net.talrito.http.auth;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.client.methods.HttpRequestBase;

public class BaseAuthSign implements IAuthSign {
	
	protected OAuthConsumer consumer;
	
	public OAuthConsumer getConsumer() {
		return consumer;
	}
	/**
	 * The consumer can be swapped after construction; the next sign call uses whichever one is
	 * set.
	 */
	public void setConsumer(OAuthConsumer consumer) {
		this.consumer = consumer;
	}
	
	public BaseAuthSign(OAuthConsumer consumer){
		this.consumer = consumer;
	}
	
	@Override
	public void sign(HttpRequestBase requestBase)
			throws OAuthMessageSignerException,
			OAuthExpectationFailedException, OAuthCommunicationException {
		// With no consumer the request stays unsigned and no exception is thrown.
		if (consumer != null) {
			consumer.sign(requestBase);
		}
	}
	
}
