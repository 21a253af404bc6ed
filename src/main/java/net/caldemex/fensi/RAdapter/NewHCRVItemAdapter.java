/*
 * Drives a home feed list, turning each article in a caller-owned list into a row with one image
 * or three images, and adding a footer row at the end whose button asks the hosting fragment to
 * load more. getItemViewType picks the row kind from the position, and onBindViewHolder fills the
 * row and wires its taps: the row opens the article page, the avatar and name open the author
 * page, and the more icon opens a report, collect and share menu, or the login screen when no uid
 * is stored. Report and collect post forms through HttpUtil, parse the JSON reply with Gson, and
 * send the outcome as a Message to a Handler that shows a toast. mContext, pref and uid are set
 * when holders are created and read later by listeners and requests. reason is set by the report
 * dialog and read when the report is sent.
 */
package net.caldemex.fensi.RAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.My.LoginActivity;
import net.caldemex.fensi.QuestionActivity;
import net.caldemex.fensi.R;
import net.caldemex.fensi.TopicActivity;
import net.caldemex.fensi.UserActivity;
import net.caldemex.fensi.WebViewArticleActivity;
import net.caldemex.fensi.db.HCRVItem;
import net.caldemex.fensi.db.IndexTopicModel;
import net.caldemex.fensi.db.User_AccountSafetyVerificationCodeModel;
import net.caldemex.fensi.fragment.HomeFragment;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.Mdialog;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class NewHCRVItemAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; both the
     * one-image and three-image rows read their data from listData at the same position.
     */
    private static final int TYPE_ONE = 0;//内容类型
    private static final int TYPE_THREE = 1;//内容类型
    private static final int TYPE_QUESTION = 2;
    private static final int TYPE_TOPIC = 3;
    private static final String TAG = "HCRVItemAdapter";
    /**
     * The footer code is the only one returned for a position past the data, so the last adapter
     * slot always takes this value.
     */
    private final int TYPE_FOOTER = 4;
    /**
     * Public load state codes; callers pass one of them to setLoadState.
     */
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;
    /**
     * Starts at 2, the same value as LOADING_COMPLETE, until setLoadState replaces it.
     */
    private int loadState = 2;
    /**
     * Set from the parent in onCreateViewHolder, so it is null until the first holder is made, and
     * the handler, popup menu and requests all need at least one holder to exist first.
     */
    private Context mContext;
    private SharedPreferences pref;
    /**
     * The stored user id; an empty string means no login, and it is sent as the uid form field in
     * every request.
     */
    private String uid;
    /**
     * Supplies the topic card's image, title, id and inner list; it is public, so callers can swap
     * it and then trigger a rebind.
     */
    public IndexTopicModel topicModel;
    /**
     * The footer button calls back into this fragment, so the adapter must be built with a
     * non-null fragment before any footer is tapped.
     */
    private HomeFragment fragment;

    /**
     * Keeps the caller's list reference as it is, with no copy, so items the caller adds show up
     * after a notify call, and getItemCount follows the list's current size.
     */
    public NewHCRVItemAdapter(List<HCRVItem.BeanData> listData, IndexTopicModel topicModels, HomeFragment homeF) {
        this.listData = listData;
        this.fragment = homeF;
        this.topicModel = topicModels;
    }

    /**
     * Backs every article row and the question strip; its size plus one gives the item count.
     */
    private List<HCRVItem.BeanData> listData;
    private List<HCRVItem> listData2=new ArrayList<>();


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context, prefs and uid are re-read each time a holder is created. The more-icon
        // handlers read uid again at the tap, and the menu's requests use that value.
        mContext = parent.getContext();
        pref = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        uid = pref.getString("uid", "");
        Log.d(TAG, "onCreateViewHolder: --" + this.pref + "--");
        // Each branch inflates its own layout and wraps it in the matching holder;
        // onBindViewHolder later tells the holders apart with instanceof checks, not by view type.
        if (viewType == TYPE_ONE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.content_one_item, parent, false);
            ContentOneViewHolder holder = new ContentOneViewHolder(view);
            return holder;
        } else if (viewType == TYPE_THREE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.content_three_item, parent, false);
            ContentThreeViewHolder holder = new ContentThreeViewHolder(view);
            return holder;
        } else if (viewType == TYPE_QUESTION) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.content_questions_item, parent, false);
            ContentQuestionViewHolder holder = new ContentQuestionViewHolder(view);
            // This listener is set once, when the holder is created, since it opens the question
            // list and needs nothing from the item at any position.
            holder.check_all_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, QuestionActivity.class);
                    mContext.startActivity(intent);
                }
            });
            return holder;
        } else if (viewType == TYPE_TOPIC) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.content_topic_item, parent, false);
            ContentTopicViewHolder holder = new ContentTopicViewHolder(view);
            return holder;
        } else if (viewType == TYPE_FOOTER) {
            Log.d(TAG, "onCreateViewHolder: 脚布局");
            View view = LayoutInflater.from(mContext).inflate(R.layout.new_refresh_footer, parent, false);
            FootViewHolder footViewHolder = new FootViewHolder(view);
            return footViewHolder;
        }
        // A view type outside the five known codes returns no holder.
        return null;
    }

    /**
     * Filled in by the four reason buttons in the report dialog and sent as the dict field. It is
     * never reset, so confirming without a pick sends the last reason chosen, or 0 if none was
     * ever chosen.
     */
    private int reason = 0;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * adapter, so the network callbacks post their results here and the toasts run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // what 1 carries the report result as "1" or "2"; what 2 and 3 carry the server's
            // message text, which is shown as it is.
            switch (msg.what) {
                case 1:
                    // Only the string "1" counts as success, which matches what sendResportType
                    // puts in obj when the reply's code is true.
                    if(msg.obj.toString().equals("1")){
                        Toast.makeText(mContext, "举报成功!", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext, "举报失败!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Builds and shows the more menu for one article; the arguments are captured by the listener,
     * so each menu acts on the row that opened it. It relies on mContext being set and on uid
     * holding the logged-in id, which the callers check first.
     */
    private void showPopuMenu(View view, final String article_id, final String imgUrl, final String contentUrl, final String title) {
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        popupMenu.getMenuInflater().inflate(R.menu.more_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case R.id.action_tip:
                        // A new dialog is made for each report, but the reason it records lives in
                        // the adapter field, not in the dialog.
                        final Mdialog mdialog = new Mdialog(mContext);
                        mdialog.setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The report is sent only if the dialog was still showing, so a
                                // second tap after dismissal sends nothing more.
                                if (mdialog.isShowing()) {
                                    mdialog.dismiss();
                                    sendResportType(article_id);
                                }
                            }
                        });
                        mdialog.setOnCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mdialog != null && mdialog.isShowing()) {
                                    mdialog.dismiss();
                                }
                            }
                        });
                        // The four reason listeners only store 1 to 4 in reason; nothing is sent
                        // until confirm is tapped.
                        mdialog.setOnreason1Listener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reason = 1;
                            }
                        });
                        mdialog.setOnreason2Listener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reason = 2;
                            }
                        });
                        mdialog.setOnreason3Listener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reason = 3;
                            }
                        });
                        mdialog.setOnreason4Listener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reason = 4;
                            }
                        });
                        mdialog.show();
                        break;
                    case R.id.action_collect:
                        // Collect sends its request at once, with no dialog.
                        sendCollectionRequest(article_id);
                        break;
                    case R.id.action_share:
                        // Share passes the article image, the share link and the title on to
                        // SmallFunctions.showShare.
                        SmallFunctions.showShare(mContext, imgUrl, contentUrl, title);
                        break;
                }
                // Returning true marks every menu click as handled, including ids the switch does
                // not match.
                return true;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        popupMenu.show();
    }

    /**
     * Posts the current uid and the article id with type "1" to the favor URL, built from two
     * string resources. The reply's message goes to the handler under what 2 for a toast.
     */
    private void sendCollectionRequest(String article_id) {
        Log.d(TAG, "sendCollectionRequest: 请求的值" + uid + "---" + article_id);
        FormBody requestBody = new FormBody.Builder()
                .add("uid", uid)
                .add("id", article_id)
                .add("type", "1")
                .build();
        String url = SmallFunctions.getUrl(mContext.getString(R.string.url_domain), mContext.getString(R.string.url_favor));
        HttpUtil.sendOkHttpRequest(url, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 收藏链接错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the text is kept in a local and then both
                // logged and parsed.
                String responseText = response.body().string();
                Log.d(TAG, "onResponse: " + responseText);
                // The reply is expected as JSON with a boolean code and a message; both branches
                // below pass the message on, so a toast shows the same text whether code is true
                // or false.
                User_AccountSafetyVerificationCodeModel model = new Gson().fromJson(responseText, User_AccountSafetyVerificationCodeModel.class);
                Message message = new Message();
                message.what = 2;
                if (model.isCode()) {
                    message.obj = model.getMessage();
                } else {
                    message.obj = model.getMessage();
                }
                // The callback does not touch views itself; the toast comes from the handler.
                handler.sendMessage(message);
            }
        });

    }

    /**
     * Sends a report for one article with the reason chosen in the dialog, for example reason 3
     * going out as dict "3". The reply is reduced to "1" when code is true or "2" otherwise and
     * sent under what 1.
     */
    private void sendResportType(String article_id) {
        // item_id is the article id, and type "1" is sent on every report.
        FormBody requestBody = new FormBody.Builder()
                .add("uid", uid)
                .add("item_id", article_id)
                .add("type", "1")
                .add("dict", String.valueOf(reason))
                .build();
        String url = SmallFunctions.getUrl(mContext.getString(R.string.url_domain), mContext.getString(R.string.url_report));
        HttpUtil.sendOkHttpRequest(url, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 举报链接错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                Log.d(TAG, "onResponse: " + responseText);
                User_AccountSafetyVerificationCodeModel model = new Gson().fromJson(responseText, User_AccountSafetyVerificationCodeModel.class);
                Message message = new Message();
                // what 1 sends the handler to the branch that checks for "1" and shows the success
                // or failure toast.
                message.what = 1;
                if (model.isCode()) {
                    message.obj = "1";
                } else {
                    message.obj = "2";
                }
                handler.sendMessage(message);
            }
        });
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so every listener below is set again on each bind and captures the
        // item at the current position; a holder moved to a new position must not keep the old
        // item's clicks.
        if (holder instanceof ContentOneViewHolder) {
            final HCRVItem.BeanData item = listData.get(position);
            final ContentOneViewHolder contentOneViewHolder = (ContentOneViewHolder) holder;
            // uid is read again from prefs at tap time, so a login that happens after the holder
            // was created is seen here.
            contentOneViewHolder.moreImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty uid sends the user to login instead of opening the menu.
                    uid = pref.getString("uid", "");
                    if (uid.isEmpty()) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        showPopuMenu(v, item.getArticle_id(), item.getImg_attach1(), item.getFx_url(), item.getTitle());
                    }
                }
            });
            // Text fields are filled straight from the item's getters; votes and views go in as
            // strings with no formatting.
            contentOneViewHolder.title.setText(item.getTitle());
            // 点击事件
            contentOneViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras url, article_id, imgurl and fx_url are what the article page
                    // receives; the last two are the same values the share menu uses.
                    Intent intent = new Intent(mContext, WebViewArticleActivity.class);
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("article_id", item.getArticle_id());
                    // 分享链接需要的内容
                    intent.putExtra("imgurl", item.getImg_attach1());
                    intent.putExtra("fx_url", item.getFx_url());

                    mContext.startActivity(intent);
                }
            });
            // Votes fill the collect count and views fill the read count.
            contentOneViewHolder.collectCount.setText(item.getVotes());
            contentOneViewHolder.readCount.setText(item.getViews());

            /*加载图片*/
            contentOneViewHolder.content_one_username.setText(item.getUser_name());
            // The first image attachment is the row's only content image; the avatar loads into
            // the round user image.
            Glide.with(mContext).load(item.getImg_attach1()).into(contentOneViewHolder.content_image);
            Glide.with(mContext).load(item.getAvatar_file()).into(contentOneViewHolder.content_one_userimage);
            // 点击事件
            contentOneViewHolder.content_one_userimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    intent.putExtra("uid", item.getUid());
                    mContext.startActivity(intent);
                }
            });
            // The name and the avatar open the same author page, both carrying the item's uid.
            contentOneViewHolder.content_one_username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    intent.putExtra("uid", item.getUid());
                    mContext.startActivity(intent);
                }
            });
        }
        else if (holder instanceof ContentThreeViewHolder) {
            // 获取子布局的数据
            final HCRVItem.BeanData item = listData.get(position);
            // The three-image row is wired the same way as the one-image row, with its own holder
            // fields.
            ContentThreeViewHolder contentThreeViewHolder = (ContentThreeViewHolder) holder;
            contentThreeViewHolder.moreImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uid = pref.getString("uid", "");
                    if (uid.isEmpty()) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        showPopuMenu(v, item.getArticle_id(), item.getImg_attach1(), item.getFx_url(), item.getTitle());
                    }
                }
            });

            contentThreeViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebViewArticleActivity.class);
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("article_id", item.getArticle_id());
                    // 分享链接需要的内容
                    intent.putExtra("imgurl", item.getImg_attach1());
                    intent.putExtra("fx_url", item.getFx_url());
                    mContext.startActivity(intent);
                }
            });

            // 进行数据分配
            contentThreeViewHolder.title.setText(item.getTitle());
            contentThreeViewHolder.content_three_username.setText(item.getUser_name());
            contentThreeViewHolder.collectCount.setText(item.getVotes());
            contentThreeViewHolder.readCount.setText(item.getViews());

            //加载三张图片
            Glide.with(mContext).load(item.getAvatar_file()).into(contentThreeViewHolder.content_three_userimage);
            // An attachment that is null gets the placeholder, so an item with only one or two
            // images still fills all three slots and a recycled view does not keep an old picture.
            if (item.getImg_attach1() != null) {
                Glide.with(mContext).load(item.getImg_attach1()).into(contentThreeViewHolder.content_image1);
            } else {
                Glide.with(mContext).load(R.mipmap.placeholder).into(contentThreeViewHolder.content_image1);
            }
            if (item.getImg_attach2() != null) {
                Glide.with(mContext).load(item.getImg_attach2()).into(contentThreeViewHolder.content_image2);
            } else {
                Glide.with(mContext).load(R.mipmap.placeholder).into(contentThreeViewHolder.content_image2);
            }
            if (item.getImg_attach3() != null) {
                Glide.with(mContext).load(item.getImg_attach3()).into(contentThreeViewHolder.content_image3);
            } else {
                Glide.with(mContext).load(R.mipmap.placeholder).into(contentThreeViewHolder.content_image3);
            }
            // 点击事件
            contentThreeViewHolder.content_three_userimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    intent.putExtra("uid", item.getUid());
                    mContext.startActivity(intent);
                }
            });
            contentThreeViewHolder.content_three_username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    intent.putExtra("uid", item.getUid());
                    mContext.startActivity(intent);
                }
            });
        }
        else if (holder instanceof ContentQuestionViewHolder) {

            // Each bind creates a new horizontal layout manager and adapter for the inner list and
            // hands them the same listData as the outer feed.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            QuestionHAdatper adapter = new QuestionHAdatper(listData);
            ContentQuestionViewHolder qholder = (ContentQuestionViewHolder) holder;
            qholder.questionRecyclerView.setLayoutManager(layoutManager);
            qholder.questionRecyclerView.setAdapter(adapter);
        } else if (holder instanceof ContentTopicViewHolder) {
            // The topic card reads only from topicModel, not from listData, so the position does
            // not choose its content.
            ContentTopicViewHolder topicHolder = (ContentTopicViewHolder) holder;
            // 点击事件
            topicHolder.followBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 带上当前话题的Id值
                    Intent intent = new Intent(mContext, TopicActivity.class);
                    // The follow button opens the topic page with the current model's topic id,
                    // read at the tap, not at bind time.
                    intent.putExtra("topic_id", topicModel.getTopic_id());
                    mContext.startActivity(intent);
                }
            });

            // TextUtils.isEmpty is true for both null and "", so either case shows the
            // placeholder.
            if (TextUtils.isEmpty(topicModel.getTopic_pic())) {
                Glide.with(mContext).load(R.mipmap.placeholder).into(topicHolder.topicimage);
            } else {
                Glide.with(mContext).load(topicModel.getTopic_pic()).into(topicHolder.topicimage);
            }
            topicHolder.topictitle.setText(topicModel.getTopic_title());
            // The topic's inner items feed a horizontal list, built again on every bind, like the
            // question strip.
            List<IndexTopicModel.BeanData> topicListData = topicModel.getData();
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            TopicHAdapter adapter = new TopicHAdapter(topicListData);
            topicHolder.topicRecyclerView.setLayoutManager(layoutManager);
            topicHolder.topicRecyclerView.setAdapter(adapter);
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).load_more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer only asks the fragment to fetch more; the list gets new rows only
                    // when the fragment adds items and notifies the adapter.
                    fragment.getTopicInfo();
                }
            });
        }
    }

    private void sendFocusTopicRequest(String talk_id) {
        Log.d(TAG, "sendFocusTopicRequest: ==" + uid + "==" + talk_id);
        FormBody requestBody = new FormBody.Builder()
                .add("uid", uid)
                .add("topic_id", talk_id)
                .build();
        String url = SmallFunctions.getUrl(mContext.getString(R.string.url_domain), mContext.getString(R.string.url_focus_topic));
        HttpUtil.sendOkHttpRequest(url, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 首页话题关注链接错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                Log.d(TAG, "onResponse: " + responseText);
                User_AccountSafetyVerificationCodeModel model = new Gson().fromJson(responseText, User_AccountSafetyVerificationCodeModel.class);
                Message message = new Message();
                message.what = 3;
                if (model.isCode()) {
                    message.obj = model.getMessage();
                } else {
                    message.obj = model.getMessage();
                }
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 当适配器被绑定在RecyclerView上时使用
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The span lookup is set only when the RecyclerView already has a GridLayoutManager at
        // attach time; any other layout manager is left as it is.
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // 给manager设置spanSizeLookup,布局管理器配合getItemViewType一起使用，可以让不同的Item显示不同的列数
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every article row takes one column, and the footer takes the full span count
                    // so it sits on its own line; with a span count of 2 the footer gets 2.
                    int spanSize = 1;
                    int type = getItemViewType(position);
                    if (type == TYPE_FOOTER) {
                        spanSize = gridLayoutManager.getSpanCount();
                    }
                    return spanSize;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer, so an empty list still gives a count of 1, and that single
        // position is the footer.
        return listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 5 items the count is 6, and position 5 gives
        // TYPE_FOOTER, while positions 0 to 4 fall through to the pattern below.
        if (position + 1 == getItemCount())
            return TYPE_FOOTER;
        // Rows repeat in blocks of 11, and only remainders 2, 5 and 8 give the three-image layout.
        // For example, position 13 has remainder 2 and gets TYPE_THREE, and position 22 has
        // remainder 0 and gets TYPE_ONE.
        int yushu = position % 11;
        switch (yushu) {
            case 0:
                return TYPE_ONE;
            case 1:
                return TYPE_ONE;
            case 2:
                // A three-image row falls every third slot inside each block; the block restarts
                // at remainder 0, so the tenth and eleventh rows of a block are both one-image
                // rows.
                return TYPE_THREE;
            case 3:
                return TYPE_ONE;
            case 4:
                return TYPE_ONE;
            case 5:
                return TYPE_THREE;
            case 6:
                return TYPE_ONE;
            case 7:
                return TYPE_ONE;
            case 8:
                return TYPE_THREE;
            case 9:
                return TYPE_ONE;
            case 10:
                return TYPE_ONE;
            default:
                return TYPE_ONE;
        }
    }


    /**
     * 设置上拉加载状态
     */
    public void setLoadState(int loadState) {
        // notifyDataSetChanged makes every visible row bind again after the state is stored,
        // including the footer.
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    /**
     * The footer holder only looks up the load more button; onBindViewHolder gives it its click
     * listener.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        Button load_more_btn;

        public FootViewHolder(View itemView) {
            super(itemView);
            // The button must exist in new_refresh_footer, since the cast and the listener set
            // during binding both use it.
            this.load_more_btn = (Button) itemView.findViewById(R.id.load_more);
        }
    }

    /**
     * 内容布局1
     */
    static class ContentOneViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are found once, in the constructor, so each bind reuses the same references; mView
         * is the whole row and takes the click that opens the article.
         */
        View mView;
        ImageView moreImageView, content_one_userimage, content_image;
        TextView content_one_username, title, collectCount, readCount;

        public ContentOneViewHolder(View view) {
            super(view);
            mView = view;
            moreImageView = (ImageView) view.findViewById(R.id.content_one_more_icon);
            content_one_userimage = (ImageView) view.findViewById(R.id.content_one_userimage);
            content_one_username = (TextView) view.findViewById(R.id.content_one_username);
            content_image = (ImageView) view.findViewById(R.id.content_one_content_image);
            title = (TextView) view.findViewById(R.id.content_one_content_title_text);
            collectCount = (TextView) view.findViewById(R.id.content_one_content_collection_text);
            readCount = (TextView) view.findViewById(R.id.content_one_content_read_text);

        }
    }

    /**
     * 内容布局3
     */
    static class ContentThreeViewHolder extends RecyclerView.ViewHolder {
        View mView;
        ImageView moreImageView, content_three_userimage, content_image1, content_image2, content_image3;
        TextView content_three_username, title, collectCount, readCount;

        /**
         * The three content image views match img_attach1, 2 and 3 in order in onBindViewHolder.
         */
        public ContentThreeViewHolder(View view) {
            super(view);
            mView = view;
            moreImageView = (ImageView) view.findViewById(R.id.content_three_more_icon);
            content_three_userimage = (ImageView) view.findViewById(R.id.content_three_userimage);
            content_image1 = (ImageView) view.findViewById(R.id.content_three_content_image1);
            content_image2 = (ImageView) view.findViewById(R.id.content_three_content_image2);
            content_image3 = (ImageView) view.findViewById(R.id.content_three_content_image3);

            content_three_username = (TextView) view.findViewById(R.id.content_three_username);
            title = (TextView) view.findViewById(R.id.title_three);
            readCount = (TextView) view.findViewById(R.id.content_three_content_read_text);
            collectCount = (TextView) view.findViewById(R.id.content_three_content_collection_text);
        }
    }

    /**
     * 提问布局
     */
    static class ContentQuestionViewHolder extends RecyclerView.ViewHolder {
        RecyclerView questionRecyclerView;
        TextView check_all_text;

        /**
         * The inner RecyclerView gets its layout manager and adapter at bind time, not here.
         */
        public ContentQuestionViewHolder(View view) {
            super(view);
            questionRecyclerView = (RecyclerView) view.findViewById(R.id.content_question_recycler_view);
            check_all_text = (TextView) view.findViewById(R.id.check_all_question);
        }
    }

    /**
     * 热门话题布局
     */
    static class ContentTopicViewHolder extends RecyclerView.ViewHolder {
        RecyclerView topicRecyclerView;
        ImageView topicimage;
        TextView topictitle;
        Button followBtn;

        /**
         * followBtn, topicimage and topictitle are filled from topicModel during binding, and
         * topicRecyclerView gets the topic's inner item list.
         */
        public ContentTopicViewHolder(View view) {
            super(view);
            topicRecyclerView = (RecyclerView) view.findViewById(R.id.content_topic_recycler_view);
            topicimage = (ImageView) view.findViewById(R.id.index_topic_icon);
            topictitle = (TextView) view.findViewById(R.id.index_topic_title);
            followBtn = (Button) view.findViewById(R.id.index_topic_follow);
        }
    }
}
