package com.quanodex.ecdemo.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the contact lists; their host hears how many contacts are selected.
 */
public abstract class ContactListFragment extends Fragment {

    public interface OnContactClickListener {
        void onContactClick(int count);
    }
}
