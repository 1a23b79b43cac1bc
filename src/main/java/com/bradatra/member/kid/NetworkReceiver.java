/*
 * Broadcast receiver whose onReceive does nothing; its showToast helper reports a tagged value
 * through the debug log and a long toast built on mContext.
 */
package com.bradatra.member.kid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bradatra.member.base.QLog;

public class NetworkReceiver extends BroadcastReceiver {

	protected Context mContext;
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}
	
	public void showToast(String tag,Object obj){
		// A null object is only logged as "tag is null", with no toast.
		if(obj == null){
			QLog.debug("NetworkReceiver==", tag+" is null");
		}else{
			Toast.makeText(mContext, tag+" : "+obj.toString(), Toast.LENGTH_LONG).show();
			QLog.debug("NetworkReceiver==", tag+" : "+obj.toString());
		}
		
	}

}
