/*
 * Shows one full-screen popup below an anchor view from a single shared instance. A second call
 * while that popup is still showing does nothing.
 */
package net.talrito.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradatra.member.kid.R;

public class PopupWindowUtil {
	private static PopupWindowUtil instance=new PopupWindowUtil();
	static BaseAdapter myAdapter;
	private static AlertDialog dialog;
	private static TextView dialog_pick_number_tv;
	private static ListView dialog_pick_number_lv;
	
	
	PopupWindow window=null;
	private PopupWindowUtil() {
	}
	public static PopupWindowUtil getInstance(){
		if(instance==null){
			instance=new PopupWindowUtil();
		}
		
		return instance;
	}
	

	public void showSelectStore(Activity act, View view) {
		if (window == null || !window.isShowing()) {
			View contentView = View.inflate(act,R.layout.windows_popupwindow, null);
			// An alpha of 70 out of 255 leaves the inflated layout's background mostly
			// see-through.
			contentView.getBackground().setAlpha(70);
			window = new PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			window.setContentView(contentView);
			window.setFocusable(true);
			window.setTouchInterceptor(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean flag = false;
					// Touches outside the window close it and are consumed, and all other touches
					// pass on to normal handling.
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						window.dismiss();
						flag = true;
					}
					return flag;
				}
			});
			window.setTouchable(true);
			window.setOutsideTouchable(true);
			// A background drawable is set because PopupWindow needs one for outside touches and
			// the back key to dismiss it on older Android versions.
			window.setBackgroundDrawable(new ColorDrawable());
			window.showAsDropDown(view);

		}
	}
}
