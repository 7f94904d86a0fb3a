/*
 * Header view for a sliding menu holding a search box. Construction inflates the header layout and
 * hooks the keyboard's search action; when the box has text, the keyboard is hidden, the text goes
 * to the callback set through setCallback, and the box is emptied. setCallback must therefore be
 * called before the user can submit a search.
 */
package com.mitetix.djonline.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitetix.djonline.R;

public class HeaderListMenuSliding extends LinearLayout implements View.OnClickListener {

    private EditText mEdtSearch;
    private OnMenuHeaderClicked mCallback;

    public HeaderListMenuSliding(Context context) {
        super(context);
        init();
    }

    public HeaderListMenuSliding(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setCallback(OnMenuHeaderClicked callback) {
        mCallback = callback;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_list_menu_sliding, this, true);
        mEdtSearch = (EditText) findViewById(R.id.edtSearch);
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Other editor actions, such as done or next, return false so the system handles
                // them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchString = mEdtSearch.getText().toString();
                    // An empty query is ignored and also returns false, leaving the keyboard open.
                    if (!TextUtils.isEmpty(searchString)) {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);
                        // The callback gets the query before the box is cleared, so it receives
                        // the full text.
                        mCallback.onSearchClicked(searchString);
                        // clear edit text
                        mEdtSearch.setText("");
                        handled = true;
                    }
                }
                return handled;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public interface OnMenuHeaderClicked {
        public void onMusicClicked();
        public void onMenuClicked();
        public void onSearchClicked(String title);
    }
}
