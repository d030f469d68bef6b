/*
 * Hosts two child fragments, a list and a map, in one container and switches between them with two
 * title tabs. Building the view sizes a status-bar spacer, picks up any children the child manager
 * restored by tag, and wires the tabs and left button. setTabSelection hides whichever children
 * exist, then adds or shows the chosen one in a single transaction. The hosting context must
 * implement SendMessageCommunitor; it is captured on attach and sent "close" when the view is
 * built and "open" when the left button is pressed.
 */
package com.zalvivik.lfan.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvivik.lfan.R;
import com.zalvivik.lfan.base.BaseFragment;
import com.zalvivik.lfan.utils.PublicStatic;

public class MapNewFragment2 extends BaseFragment implements View.OnClickListener {
    private LinearLayout btn_left;
    private LinearLayout btn_right;
    FragmentManager fm;
    TextView title_list, title_map;
    private ShanxingMapFragment shanxingMapFragment;
    private ShanxingListFragment shanxingListFragment;
    /**
     * Set in onAttachToContext from the host context; attach comes before onCreateView in the
     * fragment lifecycle, so it is ready for the call there.
     */
    private SendMessageCommunitor sendMessage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        View mStatusBar = view.findViewById(R.id.fillStatusBarView);
        // The cast requires the spacer's parent to be a RelativeLayout; its height becomes the
        // status bar height so the content below starts under the bar.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = PublicStatic.getStatusBar(getActivity());
        mStatusBar.setLayoutParams(lp);
        btn_left = (LinearLayout) view.findViewById(R.id.left_button);
        btn_right = (LinearLayout) view.findViewById(R.id.right_btn);
        title_list = (TextView) view.findViewById(R.id.title_list);
        title_map = (TextView) view.findViewById(R.id.title_map);
        // The child manager keeps the tab fragments with this fragment, and brings them back
        // itself after a restart.
        fm = getChildFragmentManager();
        // These tags match the ones used in setTabSelection; a null result means that child was
        // never added, and setTabSelection creates it on first selection.
        shanxingListFragment = (ShanxingListFragment) fm.findFragmentByTag("list");
        shanxingMapFragment = (ShanxingMapFragment) fm.findFragmentByTag("map");
        title_list.setOnClickListener(this);
        title_map.setOnClickListener(this);
        btn_right.setVisibility(View.GONE);
        // Sent every time the view is built, not only on first creation.
        sendMessage.sendMessage("close");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage.sendMessage("open");
            }
        });
        setTabSelection(0);
        return view;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.onAttachToContext(context);
    }

    /**
     * Deprecated in API 23
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and later the Context overload already does this, so the check keeps
        // onAttachToContext from running twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /**
     * Called when the fragment attaches to the context
     */
    protected void onAttachToContext(Context context) {
        // Throws ClassCastException if the host does not implement SendMessageCommunitor.
        sendMessage = (SendMessageCommunitor) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_list:
                setTabSelection(0);
                // The selected title turns red and the other goes back to zhuse.
                title_list.setTextColor(getResources().getColor(R.color.red));
                title_map.setTextColor(getResources().getColor(R.color.zhuse));
                break;
            case R.id.title_map:
                title_map.setTextColor(getResources().getColor(R.color.red));
                title_list.setTextColor(getResources().getColor(R.color.zhuse));
                setTabSelection(1);
                break;
        }
    }

    /**
     * Index 0 is the list and 1 the map; any other value only hides both. Example: index 1 with
     * the list present and the map null hides the list, adds a new map under "map", shows it, then
     * commits.
     */
    private void setTabSelection(int index) {
        FragmentTransaction ft = fm.beginTransaction();
        hideFragment(ft);
        switch (index) {
            case 0:
                if (shanxingListFragment == null) {
                    shanxingListFragment = new ShanxingListFragment();
                    ft.add(R.id.fl, shanxingListFragment, "list");
                } else {
                    ft.show(shanxingListFragment);
                }
                break;
            case 1:
                if (shanxingMapFragment == null) {
                    shanxingMapFragment = new ShanxingMapFragment();
                    ft.add(R.id.fl, shanxingMapFragment, "map");
                }
                ft.show(shanxingMapFragment);
                break;
        }
        ft.commit();
    }

    /**
     * Only children already created are hidden; null ones are skipped.
     */
    private void hideFragment(FragmentTransaction ft) {
        if (shanxingListFragment != null) {
            ft.hide(shanxingListFragment);
        }
        if (shanxingMapFragment != null) {
            ft.hide(shanxingMapFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Toast.makeText(getActivity(), "mapnewfragmern", Toast.LENGTH_LONG).show();
        // Each resume returns to the list tab and recolors the titles to match.
        setTabSelection(0);
        title_list.setTextColor(getResources().getColor(R.color.red));
        title_map.setTextColor(getResources().getColor(R.color.zhuse));
    }


    @Override
    public String getJSONObject() {
        return null;
    }
}
