// Stand-in for the host runtime's utilities; the host is not part of this project.
package io.dcloud.common.util;

public class PdrUtil {
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().isEmpty();
    }
}
