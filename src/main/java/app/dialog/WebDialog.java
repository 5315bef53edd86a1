package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseDialog;

import app.binding.WebViewDialogBinding;
import me.jessyan.autosize.AutoSizeConfig;

/**
 * A web page in a dialog (notice, instructions, ad), with one button under it that closes the
 * dialog unless setButton gives it another action. The setters are meant to be called before the
 * first show.
 */
public class WebDialog extends BaseDialog {
    private WebViewDialogBinding binding;
    private boolean expanded;
    private boolean openExternally;
    private Activity activity;
    private String url = "";
    private Runnable pageLoadListener;
    private String buttonText;
    private DialogCallback buttonCallback;

    public WebDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /** true fills the screen; false is the compact popup of an ad. */
    public WebDialog setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    /** true opens the links of the page in the browser instead of the dialog. */
    public WebDialog setOpenExternally(boolean openExternally) {
        this.openExternally = openExternally;
        return this;
    }

    /** The activity that starts the browser for an outside link. */
    public WebDialog setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public WebDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    /** Runs each time a page has loaded. */
    public WebDialog setPageLoadListener(Runnable listener) {
        this.pageLoadListener = listener;
        return this;
    }

    public WebDialog setButton(String text, DialogCallback callback) {
        this.buttonText = text;
        this.buttonCallback = callback;
        return this;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WebViewDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            float share = expanded ? 1f : 0.7f;
            getWindow().setLayout((int) (AutoSizeConfig.getInstance().getScreenWidth() * share),
                    (int) (AutoSizeConfig.getInstance().getScreenHeight() * share));
        }
        if (buttonText != null) {
            binding.btnPositive.setText(buttonText);
        }
        binding.btnPositive.setOnClickListener(v -> {
            if (buttonCallback != null) {
                buttonCallback.onDialogAction(this);
            } else {
                dismiss();
            }
        });
        binding.webDialog.getSettings().setJavaScriptEnabled(true);
        binding.webDialog.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (!openExternally) {
                    return false;
                }
                Context starter = activity != null ? activity : getContext();
                starter.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString())));
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                if (pageLoadListener != null) {
                    pageLoadListener.run();
                }
            }
        });
        binding.webDialog.loadUrl(url);
    }
}
