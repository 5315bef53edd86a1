/*
 * Parses an M3U playlist file into LiveDataBean channels for the current account. The constructor
 * checks the path on the calling thread, then reads and parses on BackgroundExecutor. Each #EXTINF
 * entry yields a name, logo, group and play URL, and channels are collected per group. A second
 * pass numbers groups, channels and tvIds before UpDateBase replaces the account's stored
 * channels; callbacks after the path checks arrive on the background thread.
 */
package com.melneza.nbplayer.bean;

import android.text.TextUtils;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.CacheUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseM3u extends BaseParse {
    public ParseM3u(final String str, final CallBack cb) {
        super(cb);

        // Both early failures are reported through Fail before the constructor returns.
        if (str == null) {
            this._cb.Fail("path is null");
        } else if (!new File(str).exists()) {
            this._cb.Fail("file not exists");
        } else {
            BackgroundExecutor.getInstance().execute(() -> {
                String fileContent;
                try {
                    // A read error is treated like an empty file and ends in Fail("file is null").
                    fileContent = CacheUtil.readFile(str);
                } catch (IOException e) {
                    e.printStackTrace();
                    fileContent = "";
                }
                if (TextUtils.isEmpty(fileContent)) {
                    this._cb.Fail("file is null");
                    return;
                }

                // Signals the start of parsing before any channel is built.
                this._cb.ApplyNewList();

                String[] entries = fileContent.split("#EXTINF");
                HashMap groupMap = new HashMap();
                int i = 1;
                List groupList = null;
                String lastGroup = "";

                // entries[0] is the playlist header; each further entry is one channel
                while (i < entries.length) {
                    String entry = entries[i];
                    String[] lines = entry.split("\n");
                    // The play URL is the line after the #EXTINF line; an entry with only one line
                    // gets an empty URL and is dropped below.
                    String playUrl = lines.length > 1 ? lines[1].trim() : "";
                    // Greedy within one line, so the capture runs to the last quote-comma on that
                    // line; group-title="News",CNN gives News.
                    Matcher groupMatcher = Pattern.compile("group-title=\"(.*)\",").matcher(entry);
                    String category;

                    if (groupMatcher.find()) {
                        String group = groupMatcher.group(1);
                        // The current list changes only when the group changes; a group met again
                        // later reuses its list from groupMap, so its channels stay together.
                        if (groupList == null || !lastGroup.equals(group)) {
                            List list = (List) groupMap.get(group);
                            if (list == null) {
                                list = new ArrayList();
                                groupMap.put(group, list);
                            }
                            lastGroup = group;
                            groupList = list;
                        }
                        category = group;
                    } else {
                        // An entry without group-title before any group creates an "All" list;
                        // later such entries join whatever list is current, with the last group's
                        // name as category, or "ALL" when none was seen.
                        if (groupList == null) {
                            ArrayList allList = new ArrayList();
                            groupMap.put("All", allList);
                            groupList = allList;
                        }
                        category = TextUtils.isEmpty(lastGroup) ? "ALL" : lastGroup;
                    }

                    // Name is tried in order: tvg-name before tvg-logo, then a quoted name after a
                    // comma and before a space and newline, then the text from the first comma to
                    // the line end, so ":-1,Movies 1" gives "Movies 1".
                    Matcher nameMatcher = Pattern.compile("tvg-name=\"(.*)\" tvg-logo").matcher(entry);
                    String name = nameMatcher.find() ? nameMatcher.group(1) : "";

                    if (TextUtils.isEmpty(name)) {
                        Matcher quotedNameMatcher = Pattern.compile(",\"(.*)\" \n").matcher(entry);
                        if (quotedNameMatcher.find()) {
                            name = quotedNameMatcher.group(1);
                        }
                    }

                    if (TextUtils.isEmpty(name)) {
                        String[] parts = entry.split(",");
                        if (parts.length > 1) {
                            name = parts[1].split("\n")[0].trim();
                        }
                    }

                    Matcher logoMatcher = Pattern.compile("tvg-logo=\"(.*)\" group-title").matcher(entry);
                    // The logo is the text between tvg-logo=" and " group-title, or empty when
                    // that pattern is absent.
                    String logoUrl = logoMatcher.find() ? logoMatcher.group(1) : "";

                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(playUrl)) {
                        // The 1 values for categoryId, channelId and tvId are overwritten in the
                        // numbering pass below.
                        groupList.add(new LiveDataBean(MyApp.currentAccount.anyName, category, 1, name, 1, 1, playUrl, logoUrl, "", 0));
                    }
                    i++;
                }

                // HashMap iteration order decides category numbering, so categoryId need not
                // follow the order the groups appear in the file.
                Iterator it = groupMap.entrySet().iterator();
                ArrayList<LiveDataBean> parsedChannels = new ArrayList<>();
                int categoryIndex = -1;
                int tvId = 0;
                while (it.hasNext()) {
                    List groupChannels = (List) ((Map.Entry) it.next()).getValue();
                    // A group whose entries were all dropped gets no index, so the index stays
                    // the channel group ChannelManager builds.
                    if (groupChannels.isEmpty()) {
                        continue;
                    }
                    // Example: if groups of 2 and 1 channels are iterated in that order,
                    // (categoryId, channelId, tvId) come out as (0,0,1), (0,1,2) and (1,0,3); tvId
                    // runs on across groups.
                    categoryIndex++;
                    int channelIndex = -1;
                    for (int j = 0; j < groupChannels.size(); j++) {
                        channelIndex++;
                        tvId++;
                        LiveDataBean bean = (LiveDataBean) groupChannels.get(j);
                        bean.setCategoryId(categoryIndex);
                        bean.setChannelId(channelIndex);
                        bean.setTvId(tvId);
                        parsedChannels.add(bean);
                    }
                }

                // Channels reach the database only when at least one entry had both a name and a
                // play URL.
                if (parsedChannels.size() > 0) {
                    UpDateBase(parsedChannels, "1");
                } else {
                    this._cb.Fail("data error");
                }
            });
        }
    }
}
