package com.dalrevex.sdk.ucenter;

import androidx.fragment.app.FragmentActivity;

/**
 * Hosts the user center's pages.
 */
public class UserCenterActivity extends FragmentActivity {
}
