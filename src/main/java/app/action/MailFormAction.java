/*
 * It adds nothing to ContactFormAction: the constructor passes the id and properties straight up,
 * so every behaviour is the parent's.
 */
package app.action;

import org.json.JSONObject;

/**
 * The "mailForm" action: a letter form with the same value as contactForm ("to", "subject",
 * "fields" and the colours), shown in the same dialog, which sends it to the server or through the
 * mail app.
 */
public class MailFormAction extends ContactFormAction {

    public MailFormAction(String actionId, JSONObject properties) {
        super(actionId, properties);
    }
}
