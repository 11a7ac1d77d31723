/*
 * Keeps one lazily created shared instance that turns a list of AccountModel entries into two
 * parallel lists. The account names are returned to the caller, and the ids, converted to strings,
 * stay in the public cityCodes.
 */
package com.torvonix.trainee.app.widget.wheelview;

import com.torvonix.trainee.app.responser.FmTMoneyResponser.AccountModel;

import java.util.ArrayList;
import java.util.List;

public class CitycodeUtil {
	public ArrayList cityCodes = new ArrayList();
	private ArrayList cityNames = new ArrayList();

	private CitycodeUtil() {
	};

	public static CitycodeUtil instance = null;

	public static CitycodeUtil getInstance() {
		if (instance == null) {
			instance = new CitycodeUtil();
		}
		return instance;

	}

	public ArrayList extractCityData(List list) {
		
	
			if (cityCodes.size() > 0) {
				cityCodes.clear();
			  }

		if (cityNames.size() > 0) {
			cityNames.clear();
		}
		// Both lists were cleared first, so index i of the returned names matches index i of
		// cityCodes. Every element must be an AccountModel, or the cast throws.
		for (int i = 0; i < list.size(); i++) {
			cityNames.add(((AccountModel) list.get(i)).account);
			cityCodes.add(((AccountModel) list.get(i)).id + "");
		}

		return cityNames;

	}
}
