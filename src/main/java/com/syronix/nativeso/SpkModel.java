/*
 * Wraps a native speaker model loaded from a path through NextStarJNI. A Recognizer constructor
 * takes its handle through getCPtr, and delete or finalization frees it once.
 */
package com.syronix.nativeso;

public class SpkModel {
  protected SpkModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SpkModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NextStarJNI.delete_SpkModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SpkModel(String model_path) {
    this(NextStarJNI.new_SpkModel(model_path), true);
  }

  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

}
