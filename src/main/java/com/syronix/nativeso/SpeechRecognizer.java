/*
 * Drives one recognition session at a time over the native classes. Init, Start, Cancel and
 * Destroy return integer codes, while FeedAndResult and Stop return hand-built JSON strings. Init
 * loads the model, Start creates a Recognizer, FeedAndResult feeds audio and reports changed
 * partial results, Stop returns the final result and frees the recognizer, and Destroy frees both.
 * Volatile flags coordinate a feeding thread with a thread calling Stop, Cancel or Destroy: those
 * set is_stop or is_destroy and poll every 50 ms until is_feed_data clears.
 */
package com.syronix.nativeso;

import org.json.JSONObject;

public class SpeechRecognizer {
    /**
     * These codes serve both as return values and as the status field of the JSON replies.
     */
    private static final int ERR_SUCCESS = 0;
    private static final int ERR_PARAM = 1;
    private static final int ERR_SERVER = 10;
    private static final int ERR_EMPTY_DATA = 31;
    private static final int ERR_SPEECH_TIMEOUT = 5;

    private static final int INVALID_MODEL_TYPE = -1;
    private static final int GOP_EN_US_MODEL_TYPE = 2;
    private static final int GOP_ZH_CN_MODEL_TYPE = 5;
    private static final int ASR_MODEL_TYPE = 3;

    private Model model = null;
    private int model_type = INVALID_MODEL_TYPE;
    private Recognizer rec = null;
    private String session_id = "";
    /**
     * Seconds from Start until FeedAndResult reports a timeout; the default of 300 means 300000
     * ms.
     */
    private int record_timeout = 300;
    private long start_timestamp = 0;
    /**
     * Last senList value seen in a partial result; FeedAndResult returns a result only when it
     * changes.
     */
    private String sen_List = "";
    private volatile boolean is_feed_data = false;
    private volatile boolean is_time_out = false;
    private volatile boolean is_stop = false;
    private volatile boolean is_destroy = false;

    public int Init(JSONObject params) throws Exception {
        String model_path = params.getString("dir");
        String model_name = "";
        model_type = params.getInt("model_type");
        record_timeout = params.getInt("record_timeout");
        // Only model type 5 loads a model; any other type returns ERR_PARAM.
        if (model_type == GOP_ZH_CN_MODEL_TYPE) {
            model_name = (model_type == GOP_ZH_CN_MODEL_TYPE) ? "zh_cn_model_offline.ini" : model_name;
        } else {
            return ERR_PARAM;
        }

        // The file name is appended to dir as is, so dir needs its trailing separator: "/models/"
        // gives "/models/zh_cn_model_offline.ini". A second Init while a model is loaded returns
        // ERR_SERVER until Destroy clears it.
        if (null == model) {
            model = new Model(model_path + model_name, model_type);
        } else {
            return ERR_SERVER;
        }

        return ERR_SUCCESS;
    }

    public int Start(JSONObject params) throws Exception {
        if (null == model) {
            return ERR_SERVER;
        }
        // Restarting drops the previous session's recognizer without returning its result.
        if (null != rec) {
            rec.delete();
            rec = null;
        }
        start_timestamp = System.currentTimeMillis();
        float sample_rate = (float) params.getDouble("sample_rate");
        String cn_jsgf = params.getString("params");
        session_id = params.getString("session_id");

        // Both GOP types use the four-argument constructor, with the "params" string second and 2
        // or 1 last; ASR uses the grammar-free constructor.
        if (model_type == GOP_EN_US_MODEL_TYPE) {
            rec = new Recognizer(model, cn_jsgf, sample_rate, 2);
        } else if (model_type == GOP_ZH_CN_MODEL_TYPE) {
            rec = new Recognizer(model, cn_jsgf, sample_rate, 1);
        } else if (model_type == ASR_MODEL_TYPE) {
            rec = new Recognizer(model, sample_rate);
        } else {
            return ERR_PARAM;
        }

        if (null == rec) {
            return ERR_PARAM;
        }

        return ERR_SUCCESS;
    }

