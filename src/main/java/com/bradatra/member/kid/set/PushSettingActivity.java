/*
 * Loads the user's push-notice flag from the server into one toggle, tracks whether the user
 * changed it, and on leaving either posts the new value or just closes. getSatus sends the load
 * request and getgroupTag applies the returned flag to the toggle. The checked-change listener
 * records 0 or 1 in zhuanjiaketang_bt_status and sets isedit. When isedit is set, both the title
 * back button and the system back key call setSatus, and setgroupTag then stops or resumes JPush
 * from the returned flag and closes the screen.
 */
package com.bradatra.member.kid.set;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.PushSettingBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class PushSettingActivity extends BaseScreen implements View.OnClickListener {
  
  /**
   * Toggle for the push flag: checked is posted as 1, unchecked as 0.
   */
  private ToggleButton zhuanjiaketang_bt;
  /**
   * Set by any checked change and cleared after the loaded value is applied; it decides whether
   * leaving saves first.
   */
  private Boolean isedit=false;
  /**
   * Value posted as hsh_notices, kept in step with the toggle by the checked-change listener.
   */
  private int zhuanjiaketang_bt_status=0;
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
	// The title back button follows the same save-or-close rule as onBackPressed.
	setTopTitle("推送消息设置", 0, R.drawable.back_bg, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
    	  if(isedit){
    		  setSatus();
    	  }else{
    		  finish();
    	  }
      }
    }, 0, 0, null, R.drawable.title_bg, false);
    setContent(R.layout.pushsettingactivity_layout);
    // Must run after setContent, because it looks up the toggle in that layout.
    inint();
  }
  public void inint(){
	  zhuanjiaketang_bt= (ToggleButton)findViewById(R.id.zhuanjiaketang_bt);
	  zhuanjiaketang_bt.setOnClickListener(this);
	  // Setting the checked state in code also fires this listener; getgroupTag clears the edit
	  // mark after applying the loaded value, so only the user's own change is posted.
	  zhuanjiaketang_bt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			  if(isChecked){
				  zhuanjiaketang_bt_status=1;
			  }else{
				  zhuanjiaketang_bt_status=0;
			  }
			  isedit=true;
		  }
  	  });
	  // Loading starts only after the listener is attached, so the loaded state also updates
	  // zhuanjiaketang_bt_status.
	  getSatus();
  }
  
@Override
public void onClick(View v) {

}
/**
 *  请求服务器 
 */ 
private void getSatus(){
		showProgress("正在加载中,请稍等...");
		String pageurl = KidConfig.PUSH_SETTING;
		// The load request carries an empty parameter map.
		Map<String, String> map = new HashMap<String, String>();
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl, map, null);
		TaskManager.startHttpRequest(request, new getgroupTag(), PushSettingBean.class);
}
/**
 *  请求服务器 
 */ 
private void setSatus(){
		showProgress("正在加载中,请稍等...");
		String pageurl = KidConfig.PUSH_SETTING;
		HttpParameters param = new HttpParameters();
		// Example: toggle on posts "1", toggle off posts "0".
		param.put("hsh_notices", ""+zhuanjiaketang_bt_status);
	    HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl, param, "");
		// Uses the same URL as the load; setgroupTag acts on the flag carried back in the reply.
		TaskManager.startHttpRequest(request, new setgroupTag(), PushSettingBean.class);
	
}
@Override
public void onBackPressed() {
   // A change is saved first; the save reply closes the screen.
   if(isedit){
	   setSatus();
   }else{
	   finish();
   }
}
class getgroupTag implements ITag {
	@Override
	public void refreshUI(Object t, DataState ds) {
		finishProgress();
		// A reply of any other type leaves the toggle and isedit unchanged.
		if(t instanceof PushSettingBean){
			PushSettingBean bean =(PushSettingBean) t;
			// Any value other than 1 shows the toggle as off.
			if(bean.getHsh_notices()==1){
				zhuanjiaketang_bt.setChecked(true);
			}else{
				zhuanjiaketang_bt.setChecked(false);
			}
			isedit=false;
		}
	}
	@Override
	public boolean refreshError(DataParseError parseError) {
		finishProgress();
		return false;
	}
	@Override
	public void refreshCancel() {}
}
class setgroupTag implements ITag {
	@Override
	public void refreshUI(Object t, DataState ds) {
		finishProgress();
		if(t instanceof PushSettingBean){
			PushSettingBean bean =(PushSettingBean) t;
			// JPush is switched and the screen closed only when the reply has no error; an error
			// is shown and the screen stays open.
			if(bean.getError()==null){
				// The flag in the reply, not the local toggle, decides the JPush call: 0 stops
				// push and any other value resumes it.
				if(bean.getHsh_notices()==0){
					 JPushInterface.stopPush(PushSettingActivity.this);
				 }else{
					 JPushInterface.resumePush(PushSettingActivity.this);
				 }
				finish();
			}else{
				Toast.makeText(PushSettingActivity.this, "保存失败," + bean.getDesc(), Toast.LENGTH_LONG).show();
			}
		}
	}
	@Override
	public boolean refreshError(DataParseError parseError) {
		// On a failed save the screen stays open with isedit still set, so the next back press
		// posts again.
		finishProgress();
		return false;
	}
	@Override
	public void refreshCancel() {}
}

}
