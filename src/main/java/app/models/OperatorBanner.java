/*
 * Subclass of Banner with no added state; only its type tells the operator banner apart from the
 * others.
 */
package app.models;

import app.model.Banner;

/**
 * The banner of the mobile operator, shown apart from the pager on the old home screen.
 */
public class OperatorBanner extends Banner {

    public OperatorBanner(int type, String link, String imagePath, String couponId, String ivrId) {
        super(type, link, imagePath, couponId, ivrId);
    }
}
