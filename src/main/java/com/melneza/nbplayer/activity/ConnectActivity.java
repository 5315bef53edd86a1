/*
 * Lists network services found through NsdDiscovery and connects to one that is chosen from the
 * list, typed in, or returned by a scan. Discovery runs between onResume and onPause. Each result
 * set is filtered on connectHandler into serviceList, and MSG_UPDATE_LIST then redraws the count
 * label and ClientAdapter, which reads that field directly. A connection sets selectedName and
 * MyApp.sessionToken, then startConnection queues MSG_SHOW_PROGRESS and MSG_CHECK_CONNECTION. The
 * check re-queues itself every 100 ms and sends a connect request each time, until
 * MyApp.isDebugMode reads true or ten requests have gone out, after which MSG_FINISH opens the
 * next screen chosen by the previousActivity extra.
 */
package com.melneza.nbplayer.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.util.AppUtils;
import com.melneza.nbplayer.util.NsdDiscovery;
import com.melneza.nbplayer.util.ToastUtil;

import app.binding.ConnectActivityBinding;
import app.dialog.BannerDialog;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.utils.AutoSizeUtils;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.Subscriber;
import top.jessi.eventbus.bean.EventBean;

import top.jessi.scan.utils.a_2;
import com.bumptech.glide.Glide;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Screen that lists services found by NsdDiscovery and connects to one. All UI and connection
 * steps run as messages on connectHandler, which is bound to the main looper.
 */
public final class ConnectActivity extends BaseActivity {

    // =========================================================================
    // Fields
    // =========================================================================

    public ConnectActivityBinding binding;

    /** Main-thread handler driving the list, progress and connection steps. */
    public Handler connectHandler;

    /** List of discovered services. */
    public List<NsdServiceInfo> serviceList;

    /** Adapter backing the discovered device list. */
    public ClientAdapter adapter;

    /** Simple "loading" dialog shown during connection attempts. */
    public ProgressDialog progressDialog;

    /** Banner dialog shown when the user taps the cast help button. */
    public BannerDialog dialog;

    /**
     * Counts connect requests in the current attempt; startConnection resets it to 0, and
     * MSG_CHECK_CONNECTION gives up once it reaches 10.
     */
    public int retryCount = 0;


    /**
     * Message codes for connectHandler, dispatched in handleConnectMessage.
     */
    public final int MSG_UPDATE_LIST = 1;
    public final int MSG_SHOW_PROGRESS = 2;
    public final int MSG_HIDE_PROGRESS = 3;
    /**
     * Re-queued by its own handler case every 100 ms while an attempt runs; removeMessages on this
     * code is how the poll is stopped.
     */
    public final int MSG_CHECK_CONNECTION = 4;
    public final int MSG_SCAN = 5;
    public final int MSG_FINISH = 6;

    /**
     * Name of the client being connected to; an empty value makes MSG_CHECK_CONNECTION stop at
     * once and hide the progress dialog.
     */
    public String selectedName = "";

    // ============== Service List & Adapter ==============

