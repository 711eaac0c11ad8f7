package com.syronix.nativeso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the maker's native GOP recognizer behind SWIG JNI (its .so can't be had here).
 * Plain Java, no library is loaded. Its own rule, for well-formed results:
 * - a model loads only when its .ini file exists (else it throws, as a failed native load would);
 * - the recognizer takes 16-bit little-endian PCM and keeps the audio's length and peak RMS;
 * - the reference words are the characters of the grammar's texts (a JSON array, or plain text);
 *   one word counts as heard per 0.3 s of audio, in order;
 * - a word's score is its loudness: peak RMS / 30, at most 100; "senList" lists the heard words;
 * - the final result is {"score":N,"senList":"..."} with N the mean over all reference words
 *   (unheard words score 0).
 */
public class NextStarJNI {

    private static final double SECONDS_PER_WORD = 0.3;
    private static final AtomicLong sNextHandle = new AtomicLong(1);
    private static final Map<Long, String> sModels = new ConcurrentHashMap<>();
    private static final Map<Long, RecognizerState> sRecognizers = new ConcurrentHashMap<>();

    private static class RecognizerState {
        final List<String> words = new ArrayList<>();
        final float sampleRate;
        long samples;
        double peakRms;

        RecognizerState(String grammar, float sampleRate) {
            this.sampleRate = sampleRate;
            List<String> texts = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(grammar);
                for (int i = 0; i < array.length(); i++) {
                    texts.add(array.optString(i));
                }
            } catch (Exception e) {
                if (grammar != null) {
                    texts.add(grammar);
                }
            }
            for (String text : texts) {
                for (int i = 0; i < text.length(); ) {
                    int cp = text.codePointAt(i);
                    if (Character.isLetterOrDigit(cp)) {
                        words.add(new String(Character.toChars(cp)));
                    }
                    i += Character.charCount(cp);
                }
            }
        }

        int heard() {
            double seconds = sampleRate > 0 ? samples / (double) sampleRate : 0;
            return (int) Math.min(words.size(), Math.floor(seconds / SECONDS_PER_WORD));
        }

        int wordScore() {
            return (int) Math.min(100, Math.round(peakRms / 30));
        }

        String senList() {
            return String.join(" ", words.subList(0, heard()));
        }

        int score() {
            if (words.isEmpty()) {
                return 0;
            }
            return Math.round(heard() * wordScore() / (float) words.size());
        }
    }

    public static void SetLogLevel(int level) {
    }

    public static long new_Model(String path, int modelType) {
        if (path == null || !new File(path).isFile()) {
            throw new IllegalStateException("model not found: " + path);
        }
        long handle = sNextHandle.getAndIncrement();
        sModels.put(handle, path);
        return handle;
    }

    public static void delete_Model(long handle) {
        sModels.remove(handle);
    }

    public static long new_SpkModel(String path) {
        throw new IllegalStateException("speaker models are not supported: " + path);
    }

    public static void delete_SpkModel(long handle) {
    }

    private static long newRecognizer(long model, String grammar, float sampleRate) {
        if (!sModels.containsKey(model)) {
            throw new IllegalStateException("no model");
        }
        long handle = sNextHandle.getAndIncrement();
        sRecognizers.put(handle, new RecognizerState(grammar, sampleRate));
        return handle;
    }

    public static long new_Recognizer__SWIG_0(long model, Model modelRef, float sampleRate) {
        return newRecognizer(model, "", sampleRate);
    }

    public static long new_Recognizer__SWIG_1(long model, Model modelRef, long spkModel, SpkModel spkModelRef, float sampleRate) {
        return newRecognizer(model, "", sampleRate);
    }

    public static long new_Recognizer__SWIG_2(long model, Model modelRef, float sampleRate, String grammar) {
        return newRecognizer(model, grammar, sampleRate);
    }

    public static long new_Recognizer__SWIG_3(long model, Model modelRef, String grammar, float sampleRate, int audioType) {
        return newRecognizer(model, grammar, sampleRate);
    }

    public static long new_Recognizer__SWIG_4(long model, Model modelRef, String grammar, float sampleRate) {
        return newRecognizer(model, grammar, sampleRate);
    }

    public static void delete_Recognizer(long handle) {
        sRecognizers.remove(handle);
    }

    public static boolean Recognizer_AcceptWaveform(long handle, Recognizer recognizer, byte[] data, int length) {
        RecognizerState state = state(handle);
        int samples = Math.min(length, data.length) / 2;
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            sum += s * (double) s;
        }
        if (samples > 0) {
            state.peakRms = Math.max(state.peakRms, Math.sqrt(sum / samples));
        }
        state.samples += samples;
        return state.heard() == state.words.size();
    }

    public static String Recognizer_Result(long handle, Recognizer recognizer) {
        return Recognizer_FinalResult(handle, recognizer);
    }

    public static String Recognizer_PartialResult(long handle, Recognizer recognizer) {
        RecognizerState state = state(handle);
        if (state.heard() == 0) {
            return "";
        }
        return result(state, state.wordScore());
    }

    public static String Recognizer_FinalResult(long handle, Recognizer recognizer) {
        RecognizerState state = state(handle);
        return result(state, state.score());
    }

    private static String result(RecognizerState state, int score) {
        try {
            return new JSONObject().put("score", score).put("senList", state.senList()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static RecognizerState state(long handle) {
        RecognizerState state = sRecognizers.get(handle);
        if (state == null) {
            throw new IllegalStateException("no recognizer " + handle);
        }
        return state;
    }
}
