/*
 * Turns the page's audioDisplay params into calls on the shared AudioPlayer singleton. Each time
 * the player calls back, the page gets a Result with code, duration, errMsg and the url under
 * data.
 */
package com.syronix.action.plugin;

import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.syronix.action.model.HYCore_audioDisplayModel;
import com.syronix.hybrid.plugin.call.PluginCall;
import com.syronix.page.utils.AudioPlayer;

/**
 * Plays (playStatus 1), pauses (0) or closes (-1) the audio of the URL, or a raw sound by name;
 * each state of the player reaches the page: 200 started, 202 done, 403 stopped, 500 failed.
 */
public class CoreAudioDisplayPluginAction {

    public void onPluginAction(PluginCall call, HYCore_audioDisplayModel.Param param, final Callback<HYCore_audioDisplayModel.Result> callback) {
        AudioPlayer.Callback playerCallback = new AudioPlayer.Callback() {
            @Override
            public void call(long errCode, long duration, String errMsg, String data) {
                HYCore_audioDisplayModel.Result result = new HYCore_audioDisplayModel.Result();
                result.code = errCode;
                result.duration = duration;
                result.errMsg = errMsg;
                result.data = new HYCore_audioDisplayModel.Result.Data();
                result.data.url = data;
                callback.callback(result);
            }
        };
        // A null url becomes "", so a close request without a url takes the closeAll branch.
        String url = param.url == null ? "" : param.url;
        AudioPlayer player = AudioPlayer.getInstance();
        // Any playStatus other than -1, 0 or 1 touches no player and sends the page no answer.
        if (param.playStatus == -1) {
            if (TextUtils.isEmpty(url)) {
                player.closeAll(playerCallback);
            } else {
                player.close(url, playerCallback);
            }
        } else if (param.playStatus == 0) {
            player.pausePlay(url, playerCallback);
        } else if (param.playStatus == 1) {
            // With interrupt 1, all other audio stops before the new sound starts; loop 1 asks the
            // player to repeat.
            if (param.interrupt == 1) {
                player.closeAll(playerCallback);
            }
            player.startPlay(call.getActivity(), url, param.loop == 1, playerCallback);
        }
    }
}
