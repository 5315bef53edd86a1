/*
 * Handles the reply to the account check that UserEditDialog sends. A reply counts as valid when
 * its user_info has a non-empty status. In that case the callback either updates the stored user
 * at the dialog's index or adds a new user when the index is negative. It then notifies the
 * dialog's save listener and dismisses the dialog. Whatever the outcome, the progress bar is
 * hidden on the main thread. It reaches the dialog's index, context, binding and listener only
 * through UserEditDialog's static accessors.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import app.db.UserDataManager;
import prefs.PrefsUtil;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.UserBean;
import com.melneza.nbplayer.bean.XcAccountVerifyBean;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.DownloadManager;
import com.melneza.nbplayer.util.ToastUtil;

import okhttp3.Request;

public class AccountVerifyCallback extends DownloadManager.DownloadCallback<XcAccountVerifyBean> {

    private final UserEditDialog dialog;
    /**
     * These are the values the user typed, captured before the request, so the callback stores
     * exactly what was verified.
     */
    private final String anyName, url, userName, password;

    public AccountVerifyCallback(UserEditDialog dialog, String anyName, String userName, String password, String url) {
        this.dialog = dialog;
        this.anyName = anyName;
        this.userName = userName;
        this.password = password;
        this.url = url;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        ToastUtil.show("URL ERROR,PLEASE CHECK");
        // Posting to the main looper keeps the view change on the UI thread, whichever thread
        // delivers the callback.
        new Handler(Looper.getMainLooper()).post(this::hideProgressOnError);
    }

    @Override
    public void onSuccess(XcAccountVerifyBean xcAccountVerify) {
        // A missing user_info or an empty status counts as a rejected account: nothing is stored
        // and the dialog stays open.
        if (xcAccountVerify.getUser_info() == null || TextUtils.isEmpty(xcAccountVerify.getUser_info().getStatus())) {
            ToastUtil.show("ERROR,PLEASE CHECK");
        } else if (xcAccountVerify.getUser_info() != null && !TextUtils.isEmpty(xcAccountVerify.getUser_info().getStatus())) {
            if (UserEditDialog.getUserIndex(dialog) >= 0) {
                // The old name is read before the update because rows in all seven tables are
                // keyed by anyName. For example, renaming "home" to "office" moves every row
                // tagged "home" to "office", so the data stays attached to the edited account.
                UserBean userBean = UserDataManager.getUser(UserEditDialog.getUserIndex(dialog));
                String dbAnyName = userBean.getAnyName();
                MyDB db = MyDB.getInstance(UserEditDialog.getOwnerContext(dialog));
                db.getLiveDataDao().renameAnyName(dbAnyName, anyName);
                db.getLiveRecordDao().renameAnyName(dbAnyName, anyName);
                db.getVodRecordDao().renameAnyName(dbAnyName, anyName);
                db.getVodDao().renameAnyName(dbAnyName, anyName);
                db.getXcEpgDao().renameAnyName(dbAnyName, anyName);
                db.getLiveCategoryDao().renameAnyName(dbAnyName, anyName);
                db.getVodCategoryDao().renameAnyName(dbAnyName, anyName);
                // Type 0 is the credential-account type that UserEditDialog.initViews binds to the
                // username and password form. The output formats are stored as their toString
                // text.
                UserDataManager.updateUserAsync(UserEditDialog.getUserIndex(dialog), 0, anyName, userName, password, url, xcAccountVerify.getUser_info().getStatus(),
                        xcAccountVerify.getUser_info().getExp_date(),
                        xcAccountVerify.getUser_info().getAllowed_output_formats().toString(), xcAccountVerify.getUser_info().getMax_connections());
                // If the renamed account is the active one, the in-memory current account is
                // renamed and saved to preferences as JSON, so the active account keeps pointing
                // at it.
                if (dbAnyName.equals(MyApp.currentAccount.anyName)) {
                    MyApp.currentAccount.anyName = anyName;
                    PrefsUtil.put("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", new Gson().toJson(MyApp.currentAccount));
                }
                ToastUtil.show("UPDATE SUCCESS");
            } else {
                UserDataManager.addUserAsync(0, anyName, userName, password, url, xcAccountVerify.getUser_info().getStatus(),
                        xcAccountVerify.getUser_info().getExp_date(),
                        xcAccountVerify.getUser_info().getAllowed_output_formats().toString(), xcAccountVerify.getUser_info().getMax_connections());
                ToastUtil.show("ADD SUCCESS");
            }
            UserEditDialog.getListener(dialog).onSuccess();
            dialog.dismiss();
        } else {
            ToastUtil.show("ERROR,PLEASE CHECK");
        }
        // This is reached on every path through onSuccess, so the progress bar shown by
        // onSaveClicked is always cleared.
        new Handler(Looper.getMainLooper()).post(this::hideProgressOnDone);
    }

    private void hideProgressOnError() {
        UserEditDialog.getBinding(dialog).progressBar.setVisibility(View.GONE);
    }

    private void hideProgressOnDone() {
        UserEditDialog.getBinding(dialog).progressBar.setVisibility(View.GONE);
    }
}
