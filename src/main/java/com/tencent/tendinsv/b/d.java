/*
 * Declares a package-level store with a keyed lookup of e records, adding e and f entries,
 * deletion by int id and listing of f entries.
 */
package com.tencent.tendinsv.b;

import com.tencent.tendinsv.tool.e;
import com.tencent.tendinsv.tool.f;

import java.util.List;

interface d {

    List<e> a(String key);

    void a(f sessionInfo);

    void a(e record, boolean isCount);

    boolean a(int id);

    List<f> a();
}
