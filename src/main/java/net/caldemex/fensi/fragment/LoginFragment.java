/*
 * Inflates f_login_layout into the container without attaching it. It adds no listeners or data,
 * so the fragment only supplies this view.
 */
package net.caldemex.fensi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.caldemex.fensi.R;

//对应的是登录忘记密码注册界面
public class LoginFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable android.view.ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_login_layout, container, false);

        return view;
    }
}
