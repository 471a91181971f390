/* Stand-in for the billing library's answer codes: the stand-in service only says a purchase wasn't made. */
package net.robotmedia.billing.request;

public enum ResponseCode { RESULT_USER_CANCELED }
