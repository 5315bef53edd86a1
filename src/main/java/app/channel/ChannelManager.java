/*
 * Keeps the app's live TV channels in memory as a list of groups, and tracks the playing channel,
 * the browsed group and the chosen stream line. loadChannels fills the shared static channelGroups
 * from LiveTvUtils. It splits the flat channel list into runs of equal category id and appends a
 * favorites group at the end when favorites exist. The play and switch methods move groupIndex and
 * channelIndex, store them through PrefsUtil and return an address from resolvePlayUrl, which
 * reads the channel at those two indexes. toggleFavorite and refreshPlayState keep
 * favoriteGroupIndex, hasFavoritesGroup and the favorites group in step.
 */
package app.channel;

import android.content.Context;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.LiveDataBean;
import com.melneza.nbplayer.util.ToastUtil;

import ad.LiveTvUtils;

import java.util.ArrayList;
import java.util.List;

import app.url.UrlResolver;
import prefs.PrefsUtil;

public class ChannelManager {
    public final Context context;

    /**
     * Shared instance handed out by getInstance.
     */
    public static ChannelManager instance;

    /**
     * Flat channel list as read from LiveTvUtils; it belongs to one instance, so a new instance
     * starts with it null and its first loadChannels call rebuilds the groups.
     */
    public List<LiveDataBean> channelList;

    /**
     * Static, so the groups outlive any one instance; each inner list holds consecutive channels
     * with one category id, and the favorites group, when present, is the last entry.
     */
    public static List<List<LiveDataBean>> channelGroups;

    public LiveDataBean currentChannel;

    // 当前频道分组索引
    public int groupIndex = 0;

    // 收藏分组索引
    public volatile int favoriteGroupIndex = 0;

    // 当前浏览的分组索引
    public volatile int playingGroup = 0;

    /**
     * Position of the playing channel inside the group at groupIndex; resolvePlayUrl reads the
     * channel at this pair.
     */
    public volatile int channelIndex = 0;

    // 线路索引
    public int streamIndex = 0;

    // 是否存在收藏分组
    public boolean hasFavoritesGroup = false;

    public boolean hasFavoritesGroup() {
        return hasFavoritesGroup;
    }

    /**
     * Any non-null argument builds a fresh instance and replaces the old one and its per-instance
     * fields, while a null argument reuses an existing instance; the new instance is bound to
     * MyApp's instance, not to the passed context.
     */
    public static synchronized ChannelManager getInstance(Context context) {
        if ((context != null) || ((instance == null))) {
            instance = new ChannelManager(MyApp.getInstance());
        }
        return instance;
    }

    public ChannelManager(Context context) {
        this.context = context;
    }

    public int hasCurrentChannel() {
        return this.currentChannel != null ? 1 : 0;
    }

