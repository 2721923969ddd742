// Stand-in for the CC component framework (com.billy.cc), which can't be had here; see CC.
package com.billy.cc.core.component;

/**
 * A component that CC reaches by {@link #getName()}. Components are listed, one class name a line,
 * in META-INF/services/com.billy.cc.core.component.IComponent.
 */
public interface IComponent {

    String getName();

    /**
     * @return true when the result will be sent later with {@link CC#sendCCResult}; false when it
     * has already been sent within this call.
     */
    boolean onCall(CC cc);
}
