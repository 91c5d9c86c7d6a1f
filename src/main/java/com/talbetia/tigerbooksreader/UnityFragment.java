/*
 * Hosts a UnityPlayer view, handed over at creation, inside a fragment's layout. Each time the
 * view is built, the player is detached from any earlier parent and added to the frame.
 */
package com.talbetia.tigerbooksreader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.unity3d.player.UnityPlayer;

public class UnityFragment extends Fragment {

    private UnityPlayer mUnityPlayer;

    public UnityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unity, parent, false);

        FrameLayout frameLayout = view.findViewById(R.id.fragment_unity);

        if( mUnityPlayer != null ) {
            // A view made again (the fragment detached and attached) takes the player from the old one.
            if( mUnityPlayer.getParent() != null ) {
                ((ViewGroup) mUnityPlayer.getParent()).removeView( mUnityPlayer );
            }
            // Index zero puts the player beneath any other children of the frame.
            frameLayout.addView( mUnityPlayer, 0 );
        }

        return view;
    }

    /**
     * The player is kept only in a field, not in arguments, so an instance made through the empty
     * constructor shows an empty frame.
     */
    public static UnityFragment newInstance( UnityPlayer unityPlayer ) {
        UnityFragment fragment = new UnityFragment();
        fragment.mUnityPlayer = unityPlayer;
        return fragment;
    }

}
