/*
 * Builds a two-pane live TV playlist panel. The left pane holds favorites, history, info and a
 * category list, and the right pane holds the channel list, which can slide over to make room for
 * an EPG panel. A main-looper handler carries three messages that many methods share: 1 refreshes
 * the channel adapter, 2 hides the panel after idle time, and 4 resumes image loading that was
 * paused. Channel groups come from the ChannelManager singleton, where a favorites group, when
 * present, is the last group. Showing and hiding go through animatePanel, which plays an animation
 * and then calls setPanelVisible to place focus and selection.
 */
package com.melneza.nbplayer.tv.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.LiveDataBean;
import com.melneza.nbplayer.tv.view.element.DoubleleftViewtitleItem;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.ToastUtil;
import com.melneza.nbplayer.view.FocuseAgainListView;

import adapter.CategoryAdapter;
import app.adapter.LiveChannelAdapter;

import callback.PlayListCallback;

import app.channel.ChannelManager;

import ad.AppConfig;
import ad.LiveTvUtils;


import app.dialog.InputDialog2;

import epg.EpgPanel;

import logging.Logger;

import prefs.PrefsUtil;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;
import androidx.core.content.ContextCompat;

public class PlayListViewDouble extends RelativeLayout implements View.OnClickListener {
   public View epgView;
   public LiveDataBean focusedBean;
   public View focusedItemView;
   /**
    * Index of the category whose channels are shown. It is -1 after favorites or search is opened,
    * so the next selectCategory call rebuilds the list even for the same index.
    */
   public int selectedCategory;
   public View searchView;
   /**
    * Time of the last BACK or ESCAPE key-down, used by dispatchKeyEvent to ignore presses closer
    * than 300 ms.
    */
   public long lastBackPressTime;
   public InputDialog2 setPasswordDialog;
   public InputDialog2 verifyPasswordDialog;
   /**
    * View that the enter and leave animations run on. initViews sets it to the panel itself, and
    * animatePanel skips the animation while it is null.
    */
   public View animatedView;
   public LinearLayout rightLayout;
   public LinearLayout leftLayout;
   public ConstraintLayout searchLayout;
   public TextView rightTitle;
   public TextView favoriteEmptyTip;
   public TextView favoriteTip;
   public FocuseAgainListView categoryList;
   public FocuseAgainListView channelList;
   public CategoryAdapter categoryAdapter;
   public LiveChannelAdapter channelAdapter;
   public DoubleleftViewtitleItem favoriteItem;
   public DoubleleftViewtitleItem historyItem;
   public DoubleleftViewtitleItem liveTypeItem;
   public DoubleleftViewtitleItem infoItem;
   public EditText searchEdit;
   public RelativeLayout rootLayout;
   /**
    * Row view selected before the current one. It is reset to null when showChannelList loads new
    * data and refilled in onItemSelected.
    */
   public View lastSelectedView;
   public EpgPanel epgPanel;
   /**
    * Label moved vertically next to the focused channel row. removeEpgTag detaches it from
    * rootLayout and resets epgTagOffset.
    */
   public TextView epgTag = null;
   /**
    * Last selected channel row. The DPAD wrap-around and the play-icon highlight on focus both
    * read it.
    */
   public int selectedPosition = 0;
   /**
    * Stays -1 until the first item click or the first updateChannelData call. showEpgPanel falls
    * back to it when the list reports no selection.
    */
   public int clickedPosition = -1;
   /**
    * Right-pane width captured on the first slide, so slidePanel(false) can restore it after the
    * pane has been widened for the EPG panel.
    */
   public int rightWidth = 0;
   /**
    * True while the EPG panel is meant to be open. togglePanel flips it, and item clicks re-slide
    * when it is set.
    */
   public boolean epgShown = false;
   /**
    * Subtracted from the computed top of the focused row to get the label's translationY.
    */
   public int epgTagOffset = 0;
   /**
    * Set to "0" to suppress the EPG label. Set to "1" to label it as playback. Any other value
    * labels it as EPG.
    */
   public volatile String epgMode = "0";
   /**
    * Width of the first row measured by updateEpgTag. Rows of any other width are ignored, for
    * example while the right pane is resizing.
    */
   public float itemWidth = 0.0F;
   public String categoryTitle = "";
   /**
    * When true, the next data load in selectCategory also moves focus to the channel list. It is
    * cleared after that load and set again when setPanelVisible goes through the category list.
    */
   public boolean focusChannelOnLoad = true;
   /**
    * Category label currently shown in the chosen colour, reset to white when another category or
    * favorites is chosen.
    */
   public TextView chosenCategoryView = null;
   /**
    * True until the first onCategoryChosen call with a view. That first call colours the label but
    * does not mark it selected.
    */
   public boolean firstCategoryChoice = true;
   /**
    * Left-side view that DPAD_LEFT and the reopening logic send focus back to. onClick records the
    * clicked menu item here, and category focus records the category list.
    */
   public View lastFocusView = null;
   /**
    * handleMessage and the other senders use the literals 1, 2 and 4, which match the values
    * assigned to these constants.
    */
   public final int MSG_REFRESH_CHANNELS;
   public final int MSG_HIDE_PANEL;
   public final int MSG_RESUME_IMAGES;
   public Handler handler;
   public final Context context;
   public final PlayListCallback callback;

