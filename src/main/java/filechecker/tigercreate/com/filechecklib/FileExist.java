/*
 * Lets Unity check whether a file sits in a folder of the app's bundled assets. start creates a
 * retained fragment with no view, records the game object name, adds it to Unity's current
 * activity under TAG and keeps it in instance. FileExists lists the asset folder and compares each
 * entry name with the target.
 */
package filechecker.tigercreate.com.filechecklib;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class FileExist extends Fragment {
    String gameObjectName;

    public static final String TAG = "FileExist";

    public static FileExist instance;
    public static void start(String gameObjectName) {
        instance = new FileExist();
        instance.gameObjectName = gameObjectName;
        Activity activity = UnityPlayer.currentActivity;
        // UnityPlayer.currentActivity must be non-null here; each call replaces instance and adds
        // another fragment.
        activity.getFragmentManager().beginTransaction().add(instance, TAG).commit();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    private AssetManager assetManager = null;

    public boolean FileExists(String path, String filename) {
        AssetManager assets = UnityPlayer.currentActivity.getAssets();
        //Method lister for Files + Directories
        try {
            String[] list;
            list = assets.list(path);
            // Only direct entries are compared, by exact, case-sensitive name; a listing failure
            // is logged and gives false.
            for (int i = 0; i < list.length; i++) {
                Log.i("Unity", "Checking File "+list[i]+" vs "+filename);
                if (list[i].equals(filename))
                {
                    Log.i("Unity", "File exists");
                    return true;
                }
            }
        }
        catch(IOException e){
            Log.i("Unity",e.getMessage());
        }
        return false;
    }



}
