/*
 * Builds and drives the app's sliding navigation menu: a list of rows framed by a header view
 * (search and language callbacks) and a footer view (settings and rate callbacks). Each row index
 * maps to a string resource in mlistMenuText, and that resource id also serves as the screen
 * identity stored in MainActivity.currFragmentId. A row tap flows from menuClicked through a
 * fragment lookup by tag (reused if already present, otherwise created) to
 * MainActivity.replaceFragment, then closes the menu and calls menuChange to move the highlight.
 * The icon and sub-menu arrays must stay index-aligned with mlistMenuText, because
 * onActivityCreated builds the adapter items in that order.
 */
package com.mitetix.djonline.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.BaseActivity;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.fragments.ui.AlbumsFragment;
import com.mitetix.djonline.fragments.ui.Cate1Fragment;
import com.mitetix.djonline.fragments.ui.Cate2Fragment;
import com.mitetix.djonline.fragments.ui.Cate3Fragment;
import com.mitetix.djonline.fragments.ui.Cate4Fragment;
import com.mitetix.djonline.fragments.ui.Cate5Fragment;
import com.mitetix.djonline.fragments.ui.Cate6Fragment;
import com.mitetix.djonline.fragments.ui.Cate7Fragment;
import com.mitetix.djonline.fragments.ui.ContactFragment;
import com.mitetix.djonline.fragments.ui.FavoriteFragment;
import com.mitetix.djonline.fragments.ui.HomeFragment;
import com.mitetix.djonline.fragments.ui.PlaylistFragment;
import com.mitetix.djonline.fragments.ui.SearchFragment;
import com.mitetix.djonline.fragments.ui.SettingsFragment;
import com.mitetix.djonline.fragments.ui.Top10DownloadFragment;
import com.mitetix.djonline.fragments.ui.TopMusicDJFragment;
import com.mitetix.djonline.fragments.ui.TopRateFragment;
import com.mitetix.djonline.providers.AppSharePrefs;
import com.mitetix.djonline.widgets.FooterListMenuSliding;
import com.mitetix.djonline.widgets.HeaderListMenuSliding;

