// Stand-in for the host runtime's error messages; the host is not part of this project.
package io.dcloud.common.constant;

public class DOMException {
    public static final String MSG_USER_CANCEL = "User canceled";
    public static final String MSG_BUSINESS_PARAMETER_HAS_NOT = "Business parameter missing";
}