    public String FeedAndResult(byte[] buf, int buf_len) throws Exception {
        if (null == rec) {
            return "{\n" +
                    "   \"status\": " + ERR_SERVER + ",\n" +
                    "   \"id\": \"" + session_id + "\",\n" +
                    "   \"result\": {},\n" +
                    "   \"is_final\": 0\n" +
                    "}";
        }

        // This flag is set while another call is inside the native feed, so a concurrent call gets
        // status ERR_PARAM instead of feeding in parallel.
        if (is_feed_data) {
            return "{\n" +
                    "   \"status\": " + ERR_PARAM + ",\n" +
                    "   \"id\": \"" + session_id + "\",\n" +
                    "   \"result\": {},\n" +
                    "   \"is_final\": 0\n" +
                    "}";
        }

        if(is_stop || is_destroy){
            return "";
        }

        // Elapsed time is compared with record_timeout in milliseconds. The first late call
        // reports ERR_SPEECH_TIMEOUT, and later calls return an empty string until Stop, Cancel or
        // Destroy resets is_time_out.
        if (start_timestamp > 0 && (System.currentTimeMillis() - start_timestamp) >= (record_timeout * 1000)) {
            if (!is_time_out) {
                is_time_out = true;
                return "{\n" +
                        "   \"status\": " + ERR_SPEECH_TIMEOUT + ",\n" +
                        "   \"id\": \"" + session_id + "\",\n" +
                        "   \"result\": {},\n" +
                        "   \"is_final\": 0\n" +
                        "}";
            } else {
                return "";
            }
        }
        // The flag is raised before the stop checks are repeated, because Stop, Cancel or Destroy
        // may have begun after the first check. Once it is raised, their wait loops block until
        // the finally clause clears it.
        is_feed_data = true;
        if (is_stop || is_destroy || null == rec) {
            is_feed_data = false;
            return "";
        }
        String hyp = "";
        try {
            // Clamps the length to the array: buf_len 4096 with a 3200-byte array feeds 3200
            // bytes.
            int target_buf_len = (buf_len > buf.length) ? buf.length : buf_len;
            rec.AcceptWaveform(buf, target_buf_len);
            String _hyp = rec.PartialResult();
            if (!_hyp.equals("")) {
                // The partial result must parse as JSON with a senList string, or an exception
                // escapes after the finally clause runs. An unchanged senList leaves hyp empty.
                JSONObject hyp_json = new JSONObject(_hyp);
                String senList = hyp_json.getString("senList");
                if (!senList.equals(sen_List)) {
                    sen_List = senList;
                    hyp = rec.PartialResult();
                    if (hyp.equals("")) {
                        hyp = "{\n" +
                                "   \"status\": " + ERR_SUCCESS + ",\n" +
                                "   \"id\": \"" + session_id + "\",\n" +
                                "   \"result\": {},\n" +
                                "   \"is_final\": 0\n" +
                                "}";
                    } else {
                        hyp = "{\n" +
                                "   \"status\": " + ERR_SUCCESS + ",\n" +
                                "   \"id\": \"" + session_id + "\",\n" +
                                "   \"result\":" + hyp + ",\n" +
                                "   \"is_final\": 0\n" +
                                "}";
                    }
                }
            }
        } finally {
            // Cleared on every exit, including exceptions, so waiting Stop, Cancel and Destroy
            // calls can proceed.
            is_feed_data = false;
        }
        return hyp;
    }

    public String Stop() throws InterruptedException {
        String final_hyp = "";
        if (null == rec) {
            return "{\n" +
                    "   \"status\": " + ERR_SERVER + ",\n" +
                    "   \"online_audio_url\": \"\",\n" +
                    "   \"result\": {},\n" +
                    "   \"msg\": \"OK\",\n" +
                    "   \"id\": \"" + session_id + "\",\n" +
                    "   \"is_final\": 1\n" +
                    "}";
        }

        if (is_destroy || is_stop) {
            return "";
        }

        // The first sleep gives a feed that already passed its checks time to raise is_feed_data
        // before it is polled.
        is_stop = true;
        Thread.sleep(50);
        while (is_feed_data) {
            Thread.sleep(50);
        }

        if (null != rec) {
            String log_file_url = "";
            String Str = rec.FinalResult();
            // An empty final result yields an empty result object in the reply.
            if (Str.equals("")) {
                final_hyp = "{\n" +
                        "   \"status\": " + ERR_SUCCESS + ",\n" +
                        "   \"online_audio_url\": \"" + log_file_url + "\",\n" +
                        "   \"result\":{},\n" +
                        "   \"msg\": \"OK\",\n" +
                        "   \"id\": \"" + session_id + "\",\n" +
                        "   \"is_final\": 1\n" +
                        "}";
            } else {
                final_hyp = "{\n" +
                        "   \"status\": " + ERR_SUCCESS + ",\n" +
                        "   \"online_audio_url\": \"" + log_file_url + "\",\n" +
                        "   \"result\":" + Str + ",\n" +
                        "   \"msg\": \"OK\",\n" +
                        "   \"id\": \"" + session_id + "\",\n" +
                        "   \"is_final\": 1\n" +
                        "}";
            }
            // The recognizer is freed here, so the next session needs Start.
            rec.delete();
            rec = null;
        }

        // Clearing the flags lets FeedAndResult run again and lets a waiting Destroy continue.
        is_stop = false;
        is_time_out = false;
        return final_hyp;
    }

    public int Cancel() throws InterruptedException {
        if (null == rec) {
            return ERR_SERVER;
        }

        if (is_destroy || is_stop) {
            return ERR_SUCCESS;
        }

        // Waits the same way as Stop, but frees the recognizer without reading a final result.
        is_stop = true;
        Thread.sleep(50);

        while (is_feed_data) {
            Thread.sleep(50);
        }
        if (null != rec) {
            rec.delete();
            rec = null;
        }
        is_stop = false;
        is_time_out = false;
        return ERR_SUCCESS;
    }

    public int Destroy() throws InterruptedException {
        if (is_destroy) {
            return ERR_SUCCESS;
        }

        is_destroy = true;
        Thread.sleep(50);
        while (is_feed_data) {
            Thread.sleep(50);
        }
        // Also waits out a Stop or Cancel in progress, so the model is not freed beneath it.
        while (is_stop) {
            Thread.sleep(50);
        }

        if (null != rec) {
            rec.delete();
            rec = null;
        }

        if (null != model) {
            model.delete();
            model = null;
            // Resetting the type and nulling the model allow Init to load a model again.
            model_type = INVALID_MODEL_TYPE;
        }
        is_destroy = false;
        is_time_out = false;
        return ERR_SUCCESS;
    }

}
