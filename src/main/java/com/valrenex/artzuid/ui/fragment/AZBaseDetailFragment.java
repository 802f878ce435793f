/*
 * Adds no behavior to the base fragment beyond a nested interaction callback interface.
 */
package com.valrenex.artzuid.ui.fragment;

import android.net.Uri;

public class AZBaseDetailFragment extends AZBaseFragment {
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }
}
