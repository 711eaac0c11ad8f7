/*
 * Declares a marker annotation for classes, functions and annotation classes; its SOURCE retention
 * drops it at compilation, so nothing can read it at runtime.
 */
package com.dradenor.doraemon.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.ANNOTATION_CLASS,
)
annotation class ZybDoNotModify
