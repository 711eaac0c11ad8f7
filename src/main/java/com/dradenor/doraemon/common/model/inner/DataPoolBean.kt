/*
 * Describes, for Gson, the shape of a JSON log payload: a top-level "dp" array of records plus one
 * "gl" object of string values. Each record holds two Long values, a string pid and nested objects
 * for contexts, events and networks. Events are split into click, pageIn and pageOut groups, each
 * found under fixed JSON keys. Gson builds the whole tree in one pass from the @SerializedName
 * keys, so there is no call order or shared state. Nested classes with no properties accept any
 * JSON object but keep none of its content.
 */
package com.dradenor.doraemon.common.model.inner

import com.google.gson.annotations.SerializedName

/**
 * description: 日志实体类
 *
 */
data class DataPoolBean(
    @SerializedName("dp")
    val dp: List<Dp>,
    @SerializedName("gl")
    val gl: Gl
) {
    /**
     * Equality as a data class covers all six properties. contexts and networks are plain classes
     * compared by identity, so two Dp values parsed separately from identical JSON never compare
     * equal.
     */
    data class Dp(
        @SerializedName("contexts")
        val contexts: Contexts,
        @SerializedName("et")
        val et: Long,
        @SerializedName("events")
        val events: Events,
        @SerializedName("networks")
        val networks: Networks,
        @SerializedName("pid")
        val pid: String,
        @SerializedName("st")
        val st: Long
    ) {
        /**
         * Has no properties, so Gson creates an instance and drops every key inside the "contexts"
         * object.
         */
        class Contexts

        data class Events(
            @SerializedName("click")
            val click: Click,
            @SerializedName("pageIn")
            val pageIn: PageIn,
            @SerializedName("pageOut")
            val pageOut: PageOut
        ) {
            data class Click(
                @SerializedName("btn-2")
                val btn2: List<Btn2>,
                @SerializedName("btn-3")
                val btn3: List<Btn3>
            ) {
                /**
                 * Btn2, Btn3 and both ZybNativebbb classes have the same five fields but are
                 * separate types, so a field change must be repeated in each.
                 */
                data class Btn2(
                    @SerializedName("ext")
                    val ext: Ext,
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("pid")
                    val pid: String,
                    @SerializedName("t")
                    val t: Long,
                    @SerializedName("ty")
                    val ty: String
                ) {
                    /**
                     * Empty like Contexts, so each click's "ext" object is parsed and discarded.
                     */
                    class Ext
                }

                data class Btn3(
                    @SerializedName("ext")
                    val ext: Ext,
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("pid")
                    val pid: String,
                    @SerializedName("t")
                    val t: Long,
                    @SerializedName("ty")
                    val ty: String
                ) {
                    class Ext
                }
            }

            data class PageIn(
                @SerializedName("zyb://native/bbb")
                val zybNativebbb: List<ZybNativebbb>
            ) {
                data class ZybNativebbb(
                    @SerializedName("ext")
                    val ext: Ext,
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("pid")
                    val pid: String,
                    @SerializedName("t")
                    val t: Long,
                    @SerializedName("ty")
                    val ty: String
                ) {
                    class Ext
                }
            }

            /**
             * Same layout as PageIn, read from the "pageOut" key instead.
             */
            data class PageOut(
                @SerializedName("zyb://native/bbb")
                val zybNativebbb: List<ZybNativebbb>
            ) {
                data class ZybNativebbb(
                    @SerializedName("ext")
                    val ext: Ext,
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("pid")
                    val pid: String,
                    @SerializedName("t")
                    val t: Long,
                    @SerializedName("ty")
                    val ty: String
                ) {
                    class Ext
                }
            }
        }

        /**
         * Like Contexts, keeps nothing from the "networks" object.
         */
        class Networks
    }

    /**
     * All fifteen values are typed String, so Gson's string adapter also accepts a JSON number
     * here and stores its text, for example 12 becomes "12".
     */
    data class Gl(
        @SerializedName("aid")
        val aid: String,
        @SerializedName("av")
        val av: String,
        @SerializedName("channel")
        val channel: String,
        @SerializedName("fr")
        val fr: String,
        @SerializedName("i")
        val i: String,
        @SerializedName("ip")
        val ip: String,
        @SerializedName("l")
        val l: String,
        @SerializedName("mc")
        val mc: String,
        @SerializedName("op")
        val op: String,
        @SerializedName("paid")
        val paid: String,
        @SerializedName("plat")
        val plat: String,
        @SerializedName("s")
        val s: String,
        @SerializedName("sdkVersion")
        val sdkVersion: String,
        @SerializedName("sv")
        val sv: String,
        @SerializedName("un")
        val un: String
    )
}
