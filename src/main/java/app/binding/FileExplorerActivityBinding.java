/*
 * Binds the file explorer screen, whose root is a RelativeLayout, to typed fields for its app bar,
 * toolbar, content and header lists, paste buttons, drawer and nested left menu. inflate builds
 * the view tree and passes it to bind. bind mixes required views, whose absence throws, with
 * optional ones that are stored as null when the layout lacks them. Callers must therefore
 * null-check drawerLayout, fabPaste, fabPasteCancel and leftMenu before use, while the other
 * fields set by bind are non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.ScaleRecyclerView;

import util.ViewFinder;

public final class FileExplorerActivityBinding {

	public final RelativeLayout rootView;

	public final AppBarLayout appBar;

	public final ImageView back;

	public final ScaleRecyclerView contentRv;

	public final DrawerLayout drawerLayout;

	public final FloatingActionButton fabPaste;

	public final FloatingActionButton fabPasteCancel;

	public final RecyclerView fileHeader;

	public final LinearLayout fileLlBack;

	/**
	 * Null when the layout has no left_menu_show view; otherwise a nested binding built from that
	 * view.
	 */
	public final LeftMenuBinding leftMenu;

	public final TextView msg;

	public final ProgressBar progressNullData;

	/**
	 * bind sets this to the root view itself, so it is the same object as rootView.
	 */
	public final RelativeLayout mainLayout;

	public final Toolbar toolbar;

	public FileExplorerActivityBinding(RelativeLayout rootView, AppBarLayout appBar,
			ImageView back, ScaleRecyclerView contentRv, DrawerLayout drawerLayout,
			FloatingActionButton fabPaste, FloatingActionButton fabPasteCancel,
			RecyclerView fileHeader, LinearLayout fileLlBack, LeftMenuBinding leftMenu,
			TextView msg, ProgressBar progressNullData, RelativeLayout mainLayout,
			Toolbar toolbar) {
		this.rootView = rootView;
		this.appBar = appBar;
		this.back = back;
		this.contentRv = contentRv;
		this.drawerLayout = drawerLayout;
		this.fabPaste = fabPaste;
		this.fabPasteCancel = fabPasteCancel;
		this.fileHeader = fileHeader;
		this.fileLlBack = fileLlBack;
		this.leftMenu = leftMenu;
		this.msg = msg;
		this.progressNullData = progressNullData;
		this.mainLayout = mainLayout;
		this.toolbar = toolbar;
	}

	/**
	 * As in the other bindings, id is set just before each required lookup, so a failure reports
	 * the first missing required view and the chain stops there.
	 */
	public static FileExplorerActivityBinding bind(View rootView) {
		int id = R.id.app_bar;
		AppBarLayout appBar = (AppBarLayout) ViewFinder.findChildViewById(rootView, id);
		if (appBar != null) {
			id = R.id.back;
			ImageView back = (ImageView) ViewFinder.findChildViewById(rootView, id);
			if (back != null) {
				id = R.id.content_main_rv;
				ScaleRecyclerView contentRv = (ScaleRecyclerView) ViewFinder.findChildViewById(rootView, id);
				if (contentRv != null) {
					// These views are optional and may be null
					DrawerLayout drawerLayout = (DrawerLayout) ViewFinder.findChildViewById(rootView, R.id.drawer_layout);
					FloatingActionButton fabPaste = (FloatingActionButton) ViewFinder.findChildViewById(rootView, R.id.fab_paste);
					FloatingActionButton fabPasteCancel = (FloatingActionButton) ViewFinder.findChildViewById(rootView, R.id.fab_paste_cancel);
					id = R.id.file_header;
					RecyclerView fileHeader = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
					if (fileHeader != null) {
						id = R.id.file_ll_back;
						LinearLayout fileLlBack = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
						if (fileLlBack != null) {
							id = R.id.left_menu_show;
							View leftMenuView = ViewFinder.findChildViewById(rootView, id);
							// id is set to left_menu_show but never checked, so a missing menu
							// only leaves leftMenu null. id is overwritten with msg's ID before
							// the next required check, which keeps failure reports correct.
							LeftMenuBinding leftMenu = leftMenuView != null
									? LeftMenuBinding.bind(leftMenuView) : null;
							id = R.id.msg;
							TextView msg = (TextView) ViewFinder.findChildViewById(rootView, id);
							if (msg != null) {
								id = R.id.progress_null_data_loading;
								ProgressBar progressNullData = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
								if (progressNullData != null) {
									// No lookup is needed because the root itself is cast. A root
									// that is not a RelativeLayout throws ClassCastException
									// before toolbar is checked.
									RelativeLayout mainLayout = (RelativeLayout) rootView;
									id = R.id.toolbar;
									Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
									if (toolbar != null) {
										return new FileExplorerActivityBinding((RelativeLayout) rootView,
												appBar, back, contentRv, drawerLayout, fabPaste,
												fabPasteCancel, fileHeader, fileLlBack, leftMenu, msg,
												progressNullData, mainLayout, toolbar);
									}
								}
							}
						}
					}
				}
			}
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	public static FileExplorerActivityBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static FileExplorerActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
			boolean attachToParent) {
		// Inflated against parent without attaching, so the parent's layout parameters apply. The
		// view is attached afterwards only when requested.
		View root = inflater.inflate(R.layout.activity_file_explorer, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public RelativeLayout getRoot() {
		return rootView;
	}
}
