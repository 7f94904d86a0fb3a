/*
 * Contact screen with two tappable labels drawn in a font loaded from the app's assets. Tapping
 * the email label opens a chooser for sending mail to the fixed address, and tapping the web label
 * opens the site with ACTION_VIEW. onResume records this screen's position in MainActivity.
 */
package com.mitetix.djonline.fragments.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.fragments.BaseFragment;

public class ContactFragment extends BaseFragment implements View.OnClickListener {
    
    public static final String TAG = ContactFragment.class.getSimpleName();
    
    private TextView mTvEmail;
    private TextView mTvWeb;
    private static final String EMAIL = "admin@music-service.example";
    private static final String WEB_SITE = "http://music-service.example";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleActionBar(R.string.title_contact_fragment);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setCurrentFragmentPos(POS_CONTACT);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact, null);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The font is read from assets on each view creation and shared by both labels.
        Typeface customFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CenturyCity.otf");
        mTvEmail = (TextView) view.findViewById(R.id.tvEMail);
        mTvWeb = (TextView) view.findViewById(R.id.tvWeb);
        mTvEmail.setTypeface(customFont);
        mTvWeb.setTypeface(customFont);
        mTvEmail.setOnClickListener(this);
        mTvWeb.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Loaded before the switch, so it is read even for a tap on the web label.
        String emailTitle = getResources().getString(R.string.title_send_email_via);
        switch (v.getId()) {
        case R.id.tvEMail:
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // FLAG_ACTIVITY_NEW_TASK is set on the mail intent, not on the chooser that wraps it.
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.setType("vnd.android.cursor.item/email");
            // EXTRA_EMAIL takes an array of recipient addresses, here holding one.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {EMAIL});
            startActivity(Intent.createChooser(emailIntent, emailTitle));
            break;
        case R.id.tvWeb: 
            // Opens whichever app handles the site link; no chooser is forced.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_SITE));
            startActivity(intent);
            break;
        }
    }
}
