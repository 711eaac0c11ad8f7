/*
 * Abstract subtype of Glide's TransitionOptions with the same self-typed generics and no added
 * members.
 */
package com.baidu.homework.common.net.img.transition;

public abstract class TransitionOptions<
        CHILD extends TransitionOptions<CHILD, TranscodeType>,
        TranscodeType>
    extends com.bumptech.glide.TransitionOptions<CHILD, TranscodeType> {
}