   public PlayListViewDouble(Context context, PlayListCallback callback) {
      super(context);
      MSG_REFRESH_CHANNELS = 1;
      MSG_HIDE_PANEL = 2;
      MSG_RESUME_IMAGES = 4;
      // The handler is bound to the main looper, so messages posted from background tasks still
      // change views on the UI thread.
      this.handler = new Handler(Looper.getMainLooper()) {
         @Override
         public void handleMessage(Message message) {
            // Dispatches on the message code. 1 refreshes the channel adapter, 2 hides the panel,
            // and 4 resumes Glide only if it is currently paused. Other codes are ignored.
            int what = message.what;
            if (what != 1) {
               if (what != 2) {
                  // resume image loading paused while the list was moving
                  if (what == 4 && Glide.with(MyApp.getInstance()).isPaused()) {
                     Glide.with(MyApp.getInstance()).resumeRequests();
                  }
               } else {
                  try {
                     // Hiding from the idle timer passes false for both flags, so no EPG label
                     // refresh follows.
                     PlayListViewDouble.this.animatePanel(false, false);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            } else {
               PlayListViewDouble.this.channelAdapter.notifyDataSetChanged();
            }
         }
      };
      this.context = context;
      this.callback = callback;
      this.initViews(context);
      // If the channel list is still empty 1.5 s after construction, it is filled from the current
      // group.
      this.postDelayed(new Runnable() {
         @Override
         public void run() {
            PlayListViewDouble.this.initChannelListIfEmpty();
         }
      }, 1500L);
   }

   /**
    * Any touch on the category list restarts the hide timer. Returning false lets the list handle
    * the touch as usual.
    */
   private boolean onCategoryTouch(View view, MotionEvent event) {
      this.resetHideTimer();
      return false;
   }

   /**
    * Marks the playing row only when the adapter holds as many rows as group `category`; otherwise
    * it clears the mark with -1. For example, if group 3 has 40 channels and the adapter shows 40
    * rows, channel is marked. If the adapter shows 12 favorites, nothing is marked. Only the sizes
    * are compared.
    */
   private void refreshPlayingMark(int category, int channel) {
      if (this.channelAdapter.getCount() == ChannelManager.getInstance(null).getGroupsOrEmpty().get(category).size()) {
         this.channelAdapter.onPlaybackChanged(channel, Boolean.TRUE);
      } else {
         this.channelAdapter.onPlaybackChanged(-1, Boolean.TRUE);
      }
   }

   private void applyCategories(List list) {
      this.categoryAdapter.setData(list);
   }

   /**
    * Runs on the background executor through reloadCategoriesAsync. The category adapter is then
    * updated on the main thread through the handler.
    */
   private void loadCategories() {
      List list = LiveTvUtils.getCategoryNames();
      this.handler.post(() -> this.applyCategories(list));
   }

   /**
    * An empty stored password leads to the set-password dialog. Otherwise the user must verify the
    * existing password, and `locked` selects whether the lock is cancelled or set.
    */
   private void showKidsLockDialog(String category, boolean locked) {
      if (TextUtils.isEmpty(PrefsUtil.get("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", ""))) {
         this.showSetPasswordDialog(category);
      } else {
         this.showVerifyPasswordDialog(category, locked);
      }
   }

   /**
    * Runs on the background executor. The category name and its flag are read there, and the
    * dialog is shown on the main thread.
    */
   private void prepareKidsLock(int position) {
      String category = this.getCategoryList().get(position);
      boolean locked = LiveTvUtils.isCategoryFlagged(category);
      this.handler.post(() -> this.showKidsLockDialog(category, locked));
   }

   /**
    * On a match, a locked category goes through deleteCategory (the toast says the lock is
    * cancelled) and an unlocked one goes through removeCategory (the toast says the lock is set).
    * The category list is then reloaded and the dialog closed. A mismatch only shows a toast and
    * leaves the dialog open for another try.
    */
   private void onVerifyPassword(boolean locked, String category, InputDialog2 dialog, String input) {
      if (input.equals(PrefsUtil.get("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", ""))) {
         if (locked) {
            LiveTvUtils.deleteCategory(category);
         } else {
            LiveTvUtils.removeCategory(category);
         }

         ToastUtil.show(locked ? R.string.successfully_cannel_kids_lock : R.string.successfully_set_kids_lock);
         this.reloadCategoriesAsync();
         this.verifyPasswordDialog.dismiss();
      } else {
         ToastUtil.show(this.context.getString(R.string.password_incorrect_tips));
      }
   }

   /**
    * Empty input, or a length outside 6..10, only shows a hint and keeps the dialog open. "123456"
    * is accepted, "12345" and "12345678901" are not. The input is checked and stored as typed.
    */
   private void onSetPassword(String category, InputDialog2 dialog, String input) {
      if (TextUtils.isEmpty(input)) {
         ToastUtil.show(this.context.getString(R.string.input_you_want_to_set_password));
      } else if (input.length() >= 6 && input.length() <= 10) {
         // Saving a new password also locks the chosen category through removeCategory, the same
         // call onVerifyPassword uses to set a lock.
         LiveTvUtils.removeCategory(category);
         PrefsUtil.put("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", input);
         ToastUtil.show(R.string.successfully_set_kids_lock);
         this.reloadCategoriesAsync();
         this.setPasswordDialog.dismiss();
      } else {
         ToastUtil.show(R.string.setting_kids_lock_password_character_tips);
      }
   }

   // category names of all groups, leaving out the trailing favorites group
   private List<String> getCategoryList() {
      List<String> list = new ArrayList<>();
      // The loop stops before the last index only when a favorites group exists. With 5 groups and
      // favorites, it returns the labels of groups 0 to 3; without favorites, groups 0 to 4. Each
      // label is taken from the group's first channel, so every listed group needs at least one
      // channel.
      for (int i = 0; i < ChannelManager.getInstance(null).getGroupsOrEmpty().size()
            && (i != ChannelManager.getInstance(null).getGroupsOrEmpty().size() - 1 || !ChannelManager.getInstance(null).hasFavoritesGroup()); i++) {
         list.add(ChannelManager.getInstance(null).getGroupsOrEmpty().get(i).get(0).getCategory());
      }
      return list;
   }

   /**
    * A null or empty list leaves the panel unchanged. Otherwise the title becomes, for example,
    * "News < 25 >" for 25 channels. The first call creates the adapter, selects the playing row
    * and shows the category list. Later calls reuse the adapter through updateChannelData.
    */
   public void showChannelList(List<LiveDataBean> list, int position) {
      if (list != null && list.size() != 0) {
         this.lastSelectedView = null;
         // -1 means nothing is playing, so the first row is used instead.
         if (position == -1) {
            position = 0;
         }

         if (this.favoriteEmptyTip != null && this.favoriteEmptyTip.getVisibility() == View.VISIBLE) {
            this.favoriteEmptyTip.setVisibility(View.GONE);
         }

         String title;
         // In favorites mode the title is the favorites label, not the category of the first
         // channel.
         if (MyApp.getInstance().isFavoriteMode()) {
            title = this.context.getResources().getString(R.string.playListViewFavorite);
         } else {
            title = list.get(0).getCategory();
         }

         this.categoryTitle = title;
         this.rightTitle.setText(title + " < " + list.size() + " >");
         if (this.channelAdapter == null) {
            this.channelAdapter = new LiveChannelAdapter(this.context, list);
            this.channelAdapter.onPlaybackChanged(position, Boolean.FALSE);
            this.channelList.setAdapter(this.channelAdapter);
            if (this.channelAdapter.getPlayingPosition() > -1) {
               this.channelList.setSelection(this.channelAdapter.getPlayingPosition());
               this.channelList.requestFocus();
            }

            // The first time, toggleCategoryList flips the category list's visibility and, on that
            // first showing, builds the category adapter and its listeners.
            this.toggleCategoryList(this.liveTypeItem);
         } else {
            this.channelAdapter.onPlaybackChanged(position, Boolean.FALSE);
            this.updateChannelData(list, position);
         }
      }
   }

   /**
    * Accepts any position of an existing group. setPlayingGroup runs even for the
    * category already shown, but the channel list is rebuilt only when the position changes.
    */
   public final void selectCategory(int position) {
      // A negative index, an empty group list, or an index past the last group all leave the panel
      // unchanged.
      if (position >= 0 && ChannelManager.getInstance(null).getGroupsOrEmpty().size() != 0
            && ChannelManager.getInstance(null).getGroupsOrEmpty().size() > position) {
         ChannelManager.getInstance(null).setPlayingGroup(position);
         if (this.selectedCategory != position) {
            // The listener runs after FocuseAgainListView reports that the new data is in place.
            // It then scrolls the list to the playing channel.
            this.channelList.setDataChangeSuccessListener(new FocuseAgainListView.OnDataChangeSuccessListener() {
               @Override
               public void onSuccess() {
                  if (ChannelManager.getInstance(null).getPlayingChannelIndex() > -1) {
                     // If the playing row is no more than 6 rows below the first visible one, its
                     // current y is reused as the offset so the row stays where it is. For
                     // example, with the first visible row at 10 and the playing row at 14, child
                     // 4 keeps its y. A row above the first visible one gives no child, so the
                     // offset is 0.
                     if (ChannelManager.getInstance(null).getPlayingChannelIndex() - PlayListViewDouble.this.channelList.getFirstVisiblePosition() <= 6) {
                        View childAt = PlayListViewDouble.this.channelList.getChildAt(ChannelManager.getInstance(null).getPlayingChannelIndex()
                              - PlayListViewDouble.this.channelList.getFirstVisiblePosition());
                        float top = childAt != null ? childAt.getY() : 0.0F;
                        if (PlayListViewDouble.this.focusChannelOnLoad) {
                           PlayListViewDouble.this.channelList.requestFocus();
                        }

                        PlayListViewDouble.this.channelList.setSelectionFromTop(ChannelManager.getInstance(null).getPlayingChannelIndex(), (int) top);
                     } else {
                        if (PlayListViewDouble.this.focusChannelOnLoad) {
                           PlayListViewDouble.this.channelList.requestFocus();
                        }

                        PlayListViewDouble.this.channelList.setSelection(ChannelManager.getInstance(null).getPlayingChannelIndex());
                     }

                     // Cleared so later data loads do not pull focus away from the category list.
                     PlayListViewDouble.this.focusChannelOnLoad = false;
                     PlayListViewDouble.this.postPauseImageRequests();
                  }
               }
            });
            this.showChannelList(ChannelManager.getInstance(null).getGroupsOrEmpty().get(position),
                  ChannelManager.getInstance(null).getPlayingChannelIndex());
            // Recorded only after showChannelList, so a repeated call with the same index skips
            // the rebuild.
            this.selectedCategory = position;
            this.postPauseImageRequests();
         }
      }
   }

   /**
    * Passes no expected view, so the update is applied whatever row is currently focused.
    */
   public final void updateEpgTag(Object item, View itemView) {
      this.updateEpgTagIfCurrent(item, itemView, null);
   }

   /**
    * When expectedView is given (only by the 500 ms retry), the update is dropped if focus has
    * moved to another row since the retry was scheduled. The programme-name text on the row tells
    * whether info is still loading or missing.
    */
   public final void updateEpgTagIfCurrent(Object item, View itemView, View expectedView) {
      if (itemView == null) {
         return;
      }

      if (expectedView != null && !expectedView.equals(this.focusedItemView)) {
         return;
      }

      this.focusedBean = null;
      this.focusedItemView = itemView;
      TextView programName = (TextView) itemView.findViewById(R.id.tv_programname);
      String loadingText = this.getResources().getString(R.string.GettingInformation);
      String noInfoText = this.getResources().getString(R.string.Now_No_information);
      boolean noInfo;
      boolean loading;
      if (programName != null) {
         noInfo = noInfoText.equals(programName.getText());
         loading = loadingText.equals(programName.getText());
      } else {
         loading = false;
         noInfo = false;
      }

      if (item instanceof LiveDataBean) {
         this.focusedBean = (LiveDataBean) item;
      }

      // The label is shown only when all of these hold: a LiveDataBean is focused, epgMode is not
      // "0", the channel has an EPG name, and the row does not say there is no information.
      if (this.focusedBean != null && !"0".equals(this.epgMode) && !TextUtils.isEmpty(this.focusedBean.getEpgName()) && !noInfo) {
         if (!loading) {
            int[] location = new int[2];
            itemView.getLocationInWindow(location);
            float height = itemView.getHeight();
            // The first measured row width is cached. Rows of a different width return early
            // without moving the label.
            if (this.itemWidth == 0.0F) {
               this.itemWidth = itemView.getWidth();
            }

            if (this.itemWidth != itemView.getWidth()) {
               return;
            }

            int tagHeight = AutoSizeUtils.pt2px(this.context, 66.0F);
            // Centres the label on the row. For a row at window y 300 with height 100 and a tag of
            // 66 px, top is 300 + 50 - 33 = 317. The half tag height uses integer division.
            int top = (int) (location[1] + height / 2.0F - tagHeight / 2);
            if (this.epgTag != null) {
               if ("1".equals(this.epgMode)) {
                  this.epgTag.setText(this.getResources().getString(R.string.playback));
               } else {
                  this.epgTag.setText(this.getResources().getString(R.string.EPG));
               }

               int offset = top - this.epgTagOffset;
               // Animates only the vertical position. Its horizontal placement comes from however
               // the label was added to rootLayout.
               ObjectAnimator.ofFloat(this.epgTag, "translationY", new float[]{offset}).start();
            }
         } else {
            // programme info is still loading, try again shortly
            this.removeEpgTag();
            this.postPauseImageRequests();
            this.handler.postDelayed(new Runnable() {
               @Override
               public void run() {
                  // The retry passes itemView as the expected view, so it takes effect only if the
                  // same row is still focused after 500 ms.
                  PlayListViewDouble.this.updateEpgTagIfCurrent(item, itemView, itemView);
               }
            }, 500L);
         }
      } else {
         // Any failed condition removes the label, for example no EPG name or epgMode "0".
         this.removeEpgTag();
         this.postPauseImageRequests();
      }
   }

   /**
    * Does nothing unless the channel list is visible and actually on screen. Any exception inside
    * is caught and printed, including one for a row that is off screen, whose child lookup gives
    * null.
    */
   public void updateChannelTextColor(int position, int state) {
      if (this.channelList != null && this.channelList.getVisibility() == View.VISIBLE && this.channelList.isShown()) {
         try {
            View view = this.lastFocusView;
            // While the favorites menu item is the remembered view, the whole favorites list is
            // rebuilt instead of recolouring one row, so that removed favorites disappear.
            if (view != null && view.getId() == R.id.PersionFavorite) {
               ChannelManager manager = ChannelManager.getInstance(null);
               if (manager.hasFavoritesGroup()) {
                  // The favorites group is the last group. The title here shows the count as
                  // "[n]", not in the "< n >" form used by showChannelList.
                  int favoritePos = manager.getGroupsOrEmpty().size() - 1;
                  this.updateChannelData(manager.getGroupsOrEmpty().get(favoritePos), position);
                  this.rightTitle.setText(this.context.getResources().getString(R.string.playListViewFavorite) + " ["
                        + manager.getGroupsOrEmpty().get(favoritePos).size() + "]");
                  Logger.debug("favoritePos ---" + favoritePos);
                  this.favoriteEmptyTip.setVisibility(View.GONE);
                  this.channelList.setVisibility(View.VISIBLE);
               } else {
                  // No favorites are left, so the adapter is emptied and the empty-favorites tip
                  // takes the place of the list.
                  this.updateChannelData(null, position);
                  this.favoriteEmptyTip.setText(R.string.no_favorite_data);
                  this.favoriteEmptyTip.setVisibility(View.VISIBLE);
                  this.channelList.setVisibility(View.GONE);
                  this.rightTitle.setText(this.context.getResources().getString(R.string.playListViewFavorite));
               }
            } else {
               // Turns the position into a child index by subtracting the first visible position.
               // For example, row 12 with first visible row 10 is child 2.
               TextView name = (TextView) this.channelList.getChildAt(position - this.channelList.getFirstVisiblePosition())
                     .findViewById(R.id.tv_name);
               if (name != null) {
                  // State 1 (just added) colours the name orange. Any other state colours it
                  // white.
                  if (state == 1) {
                     name.setTextColor(this.context.getResources().getColor(R.color.orange));
                  } else {
                     name.setTextColor(this.context.getResources().getColor(R.color.white));
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Posting defers the pause until after the current main-thread work, such as a layout pass.
    */
   public final void postPauseImageRequests() {
      this.handler.post(() -> this.pauseImageRequests());
   }

   /**
    * Follows the first-time path of showChannelList for the current group but never requests
    * focus. It does nothing once the adapter has rows, or when the current group is null or empty.
    */
   public final void initChannelListIfEmpty() {
      LiveChannelAdapter adapter = this.channelAdapter;
      if (adapter != null && adapter.getCount() > 0) {
         return;
      }

      ChannelManager manager = ChannelManager.getInstance(null);
      List<LiveDataBean> list = manager.getCurrentGroup();
      int position = manager.getPlayingChannelIndex();
      if (list != null && list.size() != 0) {
         this.lastSelectedView = null;
         if (position == -1) {
            position = 0;
         }

         String title;
         if (MyApp.getInstance().isFavoriteMode()) {
            title = this.context.getResources().getString(R.string.playListViewFavorite);
         } else {
            title = list.get(0).getCategory();
         }

         this.categoryTitle = title;
         this.rightTitle.setText(title + " < " + list.size() + " >");
         if (this.channelAdapter == null) {
            this.channelAdapter = new LiveChannelAdapter(this.context, list);
            this.channelAdapter.onPlaybackChanged(position, Boolean.FALSE);
            this.channelList.setAdapter(this.channelAdapter);
            if (this.channelAdapter.getPlayingPosition() > -1) {
               this.channelList.setSelection(this.channelAdapter.getPlayingPosition());
            }

            this.toggleCategoryList(this.liveTypeItem);
         }
      }
   }

   /**
    * Safe to call repeatedly. Only the first call after a label exists removes it from rootLayout.
    */
   public final void removeEpgTag() {
      TextView tag = this.epgTag;
      if (tag != null) {
         this.rootLayout.removeView(tag);
         this.epgTag = null;
         this.epgTagOffset = 0;
      }
   }

   /**
    * The left or right margin is the EPG width plus the left-pane width, and it goes on the right
    * side when the locale language is Arabic. The panel is built once and reused until
    * slidePanel(false) discards it.
    */
   public final void showEpgPanel(int width) {
      int margin = width + this.leftLayout.getWidth();
      if (this.epgPanel == null) {
         this.epgPanel = new EpgPanel(this.context, this.epgMode);
         this.epgView = this.epgPanel.createView(this.rootLayout);
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
         params.leftMargin = "ar".equals(Locale.getDefault().getLanguage()) ? 0 : margin;
         params.rightMargin = !"ar".equals(Locale.getDefault().getLanguage()) ? 0 : margin;
         params.topMargin = 0;
         // Widens the root to the left pane plus screenOffset plus the screen width minus 210 pt, so
         // the EPG panel fits beside the lists.
         this.rootLayout.getLayoutParams().width = this.leftLayout.getWidth() + AppConfig.screenOffset
               + (AutoSizeConfig.getInstance().getScreenWidth() - AutoSizeUtils.pt2px(this.context, 210.0F));
         this.rootLayout.setBackgroundResource(R.color.paly_list_bg);
         this.rootLayout.addView(this.epgView, params);
         this.epgPanel.setLeftOnkey(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
               // DPAD_LEFT pressed inside the EPG panel hands focus back to the channel list.
               if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                  PlayListViewDouble.this.channelList.requestFocus();
                  return true;
               }
               return false;
            }
         });
      }

      // Falls back to the last clicked row when the list reports no selection. Nothing is shown if
      // both are missing.
      Object selectedItem = this.channelList.getSelectedItem();
      if (selectedItem == null) {
         selectedItem = this.channelList.getItemAtPosition(this.clickedPosition);
      }

      if (selectedItem == null) {
         return;
      }

      // Every channel-list item is treated as a LiveDataBean here. Its channel name, EPG name and
      // ids are passed on to the panel.
      LiveDataBean bean = (LiveDataBean) selectedItem;
      String channel = bean.getChannel();
      String epgName = bean.getEpgName();
      int categoryId = bean.getCategoryId();
      int channelId = bean.getChannelId();
      this.epgPanel.showEpg(channel, epgName, categoryId, channelId);
   }

   /**
    * Restarts the hide timer, closes search, shows the channel side, and records the category list
    * as the remembered view. Then the chosen label is recoloured and selectCategory loads the
    * category.
    */
   public final void onCategoryChosen(TextView view, int position) {
      this.resetHideTimer();
      this.rightTitle.setVisibility(View.VISIBLE);
      this.searchLayout.setVisibility(View.GONE);
      this.lastFocusView = this.categoryList;
      this.favoriteEmptyTip.setVisibility(View.GONE);
      this.channelList.setVisibility(View.VISIBLE);
      this.showSearchView(false);
      if (view != null) {
         // Skips marking the label selected on the first call only, then clears the flag.
         if (!this.firstCategoryChoice) {
            view.setSelected(true);
         }

         this.firstCategoryChoice = false;
         TextView previous = this.chosenCategoryView;
         // The previously chosen label returns to white before the adapter's choice is cleared and
         // the new label gets the chosen colour.
         if (previous != null) {
            previous.setTextColor(MyApp.getInstance().getResources().getColor(R.color.white));
         }

         this.categoryAdapter.clearChoice();
         view.setTextColor(MyApp.getInstance().getResources().getColor(R.color.live_choose));
         this.chosenCategoryView = view;
      }

      this.selectCategory(position);
   }

   /**
    * Hides the left pane when showing and restores it when hiding (4 is INVISIBLE, 0 is VISIBLE).
    * The EPG width is 45% of the screen width minus 210 pt. For example, on a 1920 px screen where
    * 210 pt comes to 210 px, it is 1710 × 0.45 ≈ 769. Hiding with no EPG view only restores the
    * left pane and returns.
    */
   public final void slidePanel(boolean show) {
      this.leftLayout.setVisibility(show ? 4 : 0);
      this.epgShown = show;
      int expandedWidth = (int) ((AutoSizeConfig.getInstance().getScreenWidth() - AutoSizeUtils.pt2px(this.context, 210.0F)) * 0.45);
      if (!show && this.epgView == null) {
         return;
      }

      // Captured once, before the first expansion changes the width.
      if (this.rightWidth == 0) {
         this.rightWidth = this.rightLayout.getWidth();
      }

      // Slides the root by the left-pane width, to the left normally or to the right for Arabic,
      // so the right pane takes the left pane's place. Hiding slides it back to 0.
      float shift = "ar".equals(Locale.getDefault().getLanguage()) ? this.leftLayout.getWidth() : -this.leftLayout.getWidth();
      ObjectAnimator animator = ObjectAnimator.ofFloat(this.rootLayout, "translationX", new float[]{!show ? 0.0F : shift});
      animator.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationCancel(Animator animation) {
         }

         @Override
         public void onAnimationEnd(Animator animation) {
            // Layout changes wait for the end of the slide, so the pane resizes only after it has
            // moved.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) PlayListViewDouble.this.rightLayout.getLayoutParams();
            int padding = AutoSizeUtils.pt2px(PlayListViewDouble.this.context, 17.0F);
            if (show) {
               layoutParams.width = expandedWidth;
               PlayListViewDouble.this.rightLayout.setLayoutParams(layoutParams);
               int inset = AppConfig.screenOffset;
               // Left padding uses AppConfig.screenOffset when it is non-zero, otherwise the same 17
               // pt as the other sides.
               PlayListViewDouble.this.rightLayout.setPadding(inset == 0 ? padding : inset, padding, padding, padding);
               // The row label is removed before the EPG panel is shown for the selected channel,
               // because the label would otherwise sit over the widened pane.
               PlayListViewDouble.this.removeEpgTag();
               PlayListViewDouble.this.showEpgPanel(expandedWidth);
               PlayListViewDouble.this.postPauseImageRequests();
            } else {
               // Restores the saved pane width and even padding, discards the EPG panel so the
               // next show builds a new one, shrinks the root back to the screen width, and puts
               // the label back on the selected row.
               layoutParams.width = PlayListViewDouble.this.rightWidth;
               PlayListViewDouble.this.rightLayout.setLayoutParams(layoutParams);
               PlayListViewDouble.this.rightLayout.setPadding(padding, padding, padding, padding);
               View view = PlayListViewDouble.this.epgView;
               if (view != null) {
                  PlayListViewDouble.this.rootLayout.removeView(view);
                  PlayListViewDouble.this.epgView = null;
                  PlayListViewDouble.this.epgPanel = null;
               }

               PlayListViewDouble.this.rootLayout.getLayoutParams().width = AutoSizeConfig.getInstance().getScreenWidth();
               PlayListViewDouble.this.rootLayout.setBackgroundResource(R.color.transparent);
               if (PlayListViewDouble.this.channelList.getAdapter() != null) {
                  PlayListViewDouble.this.updateEpgTag(
                        PlayListViewDouble.this.channelList.getAdapter().getItem(PlayListViewDouble.this.channelList.getSelectedItemPosition()),
                        PlayListViewDouble.this.channelList.getSelectedView());
               }

               PlayListViewDouble.this.postPauseImageRequests();
            }
         }

         @Override
         public void onAnimationRepeat(Animator animation) {
         }

         @Override
         public void onAnimationStart(Animator animation) {
         }
      });
      animator.start();
   }

   // pause image loading, resumed shortly after by the handler
   public final void pauseImageRequests() {
      Glide.with(MyApp.getInstance()).pauseRequests();
      // Removing any pending resume first means repeated calls keep loading paused until 150 ms
      // after the last one. For example, calls at 0, 100 and 200 ms resume at 350 ms.
      this.handler.removeMessages(4);
      this.handler.sendEmptyMessageDelayed(4, 150L);
   }

   /**
    * Shows the channel list and selects the playing row. The label update is posted with zero
    * delay so it runs after the selection has been laid out.
    */
   public final void focusPlayingChannel() {
      ChannelManager manager = ChannelManager.getInstance(null);
      this.channelList.setVisibility(View.VISIBLE);
      this.channelList.requestFocus();
      this.channelList.setSelection(manager.getPlayingChannelIndex());
      this.categoryList.postDelayed(new Runnable() {
         @Override
         public void run() {
            FocuseAgainListView list = PlayListViewDouble.this.channelList;
            Object item = list.getItemAtPosition(list.getSelectedItemPosition());
            PlayListViewDouble.this.updateEpgTag(item,
                  list.getChildAt(list.getSelectedItemPosition() - PlayListViewDouble.this.channelList.getFirstVisiblePosition()));
         }
      }, 0L);
   }

   /**
    * clickedPosition takes the new position only while it is still -1. After that it follows item
    * clicks.
    */
   public final void updateChannelData(List<LiveDataBean> list, int position) {
      this.channelAdapter.setData(list, position);
      if (this.clickedPosition == -1) {
         this.clickedPosition = position;
      }
   }

   /**
    * When visible, it picks where focus goes from lastFocusView. When hidden, it removes the
    * label, slides the EPG panel away, hides the panel, tells the callback, and cancels the
    * pending idle hide.
    */
   public final void setPanelVisible(boolean visible, boolean refreshEpgTag) {
      if (visible) {
         try {
            // Menu items are unfocusable while focus is being placed. The finally block makes them
            // focusable again on every path.
            this.setMenuFocusable(false);
            ChannelManager manager = ChannelManager.getInstance(null);
            View view = this.lastFocusView;
            // The info item was last and the favorites group is the playing group (its index is
            // the last one). In that case the favorites item becomes the remembered view, and the
            // playing channel is focused once the favorites list loads.
            if (view != null && view == this.infoItem && manager.hasFavoritesGroup()) {
               if (manager.groupIndex == manager.getGroupsOrEmpty().size() - 1 && this.favoriteItem != null) {
                  Logger.debug("LostFocusView -- ");
                  this.lastFocusView = this.favoriteItem;
                  this.channelList.setDataChangeSuccessListener(new FocuseAgainListView.OnDataChangeSuccessListener() {
                     @Override
                     public void onSuccess() {
                        PlayListViewDouble.this.focusPlayingChannel();
                        if (PlayListViewDouble.this.channelList.getFirstVisiblePosition() != manager.getPlayingChannelIndex()) {
                           Logger.debug("LostFocusView -- " + manager.getPlayingChannelIndex());
                           PlayListViewDouble.this.channelList.setSelection(manager.getPlayingChannelIndex());
                        }
                     }
                  });
                  this.showChannelList(manager.getCurrentGroup(), manager.getPlayingChannelIndex());
               }
            } else {
               View focusView = this.lastFocusView;
               // With the favorites item remembered, focus simply returns to it and the channel
               // list is left as it is.
               if (focusView != null && focusView == this.favoriteItem) {
                  this.setMenuFocusable(true);
                  this.lastFocusView.requestFocus();
               } else {
                  // Otherwise the category list takes focus, and the next category load may move
                  // focus on to the channel list.
                  this.focusChannelOnLoad = true;
                  this.lastFocusView = this.categoryList;
                  this.categoryList.requestFocus();
                  if (this.categoryList.getVisibility() == View.VISIBLE) {
                     // The highlighted category is already the current one, so only the adapter is
                     // refreshed. The listener then focuses the playing channel.
                     if (this.categoryList.getSelectedItemPosition() == manager.getCurrentCategoryId()) {
                        this.channelList.setDataChangeSuccessListener(new FocuseAgainListView.OnDataChangeSuccessListener() {
                           @Override
                           public void onSuccess() {
                              PlayListViewDouble.this.focusPlayingChannel();
                              PlayListViewDouble.this.postPauseImageRequests();
                           }
                        });
                        LiveChannelAdapter adapter = this.channelAdapter;
                        if (adapter != null) {
                           adapter.notifyDataSetChanged();
                        }
                     } else if (manager.getCurrentCategoryId() - this.categoryList.getFirstVisiblePosition() < 6) {
                        View childAt = this.categoryList.getChildAt(manager.getCurrentCategoryId() - this.categoryList.getFirstVisiblePosition());
                        float top = 0.0F;
                        if (childAt != null) {
                           float childY = childAt.getY();
                           top = childY < 0.0F ? AutoSizeUtils.pt2px(this.context, 60.0F) : childY;
                        }

                        this.categoryList.setSelectionFromTop(manager.getCurrentCategoryId(), (int) top);
                        this.onCategoryChosen((TextView) childAt, this.categoryList.getSelectedItemPosition());
                     } else {
                        this.categoryList.setSelection(manager.getCurrentCategoryId());
                        this.onCategoryChosen((TextView) this.categoryList.getSelectedView(), this.categoryList.getSelectedItemPosition());
                     }

                     // The IsPhoneOrBox tag is set by the category list's first onItemSelected.
                     // Until then, a 50 ms retry selects and chooses the current category again,
                     // in case the first selection had not taken.
                     if (this.categoryList.getTag(R.id.IsPhoneOrBox) == null) {
                        this.categoryList.postDelayed(new Runnable() {
                           @Override
                           public void run() {
                              if (PlayListViewDouble.this.categoryList.getTag(R.id.IsPhoneOrBox) == null) {
                                 PlayListViewDouble.this.categoryList.setSelection(manager.getCurrentCategoryId());
                                 TextView childView;
                                 try {
                                    childView = (TextView) PlayListViewDouble.this.categoryList.getChildAt(manager.getCurrentCategoryId()
                                          - PlayListViewDouble.this.categoryList.getFirstVisiblePosition());
                                 } catch (Exception e) {
                                    e.printStackTrace();
                                    childView = null;
                                 }

                                 PlayListViewDouble.this.onCategoryChosen(childView, manager.getCurrentCategoryId());
                              }
                           }
                        }, 50L);
                     }
                  } else {
                     // The category list is hidden, so the playing group is shown and the channel
                     // list gets focus directly.
                     this.showSearchView(false);
                     this.showChannelList(manager.getCurrentGroup(), manager.getPlayingChannelIndex());
                     this.focusPlayingChannel();
                  }
               }
            }
         } finally {
            this.postPauseImageRequests();
            this.setMenuFocusable(true);
            this.resetHideTimer();
            // The label refresh runs even when an exception left the focus logic halfway.
            if (refreshEpgTag && this.channelList.getAdapter() != null) {
               this.updateEpgTagIfCurrent(this.channelList.getAdapter().getItem(this.channelList.getSelectedItemPosition()),
                     this.channelList.getSelectedView(), null);
            }
         }
      } else {
         this.removeEpgTag();
         this.slidePanel(false);
         this.setVisibility(View.GONE);
         PlayListCallback listener = this.callback;
         if (listener != null) {
            listener.onPanelVisibilityChanged(false);
         }

         this.handler.removeMessages(2);
      }
   }

   /**
    * Reads the saved category and channel indexes, with 0 and -1 as the fallbacks, and shows that
    * group. The chosen label is styled when its row is on screen.
    */
   public void restoreLastSelection() {
      String categoryKey = MyApp.getInstance().getCategoryIndexKey();
      Integer fallback = -1;
      int category = PrefsUtil.get(categoryKey, 0).intValue();
      int channel = PrefsUtil.get(MyApp.getInstance().getChannelIndexKey(), fallback).intValue();
      TextView view = null;
      List<List<LiveDataBean>> groups = ChannelManager.getInstance(null).getGroupsOrEmpty();
      // A saved category index past the last group leaves the panel unchanged. With 4 groups,
      // index 4 returns here.
      if (groups.size() <= category) {
         return;
      }

      this.showChannelList(groups.get(category), channel);
      this.categoryList.setSelection(category);

      try {
         FocuseAgainListView list = this.categoryList;
         // The chosen row may be off screen. Then no label view is styled, but onCategoryChosen
         // still selects the category.
         view = (TextView) list.getChildAt(category - list.getFirstVisiblePosition());
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.onCategoryChosen(view, category);
   }

   // hides the panel after 8 seconds without input
   public final void resetHideTimer() {
      // Each call moves the pending hide 8 s into the future, so a steady stream of input keeps
      // the panel open.
      this.handler.removeMessages(2);
      this.handler.sendEmptyMessageDelayed(2, 8000L);
   }

   @SuppressLint("ClickableViewAccessibility")
   public final void initChannelListListeners() {
      // A touch scroll (state 1) removes the row label. Returning to idle (state 0) pauses image
      // loading and schedules its resume. A fling (state 2) does neither.
      this.channelList.setOnScrollListener(new AbsListView.OnScrollListener() {
         @Override
         public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
         }

         @Override
         public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState != 0) {
               if (scrollState == 1) {
                  PlayListViewDouble.this.removeEpgTag();
               }
            } else {
               PlayListViewDouble.this.postPauseImageRequests();
            }
         }
      });
      // Touches restart the hide timer, and returning false leaves scrolling and clicks to the
      // list.
      this.channelList.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View view, MotionEvent event) {
            PlayListViewDouble.this.resetHideTimer();
            return false;
         }
      });
      this.channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicking any row moves the label and records the click. The other steps run only
            // when the clicked row is not already the playing one.
            PlayListViewDouble.this.updateEpgTag(parent.getItemAtPosition(position), view);
            PlayListViewDouble.this.clickedPosition = position;
            LiveChannelAdapter adapter = PlayListViewDouble.this.channelAdapter;
            if (adapter != null && adapter.getPlayingPosition() != position) {
               if (parent.getAdapter().getItem(position) instanceof LiveDataBean) {
                  // Only real channel items are reported to the callback as a selection.
                  PlayListViewDouble.this.callback.onChannelSelected(position);
               }

               // Reloads the saved category and channel indexes to redraw the list and the playing
               // mark.
               PlayListViewDouble.this.restoreCategoryAndChannel();
               if (PlayListViewDouble.this.epgShown) {
                  // Sliding again while the EPG panel is open makes it show the EPG of the new
                  // channel once the slide ends.
                  PlayListViewDouble.this.slidePanel(true);
               }

               PlayListViewDouble.this.resetHideTimer();
            }
         }
      });
      this.channelList.setOnItemLongClickListener(new FavoriteLongClickListener(this));
      this.channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
               // The label follows selection only while the channel list has focus. The play
               // icon's selected state mirrors that focus.
               if (PlayListViewDouble.this.channelList.hasFocus()) {
                  PlayListViewDouble.this.updateEpgTag(parent.getItemAtPosition(position), view);
               }

               TextView name = (TextView) view.findViewById(R.id.tv_name);
               if (name != null) {
                  ((ImageView) view.findViewById(R.id.isPlay)).setSelected(PlayListViewDouble.this.channelList.hasFocus());
                  name.setSelected(true);
               }
            }

            // If no previous row is known, it is looked up from the stored selectedPosition before
            // that value is overwritten. A lookup that throws is printed and the field stays null.
            if (PlayListViewDouble.this.lastSelectedView == null) {
               try {
                  FocuseAgainListView list = PlayListViewDouble.this.channelList;
                  PlayListViewDouble.this.lastSelectedView = list.getChildAt(PlayListViewDouble.this.selectedPosition - list.getFirstVisiblePosition());
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            PlayListViewDouble.this.selectedPosition = position;
            PlayListViewDouble.this.postPauseImageRequests();
            // The adapter is told the selected index so it can style that row.
            PlayListViewDouble.this.channelAdapter.setSelectedIndex(position);
            PlayListViewDouble.this.lastSelectedView = view;
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
            Logger.debug("onNothingSelected");
         }
      });
      this.channelList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View view, boolean hasFocus) {
            // On focus loss the play icon on the playing row is cleared and the listener returns.
            // The rest runs on focus gain, or on loss when no adapter is set.
            if (!hasFocus) {
               LiveChannelAdapter adapter = PlayListViewDouble.this.channelAdapter;
               if (adapter != null) {
                  View childAt = PlayListViewDouble.this.channelList.getChildAt(adapter.getPlayingPosition()
                        - PlayListViewDouble.this.channelList.getFirstVisiblePosition());
                  if (childAt != null) {
                     ((ImageView) childAt.findViewById(R.id.isPlay)).setSelected(false);
                  }

                  return;
               }
            }

            LiveChannelAdapter adapter = PlayListViewDouble.this.channelAdapter;
            if (adapter != null) {
               View childAt = PlayListViewDouble.this.channelList.getChildAt(adapter.getPlayingPosition()
                     - PlayListViewDouble.this.channelList.getFirstVisiblePosition());
               // The play icon is highlighted only when the playing row is also the selected row.
               if (childAt != null && PlayListViewDouble.this.channelAdapter.getPlayingPosition() == PlayListViewDouble.this.selectedPosition) {
                  ImageView playIcon = (ImageView) childAt.findViewById(R.id.isPlay);
                  if (playIcon != null) {
                     playIcon.setSelected(true);
                  }
               }

               // Posted with zero delay so the label is placed after the list has settled on its
               // selected row.
               PlayListViewDouble.this.channelList.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     FocuseAgainListView list = PlayListViewDouble.this.channelList;
                     View selectedChild = list.getChildAt(list.getSelectedItemPosition()
                           - PlayListViewDouble.this.channelList.getFirstVisiblePosition());
                     PlayListViewDouble.this.updateEpgTag(
                           PlayListViewDouble.this.channelList.getAdapter().getItem(PlayListViewDouble.this.channelList.getSelectedItemPosition()),
                           selectedChild);
                  }
               }, 0L);
            }
         }
      });
      this.channelList.setOnKeyListener(new View.OnKeyListener() {
         @Override
         public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
               switch (keyCode) {
                  // DPAD_UP on the first row wraps to the last row, and DPAD_DOWN on the
                  // last row wraps to the first. Both consume the key.
                  case KeyEvent.KEYCODE_DPAD_UP:
                     // wrap from the first item to the last
                     if (PlayListViewDouble.this.selectedPosition == 0 && PlayListViewDouble.this.channelList.getAdapter() != null) {
                        FocuseAgainListView list = PlayListViewDouble.this.channelList;
                        // With 30 rows, DPAD_UP on row 0 selects row 29.
                        list.setSelection(list.getAdapter().getCount() - 1);
                        return true;
                     }
                     break;
                  case KeyEvent.KEYCODE_DPAD_DOWN:
                     // wrap from the last item to the first
                     try {
                        // The whole check sits in a try because the list may have no adapter. In
                        // that case the key falls through to default handling.
                        if (PlayListViewDouble.this.selectedPosition == PlayListViewDouble.this.channelList.getAdapter().getCount() - 1) {
                           PlayListViewDouble.this.channelList.setSelection(0);
                           return true;
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                     break;
                  // DPAD_LEFT returns to the last remembered left-side view, or to the live
                  // type item when that view is not visible. With nothing remembered, default
                  // handling runs.
                  case KeyEvent.KEYCODE_DPAD_LEFT:
                     View focusView = PlayListViewDouble.this.lastFocusView;
                     if (focusView != null) {
                        if (focusView.getVisibility() == View.VISIBLE) {
                           PlayListViewDouble.this.lastFocusView.requestFocus();
                        } else {
                           PlayListViewDouble.this.liveTypeItem.requestFocus();
                        }
                        return true;
                     }
                     break;
                  default:
                     break;
               }
            }

            // Keys not handled above fall through to the list's own navigation.
            return false;
         }
      });
   }

   /**
    * Inflates the panel layout and binds its views. It sizes the panes, wires the menu items to
    * onClick, and adds key handling to the info item and the category list. The panel starts
    * hidden.
    */
   public void initViews(Context context) {
      View.inflate(context, R.layout.element_oklist, this);
      this.searchLayout = (ConstraintLayout) this.findViewById(R.id.oklist_cl_search);
      this.searchEdit = (EditText) this.findViewById(R.id.oklist_et_search);
      Drawable searchIcon = ContextCompat.getDrawable(context, R.drawable.ic_search_edit);
      if (searchIcon != null) {
         int size = AutoSizeUtils.pt2px(context, 60.0F);
         // The search icon is 60 pt square and drawn 1.5 pt higher than the text baseline
         // placement.
         searchIcon.setBounds(0, -AutoSizeUtils.pt2px(context, 1.5F), size, size);
         this.searchEdit.setCompoundDrawables(searchIcon, null, null, null);
         this.searchEdit.setCompoundDrawablePadding(AutoSizeUtils.pt2px(context, 14.0F));
      }

      this.favoriteItem = (DoubleleftViewtitleItem) this.findViewById(R.id.PersionFavorite);
      this.favoriteItem.setOnClickListener(this);
      this.historyItem = (DoubleleftViewtitleItem) this.findViewById(R.id.PersionHistory);
      this.historyItem.setOnClickListener(this);
      this.liveTypeItem = (DoubleleftViewtitleItem) this.findViewById(R.id.LiveType);
      this.liveTypeItem.setOnClickListener(this);
      this.infoItem = (DoubleleftViewtitleItem) this.findViewById(R.id.PersionInfo);
      this.infoItem.setOnClickListener(this);
      this.infoItem.setOnKeyListener(new View.OnKeyListener() {
         @Override
         public boolean onKey(View view, int keyCode, KeyEvent event) {
            // DPAD_UP on the info item jumps to the last category row. The key is consumed even
            // when the category list is hidden, so focus stays put.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
               if (PlayListViewDouble.this.categoryList.getVisibility() == View.VISIBLE) {
                  PlayListViewDouble.this.categoryList.requestFocus();
                  FocuseAgainListView list = PlayListViewDouble.this.categoryList;
                  list.setSelection(list.getAdapter().getCount() - 1);
               }

               return true;
            } else {
               return false;
            }
         }
      });
      this.categoryList = (FocuseAgainListView) this.findViewById(R.id.LiveTypeName);
      this.rightLayout = (LinearLayout) this.findViewById(R.id.oklist_ll_right);
      this.leftLayout = (LinearLayout) this.findViewById(R.id.oklist_ll_left);
      // The right pane starts at 80% of the screen width minus 340 pt. For example, on a 1920 px
      // screen where 340 pt is 340 px, it is 1580 × 0.8 = 1264.
      this.rightLayout.getLayoutParams().width = (int) ((AutoSizeConfig.getInstance().getScreenWidth()
            - AutoSizeUtils.pt2px(context, 340.0F)) * 0.8);
      this.favoriteTip = (TextView) this.findViewById(R.id.favorite_tip);
      this.rightTitle = (TextView) this.findViewById(R.id.rightLiveTypeName);
      this.channelList = (FocuseAgainListView) this.findViewById(R.id.LiveList);
      this.favoriteEmptyTip = (TextView) this.findViewById(R.id.FavoriteIsNull);
      this.categoryList.setOnKeyListener(new View.OnKeyListener() {
         @Override
         public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
               // DPAD_DOWN on the last category wraps to the first. DPAD_LEFT moves focus to the
               // channel list when that list is visible. All other keys keep default handling.
               if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                  if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && PlayListViewDouble.this.channelList != null && PlayListViewDouble.this.channelList.getVisibility() == View.VISIBLE) {
                     PlayListViewDouble.this.channelList.requestFocus();
                     return true;
                  }
               } else if (PlayListViewDouble.this.categoryList.getSelectedItemPosition()
                     == PlayListViewDouble.this.categoryList.getAdapter().getCount() - 1) {
                  PlayListViewDouble.this.categoryList.setSelection(0);
                  return true;
               }
            }

            return false;
         }
      });
      // Channel-list listeners are attached once, here. The category-list item listeners wait
      // until toggleCategoryList first shows that list.
      this.initChannelListListeners();
      this.animatedView = this;
      this.rootLayout = (RelativeLayout) this.findViewById(R.id.oklist_rl_root);
      this.setVisibility(View.GONE);
      // screenOffset is added to the width in pt and used as the left padding in px.
      this.leftLayout.getLayoutParams().width = AutoSizeUtils.pt2px(context, AppConfig.screenOffset + 340);
      this.leftLayout.setPadding(AppConfig.screenOffset, 0, 0, 0);
   }

   /**
    * Reads the saved category index (default 0) and channel index (default -1). It rebuilds the
    * channel list from them unless search is showing, then refreshes the playing mark. An
    * out-of-range category returns before any mark refresh is scheduled.
    */
   public void restoreCategoryAndChannel() {
      String categoryKey = MyApp.getInstance().getCategoryIndexKey();
      int noDelay = 0;
      int category = PrefsUtil.get(categoryKey, 0).intValue();
      int channel = PrefsUtil.get(MyApp.getInstance().getChannelIndexKey(), -1).intValue();
      if (this.searchLayout.getVisibility() != View.VISIBLE) {
         List<List<LiveDataBean>> groups = ChannelManager.getInstance(null).getGroupsOrEmpty();
         if (groups.size() <= category) {
            return;
         }

         this.showChannelList(groups.get(category), channel);
      }

      // VIP users get a 50 ms delay before the mark refresh, and others get none.
      int delay = MyApp.isVipUser ? 50 : noDelay;
      this.handler.postDelayed(() -> this.refreshPlayingMark(category, channel), delay);
   }

   public void reloadCategoriesAsync() {
      BackgroundExecutor.getInstance().execute(() -> this.loadCategories());
   }

   /**
    * VIP users never hide the panel through here. Calls that ask for the state the panel already
    * has return at once. The callback is told before the animation starts, and setPanelVisible
    * runs 10 ms after it ends.
    */
   public void animatePanel(boolean show, boolean refreshEpgTag) {
      if (MyApp.isVipUser && !show) {
         return;
      }

      if (this.categoryList != null && this.channelList != null) {
         if (this.getVisibility() == View.GONE && !show) {
            return;
         }

         if (this.getVisibility() == View.VISIBLE && show) {
            return;
         }

         if (this.animatedView != null) {
            PlayListCallback listener = this.callback;
            if (listener != null) {
               listener.onPanelVisibilityChanged(show);
            }

            Animation animation;
            if (show) {
               animation = AnimationUtils.loadAnimation(this.context, R.anim.enterfromleft);
               // Showing makes the panel visible first, so the entering animation can be seen.
               this.showPanel();
            } else {
               animation = AnimationUtils.loadAnimation(this.context, R.anim.leavefromleft);
               ((InputMethodManager) this.context.getSystemService("input_method"))
                     .hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
            }

            if (animation != null) {
               animation.setAnimationListener(new Animation.AnimationListener() {
                  @Override
                  public void onAnimationEnd(Animation anim) {
                     if (PlayListViewDouble.this.handler != null) {
                        PlayListViewDouble.this.handler.postDelayed(() -> PlayListViewDouble.this.setPanelVisible(show, refreshEpgTag), 10L);
                     }
                  }

                  @Override
                  public void onAnimationRepeat(Animation anim) {
                  }

                  @Override
                  public void onAnimationStart(Animation anim) {
                  }
               });
               this.animatedView.startAnimation(animation);
            }
         }

         // Posted whenever both lists exist and the early returns above were not taken, even if no
         // animation ran.
         EventBus.getDefault().post(new EventBean("showLiveEpgBtn", Boolean.valueOf(show)));
      }
   }

   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      // Only ACTION_DOWN counts. BACK and ESCAPE are always consumed.
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
         if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            // ignore repeated back presses within 300 ms
            if (System.currentTimeMillis() - this.lastBackPressTime > 300L) {
               this.lastBackPressTime = System.currentTimeMillis();
               this.animatePanel(false, false);
               return true;
            }

            // A press within 300 ms only moves the timestamp. Presses at 0, 200 and 450 ms hide
            // the panel once: 200 is swallowed and moves the stamp, so 450 is 250 ms later and
            // swallowed too.
            this.lastBackPressTime = System.currentTimeMillis();
            return true;
         }

         // Any other key-down restarts the 8 s hide timer.
         this.resetHideTimer();
      }

      // Key-ups and keys not consumed above go through normal dispatch.
      return super.dispatchKeyEvent(event);
   }

   /**
    * The lock dialog is prepared off the UI thread, and prepareKidsLock posts the dialog itself
    * back to the handler.
    */
   public final void requestKidsLock(int position) {
      BackgroundExecutor.getInstance().execute(() -> this.prepareKidsLock(position));
   }

   public void togglePanel() {
      this.slidePanel(!this.epgShown);
   }

   /**
    * Clears the category choice and sets selectedCategory to -1, so the next category pick
    * reloads. Then it shows the favorites group, which is the last group, as the playing group, or
    * shows the empty tip when there is none.
    */
   public final void showFavorites() {
      this.rightTitle.setVisibility(View.VISIBLE);
      this.searchLayout.setVisibility(View.GONE);
      this.selectedCategory = -1;
      this.categoryList.setSelection(-1);
      TextView chosen = this.chosenCategoryView;
      if (chosen != null) {
         chosen.setTextColor(MyApp.getInstance().getResources().getColor(R.color.white));
         this.chosenCategoryView.setSelected(false);
      }

      ChannelManager manager = ChannelManager.getInstance(null);
      if (manager.hasFavoritesGroup()) {
         int favoritePos = manager.getGroupsOrEmpty().size() - 1;
         // Choosing favorites also makes that group the playing group before its list is shown.
         manager.setPlayingGroup(favoritePos);
         this.showChannelList(manager.getGroupsOrEmpty().get(favoritePos), manager.getPlayingChannelIndex());
         this.favoriteEmptyTip.setVisibility(View.GONE);
         this.channelList.setVisibility(View.VISIBLE);
      } else {
         this.favoriteEmptyTip.setText(R.string.no_favorite_data);
         this.favoriteEmptyTip.setVisibility(View.VISIBLE);
         this.channelList.setVisibility(View.GONE);
         this.rightTitle.setText(this.context.getResources().getString(R.string.favorite));
      }
   }

   public void selectFavoriteItem() {
      // Goes through onClick, so the favorites item is also recorded as lastFocusView.
      this.favoriteItem.callOnClick();
   }

   public final void showVerifyPasswordDialog(String category, boolean locked) {
      // A new dialog is built on every call. Its title depends on whether the category is being
      // unlocked or locked.
      this.verifyPasswordDialog = new InputDialog2(this.context)
            .setDialogTitle(locked ? this.context.getString(R.string.cancel_kids_lock) : this.context.getString(R.string.setting_kids_lock))
            .setMessage(this.context.getString(R.string.input_kids_lock_password))
            .setHint(this.context.getString(R.string.input_your_password))
            .setBackground2(ContextCompat.getDrawable(this.context, R.drawable.select_white100_corners40))
            .setHintColor(Color.parseColor("#aaaaaa"))
            .setCallback((dialog, input) -> this.onVerifyPassword(locked, category, dialog, input));
      if (!this.verifyPasswordDialog.isShowing()) {
         this.verifyPasswordDialog.show();
      }
   }

   /**
    * Removes the row label on every call. Showing replaces any attached search view with a freshly
    * inflated one, clears the category choice, and hides the channel list and the empty tip.
    * Hiding only detaches the search view.
    */
   public final void showSearchView(boolean show) {
      this.removeEpgTag();
      if (show) {
         View view = this.searchView;
         if (view != null && view.getParent() != null) {
            this.rightLayout.removeView(this.searchView);
            this.searchView = null;
         }

         this.selectedCategory = -1;
         this.categoryList.setSelection(-1);
         this.favoriteEmptyTip.setVisibility(View.GONE);
         this.channelList.setVisibility(View.GONE);
         this.rightTitle.setText("Search");
         this.searchView = View.inflate(this.context, R.layout.dialog_live_search, null);
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         this.rightLayout.addView(this.searchView, params);
         this.searchView.setVisibility(View.VISIBLE);
         this.searchView.bringToFront();
      } else {
         View view = this.searchView;
         if (view != null && view.getParent() != null) {
            this.rightLayout.removeView(this.searchView);
            this.searchView = null;
         }
      }
   }

   public final void showPanel() {
      this.setVisibility(View.VISIBLE);
      this.bringToFront();
   }

   public final void showSetPasswordDialog(String category) {
      // The set-password dialog is built once and reused. Its callback is replaced on every call
      // so it targets the latest category.
      if (this.setPasswordDialog == null) {
         this.setPasswordDialog = new InputDialog2(this.context)
               .setDialogTitle(this.context.getString(R.string.setting_kids_lock_password))
               .setMessage(this.context.getString(R.string.setting_kids_lock_password_character_tips))
               .setHint(this.context.getString(R.string.input_your_password))
               .setBackground2(ContextCompat.getDrawable(this.context, R.drawable.select_white100_corners40))
               .setHintColor(Color.parseColor("#aaaaaa"));
      }

      this.setPasswordDialog.setCallback((dialog, input) -> this.onSetPassword(category, dialog, input));
      if (!this.setPasswordDialog.isShowing()) {
         this.setPasswordDialog.show();
      }
   }

   @Override
   public void onClick(View view) {
      // Recorded first, so setPanelVisible and DPAD_LEFT return to the item clicked last.
      this.lastFocusView = view;
      // Info and history close the panel before handing off to the callback. Favorites and the
      // category toggle first close search.
      if (view.getId() == R.id.PersionInfo) {
         this.animatePanel(false, false);
         this.callback.onInfoClick();
      } else if (view.getId() == R.id.PersionFavorite) {
         this.showSearchView(false);
         this.showFavorites();
      } else if (view.getId() == R.id.PersionHistory) {
         this.animatePanel(false, false);
         this.callback.onHistoryClick();
      } else if (view.getId() == R.id.LiveType) {
         this.showSearchView(false);
         this.toggleCategoryList((DoubleleftViewtitleItem) view);
      }
   }

   public void setMenuFocusable(boolean focusable) {
      // Checked once for all four views, which initViews binds together. The info item's
      // focusability is not changed here.
      if (this.favoriteItem != null) {
         this.favoriteItem.setFocusable(focusable);
         this.historyItem.setFocusable(focusable);
         this.liveTypeItem.setFocusable(focusable);
         this.categoryList.setFocusable(focusable);
      }
   }

   @SuppressLint("ClickableViewAccessibility")
   public final void toggleCategoryList(DoubleleftViewtitleItem item) {
      // A visible category list is hidden with INVISIBLE, which keeps its space. The remembered
      // view is cleared and the favorite tip and arrow state are swapped.
      if (this.categoryList.getVisibility() == View.VISIBLE) {
         this.categoryList.setVisibility(View.INVISIBLE);
         this.lastFocusView = null;
         this.favoriteTip.setVisibility(View.VISIBLE);
         item.findViewById(R.id.element_left_arrow).setSelected(false);
      } else {
         // The first showing creates the category adapter from getCategoryList and attaches its
         // listeners. Later showings reuse them.
         if (this.categoryAdapter == null) {
            this.categoryAdapter = new CategoryAdapter(this.context, this.getCategoryList());
            this.categoryList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
               @Override
               public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                  // Acts in the builds of these channels. The press is always
                  // consumed, so no click follows.
                  if (AppConfig.isGooglePlay || AppConfig.isLocalChannel || AppConfig.isOtherChannel) {
                     PlayListViewDouble.this.requestKidsLock(position);
                  }

                  return true;
               }
            });
            this.categoryList.setOnTouchListener((view, event) -> this.onCategoryTouch(view, event));
            this.categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  PlayListViewDouble.this.onCategoryChosen((TextView) view, position);
               }
            });
            this.categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
               @Override
               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                  // Only the first selection sets the IsPhoneOrBox tag. setPanelVisible reads it
                  // to decide whether its 50 ms re-selection is still needed.
                  if (PlayListViewDouble.this.categoryList.getTag(R.id.IsPhoneOrBox) == null) {
                     PlayListViewDouble.this.categoryList.setTag(R.id.IsPhoneOrBox, Integer.valueOf(1));
                  }
               }

               @Override
               public void onNothingSelected(AdapterView<?> parent) {
               }
            });
            this.categoryList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
               @Override
               public void onFocusChange(View view, boolean hasFocus) {
                  if (hasFocus) {
                     // Focus on the category list makes it the remembered view for DPAD_LEFT and
                     // for reopening the panel.
                     PlayListViewDouble.this.lastFocusView = PlayListViewDouble.this.categoryList;
                     PlayListViewDouble.this.postPauseImageRequests();
                  }
               }
            });
            Context activityContext = this.context;
            // The adapter is set through the context cast to Activity, so this view must be built
            // with an Activity context.
            if (activityContext != null) {
               ((Activity) activityContext).runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                     PlayListViewDouble.this.categoryList.setAdapter(PlayListViewDouble.this.categoryAdapter);
                  }
               });
            }
         }

         // A current category more than 5 rows below the first visible one keeps its child's y as
         // the offset, or 0 with no child. For example, with first visible 0 and current category
         // 8, 0 + 5 < 8 takes this branch. Nearer categories are placed 66 px from the top, and a
         // negative index skips positioning.
         if (this.categoryList.getFirstVisiblePosition() + 5 < ChannelManager.getInstance(null).getCurrentCategoryId()) {
            View childAt = this.categoryList.getChildAt(ChannelManager.getInstance(null).getCurrentCategoryId() - this.categoryList.getFirstVisiblePosition());
            float top = childAt != null ? childAt.getY() : 0.0F;
            this.categoryList.setSelectionFromTop(ChannelManager.getInstance(null).getCurrentCategoryId(), (int) top);
         } else if (ChannelManager.getInstance(null).getCurrentCategoryId() >= 0) {
            this.categoryList.setSelectionFromTop(ChannelManager.getInstance(null).getCurrentCategoryId(), 66);
         }

         this.categoryList.setVisibility(View.VISIBLE);
         this.favoriteTip.setVisibility(View.GONE);
         item.findViewById(R.id.element_left_arrow).setSelected(true);
      }
   }
}
