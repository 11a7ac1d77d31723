/*
 * Parses a booking result response by copying five fields of the "data" object into the public
 * result model, and returns that model whatever the outcome.
 */
package com.torvonix.trainee.app.responser;

import android.util.Log;

import org.json.JSONObject;

public class FmYueCheResultResponser extends BaseResponser
{

    public static String TAG = "FmYueCheCoachListResponser";

    public YyResultModel result = new YyResultModel();

    public FmYueCheResultResponser()
    {
    }

    @Override
    public Object parseResponse(String response)
    {
        super.parseResponse(response);
        if (resultState.equals(successFlag))
        {
            try
            {
                // getJSONObject throws when "data" is absent, leaving result at its defaults: null
                // strings and a zero hour. Missing inner keys give empty strings or 0.
                JSONObject data = json.getJSONObject("data");
                result.time = data.optString("time");
                result.schoolName = data.optString("schoolname");
                result.coach = data.optString("coach");
                result.subject = data.optString("subject");
                result.hour = data.optInt("hour");
            }
            catch (Exception e)
            {
                Log.i(TAG, "Exception..." + e.getMessage());
            }
        }
        return result;
    }

    public static class YyResultModel
    {

        public String time;
        public String schoolName;
        public String coach;
        public String subject;
        public int hour;

    }
}
