/*
 * Exposes a settable list of Button objects as one group.
 */
package com.talreza.drule;

import java.util.List;

public interface Buttons {
	List<Button> getButtons();
	void setButtons(List<Button> buttons);
}
