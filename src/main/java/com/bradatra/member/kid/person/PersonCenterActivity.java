/*
 * Shows a member's personal center and lets the viewer follow, unfollow or message that member.
 * The screen is built empty in onCreate, and a fresh PersonBean is requested in every onResume.
 * The PersonBeanTag callback fills the views and keeps the bean in pb for the click handlers. The
 * whole class treats actor_id 0 as "my own page" and any other value as "someone else's page", and
 * that choice decides which views and actions exist. The follow, unfollow and message requests
 * each open a progress dialog and hand a tag whose callbacks close it and update the shared
 * relation field.
 */
package com.bradatra.member.kid.person;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.http.Network;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.ActorDialogueBean;
import com.bradatra.member.kid.beans.BabyProfileBean;
import com.bradatra.member.kid.beans.DialoguesMessageBean;
import com.bradatra.member.kid.beans.DiaryBean;
import com.bradatra.member.kid.beans.FavoriteBean;
import com.bradatra.member.kid.beans.PersonBean;
import com.bradatra.member.kid.beans.PostBean;
import com.bradatra.member.kid.beans.ProfileBean;
import com.bradatra.member.kid.beans.RegisterPhonebean;
import com.bradatra.member.kid.beans.StatuResult;
import com.bradatra.member.kid.beans.TopicBean;
import com.bradatra.member.kid.beans.UserBean;
import com.bradatra.member.kid.circle.LookImageActivity;
import com.bradatra.member.kid.fittool.BaseActivity;
import com.bradatra.member.kid.marketcard.CardPersonalInformationActivity;
import com.bradatra.member.kid.messagebox.ChatLetterActivity;
import com.bradatra.member.kid.messagebox.FansActivity;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.regandlogin.RegActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.util.DateUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;

/**
 * 个人中心
 * 
 */
