/*
 * Shows a paged list of praise items fetched from the GET_MY_PRAISES endpoint, and on opening also
 * fires a request built by deltteRequest for DELT_MY_PRAISES without watching its result. inint
 * wires the views and starts both requests. Each page request goes through getPraises, and its
 * reply comes back to getPraisesTag.refreshUI, which updates the count label, stores the next
 * cursor and hands the page to the adapter. The cursor field is the state shared between request
 * and callback, so the more button pages forward only after a reply has set it.
 */
package com.bradatra.member.kid.messagebox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.PraisesMeAdapters;
import com.bradatra.member.kid.beans.PraiseBean;
import com.bradatra.member.kid.beans.PraiseListBean;
import com.bradatra.member.kid.circle.TopicAndResultActivity;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class PraisesMeListActivity extends BaseScreen {

    private PraisesMeAdapters adapter;
    private RefreshListView praises_list;
    private TextView praises_num;

    /**
     * The same string is handed to the adapter and to ImageLoader in onResume and onPause.
     */
    private String TAG = "PraisesMeListActivity";

    /**
     * Paging state sent with every request. Nothing in this class reassigns start_id, so it always
     * goes out as 0. cursor starts at 0, which asks for the first page, and only refreshUI changes
     * it. count asks for 30 items per page.
     */
    private int start_id = 0;
    private int cursor = 0;
    private int count = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.praisesmelistactivity_xml);

        inint();
    }

    /**
     * Must run after setContentView, since every findViewById here depends on that layout. The
     * adapter is created before the first request, so refreshUI always finds one to fill.
     */
    public void inint() {

        adapter = new PraisesMeAdapters(PraisesMeListActivity.this, TAG);

        findViewById(R.id.main_right).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PraisesMeListActivity.this.finish();
            }
        });

        praises_list = (RefreshListView) findViewById(R.id.praises_list);
        praises_num = (TextView) findViewById(R.id.praises_num);
        // The more button repeats getPraises, which sends whatever cursor the last successful
        // reply stored.
        praises_list.setMoreClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPraises();
            }
        });
        praises_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is a list position, so the item is read through the list, which counts the header row.
                PraiseBean bean = (PraiseBean) arg0.getItemAtPosition(arg2);
                Intent intent = new Intent(mContext, TopicAndResultActivity.class);
                intent.putExtra("topic_id", bean.getPost().getTopic_id() + "");
                intent.putExtra("group_id", bean.getPost().getGroup().getGroup_id() + "");
                startActivity(intent);
            }
        });
        // The page load and the request below go out back to back; neither waits for the other.
        getPraises();
        deltMyPraiseList();
    }

    /**
     * 清零赞列表
     */
    public void deltMyPraiseList() {
        String pageurl = KidConfig.DELT_MY_PRAISES;
        HttpParameters mQueryParameters = new HttpParameters();
        HttpBaseRequest mCurrentRequest = Wxxr.getInstance().deltteRequest(pageurl, mQueryParameters);
        // No tag and no result class are passed, so this screen never sees the outcome of this
        // request.
        TaskManager.startHttpRequest(mCurrentRequest, null, null);
    }

    public void getPraises() {
        // This progress dialog is closed only in refreshUI or refreshError; refreshCancel leaves
        // it open.
        showProgress("正在加载中,请稍等...");
        String pageurl = KidConfig.GET_MY_PRAISES;
        Map<String, String> maps = new HashMap<String, String>();
        // 上一页结束id
        maps.put("start_id", String.valueOf(start_id));
        // 游标 (0从第一页开始返回,其他的这个参数为返回上一次的next_cursor值)
        maps.put("cursor", String.valueOf(cursor));
        // 展现结果数量
        maps.put("count", String.valueOf(count));
        HttpBaseRequest mCurrentRequest = Wxxr.getInstance().getRequest(pageurl, maps, "");
        // The reply is parsed into PraiseListBean and delivered to a fresh getPraisesTag instance.
        TaskManager.startHttpRequest(mCurrentRequest, new getPraisesTag(), PraiseListBean.class);
    }

    class getPraisesTag implements ITag {
        public void refreshUI(final Object obj, final DataState state) {
            finishProgress();
            // The success toast appears for any object delivered here, before the type check.
            Toast.makeText(mContext, "加载成功", Toast.LENGTH_LONG).show();
            if (obj instanceof PraiseListBean) {
                PraiseListBean bean = (PraiseListBean) obj;
                if (bean.getList() != null) {
                    // The label shows the size of the returned page only, e.g. 30 for a full page,
                    // not a running total; a null list clears it.
                    praises_num.setText(bean.getList().size() + "");
                } else {
                    praises_num.setText("");
                }
                // Paging ends when next_cursor equals total_number. With a total of 45, a reply
                // carrying next_cursor 45 hides the button and keeps the old cursor. A reply
                // carrying 30 shows the button and stores 30 for the next request.
                if (bean.getNext_cursor() == bean.getTotal_number()) {
                    praises_list.setMoreButtoIsGon(true);
                } else {
                    praises_list.setMoreButtoIsGon(false);
                    cursor = bean.getNext_cursor();
                }

                // The adapter receives this page's list and is attached to the list view again on
                // every reply.
                adapter.setlist(bean.getList());

                praises_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

        public boolean refreshError(final DataParseError error) {
            // The cursor is left unchanged on failure, so pressing more asks for the same page
            // again.
            finishProgress();
            Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
            return false;
        }

        public void refreshCancel() {
        }
    }

    @Override
    protected void onResume() {
        // Registers TAG with ImageLoader before the base resume runs; onPause pauses the same tag.
        ImageLoader.getInstance().setCurrentActivity(TAG);
        super.onResume();
    }

    @Override
    protected void onPause() {
        ImageLoader.getInstance().pause(TAG);
        super.onPause();
    }
}
