/*
 * Keys for the info map of an ActionResult; SendMailAction writes under SEND_MAIL.
 */
package com.mimetia.h5g.act.framework.action;

public class ActionResultInfoKey {
    public static final String SEND_PACK = "SEND_PACK";
    public static final String SEND_MAIL = "SEND_MAIL";
}