public class PersonCenterActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = PersonCenterActivity.class.getSimpleName();
    private BitmapUtils         mBmpUtils;
    private ImageView           mImgHead, mImgSex, mImgBabySex, mImgAttention;
    private TextView mTxtNickName, mTxtGrade, mTxtAge, mTxtArea, mTxtCoin, mTxtSignature, mTxtAttention, mTxtFans,
            mTxtDiary, mTxtFavorite, mTxtFavoriteItme, mTxtFavoriteCircle, mTxtFavoriteDate, mTxtFavoriteReply,
            mTxtTopic, mTxtTopicItem, mTxtTopicCircle, mTxtTopicDate, mTxtTopicReply, mTxtReply, mTxtReplyItme,
            mTxtReplyCircle, mTxtReplyDate, mTxtReplyCount, mTxtVisit;
    private ImageView           mImgDiary1, mImgDiary2, mImgDiary3;
    private View                mLayerFavorite;
    /**
     * Intent extra key, read here for the member to show and passed on to the attention and fans
     * lists.
     */
    public static final String  STR_ACTOR_ID = "actor_id";
    /**
     * Formats post times as month and day only; the Chinese literals 月 and 日 are inserted as text.
     */
    private SimpleDateFormat    format       = new SimpleDateFormat("MM月dd日");
    /**
     * actor_id is 0 for the signed-in user's own page and otherwise holds the viewed member's id.
     * relation is the follow state from the server (0 to 3), changed locally after follow or
     * unfollow succeeds. mCurrentId is the id of the loaded actor.
     */
    private int                 actor_id, relation, mCurrentId;
    /**
     * Last bean loaded successfully, null until the first response arrives, so the list shortcuts
     * in onClick do nothing before then.
     */
    private PersonBean          pb;
    /**
     * Reassigned by each request, so each callback dismisses whichever dialog was opened last.
     */
    private ProgressDialog      mProgressDialog;
    private AccessTokenKeeper   mTokenKeeper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_person_center);
        Intent intent = getIntent();
        // Holds stored login data; it is read again in onClick to catch anonymous users before a
        // follow or message request.
        mTokenKeeper = new AccessTokenKeeper(this);
        // A missing extra yields 0, which opens the page as the viewer's own.
        actor_id = intent.getIntExtra(STR_ACTOR_ID, 0);// 从其他个人中心进入该页面
        if (actor_id != 0)
        {
            // Anonymous users skip the self-check, so their page keeps the passed id.
            boolean isAnonymous = mTokenKeeper.getmisAnonymous();// 匿名用户
            if (!isAnonymous)
            {
                RegisterPhonebean bean = AccessTokenKeeper.readAccessToken(this);
                // The stored id is a string; it is parsed only when it is non-empty, which avoids
                // parsing an empty value.
                if (!TextUtils.isEmpty(bean.getActor_id()))
                {
                    // 判断的id和传过来的actor_id相等,说明是自己的个人中心
                    if (actor_id == Integer.parseInt(bean.getActor_id()))
                    {
                        // Opening your own id through another page behaves like your own page. For
                        // example, extra 42 and a stored id "42" reset actor_id to 0, which hides
                        // the follow icon and shows the edit row.
                        actor_id = 0;
                    }
                }

            }

        }
        // The image loader is created before initView. Views get their images later in fillData.
        mBmpUtils = new BitmapUtils(this);
        // Must run after actor_id is final, since initView picks the edit or send-message row from
        // it.
        initView();
    }

    /**
     * The profile is reloaded on every return to the screen, so edits made in the profile editor
     * appear when the user comes back.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Indeterminate and cancelable dialog. It is closed in PersonBeanTag's refreshUI or
        // refreshError.
        mProgressDialog = ProgressDialog
                .show(PersonCenterActivity.this, null, getString(R.string.loading_data), true, true);
        // Sends actor_id unchanged, so 0 asks for the signed-in user's own profile.
        Network.getInstance().requestPerson(new PersonBeanTag(), actor_id);

    }

    /**
     * Looks up every view and attaches this activity as the click listener. Only actions valid for
     * the page owner are enabled.
     */
    private void initView()
    {
        mTxtVisit = (TextView) findViewById(R.id.txtVistor);
        findViewById(R.id.btnBack).setOnClickListener(this);
        mTxtNickName = (TextView) findViewById(R.id.txtNickName);
        mImgSex = (ImageView) findViewById(R.id.imgSex);
        mImgBabySex = (ImageView) findViewById(R.id.imgBabySex);
        mTxtGrade = (TextView) findViewById(R.id.txtGrade);
        mImgAttention = (ImageView) findViewById(R.id.imgAttention);
        // On your own page the follow icon is removed from layout here. fillData later sets it
        // INVISIBLE, which keeps its space.
        if(actor_id==0){
            mImgAttention.setVisibility(View.GONE);
        }
        mImgAttention.setOnClickListener(this);
        mImgHead = (ImageView) findViewById(R.id.imgHead);
        mImgHead.setOnClickListener(this);
        mTxtAge = (TextView) findViewById(R.id.txtAge);
        mTxtArea = (TextView) findViewById(R.id.txtArea);
        mTxtCoin = (TextView) findViewById(R.id.txtCoin);
        mTxtSignature = (TextView) findViewById(R.id.txtSignature);
        mTxtAttention = (TextView) findViewById(R.id.txtAttention);
        mTxtFans = (TextView) findViewById(R.id.txtFans);
        // Own page gets the edit row. Another member's page hides it and shows the send-message
        // row instead.
        if (actor_id == 0)
        {
            findViewById(R.id.layerEdit).setOnClickListener(this);
        }
        else
        {
            findViewById(R.id.layerEdit).setVisibility(View.GONE);
            View sendView = findViewById(R.id.layerSendmsg);
            sendView.setVisibility(View.VISIBLE);
            sendView.setOnClickListener(this);
        }
        findViewById(R.id.layerAttention).setOnClickListener(this);
        findViewById(R.id.layerFans).setOnClickListener(this);

        findViewById(R.id.layerAngleDiary).setOnClickListener(this);
        mTxtDiary = (TextView) findViewById(R.id.txtDiary);
        mImgDiary1 = (ImageView) findViewById(R.id.imgDiary1);
        mImgDiary2 = (ImageView) findViewById(R.id.imgDiary2);
        mImgDiary3 = (ImageView) findViewById(R.id.imgDiary3);
        // 我的收藏
        mLayerFavorite = findViewById(R.id.layerFavorite);
        // The favorite row is kept in a field because fillData hides it on other members' pages.
        mLayerFavorite.setOnClickListener(this);

        mTxtFavorite = (TextView) findViewById(R.id.txtFavorite);
        mTxtFavoriteItme = (TextView) findViewById(R.id.txtFavoriteItem);
        mTxtFavoriteCircle = (TextView) findViewById(R.id.txtFavoriteCircle);
        mTxtFavoriteDate = (TextView) findViewById(R.id.txtFavoriteDate);
        mTxtFavoriteReply = (TextView) findViewById(R.id.txtFavoriteReplyCount);
        // 听众最新发表
        findViewById(R.id.layerTopic).setOnClickListener(this);
        mTxtTopic = (TextView) findViewById(R.id.txtTopic);
        mTxtTopicItem = (TextView) findViewById(R.id.txtTopicItem);
        mTxtTopicCircle = (TextView) findViewById(R.id.txtTopicCircle);
        mTxtTopicDate = (TextView) findViewById(R.id.txtTopicDate);
        mTxtTopicReply = (TextView) findViewById(R.id.txtTopicReplyCount);
        // 听众回复
        findViewById(R.id.layerReply).setOnClickListener(this);
        mTxtReply = (TextView) findViewById(R.id.txtReply);
        mTxtReplyItme = (TextView) findViewById(R.id.txtReplyItem);
        mTxtReplyCircle = (TextView) findViewById(R.id.txtReplyCircle);
        mTxtReplyDate = (TextView) findViewById(R.id.txtReplyDate);
        mTxtReplyCount = (TextView) findViewById(R.id.txtReplyCount);
    }

    /**
     * Copies the loaded bean into the views. It does nothing for a null bean, and each section
     * checks its own sub-objects, so missing parts leave the layout defaults in place.
     */
    private void fillData(PersonBean pb)
    {
        if (pb != null)
        {
            if (pb.getActor() != null)
            {
                UserBean user = pb.getActor();
                // Stored for the topic and reply lists, which need a real id even when actor_id is
                // 0 on your own page.
                mCurrentId = user.getActor_id();
                ProfileBean profile = user.getProfile();
                // Visit count is inserted into a formatted string resource.
                mTxtVisit.setText(getString(R.string.vistor, pb.getVisit_count()));// 访客人次
                mTxtGrade.setText(String.valueOf(user.getLevel()));// 等级
                mTxtNickName.setText(user.getDisplay_name());// 昵称
                mTxtAttention.setText(String.valueOf(pb.getFriends_count()));// 关注
                mTxtFans.setText(String.valueOf(pb.getFans_count())); // 粉丝
                // Saved for onClick, which follows from 0 or 1 and unfollows from 2 or 3.
                relation = user.getRelation();
                // On your own page there is no relation to show.
                if (actor_id == 0)
                {
                    mImgAttention.setVisibility(View.INVISIBLE);
                }
                else
                {
                    // Maps each relation value to its icon. A value outside 0 to 3 leaves the
                    // current image unchanged.
                    if (relation == 0)
                    {
                        mImgAttention.setImageResource(R.drawable.icon_attention);
                    }
                    else if (relation == 1)
                    {
                        mImgAttention.setImageResource(R.drawable.icon_attention_me);
                    }
                    else if (relation == 2)
                    {
                        mImgAttention.setImageResource(R.drawable.icon_attention_ta);
                    }
                    else if (relation == 3)
                    {
                        mImgAttention.setImageResource(R.drawable.icon_attentioned);
                    }
                }
                // 显示头像
                if (user.getAvatar_file_meta() != null)
                {
                    // Each level of the avatar metadata is null-checked before the URL is read, so
                    // a partial avatar record shows no image.
                    if (user.getAvatar_file_meta().getDownload_urls() != null)
                    {
                        if (user.getAvatar_file_meta().getDownload_urls().getMiddle() != null)
                        {
                            if (!TextUtils.isEmpty(user.getAvatar_file_meta().getDownload_urls().getMiddle().getUrl()))
                            {
                                FileMetas avatar = user.getAvatar_file_meta();
                                mBmpUtils.display(mImgHead, avatar.getDownload_urls().getSmal().getUrl());
                                // The tag is set only when an avatar was loaded, and the imgHead
                                // click uses it to open the image viewer.
                                mImgHead.setTag(avatar);
                            }
                        }
                    }
                }
                // 显示宝宝年龄和性别
                BabyProfileBean babyProfile = user.getBaby_profile();
                // Without a baby profile, the age text and baby sex icon keep their layout
                // defaults.
                if (babyProfile != null)
                {
                    // Birthday arrives in seconds and is scaled to milliseconds to match
                    // System.currentTimeMillis. For example, 86400 becomes 86400000.
                    String strAge = DateUtil.getBabyAge(babyProfile.getBirthday() * 1000,
                            System.currentTimeMillis());
                    mTxtAge.setText(strAge);// 年龄
                    // Baby gender is an integer here, and any value other than 1 shows the female
                    // icon.
                    if (babyProfile.getGender() == 1)
                    {// 男孩
                        mImgBabySex.setImageResource(R.drawable.icon_baby_male);

                    }
                    else
                    {
                        mImgBabySex.setImageResource(R.drawable.icon_baby_female);
                    }
                }
                mTxtCoin.setText(pb.getActor() == null ? "" : String.valueOf(pb.getActor().getTotal_gold()));
                if (profile != null)
                {
                    mTxtArea.setText(profile.getRegion());
                    mTxtSignature.setText(profile.getSignature());
                    // Profile gender is compared as the string "1", so a null or any other value
                    // shows the female icon.
                    if ("1".equals(profile.getGender()))
                    {
                        mImgSex.setImageResource(R.drawable.icon_male);
                    }
                    else
                    {
                        mImgSex.setImageResource(R.drawable.icon_female);
                    }
                }
            }
            // The diary count is shown even when the actor object is missing.
            mTxtDiary.setText(getString(R.string.angel_diary, pb.getDiaries_count()));
            ArrayList<DiaryBean> diaries = pb.getDiaries();
            // Only the first three diaries are drawn, each with the first file of that diary; a
            // diary with no files is skipped.
            if (diaries != null && diaries.size() > 0)
            {
                // With at least one diary, slots two and three are made visible even if fewer
                // diaries exist. Slot one's visibility is not changed in this branch.
                mImgDiary2.setVisibility(View.VISIBLE);
                mImgDiary3.setVisibility(View.VISIBLE);
                // The loop runs over every diary, but only indexes 0, 1 and 2 have an image slot.
                // A skipped empty diary leaves its slot unchanged rather than moving later diaries
                // forward.
                for (int i = 0; i < pb.getDiaries().size(); i++)
                {
                    DiaryBean d = pb.getDiaries().get(i);
                    if (d.getFile_metas().size() == 0)
                    {
                        continue;
                    }
                    if (i == 0)
                    {
                        mBmpUtils.display(mImgDiary1, d.getFile_metas().get(0).getDownload_urls().getSmal().getUrl());
                    }
                    else if (i == 1)
                    {
                        mBmpUtils.display(mImgDiary2, d.getFile_metas().get(0).getDownload_urls().getSmal().getUrl());
                    }
                    else if (i == 2)
                    {
                        mBmpUtils.display(mImgDiary3, d.getFile_metas().get(0).getDownload_urls().getSmal().getUrl());
                    }
                }
            }
            else
            {
                // With no diaries, only the first slot stays visible, showing whatever the layout
                // gives it.
                mImgDiary1.setVisibility(View.VISIBLE);
                mImgDiary2.setVisibility(View.INVISIBLE);
                mImgDiary3.setVisibility(View.INVISIBLE);
            }
            // Favorites exist only for the viewer's own page, so the whole block is hidden
            // otherwise.
            if (actor_id != 0)
            {// 他的，无收藏信息
                mLayerFavorite.setVisibility(View.GONE);
            }
            else
            {
                mTxtFavorite.setText(getString(R.string.favorite_shu, pb.getFavorites_count()));
                // 我的收藏
                if (pb.getFavorites() != null && pb.getFavorites().size() != 0)
                {
                    // Only the newest (first) favorite is previewed.
                    FavoriteBean fa = pb.getFavorites().get(0);
                    TopicBean topic;
                    topic = fa.getTopic();
                    if (topic != null)
                    {
                        mTxtFavoriteItme.setText(topic.getTitle());// 收藏itme
                        mTxtFavoriteReply.setText(fa.getTopic().getReply_count());// 回复
                    }
                    mTxtFavoriteCircle.setText(fa.getGroup() == null ? "" : fa.getGroup().getGroup_name());// 收藏圈子
                    // post_time is parsed as a string of seconds and multiplied by 1000. For
                    // example, "60" becomes 60000 ms. A missing topic falls back to "0", which is
                    // formatted as the epoch's month and day.
                    double time = Double.valueOf(fa.getTopic() == null ? "0" : fa.getTopic().getPost_time()) * 1000;
                    String str = format.format(new Date((long) time));
                    mTxtFavoriteDate.setText(str);
                }
            }
            // 听众最新发表
            mTxtTopic.setText(getString(R.string.topic, pb.getTopics_count()));
            // Only the first topic is previewed. Its circle text is set only when the topic has a
            // group.
            if (pb.getTopics() != null && pb.getTopics().size() != 0)
            {
                TopicBean topic = pb.getTopics().get(0);
                mTxtTopicItem.setText(topic.getTitle());// itme
                if (topic.getGroup() != null)
                    mTxtTopicCircle.setText(topic.getGroup().getGroup_name());
                // Same seconds-to-milliseconds conversion as the favorite date. The cast to long
                // drops any fraction.
                double time = Double.valueOf(topic == null ? "0" : topic.getPost_time()) * 1000;
                mTxtTopicDate.setText(format.format(new Date((long) time)));
                mTxtTopicReply.setText(topic.getReply_count());// 回复
            }
            // 听众回复
            mTxtReply.setText(getString(R.string.reply, pb.getPosts_count()));
            // Only the first post is previewed. The count shown beside it is the post's like
            // count.
            if (pb.getPosts() != null && pb.getPosts().size() != 0)
            {
                PostBean post = pb.getPosts().get(0);
                mTxtReplyItme.setText(post.getMessage());// itme
                if (post.getGroup() != null)
                    mTxtReplyCircle.setText(post.getGroup().getGroup_name());// 圈子
                // A post time in seconds becomes milliseconds before formatting.
                double time = Double.valueOf(post == null ? 0 : post.getPost_time()) * 1000;
                mTxtReplyDate.setText(format.format(new Date((long) time)));// 时间
                mTxtReplyCount.setText(String.valueOf(post.getLikes_count()));// 赞的个数
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Every click handler reads actor_id, so on your own page the lists and requests use 0 or
        // mCurrentId, as each case chooses.
        switch (v.getId())
        {
            case R.id.btnBack:// 退出
                finish();
                break;
            // Passes actor_id unchanged, so 0 asks the attention list for the viewer's own list.
            case R.id.layerAttention:
                Intent intent = new Intent(this, AttentionActivity.class);
                intent.putExtra(STR_ACTOR_ID, actor_id);
                startActivity(intent);
                break;
            case R.id.layerFans:
                intent = new Intent(this, FansActivity.class);
                intent.putExtra(STR_ACTOR_ID, actor_id);
                startActivity(intent);
                break;
            case R.id.imgHead:
                // The tag is present only after an avatar was displayed. The viewer gets a
                // one-item ArrayList, which is Serializable, under the "list" extra.
                if (v.getTag() != null)
                {
                    if (v.getTag() instanceof FileMetas)
                    {
                        List<FileMetas> list = new ArrayList<FileMetas>();
                        list.add((FileMetas) v.getTag());
                        intent = new Intent(this, LookImageActivity.class);
                        intent.putExtra("list", (Serializable) list);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.imgAttention:// 关注
                // Follow actions exist only on another member's page.
                if (actor_id != 0)
                {
                    boolean isAnonymous = mTokenKeeper.getmisAnonymous();// 匿名用户
                    // Anonymous users are sent to registration, and the method returns before any
                    // request or dialog.
                    if (isAnonymous)
                    {
                        intent = new Intent(this, RegActivity.class);
                        intent.putExtra("from", "");
                        startActivity(intent);
                        return;
                    }
                    // 0 and 1 are the not-yet-following states, so a tap sends a follow request. 2
                    // and 3 send an unfollow request instead.
                    if (relation == 0 || relation == 1)// 关注
                    {
                        mProgressDialog = ProgressDialog.show(this, null, "发送关注中...");
                        ;
                        Network.getInstance().addAttention(actor_id, new AttentionTag());
                    }
                    else if (relation == 3 || relation == 2)// 取消关注
                    {
                        // The unfollow request's callback, DelAttenTag, is what moves relation
                        // back.
                        mProgressDialog = ProgressDialog.show(this, null, "发送取消关注中...");
                        Network.getInstance().delAttention(actor_id, new DelAttenTag());
                    }
                }
                break;
            case R.id.layerEdit:// 编辑资料
                intent = new Intent(this, CardPersonalInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.layerSendmsg:
                // Messaging is only offered on another member's page, where this row is visible.
                if (actor_id != 0)
                {
                    boolean isAnonymous = mTokenKeeper.getmisAnonymous();// 匿名用户
                    if (isAnonymous)
                    {
                        intent = new Intent(this, RegActivity.class);
                        intent.putExtra("from", "");
                        startActivity(intent);
                        return;
                    }
                    // Opens or fetches a dialogue with the member. DialogueTag then starts the
                    // chat screen.
                    mProgressDialog = ProgressDialog.show(this, null, "发送连接中...");
                    ;
                    Network.getInstance().dialogueMessage(actor_id, new DialogueTag());
                }
                break;

            case R.id.layerAngleDiary:
                if (actor_id != 0)
                {

                }
                // The literal key "actor_id" has the same value as STR_ACTOR_ID. 0 opens the
                // viewer's own diary.
                intent = new Intent(this, AngleDiaryActivity.class);
                intent.putExtra("actor_id", actor_id);
                startActivity(intent);
                break;
            case R.id.layerFavorite:// 我的收藏
                // The count is compared as text, so the test works whether the bean stores it as a
                // number or a string. A zero count or an unloaded bean does nothing.
                if (pb != null && !String.valueOf(pb.getFavorites_count()).equals("0"))
                {
                    intent = new Intent(this, FavoriteActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layerTopic:// 听众最新发表
                // mCurrentId is used instead of actor_id so that the own page passes the real id.
                // Both a loaded bean and a non-zero count are required.
                if (pb != null && !String.valueOf(pb.getTopics_count()).equals("0") && mCurrentId != 0)
                {
                    intent = new Intent(this, TopicListActivity.class);
                    intent.putExtra("post_actor_id", mCurrentId);
                    startActivity(intent);
                }
                break;
            case R.id.layerReply:// 听众回复
                // Same conditions as the topic row, with the post count instead of the topic
                // count.
                if (pb != null && !String.valueOf(pb.getPosts_count()).equals("0") && mCurrentId != 0)
                {
                    intent = new Intent(this, PostListActivity.class);
                    intent.putExtra("post_actor_id", mCurrentId);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the profile response. A null result counts as a load failure.
     */
    private class PersonBeanTag implements ITag<PersonBean>
    {
        @Override
        public void refreshUI(PersonBean t, DataState ds)
        {
            // Closes the dialog opened in onResume before any branch, so a failed load does not
            // leave it on screen.
            mProgressDialog.dismiss();
            if (t != null)
            {
                fillData(t);
                // pb is assigned after fillData and only on success, so a failed reload keeps the
                // previous bean for the click handlers.
                pb = t;
            }
            else
            {
                Toast.makeText(PersonCenterActivity.this, R.string.loaded_data_fail, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public boolean refreshError(DataParseError parseError)
        {
            mProgressDialog.dismiss();
            // Shows the generic failure toast only when the error has no message and returns true.
            // With a message it returns false without a toast.
            if (TextUtils.isEmpty(parseError.getErrMsg()))
            {
                Toast.makeText(PersonCenterActivity.this, R.string.loaded_data_fail, Toast.LENGTH_SHORT).show();
                return true;
            }
            return false;
        }

        @Override
        public void refreshCancel()
        {

        }

    }

    /**
     * Receives the dialogue response from the send-message row.
     */
    private class DialogueTag implements ITag<DialoguesMessageBean>
    {
        @Override
        public void refreshUI(DialoguesMessageBean t, DataState ds)
        {
            mProgressDialog.dismiss();
            // Without an actor_dialogue, the dialog closes and nothing else happens, with no
            // toast.
            if (t != null && t.getActor_dialogue() != null)
            {
                ActorDialogueBean bean = t.getActor_dialogue();
                Intent intent = new Intent(PersonCenterActivity.this, ChatLetterActivity.class);
                // Both ids are passed as strings through String.valueOf, whatever their type in
                // the bean.
                intent.putExtra("actor_dialogue_id", String.valueOf(bean.getActor_dialogue_id()));
                intent.putExtra("dialogue_id", String.valueOf(bean.getDialogue_id()));
                startActivity(intent);
            }
        }

        @Override
        public boolean refreshError(DataParseError parseError)
        {
            mProgressDialog.dismiss();
            if (TextUtils.isEmpty(parseError.getErrMsg()))
            {
                Toast.makeText(PersonCenterActivity.this, "会话连接失败!", Toast.LENGTH_SHORT).show();
                return true;
            }
            return false;
        }

        @Override
        public void refreshCancel()
        {

        }

    }

    /**
     * Handles the follow response. Success needs both result 0 and an empty desc, and anything
     * else shows the failure toast.
     */
    private class AttentionTag implements ITag<StatuResult>
    {
        @Override
        public void refreshUI(StatuResult t, DataState ds)
        {
            mProgressDialog.dismiss();
            // A null result falls to the failure toast just like a non-zero result.
            if (t != null && t.getResult() == 0)
            {
                if (TextUtils.isEmpty(t.getDesc()))
                {
                    Toast.makeText(PersonCenterActivity.this, "关注成功", Toast.LENGTH_LONG).show();
                    // Relation moves 0 to 2 and 1 to 3 only after the server confirms; the icon is
                    // chosen from the old value first, so the icon update must stay before the
                    // relation update.
                    if (relation == 0)
                    {
                        mImgAttention.setImageResource(R.drawable.icon_attention_ta);
                    }
                    else if (relation == 1)
                    {
                        mImgAttention.setImageResource(R.drawable.icon_attentioned);
                    }
                    if (relation == 0)
                    {
                        relation = 2;
                    }
                    else if (relation == 1)
                    {
                        relation = 3;
                    }
                }
                else
                {
                    Toast.makeText(PersonCenterActivity.this, "关注失败", Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(PersonCenterActivity.this, "关注失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public boolean refreshError(DataParseError parseError)
        {
            mProgressDialog.dismiss();
            if (TextUtils.isEmpty(parseError.getErrMsg()))
            {
                Toast.makeText(PersonCenterActivity.this, "关注失败", Toast.LENGTH_LONG).show();
                return true;
            }
            return false;
        }

        @Override
        public void refreshCancel()
        {

        }
    }

    /**
     * Handles the unfollow response with the same success test as AttentionTag.
     */
    private class DelAttenTag implements ITag<StatuResult>
    {
        @Override
        public void refreshUI(StatuResult t, DataState ds)
        {
            mProgressDialog.dismiss();
            if (t != null && t.getResult() == 0)
            {
                if (TextUtils.isEmpty(t.getDesc()))
                {
                    Toast.makeText(PersonCenterActivity.this, "取消关注成功", Toast.LENGTH_LONG).show();
                    // Icon first, chosen from the old relation: 3 shows icon_attention_me and 2
                    // shows icon_attention.
                    if (relation == 3)
                    {
                        mImgAttention.setImageResource(R.drawable.icon_attention_me);
                    }
                    else if (relation == 2)
                    {
                        mImgAttention.setImageResource(R.drawable.icon_attention);
                    }
                    // Reverses the follow moves: 3 becomes 1 and 2 becomes 0. A later tap then
                    // sends a follow request again.
                    if (relation == 3)
                    {
                        relation = 1;
                    }
                    else if (relation == 2)
                    {
                        relation = 0;
                    }
                }
                else
                {
                    Toast.makeText(PersonCenterActivity.this, "取消关注失败", Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(PersonCenterActivity.this, "取消关注失败", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Same error rule as the other tags: toast and true only when the error has no message.
         */
        @Override
        public boolean refreshError(DataParseError parseError)
        {
            mProgressDialog.dismiss();
            if (TextUtils.isEmpty(parseError.getErrMsg()))
            {
                Toast.makeText(PersonCenterActivity.this, "取消关注失败", Toast.LENGTH_LONG).show();
                return true;
            }
            return false;
        }

        @Override
        public void refreshCancel()
        {
        }
    }

}
