/*
 * Shows a list of live TV channels and starts playback or casting for a chosen row. getView marks
 * the row whose channel and category match ChannelManager's current channel, loads the logo with
 * Glide and fetches the current EPG title on BackgroundExecutor before posting it back to the main
 * thread. Playback goes through playInBackground, which runs playChannel off the main thread, and
 * playChannel may post the kids lock dialog back to the main thread first. Casting first asks
 * BaseActivity for an ad. On success it sends message 1 to the main-looper handler, which shows
 * CastDeviceDialog and then plays the channel.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;


import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.LiveDataBean;
import com.melneza.nbplayer.util.AppUtils;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.ToastUtil;

import ad.AppConfig;
import ad.EpgUtils;
import ad.LiveTvUtils;
import ad.NativeAdManager;

import app.channel.ChannelManager;
import app.dialog.CastDeviceDialog;
import app.dialog.InputDialog2;

import crypto.AesUtils;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import prefs.PrefsUtil;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import androidx.core.content.ContextCompat;


public class LiveChannelAdapter extends BaseAdapter {
    /**
     * Row the caller wants selected; getView pulls it back to the last index when it points past
     * the end of the list.
     */
    public int selectedIndex;
    public Context context;
    /**
     * Owned copy of the channel list; the constructor and setData copy into it, and playChannel
     * and setData lock on it while reading or replacing.
     */
    public ArrayList<LiveDataBean> items = new ArrayList<>();
    /**
     * Today's date as four-digit year, month and day, refreshed on every notify call.
     */
    public String date;

    /**
     * Index of the row playing now, or -1 when unknown; each notify call resets it and getView
     * sets it again on the matching row.
     */
    public int playingPosition = -1;

    /**
     * Handler on the main looper, created by initHandler; requestProjection sends it message 1
     * with the row position in obj.
     */
    public Handler handler;
    /**
     * Details of the last channel started by playChannel, passed on in its push notification.
     */
    public String playUrl;
    public String channel;
    public String logo;
    public ChannelManager channelManager;
    /**
     * Kids lock dialog, built on first use and reused afterwards.
     */
    public InputDialog2 lockDialog;
    public final int playMessageWhat;
    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing for a negative or too-large position.
        if(items == null || items.size() <= position || position < 0 ) return null;
        return items.get(position);
    }
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }
    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list do
     * not show here; a null list leaves it empty.
     */
    public LiveChannelAdapter(Context context, List<LiveDataBean> items) {
        playMessageWhat = 1;
        this.context = context;
        date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if(items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        // Must run in the constructor, because requestProjection sends messages to this handler.
        initHandler();
    }
    /** Message 1 carries the channel position to play once projection is allowed */
    public final void initHandler() {
        // Runs on the main thread, which is needed to show CastDeviceDialog.
        handler = new Handler(Looper.getMainLooper(), message -> {
            if(message.what == 1) {
                int position = (int)message.obj;
                // Drops any other pending cast request, so several quick ad successes lead to one
                // dialog for the position handled first.
                handler.removeMessages(1);//removeHandler

                // Debug builds skip the device dialog and mark the user as VIP before playing.
                if(MyApp.isDebugMode) { MyApp.isVipUser = true;playInBackground(position); }
                else new CastDeviceDialog(context, () -> playAfterPrompt(position) ).show();
            }
            // Returning false lets the Handler's own handleMessage run too; that method is not
            // overridden here, so it does nothing.
            return false;
        });
    }
    @Override
    public void notifyDataSetChanged() {
        // Off the main thread the call is ignored without notice, so no refresh happens.
        if (!AppUtils.isMainThread()) {
            return;
        }
        // The playing row is worked out again in getView from ChannelManager.
        playingPosition = -1;
        date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        super.notifyDataSetChanged();
    }
    @Override
    public void notifyDataSetInvalidated() {
        if (!AppUtils.isMainThread()) {
            return;
        }
        date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        playingPosition = -1;
        super.notifyDataSetInvalidated();
    }
    // PlaybackListener
    public void onPlaybackChanged(int cateIndex, Boolean isPlaying) {
        // The position is set on the main thread, because setPlayingPosition calls
        // notifyDataSetChanged, which returns early off the main thread.
        new Handler(Looper.getMainLooper()).post(() -> setPlayingPosition(cateIndex));
        // Only a VIP user who is playing triggers a new background play, and only for an index
        // inside the list.
        if(MyApp.isVipUser && isPlaying) {
            if(cateIndex >= 0 && cateIndex < items.size())
                playInBackground(cateIndex);
        }
    }
    // Cache Play Position
    private void setPlayingPosition(int position) {
        this.playingPosition = position;
        // The notify call resets playingPosition to -1 at once, so the value given here lasts only
        // until getView sets it again for the row that matches ChannelManager.
        notifyDataSetChanged(); // Update
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveChannelViewHolder holder;
        // No selection
        int len = items.size();
        // Clamps a selection past the end; for example, with 5 items and selectedIndex 7 it
        // becomes 4, and with an empty list and selectedIndex 3 it becomes -1.
        if (selectedIndex != 0 && selectedIndex >= len) {
            selectedIndex = len - 1; // Select last
        }

        // A view without a holder tag is inflated again and not reused.
        if (convertView == null || convertView.getTag() == null) {
            // View
            convertView = LayoutInflater.from(context).inflate(R.layout.element_tvlist_rightitem, parent, false);
            // Fixes every row at 110 pt, converted to pixels for this screen.
            convertView.getLayoutParams().height = AutoSizeUtils.pt2px(context, 110.0f);
            // ViewHolder
            holder = new LiveChannelViewHolder();
            // find view by id
            holder.icon = convertView.findViewById(R.id.tv_icon);
            holder.nameText = convertView.findViewById(R.id.tv_name);
            holder.playingIcon = convertView.findViewById(R.id.isPlay);
            holder.projectButton = convertView.findViewById(R.id.live_ib_projectingScreen);
            holder.programText = convertView.findViewById(R.id.tv_programname);
            // Marquee
            if(AppConfig.useMarquee) {
                holder.nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.programText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
            convertView.setTag(holder);
        } else {
            holder = (LiveChannelViewHolder) convertView.getTag();
        }
        // LiveChannelManager
        channelManager = ChannelManager.getInstance(null);
        LiveDataBean data = items.get(position);
        // Mark the channel that is playing now
        if(data.getChannel().equals(channelManager.getCurrentChannelName())
                && channelManager.getCurrentCategory().equals(data.getCategory())) {
            // Stores the position of the playing row under the app's channel index key.
            PrefsUtil.putInt(MyApp.getInstance().getChannelIndexKey(), position);// Save the playing position
            holder.playingIcon.setVisibility(View.VISIBLE);
            playingPosition = position;
            // The cast button is shown only on mobile, tablet or touch devices; the simple mode
            // check on the next line runs after this one and hides it again.
            if(AppConfig.isMobileDevice || AppConfig.isTabletDevice || AppConfig.isTouchDevice ) holder.projectButton.setVisibility(View.VISIBLE);
            if (AppConfig.isSimpleMode) holder.projectButton.setVisibility(View.GONE);
        } else {
            holder.playingIcon.setVisibility(View.GONE);
            holder.projectButton.setVisibility(View.GONE);
        }

        // The label joins the TV id and the channel name with a dot; for example, id 12 and
        // channel "News" give "12.News".
        String str = data.getTvId() + "." + data.getChannel();
        holder.nameText.setText(str);
        // Flag 1 draws the name in orange; any other value draws it in white.
        boolean iscurrentEpg = data.getFlag() == 1;
        if (iscurrentEpg) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
        }
        // The logo uses a 26.7 pt corner radius and the live placeholder while loading.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.def_live_logo)
                .transform(new RoundedCorners(AutoSizeUtils.pt2px(context,26.7f)));
        // Glide is bound to the application context, so the load does not follow an activity's
        // lifecycle.
        Glide.with(MyApp.getInstance().getApplicationContext())
                .load(data.getLogoUrl()).apply(requestOptions).into(holder.icon);
        // Günlük program bilgisi
        if (!TextUtils.isEmpty(data.getEpgName()) && (!"null".equals(data.getEpgName()))) {
            // The EPG name is stored as a tag so updateEpg can tell whether this recycled row
            // still shows the same channel when its result arrives.
            holder.programText.setTag(R.id.checkListItem, data.getEpgName());
            holder.icon.setTag(R.id.checkListItem, data.getEpgName());
            // Status 0 shows a loading text and starts no fetch; any other status fetches the
            // title in the background.
            if (data.getEpgStatus() == 0) {
                holder.programText.setText("Now: " + context.getResources().getString(R.string.GettingInformation));
            } else {
                BackgroundExecutor.getInstance().execute(() -> updateEpg(data, holder));
            }
        } else {
            // Günlük program bilgisi yok
            holder.programText.setTag(R.id.checkListItem, data.getEpgName());
            // The tag is still set, here to the empty or missing EPG name, so a pending updateEpg
            // for the row's earlier channel no longer matches and does not overwrite this text.
            holder.programText.setText(context.getResources().getString(R.string.Now_No_information));

        }
        // The listener is replaced on every bind, so it always carries this row's position.
        holder.projectButton.setOnClickListener(v -> onProjectClicked( position, v));
        return convertView;
    }
    // onProject
    private void onProjectClicked(int position, View v) {
        // Casting waits for the ad request in requestProjection before anything plays.
        requestProjection(position);
    }
    private void playAfterPrompt(int position) {
        // Marks the user as VIP once the cast dialog completes, then plays the row.
        MyApp.isVipUser = true;
        playInBackground(position);
    }
    /** Adapter:getView - EPG title, loaded off the main thread */
    public static void updateEpg(LiveDataBean data, LiveChannelViewHolder holder) {
        // Runs on a background thread; the title lookup happens here and not on the main thread.
        String currentProgramTitle = EpgUtils.getCurrentProgramTitle(data.getEpgName());
        new Handler(Looper.getMainLooper()).post(() -> {
            // Writes the title only if the row's tag still holds this EPG name; if the view was
            // reused for another channel, the result is dropped.
            if (data.getEpgName().equals(holder.programText.getTag(R.id.checkListItem))) {
                setEpgText(holder, currentProgramTitle);
            }
        });
    }
    /** Adapter - RefreshDataOnMainThread */
    public static void setEpgText(LiveChannelViewHolder holder, String epgName) {
        // Must run on the main thread, because it changes a view.
        holder.programText.setText("Now: " + epgName);
    }
    /** Adapter:getView - PlayChannel */
    private void playChannel(int position) {
        LiveDataBean data;
        // Takes the same lock as setData, so the range check and the read see one consistent list;
        // an out-of-range position does nothing.
        synchronized (items) {
            if (position < 0 || position >= items.size()) return;
            data = items.get(position);
        }
        String category = data.getCategory();
        // Locked categories ask for the kids lock password first
        if (!AppConfig.isKidsLockUnlocked && LiveTvUtils.getCategoryNames().contains(category)) {
            // The dialog must be shown on the main thread, and playChannel runs on the background
            // executor.
            new Handler(Looper.getMainLooper()).post(() -> showLockDialogLater(position));
        } else {
            channelManager = ChannelManager.getInstance(null);
            // Accounts that do not use the app's own server take the URL from ChannelManager's
            // current channel; the others decrypt the URL stored in the item.
            if(!MyApp.currentAccount.isUseOurServer()) {
                playUrl = channelManager.playCurrent();
            } else {
                playUrl = AesUtils.decrypt(data.getPlayUrl(), "KEY_PLACEHOLDER", "IV_PLACEHOLDER");
            }
            channel = data.getChannel();
            logo = data.getLogoUrl();
            // The logo is passed twice, in two separate argument slots.
            AppUtils.sendPushNotification("pushVideo",
                    playUrl, channel, logo, logo, 0);
        }
    }
    /** Adapter:playChannel - showLockDialog */
    private void showLockDialogLater(int position) {
        showLockDialog(position);
    }
    /** Adapter:playChannel - showLockDialog */
    public final void showLockDialog(int position) {
        // The dialog is built once; later calls reuse the same instance.
        if (lockDialog == null) {
            lockDialog = new InputDialog2(context)
                    .setDialogTitle(context.getString(R.string.kids_lock))
                    .setMessage(context.getString(R.string.input_kids_lock_password))
                    .setHint(context.getString(R.string.input_your_password))
                    .setBackground2(ContextCompat.getDrawable(context, R.drawable.select_white100_corners40))
                    .setHintColor(Color.parseColor("#aaaaaa"));
        }
        // While the dialog is open, a new request is ignored and keeps its earlier callback; for
        // example, asking for row 3 while the dialog is open for row 5 still plays row 5.
        if (!lockDialog.isShowing()) {
            // The callback is set before each show, so it carries the position of the latest
            // request.
            lockDialog.setCallback((dialog, content) -> {
                checkPassword(position, dialog, content);
            });
            lockDialog.show();
        }
    }
    /** Adapter:showLockDialog - checkPassword */
    private void checkPassword(int position, InputDialog2 dialog, String str) {
        String password = PrefsUtil.getString("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "");
        // The input is compared with the password stored in preferences.
        if (str.equals(password)) {
            // Setting this flag makes later playChannel calls skip the lock dialog while the flag
            // stays true.
            AppConfig.isKidsLockUnlocked = true;
            playInBackground(position);
            lockDialog.dismiss();
        } else {
            // On a wrong password the dialog stays open so the user can try again.
            ToastUtil.show(context.getString(R.string.password_incorrect_tips));
        }
    }
    /** Runs playChannel on the background executor */
    public final void playInBackground(int position) {
        // playChannel decrypts and sends the notification, so it is kept off the main thread.
        BackgroundExecutor.getInstance().execute(() -> playChannel(position));
    }
    /** Adapter:getView - setOnClickListener - requireAd */
    public final void requestProjection(int position) {
        // requireAd is called with 0; only a successful ad leads to casting.
        BaseActivity.getInstance2().requireAd(0, new NativeAdManager.AdCallback() {
            @Override
            public void onSuccess() {
                // Message.obtain takes a message from the shared pool rather than creating a new
                // one.
                Message message = Message.obtain();
                message.what = 1;
                message.obj = position;
                // The handler then handles the request on the main thread, as set up in
                // initHandler.
                handler.sendMessage(message);
            }

            @Override
            public void onFailure() {
            }
        });
    }
    public void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }

    public int getPlayingPosition() {
        return this.playingPosition;
    }
    /**
     * Replaces the list under the same lock that playChannel uses; a null list leaves the adapter
     * empty.
     */
    public void setData(List<LiveDataBean> categories, int i) {
        this.selectedIndex = i;
        synchronized (items) {
            this.items.clear();
            if (categories != null) this.items.addAll(categories);
        }
        // In simple mode the list changes without notifying the view.
        if(!AppConfig.isSimpleMode) notifyDataSetInvalidated();
    }

    // ViewHolder
    public static class LiveChannelViewHolder {
        /**
         * Views of one row, found once when the row is inflated and kept in the row's tag.
         */
        public ImageView icon;
        public ImageView playingIcon;
        public TextView nameText;
        public TextView programText;
        public ImageButton projectButton;
    }
}
