package com.quanodex.ecdemo.ui.contact;

import com.quanodex.ecdemo.ui.ECFragmentActivity;

/**
 * Host of a contact list in select mode; the list reports the selection count to it.
 */
public class MobileContactSelectActivity extends ECFragmentActivity {
}
