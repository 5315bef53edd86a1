/*
 * A dialog that adds, edits or displays a stored account. Mode 0 shows a form chosen by the stored
 * user's type. Type 0 takes a name, username, password and server URL and checks them with a
 * player_api.php request answered by AccountVerifyCallback. Type 1 takes a name and a playlist
 * path, which may come from the file explorer through EventBus, and parses it with M3uCallback.
 * Any other mode shows read-only account details. show registers the dialog on EventBus and
 * dismiss unregisters it.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.binding.EditUserAccountBinding;
import app.db.UserDataManager;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.activity.FileExplorerActivity;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.base.BaseDialog;
import com.melneza.nbplayer.bean.ParseM3u;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.bean.UserBean;
import com.melneza.nbplayer.util.AppUtils;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.DownloadManager;
import com.melneza.nbplayer.util.ToastUtil;

import me.jessyan.autosize.AutoSizeConfig;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.Subscriber;
import top.jessi.eventbus.bean.EventBean;

public final class UserEditDialog extends BaseDialog {

    public final Context context;
    public final int mode;         // 0: add or edit ; 1: watch
    /**
     * This is the position in UserDataManager; a negative value means a new account is being
     * added.
     */
    public final int userIndex;
    public final OnSaveListener listener;
    public EditUserAccountBinding binding;

    public UserEditDialog(Context context, int mode, int userIndex, OnSaveListener listener) {
        super(context);
        this.context = context;
        this.mode = mode;
        this.userIndex = userIndex;
        this.listener = listener;
    }

    /**
     * These static accessors are how AccountVerifyCallback and M3uCallback reach the dialog's
     * state.
     */
    public static EditUserAccountBinding getBinding(UserEditDialog dialog) {
        return dialog.binding;
    }

    public static OnSaveListener getListener(UserEditDialog dialog) {
        return dialog.listener;
    }

    public static Context getOwnerContext(UserEditDialog dialog) {
        return dialog.context;
    }

    public static int getUserIndex(UserEditDialog dialog) {
        return dialog.userIndex;
    }

    /**
     * While the keyboard is showing, every touch on the window is consumed, and lifting the finger
     * hides the keyboard. Otherwise the touch passes through.
     */
    private boolean onDecorTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (AppUtils.isKeyboardShowing(getWindow().getDecorView())) {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        }
        return AppUtils.isKeyboardShowing(getWindow().getDecorView());
    }

    private void togglePasswordVisibility(View v) {
        // The activated state tracks visibility: when activated the password shows as plain text,
        // and when not it is masked.
        binding.showPasswordButton.setActivated(!binding.showPasswordButton.isActivated());
        if (binding.showPasswordButton.isActivated()) {
            binding.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void verifyAccount(String url, String userName, String password, String anyName) {
        // This runs on the background executor started from onSaveClicked. The request URL is
        // built by AccountBean, and the typed values travel with the callback so it stores what
        // was checked.
        BaseActivity.getInstance2().vibrate();
        String requestUrl = new AccountBean(false, userName, password, url, anyName).apiUrl("player_api.php");
        DownloadManager.getInstance().fetch(requestUrl, new AccountVerifyCallback(this, anyName, userName, password, url));
    }

    /**
     * All four fields are required and are not trimmed. A name equal to another stored account's
     * anyName is refused before any network request.
     */
    private void onSaveClicked(View v) {
        String anyName = binding.anyNameEdit.getText().toString();
        String userName = binding.userNameEdit.getText().toString();
        String password = binding.passwordEdit.getText().toString();
        String url = binding.urlEdit.getText().toString();
        if (TextUtils.isEmpty(anyName) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || TextUtils.isEmpty(url)) {
            String str = "Please confirm if the parameters are filled in correctly";
            ToastUtil.show(str);
        } else {
            // The duplicate check compares object references. For example, editing index 2, named
            // "home", with the name left unchanged finds the user at index 2 itself and passes;
            // adding a new account named "home" is refused.
            UserBean userBean = UserDataManager.findUserByAnyName(anyName);
            String dbName = userBean.getAnyName();
            // The account being edited may keep its own name.
            if (anyName.equals(dbName) && (userIndex < 0 || userBean != UserDataManager.getUser(userIndex))) {
                ToastUtil.show("Sorry,The current anyName already exists, please change it");
            } else {
                // The progress bar is shown here, and AccountVerifyCallback hides it on every
                // outcome.
                binding.progressBar.setVisibility(View.VISIBLE);
                BackgroundExecutor.getInstance().execute(() -> verifyAccount(url, userName, password, anyName));
            }
        }
    }

    private void onSelectFileClicked(View v) {
        // The chosen path comes back as an "m3uPath" event handled by onEventMainThread.
        Intent intent = new Intent(context, FileExplorerActivity.class);
        intent.putExtra("SkipType", "m3u");
        context.startActivity(intent);
    }

    private void onImportM3uClicked(View v) {
        // Unlike onSaveClicked, this trims both inputs. The progress bar is shown first and hidden
        // again on each early return.
        binding.progressBar.setVisibility(View.VISIBLE);
        String anyName = binding.anyNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(anyName)) {
            binding.progressBar.setVisibility(View.GONE);
            ToastUtil.show("Please input your any name");
            return;
        }
        String urlPath = binding.urlEdit.getText().toString().trim();
        if (TextUtils.isEmpty(urlPath)) {
            binding.progressBar.setVisibility(View.GONE);
            String str = "Please load your file";
            ToastUtil.show(str);
            return;
        }
        UserBean userBean = UserDataManager.findUserByAnyName(anyName);
        String dbName = userBean.getAnyName();
        if (anyName.equals(dbName) && (userIndex < 0 || userBean != UserDataManager.getUser(userIndex))) {
            binding.progressBar.setVisibility(View.GONE);
            ToastUtil.show("Sorry,The current anyName already exists, please change it");
        } else {
            // The parser receives the path and a callback; its result arrives through M3uCallback,
            // which hides the progress bar and stores the account.
            new ParseM3u(urlPath, new M3uCallback(this, anyName, urlPath));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This pairs with the registration in show, so the dialog stops receiving picker events
        // once closed.
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        if (getWindow() != null) {
            getWindow().getDecorView().setOnTouchListener(this::onDecorTouch);
        }
        // Mode 0 reads the user at userIndex and picks the form by its type; any type other than 0
        // or 1 binds no save button.
        if (mode == 0) {
            binding.editLayout.setVisibility(View.VISIBLE);
            UserBean userBean = UserDataManager.getUser(userIndex);
            switch (userBean.getType()) {
                case 0:
                    bindAddMode();
                    break;
                case 1:
                    bindEditMode();
                    break;
            }
        } else {
            binding.infoLayout.setVisibility(View.VISIBLE);
            // Details are filled only for a valid index; otherwise the info layout stays empty.
            if (userIndex >= 0) {
                UserBean userBean = UserDataManager.getUser(userIndex);
                binding.serverText.setText(context.getString(R.string.url) + userBean.getUrl());
                binding.usernameText.setText(context.getString(R.string.username) + userBean.getUserName());
                binding.statusText.setText(context.getString(R.string.status) + userBean.getStatus());
                binding.allowedOutputText.setText(context.getString(R.string.allowed_output) + userBean.getAllowedOutput());
                binding.maxConnectionsText.setText(context.getString(R.string.max_connections) + userBean.getMaxConnections());
                binding.expireTimeText.setText(context.getString(R.string.expire_time) + userBean.getExpDate());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EditUserAccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Only the width is set, to 60% of the screen width reported by AutoSize.
        layoutParams.width = (int) (AutoSizeConfig.getInstance().getScreenWidth() * 0.6);
        getWindow().setAttributes(layoutParams);
        initViews();
    }

    @Subscriber
    public void onEventMainThread(EventBean<?> eventBean) {
        // An empty path is ignored, and "back" means the picker closed without a file. Any other
        // path fills the URL field with the cursor at its end.
        if ("m3uPath".equals(eventBean.getMessage())) {
            String path = (String) eventBean.getData();
            if (!TextUtils.isEmpty(path)) {
                if ("back".equals(path)) {
                    ToastUtil.show("Please select m3u file");
                } else {
                    binding.urlEdit.setText(path);
                    binding.urlEdit.setSelection(path.length());
                }
            }
        }
    }

    public final void bindAddMode() {
        // The browse button is hidden because this form takes a server URL, not a file. An
        // existing user prefills every field; a new one relabels the button "ADD USER".
        binding.browseButton.setVisibility(View.GONE);
        if (userIndex >= 0) {
            UserBean userBean = UserDataManager.getUser(userIndex);
            binding.anyNameEdit.setText(userBean.getAnyName());
            binding.userNameEdit.setText(userBean.getUserName());
            binding.passwordEdit.setText(userBean.getPassword());
            binding.urlEdit.setText(userBean.getUrl());
            binding.urlEdit.setSelection(userBean.getUrl().length());
        } else {
            binding.updateButton.setText("ADD USER");
        }
        binding.showPasswordButton.setOnClickListener(this::togglePasswordVisibility);
        binding.updateButton.setOnClickListener(this::onSaveClicked);
    }

    public final void bindEditMode() {
        // This is the playlist form: the credential fields are hidden, browse opens the file
        // explorer, and update runs the playlist import.
        binding.userNameEdit.setVisibility(View.GONE);
        binding.showPasswordButton.setVisibility(View.GONE);
        binding.passwordEdit.setVisibility(View.GONE);
        UserBean userBean = UserDataManager.getUser(userIndex);
        binding.anyNameEdit.setText(userBean.getAnyName());
        binding.urlEdit.setText(userBean.getUrl());
        binding.urlEdit.setSelection(userBean.getUrl().length());
        binding.browseButton.setOnClickListener(this::onSelectFileClicked);
        binding.updateButton.setOnClickListener(this::onImportM3uClicked);
    }

    @Override
    public void show() {
        // Registering before super.show means picker events are delivered for as long as the
        // dialog is open.
        EventBus.getDefault().register(this);
        super.show();
    }

    /**
     * Both callbacks call this after storing the account and before dismissing the dialog.
     */
    public interface OnSaveListener {
        void onSuccess();
    }

}
