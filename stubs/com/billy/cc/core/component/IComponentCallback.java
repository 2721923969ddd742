// Stand-in for the CC component framework (com.billy.cc), which can't be had here; see CC.
package com.billy.cc.core.component;

/** Receives the result of an asynchronous CC call. */
public interface IComponentCallback {

    void onResult(CC cc, CCResult result);
}
