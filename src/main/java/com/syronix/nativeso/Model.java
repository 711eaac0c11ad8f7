/*
 * Wraps a native model handle: the public constructor loads a model from a path and a type through
 * NextStarJNI, recognizers read the handle through getCPtr, and delete or finalization frees it.
 */
package com.syronix.nativeso;

public class Model {
    protected Model(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(Model obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    /**
     * The ownership flag is cleared before the native free and the handle is zeroed, so repeated
     * calls, including the one from finalize, free at most once.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                NextStarJNI.delete_Model(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public Model(String file_path, int model_type) {
        this(NextStarJNI.new_Model(file_path, model_type), true);
    }
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
}
