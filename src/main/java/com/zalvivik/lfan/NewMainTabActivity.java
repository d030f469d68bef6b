/*
 * Hosts two tab fragments in one container and a drawer fragment, switching tabs with show and
 * hide rather than replace, so each tab keeps its views and state while hidden. Fragments are
 * looked up by the tags "home", "map" and "left", so a recreated activity reuses what the
 * FragmentManager restored instead of stacking new copies. The map tab is created only on its
 * first selection. Callers of sendMessage drive the drawer with plain strings.
 */
package com.zalvivik.lfan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.zalvivik.lfan.fragment.HomeFragment;
import com.zalvivik.lfan.fragment.LeftFragment;
import com.zalvivik.lfan.fragment.MapNewFragment2;
import com.zalvivik.lfan.fragment.SendMessageCommunitor;

/**
 * The start screen: the tabs 功过格 (HomeFragment) and 周边善行 (MapNewFragment2), and LeftFragment
 * in the left drawer, which "open" opens and "close" and "start" close.
 */
public class NewMainTabActivity extends FragmentActivity implements SendMessageCommunitor, View.OnClickListener {

	private DrawerLayout drawerLayout;
	private View leftDrawer;
	private TextView tab_gongguo, tab_zhoubian;
	private FragmentManager fm;
	private Fragment homeFragment;
	private Fragment mapFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_main_tab);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		leftDrawer = findViewById(R.id.left_drawer);
		tab_gongguo = (TextView) findViewById(R.id.tab_gongguo);
		tab_zhoubian = (TextView) findViewById(R.id.tab_zhoubian);
		tab_gongguo.setOnClickListener(this);
		tab_zhoubian.setOnClickListener(this);

		fm = getSupportFragmentManager();
		// After a restart the manager brings the fragments back itself.
		homeFragment = fm.findFragmentByTag("home");
		mapFragment = fm.findFragmentByTag("map");
		// Only a fresh start lacks "home"; the drawer fragment is added in the same transaction,
		// so the two always appear together.
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
			fm.beginTransaction()
					.add(R.id.main_tab_content, homeFragment, "home")
					.add(R.id.left_drawer, new LeftFragment(), "left")
					.commit();
		}
		// Reselects the tab that was showing before a restart: 1 only when the map fragment was
		// restored and not hidden, otherwise 0, which is always the case on a fresh start.
		setTabSelection(mapFragment != null && !mapFragment.isHidden() ? 1 : 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab_gongguo:
				setTabSelection(0);
				break;
			case R.id.tab_zhoubian:
				setTabSelection(1);
				break;
		}
	}

	/**
	 * 0 shows 功过格, 1 shows 周边善行 (created on its first tap); the other tab is hidden.
	 */
	private void setTabSelection(int index) {
		FragmentTransaction ft = fm.beginTransaction();
		if (index == 0) {
			ft.show(homeFragment);
			if (mapFragment != null) {
				ft.hide(mapFragment);
			}
		} else {
			// The tag "map" is what lets onCreate find this fragment again after a restart.
			if (mapFragment == null) {
				mapFragment = new MapNewFragment2();
				ft.add(R.id.main_tab_content, mapFragment, "map");
			}
			ft.show(mapFragment);
			ft.hide(homeFragment);
		}
		// commit() only schedules the transaction; the label colors below change at once, before
		// the fragments switch.
		ft.commit();
		tab_gongguo.setTextColor(getResources().getColor(index == 0 ? R.color.red : R.color.zhuse));
		tab_zhoubian.setTextColor(getResources().getColor(index == 1 ? R.color.red : R.color.zhuse));
	}

	@Override
	public void sendMessage(String message) {
		// Any other message is ignored.
		if ("open".equals(message)) {
			drawerLayout.openDrawer(leftDrawer);
		} else if ("close".equals(message) || "start".equals(message)) {
			drawerLayout.closeDrawer(leftDrawer);
		}
	}
}
