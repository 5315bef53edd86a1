/*
 * Receives the outcome of the playlist parse started by UserEditDialog's import button. When the
 * new list is ready, it hides the progress bar on the main thread and stores the playlist as a
 * type-1 account with status "Active" and "--" in every credential and plan field. It then calls
 * the dialog's listener and closes the dialog. On failure it hides the progress bar and shows the
 * parser's message.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.db.UserDataManager;

import com.melneza.nbplayer.bean.BaseParse;
import com.melneza.nbplayer.util.ToastUtil;

public class M3uCallback implements BaseParse.CallBack {

    private final UserEditDialog dialog;
    private final String anyName, url;

    public M3uCallback(UserEditDialog dialog, String anyName, String url) {
        this.dialog = dialog;
        this.anyName = anyName;
        this.url = url;
    }

    @Override
    public void LoadDataSuccess() {
    }

    @Override
    public void ApplyNewList() {
        new Handler(Looper.getMainLooper()).post(this::hideProgressOnSuccess);
        ToastUtil.show("UPDATE SUCCESS");
        UserDataManager.addUserAsync(1, anyName, "--", "--", url, "Active", "--", "--", "--");
        UserEditDialog.getListener(dialog).onSuccess();
        dialog.dismiss();
    }

    @Override
    public void showNowMsg(String msg) {
    }

    @Override
    public void Fail(String msg) {
        new Handler(Looper.getMainLooper()).post(this::hideProgressOnFail);
        ToastUtil.show(msg);
    }

    private void hideProgressOnSuccess() {
        UserEditDialog.getBinding(dialog).progressBar.setVisibility(View.GONE);
    }

    private void hideProgressOnFail() {
        UserEditDialog.getBinding(dialog).progressBar.setVisibility(View.GONE);
    }

}