public class MenuSlidingFragment extends ListFragment implements HeaderListMenuSliding.OnMenuHeaderClicked,
		FooterListMenuSliding.OnFooterMenuClick {
	/**
	 * Row order and row identity: index i here is the adapter position of row i, and menuClicked
	 * compares these ids against MainActivity.currFragmentId.
	 */
	private int[] mlistMenuText = { R.string.tv_home, R.string.tv_albums, R.string.tv_top_10_download,
			R.string.tv_top_rate, R.string.tv_categories, R.string.tv_category_1, R.string.tv_category_2,
			R.string.tv_category_3, R.string.tv_category_4, R.string.tv_category_5, R.string.tv_category_6,
			R.string.tv_category_7, R.string.tv_my_favories_list, R.string.tv_my_playlist, R.string.tv_hot_game, R.string.tv_contact };
	/**
	 * Sized to match the 16 entries of mlistMenuText; a zero entry means no icon, since getView
	 * only shows icons whose id is greater than 0.
	 */
	private int[] mListMenuIconLeft = new int[16];
	private int[] mListMenuIconRight = new int[16];
	/**
	 * Rows flagged true are drawn indented in the normal font; the others get less padding and the
	 * bold font.
	 */
	private boolean[] mSubMenuPos = new boolean[16];
	private MenuSlidingAdapter mAdapter;
	private FooterListMenuSliding mFooterMenu;
	private HeaderListMenuSliding mHeaderMenu;
	private ChangeLanguageDialog mDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.menu_sliding, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Created once and reused by changeLanguage.
		mDialog = new ChangeLanguageDialog();
		

		// Only these two rows get icons; every other slot keeps its default 0 and its icon view is
		// hidden.
		mListMenuIconLeft[BaseFragment.POS_HOME] = R.drawable.img_icon_home;
		mListMenuIconRight[BaseFragment.POS_HOTGAME] = R.drawable.img_icon_hot_game;

		mSubMenuPos[BaseFragment.POS_CATE_1] = true;
		mSubMenuPos[BaseFragment.POS_CATE_2] = true;
		mSubMenuPos[BaseFragment.POS_CATE_3] = true;
		mSubMenuPos[BaseFragment.POS_CATE_4] = true;
		mSubMenuPos[BaseFragment.POS_CATE_5] = true;
		mSubMenuPos[BaseFragment.POS_CATE_6] = true;
		mSubMenuPos[BaseFragment.POS_CATE_7] = true;

		mHeaderMenu = new HeaderListMenuSliding(getActivity().getBaseContext());
		mFooterMenu = new FooterListMenuSliding(getActivity());
		mFooterMenu.callback = this;
		mHeaderMenu.setCallback(this);
		// Header and footer are added before setListAdapter below, which older ListView versions
		// require for header and footer views to show.
		getListView().addHeaderView(mHeaderMenu);
		getListView().addFooterView(mFooterMenu);

		
		mHeaderMenu.setBackgroundColor(getResources().getColor(R.color.common_bg_color));
		mFooterMenu.setBackgroundColor(getResources().getColor(R.color.common_bg_color));
		mAdapter = new MenuSlidingAdapter(getActivity());

		// Items are added in mlistMenuText order, so an adapter position equals the mlistMenuText
		// index used by menuClicked and menuChange.
		for (int i = 0; i < mlistMenuText.length; i++) {
			mAdapter.add(new MenuSlidingItem(mlistMenuText[i], mListMenuIconLeft[i], mListMenuIconRight[i],
					mSubMenuPos[i]));
		}

		setListAdapter(mAdapter);

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Shift past the list header view
				menuClicked(position - 1);
			}
		});
	}

	/**
	 * pos is an mlistMenuText index, not a ListView position. For example, a ListView tap at
	 * position 2 arrives as pos 1, which is tv_albums, so the AlbumsFragment with that tag is
	 * reused, or a new one is created.
	 */
	protected void menuClicked(int pos) {
		BaseFragment f = null;
		String tag = null; 
		// The categories row only closes the menu; it neither navigates nor moves the highlight.
		if (pos == BaseFragment.POS_CATES) {
			((BaseActivity) getActivity()).showContent();
			return;
		}
		// When the tapped row is already the current screen, nothing is replaced, but the menu
		// still closes and the highlight is refreshed below.
		if (mlistMenuText[pos] != MainActivity.currFragmentId) {
			if (mlistMenuText[pos] == R.string.tv_albums) {
				tag = AlbumsFragment.TAG;
				f = getFragmentByTag(tag);
				if (f == null) {
					f = new AlbumsFragment();
				}
			} 
			else if (mlistMenuText[pos] == R.string.tv_my_favories_list) {
				tag = FavoriteFragment.TAG;
				f = getFragmentByTag(tag);
				if (f == null) {
					f = new FavoriteFragment();
				}
			}
			else if (mlistMenuText[pos] == R.string.tv_my_playlist) {
				tag = PlaylistFragment.TAG;
				f = getFragmentByTag(tag);
				if (f == null) {
					f = new PlaylistFragment();
				}
			}
			else if (mlistMenuText[pos] == R.string.tv_hot_game) {
				// Hot game opens a browser and closes the menu; the shown screen stays current
				// and marked.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.playzone.example"));
				startActivity(intent);
				((BaseActivity) getActivity()).showContent();
				return;
			}
			else if (mlistMenuText[pos] == R.string.tv_contact) {
				tag = ContactFragment.TAG;
				f = getFragmentByTag(tag);
				if (f == null) {
					f = new ContactFragment();
				}
			}
			else if (mlistMenuText[pos] == R.string.tv_home) {
				tag = HomeFragment.TAG;
				f = getFragmentByTag(tag);
				if (f == null) {
					f = new HomeFragment();
				}
			}
			else if (mlistMenuText[pos] == R.string.tv_top_10_download) {
				tag = Top10DownloadFragment.TAG;
				f = getFragmentByTag(tag);
				if (f == null) {
					f = new Top10DownloadFragment();
				}
			}
			else if (mlistMenuText[pos] == R.string.tv_top_music_dj) {
				tag = TopMusicDJFragment.TAG;
				f = getFragmentByTag(tag);
				if (f == null) {
					f = new TopMusicDJFragment();
				}
			}
			else if (mlistMenuText[pos] == R.string.tv_top_rate) {
				tag = TopRateFragment.TAG;
				f = getFragmentByTag(tag);
				if (f == null) {
					f = new TopRateFragment();
				}
			}
			else if (mlistMenuText[pos] == R.string.tv_category_1) {
				tag = Cate1Fragment.TAG;
				f = getFragmentByTag(tag);
				if (f == null) {
					f = new Cate1Fragment();
				}
			}
			else if (mlistMenuText[pos] == R.string.tv_category_2) {
				tag = Cate2Fragment.TAG;
				f = getFragmentByTag(tag);
				if (f == null) {
					f = new Cate2Fragment();
				}
			}
			else if (mlistMenuText[pos] == R.string.tv_category_3) {
				tag = Cate3Fragment.TAG;
				f = getFragmentByTag(tag);
				if (f == null) {
					f = new Cate3Fragment();
				}
			}
			else if (mlistMenuText[pos] == R.string.tv_category_4) {
				tag = Cate4Fragment.TAG;
				f = getFragmentByTag(tag);
				if (f == null) {
					f = new Cate4Fragment();
				}
			}
			else if (mlistMenuText[pos] == R.string.tv_category_5) {
				tag = Cate5Fragment.TAG;
				f = getFragmentByTag(tag);
				if (f == null) {
					f = new Cate5Fragment();
				}
			}
			else if (mlistMenuText[pos] == R.string.tv_category_6) {
				tag = Cate6Fragment.TAG;
				f = getFragmentByTag(tag);
				if (f == null) {
					f = new Cate6Fragment();
				}
			}
			else if (mlistMenuText[pos] == R.string.tv_category_7) {
				tag = Cate7Fragment.TAG;
				f = getFragmentByTag(tag);
				if (f == null) {
					f = new Cate7Fragment();
				}
			}

			// f stays null when no branch matched the row's id; replaceFragment is then skipped,
			// but the highlight still moves.
			if (f != null) 
			((MainActivity) getActivity()).replaceFragment(f, tag, true);
		}
		((BaseActivity) getActivity()).showContent();
		// Clears the footer's settings highlight, which onClickSetting turned on.
		mFooterMenu.changeSettingColor(false);

		menuChange(pos);
	}

	private void menuChange(int pos) {
		// Records the row's string id as the current screen, so the next tap on the same row skips
		// replacement in menuClicked.
		MainActivity.currFragmentId = mlistMenuText[pos];
		// Exactly one row, pos, ends up selected; getView colors it with tv_row_menu_selected.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (i != pos) {
				mAdapter.getItem(i).isSelected = false;
			} else {
				mAdapter.getItem(i).isSelected = true;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	private BaseFragment getFragmentByTag(String tag) {
		// A null result means no fragment with that tag is in the activity's manager, and the
		// caller then creates a new one.
		return (BaseFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Override
	public void onMenuClicked() {

	}

	@Override
	public void onMusicClicked() {
		// Only switches when the saved language is not already "vi", so repeated taps do not
		// restart the activity.
		if (!AppSharePrefs.getInstance().getLanguage().equals("vi")){
			changeLanguage("vi");
		}
	}
	private void changeLanguage(String language)
	{
		// The steps run in order: show the dialog, save the language, start a fresh MainActivity
		// with FLAG_ACTIVITY_NEW_TASK, and finish this one. The language is saved before the
		// restart so the new activity can read it.
		mDialog.show(getFragmentManager(), "");
    	AppSharePrefs.getInstance().saveLanguage(language);
    	Intent intent = new Intent(getActivity(), MainActivity.class);
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	startActivity(intent);
    	getActivity().finish();
	}

	public class MenuSlidingAdapter extends ArrayAdapter<MenuSlidingItem> {
		/**
		 * The three typefaces are loaded from assets once per adapter instance, so getActivity()
		 * must be non-null when the adapter is constructed.
		 */
		Typeface boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/arialbd.ttf");
		Typeface italicFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ariali.ttf");
		Typeface normalFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/arial.ttf");

		public MenuSlidingAdapter(Context context) {
			// Resource id 0 is passed because getView inflates row_menu_sliding itself.
			super(context, 0);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every visual property below is set in both branches; otherwise
			// a reused view would keep the previous row's icons, padding, font or color.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_menu_sliding, null);
			}
			MenuSlidingItem menu = getItem(position);
			ImageView leftIcon = (ImageView) convertView.findViewById(R.id.row_icon_left);
			TextView title = (TextView) convertView.findViewById(R.id.row_title);
			ImageView rightIcon = (ImageView) convertView.findViewById(R.id.row_icon_right);

			title.setText(getContext().getResources().getString(menu.text));

			// A value of 0 is the empty marker left by the unfilled icon array slots.
			if (menu.iconLeft > 0) {
				leftIcon.setVisibility(View.VISIBLE);
				leftIcon.setImageResource(menu.iconLeft);
			} else {
				leftIcon.setVisibility(View.GONE);
			}

			if (menu.iconRight > 0) {
				rightIcon.setVisibility(View.VISIBLE);
				rightIcon.setImageResource(menu.iconRight);
			} else {
				rightIcon.setVisibility(View.GONE);
			}

			// The two branches differ only in left padding and font; top, right and bottom padding
			// are kept from the view.
			if (menu.isSubMenu) {
				title.setPadding(getResources().getDimensionPixelOffset(R.dimen.common_margin_xxxlarge),
						title.getPaddingTop(), title.getPaddingRight(), title.getPaddingBottom());
				title.setTypeface(normalFont, Typeface.NORMAL);
			} else {
				title.setPadding(getResources().getDimensionPixelOffset(R.dimen.common_margin_large),
						title.getPaddingTop(), title.getPaddingRight(), title.getPaddingBottom());
				title.setTypeface(boldFont, Typeface.BOLD);
			}

			if (menu.isSelected) {
				title.setTextColor(getResources().getColor(R.color.tv_row_menu_selected));
			} else {
				title.setTextColor(getResources().getColor(R.color.common_white));
			}

			// The background is reset on every bind, the same as the header and footer background.
			convertView.setBackgroundColor(getResources().getColor(R.color.common_bg_color));

			// The row handles its own click and passes the adapter position directly, so no header
			// offset applies here.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menuClicked(position);
				}
			});
			return convertView;
		}
	}

	private class MenuSlidingItem {
		public int iconLeft, iconRight;
		public int text;

		public boolean isSubMenu;
		public boolean isSelected;

		public MenuSlidingItem(int text, int iconLeft, int iconRight, boolean isSubMenu) {
			this.text = text;
			this.iconLeft = iconLeft;
			this.iconRight = iconRight;
			this.isSubMenu = isSubMenu;
		}
	}

	/**
	 * Lets other code move the highlight and currFragmentId to index without navigating or closing
	 * the menu.
	 */
	public void setCurrentFragmentPos(int index) {
		menuChange(index);
	}

	
	// search callback

	@Override
	public void onSearchClicked(String txt) {
		 ((MainActivity) getActivity()).showContent();
		 // A new SearchFragment is built on every search with the query text, unlike the menu
		 // screens, which are reused by tag.
		 SearchFragment f = SearchFragment.newInstance(txt);
		 ((MainActivity)getActivity()).replaceFragment(f, SearchFragment.TAG, true);
	}

	// footer callback
	@Override
	public void onClickSetting() {
		// Settings lives in the footer, not in the list, so every row is deselected and
		// currFragmentId is set to tv_settings. A later tap on any row then differs from the
		// current id and triggers replacement.
		mFooterMenu.changeSettingColor(true);
		MainActivity.currFragmentId = R.string.tv_settings;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			mAdapter.getItem(i).isSelected = false;
		}
		mAdapter.notifyDataSetChanged();
		String tag = SettingsFragment.TAG;
		// The same lookup-then-create reuse pattern as menuClicked.
		BaseFragment f  = getFragmentByTag(tag);
		if (f == null) {
			f = new SettingsFragment();
		}
		((MainActivity) getActivity()).replaceFragment(f, tag, true);
		((BaseActivity) getActivity()).showContent();
	}

	@Override
	public void onClickRate() {
		// Opens the app's store details page through ACTION_VIEW; this does not change the current
		// screen or the highlight.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("market://details?id=com.mitetix.djonline"));
		startActivity(i);
	}
	
	
}
