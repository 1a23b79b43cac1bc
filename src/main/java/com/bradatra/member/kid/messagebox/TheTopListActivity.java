/*
 * Shows a grid of users in one of two rankings, switched by two tab buttons: one fetches
 * GET_TOPUSERS_LIST and the other GET_NEWUSERS_LIST. inint wires the pull-to-refresh view, the
 * buttons and the grid, marks the first tab selected and loads that ranking. Each tab tap updates
 * the highlight through setSelectedID and then calls getTopUser with the matching flag. Replies
 * arrive in getTopUserTag.refreshUI, which fills the single shared adapter and attaches it to the
 * grid.
 */
package com.bradatra.member.kid.messagebox;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.TopUserAdapter;
import com.bradatra.member.kid.beans.Memberlistbean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.views.PullToRefreshView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * The activity registers itself as header, footer, item and click listener, so every one of those
 * callbacks comes back to this instance.
 */
public class TheTopListActivity extends BaseScreen implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private TopUserAdapter adapter;

    private GridView mGridView;

    private PullToRefreshView mPullToRefreshView;

    private Button darenbang_bt, xinrenbang_bt;

    private String TAG = "TheTopListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thetoplistactivity_xml);

        inint();

    }

    public void inint() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToResreshView);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        darenbang_bt = (Button) findViewById(R.id.darenbang_bt);
        xinrenbang_bt = (Button) findViewById(R.id.xinrenbang_bt);
        darenbang_bt.setOnClickListener(this);
        xinrenbang_bt.setOnClickListener(this);

        findViewById(R.id.main_left).setOnClickListener(this);

        // The first tab is highlighted to match the true flag passed to getTopUser below, so the
        // highlight and the loaded ranking agree at start.
        darenbang_bt.setSelected(true);
        adapter = new TopUserAdapter(TheTopListActivity.this, TAG);
        mGridView = (GridView) findViewById(R.id.picture);
        mGridView.setOnItemClickListener(this);
        getTopUser(true);
    }

    /**
     * true picks the top-users endpoint and false the new-users endpoint. The request carries no
     * extra parameters, and the progress shown here is closed by refreshUI or refreshError.
     */
    public void getTopUser(boolean isUserTop) {
        showProgress("正在加载中,请稍等...");
        String pageurl;
        if (isUserTop) {
            pageurl = KidConfig.GET_TOPUSERS_LIST;
        } else {
            pageurl = KidConfig.GET_NEWUSERS_LIST;
        }

        HttpBaseRequest mCurrentRequest = Wxxr.getInstance().getBaseRequest(pageurl);
        TaskManager.startHttpRequest(mCurrentRequest, new getTopUserTag(), Memberlistbean.class);
    }

    class getTopUserTag implements ITag {
        public void refreshUI(final Object obj, final DataState state) {
            // Only a Memberlistbean closes the progress and updates the grid; any other object
            // passed in leaves the screen as it was, progress included.
            if (obj instanceof Memberlistbean) {
                finishProgress();
                Memberlistbean bean = (Memberlistbean) obj;
                // One adapter instance serves both rankings: each reply hands it the new list and
                // sets it on the grid again.
                adapter.setList(bean.getList());
                adapter.notifyDataSetChanged();
                mGridView.setAdapter(adapter);
                Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();
            }
        }

        public boolean refreshError(final DataParseError error) {
            // On error the progress closes and a toast appears, while the grid keeps whatever it
            // showed before.
            finishProgress();
            Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
            return false;

        }

        public void refreshCancel() {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    @Override
    public void onClick(View v) {
        // main_left closes the screen. Each tab button first moves the highlight and then requests
        // its own list.
        switch (v.getId()) {
        case R.id.main_left:
            this.finish();
            break;

        case R.id.darenbang_bt:
            setSelectedID(R.id.darenbang_bt);
            getTopUser(true);
            break;
        case R.id.xinrenbang_bt:
            setSelectedID(R.id.xinrenbang_bt);
            getTopUser(false);
            break;
        }

    }

    /**
     * Both buttons are cleared before one is selected, so at most one tab stays highlighted. An id
     * that matches neither button leaves both cleared.
     */
    public void setSelectedID(int id) {
        darenbang_bt.setSelected(false);
        xinrenbang_bt.setSelected(false);

        if (id == R.id.darenbang_bt) {
            darenbang_bt.setSelected(true);
        } else if (id == R.id.xinrenbang_bt) {
            xinrenbang_bt.setSelected(true);
        }
    }

    @Override
    protected void onResume() {
        // Registers TAG with ImageLoader before the base resume; onPause pauses the same tag.
        ImageLoader.getInstance().setCurrentActivity(TAG);
        super.onResume();
    }

    @Override
    protected void onPause() {
        ImageLoader.getInstance().pause(TAG);
        super.onPause();
    }
}
