/*
 * Lets the user switch the app language with a spinner. The entries come from a string array
 * resource, and the initial selection mirrors the stored language code: 'en' at position 0, 'vi'
 * at position 1. Picking an entry whose code differs from the stored one shows a dialog and saves
 * the new code in AppSharePrefs. It then starts a fresh MainActivity and finishes the current one,
 * so the UI is rebuilt in the chosen language.
 */
package com.mitetix.djonline.fragments.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.adapters.SpinnerPlaylistAdapter;
import com.mitetix.djonline.fragments.BaseFragment;
import com.mitetix.djonline.fragments.ChangeLanguageDialog;
import com.mitetix.djonline.providers.AppSharePrefs;

import java.util.ArrayList;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = SettingsFragment.class.getSimpleName();
    protected SpinnerPlaylistAdapter mAdapterLanguage;
    private ArrayList<String> mListLanguage;
    protected Spinner mSpinnerLanguage;
    private ChangeLanguageDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleActionBar(R.string.title_setting_fragment);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog is created once per view and reused by changeLanguage.
        mDialog = new ChangeLanguageDialog();

        mListLanguage = new ArrayList<String>();
        // The resource array is copied into a list because the adapter takes a list; its order
        // must match the position checks below (0 = en, 1 = vi).
        String arrayLan[] = getResources().getStringArray(R.array.array_language);
        for (String string : arrayLan) {
            mListLanguage.add(string);
        }
        mAdapterLanguage = new SpinnerPlaylistAdapter(getActivity(), mListLanguage);
        mSpinnerLanguage = (Spinner) view.findViewById(R.id.spinnerLanguage);
        mSpinnerLanguage.setAdapter(mAdapterLanguage);

        // If the stored code is neither 'en' nor 'vi', no selection is made and the spinner stays
        // on its default position.
        if (AppSharePrefs.getInstance().getLanguage().equals("en")) {
            mSpinnerLanguage.setSelection(0);
        } else if (AppSharePrefs.getInstance().getLanguage().equals("vi")) {
            mSpinnerLanguage.setSelection(1);
        }
        mSpinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The spinner can report its current selection to this listener without any user
                // action. The checks against the stored language make that report a no-op; without
                // them, every start would save the language and restart the activity again,
                // looping.
                switch (position) {
                    case 0:
                        if (!AppSharePrefs.getInstance().getLanguage().equals("en")) {
                            changeLanguage("en");
                        }
                        break;
                    case 1:
                        if (!AppSharePrefs.getInstance().getLanguage().equals("vi")) {
                            changeLanguage("vi");
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/CenturyCity.otf");
    }

    /**
     * The language is saved before the new activity starts so that MainActivity reads the new code
     * as it comes up. Finishing the current activity keeps the old-language screen from remaining
     * on the back stack.
     */
    private void changeLanguage(String language) {
        mDialog.show(getFragmentManager(), "");
        AppSharePrefs.getInstance().saveLanguage(language);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().finish();

    }

    @Override
    public void onClick(View view) {
    }

}
