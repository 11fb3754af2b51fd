package com.selbevia.origo.api.internal.converter;

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;
import com.selbevia.origo.api.ble.OrigoOpeningTriggerAction;

/**
 * Class containing the helper method to help converting mks OpeningTriggerAction to origo one.
 */
public final class OrigoOpeningTriggerActionConverter {

	/**
	 * Helper method to convert mks OpeningTriggerAction to origo one.
	 * @param openingTriggerAction the mks OpeningTriggerAction.
	 * @return the OrigoOpeningTriggerAction, or null if the action is null.
	 */
	public static OrigoOpeningTriggerAction toOrigoOpeningTriggerAction(OpeningTriggerAction openingTriggerAction) {
		OrigoOpeningTriggerAction origoOpeningTriggerAction = null;
		if (openingTriggerAction != null) {
			origoOpeningTriggerAction = new OrigoOpeningTriggerAction(openingTriggerAction);
		}
		return origoOpeningTriggerAction;
	}
}
