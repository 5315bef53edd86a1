/*
 * Lets the user pick a cast target found by network service discovery and then connect to it.
 * onCreate inflates the view, creates a main-looper Handler, wires the clicks and starts
 * discovery. Discovery results are posted to that handler, filtered, and shown through
 * DeviceAdapter. Choosing a device stores the part of its service name after the last hyphen as
 * the session token. It then runs a retry loop of msgConnect messages until MyApp.isDebugMode is
 * found true or ten attempts have been sent. Dismissing stops discovery and closes the help
 * dialog.
 */
package app.dialog;

import android.content.Context;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.binding.ConnectBinding;
import ad.AppConfig;

import com.bumptech.glide.Glide;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.base.BaseDialog;
import com.melneza.nbplayer.util.AppUtils;
import com.melneza.nbplayer.util.NsdDiscovery;
import com.melneza.nbplayer.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class CastDeviceDialog extends BaseDialog {

    /**
     * Called only from the msgDismiss step, which the connect loop queues once a connection is
     * seen.
     */
    public interface OnConnectedListener {
        void onConnected();
    }

    public final OnConnectedListener listener;
    /**
     * These are the what codes that handleMessage understands; each one names a single UI step, so
     * every view change runs on the main thread.
     */
    public final int msgUpdateList = 1;
    public final int msgShowLoading = 2;
    public final int msgHideLoading = 3;
    public final int msgConnect = 4;
    public final int msgDismiss = 6;
    public final Context context;
    public ConnectBinding binding;
    public Handler handler;
    /**
     * Counts the connect attempts sent since the last startConnect; the loop gives up once it
     * reaches 10.
     */
    public int retryCount = 0;
    /**
     * Holds the suffix of the chosen service name. An empty value makes a msgConnect pass stop the
     * loop silently, and show resets it to empty.
     */
    public String selectedName = "";
    /**
     * Replaced with a new list on every discovery update rather than changed in place;
     * DeviceAdapter reads it directly.
     */
    public List<NsdServiceInfo> devices;
    public BannerDialog helpDialog;
    public DeviceAdapter adapter;

    public CastDeviceDialog(Context context, OnConnectedListener listener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps only the services whose name does not contain the literal text "null", then asks the
     * handler to redraw the list.
     */
    private void filterDevices(List<NsdServiceInfo> nsdServiceInfoList) {
        devices = new ArrayList<>();
        for (int i = 0, size = nsdServiceInfoList.size(); i < size; i++) {
            if (!nsdServiceInfoList.get(i).getServiceName().contains("null")) {
                devices.add(nsdServiceInfoList.get(i));
            }
        }
        handler.sendEmptyMessage(msgUpdateList);
    }

    private void postDeviceUpdate(List<NsdServiceInfo> nsdServiceInfoList) {
        // Posting moves the list replacement onto the main thread, the same thread on which the
        // adapter reads devices.
        handler.post(() -> filterDevices(nsdServiceInfoList));
    }

    /**
     * Returning false also lets the Handler's own handleMessage run, and that method does nothing
     * here.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case msgUpdateList:
                // The first update swaps the loading spinner and tips for the device list.
                binding.titleText.setText(context.getString(R.string.select_cast_devices));
                binding.loadingProgress.setVisibility(View.GONE);
                binding.castTipsText.setVisibility(View.GONE);
                binding.clientList.setVisibility(View.VISIBLE);
                refreshAdapter();
                break;
            case msgShowLoading:
                binding.progressBar.setVisibility(View.VISIBLE);
                break;
            case msgHideLoading:
                binding.progressBar.setVisibility(View.GONE);
                break;
            // Each pass sets the session token, sends "connect" asynchronously and queues itself
            // again 100 ms later. Success is detected by MyApp.isDebugMode becoming true, and
            // startConnect clears that flag first. With no reply, ten sends raise retryCount to
            // 10, so the eleventh pass, about one second after the start, gives up with a
            // not-active toast.
            case msgConnect:
                if (MyApp.isDebugMode) {
                    // Dropping the already-queued retry stops the loop from running again after
                    // success.
                    handler.removeMessages(msgConnect);
                    handler.sendEmptyMessage(msgHideLoading);
                    ToastUtil.show(context.getString(R.string.connected_to) + selectedName);
                    handler.sendEmptyMessage(msgDismiss);
                } else if (retryCount >= 10) {
                    handler.removeMessages(msgConnect);
                    handler.sendEmptyMessage(msgHideLoading);
                    if (!TextUtils.isEmpty(selectedName)) {
                        ToastUtil.show(selectedName + context.getString(R.string.not_active_client));
                    }
                } else {
                    if (!TextUtils.isEmpty(selectedName)) {
                        MyApp.sessionToken = selectedName;
                        AppUtils.sendDataAsync("connect", null);
                        handler.sendEmptyMessageDelayed(msgConnect, 100L);
                        retryCount++;
                    } else {
                        // With no device chosen, the loop ends without a toast.
                        handler.removeMessages(msgConnect);
                    }
                }
                break;
            case msgDismiss:
                listener.onConnected();
                this.dismiss();
                break;
        }
        return false;
    }

    private void onDeviceClicked(AdapterView<?> parent, View view, int position, long id) {
        // For a service named "TV-abc" the token becomes "abc". With no hyphen, lastIndexOf
        // returns -1, so the whole name is used.
        String str = devices.get(position).getServiceName();
        selectedName = MyApp.sessionToken = str.substring(str.lastIndexOf("-") + 1);
        startConnect();
    }

    private void onCancelClicked(View v) {
        // Removing both pending messages means that after cancel neither the connect loop nor the
        // connected listener runs.
        handler.removeMessages(msgConnect);
        handler.removeMessages(msgDismiss);
        this.dismiss();
    }

    private void onHelpClicked(View v) {
        showHelpDialog();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        NsdDiscovery.getInstance(context).stopDiscovery();
        if (helpDialog != null && helpDialog.isShowing()) {
            helpDialog.dismiss();
        }
    }

    /**
     * The retries and the success flag are reset so a stale value from an earlier attempt cannot
     * end this loop.
     */
    public final void startConnect() {
        retryCount = 0;
        MyApp.isDebugMode = false;
        handler.sendEmptyMessage(msgShowLoading);
        handler.sendEmptyMessage(msgConnect);
    }

    public final void loadDevices() {
        NsdDiscovery.getInstance(context).discover(this::postDeviceUpdate);
    }

    public final void initHandler() {
        // The handler must exist before initViews and loadDevices, because the clicks and the
        // discovery callbacks post to it; onCreate keeps that order.
        handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    }

    public final void initViews() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // A fixed size in AutoSize pt units is converted to pixels for the current screen.
        layoutParams.height = AutoSizeUtils.pt2px(context, 564f);
        layoutParams.width = AutoSizeUtils.pt2px(context, 734f);
        getWindow().setAttributes(layoutParams);
        binding.clientList.setOnItemClickListener(this::onDeviceClicked);
        binding.exitImage.setOnClickListener(this::onCancelClicked);
        binding.castMethodText.setOnClickListener(this::onHelpClicked);
        binding.castInstructionsText.setOnClickListener(CastDeviceDialog::openSupportPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ConnectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initHandler();
        initViews();
        loadDevices();
    }

    @Override
    public void show() {
        // The name is cleared after showing, so a reopened dialog starts with no device chosen.
        super.show();
        selectedName = "";
    }

    public final void showHelpDialog() {
        // The help dialog is created once and reused; it is shown only if not already visible.
        if (helpDialog == null) {
            helpDialog = new BannerDialog(context);
        }
        if (!helpDialog.isShowing()) {
            helpDialog.show();
        }
    }

    public static void openSupportPage(View v) {
        BaseActivity.getInstance2().showFeedbackDialog();
    }

    public final void refreshAdapter() {
        // The first refresh creates and attaches the adapter; later ones only notify it. Because
        // refreshAdapter runs only from msgUpdateList, devices is already assigned by the time the
        // adapter exists.
        if (this.adapter == null) {
            this.adapter = new DeviceAdapter();
            binding.clientList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_connect_client, null);
                viewHolder = new ViewHolder();
                if (AppConfig.blueTheme || AppConfig.blueSkin || AppConfig.blueStyle) {
                    convertView.findViewById(R.id.connect_ll_root).setBackground(ContextCompat.getDrawable(context, R.drawable.selector_btn_blue));
                }
                viewHolder.setLogoView(convertView.findViewById(R.id.connect_iv_client_logo));
                viewHolder.setNameView(convertView.findViewById(R.id.connect_tv_client_name));
                viewHolder.setIpView(convertView.findViewById(R.id.connect_tv_client_ip));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String name = devices.get(position).getServiceName();
            int index = name.lastIndexOf("-");
            viewHolder.getNameView().setText(index < 0 ? name : name.substring(0, index));
            viewHolder.getIpView().setText(name.substring(index + 1));
            // The same drawable serves as the image and as the error fallback, so every row shows
            // the cast icon.
            Glide.with(context).load(R.drawable.ic_cast_nor)
                    .error(R.drawable.ic_cast_nor)
                    .into(viewHolder.getLogoView());
            return convertView;
        }

        /**
         * Caches a row's three views so getView does not look them up again for a reused row.
         */
        public class ViewHolder {

            private ImageView logoView;
            private TextView nameView;
            private TextView ipView;

            public TextView getIpView() {
                return ipView;
            }

            public void setIpView(TextView ipView) {
                this.ipView = ipView;
            }

            public ImageView getLogoView() {
                return logoView;
            }

            public void setLogoView(ImageView logoView) {
                this.logoView = logoView;
            }

            public TextView getNameView() {
                return nameView;
            }

            public void setNameView(TextView nameView) {
                this.nameView = nameView;
            }
        }

    }
}