    /**
     * Filter discovered services: drop those whose name contains "null".
     */
    private void filterServices(List<NsdServiceInfo> services) {
        // A fresh list is built for every discovery result, so services that dropped out
        // disappear; the adapter reads this field on each call and sees the new list after the
        // next notify.
        serviceList = new ArrayList<>();
        for (int i = 0, n = services.size(); i < n; i++) {
            // A service is kept only if its name lacks the substring "null"; for example "TV-null"
            // is dropped and "TV-1234" is kept.
            if (!services.get(i).getServiceName().contains("null")) {
                serviceList.add(services.get(i));
            }
        }
        connectHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    private void onServicesFound(final List<NsdServiceInfo> logoutServices) {
        // Filtering and the swap of serviceList are posted onto connectHandler, so the list is
        // replaced on the main thread, the same thread that renders it.
        connectHandler.post(() -> filterServices(logoutServices));
    }

    public final void refreshAdapter() {
        // The adapter is created on the first update only; later updates just notify it, because
        // ClientAdapter holds no copy of the data.
        if (adapter == null) {
            adapter = new ClientAdapter();
            binding.clientList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    // ============== Connection Logic ==============

    /**
     * Reset the retry counter and the connected flag, show the progress
     * dialog and start polling for the connection.
     */
    public final void startConnection() {
        retryCount = 0;
        // MyApp.isDebugMode is the success flag polled by MSG_CHECK_CONNECTION; clearing it first
        // keeps a true left from an earlier connection from ending the new attempt at once.
        MyApp.isDebugMode = false;
        // Progress is queued before the first check, so the dialog exists by the time the check
        // updates its message.
        connectHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        connectHandler.sendEmptyMessage(MSG_CHECK_CONNECTION);
    }

    private boolean handleConnectMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_LIST:
                // An empty list shows the searching text, spinner and tips and hides the list;
                // otherwise the label joins the discovery string, the count and the devices
                // string, so for 3 services the number 3 sits between the two strings.
                if (serviceList.size() == 0) {
                    binding.tvClientSum.setText(getString(R.string.cast_searching));
                    binding.clientList.setVisibility(View.INVISIBLE);
                    binding.tvCastTips.setVisibility(View.VISIBLE);
                    binding.progressBar.setVisibility(View.VISIBLE);
                } else {
                    String sb = getString(R.string.discovery) +
                            serviceList.size() +
                            getString(R.string.devices);
                    binding.tvClientSum.setText(sb);
                    binding.clientList.setVisibility(View.VISIBLE);
                    binding.tvCastTips.setVisibility(View.INVISIBLE);
                    binding.progressBar.setVisibility(View.INVISIBLE);
                }
                refreshAdapter();
                break;

            case MSG_SHOW_PROGRESS:
                // The dialog is built once and reused by every later attempt.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage(getString(R.string.loading));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                // Showing is skipped when getInstance2() reports that it is finishing.
                if (!getInstance2().isFinishing()) {
                    progressDialog.show();
                }
                break;

            case MSG_HIDE_PROGRESS:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;

            case MSG_CHECK_CONNECTION:
                if (progressDialog != null) {
                    // The message is refreshed on every poll, so the selected name appears in it
                    // whether it came from the list, a scan or the text field.
                    progressDialog.setMessage(getString(R.string.connecting) + selectedName);
                }
                // Success path: polling stops, the dialog is hidden, a toast names the client, and
                // MSG_FINISH leaves the screen; this handler itself only ever clears the flag.
                if (MyApp.isDebugMode) {
                    connectHandler.removeMessages(MSG_CHECK_CONNECTION);
                    connectHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                    ToastUtil.show(getString(R.string.connected_to) + selectedName);
                    // Leave this screen
                    connectHandler.sendEmptyMessage(MSG_FINISH);
                    break;
                }
                // Each poll that sends a request adds one, so requests go out at retryCount 0
                // through 9 and the eleventh check, about one second after the first, ends the
                // attempt; the session token is cleared only when a name was set.
                if (retryCount >= 10) {
                    // Connection timed out
                    connectHandler.removeMessages(MSG_CHECK_CONNECTION);
                    connectHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                    if (!TextUtils.isEmpty(selectedName)) {
                        ToastUtil.show(selectedName + getString(R.string.not_active_client));
                        MyApp.sessionToken = "";
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    break;
                }
                // For a non-empty name the token is set, a "connect" message is sent through
                // AppUtils.sendDataAsync and the check is re-queued; an empty name, such as a
                // blank text field, ends the attempt without sending a request.
                if (!TextUtils.isEmpty(selectedName)) {
                    MyApp.sessionToken = selectedName;
                    // Send a connect request to the selected client
                    AppUtils.sendDataAsync("connect", null);
                    // Re-check 100 ms later
                    connectHandler.sendEmptyMessageDelayed(MSG_CHECK_CONNECTION, 100L);
                    retryCount++;
                } else {
                    connectHandler.removeMessages(MSG_CHECK_CONNECTION);
                    connectHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                }
                break;

            case MSG_SCAN:
                // The string handed to the callback becomes both the session token and
                // selectedName, and then starts a connection the same way a list tap does.
                a_2.b().e(this, new a_2.b_2() {
                    @Override
                    public void b(String result) {
                        MyApp.sessionToken = result;
                        selectedName = result;
                        startConnection();
                    }
                });
                break;

            case MSG_FINISH:
                // An extra equal to IndexActivity's simple name leads to openRemote; anything
                // else, including no extra, leads to FileExplorerActivity.
                String previousActivity = getIntent().getStringExtra("previousActivity");
                if (IndexActivity.class.getSimpleName().equals(previousActivity)) {
                    openRemote();
                } else {
                    startActivity2(FileExplorerActivity.class);
                }
                finish();
                break;

            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    // ============== Dialogs ==============


    public final void showHelpDialog() {
        if (dialog == null) {
            dialog = new BannerDialog(context);
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    // ============== Click Handlers ==============

    private void onScanClicked(View v) {
        connectHandler.sendEmptyMessage(MSG_SCAN);
    }

    private void onServiceItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the part after the last '-' is used as the client name, so "Living-TV-1234"
        // connects as "1234"; a name without '-' is used whole, because lastIndexOf returns -1.
        String name = serviceList.get(position).getServiceName();
        int nameIndex = name.lastIndexOf("-");
        name = name.substring(nameIndex + 1);
        selectedName = name;
        MyApp.sessionToken = selectedName;
        startConnection();
    }

    private void onManualConnectClicked(View v) {
        // The input text is used as typed, without trimming; an empty field ends in
        // MSG_CHECK_CONNECTION's empty-name branch.
        selectedName = binding.etInput.getText().toString();
        MyApp.sessionToken = selectedName;
        startConnection();
    }

    private void onHelpClicked(View v) {
        showHelpDialog();
    }

    private void onRefreshClicked(View v) {
        showFeedbackDialog();
    }

    private void onBackClicked(View v) {
        finish();
    }

    // ============== Initialization ==============

    public final void initBackButton() {
        Drawable drawable = AppCompatResources.getDrawable(ConnectActivity.this, R.drawable.arror);
        if (drawable != null) {
            // The arrow is sized in AutoSize pt units converted to pixels for the current screen,
            // and placed on the left of the back button.
            drawable.setBounds(0, 0, AutoSizeUtils.pt2px(this, 20.1f), AutoSizeUtils.pt2px(this, 35.8f));
            binding.btnBack.setCompoundDrawables(drawable, null, null, null);
        }

        binding.btnBack.setOnClickListener(this::onBackClicked);
    }

    public final void initViews() {
        loadBackground(binding.ivBackground);
        initBackButton();


        binding.scanButton.setOnClickListener(this::onScanClicked);

        binding.clientList.setOnItemClickListener(this::onServiceItemClick);

        binding.btnConnect.setOnClickListener(this::onManualConnectClicked);

        binding.tvCastMethod.setOnClickListener(this::onHelpClicked);
        binding.tvCastInstructions.setOnClickListener(this::onRefreshClicked);
    }

    public final void initHandler() {
        // Bound to the main looper, so messages sent from any thread do their view work on the
        // main thread.
        connectHandler = new Handler(Looper.getMainLooper(), this::handleConnectMessage);
    }

    @Override
    public Resources getResources() {
        // On the main thread, the returned Resources get their density adjusted so layouts scale
        // to a 720-unit screen height; calls from other threads get the resources unchanged.
        if (AppUtils.isMainThread()) {
            AutoSizeCompat.autoConvertDensityBaseOnHeight(super.getResources(),
                    720);
        }

        return super.getResources();
    }

    // ============== Lifecycle ==============

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = ConnectActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        // connectHandler must exist before onResume starts discovery, since the discovery callback posts
        // to it.
        initHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner dialog is dismissed so it does not outlive the activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Subscriber()
    public void onEventMainThread(EventBean<?> event) {
        // "goToLauncher" finishes and opens the same next screen as MSG_FINISH;
        // "exitProjectingScreen" starts IndexActivity with NEW_TASK and CLEAR_TASK, which clears
        // the back stack so the index screen is left alone in the task.
        if ("goToLauncher".equals(event.getMessage())) {
            finish();
            String previousActivity = getIntent().getStringExtra("previousActivity");
            if (IndexActivity.class.getSimpleName().equals(previousActivity)) {
                openRemote();
            } else {
                startActivity2(FileExplorerActivity.class);
            }
        } else if ("exitProjectingScreen".equals(event.getMessage())) {
            finish();
            Intent mainIntent = new Intent(getApplicationContext(), IndexActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mainIntent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Discovery and the event subscription stop here and restart in onResume, so both are
        // active only while the screen is in the foreground.
        NsdDiscovery.getInstance(ConnectActivity.this).stopDiscovery();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here pairs with the unregister in onPause.
        EventBus.getDefault().register(this);
        startDiscovery();
    }

    public final void startDiscovery() {
        // Each result list goes to onServicesFound, which hands it to the main-thread handler.
        NsdDiscovery.getInstance(ConnectActivity.this).discover(this::onServicesFound);
    }
    // ============== Adapter ==============

    public class ClientAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the current serviceList field, so a replaced list is counted after the next
            // notifyDataSetChanged.
            return serviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return serviceList.get(
                    position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder holder;
            View view = convertView;
            // Row views are inflated once and then recycled; the ViewHolder stored as the tag
            // avoids looking up the three child views again.
            if (view == null) {
                view = View.inflate(getApplicationContext(),
                        R.layout.item_connect_client, null);
                holder = new ViewHolder();
                holder.logo = (android.widget.ImageView) view
                        .findViewById(R.id.connect_iv_client_logo);
                holder.nameText = (android.widget.TextView) view
                        .findViewById(R.id.connect_tv_client_name);
                holder.ipText = (android.widget.TextView) view
                        .findViewById(R.id.connect_tv_client_ip);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            String name = serviceList.get(position).getServiceName();
            int nameIndex = name.lastIndexOf("-");
            // With no '-' in the name, lastIndexOf returns -1 and the whole name is shown on both
            // lines. For "Living-TV-1234" the name line shows "Living-TV" and
            // the second line "1234".
            String hostname = nameIndex >= 0 ? name.substring(0, nameIndex) : name;
            holder.nameText.setText(hostname);
            holder.ipText.setText(name.substring(nameIndex + 1));

            // Every row loads the same cast icon, which is also the error fallback.
            Glide.with(context)
                    .load(R.drawable.ic_cast_nor)
                    .error(R.drawable.ic_cast_nor)
                    .into(holder.logo);
            return view;
        }

        /** ViewHolder backing the list item view. */
        public class ViewHolder {
            public android.widget.ImageView logo;
            public android.widget.TextView nameText;
            public android.widget.TextView ipText;
        }
    }

}
