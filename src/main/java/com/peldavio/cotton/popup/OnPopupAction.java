/*
 * Close callback; PopUPActivity implements it and registers itself with PopupFrame.
 */
package com.peldavio.cotton.popup;

public interface OnPopupAction {

	public abstract void close();

}
