/*
 * Wraps a native recognizer handle built from a Model, and optionally a SpkModel, a grammar or a
 * workspace string. Audio goes in through AcceptWaveform, and Result, PartialResult and
 * FinalResult return the native side's strings, which listeners receive as JSON. The handle is
 * freed once, by delete or on finalization.
 */
package com.syronix.nativeso;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Recognizer {
    protected Recognizer(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(Recognizer obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    /**
     * Zeroing the handle makes later getCPtr calls return 0. The ownership flag is cleared first,
     * so a second call, including the one from finalize, never frees twice.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                NextStarJNI.delete_Recognizer(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public Recognizer(Model model, float sample_rate) {
        this(NextStarJNI.new_Recognizer__SWIG_0(Model.getCPtr(model), model, sample_rate), true);
    }

    public Recognizer(Model model, SpkModel spk_model, float sample_rate) {
        this(NextStarJNI.new_Recognizer__SWIG_1(Model.getCPtr(model), model, SpkModel.getCPtr(spk_model), spk_model, sample_rate), true);
    }

    public Recognizer(Model model, float sample_rate, String grammar) {
        this(NextStarJNI.new_Recognizer__SWIG_2(Model.getCPtr(model), model, sample_rate, grammar), true);
    }

    public Recognizer(Model model, String cur_workspace, float sample_rate, int audio_type) {
        this(NextStarJNI.new_Recognizer__SWIG_3(Model.getCPtr(model), model, cur_workspace, sample_rate, audio_type), true);
    }

    public Recognizer(Model model, String grammar, float sample_rate) {
        this(NextStarJNI.new_Recognizer__SWIG_4(Model.getCPtr(model), model, grammar, sample_rate), true);
    }

    /**
     * SpeechService reads a true return as a final result being ready, and then calls Result.
     */
    public boolean AcceptWaveform(byte[] buff, int buff_len) {
        return NextStarJNI.Recognizer_AcceptWaveform(swigCPtr, this, buff, buff_len);
    }

    public boolean AcceptWaveform(byte[] buff) {
        return AcceptWaveform(buff, buff.length);
    }

    /**
     * Packs buff_len samples into little-endian bytes, two per sample, so 3 samples become 6
     * bytes. buff_len must not exceed buff.length, or put throws.
     */
    public boolean AcceptWaveform(short[] buff, int buff_len) {
        byte[] b_buff = new byte[buff_len * 2];
        ByteBuffer.wrap(b_buff).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(buff, 0, buff_len);
        return AcceptWaveform(b_buff, buff_len * 2);
    }

    public String Result() {
        return NextStarJNI.Recognizer_Result(swigCPtr, this);
    }

    public String PartialResult() {
        return NextStarJNI.Recognizer_PartialResult(swigCPtr, this);
    }

    public String FinalResult() {
        return NextStarJNI.Recognizer_FinalResult(swigCPtr, this);
    }
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
}
