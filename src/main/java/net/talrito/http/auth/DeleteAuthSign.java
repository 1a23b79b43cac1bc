/*
 * Signs a DELETE request so the OAuth signature also covers its body parameters: they are set as
 * the consumer's additional parameters, then the base class signs.
 */
package net.talrito.http.auth;

import net.talrito.http.request.HttpDeleteRequest;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.http.HttpParameters;

import org.apache.http.client.methods.HttpRequestBase;

public class DeleteAuthSign extends BaseAuthSign {

	HttpDeleteRequest request;
	
	public DeleteAuthSign(OAuthConsumer consumer,HttpDeleteRequest request) {
		super(consumer);
		this.request = request;
	}
	
	@Override
	public void sign(HttpRequestBase requestBase)
			throws OAuthMessageSignerException,
			OAuthExpectationFailedException, OAuthCommunicationException {
		if(request!=null){
			HttpParameters bodyParams = request.getBodyParams();
			if(bodyParams !=null){
				// Requires a non-null consumer whenever body params exist, since it is used here
				// before the base class's null check.
				consumer.setAdditionalParameters(bodyParams);
			}
		}
		// Must come after the parameters are set, or the signature would not include them.
		super.sign(requestBase);
	}

}
