// Stand-in for the host runtime's system event interface; the host is not part of this project.
package io.dcloud.common.DHInterface;

public interface ISysEventListener {
    enum SysEventType {
    }

    boolean onExecute(SysEventType eventType, Object args);
}
