/*
 * Holds two in-memory Glide request options, both false by default. One turns off the APNG
 * decoders' handles checks, and the other is passed to the drawable's setNoMeasure.
 */
package com.baidu.homework.common.net.img.apng;

import com.bumptech.glide.load.Option;

public class AnimationDecoderOption {

    /**
     * Private constructor: the class only holds constants.
     */
    private AnimationDecoderOption() {}

    /**
     * 禁用APNG解析
     */
    public static final Option<Boolean> DISABLE_ANIMATION_APNG_DECODER = Option.memory(
            "com.baidu.homework.common.net.img.apng.AnimationDecoderOption.DISABLE_ANIMATION_APNG_DECODER", false
    );

    /**
     * 禁用APNG drawable的边界测量
     */
    public static final Option<Boolean> NO_ANIMATION_BOUNDS_MEASURE = Option.memory(
        "com.baidu.homework.common.net.img.apng.AnimationDecoderOption.DISABLE_ANIMATION_BOUNDS_MEASURE",
        false
    );

}
