/*
 * Adds an M3U playlist as a type-1 user, reading it either from a device file path or from a URL
 * downloaded into the app's files directory. The form is validated first. The path is then handed
 * to ParseM3u with a fresh current account named after the user. Only a successful parse stores
 * the user and opens LiveActivity. A download or parse error hides the loading cover and shows a
 * toast. The radio group decides both the field's hint and which branch addUser takes.
 */
package com.melneza.nbplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.bean.BaseParse;
import com.melneza.nbplayer.bean.ParseM3u;
import com.melneza.nbplayer.util.DownloadManager;
import com.melneza.nbplayer.util.ToastUtil;

import java.io.File;

import app.binding.ActivityLoadPlayListBinding;
import app.db.UserDataManager;
import okhttp3.Request;

/**
 * Adds an M3U playlist as a user (type 1): by URL, which is saved to the app's files first, or by
 * a file on the device. The list is parsed into the live channels of that user and the live
 * screen opens. The user keeps the local file's path, from which the user list parses it again.
 */
public class LoadPlayListActivity extends BaseActivity {
    /**
     * Request code of the file picker; onActivityResult ignores results carrying any other code.
     */
    private static final int PICK_FILE = 1;

    private ActivityLoadPlayListBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoadPlayListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        loadBackground(binding.loadFileIvBackground);
        binding.loadFileBtnBack.setOnClickListener(v -> finish());
        binding.loadFileRgType.setOnCheckedChangeListener((group, checkedId) -> showType());
        // The listener fires only on a change, so this call sets the Browse button and hint for
        // the initial selection.
        showType();
        binding.loadFileBtnBrowse.setOnClickListener(v -> {
            Intent intent = new Intent(this, FileExplorerActivity.class);
            intent.putExtra("SkipType", "m3u");
            startActivityForResult(intent, PICK_FILE);
        });
        // Scanned text is always treated as a URL. Checking the M3U radio button also runs
        // showType through the listener above.
        binding.loadFileIvScan.setOnClickListener(v -> top.jessi.scan.utils.a_2.b().e(this, text -> {
            binding.loadFileRbM3u.setChecked(true);
            binding.loadFileEtUrl.setText(text);
        }));
        binding.loadPlaylistLlAddUser.setOnClickListener(v -> addUser());
        binding.loadPlaylistLlUserList.setOnClickListener(v -> startActivity2(UserListActivity.class));
    }

    /** The URL type takes a link; the file type a path, which Browse can pick. */
    private void showType() {
        boolean file = binding.loadFileRbFile.isChecked();
        binding.loadFileBtnBrowse.setVisibility(file ? View.VISIBLE : View.GONE);
        binding.loadFileEtUrl.setHint(file ? R.string.file_url : R.string.please_input_m3u_url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one returning no Intent leaves the form unchanged.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("m3u_data_return");
            // "back" means the picker was left without a file.
            if ("back".equals(path)) return;
            // The chosen path fills the input, which addUser reads, and is also shown in the path
            // label.
            binding.loadFileEtUrl.setText(path);
            binding.loadPlaylistTvPath.setText(path);
        }
    }

    private void addUser() {
        String anyName = binding.loadFileEtAnyName.getText().toString().trim();
        String source = binding.loadFileEtUrl.getText().toString().trim();
        // The checks run in order and stop at the first failure: empty name, a user already stored
        // under exactly this any-name, then empty source.
        if (TextUtils.isEmpty(anyName)) {
            ToastUtil.show(R.string.input_any_name_tips);
        } else if (anyName.equals(UserDataManager.findUserByAnyName(anyName).getAnyName())) {
            ToastUtil.show(R.string.any_name_exists_tips);
        } else if (TextUtils.isEmpty(source)) {
            ToastUtil.show(R.string.please_input_m3u_url);
        } else if (binding.loadFileRbFile.isChecked()) {
            // The file type parses the typed path in place; nothing is copied into the app's
            // storage.
            setLoading(true);
            parse(anyName, source);
        } else {
            setLoading(true);
            // The download target is named after the user, e.g. any-name "Home" gives
            // files/Home.m3u. The duplicate-name check above keeps one user from overwriting
            // another's copy.
            String path = new File(getFilesDir(), anyName + ".m3u").getPath();
            DownloadManager.getInstance().download(source, path, new DownloadManager.DownloadCallback<String>() {
                @Override
                public void onFailure(Request request, Exception e) {
                    fail(getString(R.string.loading_error));
                }

                @Override
                public void onSuccess(String file) {
                    // The path reported by the download is parsed, so the stored user points at
                    // the local copy rather than the URL.
                    parse(anyName, file);
                }
            });
        }
    }

    /**
     * The channels are stored under the current account's any-name, so the new user becomes the
     * current account first.
     */
    private void parse(String anyName, String path) {
        // Replaces whatever account was current, even if parsing later fails.
        MyApp.currentAccount = new AccountBean();
        MyApp.currentAccount.anyName = anyName;
        new ParseM3u(path, new BaseParse.CallBack() {
            @Override
            public void ApplyNewList() {
                ToastUtil.show(R.string.apply_new_list);
            }

            @Override
            public void Fail(String error) {
                fail(error);
            }

            @Override
            public void LoadDataSuccess() {
                // The local path goes in the url slot and status is "Active". Every other field is
                // "--".
                UserDataManager.addUserAsync(1, anyName, "--", "--", path, "Active", "--", "--", "--");
                // Posted through the activity's handler, so the screen change runs on the
                // handler's thread whatever thread the parser calls back on.
                handler.post(() -> openLive());
            }

            @Override
            public void showNowMsg(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void openLive() {
        setLoading(false);
        Bundle bundle = new Bundle();
        bundle.putInt("formSplash", 1);
        // formSplash 1 is passed to LiveActivity, and finishing here keeps Back from returning to
        // this form.
        startActivityWithBundle(LiveActivity.class, bundle);
        finish();
    }

    private void fail(String error) {
        // Only the loading cover is posted; the toast is shown from the calling thread.
        handler.post(() -> setLoading(false));
        ToastUtil.show(error);
    }

    private void setLoading(boolean loading) {
        // The progress bar and its cover are always shown and hidden together.
        binding.loadFilePbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.loadFileViewLoadingCover.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
