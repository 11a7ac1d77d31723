/*
 * Parses the withdrawal-account reply into tMoneyModel and returns it. It checks resultCode set by
 * parseResponseCode, not resultState. Code "1" fills the balance and accounts, then appends an
 * add-account entry. Code "2" adds only that entry. Any other code returns an empty model.
 */
package com.torvonix.trainee.app.responser;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FmTMoneyResponser extends BaseResponser {
	
	public static String TAG = "FmTMoneyResponser";
	public TMoneyModel tMoneyModel = new TMoneyModel();
	
	@Override
	public Object parseResponse(String response) {
		super.parseResponseCode(response);
		if (resultCode.equals("1")) {
			try {
				JSONObject obj = json.getJSONObject("data");
				Log.i(TAG, "obj..." + obj);
				if (obj != null) {
					// A missing or null "balance" reads as 0, so the list and the add entry are
					// still built.
					tMoneyModel.balance = "" + obj.optInt("balance");
					// getJSONArray throws when "list" is missing, so the catch skips the add entry
					// below and accounts stays empty for code "1".
					JSONArray lists = obj.getJSONArray("list");
					if (lists != null) {
						for (int i = 0; i < lists.length(); i++) {
							JSONObject item = lists.getJSONObject(i);
							if (item != null) {
								AccountModel model = new AccountModel();
								model.id = item.optInt("id");
								model.account  = item.optString("account");
								model.type = item.optInt("type");
								tMoneyModel.accounts.add(model);
							}
						}
					}
					// The add entry is always last and marked by id -1 and type -1, which no
					// optInt default of 0 can produce.
					AccountModel model = new AccountModel();
					model.id = -1;
					model.account  = "添加提现账户";
					model.type = -1;
					tMoneyModel.accounts.add(model);
				}
			} catch (Exception e) {
				Log.i(TAG, "Exception..." + e.getMessage());
			}
		}else if (resultCode.equals("2")) {
			Log.i(TAG, "88888888888888888888888888888...");
			AccountModel model = new AccountModel();
			model.id = -1;
			model.account  = "添加提现账户";
			model.type = -1;
			tMoneyModel.accounts.add(model);
		}
		return tMoneyModel;
	}
	
	
	public static class TMoneyModel {
		public String balance;
		public List accounts = new ArrayList<AccountModel>();
	}
	
	public static class AccountModel {
		public int id;
		public String account;
		public int type;
	}

}
