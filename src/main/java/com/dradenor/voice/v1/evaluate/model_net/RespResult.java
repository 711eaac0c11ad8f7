package com.dradenor.voice.v1.evaluate.model_net;

/**
 * The fields of a websocket message that tell a heartbeat from a result.
 */
public class RespResult {
    public int status;
    public int is_final;
    /** "HEARTBEAT" for a V1 heartbeat */
    public String type;
}