    /**
     * A null group table or a groupIndex past its end lands in the catch and yields 0.
     */
    public int getGroupSize() {
        try {
            return channelGroups.get(this.groupIndex).size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public LiveDataBean getCurrentChannel() {
        return currentChannel;
    }

    public int getCurrentTvId() {
        return currentChannel != null ? currentChannel.getTvId() : -1;
    }

    public String getCurrentChannelName() {
        return currentChannel != null ? currentChannel.getChannel() : "";
    }

    public String getCurrentEpgName() {
        return currentChannel != null ? currentChannel.getEpgName() : "";
    }

    public int getCurrentTvIdOrZero() {
        return currentChannel == null ? 0 : currentChannel.getTvId();
    }

    public int getCurrentCategoryId() {
        return currentChannel != null ? currentChannel.getCategoryId() : 0;
    }

    public String getCurrentCategory() {
        return currentChannel != null ? currentChannel.getCategory() : "";
    }

    public String getCurrentTitle() {
        // Shows the favorites label while the playing group is the favorites group, otherwise the
        // current channel's category name, or an empty string with no channel.
        return this.refreshPlayState(false) ? context.getResources().getString(R.string.playListViewFavorite) : (currentChannel != null ? currentChannel.getCategory() : "");
    }

    public int getStreamIndex() {
        return streamIndex;
    }

    /**
     * Gives -1 when the browsed group is not the playing one, so no row of the browsed list is
     * marked as playing.
     */
    public int getPlayingChannelIndex() {
        return this.playingGroup == this.groupIndex ? this.channelIndex : -1;
    }

    /**
     * A null table gives a new empty list so callers can loop without a null check; otherwise the
     * shared list itself is returned and changes to it are seen everywhere.
     */
    public List<List<LiveDataBean>> getGroupsOrEmpty() {
        return channelGroups == null ? new ArrayList<>() : channelGroups;
    }

    public String getCurrentLogoUrl() {
        return currentChannel != null ? currentChannel.getLogoUrl() : "";
    }

    /**
     * Side effect: the browsed group is reset to the playing group and favorite mode is refreshed
     * before the playing group's own list is returned.
     */
    public List<LiveDataBean> getCurrentGroup() {
        try {
            this.playingGroup = this.groupIndex;
            this.refreshPlayState(true);
            return channelGroups != null ? channelGroups.get(this.groupIndex) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void showRestartHint() {
        ToastUtil.show("Sorry ,Please restart app！");
    }

    /**
     * 加载频道数据
     *
     * @return true 是否不为空，表示加载成功
     */

    public synchronized boolean loadChannels() {
        // Runs only while this instance has no channels; otherwise the groups built earlier are
        // kept and only their count is checked.
        if (this.channelList == null || this.channelList.size() == 0) {
            this.channelList = LiveTvUtils.getChannelList(context);
            int currentCategory;
            int lastCategory;
            channelGroups = new ArrayList<>();
            List<LiveDataBean> group;
            lastCategory = -1;
            group = new ArrayList<>();
            for (int i = 0; i < this.channelList.size(); i++) {
                currentCategory = this.channelList.get(i).getCategoryId();
                // A new group begins whenever the category id differs from the previous channel's,
                // so non-adjacent runs stay apart: ids 1,1,2,1 give three groups of sizes 2, 1 and
                // 1.
                if (currentCategory != lastCategory) {
                    if (group.size() > 0) {
                        channelGroups.add(group);
                        group = new ArrayList<>();
                    }
                    lastCategory = currentCategory;
                }
                group.add(this.channelList.get(i));
                // The last run has no later category change to close it, so it is added when the
                // final channel is reached.
                if (i == this.channelList.size() - 1 && group.size() > 0) {
                    channelGroups.add(group);
                }
            }
            // Points at the last category group until a favorites group is appended; with no
            // channels this is -1.
            this.favoriteGroupIndex = channelGroups.size() - 1;
            List<LiveDataBean> favorites = LiveTvUtils.getFavoriteChannels();
            // Favorites go after all category groups, so with five category groups the favorites
            // group sits at index 5 and favoriteGroupIndex moves from 4 to 5.
            if (favorites.size() > 0) {
                this.hasFavoritesGroup = true;
                channelGroups.add(favorites);
                this.favoriteGroupIndex = this.favoriteGroupIndex + 1;
            } else {
                this.hasFavoritesGroup = false;
            }

        }
        return channelGroups.size() > 0;
    }

    public final void restoreSelection() {
        int groupIndex = PrefsUtil.getInt(MyApp.getInstance().getCategoryIndexKey(), 0);
        int channelIndex = PrefsUtil.getInt(MyApp.getInstance().getChannelIndexKey(), 0);
        // An out-of-range group, an empty group, or a group whose first category name contains vip
        // in any letter case falls back to the first channel of the first group.
        if (groupIndex >= channelGroups.size() || channelGroups.get(groupIndex).size() <= 0 || channelGroups.get(groupIndex).get(0).getCategory().toLowerCase().contains("vip")) {
            this.groupIndex = 0;
            this.channelIndex = 0;
            return;
        }
        // A saved channel past the group's end keeps the group but starts at its first channel,
        // taking the group index from that channel's category id.
        if (channelIndex >= channelGroups.get(groupIndex).size()) {
            this.channelIndex = 0;
            this.groupIndex = channelGroups.get(groupIndex).get(0).getCategoryId();
            return;
        }
        // The saved positions are turned into the channel's own channel id and category id, which
        // playCurrent then uses as list indexes, so this relies on those ids matching positions in
        // channelGroups.
        this.channelIndex = channelGroups.get(groupIndex).get(channelIndex).getChannelId();
        this.groupIndex = channelGroups.get(groupIndex).get(channelIndex).getCategoryId();
    }

    public final void saveSelection() {
        PrefsUtil.putInt(MyApp.getInstance().getCategoryIndexKey(), this.groupIndex);
        PrefsUtil.putInt(MyApp.getInstance().getChannelIndexKey(), channelIndex);
    }

    public void selectChannelByName(String channelName) {
        for (int i = 0; i < getGroupsOrEmpty().size(); i++) {
            for (int j = 0; j < getGroupsOrEmpty().get(i).size(); j++) {
                // The loops do not stop at a match, so the last matching channel wins; because
                // favorites are the final group, a favorited channel is selected inside the
                // favorites group.
                if (channelName.equals(getGroupsOrEmpty().get(i).get(j).getChannel())) {
                    PrefsUtil.putInt(MyApp.getInstance().getCategoryIndexKey(), i);
                    PrefsUtil.putInt(MyApp.getInstance().getChannelIndexKey(), j);
                    groupIndex = i;
                    channelIndex = j;
                    streamIndex = 0;
                    // playingGroup is left unchanged, so the browsed group may differ from the
                    // newly selected one.
                    currentChannel = channelGroups.get(this.groupIndex).get(this.channelIndex);
                }
            }
        }
    }

    /**
     * 切换当前浏览分组中某频道的收藏状态
     *
     * @param index 频道在当前浏览分组中的索引
     * @return 是否变为收藏
     */
    public synchronized boolean toggleFavorite(int index) {
        boolean favAdd = false;
        if (hasFavoritesGroup) {
            // Browsing the favorites group: index refers to the favorites list, and this branch
            // only removes favorites and returns false.
            if (this.playingGroup == this.favoriteGroupIndex) {
                LiveDataBean tmpChannel = (channelGroups.get(this.playingGroup)).get(index);
                (channelGroups.get(tmpChannel.getCategoryId())).get(tmpChannel.getChannelId()).setFlag(0);
                LiveTvUtils.saveRecord(tmpChannel.getCategoryId(), tmpChannel.getChannelId(), tmpChannel.getChannel(), tmpChannel.getLogoUrl());

                // Only the first favorites entry with the same channel id and category id is
                // removed.
                for (int i = 0; i < channelGroups.get(this.favoriteGroupIndex).size(); i++) {
                    LiveDataBean live = channelGroups.get(this.favoriteGroupIndex).get(i);
                    if (live.getChannelId() == tmpChannel.getChannelId() && live.getCategoryId() == tmpChannel.getCategoryId()) {
                        channelGroups.get(this.favoriteGroupIndex).remove(i);
                        break;
                    }

                }

                favAdd = false;
                // An empty favorites group is dropped so no empty group stays in the table, and
                // favoriteGroupIndex returns to the last category group.
                if (channelGroups.get(this.favoriteGroupIndex).size() < 1) {
                    this.hasFavoritesGroup = false;
                    channelGroups.remove(this.favoriteGroupIndex);
                    this.favoriteGroupIndex = this.favoriteGroupIndex - 1;
                }
            } else {
                // Flag 1 marks a favorite; any other value counts as not favorited and becomes 1.
                favAdd = channelGroups.get(this.playingGroup).get(index).getFlag() != 1;
                channelGroups.get(this.playingGroup).get(index).setFlag(favAdd ? 1 : 0);

                LiveDataBean tmpChannel = channelGroups.get(this.playingGroup).get(index);

                if (favAdd) {
                    LiveTvUtils.addRecord(tmpChannel.getCategoryId(), tmpChannel.getChannelId(), tmpChannel.getChannel(), tmpChannel.getLogoUrl());
                } else {
                    LiveTvUtils.saveRecord(tmpChannel.getCategoryId(), tmpChannel.getChannelId(), tmpChannel.getChannel(), tmpChannel.getLogoUrl());
                }

                if (favAdd) {
                    // Appends the channel object itself, so the favorites group and the category
                    // group share it.
                    if (channelGroups != null && channelGroups.size() > this.favoriteGroupIndex) {
                        channelGroups.get(this.favoriteGroupIndex).add(tmpChannel);
                    }
                } else {
                    for (int i = 0; i < channelGroups.get(this.favoriteGroupIndex).size(); i++) {
                        LiveDataBean live = channelGroups.get(this.favoriteGroupIndex).get(i);
                        // Here the match is by channel name and category name rather than by ids
                        // as in the favorites branch.
                        if (live.getChannel().equals(tmpChannel.getChannel()) && live.getCategory().equals(tmpChannel.getCategory())) {
                            channelGroups.get(this.favoriteGroupIndex).remove(i);
                            break;
                        }
                    }

                    if (channelGroups.get(this.favoriteGroupIndex).size() < 1) {
                        this.hasFavoritesGroup = false;
                        channelGroups.remove(this.favoriteGroupIndex);
                        this.favoriteGroupIndex = this.favoriteGroupIndex - 1;
                    }
                }
            }
        } else {
            favAdd = channelGroups.get(this.playingGroup).get(index).getFlag() != 1;
            channelGroups.get(this.playingGroup).get(index).setFlag(favAdd ? 1 : 0);
            LiveDataBean  favTvNew = channelGroups.get(this.playingGroup).get(index);
            if (favTvNew.getFlag() == 1) {
                LiveTvUtils.addRecord(favTvNew.getCategoryId(), favTvNew.getChannelId(), favTvNew.getChannel(), favTvNew.getLogoUrl());
            } else {
                LiveTvUtils.saveRecord(favTvNew.getCategoryId(), favTvNew.getChannelId(), favTvNew.getChannel(), favTvNew.getLogoUrl());
            }

            // A new one-entry favorites group is appended last; favoriteGroupIndex pointed at the
            // last category group, so incrementing it lands on the new group, e.g. 2 becomes 3
            // with three category groups.
            List<LiveDataBean> tmps = new ArrayList<>();
            tmps.add(favTvNew);
            channelGroups.add(tmps);
            this.favoriteGroupIndex++;
            this.hasFavoritesGroup = true;

        }
        return favAdd;
    }

    /**
     * With false this tests the playing group, and with true the browsed group. It returns true
     * when that group is the favorites group and records the result through MyApp.setFavoriteMode.
     */
    public final boolean refreshPlayState(boolean refreshStringType) {
        try {
            // The result is stored in MyApp's favorite mode before returning, so the app flag
            // matches each check.
            if ((!refreshStringType && this.groupIndex == this.favoriteGroupIndex && this.hasFavoritesGroup) || (refreshStringType && this.hasFavoritesGroup && this.playingGroup == this.favoriteGroupIndex)) {
                MyApp.getInstance().setFavoriteMode(true);
                return true;
            }
            MyApp.getInstance().setFavoriteMode(false);
            // When groupIndex has run past the table, for instance after the favorites group was
            // removed while it played, both indexes are rebuilt from the current channel's
            // category id and channel id.
            if (channelGroups != null && this.groupIndex >= channelGroups.size() && this.currentChannel != null) {
                this.groupIndex = getCurrentCategoryId();
                this.channelIndex = this.currentChannel.getChannelId();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setPlayingGroup(int group) {
        this.playingGroup = group;
        refreshPlayState(true);
    }

    public void clearCurrentList() {
        if (channelList != null) {
            channelList.clear();
        }
    }

    public String setChannelIndex(int index) {
        // Returns null to tell the caller the chosen channel is already playing in this group, so
        // nothing is saved or reloaded.
        if (this.groupIndex == this.playingGroup && this.channelIndex == index) {
            return null;
        }
        try {
            // Choosing from the browsed list makes the browsed group the playing group.
            this.groupIndex = this.playingGroup;
            this.channelIndex = index;
            // Saved before the channel is looked up, so an invalid index is still written to the
            // preferences and the failure is only printed.
            saveSelection();
            this.streamIndex = 0;
            this.currentChannel = channelGroups.get(this.groupIndex).get(this.channelIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resolves from the stored indexes, so an invalid pair yields an empty string.
        return getCurrentPlayUrl();
    }

    public String playCurrent() {
        // A null table means channels were never loaded, so the user is asked to restart; an empty
        // table returns error instead.
        if (channelGroups == null) {
            this.showRestartHint();
            return "";
        }
        if (channelGroups.size() < 1) {
            return "error";
        }
        try {
            // Restores the saved position first; an index that no longer fits ends in error rather
            // than a crash.
            this.restoreSelection();
            this.currentChannel = channelGroups.get(this.groupIndex).get(this.channelIndex);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return "error";
        } catch (Exception e) {
            return "error";
        }
        return getCurrentPlayUrl();
    }

    public String switchToChannel(int tvid) {
        if (channelGroups == null) {
            return "null";
        }
        // Returns the text null both when no channel has the id and when the matching channel is
        // already current.
        for (int i = 0; i < channelGroups.size(); i++) {//游走频道列表
            for (int j = 0; j < channelGroups.get(i).size(); j++) {
                if (tvid == channelGroups.get(i).get(j).getTvId()) {
                    // A channel already playing is skipped and scanning goes on, so a later copy
                    // with the same id, such as one in the favorites group, is skipped too.
                    if (currentChannel == null || tvid != currentChannel.getTvId()) {
                        currentChannel = channelGroups.get(i).get(j);
                        streamIndex = 0;
                        this.channelIndex = j;
                        this.groupIndex = i;
                        // The browsed group follows the switch, so the list opens on the new
                        // channel's group.
                        this.playingGroup = i;
                        refreshPlayState(true);
                        saveSelection();
                        return getCurrentPlayUrl();
                    }
                }
            }
        }
        return "null";
    }

    public String playPrevious() {
        if (channelGroups == null) {
            showRestartHint();
            return "";
        }
        try {
            if (this.channelIndex > 0) {
                this.channelIndex--;
            } else {
                // At a group's first channel, playback steps to the last channel of the previous
                // group, wrapping from group 0 to the last group: with group sizes 3 and 2, (0,0)
                // goes to (1,1).
                int tmpGroup = channelGroups.size() - 1;
                if (this.groupIndex > 0) {
                    this.groupIndex--;
                } else {
                    this.groupIndex = tmpGroup;
                }
                this.channelIndex = channelGroups.get(this.groupIndex).size() - 1;
            }
            saveSelection();
            this.streamIndex = 0;
            this.currentChannel = channelGroups.get(this.groupIndex).get(this.channelIndex);
        } catch (Exception e) {
            // Errors only show a toast; the address is still resolved from whatever indexes were
            // reached.
            ToastUtil.show("Sorry, something went wrong, please try again!");
        }
        return getCurrentPlayUrl();
    }

    public String playNext() {
        if (channelGroups == null) {
            showRestartHint();
            return "";
        }
        try {
            int tmpChannel = channelGroups.get(this.groupIndex).size() - 1;
            if (this.channelIndex < tmpChannel) {
                this.channelIndex++;
            } else {
                // At a group's last channel, playback moves to the next group's first channel and
                // wraps to group 0 after the last: with group sizes 3 and 2, (1,1) goes to (0,0).
                int tmpGroup = channelGroups.size() - 1;
                if (this.groupIndex < tmpGroup) {
                    this.groupIndex++;
                } else {
                    this.groupIndex = 0;
                }
                this.channelIndex = 0;
            }
            saveSelection();
            this.streamIndex = 0;
            this.currentChannel = channelGroups.get(this.groupIndex).get(this.channelIndex);
        } catch (Exception e) {
            ToastUtil.show("Sorry, something went wrong, please try again!");
        }
        return getCurrentPlayUrl();
    }

    public final String getCurrentPlayUrl() {
        return resolvePlayUrl();
    }

    /**
     * 解析当前频道的播放地址
     *
     * @return 解析后的地址，出错时为空字符串
     */
    public final String resolvePlayUrl() {
        try {
            // Reads the address from the indexes rather than from currentChannel and passes it
            // through UrlResolver; any failure, including a null table, gives an empty string.
            String url = channelGroups.get(this.groupIndex).get(this.channelIndex).getPlayUrl();
            return new UrlResolver().resolve(url);
        } catch (Exception e) {
            return "";
        }
    }

}
