/*
 * Hosts one top-level fragment at a time in the content area and switches between the sculptures
 * screen and the agenda list. The two options-menu entries use the same constants that displayView
 * switches on.
 */
package com.valrenex.artzuid.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.valrenex.artzuid.R;
import com.valrenex.artzuid.app.AppConstants;
import com.valrenex.artzuid.ui.fragment.AZAgendaListFragment;
import com.valrenex.artzuid.ui.fragment.AZMainFragment;
import com.valrenex.artzuid.ui.fragment.AZSculpturesMapFragment;

/**
 * Launcher. Shows the sculptures screen or the agenda, chosen from the options menu.
 */
public class AZMainActivity extends BaseActivity implements AZMainFragment.OnFragmentInteractionListener,
        AZAgendaListFragment.OnFragmentInteractionListener, AZSculpturesMapFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the screen that was shown.
        if (savedInstanceState == null) {
            displayView(AppConstants.ITEM_SCULPTURES);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu item ids are the same constants that displayView switches on, so
        // onOptionsItemSelected can pass the id straight through.
        menu.add(Menu.NONE, AppConstants.ITEM_SCULPTURES, Menu.NONE, R.string.title_sculptures);
        menu.add(Menu.NONE, AppConstants.ITEM_AGENDA, Menu.NONE, R.string.title_agenda);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection is consumed. An id other than ITEM_AGENDA goes to the default branch and
        // shows the sculptures screen.
        displayView(item.getItemId());
        return true;
    }

    /**
     * ITEM_AGENDA shows the agenda; any other item the sculptures screen.
     */
    public void displayView(int item) {
        Fragment fragment;
        String tag;
        switch (item) {
            case AppConstants.ITEM_AGENDA:
                fragment = AZAgendaListFragment.newInstance("", "");
                tag = AppConstants.FRAGMENT_AGENDA;
                break;
            case AppConstants.ITEM_SCULPTURES:
            default:
                fragment = AZMainFragment.newInstance("", "");
                tag = AppConstants.FRAGMENT_SCULPTURES;
                break;
        }
        // replace removes the fragment that currently fills the content area, so choosing the
        // screen already shown builds a fresh instance. The tag lets the fragment be looked up
        // later with findFragmentByTag.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, tag).commit();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
