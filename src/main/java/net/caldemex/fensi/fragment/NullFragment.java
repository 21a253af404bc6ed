/*
 * Shows a fixed layout with no data and no behaviour of its own. It is inflated without attaching
 * to the container so the fragment manager can place it.
 */
package net.caldemex.fensi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.caldemex.fensi.R;

public class NullFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.null_fragment_layout,container,false);
    }
}
