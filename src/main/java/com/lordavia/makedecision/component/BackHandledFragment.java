/*
 * Base fragment that inflates the layout chosen by a subclass, then calls initView and initData in
 * that order once the view exists. The hosting activity must implement BackHandledInterface, and
 * onCreate throws otherwise. Each time the fragment starts it registers itself with that host as
 * the selected fragment, which is how back presses can reach onBackPressed. A separate
 * FragmentNavigator reference is taken in onAttach only when the context implements it, so it may
 * stay null.
 */
package com.lordavia.makedecision.component;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>
 * 类描述： 基类Fragment 处理返回按钮事件
 */
public abstract class BackHandledFragment extends Fragment {

	protected BackHandledInterface host;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked in onCreate, which runs after onAttach, so the activity is available; a host
		// without the interface fails at once with ClassCastException.
		if (!(getActivity() instanceof BackHandledInterface)) {
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		} else {
			host = (BackHandledInterface) getActivity();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the most recently started fragment replaces any earlier one as
		// the host's selection.
		host.setSelectedFragment(this);
	}

	/**
	 * 处理返回按钮时间
	 *
	 * @return true表示fragment 处理了点击事件，否则表示未处理
	 */
	protected abstract boolean onBackPressed();


	/**
	 * 与FragmentManager关联
	 */
	protected FragmentNavigator listener;

	protected FragmentNavigator getListener() {
		return listener;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// When the context is not a FragmentNavigator, listener stays null, so callers of
		// getListener must handle null.
		if (context instanceof FragmentNavigator) {
			this.listener = (FragmentNavigator) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(getLayoutId(), container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// initView runs first so that initData can use views looked up there.
		initView(view);
		initData(savedInstanceState);
	}

	protected abstract void initView(View view);

	@Nullable
	protected abstract void initData(Bundle savedInstanceState);

	/**
	 * 获取布局id
	 *
	 * @return 返回布局id
	 */
	protected abstract int getLayoutId();


	/**
	 * @param viewId resource id
	 * @param <V>    対应View类型
	 * @return View
	 */
	protected <V extends View> V findView(@IdRes int viewId) {
		// getView() is null before onCreateView returns and after the view is destroyed, so call
		// this only while the view exists.
		return getView().findViewById(viewId);
	}
}
