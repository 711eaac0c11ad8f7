/*
 * A single listener type that receives both engine events and recorder events.
 */
package com.dradenor.voice.v1.evaluate.news.inter;

public interface EvaluateCallback extends EngineCallback, RecorderCallback {
}
