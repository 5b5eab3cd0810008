package com.dalrevex.sdk.ucenter.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.ucenter.UserCenterActivity;
import com.dalrevex.sdk.ucenter.ui.fgts.BaseFgt;

/**
 * Opens and closes user center pages. Inside UserCenterActivity a page replaces the current one
 * and the back stack returns to it; from any other activity, UserCenterActivity starts with the
 * page.
 */
public class PageUtils {
    public static final String EXTRA_FGT = "union_ucenter_fgt";
    public static final String EXTRA_FROM = "union_ucenter_from";

    public static void startFgt(Activity activity, Class<? extends BaseFgt> fgt, String from) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof UserCenterActivity) {
            ((UserCenterActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(Resource.getId(activity, "fl_user_center_container"), newFgt(fgt.getName(), from))
                    .addToBackStack(from)
                    .commit();
        } else {
            Intent intent = new Intent(activity, UserCenterActivity.class);
            intent.putExtra(EXTRA_FGT, fgt.getName());
            intent.putExtra(EXTRA_FROM, from);
            activity.startActivity(intent);
        }
    }

    /**
     * The page of that class, with its "from" argument.
     */
    public static Fragment newFgt(String className, String from) {
        try {
            Fragment fragment = (Fragment) Class.forName(className).getDeclaredConstructor().newInstance();
            Bundle args = new Bundle();
            args.putString(EXTRA_FROM, from);
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException("No user center page " + className, e);
        }
    }

    /**
     * Goes back to the previous page, or closes the user center on its first page.
     */
    public static void back(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            finishActivity(activity);
        }
    }

    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
