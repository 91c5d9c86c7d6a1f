/*
 * Lists audio outputs, switches between them, and shows a single-choice dialog for picking one.
 * openAudioDeviceChooser uses getAudioOutputDevices for the devices and
 * getDeviceArrayFromAudioDeviceList for their labels. It preselects the current device and passes
 * a confirmed choice to MediaPlayerFragment. The selected index and device name are fields of this
 * object, so they survive between dialog openings. Device queries are skipped below API 23.
 */
package com.belbenex.zennozo.fragments.players.base

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaRouter
import android.os.Build
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.belbenex.zennozo.R
import com.belbenex.zennozo.musicplayer.MediaPlayerFragment

/** A class containing utility / helper functions used for browsing and selecting audio devices */
object AudioDevicesUtil {


  /** Returns a list of the selectable audio output devices */
  fun getAudioOutputDevices(context: Context): MutableList<AudioDeviceInfo> {

    // Below API 23 the list stays empty, because AudioManager.getDevices exists only from M.
    val deviceList = mutableListOf<AudioDeviceInfo>()
    val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      /** outputcodes see AudioDeviceInfo
       * building up list of available audio devices */
      val adis = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
      for (adi in adis) {
        /** keep the device if it is the builtin speaker or a bluetooth A2DP device */
        if (adi.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER || adi.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
          Log.e("AudioDevice", "device=${adi.productName} id=${adi.id} type=${adi.type}")
          deviceList.add(adi)
        }
      } //loop through list of output devices
    }
    return deviceList
  }

  /** Sets an audiodevice as new active audiodevice */
  fun setAudioDevice(audioDeviceInfo: AudioDeviceInfo, context: Context) {
    val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /** Set audio device */
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Log.e("AudioDevice", "audio device choosing supported")
      Log.e("AudioDevice",
        "Setting device=${audioDeviceInfo.productName} id=${audioDeviceInfo.id} type=${audioDeviceInfo.type}")
      /** set audio mode to selected audio device */
      if (audioDeviceInfo.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
        // A2DP sets normal mode and turns SCO on. Every other type sets communication mode and
        // turns SCO off, so each call leaves SCO in a definite state.
        am.mode = AudioManager.MODE_NORMAL
        am.startBluetoothSco()
        am.setBluetoothScoOn(true)
        Log.e("AudioDevice", "bluetooth device set")
      } else {
        Log.e("AudioDevice", "bluetooth device deactivated")
        am.mode = AudioManager.MODE_IN_COMMUNICATION
        am.isBluetoothScoOn = false
        am.stopBluetoothSco()
      }
      /** set audio output device to selected audio device  */
      when (audioDeviceInfo.type) {
        // Only the wired, USB, earpiece and speaker types change the speakerphone flag. The
        // Bluetooth and unmatched types only log, so the earlier flag stays as it was.
        AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> Log.e("AudioDevice", "audio device = sco")

        AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> Log.e("AudioDevice",
          "audio device = bluetooth A2DP")

        AudioDeviceInfo.TYPE_WIRED_HEADSET -> {
          Log.e("AudioDevice", "audio device = wired headset")
          am.setSpeakerphoneOn(false)
        }

        AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> {
          Log.e("AudioDevice", "audio device = speaker")
          am.setSpeakerphoneOn(true)
        }

        AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> {
          Log.e("AudioDevice", "audio device = builtin_earpiece")
          am.setSpeakerphoneOn(false)
        }

        AudioDeviceInfo.TYPE_USB_HEADSET -> {
          Log.e("AudioDevice",
            "audio device = usb headset")
          am.setSpeakerphoneOn(false)
        }

        else -> Log.e("AudioDevice", "default audio device")
      }
      Log.e("AudioDevice", "speakerON=${am.isSpeakerphoneOn}")
    }
  }

  fun getDeviceArrayFromAudioDeviceList(audioDeviceInfoList: MutableList<AudioDeviceInfo>, context:Context): Array<String> {

    // Labels follow list order, so row i of the dialog maps straight back to audioDevices[i].
    var res = Array(audioDeviceInfoList.size) { "" }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      for (i in 0 until audioDeviceInfoList.size) {
        res[i] = (audioDeviceInfoList.get(i)).productName as String
      }
    } else { // api  =< 22
      res = arrayOf(context.getString(R.string.device_chooser_no_android_support))
    }
    // With zero or one device, the labels are replaced by a single message. For example, a list
    // holding only the built-in speaker shows the no-devices text instead of the speaker's name.
    if (audioDeviceInfoList.size <= 1)
      res = arrayOf(context.getString(R.string.device_chooser_no_devices))

    return res
  }

  /**
   * The dialog row to preselect, and after each tap the row last tapped. It is kept across calls.
   */
  var mSelectedAirPlayItemIndex = 0


  internal const val INVALID_DEVICE_SELECTION_INDEX = -1
  /**
   * Product name of the device last applied through the dialog. It is used to preselect on the
   * next opening and to avoid applying the same device again.
   */
  var mCurrentSelectedDevice = ""

  /**
   * @param activity activity for passing context to AudioDeviceHelper
   * @param context context to get list of available audio output devices from
   */
  fun openAudioDeviceChooser(activity: AppCompatActivity, context: Context, title:String) {
    val builder = AlertDialog.Builder(activity, R.style.SleepTimePicker)

    val audioDevices = getAudioOutputDevices(context)

    val mr = activity.getSystemService(Context.MEDIA_ROUTER_SERVICE) as MediaRouter
    val mediaRouteType = MediaRouter.ROUTE_TYPE_LIVE_AUDIO
    val route = mr.getSelectedRoute(mediaRouteType)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Until a device has been applied here, the name of the router's live-audio route counts as
      // the current device. A matching product name sets the preselected index. If nothing
      // matches, the previous index is kept.
      var currentDevice = if (mCurrentSelectedDevice == "") route.name.toString() else mCurrentSelectedDevice
      for (i in 0 until audioDevices.size) {
          if(currentDevice ==  ((audioDevices.get(i)).productName).toString()) {
            mSelectedAirPlayItemIndex = i
            mCurrentSelectedDevice = currentDevice
          }
      }
    }

    val res = getDeviceArrayFromAudioDeviceList(audioDevices, context)
    builder.setTitle(title)




    // A tap only records the index. Nothing is applied until OK.
    builder.setSingleChoiceItems(res, mSelectedAirPlayItemIndex) { dialog, which ->
      mSelectedAirPlayItemIndex = which
    }.setPositiveButton(R.string.alert_controller_OK,
      object : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, id: Int) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A device is applied only when the index lies inside the device list and names a
            // device other than the last applied one. Pressing OK on the active device therefore
            // does nothing.
            if (mSelectedAirPlayItemIndex < (audioDevices.size)
              && mSelectedAirPlayItemIndex != INVALID_DEVICE_SELECTION_INDEX &&
              (audioDevices.get(mSelectedAirPlayItemIndex)).productName.toString() != mCurrentSelectedDevice) {
              Log.i(javaClass.simpleName,
                "Set audio device at index $mSelectedAirPlayItemIndex")
              MediaPlayerFragment.setAudioDevice(audioDevices[mSelectedAirPlayItemIndex], context)
              mCurrentSelectedDevice = audioDevices[mSelectedAirPlayItemIndex].productName.toString()
            }
          }
        }
      })

    builder.create().show()

  }

}
